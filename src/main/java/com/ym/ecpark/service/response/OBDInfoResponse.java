/*
 * Holds the result of binding or rebinding an OBD device: terminalId from a success body, or an
 * ErrorResponse built by JsonResponseUtil from an error body.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ErrorResponse;

import org.json.JSONObject;

/**
 * 绑定、换绑驾驶宝的响应
 */
public class OBDInfoResponse extends BaseResponse {

	/** obd终端id，绑定成功时返回 */
	private String terminalId;

	private ErrorResponse errorResponse;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		if (StringUtil.isNotEmpty(result)) {
			// A malformed body throws JSONException to the caller here instead of being caught.
			JSONObject jsonObject = new JSONObject(result);
			// 调用方以terminalId非空判断绑定成功，没有该字段时保持null
			if (!jsonObject.isNull("terminalId")) {
				setTerminalId(jsonObject.optString("terminalId"));
			}
		}
	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));
	}

}
