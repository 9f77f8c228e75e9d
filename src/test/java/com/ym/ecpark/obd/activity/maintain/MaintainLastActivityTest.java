/*
 * Covers the maintenance advisor screen for seeded user 8, whose stub data is overdue.
 * maintainLast is shared by the other maintenance tests. It opens the screen from the home grid
 * and waits for the mileage header to fill, so callers start from loaded data. The test confirms
 * maintenance done through the dialog, then checks both the refreshed header and the record the
 * stub server kept.
 */
package com.ym.ecpark.obd.activity.maintain;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaintainLastActivityTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 首页第一页第 4 格打开的保养顾问，等数据显示（保养和节油专家的测试共用） */
	static MaintainLastActivity maintainLast() {
		MainActivity home = home();
		clickHome(home, 0, 3);
		MaintainLastActivity last = open(MaintainLastActivity.class, next(home));
		// A non-empty mileage header marks the end of the data load.
		until(() -> text(last, R.id.maintain_head_miles).length() > 0);
		return last;
	}

	/** 首页“保养到期”：逾期状态、里程和建议项目，确认已完成保养后服务端记下，页面回到绿灯 */
	@Test
	public void overdueThenMaintenanceDone() throws Exception {
		MaintainLastActivity activity = maintainLast();
		assertEquals("320", text(activity, R.id.maintain_head_miles));
		assertEquals("已逾期保养", text(activity, R.id.maintain_head_tips));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.maintain_predict_2).getVisibility());
		TableLayout table = (TableLayout) activity.findViewById(R.id.maintain_suggest_table);
		// Two suggestion rows are expected, and the first cell of the first row holds the first
		// suggested item.
		assertEquals(2, table.getChildCount());
		assertEquals("更换机油", text(((TableRow) table.getChildAt(0)).getChildAt(0), R.id.maintain_suggest_text));

		activity.findViewById(R.id.maintain_btn_over).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The dialog's left button confirms the maintenance.
		confirm.findViewById(R.id.alert_dialog_left_btn).performClick();
		until(() -> "距离下次保养还有".equals(text(activity, R.id.maintain_head_tips)));
		assertEquals("5000", text(activity, R.id.maintain_head_miles));
		assertEquals("180天", text(activity, R.id.maintain_head_day));
		List<JSONObject> done = state().records("maintenanceDone");
		// The most recent maintenanceDone record must name point 201.
		assertEquals("201", done.get(done.size() - 1).getString("pointId"));
		// Confirming refreshes the page in place without starting another activity.
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}
}
