/*
 * Stores and reads app settings and cached server responses in Android SharedPreferences, through
 * one shared instance. The data is spread across seven named preference files: "OBD_GUARD",
 * "OBD_BRAND_INFO", "OBD_OPERATETIME", the "iauto" file, OBD_INIT_DATA, ILLEGAL_INIT_DATA and
 * MAINTAIN_DATA. Apart from getInstance, every method takes a Context, opens the file it needs in
 * private mode, puts that handle in the iautoPre field, then reads keys or writes them and commits
 * synchronously. Several getters compare a saved timestamp against the current clock and return a
 * default once a fixed window has passed. Cached response strings are tagged with the current user
 * id so that a getter rebuilds a response object only for the user who saved it.
 */
package com.ym.ecpark.commons.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.service.response.DriverEvaluatingResponse;
import com.ym.ecpark.service.response.DriverMonitorResponse;
import com.ym.ecpark.service.response.IllegalRemindResponse;
import com.ym.ecpark.service.response.MaintainResponse;

public class IautoSharedPreferencesBuilder {
	/**
	 * Created when the class loads; getInstance makes a new one only if this reference is null.
	 */
	private static IautoSharedPreferencesBuilder builder = new IautoSharedPreferencesBuilder();
	/**
	 * Every method reassigns this to the file it is about to use before touching it, so no method
	 * depends on which file a previous call left here.
	 */
	private SharedPreferences iautoPre;
	/**
	 * Name of the general settings file that holds model, mileage, city, weather, location, push
	 * ids and message flags.
	 */
	private static String AUTO_INFO_SHAREDPREFERENCE = "iauto";
	private static String IS_FIRST_REMIND = "is_First_Remind";
	private static String IS_OPEN_GUARD_REMIND = "is_Open_Guard_Remind";
	private static String IS_OPEN_GUARD_DIALOG = "is_Open_Guard_Dialog";
	private static String TRAVEL_PROVINCENAME = "provincename";
	private static String TRAVEL_CITYNO = "cityno";
	private static String TRAVEL_CITYNAME = "cityname";
	/**
	 * Used as a prefix: the city number is appended, so each city gets its own weather key.
	 */
	private static String TRAVEL_WEATHER_INFO = "weather_info";
	/**
	 * Despite the name, only the brand-info methods use this, as the save timestamp inside the
	 * "OBD_BRAND_INFO" file.
	 */
	private static String TRAVEL_WEATHER_CITYS_TIME = "weather_citys_time";
	private static String DRIVER_ENDTIME = "endTime";
	private static String DRIVER_MONITOR_INFO = "driverMonitorInfo";
	private static String DRIVER_EVALUATING_INFO = "driverEvaluatingInfo";
	/**
	 * Used as a preference file name, not a key; that file also holds experience, maintain-remind,
	 * illegal-city and per-user monitor data.
	 */
	private static String OBD_INIT_DATA = "OBD_INIT_DATA";// 初始化数据
	private static String ILLEGAL_OPEN_REMIND = "illegalOpenRemind";
	/**
	 * Preference file name for the illegal-remind cache and its counter.
	 */
	private static String ILLEGAL_INIT_DATA = "ILLEGAL_INIT_DATA";
	private static String MODEL_NAME = "model_name";
	private static String MODEL_ID = "model_id";
	private static String MILEAGE = "mileage";
	private static String DRIVE_HABIT_STATUS = "drive_habit_status";
	private static String IMMEDIATE_STATUS = "immediate_status";
	private static String Illeagal_RMIND_STATUS = "illegal_remind_status";
	private static String Illeagal_RMIND_STATUS_TIME = "illegal_remind_status_time";
	/**
	 * Key holding the id of the last user who saved into ILLEGAL_INIT_DATA or MAINTAIN_DATA;
	 * getters compare it with the current id.
	 */
	private static String USER_ID = "userId";
	private static String ILLEGAL_REMIND_COUNT = "illegalRemindCount";
	/**
	 * Preference file shared by the maintain list and the read-answer cache, which also share one
	 * USER_ID marker.
	 */
	private static String MAINTAIN_DATA = "MAINTAIN_DATA";
	private static String MAINTAIN_INFO_LIST = "maintainInfoList";
	private static String READ_ANSWER_RESULT_INFO = "readAnswerResultInfo";

	private static String DRIVER_STARTTIME = "driverStartTime";
	private static String BD_USER_ID = "BDUserId";
	private static String BD_CHANNEL_ID = "BdChannelId";
	private static String IS_LOCATION = "is_location";
	private static String IS_LOCATION_TIME = "is_location_time";
	private static String ILLEGAL_CITY_DATA = "illegal_city_data";
	private static String IS_NEW_MESSAGE = "is_new_message";
	private static String GET_MESSAGE_TIME = "get_message_time";
	private static String ICON_STATUS = "icon_status";// 品牌图标
	private static String EXPERTS_FIRST_ANSWER_DATE = "experts_fisrt_answer_date";

	/**
	 * Returns the shared instance; with the eager field above, the null branch only runs if that
	 * field has been cleared.
	 */
	public static IautoSharedPreferencesBuilder getInstance() {
		if (builder == null) {
			builder = new IautoSharedPreferencesBuilder();
		}

		return builder;
	}

	/**
	 * Reads from the "OBD_GUARD" file and yields false when the flag was never saved.
	 */
	public boolean getIsFirstRemind(Context context) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		boolean isFirstRemind = iautoPre.getBoolean(IS_FIRST_REMIND, false);
		return isFirstRemind;
	}

	public void setIsOpenGuardRemind(Context context, boolean isFirst) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		editor.putBoolean(IS_OPEN_GUARD_REMIND, isFirst);
		editor.commit();
	}

	public boolean getIsOpenGuardRemind(Context context) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		boolean isOpenGuard = iautoPre.getBoolean(IS_OPEN_GUARD_REMIND, false);
		return isOpenGuard;
	}

	public void setIsDiaGuardRemind(Context context, boolean isOpenDialog) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		editor.putBoolean(IS_OPEN_GUARD_DIALOG, isOpenDialog);
		editor.commit();
	}

	public boolean getIsDiaGuardRemind(Context context) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		// Defaults to true when never saved, unlike the other guard flags, which default to false.
		boolean isOpenGuard = iautoPre.getBoolean(IS_OPEN_GUARD_DIALOG, true);
		return isOpenGuard;
	}

	public void setDriverEndTime(Context context, String endTime) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		editor.putString(DRIVER_ENDTIME, endTime);
		editor.commit();
	}

	/**
	 * The value is stored under DRIVER_STARTTIME, the key that getDriverStartTime reads.
	 */
	public void setDriverStartTime(Context context, String endTime) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		editor.putString(DRIVER_STARTTIME, endTime);
		editor.commit();
	}

	public String getDriverEndTime(Context context) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		// Yields an empty string if no end time was ever saved.
		String endTime = iautoPre.getString(DRIVER_ENDTIME, "");
		return endTime;
	}

	public String getDriverStartTime(Context context) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		String endTime = iautoPre.getString(DRIVER_STARTTIME, "");
		return endTime;
	}

	public void setIsFirstRemind(Context context, boolean isFirst) {
		iautoPre = context.getSharedPreferences("OBD_GUARD",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		editor.putBoolean(IS_FIRST_REMIND, isFirst);
		editor.commit();
	}

	/**
	 * When citysInfo is null the old brand text is kept, but the timestamp is still overwritten,
	 * so the old text gains a fresh 30-day validity.
	 */
	public void setBrandInfo(Context context, String citysInfo, long time) {
		iautoPre = context.getSharedPreferences("OBD_BRAND_INFO",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		if (citysInfo != null) {
			editor.putString("brandInfo", citysInfo);
		}
		editor.putLong(TRAVEL_WEATHER_CITYS_TIME, time);
		editor.commit();
	}

	public String getBrandInfo(Context context) {
		String brandInfo = "";
		iautoPre = context.getSharedPreferences("OBD_BRAND_INFO",
				Context.MODE_PRIVATE);
		long time = iautoPre.getLong(TRAVEL_WEATHER_CITYS_TIME, 0);
		// A zero timestamp means nothing was ever saved, so the empty default is returned.
		if (time != 0) {
			long currentTime = System.currentTimeMillis();
			// Thirty days is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which exceeds the int
			// maximum; the leading 30L makes the product long. Example: saved 31 days ago, the
			// difference is about 2,678,400,000, so "" is returned.
			if (currentTime - time <= 30L * 24 * 3600 * 1000) {
				brandInfo = iautoPre.getString("brandInfo", "");
			}
		}

		return brandInfo;
	}

	public void setModel(Context context, String modelName, String modelId) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		// Both values must be non-null or neither is written; the commit then saves nothing new
		// and the old pair stays.
		if (modelName != null && modelId != null) {
			editor.putString(MODEL_NAME, modelName);
			editor.putString(MODEL_ID, modelId);
		}
		editor.commit();
	}

	public String getModelName(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String mileageName = iautoPre.getString(MODEL_NAME, "");
		return mileageName;
	}

	public String getModelID(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String mileageId = iautoPre.getString(MODEL_ID, "");
		return mileageId;
	}

	public void setMileage(Context context, String mileage) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		// A null mileage leaves any earlier value in place.
		if (mileage != null) {
			editor.putString(MILEAGE, mileage);
		}
		editor.commit();
	}

	public String getMileage(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String mileage = iautoPre.getString(MILEAGE, "");
		return mileage;
	}

	/** 关闭违章提醒的状态 和 设置的时间 */
	public void setIllegalRemindStatus(Context context, String status, long time) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		// With a null status neither the status nor its time is written, so an earlier status
		// keeps its original timestamp.
		if (status != null) {
			editor.putString(Illeagal_RMIND_STATUS, status);
			editor.putLong(Illeagal_RMIND_STATUS_TIME, time);
		}
		editor.commit();
	}

	/** 获取关闭违章提醒的状态,如果当前时间和保存的时间已经相隔超过一年，就返回空。 */
	public String getIllegalRemindStatus(Context context) {
		String illeagalStatus = "";
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		long time = iautoPre.getLong(Illeagal_RMIND_STATUS_TIME, 0);
		if (time != 0) {
			long currentTime = System.currentTimeMillis();
			// One year is 365 × 24 × 3600 × 1000 = 31,536,000,000 ms, computed in long. Example: a
			// status saved 400 days ago falls outside the window and "" is returned.
			if (currentTime - time <= 365L * 24L * 3600L * 1000L) {
				illeagalStatus = iautoPre.getString(Illeagal_RMIND_STATUS, "");
			}
		}
		return illeagalStatus;
	}

	public void setDriveHabitStatus(Context context, String status) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		editor.putString(DRIVE_HABIT_STATUS, status);
		editor.commit();
	}

	public String getDriveHabitStatus(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String status = iautoPre.getString(DRIVE_HABIT_STATUS, "");
		return status;
	}

	public void setImmediateStatus(Context context, String status) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		editor.putString(IMMEDIATE_STATUS, status);
		editor.commit();
	}

	public String getImmediateStatus(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String status = iautoPre.getString(IMMEDIATE_STATUS, "");
		return status;
	}

	public void setCityNo(Context context, String cityName, String cityNo) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		// Number and name are written independently, so passing null for one updates only the
		// other.
		if (cityNo != null) {
			editor.putString(TRAVEL_CITYNO, cityNo);
		}
		if (cityName != null) {
			editor.putString(TRAVEL_CITYNAME, cityName);
		}
		editor.commit();
	}

	public void setProvinceName(Context context, String provinceName) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		if (provinceName != null) {
			editor.putString(TRAVEL_PROVINCENAME, provinceName);
		}
		editor.commit();
	}

	public String getProvinceName(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String provinceName = iautoPre.getString(TRAVEL_PROVINCENAME, "");
		return provinceName;
	}

	public void setCityName(Context context, String cityName) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		if (cityName != null) {
			editor.putString(TRAVEL_CITYNAME, cityName);
		}
		editor.commit();
	}

	public String getCityName(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String cityame = iautoPre.getString(TRAVEL_CITYNAME, "");
		return cityame;
	}

	public String getCityNo(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String cityNo = iautoPre.getString(TRAVEL_CITYNO, "");
		return cityNo;
	}

	public void setWeatherInfo(Context context, String cityNo,
			String weatherInfo) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		if (weatherInfo != null) {
			// The key is "weather_info" followed by cityNo, so getWeatherInfo must be called with
			// the same city number; a null cityNo concatenates as the text "null".
			editor.putString(TRAVEL_WEATHER_INFO + cityNo, weatherInfo);
		}
		editor.commit();
	}

	public String getWeatherInfo(Context context, String cityNo) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String weatherInfo = iautoPre.getString(TRAVEL_WEATHER_INFO + cityNo,
				"");
		return weatherInfo;
	}

	/** 行车管家接口数据保存 */
	public void setDriverMonitorInfo(Context context, String result) {
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		// An empty or null result keeps the previous cached body for this user, but the user
		// marker below is written anyway.
		if (StringUtil.isNotEmpty(result)) {
			editor.putString(
					DRIVER_MONITOR_INFO + EcparkApplication.getUserId_2(),
					result);
		}
		// Stores the current user id under a key equal to that id; the getter finds it only by
		// looking up the same id, which is how it tells the cache belongs to this user.
		editor.putString(EcparkApplication.getUserId_2(),
				EcparkApplication.getUserId_2());
		editor.commit();
	}

	/** 行车管家接口信息获取 */
	public DriverMonitorResponse getDriverMonitorInfo(Context context) {
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		// The body key includes the user id, so each user has a separate entry in OBD_INIT_DATA.
		String result = iautoPre.getString(
				DRIVER_MONITOR_INFO + EcparkApplication.getUserId_2(), "");
		// Yields "" when this user never saved, which makes the check below fail.
		String userId = iautoPre.getString(EcparkApplication.getUserId_2(), "");
		DriverMonitorResponse mResponse = null;
		try {
			// Returns null unless the marker matches. If the marker matches but no body was saved,
			// the response is built from "". If setResponseResult throws, the trace is printed and
			// the object created above is still returned.
			if (EcparkApplication.getUserId_2().equals(userId)) {
				mResponse = new DriverMonitorResponse();
				mResponse.setResponseResult(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResponse;
	}

	public void setDriverEvaluatingInfo(Context context, String result) {
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		if (StringUtil.isNotEmpty(result)) {
			editor.putString(
					DRIVER_EVALUATING_INFO + EcparkApplication.getUserId_2(),
					result);
		}
		// Writes the same self-keyed user marker that setDriverMonitorInfo writes, so saving
		// either cache marks the user for both getters.
		editor.putString(EcparkApplication.getUserId_2(),
				EcparkApplication.getUserId_2());
		editor.commit();
	}

	public DriverEvaluatingResponse getDriverEvaluatingInfo(Context context) {
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		String result = iautoPre.getString(
				DRIVER_EVALUATING_INFO + EcparkApplication.getUserId_2(), "");
		String userId = iautoPre.getString(EcparkApplication.getUserId_2(), "");
		DriverEvaluatingResponse mResponse = null;
		try {
			// Same rule as the monitor getter: null unless the marker matches, and an object
			// already built is returned even if parsing throws.
			if (EcparkApplication.getUserId_2().equals(userId)) {
				mResponse = new DriverEvaluatingResponse();
				mResponse.setResponseResult(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResponse;
	}

	public void setIllegalOpenRemindInfo(Context context, String result) {
		iautoPre = context.getSharedPreferences(ILLEGAL_INIT_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		if (StringUtil.isNotEmpty(result)) {
			editor.putString(ILLEGAL_OPEN_REMIND, result);
		}
		// A single USER_ID key holds only the id of the last saver, even when the result was empty
		// and the old body was kept.
		editor.putString(USER_ID, EcparkApplication.getUserId_2());
		editor.commit();
	}

	public IllegalRemindResponse getIllegalOpenRemindInfo(Context context) {
		IllegalRemindResponse mResponse = null;
		iautoPre = context.getSharedPreferences(ILLEGAL_INIT_DATA,
				Context.MODE_PRIVATE);
		String result = iautoPre.getString(ILLEGAL_OPEN_REMIND, "");
		String userId = iautoPre.getString(USER_ID, "");
		// The stored id defaults to "", so calling equals on it is always possible; null is
		// returned when the ids differ or no body is cached.
		if (userId.equals(EcparkApplication.getUserId_2())) {
			if (!"".equals(result)) {
				mResponse = new IllegalRemindResponse();
				try {
					// A parse failure is printed and the partly filled response object is still
					// returned.
					mResponse.setResponseJudgeOpenIllegalRemind(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mResponse;
	}

	/**
	 * Kept in ILLEGAL_INIT_DATA but not tagged with a user id; it defaults to 0.
	 */
	public void setIllegalRemindCount(Context context, int count) {
		iautoPre = context.getSharedPreferences(ILLEGAL_INIT_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		editor.putInt(ILLEGAL_REMIND_COUNT, count);
		editor.commit();
	}

	public int getIllegalRemindCount(Context context) {
		iautoPre = context.getSharedPreferences(ILLEGAL_INIT_DATA,
				Context.MODE_PRIVATE);
		int count = iautoPre.getInt(ILLEGAL_REMIND_COUNT, 0);
		return count;
	}

	/**
	 * Shares MAINTAIN_DATA and its USER_ID marker with setReadAnswerResultInfo, so saving either
	 * one rewrites the marker for both.
	 */
	public void setMaintainInfoList(Context context, String result) {
		iautoPre = context.getSharedPreferences(MAINTAIN_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		if (StringUtil.isNotEmpty(result)) {
			editor.putString(MAINTAIN_INFO_LIST, result);
		}
		editor.putString(USER_ID, EcparkApplication.getUserId_2());
		editor.commit();
	}

	public MaintainResponse getMaintainInfoList(Context context) {
		MaintainResponse mResponse = null;
		iautoPre = context.getSharedPreferences(MAINTAIN_DATA,
				Context.MODE_PRIVATE);
		String result = iautoPre.getString(MAINTAIN_INFO_LIST, "");
		String userId = iautoPre.getString(USER_ID, "");
		// Returns null unless the last saver in MAINTAIN_DATA is the current user and a list body
		// exists.
		if (userId.equals(EcparkApplication.getUserId_2())) {
			if (!"".equals(result)) {
				mResponse = new MaintainResponse();
				try {
					mResponse.setMaintainPlansResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mResponse;
	}

	public void setReadAnswerResultInfo(Context context, String result) {
		iautoPre = context.getSharedPreferences(MAINTAIN_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = iautoPre.edit();
		if (StringUtil.isNotEmpty(result)) {
			editor.putString(READ_ANSWER_RESULT_INFO, result);
		}
		editor.putString(USER_ID, EcparkApplication.getUserId_2());
		editor.commit();
	}

	public MaintainResponse getReadAnswerResultInfo(Context context) {
		MaintainResponse mResponse = null;
		iautoPre = context.getSharedPreferences(MAINTAIN_DATA,
				Context.MODE_PRIVATE);
		// Reads its own key, but its ownership check uses the USER_ID marker shared with the
		// maintain list.
		String result = iautoPre.getString(READ_ANSWER_RESULT_INFO, "");
		String userId = iautoPre.getString(USER_ID, "");
		if (userId.equals(EcparkApplication.getUserId_2())) {
			if (!"".equals(result)) {
				mResponse = new MaintainResponse();
				try {
					mResponse.setAdviserAnswerResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mResponse;
	}

	/**
	 * Stored in its own "OBD_OPERATETIME" file and read back by getOperateRemindStatus.
	 */
	public void setOperateLogFileTime(Context context, long time) {
		iautoPre = context.getSharedPreferences("OBD_OPERATETIME",
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		editor.putLong("OPERATE_LOG_TIME", time);
		editor.commit();
	}

	public boolean getOperateRemindStatus(Context context) {
		boolean isRemind = false;
		iautoPre = context.getSharedPreferences("OBD_OPERATETIME",
				Context.MODE_PRIVATE);
		// A zero timestamp means no time was ever saved, so false is returned.
		long time = iautoPre.getLong("OPERATE_LOG_TIME", 0);
		long currentTime = System.currentTimeMillis();
		if (time != 0) {
			// Five days is 432,000,000 ms, which fits in int, so no long suffix is needed here.
			// Example: a time saved 4 days ago gives true and one saved 6 days ago gives false.
			if ((currentTime - time) <= 5 * 24 * 60 * 60 * 1000) {
				isRemind = true;
			}
		}
		return isRemind;
	}

	public void setTotalExperience(Context context, float experience) {
		// 设置经验值
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		// Not tagged with a user id, unlike the monitor caches in the same file; it defaults to 0.
		editor.putFloat("EXPERIENCE", experience);
		editor.commit();
	}

	public float getTotalExperience(Context context) {
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		float experience = iautoPre.getFloat("EXPERIENCE", 0);
		return experience;
	}

	public void setMaintainRemindInfo(Context context, long currentTime,
			String remindInfo) {
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		// Saves the remind text together with the time it was recorded; getMaintainIsRemind
		// compares against both.
		editor.putLong("RECORDTIME", currentTime);
		editor.putString("REMINDINFO", remindInfo);
		editor.commit();
	}

	public boolean getMaintainIsRemind(Context context, String remindInfo) {
		boolean isRemind = false;
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		long oldTime = iautoPre.getLong("RECORDTIME", 0);
		String loRemindInfo = iautoPre.getString("REMINDINFO", "");
		// remindInfo must not be null, since equals is called on it. Any text that differs from
		// the saved one, including the case where nothing was saved and the saved value reads as
		// "", triggers a reminder at once.
		if (!remindInfo.equals(loRemindInfo)) {
			isRemind = true;
		} else {
			// The same text reminds again only after 7 days (604,800,000 ms). Example: recorded 8
			// days ago gives true; recorded 2 days ago gives false.
			if (oldTime != 0) {
				long currentTime = System.currentTimeMillis();
				if (currentTime - oldTime >= 7L * 24L * 60L * 60L * 1000L) {
					isRemind = true;
				}
			}
		}
		return isRemind;
	}

	/** 设置推送的用户ID和ChannelId */
	public void setBDUserIdANDChannelID(Context context, String bdUserId,
			String bdChannelId) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);

		Editor editor = iautoPre.edit();
		// An empty or null id leaves the earlier stored id untouched; each id is checked
		// separately.
		if (StringUtil.isNotEmpty(bdUserId)) {
			editor.putString(BD_USER_ID, bdUserId);
		}
		if (StringUtil.isNotEmpty(bdChannelId)) {
			editor.putString(BD_CHANNEL_ID, bdChannelId);
		}
		editor.commit();
	}

	public String getBDUserId(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String bdUserID = iautoPre.getString(BD_USER_ID, "");
		return bdUserID;

	}

	public String getBDChannelId(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		String bdChannelId = iautoPre.getString(BD_CHANNEL_ID, "");
		return bdChannelId;
	}

	public boolean getLocation(Context context) {
		boolean isLocation = false;
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		long time = iautoPre.getLong(IS_LOCATION_TIME, 0);
		if (time != 0) {// 保存的定位状态在1.98小时内有效
			long currentTime = System.currentTimeMillis();
			// 1.98 hours is 7,128,000 ms, about 118.8 minutes; the long difference is promoted to
			// double for this comparison. Past the window false is returned whatever flag was
			// stored.
			if (currentTime - time <= 1.98 * 60 * 60 * 1000) {
				isLocation = iautoPre.getBoolean(IS_LOCATION, false);
			}
		}
		return isLocation;
	}

	public void setLocation(Context context, boolean isLocation, long time) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		editor.putBoolean(IS_LOCATION, isLocation);
		// The time passed here is what getLocation measures against the current clock, so it
		// should be the current time in milliseconds.
		editor.putLong(IS_LOCATION_TIME, time);
		editor.commit();
	}

	/** 设置违章城市数据 */
	public void setIllegalCityData(Context context, String result) {
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		// Unlike most setters here, this writes the value without a null or empty check.
		editor.putString(ILLEGAL_CITY_DATA, result);
		editor.commit();
	}

	/** 获取违章城市数据 */
	public String getIllegalCityData(Context context) {
		iautoPre = context.getSharedPreferences(OBD_INIT_DATA,
				Context.MODE_PRIVATE);
		String result = iautoPre.getString(ILLEGAL_CITY_DATA, "");
		return result;
	}

	public void setIsNewMessage(Context context, boolean flag) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		editor.putBoolean(IS_NEW_MESSAGE, flag);
		editor.commit();
	}

	/**
	 * Defaults to false when the flag was never saved.
	 */
	public boolean getIsNewMessage(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		boolean isNewMessage = iautoPre.getBoolean(IS_NEW_MESSAGE, false);
		return isNewMessage;
	}

	public void setGetMessageTime(Context context, long time) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		editor.putLong(GET_MESSAGE_TIME, time);
		editor.commit();
	}

	/**
	 * Yields 0 when no fetch time was ever saved.
	 */
	public long getMessageTime(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		long time = iautoPre.getLong(GET_MESSAGE_TIME, 0);
		return time;
	}

	/** 设置图标类型 */
	public void setIconStatus(Context context, boolean iconStatus) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		editor.putBoolean(ICON_STATUS, iconStatus);
		editor.commit();
	}

	/** 获取图标类型，默认为true */
	public boolean getIconStatus(Context context) {
		// The key's own default is true; this false is returned only if getBoolean throws, for
		// example when the key holds a value that is not a boolean.
		boolean iconStatus = false;
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		try {
			iconStatus = iautoPre.getBoolean(ICON_STATUS, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return iconStatus;
	}

	public void setExpertFirstAnswerDate(Context context, long date) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		Editor editor = iautoPre.edit();
		editor.putLong(EXPERTS_FIRST_ANSWER_DATE, date);
		editor.commit();
	}

	public long getExpertFirstAnswerDate(Context context) {
		iautoPre = context.getSharedPreferences(AUTO_INFO_SHAREDPREFERENCE,
				Context.MODE_PRIVATE);
		// Yields 0 when no date was ever saved, which callers can test for to mean "not set".
		long date = iautoPre.getLong(EXPERTS_FIRST_ANSWER_DATE, 0);
		return date;
	}
}
