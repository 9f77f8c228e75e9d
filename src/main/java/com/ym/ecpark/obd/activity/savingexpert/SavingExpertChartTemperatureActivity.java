/*
 * Shows a water-temperature line chart for one trip item, drawn by an inline script in a WebView.
 * onCreate reads the item and login flag from the intent and binds the views in getInit. It then
 * calls getSavingExpertChartData, which the refresh button also calls. That AsyncTask shows the
 * loading dialog, fetches the chart response off the UI thread, and on success passes the two JSON
 * list strings through setWebView into loadingWeb, which builds and loads the page. The dialog
 * field is shared by the task and onDestroy, and the html field is written by loadingWeb and read
 * by a delayed runnable.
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

import org.json.JSONArray;

/***
 * 油耗专家 -- 水温图表
 * 
 */
public class SavingExpertChartTemperatureActivity extends BaseActivity {
    private Button backBtn;
    private TextView titleTv;
    private ImageButton refreshBtn;
    /**
     * Supplies "expertId" for the request and "waterTemperatureDes" for the info text; getInit
     * dereferences it without a null check, so the starting intent must carry the "itemData"
     * extra.
     */
    private SavingExpertItemDate itemData;
    /**
     * Chooses which log code is written for each button: the plain code when true, the code with
     * the "TY" suffix when false.
     */
    private boolean isLogin;
    private LinearLayout infoLLayout;
    private TextView infoNameTV;
    private TextView infoContentTV;

    private WebView chartWebView;
    private WebSettings settings;

    /**
     * Created lazily in onPreExecute, then dismissed and set to null in onPostExecute, so a
     * non-null value that is still showing means a fetch has not finished.
     */
    private Dialog dialog;
    /**
     * Full chart page built by loadingWeb; kept in a field so the runnable posted there can read
     * it 300 ms later.
     */
    private String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saving_expert_chart);

        Intent intent = getIntent();
        itemData = intent.getParcelableExtra("itemData");
        isLogin = intent.getBooleanExtra("isLogin", false);
        // getInit must run before the first fetch, because onPostExecute reaches chartWebView and
        // infoLLayout, which are assigned there.
        getInit();
        getSavingExpertChartData();
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog if the activity is destroyed while a fetch is still pending.
        LoadingDialog.dismissDialog(dialog);
        super.onDestroy();
    }

    private void getInit() {
        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // finish() does not end this method, so the log record below is still written
                // after the screen is asked to close.
                SavingExpertChartTemperatureActivity.this.finish();
                if(isLogin){
                    OperateLogUtils.writeRecord(SavingExpertChartTemperatureActivity.this, "YH00361");
                }else{
                    OperateLogUtils.writeRecord(SavingExpertChartTemperatureActivity.this, "YH00361TY");
                }
            }
        });
        String titleName = getApplication().getString(R.string.saving_expert_fuel_con_temperature);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);
        refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each tap starts a new request; a successful response rebuilds and reloads the
                // whole chart page.
                getSavingExpertChartData();
                if(isLogin){
                    OperateLogUtils.writeRecord(SavingExpertChartTemperatureActivity.this, "YH00362");
                }else{
                    OperateLogUtils.writeRecord(SavingExpertChartTemperatureActivity.this, "YH00362TY");
                }
            }
        });
        chartWebView = (WebView) findViewById(R.id.saving_expert_chart_wb);
        chartWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        infoLLayout = (LinearLayout) findViewById(R.id.chart_info_llayout);
        String infoName = getApplication().getString(R.string.saving_expert_fuel_con_temperature);
        infoNameTV = (TextView) findViewById(R.id.chart_name_tv);
        infoNameTV.setText(infoName);
        infoContentTV = (TextView) findViewById(R.id.chart_info_tv);
        // loadingWeb makes this info container visible only once chart data has been loaded.
        infoContentTV.setText(itemData.map.get("waterTemperatureDes"));
    }

    /**
     * Both arguments are JSON array strings. new JSONArray throws on malformed text, and
     * onPostExecute catches that exception, so nothing is loaded. Re-serialising each array yields
     * a literal that is pasted straight into the page script as a JS array.
     */
    private void setWebView(String timeData, String waterTemperatureDate) throws Exception {
        chartWebView.setWebViewClient(new WebViewClient() {
        });
        settings = chartWebView.getSettings();
        settings.setPluginsEnabled(true); // 支持使用插件
        // Required because the chart is drawn by the inline script together with chart.js.
        settings.setJavaScriptEnabled(true); // 支持JavaScript 
        settings.setSupportMultipleWindows(true); // 多窗体
        settings.setLoadsImagesAutomatically(true); // 自动加载图片
        // Network images stay blocked while the pages are queued; the block is lifted at the end
        // of loadingWeb.
        settings.setBlockNetworkImage(true); // 网络图片设置
        loadingWeb(new JSONArray(timeData).toString(), new JSONArray(waterTemperatureDate).toString());
    }

    /**
     * Builds a page whose script picks the y-scale from the largest temperature, counting from 0.
     * For example, a maximum of 85 is below 100, so the scale is 10 steps of 10 (0–100). A maximum
     * of 130 gives parseInt(130/20)+1 = 7 steps of 20 (0–140). Two fixed ten-point series are
     * drawn under the real curve: 90 filled light green, then 80 filled white. Together they shade
     * the 80–90 band mentioned in the tip text.
     */
    private void loadingWeb(String timeData, String waterTemperatureDate) {
        String jsUrl = "<script src=\"file:///android_asset/web/chart.js\"></script>";
        String linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/web/style.css\" type=\"text/css\">";
        html = "<!doctype html>"
                + "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'><title>怠速</title>"
                + jsUrl
                + linkCss
                + "</head><body><div class='chart'><div class='chart_content'><div id='average_speed_tips'>▲水温维持在80℃-90℃最省油<br/>▲曲线反映点火后的水温变化</div>"
                + "<div id='average_speed_line'><div id='average_speed_canvas'>"
                + "<canvas id='canvas' height='250px' width='260px'></canvas>"
                + "</div>"
                + "</div></div></div>"
                + "<script type='text/javascript'>var timeData = "+ timeData +";"
                + "var waterTemperatureDate = "+ waterTemperatureDate +";"
                + "var maxTemperature=0;"
                + "for(var i=0;i<waterTemperatureDate.length;i++){"
                + "if(waterTemperatureDate[i]>maxTemperature){"
                + "maxTemperature=waterTemperatureDate[i];"
                + "}"
                + "}"
                + "function getCount(temperature){"
                + "if(temperature<100){"
                + "return 10;"
                + "}else{"
                + "return parseInt(temperature/20)+1;"
                + "}"
                + "};"
                + "function getValue(temperature){"
                + "if(temperature<100){"
                + "return 10;"
                + "}else{"
                + "return 20;"
                + "}"
                + "};"
                + "var num = getCount(maxTemperature);"
                + "var value = getValue(maxTemperature);"
                + "var lineChartData = {"
                + "labels : timeData,"
                + "datasets : ["
                + "{"
                + "fillColor : 'rgba(240,254,219,1)',"
                + "strokeColor : 'rgba(255,255,255,.1)',"
                + "pointColor : 'rgba(220,220,220,1)',"
                + "pointStrokeColor : '#fff',"
                + "data : [90,90,90,90,90,90,90,90,90,90]"
                + "},"
                + "{"
                + "fillColor : 'rgba(255,255,255,1)',"
                + "strokeColor : 'rgba(255,255,255,.1)',"
                + "pointColor : 'rgba(220,220,220,1)',"
                + "pointStrokeColor : '#fff',"
                + "data : [80,80,80,80,80,80,80,80,80,80]"
                + "},"
                + "{"
                + "fillColor : 'rgba(255,255,255,0)',"
                + "strokeColor : 'rgba(109,167,199,1)',"
                + "pointColor : 'rgba(220,220,220,1)',"
                + "pointStrokeColor : '#fff',"
                + "data : waterTemperatureDate"
                + "},"
                + "]"
                + "};"
                + "var myLine = new Chart(document.getElementById('canvas').getContext('2d')).Line(lineChartData,{'scaleSteps' : num,'scaleStepWidth': value,'pointDotRadius' : 0,'pointDotStrokeWidth' : 0,'bezierCurve':true});"
                + "</script></body></html>";
        // First loads a page holding only the script and stylesheet tags; the complete chart page
        // replaces it once the delay below has passed.
        chartWebView.loadDataWithBaseURL(null, "<!doctype html>"
                + "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'><title>怠速</title>"
                + jsUrl + linkCss + "</head><body></body></html>", "text/html", "utf-8", null);  
        Runnable run = new Runnable() {  
            public void run() {  
             chartWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);  
            }  
           };  
        // A Handler created with no looper uses the current thread's looper. This runs from
        // onPostExecute on the UI thread, so the delayed WebView load also happens on the UI
        // thread.
        Handler handler = new Handler();    
        handler.postDelayed(run, 300);  
        // Runs right after posting, so the block is lifted before the full chart page is loaded.
        settings.setBlockNetworkImage(false); // 网络图片设置  
        infoLLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A new task is created on every call; overlapping refresh taps share the single dialog field.
     */
    private void getSavingExpertChartData() {
        new AsyncTask<String, String, SavingExpertChartResponse>() {
            @Override
            protected void onPreExecute() {
                // 开始加载时设置,创建进度条
                if (dialog == null) {
                    // The dialog is created only when none exists, so a second tap during a
                    // running fetch reuses the dialog already showing.
                    String mes = getApplication().getString(R.string.comm_alert_request_info);
                    dialog = LoadingDialog.createDialog(SavingExpertChartTemperatureActivity.this, mes);
                }
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                super.onPreExecute();
            }

            @Override
            protected SavingExpertChartResponse doInBackground(String... params) {
                SavingExpertChartResponse response = null;
                try {
                    // When the id is missing or empty, no request is made and null is returned,
                    // which onPostExecute reports as a network error.
                    String expertId = itemData.map.get("expertId");
                    if (StringUtil.isNotEmpty(expertId)) {
                        response = SavingExpertService.getSavingExpertChar(SavingExpertChartTemperatureActivity.this, expertId, "5");
                    }
                } catch (Exception e) {
                    // Any failure during the request also leaves the response null, so it ends in
                    // the same network-error toast.
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(SavingExpertChartResponse response) {
                // 关闭加载条
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // Cleared so that the next fetch creates a fresh dialog.
                    dialog = null;
                }
                if (response != null) {
                    // A chart is drawn only when both the time list and the temperature list are
                    // non-empty. Otherwise the server's error message is shown if the response has
                    // one, else the no-data message.
                    if (StringUtil.isNotEmpty(response.getTemperatureTimelist()) && StringUtil.isNotEmpty(response.getTemplatelist())) {
                        try {
                            setWebView(response.getTemperatureTimelist(), response.getTemplatelist());
                        } catch (Exception e) {
                            // A JSON parse failure here is only printed: no chart is drawn, no
                            // toast appears, and the info container keeps its previous visibility.
                            e.printStackTrace();
                        }
                    } else {
                        if (response.getErrorResponse() != null) {
                            String msg = response.getErrorResponse().getMsg();
                            Toast.makeText(SavingExpertChartTemperatureActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            String noData = getApplication().getString(R.string.comm_alert_no_data);
                            Toast.makeText(SavingExpertChartTemperatureActivity.this, noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    String msg = getApplication().getString(R.string.comm_alert_network_request_error);
                    Toast.makeText(SavingExpertChartTemperatureActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            };
        }.execute();
    }
    
}
