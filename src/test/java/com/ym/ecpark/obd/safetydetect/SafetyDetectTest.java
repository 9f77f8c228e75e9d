package com.ym.ecpark.obd.safetydetect;

import static com.ym.ecpark.obd.illegal.StartFromWelcome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.safetydetect.DriverMonitorActivity;
import com.ym.ecpark.obd.activity.safetydetect.SafetyDetectActivity;
import com.ym.ecpark.obd.widget.BigRoundView;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 安全检测（体检结果、故障码、得分）与驾驶监控（正式页、体验页） */
@RunWith(RobolectricTestRunner.class)
public class SafetyDetectTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void detectShowsScoreAndFaultCodes() throws Exception {
		storeSeededUser();
		// 首页先问驾驶习惯是否激活，激活后存下 "1"；这里按已激活的用户进入
		IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(RuntimeEnvironment.getApplication(), "1");
		SafetyDetectActivity detect = clickHome(welcomeThen(MainActivity.class), 0, SafetyDetectActivity.class);
		ExpandableListView list = detect.findViewById(R.id.safety_detect_testing_item_elv);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);
		assertEquals("P0101", ((java.util.Map<?, ?>) list.getExpandableListAdapter().getChild(0, 0)).get("title"));
		assertEquals("P0300", ((java.util.Map<?, ?>) list.getExpandableListAdapter().getChild(0, 1)).get("title"));

		// 进度圆环只在绘制时前进，Robolectric 不画界面，这里替它画满一圈
		BigRoundView round = detect.findViewById(R.id.detect_roundview);
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		while (round.getmSweep() < 360) {
			round.draw(canvas);
		}
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("100%", ((TextView) detect.findViewById(R.id.detect_progress_tv)).getText().toString());
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("72分", text(header, R.id.safety_detect_score));
		assertEquals("车况一般", text(header, R.id.safety_detect_evaluate));
		assertEquals("有5个问题需注意", text(header, R.id.safety_detect_suggest));
	}

	@Test
	public void monitorShowsTripAndRaisesFault() throws Exception {
		storeSeededUser();
		welcomeThen(MainActivity.class);
		DriverMonitorActivity monitor = Robolectric.buildActivity(DriverMonitorActivity.class).setup().get();
		waitFor(() -> text(monitor, R.id.waterTemperatureTv).endsWith("℃"));
		assertEquals("45", text(monitor, R.id.spendTimeTv));
		assertEquals("27.3", text(monitor, R.id.mileageTv));
		assertEquals("13.8V", text(monitor, R.id.voltageTv));
		assertEquals("41%", text(monitor, R.id.engineLoadTv));
		AlertDialog fault = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(fault.isShowing());

		// 再进来时先显示本地存下的数据，不再弹故障框
		fault.dismiss();
		DriverMonitorActivity again = Robolectric.buildActivity(DriverMonitorActivity.class).create().get();
		assertEquals("最后更新： 2014-04-20 18:10:30", text(again, R.id.updateTimeTv));
		assertEquals(fault, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tryMonitorReadsMonitorGet() throws Exception {
		storeTryUser();
		welcomeThen(com.ym.ecpark.obd.tryactivity.MainActivity.class);
		com.ym.ecpark.obd.tryactivity.DriverMonitorActivity monitor = Robolectric
				.buildActivity(com.ym.ecpark.obd.tryactivity.DriverMonitorActivity.class).setup().get();
		assertEquals(View.VISIBLE, monitor.findViewById(R.id.include_tips_layout).getVisibility());
		waitFor(() -> text(monitor, R.id.avgSpindTv).equals("36"));
		assertEquals("88℃", text(monitor, R.id.waterTemperatureTv));
		assertEquals("2.24", text(monitor, R.id.fuelAmountTv));
	}
}
