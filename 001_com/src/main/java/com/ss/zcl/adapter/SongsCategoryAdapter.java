/*
 * Lists song categories by name in simple_list_item_1 rows, and makes each row open
 * SongsCategoryDetailActivity for its category. The list comes from getCategories, and the screen
 * fills it before calling notifyDataSetChanged. The activity given to the constructor is both the
 * inflater's context and the one that starts the detail screen.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.activity.SongsCategoryDetailActivity;
import com.ss.zcl.model.net.SongsGetCategoryResponse.SongCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The song categories as a list of names; a tap opens the category's songs, as the category grid
 * does.
 */
public class SongsCategoryAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<SongCategory> categories = new ArrayList<SongCategory>();

	public SongsCategoryAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	public List<SongCategory> getCategories() {
		return categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public SongCategory getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		final SongCategory category = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(category.getName());
		// A new listener is set on every bind, replacing the one a recycled row had, so a tap
		// always opens the category the row shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SongsCategoryDetailActivity.class);
				// The category travels in the intent under the key "category". SongCategory must
				// be Serializable or Parcelable for this putExtra overload to compile.
				intent.putExtra("category", category);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
