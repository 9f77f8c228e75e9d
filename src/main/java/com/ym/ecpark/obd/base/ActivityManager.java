/*
 * Keeps an in-memory list of live activities in the order they were added, so the last entry
 * counts as the top screen. Activities register on creation and are removed on destruction. The
 * first registration into an empty list starts the network-state service, and exit stops it before
 * finishing every activity and ending the process. Other members finish activities by class,
 * report the count and test which class is on top.
 */
package com.ym.ecpark.obd.base;

import android.app.Activity;

import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.illegalremind.IllegalRemindActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 对Activity进行管理
 *
 */
public class ActivityManager {

    /**
     * Ordered by addition; the last element is treated as the top activity.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static ActivityManager instance;

    private ActivityManager() {

    }

    // 单例模式中获取唯一的ActivityManager实例
    public static ActivityManager getInstance() {
        // Created on the first call and reused afterwards.
        if (null == instance) {
            instance = new ActivityManager();
        }
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        // The net-state service starts only when the list is empty, so it starts again if every
        // entry has been removed through finishActivity or removeActivity.
        if(activityList == null || activityList.size() == 0){
            //只应该启动一次
            NetworkUtil.startNetStateService(activity);
        }
        // Appending at the end is what makes the newest activity the top one.
        activityList.add(activity);
    }

    // 从容器中移除已销毁的Activity
    public void removeActivity(Activity activity) {
        // Removes the first equal entry; an activity that is not in the list leaves it unchanged.
        activityList.remove(activity);
    }

    public Activity getTopActivity() {
        if (activityList != null && activityList.size() > 0) {
            return activityList.get(activityList.size() - 1);
        }
        return null;
    }

    public void finishActivity(Class[] finishActivities) {
        List<Activity> removedActivity = new ArrayList<Activity>();
        for (Class finishActivity : finishActivities) {
            // For each class, only the first activity whose exact class name matches is finished.
            // Subclasses do not match, and a class given twice finishes that same entry again.
            for (Activity activity : activityList) {
                if (activity.getClass().getName().equals(finishActivity.getName())) {
                    activity.finish();
                    removedActivity.add(activity);
                    break;
                }
            }
        }
        // Entries are removed after the loops because changing the list while iterating it would
        // throw ConcurrentModificationException.
        activityList.removeAll(removedActivity);
    }

    // 遍历所有Activity并finish
    public void exit() {
        if (activityList != null && activityList.size() > 0) {
            // The first registered activity serves as the context for stopping the service.
            NetworkUtil.closeNetStateService(activityList.get(0));
        }

        for (Activity activity : activityList) {
            activity.finish();
        }
        // 杀死该应用进程
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                } finally {
                    // Runs from finally, so the process still exits if the one-second wait is
                    // interrupted.
                    System.exit(0);
                }
            }
        }).start();

    }

    /**
     * Finishes every activity; each leaves the list when it is destroyed (removeActivity).
     */
    public void finishBeforeActivity() {
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).finish();
        }
    }

    public int activityCounts() {
        int counts = 0;
        if (activityList != null && activityList.size() > 0) {
            counts = activityList.size();
        }
        return counts;
    }

    //判断栈顶Activity是否为MainActivity（type为"4"时）或IllegalRemindActivity
    public boolean isToActivity(String type) {
        boolean toReturn=false;
        // With one or no activities this returns false, even when the top activity matches.
        if (activityList != null && activityList.size() > 1) {
            if("4".equals(type)){
                if (ActivityManager.getInstance()
                        .getTopActivity() instanceof MainActivity) {
                    toReturn = true;
                } else {
                    toReturn = false;
                }
            }else{
                if (ActivityManager.getInstance()
                        .getTopActivity() instanceof IllegalRemindActivity) {
                    toReturn = true;
                } else {
                    toReturn = false;
                }
            }
        }
        return toReturn;
    }
}
