/*
 * Stores user 8 with model and mileage so that welcome reaches the main home. Each hop is then
 * checked by opening the intent the previous screen produced.
 */
package com.ym.ecpark.obd.activity.maintain;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 逾期保养的用户 8 进首页时弹出保养提醒（maintenance/remind/get），查看详情经欢迎页、首页打开保养顾问，同一提醒不再弹出；取消关闭提醒 */
	@Test
	public void remindOnceThenDetailOpensMaintain() throws Exception {
		store("1", state().byUserId("8"), "1111", MODEL, "12000");
		RemindActivity remind = open(RemindActivity.class, next(open(MainActivity.class, welcome())));
		assertEquals(REMIND, text(remind, R.id.remindTv));

		MainActivity home = open(MainActivity.class, next(open(WelcomeActivity.class, click(remind, R.id.detailBtn))));
		opens(MaintainLastActivity.class, next(home));
		// Ten idle passes give any repeated reminder a chance to start an activity before the test
		// asserts that none did.
		for (int i = 0; i < 10; i++) {
			idle();
		}
		// The check runs at application level, so a reminder started from any activity would be
		// caught.
		assertNull(shadowOf(app()).getNextStartedActivity());
		remind.findViewById(R.id.cancelBtn).performClick();
		assertTrue(remind.isFinishing());
	}
}
