package com.ym.ecpark.obd.activity.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

	/** 保养提醒：显示提醒，查看详情经欢迎页把保养状态和里程带到首页 */
	@Test
	public void remindShownAndDetailGoesHomeWithState() throws Exception {
		SeededHome.storeUser();
		Intent remind = new Intent(RuntimeEnvironment.getApplication(), RemindActivity.class);
		remind.putExtra("remindMessage", "您的爱车已行驶12000公里，请及时保养。");
		remind.putExtra("status", "2");
		remind.putExtra("mileage", "12000");
		RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, remind).setup().get();
		assertEquals("您的爱车已行驶12000公里，请及时保养。", ((TextView) activity.findViewById(R.id.remindTv)).getText().toString());

		activity.findViewById(R.id.detailBtn).performClick();
		Intent welcome = SeededHome.next(activity);
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		Intent home = SeededHome.next(Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get());
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("isRemind", false));
		assertEquals("2", home.getStringExtra("status"));
		assertEquals("12000", home.getStringExtra("mileage"));
	}
}
