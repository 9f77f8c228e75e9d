package com.ym.ecpark.obd.tryactivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.shuyu.obd.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** 试用首页的测试起点：欢迎页 → 注册页 → “暂不注册”体验入口 → 试用首页 */
public class TryStart {

	public static ActivityController<MainActivity> home() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity register = open(welcome, RegisterActivity.class).get();
		register.findViewById(R.id.login_register_has_not_account_btn).performClick();
		return open(register, MainActivity.class);
	}

	/** 第 page 页的宫格 */
	public static GridView grid(MainActivity home, int page) {
		ViewGroup pages = (ViewGroup) home.findViewById(R.id.main_scroll_layout);
		return (GridView) ((ViewGroup) pages.getChildAt(page)).getChildAt(0);
	}

	/** 点击第 page 页第 position 项，返回该项的视图 */
	public static View click(MainActivity home, int page, int position) {
		Configure.currentPage = page;
		GridView grid = grid(home, page);
		View item = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(item, position, position);
		return item;
	}

	/** 等待 from 打开 type 页面，并以其 Intent 建立该页面 */
	public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent i = shadowOf(from).getNextStartedActivity();
			while (i != null && !type.getName().equals(i.getComponent().getClassName())) {
				i = shadowOf(from).getNextStartedActivity();
			}
			next[0] = i;
			return i != null;
		});
		assertNotNull(next[0]);
		return Robolectric.buildActivity(type, next[0]).setup();
	}

	/** 让后台线程运行、主线程处理消息，直到 done 成立（最多 10 秒） */
	public static void waitFor(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("等待超时");
	}
}
