/*
 * Shows a paged list of past driving evaluations for the user's first terminal, opening a detail
 * screen when a row is tapped. onCreate builds the layout and then getInit wires the views and
 * listeners and requests page 1. When scrolling stops at the bottom, the scroll listener asks for
 * the next page of ten, but only while totals exceeds pageNum*10 and no fetch is running. The
 * background task's onPostExecute passes the new rows to the adapter, updates totals and removes
 * the footer once no pages remain. The fields totals, pageNum and isLoading are shared between
 * these steps.
 */
package com.ym.ecpark.obd.tryactivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.AppDrivingEvaluation;
import com.ym.ecpark.obd.adapter.HisEvaluatingAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.DriverEvaluatingService;
import com.ym.ecpark.service.response.DriverEvaluatingResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.List;

public class HisEvaluatingActivity extends BaseActivity {
	private Button backBtn;
	private TextView titleTv;
	private ListView hisLv;
	private View loadMoreView;
	private HisEvaluatingAdapter adapter;
	private List<AppDrivingEvaluation> driEvaluationList;
	/**
	 * Total record count from the server, compared with pageNum*10 to decide whether more pages
	 * exist.
	 */
	private int totals = 0;
	private int pageNum = 1;
	/**
	 * Set on the worker thread when a fetch starts and cleared on the UI thread when it ends, so
	 * the scroll listener cannot start an overlapping fetch.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.his_evaluating_layout);
		getInit();
	}

	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(HisEvaluatingActivity.this, "JS0021");
				finish();
			}
		});

		String classname = getApplication().getString(
				R.string.his_driver_eva_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);

		hisLv = (ListView) findViewById(R.id.hisLv);

		loadMoreView = getLayoutInflater().inflate(
				R.layout.detect_fault_list_load_more, null);
		// The footer is added as non-selectable, so tapping it does not fire the item click
		// listener.
		hisLv.addFooterView(loadMoreView, null, false);
		hisLv.setDivider(null);

		driEvaluationList = new ArrayList<AppDrivingEvaluation>();
		adapter = new HisEvaluatingAdapter(this, driEvaluationList);
		hisLv.setAdapter(adapter);
		hisLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				OperateLogUtils.writeRecord(HisEvaluatingActivity.this, "JS0022");
				AppDrivingEvaluation evaluation = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isHisRecord", true);
				bundle.putSerializable("driEvaluation", evaluation);
				HisEvaluatingActivity.this.launch(DriverEvaluatingActivity.class,bundle);
			}
		});

		hisLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					// This matches only when the final row, the footer while attached, is visible.
					// For example, with 10 items plus the footer, the count is 11 and the last
					// visible position is 10.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// With totals 25 and pageNum 2, 25 > 20 fetches page 3. At pageNum 3, 25 >
						// 30 fails, so the footer is removed.
						if (totals > pageNum * 10 && !isLoading) {
							pageNum++;
							setInitData(pageNum);
						} else {
							hisLv.removeFooterView(loadMoreView);
						}
					}
				}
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

		setInitData(pageNum);
	}

	private void setInitData(final int page) {
		new AsyncTask<String, String, DriverEvaluatingResponse>() {
			@Override
			protected DriverEvaluatingResponse doInBackground(String... params) {
				isLoading = true;
				String[] terminalIds = UserSharedPreferencesBuilder.getInstance()
						.getTerminalIds(HisEvaluatingActivity.this);
				// Only the first terminal id is queried, and page is the 1-based page number.
				return DriverEvaluatingService.getDriverEvaluatingHis(HisEvaluatingActivity.this, terminalIds[0], page);
			}

			@Override
			protected void onPostExecute(DriverEvaluatingResponse result) {
				isLoading = false;
				if (result != null) {
					// The field is reassigned to this page's list, not the list the adapter was
					// built with.
					driEvaluationList = result.getDriEvaluationList();
					totals = result.getHisTotals();
					if (driEvaluationList != null && driEvaluationList.size() > 0) {
						adapter.changeListViewData(driEvaluationList);
					} else {
						showRemind(HisEvaluatingActivity.this, "没有找到驾驶评测的相关数据！");
					}
					// With page 3 and totals 25, 25 <= 30 marks the last page.
					if (totals <= page * 10) {
						hisLv.removeFooterView(loadMoreView);
					}
				} else {
					// A null response counts as failure: a warning is shown and paging ends by
					// removing the footer.
					showWarmRemind(HisEvaluatingActivity.this);
					hisLv.removeFooterView(loadMoreView);
				}
			}

		}.execute();

	}
}
