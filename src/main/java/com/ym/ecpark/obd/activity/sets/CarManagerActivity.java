/*
 * Shows, validates and saves a vehicle's plate number, VIN, engine number, mileage, body type and
 * model. On create it loads the body-type labels and codes from resources, then setInitData
 * fetches the stored vehicle info in the background. Each non-empty field it returns is filled in
 * and locked, and the values are copied to local storage and to EcparkApplication. Saving reads
 * the form, checks it with isNormal and asks for confirmation before submitCarInfo sends it. Only
 * a successful response writes the local copy, sets EcparkApplication.carInfoSet and closes the
 * screen. The model is picked on BrandInfoSetActivity, and onResume shows whatever brand
 * EcparkApplication then holds.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.CarMaintenanceInfoResponse;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.shuyu.obd.R;

public class CarManagerActivity extends BaseActivity {
	private EditText plateNoEt, vinCodeEt, enginesNumEt, mileageEt;
	private TextView carTypeNameTv, carBrandNameTv;
	/**
	 * Form values: setInitData fills them from the server, and each save click overwrites them
	 * with the current EditText contents.
	 */
	private String plateNumber, plateVin, plateEnginno, totalMileage;
	private Dialog dialog;
	private String modelName, modelId;
	private String plateType;// 车型名称
	/**
	 * Parallel to plateTypeNoArray: index i of this label array pairs with index i of the code
	 * array, and both carTypeAlertDialog and setInitData rely on that pairing.
	 */
	private String[] plateTypeArray; // 车型名称数组
	private String[] plateTypeNoArray; // 车型编号数组
	/**
	 * Kept unless the type dialog or a non-empty code from setInitData replaces it; submitCarInfo
	 * reads this field, not a parameter.
	 */
	private String plateTypeNo = "02"; // 车型编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_car_manage_layout);

		// Both arrays must be loaded before getInit, because the setInitData callback and the type
		// dialog index into them.
		plateTypeArray = getResources().getStringArray(R.array.car_type_items);
		plateTypeNoArray = getResources().getStringArray(R.array.car_type_items_value);
		getInit();
	}

	/**
	 * 初始化
	 */
	private void getInit() {
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(CarManagerActivity.this, "SZ0021");// 日志记录
				finish();
			}
		});

		String classname = getApplication().getString(R.string.sets_car_manager_title_name);
		TextView titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);

		Button saveBtn = (Button) findViewById(R.id.otherBtn);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText("保存");// 按钮文本
		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Upper-cased before validation and submit, so an entry of "abc" is checked and
				// sent as "ABC".
				plateNumber = plateNoEt.getText().toString().toUpperCase();
				plateVin = vinCodeEt.getText().toString();
				plateEnginno = enginesNumEt.getText().toString();
				totalMileage = mileageEt.getText().toString();

				// Model name and id come from local storage, so validation sees what the brand
				// screen saved rather than the label text.
				modelName = SdCardDataUtil.getModelName(CarManagerActivity.this);
				modelId = SdCardDataUtil.getModelId(CarManagerActivity.this);

				// On failure isNormal leaves the reason in ExceptionRemind.msg before returning
				// false.
				boolean isNomal = isNormal(plateNumber, modelName, modelId);
				if (isNomal) {
					plateNumber = plateNumber.toUpperCase();
					// A new dialog replaces the field on each valid save click.
					dialog = new Dialog(CarManagerActivity.this, R.style.alert_dialog);
					View vi = LayoutInflater.from(CarManagerActivity.this).inflate(R.layout.alert_dialog_two_btn, null);
					((TextView) vi.findViewById(R.id.alert_dialog_msg_tv)).setText("保存后信息不能修改，请核实！");
					Button leftBtn = (Button) vi.findViewById(R.id.alert_dialog_left_btn);
					leftBtn.setText("保存");
					leftBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
							}

							// The request runs in the background; the local copy is written only
							// after the server accepts the data.
							submitCarInfo(plateNumber, plateVin, plateEnginno, totalMileage);

						}
					});

					Button rightBtn = (Button) vi.findViewById(R.id.alert_dialog_right_btn);
					rightBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}

						}
					});

					dialog.setContentView(vi);
					dialog.show();

				} else {
					showWarmRemind(CarManagerActivity.this);
				}
				// Logged on every save click, whether or not validation passed.
				OperateLogUtils.writeRecord(CarManagerActivity.this, "SZ0022");// 日志记录

			}
		});

		plateNoEt = (EditText) findViewById(R.id.plateNoEt);
		vinCodeEt = (EditText) findViewById(R.id.vinCodeEt);
		enginesNumEt = (EditText) findViewById(R.id.enginesNumEt);
		carTypeNameTv = (TextView) findViewById(R.id.carTypeNameTv);
		// setInitData replaces this listener with a locked-field toast once the server reports a
		// body type.
		carTypeNameTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carTypeAlertDialog();
			}
		});

		carBrandNameTv = (TextView) findViewById(R.id.carBrandNameTv);
		// The brand is chosen on another screen, and onResume shows the result when this screen
		// returns.
		carBrandNameTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isShowBackBtn", true);
				launch(BrandInfoSetActivity.class, bundle);
			}
		});

		mileageEt = (EditText) findViewById(R.id.mileageEt);

		// 显示车辆信息
		setInitData();
	}

	/**
	 * 网络获取车辆信息并显示
	 */
	private void setInitData() {
		// Exceptions in doInBackground are caught and give null, and a null response or missing
		// info leaves the form empty and editable.
		new AsyncTask<String, String, CarMaintenanceInfoResponse>() {
			private Dialog dialog = null;

			@Override
			protected void onPreExecute() {

				String message = getResources().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(CarManagerActivity.this, message);
			}

			@Override
			protected CarMaintenanceInfoResponse doInBackground(String... params) {
				CarMaintenanceInfoResponse appMaintenanceSet = null;
				try {
					appMaintenanceSet = SetUpService.getVehicleInformation(CarManagerActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return appMaintenanceSet;
			}

			@Override
			protected void onPostExecute(CarMaintenanceInfoResponse appMaintenanceSet) {
				LoadingDialog.dismissDialog(dialog);
				if (appMaintenanceSet != null && appMaintenanceSet.getCarMaintenanceInfo() != null) {
					// 车辆信息
					plateNumber = appMaintenanceSet.getCarMaintenanceInfo().getPlateNumber();
					plateVin = appMaintenanceSet.getCarMaintenanceInfo().getPlateVin();
					plateEnginno = appMaintenanceSet.getCarMaintenanceInfo().getPlateEnginno();
					plateTypeNo = appMaintenanceSet.getCarMaintenanceInfo().getPlateType();
					modelName = appMaintenanceSet.getCarMaintenanceInfo().getCarModelName();
					modelId = appMaintenanceSet.getCarMaintenanceInfo().getCarModelId();
					totalMileage = appMaintenanceSet.getCarMaintenanceInfo().getCurrTotalMileage();

					// Every field below follows the same rule: a non-empty value is shown and
					// locked by making it non-focusable, and a click only shows a toast, while
					// empty fields stay editable.
					if (StringUtil.isNotEmpty(plateNumber)) {
						plateNoEt.setText(plateNumber.toUpperCase());

						plateNoEt.setFocusable(false);
						plateNoEt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(CarManagerActivity.this, "此信息保存后不能修改", Toast.LENGTH_SHORT).show();
							}
						});
					}

					if (StringUtil.isNotEmpty(plateVin)) {
						vinCodeEt.setText(plateVin);
						vinCodeEt.setFocusable(false);
						vinCodeEt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(CarManagerActivity.this, "此信息保存后不能修改", Toast.LENGTH_SHORT).show();
							}
						});
					}

					if (StringUtil.isNotEmpty(plateEnginno)) {
						enginesNumEt.setText(plateEnginno);
						enginesNumEt.setFocusable(false);
						enginesNumEt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(CarManagerActivity.this, "此信息保存后不能修改", Toast.LENGTH_SHORT).show();
							}
						});
					}

					// 设置车型编号对应车型名称
					if (StringUtil.isNotEmpty(plateTypeNo)) {
						// Only the first five codes are compared, and any other code falls back to
						// index 0. For example, a code equal to plateTypeNoArray[2] shows
						// plateTypeArray[2].
						if (plateTypeNoArray[0].equals(plateTypeNo)) {
							plateType = plateTypeArray[0];
							plateTypeNo = plateTypeNoArray[0];
						} else if (plateTypeNoArray[1].equals(plateTypeNo)) {
							plateType = plateTypeArray[1];
							plateTypeNo = plateTypeNoArray[1];
						} else if (plateTypeNoArray[2].equals(plateTypeNo)) {
							plateType = plateTypeArray[2];
							plateTypeNo = plateTypeNoArray[2];
						} else if (plateTypeNoArray[3].equals(plateTypeNo)) {
							plateType = plateTypeArray[3];
							plateTypeNo = plateTypeNoArray[3];
						} else if (plateTypeNoArray[4].equals(plateTypeNo)) {
							plateType = plateTypeArray[4];
							plateTypeNo = plateTypeNoArray[4];
						} else {
							plateType = plateTypeArray[0];
							plateTypeNo = plateTypeNoArray[0];
						}

						carTypeNameTv.setText(plateType);
						carTypeNameTv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(CarManagerActivity.this, "此信息保存后不能修改", Toast.LENGTH_SHORT).show();
							}
						});
					}

					// The brand label is not locked, so it still opens the brand screen.
					if (StringUtil.isNotEmpty(modelName)) {
						carBrandNameTv.setText(modelName);
					}

					if (StringUtil.isNotEmpty(totalMileage)) {
						mileageEt.setText(totalMileage);
						mileageEt.setFocusable(false);
						mileageEt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(CarManagerActivity.this, "此信息保存后不能修改", Toast.LENGTH_SHORT).show();
							}
						});
					}

					// sdcard保存
					SdCardDataUtil.setCarInfo(CarManagerActivity.this, plateNumber, plateVin, plateEnginno, plateType, plateTypeNo, modelName,
							modelId, totalMileage);

					// 车型/品牌
					EcparkApplication.setCarBrand(modelName);
					// Stored app-wide so that onResume and submitCarInfo read the same model.
					EcparkApplication.setBrandId(modelId);

				}
			}
		}.execute();
	}

	/**
	 * 车身类型选择对话框
	 */
	private void carTypeAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The first entry is preselected, and which indexes both parallel arrays.
		builder.setSingleChoiceItems(plateTypeArray, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				carTypeNameTv.setText(plateTypeArray[which]);
				plateType = plateTypeArray[which];
				plateTypeNo = plateTypeNoArray[which];
			}
		});
		builder.create().show();
	}

	/**
	 * 提交编辑保存
	 */
	private void submitCarInfo(final String plateNumber, final String plateVin, final String plateEnginno, final String currTotalMileage) {
		new AsyncTask<Void, Void, SimpleResponse>() {
			private Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = getResources().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(CarManagerActivity.this, message);
			}

			@Override
			protected SimpleResponse doInBackground(Void... params) {
				SimpleResponse simpleResponse = null;
				try {
					// Sends the app-wide brand id and name, not the modelId and modelName fields,
					// together with the current plateTypeNo field.
					simpleResponse = SetUpService.setVehicleInformation(CarManagerActivity.this, EcparkApplication.getBrandId(),
							EcparkApplication.getCarBrand(), plateNumber, plateTypeNo, currTotalMileage, plateEnginno, plateVin);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return simpleResponse;
			}

			@Override
			protected void onPostExecute(SimpleResponse response) {
				LoadingDialog.dismissDialog(dialog);
				// A null response means the request threw; a failure code without an error body
				// shows no message.
				if (response != null) {
					String message;
					if (response.isRespCode()) {
						// sdcard保存
						SdCardDataUtil.setCarInfo(CarManagerActivity.this, plateNumber, plateVin, plateEnginno, plateType,
								plateTypeNo, modelName, modelId, currTotalMileage);
						// 修改车辆状态，设置为真
						EcparkApplication.carInfoSet = true;
						finish();
						Toast.makeText(CarManagerActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					} else if (response.getErrorResponse() != null) {
						message = response.getErrorResponse().getMsg();
						Toast.makeText(CarManagerActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} else {
					showWarmRemind(CarManagerActivity.this);
				}
			}
		}.execute();
	}

	/**
	 * 判断车辆信息填写格式
	 * 
	 * @param plateNumber
	 *            车牌号信息
	 * @param carBrand
	 * @param brandId
	 * @return 填写正确真
	 */
	private boolean isNormal(final String plateNumber, final String carBrand, final String brandId) {
		// Checks run in order and stop at the first failure: empty plate, plate format through
		// StringUtil.isVehicleNo, then missing model name or id.
		boolean isNormal = false;
		if ("".equals(plateNumber)) {
			ExceptionRemind.msg = "车牌号不能为空！";
		} else if (!StringUtil.isVehicleNo(plateNumber)) {
			System.out.println("plateNumber = " + plateNumber);
			ExceptionRemind.msg = "车牌号格式不正确，请重新输入！";
		} else if ("".equals(carBrand) || "".equals(brandId)) {
			ExceptionRemind.msg = "请设置车型后再进行保存！";
		} else {
			isNormal = true;
		}

		return isNormal;
	}

	@Override
	protected void onResume() {
		super.onResume();
		String carBrand = EcparkApplication.getCarBrand();
		if (!"".equals(carBrand)) {
			carBrandNameTv.setText(carBrand);
		}
	}

}
