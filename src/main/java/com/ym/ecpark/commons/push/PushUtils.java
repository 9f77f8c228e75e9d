/*
 * Helpers shared by the push receivers: reading a manifest meta-data value, parsing push JSON into
 * a PushMessage or a type string, and registering the device. startBDPush is the entry point. If
 * both push IDs are already stored, it resubmits them with the current user ID on a background
 * AsyncTask. Otherwise it starts push work, and PushMessageReceiver.getMessage stores and submits
 * the resulting IDs.
 */
package com.ym.ecpark.commons.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.PushMessage;
import com.ym.ecpark.service.StartService;
import com.ym.ecpark.service.response.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {
	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";
	public static final String RESPONSE_METHOD = "method";
	public static final String RESPONSE_ERRCODE = "errcode";
	public static final String RESPONSE_CONTENT = "content";

	/**
	 * Returns null for null arguments, an unknown package, missing meta-data or a missing key.
	 * Bundle.getString also returns null when the stored value is not a String, for example an
	 * integer meta-data value.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}

		try {
			ApplicationInfo ai = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return apiKey;
	}

	public static void submitBDPushData(final Context context,final String userId, final String bdUserId,
			final String bdChannelId) {
		// The network call runs in doInBackground, and any exception gives a null response.
		// onPostExecute ignores the result, so callers get no signal of success or failure.
		new AsyncTask<String, String, SimpleResponse>() {
			@Override
			protected SimpleResponse doInBackground(String... params) {
				SimpleResponse response = null;
				try {
					response = StartService.submitBDPushData(context, userId, bdUserId,
							bdChannelId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(SimpleResponse result) {
			}
		}.execute();
	}
	
	/**
	 * Returns null when the input fails the non-empty check or is not a JSON object. Otherwise
	 * title and description default to "" through optString, and tag and itemCode are set only
	 * when custom_content carries them.
	 */
	public static PushMessage getPushMessage(String jsonMsg) {
		PushMessage message = null;
		if (StringUtil.isNotEmpty(jsonMsg)) {
			try {
				JSONObject obj = new JSONObject(jsonMsg);
				message = new PushMessage();
				String title = obj.optString("title");
				String description = obj.optString("description");
				message.setTitle(title);
				message.setContent(description);
				
				// Example: {"title":"t","custom_content":{"type":"4"}} gives a message with title
				// "t", content "" and tag "4", and PushMessageReceiver uses that tag to pick the
				// guard screen.
				if(!obj.isNull("custom_content")){
					JSONObject cusObj = obj.optJSONObject("custom_content");
					if(!cusObj.isNull("type")){
						message.setTag(cusObj.optString("type"));
					}
					if(!cusObj.isNull("itemCode")){
						message.setItemCode(cusObj.optString("itemCode"));
					}
				}
			} catch (JSONException e) {
			}
		}
		return message;
	}
	
	/**
	 * Returns "" for input that fails the non-empty check, for invalid JSON, and when type is
	 * absent or JSON null.
	 */
	public static String getMessageType(String jsonType){
		String type = "";
		if(StringUtil.isNotEmpty(jsonType)){
			try {
				JSONObject obj = new JSONObject(jsonType);
				if(!obj.isNull("type")){
					type = obj.optString("type");
				}
				return type;
			}  catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return type;
	}
	
	/**
	 * Push work is started only when either stored ID fails the non-empty check. Any exception is
	 * swallowed, so a failure here gives the caller no signal.
	 */
	public static void startBDPush(Context context){
		try {
			String bdUserId = IautoSharedPreferencesBuilder.getInstance().getBDUserId(context);
			String bdChannelId = IautoSharedPreferencesBuilder.getInstance().getBDChannelId(context);
			String userId = UserSharedPreferencesBuilder.getInstance().getUserId(context);
			
			if(StringUtil.isNotEmpty(bdUserId)
					&& StringUtil.isNotEmpty(bdChannelId)){
				submitBDPushData(context, userId, bdUserId, bdChannelId);
			}else{
				PushManager.startWork(context.getApplicationContext(), 0, PushUtils.getMetaValue(context, "api_key"));
			}
		} catch (Exception e) {
		}
	}
}
