/*
 * Reads the device IMEI and derives a stable device id from ANDROID_ID plus IMEI; getDeviceUuid
 * calls getIMEI, and both turn failures into empty strings instead of throwing.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 系统信息工具类：手机IMEI、设备唯一标识
 */
public class SystemUtil {

	/**
	 * 获取手机IMEI，取不到（无权限或无电话模块）时返回""
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm == null ? null : tm.getDeviceId();
			if (deviceId != null) {
				imei = deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	/**
	 * 获取设备唯一标识：由ANDROID_ID和IMEI生成的UUID，同一设备每次结果相同
	 */
	public static String getDeviceUuid(Context context) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (androidId == null) {
			androidId = "";
		}
		String imei = getIMEI(context);
		// nameUUIDFromBytes hashes the joined text into a version-3 UUID, so equal inputs always
		// give the same id.
		UUID uuid = UUID.nameUUIDFromBytes((androidId + imei).getBytes());
		return uuid.toString();
	}
}
