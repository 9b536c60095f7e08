/*
 * Shows each PopuTime in a list row as a single line of text holding its name. The adapter reads
 * from one list reference that starts empty and is swapped wholesale by putDate, while getDate
 * hands out that same live list.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.RankEventActivity;
import com.ss.zcl.model.PopuTime;

import java.util.ArrayList;
import java.util.List;

public class RankTypePopuAdapter extends BaseAdapter {

	private RankEventActivity context;
	/**
	 * Starts empty so getCount returns 0 and the list draws nothing before putDate is called.
	 */
	private List<PopuTime> list = new ArrayList<PopuTime>();

	/**
	 * 构造新适配器
	 * 
	 * @param context
	 *            上下文
	 */
	public RankTypePopuAdapter(RankEventActivity context) {
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public PopuTime getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The parent is passed only to resolve layout params; attachToRoot is false because
			// the AdapterView attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.rank_type_popu_item, parent, false);
		}

		// The root view of rank_type_popu_item must itself be a TextView, or this cast throws
		// ClassCastException.
		TextView tv = (TextView) convertView;
		tv.setText(getItem(position).getName());
		return convertView;
	}

	public List<PopuTime> getDate() {
		return list;
	}

	/**
	 * Stores the caller's list by reference without notifying, so the caller must call
	 * notifyDataSetChanged afterwards to redraw.
	 */
	public void putDate(List<PopuTime> list) {
		this.list = list;
	}

}
