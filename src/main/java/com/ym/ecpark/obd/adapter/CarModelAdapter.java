/*
 * Lists CarModels entries with name, id and, when one is present, the production year in brackets.
 * Rows are recycled through a ViewHolder in the view tag. getItem and getItemId return the
 * position rather than the model.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CarModels;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class CarModelAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<CarModels> carmodelss;
	
	public CarModelAdapter(Context context, List<CarModels> carModelList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.carmodelss = carModelList;
	}

	@Override
	public int getCount()
	{
		return carmodelss.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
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
        
        if (viewCod == null) {
            viewCod = inflater.inflate(R.layout.sets_car_models_list, null);
            holder = new ViewHolder();
            holder.provniceName = (TextView) viewCod.findViewById(R.id.provnice_text);
            holder.provinceNo = (TextView) viewCod.findViewById(R.id.city_id);
            holder.yearTv = (TextView) viewCod.findViewById(R.id.sets_car_info_time_tv);
            viewCod.setTag(holder);
        } else {
            holder = (ViewHolder) viewCod.getTag();
        }
		
        holder.provniceName.setText(carmodelss.get(position).getModelName());
        // Appending "" makes the id a String, so the text overload of setText is used.
        holder.provinceNo.setText(carmodelss.get(position).getModelId() + "");
        // Both branches set text and visibility, because a recycled row may still hold the
        // previous model's year. For example, a year of 2015 shows as "[2015]", while an empty
        // year hides the view so it takes no space.
        if(StringUtil.isNotEmpty(carmodelss.get(position).getProductiveYear())) {
        	holder.yearTv.setText("[" + carmodelss.get(position).getProductiveYear() + "]");
        	holder.yearTv.setVisibility(View.VISIBLE);
        } else {
        	holder.yearTv.setText("");
        	holder.yearTv.setVisibility(View.GONE);
        }
		return viewCod;
	}
	
	public static class ViewHolder {
		TextView provniceName;
		TextView provinceNo;
		TextView yearTv;
    }
}
