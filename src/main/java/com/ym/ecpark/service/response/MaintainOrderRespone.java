/*
 * Response type whose success and error handlers both leave the reply text unused.
 */
package com.ym.ecpark.service.response;

public class MaintainOrderRespone extends BaseResponse {

	@Override
	protected void setResponseResult(String result) throws Exception {

	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}


}
