/*
 * Carries only a boolean status and an ErrorResponse: a success body is ignored, so respCode
 * changes only through setRespCode, while an error body is turned into errorResponse by
 * JsonResponseUtil.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.model.ErrorResponse;

/**
 * 接口简单响应
 * 
 */
public class SimpleResponse extends BaseResponse {

	/**
	 * 错误响应
	 */
	private ErrorResponse errorResponse;

	/**
	 * 响应状态
	 */
	private boolean respCode;
	
	public boolean isRespCode() {
		return respCode;
	}

	public void setRespCode(boolean respCode) {
		this.respCode = respCode;
	}
	
	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		
	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));
	}

}
