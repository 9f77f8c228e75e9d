package com.ym.ecpark.obd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.widget.DragGrid;
import com.ym.ecpark.obd.widget.ScrollLayout;
import com.ym.ecpark.shuyu.obd.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** 主界面测试共用：替身里的驾驶宝用户（userId 8）从欢迎页进入主界面，等待异步结果，点宫格 */
class HomeSupport {

	/** 存入登录后的用户（类型 1，终端 OBD070CB3A5，车型和里程齐全），启动欢迎页，打开它转到的主界面 */
	static MainActivity startHome() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		UserSharedPreferencesBuilder.getInstance().setNameAndPasswd(c, "13800000008", "123456", "8");
		UserSharedPreferencesBuilder.getInstance().setUserType(c, "1", System.currentTimeMillis());
		UserSharedPreferencesBuilder.getInstance().setTerminalIds(c, "OBD070CB3A5");
		IautoSharedPreferencesBuilder.getInstance().setModel(c, "速腾 2013款 1.6L 自动舒适型", "1111");
		IautoSharedPreferencesBuilder.getInstance().setMileage(c, "12000");
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = nextStarted(welcome);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		await(() -> false, 500); // 让主界面启动时的请求先跑完
		return home;
	}

	/** 等到 activity 打开下一个页面（应用自己的页面或拨号等无组件的意图） */
	static Intent nextStarted(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		await(() -> {
			Intent i = shadowOf(activity).getNextStartedActivity();
			if (i != null && (i.getComponent() == null || i.getComponent().getClassName().startsWith("com.ym.ecpark"))) {
				next[0] = i;
			}
			return next[0] != null;
		}, 10000);
		assertNotNull("没有打开下一个页面", next[0]);
		return next[0];
	}

	/** 反复让后台线程运行并处理主线程消息，直到条件成立或超时 */
	static void await(BooleanSupplier done, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	/** 第 page 页的宫格 */
	static DragGrid grid(MainActivity home, int page) {
		ScrollLayout pages = (ScrollLayout) home.findViewById(R.id.main_scroll_layout);
		return (DragGrid) ((ViewGroup) pages.getChildAt(page)).getChildAt(0);
	}

	/** 翻到第 page 页并点其中的第 position 项 */
	static void click(MainActivity home, int page, int position) {
		((ScrollLayout) home.findViewById(R.id.main_scroll_layout)).snapToScreen(page);
		DragGrid grid = grid(home, page);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}
}
