/*
 * Drives the first registration step: the next button checks for a network and validates phone,
 * password and an optional activation code. An AsyncTask then asks
 * LoginService.getVerifyRegisterInfo whether the details are acceptable. On a positive response
 * code the three values go in a Bundle to ActivationActivity and this screen finishes; otherwise
 * the server message or a request-error toast is shown. The other controls open a reminder page,
 * return to login, or enter MainActivity as an experience user with preset values stored through
 * UserSharedPreferencesBuilder. Each tap writes an operation log record.
 */
package com.ym.ecpark.obd.activity.login;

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
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.sets.RemindActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.tryactivity.MainActivity;
import com.ym.ecpark.service.LoginService;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    private Button toLoginBtn;  // 返回键

    private TextView titleTV;  // 标题

    private EditText mobilNoET;    // 手机号

    private EditText passwordET;   // 密码

    private EditText activatET;    // 激活码

    private TextView lookMoreTV;   // 查看提示

    private Button nextBtn;     // 下一步

    private Button loginBtn;    // 已有账号

    private Button experienceBtn;      //体验新用户

    /**
     * Set by checkUserInput, then read by the background task and forwarded to ActivationActivity.
     */
    private String mobilNo;        // 手机号

    private String password;   // 密码

    private String activeCode;     // 激活码

    /**
     * Created lazily and reset to null after dismissal, as on the login screen.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register_layout);
        getInit();
    }

    /**
     * 初始化
     */
    private void getInit() {
        toLoginBtn = (Button) findViewById(R.id.backBtn);
        // The title bar's back button is hidden; the has-account button is the route back to
        // login.
        toLoginBtn.setVisibility(View.GONE);

        String titleName = getApplication().getString(R.string.login_register_title_name);
        titleTV = (TextView) findViewById(R.id.titleTv);
        titleTV.setText(titleName);

        // 查找手机号控件
        mobilNoET = (EditText) findViewById(R.id.login_register_mobilno_et);
        // 查找密码控件
        passwordET = (EditText) findViewById(R.id.login_register_password_et);
        // 查找激活码控件
        activatET = (EditText) findViewById(R.id.login_register_activat_et);
        // 查看更多
        lookMoreTV = (TextView) findViewById(R.id.login_register_look_more_tv);
        lookMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(RemindActivity.class, null);
                //记录操作日志
                OperateLogUtils.writeRecord(RegisterActivity.this, "DL0024");
            }
        });
        // 查找"下一步"按钮控件
        nextBtn = (Button) findViewById(R.id.login_register_next_btn);
        // As on the login screen, the log record is written whether or not validation passes or
        // the network is up.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(RegisterActivity.this)) {
                    //检测用户输入信息
                    boolean check = checkUserInput();
                    if (check) {
                        verifyRegisterInfo();
                    }
                } else {
                    String networkError = getApplication().getString(R.string.comm_alert_network_error);
                    Toast.makeText(RegisterActivity.this, networkError, Toast.LENGTH_SHORT).show();
                }

                //记录操作日志
                OperateLogUtils.writeRecord(RegisterActivity.this, "DL0021");
            }
        });
        //查找"已有账号"按钮控件
        loginBtn = (Button) findViewById(R.id.login_register_has_account_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LoginActivity is started rather than just finishing, because LoginActivity
                // finishes itself when it opens this screen.
                Intent loginInent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(loginInent);
                finish();

                //记录操作日志
                OperateLogUtils.writeRecord(RegisterActivity.this, "DL0022");
            }
        });
        //查找"体验"按钮控件
        experienceBtn = (Button) findViewById(R.id.login_register_has_not_account_btn);
        experienceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入首页体验用户
                launch(MainActivity.class, null);
                // Preset values for the experience user. Any exception is printed and ignored, so
                // the screen still finishes and the log is still written.
                try {
                    UserSharedPreferencesBuilder.getInstance().setUserId(RegisterActivity.this, "8");
                    UserSharedPreferencesBuilder.getInstance().setTerminalIds(RegisterActivity.this, "OBD070CB3A5");
                    UserSharedPreferencesBuilder.getInstance().setUserType(RegisterActivity.this, "3", System.currentTimeMillis());
                    EcparkApplication.setUserType("3");
                } catch (Exception e){
                    e.printStackTrace();
                }
                    //关闭当前界面
                finish();

                //记录操作日志
                OperateLogUtils.writeRecord(RegisterActivity.this, "DL0023");
            }
        });
    }

    /**
     * 检查用户输入
     */
    private boolean checkUserInput() {
        // Same ordered checks as login, plus one: the activation code is optional, so only a
        // non-empty code that StringUtil.isActivation rejects fails. For example, a valid phone
        // and password with a blank code returns true.
        boolean isType = false;
        mobilNo = mobilNoET.getText().toString();
        password = passwordET.getText().toString();
        activeCode = activatET.getText().toString();
        //用户名是否为空
        if (StringUtil.isEmpty(mobilNo)) {
            String mobilNoIsNull = getApplication().getString(R.string.login_check_mobilno_isnull);
            Toast.makeText(RegisterActivity.this, mobilNoIsNull, Toast.LENGTH_SHORT).show();
            isType = false;
        } else if (!StringUtil.isPhoneNumber(mobilNo)) {
            String mobilNoError = getApplication().getString(R.string.login_check_mobilno_error);
            Toast.makeText(RegisterActivity.this, mobilNoError, Toast.LENGTH_SHORT).show();
            isType = false;
        } else if (StringUtil.isEmpty(password)) {
            String passwordIsNull = getApplication().getString(R.string.login_check_password_isnull);
            Toast.makeText(RegisterActivity.this, passwordIsNull, Toast.LENGTH_SHORT).show();
            isType = false;
        } else if (!StringUtil.isPassword(password)) {
            String passwordError = getApplication().getString(R.string.login_check_password_error);
            Toast.makeText(RegisterActivity.this, passwordError, Toast.LENGTH_SHORT).show();
            isType = false;
        } else if (StringUtil.isNotEmpty(activeCode) && !StringUtil.isActivation(activeCode)) {
            String activatError = getApplication().getString(R.string.login_check_activat_code_error);
            Toast.makeText(RegisterActivity.this, activatError, Toast.LENGTH_SHORT).show();
            isType = false;
        } else {
            isType = true;
        }

        return isType;
    }


    /**
     * 验证注册信息
     */
    private void verifyRegisterInfo() {
        // Same AsyncTask pattern as login, except the loading dialog is created with an empty
        // message.
        new AsyncTask<Void, Void, SimpleResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.createDialog(RegisterActivity.this, "");
                }

                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected SimpleResponse doInBackground(Void... params) {
                SimpleResponse simpleResponse = null;
                // activeCode is not checked here and may be sent empty.
                if (StringUtil.isNotEmpty(mobilNo) && StringUtil.isNotEmpty(password)) {
                    // 调用注册服务方法，验证注册信息是否有效
                    simpleResponse = LoginService.getVerifyRegisterInfo(RegisterActivity.this, mobilNo, password, activeCode);
                }

                return simpleResponse;
            }

            @Override
            protected void onPostExecute(SimpleResponse simpleResponse) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                if (simpleResponse != null) {
                    // isRespCode true means the details were accepted; the password and code are
                    // passed on in the bundle for the next step.
                    if (simpleResponse.isRespCode()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobilno", mobilNo);
                        bundle.putString("password", password);
                        bundle.putString("activeCode", activeCode);

                        // 返回正确跳转到激活绑定操作界面
                        launch(ActivationActivity.class, bundle);
                        finish();
                    } else if (simpleResponse.getErrorResponse() != null) {
                        String message = simpleResponse.getErrorResponse().getMsg();            // 错误信息
                        Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Null covers both a failed request and empty fields; both are reported as a
                    // network request error.
                    String message = getApplication().getString(R.string.comm_alert_network_request_error);            // 错误信息
                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

}
