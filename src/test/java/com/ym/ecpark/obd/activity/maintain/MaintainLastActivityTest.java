package com.ym.ecpark.obd.activity.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaintainLastActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** 首页“保养到期”：逾期状态、里程和建议项目，确认已完成保养后服务端记下，页面回到绿灯 */
	@Test
	public void overdueThenMaintenanceDone() throws Exception {
		Intent intent = SeededHome.openFromHome(3);
		assertEquals(MaintainLastActivity.class.getName(), intent.getComponent().getClassName());
		final MaintainLastActivity activity = Robolectric.buildActivity(MaintainLastActivity.class, intent).setup().get();
		final TextView miles = (TextView) activity.findViewById(R.id.maintain_head_miles);
		SeededHome.until(() -> miles.getText().length() > 0);
		assertEquals("320", miles.getText().toString());
		assertEquals("已逾期保养", ((TextView) activity.findViewById(R.id.maintain_head_tips)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.maintain_predict_2).getVisibility());
		TableLayout table = (TableLayout) activity.findViewById(R.id.maintain_suggest_table);
		assertEquals(2, table.getChildCount());
		TextView first = (TextView) ((TableRow) table.getChildAt(0)).getChildAt(0).findViewById(R.id.maintain_suggest_text);
		assertEquals("更换机油", first.getText().toString());

		activity.findViewById(R.id.maintain_btn_over).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.alert_dialog_left_btn).performClick();
		SeededHome.until(() -> "距离下次保养还有".equals(((TextView) activity.findViewById(R.id.maintain_head_tips)).getText().toString()));
		assertEquals("5000", miles.getText().toString());
		assertEquals("180天", ((TextView) activity.findViewById(R.id.maintain_head_day)).getText().toString());
		List<JSONObject> done = StubServerRule.server().state().records("maintenanceDone");
		assertEquals("201", done.remove(done.size() - 1).getString("pointId")); // 还原共用替身的状态
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}
}
