/*
 * Shows one driving evaluation: trip figures and four skill ratings come from the launching
 * Intent's extras, while a list of detail tips is fetched in the background and shown as swipeable
 * pages with indicator dots. onCreate fills the static figures through initData, places the four
 * rating markers after layout via setSkillRound and getDes, then starts getDrivingPerformance.
 * mGuidArray and mPages are created only when that request returns a response, and only then are
 * the pager adapter and page listener attached, so GuidePageAdapter and setSelectedGuid run only
 * after those lists exist.
 */
package com.ym.ecpark.obd.activity.driverevaluating;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.DriverLog;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.DriverEvaluatingService;
import com.ym.ecpark.service.response.DriverDetailResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 驾驶评价 - 详情
 */
public class DriverDetailActivity extends BaseActivity {

	/**
	 * Evaluation key read from the extras in onCreate before getDrivingPerformance starts, so the
	 * background request sees it set.
	 */
	private String evaluationId;

	private ViewPager mViewPager;
	private ArrayList<ImageView> mGuidArray;
	private ArrayList<View> mPages;

	// 原地怠速，起步热车，急踩油门，急踩刹车
	private int[] roundId = { R.id.driver_idle, R.id.driver_fire, R.id.driver_acc, R.id.driver_brake };

	// 糟糕0，较差1，一般2，良好3，极佳4
	private int[] drawables = { R.drawable.bg_detail_terrible,
			R.drawable.bg_detail_poor, R.drawable.bg_detail_general, R.drawable.bg_detail_good,
			R.drawable.bg_detail_perfect };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_drive_details);
		mViewPager = (ViewPager) findViewById(R.id.drive_detail_viewpage);

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				OperateLogUtils.writeRecord(DriverDetailActivity.this, "");
			}
		});
		String titleName = this.getApplication().getString(R.string.driver_detail_title_name);
		TextView titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);

		// The launching Intent must carry all the extras read below; every figure on this screen
		// comes from this bundle.
		Bundle bundle = getIntent().getExtras();

		// 布局完成后设置表示驾驶技巧的圆点位置
		final ViewTreeObserver vto = mViewPager.getViewTreeObserver();
		// The marker offsets depend on the skill line's measured height, which is zero before
		// layout, so they are set from a global layout listener; it is not removed, so the markers
		// are recomputed on every later layout pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Indices 0–3 follow the order of roundId (idle, warm-up, throttle, brake); getDes
				// turns each grade text into the 0–4 index used for drawables and for the offset.
				setSkillRound(0, getDes(bundle.getString(DriverLog.AVOID_STOPPAGE_DES)));
				setSkillRound(1, getDes(bundle.getString(DriverLog.START_CAR_DES)));
				setSkillRound(2, getDes(bundle.getString(DriverLog.SLOWLY_STEP_ACCELERATOR_DES)));
				setSkillRound(3, getDes(bundle.getString(DriverLog.SLOWLY_STEP_BREAK_DES)));
			}
		});
		evaluationId = bundle.getString(DriverLog.EVALUATIONID);
		initData(bundle);
		// Starts the asynchronous tip request; the pager has no adapter until it completes.
		getDrivingPerformance();
		
		
		UserUtil.isTryAccount(this);
	}

	/**
	 * Fills the trip summary and the four skill value/unit rows; each skill row is a separate
	 * container holding the same child ids, so the ids are looked up inside each container rather
	 * than on the activity.
	 */
	private void initData(Bundle bundle) {
		TextView date = (TextView) findViewById(R.id.detail_content_date);
		TextView time = (TextView) findViewById(R.id.detail_content_time);
		TextView evaluate = (TextView) findViewById(R.id.detail_content_evaluate);
		TextView mileage = (TextView) findViewById(R.id.detail_content_mileage);
		TextView avgspeed = (TextView) findViewById(R.id.detail_content_avgspeed);
		TextView fuelConsumption = (TextView) findViewById(R.id.detail_content_fuelConsumption);
		TextView exper = (TextView) findViewById(R.id.detail_content_exper);
		TextView levDescrip = (TextView) findViewById(R.id.evaluation_detail_lev_descrip_tv);
		levDescrip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launch(EvaluationLevelDescriptionActivity.class, null);
			}
		});

		View idleView = findViewById(R.id.driver_idle);
		TextView skill_idle_text = (TextView) idleView.findViewById(R.id.skill_text_con);
		TextView skill_idle_suf = (TextView) idleView.findViewById(R.id.skill_suffix);
		TextView skill_idle_title = (TextView) idleView.findViewById(R.id.skill_text);

		View fireView = findViewById(R.id.driver_fire);
		TextView skill_fire_text = (TextView) fireView.findViewById(R.id.skill_text_con);
		TextView skill_fire_suf = (TextView) fireView.findViewById(R.id.skill_suffix);
		TextView skill_fire_title = (TextView) fireView.findViewById(R.id.skill_text);

		View accView = findViewById(R.id.driver_acc);
		TextView skill_acc_text = (TextView) accView.findViewById(R.id.skill_text_con);
		TextView skill_acc_suf = (TextView) accView.findViewById(R.id.skill_suffix);
		TextView skill_acc_title = (TextView) accView.findViewById(R.id.skill_text);

		View breakView = findViewById(R.id.driver_brake);
		TextView skill_break_text = (TextView) breakView.findViewById(R.id.skill_text_con);
		TextView skill_break_suf = (TextView) breakView.findViewById(R.id.skill_suffix);
		TextView skill_break_title = (TextView) breakView.findViewById(R.id.skill_text);

		skill_idle_title.setText("原地怠速");
		String idleVlue = bundle.getString(DriverLog.IDLE_PERCENT);

		// Positive idle percentages are rounded to a whole number with HALF_UP, e.g. "12.5"
		// becomes "13"; zero, negative, null or non-numeric values skip rounding (parse failures
		// are caught) and the raw string is shown.
		try {
			double idleInt = Double.parseDouble(idleVlue);
			if (idleInt > 0) {
				idleVlue = new BigDecimal(idleInt).divide(new BigDecimal(1), 0, RoundingMode.HALF_UP).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		skill_idle_text.setText(idleVlue);
		skill_idle_suf.setText(" %");

		skill_fire_title.setText("起步热车");
		skill_fire_text.setText(bundle.getString(DriverLog.HOT_TIME));
		skill_fire_suf.setText(" 秒");

		skill_acc_title.setText("急踩油门");
		skill_acc_text.setText(bundle.getString(DriverLog.ACCELERATE_TIMES));
		skill_acc_suf.setText(" 次/公里");

		skill_break_title.setText("急踩刹车");
		skill_break_text.setText(bundle.getString(DriverLog.BREAK_TIMES));
		skill_break_suf.setText(" 次/公里");

		// A failing date conversion leaves the date text empty instead of stopping the screen.
		String dateStr = "";
		try {
			dateStr = DateUtils.getMMdd(bundle.getString(DriverLog.START_TIME));
		} catch (Exception e) {
		}
		date.setText(dateStr);
		// Characters 11–15 are taken as the HH:mm part of a "yyyy-MM-dd HH:mm:ss" style timestamp,
		// so both times must be at least 16 characters long or substring throws.
		time.setText(bundle.getString(DriverLog.START_TIME).substring(11, 16) + "~"
				+ bundle.getString(DriverLog.END_TIME).substring(11, 16));
		evaluate.setText(bundle.getString(DriverLog.TOTAL_DES));
		mileage.setText(bundle.getString(DriverLog.TOTAL_MILEAGE));
		avgspeed.setText(bundle.getString(DriverLog.AVG_SPEED));
		fuelConsumption.setText(bundle.getString(DriverLog.FUEL_CONSUMPTION));
		exper.setText(bundle.getString(DriverLog.TOTAL_EXPER));
	}

	/**
	 * 设置选中的指示圆点
	 * 
	 * @param index
	 */
	private void setSelectedGuid(int index) {
		// Fills the dot at index and resets all others; an index outside the list leaves every dot
		// unfilled.
		int count = mGuidArray.size();
		for (int i = 0; i < count; i++) {
			ImageView iv = mGuidArray.get(i);
			if (index == i) {
				iv.setImageResource(R.drawable.icon_spot_full);
			} else {
				iv.setImageResource(R.drawable.icon_spot_normal);
			}
		}
	}

	/**
	 * 设置细项曲线
	 * 
	 * @param index
	 * @param per
	 */
	private void setSkillRound(int index, int per) {
		// Colours the marker by grade and raises it with a bottom margin that grows by 24 steps
		// per grade; per must be 0–4, which getDes guarantees.
		View view = findViewById(roundId[index]);
		View lineView = view.findViewById(R.id.skill_line);

		ImageView roundView = (ImageView) view.findViewById(R.id.skill_round_img);
		roundView.setImageResource(drawables[per]);

		int height = lineView.getHeight();

		// height / 100 is integer division done first, so with a 250 px line and grade 3 the
		// margin is 2 * 72 + 65 = 209 px; any line shorter than 100 px gives 65 px for every
		// grade.
		int margin = height / 100 * (per * 24) + 65;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) roundView.getLayoutParams();
		params.setMargins(0, 0, 0, margin);
		roundView.setLayoutParams(params);
	}

	/**
	 * 获取等级序号
	 * 
	 * @param des
	 * @return
	 */
	private int getDes(String des) {
		// Defaults to 4, so any text other than the five grade words is shown as the best grade; a
		// null des throws on equals.
		int nRet = 4;
		if (des.equals("极佳")) {
			nRet = 4;
		} else if (des.equals("良好")) {
			nRet = 3;
		} else if (des.equals("一般")) {
			nRet = 2;
		} else if (des.equals("较差")) {
			nRet = 1;
		} else if (des.equals("糟糕")) {
			nRet = 0;
		}
		return nRet;
	}

	/**
	 * 获取驾驶表现详情并生成分页
	 */
	private void getDrivingPerformance() {
		// The loading dialog is created in onPreExecute on the UI thread, the request runs on a
		// background thread, and onPostExecute dismisses the dialog and builds the pages back on
		// the UI thread.
		new AsyncTask<String, String, DriverDetailResponse>() {
			private Dialog dialog = null;

			@Override
			protected void onPreExecute() {
				String message = DriverDetailActivity.this.getApplication().getString(
						R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(DriverDetailActivity.this, message);
			}

			@Override
			protected DriverDetailResponse doInBackground(String... params) {
				DriverDetailResponse response = null;
				// Any failure in the request is reduced to a null response, which onPostExecute
				// treats as nothing to show.
				try {
					response = DriverEvaluatingService.getDrivingDetail(DriverDetailActivity.this, evaluationId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(DriverDetailResponse response) {
				LoadingDialog.dismissDialog(dialog);
				// On a null response the pager gets no adapter and mGuidArray and mPages stay
				// unset.
				if (null != response) {
					// 设置指示图片
					mGuidArray = new ArrayList<ImageView>();
					// Ten dots are collected, matching the cap of ten pages below; dots for
					// missing entries keep whatever visibility the layout gives them.
					mGuidArray.add((ImageView) findViewById(R.id.guid_img1));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img2));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img3));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img4));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img5));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img6));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img7));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img8));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img9));
					mGuidArray.add((ImageView) findViewById(R.id.guid_img10));

					ArrayList<HashMap<String, Object>> detailList = response.getDetailList();
					mPages = new ArrayList<View>();
					LayoutInflater inflater = getLayoutInflater();

					if(null != detailList && detailList.size() > 0){
						for (int i = 0; i < detailList.size(); i++) {
							// Entries past the tenth are dropped because there is no dot for them;
							// each kept entry gets a freshly inflated page showing its description
							// and makes its own dot visible.
							if (i < 10) {
								HashMap<String, Object> map = detailList.get(i);
								View view = inflater.inflate(R.layout.driver_detail_pages_layout, null);
								TextView tips = (TextView) view.findViewById(R.id.driver_detail);
								tips.setText(map.get(DriverDetailResponse.DESCRIPTION).toString());
								mPages.add(view);

								// 显示对应的指示圆点
								mGuidArray.get(i).setVisibility(View.VISIBLE);
							}
						}
					}

					// Attached only after mPages is filled because getCount reads it; an empty
					// detail list yields a pager with zero pages.
					mViewPager.setAdapter(new GuidePageAdapter());
					mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
				}
			}
		}.execute();
	}

	/**
	 * 导航页面适配器
	 */
	class GuidePageAdapter extends PagerAdapter {

		/**
		 * 获取页面个数
		 */
		@Override
		public int getCount() {
			// The pages are built once in getDrivingPerformance; instantiateItem and destroyItem
			// only add and remove those same views, never inflating new ones.
			return mPages.size();
		}

		/**
		 * 判断当前view是不是instantiateItem产生的view
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * 从容器中移除view
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPages.get(position));
		}

		/**
		 * 把对应位置的页面加入容器
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPages.get(position));
			// Returning the view itself as the page key is what makes the identity check in
			// isViewFromObject match.
			return mPages.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void finishUpdate(View view) {
		}

	}

	/**
	 * 定义ViewPager 监听
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the filled dot in step with the visible page.
			setSelectedGuid(position);
		}
	}
}
