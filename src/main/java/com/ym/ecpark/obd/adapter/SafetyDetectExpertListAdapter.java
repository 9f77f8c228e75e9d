/*
 * Feeds an expandable list. Group titles come from parentList, and each group's children come from
 * the list of maps at the same index in allchildList, read by the keys icon, title, info and btn.
 * A child row shows a good or bad icon, a title, optional info text and an optional button that
 * opens MaintainOrderActivity. When group 0 has no children it is drawn as a blank placeholder.
 * notifyData swaps both collections and redraws.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.activity.maintain.MaintainOrderActivity;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafetyDetectExpertListAdapter extends BaseExpandableListAdapter {

	/**
	 * Parallel to parentList by index. Index 0 must exist, because both view methods read
	 * allchildList.get(0) to decide whether group 0 is blank.
	 */
	private List<ArrayList<HashMap<String, String>>> allchildList;
	private String[] parentList;
	private LayoutInflater mlayoutInflater;
	private Context context;

	public SafetyDetectExpertListAdapter(Context context,
			String[] parentList,
			List<ArrayList<HashMap<String, String>>> allchildList, int score) {
		mlayoutInflater = LayoutInflater.from(context);
		this.parentList = parentList;
		this.allchildList = allchildList;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return allchildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows are recycled, but every view in them is looked up and reset on each bind.
		if (convertView == null) {
			convertView = mlayoutInflater
					.inflate(R.layout.safety_detect_elv_child_item, null);
		}
		RelativeLayout rlayout = (RelativeLayout) convertView
				.findViewById(R.id.safety_detect_elv_child_rlayout);
		ImageView iconImg = (ImageView) convertView
				.findViewById(R.id.safety_detect_elv_child_item_icon_img);
		TextView titleTv = (TextView) convertView
				.findViewById(R.id.safety_detect_elv_child_item_title_tv);
		TextView infoTv = (TextView) convertView
				.findViewById(R.id.safety_detect_elv_child_item_info_tv);
		Button btn = (Button) convertView
				.findViewById(R.id.safety_detect_elv_child_item_btn);
		// Every child gets the listener; whether the button can be tapped depends only on the
		// visibility set below.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, MaintainOrderActivity.class);
				context.startActivity(intent);
			}
		});
		String icon = "", title = "", info = "", btnStart = "";

		// A missing key makes toString throw, which is caught. Values read before the failing key
		// are kept and the rest stay empty. For example, a map without "info" shows its icon and
		// title, while info and btn stay empty, so both are hidden.
		try {
			icon = allchildList.get(groupPosition).get(childPosition)
					.get("icon").toString();
			title = allchildList.get(groupPosition).get(childPosition)
					.get("title").toString();
			info = allchildList.get(groupPosition).get(childPosition)
					.get("info").toString();
			btnStart = allchildList.get(groupPosition).get(childPosition)
					.get("btn").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only an icon value ending in "good" shows the good icon; any other value, including an
		// empty one, shows the bad icon.
		if (icon.endsWith("good")) {
			iconImg.setBackgroundResource(R.drawable.icon_safety_detect_good);
		} else {
			iconImg.setBackgroundResource(R.drawable.icon_safety_detect_bad);
		}

		titleTv.setText(title);

		if (StringUtil.isNotEmpty(info)) {
			infoTv.setText(info);
			infoTv.setVisibility(View.VISIBLE);
		} else {
			infoTv.setVisibility(View.GONE);
		}
		// The btn value only decides whether the button shows; its text is not put on the button.
		if (StringUtil.isNotEmpty(btnStart)) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
		/**
		 * 当是第一个 "正常" 的时候
		 */
		if ((groupPosition == 0) && (allchildList.get(0).size() < 1)) {
			rlayout.setVisibility(View.GONE);
		} else {
			rlayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return allchildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return parentList.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates a new group view on every call instead of reusing convertView, because group 0
		// can need a different layout from the others.
		View view;
		/**
		 * 隐藏 正常状态
		 */
		if (groupPosition == 0 && (allchildList.get(0).size() < 1)) {
			// Group 0 with an empty child list becomes a blank placeholder, hiding its title.
			view = mlayoutInflater.inflate(
					R.layout.safety_detect_elv_child_null, null);// 空白占位
		} else {
			view = mlayoutInflater.inflate(
					R.layout.safety_detect_elv_parent_item, null);
			TextView bigItem = (TextView) view
					.findViewById(R.id.safety_detect_elv_parent_tv);
			bigItem.setText(parentList[groupPosition]);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change when notifyData swaps the data, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Replaces both references, so the new arrays must again line up by index and include an entry
	 * at index 0.
	 */
	public void notifyData(String[] parentList,
			List<ArrayList<HashMap<String, String>>> allchildList) {
		this.parentList = parentList;
		this.allchildList = allchildList;
		notifyDataSetChanged();
	}
}
