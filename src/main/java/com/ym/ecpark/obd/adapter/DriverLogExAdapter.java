/*
 * Backs an expandable list of driving logs: each group row shows a date and weekday taken from its
 * group map's start time, and each child row shows one trip's time span, mileage, average speed,
 * suggestion count and rating icon. The group and child lists run in parallel, so childList.get(i)
 * holds the children of group i. setList appends to the lists already held, while notifyData swaps
 * in new lists and refreshes the view.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.DriverLog;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverLogExAdapter extends BaseExpandableListAdapter
{
	/**
	 * Group i must have its children at index i of childList, otherwise getChildrenCount and
	 * getChildView read the wrong group or go out of range.
	 */
	private List<Map<String, String>> groupList;
	private List<ArrayList<HashMap<String, String>>> childList;
	private LayoutInflater mlayoutInflater;
	/**
	 * Rating icons in the fixed order that getIconId indexes, from index 0 to index 4.
	 */
	private int[] drawables;
	
	public DriverLogExAdapter(Context context, List<Map<String, String>> group, List<ArrayList<HashMap<String, String>>> child)
	{
		groupList = group;
		childList = child;
		mlayoutInflater = LayoutInflater.from(context);
		drawables = new int[]{R.drawable.icon_driver_excellent,
			R.drawable.icon_driver_good,
			R.drawable.icon_driver_general,
			R.drawable.icon_driver_poor,
			R.drawable.icon_driver_terrible
		};
	}
	
	/**
	 * Appends to the same list objects passed to the constructor, so the caller's lists grow too.
	 * It does not notify the view, so a refresh must follow before the new rows appear.
	 */
	public void setList(List<Map<String, String>> group, List<ArrayList<HashMap<String, String>>> child)
	{
		groupList.addAll(group);
		childList.addAll(child);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are just positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as is, and every field below is rebound, so stale values never
		// remain.
		if (convertView == null)
			convertView = mlayoutInflater.inflate(R.layout.results_list_item, null);		
		
		Map<String, String> map = childList.get(groupPosition).get(childPosition);
		TextView createTime = (TextView) convertView.findViewById(R.id.results_list_time);
		TextView mileage = (TextView) convertView.findViewById(R.id.results_list_mileage_text);
		TextView avgSpeed = (TextView) convertView.findViewById(R.id.results_list_hour_text);
		TextView sugges = (TextView) convertView.findViewById(R.id.results_list_sug_text);
		ImageView general = (ImageView) convertView.findViewById(R.id.results_list_general_image);
		
		String sTime = map.get(DriverLog.START_TIME);
		String eTime = map.get(DriverLog.END_TIME);
		// Only strings longer than 15 characters are trimmed, to characters 11 through 15: a
		// "yyyy-MM-dd HH:mm:ss" value becomes its "HH:mm" part. Shorter strings are shown whole.
		if(sTime.length()>15) sTime = sTime.substring(11, 16);
		if(eTime.length()>15)eTime = eTime.substring(11, 16);
		
		createTime.setText(sTime+"~"+eTime);
		mileage.setText(map.get(DriverLog.TOTAL_MILEAGE));
		avgSpeed.setText(map.get(DriverLog.AVG_SPEED));
		sugges.setText(map.get(DriverLog.SUGGESTION_NUMBER));
		// An unknown rating label gives id 0, which leaves the icon with no background.
		general.setBackgroundResource(getIconId(map.get(DriverLog.TOTAL_DES)));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int position)
	{
		return groupList.get(position);
	}

	@Override
	public int getGroupCount()
	{
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = mlayoutInflater.inflate(R.layout.results_gruop_list_item, null);
		
		Map<String, String> map = groupList.get(groupPosition);
		TextView createTime = (TextView) convertView.findViewById(R.id.results_group_title);
		String cTime = map.get(DriverLog.START_TIME);
		String date = "";
		String weak ="";
		// A null or empty start time leaves both parts blank. The weekday is computed first, so if
		// date formatting then throws, the weekday can still appear while the date stays blank.
		if(StringUtil.isNotEmpty(cTime)){
			try {
				weak = DateUtils.getWeekDay(cTime);
				date = DateUtils.getFormtMMdd(cTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		createTime.setText(date+"  "+weak);
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
	/**
	 * Reads one field of a child map; bad indexes throw, and a missing key returns null.
	 */
	public String getData(int g, int c, String key){
		return childList.get(g).get(c).get(key);
	}
	
	/**
	 * Matches the five rating labels exactly, in order, to drawables[0] through drawables[4]. Any
	 * other string, including null, returns 0.
	 */
	private int getIconId(String str){
		int iconId = 0;
		if("极佳".equals(str)) iconId = drawables[0];
		else if("良好".equals(str)) iconId = drawables[1];
		else if("一般".equals(str)) iconId = drawables[2];
		else if("较差".equals(str)) iconId = drawables[3];
		else if("糟糕".equals(str)) iconId = drawables[4];
		
		return iconId;
	}
	
	/**
	 * Unlike setList, this replaces the list references rather than appending, then redraws.
	 */
	public void notifyData(List<Map<String, String>> groupList, List<ArrayList<HashMap<String, String>>> childList){
		this.groupList = groupList;
		this.childList = childList;
		notifyDataSetChanged();
	}
}
