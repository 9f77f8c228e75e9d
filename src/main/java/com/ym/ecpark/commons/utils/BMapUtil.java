/*
 * Helpers for the Baidu map SDK: one creates or restarts the BMapManager kept on the application
 * object, the other finds the midpoint of two GeoPoints in integer micro-degrees.
 */
package com.ym.ecpark.commons.utils;

import android.app.Activity;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ym.ecpark.obd.EcparkApplication;

public class BMapUtil {


    /**
     * 初始化 百度地图
     * @param ac 在要使用百度地图的acrivity初始化一个 baiduBMapManager
     */
    public static void initBMapManager(Activity ac){
		/*
		 * 地图初始化
		 */
        EcparkApplication app = (EcparkApplication) ac.getApplication();
        // The manager lives on the application, so later activities reuse it: the first call
        // creates and inits it, and later calls only start it again.
        if (app.getBMapManager() == null) {
            app.setBMapManager(new BMapManager(ac));
            app.getBMapManager().init("YOUR_BAIDU_MAP_KEY", new EcparkApplication.MyGeneralListener());
        } else {
            app.getBMapManager().start();
        }
    }

	/**
	 * 计算两点间中点
	 * @param p1
	 * @param p2
	 */
	public static GeoPoint getCenter(GeoPoint p1, GeoPoint p2){
		GeoPoint center = null;
		// If either point is null, the result is null.
		if(p1 != null && p2 != null) {
			int centerLat;
			int subspanLat = p1.getLatitudeE6() - p2.getLatitudeE6();
			if(subspanLat > 0) {
				// Integer division rounds toward p1: latitudes 30000001 and 30000000 give a span
				// of 1, 1/2 = 0, so the center is 30000001.
				centerLat = p1.getLatitudeE6() - subspanLat/2;
			} else {
				// With p1 = 10 and p2 = 20, the span is -10, and abs(-10/2) = 5 is added, giving
				// 15.
				centerLat = p1.getLatitudeE6() + Math.abs(subspanLat/2);
			}
			int centerLon;
			int subspanLon = p1.getLongitudeE6() - p2.getLongitudeE6();
			if(subspanLon > 0) {
				centerLon = p1.getLongitudeE6() - subspanLon/2;
			} else {
				centerLon = p1.getLongitudeE6() + Math.abs(subspanLon/2);
			}
			center = new GeoPoint(centerLat, centerLon);
		}
		return center;
	}
}
