/*
 * Drives the login screen: a tap on the login button checks for a network and validates the phone
 * number and password into the mobilNo and password fields. It then runs an AsyncTask that calls
 * LoginService.login off the main thread. When the response carries user info with a status, the
 * account details are cached in EcparkApplication and written through SdCardDataUtil. The next
 * screen is chosen from the user type and status, Baidu push is started, and this activity
 * finishes. The other links open registration (closing this screen) or password recovery, and each
 * tap writes an operation log record.
 */
package com.ym.ecpark.obd.activity.login;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.push.PushUtils;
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
import com.ym.ecpark.shuyu.obd.R;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private Button backBtn;// 返回键

    private TextView titleTV;// 标题

    private EditText mobilNoET;// 手机号

    private EditText passwordET;// 密码

    private Button loginBtn;// 登录按钮

    private TextView activatTV;// 激活新用户

    private TextView forgetPasswordTV;//忘记密码

    /**
     * Filled by checkUserInput and read later by the background login and by onPostExecute, so
     * they hold the values from the last validation, not the live edit-text contents.
     */
    private String mobilNo;// 用户名

    private String password;//登录密码

    /**
     * Created lazily in onPreExecute and set back to null after dismissal, so each login attempt
     * builds a fresh dialog.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        getInit();
    }

    /**
     * 初始化
     */
    private void getInit() {
        backBtn = (Button) findViewById(R.id.backBtn);
        // The shared title bar's back button is hidden on this screen.
        backBtn.setVisibility(View.GONE);

        String titleName = getApplication().getString(R.string.login_title_name);
        titleTV = (TextView) findViewById(R.id.titleTv);
        titleTV.setText(titleName);

        // 查找手机号控件
        mobilNoET = (EditText) findViewById(R.id.login_mobilno_et);
        // 查找密码控件
        passwordET = (EditText) findViewById(R.id.login_password_et);

        // 查找"登录"按钮控件
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network only a toast is shown and validation is skipped; the log record
                // below is written either way.
                if (NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
                    //检测用户输入信息
                    boolean check = checkUserInput();
                    if (check) {
                        login();
                    }
                } else {
                    String networkError = getApplication().getString(R.string.comm_alert_network_error);
                    Toast.makeText(LoginActivity.this, networkError, Toast.LENGTH_SHORT).show();
                }

                OperateLogUtils.writeRecord(LoginActivity.this, "DL001");
            }
        });

        activatTV = (TextView) findViewById(R.id.login_activate_new_account);
        activatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(RegisterActivity.class, null);
                // Finishing here means backing out of registration does not fall back to this
                // screen; RegisterActivity's has-account button starts a new LoginActivity
                // instead.
                finish();

                OperateLogUtils.writeRecord(LoginActivity.this, "DL002");
            }
        });

        forgetPasswordTV = (TextView) findViewById(R.id.login_forget_password);
        forgetPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike registration, this screen stays open beneath password recovery.
                launch(ForgetPasswordActivity.class, null);

                OperateLogUtils.writeRecord(LoginActivity.this, "DL003");
            }
        });
    }

    /**
     * 检查用户输入
     */
    private boolean checkUserInput() {
        // Checks run in order and stop at the first failure, each with its own toast: empty phone,
        // phone rejected by StringUtil.isPhoneNumber, empty password, password rejected by
        // StringUtil.isPassword. For example, an empty phone with a bad password reports only the
        // empty phone. The result is true only when all four checks pass.
        boolean isType = false;
        mobilNo = mobilNoET.getText().toString();
        password = passwordET.getText().toString();

        //用户名是否为空
        if (StringUtil.isEmpty(mobilNo)) {
            String mobilNoIsNull = getApplication().getString(R.string.login_check_mobilno_isnull);
            Toast.makeText(LoginActivity.this, mobilNoIsNull, Toast.LENGTH_SHORT).show();
            isType = false;
        } else if (!StringUtil.isPhoneNumber(mobilNo)) {
            String mobilNoError = getApplication().getString(R.string.login_check_mobilno_error);
            Toast.makeText(LoginActivity.this, mobilNoError, Toast.LENGTH_SHORT).show();
            isType = false;
        }

        else if (StringUtil.isEmpty(password)) {
            String passwordIsNull = getApplication().getString(R.string.login_check_password_isnull);
            Toast.makeText(LoginActivity.this, passwordIsNull, Toast.LENGTH_SHORT).show();
            isType = false;
        } else if (!StringUtil.isPassword(password)) {
            String passwordError = getApplication().getString(R.string.login_check_password_error);
            Toast.makeText(LoginActivity.this, passwordError, Toast.LENGTH_SHORT).show();
            isType = false;
        } else {
            isType = true;
        }
        return isType;
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground calls the service on a worker
     * thread, and onPostExecute handles the result back on the UI thread. execute gets no
     * arguments; the task reads the mobilNo and password fields directly.
     */
    private void login() {
        new AsyncTask<String, String, LoginUserInfoResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (loadingDialog == null) {
                    String loginMsg = getApplication().getString(R.string.login_mes);
                    loadingDialog = LoadingDialog.createDialog(LoginActivity.this, loginMsg);
                }

                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected LoginUserInfoResponse doInBackground(String... params) {
                LoginUserInfoResponse loginUserInfoResponse = null;
                // If either field is empty no request is sent and null is returned, which
                // onPostExecute reports the same way as a failed request.
                if (StringUtil.isNotEmpty(mobilNo) && StringUtil.isNotEmpty(password)) {
                    //调用服务实现登录
                    loginUserInfoResponse = LoginService.login(LoginActivity.this, mobilNo, password);
                }

                return loginUserInfoResponse;
            }

            @Override
            protected void onPostExecute(LoginUserInfoResponse loginUserInfoResponse) {
                // The dialog is dismissed before any branching, so it never stays up after the
                // request ends, whatever the outcome.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                if (loginUserInfoResponse != null) {
                    // Success is recognised only by user info with a non-null status. A response
                    // without it falls to the error branch, and if that has no error response
                    // either, nothing is shown and the screen stays open.
                    if (loginUserInfoResponse.getLoginUserInfo() != null && loginUserInfoResponse.getLoginUserInfo().getStatus() != null) {
                        //用户用户名
                        String loginName = mobilNo;
                        //用户密码
                        String loginPassword = password;
                        //用户类型
                        String userType = loginUserInfoResponse.getLoginUserInfo().getUserStatus();
                        //车辆用户ID
                        String userId = loginUserInfoResponse.getLoginUserInfo().getUserId();
                        //终端设备编码
                        String terminalId = loginUserInfoResponse.getLoginUserInfo().getTerminalId();
                        //洗车卡状态
                        String washCardStatus = loginUserInfoResponse.getLoginUserInfo().getOpenWashCouponStatus();

                        //缓存用户登录信息
                        EcparkApplication.setUserName(loginName);
                        EcparkApplication.setPassword(loginPassword);
                        EcparkApplication.setUserType(userType);
                        EcparkApplication.setUserId(userId);
                        // The account values also go to SdCardDataUtil, along with the terminal id
                        // and wash coupon status, which are not kept in EcparkApplication.
                        SdCardDataUtil.setUserAccountInfo(LoginActivity.this, loginName, loginPassword, userId);
                        SdCardDataUtil.setUserType(LoginActivity.this, userType);
                        SdCardDataUtil.setTerminalId(LoginActivity.this, terminalId);
                        SdCardDataUtil.setOpenWashCouponStatus(LoginActivity.this, washCardStatus);

                        //用户类型为"1"时按状态跳转
                        if ("1".equals(userType)) {
                            String status = loginUserInfoResponse.getLoginUserInfo().getStatus();
                            String illeageRemindStatus = loginUserInfoResponse.getLoginUserInfo().getIllegalRemindStatus();
                            String mileage = loginUserInfoResponse.getLoginUserInfo().getMileage();
                            String modelId = loginUserInfoResponse.getLoginUserInfo().getModelId();
                            String modelName = loginUserInfoResponse.getLoginUserInfo().getModelName();
                            SdCardDataUtil.setIlleageRemindStatus(LoginActivity.this, illeageRemindStatus);
                            SdCardDataUtil.setMileage(LoginActivity.this, mileage);
                            SdCardDataUtil.setMileage(LoginActivity.this, modelName, modelId);
                            //状态为"1":首页
                            if ("1".equals(status)) {
                                launch(MainActivity.class, null);
                            } else if ("2".equals(status)) {//状态为"2":跳转到车辆品牌信息选择输入界面
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isActivation", true);
                                launch(BrandInfoSetActivity.class ,bundle);
                            } else if ("3".equals(status)) {//状态为"3":跳转到设置车辆品牌信息
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isActivation", true);
                                launch(BrandInfoSetActivity.class, bundle);
                            } else if ("4".equals(status)) {//状态为"4":跳转到设置车型基本信息
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isActivation", true);
                                bundle.putString("modelId", modelId);
                                bundle.putString("modelName", modelName);
                                launch(SetVehicleInformationActivity.class, bundle);
                            } else {
                                ToastUtil.showSystemRemind(LoginActivity.this);
                            }

                        } else {
                            launch(MainActivity.class, null);
                        }

                        // Reached on every successful login, including the unknown-status case
                        // above.
                        PushUtils.startBDPush(LoginActivity.this);

                        //登录完成
                        LoginActivity.this.finish();
                    } else if (loginUserInfoResponse.getErrorResponse() != null) {
                        String errorMsg = loginUserInfoResponse.getErrorResponse().getMsg();
                        Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response means the service returned nothing or the fields were empty.
                    ToastUtil.showSystemRemind(LoginActivity.this);
                }
            }
        }.execute();
    }
}
