/*
 * Shows the designated-driver screen: a back button that finishes the activity, a title from
 * string resources, and a call button that opens the phone dialer with the service number already
 * filled in.
 */
package com.ym.ecpark.obd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 酒后代驾
 */
public class EDaijiaActivity extends BaseActivity {
	private Button backBtn;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edaijia_layout);

		getInit();
	}

	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String title = getApplication().getString(R.string.edaijia_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(title);

		// 呼叫代驾：打开拨号界面并填好代驾电话
		Button callBtn = (Button) findViewById(R.id.edaijia_call_btn);
		callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = getApplication().getString(R.string.edaijia_tel_num);
				// ACTION_DIAL only fills in the dialer and leaves placing the call to the user, so
				// no call-phone permission is needed.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
			}
		});
	}
}
