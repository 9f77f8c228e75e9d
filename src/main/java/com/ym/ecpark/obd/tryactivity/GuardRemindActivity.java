/*
 * Shows a title-less screen telling the user the car was started at the ignition time stored in
 * shared preferences. One button turns off the guard reminder setting and closes the screen; the
 * other only closes it.
 */
package com.ym.ecpark.obd.tryactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.shuyu.obd.R;

public class GuardRemindActivity extends Activity {
	private Button  colseGuardBtn;
	private Button  cancelBtn;
	private TextView remindTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guard_main);
		getInit();
		
	}
	
	private void getInit() {
		colseGuardBtn=(Button)findViewById(R.id.close_btn);
		colseGuardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores false, then reads the setting back and prints it to standard output.
				IautoSharedPreferencesBuilder.getInstance().setIsOpenGuardRemind(GuardRemindActivity.this, false);
				boolean isOpenGuardRemind = IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(GuardRemindActivity.this);
				System.out.println("guard remind ===================="+isOpenGuardRemind);
				// Finishes any activity this one started with request code 1 before finishing
				// itself.
				finishActivity(1);
				finish();
			}
		});
		cancelBtn=(Button)findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String driverStartTime = IautoSharedPreferencesBuilder.getInstance().getDriverStartTime(this);
		remindTv=(TextView)findViewById(R.id.remindTv);
		remindTv.setText("     爱车360发现您的汽车于"+driverStartTime+"启动点火");
	}
}
