/*
 * Walks the login screens against the stub server: registering, activation with an SMS code,
 * login, password reset and vehicle setup. Most steps type into fields and click. Each then either
 * checks a toast or opens the activity the click starts, so every test is a chain of screens
 * reached from welcome(). The user shared preferences are read afterwards to confirm what each
 * successful step stored locally.
 */
package com.ym.ecpark.obd.activity.login;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.sets.BrandInfoSetActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;
import com.ym.ecpark.stub.server.State;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
	@Rule
	public AppFlow app = new AppFlow();

	/**
	 * Singleton preference store, read after each flow to check the stored user type, user id and
	 * terminal ids.
	 */
	private final UserSharedPreferencesBuilder user = UserSharedPreferencesBuilder.getInstance();

	/**
	 * Reaches LoginActivity the way a user does: welcome routes to register, and its has-account
	 * button starts login.
	 */
	private static LoginActivity login() {
		return open(LoginActivity.class, click(open(RegisterActivity.class, welcome()), R.id.login_register_has_account_btn));
	}

	@Test
	public void registerRefusedByServerOrTriedOut() {
		RegisterActivity register = open(RegisterActivity.class, welcome());
		type(register, R.id.login_register_mobilno_et, "13800000008");
		type(register, R.id.login_register_password_et, "abc123");
		// A 5-digit activation code is rejected with a format toast, while the 7-digit code in the
		// next test is accepted.
		type(register, R.id.login_register_activat_et, "12345");
		register.findViewById(R.id.login_register_next_btn).performClick();
		toast("激活码格式不正确！");
		// With the code cleared, registration goes ahead and is refused because 13800000008 is
		// already registered.
		type(register, R.id.login_register_activat_et, "");
		register.findViewById(R.id.login_register_next_btn).performClick();
		toast("该手机号码已注册");

		// The no-account button enters try-out mode and stores user type 3 with id 8.
		Intent tryHome = click(register, R.id.login_register_has_not_account_btn);
		opens(com.ym.ecpark.obd.tryactivity.MainActivity.class, tryHome);
		assertEquals("3", user.getUserType(app()));
		assertEquals("8", user.getUserId(app()));
	}

	@Test
	public void registerThenActivateWithSmsCode() throws Exception {
		RegisterActivity register = open(RegisterActivity.class, welcome());
		type(register, R.id.login_register_mobilno_et, "13922220031");
		type(register, R.id.login_register_password_et, "abc123");
		type(register, R.id.login_register_activat_et, "5678901");
		ActivationActivity activation = open(ActivationActivity.class, click(register, R.id.login_register_next_btn));
		assertEquals("13922220031", text(activation, R.id.login_activat_get_mobilno));

		View getCode = activation.findViewById(R.id.login_activate_sms_vc_btn);
		getCode.performClick();
		State state = state();
		// A disabled button means the code request went out and the countdown has started.
		until(() -> !getCode.isEnabled());
		// 倒计时每秒减一：从 180 到 177 要 3 秒以上
		long sent = System.currentTimeMillis();
		until(() -> text(activation, R.id.login_activate_sms_vc_btn).equals("177 秒"));
		// Three one-second decrements from 180 take about three seconds, and 2500 ms leaves margin
		// for timing jitter.
		assertTrue(System.currentTimeMillis() - sent > 2500);
		// The code is read from the stub state, so it is the one the server issued for this
		// number.
		type(activation, R.id.login_activate_sms_vc_et, state.vcode("13922220031"));
		Intent brand = click(activation, R.id.login_activat_btn);
		opens(BrandInfoSetActivity.class, brand);
		// isActivation tells the brand page that it was reached from activation.
		assertTrue(brand.getBooleanExtra("isActivation", false));
		assertEquals("1", user.getUserType(app()));
		assertEquals("OBD0A1B2C05", user.getTerminalIds(app())[0]);
		// The stored user id must be the one the stub server assigned to the new account.
		assertEquals(state.byMobile("13922220031").userId, user.getUserId(app()));
	}

	@Test
	public void loginStoresUserAndOpensHome() {
		LoginActivity login = login();
		type(login, R.id.login_mobilno_et, "13800000008");
		// A wrong password gets the server's error toast. The retry with 123456 logs in and caches
		// the terminal, model and mileage from account 8.
		type(login, R.id.login_password_et, "654321");
		login.findViewById(R.id.login_btn).performClick();
		toast("密码错误");

		type(login, R.id.login_password_et, "123456");
		opens(MainActivity.class, click(login, R.id.login_btn));
		assertEquals("8", user.getUserId(app()));
		assertEquals("OBD070CB3A5", user.getTerminalIds(app())[0]);
		assertEquals("1111", IautoSharedPreferencesBuilder.getInstance().getModelID(app()));
		assertEquals("12000", IautoSharedPreferencesBuilder.getInstance().getMileage(app()));
	}

	@Test
	public void forgottenPasswordSentAfterSmsCode() throws Exception {
		// newUser creates a stub account with this number and terminal. The final check expects
		// its password to no longer be abc123 after the reset.
		Account account = newUser("13922220051", "OBD0A1B2C51");
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, click(login(), R.id.login_forget_password));
		type(forget, R.id.login_forger_password_mobilno_et, account.mobileNo);
		View getCode = forget.findViewById(R.id.login_forger_password_get_vcode_btn);
		getCode.performClick();
		until(() -> !getCode.isEnabled());
		type(forget, R.id.login_forget_password_sms_vc_et, state().vcode(account.mobileNo));
		forget.findViewById(R.id.login_activat_btn).performClick();
		// The reset page finishes only after the code is accepted.
		until(forget::isFinishing);
		assertNotEquals("abc123", account.password);
	}

	@Test
	public void vehicleInformationSavedThenHome() throws Exception {
		Account account = newUser("13922220061", "OBD0A1B2C61");
		// The server-side model matches the locally stored one, and no local mileage is stored, so
		// welcome routes to vehicle setup.
		account.settings.put("carModelId", "1211");
		store("1", account, "1211", "朗逸 2013款 1.6L 自动舒适版", null);
		SetVehicleInformationActivity set = open(SetVehicleInformationActivity.class, welcome());
		assertEquals("朗逸 2013款 1.6L 自动舒适版", text(set, R.id.login_set_modles_tv));
		// Non-numeric mileage such as 23a is refused with a format toast.
		type(set, R.id.login_set_current_mileage_et, "23a");
		set.findViewById(R.id.login_set_vehicle_information_btn).performClick();
		toast("行驶里程格式不正确！");

		type(set, R.id.login_set_current_mileage_et, "23456");
		opens(MainActivity.class, click(set, R.id.login_set_vehicle_information_btn));
		// Saving writes the mileage to the stub account, keeps its model, and caches the mileage
		// locally.
		assertEquals("23456", account.settings.get("currTotalMileage"));
		assertEquals("1211", account.settings.get("carModelId"));
		assertEquals("23456", IautoSharedPreferencesBuilder.getInstance().getMileage(app()));
	}
}
