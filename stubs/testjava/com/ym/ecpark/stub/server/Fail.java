package com.ym.ecpark.stub.server;

/**
 * 后台接口替身（非真实后台）：业务失败，回复失败返回码和给用户看的提示信息。
 */
public class Fail extends Exception {
	private static final long serialVersionUID = 1L;

	public Fail(String message) {
		super(message);
	}
}
