/*
 * Builds the settings screen from two rounded list groups, where each tapped item writes an
 * operation-log code and then opens another screen or shows a toast. The first item of the second
 * group checks for an upgrade. An AsyncTask sends the installed versionName to
 * SetUpService.upgradeInfo off the main thread, and a non-empty URL in the reply leads to a
 * confirm dialog. Confirming starts a plain thread that streams the APK to a fixed file under
 * SystemCst.SD_CARD_TEMP_DIR and refreshes a progress notification at most about once a second. On
 * success it posts to MyHandler, which clears the shared EcparkApplication.isDownload flag,
 * cancels the notification and opens the installer.
 */
package com.ym.ecpark.obd.tryactivity.sets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.api.core.utils.IOUtil;
import com.ym.ecpark.api.core.utils.SystemCst;
import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.sets.SystemAboutActivity;
import com.ym.ecpark.obd.adapter.SetsAdapter;
import com.ym.ecpark.obd.base.ActivityManager;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.widget.RoundedRectListView;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.UpgradeResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * @ClassName: SetSActivity
 * @Description: 个人资料设定主页面
 */
public class SetSActivity extends BaseActivity {

	private Button backBtn;
	private TextView titleTv;
	private RoundedRectListView group1Lv;
	private RoundedRectListView group2Lv;
	/**
	 * Shows the download progress notification, using the download's position value as the
	 * notification id.
	 */
	private NotificationManager notificationManager;
	/**
	 * Created on the main thread in getInit, so handleMessage runs on the UI thread even though
	 * the download thread is the one that sends to it.
	 */
	private MyHandler myHandler;
	/**
	 * Content length of the current download, written by downloadAPK and read by showNotification
	 * to work out the percentage; it is -1 when the server sends no length.
	 */
	private int fileLength;
	private Message message;
	/**
	 * Set in onPostExecute before the upgrade dialog opens, then read by the download thread
	 * started from that dialog.
	 */
	private String apkUrl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_layout);
		// Must run after setContentView, because findViewById needs the inflated layout.
		getInit();
	}

	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 自定义日志SZ007TY
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ007TY");
				finish();
			}
		});

		String classname = SetSActivity.this.getApplication().getString(R.string.sets_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);

		group1Lv = (RoundedRectListView) findViewById(R.id.group1_list);
		// Each group has its own listener because the same position means a different action in
		// each list.
		group1Lv.setOnItemClickListener(new simpleItemListSelectedListenerFirst());

		group2Lv = (RoundedRectListView) findViewById(R.id.group2_list);
		group2Lv.setOnItemClickListener(new simpleItemListSelectedListenerSecond());

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		myHandler = new MyHandler();

		// Runs last, after both lists have been found.
		setInitData();
	}

	// ListView setting
	private void setInitData() {
		// Each adapter is given its group number, 1 or 2.
		SetsAdapter adapterFirst = new SetsAdapter(this, 1);
		SetsAdapter adapterSecond = new SetsAdapter(this, 2);
		this.group1Lv.setAdapter(adapterFirst);
		this.group2Lv.setAdapter(adapterSecond);

		// 分割线
		Drawable drawLine = getResources().getDrawable(R.drawable.bg_sets_line);
		// Both lists share the one divider Drawable.
		group1Lv.setDivider(drawLine);
		group2Lv.setDivider(drawLine);

	}

	// click event listener
	class simpleItemListSelectedListenerFirst implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Position 0 opens the account screen, 1 shows a toast, and any other position shows a
			// different toast.
			if (position == 0) {
				// 自定义日志SZ001TY
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ001TY");
				launch(MyAccountActivity.class, null);

			} else if (position == 1) {
				// 自定义日志SZ002TY
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ002TY");

				String msg = SetSActivity.this.getApplication().getString(R.string.try_car_manager);
				Toast.makeText(SetSActivity.this, msg, Toast.LENGTH_SHORT).show();

			} else {
				// 自定义日志SZ003TY
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ003TY");
				String msg = SetSActivity.this.getApplication().getString(R.string.try_obd);
				Toast.makeText(SetSActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// click event listener
	class simpleItemListSelectedListenerSecond implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (position == 0) {
				// 自定义日志SZ004TY
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ004TY");

				// The static flag is set at the start of downloadAPK and cleared on success or
				// failure, so while a download runs the user gets a toast and no second check
				// starts.
				if (EcparkApplication.isDownload) {
					Toast.makeText(SetSActivity.this, "升级包正在下载中，请稍后…", Toast.LENGTH_SHORT).show();
				} else {
					startUpgradeVersion();
				}
			} else if (position == 1) {
				// 自定义日志SZ005TY
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ005TY");
				launch(ProblemFeedbackActivity.class, null);

			} else {
				// 自定义日志SZ006TY
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ006TY");
				launch(SystemAboutActivity.class, null);
			}
		}
	}

	/**
	 * 
	 * @Title: startUpgradeVersion
	 * @return void
	 */
	private void startUpgradeVersion() {
		// Execute AsyncTask
		new AsyncTask<String, String, String>() {

			// Field initializers run when the anonymous task is built on the main thread, so the
			// dialog exists before execute and can be dismissed in onPostExecute.
			String message = SetSActivity.this.getResources().getString(R.string.comm_alert_request_info);

			// Loading Dialog
			Dialog dialog = LoadingDialog.createDialog(SetSActivity.this, message);

			protected String doInBackground(String... arg0) {
				String versionNo = getVersion();
				System.out.println("---versionNo:" + versionNo);

				// This network call runs in doInBackground; a null response leaves the URL null,
				// which counts as no upgrade.
				UpgradeResponse advertisementResponse = SetUpService.upgradeInfo(SetSActivity.this, versionNo);

				String upgradeUrl = null;
				if (advertisementResponse != null) {
					upgradeUrl = advertisementResponse.getUpgradeUrl();
				}
				return upgradeUrl;
			}

			@Override
			protected void onPostExecute(String result) {
				LoadingDialog.dismissDialog(dialog);

				// Both a null and an empty URL lead to the toast saying the app is already the
				// latest version.
				if (result != null && !"".equals(result)) {
					apkUrl = result;
					setUpgradeDialog();
				} else {
					Toast.makeText(SetSActivity.this, "当前已经是最新版本！", Toast.LENGTH_SHORT).show();
				}

			}

		}.execute();
	}

	/**
	 * 获取当前用户的版本号
	 * 
	 * @return
	 */
	private String getVersion() {
		PackageManager pkManager = getPackageManager();
		// Fallback returned when the package lookup throws.
		String version = "1";
		try {
			PackageInfo packInfo = pkManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {

		}
		return version;
	}

	/**
	 * 
	 * @Title: setUpgradeDialog
	 * @return void
	 */
	private void setUpgradeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SetSActivity.this);
		builder.setMessage("检测到新版本，请更新升级！");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download runs on its own thread because it does network and file I/O; 0 is
				// passed as the position, which later serves as the notification id and the
				// message code.
				new Thread() {
					public void run() {
						System.out.println("__apkUrl:" + apkUrl);
						downloadAPK(apkUrl, 0);
					}
				}.start();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling only closes the dialog; apkUrl keeps the last value.
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 
	 * @Title: downloadAPK
	 * @Description: Download APK from Server
	 * @param @param apkUrl
	 * @param @param position
	 * @return boolean
	 */
	private boolean downloadAPK(String apkUrl, int position) {
		// The flag is set before any I/O, so taps that come in during the download see it.
		EcparkApplication.isDownload = true;
		// Shows a 0% notification at once, before the connection opens.
		showNotification(0, position);
		HttpURLConnection con = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			IOUtil.mkDir(SystemCst.SD_CARD_TEMP_DIR);
			// The fixed file name must match the path in installAPK, which reads the same file.
			String filePath = SystemCst.SD_CARD_TEMP_DIR + "com.ym.ecpark.apk";
			con = (HttpURLConnection) new URL(apkUrl).openConnection();
			in = con.getInputStream();
			File fileOut = new File(filePath);
			// A leftover APK from an earlier download is replaced.
			if (fileOut.exists()) {
				fileOut.delete();
				fileOut.createNewFile();
			}
			out = new FileOutputStream(fileOut);

			byte[] bytes = new byte[1024];
			int c;
			int downedFileLength = 0;
			// When this is -1 or 0, showNotification keeps showing 0% until the end.
			fileLength = con.getContentLength();
			long time = System.currentTimeMillis();
			while ((c = in.read(bytes)) != -1) {
				out.write(bytes, 0, c);
				downedFileLength += c;
				long nowTime = System.currentTimeMillis();
				// Throttles updates to one per more than 1000 ms; for reads at 0, 600 and 1200 ms,
				// only the 1200 ms read triggers a notification.
				if ((nowTime - time) > 1000) {
					time = nowTime;
					showNotification(downedFileLength, position);
				}
			}
			// Forces the final bar to 100%, since fileLength*100/fileLength equals 100 whenever
			// the length is known.
			showNotification(fileLength, position);
			message = new Message();
			// MyHandler uses what to pick which notification id to cancel: 0 or otherwise 1.
			message.what = position;
			myHandler.sendMessage(message);
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the flag is cleared and the notification removed, so the user can try the
			// upgrade again.
			EcparkApplication.isDownload = false;
			notificationManager.cancel(position);
			try {
				return false;
			} catch (Exception e2) {
				e.printStackTrace();
			}
		} finally {
			// Also covers failures before a stream opened, because closeQuietly skips nulls.
			closeQuietly(in);
			closeQuietly(out);
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * Prints an IOException instead of throwing it, so cleanup in finally cannot replace the
	 * method's return value.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @Title: showNotification
	 * @Description: show Notification
	 * @return void
	 */
	private void showNotification(int s, int position) {
		int x;
		// Zero bytes or an unknown length gives 0%; otherwise the product is done in long to avoid
		// int overflow, for example 30,000,000 bytes of 40,000,000 gives 3,000,000,000 /
		// 40,000,000 = 75.
		if (s == 0 || fileLength <= 0) {
			x = 0;
		} else {
			x = (int) ((long) s * 100 / fileLength);
		}
		String strPercent = x + "%";
		Intent intent = new Intent(this, android.app.Notification.class);
		PendingIntent contentIntent = PendingIntent.getActivity(SetSActivity.this, position, intent, position);
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.sets_upgrade_layout);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载升级爱车360..");
		String text = new String();
		contentView.setTextViewText(R.id.notificationPercent, strPercent);
		// The bar's maximum of 100 matches the percentage worked out above.
		contentView.setProgressBar(R.id.notificationProgress, 100, x, false);
		contentView.setImageViewResource(R.id.notificationImage, R.drawable.icon);
		Notification notification = new Notification(R.drawable.icon, "更新升级爱车360", System.currentTimeMillis());
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// Reusing the same id replaces the previous notification, so each progress update
		// refreshes one entry.
		notificationManager.notify(position, notification);
	}

	/**
	 * 
	 * @Title: installAPK
	 * @return void
	 */
	private void installAPK(Activity activity) {
		// Same path that downloadAPK writes to.
		String fileName = SystemCst.SD_CARD_TEMP_DIR + "com.ym.ecpark.apk";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes ACTION_VIEW open the installer for the downloaded
		// file.
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	class MyHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				EcparkApplication.isDownload = false;
				notificationManager.cancel(0);
				// Starts the installer from the current top activity from ActivityManager rather
				// than from this screen.
				Activity activity = ActivityManager.getInstance().getTopActivity();
				installAPK(activity);
			} else {
				EcparkApplication.isDownload = false;
				notificationManager.cancel(1);
				Activity activity = ActivityManager.getInstance().getTopActivity();
				installAPK(activity);
			}
		}
	}

}
