package com.ym.ecpark.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ym.ecpark.service.response.LoginUserInfoResponse;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void registerThenLogin() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String mobile = "13911110001";
		assertTrue(LoginService.getVcode(context, mobile).isRespCode());
		assertTrue(LoginService.getVerifyRegisterInfo(context, mobile, "abc123", "2345678").isRespCode());
		String vcode = StubServerRule.server().state().vcode(mobile);
		LoginUserInfoResponse registered = LoginService.setUserRegisterInfo(context, mobile, "abc123", "2345678", vcode);
		// An activation code that matches the activations data gives userStatus 1 and that entry's
		// terminal.
		assertEquals("1", registered.getLoginUserInfo().getUserStatus());
		assertEquals("OBD0A1B2C02", registered.getLoginUserInfo().getTerminalId());

		LoginUserInfoResponse login = LoginService.login(context, mobile, "abc123");
		assertEquals(registered.getLoginUserInfo().getUserId(), login.getLoginUserInfo().getUserId());
		assertEquals("1111", LoginService.login(context, "13800000008", "123456").getLoginUserInfo().getModelId());

		LoginUserInfoResponse wrong = LoginService.login(context, mobile, "abc999");
		assertNull(wrong.getLoginUserInfo());
		assertEquals("密码错误", wrong.getErrorResponse().getMsg());
	}
}
