/*
 * Fetches the OBD extended-service status for the stored terminal id and returns an
 * ObdExtendResponse that holds the raw result on success.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.service.response.ObdExtendResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

public class ObdExtendService {
	/**
     * описание:Проверка деталей состояния услуг по использованию обд
     * @param mContext
     * @return
     */
    public static ObdExtendResponse getServiceStatus(Context mContext) {
		ObdExtendResponse scoreResponse = null;
		Map<String, String> params = new HashMap<String, String>();
		// The terminal id comes from UserUtil, not from the caller.
		params.put("terminalId", UserUtil.getTerminalId(mContext));
		try {
			TransData transData = TransUtils.doTrans(
					"obd/extend", params);
			if (transData != null) {
				// The response is created before the success check, so a failed transaction still
				// returns a non-null response with no result set; the server message only goes to
				// ExceptionRemind.msg.
				scoreResponse = new ObdExtendResponse();
				if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
					String resultValue = transData.getResult();
					scoreResponse.setResponseResult(resultValue);
				} else {
					// 交易失败
					String errorResult = transData.getMessage();
					ExceptionRemind.msg = errorResult;
				}
			} else {
				String msg = mContext.getResources().getString(R.string.comm_alert_network_error_info);
				// No data sets the network-error string and returns null.
				ExceptionRemind.msg = msg;
			}
		} catch (Exception e) {
			// An exception is only printed and does not set ExceptionRemind.msg.
			e.printStackTrace();
		}
        return  scoreResponse;
	}
}
