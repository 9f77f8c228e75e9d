/*
 * Covers the trial evaluation pages. A trial user known only by a terminal id opens the latest
 * evaluation, moves to the paged history, and opens one past evaluation. An unknown terminal makes
 * the page show the server's message as a toast. tryUser stores the account, the terminal id and
 * the user id before it opens the evaluation page directly.
 */
package com.ym.ecpark.obd.driverevaluating;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.tryactivity.DriverEvaluatingActivity;
import com.ym.ecpark.obd.tryactivity.HisEvaluatingActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 体验版驾驶评测：最近一次评测和等级，历史评测分页，点一条看这次评测 */
@RunWith(RobolectricTestRunner.class)
public class TryEvaluatingTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 像注册页的“暂不注册”一样存入体验账号，像欢迎页一样记下用户 */
	private static DriverEvaluatingActivity tryUser(String terminalId) {
		storeTryUser();
		UserSharedPreferencesBuilder.getInstance().setTerminalIds(app(), terminalId);
		EcparkApplication.setUserId("8");
		return open(DriverEvaluatingActivity.class, new Intent(app(), DriverEvaluatingActivity.class));
	}

	@Test
	public void latestEvaluationThenHistoryRowOpensIt() throws Exception {
		DriverEvaluatingActivity eva = tryUser("OBD070CB3A5");
		// The mileage appears only once the evaluation arrives, so it is waited for; the leading
		// space is part of the shown text.
		until(() -> text(eva, R.id.mileageTv).equals(" 21.6公里"));
		// 经验 2350：离下次升级还差650；本次 5+4+2+4+2=17
		assertTrue(text(eva, R.id.gradeDesTv), text(eva, R.id.gradeDesTv).contains("离下次升级还差650经验值"));
		assertEquals("+17经验值", text(eva, R.id.totalExpValueTv));
		assertEquals("良好", text(eva, R.id.activateAssTv));

		eva.findViewById(R.id.otherBtn).performClick();
		Intent his = shadowOf(eva).getNextStartedActivity();
		HisEvaluatingActivity history = open(HisEvaluatingActivity.class, his);
		ListView list = (ListView) history.findViewById(R.id.hisLv);
		until(() -> list.getAdapter().getCount() == 11); // 第1页10条和底部“加载更多”
		// Position 10 is the load-more row, which is disabled as an item so it cannot open a
		// record.
		assertFalse(list.getAdapter().isEnabled(10));
		// Position 1 is the second record; its intent marks it as a history record, so the page
		// shows the detail title and that record's own mileage.
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertTrue(open.getBooleanExtra("isHisRecord", false));
		DriverEvaluatingActivity one = open(DriverEvaluatingActivity.class, open);
		assertEquals("评测详情", text(one, R.id.titleTv));
		assertEquals(" 25.4公里", text(one, R.id.mileageTv));
	}

	@Test
	public void unknownBoxShowsTheServersMessage() throws Exception {
		tryUser("OBD0FFFFFFF");
		// The server has no driving data for this terminal, and the page shows the server's own
		// message text as the toast.
		toast("未找到该终端的驾驶数据");
	}
}
