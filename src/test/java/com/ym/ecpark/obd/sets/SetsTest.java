/*
 * Walks the settings screens from the home settings button and checks each result in the views and
 * in the server-side state. It covers the upgrade download and its failure, the about and remind
 * pages, password changes, feedback, box binding and replacement, car management and the trial
 * user's blocked actions. storeNewUser registers a fresh account through the login services and
 * stores it locally. Tests that change data therefore work on their own mobile number instead of
 * the seeded user. toSets, clickRow and rowText handle navigation into group1_list and group2_list
 * by row position.
 */
package com.ym.ecpark.obd.sets;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.api.core.utils.SystemCst;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.activity.login.SetVehicleInformationActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.activity.sets.FeedbackModelsActivity;
import com.ym.ecpark.obd.activity.sets.RemindActivity;
import com.ym.ecpark.obd.activity.sets.ReplaceOBDActivity;
import com.ym.ecpark.obd.activity.sets.SystemAboutActivity;
import com.ym.ecpark.service.LoginService;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** 设置：菜单和升级、关于和提醒、账户和密码、反馈、智能盒绑定和换绑、车辆管理、体验用户的设置 */
@RunWith(RobolectricTestRunner.class)
public class SetsTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 在替身上注册一个没有智能盒的新用户（不填激活码），像登录页那样存下 */
	private static Account storeNewUser(String mobile) throws Exception {
		LoginService.getVcode(app(), mobile);
		// The verification code is read back from the server state, so registration uses the code
		// issued for this mobile.
		LoginService.setUserRegisterInfo(app(), mobile, "abc123", "", state().vcode(mobile));
		Account account = state().byMobile(mobile);
		store("2", account, null, null, null);
		return account;
	}

	/** 欢迎页 → 首页 → 首页的设置按钮打开的设置页 */
	private static Activity toSets() throws Exception {
		// Opens home from the welcome intent, clicks its settings button, and opens the activity
		// that click started.
		return open(click(open(welcome()), R.id.iauto360_set_up_button));
	}

	private static void clickRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// A fresh row view built from the adapter is passed with its position, and idle() then
		// runs whatever the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		idle();
	}

	private static String rowText(Activity a, int listId, int position, int textId) {
		return AppFlow.rowText((ListView) a.findViewById(listId), position, textId);
	}

	@Test
	public void menuChecksUpgradeAndDownloadsFromServer() throws Exception {
		storeSeededUser();
		Activity sets = toSets();
		assertEquals("行车智能盒", rowText(sets, R.id.group1_list, 2, R.id.set_content_text));
		assertEquals("已绑定", rowText(sets, R.id.group1_list, 2, R.id.bindTv));
		// Counting download records before the click lets the later assertion prove that exactly
		// one download happened.
		int downloads = state().records("download").size();
		File apk = new File(SystemCst.SD_CARD_TEMP_DIR + "com.ym.ecpark.apk");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		clickRow(sets, R.id.group2_list, 0);
		// Waits for a new dialog object, the upgrade prompt, instead of reusing an earlier one.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Waits in real time, sleeping 50 ms up to 200 times (about 10 s), until at least 64 KiB
		// of the package is on disk.
		for (int i = 0; i < 200 && apk.length() < 64 * 1024; i++) {
			Thread.sleep(50);
		}
		assertTrue("升级包没有下载到 " + apk, apk.length() >= 64 * 1024);
		assertEquals(downloads + 1, state().records("download").size());
		// 替身的升级包不是签名的安装包：删除并提示
		toast("升级包校验失败，请重新下载！");
		// After the failure toast the package file must be gone, so the failed check deletes the
		// download.
		assertFalse(apk.exists());
	}

	/** 升级包下载失败后不再算作下载中，通知也撤掉 */
	@Test
	public void failedDownloadAllowsAnotherUpgrade() throws Exception {
		storeSeededUser();
		Activity sets = toSets();
		JSONObject upgrade = server().data().object("upgrade");
		String path = upgrade.getString("upgradePath");
		// Appending .missing points the upgrade at a path the server lacks so the download fails;
		// the finally block restores the shared server data.
		upgrade.put("upgradePath", path + ".missing");
		try {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			clickRow(sets, R.id.group2_list, 0);
			until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Twenty idle passes let the failed download finish its cleanup before the download
			// flag and notifications are checked.
			for (int i = 0; i < 20; i++) {
				idle();
			}
			assertFalse(EcparkApplication.isDownload);
			assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		} finally {
			upgrade.put("upgradePath", path);
		}
	}

	@Test
	public void aboutAndRemind() throws Exception {
		storeSeededUser();
		Activity sets = toSets();
		// Row 2 of group2 opens About, whose version text must read V2.2.1.
		clickRow(sets, R.id.group2_list, 2);
		Activity about = open(SystemAboutActivity.class, next(sets));
		assertEquals("关于我们", text(about, R.id.titleTv));
		assertEquals("V2.2.1", text(about, R.id.versionNameTv));

		clickRow(sets, R.id.group1_list, 2);
		// Row 2 of group1 opens the box page, and its checkTv leads on to the remind screen, which
		// closes on submit.
		Activity remind = open(RemindActivity.class, click(openNext(sets), R.id.checkTv));
		remind.findViewById(R.id.submitBtn).performClick();
		assertTrue(remind.isFinishing());
	}

	/**
	 * Opens the account page from row 0 of group1, checks it shows the mobile, and returns the
	 * password screen opened by its modify button.
	 */
	private Activity modifiPas(String mobile) throws Exception {
		Activity sets = toSets();
		clickRow(sets, R.id.group1_list, 0);
		Activity account = openNext(sets);
		assertEquals(mobile, text(account, R.id.accountTv));
		return open(click(account, R.id.modifiBtn));
	}

	@Test
	public void changePassword() throws Exception {
		storeNewUser("13915150001");
		Activity pas = modifiPas("13915150001");
		type(pas, R.id.old_password_edit, "abc123");
		type(pas, R.id.new_password_edit, "abc456");
		type(pas, R.id.renew_password_edit, "abc456");
		// A successful change leads to the login screen, and the server account now holds the new
		// password.
		opens(LoginActivity.class, click(pas, R.id.submitBtn));
		assertEquals("abc456", state().byMobile("13915150001").password);
	}

	@Test
	public void wrongOldPasswordShowsServerMessage() throws Exception {
		Account account = storeNewUser("13915150002");
		// 本机存的密码与后台不一致（如在别处改过）：本机校验通过，后台拒绝
		UserSharedPreferencesBuilder.getInstance().setNameAndPasswd(app(), "13915150002", "abc999", account.userId);
		Activity pas = modifiPas("13915150002");
		type(pas, R.id.old_password_edit, "abc999");
		type(pas, R.id.new_password_edit, "abc456");
		type(pas, R.id.renew_password_edit, "abc456");
		pas.findViewById(R.id.submitBtn).performClick();
		// The server's rejection text is shown as a toast, and the server password keeps its
		// registered value.
		toast("原密码错误");
		assertEquals("abc123", state().byMobile("13915150002").password);
	}

	@Test
	public void feedback() throws Exception {
		storeSeededUser();
		// The record list is read again after each submit, and an unchanged size shows the short
		// text never reached the server.
		List<JSONObject> saved = state().records("feedback");
		int count = saved.size();
		Activity sets = toSets();
		clickRow(sets, R.id.group2_list, 1);
		Activity problem = openNext(sets);
		type(problem, R.id.content_edit, "abc");
		problem.findViewById(R.id.submitBtn).performClick();
		toast("反馈内容过于简短");
		assertEquals(count, saved.size());

		type(problem, R.id.content_edit, "车况页面打不开");
		problem.findViewById(R.id.submitBtn).performClick();
		toast("提交成功！");
		assertTrue(problem.isFinishing());
		JSONObject last = saved.get(saved.size() - 1);
		assertEquals("车况页面打不开", last.getString("content"));
		// The feedback is tied to the seeded user, id 8.
		assertEquals("8", last.getString("userId"));

		// 车型反馈：没有页面打开它，直接建起
		Activity models = open(FeedbackModelsActivity.class, null);
		type(models, R.id.sets_feedback_models_brands_and_models_et, "大众 速腾");
		type(models, R.id.sets_feedback_models_displacement_et, "1.6L");
		models.findViewById(R.id.sets_feedback_models_transmission_tv).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the transmission choices is automatic; the saved content joins model,
		// displacement and transmission with slashes.
		choose.getListView().performItemClick(null, 1, 1);
		models.findViewById(R.id.sets_feedback_models_submit_btn).performClick();
		toast("提交成功，感谢您的反馈！");
		assertEquals("大众 速腾/1.6L/自动", saved.get(saved.size() - 1).getString("content"));
	}

	@Test
	public void bindThenReplaceBox() throws Exception {
		Account account = storeNewUser("13915150003");
		Activity sets = toSets();
		clickRow(sets, R.id.group1_list, 2);
		Activity box = openNext(sets);
		// A user without a box sees the bind layout.
		assertEquals(View.VISIBLE, box.findViewById(R.id.bind_layout).getVisibility());
		type(box, R.id.activateEt2, "8159999");
		box.findViewById(R.id.bindBtn).performClick();
		toast("激活码错误");
		// A valid code binds box OBD0F15B001 and leads on to the vehicle information screen.
		type(box, R.id.activateEt2, "8150001");
		opens(SetVehicleInformationActivity.class, click(box, R.id.bindBtn));
		assertEquals("OBD0F15B001", account.terminalId);

		// 换绑：已绑定时显示换绑，校验密码和新盒子的激活码，再凭短信验证码提交
		clickRow(sets, R.id.group1_list, 2);
		box = openNext(sets);
		// Once a box is bound, the same row shows the rebind layout.
		assertEquals(View.VISIBLE, box.findViewById(R.id.rebind_layout).getVisibility());
		type(box, R.id.passwordEt, "abc123");
		type(box, R.id.activateEt, "8150002");
		Activity replace = open(ReplaceOBDActivity.class, click(box, R.id.reBindBtn));
		assertEquals("13915150003", text(replace, R.id.login_activat_get_mobilno));
		replace.findViewById(R.id.login_activate_sms_vc_btn).performClick();
		until(() -> state().vcode("13915150003") != null);
		long sent = System.currentTimeMillis();
		// Reaching "177 秒" only after more than 2.5 s of wall time shows the countdown runs on
		// real time rather than jumping ahead.
		until(() -> text(replace, R.id.login_activate_sms_vc_btn).equals("177 秒"));
		assertTrue(System.currentTimeMillis() - sent > 2500);
		type(replace, R.id.login_activate_sms_vc_et, state().vcode("13915150003"));
		opens(MainActivity.class, click(replace, R.id.login_activat_btn));
		assertEquals("OBD0F15B002", account.terminalId);
		// The server account and the first locally stored terminal id both name the new box.
		assertEquals("OBD0F15B002", UserSharedPreferencesBuilder.getInstance().getTerminalIds(app())[0]);
	}

	@Test
	public void carManagerShowsAndSavesSettings() throws Exception {
		Account account = storeNewUser("13915150004");
		// The account gets a box and is stored again with model data, and a car model id is set on
		// the server before the car manager opens.
		SetUpService.bindDriverBox(app(), "8150003");
		store("1", account, "1111", MODEL, "12000");
		assertTrue(SetUpService.setCarModelInfo(app(), "1121", "迈腾 2013款 1.8TSI 豪华型"));

		Activity sets = toSets();
		clickRow(sets, R.id.group1_list, 1);
		Activity car = open(CarManagerActivity.class, next(sets));
		until(() -> "迈腾 2013款 1.8TSI 豪华型".equals(text(car, R.id.carBrandNameTv)));

		// "粤12" fails the plate format check, so nothing is saved.
		type(car, R.id.plateNoEt, "粤12");
		car.findViewById(R.id.otherBtn).performClick();
		toast("车牌号格式不正确，请重新输入！");

		// The lowercase letter is accepted and saved in upper case, as the later check for 粤B54321
		// shows.
		type(car, R.id.plateNoEt, "粤b54321");
		type(car, R.id.enginesNumEt, "E654321");
		type(car, R.id.mileageEt, "3000");
		car.findViewById(R.id.carTypeNameTv).performClick();
		// Item 1 of the type list is 大型汽车, which the server receives as plate type "01".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("大型汽车", text(car, R.id.carTypeNameTv));
		car.findViewById(R.id.otherBtn).performClick();
		// Saving asks for confirmation, and its left button confirms.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.alert_dialog_left_btn).performClick();
		toast("保存成功");
		assertEquals("粤B54321", account.settings.get("plateNumber"));
		assertEquals("01", account.settings.get("plateType"));
		assertEquals("E654321", account.settings.get("plateEnginno"));
		// Besides the server, the chosen plate type is also kept locally.
		assertEquals("大型汽车", SdCardDataUtil.getPlateType(app()));
		assertEquals("1121", account.settings.get("carModelId"));
	}

	@Test
	public void tryOutSettings() throws Exception {
		// The trial settings screen opens from the trial home, and its box row already reads
		// bound.
		Activity sets = open(com.ym.ecpark.obd.tryactivity.sets.SetSActivity.class, click(tryHome(), R.id.iauto360_set_up_button));
		assertEquals("已绑定", rowText(sets, R.id.group1_list, 2, R.id.bindTv));

		clickRow(sets, R.id.group1_list, 1);
		toast("游客无法使用车辆管理，请先注册！");
		// Counted before the feedback attempt, so the final check shows the trial submit stored
		// nothing.
		int feedbacks = state().records("feedback").size();

		clickRow(sets, R.id.group1_list, 0);
		Activity account = openNext(sets);
		assertEquals("游客体验账号", text(account, R.id.accountTv));
		account.findViewById(R.id.modifiBtn).performClick();
		toast("游客无法修改密码，请先注册！");

		clickRow(sets, R.id.group2_list, 1);
		Activity problem = openNext(sets);
		problem.findViewById(R.id.submitBtn).performClick();
		toast("虚拟账号不能反馈问题！");
		assertEquals(feedbacks, state().records("feedback").size());
	}
}
