/*
 * Shows one driving-evaluation statistic as a line chart in a WebView, for the item type passed in
 * the "itemType" intent extra. onCreate binds the views, sets the title and the expert tip for
 * that type, and fetches statistics for the first period. Each fetch runs on an AsyncTask while a
 * shared loading dialog shows. A non-null response is turned into an HTML page with the dates and
 * values inlined as JavaScript, and the page is loaded into the WebView. Tapping the title opens a
 * popup of the three periods, and picking one changes chartDate and periodType before fetching
 * again; refresh fetches again with the current values.
 */
package com.ym.ecpark.obd.activity.driverevaluating;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.service.DriverEvaluatingService;
import com.ym.ecpark.service.response.EvaluationStatisticResponse;
import com.ym.ecpark.shuyu.obd.R;

public class DriverChartActivity extends BaseActivity {
    private Button backBtn;
    private TextView titleTv;
    private ImageButton refreshBtn;

    private WebView chartWebView;
    private LinearLayout infoLLayout;

    private TextView infoNameTV;
    private TextView infoContentTV;

    private Dialog dialog;
    private String chartDate;
    /**
     * Period labels shown in the popup; a label's index plus one, as a string, is the periodType
     * sent to the service, so index 0 pairs with the default "1".
     */
    private String[] time = new String[]{"最近7天","最近30天","最近90天"};
    private PopupWindow popupWindow;
    private LinearLayout layout;
    private ListView listView;
    /**
     * Starts at "1" to match time[0], which onCreate uses for the first fetch.
     */
    private String periodType = "1";
    private String itemType;

    private WebSettings settings;
    // 图表页面
    private String html;
    private String avg; // 平均值
    
    /**
     * False for try accounts; the back and refresh handlers then log codes with the "TY" suffix
     * instead of the plain ones.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_evaluating_chart);
        itemType = getIntent().getStringExtra("itemType");

        getInit();

        // Must run after getInit, because it writes to titleTv, infoNameTV and infoContentTV,
        // which getInit assigns.
        showInfo(itemType);
        chartDate = time[0];
        getEvaluationStatisticChartData(chartDate,itemType,periodType);
        // Set after the first fetch starts, which is fine because only the click handlers read it,
        // and they cannot fire before onCreate returns.
        isLogin = !UserUtil.isTryAccount(this);
    }

    private void getInit() {
        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() does not end this handler, so the log record below is still written.
                finish();
                if(isLogin){
                    OperateLogUtils.writeRecord(DriverChartActivity.this,"YH00341");
                }else{
                    OperateLogUtils.writeRecord(DriverChartActivity.this,"YH00341TY");
                }
                
            }
        });

        titleTv = (TextView) findViewById(R.id.titleTv);

        refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses the current chartDate, itemType and periodType fields, so a refresh
                // repeats the last period chosen in the popup.
                getEvaluationStatisticChartData(chartDate,itemType,periodType);
                if(isLogin){
                    OperateLogUtils.writeRecord(DriverChartActivity.this,"YH00342");
                }else{
                    OperateLogUtils.writeRecord(DriverChartActivity.this,"YH00342TY");
                }
            }
        });

        chartWebView = (WebView) findViewById(R.id.driver_evaluating_chart_wb);
        chartWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        infoLLayout = (LinearLayout) findViewById(R.id.chart_info_llayout);

        infoNameTV = (TextView) findViewById(R.id.driver_evaluating_chart_name_tv);
        infoContentTV = (TextView) findViewById(R.id.driver_evaluating_chart_info_tv);
    }

    /**
     * Called once per successful response; it re-applies the WebView client and settings each
     * time, then builds and loads the page.
     */
    private void setWebView(String time,String timeData,String speedData) throws Exception {
        chartWebView.setWebViewClient(new WebViewClient() {
        });

        settings = chartWebView.getSettings();
        settings.setPluginsEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        // Network images stay blocked while the page is set up; loadingWeb unblocks them after
        // posting the delayed load.
        settings.setBlockNetworkImage(true);
        loadingWeb(time,timeData,speedData);
    }

    /**
     * 预加载一个数据为空的加载页面
     * 延时加载真正的统计图表页面
     */
    private void loadingWeb(String title,String timeData,String speedData) {
        String jsUrl = "<script src=\"file:///android_asset/web/chart.js\"></script>";
        String linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/web/style.css\" type=\"text/css\">";
        // title, timeData and speedData are spliced in without quoting or escaping, so the two
        // data strings must already be JavaScript expressions; for example, speedData "[3,5]"
        // yields "var speedData=[3,5];". The title goes into the div as markup, which lets the
        // <span> from getCharTitle render.
        html="<!doctype html>"
                +"<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
                + "<meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'>"
                + "<title>统计图表</title>"+jsUrl+linkCss+"</head><body>"
                +"<div class='chart'>" 
                +"<div class='chart_content'>" 
                +"<div id='average_speed_tips'>"+title+"</div>" 
                +"<div id='average_speed_line'>" 
                +"<div id='average_speed_canvas'>" 
                +"<canvas id='canvas' height='250px' width='280px'></canvas>" 
                +"</div></div></div></div>"
                +"<script type='text/javascript'>"
                +"var speedData="+speedData+";"
                +"var timeData= "+timeData+";"
                +"var lineChartData = {" 
                +"labels :timeData," 
                +"datasets : [" 
                +"{fillColor : 'rgba(220,220,220,0)',strokeColor : 'rgba(63,195,116,1)'," 
                +"pointColor : 'rgba(58,193,114,1)',pointStrokeColor : '#C7EAD6',data : speedData }," 
                +"]};" 
                +"var myLine = new Chart(document.getElementById('canvas').getContext('2d')).Line(lineChartData,{'scaleSteps' : 6,'scaleStepWidth': 1});</script></body></html>";
        
        chartWebView.loadDataWithBaseURL(null, "<!doctype html>"+
                "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />" 
                + "<meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'>"
                + "<title>怠速</title>"+jsUrl+linkCss+"</head><body></body></html>", "text/html", "utf-8", null);

        // The chart page is loaded in two steps: a blank page that already references chart.js
        // and style.css goes in first, and the full chart replaces it 300 ms later. The runnable
        // reads the html field when it runs, not when it is posted. So if two responses arrive
        // within 300 ms, both runnables load whichever page was built last.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                chartWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        };

        // Created on the main thread, since loadingWeb is reached from onPostExecute, so the
        // delayed load also runs on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(run, 300);
        settings.setBlockNetworkImage(false);
        // The expert info panel is only made visible here, after the first non-null response.
        infoLLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取统计数据
     */
    private void getEvaluationStatisticChartData(final String time,final String itemType,final String periodType) {

        // Executed with no arguments; doInBackground ignores params and uses the captured final
        // time, itemType and periodType.
        new AsyncTask<String, String, EvaluationStatisticResponse>() {
            @Override
            protected void onPreExecute() {
                // The dialog field is shared by overlapping fetches: a second fetch reuses a
                // dialog that is already showing, and the first task to finish dismisses it and
                // clears the field.
                if (dialog == null) {
                    String mes = getApplication().getString(R.string.comm_alert_request_info);
                    dialog = LoadingDialog.createDialog(DriverChartActivity.this,mes);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                super.onPreExecute();
            }

            @Override
            protected EvaluationStatisticResponse doInBackground(String... params) {
                EvaluationStatisticResponse response = null;
                try {
                    // Any exception is printed and swallowed, leaving response null, so
                    // onPostExecute only closes the dialog and the old chart stays.
                    response = DriverEvaluatingService.getEvaluationChartInfo(DriverChartActivity.this, itemType, periodType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(EvaluationStatisticResponse response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (response != null) {
                    // Turned into text by string concatenation before it is placed in the chart
                    // title.
                    avg = response.getAvg()+"";

                    try {
                        // getDate supplies the x-axis labels (timeData) and getRank supplies the
                        // plotted values (speedData).
                        setWebView(getCharTitle(itemType,time,avg),response.getDate(), response.getRank());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();

    }

    private void showInfo(String itemType) {
        // Only the values 1 to 4 set text; any other value leaves both the title and the tip
        // empty.
        int type = StringUtil.strToInt(itemType);
        String titleStr = "";
        String infoContentStr = "";
        switch (type) {
            case 1:
            titleStr = "起步热车分析";
            infoContentStr = "热车时间一般是30~60秒。"
                    +"冷车点火后，适当热车再起步有助于减缓各部件的磨损。据统计，引擎机件的磨损,"
                    +"超过90%是在冷车发动后三分钟内造成的。";
            break;

            case 2:
            titleStr = "原地怠速分析";
            infoContentStr = "参考香港特区政府的相关法规：停车60分钟最长怠速不得超过3分钟（原地怠速为5%），否则罚款320港币。";
            break;

            case 3:
            titleStr = "急踩刹车分析";
            infoContentStr = "急刹车会让乘客感到不适，同时也可能会导致追尾事故。";
            break;

            case 4:
            titleStr = "急踩油门分析";
            infoContentStr = "急踩油门会使油耗增大，建议开车要有预见性、轻起步、慢加油。";
            break;

            default:
            break;
        }
        titleTv.setText(titleStr);

        // setCompoundDrawables draws a drawable only within the bounds it already has, so the
        // bounds are set to the drawable's minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_driver_evaluating_select_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleTv.setCompoundDrawables(null, null, drawable, null);

        infoNameTV.setText("汽车专家");
        infoContentTV.setText(infoContentStr);

        titleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    private void showPopupWindow() {
        // The popup and its list are inflated again on every title tap, replacing the previous
        // popupWindow and layout fields.
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_evaluating_dialog, null);
        listView = (ListView) layout.findViewById(R.id.lv_dialog);
        listView.setAdapter(new ArrayAdapter<String>(this,R.layout.driver_evaluating_listview_item,R.id.tv_text, time));
        popupWindow = new PopupWindow(this);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Width is half the display width. Height and the top offset are dp values scaled by
        // Configure.screenDensity; at density 2 that gives 260 px high and 134 px down.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
        popupWindow.setHeight((int)(130 * Configure.screenDensity));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        popupWindow.showAtLocation((View) findViewById(R.id.driver_evaluating_llayout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)(67 * Configure.screenDensity));//设置PopupWindow显示的位置

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                popupWindow = null;
                chartDate = time[position];
                // The position maps to periodType; for example, tapping the third row (position 2)
                // gives "3" and sets chartDate to time[2].
                periodType = (position+1)+"";
                getEvaluationStatisticChartData(chartDate, itemType,periodType);
            }
        });
    }
    
    /**
     * 得到不同的图表标题
     */
    private String getCharTitle(String itemType,String time,String avg){
        // Only types 1 and 2 get a title; types 3, 4 and any other value return "", so their chart
        // header is blank. For example, type 2 with avg "5" gives the period label followed by
        // "原地怠速平均为<span>5%</span>".
        String title="";
         
        int type = StringUtil.strToInt(itemType);
        switch (type) {
        case 1:
            title = time+"起步热车时间平均为<span>"+avg+"秒</span>";
            break;
        case 2:
            title = time+"原地怠速平均为<span>"+avg+"%</span>";
            break;

        default:
            break;
        }
        return title;
    }
}
