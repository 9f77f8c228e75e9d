/*
 * Requests one page of push messages for a user and wraps the outcome in a MessageCenterResponse.
 * It returns null when doTrans returns null or throws; otherwise the response holds the raw result
 * on success or the server message on failure.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.service.response.MessageCenterResponse;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterService {

    /**
    * описание:Получить push-сообщения центра сообщений
    * @param mContext
    * @param userId
    * @param pageNo
    * @return
    */
	public static MessageCenterResponse getMessageCenterInfo(Context mContext,
			String userId, String pageNo) {
		MessageCenterResponse mOilsResponse = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// The page number is sent under the key page exactly as given, with no check.
		params.put("page", pageNo);
		try {
			TransData transData = TransUtils.doTrans(
					"msg/push", params);
			if (transData != null) {
				mOilsResponse = new MessageCenterResponse();
				if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
					String result = transData.getResult();
					mOilsResponse.setResponseResult(result);
				} else {
					// 交易失败
					String errorResult = transData.getMessage();
					mOilsResponse.setErrorResponseResult(errorResult);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return mOilsResponse;
	}

}
