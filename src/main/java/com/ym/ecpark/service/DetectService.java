/*
 * Requests vehicle inspection data for the stored terminal and user from "detect/get" and returns
 * it parsed in a DetectInfoResponse, leaving any failure reason in ExceptionRemind.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.service.response.DetectInfoResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

/**专业车检检测
 */
public class DetectService {
	
	
	public static DetectInfoResponse getCarDetectInfo(Context context){
		Map<String, String> params = new HashMap<String, String>();
		params.put("terminalId", UserUtil.getTerminalId(context));
		params.put("userId", UserUtil.getUserId(context));
		DetectInfoResponse response=null;
		try {
			TransData transData = TransUtils.doTrans("detect/get", params);
			if (transData != null) {
				// Created before the code check, so the caller gets a non-null response even when
				// the server reports failure or sends an empty result; only a null TransData or an
				// exception gives null.
				response = new DetectInfoResponse();
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					String result = transData.getResult();
					if (StringUtil.isNotEmpty(result)) {
						response.setResponseResult(result);
					}else {
						// An empty result on a success code is reported through setException
						// rather than by assigning msg directly.
						ExceptionRemind.setException("没有获取到数据");
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}

}
