/*
 * Shows CompetitionType entries as list rows, each with a logo, name and description, using a
 * cached ViewHolder so that recycled rows skip the view lookups. Callers fill and clear the list
 * through getCompetitionType and cleanData.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.model.CompetitionType;

import java.util.ArrayList;
import java.util.List;

public class RankCompetitionCategoryAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<CompetitionType> list;

	public RankCompetitionCategoryAdapter(BaseActivity activity) {
		this.activity = activity;
		list = new ArrayList<CompetitionType>();
	}

	public void cleanData() {
		list.clear();
	}

	/**
	 * Returns the adapter's own list rather than a copy, so callers add categories to it and then
	 * call notifyDataSetChanged.
	 */
	public List<CompetitionType> getCompetitionType() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CompetitionType getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_ranking_main_list_item, null);
			viewHodler.Image = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHodler.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHodler.desc = (TextView) convertView
					.findViewById(R.id.tv_description);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		CompetitionType competitionType = getItem(position);
		// The logo is fetched by the activity's shared imageLoader from the item's getPic value.
		activity.imageLoader.displayImage(competitionType.getPic(),
				viewHodler.Image);
		viewHodler.name.setText(competitionType.getName());
		// The name colour is set on every bind, so every row, recycled or new, uses
		// ranking_home_name_hot.
		viewHodler.name.setTextColor(activity.getResources().getColor(
				R.color.ranking_home_name_hot));
		viewHodler.desc.setText(getItem(position).getDesc());
		return convertView;
	}

	private class ViewHodler {
		ImageView Image;
		TextView name;
		TextView desc;
	}

}
