/*
 * Lists CarSubbrand entries by the value of getSubBrandZhname. It reuses the sets_car_info_list
 * layout but fills only its provnice_text view, recycling rows through a ViewHolder in the view
 * tag. getItem returns the CarSubbrand at the position, while getItemId is always 0.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.model.CarSubbrand;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class CarTypeSetAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<CarSubbrand> carSubbrands;
	
	/**
	 * The citys parameter holds the sub-brand list and is kept by reference, so the caller's later
	 * changes show once notifyDataSetChanged is called.
	 */
	public CarTypeSetAdapter(Context context, List<CarSubbrand> citys) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.carSubbrands = citys;
	}

	@Override
	public int getCount()
	{
		return carSubbrands.size();
	}

	@Override
	public Object getItem(int position)
	{
		return carSubbrands.get(position);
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
        ViewHolder holder;
        
        if (viewCod == null) {
            viewCod = inflater.inflate(R.layout.sets_car_info_list, null);
            holder = new ViewHolder();
            holder.carSubbrandName = (TextView) viewCod.findViewById(R.id.provnice_text);
            viewCod.setTag(holder);
        } else {
            holder = (ViewHolder) viewCod.getTag();
        }
		
        holder.carSubbrandName.setText(carSubbrands.get(position).getSubBrandZhname());
		return viewCod;
	}
	
	public static class ViewHolder {
		TextView carSubbrandName;
    }
}
