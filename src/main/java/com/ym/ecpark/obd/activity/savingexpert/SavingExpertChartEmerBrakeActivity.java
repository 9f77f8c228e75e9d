/*
 * Shows a driver's emergency-brake count as a bar chart drawn by chart.js inside a WebView.
 * onCreate reads the item data and login flag from the Intent, wires the views in getInit, then
 * starts getSavingExpertChartData. That AsyncTask fetches the chart response off the main thread
 * and, on success, passes the count string to setWebView, which configures the WebView and calls
 * loadingWeb to build and load the HTML page. The refresh button reruns the same fetch, and the
 * dialog field is shared between the task callbacks and onDestroy.
 */
package com.ym.ecpark.obd.activity.savingexpert;

import android.annotation.SuppressLint;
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

/**
 * 紧急刹车次数
 */
public class SavingExpertChartEmerBrakeActivity extends BaseActivity {
    private Button backBtn;
    private TextView titleTv;
    private ImageButton refreshBtn;
    private WebView chartWebView;
    private WebSettings settings;
    /**
     * Parcelable passed in by the caller; its map supplies both the description text and the
     * expertId used for the request.
     */
    private SavingExpertItemDate itemData;
    /**
     * Held as a field so the delayed Runnable in loadingWeb reads it when it fires; a later
     * refresh that rebuilds it before then makes the Runnable load the newer page.
     */
    private String html;
    private LinearLayout infoLLayout;
    private TextView infoNameTV;
    private TextView infoContentTV;
    /**
     * Only chooses which operation-log code the back and refresh buttons record; defaults to false
     * when the extra is absent.
     */
    private boolean isLogin;
    /**
     * Created lazily in onPreExecute and set back to null in onPostExecute, so each refresh builds
     * a fresh dialog; onDestroy handles one still showing when the activity goes away.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saving_expert_chart);
        Intent intent = getIntent();
        // May be null if the caller sent no "itemData" extra; getInit checks for that before
        // reading the description.
        itemData = intent.getParcelableExtra("itemData");
        isLogin = intent.getBooleanExtra("isLogin", false);
        getInit();

        getSavingExpertChartData();
    }

    @Override
    protected void onDestroy() {
        LoadingDialog.dismissDialog(dialog);
        super.onDestroy();
    }

    /**
     * Binds the header, refresh button, WebView and info panel from the shared chart layout; it
     * must run before any fetch, because setWebView and loadingWeb use chartWebView and
     * infoLLayout.
     */
    private void getInit() {

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The log record is written after finish() is requested, using this activity as
                // the context.
                finish();
                if (isLogin) {
                    OperateLogUtils.writeRecord(SavingExpertChartEmerBrakeActivity.this, "YH00331");
                } else {
                    OperateLogUtils.writeRecord(SavingExpertChartEmerBrakeActivity.this, "YH00331TY");
                }
            }
        });
        // The same string resource serves as both the screen title and the info panel heading.
        String titleName = getApplication().getString(R.string.saving_expert_fuel_con_emergency_brake);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);

        refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts a new AsyncTask, which reuses or recreates the dialog and
                // reloads the WebView when it succeeds.
                getSavingExpertChartData();
                if (isLogin) {
                    OperateLogUtils.writeRecord(SavingExpertChartEmerBrakeActivity.this, "YH00332");
                } else {
                    OperateLogUtils.writeRecord(SavingExpertChartEmerBrakeActivity.this, "YH00332TY");
                }

            }
        });

        chartWebView = (WebView) findViewById(R.id.saving_expert_chart_wb);
        chartWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        infoLLayout = (LinearLayout) findViewById(R.id.chart_info_llayout);
        String infoName = getApplication().getString(R.string.saving_expert_fuel_con_emergency_brake);
        infoNameTV = (TextView) findViewById(R.id.chart_name_tv);
        infoNameTV.setText(infoName);

        infoContentTV = (TextView) findViewById(R.id.chart_info_tv);
        // Without item data or its map, the description text is simply left unset.
        if (itemData != null && itemData.map != null) {
            infoContentTV.setText(itemData.map.get("emergencyBrakeDes"));
        }

    }

    /**
     * Runs only on the UI thread from onPostExecute; network images stay blocked here and are
     * unblocked at the end of loadingWeb.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(String num) throws Exception {
        chartWebView.setWebViewClient(new WebViewClient() {
        });
        settings = chartWebView.getSettings();
        settings.setPluginsEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(true);
        loadingWeb(num);
    }

    //webView加载图表主题代码
    private void loadingWeb(String num) {
        // Both assets come from the app's bundled asset folder, so the page loads them without
        // going to the network.
        String jsUrl = "<script src=\"file:///android_asset/web/chart.js\"></script>";
        String linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/web/style.css\" type=\"text/css\">";

        // The count is inserted only through toJsStringLiteral and converted with Number(...); for
        // times = 12, getCount returns parseInt(12/5)*5 = 10 steps, for 8 it returns 8, and for 7
        // it returns 5.
        html = "<!doctype html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'><title>怠速</title>"
                + jsUrl
                + linkCss
                + "</head><body><div class='chart'><div class='chart_content'><div id='emeracc_tips'>▲柱状图表示紧急刹车次数</div><div id='emeracc_bar'><div id='emeracc_canvas'><canvas id='canvas' height='250px' width='280px'></canvas></div>"
                + "<div id='emeracc_value'></div></div></div></div><script type='text/javascript'>"
                + "var times = Number("
                + toJsStringLiteral(num)
                + ");document.getElementById('emeracc_value').innerHTML=times+'次';"
                + "function getCount(time){if(time < 6){return time;}else if(7<time && time<10){return time;}else if(5<time && time<8){return 5;}else {return parseInt(time/5)*5;}};"
                + "var value = getCount(times);" + "var barChartData = {labels : [ '', '紧急刹车次数',''],"
                + "datasets:[{fillColor:'rgba(254,100,2,0.8)',data:[0,times,0]}]};"
                + "var myLine = new Chart(document.getElementById('canvas').getContext('2d')).Bar(barChartData,{'scaleSteps' : value,'scaleStepWidth': 2});</script></body></html>";

        // A shell page with only the script and stylesheet is loaded first; the full chart page
        // replaces it 300 ms later.
        chartWebView.loadDataWithBaseURL(null, "<!doctype html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'><title>怠速</title>"
                + jsUrl + linkCss + "</head><body></body></html>", "text/html", "utf-8", null);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                chartWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        };
        // The Handler is created in onPostExecute on the main thread, so the Runnable runs on the
        // UI thread that owns the WebView.
        new Handler().postDelayed(run, 300);
        // This runs straight away, before the delayed chart page is loaded, and the info panel
        // becomes visible at the same moment.
        settings.setBlockNetworkImage(false);
        infoLLayout.setVisibility(View.VISIBLE);
    }

    private static String toJsStringLiteral(String s) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '.' || c == '-') {
                sb.append(c);
            } else {
                // A Java char is one UTF-16 unit, so the hex string is at most four digits, and
                // the loop below pads shorter ones with leading zeros.
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append("'").toString();
    }


    /**
     * Fetches the chart data for request type "1" in the background, then either draws the chart
     * or shows a toast for a server error, missing data or a failed request.
     */
    private void getSavingExpertChartData() {
        new AsyncTask<String, String, SavingExpertChartResponse>() {

            @Override
            protected void onPreExecute() {
                // A dialog still showing from an earlier, unfinished task is reused rather than
                // stacked.
                if (dialog == null) {
                    String mes = getApplication().getString(R.string.comm_alert_request_info);
                    dialog = LoadingDialog.createDialog(SavingExpertChartEmerBrakeActivity.this, mes);
                }

                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                super.onPreExecute();
            }

            @Override
            protected SavingExpertChartResponse doInBackground(String... params) {
                SavingExpertChartResponse emerBrakeBean = null;
                try {
                    // A null itemData or map throws inside the try block, so the task returns null
                    // and the network-error toast is shown.
                    String expertId = itemData.map.get("expertId");
                    if (StringUtil.isNotEmpty(expertId)) {
                        emerBrakeBean = SavingExpertService.getSavingExpertChar(SavingExpertChartEmerBrakeActivity.this,
                                expertId, "1");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // null means no request was made (empty expertId) or the request threw.
                return emerBrakeBean;
            }

            @Override
            protected void onPostExecute(SavingExpertChartResponse response) {
                // The dialog is dismissed before any branch, so it closes on success and on every
                // failure path.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // A non-empty breakCnt means success; otherwise the server's error message takes
                // precedence over the generic no-data text.
                if (response != null) {
                    if (StringUtil.isNotEmpty(response.getBreakCnt())) {
                        try {
                            setWebView(response.getBreakCnt());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.getErrorResponse() != null) {
                            String msg = response.getErrorResponse().getMsg();
                            Toast.makeText(SavingExpertChartEmerBrakeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            String noData = getApplication().getString(R.string.comm_alert_no_data);
                            Toast.makeText(SavingExpertChartEmerBrakeActivity.this, noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null response covers a thrown exception and an empty expertId alike.
                    String msg = getApplication().getString(R.string.comm_alert_network_request_error);
                    Toast.makeText(SavingExpertChartEmerBrakeActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

}
