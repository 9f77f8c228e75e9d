/*
 * Exercises the safety detection screen and the driver monitor screens for stored and trial users.
 * The detection test reaches its screen from home and waits for ten groups of checks. It draws the
 * progress ring by hand until it completes, then reads score and summary from the list header. The
 * monitor tests keep an ActivityController to drive the lifecycle, and check the trip values, the
 * fault dialog, reuse of saved data and finishing before the data arrives. The trial test reads
 * the trial monitor's values.
 */
package com.ym.ecpark.obd.safetydetect;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.safetydetect.DriverMonitorActivity;
import com.ym.ecpark.obd.activity.safetydetect.SafetyDetectActivity;
import com.ym.ecpark.obd.widget.BigRoundView;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 安全检测（体检结果、故障码、得分）与驾驶监控（正式页、体验页） */
@RunWith(RobolectricTestRunner.class)
public class SafetyDetectTest {
	@Rule
	public AppFlow app = new AppFlow();

	@Test
	public void detectShowsScoreAndFaultCodes() throws Exception {
		storeSeededUser();
		// 首页先问驾驶习惯是否激活，激活后存下 "1"；这里按已激活的用户进入
		IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(app(), "1");
		MainActivity main = open(MainActivity.class, welcome());
		clickHome(main, 0, 0);
		SafetyDetectActivity detect = open(SafetyDetectActivity.class, next(main));
		ExpandableListView list = detect.findViewById(R.id.safety_detect_testing_item_elv);
		// Ten groups mark the results as loaded; children of group 0 are maps keyed by title, here
		// the fault codes P0101 and P0300.
		until(() -> list.getExpandableListAdapter().getGroupCount() == 10);
		assertEquals("P0101", ((java.util.Map<?, ?>) list.getExpandableListAdapter().getChild(0, 0)).get("title"));
		assertEquals("P0300", ((java.util.Map<?, ?>) list.getExpandableListAdapter().getChild(0, 1)).get("title"));

		// 进度圆环只在绘制时前进，Robolectric 不画界面，这里替它画满一圈
		BigRoundView round = detect.findViewById(R.id.detect_roundview);
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Each draw call advances getmSweep until it reaches 360; the following wait for the
		// visible list depends on the ring completing.
		while (round.getmSweep() < 360) {
			round.draw(canvas);
		}
		until(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("100%", text(detect, R.id.detect_progress_tv));
		// Position 0 of the flattened adapter is the header with the score, evaluation and count
		// of issues.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("72分", text(header, R.id.safety_detect_score));
		assertEquals("车况一般", text(header, R.id.safety_detect_evaluate));
		assertEquals("有5个问题需注意", text(header, R.id.safety_detect_suggest));
	}

	@Test
	public void monitorShowsTripAndRaisesFault() throws Exception {
		storeSeededUser();
		open(MainActivity.class, welcome());
		// setup() runs create through resume, and the controller is kept so this same instance can
		// later be stopped and resumed.
		ActivityController<DriverMonitorActivity> shown = build(DriverMonitorActivity.class, null).setup();
		DriverMonitorActivity monitor = shown.get();
		// Water temperature ending in ℃ marks the fetched data as bound, after which the other
		// fields are read.
		until(() -> text(monitor, R.id.waterTemperatureTv).endsWith("℃"));
		assertEquals("45", text(monitor, R.id.spendTimeTv));
		assertEquals("27.3", text(monitor, R.id.mileageTv));
		assertEquals("13.8V", text(monitor, R.id.voltageTv));
		assertEquals("41%", text(monitor, R.id.engineLoadTv));
		// The latest dialog at this point is the fault alert raised by the fetched data.
		AlertDialog fault = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(fault.isShowing());

		// 再进来时先显示本地存下的数据，不再弹故障框
		fault.dismiss();
		// Only create() runs on this second instance: it shows saved data with its update time,
		// and the latest dialog is still the same object, so no new alert appeared.
		DriverMonitorActivity again = build(DriverMonitorActivity.class, null).create().get();
		assertEquals("最后更新： 2014-04-20 18:10:30", text(again, R.id.updateTimeTv));
		assertEquals(fault, ShadowAlertDialog.getLatestAlertDialog());

		// 离开后回到监控页：重新取数据，又弹故障框
		shown.pause().stop().restart().start().resume();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != fault);
	}

	@Test
	public void monitorLeftWhileLoadingRaisesNoFault() throws Exception {
		storeSeededUser();
		open(MainActivity.class, welcome());
		DriverMonitorActivity left = build(DriverMonitorActivity.class, null).setup().get();
		// The screen is finished before its data arrives; the data still binds, but no dialog may
		// be created.
		left.finish();
		until(() -> text(left, R.id.waterTemperatureTv).endsWith("℃"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tryMonitorReadsMonitorGet() throws Exception {
		storeTryUser();
		open(com.ym.ecpark.obd.tryactivity.MainActivity.class, welcome());
		com.ym.ecpark.obd.tryactivity.DriverMonitorActivity monitor = open(com.ym.ecpark.obd.tryactivity.DriverMonitorActivity.class, null);
		// The trial monitor shows its tips layout right away, before any data is loaded.
		assertEquals(View.VISIBLE, monitor.findViewById(R.id.include_tips_layout).getVisibility());
		// The average speed reaching 36 marks the trial data as loaded.
		until(() -> text(monitor, R.id.avgSpindTv).equals("36"));
		assertEquals("88℃", text(monitor, R.id.waterTemperatureTv));
		assertEquals("2.24", text(monitor, R.id.fuelAmountTv));
	}
}
