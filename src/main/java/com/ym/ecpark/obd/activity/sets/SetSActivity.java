/*
 * Settings screen that shows two grouped lists, sends taps to other screens and runs an in-app
 * self-update. The update goes from the second list's first row to startUpgradeVersion, which asks
 * SetUpService.upgradeInfo for an upgrade URL in the background. setUpgradeDialog then confirms
 * with the user, and downloadAPK streams the package to a fixed temp file on a worker thread while
 * posting progress notifications. When the download finishes, a Message to MyHandler on the main
 * thread leads to installAPK, which checks the package name and signatures before handing the file
 * to the system installer. The static EcparkApplication.isDownload is set when a download starts
 * and cleared on failure or completion, and while it is true the screen refuses a new update
 * check. The apkUrl and fileLength fields carry data between these steps.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.api.core.utils.IOUtil;
import com.ym.ecpark.api.core.utils.SystemCst;
import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.dialog.MyAlertDialog;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.adapter.SetsAdapter;
import com.ym.ecpark.obd.base.ActivityManager;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.widget.RoundedRectListView;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.UpgradeResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class SetSActivity extends BaseActivity{
	private TextView titleTv;
	private Button backBtn;
	private RoundedRectListView group1Lv;
	private RoundedRectListView group2Lv;
	private boolean isBindOBD;
	private NotificationManager notificationManager;
	private MyHandler myHandler;
	/**
	 * Reused for each finished download; its what field carries the request code to MyHandler.
	 */
	private Message message;
	/**
	 * Content length reported by the server and used by showNotification as the percent
	 * denominator; HttpURLConnection gives -1 when the length is unknown.
	 */
	private int fileLength;
	/**
	 * Set on the UI thread in onPostExecute before the confirm dialog, then read by the download
	 * thread.
	 */
	private String apkUrl;
	
	
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_layout);
		
		// Only finds views and wires listeners; list contents are filled later in onResume.
		getInit();
		
	}
	
	private void getInit(){
		backBtn= (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ007");
				finish();
			}
		});
		
		String title=getApplication().getString(R.string.sets_title_name);
		titleTv=(TextView) findViewById(R.id.titleTv);
		titleTv.setText(title);
		
		group1Lv=(RoundedRectListView) findViewById(R.id.group1_list);
		group1Lv.setOnItemClickListener(new simpleItemListSelectedListenerFirst());
		
		group2Lv=(RoundedRectListView) findViewById(R.id.group2_list);
		group2Lv.setOnItemClickListener(new simpleItemListSelectedListenerSecond());
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// Created on the main thread, so a no-argument Handler binds to its Looper and messages
		// sent from the download thread run handleMessage on the UI thread.
		myHandler = new MyHandler();
		
		
		
	}
	
	
	/**
	 * Builds fresh adapters on each call, one per list, told apart by the int passed (1 or 2), and
	 * gives both lists the same divider drawable.
	 */
	private void setInitData() {
		SetsAdapter group1Adapter = new SetsAdapter(this, 1);
		SetsAdapter group2Adapter = new SetsAdapter(this, 2);
		
		group1Lv.setAdapter(group1Adapter);
		group2Lv.setAdapter(group2Adapter);
		
		Drawable drawLine = getResources().getDrawable(R.drawable.bg_sets_line);
		
		group1Lv.setDivider(drawLine);
		group2Lv.setDivider(drawLine);
		
	}
	
	/**
	 * 启动升级功能
	 */
	private void startUpgradeVersion() {
		// The loading dialog is built in a field initializer, so it is created on the calling UI
		// thread when the task object is made, before execute.
		AsyncTask<String, String, String> initTask = new AsyncTask<String, String, String>(){
			String message = getResources().getString(R.string.comm_alert_request_info);
			Dialog dialog = LoadingDialog.createDialog(SetSActivity.this, message);
			
			@Override
			protected String doInBackground(String... params) {
				String versionNo=getVersion();
				System.out.println("---versionNo:"+versionNo);
				String upgradeUrl=null;
				UpgradeResponse response=SetUpService.upgradeInfo(SetSActivity.this, versionNo);
				// A null response leaves upgradeUrl null, which onPostExecute treats as "already
				// up to date".
				if(response!=null)
				{
					upgradeUrl=response.getUpgradeUrl();
				}
				return upgradeUrl;
			}
			
			@Override
			protected void onPostExecute(String result) {
				LoadingDialog.dismissDialog(dialog);
				//判断是否有新的版本
				if( result!=null && !"".equals(result)){
					apkUrl=result;
					setUpgradeDialog();
				}else{
					Toast.makeText(SetSActivity.this, "当前已经是最新版本！", Toast.LENGTH_SHORT).show();
				}
			}
		};
		initTask.execute(new String[0]);
	} 
	
	
	/** 
	 * 获取版本号
	 */
	private String getVersion(){
		PackageManager packageManager = getPackageManager();			
		String versionName="1";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);			
			versionName = packInfo.versionName;
			
		} catch (Exception e) {
			// 获取失败时使用默认版本号
		}
		return versionName;
	}
	
	
	private void setUpgradeDialog() {
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("检测到新版本，请更新升级！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        	
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
                // Network I/O cannot run on the main thread, so the download gets its own thread;
                // request code 0 selects notification id 0 and the handler's first branch.
                new Thread(){
                    @Override
                    public void run() {
                    	System.out.println("__apkUrl:"+apkUrl);
							downloadAPK(apkUrl,0);
                    	
                    };
                }.start();
            }

		});
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
		});
        
        builder.show();
    }
	
	

	 /**
     * 从服务器获取最新版本的APK文件
     */
    private boolean downloadAPK(String url,int requestCode){
    	EcparkApplication.isDownload = true;
    	// Passing length 0 forces 0% whatever fileLength is left over from an earlier download.
    	showNotification(0,requestCode);
    	HttpURLConnection conn=null;
    	InputStream inStream=null;
    	FileOutputStream fileoutputstream=null;
    try {
    		//创建临时目录
   			IOUtil.mkDir(SystemCst.SD_CARD_TEMP_DIR);	
   			// Fixed file name, so installAPK finds the package at the same path without being
   			// told.
   			String path= SystemCst.SD_CARD_TEMP_DIR+"com.ym.ecpark.apk";
   		    
   		    URL sourceUrl = new URL(url);
   		    conn=(HttpURLConnection)sourceUrl.openConnection();  
   		    inStream = conn.getInputStream(); // 通过输入流获取APK数据
   		    // 创建文件
			File file=new File(path);
			// A package left from an earlier download is removed before the new one is written.
			if(file.exists()){	
				file.delete();				
				file.createNewFile();
			}
			// 创建文件输出流
			fileoutputstream =new FileOutputStream(file);
			byte[] buf=new byte[1024];
		    int length=0;
		    int totalFileLength=0;
		    long currentTime=System.currentTimeMillis();
		    // When this is -1, showNotification shows 0% for the whole download.
		    fileLength=conn.getContentLength();
		    while ((length= inStream.read(buf))!=-1)
		    {   // 写入到文件中		    	
		    	 fileoutputstream.write(buf, 0, length);
		    	 totalFileLength+=length;
		    	 long time=System.currentTimeMillis();
		    		// Limits notifications to about one per second; without it, 1024-byte chunks
		    		// arriving every few milliseconds would post hundreds of updates per second.
		    		if(time-currentTime>1000)
	    			{
	    				currentTime=time;
	    				showNotification(totalFileLength,requestCode);
	    			}
		    	
		     }
		    
		    // Final update with fileLength itself, so the bar reaches 100% when the length is
		    // known.
		    showNotification(fileLength,requestCode);
		    message=new Message();
		    message.what=requestCode;
		    myHandler.sendMessage(message);
		    
		    inStream.close();
		    fileoutputstream.close();
		    return true;
   		} catch (Exception e) {
   			e.printStackTrace();
   			// Clearing the flag lets the user start another update check after a failure.
   			EcparkApplication.isDownload = false;
   			notificationManager.cancel(requestCode);
   		} finally {
   			try {
   				if (inStream != null) inStream.close();
   				if (fileoutputstream != null) fileoutputstream.close();
   			} catch (Exception e) {
   				e.printStackTrace();
   			}
   			// The connection is released whether the copy succeeded or threw.
   			if (conn != null) conn.disconnect();
   		}
   		return false;
    	
    }
    
    
    
    /**
     * Both branches clear the download flag, cancel a notification and install into the top
     * activity from ActivityManager; what == 0 cancels id 0, and any other value cancels id 1.
     */
    class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0)
			{
				EcparkApplication.isDownload = false;
		    	notificationManager.cancel(0);
		    	Activity activity=ActivityManager.getInstance().getTopActivity();
		    	
		    	installAPK(activity);
			}else{
				EcparkApplication.isDownload = false;
		    	notificationManager.cancel(1);
		    	 Activity activity=ActivityManager.getInstance().getTopActivity();
	           
		    	installAPK(activity);

			}
		}
	}
    
    
    /** 
     * 更新通知条 
     */  
    private void showNotification(int length,int notificationId) {
    	int percent=0;
    	if(length==0 || fileLength<=0)
    	{
    		percent=0;
    	}else{
    		// Multiplying as a long avoids int overflow: 30,000,000 bytes × 100 is 3,000,000,000,
    		// above Integer.MAX_VALUE, while 3,000,000,000 / 40,000,000 correctly gives 75.
    		percent=(int) (((long) length*100)/fileLength);
    	}
    	String strPercent=percent+"%";
    	
    	int icon=R.drawable.icon;
    	PendingIntent contentIntent = PendingIntent.getActivity(
				this, notificationId, new Intent(this,
						Notification.class), notificationId);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.sets_upgrade_layout);  
        contentView.setTextViewText(R.id.notificationTitle, "正在下载升级车检大师..");  
        CharSequence contentText=new String();
    
        contentView.setTextViewText(R.id.notificationPercent, strPercent);  
        // Progress bar maximum is 100, so percent maps directly onto it.
        contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);  
        contentView.setImageViewResource(R.id.notificationImage,  
               icon);  
			 Notification n = new Notification(icon, "更新升级车检大师",  
			 System.currentTimeMillis());
           n.contentView=contentView;
           
           n.contentIntent = contentIntent;  
           
           notificationManager.notify(notificationId, n);
           
}

    /**
     * Starts the system installer only after hasSameSigner passes; on failure the file is deleted
     * and a toast asks the user to download again.
     */
    private void installAPK(Activity activity) {
		String path = SystemCst.SD_CARD_TEMP_DIR+ "com.ym.ecpark.apk";
		if (!hasSameSigner(path)) {
			new File(path).delete();
			Toast.makeText(SetSActivity.this, "升级包校验失败，请重新下载！", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type with a file URI lets the system installer handle the
		// intent, started from the activity passed in.
		intent.setDataAndType(Uri.fromFile(new File(path)),"application/vnd.android.package-archive");
		activity.startActivity(intent);
		
	}

    /**
     * 校验升级包的包名和签名与当前应用一致
     */
    private boolean hasSameSigner(String path) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			Signature[] a = archive.signatures.clone();
			Signature[] b = installed.signatures.clone();
			// Equal counts plus each archive signature found among the installed ones: [A,B]
			// against [A,B] passes, while [A] against [A,B] fails here.
			if (a.length != b.length) {
				return false;
			}
			for (Signature s : a) {
				if (!Arrays.asList(b).contains(s)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
    
    //////////////////////////监听器///////////////
	class simpleItemListSelectedListenerFirst implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position == 0) {
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ001");
				launch(MyAccountActivity.class, null);
				
			} else if(position == 1) {
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ002");
				// The user type is checked in memory first and then in stored preferences; only
				// "1" opens car management, other values show a dialog leading to
				// DriverBoxActivity.
				if("1".equals(EcparkApplication.getUserType()))
				{
					launch(CarManagerActivity.class, null);
				}else{
					try {
						String userId=UserSharedPreferencesBuilder.getInstance().getUserType(SetSActivity.this);
						if("1".equals(userId))
						{
							launch(CarManagerActivity.class, null);
						}else{
							MyAlertDialog.createDialogWithTwoBtn(SetSActivity.this,"未绑定车检大师智能盒无法设置汽车信息", "马上绑定", DriverBoxActivity.class);
						}
						
					} catch (Exception e) {
						// If reading preferences throws, the error is printed and no screen opens.
						e.printStackTrace();
					}
					
				}
				
				
			} else {
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ003");
				launch(DriverBoxActivity.class, null);
			}

		}

	
	}
	
	class simpleItemListSelectedListenerSecond implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position == 0) {
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ004");
				// Blocks a second update check while a download started from here is still
				// running.
				if(EcparkApplication.isDownload){
					Toast.makeText(SetSActivity.this, "升级包正在下载中，请稍后…", Toast.LENGTH_SHORT).show();
				}else{
					startUpgradeVersion();
				}
				
			} else if(position == 1) {
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ005");
				launch(ProblemFeedbackActivity.class, null);
			} else {
				OperateLogUtils.writeRecord(SetSActivity.this, "SZ006");
				launch(SystemAboutActivity.class, null);
			}

		}
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds the list adapters each time the screen returns to the foreground, so changes
		// made in screens launched from here are shown.
		setInitData();
		
	}

}
