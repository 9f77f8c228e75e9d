/*
 * Covers the saving expert screens for seeded user 8: the summary pager, the trip list grouped by
 * day with paging, one trip's fuel detail, and the per-item chart pages. savingExpert opens the
 * screen from home after marking drive habit as enabled. firstTrip reuses it to open the detail of
 * the first day's first trip. Chart pages are checked through the HTML handed to the WebView, so
 * the assertions look for script fragments rather than drawn output.
 */
package com.ym.ecpark.obd.activity.savingexpert;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavingExpertActivityTest {
	@Rule
	public AppFlow app = new AppFlow();

	private SavingExpertActivity savingExpert() {
		MainActivity home = home();
		// 驾驶习惯功能已开通（首页缓存的 driverstatus/get 结果），首页直接打开节油专家
		IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(app(), "1");
		clickHome(home, 0, 1);
		// A visible pager marks the summary data as loaded.
		SavingExpertActivity activity = open(SavingExpertActivity.class, next(home));
		until(() -> activity.findViewById(R.id.saving_expert_guidePages).getVisibility() == View.VISIBLE);
		return activity;
	}

	/** 点第一天的第一个行程，打开它的油耗详情 */
	private SavingExpertFuelConActivity firstTrip() {
		ExpandableListView list = (ExpandableListView) savingExpert().findViewById(R.id.expandlistview);
		// The packed position of group 0, child 0 is converted to a flat position so the click
		// hits the first trip row. The view is passed as null and the id as 0.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		// The list's context is the activity that owns it, and that activity is used to read the
		// started intent.
		return open(SavingExpertFuelConActivity.class, next((SavingExpertActivity) list.getContext()));
	}

	/** 节油专家：三页汇总和圆点，按天分组的行程，滑到底加载下一页 */
	@Test
	public void summaryPagesAndListWithLoadMore() throws Exception {
		SavingExpertActivity activity = savingExpert();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.saving_expert_guidePages);
		// The three pages and three indicator dots must stay in step.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.saving_expert_viewGroup)).getChildCount());
		until(() -> pager.getChildCount() > 0); // 第一页是花费
		assertEquals("3-10", text(activity, R.id.spend_sev_day_tv));
		assertEquals("3-4", text(activity, R.id.spend_fir_day_tv));

		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandlistview);
		assertEquals("3月10日", ((Map<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("date"));
		// The newest day group holds two trips.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		int groups = list.getExpandableListAdapter().getGroupCount();
		// 停在底部：最后一项（加载更多）可见
		shadowOf(list).getOnScrollListener().onScrollStateChanged(new ListView(activity) {
			public int getLastVisiblePosition() { return 0; }
			public int getCount() { return 1; }
		}, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// A growing group count shows the next page was appended, so the last group is now an
		// earlier day.
		until(() -> list.getExpandableListAdapter().getGroupCount() > groups);
		assertEquals("3月2日", ((Map<?, ?>) list.getExpandableListAdapter().getGroup(list.getExpandableListAdapter().getGroupCount() - 1)).get("date"));
	}

	/** 一次行程的油耗详情：同车型比较、表格里的六项、五项评价 */
	@Test
	public void fuelConsumptionGrid() throws Exception {
		SavingExpertFuelConActivity fuel = firstTrip();
		assertEquals("3月10日 18:05 ~ 18:48", text(fuel, R.id.saving_expert_fuel_con_driving_time_tv));
		GridView grid = (GridView) fuel.findViewById(R.id.saving_expert_fuel_con_gridview);
		// The grid holds six cells, and the first trip's first value is 1.69.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("1.69", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("itemValue"));
		assertEquals("与同类型其他车主花费基本持平", text(fuel, R.id.saving_expert_fuel_con_same_model_rize_cost_tv));
		assertEquals("极佳", text(fuel, R.id.saving_expert_fuel_con_idling_tv));
	}

	/** 每项评价的图表：按行程从 fuelexpert/item/statistic 取数，画进网页 */
	@Test
	public void itemCharts() throws Exception {
		SavingExpertFuelConActivity fuel = firstTrip();
		// Rows and expected fragments are paired by index, so both arrays must keep the same
		// order.
		int[] rows = { R.id.saving_expert_fuel_con_emergency_brake_rlayout, R.id.saving_expert_fuel_con_emergency_acceleration_rlayout,
				R.id.saving_expert_fuel_con_idling_rlayout, R.id.saving_expert_fuel_con_average_speed_rlayout,
				R.id.saving_expert_fuel_con_temperature_rlayout };
		// 行程 E002：急刹车 0 次，急加速 2 次，怠速 7%，车速和水温曲线（时间轴按 18:05~18:48 均分）
		String[] shown = { "var times = Number('0')", "var times = 2;", "Number('7')", "var timeData= [\"18:05\",",
				"var waterTemperatureDate = [30,45,62" };
		for (int i = 0; i < rows.length; i++) {
			fuel.findViewById(rows[i]).performClick();
			Intent intent = next(fuel);
			// The single-argument open starts whichever chart activity the row's intent names.
			WebView web = (WebView) open(intent).findViewById(R.id.saving_expert_chart_wb);
			// Waits for a data load that contains a canvas element, meaning the chart page itself
			// and not an earlier load.
			until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
					&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<canvas"));
			String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
			assertTrue(intent.getComponent().getShortClassName() + ": " + page, page.contains(shown[i]));
			// Each chart page references the chart script from the app's asset folder.
			assertTrue(page.contains("file:///android_asset/web/chart.js"));
		}
		// 页面引用的图表脚本随应用发布
		assertTrue(new java.util.Scanner(fuel.getAssets().open("web/chart.js"), "UTF-8").useDelimiter("\\A").next().contains("Doughnut"));
	}
}
