package com.ym.ecpark.stub.server;

import org.json.JSONObject;

/**
 * 后台接口替身（非真实后台）：验证码、注册、登录、找回和修改密码。
 * 激活码由运营方提供：数据文件 activations 段，每项 {activeCode, terminalId}。
 */
public class AccountRoute implements Route {

	@Override
	public void register(StubServer server) {
		server.path("vcode/disptch", this::dispatchVcode);
		server.path("regist/verify", this::verify);
		server.path("regist/commit", this::commit);
		server.path("login", this::login);
		server.path("password/reget", this::reget);
		server.path("password/reset", this::reset);
	}

	/** 生成验证码，短信打印在控制台 */
	private Object dispatchVcode(Req req) throws Exception {
		String mobileNo = mobileNo(req);
		String code = req.state.newVcode(mobileNo);
		sms(mobileNo, "您的验证码为 " + code + "，请勿泄露。");
		return null;
	}

	/** 注册前校验：手机号未注册，激活码（可不填）有效且未被使用 */
	private Object verify(Req req) throws Exception {
		checkRegister(req);
		return null;
	}

	/** 校验验证码，创建用户，返回登录信息 */
	private Object commit(Req req) throws Exception {
		JSONObject activation = checkRegister(req);
		String mobileNo = req.get("mobileNo");
		checkVcode(req, mobileNo);
		Account account = req.state.newAccount(mobileNo, req.get("password"));
		if (activation != null) {
			account.userStatus = "1";
			account.activeCode = activation.getString("activeCode");
			account.terminalId = activation.getString("terminalId");
		} else {
			account.userStatus = "2";
		}
		req.state.useVcode(mobileNo);
		System.out.println("[stub-server] 新用户 " + account.userId + " " + mobileNo + " 终端 " + account.terminalId);
		return account.loginInfo();
	}

	private Object login(Req req) throws Exception {
		Account account = req.state.byMobile(req.need("username", "请输入手机号码"));
		if (account == null) {
			throw new Fail("该用户不存在");
		}
		if (!account.password.equals(req.get("password"))) {
			throw new Fail("密码错误");
		}
		return account.loginInfo();
	}

	/** 找回密码：校验验证码，生成新密码并短信发给用户 */
	private Object reget(Req req) throws Exception {
		String mobileNo = mobileNo(req);
		Account account = req.state.byMobile(mobileNo);
		if (account == null) {
			throw new Fail("该手机号码未注册");
		}
		checkVcode(req, mobileNo);
		account.password = req.state.randomDigits(6);
		req.state.useVcode(mobileNo);
		sms(mobileNo, "您的新密码为 " + account.password + "，请登录后修改。");
		return null;
	}

	/** 修改密码：旧密码相符时改为新密码 */
	private Object reset(Req req) throws Exception {
		Account account = req.account();
		if (!account.password.equals(req.get("oldPassword"))) {
			throw new Fail("原密码错误");
		}
		account.password = req.need("newPassword", "请输入新密码");
		return null;
	}

	/** 返回激活码对应的设备，没有填激活码时为 null */
	private JSONObject checkRegister(Req req) throws Exception {
		String mobileNo = mobileNo(req);
		req.need("password", "请输入密码");
		if (req.state.byMobile(mobileNo) != null) {
			throw new Fail("该手机号码已注册");
		}
		String activeCode = req.get("activeCode");
		if (activeCode.length() == 0) {
			return null;
		}
		JSONObject activation = Data.first(req.data.list("activations"), "activeCode", activeCode);
		if (activation == null) {
			throw new Fail("激活码错误");
		}
		if (req.state.byTerminal(activation.getString("terminalId")) != null) {
			throw new Fail("该激活码已被使用");
		}
		return activation;
	}

	private static String mobileNo(Req req) throws Fail {
		String mobileNo = req.need("mobileNo", "请输入手机号码");
		if (!mobileNo.matches("1[0-9]{10}")) {
			throw new Fail("手机号码格式不正确");
		}
		return mobileNo;
	}

	private static void checkVcode(Req req, String mobileNo) throws Fail {
		String code = req.state.vcode(mobileNo);
		if (code == null) {
			throw new Fail("请先获取验证码");
		}
		if (!code.equals(req.get("vcode"))) {
			throw new Fail("验证码错误");
		}
	}

	private static void sms(String mobileNo, String text) {
		System.out.println("[stub-server] 短信 -> " + mobileNo + "：" + text);
	}
}
