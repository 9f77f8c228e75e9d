package com.ym.ecpark.obd.driverevaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverHomeActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.shuyu.obd.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** 驾驶评测测试共用：存入替身认识的用户、从欢迎页进入首页、等待异步请求。 */
class EvaluationTestSupport {

	/** 像登录页一样存入替身的用户 8（终端 OBD070CB3A5），驾驶状态已开通 */
	static Context seedUser() {
		Context c = RuntimeEnvironment.getApplication();
		SdCardDataUtil.setUserAccountInfo(c, "13800000008", "123456", "8");
		SdCardDataUtil.setUserType(c, "1");
		SdCardDataUtil.setTerminalId(c, "OBD070CB3A5");
		SdCardDataUtil.setMileage(c, "12000");
		SdCardDataUtil.setMileage(c, "速腾 2013款 1.6L 自动舒适型", "1111");
		IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(c, "1");
		return c;
	}

	/** 从欢迎页启动，返回它打开的首页 */
	static Intent startApp() {
		Context c = seedUser();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(c, WelcomeActivity.class)).setup().get();
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Robolectric 的 ActivityThread 没有 mSystemContext，包管理替身也不支持 getSdkSandboxPackageName，
	 * SDK 35 在开着 sandbox_activity_sdk_based_context 时 LocalActivityManager 启动子页面就会空指针；
	 * 真机上没有这个问题，测试里关掉这个开关。
	 */
	static void allowChildActivities() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** 一边执行主线程消息一边等，直到条件成立（最多 10 秒） */
	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("等待超时", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 活动组里的页面是各自的根视图，findViewById 不会进去：在 ViewPager 的各页里找 */
	static View inPages(ViewGroup pager, int id) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** 从首页进入驾驶评测（首页第一页第3个图标） */
	static DriverHomeActivity openHome() {
		Intent main = startApp();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Configure.currentPage = 0; // 静态字段，前面的测试可能翻过页
		ViewGroup page = (ViewGroup) ((ViewGroup) mainActivity.findViewById(R.id.main_scroll_layout)).getChildAt(0);
		((GridView) page.getChildAt(0)).performItemClick(null, 2, 2);
		Intent open = shadowOf(mainActivity).getNextStartedActivity();
		assertEquals(DriverHomeActivity.class.getName(), open.getComponent().getClassName());
		allowChildActivities();
		DriverHomeActivity home = Robolectric.buildActivity(DriverHomeActivity.class, open).setup().get();
		until(() -> text(home, R.id.driver_evaluating_medal_value_tv).equals("4"));
		return home;
	}

	/** 首页某一页里的文字，还没有时为 "" */
	static String text(DriverHomeActivity home, int id) {
		TextView tv = (TextView) inPages((ViewGroup) home.findViewById(R.id.driver_viewpage), id);
		return tv == null ? "" : tv.getText().toString();
	}

	/** 首页的页面（行车表现、驾驶成绩）所在的子页面，点击其中的视图 */
	static Intent clickInPage(DriverHomeActivity home, int id) {
		View v = inPages((ViewGroup) home.findViewById(R.id.driver_viewpage), id);
		v.performClick();
		Activity child = (Activity) v.getContext();
		return shadowOf(child).getNextStartedActivity();
	}
}
