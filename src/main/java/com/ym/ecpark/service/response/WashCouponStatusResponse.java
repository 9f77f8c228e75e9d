/*
 * Parses the car-wash coupon status from a success body, or hands an error body to
 * JsonResponseUtil to build an ErrorResponse.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ErrorResponse;

import org.json.JSONObject;

/**
 * 洗车券开通状态
 */
public class WashCouponStatusResponse extends BaseResponse {

	/** 开通状态：1 已开通 */
	private String openStatus;

	private ErrorResponse errorResponse;

	public String getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing key yields "", so openStatus stays null only when the body was empty
				// or failed to parse.
				setOpenStatus(jsonObject.optString("openStatus"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));
	}

}
