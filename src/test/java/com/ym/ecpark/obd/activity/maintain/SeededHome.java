package com.ym.ecpark.obd.activity.maintain;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.widget.ScrollLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * 保养和节油专家测试共用：替身里的用户 8 按 LoginActivity 的存法存好，从欢迎页进首页，点首页第一页的功能格。
 */
public final class SeededHome {

	/** 按 LoginActivity 的存法存好替身里的用户 8 */
	public static Context storeUser() {
		calm();
		Context c = RuntimeEnvironment.getApplication();
		SdCardDataUtil.setUserAccountInfo(c, "13800000008", "123456", "8");
		SdCardDataUtil.setUserType(c, "1");
		SdCardDataUtil.setTerminalId(c, "OBD070CB3A5");
		SdCardDataUtil.setMileage(c, "12000");
		SdCardDataUtil.setMileage(c, "速腾 2013款 1.6L 自动舒适型", "1111");
		return c;
	}

	/** 从欢迎页进入首页，点第一页第 position 格，返回首页打开的页面 */
	public static Intent openFromHome(int position) throws Exception {
		Context c = storeUser();
		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		Intent home = next(welcome.get());
		welcome.pause().stop().destroy();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
		MainActivity main = controller.get();
		ScrollLayout pages = (ScrollLayout) main.findViewById(com.ym.ecpark.shuyu.obd.R.id.main_scroll_layout);
		AdapterView<?> grid = (AdapterView<?>) ((LinearLayout) pages.getChildAt(0)).getChildAt(0);
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
		Intent opened = next(main);
		// 首页留在后面会被下一个测试的消息碰到（它的视图挂在静态字段上），用完就关掉
		controller.pause().stop().destroy();
		return opened;
	}

	/** 从首页进入保养顾问，等数据显示后点 buttonId，返回打开的页面 */
	public static Intent fromMaintainLast(int buttonId) throws Exception {
		final MaintainLastActivity last = Robolectric.buildActivity(MaintainLastActivity.class, openFromHome(3)).setup().get();
		until(() -> ((android.widget.TextView) last.findViewById(com.ym.ecpark.shuyu.obd.R.id.maintain_head_miles)).length() > 0);
		last.findViewById(buttonId).performClick();
		return next(last);
	}

	/** 加载框的无限旋转动画会让 Robolectric 一帧接一帧地跑下去：测试里画帧只随 until 拨动的时钟走 */
	public static void calm() {
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * 等 activity 打开的下一个本应用页面。打开页面不经主线程消息，这里只等不转主线程：
	 * 欢迎页在自己的线程里打开下一页并 finish，与主线程同时跑会打乱 Robolectric 的画帧。
	 */
	public static Intent next(Activity activity) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			Intent i = shadowOf(activity).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().startsWith("com.ym.ecpark")) {
				Thread.sleep(100);
				return i;
			}
		}
		throw new AssertionError(activity.getClass().getSimpleName() + " 没有打开下一个页面");
	}

	/** 让后台线程跑，主线程处理消息，直到条件成立（最多 10 秒） */
	public static void until(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertNotNull("超时", null);
	}
}
