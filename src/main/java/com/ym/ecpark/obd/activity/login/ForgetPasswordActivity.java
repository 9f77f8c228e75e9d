/*
 * Runs the password-recovery screen in two steps: request an SMS code for a typed phone number,
 * then submit that code so the server can handle the reset. The get-code button checks the
 * network, validates the number into the mobilno field and starts an async code request. On
 * success, a one-second Timer drives a 180-second countdown through the main-thread handler. The
 * submit button sends the stored number plus the typed code in a second async request and closes
 * the screen on success.
 */
package com.ym.ecpark.obd.activity.login;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.LoginService;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity {
	private Button loginBtn;
	private Button getPasswordBtn;
	private Button getActiveCodeBtn;
	private TextView titleTV;

	private String smsVcode;
	// 手机号码
	private String mobilno;
	private EditText mobilNoET;
	/**
	 * Set back to null after each dismissal, so each request builds its own dialog with its own
	 * message.
	 */
	private Dialog loadingDialog;
	private String vCode;
	private EditText vCodeET;
	// 获取短信验证码按钮文字
	private String getVcode;
	private Timer timer;
	// 计时
	private int recordTimer = 0;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Same countdown as the activation screen: 180 down to 0 over about 181 ticks.
				// Here reaching zero re-enables the code input and the get-code button.
				int number = 180 - recordTimer;
				recordTimer++;
				getActiveCodeBtn.setText(number + " 秒");
				if (number == 0) {
					if (timer != null) {
						timer.cancel();
						recordTimer = 0;
					}
					getActiveCodeBtn.setText(getVcode);
					vCodeET.setEnabled(true);
					vCodeET.setText("");
					vCodeET.setHint(smsVcode);
					getActiveCodeBtn.setEnabled(true);
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forget_password_layout);
		getInit();
		getVcode = getApplication().getString(R.string.login_activate_get_sms_vc);
		smsVcode = getApplication().getString(R.string.login_activate_sms_vc_hint);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * 初始化页面
	 */
	private void getInit() {
		loginBtn = (Button) findViewById(R.id.backBtn);
		loginBtn.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				finish();
				OperateLogUtils.writeRecord(ForgetPasswordActivity.this, "DL0031");
			}
		});
		String titleName = getApplication().getString(R.string.login_forget_password_title_name);
		titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		mobilNoET = (EditText) findViewById(R.id.login_forger_password_mobilno_et);
		vCodeET = (EditText) findViewById(R.id.login_forget_password_sms_vc_et);
		getActiveCodeBtn = (Button) findViewById(R.id.login_forger_password_get_vcode_btn);
		getActiveCodeBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(ForgetPasswordActivity.this)) {
					// The network is checked first; validation then also captures the phone number
					// used by both requests.
					if (checkUserInput()) {
						getSMSVcode();
					}
				} else {
					String netError = getApplication().getString(R.string.comm_alert_network_error);
					Toast.makeText(ForgetPasswordActivity.this, netError, Toast.LENGTH_SHORT).show();
				}
				OperateLogUtils.writeRecord(ForgetPasswordActivity.this, "DL0032");
			}
		});
		getPasswordBtn = (Button) findViewById(R.id.login_activat_btn);
		getPasswordBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(ForgetPasswordActivity.this)) {
					vCode = vCodeET.getText().toString();
					// Only emptiness is checked here; the code's format is not validated on this
					// screen.
					if (StringUtil.isNotEmpty(vCode)) {
						getPassword();
					} else {
						String vcodeisnull = getApplication().getString(
								R.string.login_forget_password_vcode_isnull);
						Toast.makeText(ForgetPasswordActivity.this, vcodeisnull, Toast.LENGTH_SHORT).show();
					}
				} else {
					String netError = getApplication().getString(R.string.comm_alert_network_error);
					Toast.makeText(ForgetPasswordActivity.this, netError, Toast.LENGTH_SHORT).show();
				}
				OperateLogUtils.writeRecord(ForgetPasswordActivity.this, "DL0033");
			}
		});
	}

	/**
	 * 开始计时
	 */
	private void startRecordTime() {
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		// Creates a timer without cancelling an earlier one. The countdown state depends on the
		// get-code button staying disabled from a successful request until the count reaches zero.
		timer = new Timer();
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * 检查用户输入
	 */
	private boolean checkUserInput() {
		boolean flag = true;
		mobilno = mobilNoET.getText().toString();
		if (StringUtil.isEmpty(mobilno)) {
			String mobilNoIsNull = getApplication().getString(R.string.login_check_mobilno_isnull);
			Toast.makeText(this, mobilNoIsNull, Toast.LENGTH_SHORT).show();
			flag = false;
		} else {
			// A non-empty value must still pass StringUtil.isPhoneNumber, or a format error is
			// shown.
			if (!StringUtil.isPhoneNumber(mobilno)) {
				String mobilNoError = getApplication().getString(R.string.login_check_mobilno_error);
				Toast.makeText(this, mobilNoError, Toast.LENGTH_SHORT).show();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 获取验证码
	 */
	private void getSMSVcode() {
		new AsyncTask<String, String, SimpleResponse>() {
			@Override
			protected void onPreExecute() {
				if (loadingDialog == null) {
					String forgetPasswordMsg = getApplication().getString(
							R.string.login_forget_password_getVcode);
					loadingDialog = LoadingDialog.createDialog(ForgetPasswordActivity.this, forgetPasswordMsg);
				}
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected SimpleResponse doInBackground(String... params) {
				SimpleResponse response = null;
				if (StringUtil.isNotEmpty(mobilno)) {
					response = LoginService.getVcode(ForgetPasswordActivity.this, mobilno);
				}
				return response;
			}

			@Override
			protected void onPostExecute(SimpleResponse result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					// Clearing the reference makes the next request create a dialog with its own
					// message.
					loadingDialog = null;
				}
				if (result != null) {
					// On success the get-code button stays disabled for the countdown and the code
					// input is enabled.
					if (result.isRespCode()) {
						getActiveCodeBtn.setEnabled(false);
						vCodeET.setEnabled(true);
						// 开始计时
						startRecordTime();
					} else {
						if (result.getErrorResponse() != null) {
							Toast.makeText(ForgetPasswordActivity.this, result.getErrorResponse().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// A null result, which includes a missing number, shows the network-request
					// error text here, while getPassword shows the system reminder instead.
					String networkRequestError = getApplication().getString(
							R.string.comm_alert_network_request_error);
					Toast.makeText(ForgetPasswordActivity.this, networkRequestError, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute();

	}

	/**
	 * 获取密码
	 */
	private void getPassword() {
		new AsyncTask<String, String, SimpleResponse>() {
			@Override
			protected void onPreExecute() {
				if (loadingDialog == null) {
					String forgetPasswordMsg = getApplication().getString(R.string.login_forget_password_mes);
					loadingDialog = LoadingDialog.createDialog(ForgetPasswordActivity.this, forgetPasswordMsg);
				}
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected SimpleResponse doInBackground(String... params) {
				SimpleResponse response = null;
				// Both values come from fields set on the main thread before execute: mobilno from
				// the code request and vCode from the submit click.
				if (StringUtil.isNotEmpty(mobilno) && StringUtil.isNotEmpty(vCode)) {
					response = LoginService.forgetPassword(ForgetPasswordActivity.this, mobilno, vCode);
				}
				return response;
			}

			@Override
			protected void onPostExecute(SimpleResponse result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				if (result != null) {
					// On success the screen just closes, returning to whatever opened it.
					if (result.isRespCode()) {
						finish();
					} else {
						if (result.getErrorResponse() != null) {
							Toast.makeText(ForgetPasswordActivity.this, result.getErrorResponse().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					showSystemRemind(ForgetPasswordActivity.this);
				}
			}
		}.execute();
	}

}
