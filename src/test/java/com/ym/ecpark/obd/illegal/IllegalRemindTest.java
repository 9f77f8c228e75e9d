/*
 * Covers the violation-reminder feature. A user with reminders on sees violations a page at a
 * time, and a user with them off fills in car details to turn them on. A user without a box binds
 * one with an activation code, the plate region is picked from a province list, and a trial user
 * sees demo violations and a link to registration. seeded prepares the server account's plate and
 * reminder status. remind walks from the welcome page through grid cell (0, 5). The config runs
 * every test on a screen 2000dp tall.
 */
package com.ym.ecpark.obd.illegal;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.SdCardDataUtil;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.illegalremind.IllegalCarInfoActivity;
import com.ym.ecpark.obd.activity.illegalremind.IllegalCityActivity;
import com.ym.ecpark.obd.activity.illegalremind.IllegalRemindActivity;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 违章提醒：违章列表分页、绑定驾驶宝、车辆信息开通、车牌城市选择 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class IllegalRemindTest {
	@Rule
	public AppFlow app = new AppFlow();

	private Account seeded(String remindStatus) throws Exception {
		// Starts from the seeded user, gives it the plate 粤B12345 and the given reminder status,
		// and removes the stored reminder end.
		Account account = storeSeededUser();
		account.settings.put("plateNumber", "粤B12345");
		account.settings.put("illegalRemindStatus", remindStatus);
		account.settings.remove("illegalRemindEnd");
		return account;
	}

	/** 从欢迎页进首页，点第一页第 6 格（违章提醒） */
	private static IllegalRemindActivity remind() {
		MainActivity main = open(MainActivity.class, welcome());
		clickHome(main, 0, 5);
		return open(IllegalRemindActivity.class, next(main));
	}

	private static ListAdapter rows(ListView lv) {
		// The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
		// wrapped adapter counts only data rows.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void openRemindListsViolationsPageByPage() throws Exception {
		seeded("1");
		IllegalRemindActivity remind = remind();
		ListView lv = remind.findViewById(R.id.illContentLv);
		// The first page holds 10 violations, filled in once the data arrives.
		until(() -> rows(lv).getCount() == 10);
		TextView content = rows(lv).getView(0, null, lv).findViewById(R.id.contentTv);
		assertTrue(content.getText().toString(), content.getText().toString().contains("【粤B12345】在深南大道与华富路交叉口"));

		// The list is measured and laid out 4000 px tall so all rows fit and the last is visible;
		// its scroll listener then gets state 0, which is SCROLL_STATE_IDLE, and that loads the
		// next page.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, 0);
		until(() -> rows(lv).getCount() == 12);
		// Page 2 adds 2 rows for 12 in all, and with no more pages the footer is removed.
		assertEquals(0, lv.getFooterViewsCount());
	}

	@Test
	public void bindObdThenCarInfoOpensRemind() throws Exception {
		Account account = seeded("0");
		IllegalRemindActivity remind = remind();
		IllegalCarInfoActivity info = open(IllegalCarInfoActivity.class, next(remind));
		EditText engine = info.findViewById(R.id.engineNoEt);
		// The engine number and plate come from the server account; the plate is split into the
		// prefix "粤B" and the rest "12345".
		until(() -> "E123456".equals(engine.getText().toString()));
		assertEquals("粤B", ((TextView) info.findViewById(R.id.plateNoTv)).getText().toString());
		assertEquals("12345", ((TextView) info.findViewById(R.id.plateNoEt)).getText().toString());
		// "8888" is four characters after the prefix, so opening is refused with a format toast;
		// "12345" is typed back before going on.
		type(info, R.id.plateNoEt, "8888");
		info.findViewById(R.id.openBtn).performClick();
		toast("车牌号格式不正确，请重新输入！");
		type(info, R.id.plateNoEt, "12345");
		info.findViewById(R.id.carTypeTv).performClick();
		// Item 1 of the car-type dialog is the large-vehicle plate type, which ends up stored
		// locally.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);

		info.findViewById(R.id.openBtn).performClick();
		// Opening asks for confirmation; the positive button sends the data, and the server
		// account then holds the reminder status, city code and VIN.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		open(IllegalRemindActivity.class, next(info));
		assertEquals("1", account.settings.get("illegalRemindStatus"));
		assertEquals("GD_SZ", account.settings.get("illegalCityCode"));
		assertEquals("LFV2A21K0D4000001", account.settings.get("plateVin"));
		assertEquals("大型汽车", SdCardDataUtil.getPlateType(app()));
	}

	@Test
	public void userWithoutObdBindsWithActiveCode() throws Exception {
		JSONArray codes = server().data().list("activations");
		String code = null;
		// The activation list is searched from its last entry back for a code whose terminal has
		// no account yet, and the loop stops at the first such code.
		for (int i = codes.length() - 1; code == null; i--) {
			if (state().byTerminal(codes.getJSONObject(i).getString("terminalId")) == null) {
				code = codes.getJSONObject(i).getString("activeCode");
			}
		}
		Account account = state().newAccount("13911113001", "abc123");
		account.userStatus = "2";
		// With userStatus "2" the remind page shows the activation form (noDredgeLy) instead of
		// the violation list.
		store("2", account, null, null, null);
		IllegalRemindActivity remind = remind();
		until(() -> remind.findViewById(R.id.noDredgeLy).getVisibility() == View.VISIBLE);

		((EditText) remind.findViewById(R.id.activiteCodeEt)).setText("12345");
		((EditText) remind.findViewById(R.id.carBrandEt)).setText("速腾 2013款 1.6L 自动舒适型");
		((EditText) remind.findViewById(R.id.milegalEt)).setText("8000");
		// "12345" has five digits, so the page refuses it with the seven-digit rule.
		remind.findViewById(R.id.dredgeBtn).performClick();
		assertEquals("激活码为7位数字", ShadowToast.getTextOfLatestToast());

		((EditText) remind.findViewById(R.id.activiteCodeEt)).setText(code);
		remind.findViewById(R.id.dredgeBtn).performClick();
		// A valid code binds a terminal and sends the user to the car-info page; the entered
		// mileage is stored on the server, and the account's terminal id starts with "OBD".
		open(IllegalCarInfoActivity.class, next(remind));
		assertEquals("8000", account.settings.get("currTotalMileage"));
		assertTrue(account.terminalId.startsWith("OBD"));
	}

	@Test
	public void cityPickedFromPlateRegionsGoesBack() throws Exception {
		seeded("0");
		IllegalRemindActivity remind = remind();
		IllegalCarInfoActivity info = open(IllegalCarInfoActivity.class, next(remind));
		info.findViewById(R.id.plateNoTv).performClick();
		// The region is picked with startActivityForResult, so its intent is taken from the
		// shadow's for-result record and used again when the result is delivered.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		IllegalCityActivity city = open(IllegalCityActivity.class, pick);
		ListView provinces = city.findViewById(R.id.cityLv);
		until(() -> provinces.getAdapter() != null);
		// Three provinces are listed; item 0 opens a dialog of its cities with their plate
		// prefixes, where item 2 is Zhuhai with 粤C.
		assertEquals(3, provinces.getAdapter().getCount());
		provinces.performItemClick(provinces, 0, 0);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("珠海(粤C)", dialog.getItems()[2].toString());
		dialog.clickOnItem(2);

		assertEquals(1, shadowOf(city).getResultCode());
		// The city page sets result code 1; handing that result to the car-info page sets the
		// prefix to 粤C and hides the engine-number row.
		shadowOf(info).receiveResult(pick, 1, shadowOf(city).getResultIntent());
		assertEquals("粤C", ((TextView) info.findViewById(R.id.plateNoTv)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.engineNoLayout).getVisibility());
	}

	@Test
	public void tryUserSeesDemoViolations() throws Exception {
		storeTryUser();
		// The trial classes share their simple names with the full versions, so they are written
		// with full package names.
		com.ym.ecpark.obd.tryactivity.MainActivity main = open(com.ym.ecpark.obd.tryactivity.MainActivity.class, welcome());
		clickHome(main, 0, 5);
		com.ym.ecpark.obd.tryactivity.illegalremind.IllegalRemindActivity demo = open(
				com.ym.ecpark.obd.tryactivity.illegalremind.IllegalRemindActivity.class, next(main));
		ListView lv = demo.findViewById(R.id.illContentLv);
		// The demo list has 2 violations, and the time text begins with two spaces.
		until(() -> rows(lv).getCount() == 2);
		TextView time = rows(lv).getView(1, null, lv).findViewById(R.id.timeTv);
		assertEquals("  2014-02-20 17:10:00", time.getText().toString());
		// Clicking the tips area starts RegisterActivity.
		demo.findViewById(R.id.include_tips_layout).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
	}
}
