/*
 * Builds a list of keyed sections: each outer row shows one key from citys and nests a ListView of
 * the CarBrand entries mapped to that key in mapCitys. Tapping an inner row starts
 * CarTypeSetActivity with that brand's brandId and the isActivation and entranceMarker values
 * given at construction. It then finishes the host, so the context must be a BrandInfoSetActivity.
 * Each inner list gets a fixed height so that it shows all of its rows inside the outer list.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.model.CarBrand;
import com.ym.ecpark.obd.activity.sets.BrandInfoSetActivity;
import com.ym.ecpark.obd.activity.sets.CarTypeSetActivity;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;
import java.util.Map;

public class BrandInfoSetAdapter extends BaseAdapter
{
	private boolean isActivation = false;
	private int entranceMarker;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Every string in citys must be a key here with a non-null list, because getView and the click
	 * handler call methods on the looked-up list.
	 */
	private Map<String, List<CarBrand>> mapCitys;
	private List<String> citys;
	
	public BrandInfoSetAdapter(Context context, Map<String, List<CarBrand>> mapCitys, List<String> citys, boolean isActivation, int entranceMarker) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.mapCitys = mapCitys;
		this.citys = citys;
		this.isActivation = isActivation;
		this.entranceMarker = entranceMarker;
	}

	@Override
	public int getCount()
	{
		return citys.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mapCitys.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View viewCod = convertView;
        ViewHolder holder;
        if (viewCod == null) {
            viewCod = inflater.inflate(R.layout.sets_brand_listview_cell, null);
            holder = new ViewHolder();
            holder.chars = (TextView) viewCod.findViewById(R.id.char_text);
            holder.listView= (ListView) viewCod.findViewById(R.id.char_cell_listview);
            viewCod.setTag(holder);
        } else {
            holder = (ViewHolder) viewCod.getTag();
        }
        
		holder.chars.setText(citys.get(position));

		// The listener captures the outer position, so curPosition indexes into that section's
		// brand list and not into the whole map.
		holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int curPosition, long arg3)
			{
				Intent intent = new Intent();
				intent.putExtra("brandId", mapCitys.get(citys.get(position)).get(curPosition).getBrandId());
				intent.setClass(context, CarTypeSetActivity.class);
				
				intent.putExtra("isActivation", isActivation);
				intent.putExtra("entranceMarker", entranceMarker);
				context.startActivity(intent);
				((BrandInfoSetActivity)context).finish();
			}
		});
		// A new inner adapter and listener are made on every call, including for recycled rows, so
		// the inner list always shows the current section.
		BrandCellAdapter adapter = new BrandCellAdapter(context, mapCitys.get(citys.get(position)));
		holder.listView.setAdapter(adapter);
		// Size the inner list to show all rows, based on the height of the first one
		View listItem = adapter.getView(0, null, holder.listView);
		// Measuring with 0, which is MeasureSpec.UNSPECIFIED, lets the row report its natural
		// height. The section must hold at least one brand, because row 0 is built above.
		listItem.measure(0, 0);
		// Height equals rows times the first row's height. For example, 4 brands with a measured
		// row of 60 px give an inner list 240 px tall. This assumes every row is as tall as the
		// first.
		holder.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mapCitys.get(citys.get(position)).size() * listItem.getMeasuredHeight()));
		return viewCod;
	}
	
	public static class ViewHolder {
		TextView chars;
        ListView listView;
    }
}
