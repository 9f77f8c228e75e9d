/*
 * Fills a list of medals whose row count comes from the eight entries of iconMap, not from the
 * data list. A row with a server map at its position takes its text, count and code from that map.
 * A row without one falls back to the resource arrays and iconInt by position. With data, a count
 * above zero picks the colored icon and highlight color, and zero picks the gray icon and gray
 * color. reflashAdapter swaps the data list and redraws.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.service.response.DriverMedalRespone;
import com.ym.ecpark.service.response.DriverRecordResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DriverMedalAdapter extends BaseAdapter {
	/**
	 * Medal code to colored icon, used when the earned count is above zero. The code strings must
	 * match the CODE values sent in the data maps.
	 */
	private HashMap<String,Integer> iconMap;
	/**
	 * Same codes mapped to gray icons, used when the count is zero.
	 */
	private HashMap<String,Integer> iconGrayMap;
	private ArrayList<HashMap<String, Object>> medaList;
	/**
	 * Fallback icons read by position when no data map exists. Its order is separate from the key
	 * order of iconGrayMap.
	 */
	private int[] iconInt = {
			R.drawable.icon_mymedal_gray_2,
			R.drawable.icon_mymedal_gray_1,
			R.drawable.icon_mymedal_gray_6,
			R.drawable.icon_mymedal_gray_5,
			R.drawable.icon_mymedal_gray_4,
			R.drawable.icon_mymedal_gray_3,
			R.drawable.icon_mymedal_gray_8,
			R.drawable.icon_mymedal_gray_7};
	/**
	 * The three resource arrays are read by position in the fallback branch, so each needs at
	 * least getCount() entries.
	 */
	private String[] valueArray= null;
	private String[] nameArray= null;
	private String[] descriptionArray=null;
	public DriverMedalAdapter(Context context,ArrayList<HashMap<String, Object>> list) {
		super();
		this.layoutInflater = LayoutInflater.from(context);
		this.medaList = list;
		iconMap = new HashMap<String, Integer>();
		iconMap.put("MEDAL_IDLE", R.drawable.icon_mymedal_1);
		iconMap.put("MEDAL_START_CAR", R.drawable.icon_mymedal_2);
		iconMap.put("MEDAL_DRIVING_KING", R.drawable.icon_mymedal_3);
		iconMap.put("MEDAL_DRIVING_ACE", R.drawable.icon_mymedal_4);
		iconMap.put("MEDAL_SLOWLY_BREAK", R.drawable.icon_mymedal_5);
		iconMap.put("MEDAL_SLOWLY_ACCELERATE", R.drawable.icon_mymedal_6);
		iconMap.put("MEDAL_FOUR_WEEK_NO_VIOLATION", R.drawable.icon_mymedal_7);
		iconMap.put("MEDAL_I_AM_RIDER", R.drawable.icon_mymedal_8);
		
		//奖章灰色图标
		iconGrayMap = new HashMap<String, Integer>();
		iconGrayMap.put("MEDAL_IDLE", R.drawable.icon_mymedal_gray_1);
		iconGrayMap.put("MEDAL_START_CAR", R.drawable.icon_mymedal_gray_2);
		iconGrayMap.put("MEDAL_DRIVING_KING", R.drawable.icon_mymedal_gray_3);
		iconGrayMap.put("MEDAL_DRIVING_ACE", R.drawable.icon_mymedal_gray_4);
		iconGrayMap.put("MEDAL_SLOWLY_BREAK", R.drawable.icon_mymedal_gray_5);
		iconGrayMap.put("MEDAL_SLOWLY_ACCELERATE", R.drawable.icon_mymedal_gray_6);
		iconGrayMap.put("MEDAL_FOUR_WEEK_NO_VIOLATION", R.drawable.icon_mymedal_gray_7);
		iconGrayMap.put("MEDAL_I_AM_RIDER", R.drawable.icon_mymedal_gray_8);
		
		nameArray = context.getResources().getStringArray(R.array.medal_name);
		valueArray = context.getResources().getStringArray(R.array.medal_value);
		descriptionArray = context.getResources().getStringArray(R.array.medal_description);
		
	}
	
	/**
	 * Assigned in the constructor even though it is declared after it.
	 */
	private LayoutInflater layoutInflater;
	
	public int getCount() {
		// Always 8, because eight distinct keys are put into iconMap. Rows beyond the data list
		// render from the fallbacks.
		return iconMap.size();
	}

	public Object getItem(int position) {
		// Returns null for positions the data list does not cover.
		return (medaList!=null&&medaList.size()>position)?medaList.get(position):null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.mymedal_list_layout, null);
		}
		
		HashMap<String, Object> map = null;
		// A data map is used only when the list has an entry at this position.
		if(medaList!=null&&medaList.size()>0&&medaList.size()>position){
			map = medaList.get(position);
		}
		TextView exp = (TextView) convertView.findViewById(R.id.mymedal_list_exp);
		TextView expValue = (TextView) convertView.findViewById(R.id.mymedal_list_exp_value);
		TextView name = (TextView) convertView.findViewById(R.id.mymedal_list_name);
		TextView detail = (TextView) convertView.findViewById(R.id.mymedal_list_detail);
		TextView number = (TextView) convertView.findViewById(R.id.mymedal_list_num);
		ImageView img = (ImageView) convertView.findViewById(R.id.mymedal_list_icon);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.mymedal_list_new_img);
		
		String expStr="";
		String detailStr="";
		String nameStr="";
		int num=0;
		int icon=0;
		String statusStr="";
		
		if(map!=null){
			// Each of these keys must be present, since toString on a missing value throws. NUMBER
			// must parse as an int.
			statusStr = map.get(DriverRecordResponse.IS_NEW).toString();//获取最新的状态true
			expStr = map.get(DriverMedalRespone.EXP).toString();
			detailStr = map.get(DriverMedalRespone.DETAIL).toString();
			num = Integer.parseInt(map.get(DriverMedalRespone.NUMBER).toString());
			nameStr = map.get(DriverMedalRespone.NAME).toString();
			
			// The CODE value must be one of the eight map keys for the icon lookup to succeed.
			if(num>0){
				icon = Integer.parseInt(iconMap.get(map.get(DriverMedalRespone.CODE).toString()).toString());//奖章图标
			}else{
				icon = Integer.parseInt(iconGrayMap.get(map.get(DriverMedalRespone.CODE).toString()).toString());
			}
		}else{
			// num stays 0 here, so fallback rows get the gray colors and read "X 0".
			icon = iconInt[position];
			expStr=valueArray[position];
			detailStr=descriptionArray[position];
			nameStr=nameArray[position];
		}
		
		if(num>0){
			number.setTextColor(Color.parseColor("#febe20"));
			expValue.setTextColor(Color.parseColor("#febe20"));
			exp.setTextColor(Color.parseColor("#febe20"));
		}else{
		  	number.setTextColor(Color.parseColor("#adadad"));
			expValue.setTextColor(Color.parseColor("#adadad"));
			exp.setTextColor(Color.parseColor("#adadad"));
		}
		// For example, an exp of "10" and a count of 3 show "+ 10" and "X 3".
		expValue.setText("+ "+expStr);
		number.setText("X "+num);
		detail.setText(detailStr);
		name.setText(nameStr);
		img.setImageResource(icon);
		
		// The badge shows only when IS_NEW is exactly "true". Fallback rows leave statusStr empty,
		// so it stays hidden.
		if(StringUtil.isNotEmpty(statusStr)&&"true".equals(statusStr)){
			imageView.setVisibility(View.VISIBLE);	
		}else{
			imageView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public void reflashAdapter(ArrayList<HashMap<String, Object>> medaList) {
		this.medaList = medaList;
		this.notifyDataSetChanged();
	}
}
