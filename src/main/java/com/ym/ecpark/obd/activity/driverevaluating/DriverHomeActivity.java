/*
 * Two-tab driving evaluation screen: the log and results activities are started as embedded
 * children through a LocalActivityManager, and their window decor views become the two pages of a
 * ViewPager. Tapping a tab label or swiping both end in moveSelectedLine, which animates the
 * underline below the labels toward the chosen tab and records it as the current one.
 */
package com.ym.ecpark.obd.activity.driverevaluating;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.AnimaAccess;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.obd.adapter.DriverPageAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;

/**
 * 驾驶评价，提供2个tab的切换
 */
public class DriverHomeActivity extends BaseActivity {

	private ViewPager mViewPager;
	private ImageView mLineView;
	private TextView mTab_1, mTab_2;
	private Button backBtn;
	private TextView titleTV;
	private ArrayList<View> mViewArrayList;

	/**
	 * Current offset of the underline from its laid-out position, kept so the next animation can
	 * start from where the last one ended.
	 */
	private int mLineLeft = 0;

	/**
	 * Tab whose underline is currently shown; starts as the first tab to match page 0.
	 */
	private TextView mLastTextView;
	private DriverPageAdapter mAdapter;
	/**
	 * Hosts the embedded child activities; dispatchCreate must run on it before getView starts
	 * them.
	 */
	private LocalActivityManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_layout);
		manager = new LocalActivityManager(this, true);
		// Must come before initControl, which starts the child activities through this manager.
		manager.dispatchCreate(savedInstanceState);
		initControl();
		
		UserUtil.isTryAccount(this);
	}

	/**
	 * 页面初始化
	 */
	private void initControl() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				OperateLogUtils.writeRecord(DriverHomeActivity.this, "");
			}
		});
		String titleName = getApplication().getString(R.string.driver_eva_title_name);
		titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);

		mViewPager = (ViewPager) findViewById(R.id.driver_viewpage);
		mTab_1 = (TextView) findViewById(R.id.driver_tab_1);
		mTab_2 = (TextView) findViewById(R.id.driver_tab_2);

		mLineView = (ImageView) findViewById(R.id.driver_tab_line);
		mLastTextView = mTab_1;
		mViewArrayList = new ArrayList<View>();

		mTab_1.setOnClickListener(onClickListener);
		mTab_2.setOnClickListener(onClickListener);

		Intent logIntent = new Intent(this, DriverLogActivity.class);
		Intent resultIntent = new Intent(this, DriverResultsActivity.class);
		mViewArrayList.add(getView(DriverLogActivity.class.getSimpleName(), logIntent));
		// Page order must match the tab click cases and onPageSelected: index 0 is the log, 1 is
		// the results.
		mViewArrayList.add(getView(DriverResultsActivity.class.getSimpleName(), resultIntent));

		mAdapter = new DriverPageAdapter(mViewArrayList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView text = (TextView) v;
			// Tapping the already selected tab does nothing.
			if (mLastTextView.getId() != text.getId()) {
				switch (v.getId()) {
					case R.id.driver_tab_1:
						mViewPager.setCurrentItem(0);
						break;
					case R.id.driver_tab_2:
						mViewPager.setCurrentItem(1);
						break;
				}
				moveSelectedLine(text);
			}
		}
	};

	/**
	 * 移动tab上的线
	 * 
	 * @param text
	 */
	private void moveSelectedLine(TextView text) {
		// The previous offset is saved before recalculating so the animation runs from the old
		// position to the new one.
		int left = mLineLeft;
		mLineLeft = calculationLineLeft(text);

		// 设置动画
		mLineView.startAnimation(AnimaAccess.moveAnimation(left, mLineLeft, 0, 0, 100, true));

		// 改变颜色
		text.setTextColor(getResources().getColor(R.color.driver_evaluating_tab_text));
		mLastTextView.setTextColor(getResources().getColor(R.color.driver_evaluating_tab_text));
		mLastTextView = text;
	}

	/**
	 * 计算线移动需要到位置
	 * 
	 * @param text
	 * @return
	 */
	private int calculationLineLeft(TextView text) {
		// Centres the line under the tab: with a tab from 360 to 720 px, a 120 px line and the
		// line laid out at 0, x is 120 and the returned offset is 480.
		int l = text.getLeft();
		int r = text.getRight();
		int w = mLineView.getWidth();
		int lx = mLineView.getLeft();
		// 获取居中left 的坐标
		int x = (r - l - w) / 2;
		return x + l - lx; // 移动的距离需要重新计算，是T2的left减去线的left
	}

	/**
	 * 定义ViewPager 监听
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swipes move the underline too, so the indicator follows the page however it was
			// changed.
			switch (position) {
				case 0:
					moveSelectedLine(mTab_1);
					break;
				case 1:
					moveSelectedLine(mTab_2);
					break;
			}
		}
	}

	/**
	 * 启动子Activity并获取其视图
	 * 
	 * @param id
	 * @param intent
	 * @return View
	 */
	private View getView(String id, Intent intent) {
		// The id (the child class's simple name) keys the child inside the manager, and the
		// child's decor view is returned to serve as a page.
		return manager.startActivity(id, intent).getDecorView();
	}
}
