/*
 * Caches the user's login data, user type, service status, rescue number and car details in one
 * private SharedPreferences file, through a single shared instance. Every method that takes a
 * Context first reopens that file into userPre and then reads or writes it. Each setter puts its
 * keys into one editor and commits them synchronously, so related keys such as a type and its
 * timestamp land together. Getters fall back to an empty string when a key was never stored.
 * clearData takes no Context and works only on the file left in userPre by an earlier call.
 */
package com.ym.ecpark.commons.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.ym.ecpark.commons.utils.StringUtil;

/**
 * 用户相关信息缓存
 *
 */
public class UserSharedPreferencesBuilder {

    /**
     * Created eagerly when the class loads; getInstance builds a new one only if this field is
     * ever null, so all callers share the same object and its userPre.
     */
    private static UserSharedPreferencesBuilder builder = new UserSharedPreferencesBuilder();

    /**
     * Name of the preferences file that holds every key below; changing it would make values
     * already saved under the old name unreadable.
     */
    private static String USER_INFO_SHAREDPREFERENCE = "user";
    private static String USERNAME = "username";
    private static String PASSWORD = "password";
    private static String USERID = "userid";
    private static String TERMINAL_IDS = "terminal_ids";
    private static String USER_TYPE = "user_type";
    private static String USER_TYPE_TIME = "user_type_time";
    private static String OPEN_WASH_COUPON_STATUS = "open_wash_coupon_status";
    /**
     * The stored key text is "escue_yards", and values already on disk are saved under exactly
     * this spelling, so it must stay as it is.
     */
    private static String RESCUE_YARDS = "escue_yards";//救援电话
    private static String SERVICE_STATUS = "service_status";//服务到期
    private static String SERVICE_STATUS_TIME = "service_status_time";//服务到期时间
    private static String PLATE_NUMBER = "plate_number";
    private static String VIN_CODE = "vin_code";
    private static String ENGINES_NO = "engines_no";
    private static String PLATE_TYPE = "plate_type";
    private static String PLATE_TYPE_NO = "plate_type_no";
    private static String MODEL_NAME = "model_name";
    private static String MODEL_ID = "model_id";
    private static String TOTLE_MILEAGE = "totle_mileage";//总里程


    /**
     * Replaced on every call that takes a Context, and null until the first such call; clearData
     * depends on it already being set.
     */
    private SharedPreferences userPre;

    public static UserSharedPreferencesBuilder getInstance() {
        if(builder == null){
            builder = new UserSharedPreferencesBuilder();
        }
        return builder;
    }

    /**
     * 清除本类所有数据
     */
    public void clearData(){
        try {
            // If no Context method has run yet, userPre is null; the exception is caught and
            // printed and nothing is cleared.
            userPre.edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户名和密码
     *
     * @param context
     * @param name
     * @param passwd
     * @param userId
     */
    public void setNameAndPasswd(Context context, String name, String passwd, String userId) {
        // Name, password and user id are written in one commit, so a reader never sees a new name
        // paired with an old id.
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPre.edit();
        editor.putString(USERNAME, name);
        editor.putString(PASSWORD, passwd);
        editor.putString(USERID, userId);
        editor.commit();
    }

    public String getUsername(Context context) {
        String username = null;
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            // The default is an empty string, so username stays null only when getString throws.
            username = userPre.getString(USERNAME, "");
        } catch (Exception e) {
        }
        return username;
    }

    public String getPassword(Context context) {
        String passwd = null;
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        try {
            passwd = userPre.getString(PASSWORD, "");
        } catch (Exception e) {
        }
        return passwd;
    }

    public void setUserId(Context context, String userId) {
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPre.edit();
        editor.putString(USERID, userId);
        editor.commit();
    }

    public String getUserId(Context context) {
        String userId = null;
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            userId = userPre.getString(USERID, "");
        } catch (Exception e) {
        }
        return userId;
    }

    public void setTerminalIds(Context context, String terminalIds) {
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPre.edit();
        editor.putString(TERMINAL_IDS, terminalIds);
        editor.commit();
    }

    public String[] getTerminalIds(Context context) {
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        // String.split drops trailing empty strings: "a,b" gives ["a","b"], and an unset key ("")
        // gives a one-element array holding "", never an empty array.
        return userPre.getString(TERMINAL_IDS, "").split(",");
    }

    public void setUserType(Context context, String userType, long time){
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPre.edit();
        editor.putString(USER_TYPE, userType);
        // getUserType measures its 24-hour window from this value against
        // System.currentTimeMillis, so it must be epoch milliseconds.
        editor.putLong(USER_TYPE_TIME, time);
        editor.commit();
    }

    public String getUserType(Context context) {
        String userType = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        try {
            long time = userPre.getLong(USER_TYPE_TIME, 0);
            userType = userPre.getString(USER_TYPE, "");
            // Only type "3" expires; any other stored type is returned no matter how old its
            // timestamp is.
            if("3".equals(userType)){
                // The window is 24*60*60*1000 = 86,400,000 ms. Saved at T and read at
                // T+90,000,000, it is too old, so "" is returned. A timestamp of 0, meaning none
                // was saved, also gives "".
                if(time != 0 && System.currentTimeMillis() - time <= 24*60*60*1000){
                    userType = userPre.getString(USER_TYPE, "");
                } else {
                    userType = "";
                }
            }
        } catch (Exception e) {
        }
        return userType;
    }

    public void setOpenWashCouponStatus(Context context, String status){
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPre.edit();
        editor.putString(OPEN_WASH_COUPON_STATUS, status);
        editor.commit();
    }

    public String getOpenWashCouponStatus(Context context) {
        String userType = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE,
                Context.MODE_PRIVATE);
        try {
            long time = userPre.getLong(USER_TYPE_TIME, 0);
            userType = userPre.getString(OPEN_WASH_COUPON_STATUS, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userType;
    }

    /**
     * 设置救援电话
     */
    public void setEscueYards(Context context, String escueYards){
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPre.edit();
        editor.putString(RESCUE_YARDS, escueYards);
        editor.commit();
    }
    /**
     * 获取救援电话
     */
    public String getEscueYards(Context context) {
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(RESCUE_YARDS, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }

    /**
     * 设置服务到期
     */
    public void setServiceStatus(Context context, String status, long time){
        // Status and its timestamp are committed together in one editor.
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPre.edit();
        editor.putString(SERVICE_STATUS, status);
        editor.putLong(SERVICE_STATUS_TIME, time);
        editor.commit();
    }
    /**
     * 获取服务到期
     */
    public String getServiceStatus(Context context) {
        String status = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            long time = userPre.getLong(SERVICE_STATUS_TIME, 0);
            // The result is the stored status, or "" when none was saved.
            status = userPre.getString(SERVICE_STATUS, "");
            if(time != 0 && System.currentTimeMillis() - time <= 24*60*60*1000){
                status = userPre.getString(SERVICE_STATUS, "");
            }
        } catch (Exception e) {
        }
        return status;
    }

    // 车辆信息缓存 - 静态数据
    public void setCarInfo(Context context, String plateNumber, String vinCode, String enginesNo
            , String plateType, String plateTypeNo, String modelName, String modelId, String totleMileage) {
        // One editor collects every field, and a single commit writes them all at once.
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPre.edit();
        // Only values that StringUtil.isNotEmpty accepts are written. A blank argument leaves the
        // value stored earlier in place, so this method cannot clear a field.
        if(StringUtil.isNotEmpty(plateNumber)){
            editor.putString(PLATE_NUMBER, plateNumber);
        }
        if(StringUtil.isNotEmpty(vinCode)){
            editor.putString(VIN_CODE, vinCode);
        }
        if(StringUtil.isNotEmpty(enginesNo)){
            editor.putString(ENGINES_NO, enginesNo);
        }
        if(StringUtil.isNotEmpty(plateType)){
            editor.putString(PLATE_TYPE, plateType);
        }
        if(StringUtil.isNotEmpty(plateTypeNo)){
            editor.putString(PLATE_TYPE_NO, plateTypeNo);
        }
        if(StringUtil.isNotEmpty(modelName)){
            editor.putString(MODEL_NAME, modelName);
        }
        if(StringUtil.isNotEmpty(modelId)){
            editor.putString(MODEL_ID, modelId);
        }
        if(StringUtil.isNotEmpty(totleMileage)){
            // Stored under the key text "totle_mileage", which getTotalMileage reads back.
            editor.putString(TOTLE_MILEAGE, totleMileage);
        }
        editor.commit();
    }

    /**
     * 获取车牌号
     */
    public String getPlateNumber(Context context) {
        // Returns the last non-empty plate number given to setCarInfo, or "" if none was ever
        // given; the car getters below follow the same rule for their own keys.
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(PLATE_NUMBER, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }
    /**
     * 获取vin值
     */
    public String getVinCode(Context context) {
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(VIN_CODE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }
    /**
     * 获取发动机号
     */
    public String getEnginesNo(Context context) {
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(ENGINES_NO, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }
    /**
     * 获取车牌类型
     */
    public String getPlateType(Context context) {
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(PLATE_TYPE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }
    /**
     * 获取车牌类型编号
     */
    public String getPlateTypeNo(Context context) {
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(PLATE_TYPE_NO, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }
    /**
     * 获取车型
     */
    public String getModelName(Context context) {
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(MODEL_NAME, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }
    /**
     * 获取车型编号
     */
    public String getModelId(Context context) {
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(MODEL_ID, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }
    /**
     * 获取车辆总里程
     */
    public String getTotalMileage(Context context) {
        String escueYards = "";
        userPre = context.getSharedPreferences(USER_INFO_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        try {
            escueYards = userPre.getString(TOTLE_MILEAGE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return escueYards;
    }
}
