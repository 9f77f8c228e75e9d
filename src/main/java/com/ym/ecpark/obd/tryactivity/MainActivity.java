/*
 * Runs the home screen for a trial account. It builds a paged, draggable grid of feature tiles,
 * shows the date, city and weather, and routes tile and button taps to feature screens while
 * logging each action with an operation code. getInit must run before initData: it binds the
 * views, fills lstDate from the first 9 entries of Data.ItemsText and builds the shared layout
 * params that initData and addGridView use. Page state lives in static Configure fields shared
 * with DragGrid and ScrollLayout. The weather views are handed to static MainInterfaceUtil fields
 * so that onResume and onActivityResult can refresh them. Pressing back twice within 3 seconds
 * leaves the app, and onResume and onNewIntent open the guard reminder screen when it is enabled.
 */
package com.ym.ecpark.obd.tryactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.dialog.MyAlertDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.MainInterfaceUtil;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.tryactivity.CitySetActivity;
import com.ym.ecpark.obd.activity.EDaijiaActivity;
import com.ym.ecpark.obd.activity.MessageCenterActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverHomeActivity;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.activity.maintain.MaintainLastActivity;
import com.ym.ecpark.obd.activity.safetydetect.SafetyDetectActivity;
import com.ym.ecpark.obd.activity.savingexpert.SavingExpertActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.tryactivity.carwash.CarWashCouponActivity;
import com.ym.ecpark.obd.tryactivity.illegalremind.IllegalRemindActivity;
import com.ym.ecpark.obd.tryactivity.sets.SetSActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.obd.widget.Data;
import com.ym.ecpark.obd.widget.DragGrid;
import com.ym.ecpark.obd.widget.GridViewAdapter;
import com.ym.ecpark.obd.widget.ScrollLayout;
import com.ym.ecpark.service.MainInterfaceService;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class MainActivity extends BaseActivity
{
	/**
	 * Rotates the date, weather and index lines shown at the top of the screen; set up in getInit.
	 */
	private ViewFlipper mFlipper;//自动切换视屏控件
	private ImageButton messageBtn;//消息中心按钮
	private DragGrid gridView;
	private ImageButton setUpBtn;//设置按钮
	private TextView dateTV;//日期TextView
	private TextView weekTV;//星期TextView
	private TextView cityTV;//城市TextView
	private String currentCity;//当前城市
	private ImageView weatherImg;//天气小图标
	private TextView temperatureTV;//气温TextView
	private TextView weatherConditionsTV;
	private GridViewAdapter gridViewAdapter;
	private RelativeLayout relativeLayout;
	private LinearLayout linear;
	private TextView tomorrowWeatherTV;//明天的天气状况
	private TextView laundryIndexTV;//洗衣指数
	private TextView dressingIndexTV;//穿戴指数
	private TextView maintenanceTipsTV;//保养提示
	private ScrollLayout scrollLayout;
	private TextView currentPageNumber;
	private TextView pageNumberCount;
	private RelativeLayout pageNumberLayout;
	private ImageView itemImg;
	private LinearLayout.LayoutParams param;
	/**
	 * Trial-user guide dialog; the button handlers set it back to null after dismissing it.
	 */
	private Dialog dialog;

	public static final int PAGE_SIZE = 6;//每页显示数量
	/**
	 * Holds one DragGrid per page; index i is page i because addGridView is called for pages 0, 1,
	 * … in order.
	 */
	private List<DragGrid> gridviews = new ArrayList<DragGrid>();//页面中的gridViews集合
	/**
	 * Holds the tile labels for each page, 6 at most per page; the drag listener swaps entries
	 * between these lists.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();//gridview行标装menu装数据容器
	private List<String> lstDate = new ArrayList<String>();

	/**
	 * Holds one adapter per page in page order; onActivityResult refreshes index 1, the second
	 * page.
	 */
	public List<GridViewAdapter> adapterList = new ArrayList<GridViewAdapter>();
	/**
	 * Counts back presses within the current 3-second window; 0 means no recent press.
	 */
	private int i=0;//退出程序判断变量

	private boolean isRemind = false;//守护提醒是否开启


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		relativeLayout = (RelativeLayout) findViewById(R.id.bg_main_rLayout);
		try{
			// Any failure while decoding the background is swallowed, so the layout keeps its
			// default background.
			relativeLayout.setBackgroundDrawable(BitmapUtils.readOptimizedBitmapDrawable(getResources(), R.drawable.bg_main_background,2));
		}catch(Exception e){

		}
		getInit();
		initData();
		// Must follow getInit, which is where these views are bound; MainInterfaceUtil later
		// writes weather data into them from outside this activity.
		MainInterfaceUtil.cityNameTV = cityTV;
		MainInterfaceUtil.dressingIndexTV = dressingIndexTV;
		MainInterfaceUtil.laundryIndexTV = laundryIndexTV;
		MainInterfaceUtil.temperatureTV = temperatureTV;
		MainInterfaceUtil.tomorrowWeatherTV = tomorrowWeatherTV;
		MainInterfaceUtil.weatherConditionsTV = weatherConditionsTV;
		MainInterfaceUtil.weatherImg = weatherImg;
	}
	public void getInit()
	{
		Configure.init(this);
		for (int i = 0; i < 9; i++) {
			// With 9 labels and 6 per page, the grid gets ceil(9/6) = 2 pages: labels 0–5 on page
			// 0 and labels 6–8 on page 1.
			lstDate.add(Data.ItemsText[i]);
		}
		setUpBtn = (ImageButton) findViewById(R.id.iauto360_set_up_button);
		messageBtn = (ImageButton) findViewById(R.id.iauto360_feedback_button);
		dateTV = (TextView) findViewById(R.id.date_text);//日期
		weekTV = (TextView) findViewById(R.id.week_text);//星期
		cityTV = (TextView) findViewById(R.id.city_text);//城市名称
		weatherImg  = (ImageView) findViewById(R.id.weather_img);//天气小图标
		temperatureTV = (TextView) findViewById(R.id.temperature_text);//气温
		weatherConditionsTV  = (TextView) findViewById(R.id.weather_conditions_text);//天气
		mFlipper = (ViewFlipper) findViewById(R.id.flipper_vf);
		tomorrowWeatherTV = (TextView) findViewById(R.id.tomorrow_weather_text);//明天的天气状况
		laundryIndexTV = (TextView) findViewById(R.id.laundry_index_text);//洗衣指数
		dressingIndexTV = (TextView) findViewById(R.id.dressing_index_text);//穿戴指数
		maintenanceTipsTV = (TextView) findViewById(R.id.maintenance_tips_text);//保养提醒
		maintenanceTipsTV.setVisibility(View.GONE);
		// Removing the maintenance tip from the flipper keeps it out of the rotation as well as
		// out of view.
		mFlipper.removeView(maintenanceTipsTV);
		//滚动条使用动画
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.main_push_up_in));   
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.main_push_up_out));
		mFlipper.startFlipping();


		setUpBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				launch(SetSActivity.class, null);
				OperateLogUtils.writeRecord(MainActivity.this, "ZY003TY");
			}});
		this.messageBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toActivityWithNetwork(MessageCenterActivity.class, null);
				OperateLogUtils.writeRecord(MainActivity.this, "ZY002TY");
			}
		});

		cityTV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, CitySetActivity.class);
				startActivityForResult(intent, 2);
				OperateLogUtils.writeRecord(MainActivity.this, "ZY001TY");
			}});

		this.scrollLayout = (ScrollLayout)findViewById(R.id.main_scroll_layout);
		this.currentPageNumber = (TextView)findViewById(R.id.iauto360_page_number_tv);
		this.pageNumberCount = (TextView)findViewById(R.id.iauto360_page_count_tv);
		this.pageNumberLayout = (RelativeLayout)findViewById(R.id.iauto_page_relatvelayout);
		this.currentPageNumber.setText("1");
		int count=0;//页面总数
		// Dividing by a float avoids integer division, so 9 items give ceil(1.5) = 2 rather than
		// 1.
		count = (int)Math.ceil(lstDate.size()/6F);//计算页数
		this.pageNumberCount.setText(count+"");
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins scale with screen density; at density 2 this gives right 126, left 46 and top
		// 300 pixels after truncation.
		param.rightMargin = (int)(63.3*Configure.screenDensity);
		param.leftMargin = (int)(23.3*Configure.screenDensity);
		param.topMargin = (int)(150f*Configure.screenDensity);
		
	}
	public void initData()
	{
		// Starts on the first page; the item click handler reads this value to decide which tile
		// mapping applies.
		Configure.currentPage = 0;
		//计算页面总数（每页有6个item）
		Configure.countPages = (int)Math.ceil(lstDate.size()/6F);
		lists = new ArrayList<List<String>>();
		int size;
		//把gridview容器分页
		for (int i = 0; i < Configure.countPages; i++) {
			lists.add(new ArrayList<String>());
			// Caps the page end at the list size, so page 1 of 9 items copies indices 6–8 instead
			// of running to 12.
			size = (i+1)*6 > lstDate.size() ? lstDate.size() : (i+1)*6;
			for (int j = i*6; j < size; j++) {
				lists.get(i).add(lstDate.get(j));
			}
		}
		//把gridview容器放入每页容器中
		for (int j = 0; j < Configure.countPages; j++) {
			// Pages are added in index order, which keeps gridviews and adapterList aligned with
			// the page numbers.
			scrollLayout.addView(addGridView(j));
		}
		scrollLayout.setPageListener(new ScrollLayout.PageListener()
		{
			@Override
			public void page(int page) 
			{
				setCurPage(page);
			}
		});
		// Shows the trial-user guide each time the activity is created.
		guideDialog();
	}
	/**
	 * Creates the grid for page i and wraps it in a new LinearLayout with the shared margins. Each
	 * call overwrites the linear, gridView and gridViewAdapter fields, so after initData they
	 * refer to the last page only.
	 */
	public LinearLayout addGridView(int i)
	{

		linear = new LinearLayout(this);		
		gridView = new DragGrid(this);
		gridViewAdapter = new GridViewAdapter(this,lists.get(i));
		adapterList.add(gridViewAdapter);

		gridView.setAdapter(gridViewAdapter);
		gridView.setNumColumns(2);

		gridView.setHorizontalSpacing((int)(10 * Configure.screenDensity));  
		gridView.setVerticalSpacing((int)(10 * Configure.screenDensity)); 
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) 
					{
				// The tile index is relative to its own page. Every page other than 1 uses the
				// six-tile mapping below, and page 1 uses the three-tile mapping in the else
				// branch.
				if(Configure.currentPage != 1)
				{

					switch (position) {
					case 0:
					{//安全体检
						toActivityWithNetwork(SafetyDetectActivity.class, null);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY004TY");
						break;
					}
					case 1:
					{//行车帮手
						toActivityWithNetwork(SavingExpertActivity.class, null);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY005TY");
						break;
					}
					case 2:
					{//驾驶评级 
						toActivityWithNetwork(DriverHomeActivity.class, null);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY006TY");
						break;
					}
					case 3:
					{//养车服务
						toActivityWithNetwork(MaintainLastActivity.class, null);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY007TY");
						break;
					}
					case 4:
					{//探险导航
						// This tile is not available to trial users, so it offers a login prompt
						// instead of opening a screen.
						MyAlertDialog.createDialogWithTwoBtn(MainActivity.this, "游客无法使用此功能", 
								"登录", LoginActivity.class);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY008TY");
						break;
					}
					case 5:
					{//违章提醒
						toActivityWithNetwork(IllegalRemindActivity.class, null);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY009TY");
						break;
					}
					}
				}
				else
				{
					switch (position) {
					case 0:
					{
						toActivityWithNetwork(EDaijiaActivity.class, null);
						// This tile logs an empty operation code.
						OperateLogUtils.writeRecord(MainActivity.this, "");
						break;
					}
					case 1:
					{
						toActivityWithNetwork(CarWashCouponActivity.class, null);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY012TY");
						break;
					}
					case 2:
					{
						MyAlertDialog.createDialogWithTwoBtn(MainActivity.this, "游客无法使用此功能", 
								"登录", LoginActivity.class);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY011TY");
						break;
					}
					// Positions beyond the three tiles on this page do nothing.
					default:
						break;
					}
				}
					}
		});
		gridView.setPageListener(new DragGrid.ZAKERPageListener()
		{
			@Override
			public void page(int cases, int page) 
			{
				switch (cases) 
				{
				case 0:
				{
					// Case 0 asks the scroll layout to move to another page, typically while a
					// tile is being dragged across pages; other cases are ignored.
					scrollLayout.snapToScreen(page);
					setCurPage(page);
					// After 800 ms the shared page-change flag is cleared so another page change
					// can start.
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							Configure.isChangingPage = false;
						}
					}, 800);
					break;
				}
				}
			}
		});
		gridView.setOnItemChangeListener(new DragGrid.ZAKERItemChangeListener()
		{
			@Override
			public void change(int from, int to, int count)
			{
				// Swaps two tiles across pages. The tile at from on page currentPage-count is
				// exchanged with the tile at to on the current page. Each add-then-remove(index+1)
				// pair replaces the entry in place. For example, with currentPage 1 and count 1,
				// lists[0][from] and lists[1][to] trade places, and both page adapters are then
				// redrawn.
				String tmpStr = lists.get(Configure.currentPage-count).get(from);
				lists.get(Configure.currentPage-count).add(from, lists.get(Configure.currentPage).get(to));
				lists.get(Configure.currentPage-count).remove(from + 1);
				lists.get(Configure.currentPage).add(to, tmpStr);
				lists.get(Configure.currentPage).remove(to + 1);
				((GridViewAdapter)gridviews.get(Configure.currentPage-count).getAdapter()).notifyDataSetChanged();
				((GridViewAdapter)gridviews.get(Configure.currentPage).getAdapter()).notifyDataSetChanged();
			}
		});
		gridviews.add(gridView);
		// Fetches by index i, which equals this grid's position because the add above just
		// appended it as page i.
		linear.addView(gridviews.get(i),param);

		return linear;
	}
	/**
	 * Exposes the per-page adapters, in page order.
	 */
	public List<GridViewAdapter> getAdapterList()
	{
		return this.adapterList;
	}
	/**
	 * Updates the page indicator: it scales the indicator out, shows the 0-based page as 1-based
	 * text when that animation ends, then scales it back in.
	 */
	public void setCurPage(final int page)
	{
		final Animation a = AnimationUtils.loadAnimation(this, R.anim.main_page_number_scale_in); 
		pageNumberLayout.startAnimation(a);
		a.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// The display is 1-based, so page 0 shows "1".
				currentPageNumber.setText(new StringBuilder().append(page+1).toString());
				pageNumberLayout.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_page_number_scale_out));
			}
		});
	}

	/**
	 * Builds and shows the trial-user dialog. The left button opens registration and the right one
	 * only closes the dialog; both clear the field.
	 */
	private void guideDialog(){
		dialog=new Dialog(this,R.style.alert_dialog);
		View v=LayoutInflater.from(this).inflate(R.layout.alert_dialog_isobd, null);
		TextView tv=(TextView)v.findViewById(R.id.alert_dialog_isobd_title_tv);
		Button leftBtn=(Button)v.findViewById(R.id.alert_dialog_isobd_left_btn);
		Button rightBtn=(Button)v.findViewById(R.id.alert_dialog_isobd_right_btn);

		String titleStr=getApplication().getString(R.string.try_main_tryuser);
		tv.setText(titleStr);

		String toRegister=getApplication().getString(R.string.try_to_register_btn);
		leftBtn.setText(toRegister);
		leftBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				launch(RegisterActivity.class, null);
				// The null check keeps a second tap from dismissing the dialog again after the
				// field has been cleared.
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
				}
				OperateLogUtils.writeRecord(MainActivity.this, "ZY015TY");
			}
		});


		String ignoreStr=getApplication().getString(R.string.login_register_has_not_account_btn);
		rightBtn.setText(ignoreStr);
		rightBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
					// The skip action is logged only when a dialog was actually dismissed.
					OperateLogUtils.writeRecord(MainActivity.this, "ZY016TY");
				}
			}
		});

		dialog.setContentView(v);
		dialog.show();

	}

	/**
	 * 
	 * 方法: addExitCount <br>
	 * 描述: 增加统计数目，3秒内没有在点击返回键，统计数目自动清0 <br>
	 */
	private void addExitCount() {
		FutureTask<Object> future = new FutureTask<Object>(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				Thread.sleep(3000);
				i = 0;
				return null;
			}

		});
		Thread t = new Thread(future);
		t.start();
	}

	/**
	 * 退出APP
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 ignores auto-repeat from a held key. The method returns true for every
		// back key, so the default back handling never finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {			
			// The first press shows the quit hint and starts the reset timer; a second press
			// before the reset saves the location state with the current time and exits.
			if (i == 0) {
				i++;
				String quit=getApplication().getString(R.string.comm_quit);
				Toast.makeText(this, quit, Toast.LENGTH_SHORT).show();
				addExitCount();

			} else if (i == 1) {
				
				try {
					IautoSharedPreferencesBuilder.getInstance().setLocation(this, 
							false, System.currentTimeMillis());

				} catch (Exception e) {
					// A failure to save the location state is only printed, and the app still
					// exits.
					e.printStackTrace();
				}
				exitAPP();
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);  
	}  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//如果是1，表示来自守护提醒页面
		if (requestCode == 1)
		{
			// Request 1 is the guard reminder screen; the second page's adapter is redrawn so its
			// tile can reflect changes made there.
			adapterList.get(1).notifyDataSetChanged();
		}
		else if(requestCode == 2&&data!=null){
			Intent intent = data;
			String cityName=intent.getStringExtra("cityName");
			String cityNo=intent.getStringExtra("cityNo");
			// An empty or missing city number leaves the current city and weather unchanged.
			if(cityNo!=null&&!"".equals(cityNo)){
				// Records that the city was chosen manually, then refreshes the weather through
				// MainInterfaceUtil and shows the new name.
				MainInterfaceUtil.isSetUpCity=true;
				MainInterfaceUtil.refreshUIByCityNo(this, cityName, cityNo);
				currentCity=cityName;
				cityTV.setText(currentCity);


			}
		}
	}
	/**
	 * 明鉴车安提醒开关
	 * @param view
	 */
	private void guardDialog(View view){

		itemImg = (ImageView) view.findViewById(R.id.iauto360_item_img);

		boolean isGuard = IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(this);
		String alermStatus;
		if(isGuard){
			alermStatus = "0";
		}else{
			alermStatus = "1";
		}
		openAndCloseGuardRemindData(alermStatus);

	}

	/**
	 * 明鉴防盗请求
	 * @param alermStatus
	 */
	public void openAndCloseGuardRemindData(final String alermStatus){
		new AsyncTask<String, String, Boolean> (){
			private Dialog dialog=null;

			@Override
			protected void onPreExecute(){
				String message=getApplication().getString(R.string.comm_alert_change);
				dialog=LoadingDialog.createDialog(MainActivity.this,message);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				// Uses only the first terminal id, so the stored list must hold at least one
				// entry.
				String[] terminalIds = UserSharedPreferencesBuilder.getInstance().getTerminalIds(MainActivity.this);
				boolean isSuccess= MainInterfaceService.openAndCloseGuardRemind(MainActivity.this,terminalIds[0],alermStatus);

				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean result){
				LoadingDialog.dismissDialog(dialog);
				if(result){
					// The stored flag still holds the old state at this point, so the branches
					// invert it: on becomes off with the open-theft icon, and off becomes on with
					// the close-theft icon.
					boolean isGuard = IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(MainActivity.this);
					String remindInfo;
					if(isGuard){
						itemImg.setBackgroundResource(R.drawable.nav_open_theft);
						IautoSharedPreferencesBuilder.getInstance().setIsOpenGuardRemind(MainActivity.this, false);
						remindInfo =getApplication().getString(R.string.alert_guard_close_mesg);
					}else{
						itemImg.setBackgroundResource(R.drawable.nav_close_theft);
						IautoSharedPreferencesBuilder.getInstance().setIsOpenGuardRemind(MainActivity.this, true);
						remindInfo=getApplication().getString(R.string.alert_guard_open_mesg);
					}



					//处理数据
					final Dialog dialog = new Dialog(MainActivity.this ,R.style.alert_dialog);

					View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.alert_dialog, null);
					TextView tv=(TextView)v.findViewById(R.id.alert_dialog_meg_tv);
					Button btn=(Button)v.findViewById(R.id.alert_dialog_left_btn);

					tv.setText(remindInfo);
					//按钮设置
					String ignoreStr=getApplication().getString(R.string.comm_know);
					btn.setText(ignoreStr);
					btn.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setContentView(v);
					dialog.show();
				}else{
					showWarmRemind(MainActivity.this);
				}

			};
		}.execute();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Date date  = new Date();
		
		// The date and weekday are rebuilt on each resume, so they stay correct if the screen
		// stays alive past midnight.
		dateTV.setText(DateUtils.getFormatDate(date,1));
		weekTV.setText(DateUtils.getWeekOfDate(date,1));
		try{
			// The stored city name and number are loaded separately: a name alone only updates the
			// label, and weather is fetched only when a city number exists. Errors here are
			// ignored.
			String cityNameShare = IautoSharedPreferencesBuilder.getInstance().getCityName(this);
			String cityNoShare = IautoSharedPreferencesBuilder.getInstance().getCityNo(this);
			if(StringUtil.isNotEmpty(cityNameShare)){
				currentCity=cityNameShare;
				cityTV.setText(currentCity);
			}
			if(StringUtil.isNotEmpty(cityNoShare)){
				MainInterfaceUtil.getLocalWeatherInfo(this,cityNoShare);
			}
		}catch(Exception e){

		}
		MainInterfaceUtil.refreshUIByLocation(this);
		// When started with the isGuard flag, the guard reminder screen opens only if the reminder
		// is stored as enabled. The flag is then cleared so later resumes do not open it again.
		boolean isGuard = getIntent().getBooleanExtra("isGuard", false);
		if(isGuard){
			boolean isOpen = IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(this);
			if(isOpen){
				Intent intents = new Intent();
				intents.setClass(MainActivity.this, GuardRemindActivity.class);
				startActivityForResult(intents, 1);

			}
			getIntent().putExtra("isGuard", false);
		}
	}

	/**
	 * 收到新Intent时，若守护提醒已开启则打开守护提醒页面
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is not called, so getIntent() below still returns the intent the activity was
		// started with. Clearing its flag stops onResume from also opening the guard screen.
		if(intent!=null){
			boolean isOpen = IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(this);
			if(isOpen){
				Intent intents = new Intent();
				intents.setClass(MainActivity.this, GuardRemindActivity.class);
				startActivityForResult(intents, 1);

			}
			getIntent().putExtra("isGuard", false);
		}
	}
}
