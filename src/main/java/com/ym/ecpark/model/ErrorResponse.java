package com.ym.ecpark.model;

/**
 * 接口错误响应
 */
public class ErrorResponse {

	/** 错误信息 */
	private String msg;

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}
	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
