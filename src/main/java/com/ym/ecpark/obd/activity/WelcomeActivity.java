/*
 * Splash screen that starts Baidu push, reads the saved login from shared preferences and then
 * forwards to the next screen. The next screen is chosen by user type, stored vehicle model,
 * mileage and service status. Each forward goes through turnTo, which waits 1.5 seconds on a
 * worker thread and passes on the remind flag, maintenance status and mileage this screen
 * received. When no model is stored, it asks the server for vehicle info and picks the screen from
 * the reply. Alongside this it resets the stored location state, creates a launcher shortcut while
 * the stored icon flag is set, and uploads any saved operation log on a background thread.
 */
package com.ym.ecpark.obd.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.ym.ecpark.commons.push.PushUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.activity.login.SetVehicleInformationActivity;
import com.ym.ecpark.obd.activity.sets.BrandInfoSetActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.StartService;
import com.ym.ecpark.service.response.CarMaintenanceInfoResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WelcomeActivity extends BaseActivity {
	/**
	 * Kept so onDestroy can recycle the background drawable set on it in onCreate.
	 */
	private RelativeLayout layout;
	/**
	 * Login values loaded by checkUserLogin and copied into EcparkApplication for the chosen user
	 * type.
	 */
	private String mobile = null;
	private String passwd = null;
	private String userId = null;
	private String userType = null;
	private String serviceStatus; //<!-- 服务开关状态：字符串，0关，1开 -->
	private boolean isRemind = false; // 提醒保养
	private String status;// 保养状态
	private String mileage; // 行驶里程

	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.welcome_layout);
	  getBDPushData();
	  // These three extras are not used here; turnTo forwards them unchanged, and missing extras
	  // arrive as false or null.
	  isRemind = getIntent().getBooleanExtra("isRemind",false);
	  status = getIntent().getStringExtra("status");
	  mileage = getIntent().getStringExtra("mileage");
	  
	  // 百度推送
	  PushManager.activityStarted(this);
	  layout = (RelativeLayout) this.findViewById(R.id.welcome_default_bg_rlayout);  
      layout.setBackgroundDrawable(BitmapUtils.readCompressedBitmapDrawable(getResources(), R.drawable.bg_welcome_default_background,1));   
	  // Routing is scheduled before the rest of onCreate, but turnTo delays 1.5 seconds, so the
	  // setup below runs while the splash is still shown.
	  checkUserLogin();
	  
	  //启动后初始化结束定位状态
	  try {
			// Failures are only printed so a preference error cannot stop startup or routing.
			IautoSharedPreferencesBuilder.getInstance().setLocation(this,false,System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	  
	  // 创建桌面图标， 第一次安装使用会创建
	  isCreateTableIcon();
	  //上报日志记录
	  new Thread(new Runnable() {
			public void run() {
				// 判断是否生成了操作日志 
				uploadOperateLogRecord();
			}
		}).start();
	  
	  OperateLogUtils.writeRecord(WelcomeActivity.this, "JT002");
	}
	
	/**
	 * Routes by stored user type: "3" opens the try MainActivity with only the user id, and "2"
	 * opens MainActivity with full credentials. Type "1" needs a mobile, a password and at least
	 * one terminal id, otherwise Register. Example: type "1", model "A", mileage "1200", service
	 * status "0" goes to ObdExtendActivity; with status "1" or empty it goes to MainActivity. An
	 * empty or unknown type, or any exception, also leads to RegisterActivity.
	 */
	private void checkUserLogin(){
		try {
			mobile = UserSharedPreferencesBuilder.getInstance().getUsername(this);
			passwd = UserSharedPreferencesBuilder.getInstance().getPassword(this);
			userId = UserSharedPreferencesBuilder.getInstance().getUserId(this);
			String[] terminal = UserSharedPreferencesBuilder.getInstance().getTerminalIds(this);
			userType = UserSharedPreferencesBuilder.getInstance().getUserType(this);
			serviceStatus = UserSharedPreferencesBuilder.getInstance().getServiceStatus(this);
			if(StringUtil.isNotEmpty(userType)){
				EcparkApplication.setUserType(userType);
				if("3".equals(userType)){
					EcparkApplication.setUserId(userId);
					turnTo(com.ym.ecpark.obd.tryactivity.MainActivity.class);
				}else if("2".equals(userType)){
					EcparkApplication.setUserName(mobile);
					EcparkApplication.setPassword(passwd);
					EcparkApplication.setUserId(userId);
					turnTo(MainActivity.class);
				}else if("1".equals(userType)){
					if(StringUtil.isNotEmpty(mobile) && StringUtil.isNotEmpty(passwd) && terminal!=null && terminal.length>0){
						EcparkApplication.setUserName(mobile);
						EcparkApplication.setPassword(passwd);
						EcparkApplication.setUserId(userId);
						// The local mileage here shadows the field; turnTo still forwards the
						// field taken from the intent, not this stored value.
						String modelID = IautoSharedPreferencesBuilder.getInstance().getModelID(this);
						String modelNames = IautoSharedPreferencesBuilder.getInstance().getModelName(this);
						String mileage = IautoSharedPreferencesBuilder.getInstance().getMileage(this);
						// No stored model means the vehicle must be looked up on the server before
						// choosing a screen.
						if(StringUtil.isNotEmpty(modelID)){
							if(StringUtil.isNotEmpty(mileage)){
								if(StringUtil.isNotEmpty(serviceStatus) && "0".equals(serviceStatus)){
									turnTo(ObdExtendActivity.class);
								}else{
									turnTo(MainActivity.class);
								}
							}else{
								// Model known but mileage missing: the model id and name are
								// handed over so only the mileage has to be entered.
								Bundle bundle = new Bundle();
								bundle.putString("modelId", modelID);
								bundle.putString("modelName", modelNames);
								// This path launches at once, with no delay and without the extras
								// turnTo adds, and closes the splash itself.
								launch(SetVehicleInformationActivity.class, bundle);
								finish();
							}
							
						}else{
							getCarInfo();
						}
					}else{
						turnTo(RegisterActivity.class);
					}
				}else{
					turnTo(RegisterActivity.class);
				}
			}else{
				turnTo(RegisterActivity.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			turnTo(RegisterActivity.class);
		}
		
	}
	
	/**
	 * Wraps the delay and launch in a FutureTask on a new thread; nothing reads its result. After
	 * sleeping 1500 ms it starts cls with isActivation set to true plus the three forwarded
	 * values, then finishes this screen.
	 */
	private void turnTo(final Class<?> cls) {
		FutureTask<Object> future = new FutureTask<Object> (new Callable<Object>(){    
            public Object call() throws Exception {    
             Thread.sleep(1500);  
             Intent intent = new Intent(WelcomeActivity.this, cls);
     		 intent.putExtra("isActivation", true);
     		 intent.putExtra("isRemind", isRemind);
     		 intent.putExtra("status", status);
     		 intent.putExtra("mileage", mileage);
     		 startActivity(intent);
     		 WelcomeActivity.this.finish();
             return null;    
            }    
           });   
		Thread thread = new Thread(future);   
		thread.start();   
	}

	/**
	 * Looks up the vehicle on a background thread; any exception yields a null response, which is
	 * handled below like a missing record.
	 */
	private void getCarInfo(){
		 new AsyncTask<String, String, CarMaintenanceInfoResponse>() {
			 @Override
			   protected CarMaintenanceInfoResponse doInBackground(String... params) {
				 CarMaintenanceInfoResponse response = null;
				 try {
						response = SetUpService.getVehicleInformation(WelcomeActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				return response;
			 }
			 
			 @Override
		     protected void onPostExecute(CarMaintenanceInfoResponse response) {
				if(response!=null){
					if(response.getCarMaintenanceInfo()!=null){
						String modelNames = response.getCarMaintenanceInfo().getCarModelName();
						String modelID = response.getCarMaintenanceInfo().getCarModelId();
						String mileage = response.getCarMaintenanceInfo().getCurrTotalMileage();
						try {
							// All three values present: model and mileage are saved, so the next
							// launch routes locally without this lookup.
							if(StringUtil.isNotEmpty(modelNames) && StringUtil.isNotEmpty(modelID) && StringUtil.isNotEmpty(mileage)){
								IautoSharedPreferencesBuilder.getInstance().setModel(WelcomeActivity.this, modelNames, modelID);
								IautoSharedPreferencesBuilder.getInstance().setMileage(WelcomeActivity.this, mileage);
								turnTo(MainActivity.class);
							}else if(StringUtil.isNotEmpty(modelNames) && StringUtil.isNotEmpty(modelID)){
								IautoSharedPreferencesBuilder.getInstance().setModel(WelcomeActivity.this, modelNames, modelID);
								EcparkApplication.setBrandId(modelID);
								EcparkApplication.setCarBrand(modelNames);
								turnTo(SetVehicleInformationActivity.class);
							}else{
								turnTo(BrandInfoSetActivity.class);
							}
						} catch (Exception e) {
							e.printStackTrace();
							turnTo(BrandInfoSetActivity.class);
						}
					}else{
						turnTo(BrandInfoSetActivity.class);
					}
				}else{
					turnTo(BrandInfoSetActivity.class);
				}
		     }
		  }.execute();
	}
	
	//上报日志记录
	private void uploadOperateLogRecord()
	{
		if(!hasSdcard())
		{
			return;
		}
		
		// Uploads only while the stored remind flag is set. The local record is deleted only when
		// the upload reports success, so a failed upload leaves it in place for a later launch.
		boolean flag = IautoSharedPreferencesBuilder.getInstance().getOperateRemindStatus(this);
		if(flag)
		{
			String record = OperateLogUtils.readOperateRecord();
			boolean b = StartService.uploadOperateLog(this, record);
			
			if(b)
			{
				OperateLogUtils.deleteOperateRecord();
			}
		}
	}
	private static boolean hasSdcard()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	 //百度sdk推送获取数据
		private void getBDPushData(){
		    //BD推送
		     setPushNotification();
		     // The notification builder is set up first so it is registered before push work
		     // starts; the API key comes from the "api_key" meta value.
		     PushManager.startWork(getApplicationContext(),
		     0,
			 PushUtils.getMetaValue(WelcomeActivity.this, "api_key"));
		 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the background bitmap decoded in onCreate.
		BitmapUtils.recycleBitmapDrawable(layout);
	}
	
	@Override
   public void onStop() {
       super.onStop();
       // Paired with PushManager.activityStarted in onCreate.
       PushManager.activityStoped(this);
   }
	
	  public void setPushNotification() {
	        //  高级自定义样式
	        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
	        		R.layout.push_notification_layout, R.id.push_notification_icon,
	        		R.id.push_notification_title,
	        		R.id.push_notification_text);
	        // 设置通知到达默认是否清除
	        cBuilder.setNotificationFlags(16);
	        // 设置通知到达默认是否声音、震动、呼吸灯闪烁
	        cBuilder.setNotificationDefaults(3);
	        // 设置状态栏小图标
	        cBuilder.setStatusbarIcon(R.drawable.icon);
	        // 设置通知栏横条内容的小图标
	        cBuilder.setLayoutDrawable(R.drawable.icon);
	        // Registers the custom layout as notification builder id 1.
	        PushManager.setNotificationBuilder(this, 1, cBuilder);
	    }
	  
	//判断是创建桌面图标
	private void isCreateTableIcon(){
		// Reads the icon flag off the main thread; if reading fails the flag stays true, so a
		// shortcut is still attempted.
		new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... param) {
				boolean flag = true;
				try {
					flag = IautoSharedPreferencesBuilder.getInstance().getIconStatus(WelcomeActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return flag;
			}

			protected void onPostExecute(Boolean result) {
				if(result){
					createTableIcon();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	
	//创建桌面图标
	private void createTableIcon(){
		// Launcher broadcast whose shortcut reopens WelcomeActivity when tapped.
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
		 //是否可以有多个快捷方式的副本，参数如果是true就可以生成多个快捷方式，如果是false就不会重复添加。 
		 shortcutintent.putExtra("duplicate", false);
		 //快捷方式的标题 
		 shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		 //快捷方式的图标
		 Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon); 
		 shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
		 Intent intent = new Intent(getApplicationContext(),WelcomeActivity.class);
		 // 与一般的Intent匹配法相同，点击快捷方式要启动的应用程序的Intent 
		 shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
		 //发送广播
		 sendBroadcast(shortcutintent);
		 try {
			// Clearing the flag stops isCreateTableIcon from sending the broadcast again on later
			// launches.
			IautoSharedPreferencesBuilder.getInstance().setIconStatus(this, false);
			OperateLogUtils.writeRecord(this, "JT001");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
