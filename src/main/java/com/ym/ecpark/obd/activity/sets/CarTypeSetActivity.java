/*
 * Lists the car types of the brand whose id arrives in the intent, and passes the chosen one to
 * CarInfoSetActivity before closing. The isActivation and entranceMarker extras are read on create
 * and forwarded unchanged. When the server returns exactly one type, the list is skipped and that
 * type is forwarded at once. An empty list shows nothing, and a null response shows the warm
 * reminder.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.model.CarSubbrand;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.adapter.CarTypeSetAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.CarBrandResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.io.Serializable;
import java.util.List;

public class CarTypeSetActivity extends BaseActivity {
	private ListView carTypeListView;
	private List<CarSubbrand> carSubbrands;
	/**
	 * Read from the launching intent and only relayed to CarInfoSetActivity.
	 */
	private boolean isActivation;
	private int entranceMarker;
	private Button backBtn;
	private TextView titleTv;
	private ImageView secoundImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_car_type_set);
		getInit();
	}

	/**
	 * 初始化
	 */
	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String classname = getApplication().getString(R.string.sets_brand_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);

		secoundImg = (ImageView) findViewById(R.id.secound_img_02);
		// First-login mode changes the arrow image on this screen.
		if (EcparkApplication.isFirstLogin) {
			secoundImg.setBackgroundResource(R.drawable.icon_sets_arrow);
		}

		carTypeListView = (ListView) findViewById(R.id.car_type_listview);
		carTypeListView.setDivider(this.getResources().getDrawable(R.drawable.bg_listview_item_line));
		// position indexes carSubbrands, which the list only shows after setInitData has loaded at
		// least one item.
		carTypeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				intent.putExtra("carSubBrand", (Serializable) carSubbrands.get(position));
				intent.putExtra("isActivation", isActivation);
				intent.putExtra("entranceMarker", entranceMarker);
				intent.setClass(CarTypeSetActivity.this, CarInfoSetActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Missing extras default to brand id 0, false and 0.
		long brandId = getIntent().getLongExtra("brandId", 0);
		isActivation = getIntent().getBooleanExtra("isActivation", false);
		entranceMarker = getIntent().getIntExtra("entranceMarker", 0);

		// 请求并显示数据
		setInitData(brandId);
	}

	private void setInitData(final long brandId) {
		new AsyncTask<String, String, CarBrandResponse>() {
			// These initializers run when the task is built on the calling thread, so the loading
			// dialog appears before execute starts the request.
			String message = getResources().getString(R.string.comm_alert_request_info);
			Dialog dialog = LoadingDialog.createDialog(CarTypeSetActivity.this, message);

			@Override
			protected CarBrandResponse doInBackground(String... arg0) {
				// The brand id is sent as a decimal string.
				CarBrandResponse response = SetUpService.getCarInfo(CarTypeSetActivity.this, brandId + "", "2");
				return response;
			}

			@Override
			protected void onPostExecute(CarBrandResponse response) {
				LoadingDialog.dismissDialog(dialog);
				if (response != null) {
					carSubbrands = response.getCarSubbrands();
					// 当车型信息只有一条数据的时候，直接跳转到车辆信息设置
					if (carSubbrands != null && carSubbrands.size() == 1) {
						Intent intent = new Intent();
						intent.putExtra("carSubBrand", (Serializable) carSubbrands.get(0));
						intent.putExtra("isActivation", isActivation);
						intent.putExtra("entranceMarker", entranceMarker);
						intent.setClass(CarTypeSetActivity.this, CarInfoSetActivity.class);
						startActivity(intent);
						finish();
					} else if (carSubbrands != null && carSubbrands.size() > 0) {
						CarTypeSetAdapter adapter = new CarTypeSetAdapter(CarTypeSetActivity.this, carSubbrands);
						carTypeListView.setAdapter(adapter);
					}
				} else {
					showWarmRemind(CarTypeSetActivity.this);
				}
			}
		}.execute();
	}

}
