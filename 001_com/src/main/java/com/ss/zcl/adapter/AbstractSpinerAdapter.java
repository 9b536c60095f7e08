/*
 * Backs a list or spinner with an item list that can be swapped out. Each row is the platform's
 * single-text layout filled with String.valueOf of the item, so a null item shows as "null".
 * refreshData replaces the whole list and asks the list to redraw.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of items, each row showing the item's toString().
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 until the first refreshData. The list passed later is held by
	 * reference, so the caller's later edits show after the next notifyDataSetChanged.
	 */
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		this.mContext = context;
	}

	/** Shows these items from now on. */
	public void refreshData(List<T> objects) {
		// A null list here makes getCount throw on the next redraw.
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow rows and not items across refreshData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. Otherwise it inflates without attaching,
		// because the list attaches rows itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
