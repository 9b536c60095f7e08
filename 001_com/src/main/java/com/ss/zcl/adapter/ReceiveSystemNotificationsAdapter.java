/*
 * Shows notifications in two-line android simple_list_item_2 rows: the content on the first line
 * and, on the second, the text DateUtil.calBeforeDay makes from the add time. The list is created
 * once. getListData hands it out for filling and clearData empties it in place, so callers keep
 * their reference and must call notifyDataSetChanged after either change.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.model.ReceiveSystemNotifications;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * System notifications: the text of each and, under it, how long ago it came.
 */
public class ReceiveSystemNotificationsAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReceiveSystemNotifications> mList = new ArrayList<ReceiveSystemNotifications>();

	public ReceiveSystemNotificationsAdapter(Context context) {
		this.mContext = context;
	}

	public void clearData() {
		mList.clear();
	}

	public List<ReceiveSystemNotifications> getListData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ReceiveSystemNotifications getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both lines are set on every call, not just when the row is new.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ReceiveSystemNotifications item = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getContent());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(DateUtil.calBeforeDay(mContext, item.getAddtime()));
		return convertView;
	}
}
