/*
 * JUnit rule for end-to-end app tests on Robolectric, built on StubServerRule so that screens talk
 * to a stub server. before() returns the app's static state to that of a fresh process and pauses
 * frame callbacks. after() waits for background tasks and then closes every activity the test
 * built, newest first. Static helpers store a user the way the login screen would, place the phone
 * in a city, open activities from intents, follow the intent a screen starts next, click views and
 * grid cells, and read text. All waiting goes through idle(), which lets real background threads
 * run and then advances the paused main-looper clock.
 */
package com.ym.ecpark.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.ym.ecpark.commons.dialog.MyAlertDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.MainInterfaceUtil;
import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.base.ActivityManager;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;
import com.ym.ecpark.stub.server.State;
import com.ym.ecpark.stub.server.StubServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * 测试共用：@Rule public AppFlow app = new AppFlow(); 再静态导入 AppFlow.*。
 * 规则在每个测试前把后台指向替身（数据还原），把应用的静态状态还原成新进程的样子；测试后像用户离开那样关掉打开过的页面。
 * 步骤：像登录页那样存下用户，从欢迎页启动，跟随页面自己打开的下一页，点击，等后台任务并处理主线程消息。
 */
public class AppFlow extends StubServerRule {
	/** 替身用户 8 的车型 */
	public static final String MODEL = "速腾 2013款 1.6L 自动舒适型";
	/** 替身用户 8 的车逾期保养，保养提醒的提示语 */
	public static final String REMIND = "您的爱车已逾期保养320公里，请尽快保养。";
	/**
	 * Static so that the static build() can record controllers; it is cleared at both the start
	 * and the end of each test.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Override
	protected void before() throws Throwable {
		super.before();
		opened.clear();
		// 加载框的转动无限重复：不暂停画帧时 Robolectric 每帧自动走钟，idle() 永不结束；画帧只随 idle() 拨动的时钟走
		ShadowChoreographer.setPaused(true);
		// 真机上每次启动是新进程：前面测试留下的用户、页码、页面列表、天气缓存不带进来
		ReflectionHelpers.setStaticField(ActivityManager.class, "instance", null);
		reset(EcparkApplication.class, null, "userType", "userId", "userName", "password", "brandId", "carBrand");
		reset(EcparkApplication.class, false, "isDownload", "isRefresh", "isFirstLogin", "carInfoSet");
		EcparkApplication.isFirstTime = true;
		reset(Configure.class, 0, "countPages", "currentPage");
		reset(Configure.class, false, "isChangingPage", "isMove");
		reset(MainInterfaceUtil.class, null, "response", "currentCity", "shareCity", "cityNo", "cityNo2", "terminalId", "simpleResponse");
		reset(MainInterfaceUtil.class, false, "hadrefresh", "isSetUpCity");
		MyAlertDialog.dialog = null;
		// SDK 35 开着 sandbox_activity_sdk_based_context 时，Robolectric 里 LocalActivityManager 启动子页面会空指针（真机没有这个问题）
		Object flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		// Once the fake is installed, later tests find it and skip this block, so the flags are
		// wrapped only once.
		if (!(flags instanceof FakeFeatureFlagsImpl)) {
			FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl((FeatureFlags) flags);
			fake.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", fake);
		}
	}

	/**
	 * Sets each named static field to value. 0 and false arrive boxed, and reflection unboxes them
	 * for primitive int and boolean fields.
	 */
	private static void reset(Class<?> c, Object value, String... fields) {
		for (String f : fields) {
			ReflectionHelpers.setStaticField(c, f, value);
		}
	}

	/** 等进行中的后台任务回来，再按打开的反序关掉页面：停下它们的轮询线程，窗口不留给下一个测试 */
	@Override
	protected void after() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Polls up to 100 times while the AsyncTask pool has running or queued work, so results
		// land before the pages close. Each idle() sleeps at least 50 ms.
		for (int i = 0; i < 100 && tasks.getActiveCount() + tasks.getQueue().size() > 0; i++) {
			idle();
		}
		for (int i = opened.size() - 1; i >= 0; i--) {
			// Reverse order closes the newest page first, as leaving the app back to front would.
			opened.get(i).close();
		}
		opened.clear();
		ShadowChoreographer.setPaused(false);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static State state() {
		try {
			// Wraps the server's checked exception so that helpers and lambdas can call state()
			// without throws clauses.
			return server().state();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 替身上的新用户（已激活驾驶宝，未设车型），密码 abc123 */
	public static Account newUser(String mobile, String terminalId) {
		// The account exists only on the stub server's state; the caller still has to store() it
		// before opening a page.
		Account a = state().newAccount(mobile, "abc123");
		a.userStatus = "1";
		a.terminalId = terminalId;
		return a;
	}

	/** 像登录页那样存下用户（先清掉已存的），modelId/mileage 为 null 时不存 */
	public static void store(String type, Account a, String modelId, String modelName, String mileage) {
		// commit writes synchronously, so the cleared preferences are written before the values
		// below. Both files are emptied so that nothing of an earlier user remains.
		app().getSharedPreferences("user", 0).edit().clear().commit();
		app().getSharedPreferences("iauto", 0).edit().clear().commit();
		// The static car model is cleared too, because the application keeps it between screens
		// and before() ran only at the start of the test.
		EcparkApplication.setBrandId(null);
		EcparkApplication.setCarBrand(null);
		SdCardDataUtil.setUserAccountInfo(app(), a.mobileNo, a.password, a.userId);
		SdCardDataUtil.setTerminalId(app(), a.terminalId);
		UserSharedPreferencesBuilder.getInstance().setUserType(app(), type, System.currentTimeMillis());
		if (modelId != null) {
			IautoSharedPreferencesBuilder.getInstance().setModel(app(), modelName, modelId);
		}
		if (mileage != null) {
			IautoSharedPreferencesBuilder.getInstance().setMileage(app(), mileage);
		}
	}

	/** 替身里资料齐全的驾驶宝用户 8（13800000008 / 123456，终端 OBD070CB3A5），刚提醒过保养，首页不再弹出保养提醒 */
	public static Account storeSeededUser() {
		Account a = state().byUserId("8");
		store("1", a, "1111", MODEL, "12000");
		IautoSharedPreferencesBuilder.getInstance().setMaintainRemindInfo(app(), System.currentTimeMillis(), REMIND);
		return a;
	}

	/** 同注册页“暂不注册”存下的体验用户 */
	public static void storeTryUser() {
		// Unlike store(), this does not clear stored preferences first, so call it on a fresh test
		// or right after store().
		UserSharedPreferencesBuilder.getInstance().setUserId(app(), "8");
		UserSharedPreferencesBuilder.getInstance().setTerminalIds(app(), "OBD070CB3A5");
		UserSharedPreferencesBuilder.getInstance().setUserType(app(), "3", System.currentTimeMillis());
	}

	/** 把手机放到 city：有最近一次 GPS 定位，系统地理编码给出该城市 */
	public static void locate(String city) {
		// A bare Location sits at latitude and longitude 0. Only its presence matters, because
		// EcparkApplication reads the GPS position first and the shadow geocoder returns the
		// configured list.
		shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		// The geocoder is EcparkApplication's private field, read by reflection, so app() must be
		// that class. getCity then returns city, while getProvince returns "" because no admin
		// area is set.
		shadowOf((Geocoder) ReflectionHelpers.getField(app(), "geocoder")).setFromLocation(Arrays.asList(address));
	}

	/** 从桌面的启动项打开欢迎页，返回它打开的下一个页面（等它的 1.5 秒和后台任务） */
	public static Intent welcome() {
		// The launcher intent is the one the system builds for the package's main entry, so open()
		// also asserts that WelcomeActivity is that entry.
		return next(open(WelcomeActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
	}

	/** 存下的用户 8 从欢迎页进入的首页，启动时的请求已跑完 */
	public static MainActivity home() {
		storeSeededUser();
		MainActivity home = open(MainActivity.class, welcome());
		// Ten extra idles, at least 500 ms of real time, let the first round of home-screen
		// requests and their callbacks finish.
		for (int i = 0; i < 10; i++) {
			idle();
		}
		return home;
	}

	/** 欢迎页 → 注册页 → “暂不注册” → 试用首页 */
	public static com.ym.ecpark.obd.tryactivity.MainActivity tryHome() {
		RegisterActivity register = open(RegisterActivity.class, welcome());
		// Clicking the register page's no-account button must start the trial MainActivity, which
		// build() asserts.
		return open(com.ym.ecpark.obd.tryactivity.MainActivity.class, click(register, R.id.login_register_has_not_account_btn));
	}

	/** 按 intent 建起 cls 页面（intent 应指向它；null 时用默认的 intent），不走生命周期；测试结束时关掉 */
	public static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
		if (intent != null) {
			// With a null intent the class is not checked, and Robolectric builds its default
			// intent.
			opens(cls, intent);
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		opened.add(c);
		return c;
	}

	/** 按 intent 打开 cls 页面（同 build） */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the page is fully shown
		// when it is returned.
		return build(cls, intent).setup().get();
	}

	/** intent 打开的是 cls 页面 */
	public static void opens(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	/** 打开 intent 指向的页面 */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** 等 from（null 为整个应用）打开本应用的下一个页面，返回其 intent */
	public static Intent next(Activity from) {
		Intent[] found = new Intent[1];
		until(() -> {
			// getNextStartedActivity removes each intent it returns. Intents that fail the filter,
			// such as a dialer intent without a component, are therefore dropped for good.
			Intent i = from == null ? shadowOf(app()).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().startsWith("com.ym.ecpark")) {
				found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** 打开 from 接着打开的页面 */
	public static Activity openNext(Activity from) throws Exception {
		return open(next(from));
	}

	/** 点 id，返回页面因此打开的下一个页面的 intent */
	public static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return next(activity);
	}

	/** 首页（正式或试用）第 page 页的宫格 */
	public static GridView grid(Activity home, int page) {
		ViewGroup pages = (ViewGroup) home.findViewById(R.id.main_scroll_layout);
		return (GridView) ((ViewGroup) pages.getChildAt(page)).getChildAt(0);
	}

	/** 翻到第 page 页，点其中第 position 项，返回该项的视图 */
	public static View clickHome(Activity home, int page, int position) {
		// Sets the shared page index as ScrollLayout.snapToScreen would after a swipe, since no
		// swipe happens here.
		Configure.currentPage = page;
		GridView grid = grid(home, page);
		// The item view is freshly built by the adapter rather than taken from the screen, and the
		// position doubles as the item id.
		View item = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(item, position, position);
		return item;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 页面、对话框根视图或列表行里 id 的文字 */
	public static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String rowText(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** 等列表有数据后点第 position 行，返回该行 */
	public static View pick(ListView list, int position) {
		// Waits only until an adapter is set, not until it holds any particular number of rows.
		until(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return row;
	}

	/** 等到最近的提示为 text */
	public static void toast(String text) {
		// Polls up to 200 idles and then asserts, so a wrong toast fails with both texts shown.
		for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** 反复 idle()，直到 done 成立，最多 200 次（至少 10 秒） */
	public static void until(BooleanSupplier done) {
		for (int i = 0; ; i++) {
			idle();
			// The condition is checked after each idle. The assertion fails once i reaches 200,
			// that is after 201 idles and at least 10 s of sleeping.
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("等待超时", i < 200);
		}
	}

	/** 让后台线程跑 50 毫秒，再让主线程的时钟走 50 毫秒，处理其间到期的消息和画帧 */
	public static void idle() {
		try {
			// A real sleep gives the AsyncTask threads time to run, because they do not follow the
			// Robolectric clock.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Advancing the paused main looper by 50 ms runs the messages due in that window. Frames
		// advance only here because the choreographer is paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
