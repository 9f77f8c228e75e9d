/*
 * Collects a car model and the current mileage during login setup, sends them to the server, and
 * on success opens the main screen and handles push registration. onCreate reads the model id and
 * name from the launching intent and wires the views. onResume then replaces them with the brand
 * values held by EcparkApplication when both are set, and shows the name. The save button checks
 * connectivity first. checkUserInput then fills currentMileage and validates, and only after that
 * does setVehicleInformation start an AsyncTask whose background step reads the shared modelsID,
 * modelsName and currentMileage fields. The loading dialog is a field shared between the task's
 * start and finish callbacks.
 */
package com.ym.ecpark.obd.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.push.PushUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.sets.BrandInfoSetActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.shuyu.obd.R;

/**
 * <p>Title: SetVehicleInformationActivity</p>
 * <p>Description: 填写车辆信息(初始化车辆基本信息)</p>
 */

public class SetVehicleInformationActivity extends BaseActivity  {

    /**
     * 车辆的款式
     */
    private TextView modelsTV;
    private RelativeLayout modelsRLayout;
    // 设置当前里程
    private EditText currentMileageET;

    private Button saveBtn;

    /**
     * Model id and name start as intent extras and may be replaced in onResume; both must be
     * non-empty to pass validation and for the request to be sent.
     */
    private String modelsID;
    private String modelsName;
    /**
     * Filled from the mileage field only by checkUserInput, so it holds the text of the last save
     * attempt; this value is both sent to the server and stored locally on success.
     */
    private String currentMileage;

    // 进度框
    private Dialog loadingDialog;

    /**
     * The back button is hidden in getInit, so this screen offers no back control of its own.
     */
    private Button backBtn;
    private TextView titleTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_set_vehicle_information_layout);
        // 接受参数
        Intent intent = this.getIntent();
        // getStringExtra returns null when the launching intent lacks the extra.
        modelsID = intent.getStringExtra("modelId");
        modelsName = intent.getStringExtra("modelName");

        // Must run here, before onResume, because onResume writes to modelsTV, which getInit looks
        // up.
        getInit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and again each time the screen comes back to the front, so a brand
        // held in EcparkApplication overrides the intent extras; the id and name are taken
        // together or not at all, keeping the pair consistent.
        if (StringUtil.isNotEmpty(EcparkApplication.getBrandId())
                && StringUtil.isNotEmpty(EcparkApplication.getCarBrand())) {
            modelsID = EcparkApplication.getBrandId();
            modelsName = EcparkApplication.getCarBrand();
        }

        modelsTV.setText(modelsName);
    }

    /**
     * 初始化界面控件及点击事件
     */
    private void getInit() {

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);

        String titleName = this.getApplication().getString(
                R.string.login_set_vehicle_information_title_name);
        titleTV = (TextView) findViewById(R.id.titleTv);
        titleTV.setText(titleName);

        modelsRLayout = (RelativeLayout) findViewById(R.id.login_set_models_rlayout);
        modelsRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed to the brand picker.
                launch(BrandInfoSetActivity.class, null);
                OperateLogUtils.writeRecord(SetVehicleInformationActivity.this, "DL0042");
            }
        });

        modelsTV = (TextView) findViewById(R.id.login_set_modles_tv);
        currentMileageET = (EditText) findViewById(R.id.login_set_current_mileage_et);

        saveBtn = (Button) findViewById(R.id.login_set_vehicle_information_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断网络是否可用
                if (NetworkUtil.isNetworkAvailable(SetVehicleInformationActivity.this)) {
                    if (checkUserInput()) {
                        setVehicleInformation();
                    }
                } else {
                    String msgStr = getApplication().getString(R.string.comm_alert_network_error);
                    Toast.makeText(SetVehicleInformationActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                }

                OperateLogUtils.writeRecord(SetVehicleInformationActivity.this, "DL0043");
            }
        });

    }

    /**
     * 验证用户填写的车辆信息
     */
    private boolean checkUserInput() {
        // The checks run in the order model, empty mileage, mileage format, and only the first
        // failure is shown; with neither a model nor a mileage, only the model message appears.
        boolean isChecked = true;
        // Kept in a field because the background task and the success handler read it later.
        currentMileage = currentMileageET.getText().toString();

        // The model error shows when either the id or the name is empty, matching the guard at
        // 177 that sends the request only when both are present.
        if (StringUtil.isEmpty(modelsID) || StringUtil.isEmpty(modelsName)) {
            String modelIsNull = getApplication().getString(R.string.login_check_model_isnull);
            Toast.makeText(this, modelIsNull, Toast.LENGTH_SHORT).show();
            isChecked = false;
        } else if (StringUtil.isEmpty(currentMileage)) {
            String mileageNoIsNull = getApplication().getString(R.string.login_check_mileage_isnull);
            Toast.makeText(this, mileageNoIsNull, Toast.LENGTH_SHORT).show();
            isChecked = false;
        } else if (!StringUtil.isMileage(currentMileage)) {
            String mileageNoError = getApplication().getString(R.string.login_check_mileage_error);
            Toast.makeText(this, mileageNoError, Toast.LENGTH_SHORT).show();
            isChecked = false;
        }

        return isChecked;
    }

    /**
     * 设置车辆信息
     */
    private void setVehicleInformation() {

        // The type parameters are unused; execute() is called with no arguments and the task reads
        // the activity fields instead.
        new AsyncTask<String, String, SimpleResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A dialog left from an earlier save is reused; onPostExecute clears the field
                // after dismissing it, so the next save builds a fresh one.
                if (loadingDialog == null) {
                    String setVehicleInformationMsg = getApplication().getString(
                            R.string.login_set_vehicleInformation_mes);
                    loadingDialog = LoadingDialog.createDialog(SetVehicleInformationActivity.this, setVehicleInformationMsg);
                }

                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected SimpleResponse doInBackground(String... params) {
                SimpleResponse resp = null;
                try {
                    // Repeats the non-empty checks; if any fails, resp stays null and the
                    // request-error toast is shown, which is also the result of any exception from
                    // the service call.
                    if (StringUtil.isNotEmpty(modelsID) && StringUtil.isNotEmpty(modelsName)
                            && StringUtil.isNotEmpty(currentMileage)) {
                        // The four empty-string arguments leave the other vehicle fields blank;
                        // only the model id, model name and mileage carry data.
                        resp = SetUpService.setVehicleInformation(
                                SetVehicleInformationActivity.this, modelsID, modelsName, "", "", currentMileage, "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resp;
            }

            @Override
            protected void onPostExecute(SimpleResponse resp) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // A null response and one whose isRespCode is false both end in the same
                // request-error toast, and the user stays on this screen.
                if (resp != null) {
                    if (resp.isRespCode()) {
                        // 保存一份里程信息
                        try {
                            // A failure to store the mileage locally is only printed, so
                            // navigation still goes ahead.
                            IautoSharedPreferencesBuilder.getInstance().setMileage(
                                    SetVehicleInformationActivity.this, currentMileage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The activity is finished right after launching the main screen, yet the
                        // push steps below still run in this callback and use it as their context.
                        launch(MainActivity.class, null);
                        SetVehicleInformationActivity.this.finish();

                        // 提交百度推送信息到服务器
                        String userID = UserSharedPreferencesBuilder.getInstance().getUserId(
                                SetVehicleInformationActivity.this);
                        String bd_userID = IautoSharedPreferencesBuilder.getInstance().getBDUserId(
                                SetVehicleInformationActivity.this);
                        String bd_channelID = IautoSharedPreferencesBuilder.getInstance().getBDChannelId(
                                SetVehicleInformationActivity.this);

                        // With all three ids present, the binding is submitted. With both push ids
                        // missing, push registration starts using the api_key meta value. Any
                        // other mix, such as a push user id with no channel id, or push ids with
                        // no user id, does nothing.
                        if (StringUtil.isNotEmpty(userID) && StringUtil.isNotEmpty(bd_userID)
                                && StringUtil.isNotEmpty(bd_channelID)) {
                            PushUtils.submitBDPushData(SetVehicleInformationActivity.this,
                                    userID, bd_userID, bd_channelID);
                        } else if (StringUtil.isEmpty(bd_userID)
                                && StringUtil.isEmpty(bd_channelID)) {
                            // 注册百度推送服务
                            PushManager.startWork(getApplicationContext(),
                                    0,
                                    PushUtils.getMetaValue(SetVehicleInformationActivity.this,
                                            "api_key"));
                        }

                    } else {
                        String networkRequestError = getApplication().getString(R.string.comm_alert_network_request_error);
                        Toast.makeText(
                                SetVehicleInformationActivity.this,
                                networkRequestError, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    String networkRequestError = getApplication().getString(R.string.comm_alert_network_request_error);
					Toast.makeText(SetVehicleInformationActivity.this,
							networkRequestError, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute();

    }

}
