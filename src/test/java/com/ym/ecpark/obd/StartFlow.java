package com.ym.ecpark.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.stub.server.Account;
import com.ym.ecpark.stub.server.StubServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** 测试用：从欢迎页开始，按页面自己的 intent 走注册、登录和设置车型 */
public class StartFlow {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 替身后台上的新用户（已激活驾驶宝，未设车型），密码 abc123 */
	public static Account newUser(String mobile, String terminalId) throws Exception {
		Account a = StubServerRule.server().state().newAccount(mobile, "abc123");
		a.userStatus = "1";
		a.terminalId = terminalId;
		return a;
	}

	/** 像登录页那样存下用户，modelId/mileage 为 null 时不存 */
	public static void store(String type, Account a, String modelId, String modelName, String mileage) {
		app().getSharedPreferences("user", 0).edit().clear().commit();
		app().getSharedPreferences("iauto", 0).edit().clear().commit();
		EcparkApplication.setBrandId(null);
		EcparkApplication.setCarBrand(null);
		SdCardDataUtil.setUserAccountInfo(app(), a.mobileNo, a.password, a.userId);
		SdCardDataUtil.setTerminalId(app(), a.terminalId);
		UserSharedPreferencesBuilder.getInstance().setUserType(app(), type, System.currentTimeMillis());
		if (modelId != null) {
			IautoSharedPreferencesBuilder.getInstance().setModel(app(), modelName, modelId);
		}
		if (mileage != null) {
			IautoSharedPreferencesBuilder.getInstance().setMileage(app(), mileage);
		}
	}

	/** 启动欢迎页，返回它打开的下一个页面 */
	public static Intent welcome() {
		return next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void opens(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	/** 等 activity 打开下一个页面（后台任务和欢迎页的 1.5 秒都在这里等） */
	public static Intent next(Activity activity) {
		Intent[] found = new Intent[1];
		until(() -> {
			Intent i = shadowOf(activity).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().startsWith("com.ym.ecpark")) {
				found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	public static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return next(activity);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Object view, int id) {
		View v = view instanceof Activity ? ((Activity) view).getWindow().getDecorView() : (View) view;
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 等列表有数据后点第 position 行，返回该行 */
	public static View pick(ListView list, int position) {
		until(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return row;
	}

	public static String toast() {
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	public static void until(BooleanSupplier done) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("等待超时");
	}
}
