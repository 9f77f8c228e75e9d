/*
 * Lets the user book a maintenance visit at their shop. onCreate wires the views, takes the plan
 * passed in the intent extra "maintenancePlan", and calls initData, which fetches the shop in the
 * background and fills its name, address and update time. The refresh button repeats that fetch.
 * Tapping the time field opens DatePickActivity, whose result fills the field, and submit sends
 * the plan id with the chosen date set to midnight. Failures show the message held in
 * ExceptionRemind.msg.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.model.S4MaintenancePlan;
import com.ym.ecpark.model.S4Shop;
import com.ym.ecpark.obd.tryactivity.DatePickActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.MaintenanceService;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 在线预约维保
 */
public class MaintainOrderActivity extends BaseActivity {
	private TextView shopName;
	private TextView shopAddr;
	private EditText timeEt;
	private Button submitBtn;
	private S4MaintenancePlan maintenancePlan;
	private String planId;
	private TextView shopDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain_new_order_layout);
		shopName = (TextView) findViewById(R.id.maintain_order_shop);
		shopAddr = (TextView) findViewById(R.id.maintain_order_addr);
		timeEt = (EditText) findViewById(R.id.maintain_order_time_et);
		submitBtn = (Button) findViewById(R.id.maintain_order_sub);
		shopDate = (TextView) findViewById(R.id.maintain_order_date);
		String titleName = getApplication().getString(R.string.maintain_adviser_order_title);
		TextView titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		final TextView backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				OperateLogUtils.writeRecord(MaintainOrderActivity.this, "");
			}
		});

		final ImageButton refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reservationTime = timeEt.getText().toString();
				if (!"".equals(reservationTime)) {
					// A picked date text D is sent as "D 00:00:00", so the booking time is always
					// the start of that day; the log record below is written whether or not a date
					// was chosen.
					submitOrderMaintain(reservationTime + " 00:00:00");
				} else {
					showRemind(MaintainOrderActivity.this, "请选择保养时间！");
				}
				OperateLogUtils.writeRecord(MaintainOrderActivity.this, "F0006");
			}
		});
		timeEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the picker only on ACTION_DOWN, so one touch launches it once; returning
				// false leaves the event to the EditText's own handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent();
					intent.setClass(MaintainOrderActivity.this, DatePickActivity.class);
					intent.putExtra("flag", "date");
					// Request code 1 must match the check in onActivityResult.
					startActivityForResult(intent, 1);
				}
				return false;
			}
		});
		maintenancePlan = (S4MaintenancePlan) getIntent().getSerializableExtra("maintenancePlan");
		initData();
	}

	/**
	 * 连接服务器获取保养商
	 */
	private void initData() {
		// Each call creates a new task and loading dialog; a null shop from the service shows the
		// warning and leaves the fields as they were.
		new AsyncTask<String, String, S4Shop>() {
			Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = getResources().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(MaintainOrderActivity.this, message);
			}

			@Override
			protected S4Shop doInBackground(String... params) {
				S4Shop shop = MaintenanceService.userS4ShopInfo(MaintainOrderActivity.this);
				return shop;
			}

			@Override
			protected void onPostExecute(S4Shop shop) {
				LoadingDialog.dismissDialog(dialog);
				if (shop != null) {
					setInitValue(shop);
				} else {
					showWarmRemind(MaintainOrderActivity.this);
				}
			}
		}.execute();
	}

	/**
	 * 设置初始化值
	 * 
	 * @param shop
	 */
	private void setInitValue(S4Shop shop) {
		// planId is filled only here, so it is set only after a shop load succeeds and only if the
		// intent carried a plan.
		if (maintenancePlan != null) {
			planId = maintenancePlan.getmPlanId();
		}
		shopName.setText(shop.getShop4sName());
		shopAddr.setText(shop.getAddress());
		String date = null;
		// When the update time cannot be reformatted the raw server text is shown; when it is
		// empty the date field is left unchanged.
		if (StringUtil.isNotEmpty(shop.getUpdateTime())) {
			try {
				date = DateUtils.getFormtYYMMddHHmm(shop.getUpdateTime());
			} catch (Exception e) {
				date = shop.getUpdateTime();
				e.printStackTrace();
			}
			shopDate.setText(date);
		}
	}

	/**
	 * Shows the last error message kept in the static ExceptionRemind.msg, and nothing at all when
	 * it is null or empty.
	 */
	@Override
	public void showWarmRemind(Context context) {
		String msg = ExceptionRemind.msg;
		if (msg != null && !"".equals(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 连接服务器 预约保养
	 * 
	 * @param reservationTime
	 */
	private void submitOrderMaintain(final String reservationTime) {
		new AsyncTask<String, String, Boolean>() {
			Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = getResources().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(MaintainOrderActivity.this, message);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				boolean isSuccess;
				// planId is still null here if no plan was passed in or no shop load has succeeded
				// yet.
				isSuccess = MaintenanceService.submitMaintainInfo(MaintainOrderActivity.this, planId, reservationTime);
				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				LoadingDialog.dismissDialog(dialog);
				if (isSuccess) {
					showRemind(MaintainOrderActivity.this, "预约成功！");
					finish();
				} else {
					showWarmRemind(MaintainOrderActivity.this);
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only result code 1 from the picker; any other result, such as cancelling out of
		// it, leaves the field as it was.
		if (requestCode == 1 && resultCode == 1) {
			String date = data.getStringExtra("date");
			timeEt.setText(date);
		}
	}
}
