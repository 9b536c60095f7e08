/*
 * Binds song categories into grid cells. Each cell shows the category name split over two lines,
 * with a space after each half's first character. It also gets a background drawable chosen by
 * position, and opening SongsCategoryDetailActivity with the tapped category. The list is either
 * filled in place through getCategories or replaced through setCategories.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.SongsCategoryDetailActivity;
import com.ss.zcl.model.net.SongsGetCategoryResponse;
import com.ss.zcl.model.net.SongsGetCategoryResponse.SongCategory;

import java.util.ArrayList;
import java.util.List;

public class SongsCategoryGridAdapter extends BaseAdapter {

	private List<SongCategory> categories;
	private BaseActivity activity;
	/**
	 * Backgrounds cycle by position modulo the array length. With 16 entries, position 17 reuses
	 * entry 1.
	 */
	private int[] arrays={
			R.drawable.interaction_1_xinsong_shape,
			R.drawable.interaction_2_jingdian_shape,
			R.drawable.interaction_3_remen_shape,
			R.drawable.interaction_4_tese_shape,
			R.drawable.interaction_5_tongnian_shape,
			R.drawable.interaction_6_xiaoyuan_shape,
			R.drawable.interaction_15_huaijiu_shape,
			R.drawable.interaction_16_woaiwojiu_shape,
			R.drawable.interaction_7_hongge_shape,
			R.drawable.interaction_8_yueyu_shape,
			R.drawable.interaction_9_rihan_shape,
			R.drawable.interaction_10_oumei_shape,
			R.drawable.interaction_11_zongjiao_shape,
			R.drawable.interaction_12_mingge_shape,
			R.drawable.interaction_13_yingshi_shape,
			R.drawable.interaction_14_xiqu_shape,
	};
	
	
	public SongsCategoryGridAdapter(BaseActivity activity) {
		categories = new ArrayList<SongsGetCategoryResponse.SongCategory>();
		this.activity = activity;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is created only at inflate time and reused from the tag when the cell is
		// recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.songg_sing_grid_layout, parent, false);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final SongCategory category = getItem(position);
		
		// The name is split after two characters, and each half gets a space after its first
		// character. For example, a four-character name ABCD shows "A B" and "C D". These
		// substring calls need a name of at least three characters, so that the second half is not
		// empty.
		String first=category.getName().substring(0,2);
		String last=category.getName().substring(2);
		
		holder.tvName.setText(first.substring(0,1)+" "+first.substring(1));
		holder.tvLast.setText(last.substring(0,1)+" "+last.substring(1));
		holder.layout.setBackgroundResource(arrays[position % arrays.length]);
		
		// The listener is replaced on every bind so a recycled cell opens its current category.
		// Passing the category as an intent extra requires SongCategory to be Serializable or
		// Parcelable.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent =new Intent(activity,SongsCategoryDetailActivity.class);
				 intent.putExtra("category", category);
				 activity.startActivity(intent);
			}
		});
		return convertView;
	}


	public List<SongCategory> getCategories() {
		return categories;
	}

	/**
	 * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setCategories(List<SongCategory> categories) {
		this.categories = categories;
	}

	private class ViewHolder {
		TextView tvName,tvLast;
		LinearLayout layout;
		public ViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.sekuai);
			tvLast = (TextView) convertView.findViewById(R.id.sekuai2);
			layout = (LinearLayout)convertView.findViewById(R.id.sek_bg);
		}
	}

}
