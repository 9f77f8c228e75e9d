/*
 * Static state shared by the home-screen grid pages: screen metrics filled in by init, and
 * page-tracking flags that other classes read and write directly.
 */
package com.ym.ecpark.obd.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 主界面宫格的公共配置：屏幕参数与翻页状态
 */
public class Configure {

	// 屏幕密度
	public static float screenDensity = 0;
	// 屏幕宽度（像素）
	public static int screenWidth = 0;
	// 屏幕高度（像素）
	public static int screenHeight = 0;
	// 总页数
	public static int countPages = 0;
	// 当前页（从0开始）
	public static int currentPage = 0;
	// 是否正在翻页
	public static boolean isChangingPage = false;
	// 是否正在拖动图标
	public static boolean isMove = false;

	/**
	 * 从屏幕读取密度和宽高，翻页状态不变
	 */
	public static void init(Activity context) {
		// Must be called from an activity that has a window; the metric fields stay 0 until then.
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenDensity = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
