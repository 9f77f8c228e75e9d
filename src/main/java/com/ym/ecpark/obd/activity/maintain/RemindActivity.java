/*
 * Shows a maintenance reminder passed in the intent extra "remindMessage". Its detail button
 * starts WelcomeActivity with isRemind set to true plus the status and mileage extras this screen
 * received, and its cancel button closes the screen.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

public class RemindActivity extends BaseActivity {

	// 提示
	private TextView remindTv;
	// 详细
	private Button detailBtn;
	// 取消
	private Button cancelBtn;

	private String remindMessage;
	private String status;
	private String mileage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintain_remind);
		getInit();
	}

	private void getInit() {
		remindTv = (TextView) findViewById(R.id.remindTv);
		detailBtn = (Button) findViewById(R.id.detailBtn);
		detailBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// status and mileage are read at click time; they are assigned at the end of
				// getInit, before any click, and this screen stays open after the launch.
				Intent intent = new Intent(RemindActivity.this, WelcomeActivity.class);
				intent.putExtra("isRemind", true);
				intent.putExtra("status", status);
				intent.putExtra("mileage", mileage);
				RemindActivity.this.startActivity(intent);
			}
		});
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RemindActivity.this.finish();
			}
		});
		remindMessage = getIntent().getStringExtra("remindMessage");
		status = getIntent().getStringExtra("status");
		mileage = getIntent().getStringExtra("mileage");
		remindTv.setText(remindMessage);
	}
}
