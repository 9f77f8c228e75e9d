/*
 * Shows a bar chart of how many emergency accelerations were recorded for one fuel-saving item
 * passed in the launching Intent, along with that item's description. onCreate reads the item and
 * the login flag, getInit wires the title bar, buttons and info panel, then
 * getSavingExpertChartData fetches the count on a background thread. When the count is non-empty,
 * onPostExecute passes it to setWebView, which configures the WebView and calls loadingWeb to
 * build an HTML bar chart drawn by the bundled chart.js asset. Refresh repeats the fetch, and back
 * closes the screen; each press logs an operation code chosen by isLogin.
 */
package com.ym.ecpark.obd.activity.savingexpert;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.SavingExpertItemDate;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SavingExpertService;
import com.ym.ecpark.service.response.SavingExpertChartResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.math.BigDecimal;

public class SavingExpertChartEmerAccActivity extends BaseActivity {
	/**
	 * Starts null; onPreExecute creates it, and onPostExecute dismisses it and sets it back to
	 * null. onDestroy closes it if a request is still pending.
	 */
	private Dialog dialog;
	private Button backBtn;
	private TextView titleTv;
	private ImageButton refreshBtn;
	private WebView chartWebView;
	//节油专家数据
	private SavingExpertItemDate itemData;
	// 是否登录
	private boolean isLogin;
	private WebSettings settings;
	private LinearLayout infoLLayout;
	private TextView infoNameTV;
	private TextView infoContentTV;
	
	/**
	 * Read by the delayed Runnable in loadingWeb at the moment it fires.
	 */
	private String html;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saving_expert_chart);
		
		Intent intent=getIntent();
		// A null item, or one without a map, leaves the description empty. The background read of
		// "expertId" then throws inside its try block, so the response is null and the
		// network-error text is shown.
		itemData=(SavingExpertItemDate) intent.getParcelableExtra("itemData");
		isLogin=intent.getBooleanExtra("isLogin",false);
		getInit();
		getSavingExpertChartData();
	}
	
	@Override
	protected void onDestroy() {
		LoadingDialog.dismissDialog(dialog);
		super.onDestroy();
	}

	private void getInit(){
		backBtn=(Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the logging still runs; users who are not
				// logged in get the TY-suffixed code.
				finish();
				if (isLogin) {
					OperateLogUtils.writeRecord(SavingExpertChartEmerAccActivity.this, "YH00321");
				} else {
					OperateLogUtils.writeRecord(SavingExpertChartEmerAccActivity.this, "YH00321TY");
				}
			}
		});
		String titleName=getApplication().getString(R.string.saving_expert_fuel_con_emergency_acceleration);
		titleTv=(TextView) findViewById(R.id.titleTv);
		titleTv.setText(titleName);
		refreshBtn=(ImageButton) findViewById(R.id.refreshBtn);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a new AsyncTask; the chart is redrawn only if the new count is non-empty.
				getSavingExpertChartData();
				if (isLogin) {
					OperateLogUtils.writeRecord(SavingExpertChartEmerAccActivity.this, "YH00322");
				} else {
					OperateLogUtils.writeRecord(SavingExpertChartEmerAccActivity.this, "YH00322TY");
				}
			}
		});
		chartWebView=(WebView) findViewById(R.id.saving_expert_chart_wb);
		// 0 equals View.SCROLLBARS_INSIDE_OVERLAY.
		chartWebView.setScrollBarStyle(0);
		infoLLayout=(LinearLayout) findViewById(R.id.chart_info_llayout);
		String infoName=getApplication().getString(R.string.saving_expert_fuel_con_emergency_acceleration);
		infoNameTV=(TextView) findViewById(R.id.chart_name_tv);
		infoNameTV.setText(infoName);
		infoContentTV=(TextView) findViewById(R.id.chart_info_tv);
		// Without this guard the description stays empty instead of throwing.
		if(itemData!=null&&itemData.map!=null){
			infoContentTV.setText(itemData.map.get("emergencyAccelerationDes"));
		}
	}
	
	/**
	 * Reached only from onPostExecute with a non-empty count. JavaScript must be enabled before
	 * the page loads, and settings is kept in a field so loadingWeb can unblock images afterwards.
	 */
	private void setWebView(String data)throws Exception{
		// A plain WebViewClient keeps any navigation inside this WebView.
		chartWebView.setWebViewClient(new WebViewClient(){
		});  
		settings=chartWebView.getSettings();
		settings.setPluginsEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setBlockNetworkImage(true);
		loadingWeb(data);

	}

	/**
	 * num must parse as a BigDecimal: "7" is written into the script as 7. Text that does not
	 * parse throws NumberFormatException through setWebView into onPostExecute's catch, so nothing
	 * loads and the info panel stays hidden.
	 */
	private void loadingWeb(String num) {
		
		String jsUrl="<script src=\"file:///android_asset/web/chart.js\"></script>";
		String linkCss="<link rel=\"stylesheet\" href=\"file:///android_asset/web/style.css\" type=\"text/css\">";
		// getCount sets the y-axis step count with step width 2. Counts below 6 use the count
		// itself; 6 or 7 give 5; 8 or 9 use the count; 10 and above give parseInt(times/5)*5, so
		// 13 gives 10 steps (axis to 20). The data [0,times,0] with blank side labels puts the
		// single bar in the middle.
		html = "<!doctype html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' " +
		"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'><title>怠速</title>"+jsUrl+linkCss+ "</head>" +
		"<body><div class='chart'><div class='chart_content'><div id='emeracc_tips'>▲柱状图表示紧急加速次数</div>" +
		"<div id='emeracc_bar'><div id='emeracc_canvas'><canvas id='canvas' height='250px' width='280px'></canvas></div>" +
		"<div id='emeracc_value'></div></div></div></div><script type='text/javascript'>var times = "+new BigDecimal(num)+";document.getElementById('emeracc_value').innerHTML=times+'次';" +
		"function getCount(time){if(time < 6){return time;}else if(7<time && time<10){return time;}else if(5<time && time<8){return 5;}else {return parseInt(time/5)*5;} };var value = getCount(times);" +
		"var barChartData = {labels : [ '', '紧急加速次数',''],datasets : [ {fillColor : 'rgba(108,167,201,0.8)',data : [ 0,times,0]}]};" +
		"var myLine = new Chart(document.getElementById('canvas').getContext('2d')).Bar(barChartData,{'scaleSteps' : value,'scaleStepWidth': 2});</script></body></html>";
		//先加载只含脚本和样式的空页面,延时后再加载图表页面
		chartWebView.loadDataWithBaseURL(null, "<!doctype html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' " +
		"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'><title>怠速</title>"+
		jsUrl+linkCss+ "</head><body></body></html>", "text/html", "utf-8", null); 
		// Because the Runnable reads the html field, it loads the newest page even if a refresh
		// rebuilt it during the delay.
		Runnable run = new Runnable(){  
		    @Override
			public void run() {  
		    	chartWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null); 
		    }  
	    };  
        // The Handler is bound to the main looper here, so the chart page loads on the UI thread
        // 300 ms after the empty page.
        new Handler().postDelayed(run,300) ;  
		// Images stay blocked only while both loads are being queued.
		settings.setBlockNetworkImage(false);
		// Shown only once a chart load has started.
		infoLLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fetches the count off the UI thread with a loading dialog. It then draws the bar chart or
	 * shows one toast: the server's error message, the no-data text, or the network-error text for
	 * a null response.
	 */
	private void getSavingExpertChartData(){
		new AsyncTask<String, String, SavingExpertChartResponse>() {

			@Override
			protected void onPreExecute() {
				// Reuses a dialog from an earlier request that is still showing; otherwise builds
				// a new one.
				if (dialog == null) {
					String mes = getApplication().getString(R.string.comm_alert_request_info);
					dialog = LoadingDialog.createDialog(SavingExpertChartEmerAccActivity.this, mes);
				}
				
				if(dialog!=null&&!dialog.isShowing()){
					dialog.show();
				}
				super.onPreExecute();
			}

			@Override
			protected SavingExpertChartResponse doInBackground(String... params) {
				// Stays null for an empty expertId or any exception, including a missing item or
				// map.
				SavingExpertChartResponse response = null;
				try {
					String expertId=itemData.map.get("expertId");
					if(StringUtil.isNotEmpty(expertId)){
						// Passes the item's expertId and the fixed argument "2".
						response = SavingExpertService.getSavingExpertChar(SavingExpertChartEmerAccActivity.this,expertId,"2");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(SavingExpertChartResponse response) {
				// Clearing the field makes the next request create a new dialog.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				if(response!=null){
					// Only the acceleration count is needed; an empty value falls through to the
					// server's error message or the no-data text.
					if(StringUtil.isNotEmpty(response.getAccelerateCnt())){
						try {
							setWebView(response.getAccelerateCnt());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						if(response.getErrorResponse()!=null){
							String msg = response.getErrorResponse().getMsg();
							Toast.makeText(SavingExpertChartEmerAccActivity.this, msg, Toast.LENGTH_SHORT).show();
						}else{
							String noData=getApplication().getString(R.string.comm_alert_no_data);
							Toast.makeText(SavingExpertChartEmerAccActivity.this, noData, Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					String msg = getApplication().getString(R.string.comm_alert_network_request_error);
					Toast.makeText(SavingExpertChartEmerAccActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}


}
