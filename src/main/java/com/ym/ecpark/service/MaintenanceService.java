/*
 * Wraps the maintenance requests: the maintenance reminder, the maintenance home data, the linked
 * 4S shop, booking and confirming maintenance, the Q&A list and feedback to the adviser. Every
 * method puts the current user id, plus any arguments, into a map, calls TransUtils.doTrans with a
 * path, and turns a successful TransData into a response object, a shop, or true. Unlike
 * MainInterfaceService, failures are not stored in a response: the server message or a localized
 * network error string is handed to ExceptionRemind, and the method returns null or false. Callers
 * check the return value first and then read ExceptionRemind.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.model.S4Shop;
import com.ym.ecpark.service.response.MaintainIndexRespone;
import com.ym.ecpark.service.response.MaintainQuestRespone;
import com.ym.ecpark.service.response.MaintainResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

public class MaintenanceService {
    /**
     * 获取保养提醒（状态、提示语、里程），无需保养时提示语为空
     *
     * @param mContext
     * @return
     */
    public static MaintainResponse getMaintainRemind(Context mContext) {
        // Created only on success, so null covers no data, a failed transaction and an exception
        // alike; callers tell these apart through ExceptionRemind.msg, which is not set when
        // doTrans returns null.
        MaintainResponse response = null;
        Map<String, String> params = new HashMap<String, String>();
        // UserUtil supplies the id here, whereas getMaintainIndex reads it from
        // UserSharedPreferencesBuilder directly.
        params.put("userId", UserUtil.getUserId(mContext));
        try {
            TransData transData = TransUtils.doTrans(
                    "maintenance/remind/get", params);
            if (transData != null) {
                // 交易成功
                if (TransUtils.checkResultIsSuccess(transData)) {
                    response = new MaintainResponse();
                    // The raw result string goes to setResponseRemindResult rather than the
                    // general setResponseResult used elsewhere.
                    response.setResponseRemindResult(transData.getResult());
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    ExceptionRemind.msg = errorResult;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            // Any exception, including one thrown while filling the response, ends here and
            // replaces the message with the network-request error string.
            String errorResult = mContext.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = errorResult;
        }
        return response;
    }

    /**
     * описание: Получить данные главной страницы обслуживания
     *
     * @param mContext
     * @return
     */
    public static MaintainIndexRespone getMaintainIndex(Context mContext) {
        MaintainIndexRespone response = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSharedPreferencesBuilder.getInstance()
                .getUserId(mContext));
        try {
            TransData transData = TransUtils.doTrans(
                    "maintenance/index", params);
            if (transData != null) {
                if (TransUtils.checkResultIsSuccess(transData)) { // 交易成功
                    // On success the response exists even when the result is empty; then no result
                    // is set, so an empty response is different from null.
                    response = new MaintainIndexRespone();
                    String resultValue = transData.getResult();
                    // Prints the raw result to standard output before it is handed to the
                    // response.
                    System.out.println("result = " + resultValue);
                    if (StringUtil.isNotEmpty(resultValue)) {
                        response.setResponseResult(resultValue);
                    }
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    ExceptionRemind.msg = errorResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Here too a null TransData skips every branch and returns null without setting a
            // message; only exceptions and failed transactions set ExceptionRemind.msg.
            String errorResult = mContext.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = errorResult;
        }

        return response;
    }

    /**
     * получить соответствующий магазин 4s
     *
     * @param context
     * @return
     */
    public static S4Shop userS4ShopInfo(Context context) {
        // Stays null unless a shop is built from a successful result.
        S4Shop shop = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserUtil.getUserId(context));
        try {
            TransData transData = TransUtils.doTrans(
                    "shop4s/detail", params);
            if (transData != null) {
                // 交易成功
                if (TransUtils.checkResultIsSuccess(transData)) {
                    String resultValue = transData.getResult();
                    MaintainResponse response = new MaintainResponse();
                    // A temporary MaintainResponse parses the result and returns the S4Shop; only
                    // the returned shop is kept.
                    shop = response.setS4ShopeInfoResult(resultValue);
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    ExceptionRemind.msg = errorResult;
                }
            } else {
                // нет ответа
                String msg = context
                        .getResources()
                        .getString(R.string.comm_alert_network_error_info);
                // With no TransData the network-error-info string is used, which is different from
                // the request-error string used when an exception is caught.
                ExceptionRemind.msg = msg;
            }

        } catch (Exception err) {
            err.printStackTrace();
            String errorResult = context.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = errorResult;
        }
        return shop;
    }

    /**
     * описание: отправка данных резервирования обслуживания
     *
     * @param context
     * @return
     */
    public static boolean submitMaintainInfo(Context context, String itemId,
                                             String date) {
        // Returns true only on a successful transaction; every other path records a message and
        // falls through to false. itemId is sent as planId, and the date string goes out unchanged
        // as reservationTime.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserUtil.getUserId(context));
        params.put("planId", itemId);
        params.put("reservationTime", date);
        try {
            TransData transData = TransUtils.doTrans(
                    "maintenance/reserve/commit", params);
            if (transData != null) {
                // 交易成功
                if (TransUtils.checkResultIsSuccess(transData)) {
                    return true;
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    // This failure path goes through ExceptionRemind.setException instead of
                    // assigning msg directly, as every other method in this class does.
                    ExceptionRemind.setException(errorResult);
                }
            } else {
                // нет ответа
                String msg = context
                        .getResources()
                        .getString(R.string.comm_alert_network_error_info);
                ExceptionRemind.msg = msg;

            }
        } catch (Exception err) {
            err.printStackTrace();
            String errorResult = context.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = errorResult;
        }
        return false;
    }

    /**
     * описание: подтвердить обслуживание
     *
     * @param mContext
     * @param recordId
     * @return
     */
    public static boolean submitMaintainOver(Context mContext, String recordId) {
        Map<String, String> params = new HashMap<String, String>();
        // The record id is sent under the key pointId.
        params.put("pointId", recordId);
        params.put("userId", UserUtil.getUserId(mContext));

        try {
            TransData transData = TransUtils.doTrans(
                    "maintenance/point/update", params);
            if (transData != null) {
                // 交易成功
                if (TransUtils.checkResultIsSuccess(transData)) {
                    return true;
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    ExceptionRemind.msg = errorResult;
                }
            } else {
                // нет ответа
                String msg = mContext.getResources().getString(R.string.comm_alert_network_error_info);
                ExceptionRemind.msg = msg;
            }

        } catch (Exception err) {
            err.printStackTrace();
            String errorResult = mContext.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = errorResult;

        }
        return false;
    }

    /**
     * описание:чтение списка вопросов и ответов
     *
     * @param mContext
     * @return
     */
    public static MaintainQuestRespone readAnswerResultInfo(Context mContext) {
        // Result handling mirrors getMaintainIndex, except that a success also stores the raw
        // result in preferences and the no-data case sets a message.
        MaintainQuestRespone response = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserUtil.getUserId(mContext));

        try {
            TransData transData = TransUtils.doTrans(
                    "maintenance/qna/list", params);
            if (transData != null) {
                // 交易成功
                if (TransUtils.checkResultIsSuccess(transData)) {
                    response = new MaintainQuestRespone();
                    String resultValue = transData.getResult();
                    response.setResponseResult(resultValue);
                    // Caches the raw result even when it is empty, because no emptiness check
                    // comes before this write; an exception here is caught below, which sets
                    // ExceptionRemind.msg while the response already built is still returned.
                    IautoSharedPreferencesBuilder.getInstance().setReadAnswerResultInfo(mContext, resultValue);
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    ExceptionRemind.msg = errorResult;
                }
            } else {
                // нет ответа
                String msg = mContext.getResources().getString(R.string.comm_alert_network_error_info);
                ExceptionRemind.msg = msg;

            }
        } catch (Exception err) {
            err.printStackTrace();
            String errorResult = mContext.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = errorResult;

        }
        return response;
    }

    /**
     * описание: обратная связь с консультантом по ремонту
     *
     * @param mContext
     * @param content
     * @param mobileNo
     * @return
     */
    public static boolean maintainAdviserFeedback(Context mContext,
                                                  String content, String mobileNo) {
        // Unlike the other submit methods, a null TransData returns false without setting any
        // message, so ExceptionRemind.msg keeps whatever it held before.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserUtil.getUserId(mContext));
        params.put("content", content);
        params.put("mobileNo", mobileNo);
        try {
            TransData transData = TransUtils.doTrans(
                    "maintenance/question/save", params);
            if (transData != null) {
                // 交易成功
                if (TransUtils.checkResultIsSuccess(transData)) {
                    return true;
                } else {
                    // 交易失败
                    String errorResult = transData.getMessage();
                    ExceptionRemind.msg = errorResult;
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
            String errorResult = mContext.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = errorResult;

        }
        return false;
    }
}
