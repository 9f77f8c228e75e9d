/*
 * Shows the trial account screen. The account label is filled from the try_account string
 * resource, and the change-password button only logs and shows a toast. The logout button clears
 * stored user data and returns to the login screen. All wiring happens once in getInit, called
 * from onCreate, which ends by filling the account label.
 */
package com.ym.ecpark.obd.tryactivity.sets;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.push.PushUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.base.ActivityManager;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

/**
 * Description： 我的账户
 */
public class MyAccountActivity extends BaseActivity {
    private Button backBtn;
    private TextView titleTv;
    private TextView accountTv;//账号
    private Button modifiBtn;//修改密码按钮
    private Button exitLoginBtn;//退出登录按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sets_my_account_layout);
        getInit();
    }

    /**
     * Description： 初始化
     */
    private void getInit() {
        backBtn = (Button)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String classname = getApplication().getString(R.string.sets_my_account_title_name);
        titleTv = (TextView)findViewById(R.id.titleTv);
        titleTv.setText(classname);
        accountTv = (TextView)findViewById(R.id.accountTv);
        modifiBtn = (Button)findViewById(R.id.modifiBtn);
        modifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs SZ0011TY, then shows the try_modifpassword message instead of opening a
                // password form.
                OperateLogUtils.writeRecord(MyAccountActivity.this, "SZ0011TY");
                String msg = getApplication().getString(R.string.try_modifpassword);
                Toast.makeText(MyAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        exitLoginBtn = (Button)findViewById(R.id.exitLoginBtn);
        exitLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception stops the remaining steps at the point where it occurs and is only
                // printed, so a failure part-way can leave some data cleared and some not.
                try {
                    OperateLogUtils.writeRecord(MyAccountActivity.this, "SZ0012TY");
                    // Clears the in-memory credentials held by EcparkApplication, then the user
                    // preference store.
                    EcparkApplication.setUserName("");
                    EcparkApplication.setPassword("");
                    EcparkApplication.setUserId("");
                    UserSharedPreferencesBuilder.getInstance().clearData();
                    // Resets the illegal-remind, mileage, model, drive-habit and immediate
                    // statuses to empty strings; the illegal-remind entry also gets the current
                    // time.
                    IautoSharedPreferencesBuilder.getInstance().setIllegalRemindStatus(MyAccountActivity.this,"",System.currentTimeMillis());
                    IautoSharedPreferencesBuilder.getInstance().setMileage(MyAccountActivity.this,"");
                    IautoSharedPreferencesBuilder.getInstance().setModel(MyAccountActivity.this,"","");
                    IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(MyAccountActivity.this,"");
                    IautoSharedPreferencesBuilder.getInstance().setImmediateStatus(MyAccountActivity.this,"");
                    // Opens LoginActivity before ActivityManager finishes the earlier activities.
                    launch(LoginActivity.class,null);
                    ActivityManager.getInstance().finishBeforeActivity();
                    // Reads the stored push user and channel ids and submits them with an empty
                    // first argument.
                    String userId = IautoSharedPreferencesBuilder.getInstance().getBDUserId(MyAccountActivity.this);
                    String channelId = IautoSharedPreferencesBuilder.getInstance().getBDChannelId(MyAccountActivity.this);
                    PushUtils.submitBDPushData(MyAccountActivity.this,"",userId,channelId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        setInitValue();

    }

    /**
     * Description： 初始化设置值
     */
    private void setInitValue() {
        String account = getApplication().getString(R.string.try_account);
        accountTv.setText(account);
    }
}
