/*
 * Rebinds the user's account to an OBD device after SMS verification. The activation code and
 * password arrive as intent extras, and the phone number comes from stored preferences. A
 * 180-second countdown, ticked by a Timer through the main-thread handler, starts as soon as the
 * screen opens. The code button requests an SMS code and restarts the countdown. The activate
 * button first validates the typed code into vCode, then submits the rebind with it. Success
 * stores the new terminal ids and user type and opens the main screen; a server error returns to
 * DriverBoxActivity.
 */
package com.ym.ecpark.obd.activity.sets;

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
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.LoginService;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.OBDInfoResponse;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主要功能：更换OBD设备绑定
 */
public class ReplaceOBDActivity extends BaseActivity {

	private Button backBtn;
	private TextView titleTV;

	/**
	 * Loaded from preferences in getInit; it stays null if that read throws.
	 */
	private String mobilno; // 用户登录手机号码
	private String activate; // 激活码
	private String smsVcode; // 验证码输入提示
	private String getVcode; // 获取验证码按钮文字

	private Button activatBtn; // 激活按钮
	private Button getActiveCodeBtn; // 获取验证码按钮

	private Dialog loadingDialog;

	private TextView mobilnoTV;      // 电话号码
	private EditText vcodeET;        // 验证码
	
	/**
	 * Set by checkUserInput and read later by the rebind task on a background thread, so
	 * validation must run before submitUnBindAndBind.
	 */
	private String vCode;
	private String password;

	private Timer timer;
	/**
	 * Counts elapsed countdown ticks; the handler shows 180 minus this value, and it is reset to 0
	 * whenever the timer is cancelled.
	 */
	private int recordTimer = 0;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activation_layout);

		Intent intent = this.getIntent();
		activate = intent.getStringExtra("activate");
		password = intent.getStringExtra("password");
	
		// Started before getInit; the first tick only reaches the handler after a one-second delay
		// on the main thread, and by then the buttons have been found.
		startRecordTime();
		 
		// 获取按钮及提示文字
		getVcode = getApplication().getString(
						R.string.login_activate_get_sms_vc);
		smsVcode = getApplication().getString(
				R.string.login_activate_sms_vc_hint);
		getInit();
	}

	@Override
	protected void onDestroy() {
		// 停止倒计时
		if (timer != null) {
			timer.cancel();
		}
		// Cancelling the timer stops new ticks, and removing queued what=1 messages keeps a tick
		// that was already posted from touching views after destroy.
		handler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * 功能描述：初始化界面对象
	 */
	private void getInit() {

		try {
			mobilno = UserSharedPreferencesBuilder.getInstance()
							.getUsername(ReplaceOBDActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 得到返回按钮
		this.backBtn = (Button) findViewById(R.id.backBtn);

		this.backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				launch(DriverBoxActivity.class, null);
				ReplaceOBDActivity.this.finish();
			}

		});

		String titleName = getApplication().getString(
						R.string.login_activate_title_name);

		titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);  // 验证页面标题

		/** 短信验证码 */
		vcodeET = (EditText) findViewById(R.id.login_activate_sms_vc_et);
		
		/** 手机号码 */
		mobilnoTV = (TextView) findViewById(R.id.login_activat_get_mobilno);
		mobilnoTV.setText(mobilno);

		// 获取短信验证码按钮
		getActiveCodeBtn = (Button) findViewById(R.id.login_activate_sms_vc_btn);
		this.getActiveCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network only a toast appears; the P0001 record is written in both
				// cases.
				if (NetworkUtil.isNetworkAvailable(ReplaceOBDActivity.this)) {
					getSMSVcode();
				} else {
					String networkError = getApplication().getString(
							R.string.comm_alert_network_error);
					Toast.makeText(ReplaceOBDActivity.this, networkError, 0)
							.show();
				}
				OperateLogUtils.writeRecord(ReplaceOBDActivity.this, "P0001");
			}
		});

		// 换绑按钮
		activatBtn = (Button) findViewById(R.id.login_activat_btn);
		activatBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Invalid input gets its toast inside checkUserInput and nothing is submitted, but
				// P0002 is still logged.
				if (checkUserInput()) {
					submitUnBindAndBind(password, activate);
				}
				OperateLogUtils.writeRecord(ReplaceOBDActivity.this, "P0002");
			}

		});
	}

	/**
	 * 功能描述：检查用户信息数据
	 */
	private boolean checkUserInput() {

		boolean bl = true;

		// 验证码
		vCode = vcodeET.getText().toString();

		String mobilNoIsNull = ReplaceOBDActivity.this.getApplication()
				.getString(R.string.login_check_activate_isnull);

		String mobilNoError = ReplaceOBDActivity.this.getApplication()
				.getString(R.string.login_check_activate_error);

		// The empty check comes first so the format check only sees non-empty text; either failure
		// shows a toast and returns false.
		if (StringUtil.isEmpty(vCode)) {
			Toast.makeText(ReplaceOBDActivity.this, mobilNoIsNull, 0).show();
			bl = false;
		} else if (!StringUtil.isSMSVcode(vCode)) {
			Toast.makeText(ReplaceOBDActivity.this, mobilNoError, 0).show();
			bl = false;
		}

		return bl;

	}

	/**
	 * 功能描述：处理回调事件
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 改变倒计时数字
				int reciprocalNumber = 180 - recordTimer;
				// Post-increment after computing the number means the first tick shows 180 and
				// tick 181 shows 0, so the countdown lasts about 181 seconds from scheduling.
				recordTimer++;
				getActiveCodeBtn.setText(new StringBuilder().append(reciprocalNumber).append(" 秒").toString());
				// At zero the timer stops and the typed code is cleared. The get-code button is
				// re-enabled and the activate button disabled, so a new code must be requested
				// before activating.
				if (reciprocalNumber == 0) {
					// 停止倒计时
					if (timer != null) {
						timer.cancel();
						recordTimer = 0;
					}

					// 重置按钮展示样式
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

	/** 开始获取验证码倒计时间 */
	private void startRecordTime() {
		// 定义Timer任务
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};

		// Cancelling any running timer first makes a new SMS request restart the count from 180,
		// instead of two timers both posting ticks.
		if (timer != null) {
			timer.cancel();
			recordTimer = 0;
		}
		// A fresh Timer is needed because a cancelled Timer cannot schedule tasks again; ticks
		// start after one second and repeat every second.
		timer = new Timer();
		// 开始定时器
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * 功能描述：获取验证码
	 */
	private void getSMSVcode() {
		AsyncTask<String, String, SimpleResponse> task = new AsyncTask<String, String, SimpleResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The loading dialog is created once with an empty message and reused across
				// requests; it is shown only if it is not already visible.
				if (loadingDialog == null) {
					loadingDialog = LoadingDialog.createDialog(
							ReplaceOBDActivity.this, "");
				}
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected SimpleResponse doInBackground(String... params) {
				SimpleResponse response = null;
				// When StringUtil.isNotEmpty rejects the number, no request is made and null
				// reaches onPostExecute, which shows the system reminder.
				if (StringUtil.isNotEmpty(mobilno)) {
					// 请求短信验证码
					response = LoginService.getVcode(ReplaceOBDActivity.this,
							mobilno);
				}
				return response;
			}

			@Override
			protected void onPostExecute(SimpleResponse response) {

				// 关闭加载框
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				if (response != null) {
					if (response.isRespCode()) {
						// On success the code button stays disabled while the countdown runs, and
						// the activate button becomes usable.
						getActiveCodeBtn.setEnabled(false);
						activatBtn.setEnabled(true);
						activatBtn
								.setBackgroundResource(R.drawable.btn_green);
						// 开始倒计时
						startRecordTime();
					} else {
						// A failed response without an error body shows nothing to the user.
						if (response.getErrorResponse() != null) {
							Toast.makeText(ReplaceOBDActivity.this,
									response.getErrorResponse().getMsg(), 0)
									.show();
						}
					}
				} else {
					showSystemRemind(ReplaceOBDActivity.this);
				}
			}
		};
		task.execute();
	}

	/**
	 * 功能描述：绑定OBD设备注销以前的账号
	 */
	private void submitUnBindAndBind(final String pas, final String act){
		
		// pas and act are the password and activate intent extras; the phone number is reread from
		// preferences in the background.
		AsyncTask<String, String, OBDInfoResponse> task = new AsyncTask<String, String, OBDInfoResponse>() {
			private Dialog dialog = null;

			protected void onPreExecute() {
				super.onPreExecute();
				String alertStr = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(ReplaceOBDActivity.this, alertStr);
			}

			@Override
			protected OBDInfoResponse doInBackground(String... params) {
				OBDInfoResponse response = null;
				try {
					String mobileNo = UserSharedPreferencesBuilder.getInstance()
							.getUsername(ReplaceOBDActivity.this);
					//提交换绑请求
					response = SetUpService.getOBDInfo(ReplaceOBDActivity.this, pas, act, mobileNo, vCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			protected void onPostExecute(OBDInfoResponse response) {
				
				LoadingDialog.dismissDialog(dialog);
				
				if(response != null) {
					// A non-null terminal id marks success; a response with neither a terminal id
					// nor an error body leaves the user on this screen.
					if(response.getTerminalId() != null) {
						
						showRemind(ReplaceOBDActivity.this, "换绑成功！");
						
						// Preference write failures are only printed, so the jump to the main
						// screen still happens.
						try {
							UserSharedPreferencesBuilder.getInstance().setTerminalIds(ReplaceOBDActivity.this, response.getTerminalId());
							UserSharedPreferencesBuilder.getInstance().setUserType(
									ReplaceOBDActivity.this, "1", System.currentTimeMillis());
							EcparkApplication.setUserType("1");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						//跳转到主页面
						launch(MainActivity.class, null);
						ReplaceOBDActivity.this.finish();
					} else if(response.getErrorResponse()!= null) {
						String msg = response.getErrorResponse().getMsg();
						Toast.makeText(ReplaceOBDActivity.this, msg, 0).show();
						launch(DriverBoxActivity.class, null);
						ReplaceOBDActivity.this.finish();
					}
				} else {
					// 后台或网络异常
					showSystemRemind(ReplaceOBDActivity.this);
				}
			}
		};
		task.execute();
	}
}
