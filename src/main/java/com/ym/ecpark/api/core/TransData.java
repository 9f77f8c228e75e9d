/*
 * Plain holder for one decrypted backend reply, filled by TransUtils.getResponse and tested by
 * TransUtils.checkResultIsSuccess; result stays null when the reply has no payload or a JSON null.
 */
package com.ym.ecpark.api.core;

/**
 * 接口返回数据：返回码、返回信息、业务数据（JSON 文本）
 */
public class TransData {
	/** 返回码 */
	private String code;

	/** 返回信息，失败时为提示用户的错误信息 */
	private String message;

	/** 业务数据，各 response 类自行解析 */
	private String result;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
