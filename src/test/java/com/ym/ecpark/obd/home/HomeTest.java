/*
 * Works through the main screen: the two-page feature grid and the pages its cells open, the
 * chosen or located city and its weather, and the remote-guard switch with its reminder. It also
 * covers the rescue and chauffeur entries, the stopped-service page and the new-message mark.
 * Tests reach the server data through state() and server(), which lets them seed answers and check
 * what the app saved. returnCity passes the city page's result back to the main screen by hand.
 */
package com.ym.ecpark.obd.home;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.model.PushMessage;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.EDaijiaActivity;
import com.ym.ecpark.obd.activity.EmergencyActivity;
import com.ym.ecpark.obd.activity.GuardRemindActivity;
import com.ym.ecpark.obd.activity.ObdExtendActivity;
import com.ym.ecpark.obd.tryactivity.CitySetActivity;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.safetydetect.SafetyDetectActivity;
import com.ym.ecpark.obd.widget.GridViewAdapter;
import com.ym.ecpark.shuyu.obd.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 宫格分两页（未开通洗车券时不列出），安全检测按驾驶宝激活状态（driverstatus/get）打开 */
	@Test
	public void featurePagesOpenTheirScreens() throws Exception {
		MainActivity home = home();
		assertEquals("2", text(home, R.id.iauto360_page_count_tv));
		// The first grid page holds 6 cells, and the second lists only two entries because the
		// wash-coupon entry is left out when not opened.
		assertEquals(6, grid(home, 0).getAdapter().getCount());
		assertEquals(Arrays.asList("酒后代驾", "远程防盗"), ((GridViewAdapter) grid(home, 1).getAdapter()).getLstDate());

		clickHome(home, 0, 0);
		// Cell (0, 0) opens the safety-detect page, and the drive-habit status from the server is
		// stored locally as "1".
		opens(SafetyDetectActivity.class, next(home));
		assertEquals("1", IautoSharedPreferencesBuilder.getInstance().getDriveHabitStatus(app()));
	}

	/** 按省份选城市：主界面显示该城市的天气（weather/get），下次进入时显示缓存的天气 */
	@Test
	public void weatherFollowsChosenCity() throws Exception {
		MainActivity home = home();
		CitySetActivity citySet = openCitySet(home);
		ListView provinces = (ListView) citySet.findViewById(R.id.city_set_city_lv);
		until(() -> provinces.getAdapter() != null);
		// Choosing a province opens an AlertDialog of its cities; clicking a city finishes the
		// city page with a result.
		provinces.performItemClick(null, 4, 4); // 广东
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 深圳
		returnCity(home, citySet);
		// The weather is fetched after the city comes back, so the temperature is waited for; the
		// three fields show low/high, the condition and tomorrow's forecast.
		until(() -> text(home, R.id.temperature_text).length() > 0);
		assertEquals("24℃/30℃", text(home, R.id.temperature_text));
		assertEquals("多云", text(home, R.id.weather_conditions_text));
		assertEquals("明天天气预报：阵雨", text(home, R.id.tomorrow_weather_text));

		// A fresh MainActivity shows the same city and temperature without the city page being
		// visited again.
		MainActivity again = open(MainActivity.class, null);
		until(() -> "深圳".equals(text(again, R.id.city_text)));
		assertEquals("24℃/30℃", text(again, R.id.temperature_text));
	}

	/** 手机定位在上海：首页显示上海和它的天气（weather/get），城市存到后台 */
	@Test
	public void weatherFollowsLocatedCity() throws Exception {
		// The phone is placed in Shanghai before the screen opens, so that city's weather is shown
		// and its city code is saved on the server for user 8.
		locate("上海市");
		MainActivity home = home();
		until(() -> "小雨".equals(text(home, R.id.weather_conditions_text)));
		assertEquals("上海", text(home, R.id.city_text));
		assertEquals("101020100", state().byUserId("8").settings.get("currCityCode"));
	}

	/** 热门城市：选中的城市保存到后台（setting/city/set）和本地 */
	@Test
	public void hotCityIsSaved() throws Exception {
		MainActivity home = home();
		CitySetActivity citySet = openCitySet(home);
		GridView hot = (GridView) citySet.findViewById(R.id.city_set_hot_city_gridview);
		// getView supplies a real row to pass as the clicked view; row 0 is Beijing.
		hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0); // 北京
		returnCity(home, citySet);
		Map<String, String> settings = state().byUserId("8").settings;
		// The server save arrives later, so the city name is waited for; then the code, the label
		// and the locally stored city number are compared.
		until(() -> "北京".equals(settings.get("currCityName")));
		assertEquals("101010100", settings.get("currCityCode"));
		assertEquals("北京", text(home, R.id.city_text));
		assertEquals("101010100", IautoSharedPreferencesBuilder.getInstance().getCityNo(app()));
	}

	private CitySetActivity openCitySet(MainActivity home) throws Exception {
		return open(CitySetActivity.class, click(home, R.id.city_text));
	}

	private void returnCity(MainActivity home, CitySetActivity citySet) {
		// The city page must have finished itself; its result code and intent are then handed to
		// the main screen with receiveResult, since the test runner does not deliver results by
		// itself.
		assertTrue(citySet.isFinishing());
		shadowOf(home).receiveResult(new Intent(home, CitySetActivity.class), shadowOf(citySet).getResultCode(),
				shadowOf(citySet).getResultIntent());
	}

	/** 远程防盗：开关存到后台（alarm/status/set）和本地；守卫提醒的按钮回到主界面并列出全部功能 */
	@Test
	public void guardAlarmTurnsOnAndReminderLeadsHome() throws Exception {
		MainActivity home = home();
		// Cell (1, 1) turns the guard on; the state is saved locally and in the server's
		// alarmStatus bucket keyed by terminal id, and a dialog shows the guard-open message.
		clickHome(home, 1, 1); // 远程防盗
		until(() -> IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(app()));
		Map<String, String> alarms = state().bucket("alarmStatus", HashMap::new);
		assertEquals("1", alarms.get("OBD070CB3A5"));
		assertEquals(home.getString(R.string.alert_guard_open_mesg), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_dialog_meg_tv));

		PushMessage message = new PushMessage();
		message.setContent("您的洗车券已到账");
		message.setTag("1");
		// The reminder page takes the push message as an extra and shows its content as the title;
		// its button opens MainActivity.
		GuardRemindActivity remind = open(GuardRemindActivity.class,
				new Intent(app(), GuardRemindActivity.class).putExtra("message", message));
		assertEquals("您的洗车券已到账", text(remind, R.id.alert_dialog_title_tv));
		MainActivity back = open(MainActivity.class, click(remind, R.id.alert_dialog_btn));
		// The rebuilt grid's second page now lists three entries, with the wash coupon between
		// chauffeur and guard.
		assertEquals(Arrays.asList("酒后代驾", "洗车券", "远程防盗"), ((GridViewAdapter) grid(back, 1).getAdapter()).getLstDate());
	}

	/** 洗车券在宫格建好后才查到已开通：存下状态，宫格下次建时才列出，这次点远程防盗仍是远程防盗 */
	@Test
	public void couponOpenedAfterGridKeepsGuardEntry() throws Exception {
		// The first washCouponStatus entry of the server data is set to opened before the screen
		// starts; the finally block puts it back, so the change ends with this test even when an
		// assertion fails.
		JSONObject status = server().data().list("washCouponStatus").getJSONObject(0);
		status.put("openStatus", "1");
		try {
			MainActivity home = home();
			assertEquals("1", UserSharedPreferencesBuilder.getInstance().getOpenWashCouponStatus(app()));
			// The grid was built before the opened status was known, so cell (1, 1) is still
			// remote guard and still sets the guard flag.
			clickHome(home, 1, 1); // 远程防盗
			until(() -> IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(app()));
		} finally {
			status.put("openStatus", "0");
		}
	}

	/** 紧急救援：取到救援码（soscode/get）后保存并打开救援页 */
	@Test
	public void sosEntryFetchesCodeAndOpensRescue() throws Exception {
		MainActivity home = home();
		clickHome(home, 0, 4);
		opens(EmergencyActivity.class, next(home));
		// The fetched rescue code is kept in the user preferences, which lets later clicks open
		// the rescue page directly.
		assertEquals("95518-070CB3A5", UserSharedPreferencesBuilder.getInstance().getEscueYards(app()));
	}

	/** 服务停用（obd/extend 为 0）时主界面转到提示页，恢复后重新检测回到主界面 */
	@Test
	public void stoppedServiceShowsObdExtendUntilRestored() throws Exception {
		// The obdExtend bucket maps a terminal id to its service state; "0" before the screen
		// starts sends it to the notice page.
		Map<String, String> services = state().bucket("obdExtend", ConcurrentHashMap::new);
		services.put("OBD070CB3A5", "0");
		MainActivity home = home();
		ObdExtendActivity page = open(ObdExtendActivity.class, next(home));
		assertEquals("0", UserSharedPreferencesBuilder.getInstance().getServiceStatus(app()));
		// Setting "1" before the retry click makes the recheck pass, so the retry opens
		// MainActivity again.
		services.put("OBD070CB3A5", "1");
		opens(MainActivity.class, click(page, R.id.obdextend_retry_btn));
	}

	/** 酒后代驾：从第二页打开，呼叫按钮打开拨号 */
	@Test
	public void chauffeurEntryOpensAndDials() throws Exception {
		MainActivity home = home();
		clickHome(home, 1, 0);
		EDaijiaActivity edaijia = open(EDaijiaActivity.class, next(home));
		edaijia.findViewById(R.id.edaijia_call_btn).performClick();
		Intent dial = shadowOf(edaijia).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The call button uses ACTION_DIAL with the service number, so the dialer opens but no
		// call is placed.
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/** 新消息广播到来时显示红点 */
	@Test
	public void newMessageBroadcastShowsRedMark() throws Exception {
		MainActivity home = home();
		View mark = home.findViewById(R.id.haveNewMessage);
		assertEquals(View.GONE, mark.getVisibility());
		app().sendBroadcast(new Intent("com.ym.ecpark.obd.activity.MainActivity.notification"));
		// The mark goes from GONE to VISIBLE only once the broadcast is handled, so the test waits
		// for it.
		until(() -> mark.getVisibility() == View.VISIBLE);
	}
}
