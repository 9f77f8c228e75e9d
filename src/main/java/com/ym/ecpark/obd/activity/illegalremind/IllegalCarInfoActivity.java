/*
 * Collects the vehicle details needed to open violation reminders (plate prefix and number, frame
 * number, engine number and plate type) and submits them through IllegalRemindService. Values
 * already stored by SdCardDataUtil are filled in and locked; when no plate number is stored,
 * GetCarInfo loads them from SetUpService instead. The plate prefix selects an IllegalCity, either
 * matched from cached city data or returned by IllegalCityActivity, and setShowLayoutData uses it
 * to set cityNo and to show or hide the frame and engine fields. Submitting runs
 * getIllegalCarInfo, then checkIsLegal, then a confirmation dialog, then openIllegalRemind, which
 * sends the fields getIllegalCarInfo just refreshed.
 */
package com.ym.ecpark.obd.activity.illegalremind;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.model.IllegalCarInfo;
import com.ym.ecpark.model.IllegalCity;
import com.ym.ecpark.model.IllegalProvince;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.sets.RemindActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.IllegalRemindService;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.CarMaintenanceInfoResponse;
import com.ym.ecpark.service.response.IllegalRemindResponse;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 违章提醒 提交车辆信息
 */
public class IllegalCarInfoActivity extends BaseActivity {

	private TextView plateTypeTv;
	private String[] plateTypeArray;
	private RelativeLayout vinCodeLayout;
	private RelativeLayout engineNoLayout;
	private TextView plateNumberTv;
	private EditText plateNumberEt;
	private EditText vinCodeEt;
	private EditText engineNoEt;
	private String vinCode;
	private String engineNo;
	private String plateNumber;
	private TextView checkTv;
	/**
	 * Plate type code sent on submit; it keeps this default unless getPlateNo or the type dialog
	 * replaces it.
	 */
	private String plateTypeNo = "02";
	private String plateType;
	/**
	 * City code sent on submit; it stays at this default until setShowLayoutData receives a
	 * non-null city.
	 */
	private String cityNo = "GD_GZ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_carinfo_layout);
		plateTypeArray = getResources().getStringArray(R.array.car_type_items);
		getInit();
	}

	private void getInit() {
		getheadInit();
		plateNumberTv = (TextView) findViewById(R.id.plateNoTv);
		plateNumberTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(IllegalCarInfoActivity.this,
						IllegalCityActivity.class);
				// onActivityResult does not check request code 1; it reacts only to result code 1.
				startActivityForResult(intent, 1);
			}
		});

		vinCodeLayout = (RelativeLayout) findViewById(R.id.rackNoLayout);
		vinCodeEt = (EditText) findViewById(R.id.rackNoEt);
		vinCode = SdCardDataUtil.getVinCode(IllegalCarInfoActivity.this);
		if (StringUtil.isNotEmpty(vinCode)) {
			vinCodeEt.setText(vinCode);
			// A stored value is locked so it cannot be edited; an empty one leaves the field
			// editable for manual entry.
			vinCodeEt.setFocusable(false);
		}
		engineNoLayout = (RelativeLayout) findViewById(R.id.engineNoLayout);
		engineNoEt = (EditText) findViewById(R.id.engineNoEt);
		engineNo = SdCardDataUtil.getEnginesNo(IllegalCarInfoActivity.this);
		if (StringUtil.isNotEmpty(engineNo)) {
			engineNoEt.setText(engineNo);
			engineNoEt.setFocusable(false);
		}

		//车牌属性
		plateTypeTv = (TextView) findViewById(R.id.carTypeTv);
		plateTypeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carTypeAlertDialog();
			}
		});
		plateType = SdCardDataUtil.getPlateType(IllegalCarInfoActivity.this);
		if (StringUtil.isNotEmpty(plateType)) {
			// A stored plate type is mapped back to its code, and the type can no longer be
			// changed.
			getPlateNo(plateType);
			plateTypeTv.setClickable(false);
		}
		checkTv = (TextView) findViewById(R.id.checkTv);
		checkTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSecond", true);
				launch(RemindActivity.class, bundle);
			}
		});

		Button openBtn = (Button) findViewById(R.id.openBtn);
		openBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IllegalCarInfo carInfo = getIllegalCarInfo();
				boolean isLegal = checkIsLegal(carInfo);
				if (isLegal) {
					AlertDialog.Builder bundler = new AlertDialog.Builder(
							IllegalCarInfoActivity.this);
					bundler.setMessage(getResources().getString(
							R.string.illegal_remind_submit_remind_info));
					bundler.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
									openIllegalRemind();
								}
							});
					bundler.setNegativeButton("取消", null);
					bundler.create().show();

				} else {
					showRemind(IllegalCarInfoActivity.this, ExceptionRemind.msg);
				}
			}
		});
		plateNumberEt = (EditText) findViewById(R.id.plateNoEt);
		plateNumber = SdCardDataUtil.getPlateNumber(IllegalCarInfoActivity.this);
		if (StringUtil.isNotEmpty(plateNumber)) {
			// The stored plate is split for display: characters 0 to 2 form the prefix in the text
			// view, and characters 2 to 8 go to the edit field. An eight-character plate
			// "XXYYYYYY" shows "XX" and "YYYYYY".
			String plateNumberStart = StringUtil.substring(plateNumber, 0, 2);
			String plateNumberEnd = StringUtil.substring(plateNumber, 2, 8);
			plateNumberTv.setText(plateNumberStart);
			plateNumberEt.setText(plateNumberEnd);
			plateNumberTv.setClickable(false);
			plateNumberEt.setFocusable(false);
			// The prefix picks the city whose rules decide which extra fields are required.
			IllegalCity city = getIllegelCityInfo(plateNumberStart);
			setShowLayoutData(city);
		} else {
			// Without a stored plate, the details are fetched from the server instead.
			new GetCarInfo().execute();
		}
	}
	
	/**
	 * Fills the form from server vehicle data when nothing is stored locally. Only the plate is
	 * locked and cached through UserSharedPreferencesBuilder; the frame and engine numbers are
	 * filled in but stay editable.
	 */
	class GetCarInfo extends AsyncTask<String, Void, CarMaintenanceInfoResponse> {

		private Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			String message = IllegalCarInfoActivity.this.getResources().getString(
					(R.string.comm_alert_request_info));
			dialog = LoadingDialog.createDialog(IllegalCarInfoActivity.this,
					message);
		}

		@Override
		protected CarMaintenanceInfoResponse doInBackground(String... params) {

			CarMaintenanceInfoResponse maintenanceSet = null;
			try {
				maintenanceSet = SetUpService.getVehicleInformation(IllegalCarInfoActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return maintenanceSet;
		}

		@Override
		protected void onPostExecute(CarMaintenanceInfoResponse appMaintenanceSet) {
			LoadingDialog.dismissDialog(dialog);
			// A null response or missing vehicle info leaves the form empty for manual entry.
			if (appMaintenanceSet == null) {
				return;
			}
			if (appMaintenanceSet.getCarMaintenanceInfo() == null) {
				return;
			}
			plateNumber = appMaintenanceSet.getCarMaintenanceInfo().getPlateNumber();
			vinCode = appMaintenanceSet.getCarMaintenanceInfo().getPlateVin();
			engineNo = appMaintenanceSet.getCarMaintenanceInfo().getPlateEnginno();
			if (StringUtil.isNotEmpty(plateNumber)) {
				String plateNumberStart = StringUtil.substring(plateNumber, 0, 2);
				String plateNumberEnd = StringUtil.substring(plateNumber, 2, 8);
				plateNumberTv.setText(plateNumberStart);
				plateNumberEt.setText(plateNumberEnd);
				plateNumberTv.setClickable(false);
				plateNumberEt.setFocusable(false);
				IllegalCity city = getIllegelCityInfo(plateNumberStart);
				setShowLayoutData(city);
				try {
					// Caching failures are swallowed, so the frame and engine numbers below are
					// still filled in.
					UserSharedPreferencesBuilder
							.getInstance().setCarInfo(IllegalCarInfoActivity.this, plateNumber, "",
									"", "", "", "", "", "");
				} catch (Exception e) {
				}
			}

			if (StringUtil.isNotEmpty(vinCode)) {
				vinCodeEt.setText(vinCode);
			}
			if (StringUtil.isNotEmpty(engineNo)) {
				engineNoEt.setText(engineNo);
			}
		}
	}
	
	private void getheadInit() {
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back returns to MainActivity rather than to the previous screen, the same as
				// onKeyDown.
				launch(MainActivity.class, null);
				finish();
			}
		});
		String classname = "";
		classname = getApplication().getString(
				R.string.illegal_remind_car_info_title);
		TextView titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);
	}

	// 提交车辆信息
	private void openIllegalRemind() {
		// Sends the values last set by getIllegalCarInfo, together with cityNo and plateTypeNo.
		AsyncTask<String, String, Boolean> task = new AsyncTask<String, String, Boolean>() {
			private Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = "";
				message = getApplication().getString(
						R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(
						IllegalCarInfoActivity.this, message);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				boolean isSuccess = false;
				// A thrown exception is printed and counts as a failed submit.
				try {
					isSuccess = IllegalRemindService.illegalCarInfosubmit(IllegalCarInfoActivity.this,
									cityNo, plateNumber,
									plateTypeNo, engineNo, vinCode, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The entered details are saved locally after the attempt whether or not the
				// submit succeeded, so the next visit pre-fills and locks them.
				SdCardDataUtil.setCarInfo(IllegalCarInfoActivity.this,
						plateNumber, vinCode, engineNo, plateType,plateTypeNo, "", "", "");

				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				dialog.dismiss();
				// On success this screen closes and the reminder screen opens; on failure the user
				// stays here with the form intact.
				if (result) {
					finish();
					launch(IllegalRemindActivity.class, null);
					showRemind(IllegalCarInfoActivity.this, "");
				} else {
					showWarmRemind(IllegalCarInfoActivity.this);
				}
			}
		};
		task.execute();
	}

	// 车辆信息
	private IllegalCarInfo getIllegalCarInfo() {
		// Also updates plateNumber, vinCode and engineNo, which openIllegalRemind later submits,
		// so this must run before that task.
		IllegalCarInfo carInfo = new IllegalCarInfo();
		// Prefix from the text view plus the typed rest, upper-cased; prefix "XX" and typed
		// "ab123" give "XXAB123".
		plateNumber = (plateNumberTv.getText() + plateNumberEt.getText().toString()).toUpperCase();
		vinCode = vinCodeEt.getText().toString();
		engineNo = engineNoEt.getText().toString();
		String carType = plateTypeTv.getText().toString();
		carInfo.setPlateNo(plateNumber.toUpperCase());
		carInfo.setRackNo(vinCode);
		carInfo.setEngineNo(engineNo);
		carInfo.setCarType(carType);
		return carInfo;
	}

	// 验证车辆信息是否准确
	private boolean checkIsLegal(IllegalCarInfo carInfo) {
		boolean isSuccess = false;
		// A length of 2 means only the prefix is present and nothing was typed after it.
		if (carInfo.getPlateNo().length() == 2) {
			ExceptionRemind.msg = "车牌号不能为空";
		} else if ("".equals(carInfo.getRackNo())&& vinCodeLayout.getVisibility() == 0) {
			ExceptionRemind.msg = "车架号不能为空";
		} else if ("".equals(carInfo.getEngineNo())&& engineNoLayout.getVisibility() == 0) {
			ExceptionRemind.msg = "发动机号不能为空";
		} else {
			// The format is checked last, so an empty-field message takes priority. The message
			// for the caller is left in ExceptionRemind.msg.
			boolean bool = StringUtil.isVehicleNo(carInfo.getPlateNo());
			if (bool) {
				isSuccess = true;
			} else {
				ExceptionRemind.msg = "车牌号格式不正确，请重新输入！";
			}
		}
		return isSuccess;
	}

	// 车牌属性
	private void carTypeAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(IllegalCarInfoActivity.this);
		// Item 0 is always shown as checked, whatever type is current.
		builder.setSingleChoiceItems(plateTypeArray, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						String name = plateTypeArray[which];
						plateTypeTv.setText(name);
						plateType = name;
						String[] typeNos = getResources().getStringArray(R.array.car_type_items_value);
						// The chosen index is used in both arrays, so car_type_items and
						// car_type_items_value must list names and codes in the same order.
						plateTypeNo = typeNos[which];
					}
				});
		builder.create().show();
	}

	/**
	 * Returns the first city, scanning provinces in order, whose plate suffix equals the given
	 * value; isContinue skips later provinces after a hit. Returns null for an empty value,
	 * missing cached data, no match, or a parsing error before a match.
	 */
	private IllegalCity getIllegelCityInfo(String plateSuffix) {
		IllegalCity illegalCity = null;
		if (StringUtil.isNotEmpty(plateSuffix)) {
			String result = IautoSharedPreferencesBuilder.getInstance()
					.getIllegalCityData(IllegalCarInfoActivity.this);
			if (StringUtil.isNotEmpty(result)) {
				IllegalRemindResponse response = new IllegalRemindResponse();
				try {
					response.setCityResponseResult(result);
					
					boolean isContinue = true;
					for (IllegalProvince province : response.getProvinceList()) {
						if (isContinue == true) {
							for (IllegalCity city : province.getCitys()) {
								if (plateSuffix.equals(city.getPlateSuffix())) {
									illegalCity = city;
									isContinue = false;
									break;
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}

		return illegalCity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1, not RESULT_OK, means a city was picked; any other result leaves the form
		// as it is.
		if (resultCode == 1) {
			IllegalCity city = (IllegalCity) data.getSerializableExtra("city");
			setShowLayoutData(city);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			launch(MainActivity.class, null);
			finish();
		}
		// The back key returns true, so it never reaches the default handling. Other keys get the
		// default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Applies a city's rules to the form: sets cityNo and the prefix, then treats the frame field
	 * and the engine field the same way. Status "0" hides the field. Any other status shows it,
	 * and when the length is not "0" the hint ends with that length; a frame length of "6" gives
	 * 请填写车架号后6位数.
	 */
	public void setShowLayoutData(IllegalCity city) {
		if (city != null) {
			cityNo = city.getCityCode();
			plateNumberTv.setText(city.getPlateSuffix());
			if (!"".equals(city.getVinStatus())&& "0".equals(city.getVinStatus())) {
				vinCodeLayout.setVisibility(View.GONE);
			} else {
				if ("0".equals(city.getVinStatus())) {
					vinCodeLayout.setVisibility(View.VISIBLE);
					vinCodeEt.setHint("请填写车架号");
				} else {
					vinCodeLayout.setVisibility(View.VISIBLE);
					if(city.getVinLength().equals("0")){
						vinCodeEt.setHint("请填写车架号");
					}else{
						vinCodeEt.setHint("请填写车架号后"
								+ city.getVinLength() + "位数");
					}
				}
			}
			if (!"".equals(city.getEnginStatus())&& "0".equals(city.getEnginStatus())) {
				engineNoLayout.setVisibility(View.GONE);
			} else {
				if ("0".equals(city.getEnginStatus())) {
					engineNoLayout.setVisibility(View.VISIBLE);
					engineNoEt.setHint("请填写发动机号");
				} else {
					engineNoLayout.setVisibility(View.VISIBLE);
					if("0".equals(city.getEnginLength())){
						engineNoEt.setHint("请填写发动机号");
					}else{
						engineNoEt.setHint("请填写发动机号后"
								+ city.getEnginLength() + "位数");
					}
					
				}
			}
		}
	}
	
	/**
	 * Maps a stored type name to its code by position among the first five entries of the two
	 * arrays. A name outside those five leaves both the label and plateTypeNo unchanged.
	 */
	private void getPlateNo(String plateType){
		String[] names = getResources().getStringArray(R.array.car_type_items);
		String[] typeNos = getResources().getStringArray(R.array.car_type_items_value);
		if(names[0].equals(plateType)){
			plateTypeTv.setText(plateType);
			plateTypeNo = typeNos[0];
		}else if(names[1].equals(plateType)){
			plateTypeTv.setText(plateType);
			plateTypeNo = typeNos[1];
		}else if(names[2].equals(plateType)){
			plateTypeTv.setText(plateType);
			plateTypeNo = typeNos[2];
		}else if(names[3].equals(plateType)){
			plateTypeTv.setText(plateType);
			plateTypeNo = typeNos[3];
		}else if(names[4].equals(plateType)){
			plateTypeTv.setText(plateType);
			plateTypeNo = typeNos[4];
		}
	}
}
