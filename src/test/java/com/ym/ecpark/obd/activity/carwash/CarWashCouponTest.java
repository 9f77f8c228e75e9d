/*
 * Exercises the car-wash coupon list and details screens for a registered user, for the try-out
 * home, and for an account with no coupons. rows and details are shared helpers. rows waits until
 * the list adapter holds a given number of data rows, and details clicks one row and opens the
 * details activity the list starts. Paging is driven by faking an idle scroll at the bottom, and
 * the footer count shows whether more pages remain.
 */
package com.ym.ecpark.obd.activity.carwash;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarWashCouponTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 等列表载入 rows 行（不含加载更多） */
	static ListView rows(Activity list, int rows) {
		ListView lv = (ListView) list.findViewById(R.id.washContentLv);
		// The footer is the load-more row, so it is subtracted. For example, 10 coupons plus one
		// footer give an adapter count of 11, which matches rows = 10.
		until(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == rows);
		return lv;
	}

	/** 打开第 position 张券的详情 */
	static Activity details(Activity list, ListView lv, int position, Class<? extends Activity> type) {
		// A fresh row view from the adapter is passed as the clicked view, and position doubles as
		// the item id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return open(type, next(list));
	}

	@Test
	public void couponPagesLoadMoreAndDetails() throws Exception {
		// Setting user id 8 directly skips login, so the list requests that id's coupons from the
		// stub server.
		UserSharedPreferencesBuilder.getInstance().setUserId(app(), "8");
		Activity list = open(CarWashCouponActivity.class, null);
		ListView lv = rows(list, 10);
		assertEquals("洗车券", text(list, R.id.titleTv));
		assertEquals("标准洗车券", rowText(lv, 0, R.id.insure_name_text));
		assertEquals("序列号：880100003521", rowText(lv, 0, R.id.serial_no_text));
		// One footer is present while more coupons remain than the first page shows.
		assertEquals(1, lv.getFooterViewsCount());

		// 滚到底停下时载入第 2 页（共 12 张），之后没有加载更多
		lv.setSelection(lv.getCount() - 1);
		idle();
		// Selecting the last item only moves the position. The next page is requested when the
		// scroll listener receives an explicit idle state, so that call is made by hand.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		rows(list, 12);
		// Once all 12 coupons are loaded, the footer is removed.
		assertEquals(0, lv.getFooterViewsCount());

		Activity details = details(list, lv, 3, CarWashCouponDetailsActivity.class);
		assertEquals("洗车券详情", text(details, R.id.titleTv));
		assertEquals("精致洗车券（含内饰清洁）", text(details, R.id.insure_name_text));
		assertEquals("验证码：753652", text(details, R.id.vcodeTv));
		assertEquals("到期日：2014-10-31", text(details, R.id.user_time_text));
		assertTrue(text(details, R.id.content_text).startsWith("凭序列号和验证码到深圳车之美洗车中心使用"));
		// The coupon at position 3 is expected to show the used-coupon background resource.
		assertEquals(R.drawable.bg_carwash_cell_used,
				shadowOf(details.findViewById(R.id.carwash_cell_relayout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void tryHomeCouponsHideCodesAndOfferRegister() throws Exception {
		com.ym.ecpark.obd.tryactivity.MainActivity home = tryHome();
		clickHome(home, 1, 1);
		Activity list = open(com.ym.ecpark.obd.tryactivity.carwash.CarWashCouponActivity.class, next(home));
		ListView lv = rows(list, 10);
		// Try-out coupons mask the serial number with asterisks and show the register tips bar.
		assertEquals("序列号：******", rowText(lv, 0, R.id.serial_no_text));
		assertEquals(View.VISIBLE, list.findViewById(R.id.include_tips_layout).getVisibility());

		Activity details = details(list, lv, 0, com.ym.ecpark.obd.tryactivity.carwash.CarWashCouponDetailsActivity.class);
		assertEquals("标准洗车券", text(details, R.id.insure_name_text));
		assertEquals("验证码：******", text(details, R.id.vcodeTv));
		details.findViewById(R.id.include_tips_layout).performClick();
		// Tapping the tips bar starts RegisterActivity and finishes the details page.
		assertEquals(RegisterActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		assertTrue(details.isFinishing());
	}

	@Test
	public void userWithoutCouponsSeesNoData() throws Exception {
		// A freshly created stub account has no coupons, which leads to the exception layout.
		UserSharedPreferencesBuilder.getInstance().setUserId(app(), state().newAccount("13900000901", "abc123").userId);
		Activity list = open(CarWashCouponActivity.class, null);
		until(() -> list.findViewById(R.id.washExceptionLy).getVisibility() == View.VISIBLE);
		assertEquals("暂无可用的洗车券！", text(list, R.id.errorTv));
		// No footer is attached when the list is empty.
		assertEquals(0, ((ListView) list.findViewById(R.id.washContentLv)).getFooterViewsCount());
	}
}
