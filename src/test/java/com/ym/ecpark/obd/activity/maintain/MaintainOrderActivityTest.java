package com.ym.ecpark.obd.activity.maintain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ym.ecpark.model.WheelView;
import com.ym.ecpark.obd.tryactivity.DatePickActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaintainOrderActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** 预约保养：显示用户的4S店，日期页默认今天并交回，预约存到服务端 */
	@Test
	public void pickDateAndBook() throws Exception {
		final MaintainOrderActivity order = Robolectric.buildActivity(MaintainOrderActivity.class,
				SeededHome.fromMaintainLast(R.id.maintain_btn_order)).setup().get();
		final TextView shop = (TextView) order.findViewById(R.id.maintain_order_shop);
		SeededHome.until(() -> shop.length() > 0);
		assertEquals("深圳南山一汽-大众4S店", shop.getText().toString());
		assertEquals("深圳市南山区科技园路88号", ((TextView) order.findViewById(R.id.maintain_order_addr)).getText().toString());

		EditText time = (EditText) order.findViewById(R.id.maintain_order_time_et);
		time.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent pick = SeededHome.next(order);
		assertEquals(DatePickActivity.class.getName(), pick.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(DatePickActivity.class, pick).setup().get();
		WheelView year = (WheelView) picker.findViewById(R.id.year);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today.substring(0, 4), year.getAdapter().getItem(year.getCurrentItem()));
		picker.findViewById(R.id.commit).performClick();
		assertEquals(1, shadowOf(picker).getResultCode());
		shadowOf(order).receiveResult(pick, 1, shadowOf(picker).getResultIntent());
		assertEquals(today, time.getText().toString());

		order.findViewById(R.id.maintain_order_sub).performClick();
		SeededHome.until(() -> order.isFinishing());
		assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
		List<JSONObject> booked = StubServerRule.server().state().records("reservation");
		JSONObject last = booked.get(booked.size() - 1);
		assertEquals(today + " 00:00:00", last.getString("reservationTime"));
		assertEquals("401", last.getString("shop4sId"));
	}

	/** 没选日期不预约 */
	@Test
	public void noDateRefused() throws Exception {
		SeededHome.storeUser();
		MaintainOrderActivity order = Robolectric.buildActivity(MaintainOrderActivity.class, new Intent()).setup().get();
		int before = StubServerRule.server().state().records("reservation").size();
		order.findViewById(R.id.maintain_order_sub).performClick();
		assertEquals("请选择保养时间！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, StubServerRule.server().state().records("reservation").size());
	}
}
