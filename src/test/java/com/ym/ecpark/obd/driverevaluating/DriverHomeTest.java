/*
 * Opens the driving-evaluation home from the main grid and checks the figures on its first page,
 * the tab that moves the pager and its underline, and the level-description web page. The static
 * helpers serve the other evaluation tests too. openHome yields a home whose data has arrived, and
 * inPages finds a view inside the pager's child pages. pageText and clickInPage build on inPages,
 * one to read text and the other to click and capture the activity the click starts.
 */
package com.ym.ecpark.obd.driverevaluating;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverHomeActivity;
import com.ym.ecpark.obd.activity.driverevaluating.EvaluationLevelDescriptionActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 驾驶评测首页：两页（行车表现、驾驶成绩）、tab 切页和下划线，行车表现页的数据，等级说明网页 */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 驾驶状态已开通的用户 8 从首页进入驾驶评测（第一页第 3 格），等首页数据显示（驾驶评测的测试共用） */
	static DriverHomeActivity openHome() {
		MainActivity main = home();
		// The drive-habit status is set before the grid click, so the click sees a user whose
		// evaluation is opened.
		IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(app(), "1");
		clickHome(main, 0, 2);
		DriverHomeActivity home = open(DriverHomeActivity.class, next(main));
		// The medal count reaching "4" marks that the home data has been applied; pageText gives
		// "" while the view is missing, so the wait never trips on null.
		until(() -> pageText(home, R.id.driver_evaluating_medal_value_tv).equals("4"));
		return home;
	}

	/** 活动组里的页面是各自的根视图，findViewById 不会进去：在 ViewPager 的各页里找 */
	static View inPages(DriverHomeActivity home, int id) {
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.driver_viewpage);
		// Pager children are searched in child order and the first match wins; null means no page
		// has the id.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** 首页某一页里的文字，还没有时为 "" */
	static String pageText(DriverHomeActivity home, int id) {
		TextView tv = (TextView) inPages(home, id);
		return tv == null ? "" : tv.getText().toString();
	}

	/** 点击首页某一页（行车表现、驾驶成绩）里的视图，返回其所在子页面打开的页面 */
	static Intent clickInPage(DriverHomeActivity home, int id) {
		View v = inPages(home, id);
		v.performClick();
		// The click starts its activity from the child page's own activity, which is the view's
		// context, so the started intent is read from that activity's shadow, not from the home.
		return shadowOf((Activity) v.getContext()).getNextStartedActivity();
	}

	@Test
	public void homeShowsIndexAndTabMovesPagerAndLine() throws Exception {
		DriverHomeActivity home = openHome();
		// 经验 2350：3级，下一级4级，本级经验350；勋章4种、纪录3项；本月起步热车35秒
		assertEquals("3级", pageText(home, R.id.driver_evaluating_current_level_tv));
		assertEquals("4级", pageText(home, R.id.driver_evaluating_next_level_tv));
		assertEquals("350", pageText(home, R.id.driver_evaluating_current_experience_tv));
		assertEquals("3", pageText(home, R.id.driver_evaluating_record_value_tv));
		assertEquals("12000", pageText(home, R.id.driver_evaluating_mileage_value_tv));
		assertEquals("35", pageText(home, R.id.driver_evaluating_hot_car_value_tv));

		ViewPager pager = (ViewPager) home.findViewById(R.id.driver_viewpage);
		// Clicking the second tab moves the pager to item 1 and starts an animation on the
		// underline; only that an animation is set is checked, not where the line ends.
		home.findViewById(R.id.driver_tab_2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(home.findViewById(R.id.driver_tab_line).getAnimation());
	}

	@Test
	public void levelDescriptionLoadsItsPage() throws Exception {
		EvaluationLevelDescriptionActivity level = open(EvaluationLevelDescriptionActivity.class,
				clickInPage(openHome(), R.id.driver_evaluating_current_experience_btn));
		WebView web = (WebView) level.findViewById(R.id.webview);
		// The description page loads a fixed URL into its WebView instead of building HTML, so the
		// shadow's last loaded URL is what gets compared.
		assertEquals("http://m.carhelp.example/level.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("等级说明", text(level, R.id.titleTv));
	}
}
