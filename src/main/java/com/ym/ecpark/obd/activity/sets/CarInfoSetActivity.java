/*
 * Shows the car series of the sub-brand passed in the "carSubBrand" extra and lets the user pick a
 * model. onCreate binds views and starts setInitData, which loads series with type "3"; tapping a
 * series runs setCarType, which loads models with type "4" and offers them in a dialog. Choosing a
 * model stores it in EcparkApplication and shared preferences, may open
 * SetVehicleInformationActivity or submit it through submitCarInfo depending on the intent flags,
 * then closes the page. carSeriess and carModels are filled by these loads and read by position in
 * the click handlers.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.model.CarModels;
import com.ym.ecpark.model.CarSeries;
import com.ym.ecpark.model.CarSubbrand;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.login.SetVehicleInformationActivity;
import com.ym.ecpark.obd.adapter.CarInfoAdapter;
import com.ym.ecpark.obd.adapter.CarModelAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.CarBrandResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class CarInfoSetActivity extends BaseActivity {
	private Button backBtn;
	private TextView titleTv;
	private ImageView secoundImg;

	private CarSubbrand carSubbrand;
	private ListView carInfoListView;
	private TextView carSubbrandName;

	private List<CarSeries> carSeriess;
	private List<CarModels> carModels;
	private boolean isActivation;
	private int entranceMarker;
	/**
	 * Only setCarInfo uses this field; the AsyncTasks in setInitData and setCarType each hold
	 * their own dialog.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_car_info_set);
		getInit();
	}

	private void getInit() {

		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String classname = this.getApplication().getString(
				R.string.sets_brand_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);
		
		secoundImg = (ImageView) findViewById(R.id.secound_img_03);
		if (EcparkApplication.isFirstLogin) {
			secoundImg.setBackgroundResource(R.drawable.img_brand_secound);
		}
		carInfoListView = (ListView) findViewById(R.id.car_info_listview);
		carInfoListView.setDivider(getResources().getDrawable(
				R.drawable.bg_listview_item_line));
		carInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Positions index straight into carSeriess, which setInitData assigns before
				// setting the adapter, so rows exist only after a successful series load.
				long serieId = carSeriess.get(position).getSerieId();

				setCarType(serieId, carSeriess.get(position).getSerieName());

			}
		});
		carSubbrandName = (TextView) findViewById(R.id.carSubbrand_name_text);
		// The extra is required: its name is shown right away and its id drives the series
		// request.
		carSubbrand = (CarSubbrand) getIntent().getSerializableExtra(
				"carSubBrand");
		carSubbrandName.setText(carSubbrand.getSubBrandZhname());
		isActivation = getIntent().getBooleanExtra("isActivation", false);
		entranceMarker = getIntent().getIntExtra("entranceMarker", 0);
		setInitData(carSubbrand);
	}

	private void setInitData(final CarSubbrand carSubbrand) {

		AsyncTask<String, String, CarBrandResponse> async = new AsyncTask<String, String, CarBrandResponse>() {

			String message = CarInfoSetActivity.this.getResources().getString(
					R.string.comm_alert_request_info);

			Dialog dialog = LoadingDialog.createDialog(
					CarInfoSetActivity.this, message);

			@Override
			protected CarBrandResponse doInBackground(String... params) {
				// The sub-brand id is sent as a string with type "3".
				CarBrandResponse response = SetUpService.getCarInfo(
						CarInfoSetActivity.this,
						carSubbrand.getSubBrandId() + "", "3");
				return response;
			}

			@Override
			protected void onPostExecute(CarBrandResponse response) {
				LoadingDialog.dismissDialog(dialog);
				if (response != null) {
					carSeriess = response.getCarSeriess();
					// A null or empty series list shows a retry toast; a null response shows the
					// generic reminder instead.
					if (carSeriess != null && carSeriess.size() > 0) {
						CarInfoAdapter adapter = new CarInfoAdapter(
								CarInfoSetActivity.this, carSeriess);
						carInfoListView.setAdapter(adapter);
					} else {
						Toast.makeText(CarInfoSetActivity.this, "操作失败，请重新尝试！",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					showWarmRemind(CarInfoSetActivity.this);
				}

			}
		};
		async.execute();
	}

	/**
	 * modelName is the series name picked in the list, later appended to the sub-brand name.
	 */
	private void setCarType(final long serieId, final String modelName) {

		AsyncTask<String, String, CarBrandResponse> async = new AsyncTask<String, String, CarBrandResponse>() {

			String message = CarInfoSetActivity.this.getResources().getString(
					R.string.comm_alert_request_info);

			Dialog dialog = LoadingDialog.createDialog(
					CarInfoSetActivity.this, message);

			@Override
			protected CarBrandResponse doInBackground(String... params) {
				CarBrandResponse resposne = SetUpService.getCarInfo(
						CarInfoSetActivity.this, serieId + "", "4");
				return resposne;
			}

			@Override
			protected void onPostExecute(CarBrandResponse response) {
				LoadingDialog.dismissDialog(dialog);
				if (response != null) {
					carModels = response.getCarModelss();
					// Only null is rejected; an empty model list still opens the dialog, just with
					// no rows.
					if (carModels != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CarInfoSetActivity.this);
						CarModelAdapter adapter = new CarModelAdapter(
								CarInfoSetActivity.this, carModels);
						builder.setTitle("车型详细信息");
						builder.setAdapter(adapter,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int position) {
										dialog.cancel();

										String modelId = carModels.get(
												position).getModelId()
												+ "";

										// The display name joins sub-brand and series with two
										// spaces, e.g. "X" and "Y" give "X  Y"; the chosen model's
										// own name is not part of it.
										String modelNames = carSubbrand
												.getSubBrandZhname()
												+ "  "
												+ modelName;

										// Application state is updated before the launch and the
										// preferences write, so it holds the choice even if that
										// write throws.
										EcparkApplication.setBrandId(modelId);
										EcparkApplication
												.setCarBrand(modelNames);
										EcparkApplication.carInfoSet = true;

										// In activation mode the chosen id and name go on to
										// SetVehicleInformationActivity as a bundle.
										if (isActivation) {
											Bundle bundle = new Bundle();
											bundle.putString("modelId", modelId);
											bundle.putString("modelName",
													modelNames);
											launch(
													SetVehicleInformationActivity.class,
													bundle);
										}

										try {
											IautoSharedPreferencesBuilder
													.getInstance()
													.setModel(
															CarInfoSetActivity.this,
															modelNames,
															modelId);

										} catch (Exception e) {
											e.printStackTrace();
										}
										// With entranceMarker 0, also the default when the extra
										// is missing, the choice is sent to the server; the page
										// finishes without waiting for that request.
										if (entranceMarker == 0) {
											submitCarInfo(modelId, modelNames);
										}
										finish();
									}
								});
						builder.show();
					} else {
						Toast.makeText(CarInfoSetActivity.this, "设置车型众失败！",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					showWarmRemind(CarInfoSetActivity.this);
				}

			}
		};
		async.execute();
	}

	/**
	 * Sends the model with the same name format as setCarType; any exception counts as failure,
	 * and the page closes after either outcome.
	 */
	public void setCarInfo(final CarModels carModels, final String modelName) {
		String message = getResources().getString(R.string.comm_alert_request_info);
		dialog = LoadingDialog.createDialog(this, message);

		AsyncTask<String, String, Boolean> async = new AsyncTask<String, String, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
				try {
					return SetUpService.setCarModelInfo(
							CarInfoSetActivity.this, carModels.getModelId()
									+ "", carSubbrand.getSubBrandZhname()
									+ "  " + modelName);
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean flag) {
				LoadingDialog.dismissDialog(dialog);
				if (flag) {
					try {
						Toast.makeText(CarInfoSetActivity.this, "设置成功！",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					System.out.println("提交设置的车模型不成功");
					showWarmRemind(CarInfoSetActivity.this);
				}
				finish();
			}
		};
		async.execute();

	}

	/**
	 * A thrown call leaves response false, so a failure and an exception both end in
	 * showSystemRemind; on success preferences and application state are written again with the
	 * same values.
	 */
	private void submitCarInfo(final String modelId, final String modelName) {
		AsyncTask<Void, Void, Boolean> async = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean response = false;
				try {
					response = SetUpService.setCarModelInfo(
							CarInfoSetActivity.this, modelId, modelName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(Boolean response) {

				if (response) {
					try {

						IautoSharedPreferencesBuilder.getInstance().setModel(
								CarInfoSetActivity.this, modelName, modelId);
						EcparkApplication.setBrandId(modelId);
						EcparkApplication.setCarBrand(modelName);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					showSystemRemind(CarInfoSetActivity.this);
				}

			}

		};
		async.execute();
	}
}
