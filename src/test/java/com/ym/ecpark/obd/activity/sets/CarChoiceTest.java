/*
 * Drives a new user through choosing a car from the welcome page. The brand page groups brands
 * under index letters, and each pick opens the next level, maker and then series. The series pick
 * brings up a dialog of models, and the chosen model goes on to the vehicle-information page. The
 * test holds the same Account object the server side writes to, so its settings map shows what was
 * saved.
 */
package com.ym.ecpark.obd.activity.sets;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.activity.login.SetVehicleInformationActivity;
import com.ym.ecpark.shuyu.obd.R;
import com.ym.ecpark.stub.server.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarChoiceTest {
	@Rule
	public AppFlow app = new AppFlow();

	@Test
	public void brandSeriesModelSavedOnServer() throws Exception {
		Account account = newUser("13922220071", "OBD0A1B2C71");
		store("1", account, null, null, null);
		// 后台也没有车型：欢迎页打开品牌页
		BrandInfoSetActivity brands = open(BrandInfoSetActivity.class, welcome());
		ListView sections = (ListView) brands.findViewById(R.id.listView1);
		// The adapter is set only after brand data loads, so rows are read only once it exists.
		until(() -> sections.getAdapter() != null);
		// The section at position 1 is the "D" group, and each section view carries its own nested
		// list of brands, so the brand row is taken from that inner list and not from the outer
		// one.
		View section = sections.getAdapter().getView(1, null, sections);
		assertEquals("D", text(section, R.id.char_text));
		assertEquals("大众", text(pick((ListView) section.findViewById(R.id.char_cell_listview), 0), R.id.provnice_text));

		CarTypeSetActivity types = open(CarTypeSetActivity.class, next(brands));
		assertEquals("一汽-大众", text(pick((ListView) types.findViewById(R.id.car_type_listview), 0), R.id.provnice_text));
		CarInfoSetActivity series = open(CarInfoSetActivity.class, next(types));
		assertEquals("速腾", text(pick((ListView) series.findViewById(R.id.car_info_listview), 0), R.id.provnice_text));
		// The model list lives in the latest AlertDialog, which appears only after the series
		// pick, so the test waits for that dialog before reading its rows.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ListView models = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		assertEquals("速腾 2013款 1.4TSI 自动豪华型", text(pick(models, 1), R.id.provnice_text));

		Intent set = next(series);
		opens(SetVehicleInformationActivity.class, set);
		assertEquals("1112", set.getStringExtra("modelId"));
		// The intent's modelId is checked at once, but the server save arrives later, so
		// carModelId is waited for; the stored name joins maker and series with two spaces.
		until(() -> "1112".equals(account.settings.get("carModelId")));
		assertEquals("一汽-大众  速腾", account.settings.get("carModelName"));
	}
}
