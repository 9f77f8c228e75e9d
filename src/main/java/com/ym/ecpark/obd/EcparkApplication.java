/*
 * Holds process-wide state in static fields: the logged-in user's type, id and car model, read and
 * written through static accessors, plus flags that screens set and clear. onCreate stores the
 * single instance and creates the image cache and a Chinese-locale Geocoder. The static location
 * helpers need both, so they work only after onCreate has run. They read the last known position
 * from GPS, falling back to the network provider. The address helpers geocode that position into a
 * line, province or city, returning an empty string when any step yields nothing.
 */
package com.ym.ecpark.obd;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.LocationData;
import com.ym.ecpark.api.core.utils.ImageCache;

import java.util.List;
import java.util.Locale;

/**
 * 应用程序：保存登录用户和车辆的全局状态、图片缓存、地图管理器，并提供手机当前位置
 */
public class EcparkApplication extends Application {

	/**
	 * Set in onCreate and null before it, so every static helper below that reads it must run
	 * after the application is created.
	 */
	private static EcparkApplication instance;

	private static String userType; // 用户类型（1：已绑定OBD，2：游客，3：试用）
	private static String userId;
	private static String userName;
	private static String password;
	private static String brandId; // 车型id
	private static String carBrand; // 车型名称

	public static boolean isDownload = false; // 是否正在下载新版本
	public static boolean isRefresh = false; // 主页面是否需要刷新
	public static boolean isFirstLogin = false;
	// 注册网络监听时收到的第一条广播只清除此标识，不提示
	public static boolean isFirstTime = true;
	public static boolean carInfoSet = false; // 汽车信息是否已设置

	/**
	 * Null until a caller passes one to setBMapManager, so getBMapManager returns null before
	 * that.
	 */
	private BMapManager mBMapManager = null;
	private ImageCache imageCache;
	private Geocoder geocoder; // 系统地理编码，由位置得到地址

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageCache = new ImageCache();
		// Locale.CHINA asks the geocoder for address fields in Chinese where its backend supports
		// it.
		geocoder = new Geocoder(this, Locale.CHINA);
	}

	public static EcparkApplication getInstance() {
		return instance;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public BMapManager getBMapManager() {
		return mBMapManager;
	}

	public void setBMapManager(BMapManager bMapManager) {
		this.mBMapManager = bMapManager;
	}

	/**
	 * 地图引擎的授权回调
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetPermissionState(int iError) {
			// Zero means the map key was accepted. Any other code only shows a long toast, and the
			// app keeps running without a working map.
			if (iError != 0) {
				// 授权Key错误
				Toast.makeText(EcparkApplication.getInstance(), "地图授权Key错误，地图无法使用", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 手机最近一次定位（先GPS，后网络），没有定位时返回null
	 */
	private static Location getLastLocation() {
		// Any exception, such as the SecurityException thrown when location permission is missing,
		// is printed and turns into a null result.
		try {
			LocationManager lm = (LocationManager) instance.getSystemService(Context.LOCATION_SERVICE);
			// GPS is tried first because its position is usually more precise; the network
			// provider is used only when GPS has no cached position.
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 当前位置对应的地址（系统地理编码），没有时返回null
	 */
	private static Address getLocAddress() {
		Location location = getLastLocation();
		if (location == null) {
			return null;
		}
		try {
			// Asks for at most one result and uses the first match. Geocoder throws IOException
			// when its backend is unavailable, and the catch turns that into null.
			List<Address> addresses = instance.geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				return addresses.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies latitude, longitude and accuracy in meters from the last position into the map
	 * library's LocationData. Returns null when neither provider has a position.
	 */
	public static LocationData getLocData() {
		Location location = getLastLocation();
		if (location == null) {
			return null;
		}
		LocationData locData = new LocationData();
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		locData.accuracy = location.getAccuracy();
		return locData;
	}

	/**
	 * Each of these three getters geocodes afresh, so reading city and province does two lookups.
	 * Each returns "" rather than null when there is no position, no match or the field is unset.
	 */
	public static String getAddress() {
		Address address = getLocAddress();
		if (address != null && address.getAddressLine(0) != null) {
			return address.getAddressLine(0);
		}
		return "";
	}

	public static String getProvince() {
		Address address = getLocAddress();
		if (address != null && address.getAdminArea() != null) {
			return address.getAdminArea();
		}
		return "";
	}

	public static String getCity() {
		Address address = getLocAddress();
		if (address != null && address.getLocality() != null) {
			return address.getLocality();
		}
		return "";
	}

	public static String getUserType() {
		return userType;
	}

	public static void setUserType(String userType) {
		EcparkApplication.userType = userType;
	}

	/**
	 * Returns the id stored by setUserId.
	 */
	public static String getUserId_2() {
		return userId;
	}

	public static void setUserId(String userId) {
		EcparkApplication.userId = userId;
	}

	public static void setUserName(String userName) {
		EcparkApplication.userName = userName;
	}

	public static void setPassword(String password) {
		EcparkApplication.password = password;
	}

	public static String getBrandId() {
		return brandId;
	}

	public static void setBrandId(String brandId) {
		EcparkApplication.brandId = brandId;
	}

	public static String getCarBrand() {
		return carBrand;
	}

	public static void setCarBrand(String carBrand) {
		EcparkApplication.carBrand = carBrand;
	}
}
