/*
 * Shows a paged list of car-wash coupons from CarWashCouponService, loads the next page when the
 * list is scrolled to its footer, and opens a detail screen on tap. pageNum, totals and isLoading
 * are shared by the scroll listener, the refresh button and initData. Pages hold 10 items, so more
 * pages exist while totals exceeds 10 × pageNum. The load-more footer is removed at the last page,
 * on an empty result or on an error. Refresh puts the footer back and restarts from page 1 with a
 * new adapter.
 */
package com.ym.ecpark.obd.activity.carwash;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.CarWashCoupon;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.obd.adapter.CarWashCouponAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.CarWashCouponService;
import com.ym.ecpark.service.response.CarWashCouponResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.List;

public class CarWashCouponActivity extends BaseActivity {
	private Button backBtn;  //返回上一级
	private TextView titleTv;  //显示title
	private ImageButton refreshBtn; //刷新
	private ListView contentLv;
	private View loadMoreView;
	private LinearLayout exceptionLy; //异常信息布局
	private TextView errorTv;   //异常显示信息
	private CarWashCouponAdapter adapter;
	private List<CarWashCoupon> couponLists;
	
	/**
	 * One-based page number sent to the service and used with totals to decide whether more pages
	 * remain.
	 */
	private int pageNum = 1;
    private int totals;
    /**
     * Set while a request is running so scrolling or refresh does not start a second overlapping
     * load.
     */
    private boolean isLoading = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwash_coupon_layout);
		getInit();
	}

	private void getInit() {
		getHeadInit();
		contentLv = (ListView) findViewById(R.id.washContentLv);
		// 加载更多
		loadMoreView =getLayoutInflater().inflate(R.layout.detect_fault_list_load_more,null);
		// The footer takes the last list position, which the scroll check relies on to detect the
		// bottom.
		contentLv.addFooterView(loadMoreView);
		contentLv.setDivider(null);
		contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Taps on the load-more footer are ignored; only coupon rows open the detail
				// screen.
				if(!view.equals(loadMoreView)){
				 Bundle bundle = new Bundle();
				 bundle.putSerializable("coupon", (CarWashCoupon) adapter.getItem(position));
				 launch(CarWashCouponDetailsActivity.class, bundle);
				 OperateLogUtils.writeRecord(CarWashCouponActivity.this,"XC003");
				}
			}
		});
		
		// 滚动加载更多
		contentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Checked only when scrolling stops at the last row. Example: totals 25 on
					// page 2 gives 25 > 20, so page 3 loads; on page 3, 25 > 30 is false, so the
					// footer is removed.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (totals > 10 * pageNum && !isLoading) {
							pageNum++;
							initData();
						} else {
							contentLv.removeFooterView(loadMoreView);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		exceptionLy = (LinearLayout) findViewById(R.id.washExceptionLy);
		errorTv = (TextView) findViewById(R.id.errorTv);
		couponLists = new ArrayList<CarWashCoupon>();
		adapter = new CarWashCouponAdapter(this, couponLists);
		contentLv.setAdapter(adapter);
		initData();
	}

	private void getHeadInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(CarWashCouponActivity.this, "XC001");
				finish();
			}
		});
		String classname = getApplication().getString(R.string.carwash_coupon_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);
		refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLoading){
					// 查询新的数据
					int count = contentLv.getFooterViewsCount();
					// The footer may have been removed at the last page or on an error, so it is
					// put back before reloading.
					if(count < 1){
						contentLv.addFooterView(loadMoreView);
					}
					// A new list and adapter drop the pages already shown so the reload starts
					// empty.
					couponLists = new ArrayList<CarWashCoupon>();
					adapter = new CarWashCouponAdapter(CarWashCouponActivity.this, couponLists);
					contentLv.setAdapter(adapter);
					pageNum = 1;
					initData();
				}
				OperateLogUtils.writeRecord(CarWashCouponActivity.this, "XC002");
			}
		});
	}

	public void initData() {
		exceptionLy.setVisibility(View.GONE);
		new AsyncTask<String, String, CarWashCouponResponse>() {
			@Override
			protected CarWashCouponResponse doInBackground(String... params) {
				isLoading = true;
				CarWashCouponResponse reponse = CarWashCouponService.getWashCarCouponInfo(CarWashCouponActivity.this,pageNum);
				return reponse;
			}
			
		    @Override
		    protected void onPostExecute(CarWashCouponResponse response) {
		    	isLoading = false;
		    	if(response != null){
		    		couponLists = response.getCouponLists();
		    		totals = response.getTotal();
		    		if(couponLists!=null && couponLists.size()>0){
		    			adapter.changeAdapter(couponLists);
		    			// Same rule as the scroll check: with totals 8 on page 1, 8 ≤ 10, so no
		    			// footer is left for loading more.
		    			if (totals <= 10 * pageNum) {
		    				contentLv.removeFooterView(loadMoreView);
		    			}
		    		}else{
		    			// An empty page shows the no-data message in the exception layout instead
		    			// of the list footer.
		    			exceptionLy.setVisibility(View.VISIBLE);
		    			String noDataInfo = CarWashCouponActivity.this.getApplication().getString(R.string.carwash_coupon_no_data);
		    			errorTv.setText(noDataInfo);
		    			contentLv.removeFooterView(loadMoreView);
		    		}
		    	}else{
		    		// A null response shows the shared ExceptionRemind message and stops further
		    		// paging.
		    		errorTv.setText(ExceptionRemind.msg);
		    		exceptionLy.setVisibility(View.VISIBLE);
		    		contentLv.removeFooterView(loadMoreView);
		    	}
		    }
		}.execute();
	}
	
}
