/*
 * Offline screen for users whose extended OBD service is not active; its back button is hidden.
 * The retry button asks the server for the service status while a loading dialog shows. A status
 * of "1" moves on to the main screen and closes this one. Any non-empty status is stored in user
 * preferences along with the current time.
 */
package com.ym.ecpark.obd.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.ObdExtendService;
import com.ym.ecpark.service.response.ObdExtendResponse;
import com.ym.ecpark.shuyu.obd.R;

/**
 * OBD扩展服务 离线用户提示界面
 * 
 */
public class ObdExtendActivity extends BaseActivity {
	
	private TextView tipsTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obdextend_layout);
		
		getInit();
	}

	private void getInit() {
		Button backBtn = (Button)findViewById(R.id.backBtn);
		backBtn.setVisibility(View.GONE);
		
		String titleName = getApplication().getString(R.string.obdextend_title);
		TextView titleTV = (TextView)findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		
		tipsTv = (TextView) findViewById(R.id.obdextend_tips_tv);
		
		Button retryBtn = (Button) findViewById(R.id.obdextend_retry_btn);
		retryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getUserServiceStatus();
			}
		});
	}
	
	/**
	 * 用户服务状态
	 */
	private void getUserServiceStatus() {
		// Each tap starts a new task. The dialog is created in onPreExecute and dismissed at the
		// start of onPostExecute, before the result is checked.
		new AsyncTask<Void, Void, ObdExtendResponse>() {
			private Dialog dialog = null;
			@Override
			protected void onPreExecute() {
				dialog = LoadingDialog.createDialog(ObdExtendActivity.this, "");
			}
			@Override
			protected ObdExtendResponse doInBackground(Void... params) {
				ObdExtendResponse obdExtendResponse = null;
					try {
						// Any exception leaves the result null, which ends the task with nothing
						// changed except that the dialog closes.
						obdExtendResponse = ObdExtendService.getServiceStatus(ObdExtendActivity.this);
					} catch (Exception e) {
					}
					return obdExtendResponse;
			}
			@Override
			protected void onPostExecute(ObdExtendResponse result) {
				LoadingDialog.dismissDialog(dialog);
				if(result != null) {
					String status = result.getServiceStatus();
					if(StringUtil.isNotEmpty(status)) {
						if("1".equals(status)) {
							launch(MainActivity.class, null);
							finish();
						}
						//本地保存
						try {
							// Saved for every non-empty status, including "1", together with the
							// time of the check in milliseconds.
							UserSharedPreferencesBuilder.getInstance().setServiceStatus(ObdExtendActivity.this, status, System.currentTimeMillis()); // 状态  时间戳
						} catch (Exception e) {
						}
					}
				}
			}
		}.execute();
	}
}
