package com.ym.ecpark.stub.server;

import org.json.JSONObject;

/**
 * 后台接口替身（非真实后台）：一次请求，解密后的参数，以及共用的内存状态和数据文件。
 */
public class Req {
	public final String path;
	public final JSONObject params;
	public final State state;
	public final Data data;
	/** 本替身的地址（如 http://127.0.0.1:8090/），用于回复本替身提供的文件地址 */
	public final String base;

	Req(String path, JSONObject params, State state, Data data, String base) {
		this.path = path;
		this.params = params;
		this.state = state;
		this.data = data;
		this.base = base;
	}

	/** 参数值，没有时为 "" */
	public String get(String name) {
		return params.optString(name, "").trim();
	}

	/** 必填参数，为空时以 message 失败 */
	public String need(String name, String message) throws Fail {
		String value = get(name);
		if (value.length() == 0) {
			throw new Fail(message);
		}
		return value;
	}

	/** 整数参数，为空或不是整数时取 def */
	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 请求所属用户：按 userId，没有 userId 时按 terminalId */
	public Account account() throws Fail {
		Account account = get("userId").length() > 0 ? state.byUserId(get("userId"))
				: state.byTerminal(get("terminalId"));
		if (account == null) {
			throw new Fail("用户不存在");
		}
		return account;
	}

	/** 按 terminalId 找车辆所属的账户，找不到时失败 */
	public Account byTerminal() throws Fail {
		Account account = state.byTerminal(get("terminalId"));
		if (account == null) {
			throw new Fail("未找到该终端的车辆信息");
		}
		return account;
	}
}
