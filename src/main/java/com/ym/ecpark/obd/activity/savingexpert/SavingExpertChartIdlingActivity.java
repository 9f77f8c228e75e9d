/*
 * Shows how much of the engine's running time was spent idling, as a doughnut chart drawn by
 * chart.js inside a WebView. onCreate reads the item data and login flag from the Intent, builds
 * the views in getInit, and starts getSavingExpertChartData. That AsyncTask fetches the percentage
 * in the background; on success setWebView configures the WebView and loadingWeb loads a shell
 * page, then the chart page 300 ms later. The dialog field is shared by the task callbacks and
 * onDestroy, and the refresh button repeats the same fetch.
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
 * 怠速
 */
public class SavingExpertChartIdlingActivity extends BaseActivity {
    private Button backBtn;
    private TextView titleTv;
    private ImageButton refreshBtn;
    private WebView chartWebView;
    private WebSettings settings;
    /**
     * Its map provides the "idleDes" text and the "expertId" sent with the request.
     */
    private SavingExpertItemDate itemData;
    /**
     * Kept as a field because the delayed Runnable in loadingWeb reads it when it runs, not when
     * it is posted.
     */
    private String html;
    private LinearLayout infoLLayout;
    private TextView infoNameTV;
    private TextView infoContentTV;
    private boolean isLogin;
    /**
     * Set to null after each dismissal in onPostExecute, so the next fetch creates a new dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saving_expert_chart);
        Intent intent = getIntent();
        // getInit reads itemData.map directly, so this activity relies on the extra being present.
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
     * Has to run before the first fetch, since loadingWeb uses chartWebView and infoLLayout, which
     * are assigned here.
     */
    private void getInit() {

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The operation-log code depends only on isLogin; finish() is requested first.
                finish();
                if (isLogin) {
                    OperateLogUtils.writeRecord(SavingExpertChartIdlingActivity.this, "YH00351");
                } else {
                    OperateLogUtils.writeRecord(SavingExpertChartIdlingActivity.this, "YH00351TY");
                }
            }
        });
        // One string resource serves as both the header title and the info panel name.
        String titleName = getApplication().getString(R.string.saving_expert_fuel_con_idling);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);

        refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a fresh AsyncTask each time, which shows the loading dialog and reloads
                // the chart on success.
                getSavingExpertChartData();
                if (isLogin) {
                    OperateLogUtils.writeRecord(SavingExpertChartIdlingActivity.this, "YH00352");
                } else {
                    OperateLogUtils.writeRecord(SavingExpertChartIdlingActivity.this, "YH00352TY");
                }
            }
        });

        chartWebView = (WebView) findViewById(R.id.saving_expert_chart_wb);
        chartWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        infoLLayout = (LinearLayout) findViewById(R.id.chart_info_llayout);
        String infoName = getApplication().getString(R.string.saving_expert_fuel_con_idling);
        infoNameTV = (TextView) findViewById(R.id.chart_name_tv);
        infoNameTV.setText(infoName);

        infoContentTV = (TextView) findViewById(R.id.chart_info_tv);
        infoContentTV.setText(itemData.map.get("idleDes"));

    }

    //设置webView
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(String value) throws Exception {
        // Called only from onPostExecute; network images are blocked here and unblocked at the end
        // of loadingWeb.
        chartWebView.setWebViewClient(new WebViewClient() {
        });
        settings = chartWebView.getSettings();
        settings.setPluginsEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(true);
        loadingWeb(value);
    }

    //webView加载图表主题代码
    private void loadingWeb(String value) {
        String jsUrl = "<script src=\"file:///android_asset/web/chart.js\"></script>";
        String linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/web/style.css\" type=\"text/css\">";
        String imgUrl = "file:///android_asset/web/bg_idling.png";

        // The percentage becomes degrees out of 360: for 25 the dark segment gets 25*3.6 = 90 and
        // the light one 360-90 = 270; the value goes in only through toJsStringLiteral and
        // Number(...).
        html = "<!doctype html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'><title>怠速</title>"
                + jsUrl
                + linkCss
                + "</head><body><div class='chart'><div class='chart_content'><div id='idling_tips'>▲黑色区域是发动机空转的时间占比</div><div id='idling_pie' style='background-image:url("
                + imgUrl
                + ")'><div id='idling_canvas'><canvas id='idling_pie_content' width='190px' height='190px'></canvas></div>"
                + "<div id='idling_value'></div></div></div></div><script>var idlingValue = Number("
                + toJsStringLiteral(value)
                + ");document.getElementById('idling_value').innerHTML=idlingValue+'%';var doughnutData = [ {value : idlingValue*3.6,color : '#282828'}, {value : 360-idlingValue*3.6,color : '#6CA7C9'} ];var myDoughnut = new Chart(document.getElementById('idling_pie_content').getContext('2d')).Doughnut(doughnutData);</script></body></html>";

        // This shell page loads only the script and stylesheet; the Runnable below swaps in the
        // full chart page.
        chartWebView.loadDataWithBaseURL(null, "<!doctype html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'><title>怠速</title>"
                + jsUrl + linkCss + "</head><body></body></html>", "text/html", "utf-8", null);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                chartWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        };
        // Posted from the UI thread, so the WebView is touched only on that thread after the 300
        // ms delay.
        new Handler().postDelayed(run, 300);
        // Runs at once, before the delayed chart page loads, and the info panel is shown at the
        // same moment.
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
                // A char never needs more than four hex digits, so padding with zeros up to four
                // is always enough.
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
     * Same flow as the other chart screens, but with request type "3", reading getIdlePercent from
     * the response.
     */
    private void getSavingExpertChartData() {
        new AsyncTask<String, String, SavingExpertChartResponse>() {

            @Override
            protected void onPreExecute() {
                // The dialog is reused if a previous task has not yet dismissed it.
                if (dialog == null) {
                    String mes = getApplication().getString(R.string.comm_alert_request_info);
                    dialog = LoadingDialog.createDialog(SavingExpertChartIdlingActivity.this, mes);
                }

                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                super.onPreExecute();
            }

            @Override
            protected SavingExpertChartResponse doInBackground(String... params) {
                SavingExpertChartResponse idling = null;
                try {
                    // An exception here, including one from a null itemData.map, is caught and
                    // turns into a null result.
                    String expertId = itemData.map.get("expertId");
                    if (StringUtil.isNotEmpty(expertId)) {
                        // No request is made when expertId is empty, and the task returns null.
                        idling = SavingExpertService.getSavingExpertChar(SavingExpertChartIdlingActivity.this, expertId, "3");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return idling;
            }

            @Override
            protected void onPostExecute(SavingExpertChartResponse response) {
                // The dialog is closed before the branches, so every outcome removes it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                if (response != null) {
                    // Only a non-empty percentage draws the chart; otherwise the server error
                    // message is shown if there is one, else the no-data text.
                    if (StringUtil.isNotEmpty(response.getIdlePercent())) {

                        try {
                            setWebView(response.getIdlePercent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.getErrorResponse() != null) {
                            String msg = response.getErrorResponse().getMsg();
                            Toast.makeText(SavingExpertChartIdlingActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            String noData = getApplication().getString(R.string.comm_alert_no_data);
                            Toast.makeText(SavingExpertChartIdlingActivity.this, noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null response covers both a thrown exception and a skipped request.
                    String msg = getApplication().getString(R.string.comm_alert_network_request_error);
                    Toast.makeText(SavingExpertChartIdlingActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

}
