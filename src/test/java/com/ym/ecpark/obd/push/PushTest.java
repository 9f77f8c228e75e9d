/*
 * Checks how the app reacts to push service broadcasts. Visiting home submits the push ids to the
 * server account. Pass-through messages open a tips or guard-alarm screen. Notification clicks
 * open the screen for their type, and a shown public message lights the home red mark. Each
 * broadcast goes through send, which limits it to this package and idles so receivers run before
 * the asserts. drain discards earlier started-activity records, so next(null) sees only what a
 * broadcast started.
 */
package com.ym.ecpark.obd.push;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.GuardRemindActivity;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.MessageCenterActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverTipsActivity;
import com.ym.ecpark.obd.activity.maintain.MaintainLastActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 推送：绑定后提交推送标识，透传消息弹出提醒，点通知打开对应页面，公共消息点亮首页红点。
 * 推送服务的广播按宿主的方式直接发给应用包内的接收者。
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Action name prefix; the tests append MESSAGE, notification.CLICK or notification.SHOW.
	 */
	private static final String PUSH = "com.baidu.android.pushservice.action.";

	@Rule
	public AppFlow app = new AppFlow();

	@Test
	public void bindReplySubmitsPushIdsForStoredUser() throws Exception {
		Account account = state().byUserId("8");
		// Clearing the account's id first lets the wait prove that this home visit submitted the
		// ids.
		account.bdUserId = null;
		home();
		until(() -> account.bdUserId != null);
		String bdUserId = IautoSharedPreferencesBuilder.getInstance().getBDUserId(app());
		// The locally stored id must be non-empty and equal to what reached the account; the
		// channel id is compared the same way.
		assertTrue(bdUserId.length() > 0);
		assertEquals(bdUserId, account.bdUserId);
		assertEquals(IautoSharedPreferencesBuilder.getInstance().getBDChannelId(app()), account.bdChannelId);
	}

	@Test
	public void messageShowsTipsOrGuardAlarm() throws Exception {
		home();
		// Home startup records its own activity starts, and draining them keeps next(null) on the
		// screen the message opens.
		drain();
		send(new Intent(PUSH + "MESSAGE").putExtra("message_string", "{\"title\":\"驾驶记录\","
				+ "\"description\":\"您刷新了最远行驶距离记录：236公里\",\"custom_content\":{\"type\":\"8\",\"itemCode\":\"RECORD_MILEAGE\"}}"));
		Activity tips = open(DriverTipsActivity.class, next(null));
		assertEquals("您刷新了最远行驶距离记录：236公里", text(tips, R.id.driver_tips_detail_content_tv));
		assertEquals("最远行驶距离", text(tips, R.id.driver_tips_detail_name_tv));

		send(new Intent(PUSH + "MESSAGE").putExtra("message_string", "{\"title\":\"守卫警报\","
				+ "\"description\":\"您的爱车在停车状态下被异常移动\",\"custom_content\":{\"type\":\"4\"}}"));
		Activity guard = open(GuardRemindActivity.class, next(null));
		assertEquals("您的爱车在停车状态下被异常移动", text(guard, R.id.alert_dialog_title_tv));
		assertEquals("领取", text(guard, R.id.alert_dialog_btn));
	}

	@Test
	public void notificationClickOpensScreenOfItsType() throws Exception {
		home();
		drain();
		send(new Intent(PUSH + "notification.CLICK").putExtra("extra_extra_custom_content", "{\"type\":\"6\"}"));
		// Type 6 opens the message center and type 3 opens the last maintenance screen.
		opens(MessageCenterActivity.class, next(null));
		send(new Intent(PUSH + "notification.CLICK").putExtra("extra_extra_custom_content", "{\"type\":\"3\"}"));
		opens(MaintainLastActivity.class, next(null));
		send(new Intent(PUSH + "notification.CLICK").putExtra("extra_extra_custom_content", "{\"type\":\"9\"}"));
		// Type 9 starts nothing: after ten idle passes no activity start was recorded.
		for (int i = 0; i < 10; i++) {
			idle();
		}
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void publicMessageLightsHomeRedMark() throws Exception {
		MainActivity home = home();
		View mark = home.findViewById(R.id.haveNewMessage);
		assertEquals(View.GONE, mark.getVisibility());
		// public_msg is a text dump with one "mKey = value" field per line; type 5 in
		// mCustomContent both shows the mark and sets the stored new-message flag.
		send(new Intent(PUSH + "notification.SHOW").putExtra("public_msg",
				"\n mMsgId = 1204\n mTitle = 消息中心\n mDescription = 您有一条新消息\n mCustomContent = {\"type\":\"5\"}\n"));
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertTrue(IautoSharedPreferencesBuilder.getInstance().getIsNewMessage(home));

		// 自定义内容的值里带“=”（链接的参数）时照样认得出类型
		IautoSharedPreferencesBuilder.getInstance().setIsNewMessage(home, false);
		send(new Intent(PUSH + "notification.SHOW").putExtra("public_msg",
				"\n mMsgId = 1205\n mCustomContent = {\"type\":\"5\",\"url\":\"http://m.example/msg?id=1205\"}\n"));
		assertTrue(IautoSharedPreferencesBuilder.getInstance().getIsNewMessage(home));
	}

	/** 推送服务发给本应用的广播 */
	private static void send(Intent intent) {
		// setPackage keeps delivery to receivers in this app's package, and idle() runs the queued
		// receiver.
		app().sendBroadcast(intent.setPackage(app().getPackageName()));
		idle();
	}

	/** 丢掉已启动的页面记录 */
	private static void drain() {
		// getNextStartedActivity removes each record it returns, so the empty loop still advances
		// until none are left.
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
	}
}
