/*
 * Wraps a message in a new ErrorResponse whose only field set is msg.
 */
package com.ym.ecpark.commons.utils;

import com.ym.ecpark.model.ErrorResponse;

public class JsonResponseUtil
{
    public static ErrorResponse setErrorResponseResult(String result) throws Exception
    {
    	ErrorResponse errorResponse = new ErrorResponse();
    	errorResponse.setMsg(result);

    	return errorResponse;
    }
}
