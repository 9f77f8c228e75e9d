package com.ym.ecpark.obd.sets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.activity.sets.FeedbackModelsActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** 我的账户、修改密码、问题反馈和车型反馈 */
@RunWith(RobolectricTestRunner.class)
public class SetsAccountTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	private Activity modifiPas(String mobile) throws Exception {
		Activity sets = SetsSteps.toSets();
		SetsSteps.clickRow(sets, R.id.group1_list, 0);
		Activity account = SetsSteps.next(sets);
		assertEquals(mobile, SetsSteps.text(account, R.id.accountTv));
		account.findViewById(R.id.modifiBtn).performClick();
		return SetsSteps.next(account);
	}

	@Test
	public void changePassword() throws Exception {
		SetsSteps.storeNewUser("13915150001");
		Activity pas = modifiPas("13915150001");
		SetsSteps.type(pas, R.id.old_password_edit, "abc123");
		SetsSteps.type(pas, R.id.new_password_edit, "abc456");
		SetsSteps.type(pas, R.id.renew_password_edit, "abc456");
		pas.findViewById(R.id.submitBtn).performClick();
		Intent next = SetsSteps.waitStarted(pas);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("abc456", stub.server().state().byMobile("13915150001").password);
	}

	@Test
	public void wrongOldPasswordShowsServerMessage() throws Exception {
		String userId = SetsSteps.storeNewUser("13915150002");
		// 本机存的密码与后台不一致（如在别处改过）：本机校验通过，后台拒绝
		UserSharedPreferencesBuilder.getInstance().setNameAndPasswd(RuntimeEnvironment.getApplication(), "13915150002", "abc999", userId);
		Activity pas = modifiPas("13915150002");
		SetsSteps.type(pas, R.id.old_password_edit, "abc999");
		SetsSteps.type(pas, R.id.new_password_edit, "abc456");
		SetsSteps.type(pas, R.id.renew_password_edit, "abc456");
		pas.findViewById(R.id.submitBtn).performClick();
		SetsSteps.waitToast("原密码错误");
		assertEquals("abc123", stub.server().state().byMobile("13915150002").password);
	}

	@Test
	public void feedback() throws Exception {
		SetsSteps.storeUser("13800000008", "123456", "8", "1", "OBD070CB3A5");
		List<JSONObject> saved = stub.server().state().records("feedback");
		int count = saved.size();
		Activity sets = SetsSteps.toSets();
		SetsSteps.clickRow(sets, R.id.group2_list, 1);
		Activity problem = SetsSteps.next(sets);
		SetsSteps.type(problem, R.id.content_edit, "abc");
		problem.findViewById(R.id.submitBtn).performClick();
		SetsSteps.waitToast("反馈内容过于简短");
		assertEquals(count, saved.size());

		SetsSteps.type(problem, R.id.content_edit, "车况页面打不开");
		problem.findViewById(R.id.submitBtn).performClick();
		SetsSteps.waitToast("提交成功！");
		assertTrue(problem.isFinishing());
		JSONObject last = saved.get(saved.size() - 1);
		assertEquals("车况页面打不开", last.getString("content"));
		assertEquals("8", last.getString("userId"));
		assertEquals("13800000008", last.getString("mobileNo"));

		// 车型反馈：没有页面打开它，直接建起
		Activity models = Robolectric.buildActivity(FeedbackModelsActivity.class).setup().get();
		SetsSteps.type(models, R.id.sets_feedback_models_brands_and_models_et, "大众 速腾");
		SetsSteps.type(models, R.id.sets_feedback_models_displacement_et, "1.6L");
		models.findViewById(R.id.sets_feedback_models_transmission_tv).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		choose.getListView().performItemClick(null, 1, 1);
		models.findViewById(R.id.sets_feedback_models_submit_btn).performClick();
		SetsSteps.waitToast("提交成功，感谢您的反馈！");
		assertEquals("大众 速腾/1.6L/自动", saved.get(saved.size() - 1).getString("content"));
	}
}
