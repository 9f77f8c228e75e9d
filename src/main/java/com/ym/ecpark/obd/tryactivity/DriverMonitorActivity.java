/*
 * Shows a vehicle monitoring screen: trip figures, two fault lights and four gauge needles, filled
 * first from a cached response in shared preferences and then from DriverMonitorService. onCreate
 * binds the views and shows the cached data. Each onStart launches an AutoTask thread that posts
 * to MyHandler right away and then every 60 seconds. MyHandler runs on the main thread and calls
 * initData, which fetches in an AsyncTask and passes the result to setInitValue. isLocalData tells
 * setInitValue whether the data came from the cache (no fault dialog) or the network (dialog
 * allowed), and isRefresh, cleared in onStop and onDestroy, ends the polling loop.
 */
package com.ym.ecpark.obd.tryactivity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.MonitorInfo;
import com.ym.ecpark.obd.activity.MessageCenterActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.DriverMonitorService;
import com.ym.ecpark.service.response.DriverMonitorResponse;
import com.ym.ecpark.shuyu.obd.R;

public class DriverMonitorActivity extends BaseActivity {
	private Button  backBtn;
	private TextView titleTv;
	private TextView updateTimeTv;
	private TextView spendTimeTv;
	private TextView avgSpindTv;
	private TextView mileageTv;
	private TextView avgOilTv;
	private TextView fuelAmountTv;
	private TextView spendTv;
	private ImageButton refreshBtn;
	private ImageView state1Img;
	private ImageView state2Img;
	private ImageView waterTemperatureIv;
	private ImageView voltageIv;
	private ImageView streamTemperatureIv;                      
	private ImageView engineLoadIv;
	private TextView waterTemperatureTv;
	private TextView voltageTv;
	private TextView streamTemperatureTv;
	private TextView engineLoadTv;
	/**
	 * Created in getInit on the main thread, so its handleMessage, and therefore initData, runs on
	 * the UI thread even though AutoTask posts from a background thread.
	 */
	private MyHandler myHandler;
	/**
	 * Overwritten on every swingAnimation call, so only the last gauge's set survives here; each
	 * swing chain relies on the final local sets captured in its own listeners.
	 */
	private Animation swingAnim01;
	private Animation swingAnim02;
	private Animation swingAnim03;
	private Animation swingAnim04;
	/**
	 * Loop condition for AutoTask: set true in onStart before the thread starts, cleared in onStop
	 * and onDestroy so the running task exits after its current sleep.
	 */
	private boolean isRefresh = true;
	/**
	 * Holds the newest task; AutoTask compares itself against this field so a task from an earlier
	 * onStart stops once a newer one replaces it.
	 */
	private AutoTask autoTask;
	/**
	 * True while the shown values come from the cache; setInitValue reads it to suppress the fault
	 * dialog for cached data.
	 */
	private boolean isLocalData=false;
	private Animation waterTemperatureAt;
	private Animation voltageAt;
	private Animation streamTemperatureAt;
	private Animation engineLoadAt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_monitor_layout);
		getInit();
	}
	
	
	private void getInit() {
		backBtn=(Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(DriverMonitorActivity.this, "JC001TY");
				finish();
			}
		});
		String titleText = getApplication().getString(R.string.driver_monitor_title_name);
		titleTv =(TextView)findViewById(R.id.titleTv);
		titleTv.setText(titleText);
		refreshBtn = (ImageButton)findViewById(R.id.refreshBtn);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(DriverMonitorActivity.this, "JC002TY");
				initData();
			}
		});
		LinearLayout tipsLayout=(LinearLayout)findViewById(R.id.include_tips_layout);
		tipsLayout.setVisibility(View.VISIBLE);
		tipsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(DriverMonitorActivity.this, "JC003TY");
				// Leaves this screen after opening registration, so back from RegisterActivity
				// does not return here.
				launch(RegisterActivity.class, null);
				finish();
			}
		});
		updateTimeTv=(TextView)findViewById(R.id.updateTimeTv);
		spendTimeTv=(TextView)findViewById(R.id.spendTimeTv);
		avgSpindTv=(TextView)findViewById(R.id.avgSpindTv);
		mileageTv=(TextView)findViewById(R.id.mileageTv);
		avgOilTv=(TextView)findViewById(R.id.avgOilTv);
		fuelAmountTv=(TextView)findViewById(R.id.fuelAmountTv);
		spendTv=(TextView)findViewById(R.id.spendTv);
		state1Img=(ImageView)findViewById(R.id.state1Iv);
		state2Img=(ImageView)findViewById(R.id.state2Iv);
		waterTemperatureIv=(ImageView)findViewById(R.id.waterTemperatureIv);   
		voltageIv=(ImageView)findViewById(R.id.voltageIv);                                 
		streamTemperatureIv=(ImageView)findViewById(R.id.streamTemperatureIv);                      
		engineLoadIv=(ImageView)findViewById(R.id.enginerLoadIv);
		
		waterTemperatureTv=(TextView)findViewById(R.id.waterTemperatureTv);
		voltageTv=(TextView)findViewById(R.id.voltageTv);
		streamTemperatureTv=(TextView)findViewById(R.id.streamTemperatureTv);
		engineLoadTv=(TextView)findViewById(R.id.engineLoadTv); 
		
		myHandler = new MyHandler();
		//先显示本地缓存的数据
		initLocalData();
	}

	private void initLocalData() {
		isLocalData=true;
		// When nothing has been cached this returns null and the views keep their layout defaults
		// until the first fetch.
		DriverMonitorResponse driverMonitorInfo = IautoSharedPreferencesBuilder.getInstance().getDriverMonitorInfo(this);
		if(driverMonitorInfo!=null){
			MonitorInfo monitorInfo = driverMonitorInfo.getMonitorInfo();
			String[] faultDetails = driverMonitorInfo.convertArrayData();
			setInitValue(monitorInfo, faultDetails);
		}
	}
    /**
     * Also reached from the refresh button and from MyHandler, so several fetches can overlap;
     * each one shows its own loading dialog and updates the views when it finishes.
     */
    private void initData() {
    	// Set before the task starts so setInitValue treats the upcoming result as live data and
    	// may raise the fault dialog.
    	isLocalData=false;
		new AsyncTask<String, String, DriverMonitorResponse>() {
			private Dialog dialog=null;
			@Override
			protected void onPreExecute() {
				String message = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(DriverMonitorActivity.this, message);
			}
			@Override
			protected DriverMonitorResponse doInBackground(String... params) {
				// Runs off the main thread; a null return is treated as a failed request in
				// onPostExecute.
				DriverMonitorResponse driverMonitorData = DriverMonitorService.driverMonitorData(DriverMonitorActivity.this);
				return driverMonitorData;
			}
			@Override
			protected void onPostExecute(DriverMonitorResponse result) {
				// The loading dialog is dismissed before any branch, so it closes on both success
				// and failure.
				LoadingDialog.dismissDialog(dialog);
				if(result!=null){
					MonitorInfo monitorInfo = result.getMonitorInfo();
					String[] faultDetails = result.convertArrayData();
					setInitValue(monitorInfo,faultDetails);
				}else{
					// On failure the values already on screen, cached or from an earlier fetch,
					// stay as they are.
					showWarmRemind(DriverMonitorActivity.this);
				}
			}
		}.execute();
	}
    
    private void setInitValue(MonitorInfo monitorInfo,String[] faultDetails) {
    	if(monitorInfo!=null){
    		updateTimeTv.setText("最后更新： "+monitorInfo.getLastUpdateTime());
    		String runTime = monitorInfo.getRunTimes();
    		// runTimes is divided by 60 with integer division, e.g. "150" becomes 2 and "59"
    		// becomes 0; an empty string is shown as empty.
    		if (!"".equals(runTime)) {
    			int time = Integer.parseInt(runTime)  / 60;
    			runTime =time+ "";
			}else{
				runTime="";
			}
    		
    		spendTimeTv.setText(runTime);//行程时长
    		avgSpindTv.setText(monitorInfo.getAvgSpeed()+"");//平均车速
    		mileageTv.setText(monitorInfo.getRunMileage()+"");//行驶里程
    		avgOilTv.setText(monitorInfo.getAvgOilConsume()+"");//油耗
    		fuelAmountTv.setText(monitorInfo.getOilConsume()+"");//耗油量
    		spendTv.setText(monitorInfo.getCost()+"");//花费
    		
    		String faultState = monitorInfo.getFaultStatus();
    		// Only the exact string "0" lights the first lamp; null or any other value lights the
    		// second lamp and counts as a fault.
    		if(faultState!=null && faultState.equals("0")){
    			state1Img.setImageResource(R.drawable.img_monitor_light_01_on);
        		state2Img.setImageResource(R.drawable.img_monitor_light_02_off);
                
    		}else{
    			state1Img.setImageResource(R.drawable.img_monitor_light_01_off);
    			state2Img.setImageResource(R.drawable.img_monitor_light_02_on);
    			//弹框提示是否查看详情
    			if(!isLocalData){
    				alertFaultDialog(faultDetails);
    			}
    			
    		}
    		String waterTemperature=monitorInfo.getWaterTemperatrue();
    		String voltage=monitorInfo.getVoltage();
    		String streamTemperature=monitorInfo.getIntakeAirTemperatrue();
    		String enginerLoad=monitorInfo.getEngineLoad();
    		initAnimation(waterTemperature, voltage, streamTemperature, enginerLoad);
    	}
	}


	private void alertFaultDialog(final String[] faultDetails) {
		// The fetch result can arrive after the activity has begun finishing, for example after
		// the back button during loading; no dialog is shown then.
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("你的爱车当前出现了故障，安全起见建议你及时到4S店进行检测。");
		dialog.setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OperateLogUtils.writeRecord(DriverMonitorActivity.this, "I0003");
				// Opens the message center on top of this screen without finishing it.
				launch(MessageCenterActivity.class, null);
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}


	/**
	 * Each non-empty value sets both the label and the needle angle in degrees; an empty value
	 * leaves the label unchanged and the needle at 0.
	 */
	private void initAnimation(String waterTemperature, String voltage,String streamTemperature,String enginerLoad) {
		float voltageValue=0;
		float waterTemperatureValue=0;
		float streamTemperatureValue=0;
		float enginerLoadValue=0;
		if(!"".equals(waterTemperature)){
			waterTemperatureValue=Float.parseFloat(waterTemperature);
			waterTemperatureTv.setText(waterTemperature+"℃");
		}
		if(!"".equals(voltage)){
			voltageValue=Float.parseFloat(voltage);
			voltageTv.setText(voltage+"V");
		}
		if(!"".equals(streamTemperature)){
			streamTemperatureValue=Float.parseFloat(streamTemperature);
			streamTemperatureTv.setText(streamTemperature+"℃");
		}
		if(!"".equals(enginerLoad)){
			// Engine load is doubled for the angle, so "35" shows as 35% and rotates the needle 70
			// degrees.
			enginerLoadValue=Float.parseFloat(enginerLoad)*2;
			engineLoadTv.setText(enginerLoad+"%");
		}
		//水温
		waterTemperatureAt=new RotateAnimation(0, waterTemperatureValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		waterTemperatureAt.setDuration(500);//设置动画持续时间
		waterTemperatureAt.setRepeatCount(0);//设置重复次数
		//电压
		voltageAt=new RotateAnimation(0, voltageValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		voltageAt.setDuration(500);
		voltageAt.setRepeatCount(0);
		//进气温度
		streamTemperatureAt=new RotateAnimation(0, streamTemperatureValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		streamTemperatureAt.setDuration(500);
		streamTemperatureAt.setRepeatCount(0);
		//发动机负荷
		engineLoadAt=new RotateAnimation(0, enginerLoadValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		engineLoadAt.setDuration(500);
		engineLoadAt.setRepeatCount(0);
		// Final copies so the listeners below can pass each end angle to swingAnimation.
		final float  waterAngle=waterTemperatureValue;
		final float  voltageAngle=voltageValue;
		final float  streamAngle=streamTemperatureValue;
		final float  engineAngle=enginerLoadValue;
		
		AnimationSet animationSet1 = new AnimationSet(true);
		AnimationSet animationSet2 = new AnimationSet(true);
		AnimationSet animationSet3 = new AnimationSet(true);
		AnimationSet animationSet4 = new AnimationSet(true);
		animationSet1.addAnimation(waterTemperatureAt);
		animationSet2.addAnimation(voltageAt);
		animationSet3.addAnimation(streamTemperatureAt);
		animationSet4.addAnimation(engineLoadAt);
		
		// Fill-after keeps each needle at its end angle instead of snapping back to 0 once the
		// rotation stops.
		animationSet1.setFillAfter(true);
		animationSet2.setFillAfter(true);
		animationSet3.setFillAfter(true);
		animationSet4.setFillAfter(true);
		waterTemperatureIv.startAnimation(animationSet1);
		voltageIv.startAnimation(animationSet2);
		streamTemperatureIv.startAnimation(animationSet3);
		engineLoadIv.startAnimation(animationSet4);
		
		waterTemperatureAt.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// When a needle reaches its value, it starts swinging around that angle.
				swingAnimation(waterAngle,waterTemperatureIv);
			}
		});
		voltageAt.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				swingAnimation(voltageAngle,voltageIv);
			}
		});
		streamTemperatureAt.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				swingAnimation(streamAngle,streamTemperatureIv);
			}
		});
		engineLoadAt.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				swingAnimation(engineAngle,engineLoadIv);
			}
		});
	}
	
	/**
	 * Swings a needle around angle in four 300 ms steps: to +2, back, to −2, back, e.g. 70 → 72 →
	 * 70 → 68 → 70, and the last step restarts the first, so the loop runs until another animation
	 * replaces it on the view.
	 */
	private void swingAnimation(float angle, final ImageView imageView) {
		float plusAngle=angle+2;
		float minusAngle=angle-2;
		//第一个摆动动画
		swingAnim01=new RotateAnimation(angle,plusAngle , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		swingAnim01.setDuration(300);
		//第二个摆动过度动画
		swingAnim02=new RotateAnimation(plusAngle,angle , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		swingAnim02.setDuration(300);
		//第三个摆动动画
		swingAnim03=new RotateAnimation(angle,minusAngle , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		swingAnim03.setDuration(300);
		//第四个摆动过度动画
		swingAnim04=new RotateAnimation(minusAngle,angle , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		swingAnim04.setDuration(300);
		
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
		// Only the first set starts here; each later set is started by the listener of the step
		// before it.
		imageView.startAnimation(animSet01);
		swingAnim01.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				imageView.startAnimation(animSet02);
			}
		});
		swingAnim02.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				imageView.startAnimation(animSet03);
			}
		});
		swingAnim03.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				imageView.startAnimation(animSet04);
			}
		});
		swingAnim04.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Restarts the cycle, which repeats without end.
				imageView.startAnimation(animSet01);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRefresh=false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isRefresh=false;
	}
	@Override
	protected void onStart() {
		super.onStart();
		isRefresh=true;
		// A new task is made on every start; assigning it here makes any older task still sleeping
		// fail its autoTask == this check and exit.
		autoTask = new AutoTask();
		new Thread(autoTask).start();
	}
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
		}
	}
	
	private class AutoTask implements Runnable {
		private boolean isRun = true;

		public void run() {
			// A task of an earlier start ends after its sleep; only the latest one polls.
			while (isRefresh && autoTask == this) {
				try {
					// isRun is cleared before posting and restored after the sleep, so each pass
					// posts one message and then waits 60 seconds before the next.
					if (isRun) {
						isRun = false;
						// The first message is sent as soon as the thread starts, so a fetch
						// follows right after onStart.
						myHandler.sendEmptyMessage(0);
						Thread.sleep(60000);
						isRun = true;
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
