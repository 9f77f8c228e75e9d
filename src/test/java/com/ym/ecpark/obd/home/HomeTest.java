package com.ym.ecpark.obd.home;

import static com.ym.ecpark.obd.home.HomeSupport.await;
import static com.ym.ecpark.obd.home.HomeSupport.click;
import static com.ym.ecpark.obd.home.HomeSupport.grid;
import static com.ym.ecpark.obd.home.HomeSupport.nextStarted;
import static com.ym.ecpark.obd.home.HomeSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.model.PushMessage;
import com.ym.ecpark.obd.activity.EDaijiaActivity;
import com.ym.ecpark.obd.activity.EmergencyActivity;
import com.ym.ecpark.obd.activity.GuardRemindActivity;
import com.ym.ecpark.obd.activity.ObdExtendActivity;
import com.ym.ecpark.obd.tryactivity.CitySetActivity;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.safetydetect.SafetyDetectActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.obd.widget.DragGrid;
import com.ym.ecpark.obd.widget.GridViewAdapter;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/** 宫格分两页（未开通洗车券时不列出），安全检测按驾驶宝激活状态（driverstatus/get）打开 */
	@Test
	public void featurePagesOpenTheirScreens() throws Exception {
		MainActivity home = startHome();
		assertEquals("2", ((TextView) home.findViewById(R.id.iauto360_page_count_tv)).getText().toString());
		assertEquals(6, grid(home, 0).getAdapter().getCount());
		assertEquals(Arrays.asList("酒后代驾", "远程防盗"), ((GridViewAdapter) grid(home, 1).getAdapter()).getLstDate());

		click(home, 0, 0);
		assertEquals(SafetyDetectActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("1", IautoSharedPreferencesBuilder.getInstance().getDriveHabitStatus(context));
	}

	/** 长按一项开始拖动，放下后同页内换到新位置 */
	@Test
	public void longPressStartsDragAndDropReorders() throws Exception {
		MainActivity home = startHome();
		DragGrid grid = grid(home, 0);
		View first = grid.getChildAt(0);
		grid.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5, 0));
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0));
		assertTrue(Configure.isMove);

		GridViewAdapter adapter = (GridViewAdapter) grid.getAdapter();
		adapter.exchange(0, 3);
		assertEquals(Arrays.asList("节油专家", "驾驶评测", "保养顾问", "安全检测", "紧急救援", "违章提醒"), adapter.getLstDate());
		adapter.exchange(3, 0);
		assertEquals("安全检测", adapter.getItem(0));
		Configure.isMove = false;
	}
	/** 按省份选城市：主界面显示该城市的天气（weather/get），下次进入时显示缓存的天气 */
	@Test
	public void weatherFollowsChosenCity() throws Exception {
		MainActivity home = startHome();
		CitySetActivity citySet = openCitySet(home);
		ListView provinces = (ListView) citySet.findViewById(R.id.city_set_city_lv);
		await(() -> provinces.getAdapter() != null, 5000);
		provinces.performItemClick(null, 4, 4); // 广东
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 深圳
		returnCity(home, citySet);
		TextView temperature = (TextView) home.findViewById(R.id.temperature_text);
		await(() -> temperature.getText().length() > 0, 5000);
		assertEquals("24℃/30℃", temperature.getText().toString());
		assertEquals("多云", ((TextView) home.findViewById(R.id.weather_conditions_text)).getText().toString());
		assertEquals("明天天气预报：阵雨", ((TextView) home.findViewById(R.id.tomorrow_weather_text)).getText().toString());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> false, 300);
		assertEquals("深圳", ((TextView) again.findViewById(R.id.city_text)).getText().toString());
		assertEquals("24℃/30℃", ((TextView) again.findViewById(R.id.temperature_text)).getText().toString());
	}

	/** 热门城市：选中的城市保存到后台（setting/city/set）和本地 */
	@Test
	public void hotCityIsSaved() throws Exception {
		MainActivity home = startHome();
		CitySetActivity citySet = openCitySet(home);
		GridView hot = (GridView) citySet.findViewById(R.id.city_set_hot_city_gridview);
		hot.performItemClick(hot.getChildAt(0), 0, 0); // 北京
		returnCity(home, citySet);
		Map<String, String> settings = stub.server().state().byUserId("8").settings;
		await(() -> "北京".equals(settings.get("currCityName")), 5000);
		assertEquals("101010100", settings.get("currCityCode"));
		assertEquals("北京", ((TextView) home.findViewById(R.id.city_text)).getText().toString());
		assertEquals("101010100", IautoSharedPreferencesBuilder.getInstance().getCityNo(context));
		settings.put("currCityName", "深圳"); // 还原种子数据，共用的替身不影响别的测试
		settings.put("currCityCode", "101280601");
	}

	private CitySetActivity openCitySet(MainActivity home) throws Exception {
		home.findViewById(R.id.city_text).performClick();
		Intent open = nextStarted(home);
		return Robolectric.buildActivity(CitySetActivity.class, open).setup().get();
	}

	private void returnCity(MainActivity home, CitySetActivity citySet) {
		assertTrue(citySet.isFinishing());
		shadowOf(home).receiveResult(new Intent(home, CitySetActivity.class), shadowOf(citySet).getResultCode(),
				shadowOf(citySet).getResultIntent());
	}

	/** 远程防盗：开关存到后台（alarm/status/set）和本地；守卫提醒的按钮回到主界面并列出全部功能 */
	@Test
	public void guardAlarmTurnsOnAndReminderLeadsHome() throws Exception {
		MainActivity home = startHome();
		click(home, 1, 1); // 远程防盗
		await(() -> IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(context), 5000);
		Map<String, String> alarms = stub.server().state().bucket("alarmStatus", HashMap::new);
		assertEquals("1", alarms.get("OBD070CB3A5"));
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_meg_tv);
		assertEquals(home.getString(R.string.alert_guard_open_mesg), msg.getText().toString());

		PushMessage message = new PushMessage();
		message.setContent("您的洗车券已到账");
		message.setTag("1");
		GuardRemindActivity remind = Robolectric.buildActivity(GuardRemindActivity.class,
				new Intent(context, GuardRemindActivity.class).putExtra("message", message)).setup().get();
		assertEquals("您的洗车券已到账", ((TextView) remind.findViewById(R.id.alert_dialog_title_tv)).getText().toString());
		remind.findViewById(R.id.alert_dialog_btn).performClick();
		MainActivity back = Robolectric.buildActivity(MainActivity.class, nextStarted(remind)).setup().get();
		assertEquals(Arrays.asList("酒后代驾", "洗车券", "远程防盗"), ((GridViewAdapter) grid(back, 1).getAdapter()).getLstDate());
	}

	/** 紧急救援：取到救援码（soscode/get）后保存并打开救援页 */
	@Test
	public void sosEntryFetchesCodeAndOpensRescue() throws Exception {
		MainActivity home = startHome();
		click(home, 0, 4);
		assertEquals(EmergencyActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("95518-070CB3A5", UserSharedPreferencesBuilder.getInstance().getEscueYards(context));
	}

	/** 服务停用（obd/extend 为 0）时主界面转到提示页，恢复后重新检测回到主界面 */
	@Test
	public void stoppedServiceShowsObdExtendUntilRestored() throws Exception {
		Map<String, String> services = stub.server().state().bucket("obdExtend", ConcurrentHashMap::new);
		services.put("OBD070CB3A5", "0");
		try {
			MainActivity home = startHome();
			Intent extend = nextStarted(home);
			assertEquals(ObdExtendActivity.class.getName(), extend.getComponent().getClassName());
			assertEquals("0", UserSharedPreferencesBuilder.getInstance().getServiceStatus(context));
			ObdExtendActivity page = Robolectric.buildActivity(ObdExtendActivity.class, extend).setup().get();
			services.put("OBD070CB3A5", "1");
			page.findViewById(R.id.obdextend_retry_btn).performClick();
			assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		} finally {
			services.put("OBD070CB3A5", "1");
		}
	}

	/** 酒后代驾：从第二页打开，呼叫按钮打开拨号 */
	@Test
	public void chauffeurEntryOpensAndDials() throws Exception {
		MainActivity home = startHome();
		click(home, 1, 0);
		Intent open = nextStarted(home);
		assertEquals(EDaijiaActivity.class.getName(), open.getComponent().getClassName());
		EDaijiaActivity edaijia = Robolectric.buildActivity(EDaijiaActivity.class, open).setup().get();
		edaijia.findViewById(R.id.edaijia_call_btn).performClick();
		Intent dial = shadowOf(edaijia).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/** 新消息广播到来时显示红点 */
	@Test
	public void newMessageBroadcastShowsRedMark() throws Exception {
		MainActivity home = startHome();
		View mark = home.findViewById(R.id.haveNewMessage);
		assertEquals(View.GONE, mark.getVisibility());
		context.sendBroadcast(new Intent("com.ym.ecpark.obd.activity.MainActivity.notification"));
		await(() -> mark.getVisibility() == View.VISIBLE, 2000);
		assertEquals(View.VISIBLE, mark.getVisibility());
	}
}
