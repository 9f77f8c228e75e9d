/*
 * Checks the double back press on the main screen: the first press only shows a toast, and the
 * second calls ActivityManager.exit. ShadowExit replaces that exit with a counter. The config
 * instruments the app's base package so that Robolectric applies the shadow to an app class.
 */
package com.ym.ecpark.obd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.base.ActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** 主界面连按两次返回退出应用；ActivityManager.exit 会结束进程，这里只记下它被调用 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeExitTest.ShadowExit.class, instrumentedPackages = "com.ym.ecpark.obd.base")
public class HomeExitTest {
	@Rule
	public AppFlow app = new AppFlow();

	@Implements(ActivityManager.class)
	public static class ShadowExit {
		/**
		 * Static so the test reads it without a shadow instance; it is reset after the home screen
		 * opens, so only the two presses are counted.
		 */
		static int exits;

		@Implementation
		protected void exit() {
			exits++;
		}
	}

	@Test
	public void secondBackPressExitsApp() throws Exception {
		MainActivity home = AppFlow.home();
		ShadowExit.exits = 0;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown returns true for both presses; after the first the counter is still 0, and
		// after the second it is 1.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShadowExit.exits);
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, ShadowExit.exits);
	}
}
