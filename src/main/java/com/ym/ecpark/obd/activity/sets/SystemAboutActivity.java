/*
 * About screen that sets its title, shows a fixed version label, and logs a record before closing
 * when back is pressed.
 */
package com.ym.ecpark.obd.activity.sets;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

public class SystemAboutActivity extends BaseActivity{
	private Button backBtn;
	private TextView titleTv;
	private TextView versionNameTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_system_about_layout);
		
		getInit();
		
	}
	
	
	private void getInit(){
		backBtn= (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(SystemAboutActivity.this, "K0019");
				finish();
			}
		});
		
		

		String title=getApplication().getString(R.string.sets_system_about_title_name);
		titleTv=(TextView) findViewById(R.id.titleTv);
		titleTv.setText(title);
		
		versionNameTv=(TextView) findViewById(R.id.versionNameTv);
		// The label is a literal, not read from package info, so it must be edited by hand
		// whenever the app version changes.
		versionNameTv.setText("V2.2.1");
		
	}
	
	

}
