/*
 * Lists period entries for a ranking, one android simple_list_item_1 row each showing the entry's
 * name. The list is created once and handed out by getDate. The screen fills that same list and
 * then calls notifyDataSetChanged, since the adapter never replaces or notifies it.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.model.RankProductionGetWeekTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The past periods of the 作品榜 (weeks, months or years), one row each showing its name.
 */
public class RankProductionGetTimeListAdapter extends BaseAdapter {

	private Context context;
	private List<RankProductionGetWeekTime> list = new ArrayList<RankProductionGetWeekTime>();

	public RankProductionGetTimeListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The live list; callers fill it and then notify.
	 */
	public List<RankProductionGetWeekTime> getDate() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankProductionGetWeekTime getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. A recycled row just gets the new name, so no other
		// per-row state may be left in it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
		return convertView;
	}
}
