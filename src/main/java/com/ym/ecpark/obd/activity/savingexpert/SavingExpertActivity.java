/*
 * Shows stored driving records in an expandable list grouped by day, below a three-page pager of
 * seven-slot bar charts for spend, fuel and CO2. onCreate first calls getInit, which inflates the
 * chart pages, binds their views through init and sets the content view. Only then does onCreate
 * look up the list and request page 1. getSavingExpertInfo fetches one page off the main thread,
 * and its result feeds initAverageValue for the charts and setData, which merges records into the
 * shared parentList and allchildList. The paging fields pageNum, total, isLoading, date and
 * fisrtParse are shared by the scroll, refresh and load callbacks.
 */
package com.ym.ecpark.obd.activity.savingexpert;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.SavingExpert;
import com.ym.ecpark.model.SavingExpertItemDate;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.adapter.GuidePageAdapter;
import com.ym.ecpark.obd.adapter.SavingExpertListAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SavingExpertService;
import com.ym.ecpark.service.response.SavingExpertInfoResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省油专家：模型平均油耗(车型发动机排量)、急加速次数、急刹车次数、平均车速、怠速时间百分比、水温最大占比时间点
 */

public class SavingExpertActivity extends BaseActivity {
	/**
	 * main is the inflated saving_expert layout that getInit sets as the content view. group is
	 * the container inside it that gets one dot per chart page, and it stays hidden until chart
	 * data arrives.
	 */
	private ViewGroup main, group;
	private ViewPager viewPager;
	/**
	 * Holds one dot per entry of pageViews, in the same order; onPageSelected indexes this array
	 * by pager position, so its length must match the page count.
	 */
	private ImageView[] imageViews;
	/**
	 * After getInit this holds only the last dot created in its loop; the dots themselves are read
	 * through imageViews.
	 */
	private ImageView imageView;
	private ArrayList<View> pageViews;// 引导页的集合

	private ExpandableListView expandlistview; // 扩展listview
	/**
	 * Built in onCreate over parentList and allchildList, which getInit must already have created;
	 * later changes reach it through notifyData.
	 */
	private SavingExpertListAdapter adapter;

	/**
	 * Looked up only when no password is stored, so it stays null when a password exists.
	 */
	private LinearLayout tipsLayout;

	/**
	 * Each chart list below has seven entries, added from the view with a "sev" id down to the one
	 * with a "fir" id, so index i of a server count list fills index i of every list of that
	 * chart.
	 */
	private List<ImageView> fuelDateImageList; // 油耗 月日 显示折线图显示
	/**
	 * These are the params objects the bar images hold, so writing their height in
	 * initAverageValue resizes the bars without calling setLayoutParams.
	 */
	private List<ViewGroup.LayoutParams> fuelDateImageParamsList; // 油耗 月日
																	// ImgLp
	private List<TextView> fuelDateTVList; // 油耗 月日
	private List<TextView> fuelValueTVList; // 油耗 刻度值
	private List<LinearLayout> fuelLayout; // 油耗
											// 包裹群视图布局类

	private List<ImageView> co2DateImageList; // CO2 月日 显示折线图显示
	private List<ViewGroup.LayoutParams> co2DateImageParamsList; // CO2 月日
																	// ImgLp
	private List<TextView> co2DateTVList; // CO2 月日
	private List<TextView> co2ValueTVList; // CO2 刻度值
	private List<LinearLayout> co2Layout; // CO2
											// 包裹群视图布局类

	private List<ImageView> spendDateImageList; // 花费 月日 显示折线图显示
	private List<ViewGroup.LayoutParams> spendDateImageParamsList; // 花费 月日
																	// ImgLp
	private List<TextView> spendDateTVList; // 花费 月日
	private List<TextView> spendValueTVList; // 花费 刻度值
	private List<LinearLayout> spendLayout;

	private TextView titleTv;
	private Button backBtn;
	private ImageButton refreshBtn;

	/**
	 * Holds one map per day group with keys "date" and "week", in the order the days first appear
	 * across the loaded pages.
	 */
	private List<Map<String, String>> parentList; // 数据源
	/**
	 * setData keeps these child lists parallel to parentList, so the records of group i are at
	 * index i; the child click handler relies on this.
	 */
	private List<ArrayList<HashMap<String, String>>> allchildList; // 数据源
	/**
	 * Date label of the most recently opened group. setData compares each record's date with it to
	 * decide whether to open a new group, and it carries over from one page to the next until a
	 * refresh clears it.
	 */
	private String date = "";
	/**
	 * The scroll listener bumps this before a request and a failed request rolls it back; the
	 * paging checks treat each page as 10 records.
	 */
	private int pageNum = 1; // 默认从第一页开始
	/**
	 * Total record count from the last successful response, compared with pageNum * 10 to decide
	 * whether more pages remain.
	 */
	private int total; // 数据总数 使用该值加在上拉刷新
	private View loadMoreView;
	/**
	 * Set before each request and cleared in onPostExecute, so neither scrolling nor refresh
	 * starts a second request while one is pending.
	 */
	private boolean isLoading; // 标记数据是否在加载中
	/**
	 * True until the first page after creation or a refresh has been parsed; while it is true,
	 * setData never reaches back into allchildList to continue the previous page's last group.
	 */
	private boolean fisrtParse = true;
	/**
	 * Read from the launching intent's "isPush" extra; when true, the back button opens
	 * MainActivity before finishing.
	 */
	private boolean isPush; // 是否点击PUSH
	/**
	 * Keeps the last non-empty average from a response; it starts out null and is handed to the
	 * adapter.
	 */
	private String avgForAllOilConsume;
	/**
	 * Read in onCreate. When it is empty the user counts as a guest, which picks the "TY" log
	 * codes and the isLogin value sent with a tapped record.
	 */
	private String password;

	/**
	 * Order matters: getInit sets the content view and creates the data lists, so every
	 * findViewById and the adapter construction below depend on it running first. The first
	 * request is sent only after all listeners are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getInit();
		try {
			// With no stored password the tips banner is shown; tapping it opens RegisterActivity,
			// closes this screen and logs the guest code. An exception here is only printed, so
			// the rest of setup still runs.
			password = UserSharedPreferencesBuilder.getInstance().getPassword(this);
			if (StringUtil.isEmpty(password)) {
				tipsLayout = (LinearLayout) findViewById(R.id.include_tips_layout);
				tipsLayout.setVisibility(View.VISIBLE);
				tipsLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						launch(RegisterActivity.class, null);
						finish();
						OperateLogUtils.writeRecord(SavingExpertActivity.this, "YH004TY");
					}
				});
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		expandlistview = (ExpandableListView) findViewById(R.id.expandlistview);
		// The footer is the loading row at the end of the list. Because the list's count includes
		// it, the scroll check below detects the user reaching the footer. It is removed once no
		// pages remain and re-added on refresh.
		loadMoreView = getLayoutInflater().inflate(R.layout.detect_fault_list_load_more, null);
		expandlistview.addFooterView(loadMoreView);
		expandlistview.setDivider(null);
		expandlistview.setGroupIndicator(null);
		// 父列表不伦是关闭还是开启都不可点击
		expandlistview.setOnGroupClickListener(new OnGroupClickListener() {
			// Returning true consumes the click, so tapping a header never collapses or expands a
			// group; setData expands every group itself.
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				return true;
			}
		});

		adapter = new SavingExpertListAdapter(this, parentList, allchildList, avgForAllOilConsume);
		expandlistview.setAdapter(adapter);

		expandlistview.setOnScrollListener(new OnScrollListener() {
			// Acts only when scrolling stops with the last row in view. With total 25: at page 1,
			// 25 > 10 requests page 2; at page 2, 25 > 20 requests page 3; at page 3, 25 > 30
			// fails and the footer is removed. isLoading stops a pending request from being
			// doubled or its footer removed early.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (total > pageNum * 10 && !isLoading) {
							// pageNum moves forward before the request; on failure onPostExecute
							// rolls it back, so the next scroll asks for the same page again.
							pageNum = pageNum + 1;
							getSavingExpertInfo(pageNum);
						} else if (!isLoading) {
							expandlistview.removeFooterView(loadMoreView);
						}
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		expandlistview.setOnChildClickListener(new OnChildClickListener() {
			// The positions index allchildList directly, so that list must stay parallel to the
			// groups. The tapped record's map is wrapped in a SavingExpertItemDate parcelable and
			// sent with an isLogin flag, and the tap is logged with the member or guest code.
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Bundle bundle = new Bundle();
				SavingExpertItemDate itemData = new SavingExpertItemDate();
				itemData.map = allchildList.get(groupPosition).get(childPosition);
				bundle.putParcelable("itemData", itemData);
				if (StringUtil.isNotEmpty(password)) {
					bundle.putBoolean("isLogin", true);
					OperateLogUtils.writeRecord(SavingExpertActivity.this, "YH003");
				} else {
					bundle.putBoolean("isLogin", false);
					OperateLogUtils.writeRecord(SavingExpertActivity.this, "YH003TY");
				}
				launch(SavingExpertFuelConActivity.class, bundle);
				return true;
			}
		});
		// 该值为true则是PUSH进来
		isPush = getIntent().getBooleanExtra("isPush", false);
		// 初始从第一页开始
		getSavingExpertInfo(pageNum);
	}

	/**
	 * Builds the screen: inflates the three chart pages, binds their chart views through init,
	 * adds one dot per page, sets the content view, then creates the data lists and wires the
	 * title bar. The pager and dots start hidden, and initAverageValue shows them once chart data
	 * arrives.
	 */
	private void getInit() {
		LayoutInflater inflater = getLayoutInflater();
		View page01View = inflater.inflate(R.layout.saving_expert_guide_page_view_page01, null);
		View page02View = inflater.inflate(R.layout.saving_expert_guide_page_view_page02, null);
		View page03View = inflater.inflate(R.layout.saving_expert_guide_page_view_page03, null);

		// init only reads views by id from each page, so the page order set next does not affect
		// it.
		init(page01View, page02View, page03View);

		pageViews = new ArrayList<View>();
		pageViews.add(page03View);// 把第三页放到第一页的位置
		pageViews.add(page01View);
		pageViews.add(page02View);

		imageViews = new ImageView[pageViews.size()];

		// 加载底部的导航点
		main = (ViewGroup) inflater.inflate(R.layout.saving_expert, null);
		group = (ViewGroup) main.findViewById(R.id.saving_expert_viewGroup); // 导航点
		viewPager = (ViewPager) main.findViewById(R.id.saving_expert_guidePages);
		group.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		// Dot 0 starts highlighted to match the pager's first page, which is page03View.
		for (int i = 0; i < pageViews.size(); i++) {
			LinearLayout layout = new LinearLayout(this);
			// Each dot is 8 by 8 pixels and sits in its own LinearLayout, whose 5-pixel side
			// padding spaces the dots apart.
			ViewGroup.LayoutParams params = new LayoutParams(8, 8);

			imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.icon_saving_expert_guide_page_view_dot_pressed);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.icon_saving_expert_guide_page_view_dot_normal);
			}

			layout.addView(imageViews[i]);
			layout.setPadding(5, 0, 5, 0);
			group.addView(layout);
		}

		// After this call, findViewById on the activity resolves views inside main; the title bar
		// lookups below and onCreate's lookups rely on that.
		setContentView(main);

		viewPager.setAdapter(new GuidePageAdapter(pageViews));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// Created here, before onCreate builds the adapter over them. The same list objects serve
		// the activity's whole life, and refresh only clears them.
		parentList = new ArrayList<Map<String, String>>();
		allchildList = new ArrayList<ArrayList<HashMap<String, String>>>();

		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPush) {
					SavingExpertActivity.this.launch(MainActivity.class, null);
				}
				finish();

				// The log code tells member from guest by whether a password is stored; it is
				// written after finish() is requested, which does not stop the rest of this
				// handler from running.
				if (StringUtil.isNotEmpty(password)) {
					OperateLogUtils.writeRecord(SavingExpertActivity.this, "YH001");
				} else {
					OperateLogUtils.writeRecord(SavingExpertActivity.this, "YH001TY");
				}
			}
		});
		String titleName = getApplication().getString(R.string.saving_expert_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(titleName);
		
		refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A refresh is ignored while a request is pending, so the reset cannot overlap a
				// page still loading. It returns every paging field to its initial value, empties
				// the lists in place, hides the charts, tells the adapter and reloads page 1.
				// Removing the footer before adding it leaves exactly one footer, whether or not
				// it had been removed.
				if (!isLoading) {
					expandlistview.removeFooterView(loadMoreView);
					expandlistview.addFooterView(loadMoreView);
					pageNum = 1;
					total = 0;
					date = "";
					fisrtParse = true;
					parentList.clear();
					allchildList.clear();
					group.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					adapter.notifyData(parentList, allchildList, "");
					getSavingExpertInfo(pageNum);
				}
				
				// The refresh tap is logged even when the reload was skipped.
				if (StringUtil.isNotEmpty(password)) {
					OperateLogUtils.writeRecord(SavingExpertActivity.this, "YH002");
				} else {
					OperateLogUtils.writeRecord(SavingExpertActivity.this, "YH002TY");
				}
			}
		});
	}

	/**
	 * Collects the seven bar slots of each chart page into five parallel lists: bar image, its
	 * layout params, value label, date label and the slot's wrapper layout. Index i across the
	 * five lists of a chart always refers to the same slot. Every id looked up here must exist in
	 * the matching page layout.
	 */
	private void init(View page01View, View page02View, View page03View) {
		/** 油耗 **/
		ImageView firDayFuelValueImg = (ImageView) page01View.findViewById(R.id.fuel_fir_day_value_img);
		ImageView secDayFuelValueImg = (ImageView) page01View.findViewById(R.id.fuel_sec_day_value_img);
		ImageView thiDayFuelValueImg = (ImageView) page01View.findViewById(R.id.fuel_thi_day_value_img);
		ImageView fouDayFuelValueImg = (ImageView) page01View.findViewById(R.id.fuel_fou_day_value_img);
		ImageView fifDayFuelValueImg = (ImageView) page01View.findViewById(R.id.fuel_fif_day_value_img);
		ImageView sixDayFuelValueImg = (ImageView) page01View.findViewById(R.id.fuel_six_day_value_img);
		ImageView sevDayFuelValueImg = (ImageView) page01View.findViewById(R.id.fuel_sev_day_value_img);
		fuelDateImageList = new ArrayList<ImageView>();
		fuelDateImageList.add(sevDayFuelValueImg);
		fuelDateImageList.add(sixDayFuelValueImg);
		fuelDateImageList.add(fifDayFuelValueImg);
		fuelDateImageList.add(fouDayFuelValueImg);
		fuelDateImageList.add(thiDayFuelValueImg);
		fuelDateImageList.add(secDayFuelValueImg);
		fuelDateImageList.add(firDayFuelValueImg);

		// These casts require the parent of each bar image to be a LinearLayout; any other parent
		// type throws ClassCastException here.
		LayoutParams fuelValueParams01 = (android.widget.LinearLayout.LayoutParams) firDayFuelValueImg.getLayoutParams();
		LayoutParams fuelValueParams02 = (android.widget.LinearLayout.LayoutParams) secDayFuelValueImg.getLayoutParams();
		LayoutParams fuelValueParams03 = (android.widget.LinearLayout.LayoutParams) thiDayFuelValueImg.getLayoutParams();
		LayoutParams fuelValueParams04 = (android.widget.LinearLayout.LayoutParams) fouDayFuelValueImg.getLayoutParams();
		LayoutParams fuelValueParams05 = (android.widget.LinearLayout.LayoutParams) fifDayFuelValueImg.getLayoutParams();
		LayoutParams fuelValueParams06 = (android.widget.LinearLayout.LayoutParams) sixDayFuelValueImg.getLayoutParams();
		LayoutParams fuelValueParams07 = (android.widget.LinearLayout.LayoutParams) sevDayFuelValueImg.getLayoutParams();
		fuelDateImageParamsList = new ArrayList<ViewGroup.LayoutParams>();
		fuelDateImageParamsList.add(fuelValueParams07);
		fuelDateImageParamsList.add(fuelValueParams06);
		fuelDateImageParamsList.add(fuelValueParams05);
		fuelDateImageParamsList.add(fuelValueParams04);
		fuelDateImageParamsList.add(fuelValueParams03);
		fuelDateImageParamsList.add(fuelValueParams02);
		fuelDateImageParamsList.add(fuelValueParams01);

		TextView firDayFuelValueTv = (TextView) page01View.findViewById(R.id.fuel_fir_day_value_tv);
		TextView secDayFuelValueTv = (TextView) page01View.findViewById(R.id.fuel_sec_day_value_tv);
		TextView thiDayFuelValueTv = (TextView) page01View.findViewById(R.id.fuel_thi_day_value_tv);
		TextView fouDayFuelValueTv = (TextView) page01View.findViewById(R.id.fuel_fou_day_value_tv);
		TextView fifDayFuelValueTv = (TextView) page01View.findViewById(R.id.fuel_fif_day_value_tv);
		TextView sixDayFuelValueTv = (TextView) page01View.findViewById(R.id.fuel_six_day_value_tv);
		TextView sevDayFuelValueTv = (TextView) page01View.findViewById(R.id.fuel_sev_day_value_tv);
		fuelValueTVList = new ArrayList<TextView>();
		fuelValueTVList.add(sevDayFuelValueTv);
		fuelValueTVList.add(sixDayFuelValueTv);
		fuelValueTVList.add(fifDayFuelValueTv);
		fuelValueTVList.add(fouDayFuelValueTv);
		fuelValueTVList.add(thiDayFuelValueTv);
		fuelValueTVList.add(secDayFuelValueTv);
		fuelValueTVList.add(firDayFuelValueTv);

		TextView firDayFuelTv = (TextView) page01View.findViewById(R.id.fuel_fir_day_tv);
		TextView secDayFuelTv = (TextView) page01View.findViewById(R.id.fuel_sec_day_tv);
		TextView thiDayFuelTv = (TextView) page01View.findViewById(R.id.fuel_thi_day_tv);
		TextView fouDayFuelTv = (TextView) page01View.findViewById(R.id.fuel_fou_day_tv);
		TextView fifDayFuelTv = (TextView) page01View.findViewById(R.id.fuel_fif_day_tv);
		TextView sixDayFuelTv = (TextView) page01View.findViewById(R.id.fuel_six_day_tv);
		TextView sevDayFuelTv = (TextView) page01View.findViewById(R.id.fuel_sev_day_tv);
		fuelDateTVList = new ArrayList<TextView>();
		fuelDateTVList.add(sevDayFuelTv);
		fuelDateTVList.add(sixDayFuelTv);
		fuelDateTVList.add(fifDayFuelTv);
		fuelDateTVList.add(fouDayFuelTv);
		fuelDateTVList.add(thiDayFuelTv);
		fuelDateTVList.add(secDayFuelTv);
		fuelDateTVList.add(firDayFuelTv);

		/** 油耗 **/
		LinearLayout firDayFuelLLayout = (LinearLayout) page01View.findViewById(R.id.fuel_fir_day_ll);
		LinearLayout secDayFuelLLayout = (LinearLayout) page01View.findViewById(R.id.fuel_sec_day_ll);
		LinearLayout thiDayFuelLLayout = (LinearLayout) page01View.findViewById(R.id.fuel_thi_day_ll);
		LinearLayout fouDayFuelLLayout = (LinearLayout) page01View.findViewById(R.id.fuel_fou_day_ll);
		LinearLayout fifDayFuelLLayout = (LinearLayout) page01View.findViewById(R.id.fuel_fif_day_ll);
		LinearLayout sixDayFuelLLayout = (LinearLayout) page01View.findViewById(R.id.fuel_six_day_ll);
		LinearLayout sevDayFuelLLayout = (LinearLayout) page01View.findViewById(R.id.fuel_sev_day_ll);
		fuelLayout = new ArrayList<LinearLayout>();
		fuelLayout.add(sevDayFuelLLayout);
		fuelLayout.add(sixDayFuelLLayout);
		fuelLayout.add(fifDayFuelLLayout);
		fuelLayout.add(fouDayFuelLLayout);
		fuelLayout.add(thiDayFuelLLayout);
		fuelLayout.add(secDayFuelLLayout);
		fuelLayout.add(firDayFuelLLayout);

		/** CO2 **/
		ImageView firDayCO2ValueImg = (ImageView) page02View.findViewById(R.id.co2_fir_day_value_img);
		ImageView secDayCO2ValueImg = (ImageView) page02View.findViewById(R.id.co2_sec_day_value_img);
		ImageView thiDayCO2ValueImg = (ImageView) page02View.findViewById(R.id.co2_thi_day_value_img);
		ImageView fouDayCO2ValueImg = (ImageView) page02View.findViewById(R.id.co2_fou_day_value_img);
		ImageView fifDayCO2ValueImg = (ImageView) page02View.findViewById(R.id.co2_fif_day_value_img);
		ImageView sixDayCO2ValueImg = (ImageView) page02View.findViewById(R.id.co2_six_day_value_img);
		ImageView sevDayCO2ValueImg = (ImageView) page02View.findViewById(R.id.co2_sev_day_value_img);
		co2DateImageList = new ArrayList<ImageView>();
		co2DateImageList.add(sevDayCO2ValueImg);
		co2DateImageList.add(sixDayCO2ValueImg);
		co2DateImageList.add(fifDayCO2ValueImg);
		co2DateImageList.add(fouDayCO2ValueImg);
		co2DateImageList.add(thiDayCO2ValueImg);
		co2DateImageList.add(secDayCO2ValueImg);
		co2DateImageList.add(firDayCO2ValueImg);

		LayoutParams cO2ValueParams01 = (android.widget.LinearLayout.LayoutParams) firDayCO2ValueImg.getLayoutParams();
		LayoutParams cO2ValueParams02 = (android.widget.LinearLayout.LayoutParams) secDayCO2ValueImg.getLayoutParams();
		LayoutParams cO2ValueParams03 = (android.widget.LinearLayout.LayoutParams) thiDayCO2ValueImg.getLayoutParams();
		LayoutParams cO2ValueParams04 = (android.widget.LinearLayout.LayoutParams) fouDayCO2ValueImg.getLayoutParams();
		LayoutParams cO2ValueParams05 = (android.widget.LinearLayout.LayoutParams) fifDayCO2ValueImg.getLayoutParams();
		LayoutParams cO2ValueParams06 = (android.widget.LinearLayout.LayoutParams) sixDayCO2ValueImg.getLayoutParams();
		LayoutParams cO2ValueParams07 = (android.widget.LinearLayout.LayoutParams) sevDayCO2ValueImg.getLayoutParams();
		co2DateImageParamsList = new ArrayList<ViewGroup.LayoutParams>();
		co2DateImageParamsList.add(cO2ValueParams07);
		co2DateImageParamsList.add(cO2ValueParams06);
		co2DateImageParamsList.add(cO2ValueParams05);
		co2DateImageParamsList.add(cO2ValueParams04);
		co2DateImageParamsList.add(cO2ValueParams03);
		co2DateImageParamsList.add(cO2ValueParams02);
		co2DateImageParamsList.add(cO2ValueParams01);

		TextView firDayCO2ValueTv = (TextView) page02View.findViewById(R.id.co2_fir_day_value_tv);
		TextView secDayCO2ValueTv = (TextView) page02View.findViewById(R.id.co2_sec_day_value_tv);
		TextView thiDayCO2ValueTv = (TextView) page02View.findViewById(R.id.co2_thi_day_value_tv);
		TextView fouDayCO2ValueTv = (TextView) page02View.findViewById(R.id.co2_fou_day_value_tv);
		TextView fifDayCO2ValueTv = (TextView) page02View.findViewById(R.id.co2_fif_day_value_tv);
		TextView sixDayCO2ValueTv = (TextView) page02View.findViewById(R.id.co2_six_day_value_tv);
		TextView sevDayCO2ValueTv = (TextView) page02View.findViewById(R.id.co2_sev_day_value_tv);
		co2ValueTVList = new ArrayList<TextView>();
		co2ValueTVList.add(sevDayCO2ValueTv);
		co2ValueTVList.add(sixDayCO2ValueTv);
		co2ValueTVList.add(fifDayCO2ValueTv);
		co2ValueTVList.add(fouDayCO2ValueTv);
		co2ValueTVList.add(thiDayCO2ValueTv);
		co2ValueTVList.add(secDayCO2ValueTv);
		co2ValueTVList.add(firDayCO2ValueTv);

		TextView firDayCO2Tv = (TextView) page02View.findViewById(R.id.co2_fir_day_tv);
		TextView secDayCO2Tv = (TextView) page02View.findViewById(R.id.co2_sec_day_tv);
		TextView thiDayCO2Tv = (TextView) page02View.findViewById(R.id.co2_thi_day_tv);
		TextView fouDayCO2Tv = (TextView) page02View.findViewById(R.id.co2_fou_day_tv);
		TextView fifDayCO2Tv = (TextView) page02View.findViewById(R.id.co2_fif_day_tv);
		TextView sixDayCO2Tv = (TextView) page02View.findViewById(R.id.co2_six_day_tv);
		TextView sevDayCO2Tv = (TextView) page02View.findViewById(R.id.co2_sev_day_tv);
		co2DateTVList = new ArrayList<TextView>();
		co2DateTVList.add(sevDayCO2Tv);
		co2DateTVList.add(sixDayCO2Tv);
		co2DateTVList.add(fifDayCO2Tv);
		co2DateTVList.add(fouDayCO2Tv);
		co2DateTVList.add(thiDayCO2Tv);
		co2DateTVList.add(secDayCO2Tv);
		co2DateTVList.add(firDayCO2Tv);

		/** CO2 **/
		LinearLayout firDayCO2LLayout = (LinearLayout) page02View.findViewById(R.id.co2_fir_day_ll);
		LinearLayout secDayCO2LLayout = (LinearLayout) page02View.findViewById(R.id.co2_sec_day_ll);
		LinearLayout thiDayCO2LLayout = (LinearLayout) page02View.findViewById(R.id.co2_thi_day_ll);
		LinearLayout fouDayCO2LLayout = (LinearLayout) page02View.findViewById(R.id.co2_fou_day_ll);
		LinearLayout fifDayCO2LLayout = (LinearLayout) page02View.findViewById(R.id.co2_fif_day_ll);
		LinearLayout sixDayCO2LLayout = (LinearLayout) page02View.findViewById(R.id.co2_six_day_ll);
		LinearLayout sevDayCO2LLayout = (LinearLayout) page02View.findViewById(R.id.co2_sev_day_ll);
		co2Layout = new ArrayList<LinearLayout>();
		co2Layout.add(sevDayCO2LLayout);
		co2Layout.add(sixDayCO2LLayout);
		co2Layout.add(fifDayCO2LLayout);
		co2Layout.add(fouDayCO2LLayout);
		co2Layout.add(thiDayCO2LLayout);
		co2Layout.add(secDayCO2LLayout);
		co2Layout.add(firDayCO2LLayout);

		/** 花费 **/
		ImageView firDaySpendValueImg = (ImageView) page03View.findViewById(R.id.spend_fir_day_value_img);
		ImageView secDaySpendValueImg = (ImageView) page03View.findViewById(R.id.spend_sec_day_value_img);
		ImageView thiDaySpendValueImg = (ImageView) page03View.findViewById(R.id.spend_thi_day_value_img);
		ImageView fouDaySpendValueImg = (ImageView) page03View.findViewById(R.id.spend_fou_day_value_img);
		ImageView fifDaySpendValueImg = (ImageView) page03View.findViewById(R.id.spend_fif_day_value_img);
		ImageView sixDaySpendValueImg = (ImageView) page03View.findViewById(R.id.spend_six_day_value_img);
		ImageView sevDaySpendValueImg = (ImageView) page03View.findViewById(R.id.spend_sev_day_value_img);
		spendDateImageList = new ArrayList<ImageView>();
		spendDateImageList.add(sevDaySpendValueImg);
		spendDateImageList.add(sixDaySpendValueImg);
		spendDateImageList.add(fifDaySpendValueImg);
		spendDateImageList.add(fouDaySpendValueImg);
		spendDateImageList.add(thiDaySpendValueImg);
		spendDateImageList.add(secDaySpendValueImg);
		spendDateImageList.add(firDaySpendValueImg);

		LayoutParams spendValueParams01 = (android.widget.LinearLayout.LayoutParams) firDaySpendValueImg.getLayoutParams();
		LayoutParams spendValueParams02 = (android.widget.LinearLayout.LayoutParams) secDaySpendValueImg.getLayoutParams();
		LayoutParams spendValueParams03 = (android.widget.LinearLayout.LayoutParams) thiDaySpendValueImg.getLayoutParams();
		LayoutParams spendValueParams04 = (android.widget.LinearLayout.LayoutParams) fouDaySpendValueImg.getLayoutParams();
		LayoutParams spendValueParams05 = (android.widget.LinearLayout.LayoutParams) fifDaySpendValueImg.getLayoutParams();
		LayoutParams spendValueParams06 = (android.widget.LinearLayout.LayoutParams) sixDaySpendValueImg.getLayoutParams();
		LayoutParams spendValueParams07 = (android.widget.LinearLayout.LayoutParams) sevDaySpendValueImg.getLayoutParams();
		spendDateImageParamsList = new ArrayList<ViewGroup.LayoutParams>();
		spendDateImageParamsList.add(spendValueParams07);
		spendDateImageParamsList.add(spendValueParams06);
		spendDateImageParamsList.add(spendValueParams05);
		spendDateImageParamsList.add(spendValueParams04);
		spendDateImageParamsList.add(spendValueParams03);
		spendDateImageParamsList.add(spendValueParams02);
		spendDateImageParamsList.add(spendValueParams01);

		TextView firDaySpendValueTv = (TextView) page03View.findViewById(R.id.spend_fir_day_value_tv);
		TextView secDaySpendValueTv = (TextView) page03View.findViewById(R.id.spend_sec_day_value_tv);
		TextView thiDaySpendValueTv = (TextView) page03View.findViewById(R.id.spend_thi_day_value_tv);
		TextView fouDaySpendValueTv = (TextView) page03View.findViewById(R.id.spend_fou_day_value_tv);
		TextView fifDaySpendValueTv = (TextView) page03View.findViewById(R.id.spend_fif_day_value_tv);
		TextView sixDaySpendValueTv = (TextView) page03View.findViewById(R.id.spend_six_day_value_tv);
		TextView sevDaySpendValueTv = (TextView) page03View.findViewById(R.id.spend_sev_day_value_tv);
		spendValueTVList = new ArrayList<TextView>();
		spendValueTVList.add(sevDaySpendValueTv);
		spendValueTVList.add(sixDaySpendValueTv);
		spendValueTVList.add(fifDaySpendValueTv);
		spendValueTVList.add(fouDaySpendValueTv);
		spendValueTVList.add(thiDaySpendValueTv);
		spendValueTVList.add(secDaySpendValueTv);
		spendValueTVList.add(firDaySpendValueTv);

		TextView firDaySpendTv = (TextView) page03View.findViewById(R.id.spend_fir_day_tv);
		TextView secDaySpendTv = (TextView) page03View.findViewById(R.id.spend_sec_day_tv);
		TextView thiDaySpendTv = (TextView) page03View.findViewById(R.id.spend_thi_day_tv);
		TextView fouDaySpendTv = (TextView) page03View.findViewById(R.id.spend_fou_day_tv);
		TextView fifDaySpendTv = (TextView) page03View.findViewById(R.id.spend_fif_day_tv);
		TextView sixDaySpendTv = (TextView) page03View.findViewById(R.id.spend_six_day_tv);
		TextView sevDaySpendTv = (TextView) page03View.findViewById(R.id.spend_sev_day_tv);
		spendDateTVList = new ArrayList<TextView>();
		spendDateTVList.add(sevDaySpendTv);
		spendDateTVList.add(sixDaySpendTv);
		spendDateTVList.add(fifDaySpendTv);
		spendDateTVList.add(fouDaySpendTv);
		spendDateTVList.add(thiDaySpendTv);
		spendDateTVList.add(secDaySpendTv);
		spendDateTVList.add(firDaySpendTv);

		/** 花费 **/
		LinearLayout firDaySpendLLayout = (LinearLayout) page03View.findViewById(R.id.spend_fir_day_ll);
		LinearLayout secDaySpendLLayout = (LinearLayout) page03View.findViewById(R.id.spend_sec_day_ll);
		LinearLayout thiDaySpendLLayout = (LinearLayout) page03View.findViewById(R.id.spend_thi_day_ll);
		LinearLayout fouDaySpendLLayout = (LinearLayout) page03View.findViewById(R.id.spend_fou_day_ll);
		LinearLayout fifDaySpendLLayout = (LinearLayout) page03View.findViewById(R.id.spend_fif_day_ll);
		LinearLayout sixDaySpendLLayout = (LinearLayout) page03View.findViewById(R.id.spend_six_day_ll);
		LinearLayout sevDaySpendLLayout = (LinearLayout) page03View.findViewById(R.id.spend_sev_day_ll);
		spendLayout = new ArrayList<LinearLayout>();
		spendLayout.add(sevDaySpendLLayout);
		spendLayout.add(sixDaySpendLLayout);
		spendLayout.add(fifDaySpendLLayout);
		spendLayout.add(fouDaySpendLLayout);
		spendLayout.add(thiDaySpendLLayout);
		spendLayout.add(secDaySpendLLayout);
		spendLayout.add(firDaySpendLLayout);
	}

	/**
	 * Moves the highlight to the dot of the selected page; pager positions map one to one onto
	 * imageViews.
	 */
	private class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each pass marks the selected dot again and resets the current dot if it is a
			// different one, so after the loop only the dot at position is highlighted.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.icon_saving_expert_guide_page_view_dot_pressed);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.icon_saving_expert_guide_page_view_dot_normal);
				}
			}
		}
	}

	/**
	 * 获取省油专家信息
	 * 
	 **/
	private void getSavingExpertInfo(final int page) {
		// Requests one page on a background thread and handles the result on the main thread.
		// isLoading is set first so the scroll and refresh handlers see the pending request.
		// Success updates total, the average and the charts, drops the footer when the last page
		// is in, and merges the records through setData. An error response rolls pageNum back and
		// shows a toast.
		isLoading = true;
		new AsyncTask<String, String, SavingExpertInfoResponse>() {
			@Override
			protected SavingExpertInfoResponse doInBackground(String... params) {
				// Any exception from the service call leaves response null, which onPostExecute
				// reports as a network error.
				SavingExpertInfoResponse response = null;
				try {
					response = SavingExpertService.getSavingExpertInfo(SavingExpertActivity.this, page + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(SavingExpertInfoResponse response) {
				isLoading = false;
				if (response != null) {
					// A non-null record list marks success, even when it is empty.
					if (response.getSavingExpertlist() != null) {
						total = response.getTotal();
						if (StringUtil.isNotEmpty(response.getAvgForAllOilConsume())) {
							avgForAllOilConsume = response.getAvgForAllOilConsume();
						}
						// Chart data is applied only when the count list is non-empty; otherwise
						// the pager keeps its current values and visibility.
						if (response.getCountList() != null && response.getCountList().size() > 0) {
							initAverageValue(response.getCountList());
						}
						// pageNum equals page here, since every request passes the field. With
						// total 25 on page 3, 25 < 30 removes the footer. With total 30 on page 3
						// the footer stays, and the next scroll's check 30 > 30 fails and removes
						// it.
						if (total < pageNum * 10) { // 数据已全部加载则移除加载更多
							expandlistview.removeFooterView(loadMoreView);
						}
						setData(response.getSavingExpertlist());
					} else if (response.getErrorResponse() != null) {
						// Going back to page - 1, never below 1, lets the next scroll retry the
						// failed page: a failed page 3 sets pageNum to 2, and a failed page 1
						// leaves it at 1.
						pageNum = Math.max(1, page - 1);
						String msg = response.getErrorResponse().getMsg();
						Toast.makeText(SavingExpertActivity.this, msg, Toast.LENGTH_SHORT).show();
					} else {
						// When the response has neither a list nor an error, the footer is removed
						// and the generic alert text is shown as a reminder.
						expandlistview.removeFooterView(loadMoreView);
						String msg = getApplication().getString(R.string.alert_dialog_mesg);
						showRemind(SavingExpertActivity.this, msg);
					}
				} else {
					// A null response means the call threw; the footer is removed and pageNum
					// rolled back as for an error response.
					expandlistview.removeFooterView(loadMoreView);
					pageNum = Math.max(1, page - 1);
					String msg = getApplication().getString(R.string.comm_alert_network_request_error);
					Toast.makeText(SavingExpertActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	/**
	 * Merges one page of records into the day groups. A record whose MMdd date differs from the
	 * field date opens a new group, and a record with the same date joins the current group. When
	 * the first record of a later page has the date of the last stored group, it goes into that
	 * group's list in allchildList, so no second group opens for that day.
	 */
	private void setData(List<SavingExpert> list) {
		// firstLoading stays true until this call has placed a record, which is how the first
		// record of the page is recognised.
		boolean firstLoading = true;
		// map starts empty and gains keys only when this call opens a group, so its size shows
		// whether childlist belongs to a group made here or to one already stored in allchildList.
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> childlist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < list.size(); i++) {
			String datei = "";
			String week = "";
			String startTime = "";
			String endTime = "";
			String costStr = list.get(i).getSameModelRizeCost();
			float costFl = 0;
			// If a date fails to parse, the remaining strings stay empty and the record is still
			// added; an empty or unparseable cost counts as 0.
			try {
				datei = DateUtils.getMMdd(list.get(i).getStartTime());
				week = DateUtils.getWeekDay(list.get(i).getCreateTime());
				startTime = DateUtils.getHhmm(list.get(i).getStartTime());
				endTime = DateUtils.getHhmm(list.get(i).getEndTime());
				if (StringUtil.isNotEmpty(costStr)) {
					costFl = Float.parseFloat(costStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Page 1 ends with group 05-12, and page 2 starts with two 05-12 records, then 05-11.
			// Both 05-12 records go into the stored 05-12 list. At 05-11, map is still empty, so
			// nothing is stored again, and a new group opens whose list is stored after the last
			// record.
			if (!date.equals(datei)) {
				if (map != null && map.size() > 0) {
					// The list of the group being closed is stored only if this call created the
					// group and the group has no slot yet, which keeps allchildList parallel to
					// parentList.
					if (allchildList.size() < parentList.size()) {
						allchildList.add(childlist);
					}
				}
				map = new HashMap<String, String>();
				childlist = new ArrayList<HashMap<String, String>>();
				map.put("date", datei);
				map.put("week", week);
				parentList.add(map);

				date = datei;
				firstLoading = false;
				HashMap<String, String> childmap = new HashMap<String, String>();
				// A positive sameModelRize cost marks the record "bad", and anything else marks it
				// "good". "12.5" gives "bad" with sameModelRize "12.5"; an empty value gives
				// "good" with "0.0".
				if (costFl > 0) {
					childmap.put("icon", "bad");
				} else {
					childmap.put("icon", "good");
				}
				childmap.put("sameModelRize", costFl + "");
				childmap.put("startTime", startTime);
				childmap.put("endTime", endTime);
				childmap.put("emergencyAccelerationDes", list.get(i).getEmergencyAccelerationDes());
				childmap.put("emergencyBrakeDes", list.get(i).getEmergencyBrakeDes());
				childmap.put("averageSpeedDes", list.get(i).getAvgSpeedDes());
				childmap.put("idleDes", list.get(i).getIdleDes());
				childmap.put("waterTemperatureDes", list.get(i).getWaterTemperatrueDes());

				childmap.put("cost", list.get(i).getCost());
				childmap.put("carbonEmissions", list.get(i).getCarbonEmissions());
				childmap.put("avgOilConsume", list.get(i).getAvgOilConsume());
				childmap.put("totalOilConsume", list.get(i).getTotalOilConsume());
				childmap.put("totalMileage", list.get(i).getTotalMileage());
				childmap.put("avgSpeed", list.get(i).getAvgSpeed());
				// Each child keeps its group's date label, so the detail screen gets it inside the
				// same map.
				childmap.put("date", date);

				childmap.put("emergencyAccelerationRate", list.get(i).getEmergencyAccelerationRate());
				childmap.put("emergencyBrakeRate", list.get(i).getEmergencyBrakeRate());
				childmap.put("avgSpeedRate", list.get(i).getAvgSpeedRate());
				childmap.put("idleRate", list.get(i).getIdleRate());
				childmap.put("waterTemperatrueRate", list.get(i).getWaterTemperatrueRate());
				childmap.put("commonDes", list.get(i).getCommonDes());
				childmap.put("expertId", list.get(i).getExpertId());
				childlist.add(childmap);
			} else {
				// The previous page's last stored group is continued only on a page after the
				// first, and only by that page's first record; later same-date records fall
				// through to the current childlist.
				if (!fisrtParse && firstLoading) { // 当前页第一组
					// childlist now refers to the list already held in allchildList, so adding to
					// it updates that group in place.
					childlist = allchildList.get(allchildList.size() - 1); // 则取出上一页最后一组
					HashMap<String, String> childmap = new HashMap<String, String>();
					if (costFl > 0) {
						childmap.put("icon", "bad");
					} else {
						childmap.put("icon", "good");
					}
					childmap.put("sameModelRize", costFl + "");
					childmap.put("startTime", startTime);
					childmap.put("endTime", endTime);
					childmap.put("emergencyAccelerationDes", list.get(i).getEmergencyAccelerationDes());
					childmap.put("emergencyBrakeDes", list.get(i).getEmergencyBrakeDes());
					childmap.put("averageSpeedDes", list.get(i).getAvgSpeedDes());
					childmap.put("idleDes", list.get(i).getIdleDes());
					childmap.put("waterTemperatureDes", list.get(i).getWaterTemperatrueDes());

					childmap.put("cost", list.get(i).getCost());
					childmap.put("carbonEmissions", list.get(i).getCarbonEmissions());
					childmap.put("avgOilConsume", list.get(i).getAvgOilConsume());
					childmap.put("totalOilConsume", list.get(i).getTotalOilConsume());
					childmap.put("totalMileage", list.get(i).getTotalMileage());
					childmap.put("avgSpeed", list.get(i).getAvgSpeed());
					childmap.put("date", date);

					childmap.put("emergencyAccelerationRate", list.get(i).getEmergencyAccelerationRate());
					childmap.put("emergencyBrakeRate", list.get(i).getEmergencyBrakeRate());
					childmap.put("avgSpeedRate", list.get(i).getAvgSpeedRate());
					childmap.put("idleRate", list.get(i).getIdleRate());
					childmap.put("waterTemperatrueRate", list.get(i).getWaterTemperatrueRate());
					childmap.put("commonDes", list.get(i).getCommonDes());
					childmap.put("expertId", list.get(i).getExpertId());
					childlist.add(childmap);
					firstLoading = false;
				} else {
					HashMap<String, String> childmap = new HashMap<String, String>();
					if (costFl > 0) {
						childmap.put("icon", "bad");
					} else {
						childmap.put("icon", "good");
					}
					childmap.put("sameModelRize", costFl + "");
					childmap.put("startTime", startTime);
					childmap.put("endTime", endTime);
					childmap.put("emergencyAccelerationDes", list.get(i).getEmergencyAccelerationDes());
					childmap.put("emergencyBrakeDes", list.get(i).getEmergencyBrakeDes());
					childmap.put("averageSpeedDes", list.get(i).getAvgSpeedDes());
					childmap.put("idleDes", list.get(i).getIdleDes());
					childmap.put("waterTemperatureDes", list.get(i).getWaterTemperatrueDes());

					childmap.put("cost", list.get(i).getCost());
					childmap.put("carbonEmissions", list.get(i).getCarbonEmissions());
					childmap.put("avgOilConsume", list.get(i).getAvgOilConsume());
					childmap.put("totalOilConsume", list.get(i).getTotalOilConsume());
					childmap.put("totalMileage", list.get(i).getTotalMileage());
					childmap.put("avgSpeed", list.get(i).getAvgSpeed());
					childmap.put("date", date);

					childmap.put("emergencyAccelerationRate", list.get(i).getEmergencyAccelerationRate());
					childmap.put("emergencyBrakeRate", list.get(i).getEmergencyBrakeRate());
					childmap.put("avgSpeedRate", list.get(i).getAvgSpeedRate());
					childmap.put("idleRate", list.get(i).getIdleRate());
					childmap.put("waterTemperatrueRate", list.get(i).getWaterTemperatrueRate());
					childmap.put("commonDes", list.get(i).getCommonDes());
					childmap.put("expertId", list.get(i).getExpertId());
					childlist.add(childmap);
				}
			}
			// The last record's group is stored here, because no later record with a new date will
			// close it.
			if (i == list.size() - 1) {
				allchildList.add(childlist);
			}
		}
		fisrtParse = false; // 根据此值判断是否在数据处理时分界问题的展示

		// Every group, old and new, is expanded again, since group clicks are consumed and cannot
		// expand them.
		int groupCount = parentList.size();
		for (int i = 0; i < groupCount; i++) {
			expandlistview.expandGroup(i);
		}
		// The adapter gets the same list objects and the latest average.
		adapter.notifyData(parentList, allchildList, avgForAllOilConsume);
	}

	/**
	 * Fills the three bar charts from the count lists: index 0 holds raw dates, 1 fuel, 2 CO2 and
	 * 3 spend values, so countList needs at least four entries. Each chart has seven slots, so at
	 * most seven dates fit, and every value list must be at least as long as the date list. The
	 * labels show the raw value strings, while bar heights come from getHeightList.
	 */
	private void initAverageValue(ArrayList<List<String>> countList) {
		List<Integer> fuelImgHeightList = getHeightList(countList.get(1));
		List<Integer> co2ImgHeightList = getHeightList(countList.get(2));
		List<Integer> spendImgHeightList = getHeightList(countList.get(3));
		List<String> dateList = formtDate(countList.get(0));

		// An empty date list, such as when the first date fails to format, leaves the charts as
		// they were.
		if (dateList.size() > 0) {
			group.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			for (int i = 0; i < dateList.size(); i++) {
				// 油耗
				fuelDateTVList.get(i).setText(dateList.get(i));
				fuelDateTVList.get(i).setVisibility(View.VISIBLE);
				fuelValueTVList.get(i).setText(countList.get(1).get(i));
				// The height is written into the params object the bar holds and is also set as
				// the image's maximum height.
				fuelDateImageParamsList.get(i).height = fuelImgHeightList.get(i);
				fuelDateImageList.get(i).setMaxHeight(fuelImgHeightList.get(i));
				fuelLayout.get(i).setVisibility(View.VISIBLE);
				// CO2
				co2DateTVList.get(i).setText(dateList.get(i));
				co2DateTVList.get(i).setVisibility(View.VISIBLE);
				co2ValueTVList.get(i).setText(countList.get(2).get(i));
				co2DateImageParamsList.get(i).height = co2ImgHeightList.get(i);
				co2DateImageList.get(i).setMaxHeight(co2ImgHeightList.get(i));
				co2Layout.get(i).setVisibility(View.VISIBLE);
				// 费用
				spendDateTVList.get(i).setText(dateList.get(i));
				spendDateTVList.get(i).setVisibility(View.VISIBLE);
				spendValueTVList.get(i).setText(countList.get(3).get(i));
				spendDateImageParamsList.get(i).height = spendImgHeightList.get(i);
				spendDateImageList.get(i).setMaxHeight(spendImgHeightList.get(i));
				spendLayout.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Scales values so the largest becomes 100 and the others shrink in proportion, with the
	 * results truncated to int. "20", "50", "40" give max 50, ratio 2 and heights 40, 100, 80.
	 * Null, empty, "null" and unparseable entries count as 0, and the result has one height per
	 * input, in the same order.
	 */
	private List<Integer> getHeightList(List<String> valueList) {
		List<Integer> ImgHeightList = new ArrayList<Integer>();
		double maxValue = 0;
		for (int i = 0; i < valueList.size(); i++) {
			double value = 0;
			if (valueList.get(i) != null && !"".equals(valueList.get(i)) && !"null".equals(valueList.get(i))) {
				try {
					value = Double.parseDouble(valueList.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (maxValue < value) {
				maxValue = value;
			}
		}
		// If every value counts as 0, maxValue stays 0 and ratio is infinite; 0 times infinity is
		// NaN, which the int cast turns into 0, so every bar gets height 0.
		double ratio = 100 / maxValue;
		for (int i = 0; i < valueList.size(); i++) {
			double listValue = 0;
			if (valueList.get(i) != null && !"".equals(valueList.get(i)) && !"null".equals(valueList.get(i))) {
				try {
					listValue = Double.parseDouble(valueList.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			double iheight = (ratio * listValue);
			ImgHeightList.add((int) iheight);
		}
		return ImgHeightList;
	}

	/**
	 * Formats each raw date with DateUtils.getFormtMD. The try wraps the whole loop, so the first
	 * failure stops it and only the dates formatted before it are returned; initAverageValue then
	 * fills that many slots.
	 */
	private List<String> formtDate(List<String> dateList) {
		List<String> list = new ArrayList<String>();
		try {
			for (int i = 0; i < dateList.size(); i++) {
				list.add(DateUtils.getFormtMD(dateList.get(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
