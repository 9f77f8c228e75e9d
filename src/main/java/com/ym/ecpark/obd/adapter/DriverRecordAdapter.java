/*
 * Lists four personal driving records, because the row count is the size of typeMap. A row whose
 * position exists in recordList shows its name, its rounded best value with a unit picked by
 * record code, the time it was gained, a type label and a new-record badge. Other rows show only
 * the name from the record_name array. When no gain time exists, a zero or empty value is shown as
 * "-" with no unit.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.service.response.DriverRecordResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

public class DriverRecordAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, Object>> recordList;
	/**
	 * Record code to type label. The CODE in each data map must be one of these four keys.
	 */
	private HashMap<String, String> typeMap;
	/**
	 * Record code to the unit appended after the value.
	 */
	private HashMap<String, String> suffixMap;
	private String[] nameArray = null;
	

	public DriverRecordAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		super();
		this.recordList = list;
		this.layoutInflater = LayoutInflater.from(context);
		typeMap = new HashMap<String, String>();
		typeMap.put("RECORD_AVERAGE_SPEED", "最快平均车速");
		typeMap.put("RECORD_MILEAGE", "最远行驶距离");
		typeMap.put("RECORD_IDLE", "最少原地怠速");
		typeMap.put("RECORD_SINGLE_DRIVE_TIME", "最长行车时间");

		suffixMap = new HashMap<String, String>();
		suffixMap.put("RECORD_AVERAGE_SPEED", "公里/小时");
		suffixMap.put("RECORD_MILEAGE", "公里");
		suffixMap.put("RECORD_IDLE", "%");
		suffixMap.put("RECORD_SINGLE_DRIVE_TIME", "分钟");
		
		nameArray = context.getResources().getStringArray(R.array.record_name);
	}
	
	

	/**
	 * @return the recordList
	 */
	public ArrayList<HashMap<String, Object>> getRecordList() {
		return recordList;
	}



	/**
	 * @param recordList the recordList to set
	 */
	public void setRecordList(ArrayList<HashMap<String, Object>> recordList) {
		// Replaces the list without notifying the view, while reflashAdapter does both.
		this.recordList = recordList;
	}

	public int getCount() {
		return typeMap.size();
	}

	public Object getItem(int position) {
		return typeMap.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.myrecord_list_layout,
					null);
		}

		HashMap<String, Object> map = null;
		if (recordList != null && recordList.size() > 0
				&& recordList.size() > position) {
			map = recordList.get(position);
		}
		TextView name = (TextView) convertView.findViewById(R.id.myrecord_name);
		TextView type = (TextView) convertView.findViewById(R.id.myrecord_type);
		TextView value = (TextView) convertView.findViewById(R.id.myrecord_value);
		TextView againTime = (TextView) convertView.findViewById(R.id.myrecord_gain_time);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.img_myrecord_list_new);
		
		String typeStr = "";
		String nameStr = "";
		String valueStr = "";
		String valueUtil = "";
		String againTimeStr = "";
		boolean isNew = false;
		String statusStr ="";
		
		if (map != null) {
			nameStr = map.get(DriverRecordResponse.NAME).toString();
			valueStr = map.get(DriverRecordResponse.MAX_VALUE).toString();
			valueUtil = suffixMap.get(map.get(DriverRecordResponse.CODE).toString()).toString();
			
			// Positive numeric values are rounded to a whole number, half up: "12.5" becomes "13"
			// and "7.49" becomes "7". Zero, negative and non-numeric strings are left as they are,
			// and a parse failure is only logged.
			if(StringUtil.isNotEmpty(valueStr)){
				try {
				   double valueInt = Double.parseDouble(valueStr);
				   if(valueInt>0){
					 valueStr  = new BigDecimal(valueInt).divide(new BigDecimal(1), 0, RoundingMode.HALF_UP).toString();
				    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			againTimeStr = map.get(DriverRecordResponse.GAIN_TIME).toString();
			
			typeStr = typeMap.get(map.get(DriverRecordResponse.CODE).toString()).toString();
			// A missing IS_NEW throws inside the try and leaves isNew false. parseBoolean is true
			// only for "true", ignoring case.
			try {
				statusStr =map.get(DriverRecordResponse.IS_NEW).toString();//判断是否有新值
				isNew = Boolean.parseBoolean(statusStr);
			} catch (Exception e) {
			}
		} else {
			// Fallback rows use the same array entry for both name and type, and leave value and
			// gain time empty, so the value shows as "-".
			typeStr =  nameStr = nameArray[position];
		}
		
		name.setText(nameStr);
		
		// The dash applies only when there is no gain time. For example, "0.3" rounds to "0" and
		// becomes "-", but with a gain time it shows as "0" plus the unit.
		if(StringUtil.isEmpty(againTimeStr)){
			if(valueStr.equals("0")||StringUtil.isEmpty(valueStr)){
				valueStr="-";
				valueUtil="";
			}
		}
		
		againTime.setText(againTimeStr);
		value.setText(valueStr+valueUtil);
		type.setText(typeStr);
		if(isNew){
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public void reflashAdapter(ArrayList<HashMap<String, Object>> recordList) {
		this.recordList = recordList;
		this.notifyDataSetChanged();
	}
}
