/*
 * Turns a list of O2oViolation records into list rows, each showing the violation time and a
 * sentence built from the plate number, address and behaviour description. The constructor reads a
 * stored remind count from shared preferences once. isUpdateRemind compares the list size with
 * that count, and changeListViewData appends records to the same list before redrawing.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.model.O2oViolation;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class IllegalRemindAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<O2oViolation> violationList;
	/**
	 * Snapshot of the stored remind count, read only in the constructor, so later changes to the
	 * preference are not seen by isUpdateRemind.
	 */
	private int count;
	
	public IllegalRemindAdapter(Context context,List<O2oViolation> violationList) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.violationList = violationList;
		count = IautoSharedPreferencesBuilder.getInstance().getIllegalRemindCount(context);
	}

	@Override
	public int getCount() {
		return violationList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// A new row is inflated only when the list view has none to recycle; recycled rows carry
		// their ViewHolder in the tag.
		if (row == null) {
			row = inflater.inflate(R.layout.illegal_remind_cell, null);
			holder = new ViewHolder();
			holder.staticTv = (TextView)row.findViewById(R.id.staticTv);
			holder.timeTv = (TextView)row.findViewById(R.id.timeTv);
			holder.contentTv = (TextView)row.findViewById(R.id.contentTv);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		O2oViolation violation = violationList.get(position);
		// The dot is hidden on every row, whatever the record holds.
		holder.staticTv.setVisibility(View.INVISIBLE);		//已刷新状态 不显示小圆点。
		holder.timeTv.setText("  "+ violation.getViolationTime());
		String content = "  【"+ violation.getPlateNumber() +"】在" + violation.getAddress() + "，因" + violation.getBehaviorDes() +"违章。如已交纳罚款则无需理会此信息；";
		holder.contentTv.setText(content);
        return row;
	}
    public boolean isUpdateRemind(){
    	boolean isUpdate = false;
    	// True only when the list holds more records than the stored count: with count 3, a list
    	// of 5 gives true, a list of 3 gives false, and an empty or null list gives false.
    	if(violationList != null && violationList.size() > 0 && violationList.size()>count){
    		isUpdate = true;
    	}
    	return isUpdate;
    }
	public void changeListViewData(List<O2oViolation> list) {
		// Appends into the list object passed to the constructor, so the caller's list grows as
		// well.
		violationList.addAll(list);
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		TextView staticTv;
		TextView timeTv;
		TextView contentTv;
	}
	
	
}
