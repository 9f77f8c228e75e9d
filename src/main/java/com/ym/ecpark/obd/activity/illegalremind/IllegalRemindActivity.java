/*
 * Main violation-reminder page, which decides on every resume which panel to show. onResume and
 * the refresh button both reset paging and ask the service whether reminders are opened and
 * whether the account is in arrears. The answer leads to one of four outcomes: loading violation
 * pages, showing the arrears panel, opening the car info page after one second if an OBD terminal
 * id is stored, or showing the activation form. The activation form checks code, brand and
 * mileage, then calls the bind service and opens the car info page on success. Violations load in
 * pages of 10 when the footer scrolls into view. The shared isLoading flag keeps refresh and
 * paging from starting overlapping requests.
 */
package com.ym.ecpark.obd.activity.illegalremind;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.model.O2oViolation;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.sets.BrandInfoSetActivity;
import com.ym.ecpark.obd.activity.sets.RemindActivity;
import com.ym.ecpark.obd.adapter.IllegalRemindAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.IllegalRemindService;
import com.ym.ecpark.service.response.IllegalRemindResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章提醒主页面
 */
public class IllegalRemindActivity extends BaseActivity {
    //违章布局
    private RelativeLayout tipsLayout;
    //违章提示语
    private TextView infoTv;
    //未开通标志布局
    private LinearLayout noDredgeLy;
    //激活码编辑框
    private EditText activiteCodeEt;
    //开通按钮
    private Button dredgeBtn;
    //车品牌编辑框
    private EditText carBrandEt;
    //里程编辑框
    private EditText milegalEt;
    //查看跳转
    private TextView checkTv;
    //欠费标志布局
    private LinearLayout pustDuely;
    //充值跳转
    private Button telPhoneBtn;
    //异常标识布局
    private LinearLayout illExceptionly;
    //异常消息
    private TextView errorTv;
    //刷新
    private ImageButton refreshBtn;
    //违章详细布局
    private RelativeLayout illContentLy;
    //违章具体列表
    private ListView illContentLv;
    //违章列表显示适配器
    private IllegalRemindAdapter adapter;
    //违章列表数据
    private List<O2oViolation> violationList;
    //加载页脚
    private View loadMoreView;
    /**
     * Shown when a page request returns an empty violation list.
     */
    private TextView noDataTv;
    //判定是否开通违章提醒
    private boolean judgeOpen = false;
    //判断是否欠费
    private boolean isPustDue = false;
    //激活码
    private String activiteCode;
    //车型id
    private String carModelId;
    //车品牌型号
    private String carBrand;
    //行驶里程
    private String milegal;
    //总数据数
    private int totals;
    //查询页数
    private int pageNum = 1;
    //判断是否在加载数据
    private boolean isLoading = false;
    /**
     * Read from the "isPush" extra, defaulting to false. When true, the back button launches
     * MainActivity before this page finishes.
     */
    private boolean isPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_remind_layout);

        getInit();
    }

    /**
     * 初始化页面组件
     *
     */
    private void getInit(){
        //初始化头部
        getheadInit();
        //初始化违章布局
        tipsLayout = (RelativeLayout)findViewById(R.id.infoLy);
        //初始化提示语控件
        infoTv = (TextView)findViewById(R.id.infoTv);
        //初始化未开通标识布局
        noDredgeLy = (LinearLayout)findViewById(R.id.noDredgeLy);
        //激活码编辑框
        activiteCodeEt = (EditText)findViewById(R.id.activiteCodeEt);
        //开通按钮
        dredgeBtn = (Button)findViewById(R.id.dredgeBtn);
        // The inputs are read when the button is clicked, and the brand id comes from
        // EcparkApplication. When isLegal fails it has already set ExceptionRemind.msg, which
        // showRemind then displays.
        dredgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取激活码
                activiteCode = activiteCodeEt.getText().toString();
                //获取品牌型号
                carBrand = carBrandEt.getText().toString();
                //获取行驶里程
                milegal = milegalEt.getText().toString();
                //获取车品牌型号id
                carModelId = EcparkApplication.getBrandId();
                boolean isSuccess = isLegal(activiteCode,carBrand,milegal);
                if(isSuccess){
                    //绑定设备或初始化设备数据
                    bindOBDInitData();
                }else{
                    //弹出提示框
                    showRemind(IllegalRemindActivity.this,ExceptionRemind.msg);
                }
            }
        });
        //品牌
        carBrandEt = (EditText)findViewById(R.id.carBrandEt);
        // Opens the brand picker with entranceMarker 1. On return, onResume refills this field
        // from EcparkApplication.getCarBrand().
        carBrandEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("entranceMarker",1);
                intent.setClass(IllegalRemindActivity.this,BrandInfoSetActivity.class);
                startActivity(intent);
            }
        });
        // A stored model name pre-fills the field and makes it non-focusable, so it cannot be
        // typed into, but its click listener still opens the brand picker.
        carBrand = SdCardDataUtil.getModelName(this);
        if(StringUtil.isNotEmpty(carBrand)){
            carBrandEt.setText(carBrand);
            carBrandEt.setFocusable(false);
        }
        //里程
        milegalEt = (EditText)findViewById(R.id.milegalEt);
        // A stored total mileage pre-fills the field in the same way and makes it non-focusable.
        milegal = SdCardDataUtil.getTotalMileage(this);
        if(StringUtil.isNotEmpty(milegal)){
            milegalEt.setText(milegal);
            milegalEt.setFocusable(false);
        }
        //查看跳转
        checkTv = (TextView)findViewById(R.id.login_register_look_more_tv);
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(RemindActivity.class,null);
            }
        });

        //欠费标识布局
        pustDuely = (LinearLayout)findViewById(R.id.pustDueLy);
        //充值跳转
        telPhoneBtn = (Button)findViewById(R.id.telPhoneBtn);
        // The button's own text is used as the phone number. ACTION_DIAL only opens the dialer
        // with the number filled in and does not place the call.
        telPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = telPhoneBtn.getText().toString();
                if(StringUtil.isNotEmpty(tel)){
                    //跳转到打电话页面
                    Intent phoneIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+tel));
                    startActivity(phoneIntent);
                }
            }
        });

        //违章详细布局
        illContentLy = (RelativeLayout)findViewById(R.id.illContentLy);
        //加载页面
        loadMoreView = getLayoutInflater().inflate(R.layout.detect_fault_list_load_more, null);
        //违章详细数据显示控件
        illContentLv = (ListView)findViewById(R.id.illContentLv);
        // The footer is added before setAdapter, which older platform versions require for footer
        // views.
        illContentLv.addFooterView(loadMoreView);
        //清除分割线
        illContentLv.setDivider(null);
        //Listview滑动底部查询更多
        illContentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount() includes the footer, so this is true when the footer row is
                        // the last one visible. For example, with totals 25 at page 2, 25 > 20
                        // loads page 3; at page 3, 25 > 30 fails and the footer is removed.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // 到了最底部，加载更多
                            if(totals > (10 * pageNum) && !isLoading){
                                pageNum += 1;
                                initData();
                            }else{
                                //去掉页脚
                                illContentLv.removeFooterView(loadMoreView);
                            }

                        }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        //异常标识布局
        illExceptionly = (LinearLayout)findViewById(R.id.illExceptionLy);
        //异常提示语
        errorTv = (TextView)findViewById(R.id.errorTv);
        //违章列表显示数据
        violationList = new ArrayList<>();
        adapter = new IllegalRemindAdapter(IllegalRemindActivity.this,violationList);
        illContentLv.setAdapter(adapter);

        //无数据标识显示
        noDataTv = (TextView)findViewById(R.id.noDataTv);
        isPush = getIntent().getBooleanExtra("isPush",false);
    }

    /**
     * 设置头部
     *
     */
    private void getheadInit(){
        //返回按钮
        Button backBtn = (Button)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from a notification, so MainActivity is started to leave the user
                // somewhere after this page closes.
                if(isPush){
                    IllegalRemindActivity.this.launch(MainActivity.class,null);
                }
                OperateLogUtils.writeRecord(IllegalRemindActivity.this,"WZ001");
                finish();
            }
        });
        //页面标题
        String classname =  getApplication().getString(R.string.illegal_remind_title_name);
        TextView titleTv = (TextView)findViewById(R.id.titleTv);
        titleTv.setText(classname);
        //刷新
        refreshBtn = (ImageButton)findViewById(R.id.refreshBtn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh does nothing while a request is in flight. Otherwise it hides the status
                // panels, restores the footer, swaps in an empty list and adapter, and resets to
                // page 1, the same reset onResume does.
                if(!isLoading){
                    infoTv.setVisibility(View.GONE);
                    pustDuely.setVisibility(View.GONE);
                    illExceptionly.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.GONE);
                    // The footer may already have been removed at the end of data or on an error.
                    // Adding it back only when absent avoids a duplicate footer.
                    int count = illContentLv.getFooterViewsCount();
                    if(count < 1){
                        illContentLv.addFooterView(loadMoreView);
                    }
                    OperateLogUtils.writeRecord(IllegalRemindActivity.this,"WZ002");
                    violationList = new ArrayList<>();
                    adapter = new IllegalRemindAdapter(IllegalRemindActivity.this,violationList);
                    illContentLv.setAdapter(adapter);
                    pageNum = 1;
                    initJudgeOpenIllegal();
                }

            }
        });
    }

    /**
     * 判断是否绑定过OBD
     *
     * @return boolean 是否绑定过
     */
    private boolean judgeIsBindOBD(){
        boolean isSuccess = false;
        String [] terminalIds = UserSharedPreferencesBuilder.getInstance().getTerminalIds(this);
        // A terminal counts as bound only when the stored array exists and its first id is
        // non-empty. A null or empty array means not bound.
        if (terminalIds != null && terminalIds.length > 0 && !"".equals(terminalIds[0])) {
            isSuccess = true;
        }
        return isSuccess;
    }
    /**
     * 查询是否开通了违章提醒
     *
     */
    private void initJudgeOpenIllegal(){
        new AsyncTask<String, String, IllegalRemindResponse>() {

            @Override
            protected IllegalRemindResponse doInBackground(String... params) {
                // isLoading is set here on the worker thread. The branches below that call
                // initData rely on initData to clear it.
                isLoading = true;
                //调用请求服务端是否开通了违章提醒接口
                IllegalRemindResponse response = IllegalRemindService.judgeOpenIllegalRemind(IllegalRemindActivity.this);

                return response;
            }

            @Override
            protected void onPostExecute(IllegalRemindResponse response) {
                if(response != null){
                    judgeOpen = response.isOpenRemind();
                    isPustDue = response.isPustDue();
                    // Branch order matters. Opened and not in arrears loads data. Arrears shows
                    // the recharge panel whether or not reminders are opened.
                    if(judgeOpen && !isPustDue){
                        initData();
                        refreshBtn.setVisibility(View.VISIBLE);
                        illContentLy.setVisibility(View.VISIBLE);
                    }else if(isPustDue){
                            isLoading = false;
                            pustDuely.setVisibility(View.VISIBLE);
                            refreshBtn.setVisibility(View.VISIBLE);
                            illContentLy.setVisibility(View.GONE);
                    }else if(judgeOpen){
                        initData();
                        refreshBtn.setVisibility(View.VISIBLE);
                        illContentLy.setVisibility(View.VISIBLE);
                    }else if(judgeIsBindOBD()){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                launch(IllegalCarInfoActivity.class,null);
                            }
                        }, 1 * 1000);
                    } else{
                        // Neither opened nor bound, so only the activation form and tips are
                        // shown, and refresh is hidden.
                        noDredgeLy.setVisibility(View.VISIBLE);
                        tipsLayout.setVisibility(View.VISIBLE);
                        refreshBtn.setVisibility(View.GONE);
                        illContentLy.setVisibility(View.GONE);
                    }
                }else{
                    // A null response means the check failed. The error panel shows
                    // ExceptionRemind.msg, and paging is stopped by removing the footer.
                    isLoading = false;
                    illExceptionly.setVisibility(View.VISIBLE);
                    errorTv.setText(ExceptionRemind.msg);
                    //去掉页脚
                    illContentLv.removeFooterView(loadMoreView);
                }
            }
        }.execute();
    }
    /**
     * 初始化违章数据
     *
     */
    private void initData(){
        new AsyncTask<String, String, IllegalRemindResponse>() {

            @Override
            protected IllegalRemindResponse doInBackground(String... params) {
                isLoading = true;
                // pageNum is read at this point, after the scroll listener has already incremented
                // it for the next page.
                return IllegalRemindService.illegalRemindData(IllegalRemindActivity.this,pageNum);
            }

            @Override
            protected void onPostExecute(IllegalRemindResponse response) {
                isLoading = false;
                if(response != null){
                    noDredgeLy.setVisibility(View.GONE);
                    pustDuely.setVisibility(View.GONE);
                    tipsLayout.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.GONE);
                    illContentLy.setVisibility(View.VISIBLE);
                    // The field now holds only the returned page, which is passed to
                    // adapter.changeListViewData.
                    violationList = response.getViolationList();
                    totals = response.getTotals();
                    if(violationList != null){
                        if(violationList.size() == 0){
                            noDataTv.setVisibility(View.VISIBLE);
                            //去掉页脚
                            illContentLv.removeFooterView(loadMoreView);
                        }else{
                            // This hint is shown whenever a page comes back non-empty.
                            infoTv.setText("少部分地区未开通违章提醒服务");
                            infoTv.setVisibility(View.VISIBLE);
                            //更新Listview段内容
                            adapter.changeListViewData(violationList);
                            illExceptionly.setVisibility(View.GONE);
                        }
                        // No further page is left once totals fit in the pages loaded so far. For
                        // example, totals 8 at page 1 gives 8 <= 10, so the footer is removed.
                        if(totals <= (10 * pageNum)){
                            //去掉页脚
                            illContentLv.removeFooterView(loadMoreView);
                        }
                    }else{
                        // A null list is handled like a failed request: a warning dialog is shown
                        // and paging stops.
                        showWarmRemind(IllegalRemindActivity.this);
                        //去掉页脚
                        illContentLv.removeFooterView(loadMoreView);
                    }
                }else{
                    showWarmRemind(IllegalRemindActivity.this);
                    //去掉页脚
                    illContentLv.removeFooterView(loadMoreView);
                }
            }
        }.execute();
    }

    /**
     * 对数据进行验证
     *
     * @return bollean 是否验证成功
     */
    private boolean isLegal(String activiteCode,String carBrand,String milegal){
        boolean isSuccess = false;
        // Checks run in order and only the first failure's message is kept. For example, with an
        // empty code and empty mileage, only the code message is set. Empty checks come before the
        // format checks.
        if("".equals(activiteCode)){
            ExceptionRemind.msg = "激活码不能为空";
        }else if("".equals(carBrand)){
            ExceptionRemind.msg = "车品牌不能为空";
        }else if("".equals(milegal)){
            ExceptionRemind.msg = "行驶里程不能为空";
        }else if(!StringUtil.isActivation(activiteCode)){
            ExceptionRemind.msg = "激活码为7位数字";
        }else if(!StringUtil.isMileage(milegal)){
            ExceptionRemind.msg = "行驶里程只能为数字";
        }else{
            isSuccess = true;
        }
        return isSuccess;
    }


    /**
     * 绑定设备并初始化设备
     *
     */
    private void bindOBDInitData(){
        new AsyncTask<String, String, Boolean>() {
            //加载框
            private Dialog dialog = null;
            @Override
            protected void onPreExecute() {
                String message = IllegalRemindActivity.this.getApplication().getString(R.string.comm_alert_request_info);
                //显示加载框
                dialog = LoadingDialog.createDialog(IllegalRemindActivity.this, message);
            }

            @Override
            protected Boolean doInBackground(String... params) {
                //调用绑定接口
                boolean isSuccess = IllegalRemindService.illegalBindOBD(IllegalRemindActivity.this,activiteCode,carModelId,carBrand,milegal);
                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                //关闭加载框
                dialog.dismiss();
                // doInBackground returns a boxed primitive boolean, so result is never null here.
                if(result){
                    //跳转至设备信息页面
                    launch(IllegalCarInfoActivity.class,null);
                }else{
                    showWarmRemind(IllegalRemindActivity.this);
                }
            }
        }.execute();
    }
    @Override
    protected void onResume () {
        super.onResume();
        // Picks up the brand chosen in BrandInfoSetActivity. This overwrites the value pre-filled
        // from SdCardDataUtil in getInit.
        carBrandEt.setText(EcparkApplication.getCarBrand());
        pustDuely.setVisibility(View.GONE);
        illExceptionly.setVisibility(View.GONE);
        // The footer may have been removed during an earlier visit, so it is restored before
        // paging restarts.
        int count = illContentLv.getFooterViewsCount();
        if(count < 1){
            illContentLv.addFooterView(loadMoreView);
        }
        // A fresh list, adapter and page 1 mean the page reloads from scratch on every resume,
        // including returns from the brand picker or the car info page.
        violationList = new ArrayList<>();
        adapter = new IllegalRemindAdapter(IllegalRemindActivity.this,violationList);
        illContentLv.setAdapter(adapter);
        pageNum = 1;
        initJudgeOpenIllegal();
    }

}
