/*
 * Stand-in for the push SDK's PushManager (not the SDK): only the members the app calls.
 * startWork answers as the push service would after binding: one RECEIVE broadcast to the
 * app's own package, whose content is the bind reply with the push user and channel ids.
 */
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {
	private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	private static final String PREFS = "pushservice_standin";
	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	/**
	 * Binds the app under apiKey. The user id is derived from the package and apiKey, the channel
	 * id is made once per install; both are kept in the stand-in's own preferences. Without an
	 * api key the reply carries an error code and no ids.
	 */
	public static void startWork(Context context, int loginValue, String apiKey) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String pkg = app.getPackageName();
		JSONObject content = new JSONObject();
		int errorCode = 0;
		try {
			if (apiKey == null || apiKey.length() == 0) {
				errorCode = 1;
			} else {
				SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
				String userId = sp.getString("user_id_" + apiKey, null);
				String channelId = sp.getString("channel_id_" + apiKey, null);
				if (userId == null || channelId == null) {
					userId = digits(UUID.nameUUIDFromBytes((pkg + "|" + apiKey).getBytes(StandardCharsets.UTF_8)));
					channelId = digits(UUID.randomUUID());
					sp.edit().putString("user_id_" + apiKey, userId)
							.putString("channel_id_" + apiKey, channelId).commit();
				}
				JSONObject params = new JSONObject();
				params.put("user_id", userId);
				params.put("channel_id", channelId);
				content.put("response_params", params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(pkg);
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", errorCode);
		intent.putExtra("content", content.toString().getBytes(StandardCharsets.UTF_8));
		app.sendBroadcast(intent);
	}

	/** The stand-in keeps no per-activity state. */
	public static void activityStarted(Activity activity) {
	}

	/** The stand-in keeps no per-activity state. */
	public static void activityStoped(Activity activity) {
	}

	/** Keeps the builder under its id; the stand-in shows no notifications itself. */
	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	private static String digits(UUID uuid) {
		return Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);
	}
}
