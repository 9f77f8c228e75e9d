package com.ym.ecpark.obd.sets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ym.ecpark.api.core.utils.SystemCst;
import com.ym.ecpark.obd.activity.sets.MyAccountActivity;
import com.ym.ecpark.obd.activity.sets.RemindActivity;
import com.ym.ecpark.obd.activity.sets.SystemAboutActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** 设置菜单（含检查更新和下载升级包）、关于、提醒页 */
@RunWith(RobolectricTestRunner.class)
public class SetsMenuTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void menuChecksUpgradeAndDownloadsFromServer() throws Exception {
		SetsSteps.storeUser("13800000008", "123456", "8", "1", "OBD070CB3A5");
		Activity sets = SetsSteps.toSets();
		assertEquals("行车智能盒", SetsSteps.rowText(sets, R.id.group1_list, 2, R.id.set_content_text));
		assertEquals("已绑定", SetsSteps.rowText(sets, R.id.group1_list, 2, R.id.bindTv));
		SetsSteps.clickRow(sets, R.id.group1_list, 0);
		assertEquals(MyAccountActivity.class.getName(), SetsSteps.waitStarted(sets).getComponent().getClassName());

		int downloads = stub.server().state().records("download").size();
		File apk = new File(SystemCst.SD_CARD_TEMP_DIR + "com.ym.ecpark.apk");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		SetsSteps.clickRow(sets, R.id.group2_list, 0);
		assertTrue(SetsSteps.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SetsSteps.idle();
		for (int i = 0; i < 200 && apk.length() < 64 * 1024; i++) {
			Thread.sleep(50);
		}
		assertTrue("升级包没有下载到 " + apk, apk.length() >= 64 * 1024);
		assertEquals(downloads + 1, stub.server().state().records("download").size());
		// 替身的升级包不是本应用签名的安装包：校验不过，删除并提示
		SetsSteps.waitToast("升级包校验失败，请重新下载！");
		assertFalse(apk.exists());
	}

	@Test
	public void aboutAndRemind() throws Exception {
		SetsSteps.storeUser("13800000008", "123456", "8", "1", "OBD070CB3A5");
		Activity sets = SetsSteps.toSets();
		SetsSteps.clickRow(sets, R.id.group2_list, 2);
		Activity about = SetsSteps.next(sets);
		assertEquals(SystemAboutActivity.class, about.getClass());
		assertEquals("关于我们", SetsSteps.text(about, R.id.titleTv));
		assertEquals("V2.2.1", SetsSteps.text(about, R.id.versionNameTv));

		SetsSteps.clickRow(sets, R.id.group1_list, 2);
		Activity box = SetsSteps.next(sets);
		box.findViewById(R.id.checkTv).performClick();
		Activity remind = SetsSteps.next(box);
		assertEquals(RemindActivity.class, remind.getClass());
		remind.findViewById(R.id.submitBtn).performClick();
		assertTrue(remind.isFinishing());
	}
}
