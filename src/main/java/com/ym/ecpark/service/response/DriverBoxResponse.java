/*
 * Leaves both result hooks empty, so success and error bodies passed in are discarded and nothing
 * is stored.
 */
package com.ym.ecpark.service.response;

/**
 * 获取终端驾驶舱初始列表接口返回值
 * */
public class DriverBoxResponse extends BaseResponse {

	@Override
	protected void setResponseResult(String result) throws Exception {
	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

}
