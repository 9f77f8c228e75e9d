/*
 * Pages a fixed list of already-built views. Each page is added to the pager container when
 * instantiated and removed when destroyed, and the view itself serves as the page key.
 */
package com.ym.ecpark.obd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 按页给出已创建好的view的适配器（节能专家汇总页，驾驶评价页）
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> mPages;

	public GuidePageAdapter(List<View> pages) {
		this.mPages = pages;
	}

	/**
	 * 获取页面个数
	 */
	@Override
	public int getCount() {
		return mPages.size();
	}

	/**
	 * 判断当前view是不是instantiateItem产生的view
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 从容器中移除view
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A view can have only one parent, so it must be removed here before the pager can add the
		// same instance again.
		container.removeView(mPages.get(position));
	}

	/**
	 * 把对应位置的页面加入容器
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mPages.get(position));
		return mPages.get(position);
	}
}
