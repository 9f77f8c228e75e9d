/*
 * Declares the success and error parse hooks that each response type implements.
 */
package com.ym.ecpark.service.response;

public abstract class BaseResponse {
	protected abstract void setResponseResult(String responseResult) throws Exception;

	protected abstract void setErrorResponseResult(String responseResult) throws Exception;
}
