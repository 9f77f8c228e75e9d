/*
 * Shows the fuel summary for one trip item, with every value read from the item's string map
 * passed in the intent. getInit runs once from onCreate and fills in the same-model cost
 * comparison, a six-cell metric grid, the driving time and five rated indicators. Each indicator
 * with a non-empty rating gets a background chosen by getStatusBg and a click that opens its chart
 * screen. Those screens receive the same item and login flag through one shared bundle.
 */
package com.ym.ecpark.obd.activity.savingexpert;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.SavingExpertItemDate;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SavingExpertFuelConActivity extends BaseActivity{
	
	private Button backBtn;
	private TextView titleTV;
	/**
	 * Loaded from a resource array; the grid loop runs over its length and indexes itemsUnit and
	 * the six-entry itemsValue with the same index, so neither array may be shorter.
	 */
	private String[] itemsTitle;
	private String[] itemsUnit;
	/**
	 * Built by setItemsValue in a fixed order, so value i is shown with title i and unit i.
	 */
	private String[] itemsValue;
	private TextView drivingTimeTV;
	private RelativeLayout emergencyAccelerationRLayout;
	private TextView emergencyAccelerationTV;
	private RelativeLayout emergencyBrakeRLayout;
	private TextView emergencyBrakeTV;
	private RelativeLayout averageSpeedRLayout;
	private TextView averageSpeedTV;
	private RelativeLayout idlingRLayout;
	private TextView idlingTV;
	private RelativeLayout temperatureRLayout;
	private TextView temperatureTV;
	private GridView gridView;
	private ImageView sameModelRizeCostIconImg;
	private TextView sameModelRizeCostTV;
	/**
	 * One map per grid cell, keyed to match the adapter's from-array; it is appended to in
	 * getInit, which runs once per onCreate.
	 */
	List<HashMap<String, String>> meumList = new ArrayList<HashMap<String, String>>();
	private SavingExpertItemDate itemData;
	private boolean isLogin;
	/**
	 * Forwarded to every chart screen under the same "itemData" and "isLogin" keys that onCreate
	 * reads, so those screens can read them the same way.
	 */
	private Bundle bundle;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saving_expert_fuel_con);
        itemsTitle = getResources().getStringArray(R.array.saving_expert_gridview_items_title);
        itemsUnit = getResources().getStringArray(R.array.saving_expert_gridview_items_unit);
        Intent intent = getIntent();
        itemData = intent.getParcelableExtra("itemData");
        isLogin = intent.getBooleanExtra("isLogin", false);
        // Built once here and shared by every indicator click listener below.
        bundle = new Bundle();
        bundle.putParcelable("itemData", itemData);
        bundle.putBoolean("isLogin", isLogin);
        getInit();
    }
	
	private void getInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SavingExpertFuelConActivity.this.finish();
				if(isLogin){
	                OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0031");
				}else{
					OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0031TY");
				}
			}
		});
		String titleName = getApplication().getString(R.string.saving_expert_fuel_con_title_name);
		titleTV = (TextView) findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		sameModelRizeCostIconImg = (ImageView) findViewById(R.id.saving_expert_fuel_con_same_model_rize_cost_icon_img);
		sameModelRizeCostTV = (TextView) findViewById(R.id.saving_expert_fuel_con_same_model_rize_cost_tv);
		// costFl stays 0 when the value is missing, empty or not parseable, which selects the
		// "about the same" text.
		float costFl = 0;
		try {
			if(StringUtil.isNotEmpty(this.itemData.map.get("sameModelRize"))){
				costFl = Float.parseFloat(this.itemData.map.get("sameModelRize"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sign chooses the message. For example, "12.5" shows the spent-more text with 12.5 in
		// orange. "-3" shows the saved text with 3.0 in green, because costFl * -1 is a float and
		// is printed as "3.0".
		if(costFl > 0){
			String costHtml = "比同车型其他车主多花了约<font color='#FE6601'><big>" + costFl + "</big></font>元";
			sameModelRizeCostTV.setText(Html.fromHtml(costHtml));
			sameModelRizeCostIconImg.setBackgroundResource(R.drawable.icon_saving_expert_pollution);
		}else if(costFl < 0){
			String costHtml = "比同车型其他车主节省了约<font color='#44c078'><big>" + (costFl * -1) + "</big></font>元";
			sameModelRizeCostTV.setText(Html.fromHtml(costHtml));
			sameModelRizeCostIconImg.setBackgroundResource(R.drawable.icon_saving_expert_green);
		}else{
			sameModelRizeCostTV.setText("与同类型其他车主花费基本持平");
			sameModelRizeCostIconImg.setBackgroundResource(R.drawable.icon_saving_expert_green);
		}
		gridView = (GridView) findViewById(R.id.saving_expert_fuel_con_gridview);
		itemsValue = setItemsValue(this.itemData);
		// One cell per title; each map pairs that title with the value and unit at the same index.
		for(int i=0;i<itemsTitle.length;i++){  
            HashMap<String, String> map = new HashMap<String, String>();  
            map.put("itemTitle", itemsTitle[i]);  
            map.put("itemValue", itemsValue[i]);  
            map.put("itemUnit", itemsUnit[i]);  
            meumList.add(map);  
        }  
		// SimpleAdapter copies each key in the from-array into the text view at the same position
		// in the id array.
		SimpleAdapter saItem = new SimpleAdapter(this,   
				meumList,//data  
                R.layout.saving_expert_fuel_con_gridview_item,//xml实现  
                new String[] {"itemTitle","itemValue","itemUnit"}, //对应map的Key
                new int[] {R.id.saving_expert_fuel_con_gridview_title_tv,R.id.saving_expert_fuel_con_gridview_value_tv,R.id.saving_expert_fuel_con_gridview_unit_tv} //对应R的Id
                );  
        //添加Item到网格中  
        gridView.setAdapter(saItem);
        drivingTimeTV = (TextView) findViewById(R.id.saving_expert_fuel_con_driving_time_tv);
		// String concatenation of a missing map value produces the text "null", so absent date or
		// time fields show up as that word.
		drivingTimeTV.setText(this.itemData.map.get("date") + " "
				+ this.itemData.map.get("startTime") + " ~ "
				+ this.itemData.map.get("endTime"));
		
		emergencyAccelerationRLayout = (RelativeLayout) findViewById(R.id.saving_expert_fuel_con_emergency_acceleration_rlayout);
        emergencyAccelerationTV = (TextView) findViewById(R.id.saving_expert_fuel_con_emergency_acceleration_tv);
        String emerAccStr = this.itemData.map.get("emergencyAccelerationRate");
        // Text, background and click are set only when the rating is non-empty; otherwise the row
        // keeps its layout defaults and this code attaches no click listener to it.
        if (StringUtil.isNotEmpty(emerAccStr)) {
            emergencyAccelerationTV.setText(emerAccStr);
            // A result of 0 means an unrecognised rating, and the layout's background is left as
            // it is.
            if (getStatusBg(emerAccStr) != 0) {
                emergencyAccelerationTV.setBackgroundResource(getStatusBg(emerAccStr));
            }
            emergencyAccelerationRLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the rapid-acceleration chart screen with the shared bundle, then
                    // writes this row's log code for the login state.
                    toActivityWithNetwork(SavingExpertChartEmerAccActivity.class, bundle);
                    if(isLogin){
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0032");
                    }else{
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0032TY");
                    }
                }
            });
        }
        emergencyBrakeRLayout = (RelativeLayout) findViewById(R.id.saving_expert_fuel_con_emergency_brake_rlayout);
        emergencyBrakeTV = (TextView) findViewById(R.id.saving_expert_fuel_con_emergency_brake_tv);
        String emerBrakeStr = this.itemData.map.get("emergencyBrakeRate");
        if (StringUtil.isNotEmpty(emerBrakeStr)) {
            emergencyBrakeTV.setText(emerBrakeStr);
            if (getStatusBg(emerBrakeStr) != 0) {
                emergencyBrakeTV.setBackgroundResource(getStatusBg(emerBrakeStr));
            }
            emergencyBrakeRLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same pattern as the row above, for the hard-braking chart with its own log
                    // codes.
                    toActivityWithNetwork(SavingExpertChartEmerBrakeActivity.class, bundle);
                    if(isLogin){
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0033");
                    }else{
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0033TY");
                    }
                }
            });
        }
        averageSpeedRLayout = (RelativeLayout) findViewById(R.id.saving_expert_fuel_con_average_speed_rlayout);
        averageSpeedTV = (TextView) findViewById(R.id.saving_expert_fuel_con_average_speed_tv);
        String aveSpeedStr = this.itemData.map.get("avgSpeedRate");
        if (StringUtil.isNotEmpty(aveSpeedStr)) {
            averageSpeedTV.setText(aveSpeedStr);
            if (getStatusBg(aveSpeedStr) != 0) {
                averageSpeedTV.setBackgroundResource(getStatusBg(aveSpeedStr));
            }
            averageSpeedRLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same pattern, for the average-speed chart.
                    toActivityWithNetwork(SavingExpertChartAverageSpeedActivity.class, bundle);
                    if(isLogin){
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0034");
                    }else{
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0034TY");
                    }
                }
            });
        }
        idlingRLayout = (RelativeLayout) findViewById(R.id.saving_expert_fuel_con_idling_rlayout);
        idlingTV = (TextView) findViewById(R.id.saving_expert_fuel_con_idling_tv);
        String idlingStr = this.itemData.map.get("idleRate");
        if (StringUtil.isNotEmpty(idlingStr)) {
            idlingTV.setText(idlingStr);
            if (getStatusBg(idlingStr) != 0) {
                idlingTV.setBackgroundResource(getStatusBg(idlingStr));
            }
            idlingRLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same pattern, for the idling chart.
                    toActivityWithNetwork(SavingExpertChartIdlingActivity.class, bundle);
                    if(isLogin){
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0035");
                    }else{
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0035TY");
                    }
                }
            });
        }
        temperatureRLayout = (RelativeLayout) findViewById(R.id.saving_expert_fuel_con_temperature_rlayout);
        temperatureTV = (TextView) findViewById(R.id.saving_expert_fuel_con_temperature_tv);
        // Read under this exact key; the water-temperature row opens the chart screen in the other
        // file.
        String temperatureStr = this.itemData.map.get("waterTemperatrueRate");
        if (StringUtil.isNotEmpty(temperatureStr)) {
            temperatureTV.setText(temperatureStr);
            if (getStatusBg(temperatureStr) != 0) {
                temperatureTV.setBackgroundResource(getStatusBg(temperatureStr));
            }
            temperatureRLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toActivityWithNetwork(SavingExpertChartTemperatureActivity.class, bundle);
                    if(isLogin){
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0036");
                    }else{
                        OperateLogUtils.writeRecord(SavingExpertFuelConActivity.this, "YH0036TY");
                    }
                }
            });
        }
	}

	/**
	 * The order here must match the title and unit resource arrays. Missing keys give null entries
	 * in the array.
	 */
	private String[] setItemsValue(SavingExpertItemDate item) {
		String[] itemsValue = { item.map.get("totalOilConsume"),
				item.map.get("cost"), item.map.get("carbonEmissions"),
				item.map.get("totalMileage"), item.map.get("avgSpeed"),
				item.map.get("avgOilConsume") };
		return itemsValue;
	}
	
	/**
	 * Maps the trimmed rating to one of five backgrounds, and returns 0 for any other text. For
	 * example, " 良好 " trims to "良好" and gives the good background. status must be non-null; every
	 * caller checks it with isNotEmpty first.
	 */
	private int getStatusBg(String status) {
	    int imgUrl = 0;
		String str = status.trim();
		if ("极佳".equals(str)) {
		    imgUrl = R.drawable.bg_saving_expert_fuel_con_excellent;
		} else if ("良好".equals(str)) {
		    imgUrl = R.drawable.bg_saving_expert_fuel_con_good;
		} else if ("一般".equals(str)) {
		    imgUrl = R.drawable.bg_saving_expert_fuel_con_general;
		} else if ("较差".equals(str)) {
		    imgUrl = R.drawable.bg_saving_expert_fuel_con_poor;
		} else if ("糟糕".equals(str)) {
		    imgUrl = R.drawable.bg_saving_expert_fuel_con_bad;
		}
		return imgUrl;
	}
	
}
