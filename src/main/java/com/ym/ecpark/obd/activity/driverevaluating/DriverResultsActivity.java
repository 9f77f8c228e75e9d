/*
 * Shows the user's driving logs from DriverEvaluatingService in an expandable list grouped by day,
 * and loads the next page when scrolling stops at the bottom. onCreate builds the list and its
 * footers, then fetches page 1 in an AsyncTask. onPostExecute stores the reported total, swaps the
 * load-more footer for a no-more footer once the last page has arrived, and passes the logs to
 * setData. setData appends groups and children to parentList and allchildList, the same lists the
 * adapter shows. Tapping a child copies its fields into a Bundle and opens DriverDetailActivity.
 */
package com.ym.ecpark.obd.activity.driverevaluating;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.model.DriverLog;
import com.ym.ecpark.obd.adapter.DriverLogExAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.DriverEvaluatingService;
import com.ym.ecpark.service.response.DriverLogResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverResultsActivity extends BaseActivity {
	public boolean mBHaveData = false;

	private DriverLogExAdapter mAdapter;
	
	private ExpandableListView mListView;
	
	private View loadMoreView;
	
	private View noMoreView;

	/**
	 * Set true in onPreExecute and cleared at the end of onPostExecute; the scroll listener checks
	 * it so it does not start a second request while one is running.
	 */
	private boolean isLoadding = false;
	//起始页数
	private int mPage = 1;
	
	/**
	 * One map per day group, holding the START_TIME of that day's first log; allchildList holds
	 * that day's child maps at the same index, and both lists are shared with mAdapter.
	 */
	private List<Map<String, String>> parentList;
	private List<DriverLog> mDataList;
	private List<ArrayList<HashMap<String, String>>> allchildList;
	
	private List<String> timeList = new ArrayList<String>();
	
	/**
	 * Month-day key of the most recently opened group. It is kept across pages, so a page whose
	 * first log falls on the same day continues the previous group.
	 */
	private String startTime = "";
	
	/**
	 * Total log count from the last non-null response. Paging assumes 10 logs per page: with total
	 * 25, page 3 is still requested after page 2 because 25 > 20, and after page 3 the footer
	 * switches because 25 < 30.
	 */
	private int total;
	
	/**
	 * Stays true until setData has run once; after that, the first log of a new page may be
	 * appended to the last stored child list.
	 */
	private boolean fisrtParse = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.driver_results);
		
		initContorl();
		
		// Loads the first page; later pages come only from the scroll listener.
		getDrivingPerformance(mPage);
	}
	
	private void initContorl(){
		mListView = (ExpandableListView)findViewById(R.id.results_list);
		
		loadMoreView = getLayoutInflater().inflate(R.layout.detect_fault_list_load_more, null);
		noMoreView = getLayoutInflater().inflate(R.layout.detect_fault_list_no_more, null);
		// Only the load-more footer is attached here; the no-more footer is attached in
		// onPostExecute once the last page arrives.
		mListView.addFooterView(loadMoreView);
		
		// Hidden until the scroll listener requests another page.
		loadMoreView.setVisibility(View.GONE);
		noMoreView.setVisibility(View.GONE);
		
		parentList = new ArrayList<Map<String, String>>();
		allchildList = new ArrayList<ArrayList<HashMap<String,String>>>();
		
		// The adapter receives the same list instances that setData later fills, and notifyData is
		// called after each change.
		mAdapter = new DriverLogExAdapter(this, parentList, allchildList);
		mListView.setOnChildClickListener(itemClickListener);
		mListView.setAdapter(mAdapter);
		// Removes the default group arrow; setData expands every group instead.
		mListView.setGroupIndicator(null);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only reacts when scrolling stops. getCount includes the footer, so the last
				// position is visible only when the footer is in view.
				switch (scrollState) {
				// 停止滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 是否最后一个Item
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 是否还有数据
						if (total > mPage * 10 && !isLoadding) {
								// mPage is incremented before the request; if the request fails,
								// onPostExecute rolls it back.
								loadMoreView.setVisibility(View.VISIBLE);
								// 获取数据
								mPage ++;
								getDrivingPerformance(mPage);
							} else if (!isLoadding) {
								// There are no further pages and nothing is loading, so the
								// load-more footer is removed unless the no-more footer is already
								// showing.
								if (noMoreView.getVisibility() != View.VISIBLE) {
									mListView.removeFooterView(loadMoreView);
								}
							}
					}
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}
	/**
	 * The page is captured by the task, so a failed request can reset mPage to page - 1 even if
	 * mPage has changed in the meantime.
	 */
	private void getDrivingPerformance(final int page){
		new AsyncTask<String, String, DriverLogResponse>() {
			@Override
			protected void onPreExecute() {
				isLoadding = true;
			}
			@Override
			protected DriverLogResponse doInBackground(String... params) {
				DriverLogResponse response = null;
				try {
					// Any exception is printed and turned into a null response, which
					// onPostExecute treats as a failure.
					response = DriverEvaluatingService.getDrivingLog(DriverResultsActivity.this,page);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
			@Override
			protected void onPostExecute(DriverLogResponse response) {
				if(response != null){
					// total is updated on every non-null response, even one without data.
					total = response.getTotal();
					if(response.haveData()){
						List<DriverLog> array = response.getDriverLogList(); 
						// Compares against mPage rather than page. For example, total 25 on page 3
						// gives 25 < 30, so the footers are swapped.
						if(total < mPage * 10){
							mListView.removeFooterView(loadMoreView);
							noMoreView.setVisibility(View.VISIBLE);
							mListView.addFooterView(noMoreView);
						}
						
						setData(array);
					}
				} else if (page > 1) {
					// A failed request for page 2 or later resets mPage, so the next scroll to the
					// bottom asks for the same page again; a failure on page 1 leaves mPage at 1.
					mPage = page - 1;
				}
				// Cleared only after all list and footer updates are done.
				isLoadding = false;
			}
		}.execute();
	}

	// Groups the logs by start day; a later page may continue the last group of the previous one
	private void setData(List<DriverLog> list){

		// These start out fresh; childlist may later point to a list already stored in
		// allchildList when a day continues across pages.
		HashMap<String, String> datamap = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> childlist = new ArrayList<HashMap<String,String>>();

		// Limits the continuation of the previous page's last group to the first log of this call.
		boolean firstLoading = true;
		
		for(int i = 0; i < list.size(); i++){
			DriverLog driverlog = list.get(i);
			String startTime2 = "";
			try {
				// Reduces the start time to a month-day key; if parsing throws, the key stays
				// empty.
				startTime2 = DateUtils.getMMdd(driverlog.getStartTime());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A different day closes the current child list and opens a new group headed by this
			// log.
			if(!startTime2.equals(startTime)){
				if(childlist != null){
					if(childlist.size() > 0){
						// The list is stored only while the last parent has no child list yet. A
						// list continued from an earlier page is already stored, so it is not
						// added twice (for example, 3 parents and 3 child lists means 3 < 3 is
						// false).
						if(allchildList.size() < parentList.size()){
							allchildList.add(childlist);
						}
					}
				}
				datamap = new HashMap<String, String>();
				childlist = new ArrayList<HashMap<String,String>>();
				
				datamap.put(DriverLog.START_TIME, driverlog.getStartTime());
				parentList.add(datamap);
				
				startTime = startTime2;
				childlist.add(getChildMap(driverlog));
			}else {
				// Case where the page's first log falls on the same day as the previous page's
				// last group. It reuses that group's stored child list, so the day is not split
				// into two groups.
				if(!fisrtParse && firstLoading && i == 0){
					childlist = allchildList.get(allchildList.size() - 1);
					childlist.add(getChildMap(driverlog));
					firstLoading = false;
				}else {
					// Appends to whatever childlist refers to, including a stored list that was
					// continued above.
					childlist.add(getChildMap(driverlog));
					
				}
			}
			
			// After the last log, stores the open child list if its group does not have one yet.
			if(i == list.size() - 1 && allchildList.size() < parentList.size()){
				allchildList.add(childlist);
			}
		}
		fisrtParse = false;
		
		// Expands every group the adapter reports, earlier pages included.
		int len = mAdapter.getGroupCount();
		for(int j = 0; j < len; j++){
			mListView.expandGroup(j);
		}
		mAdapter.notifyData(parentList, allchildList);
	}
	
	/**
	 * Copies the log fields into a string map keyed by DriverLog constants; itemClickListener
	 * reads the same keys back through mAdapter.getData.
	 */
	private HashMap<String, String> getChildMap(DriverLog driverlog ){
		HashMap<String, String> ch = new HashMap<String, String>();
		
		ch = new HashMap<String, String>();
		ch.put(DriverLog.START_TIME, driverlog.getStartTime());
		ch.put(DriverLog.END_TIME, driverlog.getEndDate());
		ch.put(DriverLog.TOTAL_MILEAGE, driverlog.getTotalMileage());
		ch.put(DriverLog.AVG_SPEED, driverlog.getAvgSpeed());
		ch.put(DriverLog.SUGGESTION_NUMBER, driverlog.getSuggestionNumber());
		ch.put(DriverLog.TOTAL_DES, driverlog.getTotalDes());
		ch.put(DriverLog.EVALUATIONID, driverlog.getEvaluationId());
		
		ch.put(DriverLog.FUEL_CONSUMPTION, driverlog.getFuelConsumption());
		ch.put(DriverLog.IDLE_PERCENT, driverlog.getIdlePercent());
		ch.put(DriverLog.HOT_TIME, driverlog.getHotTime());
		ch.put(DriverLog.ACCELERATE_TIMES, driverlog.getAccelerateTimes());
		ch.put(DriverLog.START_CAR_EXP, driverlog.getStartCarExp());
		ch.put(DriverLog.START_CAR_DES, driverlog.getStartCarDes());
		ch.put(DriverLog.SLOWLY_STEP_ACCELERATOR_EXP, driverlog.getSlowlyStepAcceleratorExp());
		ch.put(DriverLog.SLOWLY_STEP_ACCELERATOR_DES, driverlog.getSlowlyStepAcceleratorDes());
		ch.put(DriverLog.SLOWLY_STEP_BREAK_EXP, driverlog.getSlowlyStepBreakExp());
		ch.put(DriverLog.SLOWLY_STEP_BREAK_DES, driverlog.getSlowlyStepBreakDes());
		ch.put(DriverLog.AVOID_STOPPAGE_DES, driverlog.getAvoidStoppageDes());
		ch.put(DriverLog.AVOID_STOPPAGE_EXP, driverlog.getAvoidStoppageExp());
		ch.put(DriverLog.TOTAL_EXPER, driverlog.getTotalExp());
		
		ch.put(DriverLog.BREAK_TIMES, driverlog.getBreakTimes());
		
		return ch;
	}
	
	/**
	 * Copies the tapped child's fields, looked up by group and child position, into a Bundle and
	 * opens the detail screen. Returning false reports the click as not consumed.
	 */
	private ExpandableListView.OnChildClickListener itemClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			Bundle bundle = new Bundle();
			bundle.putString(DriverLog.EVALUATIONID, mAdapter.getData(groupPosition, childPosition,DriverLog.EVALUATIONID));
			bundle.putString(DriverLog.CREATE_TIME, mAdapter.getData(groupPosition, childPosition,DriverLog.CREATE_TIME));
			bundle.putString(DriverLog.START_TIME, mAdapter.getData(groupPosition, childPosition,DriverLog.START_TIME));
			bundle.putString(DriverLog.END_TIME, mAdapter.getData(groupPosition, childPosition,DriverLog.END_TIME));
			bundle.putString(DriverLog.TOTAL_MILEAGE, mAdapter.getData(groupPosition, childPosition,DriverLog.TOTAL_MILEAGE));
			bundle.putString(DriverLog.AVG_SPEED, mAdapter.getData(groupPosition, childPosition,DriverLog.AVG_SPEED));
			bundle.putString(DriverLog.SUGGESTION_NUMBER, mAdapter.getData(groupPosition, childPosition,DriverLog.SUGGESTION_NUMBER));
			bundle.putString(DriverLog.TOTAL_DES, mAdapter.getData(groupPosition, childPosition,DriverLog.TOTAL_DES));
			
			bundle.putString(DriverLog.IDLE_PERCENT, mAdapter.getData(groupPosition, childPosition,DriverLog.IDLE_PERCENT));
			bundle.putString(DriverLog.HOT_TIME, mAdapter.getData(groupPosition, childPosition,DriverLog.HOT_TIME));
			bundle.putString(DriverLog.ACCELERATE_TIMES, mAdapter.getData(groupPosition, childPosition,DriverLog.ACCELERATE_TIMES));
			bundle.putString(DriverLog.BREAK_TIMES, mAdapter.getData(groupPosition, childPosition,DriverLog.BREAK_TIMES));
			bundle.putString(DriverLog.FUEL_CONSUMPTION, mAdapter.getData(groupPosition, childPosition,DriverLog.FUEL_CONSUMPTION));
			bundle.putString(DriverLog.START_CAR_EXP, mAdapter.getData(groupPosition, childPosition,DriverLog.START_CAR_EXP));
			bundle.putString(DriverLog.START_CAR_DES, mAdapter.getData(groupPosition, childPosition,DriverLog.START_CAR_DES));
			bundle.putString(DriverLog.SLOWLY_STEP_ACCELERATOR_EXP, mAdapter.getData(groupPosition, childPosition,DriverLog.SLOWLY_STEP_ACCELERATOR_EXP));
			bundle.putString(DriverLog.SLOWLY_STEP_ACCELERATOR_DES, mAdapter.getData(groupPosition, childPosition,DriverLog.SLOWLY_STEP_ACCELERATOR_DES));
			bundle.putString(DriverLog.SLOWLY_STEP_BREAK_EXP, mAdapter.getData(groupPosition, childPosition,DriverLog.SLOWLY_STEP_BREAK_EXP));
			bundle.putString(DriverLog.SLOWLY_STEP_BREAK_DES, mAdapter.getData(groupPosition, childPosition,DriverLog.SLOWLY_STEP_BREAK_DES));
			bundle.putString(DriverLog.AVOID_STOPPAGE_DES, mAdapter.getData(groupPosition, childPosition,DriverLog.AVOID_STOPPAGE_DES));
			bundle.putString(DriverLog.AVOID_STOPPAGE_EXP, mAdapter.getData(groupPosition, childPosition,DriverLog.AVOID_STOPPAGE_EXP));
			bundle.putString(DriverLog.TOTAL_EXPER, mAdapter.getData(groupPosition, childPosition,DriverLog.TOTAL_EXPER));
			
			toActivityWithNetwork(DriverDetailActivity.class, bundle);
			
			return false;
		}
	};

	
}
