/*
 * Routes push-service broadcasts and connectivity changes. A MESSAGE action is parsed by
 * PushUtils.getPushMessage and opens the guard screen or the driver-tips screen. A RECEIVE action
 * carries the bind response, from which getMessage stores and submits the push user and channel
 * IDs. A notification CLICK reads the type from the custom content and opens the matching screen.
 * The connectivity branch runs only when EcparkApplication.isFirstTime is false, and every
 * broadcast that skips that branch sets the flag to false, so a connectivity change that arrives
 * while the flag is set produces no toast.
 */
package com.ym.ecpark.commons.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.PushMessage;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.GuardRemindActivity;
import com.ym.ecpark.obd.activity.MessageCenterActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverTipsActivity;
import com.ym.ecpark.obd.activity.illegalremind.IllegalRemindActivity;
import com.ym.ecpark.obd.activity.maintain.MaintainLastActivity;
import com.ym.ecpark.obd.activity.savingexpert.SavingExpertActivity;
import com.ym.ecpark.obd.base.ActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	/**
	 * Overwritten on every onReceive so that getMessage can read preferences without taking a
	 * context parameter.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			String jsonMsg = intent.getExtras().getString(
					"message_string");
			System.out.println("Push消息对话框 jsonMsg = "+jsonMsg);
			PushMessage message = PushUtils.getPushMessage(jsonMsg);
			if(message != null){
				Intent in = new Intent(PushUtils.ACTION_MESSAGE);
				in.putExtra(PushUtils.EXTRA_MESSAGE, message);
				// 类型4为守卫警报，其他为驾驶记录/勋章提醒
				in.setClass(context, "4".equals(message.getTag()) ? GuardRemindActivity.class : DriverTipsActivity.class);
				// NEW_TASK is needed because the context a receiver gets is not an Activity.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			}
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {

			String method = intent
					.getStringExtra("method");
			int errorCode = intent.getIntExtra("error_msg",
					0);
			// The raw content bytes are decoded with the platform default charset into the JSON
			// that getMessage parses.
			String content = new String(
					intent.getByteArrayExtra("content"));
			
			// read the push user and channel ids from the response
			getMessage(content);
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			
			System.out.println("============通知用户点击事件处理======================");
			String jsonMsg = intent.getExtras().getString(
					"extra_extra_custom_content");
			String type = PushUtils.getMessageType(jsonMsg);
			
			// The activity count decides the isPush extra. With fewer than two tracked activities,
			// for example 0 or 1, the target gets isPush=true; with 2 or more the extra is left
			// out.
			int acCount = ActivityManager.getInstance().activityCounts();
			
			// Types 5, 6 and 7 share the message centre, while 3, 1 and 2 each open their own
			// screen. Any other type opens nothing, including the "" returned for missing or
			// invalid JSON.
			if("6".equals(type) || "5".equals(type)
					 || "7".equals(type)){
				Intent netIntent = new Intent();
				netIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(acCount < 2){
					netIntent.putExtra("isPush", true);
				}
				netIntent.setClass(context, MessageCenterActivity.class);
				context.startActivity(netIntent);
			}else if("3".equals(type)){
				Intent netIntent = new Intent();
				netIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(acCount < 2){
					netIntent.putExtra("isPush", true);
				}
				netIntent.setClass(context, MaintainLastActivity.class);
				context.startActivity(netIntent);
			}else if("1".equals(type)){
				Intent netIntent = new Intent();
				netIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(acCount < 2){
					netIntent.putExtra("isPush", true);
				}
				netIntent.setClass(context, SavingExpertActivity.class);
				context.startActivity(netIntent);
			}else if("2".equals(type)){
				Intent netIntent = new Intent();
				netIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(acCount < 2){
					netIntent.putExtra("isPush", true);
				}
				netIntent.setClass(context, IllegalRemindActivity.class);
				context.startActivity(netIntent);
			}
		}

		// This check runs after the push branches, so it sees every broadcast this receiver gets,
		// not only push ones.
		if (!EcparkApplication.isFirstTime && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
				.getAction())) {
			boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
			Activity activity = ActivityManager.getInstance().getTopActivity();
			try {
				if (isNetworkAvailable && activity != null) {
					Toast.makeText(activity, "网络已恢复连接", Toast.LENGTH_LONG).show();
					// If the welcome screen is on top when the network comes back, it is finished
					// and then started again as a new task.
					if(activity.getClass().equals(WelcomeActivity.class)){
						activity.finish();
						Intent it = new Intent(context, WelcomeActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					}
				} else {
					// This branch also runs when the network is available but there is no top
					// activity.
					Toast.makeText(activity, "网络已断开", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}

		} else {
			EcparkApplication.isFirstTime = false;
		}
	}
	
	/**
	 * Saves and submits the bind IDs only on first bind: nothing is stored yet and both new IDs
	 * are non-empty. Submission passes the stored user ID ("" before anyone has logged in).
	 */
	private void getMessage(String content){
		try {
			JSONObject jsonContent = new JSONObject(content);
			// Expects {"response_params":{"user_id":...,"channel_id":...}}. A missing key makes
			// getJSONObject or getString throw a JSONException, which is printed, and nothing is
			// saved.
			JSONObject params = jsonContent.getJSONObject("response_params");
			String bdUserId = params.getString("user_id");
			String bdChannelId = params.getString("channel_id");
			
			String localBdUserId = IautoSharedPreferencesBuilder.getInstance().getBDUserId(context);
			String localBdChannelId = IautoSharedPreferencesBuilder.getInstance().getBDChannelId(context);
			if(StringUtil.isEmpty(localBdUserId) && StringUtil.isEmpty(localBdChannelId)
					&& StringUtil.isNotEmpty(bdUserId) && StringUtil.isNotEmpty(bdChannelId)){
				
				IautoSharedPreferencesBuilder.getInstance().setBDUserIdANDChannelID(context, bdUserId, bdChannelId);
				PushUtils.submitBDPushData(context, UserSharedPreferencesBuilder.getInstance().getUserId(context), bdUserId, bdChannelId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts push-service work with the api_key value read from the application's meta-data.
	 */
	private void getBDPushData(Context context){
		String bgUserId = IautoSharedPreferencesBuilder.getInstance().getBDUserId(context);
		String bdChannelId = IautoSharedPreferencesBuilder.getInstance().getBDChannelId(context);
		PushManager.startWork(context, 0, PushUtils.getMetaValue(context, "api_key"));
	}
}
