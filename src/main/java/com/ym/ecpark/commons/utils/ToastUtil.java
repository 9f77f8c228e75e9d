/*
 * Shows the network-request-error string as a short toast; the text is resolved through the
 * application context and the toast is shown through the caller's context.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.widget.Toast;

import com.ym.ecpark.shuyu.obd.R;

public class ToastUtil {
	/**
	 * 显示提示消息
	 * @param context
	 */
	public static void showSystemRemind(Context context) {
		String toastMsg=context.getApplicationContext().getString(R.string.comm_alert_network_request_error);
		Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
	}
}
