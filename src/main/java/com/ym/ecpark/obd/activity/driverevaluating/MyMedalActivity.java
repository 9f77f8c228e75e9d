/*
 * Lists the user's driving medals. onCreate sets up the back button, the title and an adapter over
 * an empty list, then fetches the medals in an AsyncTask while a loading dialog is shown.
 * onPostExecute closes the dialog, refreshes the adapter with the medal list, or shows a reminder
 * when no list or no response comes back.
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
import com.ym.ecpark.obd.adapter.DriverMedalAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.DriverEvaluatingService;
import com.ym.ecpark.service.response.DriverMedalRespone;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMedalActivity extends BaseActivity {
	
	private ListView mListView;
	private DriverMedalAdapter adapter;
	private ArrayList<HashMap<String, Object>> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymedal);
	
		initContorl();
		
		// Runs after initContorl, so the adapter exists when onPostExecute refreshes it.
		getDrivingPerformance();
		
        UserUtil.isTryAccount(this);
	}
	private void initContorl(){
		Button backBtn = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
	          	// finish only requests that the screen close, so the record call after it still
	          	// runs.
	          	OperateLogUtils.writeRecord(MyMedalActivity.this, "");
			}
		}); 
		String titleName = getApplication().getString(R.string.driver_medal_title_name);
		TextView titleTV = (TextView)findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		
		mListView = (ListView) findViewById(R.id.mymedal_list);
		list = new ArrayList<HashMap<String,Object>>();
		adapter = new DriverMedalAdapter(this, list);
		mListView.setAdapter(adapter);
	}
	private void getDrivingPerformance(){
		new AsyncTask<String, String, DriverMedalRespone>() {
			// Kept per task so onPostExecute dismisses the same dialog that onPreExecute created.
			private Dialog dialog = null;
			@Override
			protected void onPreExecute() {
				String message = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(MyMedalActivity.this, message);
			}
			@Override
			protected DriverMedalRespone doInBackground(String... params) {
				DriverMedalRespone response = null;
				try {
					// Any exception is printed and leaves the response null, which leads to the
					// system reminder.
					response = DriverEvaluatingService.getEvaluationMedal(MyMedalActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
			@Override
			protected void onPostExecute(DriverMedalRespone response) {
				// The dialog is dismissed first, whatever the outcome.
				LoadingDialog.dismissDialog(dialog);
				// A failed request shows a failure reminder. A response without a medal list shows
				// a "no data" reminder instead, and the list keeps its current contents.
				if(response != null){
					if(response.getMedalList() != null){
						adapter.reflashAdapter(response.getMedalList());
					}else{
						showRemind(MyMedalActivity.this, "暂无数据");
					}
				}else{
					showSystemRemind(MyMedalActivity.this);
				}
			}
		}.execute();
	}

}
