/*
 * Shows city names in a grid and colours red the one equal to the city name returned by
 * IautoSharedPreferencesBuilder. That name is read once, in the constructor, so a later change
 * shows only with a new adapter. Each holder keeps its TextView's original colour list, so a
 * recycled cell can be set back from red.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.shuyu.obd.R;

public class CitySetGridViewAdapter extends BaseAdapter
{
	private String cityName;
	private Context context;
	private LayoutInflater inflater;
	private String[] cityLists;
	
	public CitySetGridViewAdapter(Context context, String[] cityLists) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.cityLists = cityLists;
		// Read once here; getView compares every cell against this cached value.
		cityName = IautoSharedPreferencesBuilder.getInstance().getCityName(context);
	}

	@Override
	public int getCount()
	{
		return cityLists.length;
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
		View viewCod = convertView;
        ViewHolder holder;
        
        if (viewCod == null) {
            viewCod = inflater.inflate(R.layout.city_set_gridview_item, null);
            holder = new ViewHolder();
            holder.cityName = (TextView) viewCod.findViewById(R.id.city_name_text);
            // Captured when the cell is first inflated, before any red is applied, so it holds the
            // layout's own colours.
            holder.defaultColors = holder.cityName.getTextColors();
            viewCod.setTag(holder);
        } else {
            holder = (ViewHolder) viewCod.getTag();
        }
		
        // equals is called on the array entry, so a null entry would throw, while a null cityName
        // simply matches no cell. Both branches set a colour, so recycled cells never stay red by
        // mistake.
        if(cityLists[position].equals(cityName)) {
        	holder.cityName.setTextColor(Color.RED);
        } else {
        	holder.cityName.setTextColor(holder.defaultColors);
        }
        holder.cityName.setText(cityLists[position]);
		return viewCod;
	}
	
	public static class ViewHolder {
		TextView cityName;
		ColorStateList defaultColors;
    }
}
