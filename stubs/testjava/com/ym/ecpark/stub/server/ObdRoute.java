package com.ym.ecpark.stub.server;

import org.json.JSONObject;

/**
 * 后台接口替身（非真实后台）：绑定和换绑行车智能盒（驾驶宝）。
 * 激活码由运营方提供：数据文件 activations 段（随盒注册用）和 obdBoxes 段（单独售出的盒子），
 * 每项 {activeCode, terminalId}。换绑时新盒子原来的账号解除绑定。
 */
public class ObdRoute implements Route {

	@Override
	public void register(StubServer server) {
		server.path("obd/bind", this::bind);
		server.path("rebind/verify", this::verify);
		server.path("rebind/submit", this::submit);
	}

	/** 未绑定的用户用激活码绑定一个未被使用的盒子 */
	private Object bind(Req req) throws Exception {
		Account account = req.account();
		if (account.terminalId != null && account.terminalId.length() > 0) {
			throw new Fail("您已绑定行车智能盒，如需更换请使用换绑");
		}
		JSONObject box = box(req);
		if (req.state.byTerminal(box.getString("terminalId")) != null) {
			throw new Fail("该激活码已被使用");
		}
		return attach(account, box);
	}

	/** 换绑前校验：登录密码和新盒子的激活码 */
	private Object verify(Req req) throws Exception {
		check(req);
		return null;
	}

	/** 校验短信验证码后换绑：新盒子原来的账号解除绑定，本账号绑定新盒子 */
	private Object submit(Req req) throws Exception {
		JSONObject box = check(req);
		Account account = req.account();
		String code = req.state.vcode(account.mobileNo);
		if (code == null) {
			throw new Fail("请先获取验证码");
		}
		if (!code.equals(req.get("vcode"))) {
			throw new Fail("验证码错误");
		}
		req.state.useVcode(account.mobileNo);
		Account old = req.state.byTerminal(box.getString("terminalId"));
		if (old != null) {
			old.terminalId = "";
			old.activeCode = "";
			old.userStatus = "2";
			System.out.println("[stub-server] 用户 " + old.userId + " 的智能盒已换绑给用户 " + account.userId);
		}
		return attach(account, box);
	}

	private static JSONObject check(Req req) throws Exception {
		Account account = req.account();
		if (!account.password.equals(req.get("password"))) {
			throw new Fail("密码错误");
		}
		JSONObject box = box(req);
		if (box.getString("terminalId").equals(account.terminalId)) {
			throw new Fail("该智能盒已绑定在您的账号上");
		}
		return box;
	}

	/** 激活码对应的盒子 */
	private static JSONObject box(Req req) throws Exception {
		String activeCode = req.need("activeCode", "激活码不能为空");
		JSONObject box = Data.first(req.data.list("activations"), "activeCode", activeCode);
		if (box == null) {
			box = Data.first(req.data.list("obdBoxes"), "activeCode", activeCode);
		}
		if (box == null) {
			throw new Fail("激活码错误");
		}
		return box;
	}

	private static JSONObject attach(Account account, JSONObject box) throws Exception {
		account.terminalId = box.getString("terminalId");
		account.activeCode = box.getString("activeCode");
		account.userStatus = "1";
		JSONObject result = new JSONObject();
		result.put("terminalId", account.terminalId);
		return result;
	}
}
