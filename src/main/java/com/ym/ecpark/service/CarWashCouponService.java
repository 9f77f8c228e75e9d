/*
 * Fetches one page of car-wash coupons for the stored user by sending userId and page to
 * "washcoupon/get" and handing the raw result string to a CarWashCouponResponse to parse; failures
 * go into the static ExceptionRemind.msg rather than being thrown.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.service.response.CarWashCouponResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

/** 洗车券的业务类
 */

public class CarWashCouponService {
	
	
	/**
	 * 获取洗车券信息列表
	 * @param context
	 * @param page
	 * @return CarWashCouponResponse
	 */
	
	public static CarWashCouponResponse getWashCarCouponInfo(Context context, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",UserSharedPreferencesBuilder.getInstance().getUserId(context));	
		params.put("page",Integer.toString(page));
		
		CarWashCouponResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("washcoupon/get", params);
			if (transData != null) {
				// The response is built before the code check, so a failing code still returns an
				// empty, non-null CarWashCouponResponse; only a null TransData or an exception
				// yields null.
				response = new CarWashCouponResponse();
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					String result = transData.getResult();
					response.setResponseResult(result) ;
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, whatever its cause, is reported with the generic request-error string
			// from resources.
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
}
