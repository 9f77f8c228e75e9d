/*
 * Shows a fixed three-row settings menu whose labels come from setFirstContent. Row 0 uses its own
 * layout and rows 1 and 2 use the shared settings cell. Those two rows also show a value in
 * bindTv: a fixed string for row 1, and for row 2 the brand from EcparkApplication with "32"
 * appended.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.shuyu.obd.R;

public class CarManagerAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private String setFirstContent[] = { "车牌号", "牌号类型", "车型" };
	
	public CarManagerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		// The row count is fixed at the array length, three, and getView indexes the same array by
		// position.
		return setFirstContent.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is not reused, so each call inflates a new view and looks its children up
		// again. With two layouts and no view-type override, a recycled row could otherwise carry
		// the other layout.
		View viewCod = null;
		if(position == 0) {
			viewCod = inflater.inflate(R.layout.car_manager_cell, null);
		} else {
			viewCod = inflater.inflate(R.layout.sets_cell, null);
		}
        ViewHolder holder = new ViewHolder();
        holder.setContentTv = (TextView) viewCod.findViewById(R.id.set_content_text);
        holder.setBindTv = (TextView) viewCod.findViewById(R.id.bindTv);
        holder.setContentTv.setText(setFirstContent[position]);
        if(position==1){
        	holder.setBindTv.setText("小型车");
        	holder.setBindTv.setVisibility(View.VISIBLE);
        }else if(position==2){
        	holder.setBindTv.setText(EcparkApplication.getCarBrand()+"32");
        	holder.setBindTv.setVisibility(View.VISIBLE);
        }
		return viewCod;
	}
	
	public static class ViewHolder {
        TextView setContentTv;
        TextView setBindTv;
    }
}
