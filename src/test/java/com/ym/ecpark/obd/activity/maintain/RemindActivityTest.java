package com.ym.ecpark.obd.activity.maintain;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

	/** 保养提醒：显示提醒，查看详情经欢迎页把保养状态和里程带到首页 */
	@Test
	public void remindShownAndDetailGoesHomeWithState() throws Exception {
		storeSeededUser();
		Intent remind = new Intent(app(), RemindActivity.class);
		remind.putExtra("remindMessage", "您的爱车已行驶12000公里，请及时保养。");
		remind.putExtra("status", "2");
		remind.putExtra("mileage", "12000");
		RemindActivity activity = open(RemindActivity.class, remind);
		assertEquals("您的爱车已行驶12000公里，请及时保养。", text(activity, R.id.remindTv));

		Intent home = next(open(WelcomeActivity.class, click(activity, R.id.detailBtn)));
		opens(MainActivity.class, home);
		assertTrue(home.getBooleanExtra("isRemind", false));
		assertEquals("2", home.getStringExtra("status"));
		assertEquals("12000", home.getStringExtra("mileage"));
	}
}
