package com.ym.ecpark.obd.sets;

import static com.ym.ecpark.obd.sets.SetsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ym.ecpark.api.core.utils.SystemCst;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.activity.login.SetVehicleInformationActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.activity.sets.FeedbackModelsActivity;
import com.ym.ecpark.obd.activity.sets.RemindActivity;
import com.ym.ecpark.obd.activity.sets.ReplaceOBDActivity;
import com.ym.ecpark.obd.activity.sets.SystemAboutActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;
import com.ym.ecpark.stub.server.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** 设置：菜单和升级、关于和提醒、账户和密码、反馈、智能盒绑定和换绑、车辆管理、体验用户的设置 */
@RunWith(RobolectricTestRunner.class)
public class SetsTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void menuChecksUpgradeAndDownloadsFromServer() throws Exception {
		storeUser("13800000008", "123456", "8", "1", "OBD070CB3A5");
		Activity sets = toSets();
		assertEquals("行车智能盒", rowText(sets, R.id.group1_list, 2, R.id.set_content_text));
		assertEquals("已绑定", rowText(sets, R.id.group1_list, 2, R.id.bindTv));
		int downloads = stub.server().state().records("download").size();
		File apk = new File(SystemCst.SD_CARD_TEMP_DIR + "com.ym.ecpark.apk");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		clickRow(sets, R.id.group2_list, 0);
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		for (int i = 0; i < 200 && apk.length() < 64 * 1024; i++) {
			Thread.sleep(50);
		}
		assertTrue("升级包没有下载到 " + apk, apk.length() >= 64 * 1024);
		assertEquals(downloads + 1, stub.server().state().records("download").size());
		// 替身的升级包不是签名的安装包：删除并提示
		waitToast("升级包校验失败，请重新下载！");
		assertFalse(apk.exists());
	}

	@Test
	public void aboutAndRemind() throws Exception {
		storeUser("13800000008", "123456", "8", "1", "OBD070CB3A5");
		Activity sets = toSets();
		clickRow(sets, R.id.group2_list, 2);
		Activity about = next(sets);
		assertEquals(SystemAboutActivity.class, about.getClass());
		assertEquals("关于我们", text(about, R.id.titleTv));
		assertEquals("V2.2.1", text(about, R.id.versionNameTv));

		clickRow(sets, R.id.group1_list, 2);
		Activity box = next(sets);
		box.findViewById(R.id.checkTv).performClick();
		Activity remind = next(box);
		assertEquals(RemindActivity.class, remind.getClass());
		remind.findViewById(R.id.submitBtn).performClick();
		assertTrue(remind.isFinishing());
	}

	private Activity modifiPas(String mobile) throws Exception {
		Activity sets = toSets();
		clickRow(sets, R.id.group1_list, 0);
		Activity account = next(sets);
		assertEquals(mobile, text(account, R.id.accountTv));
		account.findViewById(R.id.modifiBtn).performClick();
		return next(account);
	}

	@Test
	public void changePassword() throws Exception {
		storeNewUser("13915150001");
		Activity pas = modifiPas("13915150001");
		type(pas, R.id.old_password_edit, "abc123");
		type(pas, R.id.new_password_edit, "abc456");
		type(pas, R.id.renew_password_edit, "abc456");
		pas.findViewById(R.id.submitBtn).performClick();
		Intent next = waitStarted(pas);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("abc456", stub.server().state().byMobile("13915150001").password);
	}

	@Test
	public void wrongOldPasswordShowsServerMessage() throws Exception {
		String userId = storeNewUser("13915150002");
		// 本机存的密码与后台不一致（如在别处改过）：本机校验通过，后台拒绝
		UserSharedPreferencesBuilder.getInstance().setNameAndPasswd(RuntimeEnvironment.getApplication(), "13915150002", "abc999", userId);
		Activity pas = modifiPas("13915150002");
		type(pas, R.id.old_password_edit, "abc999");
		type(pas, R.id.new_password_edit, "abc456");
		type(pas, R.id.renew_password_edit, "abc456");
		pas.findViewById(R.id.submitBtn).performClick();
		waitToast("原密码错误");
		assertEquals("abc123", stub.server().state().byMobile("13915150002").password);
	}

	@Test
	public void feedback() throws Exception {
		storeUser("13800000008", "123456", "8", "1", "OBD070CB3A5");
		List<JSONObject> saved = stub.server().state().records("feedback");
		int count = saved.size();
		Activity sets = toSets();
		clickRow(sets, R.id.group2_list, 1);
		Activity problem = next(sets);
		type(problem, R.id.content_edit, "abc");
		problem.findViewById(R.id.submitBtn).performClick();
		waitToast("反馈内容过于简短");
		assertEquals(count, saved.size());

		type(problem, R.id.content_edit, "车况页面打不开");
		problem.findViewById(R.id.submitBtn).performClick();
		waitToast("提交成功！");
		assertTrue(problem.isFinishing());
		JSONObject last = saved.get(saved.size() - 1);
		assertEquals("车况页面打不开", last.getString("content"));
		assertEquals("8", last.getString("userId"));

		// 车型反馈：没有页面打开它，直接建起
		Activity models = Robolectric.buildActivity(FeedbackModelsActivity.class).setup().get();
		type(models, R.id.sets_feedback_models_brands_and_models_et, "大众 速腾");
		type(models, R.id.sets_feedback_models_displacement_et, "1.6L");
		models.findViewById(R.id.sets_feedback_models_transmission_tv).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		choose.getListView().performItemClick(null, 1, 1);
		models.findViewById(R.id.sets_feedback_models_submit_btn).performClick();
		waitToast("提交成功，感谢您的反馈！");
		assertEquals("大众 速腾/1.6L/自动", saved.get(saved.size() - 1).getString("content"));
	}

	@Test
	public void bindThenReplaceBox() throws Exception {
		storeNewUser("13915150003");
		Account account = stub.server().state().byMobile("13915150003");
		Activity sets = toSets();
		clickRow(sets, R.id.group1_list, 2);
		Activity box = next(sets);
		assertEquals(View.VISIBLE, box.findViewById(R.id.bind_layout).getVisibility());
		type(box, R.id.activateEt2, "8159999");
		box.findViewById(R.id.bindBtn).performClick();
		waitToast("激活码错误");
		type(box, R.id.activateEt2, "8150001");
		box.findViewById(R.id.bindBtn).performClick();
		assertEquals(SetVehicleInformationActivity.class.getName(), waitStarted(box).getComponent().getClassName());
		assertEquals("OBD0F15B001", account.terminalId);

		// 换绑：已绑定时显示换绑，校验密码和新盒子的激活码，再凭短信验证码提交
		clickRow(sets, R.id.group1_list, 2);
		box = next(sets);
		assertEquals(View.VISIBLE, box.findViewById(R.id.rebind_layout).getVisibility());
		type(box, R.id.passwordEt, "abc123");
		type(box, R.id.activateEt, "8150002");
		box.findViewById(R.id.reBindBtn).performClick();
		Activity replace = next(box);
		assertEquals(ReplaceOBDActivity.class, replace.getClass());
		assertEquals("13915150003", text(replace, R.id.login_activat_get_mobilno));
		replace.findViewById(R.id.login_activate_sms_vc_btn).performClick();
		assertTrue(waitFor(() -> stub.server().state().vcode("13915150003") != null));
		type(replace, R.id.login_activate_sms_vc_et, stub.server().state().vcode("13915150003"));
		replace.findViewById(R.id.login_activat_btn).performClick();
		assertEquals(MainActivity.class.getName(), waitStarted(replace).getComponent().getClassName());
		assertEquals("OBD0F15B002", account.terminalId);
		assertEquals("OBD0F15B002", UserSharedPreferencesBuilder.getInstance().getTerminalIds(RuntimeEnvironment.getApplication())[0]);
	}

	@Test
	public void carManagerShowsAndSavesSettings() throws Exception {
		String userId = storeNewUser("13915150004");
		Context c = RuntimeEnvironment.getApplication();
		String terminalId = SetUpService.bindDriverBox(c, "8150003").getTerminalId();
		storeUser("13915150004", "abc123", userId, "1", terminalId);
		assertTrue(SetUpService.setCarModelInfo(c, "1121", "迈腾 2013款 1.8TSI 豪华型"));

		Activity sets = toSets();
		clickRow(sets, R.id.group1_list, 1);
		Activity car = next(sets);
		assertEquals(CarManagerActivity.class, car.getClass());
		assertTrue(waitFor(() -> "迈腾 2013款 1.8TSI 豪华型".equals(text(car, R.id.carBrandNameTv))));

		type(car, R.id.plateNoEt, "粤12");
		car.findViewById(R.id.otherBtn).performClick();
		waitToast("车牌号格式不正确，请重新输入！");

		type(car, R.id.plateNoEt, "粤b54321");
		type(car, R.id.enginesNumEt, "E654321");
		type(car, R.id.mileageEt, "3000");
		car.findViewById(R.id.carTypeNameTv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("大型汽车", text(car, R.id.carTypeNameTv));
		car.findViewById(R.id.otherBtn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.alert_dialog_left_btn).performClick();
		waitToast("保存成功");
		Account account = stub.server().state().byMobile("13915150004");
		assertEquals("粤B54321", account.settings.get("plateNumber"));
		assertEquals("01", account.settings.get("plateType"));
		assertEquals("E654321", account.settings.get("plateEnginno"));
		assertEquals("1121", account.settings.get("carModelId"));
	}

	@Test
	public void tryOutSettings() throws Exception {
		Activity register = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		register.findViewById(R.id.login_register_has_not_account_btn).performClick();
		Activity main = next(register);
		main.findViewById(R.id.iauto360_set_up_button).performClick();
		Activity sets = next(main);
		assertEquals(com.ym.ecpark.obd.tryactivity.sets.SetSActivity.class, sets.getClass());
		assertEquals("已绑定", rowText(sets, R.id.group1_list, 2, R.id.bindTv));

		clickRow(sets, R.id.group1_list, 1);
		waitToast("游客无法使用车辆管理，请先注册！");
		int feedbacks = stub.server().state().records("feedback").size();

		clickRow(sets, R.id.group1_list, 0);
		Activity account = next(sets);
		assertEquals("游客体验账号", text(account, R.id.accountTv));
		account.findViewById(R.id.modifiBtn).performClick();
		waitToast("游客无法修改密码，请先注册！");

		clickRow(sets, R.id.group2_list, 1);
		Activity problem = next(sets);
		problem.findViewById(R.id.submitBtn).performClick();
		waitToast("虚拟账号不能反馈问题！");
		assertEquals(feedbacks, stub.server().state().records("feedback").size());
	}
}
