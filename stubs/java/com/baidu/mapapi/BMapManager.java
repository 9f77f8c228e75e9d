/*
 * Stand-in for the map SDK's BMapManager (not the SDK): it draws no map and checks no key with
 * any server. init accepts any non-empty key and reports the result to the listener.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;
	private String key;
	private MKGeneralListener listener;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	/** Keeps the key and listener, starts the manager and tells the listener: 0 = key accepted. */
	public void init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		this.started = true;
		if (listener != null) {
			listener.onGetPermissionState(key != null && key.length() > 0 ? 0 : 1);
		}
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}
}
