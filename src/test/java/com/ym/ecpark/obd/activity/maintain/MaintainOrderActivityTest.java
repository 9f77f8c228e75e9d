/*
 * Tests booking maintenance from the advisor screen. The shop name and address load from stub
 * data, and a touch on the time field starts DatePickActivity. The picker's result is delivered
 * back by hand with receiveResult because the test drives both activities. Booking writes a
 * reservation record whose time is the picked date at midnight, and without a date no record is
 * added.
 */
package com.ym.ecpark.obd.activity.maintain;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ym.ecpark.model.WheelView;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.tryactivity.DatePickActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaintainOrderActivityTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 预约保养：显示用户的4S店，日期页默认今天并交回，预约存到服务端 */
	@Test
	public void pickDateAndBook() throws Exception {
		MaintainOrderActivity order = open(MaintainOrderActivity.class, click(MaintainLastActivityTest.maintainLast(), R.id.maintain_btn_order));
		// Waits for the shop text so the assertions see loaded data.
		until(() -> text(order, R.id.maintain_order_shop).length() > 0);
		assertEquals("深圳南山一汽-大众4S店", text(order, R.id.maintain_order_shop));
		assertEquals("深圳市南山区科技园路88号", text(order, R.id.maintain_order_addr));

		EditText time = (EditText) order.findViewById(R.id.maintain_order_time_et);
		// The picker is started from a touch event on the field, so an ACTION_DOWN at (1,1) is
		// dispatched instead of a click.
		time.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent pick = next(order);
		Activity picker = open(DatePickActivity.class, pick);
		WheelView year = (WheelView) picker.findViewById(R.id.year);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The year wheel defaults to the current year, which is the first four characters of
		// today's yyyy-MM-dd string.
		assertEquals(today.substring(0, 4), year.getAdapter().getItem(year.getCurrentItem()));
		picker.findViewById(R.id.commit).performClick();
		// Commit returns result code 1, and the same code is handed back to the order screen.
		assertEquals(1, shadowOf(picker).getResultCode());
		shadowOf(order).receiveResult(pick, 1, shadowOf(picker).getResultIntent());
		assertEquals(today, time.getText().toString());

		order.findViewById(R.id.maintain_order_sub).performClick();
		until(() -> order.isFinishing());
		assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
		List<JSONObject> booked = state().records("reservation");
		JSONObject last = booked.get(booked.size() - 1);
		// The picked yyyy-MM-dd date is sent with " 00:00:00" appended, along with shop id 401
		// from user 8's data.
		assertEquals(today + " 00:00:00", last.getString("reservationTime"));
		assertEquals("401", last.getString("shop4sId"));
	}

	/** 没选日期不预约 */
	@Test
	public void noDateRefused() throws Exception {
		storeSeededUser();
		MaintainOrderActivity order = open(MaintainOrderActivity.class, null);
		int before = state().records("reservation").size();
		// The refusal toast is checked right after the click, with no wait.
		order.findViewById(R.id.maintain_order_sub).performClick();
		assertEquals("请选择保养时间！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, state().records("reservation").size());
	}
}
