/*
 * Shows singers grouped under titled sections through SectionedBaseAdapter, where each ListSection
 * gives a header title and a list of items. getItemView casts those items to
 * SongsGetSingerResponse.Singer and shows the name. The caller fills the list returned by
 * getSections and then refreshes the adapter. Tapping a name opens
 * SongsSingerCategoryDetailSongsActivity with the singer stored in the intent under "singer".
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.SongsSingerCategoryDetailSongsActivity;
import com.ss.zcl.model.ListSection;
import com.ss.zcl.model.net.SongsGetSingerResponse;
import com.ss.zcl.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SongsSingerCategoryDetailAdapter extends SectionedBaseAdapter {
	private BaseActivity activity;

	private List<ListSection> sections = new ArrayList<ListSection>();

	public SongsSingerCategoryDetailAdapter(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * No item objects or ids are provided; rows are read straight from sections.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sections.size();
	}

	@Override
	public int getCountForSection(int section) {
		return sections.get(section).getItems().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.pinned_listview_item, parent, false);
		}
		
		// The last row of each section gets its own background: for a section of 3 items,
		// positions 0 and 1 use the normal drawable and position 2 the last-item drawable.
		if (position < getCountForSection(section)-1) {
			convertView.setBackgroundResource(R.drawable.pinned_listview_item_bg);
		}else{
			convertView.setBackgroundResource(R.drawable.pinned_listview_last_item_bg);
		}

		// Every item in a section must be a Singer, or this cast throws ClassCastException.
		final SongsGetSingerResponse.Singer singer = (SongsGetSingerResponse.Singer) sections
				.get(section).getItems().get(position);

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);

		tvName.setText(singer.getName());

		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						SongsSingerCategoryDetailSongsActivity.class);
				// The singer travels as an intent extra, so Singer must be one of the types
				// putExtra accepts.
				intent.putExtra("singer", singer);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.pinned_listview_title, parent, false);
		}

		((TextView) convertView.findViewById(R.id.tv_name)).setText(sections
				.get(section).getTitle());

		return convertView;
	}

	public List<ListSection> getSections() {
		return sections;
	}
}
