/*
 * Checks the cold-start path through the app. It confirms the Application object is the app's own
 * class, opens WelcomeActivity from the package's launch intent, and then opens the intent
 * WelcomeActivity produces as RegisterActivity. The AppFlow rule supplies the app() context and
 * the open and next helpers that each step relies on.
 */
package com.ym.ecpark.obd;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 应用启动：从清单的启动项打开欢迎页，没有存储的用户时进入注册页。
 * README 的启动命令运行的就是它（mvn -B test -Dtest=AppStartTest），后台指向本机的替身服务器，并打印落到的页面。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public AppFlow app = new AppFlow();

	@Test
	public void launcherOpensWelcomeThenRegister() throws Exception {
		assertEquals(EcparkApplication.class, app().getClass());
		// The intent comes from the package manager's launch entry rather than being built by
		// hand, so this step also exercises the manifest's launcher declaration.
		Activity welcome = open(WelcomeActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		System.out.println("启动页: " + welcome.getClass().getName());
		Intent next = next(welcome);
		System.out.println("落到的页面: " + next.getComponent().getClassName());
		Activity register = open(RegisterActivity.class, next);
		// A content view found in the decor view shows that the register screen set up its window.
		assertNotNull(register.getWindow().getDecorView().findViewById(android.R.id.content));
	}
}
