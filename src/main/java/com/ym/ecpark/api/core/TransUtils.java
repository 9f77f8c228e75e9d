/*
 * Sends backend calls and turns decrypted reply JSON into a TransData. Callers run doTrans, then
 * test the reply with checkResultIsSuccess before reading result; getResponse parses reply text
 * into the same shape.
 */
package com.ym.ecpark.api.core;

import org.json.JSONObject;

import java.util.Map;

/**
 * 接口调用工具：发送请求、解析返回、判断返回码
 */
public class TransUtils {
	/** 成功返回码 */
	public static final String SUCCESS_CODE = "0000";

	/**
	 * 调用后台接口
	 * 
	 * @param pathName 接口路径，如 login
	 * @param params   请求参数
	 * @return 返回数据，无返回时为null
	 */
	public static TransData doTrans(String pathName, Map<String, String> params) throws Exception {
		TransHttpClient client = new TransHttpClient();
		return client.doRequest(pathName, params);
	}

	/**
	 * 返回码是否成功
	 */
	public static boolean checkResultIsSuccess(TransData transData) {
		// A null reply, which doTrans may return, counts as failure, so callers need no separate
		// null check.
		return transData != null && SUCCESS_CODE.equals(transData.getCode());
	}

	/**
	 * 解析解密后的返回报文 {code, message, result}
	 */
	public static TransData getResponse(String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		TransData transData = new TransData();
		transData.setCode(jsonObject.optString("code"));
		transData.setMessage(jsonObject.optString("message"));
		Object result = jsonObject.opt("result");
		// optString gives "" for a missing code or message, but result stays null when absent or
		// JSON null; an object or array payload is kept as its JSON text.
		if (result != null && result != JSONObject.NULL) {
			transData.setResult(result.toString());
		}
		return transData;
	}

	/**
	 * 请求参数转为JSON文本
	 */
	public static String listToJson(Map<String, String> params) {
		if (params == null) {
			return "";
		}
		return new JSONObject(params).toString();
	}
}
