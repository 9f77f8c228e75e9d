package com.ym.ecpark.obd.sets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.obd.activity.MainActivity;
import com.ym.ecpark.obd.activity.login.SetVehicleInformationActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.activity.sets.ReplaceOBDActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;
import com.ym.ecpark.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 绑定和换绑行车智能盒、车辆管理 */
@RunWith(RobolectricTestRunner.class)
public class SetsObdTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void bindThenReplaceBox() throws Exception {
		SetsSteps.storeNewUser("13915150003");
		Account account = stub.server().state().byMobile("13915150003");
		Activity sets = SetsSteps.toSets();
		SetsSteps.clickRow(sets, R.id.group1_list, 2);
		Activity box = SetsSteps.next(sets);
		assertEquals(View.VISIBLE, box.findViewById(R.id.bind_layout).getVisibility());
		SetsSteps.type(box, R.id.activateEt2, "8159999");
		box.findViewById(R.id.bindBtn).performClick();
		SetsSteps.waitToast("激活码错误");
		SetsSteps.type(box, R.id.activateEt2, "8150001");
		box.findViewById(R.id.bindBtn).performClick();
		assertEquals(SetVehicleInformationActivity.class.getName(), SetsSteps.waitStarted(box).getComponent().getClassName());
		assertEquals("OBD0F15B001", account.terminalId);
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("OBD0F15B001", UserSharedPreferencesBuilder.getInstance().getTerminalIds(c)[0]);

		// 换绑：已绑定时显示换绑，校验密码和新盒子的激活码，再凭短信验证码提交
		SetsSteps.clickRow(sets, R.id.group1_list, 2);
		box = SetsSteps.next(sets);
		assertEquals(View.VISIBLE, box.findViewById(R.id.rebind_layout).getVisibility());
		SetsSteps.type(box, R.id.passwordEt, "abc123");
		SetsSteps.type(box, R.id.activateEt, "8150002");
		box.findViewById(R.id.reBindBtn).performClick();
		Activity replace = SetsSteps.next(box);
		assertEquals(ReplaceOBDActivity.class, replace.getClass());
		assertEquals("13915150003", SetsSteps.text(replace, R.id.login_activat_get_mobilno));
		replace.findViewById(R.id.login_activate_sms_vc_btn).performClick();
		assertTrue(SetsSteps.waitFor(() -> stub.server().state().vcode("13915150003") != null));
		SetsSteps.type(replace, R.id.login_activate_sms_vc_et, stub.server().state().vcode("13915150003"));
		replace.findViewById(R.id.login_activat_btn).performClick();
		assertEquals(MainActivity.class.getName(), SetsSteps.waitStarted(replace).getComponent().getClassName());
		assertEquals("OBD0F15B002", account.terminalId);
		assertEquals("OBD0F15B002", UserSharedPreferencesBuilder.getInstance().getTerminalIds(c)[0]);
	}

	@Test
	public void carManagerShowsAndSavesSettings() throws Exception {
		String userId = SetsSteps.storeNewUser("13915150004");
		Context c = RuntimeEnvironment.getApplication();
		String terminalId = SetUpService.bindDriverBox(c, "8150003").getTerminalId();
		SetsSteps.storeUser("13915150004", "abc123", userId, "1", terminalId);
		assertTrue(SetUpService.setCarModelInfo(c, "1121", "迈腾 2013款 1.8TSI 豪华型"));

		Activity sets = SetsSteps.toSets();
		SetsSteps.clickRow(sets, R.id.group1_list, 1);
		Activity car = SetsSteps.next(sets);
		assertEquals(CarManagerActivity.class, car.getClass());
		assertTrue(SetsSteps.waitFor(() -> "迈腾 2013款 1.8TSI 豪华型".equals(SetsSteps.text(car, R.id.carBrandNameTv))));

		SetsSteps.type(car, R.id.plateNoEt, "粤12");
		car.findViewById(R.id.otherBtn).performClick();
		SetsSteps.waitToast("车牌号格式不正确，请重新输入！");

		SetsSteps.type(car, R.id.plateNoEt, "粤b54321");
		SetsSteps.type(car, R.id.vinCodeEt, "LFV3A23C0D3000002");
		SetsSteps.type(car, R.id.enginesNumEt, "E654321");
		SetsSteps.type(car, R.id.mileageEt, "3000");
		car.findViewById(R.id.carTypeNameTv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("大型汽车", SetsSteps.text(car, R.id.carTypeNameTv));
		car.findViewById(R.id.otherBtn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.alert_dialog_left_btn).performClick();
		SetsSteps.waitToast("保存成功");
		Account account = stub.server().state().byMobile("13915150004");
		assertEquals("粤B54321", account.settings.get("plateNumber"));
		assertEquals("01", account.settings.get("plateType"));
		assertEquals("3000", account.settings.get("currTotalMileage"));
		assertEquals("E654321", account.settings.get("plateEnginno"));
		assertEquals("1121", account.settings.get("carModelId"));
	}
}
