/*
 * Drives the message center under Robolectric and checks its paging, its error display and its
 * pictures. The main test opens it from the home button, waits for the first page and checks a
 * fault-code row. It then opens two picture messages full size and scrolls to the footer to fetch
 * the second page. The helpers find a row by its message content, click its thumbnail and read
 * bitmap widths, which tell the pictures apart. A second test removes external storage. A third
 * uses user id 404 to get an error text instead of the list.
 */
package com.ym.ecpark.obd.push;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.model.MessageCenter;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.MessageCenterActivity;
import com.ym.ecpark.obd.activity.ShowMessageCenterPicActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * 消息中心：从首页的消息按钮打开，按页取 msg/push 的消息，滚到底加载下一页，图片消息打开大图。
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
	@Rule
	public AppFlow app = new AppFlow();

	@Test
	public void pagesOfMessagesAndPicture() throws Exception {
		// SD 卡可用，有空间缓存图片
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the card mounted and space registered, the picture screen can cache its download,
		// and the list thumbnails later show that cached picture.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);

		MessageCenterActivity center = open(MessageCenterActivity.class, click(home(), R.id.iauto360_feedback_button));
		ListView list = (ListView) center.findViewById(R.id.message_list_lv);
		// Before the first page arrives the adapter holds only the load-more footer, so waiting
		// for any other count waits for the fetch.
		until(() -> list.getAdapter().getCount() != 1);
		assertEquals(10 + 1, list.getAdapter().getCount()); // 第一页 10 条和“加载更多”
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("故障码提醒", text(first, R.id.message_items_title_tv));
		LinearLayout codes = (LinearLayout) first.findViewById(R.id.message_fault_code_llayout);
		assertEquals(2, codes.getChildCount());
		assertEquals("P0301", text(codes.getChildAt(0), R.id.message_center_code_tv));
		assertEquals("1缸缺火", text(codes.getChildAt(0), R.id.message_center_code_info_tv));
		assertEquals("12-20 18:05", text(first, R.id.message_items_time_tv));
		assertEquals(View.VISIBLE, first.findViewById(R.id.message_items_new_img).getVisibility());

		// 图片消息：大图页显示从替身下载的本条消息的图片，并缓存到 SD 卡给缩略图用
		ImageView carwash = big(center, list, "洗车优惠：本月凭驾驶宝洗车券免费洗车一次。");
		until(() -> width(carwash) == 48);
		ImageView winter = big(center, list, "冬季来临，请检查防冻液和轮胎气压。");
		until(() -> width(winter) == 32);
		// The car wash row reaching width 48 shows the list thumbnail uses the picture fetched for
		// the big view.
		until(() -> width(row(list, "洗车优惠：本月凭驾驶宝洗车券免费洗车一次。")) == 48);
		carwash.getRootView().findViewById(R.id.submitBtn).performClick();
		assertTrue(((Activity) carwash.getContext()).isFinishing());
		// 替身上没有的图片：一直是 back_pic2
		ImageView missing = (ImageView) open(ShowMessageCenterPicActivity.class, new Intent(app(), ShowMessageCenterPicActivity.class)
				.putExtra("url", server().baseUrl() + "msgimg/none.png")).findViewById(R.id.picIv);
		// Ten fixed idle passes give the failed download time to settle, and the image must still
		// be the default picture, which is 240 wide.
		for (int i = 0; i < 10; i++) {
			idle();
		}
		assertEquals(240, width(missing));

		// 滚到底：加载第二页（共 12 条），之后没有更多
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		until(() -> list.getAdapter().getCount() != 11);
		// The count is 12 and not 10 + 1 + footer: the 12 messages fill the list and no footer
		// follows, so item 11 is a message.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("欢迎使用驾驶宝，爱车状况随时掌握。", ((MessageCenter) list.getAdapter().getItem(11)).getMsgContent());
	}

	@Test
	public void rowsShowDownloadedPicturesWithoutCard() throws Exception {
		// Only the storage state differs here, so the rows must fetch both pictures themselves,
		// with widths 48 and 32.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // 没有 SD 卡：列表自己下载图片
		MessageCenterActivity center = open(MessageCenterActivity.class, click(home(), R.id.iauto360_feedback_button));
		ListView list = (ListView) center.findViewById(R.id.message_list_lv);
		until(() -> list.getAdapter().getCount() != 1);
		until(() -> width(row(list, "洗车优惠：本月凭驾驶宝洗车券免费洗车一次。")) == 48
				&& width(row(list, "冬季来临，请检查防冻液和轮胎气压。")) == 32);
	}

	@Test
	public void serverFailureIsShownInsteadOfList() throws Exception {
		storeSeededUser();
		// User id 404 makes the message request fail; the test expects its text in the tips view
		// and the list hidden.
		UserSharedPreferencesBuilder.getInstance().setUserId(app(), "404");
		MessageCenterActivity center = open(MessageCenterActivity.class, null);
		until(() -> center.findViewById(R.id.message_tips_tv).getVisibility() == View.VISIBLE);
		assertEquals("用户不存在", text(center, R.id.message_tips_tv));
		assertEquals(View.GONE, center.findViewById(R.id.message_list_lv).getVisibility());
	}

	/** content 消息那一行的缩略图 */
	private static ImageView row(ListView list, String content) {
		// Builds a fresh row view from the adapter for the found position, so the row need not be
		// on screen.
		return (ImageView) list.getAdapter().getView(position(list, content), null, list).findViewById(R.id.message_pic_img);
	}

	/** 点开 content 消息的缩略图，返回大图页的图片 */
	private static ImageView big(MessageCenterActivity center, ListView list, String content) {
		row(list, content).performClick();
		// The intent returned by next(center) is the one the thumbnail click started, and it is
		// opened as the picture screen.
		return (ImageView) open(ShowMessageCenterPicActivity.class, next(center)).findViewById(R.id.picIv);
	}

	private static int width(ImageView v) {
		// The cast assumes the image holds a BitmapDrawable; any other drawable throws
		// ClassCastException.
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Linear search by message content that returns the first match, or -1 when none matches.
	 */
	private static int position(ListView list, String content) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (content.equals(((MessageCenter) list.getAdapter().getItem(i)).getMsgContent())) {
				return i;
			}
		}
		return -1;
	}
}
