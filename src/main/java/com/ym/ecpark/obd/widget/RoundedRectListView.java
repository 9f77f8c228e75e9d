/*
 * A ListView subclass that adds no behavior. Its constructors forward to ListView, and XML layout
 * inflation uses the two-argument one.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 设置页面的分组列表
 */
public class RoundedRectListView extends ListView {

	public RoundedRectListView(Context context) {
		super(context);
	}

	public RoundedRectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedRectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
