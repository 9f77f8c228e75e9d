/*
 * Base for all screens. Each activity registers with ActivityManager when created and unregisters
 * when destroyed, which lets exitAPP close every open screen. It also offers launching by class,
 * launching only when the network is up, and toast helpers, one of which shows the message left in
 * ExceptionRemind.msg.
 */
package com.ym.ecpark.obd.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 所有界面的基类：创建时加入ActivityManager，销毁时移出；提供跳转和提示方法
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 跳转到指定页面
	 * @param classic 要跳转到的页面
	 * @param bundle 传递的参数，可为null
	 */
	public void launch(Class<? extends Activity> classic, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, classic);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 有网络时跳转到指定页面，无网络时提示
	 */
	public void toActivityWithNetwork(Class<? extends Activity> classic, Bundle bundle) {
		// When offline nothing is started; the user only sees the network error toast.
		if (NetworkUtil.isNetworkAvailable(this)) {
			launch(classic, bundle);
		} else {
			String networkErroMesg = getApplication().getString(R.string.comm_alert_network_error);
			Toast.makeText(this, networkErroMesg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示提示消息
	 */
	public void showRemind(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示服务器或输入校验留下的提示消息，没有时提示系统异常
	 */
	public void showWarmRemind(Context context) {
		String msg = ExceptionRemind.msg;
		// When StringUtil.isNotEmpty rejects the message, the generic system-error toast is shown
		// instead.
		if (StringUtil.isNotEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			showSystemRemind(context);
		}
	}

	/**
	 * 提示系统异常
	 */
	public void showSystemRemind(Context context) {
		ToastUtil.showSystemRemind(context);
	}

	/**
	 * 退出应用：关闭所有界面
	 */
	public void exitAPP() {
		ActivityManager.getInstance().exit();
	}
}
