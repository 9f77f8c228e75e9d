/*
 * Shows an emergency-help screen with four parts: a map centred on the location the application
 * has cached, an address line built from the cached province, city and street, an optional
 * rescue-yard line read from user preferences, and a tappable area that opens the phone dialer.
 * onCreate starts the map manager and inflates the layout. It then calls initMapDatas to fill the
 * map and address, and getInit to wire the buttons. The lifecycle overrides pass pause, resume,
 * save, restore and destroy on to the map view.
 */
package com.ym.ecpark.obd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.BMapUtil;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 紧急救援列表
 */
public class EmergencyActivity extends BaseActivity {
	
	/**
	 * Assigned in initMapDatas during onCreate, and used again by every lifecycle override below.
	 */
	private MapView mapView;
	/**
	 * Location snapshot taken from the application. When it is null, the map keeps its default
	 * view and the address text keeps its layout value.
	 */
	private LocationData locData = null;
	
	private Button backBtn;
	private TextView titleTV;
	private TextView addressTV;
	private LinearLayout callBtn;
	private TextView insuranceCompanyTV;
	private TextView rescueYardsTV;
	
	/**
	 * Rescue-yard text from user preferences. When it is empty, both the insurance-company label
	 * and the rescue-yard label are hidden.
	 */
	private String rescueYards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BMapUtil.initBMapManager(this);
		setContentView(R.layout.emergency_layout);
		
		BMapUtil.initBMapManager(this);
		
		initMapDatas();
		getInit();
	}
	
	/**
	 * 地图设置,数据读取 
	 */
	private void initMapDatas() {
		addressTV = (TextView) findViewById(R.id.emergency_address_tv);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.getController().setZoom(15);
		//点击地图
		mapView.getController().enableClick(true);
		
		// 关闭双击缩放
		mapView.setDoubleClickZooming(false);
		
		mapView.setLongClickable(false);

		locData = EcparkApplication.getLocData();
		if (locData != null) {
			if(mapView != null) {
				// Clearing earlier overlays leaves a single location marker on the map.
				if(mapView.getOverlays()!=null)mapView.getOverlays().clear();
				MyLocationOverlay locationOverlay = new MyLocationOverlay( mapView);
				locationOverlay.disableCompass();
				locationOverlay.setData(locData);
				mapView.getOverlays().add(locationOverlay);
				mapView.refresh();
				// The centre uses integer micro-degrees: each coordinate is multiplied by 1E6 and
				// truncated, so a latitude of 22.5431 becomes 22543100.
				mapView.getController().setCenter(
						new GeoPoint((int) (locData.latitude * 1E6),
								(int) (locData.longitude * 1E6)));
			}
			// With a cached street address, the text is province plus city, a newline, then the
			// street part followed by the "nearby" resource string. Without a cached address, only
			// the less-address resource is shown.
			if(StringUtil.isNotEmpty(EcparkApplication.getAddress())) {
				String content = getApplication().getString(R.string.emergency_nearby);
				String address = "";
				String addrs = "";
				try {
					// If the marker character is missing, lastIndexOf gives -1 and the +1 makes
					// the substring start at 0, so the whole address is kept. If an exception is
					// thrown, addrs or address stays the empty string set above.
					addrs = EcparkApplication.getProvince() + EcparkApplication.getCity();
					// 取"市"之后的部分
					address = EcparkApplication.getAddress().substring(
							EcparkApplication.getAddress().lastIndexOf(
									"\u5e02") + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// When the province and city part is empty, the full cached address is shown on
				// one line instead.
				if(StringUtil.isNotEmpty(addrs)) {
					addressTV.setText(addrs + "\n" + address + content);
				}else {
					addressTV.setText(EcparkApplication
							.getAddress()
							+ content);
				}
			}else{
				String content = getApplication().getString(R.string.emergency_less_address);
				addressTV.setText(content);
			}
		}
	}
	
	/**
	 * goback事件处理
	 */
	private void getInit() {
		backBtn  = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				OperateLogUtils.writeRecord(EmergencyActivity.this, "JY001");
			}
		});
		
		String titleName = getApplication().getString(R.string.emergency_title_name);
		titleTV = (TextView)findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		
		callBtn = (LinearLayout)findViewById(R.id.emergency_call_lLayout);
		insuranceCompanyTV = (TextView) findViewById(R.id.emergency_insurance_company_tv);
		rescueYardsTV = (TextView) findViewById(R.id.emergency_rescue_yards_tv);
		
		try {
			// If reading preferences throws, both labels keep their layout state.
			rescueYards = UserSharedPreferencesBuilder.getInstance().getEscueYards(this);
			if(StringUtil.isNotEmpty(rescueYards)) {
				rescueYardsTV.setText(rescueYards);
			}else {
				insuranceCompanyTV.setVisibility(View.GONE);
				rescueYardsTV.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String tel = getApplication().getString(R.string.emergency_tel_num);
				// ACTION_DIAL only fills the number into the dialer; the user still has to place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
				startActivity(intent);
				OperateLogUtils.writeRecord(EmergencyActivity.this, "JY002");
			}
		});
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// The map view is destroyed first, and then the application-wide map manager is stopped if
		// the application holds one.
		mapView.destroy();
		if (EcparkApplication.getInstance().getBMapManager() != null) {
			EcparkApplication.getInstance().getBMapManager().stop();
		}
		super.onDestroy();
	}
}
