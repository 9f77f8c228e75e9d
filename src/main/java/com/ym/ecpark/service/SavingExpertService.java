/*
 * Requests fuel-saving expert data: a paged expert list for the stored user, and chart statistics
 * of a given type for one expert. Both methods return null when doTrans returns null or throws.
 * Otherwise they return a response that holds the raw result on success or the server message on
 * failure.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.service.response.SavingExpertChartResponse;
import com.ym.ecpark.service.response.SavingExpertInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class SavingExpertService {

    /**
    * описание:информация об экономии топлива эксперта
    * @param mContext
    * @param pagerno
    * @return
    */
	public static SavingExpertInfoResponse getSavingExpertInfo(Context mContext,
			String pagerno) {
		SavingExpertInfoResponse mObdPointAuthResponse = null;
		Map<String, String> params = new HashMap<String, String>();
		// The user id is read through UserUtil, while the page string is passed through unchanged.
		params.put("userId", UserUtil.getUserId(mContext));
		params.put("page", pagerno);
		try {

			TransData transData = TransUtils.doTrans(
					"fuelexpert/get", params);
			if (transData != null) {
				mObdPointAuthResponse = new SavingExpertInfoResponse();
				if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
					String resultValue = transData.getResult();
					mObdPointAuthResponse.setResponseResult(resultValue);
				} else {
					// 交易失败
					String errorResult = transData.getMessage();
					mObdPointAuthResponse.setErrorResponseResult(errorResult);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return mObdPointAuthResponse;
	}
	
	
	/**
	    * описание:графическая информация об экономии топлива у эксперта
	    * @param mContext
	    * @param expertId
	    * @param type тип статистики
	    * @return
	    */
		public static SavingExpertChartResponse getSavingExpertChar(Context mContext,
				String expertId,String type) {
			// Unlike getSavingExpertInfo, no user id is sent; the request is keyed only by
			// expertId and type.
			SavingExpertChartResponse mObdPointAuthResponse = null;
			Map<String, String> params = new HashMap<String, String>();
			params.put("expertId", expertId);
			params.put("type", type);
			try {

				TransData transData = TransUtils.doTrans(
						"fuelexpert/item/statistic", params);
				if (transData != null) {
					mObdPointAuthResponse = new SavingExpertChartResponse();
					if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
						String resultValue = transData.getResult();
						// The requested type is copied onto the response only on success, before
						// the result is set; a failed response carries the server message without
						// the type.
						mObdPointAuthResponse.setType(type);
						mObdPointAuthResponse.setResponseResult(resultValue);
					} else {
						// 交易失败
						String errorResult = transData.getMessage();
						mObdPointAuthResponse.setErrorResponseResult(errorResult);
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
			return mObdPointAuthResponse;
		}
}
