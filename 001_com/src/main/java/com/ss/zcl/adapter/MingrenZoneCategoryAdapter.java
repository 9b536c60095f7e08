/*
 * Lists categories as plain text rows for a detail screen; the caller fills the list through
 * getCategories and then refreshes the adapter.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenZoneDetailActivity;
import com.ss.zcl.model.net.CategoryResponse;
import com.ss.zcl.model.net.CategoryResponse.Category;

import java.util.ArrayList;
import java.util.List;

public class MingrenZoneCategoryAdapter extends BaseAdapter {

	/**
	 * The field is final, so callers change its contents through getCategories and never replace
	 * the list.
	 */
	private final List<Category> categories = new ArrayList<CategoryResponse.Category>();
	private final MingrenZoneDetailActivity context;
	
	public MingrenZoneCategoryAdapter(MingrenZoneDetailActivity context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Category getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mingren_zone_category_item, parent, false);
			
		}
		// The root of the inflated layout must itself be a TextView, since the whole row is cast
		// and used as the label; that is why no view holder is needed.
		TextView tv = (TextView) convertView;
		tv.setText(getItem(position).getType());
		return convertView;
	}

	public List<Category> getCategories() {
		return categories;
	}
	
}
