/*
 * Covers the pages reached from the driving-performance page of the evaluation home: the warm-up
 * chart, whose HTML is handed to a WebView, the period popup that rebuilds it, and the medal and
 * record lists. The home is opened and its pager views are clicked through helpers shared from
 * DriverHomeTest, and each click's started intent is then opened as the next page.
 */
package com.ym.ecpark.obd.driverevaluating;

import static com.ym.ecpark.obd.AppFlow.*;
import static com.ym.ecpark.obd.driverevaluating.DriverHomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.driverevaluating.DriverChartActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverHomeActivity;
import com.ym.ecpark.obd.activity.driverevaluating.MyMedalActivity;
import com.ym.ecpark.obd.activity.driverevaluating.MyRecordActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 行车表现页打开的统计图表（含周期选择）、勋章和纪录 */
@RunWith(RobolectricTestRunner.class)
public class DriverChartTest {
	@Rule
	public AppFlow app = new AppFlow();

	/**
	 * Advances the main looper by 400 ms so delayed chart loading can run, then returns the HTML
	 * from the last loadDataWithBaseURL call; inside until each call moves the clock forward
	 * again.
	 */
	private static String chartPage(WebView web) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void chartShowsAverageAndPeriodChoiceReloadsIt() throws Exception {
		DriverHomeActivity home = openHome();
		Intent open = clickInPage(home, R.id.driver_evaluating_hot_car_llayout);
		// itemType "1" selects the warm-up analysis, which the title checked below confirms.
		assertEquals("1", open.getStringExtra("itemType"));
		DriverChartActivity chart = open(DriverChartActivity.class, open);
		View info = chart.findViewById(R.id.chart_info_llayout);
		until(() -> info.getVisibility() == View.VISIBLE);
		WebView web = (WebView) chart.findViewById(R.id.driver_evaluating_chart_wb);
		// 最近7天 [40,25,10,60,30,45,35] 平均35
		String page = chartPage(web);
		// The average is the sum 40+25+10+60+30+45+35 = 245 over 7 days, or 35 seconds; the page
		// also embeds the raw values as speedData and links the chart script and stylesheet from
		// the app's assets.
		assertTrue(page, page.contains("最近7天起步热车时间平均为<span>35秒</span>"));
		assertTrue(page.contains("var speedData=[40,25,10,60,30,45,35];"));
		assertTrue(page.contains("android_asset/web/chart.js\"") && page.contains("android_asset/web/style.css\""));
		assertEquals("起步热车分析", text(chart, R.id.titleTv));

		// Clicking the title opens a PopupWindow whose list item 1 is the 30-day period; choosing
		// it rebuilds the page, so the new average of 33.4 is waited for rather than asserted at
		// once.
		chart.findViewById(R.id.titleTv).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.lv_dialog)).performItemClick(null, 1, 1);
		until(() -> chartPage(web).contains("最近30天起步热车时间平均为<span>33.4秒</span>"));
	}

	@Test
	public void medalsAndRecordsShowTheUsersOwn() throws Exception {
		DriverHomeActivity home = openHome();
		MyMedalActivity medal = open(MyMedalActivity.class, clickInPage(home, R.id.driver_evaluating_medal_rlayout));
		ListView medals = (ListView) medal.findViewById(R.id.mymedal_list);
		// Medal counts show as "X n"; row 0 is the warm-up medal with 6, and row 3 shows "X 0" for
		// a medal not earned.
		until(() -> "X 6".equals(rowText(medals, 0, R.id.mymedal_list_num)));
		assertEquals("起步热车", rowText(medals, 0, R.id.mymedal_list_name));
		assertEquals("X 0", rowText(medals, 3, R.id.mymedal_list_num));

		MyRecordActivity record = open(MyRecordActivity.class, clickInPage(home, R.id.driver_evaluating_record_rlayout));
		ListView records = (ListView) record.findViewById(R.id.myrecord_list);
		// Records fill in after loading; row 1 is the longest distance, and row 3, which has no
		// value, shows "-".
		until(() -> "62公里".equals(rowText(records, 1, R.id.myrecord_value)));
		assertEquals("最远行驶距离", rowText(records, 1, R.id.myrecord_type));
		assertEquals("-", rowText(records, 3, R.id.myrecord_value));
	}
}
