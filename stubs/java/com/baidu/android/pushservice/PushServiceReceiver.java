/*
 * Stand-in for the push SDK's PushServiceReceiver (not the SDK): the base receiver that the app
 * extends. The stand-in keeps no service connection, so its own handling does nothing.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
