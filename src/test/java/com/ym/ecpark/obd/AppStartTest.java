package com.ym.ecpark.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 应用启动：从清单的启动项打开欢迎页，没有存储的用户时进入注册页。
 * README 的启动命令运行的就是它（mvn -B test -Dtest=AppStartTest），后台指向本机的替身服务器，并打印落到的页面。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void launcherOpensWelcomeThenRegister() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(launch);
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(EcparkApplication.class, RuntimeEnvironment.getApplication().getClass());

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		System.out.println("启动页: " + welcome.getClass().getName());
		Intent next = null;
		for (long end = SystemClock.uptimeMillis() + 10000; next == null && SystemClock.uptimeMillis() < end; ) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(welcome).getNextStartedActivity();
			if (next != null && !next.getComponent().getClassName().startsWith("com.ym.ecpark")) {
				next = null;
			}
		}
		assertNotNull("欢迎页没有打开下一个页面", next);
		System.out.println("落到的页面: " + next.getComponent().getClassName());
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		assertNotNull(register.getWindow().getDecorView().findViewById(android.R.id.content));
	}
}
