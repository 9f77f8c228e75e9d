/*
 * Supplies the rows of a settings list from one of two fixed three-label arrays chosen by flag.
 * The third row of the first group also shows a bound or unbound status read from user
 * preferences. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.shuyu.obd.R;

public class SetsAdapter extends BaseAdapter{
	private Context context;
	private String setFirstContent[] = new String[] { "我的帐号", "车型管理","行车智能盒"};
	private String setSecondContent[] = new String[] { "检查更新", "问题反馈","关于车检大师"};
	private LayoutInflater inflater;
	private int flag; //1代表第一组，其他代表第二组
	
	public SetsAdapter(Context context,int flag){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.flag = flag;
	}
	
	@Override
	public int getCount() {
		// The row count follows whichever array flag selects, and both arrays hold three labels.
		return flag==1?setFirstContent.length:setSecondContent.length;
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
		ViewHolder viewHolder;
		// Views are inflated and looked up only once per row; recycled rows fetch their holder
		// from the tag instead.
		if (row == null) {
			row = inflater.inflate(R.layout.sets_cell, null);
			viewHolder = new ViewHolder();
			viewHolder.setContentTv = (TextView) row.findViewById(R.id.set_content_text);
			viewHolder.setBindTv = (TextView) row.findViewById(R.id.bindTv);
			row.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) row.getTag();
		}

		if (flag == 1) {
			viewHolder.setContentTv.setText(setFirstContent[position]);
		} else {
			viewHolder.setContentTv.setText(setSecondContent[position]);
		}

		// Only row 2 of the first group shows a bind status, with user type "1" or "3" counting as
		// bound. Every other row hides that text explicitly, since a recycled row may still show
		// it.
		if (position == 2 && flag == 1) {
			String carType = UserSharedPreferencesBuilder.getInstance().getUserType(context);
			if ("1".equals(carType) || "3".equals(carType)) {
				viewHolder.setBindTv.setText("已绑定");
			} else {
				viewHolder.setBindTv.setText("未绑定");
			}
			viewHolder.setBindTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.setBindTv.setVisibility(View.GONE);
		}

		return row;
	}
	
	public static class ViewHolder {
		TextView setContentTv;
		TextView setBindTv;
	}

}
