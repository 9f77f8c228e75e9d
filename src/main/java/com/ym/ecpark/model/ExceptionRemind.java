/*
 * Keeps one reminder message in a public static field shared by all callers; direct assignment
 * bypasses setException's check.
 */
package com.ym.ecpark.model;

import com.ym.ecpark.commons.utils.StringUtil;

/**
 * app中的异常提醒
 */
public class ExceptionRemind {

	public static String msg;
	
	/**
	 * 设置异常提醒，空消息不覆盖原有提醒
	 * param msg
	 */
	public static void setException(String msg){
		if(StringUtil.isNotEmpty(msg)){
			ExceptionRemind.msg = msg;
		}
	}
}
