/*
 * Shows a car's driving-state summary: trip figures, two fault lights and four gauge needles.
 * onCreate fills the screen from a cached response through setInitValue. onStart then starts a
 * background thread that posts to a main-thread handler at once and every 60 seconds after, and
 * each post runs initData, whose AsyncTask fetches a fresh response and passes it to setInitValue.
 * setInitValue writes the text, switches the lights and hands the four readings to initAnimation,
 * which rotates each needle from 0 to its value and then starts an endless small wobble through
 * swingAnimation. The shared isLocalData flag keeps cached data from opening the fault dialog,
 * while isRefresh and autoTask stop the poller once the screen stops.
 */
package com.ym.ecpark.obd.activity.safetydetect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.MonitorInfo;
import com.ym.ecpark.obd.activity.MessageCenterActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.DriverMonitorService;
import com.ym.ecpark.service.response.DriverMonitorResponse;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 驾驶状态监控
 *
 */
public class DriverMonitorActivity extends BaseActivity {

	private Button backBtn;
	private TextView titleTv;
	private ImageButton refreshBtn;

	private TextView updateTimeTv;
	private TextView spendTimeTv;
	private TextView avgSpindTv;
	private TextView mileageTv;
	private TextView avgOilTv;
	private TextView spendTv;
	private TextView fuelAmountTv; // 耗油量
	private ImageView state1Img;
	private ImageView state2Img;
	private ImageView streamTemperatureIv; // 进气温度
	private ImageView voltageIv; // 电压
	private ImageView waterTemperatureIv; // 水温
	private ImageView engineLoadIv; // 引擎负载
	private TextView streamTemperatureTv;
	private TextView voltageTv;
	private TextView waterTemperatureTv;
	private TextView engineLoadTv;

	/**
	 * Built in onCreate on the main thread, so its messages run there even though the polling
	 * thread sends them.
	 */
	private MyHandler myHandler;
	/**
	 * Overwritten by every swingAnimation call, so these hold only the gauge set up last; the
	 * running wobble loops are kept alive by their own listeners.
	 */
	private Animation swingAnim01;
	private Animation swingAnim02;
	private Animation swingAnim03;
	private Animation swingAnim04;

	/**
	 * Needle rotations from 0 to the reading, rebuilt on every data update.
	 */
	private Animation streamTemperatureAt;
	private Animation voltageAt;
	private Animation waterTemperatureAt;
	private Animation engineLoadAt;

	/**
	 * True while the values on screen came from the cache; setInitValue then skips the fault
	 * dialog.
	 */
	private boolean isLocalData = false;
	/**
	 * Loop condition of the polling thread: set by onStart and cleared by onStop and onDestroy.
	 */
	private boolean isRefresh = true;
	/**
	 * The latest poller; an older AutoTask compares itself with this field and ends when they
	 * differ.
	 */
	private AutoTask autoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_monitor_layout);
		getInit();
	}

	/**
	 * 初始化数据
	 */
	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(DriverMonitorActivity.this,
						"JC001");
				DriverMonitorActivity.this.finish();
			}
		});

		String classname = getApplication().getString(
				R.string.driver_monitor_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);

		refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(DriverMonitorActivity.this,
						"JC002");
				// Fetches at once, apart from the 60-second timer, which keeps running.
				initData();
			}
		});

		updateTimeTv = (TextView) findViewById(R.id.updateTimeTv);
		spendTimeTv = (TextView) findViewById(R.id.spendTimeTv);
		avgSpindTv = (TextView) findViewById(R.id.avgSpindTv);
		mileageTv = (TextView) findViewById(R.id.mileageTv);
		avgOilTv = (TextView) findViewById(R.id.avgOilTv);
		fuelAmountTv = (TextView) findViewById(R.id.fuelAmountTv);
		spendTv = (TextView) findViewById(R.id.spendTv);
		state1Img = (ImageView) findViewById(R.id.state1Iv);
		state2Img = (ImageView) findViewById(R.id.state2Iv);

		waterTemperatureIv = (ImageView) findViewById(R.id.waterTemperatureIv);
		voltageIv = (ImageView) findViewById(R.id.voltageIv);
		streamTemperatureIv = (ImageView) findViewById(R.id.streamTemperatureIv);
		engineLoadIv = (ImageView) findViewById(R.id.enginerLoadIv);

		waterTemperatureTv = (TextView) findViewById(R.id.waterTemperatureTv);
		voltageTv = (TextView) findViewById(R.id.voltageTv);
		streamTemperatureTv = (TextView) findViewById(R.id.streamTemperatureTv);
		engineLoadTv = (TextView) findViewById(R.id.engineLoadTv);

		// Must exist before onStart's thread sends to it; onCreate always runs before onStart, so
		// it does.
		myHandler = new MyHandler();
		// Cached values appear at once; the fresh fetch follows from onStart.
		initLocalData();
	}

	/**
	 * 初始化界面
	 */
	private void initLocalData() {
		// Set before reading the cache so that setInitValue, called next, treats these values as
		// local.
		isLocalData = true;
		DriverMonitorResponse response = IautoSharedPreferencesBuilder
				.getInstance().getDriverMonitorInfo(this);
		// With no cached response, the layout's own defaults stay on screen.
		if (response != null) {

			MonitorInfo monitorInfo = response.getMonitorInfo();

			String[] faultDetails = response.convertArrayData();
			setInitValue(monitorInfo, faultDetails);
		}
	}

	/**
	 * 请求数据
	 */
	private void initData() {
		// Cleared before the fetch so a fault in the fetched data can open the dialog.
		isLocalData = false;
		new AsyncTask<String, String, DriverMonitorResponse>() {
			private Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = getApplication().getString(
						R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(DriverMonitorActivity.this,
						message);
			}

			@Override
			protected DriverMonitorResponse doInBackground(String... params) {
				// Runs on a background thread; onPreExecute and onPostExecute run on the main
				// thread, where they can touch the dialog and views.
				DriverMonitorResponse response = DriverMonitorService
						.driverMonitorData(DriverMonitorActivity.this);
				return response;
			}

			@Override
			protected void onPostExecute(DriverMonitorResponse response) {
				LoadingDialog.dismissDialog(dialog);
				if (response != null) {
					MonitorInfo monitorInfo = response.getMonitorInfo();
					String[] faultDetails = response.convertArrayData();
					setInitValue(monitorInfo, faultDetails);
				} else {
					// A null response leaves the values already on screen in place.
					showWarmRemind(DriverMonitorActivity.this);
				}
			}

		}.execute();
	}

	/**
	 * 设置界面
	 * 
	 * @param monitorInfo
	 * @param faultDetails
	 */
	private void setInitValue(MonitorInfo monitorInfo, String[] faultDetails) {
		if (monitorInfo != null) {

			String lastUpdateTime = monitorInfo.getLastUpdateTime();
			updateTimeTv.setText("最后更新： " + lastUpdateTime);

			// The value is divided by 60 in integer arithmetic, so "150" shows "2" and the
			// remainder is dropped; an empty string shows as empty.
			String runTime = monitorInfo.getRunTimes();
			if (!"".equals(runTime)) {
				int _runTime = Integer.parseInt(runTime) / 60;
				runTime = _runTime + "";
			} else {
				runTime = "";
			}
			spendTimeTv.setText(runTime);

			// Appending "" turns each value into text whatever its type.
			avgSpindTv.setText(monitorInfo.getAvgSpeed() + "");
			mileageTv.setText(monitorInfo.getRunMileage() + "");
			avgOilTv.setText(monitorInfo.getAvgOilConsume() + "");
			fuelAmountTv.setText(monitorInfo.getOilConsume() + "");
			spendTv.setText(monitorInfo.getCost() + "");

			String faultState = monitorInfo.getFaultStatus();
			// Only the exact string "0" lights the first lamp; null or any other value lights the
			// second.
			if (faultState != null && faultState.equals("0")) {
				state1Img.setImageResource(R.drawable.img_monitor_light_01_on);
				state2Img.setImageResource(R.drawable.img_monitor_light_02_off);
			} else {
				state1Img.setImageResource(R.drawable.img_monitor_light_01_off);
				state2Img.setImageResource(R.drawable.img_monitor_light_02_on);
				// Only fetched data opens the dialog, and each fetch that reports a fault opens a
				// new one, including the fetch every 60 seconds.
				if (!isLocalData) {
					alertFaultDialog(faultDetails);
				}
			}

			String waterTemperature = monitorInfo.getWaterTemperatrue();
			String voltage = monitorInfo.getVoltage();
			String stremTemperature = monitorInfo.getIntakeAirTemperatrue();
			String engineLoad = monitorInfo.getEngineLoad();
			// The needles animate on every update, starting again from 0 each time.
			initAnimation(waterTemperature, voltage, stremTemperature,
					engineLoad);
		}
	}

	/**
	 * 故障提示框
	 */
	private void alertFaultDialog(final String[] faultDetails) {
		// The positive button logs "I0003" and opens the message center. The negative button only
		// closes the dialog. A screen already left shows none.
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你的爱车当前出现了故障，安全起见建议你及时到4S店进行检测。");
		builder.setPositiveButton("查看详情",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						OperateLogUtils.writeRecord(DriverMonitorActivity.this,
								"I0003");
						launch(MessageCenterActivity.class, null);
					}
				});
		builder.setNegativeButton("取消", null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 开始动画
	 * 
	 * @param waterTemperature
	 * @param voltage
	 * @param streamTemperature
	 * @param enginerLoad
	 */
	private void initAnimation(String waterTemperature, String voltage,
			String streamTemperature, String enginerLoad) {
		// An empty reading keeps its 0, so that needle stays at 0 degrees and its label keeps its
		// old text.
		float _waterTemperature = 0;
		float _voltage = 0;
		float _streamTemperature = 0;
		float _enginerLoad = 0;

		if (!"".equals(waterTemperature)) {
			_waterTemperature = Float.parseFloat(waterTemperature);
			waterTemperatureTv.setText(waterTemperature + "℃");
		}

		if (!"".equals(voltage)) {
			_voltage = Float.parseFloat(voltage);
			voltageTv.setText(voltage + "V");
		}

		if (!"".equals(streamTemperature)) {
			_streamTemperature = Float.parseFloat(streamTemperature);
			streamTemperatureTv.setText(streamTemperature + "℃");
		}

		if (!"".equals(enginerLoad)) {
			// The load reading is doubled into degrees, so "45" turns the needle 90 degrees; the
			// other three turn by their raw value, e.g. a voltage of "12.5" turns 12.5 degrees.
			_enginerLoad = 2 * Float.parseFloat(enginerLoad);
			engineLoadTv.setText(enginerLoad + "%");
		}

		// The pivot type passed has the same value as Animation.RELATIVE_TO_SELF, so 0.5f, 0.5f
		// pivots on the image's centre.
		waterTemperatureAt = new RotateAnimation(0, _waterTemperature,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		waterTemperatureAt.setDuration(500);
		waterTemperatureAt.setRepeatCount(0);

		voltageAt = new RotateAnimation(0, _voltage, Animation.RESTART, 0.5f,
				Animation.RESTART, 0.5f);
		voltageAt.setDuration(500);
		voltageAt.setRepeatCount(0);

		streamTemperatureAt = new RotateAnimation(0, _streamTemperature,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		streamTemperatureAt.setDuration(500);
		streamTemperatureAt.setRepeatCount(0);

		engineLoadAt = new RotateAnimation(0, _enginerLoad, Animation.RESTART,
				0.5f, Animation.RESTART, 0.5f);
		engineLoadAt.setDuration(500);
		engineLoadAt.setRepeatCount(0);

		AnimationSet as1 = new AnimationSet(true);
		AnimationSet as2 = new AnimationSet(true);
		AnimationSet as3 = new AnimationSet(true);
		AnimationSet as4 = new AnimationSet(true);
		as1.addAnimation(waterTemperatureAt);
		as2.addAnimation(voltageAt);
		as3.addAnimation(streamTemperatureAt);
		as4.addAnimation(engineLoadAt);

		// Fill-after keeps each needle at its end angle instead of snapping back to 0.
		as1.setFillAfter(true);
		as2.setFillAfter(true);
		as3.setFillAfter(true);
		as4.setFillAfter(true);

		waterTemperatureIv.startAnimation(as1);
		voltageIv.startAnimation(as2);
		streamTemperatureIv.startAnimation(as3);
		engineLoadIv.startAnimation(as4);

		// Final copies of the angles let the anonymous listeners below capture them.
		final float _waterTemperature_ = _waterTemperature;
		// Each listener is attached after startAnimation but in the same main-thread call, before
		// the animation can draw a frame, so it sees the end.
		waterTemperatureAt.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Once the needle reaches its reading, it hands over to the endless wobble around
				// that angle.
				swingAnimation(_waterTemperature_, waterTemperatureIv);
			}
		});

		final float _voltage_ = _voltage;
		voltageAt.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				swingAnimation(_voltage_, voltageIv);
			}
		});

		final float _streamTemperature_ = _streamTemperature;
		streamTemperatureAt.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				swingAnimation(_streamTemperature_, streamTemperatureIv);
			}
		});

		final float _engineLoad_ = _enginerLoad;
		engineLoadAt.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				swingAnimation(_engineLoad_, engineLoadIv);
			}
		});
	}

	/**
	 * 摆动
	 * 
	 * @param num
	 * @param img
	 */
	private void swingAnimation(float num, final ImageView img) {
		final ImageView imageView = img;
		// For num 90 the needle goes 90 to 92, back to 90, down to 88 and back to 90.
		float temp_plus = num + 2;
		float temp_minus = num - 2;
		// Each step starts where the one before ended, and fill-after holds that angle, so the
		// needle moves without jumps.
		swingAnim01 = new RotateAnimation(num, temp_plus,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		swingAnim01.setDuration(300);

		swingAnim02 = new RotateAnimation(temp_plus, num,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		swingAnim02.setDuration(300);

		swingAnim03 = new RotateAnimation(num, temp_minus,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		swingAnim03.setDuration(300);

		swingAnim04 = new RotateAnimation(temp_minus, num,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		swingAnim04.setDuration(300);

		// Final so the listeners below can start these sets in turn.
		final AnimationSet animSet01 = new AnimationSet(true);
		final AnimationSet animSet02 = new AnimationSet(true);
		final AnimationSet animSet03 = new AnimationSet(true);
		final AnimationSet animSet04 = new AnimationSet(true);

		animSet01.addAnimation(swingAnim01);
		animSet02.addAnimation(swingAnim02);
		animSet03.addAnimation(swingAnim03);
		animSet04.addAnimation(swingAnim04);

		animSet01.setFillAfter(true);
		animSet02.setFillAfter(true);
		animSet03.setFillAfter(true);
		animSet04.setFillAfter(true);

		// Only the first step is started here; each end listener starts the next.
		imageView.startAnimation(animSet01);

		swingAnim01.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// First step done; the second brings the needle back from +2.
				imageView.startAnimation(animSet02);
			}
		});

		swingAnim02.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imageView.startAnimation(animSet03);
			}
		});

		swingAnim03.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Third step done; the fourth brings the needle back from -2.
				imageView.startAnimation(animSet04);
			}
		});

		swingAnim04.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The fourth step starts the first again, so the wobble has no end condition of
				// its own.
				imageView.startAnimation(animSet01);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The polling loop ends after its current sleep, up to 60 seconds later.
		isRefresh = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The polling loop ends after its current sleep, up to 60 seconds later.
		isRefresh = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set true again before the new task starts; an older task still sleeping is stopped by
		// the autoTask check rather than by this flag.
		isRefresh = true;
		// A new task on every start means the first fetch fires as soon as the screen is visible
		// again.
		autoTask = new AutoTask();
		new Thread(autoTask).start();
	}

	private class AutoTask implements Runnable {
		/**
		 * Cleared before the message and sleep and set again after, so each pass sends at most one
		 * message per 60000 ms sleep.
		 */
		private boolean isRun = true;

		@Override
		public void run() {
			// A task of an earlier start ends after its sleep; only the latest one polls.
			while (isRefresh && autoTask == this) {
				try {
					if (isRun) {
						isRun = false;
						// The handler ignores the message code; any message triggers a fetch.
						myHandler.sendEmptyMessage(0);
						Thread.sleep(60000);
						isRun = true;
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread, where initData starts its AsyncTask and onPreExecute
			// creates the loading dialog.
			initData();
		}
	}
}
