/*
 * Parses a flat JSON user object into a LoginUserInfo, copying nine fields as strings. Error
 * payloads go to the shared JsonResponseUtil helper, and its result is kept in errorResponse.
 * Success and error results live in separate fields, so setting one never clears the other.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ErrorResponse;
import com.ym.ecpark.model.LoginUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserInfoResponse extends BaseResponse {
	private LoginUserInfo loginUserInfo;
	private ErrorResponse errorResponse;

	public LoginUserInfo getLoginUserInfo() {
		return loginUserInfo;
	}

	public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
		this.loginUserInfo = loginUserInfo;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		// Only JSONException is caught and printed, and the earlier loginUserInfo stays set when
		// the payload is not valid JSON. Other exceptions propagate to the caller.
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				LoginUserInfo userInfo = new LoginUserInfo();
				
				// Every field uses optString, so missing keys become empty strings rather than
				// errors.
				userInfo.setUserId(jsonObject.optString("userId"));
				userInfo.setStatus(jsonObject.optString("status"));
				userInfo.setTerminalId(jsonObject.optString("terminalId"));
				userInfo.setModelId(jsonObject.optString("modelId"));
				userInfo.setModelName(jsonObject.optString("modelName"));
				userInfo.setMileage(jsonObject.optString("mileage"));
				userInfo.setIllegalRemindStatus(jsonObject.optString("illegalRemindStatus"));
				userInfo.setUserStatus(jsonObject.optString("userStatus"));
				userInfo.setOpenWashCouponStatus(jsonObject.optString("openWashCouponStatus"));
			    
				setLoginUserInfo(userInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {
		ErrorResponse errorResponse = JsonResponseUtil.setErrorResponseResult(result);
		setErrorResponse(errorResponse);
	}

}
