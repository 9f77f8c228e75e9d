/*
 * Reuses GuidePageAdapter's paging over ready-made page views unchanged and adds only a
 * constructor.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;

import java.util.List;

/**
 * 驾驶评价页面适配器：每页是一个已创建好的view（行车日志、驾驶成绩），翻页方式同 GuidePageAdapter
 */
public class DriverPageAdapter extends GuidePageAdapter {

	public DriverPageAdapter(List<View> pages) {
		super(pages);
	}
}
