/*
 * Drives account activation by SMS code: onCreate reads the phone number, password and optional
 * activation code from the launching intent, starts a 180-second countdown and binds the views. A
 * Timer posts one message per second to the main-thread handler, which updates the get-code button
 * and resets the screen at zero. The get-code button runs an async code request, and on success
 * starts the countdown again. The activate button validates the typed code and then runs an async
 * registration; on success it stores the returned user data and opens the next screen based on the
 * user status.
 */
package com.ym.ecpark.obd.activity.login;

import android.app.Dialog;
import android.content.Intent;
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
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.sets.BrandInfoSetActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.LoginService;
import com.ym.ecpark.service.response.LoginUserInfoResponse;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 激活
 * 
 */
public class ActivationActivity extends BaseActivity {
	private Button backBtn;
	private TextView titleTV;
	private EditText vcodeET;
	private TextView mobilnoTV;
	private Button getActiveCodeBtn;
	private Button activatBtn;
	/**
	 * Label of the get-code button, loaded in onCreate and put back when the countdown reaches
	 * zero.
	 */
	private String getVcode;

	// 短信验证码提示
	private String smsVcode;
	// 手机号码
	private String mobilno;
	// 密码
	private String password;
	// 激活码
	private String activeCode;
	/**
	 * One loading dialog shared by both requests. It is created on first use and kept after
	 * dismissal, so its message comes from whichever request created it first: after a code
	 * request, the registration dialog reuses the one built with an empty message.
	 */
	private Dialog loadingDialog;
	/**
	 * Code typed by the user. checkUserInput sets it and the registration task reads it on its
	 * background thread, so the check must run before the task starts.
	 */
	private String vCode;
	private Timer timer;
	/**
	 * Ticks since the current countdown started; the handler derives the remaining seconds from
	 * it.
	 */
	private int recordTimer = 0;
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there; the Timer
	 * thread posts here instead of touching views itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// On the first tick recordTimer is 0, so the button shows "180 秒". It reaches 0 on
				// the 181st tick, so the count runs from 180 down to 0 over about 181 seconds.
				int number = 180 - recordTimer;
				recordTimer++;
				getActiveCodeBtn.setText(number + " 秒");

				// At zero the timer stops, the counter resets, the input is cleared and activation
				// is disabled until a new code arrives.
				if (number == 0) {
					if (timer != null) {
						timer.cancel();
						recordTimer = 0;
					}
					getActiveCodeBtn.setText(getVcode);
					vcodeET.setText("");
					vcodeET.setHint(smsVcode);
					getActiveCodeBtn.setEnabled(true);
					activatBtn.setEnabled(false);
					activatBtn.setBackgroundResource(R.drawable.btn_green_enabled);

				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activation_layout);
		// 开始计时
		startRecordTime();
		Intent intent = getIntent();
		mobilno = intent.getStringExtra("mobilno");
		password = intent.getStringExtra("password");
		activeCode = intent.getStringExtra("activeCode");

		getVcode = getApplication().getString(R.string.login_activate_get_sms_vc);
		smsVcode = getApplication().getString(R.string.login_activate_sms_vc_hint);
		getInit();
	}

	/**
	 * 初始化页面
	 */
	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Explicitly reopens the registration screen instead of relying on the back stack.
				launch(RegisterActivity.class, null);
				finish();
				OperateLogUtils.writeRecord(ActivationActivity.this, "SZ00341");
			}
		});
		String titleName = getApplication().getString(R.string.login_activate_title_name);
		titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		vcodeET = (EditText) findViewById(R.id.login_activate_sms_vc_et);
		mobilnoTV = (TextView) findViewById(R.id.login_activat_get_mobilno);
		mobilnoTV.setText(mobilno);
		getActiveCodeBtn = (Button) findViewById(R.id.login_activate_sms_vc_btn);
		getActiveCodeBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(ActivationActivity.this)) {
					getSMSVcode();
				} else {
					String netError = getApplication().getString(R.string.comm_alert_network_error);
					Toast.makeText(ActivationActivity.this, netError, Toast.LENGTH_SHORT).show();
				}
				OperateLogUtils.writeRecord(ActivationActivity.this, "SZ00343");
			}
		});
		activatBtn = (Button) findViewById(R.id.login_activat_btn);
		activatBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Besides validating, checkUserInput stores the typed code in vCode, which
				// setUserRegisterInfo sends.
				if (checkUserInput()) {
					setUserRegisterInfo();
				}
				OperateLogUtils.writeRecord(ActivationActivity.this, "SZ00342");
			}
		});
	}

	/**
	 * 检查用户输入的验证码是否为空及格式是否正确
	 */
	private boolean checkUserInput() {
		boolean flag = true;
		vCode = vcodeET.getText().toString();
		if (StringUtil.isEmpty(vCode)) {
			String mobilNoIsNull = getApplication().getString(R.string.login_check_activate_isnull);
			Toast.makeText(this, mobilNoIsNull, Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (!StringUtil.isSMSVcode(vCode)) {
			String mobilNoError = getApplication().getString(R.string.login_check_activate_error);
			Toast.makeText(this, mobilNoError, Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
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
		// Cancelling the old timer and resetting the counter makes a restart count from 180 again.
		// Without this, two timers would both post ticks and the count would fall twice as fast.
		if (timer != null) {
			timer.cancel();
			recordTimer = 0;
		}
		timer = new Timer();
		// First tick after one second, then one per second, on the Timer's own thread.
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * 获取验证码
	 */
	private void getSMSVcode() {
		new AsyncTask<String, String, SimpleResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loadingDialog == null) {
					loadingDialog = LoadingDialog.createDialog(ActivationActivity.this, "");
				}
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected SimpleResponse doInBackground(String... params) {
				SimpleResponse response = null;
				// With no phone number from the intent the result stays null, and onPostExecute
				// treats that as a system failure.
				if (StringUtil.isNotEmpty(mobilno)) {
					response = LoginService.getVcode(ActivationActivity.this, mobilno);
				}
				return response;
			}

			@Override
			protected void onPostExecute(SimpleResponse result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (result != null) {
					// On success the get-code button is disabled until the countdown ends,
					// activation is enabled and the countdown restarts.
					if (result.isRespCode()) {
						getActiveCodeBtn.setEnabled(false);
						activatBtn.setEnabled(true);
						activatBtn.setBackgroundResource(R.drawable.btn_green);
						// 开始计时
						startRecordTime();
					} else {
						if (result.getErrorResponse() != null) {
							Toast.makeText(ActivationActivity.this, result.getErrorResponse().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					showSystemRemind(ActivationActivity.this);
				}
			}
		}.execute();

	}

	/**
	 * 注册
	 */
	private void setUserRegisterInfo() {
		new AsyncTask<Void, Void, LoginUserInfoResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loadingDialog == null) {
					String registerMsg = getApplication().getString(R.string.login_register_mes);
					loadingDialog = LoadingDialog.createDialog(ActivationActivity.this, registerMsg);
				}
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected LoginUserInfoResponse doInBackground(Void... params) {
				LoginUserInfoResponse response = null;
				if (StringUtil.isNotEmpty(mobilno) && StringUtil.isNotEmpty(password)
						&& StringUtil.isNotEmpty(vCode)) {
					// The activation code extra may be absent, in which case it is sent as an
					// empty string.
					if (activeCode == null) {
						activeCode = "";
					}
					response = LoginService.setUserRegisterInfo(ActivationActivity.this, mobilno, password,
							activeCode, vCode);
				}
				return response;
			}

			@Override
			protected void onPostExecute(LoginUserInfoResponse result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (result != null) {
					// A present user-info object marks success. Its values go both into
					// application memory and into SdCardDataUtil storage.
					if (result.getLoginUserInfo() != null) {
						String userType = result.getLoginUserInfo().getUserStatus();
						String userId = result.getLoginUserInfo().getUserId();
						String terminalId = result.getLoginUserInfo().getTerminalId();
						String openWashCouponStatus = result.getLoginUserInfo().getOpenWashCouponStatus();
						// 设置登录数据
						EcparkApplication.setUserName(mobilno);
						EcparkApplication.setPassword(password);
						EcparkApplication.setUserType(userType);
						EcparkApplication.setUserId(userId);
						SdCardDataUtil.setUserAccountInfo(ActivationActivity.this, mobilno, password, userId);
						SdCardDataUtil.setUserType(ActivationActivity.this, userType);
						SdCardDataUtil.setTerminalId(ActivationActivity.this, terminalId);
						SdCardDataUtil.setOpenWashCouponStatus(ActivationActivity.this, openWashCouponStatus);
						// Status "1" opens brand setup with isActivation set; any other status,
						// including null, goes to the main screen.
						if ("1".equals(userType)) {
							Bundle bundle = new Bundle();
							bundle.putBoolean("isActivation", true);
							launch(BrandInfoSetActivity.class, bundle);
						} else {
							launch(MainActivity.class, null);
						}
						// Finishing keeps back navigation from returning to the activation screen.
						finish();
					} else {
						if (result.getErrorResponse() != null) {
							Toast.makeText(ActivationActivity.this, result.getErrorResponse().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					ToastUtil.showSystemRemind(ActivationActivity.this);
				}
			}

		}.execute();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and removing queued ticks keeps the handler from updating views after
		// the activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(1);
		super.onDestroy();
	}

}
