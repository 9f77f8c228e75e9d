/*
 * Lists CarSeries entries, showing each series name and, in a second text view, its id as text.
 * Rows are recycled through a ViewHolder stored in the view tag. getItem and getItemId both return
 * the position rather than the CarSeries.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.model.CarSeries;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class CarInfoAdapter extends BaseAdapter
{
	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater inflater;
	private List<CarSeries> weatherProvinces;
	
	public CarInfoAdapter(Context context, List<CarSeries> carSeriesList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.weatherProvinces = carSeriesList;
	}

	@Override
	public int getCount()
	{
		return weatherProvinces.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the boxed index, not the CarSeries, so a caller needs its own list to reach the
		// object at this row.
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
            viewCod = inflater.inflate(R.layout.sets_car_info_list, null);
            holder = new ViewHolder();
            holder.provniceName = (TextView) viewCod.findViewById(R.id.provnice_text);
            holder.provinceNo = (TextView) viewCod.findViewById(R.id.city_id);
            viewCod.setTag(holder);
        } else {
            holder = (ViewHolder) viewCod.getTag();
        }
		
        holder.provniceName.setText(weatherProvinces.get(position).getSerieName());
        // Concatenating with "" makes the argument a String, so the text overload of setText is
        // used whatever type the id has.
        holder.provinceNo.setText("" + weatherProvinces.get(position).getSerieId());
		return viewCod;
	}
	
	public static class ViewHolder {
		TextView provniceName;
		TextView provinceNo;
    }
}
