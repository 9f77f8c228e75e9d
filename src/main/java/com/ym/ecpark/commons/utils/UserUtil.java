/*
 * Read helpers over the user and app preference builders, each returning "" when the read throws,
 * plus a trial-account check that also changes the UI. isTryAccount treats an empty stored
 * password as a trial account. If the context is a BaseActivity with include_tips_layout, it shows
 * that view and makes a tap on it open RegisterActivity. getExpertFirstAnswerDate formats a stored
 * time value through DateUtils.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

public class UserUtil {

    /**
     * 返回用户Id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        String userId = "";
        try {
            userId = UserSharedPreferencesBuilder.getInstance().getUserId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * 返回终端id
     *
     * @param context
     * @return
     */
    public static String getTerminalId(Context context) {
        String terminalId = "";
        try {
            String[] terminalIdArray = UserSharedPreferencesBuilder.getInstance().getTerminalIds(context);
            // Only the first stored terminal id is returned; a null or empty array gives "".
            if (terminalIdArray != null && terminalIdArray.length > 0) {
                terminalId = terminalIdArray[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return terminalId;
    }

    /**
     * 返回用户名
     *
     * @param context
     * @return
     */
    public static String getUserName(Context context) {
        String userName = "";
        try {
            userName = UserSharedPreferencesBuilder.getInstance().getUsername(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userName;
    }

    // 判断是否是试用账号
    public static boolean isTryAccount(final Context context) {
        boolean isTryAccount = false;
        String password = "";
        try {
            // If reading the password throws, password stays "", and the account counts as a trial
            // account.
            password = UserSharedPreferencesBuilder.getInstance().getPassword(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(password)) {
            isTryAccount = true;
            // 显示提示
            LinearLayout tipsLayout = null;
            try {
                // The cast fails for a context that is not a BaseActivity; the exception is
                // printed and no tip is shown, but true is still returned.
                tipsLayout = (LinearLayout) ((BaseActivity) context).findViewById(R.id.include_tips_layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tipsLayout != null) {
                tipsLayout.setVisibility(View.VISIBLE);
                // Each call sets a new listener, replacing the one from any earlier call.
                tipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳到注册界面
                        Intent intent = new Intent();
                        intent.setClass(context, RegisterActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return isTryAccount;
    }

    public static String getExpertFirstAnswerDate(Context context) {
        String dateString = "";
        try {
            long time = IautoSharedPreferencesBuilder.getInstance().getExpertFirstAnswerDate(context);
            // If either the read or the formatting throws, "" is returned.
            dateString = DateUtils.formatCurrentTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }
}
