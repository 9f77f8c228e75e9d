package com.ym.ecpark.obd.activity.savingexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.maintain.SeededHome;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavingExpertActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private SavingExpertActivity open() throws Exception {
		// 驾驶习惯功能已开通（首页缓存的 driverstatus/get 结果），首页直接打开节油专家
		IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(RuntimeEnvironment.getApplication(), "1");
		Intent intent = SeededHome.openFromHome(1);
		assertEquals(SavingExpertActivity.class.getName(), intent.getComponent().getClassName());
		final SavingExpertActivity activity = Robolectric.buildActivity(SavingExpertActivity.class, intent).setup().get();
		SeededHome.until(() -> activity.findViewById(R.id.saving_expert_guidePages).getVisibility() == View.VISIBLE);
		return activity;
	}

	/** 节油专家：三页汇总和圆点，按天分组的行程，滑到底加载下一页 */
	@Test
	public void summaryPagesAndListWithLoadMore() throws Exception {
		SavingExpertActivity activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.saving_expert_guidePages);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.saving_expert_viewGroup)).getChildCount());
		View spend = (View) pager.getAdapter().instantiateItem(new android.widget.FrameLayout(activity), 0); // 第一页是花费
		assertEquals("3-10", ((TextView) spend.findViewById(R.id.spend_sev_day_tv)).getText().toString());
		assertEquals("3-4", ((TextView) spend.findViewById(R.id.spend_fir_day_tv)).getText().toString());

		final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandlistview);
		assertEquals("3月10日", ((Map<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("date"));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		final int groups = list.getExpandableListAdapter().getGroupCount();
		// 停在底部：最后一项（加载更多）可见
		shadowOf(list).getOnScrollListener().onScrollStateChanged(new ListView(activity) {
			public int getLastVisiblePosition() { return 0; }
			public int getCount() { return 1; }
		}, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		SeededHome.until(() -> list.getExpandableListAdapter().getGroupCount() > groups);
		assertEquals("3月2日", ((Map<?, ?>) list.getExpandableListAdapter().getGroup(list.getExpandableListAdapter().getGroupCount() - 1)).get("date"));
	}

	/** 一次行程的油耗详情：同车型比较、表格里的六项、五项评价 */
	@Test
	public void fuelConsumptionGrid() throws Exception {
		SavingExpertActivity activity = open();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandlistview);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		SavingExpertFuelConActivity fuel = Robolectric.buildActivity(SavingExpertFuelConActivity.class, SeededHome.next(activity)).setup().get();
		assertEquals("3月10日 18:05 ~ 18:48", ((TextView) fuel.findViewById(R.id.saving_expert_fuel_con_driving_time_tv)).getText().toString());
		GridView grid = (GridView) fuel.findViewById(R.id.saving_expert_fuel_con_gridview);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("1.69", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("itemValue"));
		assertEquals("与同类型其他车主花费基本持平", ((TextView) fuel.findViewById(R.id.saving_expert_fuel_con_same_model_rize_cost_tv)).getText().toString());
		assertEquals("极佳", ((TextView) fuel.findViewById(R.id.saving_expert_fuel_con_idling_tv)).getText().toString());
	}

	/** 每项评价的图表：按行程从 fuelexpert/item/statistic 取数，画进网页 */
	@Test
	@SuppressWarnings("unchecked")
	public void itemCharts() throws Exception {
		SavingExpertActivity activity = open();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandlistview);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		SavingExpertFuelConActivity fuel = Robolectric.buildActivity(SavingExpertFuelConActivity.class, SeededHome.next(activity)).setup().get();
		int[] rows = { R.id.saving_expert_fuel_con_emergency_brake_rlayout, R.id.saving_expert_fuel_con_emergency_acceleration_rlayout,
				R.id.saving_expert_fuel_con_idling_rlayout, R.id.saving_expert_fuel_con_average_speed_rlayout,
				R.id.saving_expert_fuel_con_temperature_rlayout };
		// 行程 E002：急刹车 0 次，急加速 2 次，怠速 7%，车速和水温曲线（时间轴按 18:05~18:48 均分）
		String[] shown = { "var times = Number('0')", "var times = 2;", "Number('7')", "var timeData= [\"18:05\",",
				"var waterTemperatureDate = [30,45,62" };
		for (int i = 0; i < rows.length; i++) {
			fuel.findViewById(rows[i]).performClick();
			Intent intent = SeededHome.next(fuel);
			final Activity chart = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			final WebView web = (WebView) chart.findViewById(R.id.saving_expert_chart_wb);
			SeededHome.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
					&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<canvas"));
			String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
			assertTrue(intent.getComponent().getShortClassName() + ": " + page, page.contains(shown[i]));
			assertTrue(page.contains("file:///android_asset/web/chart.js"));
		}
		// 页面引用的图表脚本随应用发布
		assertTrue(new java.util.Scanner(activity.getAssets().open("web/chart.js"), "UTF-8").useDelimiter("\\A").next().contains("Doughnut"));
	}
}
