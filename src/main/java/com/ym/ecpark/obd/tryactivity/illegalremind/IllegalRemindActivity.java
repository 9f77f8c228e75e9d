/*
 * Shows a paged list of traffic-violation records for the trial mode. onResume resets the list,
 * the page counter and the footer, then calls initJudgeOpenIllegal, whose onPostExecute calls
 * initData only when the reminder is open and not expired. initData builds its response from the
 * string resource illegal_result and hands the returned list to the adapter. Scrolling to the
 * bottom while totals exceeds pageNum * 10 raises the page and calls initData again. The refresh
 * button repeats the onResume reset, and the load-more footer is removed once no further page is
 * expected or a load fails.
 */
package com.ym.ecpark.obd.tryactivity.illegalremind;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.model.O2oViolation;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.adapter.IllegalRemindAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.response.IllegalRemindResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 违章提醒
 */
public class IllegalRemindActivity extends BaseActivity {
    private Button backBtn;
    private ImageButton refreshBtn;
    private TextView titleTv;
    /**
     * Set from the response in initJudgeOpenIllegal; data are loaded only when this is true and
     * isPustDue is false.
     */
    private boolean judgeOpen = false;//是否开启违章提醒
    private boolean isPustDue = false;//是否过期

    private Dialog dialog = null;

    private List<O2oViolation> violationList;//违章信息列表
    private ListView illContentLv;//违章提醒列表
    private LinearLayout illExceptionly;//异常布局
    private TextView errorTv;//异常信息
    private IllegalRemindAdapter adapter;//适配器
    /**
     * A 1-based page counter with a fixed page size of 10; onResume and refresh reset it to 1, and
     * each load-more raises it by one.
     */
    private int pageNum = 1;//显示分页
    /**
     * True from the start of initData until its onPostExecute, so the scroll listener cannot start
     * a second load while one is running.
     */
    private boolean isLoading = false;//是否正在加载
    private View loadMoreView;
    /**
     * Total record count from the latest response; it is compared with pageNum * 10 to decide
     * whether another page exists.
     */
    private int totals;
    private RelativeLayout illContentLy;//列表布局
    private LinearLayout noDredgeLy;
    private LinearLayout pustDuely;
    /**
     * Read from the launching intent's isPush extra, default false; when true, the back button
     * opens MainActivity before finishing.
     */
    private boolean isPush;//是否有推送
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_remind_layout);
        // Only wires views here; the first load starts from onResume, which runs after onCreate.
        getInit();

    }

    private void getInit() {
        getheadInit();
        LinearLayout tipsLayout = (LinearLayout)findViewById(R.id.include_tips_layout);
        tipsLayout.setVisibility(View.VISIBLE);
        // Logs WZ003TY, opens RegisterActivity and closes this screen.
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateLogUtils.writeRecord(IllegalRemindActivity.this, "WZ003TY");
                launch(RegisterActivity.class, null);
                finish();
            }
        });
        illContentLy = (RelativeLayout) findViewById(R.id.illContentLy);
        loadMoreView = getLayoutInflater().inflate(R.layout.detect_fault_list_load_more,
                null);
        illContentLv = (ListView)findViewById(R.id.illContentLv);
        // The footer is added before setAdapter, which older Android versions require for a footer
        // to show.
        illContentLv.addFooterView(loadMoreView);
        illContentLv.setDivider(null);
        illContentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // 加载更多数据
                            if (totals > pageNum * 10 && isLoading == false) {
                                // Example: with totals 25, the first bottom reach gives page 2 (25
                                // > 10), the next gives page 3 (25 > 20), and at 25 <= 30 the
                                // footer is removed instead.
                                pageNum++;
                                initData();
                            } else {
                                illContentLv.removeFooterView(loadMoreView);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        illExceptionly = (LinearLayout) findViewById(R.id.illExceptionLy);
        errorTv = (TextView)findViewById(R.id.errorTv);
        violationList = new ArrayList<O2oViolation>();
        adapter = new IllegalRemindAdapter(this,violationList);
        illContentLv.setAdapter(adapter);
        isPush = getIntent().getBooleanExtra("isPush",false);
    }

    /**
     * Description： 初始化头布局
     */
    private void getheadInit() {
        backBtn = (Button)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPush){
                    launch(MainActivity.class, null);
                }
                OperateLogUtils.writeRecord(IllegalRemindActivity.this, "WZ001TY");
                finish();
            }
        });
        String classname = getApplication().getString(R.string.illegal_remind_title_name);
        titleTv = (TextView)findViewById(R.id.titleTv);
        titleTv.setText(classname);
        refreshBtn = (ImageButton)findViewById(R.id.refreshBtn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新的时候，隐藏缺省页
                illExceptionly.setVisibility(View.GONE);
                // An earlier load may have removed the footer; checking the count stops a second
                // copy being added.
                int count = illContentLv.getFooterViewsCount();//获取载入View的数量
                if (count < 1) {
                    illContentLv.addFooterView(loadMoreView);
                }
                OperateLogUtils.writeRecord(IllegalRemindActivity.this, "WZ002TY");
                // A new list and adapter discard the rows already shown, so the reload starts from
                // page 1.
                violationList = new ArrayList<O2oViolation>();
                adapter = new IllegalRemindAdapter(IllegalRemindActivity.this,violationList);
                illContentLv.setAdapter(adapter);
                pageNum = 1;
                initJudgeOpenIllegal();
            }
        });
    }
    /**
     * Description： 判断是否开启违章
     */
    private void initJudgeOpenIllegal() {
        new AsyncTask<String, String, IllegalRemindResponse>() {
            @Override
            protected IllegalRemindResponse doInBackground(String... params) {
                // Built locally rather than fetched, with the reminder marked open and not
                // expired.
                IllegalRemindResponse response = new IllegalRemindResponse();
                response.setPustDue(false);
                response.setOpenRemind(true);
                return response;

            }

            @Override
            protected void onPostExecute(IllegalRemindResponse illegalRemindResponse) {

                if (illegalRemindResponse != null) {
                    //是否开启违章
                    judgeOpen = illegalRemindResponse.isOpenRemind();
                    //是否过期
                    isPustDue = illegalRemindResponse.isPustDue();
                    // Nothing is loaded when the reminder is off or expired; the list stays as the
                    // caller reset it.
                    if (judgeOpen){
                        if (!isPustDue){
                            initData();
                        }
                    }
                }else {
                    illExceptionly.setVisibility(View.VISIBLE);
                    errorTv.setText(ExceptionRemind.msg);
                    illContentLv.removeFooterView(loadMoreView);
                }
            }
        }.execute();
    }
    /**
     * Description： 初始化数据
     */
    private void initData() {
        // Set before the task starts, so a scroll that ends during the load does not request
        // another page.
        isLoading = true;
        new AsyncTask<String, String, IllegalRemindResponse>() {
            @Override
            protected IllegalRemindResponse doInBackground(String... params) {
                IllegalRemindResponse response = new IllegalRemindResponse();
                try{
                    // The page content comes from the string resource illegal_result, the same for
                    // every pageNum; an exception here leaves the response without a result.
                    response.setResponseResult(getApplication().getString(R.string.illegal_result));
                } catch (Exception e){
                }
                return response;

            }

            @Override
            protected void onPostExecute(IllegalRemindResponse illegalRemindResponse) {

                isLoading = false;
                if (illegalRemindResponse != null) {
                    illContentLy.setVisibility(View.VISIBLE);
                    //违章信息
                    violationList = illegalRemindResponse.getViolationList();
                    //总记录数
                    totals = illegalRemindResponse.getTotals();
                        if (violationList != null) {
                            // An empty list shows the no-data message in the error layout, and the
                            // footer is dropped because no more rows are expected.
                            if (violationList.size() == 0) {//未返回任何违章数据
                                illExceptionly.setVisibility(View.VISIBLE);
                                String noDataInfo = getApplication().getString(R.string.illegal_remind_no_data);
                                errorTv.setText(noDataInfo);
                                illContentLv.removeFooterView(loadMoreView);
                            } else {//返回违章数据则隐藏缺省页面，并显示违章数据
                                adapter.changeListViewData(violationList);
                                illExceptionly.setVisibility(View.GONE);
                            }
                            // Example: totals 8 on page 1 gives 8 <= 10, so the footer goes;
                            // totals 15 on page 1 keeps it for the next page.
                            if (totals <= pageNum * 10) {//不足十条隐藏加载更多布局
                                illContentLv.removeFooterView(loadMoreView);
                            }
                        } else {
                            // A null list, like a null response, shows the warning and ends paging
                            // by dropping the footer.
                            showWarmRemind(IllegalRemindActivity.this);
                            illContentLv.removeFooterView(loadMoreView);
                        }

                }else {
                    showWarmRemind(IllegalRemindActivity.this);
                    illContentLv.removeFooterView(loadMoreView);
                }
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the list is rebuilt from page 1 each time,
        // not only after onCreate.
        illExceptionly.setVisibility(View.GONE);
        int count = illContentLv.getFooterViewsCount();
        // Re-adds the footer if a previous load removed it, before setAdapter below.
        if (count < 1){
            illContentLv.addFooterView(loadMoreView);
        }
        violationList = new ArrayList<O2oViolation>();
        adapter = new IllegalRemindAdapter(this,violationList);
        illContentLv.setAdapter(adapter);
        pageNum = 1;
        initJudgeOpenIllegal();
    }
}
