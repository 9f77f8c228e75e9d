/*
 * Listens for connectivity changes for as long as the service runs. onCreate registers a
 * PushMessageReceiver for CONNECTIVITY_ACTION, and onDestroy unregisters it.
 */
package com.ym.ecpark.obd.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.ym.ecpark.commons.push.PushMessageReceiver;

/**
 * 网络状态监听服务：第一个界面打开时启动，退出应用时停止。
 * 服务运行期间注册网络变化广播，由PushMessageReceiver提示网络已断开或已恢复。
 */
public class NetStateService extends Service {

	private PushMessageReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start and stop this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("NetStateService onCreate..");
		receiver = new PushMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			// Clearing the field makes a repeated onDestroy skip unregisterReceiver, which throws
			// for a receiver that is not registered.
			receiver = null;
		}
		super.onDestroy();
	}
}
