/*
 * Renders car-wash coupons, one row per CarWashCoupon, showing product name, serial number, end
 * date and vcode, and styles each row by its consumeStatus. Rows are recycled through a ViewHolder
 * in the view tag. changeAdapter appends more coupons to the same list and asks the view to
 * redraw, so successive batches build up in the list passed to the constructor.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.model.CarWashCoupon;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class CarWashCouponAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<CarWashCoupon> couponLists;
	
	public CarWashCouponAdapter(Context context, List<CarWashCoupon> couponLists) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.couponLists = couponLists;
	}

	@Override
	public int getCount()
	{
		return couponLists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return couponLists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View viewCod = convertView;
        ViewHolder viewHolder;
        
        if (viewCod == null) {
            viewCod = inflater.inflate(R.layout.carwash_cell, null);
            viewHolder = new ViewHolder();
            viewHolder.relayout = (RelativeLayout) viewCod.findViewById(R.id.carwash_cell_relayout);
            viewHolder.insureNameText = (TextView) viewCod.findViewById(R.id.insure_name_text);
            viewHolder.serialNoText = (TextView) viewCod.findViewById(R.id.serial_no_text);
            viewHolder.userTimeText = (TextView) viewCod.findViewById(R.id.user_time_text);
            viewHolder.vCodeText = (TextView) viewCod.findViewById(R.id.vcodeTv);
            viewCod.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewCod.getTag();
        }
		
        String insureName = couponLists.get(position).getProductName();
		// A null name is not equal to "" and so passes this check and reaches setText; the serial
		// check below works the same way.
		if(!"".equals(insureName)) {
			viewHolder.insureNameText.setText(insureName);
		}
		String serialNo = couponLists.get(position).getSerialNumber();
		if(!"".equals(serialNo)) {
			viewHolder.serialNoText.setText("序列号：" + serialNo);
		}
		String consumeStatus = couponLists.get(position).getConsumeStatus();
		String userTime = couponLists.get(position).getEndDate();
		viewHolder.userTimeText.setText("到期日：" + userTime);
		
		// Status "1" selects the used background and "2" the past-due one, both with grey text.
		// Any other value, including null, selects the active background with white text. Every
		// branch sets the background and all four colours, so a recycled row never keeps the
		// previous coupon's style.
		if("1".equals(consumeStatus)) {
			viewHolder.relayout.setBackgroundResource(R.drawable.bg_carwash_cell_used);
			viewHolder.insureNameText.setTextColor(Color.GRAY);
			viewHolder.serialNoText.setTextColor(Color.GRAY);
			viewHolder.userTimeText.setTextColor(Color.GRAY);
			viewHolder.vCodeText.setTextColor(Color.GRAY);
		} else if("2".equals(consumeStatus)) {
			viewHolder.relayout.setBackgroundResource(R.drawable.bg_carwash_cell_pasdue);
			viewHolder.insureNameText.setTextColor(Color.GRAY);
			viewHolder.serialNoText.setTextColor(Color.GRAY);
			viewHolder.userTimeText.setTextColor(Color.GRAY);
			viewHolder.vCodeText.setTextColor(Color.GRAY);
		} else {
			viewHolder.relayout.setBackgroundResource(R.drawable.bg_carwash_cell_use);
			viewHolder.insureNameText.setTextColor(Color.WHITE);
			viewHolder.serialNoText.setTextColor(Color.WHITE);
			viewHolder.userTimeText.setTextColor(Color.WHITE);
			viewHolder.vCodeText.setTextColor(Color.WHITE);
		}
		
		String vCode = couponLists.get(position).getVcode();
		viewHolder.vCodeText.setText("验证码：" + vCode);
		return viewCod;
	}
	
	public static class ViewHolder {
		RelativeLayout relayout;
		TextView insureNameText;
		TextView serialNoText;
		TextView userTimeText;
		TextView vCodeText;
    }
	
	public void changeAdapter(List<CarWashCoupon> couponLists) {
		// Adds to the list given to the constructor, not to a copy, so the caller's list grows
		// too. A null argument throws from addAll. notifyDataSetChanged makes the attached view
		// call getCount and getView again with the longer list.
		this.couponLists.addAll(couponLists);
		notifyDataSetChanged();
	}
}
