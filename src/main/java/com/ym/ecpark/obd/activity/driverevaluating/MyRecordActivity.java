/*
 * Shows the user's driver record list. The screen first binds an empty list to a
 * DriverRecordAdapter, then a background task fetches the record from DriverEvaluatingService and
 * passes its record list to the adapter. A failed or empty response only closes the loading dialog
 * and leaves the list empty.
 */
package com.ym.ecpark.obd.activity.driverevaluating;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.obd.adapter.DriverRecordAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.DriverEvaluatingService;
import com.ym.ecpark.service.response.DriverRecordResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecordActivity extends BaseActivity {
	private ListView mListView;
	private DriverRecordAdapter adapter;
	/**
	 * Empty backing list given to the adapter at creation; fetched rows are passed to the adapter
	 * through reflashAdapter rather than added here.
	 */
	private ArrayList<HashMap<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrecord);
		// The views and the adapter must exist before the fetch starts, because onPostExecute
		// writes straight into the adapter.
		initContorl();
		getDrivingPerformance();
		UserUtil.isTryAccount(this);
	}

	private void initContorl() {
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				OperateLogUtils.writeRecord(MyRecordActivity.this, "");
			}
		});
		String titleName = "";
		titleName = getApplication().getString(R.string.driver_record_title_name);
		TextView titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);

		mListView = (ListView) findViewById(R.id.myrecord_list);
		list = new ArrayList<HashMap<String, Object>>();
		adapter = new DriverRecordAdapter(MyRecordActivity.this, list);
		mListView.setAdapter(adapter);
	}

	private void getDrivingPerformance() {
		// The loading dialog is created on the UI thread before the request and dismissed in
		// onPostExecute on every outcome, including a null response.
		AsyncTask<String, String, DriverRecordResponse> task = new AsyncTask<String, String, DriverRecordResponse>() {
			private Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(MyRecordActivity.this, message);
			}

			@Override
			protected DriverRecordResponse doInBackground(String... params) {
				DriverRecordResponse response = null;
				try {
					response = DriverEvaluatingService.getDriverRecord(MyRecordActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(DriverRecordResponse response) {
				LoadingDialog.dismissDialog(dialog);
				// A missing response and a missing record list both leave the current rows
				// untouched.
				if (response == null || response.getRecordList() == null) {
					return;
				}
				adapter.reflashAdapter(response.getRecordList());
			}
		};
		task.execute();
	}
}
