/*
 * Bound to one ImageView at construction. When it receives the notification action that
 * CoustomPushServiceReceiver sends, it makes the icon visible, and nothing here hides it again.
 */
package com.ym.ecpark.commons.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

public class ShowRedIconBroadcastReciver extends BroadcastReceiver{
	
	private ImageView icon;
	public ShowRedIconBroadcastReciver(ImageView icon){
		this.icon = icon;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.ym.ecpark.obd.activity.MainActivity.notification")){
			try {
				if(icon != null){
					icon.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
