/*
 * Shows a list of strings, one per row in the city_set_list layout, recycling rows through a
 * ViewHolder. getItem and getItemId both return the position itself, not the string at that
 * position.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class ProvinceSetAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
    private List<String> provinceLists;
	/**
	 * Keeps the caller's list by reference, so changes the caller makes appear after the next
	 * redraw.
	 */
	public ProvinceSetAdapter(Context context,List<String> mCityLists) {
		this.context=context;
        inflater = LayoutInflater.from(this.context);
        this.provinceLists = mCityLists;
	}
	/**
	 * Sets only the context and inflater; provinceLists stays null under this constructor.
	 */
	public ProvinceSetAdapter(Context context){
		this.context=context;
        inflater = LayoutInflater.from(this.context);
	}

    @Override
	public int getCount() {
		return provinceLists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// A row is inflated only when the list view has none to recycle. Otherwise the holder
		// stored in the tag gives the TextView without another lookup.
		if (row == null) {
			row = inflater.inflate(R.layout.city_set_list, null);
			holder = new ViewHolder();
			holder.provinceName = (TextView)row.findViewById(R.id.provnice_text);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.provinceName.setText(provinceLists.get(position));
		return row;
	}

	public static class ViewHolder {
		TextView provinceName;
	}
}
