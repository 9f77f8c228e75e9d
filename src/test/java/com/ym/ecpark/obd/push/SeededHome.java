package com.ym.ecpark.obd.push;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.obd.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 测试用：像 LoginActivity 那样存下替身后台的用户 8，从欢迎页启动应用，并按页面自己的 intent 打开下一页。
 */
public class SeededHome {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 存用户 8（13800000008 / 123456，终端 OBD070CB3A5，资料齐全） */
	public static void storeUser() {
		Context c = app();
		SdCardDataUtil.setUserAccountInfo(c, "13800000008", "123456", "8");
		SdCardDataUtil.setUserType(c, "1");
		SdCardDataUtil.setTerminalId(c, "OBD070CB3A5");
		SdCardDataUtil.setOpenWashCouponStatus(c, "0");
		SdCardDataUtil.setMileage(c, "12000");
		SdCardDataUtil.setMileage(c, "速腾 2013款 1.6L 自动舒适型", "1111");
	}

	/** 启动欢迎页，返回它打开的下一页（已 setup） */
	public static Activity start() throws Exception {
		storeUser();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		return open(welcome);
	}

	/** 打开 from 启动的下一个本应用页面 */
	public static Activity open(Activity from) throws Exception {
		Intent next = waitNext(from);
		assertNotNull("没有打开下一个页面", next);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** 等 from（null 为任何地方）启动本应用的下一个页面 */
	public static Intent waitNext(Activity from) throws Exception {
		return waitNext(from, 10000);
	}

	public static Intent waitNext(Activity from, long millis) throws Exception {
		for (long i = 0; i < millis / 150; i++) {
			idle();
			Intent next = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
					: shadowOf(from).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getClassName().startsWith("com.ym.ecpark")) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** 丢掉已启动的页面记录 */
	public static void drain() throws Exception {
		idle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** 让后台线程跑一会儿，再执行主线程上排着的事 */
	public static void idle() throws Exception {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
