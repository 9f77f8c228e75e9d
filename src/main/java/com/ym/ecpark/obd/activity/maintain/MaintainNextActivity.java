/*
 * Shows the maintenance adviser Q&A screen. It lists past questions and answers fetched from
 * MaintenanceService, adds a footer greeting from the adviser, and has a text box for sending a
 * new question. onCreate builds the views, reads whether the account is a trial account, then
 * starts the background load. Both server calls run in AsyncTasks that show a LoadingDialog first
 * and dismiss it when done. The adapter starts with two empty lists and is refreshed with the
 * server's lists when the load returns.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.dialog.MyAlertDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.adapter.MaintainQuestAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.MaintenanceService;
import com.ym.ecpark.service.response.MaintainQuestRespone;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保养顾问问答
 */
public class MaintainNextActivity extends BaseActivity {
	private Button subButton;
	private ListView mMaintainListView;
	private MaintainQuestAdapter adapter;
	private EditText conEt;
	private ArrayList<HashMap<String, Object>> questList;
	private ArrayList<HashMap<String, Object>> answerList;
	/**
	 * True for a trial (guest) account; set in onCreate and checked on each submit click, where it
	 * opens a login prompt instead of sending the question.
	 */
	private boolean isTry = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain_next_layout);
		// Keeps the soft keyboard hidden when the screen opens, so it appears only once the user
		// taps the question box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		// Assigned after initView but before any click can happen, so the submit listener, which
		// reads the field when clicked, sees the right value.
		isTry = UserUtil.isTryAccount(this);
		getMaintenanceQnaList();
	}

	private void initView() {
		subButton = (Button) findViewById(R.id.maintain_send);
		conEt = (EditText) findViewById(R.id.maintain_query);
		LinearLayout layout = (LinearLayout) findViewById(R.id.maintain_content_layout);
		View tipsView = LayoutInflater.from(this).inflate(R.layout.maintain_new_answer_layout, null);
		layout.addView(tipsView);
		String titleName = getApplication().getString(R.string.maintain_adviser_next_title);
		TextView titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		final TextView backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				OperateLogUtils.writeRecord(MaintainNextActivity.this, "");
			}
		});

		mMaintainListView = (ListView) tipsView.findViewById(R.id.maintain_next_list);// 问答列表
		View expertFirstAnswer = LayoutInflater.from(this).inflate(R.layout.maintain_expert_first_answer, null);// 专家首次应答信息
		TextView firstAnswerDate = (TextView) expertFirstAnswer.findViewById(R.id.maintain_expert_first_answer_date);// 首次应答日期
		TextView firstAnswerInfo = (TextView) expertFirstAnswer.findViewById(R.id.maintain_expert_first_answer_info);
		// An empty stored first-answer date means a first visit: the current time is shown and
		// saved, and the count stays at its base of 166.
		String answerDate = UserUtil.getExpertFirstAnswerDate(MaintainNextActivity.this);
		long currentTime = System.currentTimeMillis();
		int answerNum = 166;
		if (StringUtil.isEmpty(answerDate)) {
			answerDate = DateUtils.formatCurrentTime(currentTime);
			try {
				IautoSharedPreferencesBuilder.getInstance().setExpertFirstAnswerDate(this, currentTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On later visits the shown count grows 1.1% per whole day elapsed since this fixed
			// millisecond value, as 166 × 1.011^days truncated to int; for example 100 days gives
			// 166 × 2.986 ≈ 495.7, shown as 495.
			long historyTime = 1387442346263l;
			long l = (currentTime - historyTime);
			try {
				// The integer division drops partial days, and a result beyond int range would be
				// cut to Integer.MAX_VALUE by the double-to-int cast.
				answerNum = (int) (answerNum * Math.pow(1.011f, (int) (l / (1000 * 60 * 60 * 24))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 首次应答日期
		firstAnswerDate.setText(answerDate);
		firstAnswerInfo.setText("您好，我是您的专属汽车保养顾问。目前已成功解答了" + answerNum + "个汽车方面的问题，欢迎随时向我咨询.");
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views.
		mMaintainListView.addFooterView(expertFirstAnswer);

		questList = new ArrayList<HashMap<String, Object>>();
		answerList = new ArrayList<HashMap<String, Object>>();
		adapter = new MaintainQuestAdapter(MaintainNextActivity.this, questList, answerList);
		mMaintainListView.setAdapter(adapter);
		// 提交问题
		subButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTry) {
					MyAlertDialog.createDialogWithTwoBtn(MaintainNextActivity.this,
							"游客无法使用此功能", "登录",
							LoginActivity.class);
				} else {
					String reservation = conEt.getText().toString();
					// Only exactly empty text is refused; text made only of spaces is still sent.
					if (!"".equals(reservation)) {
						submitOrderMaintain(reservation);
					} else {
						showRemind(MaintainNextActivity.this, "请输入提问问题！");
					}
				}
			}
		});
	}

	/**
	 * 连接服务器 提交问题
	 * 
	 * @param reservation
	 */
	private void submitOrderMaintain(final String reservation) {
		// Sends the question text with the logged-in user name as the mobile field. On success it
		// shows a notice and closes the screen; otherwise it shows the base class's warning.
		new AsyncTask<String, String, Boolean>() {
			Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = getResources().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(MaintainNextActivity.this, message);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				boolean isSuccess;
				String mobile = UserUtil.getUserName(MaintainNextActivity.this);
				isSuccess = MaintenanceService.maintainAdviserFeedback(MaintainNextActivity.this, reservation, mobile);
				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				LoadingDialog.dismissDialog(dialog);
				if (isSuccess) {
					showRemind(MaintainNextActivity.this, "提交成功！");
					finish();
				} else {
					showWarmRemind(MaintainNextActivity.this);
				}
			}
		}.execute();
	}

	/**
	 * 连接服务器,获取保养问答信息
	 */
	private void getMaintenanceQnaList() {
		// Loads past questions and answers; an exception in the service call is swallowed and
		// becomes a null response, which shows the warning.
		new AsyncTask<String, String, MaintainQuestRespone>() {
			private Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(MaintainNextActivity.this, message);
			}

			@Override
			protected MaintainQuestRespone doInBackground(String... params) {
				MaintainQuestRespone response = null;
				try {
					response = MaintenanceService.readAnswerResultInfo(MaintainNextActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(MaintainQuestRespone response) {
				LoadingDialog.dismissDialog(dialog);
				if (response != null) {
					// If either list is null the adapter keeps its current data and no warning is
					// shown.
					if (response.getQuestList() != null && response.getAnswerList() != null) {
						adapter.reflashAdapter(response.getQuestList(), response.getAnswerList());
						// The adapter is set on the list again after the refresh so the list
						// rebinds to the new data.
						mMaintainListView.setAdapter(adapter);
					}
				} else {
					showWarmRemind(MaintainNextActivity.this);
				}
			}
		}.execute();
	}
}
