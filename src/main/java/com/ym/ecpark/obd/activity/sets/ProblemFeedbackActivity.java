/*
 * Collects a free-text problem report and sends it to the server in the background. The submit tap
 * logs an operation record and rejects text shorter than four characters with a toast. Longer text
 * starts an AsyncTask that sends the stored user id together with the text. A true result shows a
 * reminder and closes the screen; a false one keeps it open so the user can retry.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Dialog;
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
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 主要功能：问题反馈
 * 
 */
public class ProblemFeedbackActivity extends BaseActivity {
	
	private Button backBtn;
	private TextView titleTv;
	private Button submitBtn;
	
	/**
	 * Read only when submit is tapped; its raw text, spaces included, is what gets length-checked
	 * and sent.
	 */
	private EditText contentEdit;           //反馈内容：
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.sets_problem_layout);
		
		getInit();
	}
	
	/**
	 * 功能描述：初始化界面对象
	 */
	private void getInit() {
		//得到返回按钮
		backBtn = (Button) findViewById(R.id.backBtn);
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(ProblemFeedbackActivity.this, "K0014");
				finish();
			}
			
		});
		
		//获取问题反馈标题名称
		String classname = getApplication().getString(R.string.sets_problem_back_title_name);
		
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);
		
		//得到反馈内容
		contentEdit = (EditText) findViewById(R.id.content_edit);
		
		//提交按钮
		submitBtn = (Button) findViewById(R.id.submitBtn);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged on every submit tap, including taps that then fail the length check
				// below.
				OperateLogUtils.writeRecord(ProblemFeedbackActivity.this, "K0015");
				
				//获取反馈内容
				String message = contentEdit.getText().toString();
				
				// The length counts every character, so "abc" gets the short toast (duration 0 is
				// LENGTH_SHORT) and "abcd" goes on to submit.
				if(message.length() < 4) {
					Toast.makeText(ProblemFeedbackActivity.this, "反馈内容过于简短", 0).show();
				} else {
					//提交反馈内容
					submitFeedBackContent(message);
				}
			}
			
		});
	}
	
	/**
	 * 功能描述：提交反馈内容
	 */
	private void submitFeedBackContent(final String message) {
		
		AsyncTask<String, String, Boolean> task = new AsyncTask<String, String, Boolean>() {
			
			private Dialog dialog = null;
			
			protected void onPreExecute() {
				String alertStr = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(ProblemFeedbackActivity.this, alertStr);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				// Runs off the main thread so the preference read and network call don't block the
				// UI; the text comes from the captured final parameter, because execute() is
				// called with no arguments and params is empty.
				String userId = UserSharedPreferencesBuilder.getInstance().getUserId(ProblemFeedbackActivity.this);
				boolean flag = SetUpService.feedBackProblem(userId, message, ProblemFeedbackActivity.this);
				return flag;
			}
			
			protected void onPostExecute(Boolean flag) {
				LoadingDialog.dismissDialog(dialog);
				
				// On failure the dialog is already dismissed and the typed text stays in the field
				// for another try.
				if(flag) {
					showRemind(ProblemFeedbackActivity.this, "提交成功！");
					finish();
				} else {
					showWarmRemind(ProblemFeedbackActivity.this);
				}
			}
		};
		task.execute();
	}

}
