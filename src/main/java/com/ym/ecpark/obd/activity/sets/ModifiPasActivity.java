/*
 * Changes the account's login password. The submit handler writes an operation record, validates
 * the three fields with isNormal, and only then calls ModificationPassword, which runs
 * LoginService.updatePassword off the UI thread. On success it opens the login screen and calls
 * ActivityManager.finishBeforeActivity, so the user has to sign in again with the new password.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.base.ActivityManager;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.LoginService;
import com.ym.ecpark.shuyu.obd.R;

public class ModifiPasActivity extends BaseActivity {
	private Button backBtn;
	private TextView titleTv;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText reNewPassword;
	private Button submitBtn;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_modifi_pas_layout);
		getInit();
	}
	
	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OperateLogUtils.writeRecord(ModifiPasActivity.this, "K0016");
				finish();
			}
		});
        String classname = getApplication().getString(R.string.sets_modifi_pas_title_name);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(classname);
        
        oldPassword = (EditText) findViewById(R.id.old_password_edit);
        newPassword = (EditText) findViewById(R.id.new_password_edit);
        reNewPassword = (EditText) findViewById(R.id.renew_password_edit);
        
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View arg0) {
				OperateLogUtils.writeRecord(ModifiPasActivity.this, "K0017");
				String oldPas = oldPassword.getText().toString();
				String newPas = newPassword.getText().toString();
				String reNewPas = reNewPassword.getText().toString();
				boolean isRight = isNormal(oldPas, newPas, reNewPas);
				if (isRight) {
					// The arguments go in as (userId, newPass, oldPass), while updatePassword
					// below takes the old password before the new one, so the two orders are easy
					// to mix up.
					ModificationPassword(EcparkApplication.getUserId_2(),
							newPas, oldPas);
				}
			}
		});
	}
	
	private void ModificationPassword(final String userId, final String newPass, final String oldPass) {
		new AsyncTask<String, String, Boolean>() {
			private Dialog dialog = null;
			@Override
			protected void onPreExecute() {
				String message = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(ModifiPasActivity.this, message);
			}


			@Override
			protected Boolean doInBackground(String... params) {
				boolean isSuccess = 
						LoginService.updatePassword(ModifiPasActivity.this, userId, oldPass, newPass);
				return isSuccess;
			}
			
			@Override
            protected void onPostExecute(Boolean isSuccess) {
				LoadingDialog.dismissDialog(dialog);
				// A false result covers both a refused change and a failed request; both show the
				// same warning.
				if (isSuccess) {
					//请重新登录
					Intent intent = new Intent();
					// The login screen is started before finishBeforeActivity runs and the success
					// reminder is shown.
					intent.setClass(ModifiPasActivity.this, LoginActivity.class);
					startActivity(intent);
					ActivityManager.getInstance().finishBeforeActivity();
					showRemind(ModifiPasActivity.this, "修改密码成功！");
				} else {
					showWarmRemind(ModifiPasActivity.this);
				}
			}
		}.execute();
	}
	
	/**
	 * Works through the checks in order and keeps only the first failure; an erroInfo still equal
	 * to "" means every check passed. For example, a correct old password, a new "abc123" and a
	 * confirmation "abc124" pass the emptiness and stored-password checks, reach the format check,
	 * and end at the mismatch message if StringUtil.isPassword accepts "abc123".
	 */
	private boolean isNormal(String oldPass, String newPass, String reNewPass) {
		String erroInfo = "";
		boolean flag = true;
		if (StringUtil.isEmpty(oldPass)) {
			erroInfo = "密码不能为空，请重新输入";
		} else if (StringUtil.isEmpty(newPass)) {
			erroInfo = "新密码不能为空，请重新输入";
		} else if (StringUtil.isEmpty(reNewPass)) {
			erroInfo = "确认密码不能为空，请重新输入";
		} else if (!UserSharedPreferencesBuilder.getInstance().
				getPassword(ModifiPasActivity.this).equals(oldPass)) {
			erroInfo = "密码输入有误，请重新输入";
		} else if (!StringUtil.isPassword(newPass)) {
			erroInfo = "新密码格式有误，请重新输入";
		} else if (!reNewPass.equals(newPass)) {
			erroInfo = "新密码输入不一至，请重新输入";
		}
		// Only one message is ever shown, as a long toast, so the user sees the fields' problems
		// one at a time.
		if (!"".equals(erroInfo)) {
			flag = false;
			Toast.makeText(ModifiPasActivity.this, erroInfo, Toast.LENGTH_LONG).show();
		}
		return flag;
	}
}
