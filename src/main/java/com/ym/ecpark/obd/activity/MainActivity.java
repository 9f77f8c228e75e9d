/*
 * Builds and drives the app's home screen: a header with date, city and weather, a rotating info
 * strip, and a two-column grid of feature tiles split into pages of six inside a ScrollLayout.
 * onCreate decides from stored preferences whether the car-wash coupon tile is shown, then getInit
 * finds the views and initData splits the tile names into pages, one DragGrid and GridViewAdapter
 * per page. Tile clicks are routed by the current page and the tile's position to feature screens,
 * and some clicks first check cached status or fetch it in an AsyncTask. The dialog field is
 * shared by the loading tasks and the unbound-OBD prompt. onResume refreshes the date, the
 * weather, the user type and the unread-message dot, and rebuilds the grid when the application's
 * refresh flag is set.
 */
package com.ym.ecpark.obd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ym.ecpark.commons.push.ShowRedIconBroadcastReciver;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.MainInterfaceUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.carwash.CarWashCouponActivity;
import com.ym.ecpark.obd.activity.driverevaluating.DriverHomeActivity;
import com.ym.ecpark.obd.activity.illegalremind.IllegalRemindActivity;
import com.ym.ecpark.obd.activity.maintain.MaintainLastActivity;
import com.ym.ecpark.obd.activity.maintain.RemindActivity;
import com.ym.ecpark.obd.activity.safetydetect.SafetyDetectActivity;
import com.ym.ecpark.obd.activity.savingexpert.SavingExpertActivity;
import com.ym.ecpark.obd.activity.sets.DriverBoxActivity;
import com.ym.ecpark.obd.activity.sets.SetSActivity;
import com.ym.ecpark.obd.base.ActivityManager;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.tryactivity.CitySetActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.obd.widget.Data;
import com.ym.ecpark.obd.widget.DragGrid;
import com.ym.ecpark.obd.widget.GridViewAdapter;
import com.ym.ecpark.obd.widget.ScrollLayout;
import com.ym.ecpark.service.IllegalRemindService;
import com.ym.ecpark.service.MainInterfaceService;
import com.ym.ecpark.service.MaintenanceService;
import com.ym.ecpark.service.ObdExtendService;
import com.ym.ecpark.service.response.DriveStatusResponse;
import com.ym.ecpark.service.response.MaintainResponse;
import com.ym.ecpark.service.response.ObdExtendResponse;
import com.ym.ecpark.service.response.RescueYardsResponse;
import com.ym.ecpark.service.response.WashCouponStatusResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
	
	/**
	 * Back presses seen within the current three-second window: 0 means the next press only shows
	 * the exit notice, 1 means the next press exits.
	 */
	private int exitCount = 0;
	// 广播接收器   接收到推送广播后，显示三角红点
	private ShowRedIconBroadcastReciver receiver;
	// 是否是推送进入该主界面
	private boolean isPush;
	/**
	 * Set from the "isRemind" extra; when true, onCreate opens the maintenance screen at once.
	 */
	private boolean isRemind = false;
	/**
	 * Read from stored preferences on each resume and decides whether the unread-message dot is
	 * visible.
	 */
	private boolean isNewMessage;
	// 用户类型
	private String userType;
	// 系统设置按钮
	private ImageButton setUpBtn;
	// 系统消息按钮
	private ImageButton messageBtn;
	// 最新消息小图标
	private ImageView havaNewMessage;
	// 日期
	private TextView dateTV;
	// 星期
	private TextView weekTV;
	// 所选城市
	private TextView cityTV;
	// 当前城市
	private String currentCity;
	// 天气图标
	private ImageView weatherImg;
	// 温度区间
	private TextView temperatureTV;
	// 天气状况
	private TextView weatherConditionsTV;
	// 净车指数
	private TextView laundryIndexTV;
	// 着装指数
	private TextView dressingIndexTV;
	// 明天天气
	private TextView tomorrowWeatherTV;
	// 保养情况
	private TextView maintenanceTipsTV;
	// 信息栏轮播
	private ViewFlipper mFlipper;
	// Grid宫格布局
	private DragGrid gridView;
	// View滚动控件
	private ScrollLayout scrollLayout;
	// GridView模式适配器
	private GridViewAdapter gridViewAdapter;
	// View滚动后显示当前页数
	private TextView currentPageNumber;
	// View滚动后显示分页总数
	private TextView pageNumberCount;
	// pageNumber布局
	private RelativeLayout pageNumberLayout;
	// 每页显示的item数
	public static final int PAGE_SIZE = 6;
	// 每页的宫格控件集合
	private List<DragGrid> gridviews = new ArrayList<DragGrid>();;
	// 分页后存放数据的集合
	public List<List<String>> lists = new ArrayList<List<String>>();
	// 所有item的数据
	private List<String> lstDate = new ArrayList<String>();
	// 一页定义的集合
	private LinearLayout linear;
	// 背景布局
	private RelativeLayout relativeLayout;
	// 适配器集合
	public List<GridViewAdapter> adapterList = new ArrayList<GridViewAdapter>();
	// 定义一个布局
	private LinearLayout.LayoutParams param;
	// 启动一个dialog
	private Dialog dialog;
	/**
	 * Image of the guard tile that was last clicked, saved by guardDialog so the async toggle can
	 * swap its icon when the request succeeds.
	 */
	private ImageView itemImg;
	// 代驾险是否显示
	private boolean washCouponStatus = false;
	/**
	 * Copied from the launching intent's "status" extra in onCreate.
	 */
	private String status;
	/**
	 * Copied from the launching intent's "mileage" extra in onCreate.
	 */
	private String mileage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// 找到背景的布局id
		relativeLayout = (RelativeLayout) findViewById(R.id.bg_main_rLayout);
		// If the optimized background cannot be decoded, the exception is dropped and the layout
		// keeps its default background.
		try {
			// 给背景布局设置图片
			relativeLayout.setBackgroundDrawable(BitmapUtils.readOptimizedBitmapDrawable(getResources(), R.drawable.bg_main_background, 2));
		} catch (Exception e) {
		}
		try {
			// The stored value "1" marks the coupon service as open. Anything else, including
			// empty, hides the tile and starts a network check. That check only stores its result,
			// so the grid built below still uses false.
			String ifOpen = UserSharedPreferencesBuilder.getInstance().getOpenWashCouponStatus(this);
			if (StringUtil.isNotEmpty(ifOpen) && "1".equals(ifOpen)) {
				// 给代驾险的状态标识为true
				washCouponStatus = true;
			} else {
				washCouponStatus = false;
				// 联网校验代驾险状态		
				getwashCouponStatus();
			}
		} catch (Exception e) {
			// On failure washCouponStatus keeps its default false, so the coupon tile is left out.
			e.printStackTrace();

		}
		// 初始化控件
		getInit();
		// 初始化数据
		initData();

		// Gives MainInterfaceUtil the weather views so it can update them. These lines must run
		// after getInit, because that is where the fields are found; earlier they would still be
		// null.
		MainInterfaceUtil.cityNameTV = this.cityTV;// 所选的城市
		MainInterfaceUtil.dressingIndexTV = this.dressingIndexTV;// 着装指数
		MainInterfaceUtil.laundryIndexTV = this.laundryIndexTV;// 净车指数
		MainInterfaceUtil.temperatureTV = this.temperatureTV;// 温度
		MainInterfaceUtil.tomorrowWeatherTV = this.tomorrowWeatherTV;// 明天天气
		MainInterfaceUtil.weatherConditionsTV = this.weatherConditionsTV;// 天气
		MainInterfaceUtil.weatherImg = this.weatherImg;// 天气图标
		// 判断启动的activity是否是被推送启动的
		isPush = getIntent().getBooleanExtra("isPush", false);
		// 推送启动则跳转到代驾页面
		if (isPush) {
			// 延迟跳转
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 将滚动页切换到索引为1的页面
					scrollLayout.snapToScreen(1);
					// 更新显示的当前页数
					setCurPage(1);
					Configure.isChangingPage = false;
				}
			}, 500);
		}
		// 保养提醒进入则跳转到保养页面
		isRemind = getIntent().getBooleanExtra("isRemind", false);
		// Both extras are stored as they arrive and may be null when the intent has none.
		status = getIntent().getStringExtra("status");
		mileage = getIntent().getStringExtra("mileage");
		if (isRemind) {
			// Opens the maintenance screen through toActivityWithNetwork, the same path the
			// maintenance tile uses.
			toActivityWithNetwork(MaintainLastActivity.class, null);
		}
		// 有驾驶宝的用户检查保养提醒
		if (!"2".equals(EcparkApplication.getUserType())) {
			// Users of type "2" have no box bound, so the maintenance reminder is fetched only for
			// the other types.
			getMaintainRemind();
		}
		// 初始化城市数据信息（加载数据库和缓存等）
		initIllegalCityData();
		// 获取用户服务状态
		getUserServiceStatus();
		// 注册推送广播
		registerReceiver();
	}

	public void getInit() {
		// Configure.init must run first, because the margins at the end of this method read
		// Configure.screenDensity.
		Configure.init(this); // 设置Configure的默认值

		setUpBtn = (ImageButton) findViewById(R.id.iauto360_set_up_button);
		havaNewMessage = (ImageView) findViewById(R.id.haveNewMessage);
		messageBtn = (ImageButton) findViewById(R.id.iauto360_feedback_button);
		dateTV = (TextView) findViewById(R.id.date_text);
		weekTV = (TextView) findViewById(R.id.week_text);
		cityTV = (TextView) findViewById(R.id.city_text);
		weatherImg = (ImageView) findViewById(R.id.weather_img);
		temperatureTV = (TextView) findViewById(R.id.temperature_text);
		weatherConditionsTV = (TextView) findViewById(R.id.weather_conditions_text);
		mFlipper = (ViewFlipper) findViewById(R.id.flipper_vf);
		tomorrowWeatherTV = (TextView) findViewById(R.id.tomorrow_weather_text);
		laundryIndexTV = (TextView) findViewById(R.id.laundry_index_text); // 净车指数
		dressingIndexTV = (TextView) findViewById(R.id.dressing_index_text);
		maintenanceTipsTV = (TextView) findViewById(R.id.maintenance_tips_text);

		// 隐藏保养提示并从轮播中移除
		maintenanceTipsTV.setVisibility(View.GONE);
		// Removing the tips view from the flipper keeps it out of the rotation, not only
		// invisible.
		mFlipper.removeView(maintenanceTipsTV);
		// 添加动画效果
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.main_push_up_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.main_push_up_out));
		// Flipping starts here and runs with the in and out animations set just above.
		mFlipper.startFlipping();
		// 设置界面响应
		setUpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launch(SetSActivity.class, null);
				// Each header action writes its own operation-log code after launching its screen.
				OperateLogUtils.writeRecord(MainActivity.this, "ZY003");
			}
		});

		messageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivityWithNetwork(MessageCenterActivity.class, null);
				OperateLogUtils.writeRecord(MainActivity.this, "ZY002");
			}
		});

		cityTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, CitySetActivity.class);
				// Request code 2 is the one onActivityResult handles to apply the chosen city.
				startActivityForResult(intent, 2);
				OperateLogUtils.writeRecord(MainActivity.this, "ZY001");
			}
		});

		scrollLayout = (ScrollLayout) findViewById(R.id.main_scroll_layout);
		currentPageNumber = (TextView) findViewById(R.id.iauto360_page_number_tv);
		pageNumberCount = (TextView) findViewById(R.id.iauto360_page_count_tv);
		pageNumberLayout = (RelativeLayout) findViewById(R.id.iauto_page_relatvelayout);
		// 设置CurrentPageNum
		currentPageNumber.setText("1");
		// Every page's grid is added with these shared params, so all pages get the same
		// density-scaled margins.
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Margins are dp values multiplied by the density. For example, at density 2.0 the right
		// margin is (int)(63.3*2)=126 px and the top margin is 300 px.
		param.rightMargin = (int) (63.3 * Configure.screenDensity);
		param.leftMargin = (int) (23.3 * Configure.screenDensity);
		param.topMargin = (int) (150 * Configure.screenDensity);
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		// 设置每个item的名字和logo
		if (washCouponStatus) {
			// 如果代驾险为true，显示所有item
			for (int i = 0; i < 9; i++) {
				// Every tile name goes in, so the list holds 9 entries.
				lstDate.add(Data.ItemsText[i]);
			}
		} else {
			// 如果代驾险为fale不显示代驾险的item
			for (int i = 0; i < 9; i++) {
				// Index 7 (洗车券) is the entry shown only when washCouponStatus is true. This is
				// decided once, here, from the value set in onCreate.
				if (i != 7) {
					// Here the list holds 8 names, and every name after index 7 shifts one place
					// earlier.
					lstDate.add(Data.ItemsText[i]);
				}
			}
		}
		// 算出总共有多少页
		int sumCount = (int) Math.ceil(lstDate.size() / (PAGE_SIZE + 0.0f));
		// 设置总页数
		pageNumberCount.setText(new StringBuilder().append(sumCount).toString());
		// Page tracking restarts at the first page. The click handler and the cross-page swap read
		// this shared value.
		Configure.currentPage = 0;
		// 算出总共有多少页
		Configure.countPages = (int) Math.ceil(lstDate.size() / (PAGE_SIZE + 0.0f));
		// 分页后，循环一页添加grid
		lists = new ArrayList<List<String>>();

		// 给Grid布局循环逐行添加数据（分页显示）
		for (int pageIndex = 0; pageIndex < Configure.countPages; pageIndex++) {

			// Page p takes names p*6 up to but not including min((p+1)*6, size). With 9 names,
			// page 0 gets 0–5 and page 1 gets 6–8; with 8 names, page 1 gets 6–7.
			lists.add(new ArrayList<String>());
			for (int i = pageIndex * PAGE_SIZE; i < ((pageIndex + 1) * PAGE_SIZE > lstDate.size() ? lstDate
					.size() : (pageIndex + 1) * PAGE_SIZE); i++) {
				lists.get(pageIndex).add(lstDate.get(i));
			}
		}
		// 循环遍历若干Grid布局（该角标也为第几页）
		for (int pageIndex = 0; pageIndex < Configure.countPages; pageIndex++) {
			// 为ScrollLayout添加若干个子view
			scrollLayout.addView(addGridView(pageIndex));
		}
		// ScrollLayout的监听选中第几页
		scrollLayout.setPageListener(new ScrollLayout.PageListener() {
			@Override
			public void page(int page) {
				// 当前页数
				setCurPage(page);
			}
		});
	}

	/**
	 * 为每页的gridView 添加数据
	 */
	public LinearLayout addGridView(final int pageIndex) {
		// linear, gridView and gridViewAdapter are overwritten on every call. After initData they
		// refer to the last page built.
		linear = new LinearLayout(this);
		gridView = new DragGrid(this);
		gridViewAdapter = new GridViewAdapter(this, lists.get(pageIndex));
		// Adapters are appended in page order, so adapterList.get(i) is the adapter of page i.
		// reflash and onActivityResult rely on this.
		adapterList.add(gridViewAdapter);
		gridView.setAdapter(gridViewAdapter);
		// Two columns with six tiles per page give three rows per page.
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing((int) (10 * Configure.screenDensity));
		gridView.setVerticalSpacing((int) (10 * Configure.screenDensity));

		// 给gridView的item添加点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// 当前页数
				final int gridPage = Configure.currentPage;
				if (gridPage != 1) {
				switch (position) {
					case 0: // 安全检测
						// userType is read in onResume, so this check uses the value from the
						// latest resume. Type "2" gets the bind-OBD prompt instead of the feature.
						if ("2".equals(userType)) { // 判断为游客
							// 弹窗提示未绑定OBD
							isObdDialog();
						} else {
							// Type 0 checks the drive-habit activation status before opening the
							// screen.
							isDriveStatus(SafetyDetectActivity.class, 0);
							OperateLogUtils.writeRecord(MainActivity.this, "ZY004");
						}
						break;
					case 1: // 节能专家
						if ("2".equals(userType)) // 判断为游客
							isObdDialog();
						else {
							isDriveStatus(SavingExpertActivity.class, 0);
							OperateLogUtils.writeRecord(MainActivity.this, "ZY005");
						}
						break;
					case 2: // 驾驶评测
						if ("2".equals(userType)) // 判断为游客
							isObdDialog();
						else {
							isDriveStatus(DriverHomeActivity.class, 0);
							OperateLogUtils.writeRecord(MainActivity.this, "ZY006");
						}
						break;
					case 3: // 保养到期
						if ("2".equals(userType)) // 判断为游客
							isObdDialog();
						else {
							// Maintenance opens without the activation check the first three tiles
							// need.
							toActivityWithNetwork(MaintainLastActivity.class, null);
							OperateLogUtils.writeRecord(MainActivity.this, "ZY007");
						}
						break;
					case 4: // 紧急救援
						// The rescue code is fetched over the network, so no network means a toast
						// and nothing else.
						if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
							try {
								String resque_escueYards = UserSharedPreferencesBuilder.getInstance().getEscueYards(MainActivity.this);
								// A stored rescue code means an earlier fetch succeeded, so the
								// emergency screen opens without a request.
								if (StringUtil.isNotEmpty(resque_escueYards)) {
									launch(EmergencyActivity.class, null);
								} else {
									String[] terminalIds = UserSharedPreferencesBuilder.getInstance().getTerminalIds(MainActivity.this);
									// A non-empty first terminal id is taken to mean a box is
									// bound. Only then is the rescue code requested; otherwise the
									// bind prompt appears.
									if (StringUtil.isNotEmpty(terminalIds[0])) {
										// 发送网络请求获取救援码
										getEscueYards();
									} else {
										// 没有绑定OBD时提示
										isObdDialog();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							String networkErroMesg = MainActivity.this.getApplication().getString(R.string.comm_alert_network_error);
							Toast.makeText(MainActivity.this, networkErroMesg, Toast.LENGTH_SHORT).show();
						}
						// The log record is written on every tap of this tile, whether or not the
						// network was available or the screen opened.
						OperateLogUtils.writeRecord(MainActivity.this, "ZY008");
						break;
					case 5: // 违章提醒
						// Unlike the first four tiles, this one has no visitor check.
						toActivityWithNetwork(IllegalRemindActivity.class, null);
						OperateLogUtils.writeRecord(MainActivity.this, "ZY009");
						break;
					default:
						break;
				}
				} else {
					// Tiles on the second page (index 1) use this table.
					switch (position) {
					case 0: // 代驾
						toActivityWithNetwork(EDaijiaActivity.class, null);
						// This record is written with an empty operation code.
						OperateLogUtils.writeRecord(MainActivity.this, "");
						break;
					// Positions are places on the page, not indexes into Data.ItemsText. When
					// washCouponStatus is false, ItemsText[7] is left out, so the last item
					// moves one place earlier: page 1 holds items 6, 7, 8 when it is true and 6, 8
					// when it is false. That is why position 1 checks washCouponStatus.
					case 1:
						// With the coupon tile shown, position 1 is the coupon tile. Without it,
						// position 1 is the tile that position 2 would otherwise be, so that
						// branch repeats case 2's guard toggle.
						if (washCouponStatus) { // 用户开通代驾险后可见
							toActivityWithNetwork(CarWashCouponActivity.class, null);
							OperateLogUtils.writeRecord(MainActivity.this, "ZY012");
						} else {
							if ("2".equals(userType)) // 判断为游客
								isObdDialog();
							else {
							if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
								// The tapped tile's view is passed on so the async result can
								// change its icon.
								guardDialog(view);
							}else {
								String networkErroMesg = MainActivity.this.getApplication().getString(R.string.comm_alert_network_error);
								Toast.makeText(MainActivity.this, networkErroMesg, Toast.LENGTH_SHORT).show();
							}
								OperateLogUtils.writeRecord(MainActivity.this, "ZY011");
							}
						}
								break;
					case 2:
						// Position 2 exists only when the coupon tile is shown, because page 1
						// then holds three tiles.
						if ("2".equals(userType)) // 判断为游客
							isObdDialog();
						else {
							if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
								guardDialog(view);
							} else {
								String numbuerErroMesg = MainActivity.this.getApplication().getString(R.string.comm_alert_network_error);
								Toast.makeText(MainActivity.this, numbuerErroMesg, Toast.LENGTH_SHORT).show();
							}
							OperateLogUtils.writeRecord(MainActivity.this, "ZY011");
						}
						break;
					default:
						break;
					}
				}
			}
		});

		// DragGrid reports page changes here. Case 0 moves the scroller and the page label, then
		// clears Configure.isChangingPage after 800 ms.
		gridView.setPageListener(new DragGrid.ZAKERPageListener() {
			@Override
			public void page(int cases, int page) {
				switch (cases) {
				case 0:
					scrollLayout.snapToScreen(page);
					// 当前页数
					setCurPage(page);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Configure.isChangingPage = false;
						}
					}, 800);
					break;
				}
			}
		});

		gridView.setOnItemChangeListener(new DragGrid.ZAKERItemChangeListener() {
			// 跨页拖动时交换两页中的item
			@Override
			public void change(int dragPosition, int dropPosition, int pageMove) {

				// The dragged tile came from page currentPage-pageMove, and the drop target is on
				// the current page. Each add-then-remove replaces one element in place. For
				// example, [A,B,C] with add(1,X) becomes [A,X,B,C], and remove(2) leaves [A,X,C].
				String dragText = lists.get(Configure.currentPage - pageMove).get(dragPosition);

				// The dragged name is saved first, because this line overwrites its slot with the
				// drop target's name.
				lists.get(Configure.currentPage - pageMove).add(dragPosition, lists.get(Configure.currentPage).get(dropPosition));
				lists.get(Configure.currentPage - pageMove).remove(dragPosition + 1);

				lists.get(Configure.currentPage).add(dropPosition, dragText);
				lists.get(Configure.currentPage).remove(dropPosition + 1);

				((GridViewAdapter) (gridviews.get(Configure.currentPage - pageMove)).getAdapter()).notifyDataSetChanged();
				((GridViewAdapter) (gridviews.get(Configure.currentPage)).getAdapter()).notifyDataSetChanged();
			}
		});
		// gridviews is also filled in page order, so gridviews.get(pageIndex) is the grid just
		// built. The swap listener above looks up pages by index in it.
		gridviews.add(gridView);
		linear.addView(gridviews.get(pageIndex), param);
		return linear;
	}

	/**
	 * 获取适配器集合
	 */
	public List<GridViewAdapter> getAdapterList() {
		// Returns the live list, not a copy, in page order.
		return adapterList;
	}

	/**
	 * 当前页数显示动画
	 */
	public void setCurPage(final int page) {
		// The scale-in starts before the listener is set. When it ends, the label shows page+1,
		// because pages are zero-based here but counted from 1 on screen. The scale-out then
		// plays.
		Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_page_number_scale_in);
		// 开启动画
		pageNumberLayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画结束后显示当前页数
			@Override
			public void onAnimationEnd(Animation animation) {
				currentPageNumber.setText(new StringBuilder().append(page + 1).toString());
				pageNumberLayout.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_page_number_scale_out));
			}
		});
	}

	/**
	 * 检查功能是否已激活，已激活则跳转，否则联网获取激活状态
	 * 
	 * @param classic
	 *            要跳转到的页面
	 * @param type
	 *            点击类型(是习惯还是立即诊断)
	 */
	private void isDriveStatus(Class<? extends Activity> classic, int type) {
		// Any exception from the preference reads is printed and the tap does nothing.
		try {
			// Type 0 uses the drive-habit status and type 1 uses the immediate-diagnosis status.
			// Every caller shown passes 0. A non-empty cached status skips the network.
			if (type == 0) {
				// 获取sharedPerferences中的状态
				String driveStatus = IautoSharedPreferencesBuilder.getInstance().getDriveHabitStatus(this);
				if (StringUtil.isNotEmpty(driveStatus)) {
					toActivityWithNetwork(classic, null);
				} else {
					if (NetworkUtil.isNetworkAvailable(this)) {
						getDriveStatusFromNetWork(classic, 0);
					} else {// 无网络时提示
						String networkErroMesg = this.getApplication().getString(R.string.comm_alert_network_error);
						Toast.makeText(this, networkErroMesg, Toast.LENGTH_SHORT).show();
					}
				}
			} else if (type == 1) {
				// 获取sharedPerferences中的状态
				String driveStatus = IautoSharedPreferencesBuilder.getInstance().getImmediateStatus(this);
				if (StringUtil.isNotEmpty(driveStatus)) {
					toActivityWithNetwork(classic, null);
				} else {
					if (NetworkUtil.isNetworkAvailable(this)) {
						getDriveStatusFromNetWork(classic, 1);
					} else {// 无网络时提示
						String networkErroMesg = this.getApplication().getString(R.string.comm_alert_network_error);
						Toast.makeText(this, networkErroMesg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 联网获取active状态
	 * 
	 * @param classic
	 * @param type
	 */
	private void getDriveStatusFromNetWork(final Class<? extends Activity> classic, final int type) {
		// No request is sent when the network is down; isDriveStatus checks that before calling
		// this method.
		new AsyncTask<String, String, DriveStatusResponse>() {
			@Override
			protected void onPreExecute() {
				// The dialog field is shared by the loading tasks and isObdDialog. A dialog
				// already showing there is reused instead of creating a second one.
				if (dialog == null || !dialog.isShowing()) {
					// LoadingDialog gets an empty message here.
					dialog = LoadingDialog.createDialog(MainActivity.this, "");
				}
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				super.onPreExecute();
			}

			@Override
			protected DriveStatusResponse doInBackground(String... params) {
				DriveStatusResponse response = null;
				try {
					String[] terminalIds = UserSharedPreferencesBuilder.getInstance()
							.getTerminalIds(MainActivity.this);
					// Any failure, including reading the terminal ids, leaves response null.
					// onPostExecute then shows the system notice.
					response = MainInterfaceService.getDriveStatus(MainActivity.this, terminalIds[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(DriveStatusResponse response) {
				// The dialog is dismissed and cleared before the result is handled, so later tasks
				// create a new one.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				if (response != null) {
					if (type == 0) {
						// Only "1" counts as active. It is cached so the next tap opens the screen
						// without a request; any other value shows the not-activated alert.
						if ("1".equals(response.getDriveHabitStatus())) { // 状态为1时为激活
							IautoSharedPreferencesBuilder.getInstance().setDriveHabitStatus(MainActivity.this, "1");
							toActivityWithNetwork(classic, null);
						} else {
							MyAlertDialog.createDialog(MainActivity.this);
						}
					} else if (type == 1) {
						if ("1".equals(response.getImmediateStatus())) { // 状态为1时为激活
							toActivityWithNetwork(classic, null);
							IautoSharedPreferencesBuilder.getInstance().setImmediateStatus(MainActivity.this, "1");
						} else {
							MyAlertDialog.createDialog(MainActivity.this);
						}
					}
					// An error message is shown in addition to the status handling above, so a
					// toast can appear together with the alert.
					if (response.getErrorResponse() != null) {
						// 错误时显示
						String errorMesg = response.getErrorResponse().getMsg();
						Toast.makeText(MainActivity.this, errorMesg, Toast.LENGTH_SHORT).show();
					}
				} else {
					// 提示系统异常
					showSystemRemind(MainActivity.this);
				}
			}
		}.execute();
	}

	/**
	 * 未绑定OBD，部分功能无法使用提示框
	 */
	private void isObdDialog() {
		// This replaces any dialog already in the shared field. Both buttons dismiss it and set
		// the field back to null.
		dialog = new Dialog(this, R.style.alert_dialog);
		View v = LayoutInflater.from(this).inflate(R.layout.alert_dialog_isobd, null);
		TextView tv = (TextView) v.findViewById(R.id.alert_dialog_isobd_title_tv);
		Button leftBtn = (Button) v.findViewById(R.id.alert_dialog_isobd_left_btn);
		Button rightBtn = (Button) v.findViewById(R.id.alert_dialog_isobd_right_btn);

		String titleStr = getApplication().getString(R.string.try_isobd);
		tv.setText(titleStr);
		String bindingStr = getApplication().getString(R.string.try_binding_btn);
		leftBtn.setText(bindingStr);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到绑定OBD页面
				launch(DriverBoxActivity.class, null);
				dialog.dismiss();
				dialog = null;
			}
		});
		String ignoreStr = getApplication().getString(R.string.try_ignore_btn);
		rightBtn.setText(ignoreStr);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * 联网获取用户的洗车券开通状态
	 */
	private void getwashCouponStatus() {
		// This task has no loading dialog, so it runs without blocking the screen.
		new AsyncTask<String, String, WashCouponStatusResponse>() {
			@Override
			protected WashCouponStatusResponse doInBackground(String... params) {
				WashCouponStatusResponse response = null;
				try {
					String userId = UserSharedPreferencesBuilder.getInstance().getUserId(MainActivity.this);
					// With no stored user id no request is sent, and a null result changes
					// nothing.
					if (StringUtil.isNotEmpty(userId)) {
						response = MainInterfaceService.getWashCouponStatus(MainActivity.this, userId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(WashCouponStatusResponse response) {
				// This result arrives after initData has already built the grid. It updates only
				// the stored status, so the item appears when the grid is next built
				// from that stored "1".
				if (response != null) {
					if ("1".equals(response.getOpenStatus())) { // 状态为1时是已经开通
						try {
							UserSharedPreferencesBuilder.getInstance().setOpenWashCouponStatus(
									MainActivity.this, "1");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A status other than "1" without an error response is ignored, and the
						// stored status stays as it was.
						if (response.getErrorResponse() != null) {
							// 错误时输出
							String errorMesg = response.getErrorResponse().getMsg();
							System.out.println(errorMesg);
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * 一键救援码获取方法
	 */
	private void getEscueYards() {
		new AsyncTask<String, String, RescueYardsResponse>() {
			@Override
			protected void onPreExecute() {
				// Unlike the drive-status task, this check tests only for null. A dialog object
				// still held in the field is reused and shown if it is hidden.
				if (dialog == null) {
					dialog = LoadingDialog.createDialog(MainActivity.this, "");
				}
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				super.onPreExecute();
			}

			@Override
			protected RescueYardsResponse doInBackground(String... params) {
				RescueYardsResponse response = null;
				String[] terminalIds;
				try {
					terminalIds = UserSharedPreferencesBuilder.getInstance()
							.getTerminalIds(MainActivity.this);
					// Without a first terminal id no request is made, and a null response leads to
					// the call-service dialog.
					if (StringUtil.isNotEmpty(terminalIds[0])) {
						response = MainInterfaceService.getRescueYards(MainActivity.this,
								terminalIds[0]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(RescueYardsResponse response) {
				// The loading dialog is closed before any result is shown, whatever the outcome.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				if (response != null) {
					// A non-empty code is stored before launch, so the next tap on the emergency
					// tile opens the screen without a request.
					if (StringUtil.isNotEmpty(response.getSosCode())) {// 救援码不为空
						try {
							// 保存救援码
							UserSharedPreferencesBuilder.getInstance().setEscueYards(
									MainActivity.this, response.getSosCode());
							// 跳转到紧急救援页面
							launch(EmergencyActivity.class, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {// 救援码为空 提示
						String errMsg = "";
						// A server error shows only a toast. Without one, the dialog offers a
						// phone call instead.
						if (response.getErrorResponse() != null) {
							errMsg = response.getErrorResponse().getMsg();
							Toast.makeText(MainActivity.this, errMsg, Toast.LENGTH_SHORT).show();
						} else {
							errMsg = "网络异常无法获取救援码，请拨打客服电话获取";
							MyAlertDialog
									.createDialogWithTel(MainActivity.this, errMsg, "马上拨打", "4000000000");
						}
					}
				} else {// response==null
					// A null response comes from a failed request, a missing terminal id or an
					// exception, and gets the same call dialog.
					String errMsg = "网络异常无法获取救援码，请拨打客服电话获取";
					MyAlertDialog
							.createDialogWithTel(MainActivity.this, errMsg, "马上拨打", "4000000000");
				}
			}
		}.execute();
	}

	/**
	 * 获取当前用户的服务状态
	 */
	private void getUserServiceStatus() {
		// Exceptions are dropped, so any failure returns null and onPostExecute does nothing.
		new AsyncTask<Void, Void, ObdExtendResponse>() {
			@Override
			protected ObdExtendResponse doInBackground(Void... params) {
				ObdExtendResponse response = null;
				try {
					response = ObdExtendService.getServiceStatus(MainActivity.this);
				} catch (Exception e) {
				}
				return response;
			}

			@Override
			protected void onPostExecute(ObdExtendResponse response) {
				if (null == response)
					return;
				String status = response.getServiceStatus();
				if (StringUtil.isNotEmpty(status)) {
					// Status "0" finishes the earlier activities and opens ObdExtendActivity. The
					// status is still saved below with the current time.
					if ("0".equals(status)) { // 清除activitys，并进入ObdExtendActivity
						ActivityManager.getInstance().finishBeforeActivity();
						launch(ObdExtendActivity.class, null);
					}
					try {
						// Any non-empty status is stored together with the time it was received.
						UserSharedPreferencesBuilder.getInstance().setServiceStatus(MainActivity.this, status,
								System.currentTimeMillis());
					} catch (Exception e) {
					}
				}

			}
		}.execute();
	}

	/**
	 * 获取保养提醒：有新的提示语或距上次提醒满7天时，记下并弹出保养提醒
	 */
	private void getMaintainRemind() {
		new AsyncTask<Void, Void, MaintainResponse>() {
			@Override
			protected MaintainResponse doInBackground(Void... params) {
				// This call has no try/catch, unlike the other tasks in this class.
				return MaintenanceService.getMaintainRemind(MainActivity.this);
			}

			@Override
			protected void onPostExecute(MaintainResponse response) {
				// A null response or an empty message ends the check without showing anything.
				if (null == response || !StringUtil.isNotEmpty(response.getRemindMessage()))
					return;
				String remindMessage = response.getRemindMessage();
				// The time and message are saved before RemindActivity starts, so the next check
				// compares against this reminder.
				if (IautoSharedPreferencesBuilder.getInstance().getMaintainIsRemind(MainActivity.this, remindMessage)) {
					IautoSharedPreferencesBuilder.getInstance().setMaintainRemindInfo(MainActivity.this,
							System.currentTimeMillis(), remindMessage);
					Intent intent = new Intent(MainActivity.this, RemindActivity.class);
					intent.putExtra("remindMessage", remindMessage);
					intent.putExtra("status", response.getStatus());
					intent.putExtra("mileage", response.getCurrMileage());
					startActivity(intent);
				}
			}
		}.execute();
	}

	/**
	 * 注册推送广播
	 */
	private void registerReceiver() {
		// The receiver gets the red-dot view so it can show it when the broadcast arrives.
		receiver = new ShowRedIconBroadcastReciver(havaNewMessage);
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this exact action string reach the receiver.
		intentFilter.addAction("com.ym.ecpark.obd.activity.MainActivity.notification");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so registerReceiver must have run
		// before destruction.
		unregisterReceiver(receiver);
	}

	// 添加退出计数到3秒清理一次
	private void addExitCount() {
		// A background thread sleeps three seconds and then sets exitCount back to 0. A second
		// back press inside that window exits; after it, the next press only shows the notice
		// again.
		FutureTask<Object> future = new FutureTask<Object>(new Callable<Object>() {
			public Object call() throws Exception {
				Thread.sleep(3000);
				// 消耗3s，清空进入计数
				exitCount = 0;
				return null;
			}
		});
		new Thread(future).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key repeats from holding the button are ignored, so one long press cannot count as two
		// presses.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (exitCount == 0) {
				exitCount++;
				String exitNotice = getApplication().getString(R.string.comm_quit);
				Toast.makeText(this, exitNotice, Toast.LENGTH_SHORT).show();
				addExitCount();
			} else if (exitCount == 1) {
				// A second press within the window closes the app through exitAPP.
				exitAPP();
			}
		}
		// The back key returns true, so it never reaches the default handling and never
		// finishes the activity directly. Other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 refreshes the second page's adapter, and request code 2 carries the city
		// picked in CitySetActivity.
		super.onActivityResult(requestCode, resultCode, data);
		// 获取参数
		if (requestCode == 1) {
			// 获取第二页对应的adapter
			GridViewAdapter gAdapter = adapterList.get(1);
			// 更新图标
			gAdapter.notifyDataSetChanged();
		} else if (requestCode == 2) {
			// Nothing changes if the picker returns no data or an empty city number.
			if (data != null) {
				Intent intent = data;
				String cityName = intent.getStringExtra("cityName");
				String cityNoBack = intent.getStringExtra("cityNo");
				if (cityNoBack != null && !"".equals(cityNoBack)) {
					// Sets the flag and refreshes the weather for the chosen city before the
					// header text is updated.
					MainInterfaceUtil.isSetUpCity = true;
					MainInterfaceUtil.refreshUIByCityNo(this, cityName, cityNoBack);
					currentCity = cityName;
					cityTV.setText(currentCity);
				}
			}
		}
	}

	/**
	 * 防盗提醒
	 * 
	 * @param view
	 */
	private void guardDialog(View view) {
		// The tile's image is kept in the itemImg field, because the icon can change only after
		// the async request returns.
		itemImg = (ImageView) view.findViewById(R.id.iauto360_item_img);
		String status = "1";
		boolean isOpenGurd = IautoSharedPreferencesBuilder.getInstance().getIsOpenGuardRemind(this);
		// The request asks for the opposite of the stored state. If the reminder is open, "0" is
		// sent to close it; if it is closed, "1" is sent to open it.
		if (isOpenGurd) {
			status = "0";
		} else {
			status = "1";
		}
		openAndCloseGuardRemindData(status);

	}

	/**
	 * 防盗提醒开关接口
	 * 
	 * @param status
	 *            提醒开关状态 1打开、0 关闭
	 */
	public void openAndCloseGuardRemindData(final String status) {
		// This task keeps its own dialog field, so it does not replace the shared loading dialog
		// used by other tasks.
		new AsyncTask<String, String, Boolean>() {
			private Dialog dialog = null;

			protected void onPreExecute() {
				String comm_cahge = MainActivity.this.getApplication().getString(
						R.string.comm_alert_change);
				dialog = LoadingDialog.createDialog(MainActivity.this, comm_cahge);
			};

			@Override
			protected Boolean doInBackground(String... params) {
				// 获取当前TerminalId
				String[] tIds = UserSharedPreferencesBuilder.getInstance().getTerminalIds(
						MainActivity.this);
				// The request uses the first terminal id together with the requested status.
				boolean result = MainInterfaceService.openAndCloseGuardRemind(MainActivity.this,
						tIds[0], status);
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				LoadingDialog.dismissDialog(dialog);
				// On success, the stored flag is flipped and the tile icon swapped to match. A
				// failure only shows the warm notice, with the flag and icon unchanged.
				if (result) {
					boolean isOpenGurd = IautoSharedPreferencesBuilder.getInstance()
							.getIsOpenGuardRemind(MainActivity.this);
					String remindMesg;
					if (isOpenGurd) {
						itemImg.setBackgroundResource(R.drawable.nav_open_theft);
						IautoSharedPreferencesBuilder.getInstance().setIsOpenGuardRemind(MainActivity.this, false);
						remindMesg = MainActivity.this.getApplication().getString(R.string.alert_guard_close_mesg);
					} else {
						itemImg.setBackgroundResource(R.drawable.nav_close_theft);
						IautoSharedPreferencesBuilder.getInstance().setIsOpenGuardRemind(MainActivity.this, true);
						remindMesg = MainActivity.this.getApplication().getString(R.string.alert_guard_open_mesg);
					}

					// This is a local result dialog separate from both dialog fields, and its
					// button only dismisses it.
					final Dialog dialog = new Dialog(MainActivity.this, R.style.alert_dialog);
					View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.alert_dialog, null);
					TextView tv = (TextView) v.findViewById(R.id.alert_dialog_meg_tv);
					Button btn = (Button) v.findViewById(R.id.alert_dialog_left_btn);
					tv.setText(remindMesg);
					String ignoreStr = MainActivity.this.getApplication().getString(R.string.comm_know);
					btn.setText(ignoreStr);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setContentView(v);
					dialog.show();
				} else {
					showWarmRemind(MainActivity.this);
				}
			}

		}.execute();
	}

	// 初始化城市数据信息
	private void initIllegalCityData() {
		// Runs only the background load; the task has no onPostExecute and its empty result is
		// ignored.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				// 加载数据库和缓存
				IllegalRemindService.illegalCityData(MainActivity.this);
				return "";
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // The date and weekday are reset on every resume, so they stay current after the app
		 // returns from the background.
		 Date date = new Date();
		 dateTV.setText(DateUtils.getFormatDate(date, 1));
		 weekTV.setText(DateUtils.getWeekOfDate(date, 1));
		try {
			// The city name and number come from preferences. The name sets the label, and the
			// number loads weather for that city before the location-based refresh below.
			String nameNo = IautoSharedPreferencesBuilder.getInstance().getCityName(this);
			String numNo = IautoSharedPreferencesBuilder.getInstance().getCityNo(this);
			if (StringUtil.isNotEmpty(nameNo)) {
				currentCity = nameNo;
				cityTV.setText(currentCity);
			}
			if (StringUtil.isNotEmpty(numNo)) {
				MainInterfaceUtil.getLocalWeatherInfo(this, numNo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 按手机定位的城市刷新天气
		MainInterfaceUtil.refreshUIByLocation(this);
		// 获取用户类型（2：游客）
		userType = EcparkApplication.getUserType();
		// When the application's refresh flag is set, the coupon status is stored as "1", the grid
		// is refilled with all tiles, and the view jumps to the second page. The flag is then
		// cleared so this runs once.
		if (EcparkApplication.isRefresh) { // 需要刷新页面
			try {
				UserSharedPreferencesBuilder.getInstance().setOpenWashCouponStatus(MainActivity.this, "1");
				washCouponStatus = true;
				reflash(); // 更新页面
			} catch (Exception e) {
				e.printStackTrace();
			}

			EcparkApplication.isRefresh  = false;
			// 延迟跳转
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 将滚动页切换到索引为1的页面
					scrollLayout.snapToScreen(1);
					// 更新显示的当前页数
					setCurPage(1);
					Configure.isChangingPage = false;
				}
			}, 500);

		}
		// 推送控制是否显示红点
		try {
			isNewMessage = IautoSharedPreferencesBuilder.getInstance().getIsNewMessage(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// isNewMessage keeps its earlier value if the preference read throws, and is false if it
		// was never read.
		if (isNewMessage) {
			havaNewMessage.setVisibility(View.VISIBLE);
		} else {
			havaNewMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示所有item并刷新宫格
	 */
	private void reflash(){

		// The existing pages and adapters are refilled in place; no grids are added or removed.
		lstDate.clear();
		lists.clear();

		for (int i = 0; i < 9; i++) {
			lstDate.add(Data.ItemsText[i]);
		}

		// The loop uses the page count from initData. That count is 2 for both 8 and 9 tiles, so
		// page 0 gets names 0–5 and page 1 gets 6–8.
		for (int pageIndex = 0; pageIndex < Configure.countPages; pageIndex++) {
			lists.add(new ArrayList<String>());
			for (int i = pageIndex * PAGE_SIZE; i < ((pageIndex + 1) * PAGE_SIZE > lstDate.size() ?
					lstDate.size() : (pageIndex + 1) * PAGE_SIZE); i++) {
				lists.get(pageIndex).add(lstDate.get(i));
				// Each page's adapter is pointed at its freshly filled list before notification.
				adapterList.get(pageIndex).setLstDate(lists.get(pageIndex));
			}
		}

		// gridViewAdapter is the last adapter built, which is the second page's. The two calls
		// below notify both pages by index.
		gridViewAdapter.notifyDataSetChanged();
		adapterList.get(0).notifyDataSetChanged();
		adapterList.get(1).notifyDataSetChanged();
		EcparkApplication.isRefresh  = false;
		// Scrolls to the second page after 500 ms so the newly added coupon tile is in view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 将滚动页切换到索引为1的页面
				scrollLayout.snapToScreen(1);
				// 更新显示的当前页数
				setCurPage(1);
				Configure.isChangingPage = false;
			}
		}, 500);
	}
}
