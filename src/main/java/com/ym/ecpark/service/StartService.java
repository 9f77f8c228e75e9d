/*
 * Sends two start-up reports through TransUtils.doTrans: a user's push registration ids to
 * "push/collection", and a free-text operation log to "log/save" under a fixed appTag. The first
 * reports success or the server message in a SimpleResponse; the second only tells whether any
 * reply arrived.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.service.response.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

public class StartService {

	/**
	 * 提交百度推送数据
	 * 
	 * @param context
	 * @param userId
	 * @param bdUserId
	 * @param bdChannelId
	 * @return
	 */
	public static SimpleResponse submitBDPushData(Context context, String userId, String bdUserId, String bdChannelId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("bdUserId", bdUserId);
		param.put("bdChannelId", bdChannelId);
		// Null only when no reply arrives or the call throws; a rejected submission returns an
		// object with respCode false and the message.
		SimpleResponse result = null;
		try {
			TransData responseData = TransUtils.doTrans("push/collection", param);
			if (responseData != null) {
				result = new SimpleResponse();
				if (TransUtils.checkResultIsSuccess(responseData)) {
					result.setRespCode(true);
				} else {
					String responseResult = responseData.getMessage();
					result.setRespCode(false);
					result.setErrorResponseResult(responseResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean uploadOperateLog(Context context, String content) {
		boolean results = false;
		Map<String, String> param = new HashMap<String, String>();
		param.put("appTag", "iauto360");
		param.put("logContent", content);

		try {
			TransData responseDate = TransUtils.doTrans("log/save", param);
			// Any non-null reply counts as uploaded; the reply's success flag is not checked, so a
			// server-side rejection still returns true.
			if (responseDate != null) {

				results = true;
			}
		} catch (Exception e) {
			results = false;
			e.printStackTrace();
		}

		return results;
	}

}
