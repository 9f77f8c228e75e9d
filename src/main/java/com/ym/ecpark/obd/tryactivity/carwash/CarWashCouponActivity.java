/*
 * Shows the user's car wash coupons as a paged list of ten per page, with each page loaded off the
 * UI thread. onCreate builds the views through getInit, which wires the header, the list listeners
 * and the adapter, then calls initData for page one. Scrolling to the end of the list or pressing
 * refresh calls initData again. pageNum, totals and isLoading are shared by the scroll listener,
 * the refresh button and the async task's result callback, and the load-more footer is removed
 * once totals shows no further pages. Tapping a row opens the details screen with that coupon.
 */
package com.ym.ecpark.obd.tryactivity.carwash;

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

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CarWashCoupon;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.adapter.CarWashCouponAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.CarWashCouponService;
import com.ym.ecpark.service.response.CarWashCouponResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车代金券
 * */
public class CarWashCouponActivity extends BaseActivity {

	private Button backBtn; //返回按钮
	private TextView titleTv; //标题
	private ListView contentLv; //列表内容 
	private CarWashCouponAdapter adapter; //列表适配器 
	private LinearLayout exceptionLy; //异常层
	private TextView errorTv; //异常内容
	private ImageButton refreshBtn; //刷新
	private View loadMoreView; //加载显示视图
	/**
	 * Replaced by each page's response list in initData, and by a fresh empty list on refresh.
	 */
	private List<CarWashCoupon> couponLists; //洗车代金券数据源

	/**
	 * Total record count from the last response, compared with pageNum*10 to decide whether more
	 * pages exist.
	 */
	private int totals; //总数
	private int pageNum = 1; //页数
	/**
	 * Set before a load starts and cleared when its result arrives, so the scroll listener does
	 * not start a second load while one is running.
	 */
	private boolean isLoading = false; //是否正在加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwash_coupon_layout);		
		getInit();
		try {
			// If the value stored under this preference is empty, a tips bar is shown, and tapping
			// it opens registration and closes this screen.
			final String phoneNo = UserSharedPreferencesBuilder.getInstance().getPassword(this);
			if(StringUtil.isEmpty(phoneNo)){
				LinearLayout tipsLayout = (LinearLayout)findViewById(R.id.include_tips_layout);
				tipsLayout.setVisibility(View.VISIBLE);
				tipsLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						launch(RegisterActivity.class, null);
						finish();
						
						// 提示激活记录
						OperateLogUtils.writeRecord(CarWashCouponActivity.this, "XC004TY");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 功能：初始化赋值
	 * 返回类型：void
	 */
	private void getInit(){
		//初始化头部信息（返回、标题、刷新）
		getHeadInit();
		contentLv  = (ListView) findViewById(R.id.washContentLv);
		loadMoreView = getLayoutInflater().inflate(R.layout.detect_fault_list_load_more ,null );
		contentLv.addFooterView(loadMoreView);
		contentLv.setDivider(null);
		contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The footer is also a list row, so taps on it are ignored rather than treated as
				// a coupon.
				if(!view.equals(loadMoreView)){
					Bundle bundle = new Bundle();
					CarWashCoupon coupon = (CarWashCoupon) adapter.getItem(position);
					bundle.putSerializable("coupon" , coupon);
					launch(CarWashCouponDetailsActivity.class, bundle);
					
					// 点击某个洗车代金券列表项记录
					OperateLogUtils.writeRecord(CarWashCouponActivity.this, "XC003TY");
				}
			}
		});
		
		//加载更多
		contentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Acts only when scrolling has stopped with the final row in view, and that
					// row is the footer while it is still attached.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// With ten records per page and totals 25, pageNum 2 gives 25 > 20, so
						// page 3 loads; at pageNum 3, 25 > 30 fails and the footer is dropped.
						if(totals > pageNum*10 && !isLoading){
							pageNum += 1;
							initData();
						}else{
							contentLv.removeFooterView(loadMoreView);
						}
					}
					// 开始滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				default:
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
		
		adapter = new CarWashCouponAdapter(this ,couponLists);
		// The same adapter later receives each page's list through changeAdapter in initData.
		contentLv.setAdapter(adapter);
		
		// First load, for page 1.
		initData();
	}
	/**
	* 功能：头部信息
	* 返回类型： void
	*/
	private void getHeadInit(){
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// 点击返回按钮记录
				OperateLogUtils.writeRecord(CarWashCouponActivity.this, "XC001TY");
				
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
				
				// An earlier last-page, empty or error result may have removed the footer, so it
				// is restored before reloading.
				int count = contentLv.getFooterViewsCount();
				if (count < 1) {
					contentLv.addFooterView(loadMoreView);
				}
				
				// A new list and adapter discard all loaded pages, and pageNum goes back to 1 so
				// loading starts over.
				couponLists = new ArrayList<CarWashCoupon>();
				adapter = new CarWashCouponAdapter(CarWashCouponActivity.this ,couponLists);
				contentLv.setAdapter(adapter);
				pageNum = 1;
				initData();
				
				// 点击刷新按钮记录
				OperateLogUtils.writeRecord(CarWashCouponActivity.this, "XC002TY");
			}
		});
	}
    
    
    /**
     * 加载洗车代金券数据
     */
    public void initData(){
    	exceptionLy.setVisibility(View.GONE);
    	isLoading = true;
    	new AsyncTask<String, String, CarWashCouponResponse>(){
    		
    		@Override
    		protected CarWashCouponResponse doInBackground(String... params) {
    			// pageNum is read on the background thread, so the request uses whatever page the
    			// caller set just before execute.
    			CarWashCouponResponse reponse = CarWashCouponService.getWashCarCouponInfo(CarWashCouponActivity.this, pageNum);
		        return reponse;
    		}
    		@Override
    		protected void onPostExecute(CarWashCouponResponse response) {
    			isLoading = false;
    			if (response != null) {
    				couponLists = response.getCouponLists();
    				totals = response.getTotal();
    				
    				// A null or empty list on any page shows the no-data message instead of simply
    				// ending the paging.
    				if (couponLists != null && couponLists.size() > 0) {
    					
    					// 隐藏验证码和序列号
    					for (int i = 0; i < couponLists.size(); i++) {
    						CarWashCoupon coupon = couponLists.get(i);
    						// The code and serial are overwritten with asterisks before the list
    						// reaches the adapter.
    						coupon.setVcode("******");
    						coupon.setSerialNumber("******");
						}
    					adapter.changeAdapter(couponLists);
    					
    					// Last page reached, for example totals 8 on page 1 (8 <= 10), so the
    					// load-more footer is removed.
    					if (totals <= pageNum*10) { 
							contentLv.removeFooterView(loadMoreView);
						}
					}else {
						exceptionLy.setVisibility(View.VISIBLE);
						String noDataInfo = CarWashCouponActivity.this.getApplication().getString(R.string.carwash_coupon_no_data);
						errorTv.setText(noDataInfo);
						contentLv.removeFooterView(loadMoreView);
					}
				} else {
					// A null response shows the text held in ExceptionRemind.msg and stops paging
					// by removing the footer.
					errorTv.setText(ExceptionRemind.msg);
					exceptionLy.setVisibility(View.VISIBLE);
					contentLv.removeFooterView(loadMoreView);
				}
    		}
    	}.execute();	
    	
    }

}
