/*
 * Wraps the account endpoints: login, registration verification and commit, sending a verification
 * code, password recovery and password change. Except for updatePassword, server failures are not
 * written to ExceptionRemind.msg. Instead each method builds its response once TransData is
 * non-null and stores either the parsed result or the server message through
 * setErrorResponseResult, with SimpleResponse also holding a true or false code. A null return
 * therefore means a null TransData or an exception, and in those cases no message is recorded and
 * the exception is only printed. updatePassword follows the boolean-plus-ExceptionRemind pattern
 * of the other services.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.service.response.LoginUserInfoResponse;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 存放于登录注册的所有业务逻辑类
 */
public class LoginService {


    /**
     * 用户登录获取用户信息接口服务
     *
     * @param context
     * @param userName 登录用户名
     * @param password 登录密码
     * @return LoginUserInfoResponse
     */
    public static LoginUserInfoResponse login(Context context, String userName, String password) {
        Map<String, String> params = new HashMap<String, String>();

        // Login sends the key username, while registration and recovery send mobileNo.
        params.put("username", userName);
        params.put("password", password);
        LoginUserInfoResponse response = null;
        try {
            TransData transData = TransUtils.doTrans("login", params);
            if (transData != null) {
                // Built before the code check so that either the result or the server message
                // travels in the same object; callers must inspect it rather than rely on null.
                response = new LoginUserInfoResponse();
                if (TransUtils.checkResultIsSuccess(transData)) {      //返回码成功
                    String result = transData.getResult();
                    response.setResponseResult(result);
                } else {
                    String errorResult = transData.getMessage();   //返回码失败
                    response.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception e) {
            // No message is set here, so after an exception ExceptionRemind.msg is untouched; if
            // setResponseResult itself throws, the already assigned response is returned partly
            // filled.
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 验证注册信息
     *
     * @param context
     * @param mobilno      手机号
     * @param password     密码
     * @param activeCode   激活码
     * @return SimpleResponse
     */
    public static SimpleResponse getVerifyRegisterInfo(Context context, String mobilno, String password, String activeCode) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("mobileNo", mobilno);
        params.put("password", password);
        // A null activation code is sent as an empty string so the activeCode key always holds a
        // non-null value; setUserRegisterInfo does not do this.
        if (activeCode == null) {
            activeCode = "";
        }
        params.put("activeCode", activeCode);
        SimpleResponse response = null;
        try {
            TransData transData = TransUtils.doTrans("regist/verify", params);
            if (transData != null) {
                response = new SimpleResponse();
                if (TransUtils.checkResultIsSuccess(transData)) {      //返回码成功
                    // SimpleResponse holds only a success flag and, on failure, the server
                    // message.
                    response.setRespCode(true);
                } else {
                    String errorResult = transData.getMessage();   //返回码失败
                    response.setRespCode(false);
                    response.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 完成用户注册信息接口
     *
     * @param context
     * @param mobilno       手机号
     * @param password      密码
     * @param activeCode    激活码
     * @param vCode         验证码
     * @return LoginUserInfoResponse
     */
    public static LoginUserInfoResponse setUserRegisterInfo(Context context, String mobilno, String password, String activeCode, String vCode) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("mobileNo", mobilno);
        params.put("password", password);
        // activeCode and vCode are put as given, so a null here goes into the map as null.
        params.put("activeCode", activeCode);
        params.put("vcode", vCode);
        LoginUserInfoResponse response = null;
        try {
            TransData transData = TransUtils.doTrans("regist/commit", params);
            if (transData != null) {
                response = new LoginUserInfoResponse();
                if (TransUtils.checkResultIsSuccess(transData)) {      //返回码成功
                    String result = transData.getResult();
                    response.setResponseResult(result);
                } else {
                    String errorResult = transData.getMessage();   //返回码失败
                    response.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * 验证码获取服务
     *
     * @param context
     * @param mobilno       手机号
     * @return SimpleResponse
     */
    public static SimpleResponse getVcode(Context context, String mobilno) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the mobile number is sent; the reply yields a flag and message, not the code
        // itself.
        params.put("mobileNo", mobilno);
        SimpleResponse response = null;
        try {
            TransData transData = TransUtils.doTrans("vcode/disptch", params);
            if (transData != null) {
                response = new SimpleResponse();
                if (TransUtils.checkResultIsSuccess(transData)) {      //返回码成功
                    response.setRespCode(true);
                } else {
                    String errorResult = transData.getMessage();   //返回码失败
                    response.setRespCode(false);
                    response.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * 密码找回服务
     *
     * @param context
     * @param mobilno       手机号
     * @param vCode         验证码
     * @return SimpleResponse
     */
    public static SimpleResponse forgetPassword(Context context, String mobilno, String vCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileNo", mobilno);
        // Recovery sends the phone number with the received verification code; success returns
        // only a flag.
        params.put("vcode", vCode);
        SimpleResponse response = null;
        try {
            TransData transData = TransUtils.doTrans("password/reget", params);
            if (transData != null) {
                response = new SimpleResponse();
                if (TransUtils.checkResultIsSuccess(transData)) {      //返回码成功
                    response.setRespCode(true);
                } else {
                    String errorResult = transData.getMessage();   //返回码失败
                    response.setRespCode(false);
                    response.setErrorResponseResult(errorResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 更新登录密码
     *
     * @param context
     * @param userId                    用户id
     * @param password                  旧密码
     * @param newPassword               新密码
     * @return boolean
     */
    public static boolean updatePassword(Context context, String userId, String password, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        // The user id comes from the caller, not from stored preferences, so the caller decides
        // whose password is changed.
        params.put("userId", userId);
        params.put("oldPassword", password);
        params.put("newPassword", newPassword);
        boolean isReset = false;
        try {
            TransData transData = TransUtils.doTrans("password/reset", params);
            if (transData != null) {
                // Unlike the other methods here, failure is reported through ExceptionRemind.msg
                // and a false return rather than through a response object.
                if (TransUtils.checkResultIsSuccess(transData)) {      //返回码成功
                    isReset = true;
                } else {
                    String msg = transData.getMessage();   //返回码失败
                    ExceptionRemind.msg = msg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This is the only method in the class that records a message when an exception is
            // thrown.
            String strError = context.getResources().getString(
                    R.string.comm_alert_network_request_error);
            ExceptionRemind.msg = strError;
        }
        return isReset;
    }

}
