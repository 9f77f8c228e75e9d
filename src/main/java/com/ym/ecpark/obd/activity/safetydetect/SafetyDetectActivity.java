/*
 * Runs a vehicle safety check screen. A background loop posts a tick to a main-thread Handler
 * every 200 ms. Each tick turns the round view's sweep angle into a percentage and names the
 * current check category. In parallel, an AsyncTask fetches the detection result, and a worker
 * thread turns it into one child list per category, flagging fault codes, idle and over-rev
 * conditions as problems. Both threads report through the same Handler: message 2 expands the
 * groups and feeds the adapter, and message 1 at 100 percent reveals either the scored report
 * header or a retry row. The fields score, problemNum, carDetect, allchildList and progress are
 * shared by these paths and read when the sweep completes.
 */
package com.ym.ecpark.obd.activity.safetydetect;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.CarDetect;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.obd.adapter.SafetyDetectExpertListAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.widget.BigRoundView;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.service.DetectService;
import com.ym.ecpark.service.response.DetectInfoResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户体检报告
 */
public class SafetyDetectActivity extends BaseActivity {

    private Button backBtn;
    private TextView titleTV;
    private Button DriverMonitorBtn;
    private RelativeLayout roundViewRLayout;
    private BigRoundView roundView;
    private TextView progressTV;
    private TextView testingTv;
    private RelativeLayout progressBarLLayout;
    private TextView detectItemTV;
    private ImageView progressImg;
    private LinearLayout obdInfoLLayout;
    private ExpandableListView testingItemElv;
    private SafetyDetectExpertListAdapter elvAdapter;
    /**
     * One child list per group, kept in the same order as bigItems. The worker thread in
     * getDetectInfoData fills it, message 2 hands it to the adapter, and the retry button clears
     * it.
     */
    private List<ArrayList<HashMap<String, String>>> allchildList;
    /**
     * Group titles from show_detect_items. Its length sets how many child lists are built and how
     * many groups are expanded, and displaydetectbigItems reads positions 0 to 9.
     */
    private String[] bigItems;
    /**
     * Sub-item titles from detect_items; getDetectInfoData reads indices 0 through 25 by fixed
     * position.
     */
    private String[] smallItems;
    private View elvheaderView;
    private View elvfooterView;
    private ImageView waterBallImg;

    private CarDetect detectInfo;
    /**
     * Percentage derived from the round view's sweep on each tick. The startDraw loop keeps
     * posting ticks while it is below 100.
     */
    private int progress;
    /**
     * Last fetched result, set in onPostExecute. Whether it is null when progress reaches 100
     * decides between the scored report and the retry row.
     */
    private CarDetect carDetect;
    /**
     * Overall score from the result. It is still 0 when the adapter is constructed, and is later
     * used for the header color, the wording and the water-ball fill height.
     */
    private int score;
    /**
     * Count of items flagged bad: one per fault code, plus the idle and over-rev flags. Only the
     * retry button resets it to 0.
     */
    private int problemNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_detect_layout);
        bigItems = getResources().getStringArray(R.array.show_detect_items);
        smallItems = getResources().getStringArray(R.array.detect_items);
        // Views, adapter and header must exist before the fetch and the sweep start, because both
        // of them post to the handler, which touches those views.
        getInit();
        // The fetch and the sweep run in parallel. Whichever finishes first decides whether the
        // 100 percent tick finds carDetect already set.
        getDetectInfo();
        startDraw();

        UserUtil.isTryAccount(this);
    }

    private void getInit() {
        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String titleName = getApplication().getString(R.string.detect_title_name);
        titleTV = (TextView) findViewById(R.id.titleTv);
        titleTV.setText(titleName);
        DriverMonitorBtn = (Button) findViewById(R.id.otherBtn);
        DriverMonitorBtn.setVisibility(View.GONE);
        roundViewRLayout = (RelativeLayout) findViewById(R.id.round_view_rlayout);
        roundView = (BigRoundView) findViewById(R.id.detect_roundview);
        progressTV = (TextView) findViewById(R.id.detect_progress_tv);
        testingTv = (TextView) findViewById(R.id.safety_detect_testing_tv);
        progressBarLLayout = (RelativeLayout) findViewById(R.id.safety_detect_progress_rlayout);
        detectItemTV = (TextView) findViewById(R.id.safety_detect_testing_item_tv);
        progressImg = (ImageView) findViewById(R.id.safety_detect_progress_img);
        obdInfoLLayout = (LinearLayout) findViewById(R.id.safety_detect_obd_info_llayout);
        testingItemElv = (ExpandableListView) findViewById(R.id.safety_detect_testing_item_elv);
        testingItemElv.setDivider(null);
        testingItemElv.setGroupIndicator(null);
        // Returning true consumes group clicks, so users cannot collapse the groups that message 2
        // expands.
        testingItemElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        allchildList = new ArrayList<ArrayList<HashMap<String, String>>>();
        // The adapter starts with no group titles and the shared child list. notifyData later
        // supplies the titles once the worker has filled the list.
        elvAdapter = new SafetyDetectExpertListAdapter(SafetyDetectActivity.this, new String[]{}, allchildList, score);
        elvheaderView = (View) LayoutInflater.from(SafetyDetectActivity.this).inflate(R.layout.safety_detect_elv_top, null);
        elvfooterView = (View) LayoutInflater.from(SafetyDetectActivity.this).inflate(R.layout.safety_detect_elv_bottom, null);
        // The header and footer are added before setAdapter, which ListView required on older
        // platform releases.
        testingItemElv.addHeaderView(elvheaderView);
        testingItemElv.addFooterView(elvfooterView);
        testingItemElv.setAdapter(elvAdapter);
        // Grows the progress image horizontally from zero to full width over 1400 ms, repeating
        // 100 more times after the first run.
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(100);
        progressImg.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    /**
     * Maps a 0–100 progress to one of ten group titles by tens. For example, 37 shows bigItems[3],
     * and anything above 90 shows bigItems[9].
     */
    private void displaydetectbigItems(int i) {
        if (i >= 0 && i < 10) {
            detectItemTV.setText(bigItems[0]);
        } else if (i > 10 && i < 20) {
            detectItemTV.setText(bigItems[1]);
        } else if (i > 20 && i < 30) {
            detectItemTV.setText(bigItems[2]);
        } else if (i > 30 && i < 40) {
            detectItemTV.setText(bigItems[3]);
        } else if (i > 40 && i < 50) {
            detectItemTV.setText(bigItems[4]);
        } else if (i > 50 && i < 60) {
            detectItemTV.setText(bigItems[5]);
        } else if (i > 60 && i < 70) {
            detectItemTV.setText(bigItems[6]);
        } else if (i > 70 && i < 80) {
            detectItemTV.setText(bigItems[7]);
        } else if (i > 80 && i < 90) {
            detectItemTV.setText(bigItems[8]);
        } else if (i > 90) {
            detectItemTV.setText(bigItems[9]);
        }
    }

    /**
     * Fetches the detection result off the main thread. Any exception is printed and yields null,
     * which onPostExecute treats as a system error.
     */
    private void getDetectInfo() {
        AsyncTask<String, String, DetectInfoResponse> detectInfoTask = new AsyncTask<String, String, DetectInfoResponse>() {

            @Override
            protected DetectInfoResponse doInBackground(String... params) {
                DetectInfoResponse detectInfoResponse = null;
                try {
                    detectInfoResponse = DetectService.getCarDetectInfo(SafetyDetectActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return detectInfoResponse;
            }

            @Override
            protected void onPostExecute(DetectInfoResponse detectInfoResponse) {
                // There are three outcomes. No response shows the system reminder. A response
                // without a result shows the text held in ExceptionRemind.msg. Otherwise the score
                // is stored and list building starts.
                if (detectInfoResponse != null) {
                    carDetect = detectInfoResponse.getCarDetect();
                    if (carDetect != null) {
                        try {
                            score = detectInfoResponse.getCarDetect().getScore();
                            // List building starts only inside this non-null branch, so carDetect
                            // is set when the worker thread reads it.
                            getDetectInfoData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showRemind(SafetyDetectActivity.this, ExceptionRemind.msg);
                    }
                } else {
                    showSystemRemind(SafetyDetectActivity.this);
                }
            }
        };
        detectInfoTask.execute();
    }

    /**
     * Builds the child lists on a plain thread, each entry a map with icon, title, info and btn
     * keys. It then posts message 2 so that view work happens on the main thread.
     */
    private void getDetectInfoData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<HashMap<String, String>> badList = null;
                // Fault codes arrive as one '#'-separated string, and each code becomes a bad item
                // that adds one to problemNum. For "A#B", two items are made, and only the last,
                // B, carries the advice text and btn set to "1".
                if (StringUtil.isNotEmpty(carDetect.getFaultCodeList())) {
                    try {
                        String[] badName = carDetect.getFaultCodeList().split("#");
                        if (badName != null && badName.length > 0) {
                            badList = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < badName.length; i++) {
                                HashMap<String, String> item = new HashMap<String, String>();
                                item.put("icon", "bad");
                                item.put("title", badName[i]);
                                if (i == badName.length - 1) {
                                    item.put("info", "爱车出现出现OBD故障码时，建议不要行车马上联系维修厂家修理。");
                                    item.put("btn", "1");
                                } else {
                                    item.put("info", "");
                                    item.put("btn", "");
                                }
                                problemNum += 1;
                                badList.add(item);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The group index selects which sub-items go in. Groups 2, 3 and 5 to 9 get only
                // always-good entries from setItem; only groups 0, 1 and 4 can show problems.
                for (int i = 0; i < bigItems.length; i++) {
                    ArrayList<HashMap<String, String>> childlist = new ArrayList<HashMap<String, String>>();
                    // Group 0 lists the fault items when there are any. Otherwise it holds a
                    // single good entry titled with the group name.
                    if (i == 0) {
                        if (badList != null) {
                            for (HashMap<String, String> col : badList) {
                                childlist.add(col);
                            }
                        } else {
                            HashMap<String, String> item = new HashMap<String, String>();
                            item.put("title", bigItems[0]);
                            item.put("btn", "");
                            item.put("icon", "good");
                            item.put("info", "");
                            childlist.add(item);
                        }
                    } else if (i == 1) {
                        HashMap<String, String> item0 = new HashMap<String, String>();
                        item0.put("title", smallItems[0]);
                        item0.put("btn", "");
                        // An idle status equal to 1 marks this entry bad. Group 4 checks the same
                        // status again, so a status of 1 adds two to problemNum.
                        if (carDetect.getEnginIdleStatus() == 1) {
                            item0.put("icon", "bad");
                            item0.put("info", "连续3次行车，原地怠速占总行车时间超过50%。原地怠速过高将加快发动机积碳的产生。");
                            problemNum += 1;
                        } else {
                            item0.put("icon", "good");
                            item0.put("info", "");
                        }
                        childlist.add(item0);
                        HashMap<String, String> item1 = new HashMap<String, String>();
                        item1.put("title", smallItems[1]);
                        // Only values above 3500 are bad: 3501 flags the entry and adds a problem,
                        // while 3500 stays good.
                        if (carDetect.getEngineOverLoadNumber() > 3500) {
                            item1.put("icon", "bad");
                            item1.put("info", "上次行车过程中发动机转速超过了3500转。新车磨合期建议发动机转速最高不要超过3500转。");
                            problemNum += 1;
                        } else {
                            item1.put("icon", "good");
                            item1.put("info", "");
                        }
                        childlist.add(item1);
                    } else if (i == 2) {
                        childlist.add(setItem(smallItems[2]));
                    } else if (i == 3) {
                        childlist.add(setItem(smallItems[3]));
                        childlist.add(setItem(smallItems[4]));
                        childlist.add(setItem(smallItems[5]));
                        childlist.add(setItem(smallItems[6]));
                    } else if (i == 4) {
                        HashMap<String, String> item0 = new HashMap<String, String>();
                        item0.put("title", smallItems[7]);
                        item0.put("btn", "");
                        if (carDetect.getEnginIdleStatus() == 1) {
                            item0.put("icon", "bad");
                            item0.put("info", "连续3次行车，原地怠速占总行车时间超过50%。原地怠速过高将影响节气门性能造成汽车怠速不稳。");
                            problemNum += 1;
                        } else {
                            item0.put("icon", "good");
                            item0.put("info", "");
                        }
                        childlist.add(item0);
                        childlist.add(setItem(smallItems[8]));
                        childlist.add(setItem(smallItems[9]));
                        childlist.add(setItem(smallItems[10]));
                        childlist.add(setItem(smallItems[11]));
                        childlist.add(setItem(smallItems[12]));
                        childlist.add(setItem(smallItems[13]));
                    } else if (i == 5) {
                        childlist.add(setItem(smallItems[14]));
                    } else if (i == 6) {
                        childlist.add(setItem(smallItems[15]));
                        childlist.add(setItem(smallItems[16]));
                        childlist.add(setItem(smallItems[17]));
                        childlist.add(setItem(smallItems[18]));
                    } else if (i == 7) {
                        childlist.add(setItem(smallItems[19]));
                        childlist.add(setItem(smallItems[20]));
                        childlist.add(setItem(smallItems[21]));
                        childlist.add(setItem(smallItems[22]));
                        childlist.add(setItem(smallItems[23]));
                    } else if (i == 8) {
                        childlist.add(setItem(smallItems[24]));
                    } else if (i == 9) {
                        childlist.add(setItem(smallItems[25]));
                    }
                    // One entry is added per group, which keeps allchildList aligned with bigItems
                    // by index.
                    allchildList.add(childlist);
                }
                // This code runs off the main thread, so it posts a message instead of touching
                // the list view or adapter here.
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Slides a view from 500 density-scaled pixels above its place down to that place over the
     * given time. Fill-after keeps the end position.
     */
    private TranslateAnimation translateAnim(int duration) {
        TranslateAnimation translateAnim = new TranslateAnimation(1.0f, 1.0f, -500.0f * Configure.screenDensity, 1.0f);
        translateAnim.setDuration(duration);
        translateAnim.setFillAfter(true);
        return translateAnim;
    }

    private ScaleAnimation scaleAnim(int duration, int fromY) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, (float) fromY / 100, 0, 90.0f * Configure.screenDensity);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * Created as a field while the activity is built on the main thread, so messages from both
     * worker threads are handled on the UI thread. Message 1 is a progress tick, and message 2
     * means the child lists are ready.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Converts the sweep angle to a percent: 180 degrees gives 50 and 360 gives
                    // 100. The int cast truncates, so 359 degrees gives 99.
                    progress = (int) ((roundView.getmSweep() / 360.0f) * 100.0f);
                    String tempEndString = String.valueOf(progress) + "%";
                    if (progress < 100) {
                        progressTV.setText(tempEndString);
                    } else {
                        // At 100 the progress bar gives way to the list, and the list header is
                        // filled from whatever result is stored by then.
                        progressTV.setText("100%");
                        testingTv.setText("检测完成");
                        progressBarLLayout.setVisibility(View.INVISIBLE);
                        testingItemElv.setVisibility(View.VISIBLE);

                        RelativeLayout waterLayout = (RelativeLayout) elvheaderView.findViewById(R.id.safety_detect_water_rlayout);
                        waterBallImg = (ImageView) elvheaderView.findViewById(R.id.safety_detect_water);
                        TextView detectSorceTv = (TextView) elvheaderView.findViewById(R.id.safety_detect_score);
                        TextView detectEvaluate = (TextView) elvheaderView.findViewById(R.id.safety_detect_evaluate);
                        TextView detectSuggest = (TextView) elvheaderView.findViewById(R.id.safety_detect_suggest);
                        TextView retryTv = (TextView) elvheaderView.findViewById(R.id.safety_detect_retry_tv);
                        Button retryBtn = (Button) elvheaderView.findViewById(R.id.safety_detect_retry_btn);
                        if (carDetect != null) {
                            waterLayout.setVisibility(View.VISIBLE);
                            detectSuggest.setVisibility(View.VISIBLE);
                            retryTv.setVisibility(View.GONE);
                            retryBtn.setVisibility(View.GONE);
                            detectSorceTv.setText(score + "分");
                            String tempString = "";
                            // Score bands: below 60 is red with an urgent line, 60–79 is yellow
                            // with the problem count, 80–99 is green with the problem count, and
                            // exactly 100 is green with an all-clear line.
                            if (score < 60) {
                                tempString = getApplication().getString(R.string.detect_report_bad);
                                waterBallImg.setBackgroundResource(R.drawable.bg_safety_detect_water_red);
                                detectSorceTv.setTextColor(0xfff40000);
                                detectEvaluate.setTextColor(0xfff40000);
                                detectSuggest.setText("安全起见请尽快解决");
                            } else if (score > 59 && score < 80) {
                                tempString = getApplication().getString(R.string.detect_report_general);
                                waterBallImg.setBackgroundResource(R.drawable.bg_safety_detect_water_yellow);
                                detectEvaluate.setTextColor(0xffffc740);
                                detectSorceTv.setTextColor(0xffffc740);
                                detectSuggest.setText("有" + problemNum + "个问题需注意");
                            } else if (score > 79 && score < 100) {
                                tempString = getApplication().getString(R.string.detect_report_good);
                                waterBallImg.setBackgroundResource(R.drawable.bg_safety_detect_water_green);
                                detectEvaluate.setTextColor(0xff9ec622);
                                detectSorceTv.setTextColor(0xff9ec622);
                                detectSuggest.setText("有" + problemNum + "个问题需注意");
                            } else if (score == 100) {
                                tempString = getApplication().getString(R.string.detect_report_excellent);
                                waterBallImg.setBackgroundResource(R.drawable.bg_safety_detect_water_green);
                                detectEvaluate.setTextColor(0xff9ec622);
                                detectSorceTv.setTextColor(0xff9ec622);
                                detectSuggest.setText("可以尽情享受驾驶乐趣了");
                            }
                            detectEvaluate.setText(tempString);
                            testingItemElv.setSelectedGroup(11);
                        } else {
                            waterLayout.setVisibility(View.GONE);
                            detectSuggest.setVisibility(View.GONE);
                            retryTv.setVisibility(View.VISIBLE);
                            String result = ExceptionRemind.msg;
                            if (StringUtil.isNotEmpty(result)) {
                                retryTv.setText(result);
                            } else {
                                retryTv.setText("服务器繁忙，请稍候再试");
                            }
                            retryBtn.setVisibility(View.VISIBLE);
                            retryBtn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Clears the old lists and the problem count so a new fetch
                                    // does not add to them. It resets progress to 0 so the
                                    // startDraw loop runs again instead of exiting at once.
                                    allchildList.clear();
                                    problemNum = 0;
                                    getDetectInfo();
                                    progress = 0;
                                    testingTv.setText("检测中...");
                                    progressBarLLayout.setVisibility(View.VISIBLE);
                                    testingItemElv.setVisibility(View.GONE);
                                    startDraw();
                                }
                            });
                        }

                        // The list drops in from above. When it lands and a further 300 ms pass,
                        // the list scrolls and the water ball rises to the score.
                        TranslateAnimation translateAnim = translateAnim(800);
                        testingItemElv.startAnimation(translateAnim);
                        translateAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        testingItemElv.setSelectionFromTop(0, 1000);
                                        // waterBallImg was looked up earlier in this same branch,
                                        // so it is assigned before this delayed task can run.
                                        waterBallImg.startAnimation(scaleAnim(2000, score));
                                    }
                                }, 300);
                            }
                        });
                    }
                    // Runs on every tick, including the final one, so the category label follows
                    // the percentage to the end.
                    displaydetectbigItems(progress);
                    break;
                case 2:
                    // Expands every group index so each category shows its children. Consumed
                    // group clicks keep them open.
                    for (int j = 0; j < bigItems.length; j++) {
                        testingItemElv.expandGroup(j);
                    }

                    if (bigItems.length > 0 && allchildList != null) {
                        // Hands the adapter the titles and the lists the worker thread filled.
                        elvAdapter.notifyData(bigItems, allchildList);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 启动检测线程
     */
    private void startDraw() {
        // Starts the round view's own painting. The loop below only polls it through the handler,
        // and progress is recomputed from the sweep on the main thread.
        roundView.startPaint();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // progress changes only when the handler processes a tick, so this loop stops
                    // only after a tick at 100 has been handled.
                    while (progress < 100) {
                        Thread.sleep(100 * 2);
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds an always-good entry with the given title and empty info and btn. It uses the same
     * four keys as the other entries, so every row reads the same way.
     */
    private HashMap<String, String> setItem(String value) {
        HashMap<String, String> col = new HashMap<String, String>();
        col.put("icon", "good");
        col.put("title", value);
        col.put("info", "");
        col.put("btn", "");
        return col;
    }
}
