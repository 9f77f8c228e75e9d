/*
 * Lists the user's message-centre entries ten per page, with a load-more footer at the bottom.
 * onCreate clears the new-message flag in preferences, builds the list and buttons in getInit,
 * then fetches page 1. getMessage runs one request at a time on an AsyncTask, guarded by
 * isLoading. Its result sets total, which the scroll listener compares with pageNum times ten to
 * decide whether to load another page or remove the footer. A blank stored password marks a guest:
 * a register prompt is shown and the operation-log codes switch to their guest variants.
 */
package com.ym.ecpark.obd.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.MessageCenter;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.adapter.MessageCenterListAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.MessageCenterService;
import com.ym.ecpark.service.response.MessageCenterResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 * 
 */
public class MessageCenterActivity extends BaseActivity {
	
	private Button backBtn;// 标题栏返回按钮,goback
	private TextView titleTV;
	private ImageButton refreshBtn;
	private ListView messageListView;
	private View loadMoreView;
	
	/**
	 * Last page requested, starting at 1. Refresh resets it and the scroll listener advances it.
	 */
	private int pageNum = 1;
	private LinearLayout tipsLayout;
	private TextView tipsTv;
	
	private  MessageCenterListAdapter adapter;
	
	/**
	 * True from the start of getMessage until onPostExecute, so refresh and scroll-to-bottom do
	 * nothing while a page is loading.
	 */
	private boolean isLoading;
	//登录用户密码
	private String password;
	
	private List<MessageCenter> msgList;
	/**
	 * Read from the launch intent. When true, the back button also opens the main screen before
	 * finishing.
	 */
	private boolean isPush;
	
	/**
	 * Total count reported by the server. It is 0 until the first response and again after a
	 * refresh.
	 */
	private int total;// 记录总条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_layout);
		
		try {
			//新消息,消息中心图标提醒
			IautoSharedPreferencesBuilder.getInstance().setIsNewMessage(this, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getInit();
		getMessage(pageNum); //加载分页数据
	}
	
	/**
	 * goback事件处理
	 */
	private void getInit() {
		backBtn  = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isPush) {
					launch(MainActivity.class, null); // 主页面
				}
				finish();
				//操作日志
				if(StringUtil.isNotEmpty(password)){
					OperateLogUtils.writeRecord(MessageCenterActivity.this, "XX001");
				}else{
					OperateLogUtils.writeRecord(MessageCenterActivity.this, "XX001TY");
				}
			}
		});
		
		//标题名称
		String titleName = getApplication().getString(R.string.message_center_title_name);
		titleTV = (TextView)findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		
		refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLoading){
					// Removing the footer before adding it keeps exactly one footer, whether or
					// not an earlier load had removed it.
					messageListView.removeFooterView(loadMoreView);
					messageListView.addFooterView(loadMoreView);
					// Resetting pageNum, total and the list before fetching page 1 stops the
					// scroll listener from asking for a later page of the old result.
					pageNum = 1;
					total = 0;
					msgList.clear();
					adapter.reflashAdapter(msgList);
					getMessage(pageNum); //加载分页数据
					//操作日志
					if(StringUtil.isNotEmpty(password)){
						OperateLogUtils.writeRecord(MessageCenterActivity.this, "XX002");
					}else{
						OperateLogUtils.writeRecord(MessageCenterActivity.this, "XX002TY");
					}
				}
			}
		});
		
		loadMoreView = getLayoutInflater().inflate(
				R.layout.detect_fault_list_load_more, null);
		
		//绑定listview控件
		messageListView = (ListView)findViewById(R.id.message_list_lv);
		messageListView.addFooterView(loadMoreView);
		messageListView.setDivider(null);
		messageListView.setCacheColorHint(0);
		msgList = new ArrayList<MessageCenter>();
		adapter = new MessageCenterListAdapter(this, msgList);
		messageListView.setAdapter(adapter);
		//设置滚动
		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				//滚动停止
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// Another page exists while total is above the rows covered so far. With
						// total 25 on page 2, 25 > 20 so page 3 is loaded; on page 3, 25 > 30 is
						// false, so the footer is removed.
						if (total > pageNum * 10 // 每页十条数据
								&& !isLoading) {
							pageNum += 1;
							getMessage(pageNum);
						} else {
							messageListView.removeFooterView(loadMoreView);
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
		tipsTv = (TextView) findViewById(R.id.message_tips_tv);
		// 访客模式  检测用户是否注册
		//取密码,密码为空即为访客
		try {
			password = UserSharedPreferencesBuilder.getInstance().getPassword(this);
			if(StringUtil.isEmpty(password)) {
				// Only guests see the tip bar. Tapping it opens registration and closes this list.
				tipsLayout = (LinearLayout) findViewById(R.id.include_tips_layout);
				tipsLayout.setVisibility(View.VISIBLE);
				tipsLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						launch(RegisterActivity.class, null);
						finish();
						//操作日志
						OperateLogUtils.writeRecord(MessageCenterActivity.this, "XX003TY");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		isPush = getIntent().getBooleanExtra("isPush", false);
	}
	
	//加载分页数据
	private void getMessage(final int num){
		isLoading = true;
		new AsyncTask<String, String, MessageCenterResponse>() {

			@Override
			protected MessageCenterResponse doInBackground(String... params) {
				MessageCenterResponse mcResponse = null;
				
				try {
					String userId = UserSharedPreferencesBuilder.getInstance().getUserId(MessageCenterActivity.this);
					
					// Without a stored user id, or with a page below 1, no request is sent and
					// null is returned. onPostExecute then reports null as a network error.
					if(StringUtil.isNotEmpty(userId) && num > 0){
						mcResponse = MessageCenterService.getMessageCenterInfo(MessageCenterActivity.this, userId, String.valueOf(num));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return mcResponse;
			} 

			@Override
			protected void onPostExecute(MessageCenterResponse result) {
				isLoading = false;
				if (result != null) {
					if (result.getMessageList() != null) {
						total = result.getTotal();
						// A total below the rows covered through this page means there are no more
						// pages, so the footer is removed. For example, total 7 on page 1 gives 7
						// < 10.
						if (total < pageNum * 10) {
							if(messageListView!=null) 
								messageListView.removeFooterView(loadMoreView);
						}
						// msgList is rebound to the returned page's list before that list is
						// handed to the adapter.
						msgList = result.getMessageList();
						adapter.changeAdapter(msgList);
						messageListView.setVisibility(View.VISIBLE);
						tipsTv.setVisibility(View.GONE);
					} else if (result.getErrorResponse() != null) {
						if(messageListView != null) {
							messageListView.removeFooterView(loadMoreView);
						}
						messageListView.setVisibility(View.GONE);
						String msg = result.getErrorResponse().getMsg();
						Toast.makeText(MessageCenterActivity.this, msg,
								Toast.LENGTH_SHORT).show();
						tipsTv.setText(msg);
						tipsTv.setVisibility(View.VISIBLE);
					}else {
						if(messageListView != null) {
							messageListView.removeFooterView(loadMoreView);
						}
					}
				} else {
					String resultMsg = getApplication().getString(
							R.string.comm_alert_network_request_error);
					Toast.makeText(MessageCenterActivity.this, resultMsg,
							Toast.LENGTH_SHORT).show();
					if(messageListView != null)
						messageListView.removeFooterView(loadMoreView);
				}
			}
			
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
