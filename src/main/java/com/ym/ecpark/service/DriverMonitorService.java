/*
 * Fetches driving-monitor OBD data for the stored terminal and user from "monitor/get", parses it
 * into a DriverMonitorResponse and saves the raw result string through
 * IautoSharedPreferencesBuilder. On a failing code, null TransData or exception it returns null,
 * with any reason in ExceptionRemind.msg.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.service.response.DriverMonitorResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

/**  和人行为监控OBD参数
 */
public class DriverMonitorService {


    /**
     * 获取OBD监控信息
     *
     * @param context
     * @return DriverMonitorResponse
     */
    public static DriverMonitorResponse driverMonitorData(Context context) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("terminalId", UserUtil.getTerminalId(context));
        params.put("userId",UserUtil.getUserId(context));

        DriverMonitorResponse response = null;
        try {
            TransData transData = TransUtils.doTrans("monitor/get", params);
            if (transData != null) {
                if (TransUtils.checkResultIsSuccess(transData)) {      //返回码成功
                    response = new DriverMonitorResponse();
                    String result = transData.getResult();
                    // No emptiness check guards the result, so whatever string arrives is both
                    // parsed and passed to setDriverMonitorInfo. Parsing comes first, so if it
                    // throws, storage is skipped and the catch still returns the already created
                    // response.
                    response.setResponseResult(result);
                    //将数据存入本地
                    IautoSharedPreferencesBuilder.getInstance().setDriverMonitorInfo(context,result);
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
