/*
 * Shows the problem-feedback screen for the trial account, where submitting sends nothing. The
 * submit button logs SZ0052TY and shows a toast saying a virtual account cannot give feedback, and
 * the back button logs SZ0051TY and finishes.
 */
package com.ym.ecpark.obd.tryactivity.sets;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

/**
 * Description： 问题反馈
 */
public class ProblemFeedbackActivity extends BaseActivity {
    private Button backBtn;
    private TextView titleTv;
    private Button submitBtn;//提交按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sets_problem_layout);
        getInit();
    }

    /**
     * Description：  初始化
     */
    private void getInit() {
        backBtn = (Button)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateLogUtils.writeRecord(ProblemFeedbackActivity.this, "SZ0051TY");
                finish();
            }
        });
        String classname = getApplication().getString(R.string.sets_problem_back_title_name);
        titleTv = (TextView)findViewById(R.id.titleTv);
        titleTv.setText(classname);
        submitBtn = (Button)findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateLogUtils.writeRecord(ProblemFeedbackActivity.this, "SZ0052TY");
                // The message is a literal string, unlike the title, which comes from a string
                // resource.
                Toast.makeText(ProblemFeedbackActivity.this,"虚拟账号不能反馈问题！",Toast.LENGTH_SHORT).show();

            }
        });
    }
}
