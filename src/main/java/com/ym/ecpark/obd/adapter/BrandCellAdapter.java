/*
 * Adapts a list of car brands to list rows, showing each brand's Chinese name in one TextView per
 * row. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.model.CarBrand;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

/**
 * 同一首字母下的汽车品牌，每行显示品牌中文名称
 */
public class BrandCellAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list itself, so changes to it show after notifyDataSetChanged.
	 */
	private List<CarBrand> carBrands;
	
	public BrandCellAdapter(Context context, List<CarBrand> carBrands) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.carBrands = carBrands;
	}

	@Override
	public int getCount()
	{
		return carBrands.size();
	}

	@Override
	public Object getItem(int position)
	{
		return carBrands.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View viewCod = convertView;
        ViewHolder holder;
        
        // A new row is inflated only when no recycled view is offered. The holder caches the
        // TextView so scrolling skips findViewById.
        if (viewCod == null) {
            viewCod = inflater.inflate(R.layout.sets_car_info_list, null);
            holder = new ViewHolder();
            holder.brandName = (TextView) viewCod.findViewById(R.id.provnice_text);
            viewCod.setTag(holder);
        } else {
            holder = (ViewHolder) viewCod.getTag();
        }
		
        // The text is rewritten every time, because a recycled row still shows the brand it held
        // before.
        holder.brandName.setText(carBrands.get(position).getBrandZhname());
		return viewCod;
	}
	
	public static class ViewHolder {
		TextView brandName;
    }
}
