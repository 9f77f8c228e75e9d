/*
 * Feeds an expandable list in which each group row shows a date and a weekday from parentList, and
 * each child row shows one record's times, a cost comparison and fuel and emission figures from
 * allchildList. The two lists are read by the same group position, so the children of group i live
 * at allchildList.get(i) and the lists must stay aligned. Child rows tint their icon and panels
 * green or orange from the record's "icon" value. Only group 0 shows the overall
 * average-consumption line. notifyData swaps all three inputs and triggers a redraw.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavingExpertListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mlayoutInflater;
	private List<Map<String, String>> parentList;
	/**
	 * The outer index matches parentList positions; each inner list holds that group's child
	 * records keyed by field name.
	 */
	private List<ArrayList<HashMap<String, String>>> allchildList;
	/**
	 * Shown only in the header of group 0; a null or empty value hides that line.
	 */
	private String avgForAllOilConsume;


	public SavingExpertListAdapter(Context context, List<Map<String, String>> parentList,
                                   List<ArrayList<HashMap<String, String>>> allchildList, String avgForAllOilConsume) {
		this.mlayoutInflater = LayoutInflater.from(context);
		this.parentList = parentList;
		this.allchildList = allchildList;
		this.avgForAllOilConsume = avgForAllOilConsume;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return allchildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain child positions, so they are unique only within one group, which fits
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set in both branches to keep a previous
		// record's values from lingering.
		if (convertView == null) {
			convertView = mlayoutInflater.inflate(R.layout.saving_expert_listviewitem, null);
		}
		ImageView iconImg = (ImageView) convertView.findViewById(R.id.saving_expert_left_icon_img);
		TextView startTimeTV = (TextView) convertView.findViewById(R.id.saving_expert_start_time_tv);
		TextView endTimeTV = (TextView) convertView.findViewById(R.id.saving_expert_end_time_tv);
		TextView sameModelRizeTV = (TextView) convertView.findViewById(R.id.saving_expert_same_model_rize_cost_tv);
		TextView commonDesTV = (TextView) convertView.findViewById(R.id.saving_expert_common_des_tv);
		TextView costTV = (TextView) convertView.findViewById(R.id.saving_expert_cost_tv);
		TextView carbonEmissionsTV = (TextView) convertView.findViewById(R.id.saving_expert_carbon_emissions_tv);
		TextView avgOilConsumeTV = (TextView) convertView.findViewById(R.id.saving_expert_avg_oil_consume_tv);
		LinearLayout costLayout = (LinearLayout) convertView.findViewById(R.id.saving_expert_cost_llayout);
		LinearLayout carbonEmissionsLayout = (LinearLayout) convertView.findViewById(R.id.saving_expert_carbon_emissions_llayout);
		LinearLayout avgOilConsumeLayout = (LinearLayout) convertView.findViewById(R.id.saving_expert_avg_oil_consume_llayout);
		ImageView line1 = (ImageView) convertView.findViewById(R.id.saving_expert_item_line1_img);
		ImageView line2 = (ImageView) convertView.findViewById(R.id.saving_expert_item_line2_img);
		// These empty defaults let the row render blank when a lookup fails.
		String icon = "";
		String startTime = "";
		String endTime = "";
		String sameModelRize = "";
		String cost = "";
		String carbonEmissions = "";
		String avgOilConsume = "";
		String commonDes = "";
		// A missing key makes get return null, and toString then throws. Assignments stop at the
		// first failure, so that field and every later one keep their empty defaults. For example,
		// a missing "cost" leaves cost, carbonEmissions, avgOilConsume and commonDes empty, while
		// icon, both times and sameModelRize are already set.
		try {
			icon = allchildList.get(groupPosition).get(childPosition).get("icon").toString();
			startTime = allchildList.get(groupPosition).get(childPosition).get("startTime").toString();
			endTime = allchildList.get(groupPosition).get(childPosition).get("endTime").toString();
			sameModelRize = allchildList.get(groupPosition).get(childPosition).get("sameModelRize").toString();
			cost = allchildList.get(groupPosition).get(childPosition).get("cost").toString();
			carbonEmissions = allchildList.get(groupPosition).get(childPosition).get("carbonEmissions").toString();
			avgOilConsume = allchildList.get(groupPosition).get(childPosition).get("avgOilConsume").toString();
			commonDes = allchildList.get(groupPosition).get(childPosition).get("commonDes").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StringUtil.isNotEmpty(startTime)) {
			startTimeTV.setText(startTime);
		} else {
			startTimeTV.setText("");
		}
		if (StringUtil.isNotEmpty(endTime)) {
			endTimeTV.setText(endTime);
		} else {
			endTimeTV.setText("");
		}
		if (StringUtil.isNotEmpty(sameModelRize)) {
            // A value that fails to parse stays 0, so it falls into the "roughly equal" message
            // rather than hiding the line.
            float costFl = 0;
            try {
                costFl = Float.parseFloat(sameModelRize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The sign picks the message: 12.5 reads "spent about 12.5 yuan more", -3.0 is negated
            // to read "saved about 3.0 yuan", and 0 reads as parity with other owners.
            if (costFl > 0) {
				String costHtml = "比同车型其他车主多花了约<font color='#FE6601'><big>" + costFl + "</big></font>元";
				sameModelRizeTV.setText(Html.fromHtml(costHtml));
			} else if (costFl < 0) {
                String costHtml = "比同车型其他车主节省了约<font color='#44c078'><big>" + (-1) * costFl + "</big></font>元";
				sameModelRizeTV.setText(Html.fromHtml(costHtml));
			} else {
				sameModelRizeTV.setText("与同类型其他车主花费基本持平");
			}
		} else {
			sameModelRizeTV.setText("");
		}

		// Any icon value ending in "good" gets the green theme; every other value, including an
		// empty one, gets orange. All six views are set in both branches because recycled rows
		// carry the previous theme.
		if (icon.endsWith("good")) {
			iconImg.setBackgroundResource(R.drawable.icon_saving_expert_green);
			costLayout.setBackgroundResource(R.drawable.bg_saving_expert_item_green);
			carbonEmissionsLayout.setBackgroundResource(R.drawable.bg_saving_expert_item_green);
			avgOilConsumeLayout.setBackgroundResource(R.drawable.bg_saving_expert_item_green);
			line1.setBackgroundResource(R.drawable.bg_saving_expert_item_green_line);
			line2.setBackgroundResource(R.drawable.bg_saving_expert_item_green_line);
		} else {
			iconImg.setBackgroundResource(R.drawable.icon_saving_expert_pollution);
			costLayout.setBackgroundResource(R.drawable.bg_saving_expert_item_orange);
			carbonEmissionsLayout.setBackgroundResource(R.drawable.bg_saving_expert_item_orange);
			avgOilConsumeLayout.setBackgroundResource(R.drawable.bg_saving_expert_item_orange);
			line1.setBackgroundResource(R.drawable.bg_saving_expert_item_orange_line);
			line2.setBackgroundResource(R.drawable.bg_saving_expert_item_orange_line);
		}

		// commonDes is rendered as HTML, and the view is hidden rather than just emptied when the
		// value is absent.
		if (StringUtil.isNotEmpty(commonDes)) {
			commonDesTV.setVisibility(View.VISIBLE);
			commonDesTV.setText(Html.fromHtml(commonDes));
		} else {
			commonDesTV.setVisibility(View.GONE);
		}
		if (StringUtil.isNotEmpty(cost)) {
			costTV.setText(cost);
		} else {
			costTV.setText("");
		}
		if (StringUtil.isNotEmpty(carbonEmissions)) {
			carbonEmissionsTV.setText(carbonEmissions);
		} else {
			carbonEmissionsTV.setText("");
		}
		if (StringUtil.isNotEmpty(avgOilConsume)) {
			avgOilConsumeTV.setText(avgOilConsume);
		} else {
			avgOilConsumeTV.setText("");
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This assumes allchildList has an entry for every group position; a shorter list throws
		// here.
		return allchildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mlayoutInflater.inflate(R.layout.saving_expert_expanditem, null);
		}
		TextView dateTV = (TextView) convertView.findViewById(R.id.saving_expert_date_tv);
		TextView weekTV = (TextView) convertView.findViewById(R.id.saving_expert_week_tv);
		TextView avgForAllOilConsumeTV = (TextView) convertView.findViewById(R.id.saving_expert_expandlist_fuel_expert_datas);
		// Unlike the child fields, a missing "date" or "week" key is not caught, and toString
		// throws.
		dateTV.setText(parentList.get(groupPosition).get("date").toString());
		weekTV.setText(parentList.get(groupPosition).get("week").toString());

		// The header text appears only on the first group. Other groups set GONE explicitly
		// because a recycled header view may still be visible.
		if (groupPosition == 0 && StringUtil.isNotEmpty(avgForAllOilConsume)) {
			avgForAllOilConsumeTV.setVisibility(View.VISIBLE);
			String avgForAllOilConsumeHtml = "累计平均油耗:<font color='#FE6601'><big>" +
					avgForAllOilConsume + "</big></font>升/百公里";
			avgForAllOilConsumeTV.setText(Html.fromHtml(avgForAllOilConsumeHtml));
		} else {
			avgForAllOilConsumeTV.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Stores the given list references as they are and redraws. The caller must pass lists whose
	 * group counts line up.
	 */
	public void notifyData(List<Map<String, String>> parentList, List<ArrayList<HashMap<String, String>>> allchildList,
						   String avgForAllOilConsume) {
		this.parentList = parentList;
		this.allchildList = allchildList;
		this.avgForAllOilConsume = avgForAllOilConsume;
		this.notifyDataSetChanged();
	}

}
