/*
 * Shows the signed-in user name read from preferences and offers a password change and logout.
 * Logout clears the account fields held in EcparkApplication and the stored user data, resets
 * several entries in IautoSharedPreferencesBuilder to empty, and opens the login screen. Finally
 * it submits push data with an empty first argument and the stored push user and channel ids. The
 * whole logout sequence sits in one try block, so an exception stops the remaining steps and is
 * only printed.
 */
package com.ym.ecpark.obd.activity.sets;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.commons.push.PushUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.base.ActivityManager;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

public class MyAccountActivity extends BaseActivity {
	private Button backBtn;
	private TextView titleTv;
	private TextView accountTv;
	private Button modifiBtn;
	private Button exitLoginBtn;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_my_account_layout);
		getInit();
	}
	
	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OperateLogUtils.writeRecord(MyAccountActivity.this, "K0005");
				finish();
			}
		});
        String classname = getApplication().getString(R.string.sets_my_account_title_name);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(classname);
        
        String account = UserSharedPreferencesBuilder.getInstance().getUsername(this);
        accountTv = (TextView) findViewById(R.id.accountTv);
        accountTv.setText(account);
        
        modifiBtn = (Button) findViewById(R.id.modifiBtn);
        modifiBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(MyAccountActivity.this, "K0003");
				launch(ModifiPasActivity.class, null);				
			}
		});
        
        exitLoginBtn = (Button) findViewById(R.id.exitLoginBtn);
        exitLoginBtn.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// A throw at any step skips every later one; for example, a failing preference
        		// write means the login screen never opens.
        		try {
        			OperateLogUtils.writeRecord(MyAccountActivity.this, "K0004");
        			EcparkApplication.setUserName("");
        			EcparkApplication.setPassword("");
        			EcparkApplication.setUserId("");
        			EcparkApplication.setCarBrand("");
        			EcparkApplication.setBrandId("");
        			
        			// The Iauto preference store is reset entry by entry below.
        			UserSharedPreferencesBuilder.getInstance().clearData();
        			IautoSharedPreferencesBuilder.getInstance().setIllegalRemindStatus(
        					MyAccountActivity.this, "", System.currentTimeMillis());
        			IautoSharedPreferencesBuilder.getInstance().setMileage(MyAccountActivity.this, "");
        			IautoSharedPreferencesBuilder.getInstance().setModel(
        					MyAccountActivity.this, "", "");
        			IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(
        					MyAccountActivity.this, "");
        			IautoSharedPreferencesBuilder.getInstance().setImmediateStatus(
        					MyAccountActivity.this, "");
        			// The login screen is launched before finishBeforeActivity runs.
        			launch(LoginActivity.class, null);
        			ActivityManager.getInstance().finishBeforeActivity();
        			// The push user and channel ids are read after the resets above, none of which
        			// writes these two entries.
        			String userId = IautoSharedPreferencesBuilder.getInstance().getBDUserId(
        					MyAccountActivity.this);
        			String channelId = IautoSharedPreferencesBuilder.getInstance().getBDChannelId(
        					MyAccountActivity.this);
        			PushUtils.submitBDPushData(MyAccountActivity.this, "", userId, channelId);
        		} catch(Exception e) {
        			e.printStackTrace();
        		}
        	}
        });
	}
	
	
}
