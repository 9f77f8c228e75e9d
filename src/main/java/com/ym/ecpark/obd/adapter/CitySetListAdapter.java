/*
 * Lists WeatherCity entries, showing each city name and city number in the two text views of the
 * city_set_list layout. Rows are recycled through a ViewHolder kept in the view tag. getItem and
 * getItemId both return the position, so callers index the list themselves.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.model.WeatherCity;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class CitySetListAdapter extends BaseAdapter
{
	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater inflater;
	private List<WeatherCity> weatherProvinces;
	
	public CitySetListAdapter(Context context, List<WeatherCity> weatherCityList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// The list is kept by reference, so entries the caller adds appear once
		// notifyDataSetChanged is called.
		this.weatherProvinces = weatherCityList;
	}

	@Override
	public int getCount()
	{
		// An empty list gives zero rows, so getView is never called.
		return weatherProvinces.size();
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
            viewCod = inflater.inflate(R.layout.city_set_list, null);
            holder = new ViewHolder();
            holder.cityName = (TextView) viewCod.findViewById(R.id.provnice_text);
            holder.cityNo = (TextView) viewCod.findViewById(R.id.city_id);
            viewCod.setTag(holder);
        } else {
            holder = (ViewHolder) viewCod.getTag();
        }
		
        holder.cityName.setText(weatherProvinces.get(position).getCityName());
        // The city number is passed to setText as returned, with no conversion, unlike the id rows
        // in the other adapters.
        holder.cityNo.setText(weatherProvinces.get(position).getCityNo());
		return viewCod;
	}
	
	public static class ViewHolder {
		TextView cityName;
		TextView cityNo;
    }
}
