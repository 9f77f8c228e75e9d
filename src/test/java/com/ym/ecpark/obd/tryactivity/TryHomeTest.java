package com.ym.ecpark.obd.tryactivity;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Date;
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

		clickHome(home, 0, 0);
		assertEquals(SafetyDetectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		clickHome(home, 1, 1);
		assertEquals(CarWashCouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		clickHome(home, 0, 4);
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("游客无法使用此功能", text(login.getWindow().getDecorView(), R.id.alert_dialog_msg_tv));
		login.findViewById(R.id.alert_dialog_left_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.city_text).performClick();
		Intent city = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CitySetActivity.class.getName(), city.getComponent().getClassName());
		shadowOf(home).receiveResult(city, 2, new Intent().putExtra("cityName", "广州").putExtra("cityNo", "101280101"));
		assertEquals("广州", text(home, R.id.city_text));

		// 两次返回键退出：ActivityManager.exit 一秒后调用 System.exit，测试中拦下，不让 JVM 退出
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		CountDownLatch exit = new CountDownLatch(1);
		SecurityManager before = System.getSecurityManager();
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
			System.setSecurityManager(before);
		}
	}

	@Test
	public void guardToggleThenReminderClosesAndHomeRefreshes() throws Exception {
		tryHome();
		// 再次启动时，欢迎页按存下的用户类型 "3" 直接进入试用首页
		ActivityController<MainActivity> controller = build(MainActivity.class, welcome()).setup();
		MainActivity home = controller.get();
		View item = clickHome(home, 1, 2);
		until(() -> IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(home));
		assertEquals(home.getString(R.string.alert_guard_open_mesg),
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_dialog_meg_tv));
		assertEquals(R.drawable.nav_close_theft,
				shadowOf(((ImageView) item.findViewById(R.id.iauto360_item_img)).getBackground()).getCreatedFromResId());

		// 防盗开启时再回到首页，打开防盗提醒页；在提醒页关闭防盗后回来，首页刷新图标
		controller.newIntent(new Intent(home, MainActivity.class));
		Intent remindIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(GuardRemindActivity.class.getName(), remindIntent.getComponent().getClassName());
		Activity remind = open(GuardRemindActivity.class, remindIntent);
		remind.findViewById(R.id.close_btn).performClick();
		assertTrue(remind.isFinishing());
		assertFalse(IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(home));
		boolean[] refreshed = { false };
		grid(home, 1).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshed[0] = true;
			}
		});
		shadowOf(home).receiveResult(remindIntent, Activity.RESULT_CANCELED, null);
		assertTrue(refreshed[0]);
	}

	@Test
	public void guardFailureShowsServerMessageAndKeepsState() throws Exception {
		MainActivity home = tryHome();
		UserSharedPreferencesBuilder.getInstance().setTerminalIds(home, "OBD000000000");
		clickHome(home, 1, 2);
		toast("未找到该终端的车辆信息");
		assertFalse(IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(home));
	}
}
