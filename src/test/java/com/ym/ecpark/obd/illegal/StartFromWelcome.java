package com.ym.ecpark.obd.illegal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * 违章提醒、安全检测测试共用：按登录/体验入口的方式存下替身认识的用户，从欢迎页进首页，点首页宫格。
 */
public final class StartFromWelcome {

	/** 同 LoginActivity 登录成功后存下的数据；userType 为 "2" 时是未绑定驾驶宝的用户 */
	public static void storeUser(String mobile, String password, String userId, String userType, String terminalId) {
		Context c = RuntimeEnvironment.getApplication();
		SdCardDataUtil.setUserAccountInfo(c, mobile, password, userId);
		SdCardDataUtil.setUserType(c, userType);
		SdCardDataUtil.setTerminalId(c, terminalId);
		if ("1".equals(userType)) {
			SdCardDataUtil.setMileage(c, "12000");
			SdCardDataUtil.setMileage(c, "速腾 2013款 1.6L 自动舒适型", "1111");
		}
	}

	/** 种子用户 8 登录 */
	public static void storeSeededUser() {
		storeUser("13800000008", "123456", "8", "1", "OBD070CB3A5");
	}

	/** 同注册页“体验”按钮存下的体验用户 */
	public static void storeTryUser() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		UserSharedPreferencesBuilder.getInstance().setUserId(c, "8");
		UserSharedPreferencesBuilder.getInstance().setTerminalIds(c, "OBD070CB3A5");
		UserSharedPreferencesBuilder.getInstance().setUserType(c, "3", System.currentTimeMillis());
	}

	/** 启动欢迎页，打开它转到的页面 */
	public static <T extends Activity> T welcomeThen(Class<T> expected) {
		// 加载框的转动无限重复：不暂停画帧时 Robolectric 每帧自动走钟，idle() 永不结束
		ShadowChoreographer.setPaused(true);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		return open(welcome, expected);
	}

	/** 点首页第一屏的第 position 个宫格，打开它转到的页面 */
	public static <T extends Activity> T clickHome(Activity main, int position, Class<T> expected) {
		ViewGroup scroll = main.findViewById(R.id.main_scroll_layout);
		GridView grid = (GridView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
		grid.performItemClick(grid, position, position);
		return open(main, expected);
	}

	/** 打开 from 最近启动的页面（等待后台任务），应为 expected */
	public static <T extends Activity> T open(Activity from, Class<T> expected) {
		Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** 让后台线程和主线程跑（画帧已暂停，主线程按 50 毫秒走钟），直到 until 给出非 null（false 视为 null），最多 10 秒 */
	public static <T> T waitFor(Supplier<T> until) {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			T value = until.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertNotNull("等待超时", null);
		return null;
	}
}
