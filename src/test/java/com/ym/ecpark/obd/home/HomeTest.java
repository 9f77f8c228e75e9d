package com.ym.ecpark.obd.home;

import static com.ym.ecpark.obd.home.HomeSupport.await;
import static com.ym.ecpark.obd.home.HomeSupport.click;
import static com.ym.ecpark.obd.home.HomeSupport.grid;
import static com.ym.ecpark.obd.home.HomeSupport.nextStarted;
import static com.ym.ecpark.obd.home.HomeSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.safetydetect.SafetyDetectActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.obd.widget.DragGrid;
import com.ym.ecpark.obd.widget.GridViewAdapter;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/** 宫格分两页（未开通洗车券时不列出），安全检测按驾驶宝激活状态（driverstatus/get）打开 */
	@Test
	public void featurePagesOpenTheirScreens() throws Exception {
		MainActivity home = startHome();
		assertEquals("2", ((TextView) home.findViewById(R.id.iauto360_page_count_tv)).getText().toString());
		assertEquals(6, grid(home, 0).getAdapter().getCount());
		assertEquals(Arrays.asList("酒后代驾", "远程防盗"), ((GridViewAdapter) grid(home, 1).getAdapter()).getLstDate());

		click(home, 0, 0);
		assertEquals(SafetyDetectActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("1", IautoSharedPreferencesBuilder.getInstance().getDriveHabitStatus(context));
	}

	/** 长按一项开始拖动，放下后同页内换到新位置 */
	@Test
	public void longPressStartsDragAndDropReorders() throws Exception {
		MainActivity home = startHome();
		DragGrid grid = grid(home, 0);
		View first = grid.getChildAt(0);
		grid.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5, 0));
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0));
		assertTrue(Configure.isMove);

		GridViewAdapter adapter = (GridViewAdapter) grid.getAdapter();
		adapter.exchange(0, 3);
		assertEquals(Arrays.asList("节油专家", "驾驶评测", "保养顾问", "安全检测", "紧急救援", "违章提醒"), adapter.getLstDate());
		adapter.exchange(3, 0);
		assertEquals("安全检测", adapter.getItem(0));
		Configure.isMove = false;
	}
}
