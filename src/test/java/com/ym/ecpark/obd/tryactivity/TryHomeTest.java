/*
 * Robolectric tests of the visitor home screen, driven through the AppFlow rule's statically
 * imported helpers. The first test walks the screen in order: weather and city after a location
 * fix, the guest guide, the two entry grids, an entry blocked for visitors, a city change by
 * activity result and the two-press back exit. The second checks that the guard entry only offers
 * login. Each started-activity assertion takes the next queued intent from the activity's shadow,
 * so it must directly follow the click that caused it.
 */
package com.ym.ecpark.obd.tryactivity;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.activity.safetydetect.SafetyDetectActivity;
import com.ym.ecpark.obd.tryactivity.carwash.CarWashCouponActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TryHomeTest {
	@Rule
	public AppFlow app = new AppFlow();

	@Test
	public void tryHomeShowsEntriesDateCityAndLeavesOnTwoBacks() throws Exception {
		locate("上海市");
		MainActivity home = tryHome();
		until(() -> "小雨".equals(text(home, R.id.weather_conditions_text)));
		assertEquals("上海", text(home, R.id.city_text));
		assertEquals("深圳", state().byUserId("8").settings.get("currCityName")); // 替身里原来的城市
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(text(guide.getWindow().getDecorView(), R.id.alert_dialog_isobd_title_tv).startsWith("您当前是游客身份"));
		guide.findViewById(R.id.alert_dialog_isobd_left_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		assertEquals(DateUtils.getFormatDate(new Date(), 1), text(home, R.id.date_text));
		assertEquals("2", text(home, R.id.iauto360_page_count_tv));
		assertEquals(6, grid(home, 0).getAdapter().getCount());
		assertEquals("洗车券", grid(home, 1).getAdapter().getItem(1));

		// clickHome takes the same page and position as grid: page 1 position 1 is the car-wash
		// coupon entry checked above, and page 0 position 0 opens the safety check.
		clickHome(home, 0, 0);
		assertEquals(SafetyDetectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		clickHome(home, 1, 1);
		assertEquals(CarWashCouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Page 0 position 4 is closed to visitors, so a dialog is shown instead of a new activity,
		// and its left button leads to login.
		clickHome(home, 0, 4);
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("游客无法使用此功能", text(login.getWindow().getDecorView(), R.id.alert_dialog_msg_tv));
		login.findViewById(R.id.alert_dialog_left_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.city_text).performClick();
		// The city screen is started for a result; receiveResult hands back result code 2 with the
		// new name and number, and the label changes at once.
		Intent city = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CitySetActivity.class.getName(), city.getComponent().getClassName());
		shadowOf(home).receiveResult(city, 2, new Intent().putExtra("cityName", "广州").putExtra("cityNo", "101280101"));
		assertEquals("广州", text(home, R.id.city_text));

		// 两次返回键退出：ActivityManager.exit 一秒后调用 System.exit，测试中拦下，不让 JVM 退出
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// Counted down when System.exit reaches checkExit, so the test can see the exit attempt
		// made by the delayed call.
		CountDownLatch exit = new CountDownLatch(1);
		SecurityManager before = System.getSecurityManager();
		// Every other permission check passes, so only exiting is refused while this manager is
		// installed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit.countDown();
				throw new SecurityException("测试中不退出");
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(home.isFinishing());
			assertTrue(exit.await(5, TimeUnit.SECONDS));
		} finally {
			// Restored even when an assertion fails, so later tests run under the previous
			// manager.
			System.setSecurityManager(before);
		}
	}

	/** 远程防盗对游客不开放：弹出登录提示，替身上演示盒子的防盗状态不变 */
	@Test
	public void guardEntryShowsVisitorDialog() throws Exception {
		MainActivity home = tryHome();
		clickHome(home, 1, 2);
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("游客无法使用此功能", text(login.getWindow().getDecorView(), R.id.alert_dialog_msg_tv));
		login.findViewById(R.id.alert_dialog_left_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(home));
		assertFalse(state().bucket("alarmStatus", ConcurrentHashMap::new).containsKey("OBD070CB3A5"));
	}
}
