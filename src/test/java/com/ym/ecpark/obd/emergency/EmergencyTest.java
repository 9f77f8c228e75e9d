/*
 * Exercises the rescue map page. A GPS fix and a geocoder answer prepared by locate decide the
 * shown address and the map center. A stored rescue code is shown or hidden, the call and back
 * buttons work, and the map manager held by the application outlives a single page. It also checks
 * BMapUtil.getCenter on two points and on a null one. Every test that needs a location calls
 * locate before the page opens.
 */
package com.ym.ecpark.obd.emergency;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.BMapUtil;
import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.activity.EmergencyActivity;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 紧急救援：首页的救援入口打开地图页，显示手机位置、地址和首页取到的救援码。
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {
	@Rule
	public AppFlow app = new AppFlow();

	@Test
	public void sosEntryShowsLocationAddressAndRescueCode() throws Exception {
		locate(22.5405, 113.9345, "广东省深圳市南山区科苑路15号");
		Activity home = home();
		// 首页取到的救援码（soscode/get）存在用户设置里，再次点击直接打开救援页
		UserSharedPreferencesBuilder.getInstance().setEscueYards(home, "SOS-070CB3A5");
		clickHome(home, 0, 4);
		EmergencyActivity sos = open(EmergencyActivity.class, next(home));
		// The address is split after province and city: the first line is admin area plus
		// locality, and the second is the rest of the address line with "附近" added.
		assertEquals("广东省深圳市\n南山区科苑路15号附近", text(sos, R.id.emergency_address_tv));
		assertEquals("SOS-070CB3A5", text(sos, R.id.emergency_rescue_yards_tv));
		GeoPoint center = ((MapView) sos.findViewById(R.id.bmapView)).getMapCenter();
		// Map coordinates are in millionths of a degree: 22.5405 × 1,000,000 = 22540500 and
		// 113.9345 × 1,000,000 = 113934500.
		assertEquals(22540500, center.getLatitudeE6());
		assertEquals(113934500, center.getLongitudeE6());
		// Exactly one overlay is on the map once the page is set up.
		assertEquals(1, ((MapView) sos.findViewById(R.id.bmapView)).getOverlays().size());
	}

	@Test
	public void locationWithoutAddressThenCallAndLeave() throws Exception {
		locate(22.5405, 113.9345, null);
		// With a location but no geocoder address, the page gives the no-address message; this
		// user has no rescue code stored, so the code view is GONE.
		storeSeededUser();
		// build(...).setup() keeps the ActivityController, so after back finishes the page it can
		// still be taken through pause, stop and destroy.
		ActivityController<EmergencyActivity> c = build(EmergencyActivity.class, null).setup();
		EmergencyActivity sos = c.get();
		assertEquals("暂时无法获取您的位置信息", text(sos, R.id.emergency_address_tv));
		assertEquals(View.GONE, sos.findViewById(R.id.emergency_rescue_yards_tv).getVisibility());
		BMapManager manager = EcparkApplication.getInstance().getBMapManager();

		sos.findViewById(R.id.emergency_call_lLayout).performClick();
		Intent call = shadowOf(sos).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// ACTION_DIAL only fills the dialer with 122; no call is placed.
		assertEquals("tel:122", call.getDataString());

		sos.findViewById(R.id.backBtn).performClick();
		assertTrue(sos.isFinishing());
		// A second page opened after the first is destroyed must find the very same BMapManager on
		// the application.
		c.pause().stop().destroy();
		// 再次进入沿用同一个地图管理器
		open(EmergencyActivity.class, null);
		assertSame(manager, EcparkApplication.getInstance().getBMapManager());
	}

	@Test
	public void noLocationKeepsDefaultMapView() throws Exception {
		Activity sos = open(EmergencyActivity.class, null);
		// With no last known location, the map center stays null and the page asks the user to
		// turn on location.
		assertNull(((MapView) sos.findViewById(R.id.bmapView)).getMapCenter());
		assertEquals("未获取到您的位置，请开启手机定位后重新进入", text(sos, R.id.emergency_address_tv));
	}

	@Test
	public void centerIsMidpoint() {
		// Each coordinate is the average of the two: (22540000 + 22500000) / 2 = 22520000 and
		// (114060000 + 113900000) / 2 = 113980000; a null point gives null.
		GeoPoint c = BMapUtil.getCenter(new GeoPoint(22540000, 114060000), new GeoPoint(22500000, 113900000));
		assertEquals(22520000, c.getLatitudeE6());
		assertEquals(113980000, c.getLongitudeE6());
		assertNull(BMapUtil.getCenter(null, c));
	}

	/** 手机的最近定位，和系统地理编码给出的地址（address 为 null 时没有地址） */
	private static void locate(double lat, double lon, String address) throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// The fix is set as the GPS provider's last known location; the other tests here set none.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		List<Address> found = new ArrayList<Address>();
		// A null address leaves the list empty, so the geocoder returns no results instead of an
		// error.
		if (address != null) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, address);
			a.setAdminArea("广东省");
			a.setLocality("深圳市");
			found.add(a);
		}
		// The application keeps its Geocoder in a private field named geocoder; reflection reaches
		// that same instance so its shadow returns the prepared list.
		Field f = EcparkApplication.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		shadowOf((Geocoder) f.get(EcparkApplication.getInstance())).setFromLocation(found);
	}
}
