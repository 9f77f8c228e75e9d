/*
 * Binds an OBD device to the signed-in account or, when one is already bound, starts replacing it.
 * getInit reads the user type from EcparkApplication; the value "1" counts as bound, and
 * setIsBindView then shows the rebind layout instead of the bind layout. The bind path sends the
 * activation code to submitBindOBD, which on a returned terminal id stores user type "1" and that
 * id, then moves on to vehicle setup. The rebind path checks password and code locally with
 * checkPasAndAct, then asks the server in chackOBD before passing both values on to
 * ReplaceOBDActivity.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.login.SetVehicleInformationActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.OBDInfoResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverBoxActivity extends BaseActivity {
	private Button backBtn;
	private TextView titleTv;
	private LinearLayout bindLayout;
	private Button bindBtn;
	private EditText activateEt2;
	private LinearLayout reBindLayout;
	private Button reBindBtn;
	private EditText passwordEt;
	private EditText activateEt;
	/**
	 * Set only in getInit, before setIsBindView reads it; it stays false for any user type other
	 * than "1", so those users see the bind layout.
	 */
	private boolean isBindOBD = false;
	private TextView checkTv;
	private TextView checkTv2;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_driver_box_layout);
		getInit();
	}
	
	private void getInit() {
		String userType = EcparkApplication.getUserType();
		// Putting the literal first lets a null user type fall through to the unbound case instead
		// of throwing.
		if ("1".equals(userType)) {
			isBindOBD = true;
		}
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OperateLogUtils.writeRecord(DriverBoxActivity.this, "K0010");
				finish();
			}
		});
        String classname = getApplication().getString(R.string.sets_driver_box_title_name);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(classname);
        
        bindLayout = (LinearLayout) findViewById(R.id.bind_layout);
        reBindLayout = (LinearLayout) findViewById(R.id.rebind_layout);
        // Must come after both layouts are looked up, because setIsBindView changes the visibility
        // of each of them.
        setIsBindView(isBindOBD);
        
        // 绑定布局
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        activateEt = (EditText) findViewById(R.id.activateEt);
        checkTv = (TextView) findViewById(R.id.checkTv);
        checkTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				launch(RemindActivity.class, null);
			}
		});
        activateEt2 = (EditText) findViewById(R.id.activateEt2);
        checkTv2 = (TextView) findViewById(R.id.checkTv2);
        checkTv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				launch(RemindActivity.class, null);
			}
		});
        bindBtn = (Button) findViewById(R.id.bindBtn);
        bindBtn.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View arg0) {
				String activate = activateEt2.getText().toString();
				// Only an exactly empty string is rejected here; a code made only of spaces still
				// goes to the server, and this path does not check the six-character format.
				if (!("").equals(activate)) {
					submitBindOBD(activate);
				} else {
					showRemind(DriverBoxActivity.this, "激活码不能为空");
				}
			}
		});
        
        // 覆写绑定布局
        reBindBtn = (Button) findViewById(R.id.reBindBtn);
        reBindBtn.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View arg0) {
// 				判断输入格式
				String password = passwordEt.getText().toString();
				String activate = activateEt.getText().toString();
				// On failure the reason is not returned; checkPasAndAct leaves it in the static
				// ExceptionRemind.msg.
				boolean isRight = checkPasAndAct(password, activate);
				if (isRight) {
					chackOBD(password, activate);
				} else {
					showWarmRemind(DriverBoxActivity.this);
				}
			}
		});
	}
	
	private void setIsBindView(boolean isBind) {
		if (isBind) {
			bindLayout.setVisibility(View.GONE);
			reBindLayout.setVisibility(View.VISIBLE);
		} else {
			bindLayout.setVisibility(View.VISIBLE);
			reBindLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The checks run in order: empty password, password different from the one stored in
	 * UserSharedPreferencesBuilder, then empty code. Only the first failure writes its message to
	 * ExceptionRemind.msg, and true comes back only when all three pass.
	 */
	private boolean checkPasAndAct(String pas, String act) {
		boolean is = false;
		if (StringUtil.isEmpty(pas)) {
			ExceptionRemind.msg = "密码不能为空！";
		} else if (!UserSharedPreferencesBuilder.getInstance().
				getPassword(DriverBoxActivity.this).equals(pas)) {
			ExceptionRemind.msg = "输入密码错误，请重新输入";
		} else {
			if (StringUtil.isEmpty(act)) {
				ExceptionRemind.msg = "OBD激活码不能为空！";
			} else {
				is = true;
			}
		}
		return is;
	}
	
	/**
	 * Matches exactly six ASCII letters or digits: "a1B2c3" matches, while "a1B2c" (five
	 * characters) and "a1B2c3!" (a symbol) do not. The pattern is compiled again on every call.
	 */
	public static boolean isActivateCode(String password) {
		Pattern p = Pattern.compile("^([0-9]|[a-zA-Z]){6}$");
		Matcher m = p.matcher(password);
		return m.matches();
	}
	
	/**
	 * 提交绑定
	 * @param activeCode
	 */
	private void submitBindOBD(String activeCode) {
		// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
		// thread; the code comes from the captured activeCode, because execute() is called without
		// parameters.
		new AsyncTask<String, String, OBDInfoResponse>() {
			private Dialog dialog = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				String message = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(DriverBoxActivity.this, message);
			}
			@Override
			protected OBDInfoResponse doInBackground(String... params) {
				OBDInfoResponse response = null;
				try {
					response = SetUpService.bindDriverBox(
							DriverBoxActivity.this, activeCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
			@Override
            protected void onPostExecute(OBDInfoResponse response) {
				LoadingDialog.dismissDialog(dialog);
				// There are three outcomes: a terminal id means success, an error response shows
				// its message as a toast, and anything else shows the system reminder.
				if (response != null) {
					if (response.getTerminalId() != null) {
							showRemind(DriverBoxActivity.this, "绑定成功！");
							// The in-memory user type is updated before the preference writes, so
							// it already reads "1" even if the writes below throw.
							EcparkApplication.setUserType("1");
							try {
								UserSharedPreferencesBuilder.getInstance().
								setUserType(DriverBoxActivity.this, 
										"1", System.currentTimeMillis());
								UserSharedPreferencesBuilder.getInstance().
								setTerminalIds(DriverBoxActivity.this, 
										response.getTerminalId());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Finishing after launching removes this screen from the back stack,
							// so going back from vehicle setup does not return to binding.
							launch(SetVehicleInformationActivity.class, null);
							finish();
					} else if(response.getErrorResponse() != null){
						Toast.makeText(DriverBoxActivity.this, 
								response.getErrorResponse().getMsg(), 
								Toast.LENGTH_SHORT).show();
					} else {
						showSystemRemind(DriverBoxActivity.this);
					}
				} else {
					showSystemRemind(DriverBoxActivity.this);
				}
			}
		}.execute();
	}
	
	/**
	 * 检查用户输入的信息是否有误
	 * @param password
	 * @param activate
	 */
	private void chackOBD(String password, String activate) {
		// Returns only a yes or no from the server; a false result reuses the same warning as a
		// failed local check.
		new AsyncTask<String, String, Boolean>() {
			private Dialog dialog = null;
				
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				String message = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(DriverBoxActivity.this, message);
			}


			@Override
			protected Boolean doInBackground(String... params) {
				boolean isSuccess = 
						SetUpService.checkOBDInfo(DriverBoxActivity.this, password, activate);
				return isSuccess;
			}
			
			@Override
            protected void onPostExecute(Boolean isSuccess) {
				LoadingDialog.dismissDialog(dialog);
				
				if (isSuccess) {
					Bundle bundle = new Bundle();
					// ReplaceOBDActivity reads these values under the keys "password" and
					// "activate", so a change to a key here must also be made where it is read.
					bundle.putString("password", password);
					bundle.putString("activate", activate);
					launch(ReplaceOBDActivity.class, bundle);
					finish();
				} else {
					showWarmRemind(DriverBoxActivity.this);
				}
			}
		}.execute();
	}
}
