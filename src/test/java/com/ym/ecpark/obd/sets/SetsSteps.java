package com.ym.ecpark.obd.sets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.service.LoginService;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * 设置页测试的共用步骤：按登录页的方式存入用户，从欢迎页经首页的设置按钮进入设置页，之后跟随页面自己的跳转。
 */
class SetsSteps {

	/** 存入用户（登录页的存法），带车型和里程，欢迎页据此进入首页 */
	static void storeUser(String mobile, String password, String userId, String userType, String terminalId) {
		Context c = RuntimeEnvironment.getApplication();
		UserSharedPreferencesBuilder.getInstance().setNameAndPasswd(c, mobile, password, userId);
		UserSharedPreferencesBuilder.getInstance().setUserType(c, userType, System.currentTimeMillis());
		UserSharedPreferencesBuilder.getInstance().setTerminalIds(c, terminalId);
		IautoSharedPreferencesBuilder.getInstance().setModel(c, "速腾 2013款 1.6L 自动舒适型", "1111");
		IautoSharedPreferencesBuilder.getInstance().setMileage(c, "12000");
	}

	/** 在替身上注册一个没有智能盒的新用户（不填激活码），存入并返回其 userId */
	static String storeNewUser(String mobile) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		LoginService.getVcode(c, mobile);
		String vcode = StubServerRule.server().state().vcode(mobile);
		String userId = LoginService.setUserRegisterInfo(c, mobile, "abc123", "", vcode).getLoginUserInfo().getUserId();
		storeUser(mobile, "abc123", userId, "2", "");
		return userId;
	}

	/** 欢迎页 → 首页 → 首页的设置按钮打开的设置页 */
	static Activity toSets() throws Exception {
		Activity main = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		main.findViewById(R.id.iauto360_set_up_button).performClick();
		return next(main);
	}

	static void clickRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		idle();
	}

	static String rowText(Activity a, int listId, int position, int textId) {
		ListView list = (ListView) a.findViewById(listId);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 建起 activity 打开的下一个本应用页面 */
	static Activity next(Activity a) throws Exception {
		Intent next = waitStarted(a);
		assertNotNull(a.getClass().getSimpleName() + " 没有打开下一个页面", next);
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	/** 等后台任务回到主线程后 activity 打开的本应用页面，没有时为 null */
	static Intent waitStarted(Activity a) throws Exception {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("com.ym.ecpark")) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void waitToast(String text) throws Exception {
		assertTrue("没有提示: " + text + "，最后的提示: " + ShadowToast.getTextOfLatestToast(),
				waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	/** 边处理主线程消息边等，最多 10 秒 */
	static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep(50)) {
			idle();
			if (done.call()) {
				return true;
			}
		}
		return false;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
