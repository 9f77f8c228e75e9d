/*
 * Reaches the results tab of the evaluation home and checks the expandable list of trips grouped
 * by day, its paging when scrolled to the end, and the detail page a row opens. openResults
 * switches to the second tab and waits for the first groups. Paging is driven by handing the
 * list's own scroll listener an idle state once the last row is visible.
 */
package com.ym.ecpark.obd.driverevaluating;

import static com.ym.ecpark.obd.AppFlow.*;
import static com.ym.ecpark.obd.driverevaluating.DriverHomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.driverevaluating.DriverDetailActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverHomeActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverResultsActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** 驾驶成绩：按天分组的评测列表（每页10条，加载更多/没有更多），点一条看详情 */
@RunWith(RobolectricTestRunner.class)
public class DriverResultsTest {
	@Rule
	public AppFlow app = new AppFlow();

	private ExpandableListView openResults() {
		DriverHomeActivity home = openHome();
		home.findViewById(R.id.driver_tab_2).performClick();
		ExpandableListView list = (ExpandableListView) inPages(home, R.id.results_list);
		// The adapter is there at once but holds no groups until the first page arrives, so the
		// test waits for at least one.
		until(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		return list;
	}

	@Test
	public void listGroupsByDayAndLoadsTheLastPage() throws Exception {
		ExpandableListView list = openResults();
		// 第1页10条：03-12、03-11（两条）、03-10 ... 03-04 共9天
		assertEquals(9, list.getExpandableListAdapter().getGroupCount());
		// Group 1 is 03-11, the one day with two trips.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

		// 滚到底停下：取第2页（共12条），换成“没有更多了”
		list.setSelection(list.getCount() - 1);
		until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The listener is read from AbsListView's private mOnScrollListener field and called
		// directly, because the list was moved with setSelection, not by a touch scroll.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 brings the total to 12 trips, and the groups go from 9 to 11, so each of the two
		// new trips falls on a new day.
		until(() -> list.getExpandableListAdapter().getGroupCount() == 11);
		idle(); // 画一帧，列表换上新的底部
		assertEquals(1, list.getFooterViewsCount());
		// The footer is the list's last child, and its first child holds the text saying no
		// further pages remain.
		assertEquals("没有更多了", ((TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0)).getText().toString());
	}

	@Test
	public void detailShowsTheTripAndItsTipPages() throws Exception {
		ExpandableListView list = openResults();
		// Flat position 1 is the first child of group 0, since position 0 is that group's header.
		list.performItemClick(null, 1, 0); // 03-12 那天的第一条
		Intent open = shadowOf((DriverResultsActivity) list.getContext()).getNextStartedActivity();

		// 详情页每次布局后都重设技巧圆点的边距，又引起下一次布局（真机上每帧一次）；Robolectric 的编舞者
		// 不等帧就接着布局，主线程永远空不下来，所以只创建页面、不显示窗口
		DriverDetailActivity detail = build(DriverDetailActivity.class, open).create().get();
		ViewPager pages = (ViewPager) detail.findViewById(R.id.drive_detail_viewpage);
		// The pager adapter is set only after the trip detail loads; it holds 3 tip pages.
		until(() -> pages.getAdapter() != null);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals("08:05~08:41", text(detail, R.id.detail_content_time));
		assertEquals("良好", text(detail, R.id.detail_content_evaluate));
		assertEquals("6", text(detail.findViewById(R.id.driver_idle), R.id.skill_text_con));
	}
}
