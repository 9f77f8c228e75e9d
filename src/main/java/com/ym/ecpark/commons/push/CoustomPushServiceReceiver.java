/*
 * Extends the push SDK's receiver. After the superclass handles the broadcast, it looks in the
 * extras for a public_msg entry and splits its text into lines of the form key=value. The line
 * keyed mCustomContent carries JSON, whose type field getType reads. Types 5, 6 or 7 set the
 * new-message flag in shared preferences and broadcast the notification action that
 * ShowRedIconBroadcastReciver listens for.
 */
package com.ym.ecpark.commons.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.pushservice.PushServiceReceiver;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.StringUtil;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CoustomPushServiceReceiver extends PushServiceReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass runs first, so its handling happens even when the checks below return
		// early.
		super.onReceive(context, intent);
		
		try {
			if(intent == null || context == null){
				return;
			}
			
			Bundle data = null;
			Set<String> keys = null;
			if (intent.getExtras() != null) {
				data = intent.getExtras();
				if (data.keySet() != null) {
					keys = data.keySet();
				}
			}
			if (keys != null && keys.size() > 0) {
				for (String key : keys) {
					if (key.equals("public_msg")) {
						String msg = data.get(key).toString();
						String[] strs = msg.split("\\n");
						for(String str : strs){
							if(str != null && !"".equals(str)){
								// Splitting on the first '=' keeps the rest of the line as the
								// value.
								String[] str1 = str.split("\\=", 2);
								if(str1.length > 0){
									// Example: the line mCustomContent={"type":"5"} splits into
									// the key mCustomContent and the value {"type":"5"}. Blanks
									// are removed from both parts before the key is compared and
									// the value is parsed, which yields type "5".
									String customContent = StringUtil.replaceBlank(str1[0]);
									if("mCustomContent".equals(customContent)
											&& str1.length > 1){
										String typeStr = StringUtil.replaceBlank(str1[1]);
										String type = getType(typeStr);
										
										System.out.println("type = "+type);
										if("5".equals(type)
												 || "6".equals(type)
												 || "7".equals(type)){
											// A failure here is caught locally, so the outer loop
											// keeps scanning the remaining lines.
											try {
												IautoSharedPreferencesBuilder.getInstance().setIsNewMessage(context, true);
												Intent notification = new Intent();
												notification
														.setAction("com.ym.ecpark.obd.activity.MainActivity.notification");
												context.sendBroadcast(notification);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the type field as text. It returns "" when the input fails the non-empty check, is
	 * not valid JSON, or has no type key, since optString falls back to "" for a missing key.
	 */
	private String getType(String messageStr){
		String content = "";
		try {
			if(StringUtil.isNotEmpty(messageStr)){
				JSONObject obj = new JSONObject(messageStr);
				content = obj.optString("type");
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}
}
