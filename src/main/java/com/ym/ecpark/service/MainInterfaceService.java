/*
 * Wraps several server requests for the main screen: setting the current city, fetching weather,
 * driving status, wash-coupon status and rescue contacts, and switching the guard alarm. Each is a
 * static method that fills a string map, passes it with a path to TransUtils.doTrans and maps the
 * returned TransData onto a response object. Five of the methods return null when doTrans returns
 * null or throws; otherwise they return a response holding either the success result or the server
 * message. openAndCloseGuardRemind instead returns a boolean and leaves failure text in the static
 * ExceptionRemind.msg for the caller to read afterwards. getWeatherInfo is the only method here
 * that also writes to local preferences.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.service.response.DriveStatusResponse;
import com.ym.ecpark.service.response.RescueYardsResponse;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.service.response.WashCouponStatusResponse;
import com.ym.ecpark.service.response.WeatherInfoResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

public class MainInterfaceService {

    /**
     * Sends the city name, city number and terminal id together; on success the response only
     * carries a true code, because no result body is read from the TransData.
     */
    public static SimpleResponse setCurrentCity(Context mContext,
                                                String cityName, String cityNo,String terminalId) {
        // Stays null unless doTrans returns a non-null TransData, so callers must null-check
        // before reading the code or the error text.
        SimpleResponse mSimpleResponse = null;
        Map<String, String> params = new HashMap<String, String>();

        params.put("cityName", cityName);
        params.put("cityNo", cityNo);
        params.put("terminalId", terminalId);
        try {
            // Any exception from the request or the success check is printed and swallowed; if
            // doTrans itself throws, null is returned.
            TransData transData = TransUtils.doTrans(
                    "setting/city/set", params);
            if (transData != null) {
                mSimpleResponse = new SimpleResponse();
                if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
                    mSimpleResponse.setRespCode(true);
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    // A failure sets the code to false and keeps the server message so the caller
                    // can show it.
                    mSimpleResponse.setRespCode(false);
                    mSimpleResponse.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return mSimpleResponse;
    }

    /**
     * Fetches the weather for one city number; a non-empty success result is stored in preferences
     * with the city number and the current time before it is placed in the response.
     */
    public static WeatherInfoResponse getWeatherInfo(Context mContext,
                                                      String cityno) {
        WeatherInfoResponse mObdPointAuthResponse = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityNo", cityno);
        String resultValue = null;
        try {
            TransData transData = TransUtils.doTrans("weather/get", params);
            if (transData == null) {
                // No data from the server yields null rather than an empty response.
                return mObdPointAuthResponse;
            }
            mObdPointAuthResponse = new WeatherInfoResponse();
            if (TransUtils.checkResultIsSuccess(transData)) {
                resultValue = transData.getResult();
                // An empty success result leaves the response with neither a result nor an error
                // set, and nothing is cached.
                if (StringUtil.isNotEmpty(resultValue)) {
                    // 缓存天气信息和定位时间
                    try {
                        // Stores the raw result string together with the city number it was
                        // fetched for.
                        IautoSharedPreferencesBuilder.getInstance().setWeatherInfo(mContext, cityno, resultValue);

                        // Passes true and the current time in epoch milliseconds to setLocation;
                        // an exception from either write is only printed, so the result is still
                        // put into the response.
                        IautoSharedPreferencesBuilder.getInstance().setLocation(mContext, true, System.currentTimeMillis());

                    } catch (Exception ec) {
                        ec.printStackTrace();
                    }
                    mObdPointAuthResponse.setResponseResult(resultValue);
                }

            } else {

                // A failed transaction keeps only the server message; no result is set and nothing
                // is cached.
                String errorResult = transData
                        .getMessage();
                mObdPointAuthResponse.setErrorResponseResult(errorResult);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mObdPointAuthResponse;
    }

    /**
     * описание:получить статус вождения
     *
     * @param mContext
     * @param terminalId (терминал интеллектуального устройства ID)
     * @return
     */
    public static DriveStatusResponse getDriveStatus(Context mContext,
                                                     String terminalId) {
        // Follows the same null-or-filled rule as setCurrentCity, but a success hands the raw
        // result string to DriveStatusResponse instead of setting a code.
        DriveStatusResponse mSimpleResponse = null;
        Map<String, String> params = new HashMap<String, String>();

        params.put("terminalId", terminalId);

        try {
            TransData transData = TransUtils.doTrans("driverstatus/get", params);
            if (transData != null) {

                mSimpleResponse = new DriveStatusResponse();
                if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
                    String resultValue = transData.getResult();
                    mSimpleResponse.setResponseResult(resultValue);
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    mSimpleResponse.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return mSimpleResponse;
    }

    /**
     * описание:запросить статус купонов на мойку машины
     *
     * @param mContext
     * @param userId
     * @return
     */
    public static WashCouponStatusResponse getWashCouponStatus(Context mContext,
                                                               String userId) {
        // Queries by user id rather than terminal id; the raw success result or the server message
        // goes into the response, and null comes back when there is no data or doTrans throws.
        WashCouponStatusResponse mSimpleResponse = null;
        Map<String, String> params = new HashMap<String, String>();

        params.put("userId", userId);
        try {
            TransData transData = TransUtils.doTrans("car/rolls", params);
            if (transData != null) {

                mSimpleResponse = new WashCouponStatusResponse();
                if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
                    String resultValue = transData.getResult();
                    mSimpleResponse.setResponseResult(resultValue);
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    mSimpleResponse.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return mSimpleResponse;
    }

    /**
     * описание:Запросить информацию об адресе и телефоне служб быстрой помощи
     *
     * @param mContext
     * @param terminalId
     * @return
     */
    public static RescueYardsResponse getRescueYards(Context mContext,
                                                     String terminalId) {
        // Looks up by terminal id; the handling of success, failure and no data matches
        // getDriveStatus.
        RescueYardsResponse mSimpleResponse = null;
        Map<String, String> params = new HashMap<String, String>();

        params.put("terminalId", terminalId);
        try {
            TransData transData = TransUtils.doTrans("soscode/get", params);
            if (transData != null) {
                mSimpleResponse = new RescueYardsResponse();
                if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
                    String resultValue = transData.getResult();
                    mSimpleResponse.setResponseResult(resultValue);
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    mSimpleResponse.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return mSimpleResponse;
    }

    /**
     * описание:Открыть и закрыть уведомление охраны
     *
     * @return
     */
    public static boolean openAndCloseGuardRemind(Context mContext,
                                                  String terminalId, String alarmStatus) {
        // Starts as false, so every path except a confirmed success returns false: no data, a
        // failure message or an exception.
        boolean flag = false;
        Map<String, String> params = new HashMap<String, String>();
        // The user id is read from user preferences, not taken from the arguments.
        params.put("userId", UserSharedPreferencesBuilder.getInstance()
                .getUserId(mContext));
        params.put("terminalId", terminalId);
        params.put("alarmStatus", alarmStatus);
        params.put("channelMark", Integer.toString(2));
        try {
            TransData transData = TransUtils.doTrans(
                    "alarm/status/set", params);
            if (transData != null) {
                // When doTrans returns null, this block is skipped and false comes back without
                // touching ExceptionRemind.msg.
                if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
                    flag = true;
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    // The failure text goes into the shared static field rather than a return
                    // value; callers read it after seeing false.
                    ExceptionRemind.msg = errorResult;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            // An exception replaces the message with the localized network-request error string
            // from resources.
            String errorResult = mContext.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = errorResult;
        }
        return flag;
    }

}
