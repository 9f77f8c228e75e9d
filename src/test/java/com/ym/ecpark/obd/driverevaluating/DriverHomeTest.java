package com.ym.ecpark.obd.driverevaluating;

import static com.ym.ecpark.obd.driverevaluating.EvaluationTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.ym.ecpark.obd.activity.driverevaluating.DriverHomeActivity;
import com.ym.ecpark.obd.activity.driverevaluating.EvaluationLevelDescriptionActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** 驾驶评测首页：两页（行车表现、驾驶成绩）、tab 切页和下划线，行车表现页的数据，等级说明网页 */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void homeShowsIndexAndTabMovesPagerAndLine() throws Exception {
		DriverHomeActivity home = openHome();
		// 经验 2350：3级，下一级4级，本级经验350；勋章4种、纪录3项；本月起步热车35秒
		assertEquals("3级", text(home, R.id.driver_evaluating_current_level_tv));
		assertEquals("4级", text(home, R.id.driver_evaluating_next_level_tv));
		assertEquals("350", text(home, R.id.driver_evaluating_current_experience_tv));
		assertEquals("3", text(home, R.id.driver_evaluating_record_value_tv));
		assertEquals("12000", text(home, R.id.driver_evaluating_mileage_value_tv));
		assertEquals("35", text(home, R.id.driver_evaluating_hot_car_value_tv));

		ViewPager pager = (ViewPager) home.findViewById(R.id.driver_viewpage);
		home.findViewById(R.id.driver_tab_2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(home.findViewById(R.id.driver_tab_line).getAnimation());
	}

	@Test
	public void levelDescriptionLoadsItsPage() throws Exception {
		DriverHomeActivity home = openHome();
		Intent open = clickInPage(home, R.id.driver_evaluating_current_experience_btn);
		EvaluationLevelDescriptionActivity level = Robolectric.buildActivity(EvaluationLevelDescriptionActivity.class, open).setup().get();
		WebView web = (WebView) level.findViewById(R.id.webview);
		assertEquals("http://m.carhelp.example/level.html", Shadows.shadowOf(web).getLastLoadedUrl());
		assertEquals("等级说明", ((android.widget.TextView) level.findViewById(R.id.titleTv)).getText().toString());
	}
}
