/*
 * Drives WelcomeActivity's routing decision and its first-start side effects against stub account
 * 8. route stores a user type with optional local model and mileage, then returns the class name
 * of the intent that welcome() yields, and the test compares it with the expected destination. The
 * second test follows two starts in a row. The first start writes an operation log file and sends
 * one shortcut install broadcast, and the next start uploads the log to the stub server's log
 * records and removes it from the file.
 */
package com.ym.ecpark.obd.activity;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.ym.ecpark.api.core.utils.SystemCst;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.login.SetVehicleInformationActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;
import com.ym.ecpark.obd.AppFlow;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Rule
	public AppFlow app = new AppFlow();

	/**
	 * The model name is fixed, so only type, model id and mileage vary, and each assertion
	 * isolates how those three stored values pick the next screen.
	 */
	private String route(String type, String modelId, String mileage) throws Exception {
		store(type, state().byUserId("8"), modelId, "速腾", mileage);
		return welcome().getComponent().getClassName();
	}

	@Test
	public void routesByStoredUserType() throws Exception {
		// Worked cases: type 3 goes to the try-out home and type 2 to the main home without
		// vehicle data. Type 1 reaches the main home with model 1111 and mileage 12000, but with
		// mileage null it falls back to vehicle information setup.
		assertEquals(com.ym.ecpark.obd.tryactivity.MainActivity.class.getName(), route("3", null, null));
		assertEquals(MainActivity.class.getName(), route("2", null, null));
		assertEquals(MainActivity.class.getName(), route("1", "1111", "12000"));
		assertEquals(SetVehicleInformationActivity.class.getName(), route("1", "1111", null));
		store("1", state().byUserId("8"), "1111", "速腾", "12000");
		// Service status "0" with the current timestamp diverts an otherwise complete type-1 user
		// to ObdExtendActivity.
		UserSharedPreferencesBuilder.getInstance().setServiceStatus(app(), "0", System.currentTimeMillis());
		assertEquals(ObdExtendActivity.class.getName(), welcome().getComponent().getClassName());
		// 本地没有车型：由 setting/get 决定，并存下后台的车型和里程
		assertEquals(MainActivity.class.getName(), route("1", null, null));
		assertEquals("1111", IautoSharedPreferencesBuilder.getInstance().getModelID(app()));
		assertEquals("12000", IautoSharedPreferencesBuilder.getInstance().getMileage(app()));
		// 后台只有车型：车辆信息页显示这个车型
		state().byUserId("8").settings.remove("currTotalMileage");
		store("1", state().byUserId("8"), null, null, null);
		assertEquals(MODEL, text(open(SetVehicleInformationActivity.class, welcome()), R.id.login_set_modles_tv));
	}

	@Test
	public void firstStartAsksShortcutOnceAndNextStartUploadsLog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file name is fixed, and deleting it first means the test only sees lines written by
		// this start.
		File log = new File(SystemCst.SD_CARD_TEMP_DIR + "OPERATELOG.text");
		log.delete();
		Account user = state().byUserId("8");
		store("1", user, "1111", "速腾", "12000");
		welcome();
		// Both codes must be present in the log before the shortcut count is checked.
		until(() -> read(log).contains("JT001") && read(log).contains("JT002"));
		assertEquals(1, shortcuts());

		List<JSONObject> logs = state().records("log");
		// Second start: the log written earlier should be uploaded with its content prefixed by
		// the user's mobile number and ",6,", and then dropped from the local file.
		welcome();
		until(() -> uploaded(logs, "JT001") != null);
		assertTrue(uploaded(logs, "JT001").getString("logContent").startsWith(user.mobileNo + ",6,"));
		until(() -> !read(log).contains("JT001"));
		// The count is still one, so the shortcut request is not repeated on the second start.
		assertEquals(1, shortcuts());
	}

	/**
	 * Counts only launcher INSTALL_SHORTCUT broadcasts that carry a target intent, and ignores any
	 * without EXTRA_SHORTCUT_INTENT.
	 */
	private static long shortcuts() {
		return shadowOf(app()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())
						&& i.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT) != null)
				.count();
	}

	private static JSONObject uploaded(List<JSONObject> logs, String code) {
		// Scans a toArray copy, so records appended while scanning do not disturb the loop. It
		// returns the first record whose logContent contains code, or null if none does.
		for (Object o : logs.toArray()) {
			if (((JSONObject) o).optString("logContent").contains(code)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static String read(File f) {
		try {
			// A missing file reads as empty, so until conditions stay false instead of throwing.
			// The bytes are decoded as GBK.
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), "GBK") : "";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
