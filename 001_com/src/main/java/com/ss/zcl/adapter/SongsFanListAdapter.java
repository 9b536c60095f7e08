/*
 * Backs a list of fans in which each row shows an avatar, a nickname coloured by membership, an
 * auth badge and a select/cancel toggle button. The caller fills the list returned by getFans and
 * reads the choices from getSelectedFans. The adapter itself changes only the selection set,
 * inside each row's button listener. A toggle restyles the button directly instead of calling
 * notifyDataSetChanged, and getView derives the same label and background from the set on every
 * bind, so recycled rows stay consistent.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SongsFanListAdapter extends BaseAdapter {

	private BaseActivity baseActivity;
	private DisplayImageOptions displayOptionsOfAvatar;

	/**
	 * Live backing list handed out by getFans; callers must call notifyDataSetChanged after
	 * changing it.
	 */
	private List<SingerCommend> fans = new ArrayList<SingerCommend>();
	/**
	 * Fans toggled on by the row buttons; a fan in this set gets the cancel label and highlighted
	 * background in getView.
	 */
	private Set<SingerCommend> selectedFans = new HashSet<SingerCommend>();

	public SongsFanListAdapter(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		displayOptionsOfAvatar = App.getCurrentApp().getDisplayOptionsOfAvatar();
	}

	/**
	 * Empties both collections without notifying, so the caller must refresh the list view itself.
	 */
	public void clearData() {
		fans.clear();
		selectedFans.clear();
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public SingerCommend getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(baseActivity).inflate(R.layout.activity_songs_fanlist_item, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}

		// fan and holder are final so the click listener below captures this bind's values;
		// rebinding a recycled view replaces that listener.
		final SingerCommend fan = getItem(position);
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		ImageLoader.getInstance().displayImage(fan.getPortrait(), holder.ivAvatar, displayOptionsOfAvatar);
		holder.tvName.setText(fan.getNick());
		// Only the exact string "1" counts as a member; null or any other value gets the normal
		// colour.
		if ("1".equals(fan.getIsmember())) {
			holder.tvName.setTextColor(baseActivity.getResources().getColor(R.color.member_name_color));
		} else {
			holder.tvName.setTextColor(baseActivity.getResources().getColor(R.color.normal_name_color));
		}

		if (selectedFans.contains(fan)) {
			holder.btnSelect.setText(R.string.cancel);
			holder.btnSelect.setBackgroundResource(R.drawable.btn_common_h);
		} else {
			holder.btnSelect.setText(R.string.select);
			holder.btnSelect.setBackgroundResource(R.drawable.btn_common);
		}

		holder.ivAuth.setBackgroundResource(Util.getAuthResourceId(fan.getAuthtype()));

		// Toggles the fan in selectedFans and applies the same two button looks as getView, so the
		// row updates without a full refresh.
		holder.btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFans.contains(fan)) {
					selectedFans.remove(fan);
					holder.btnSelect.setText(R.string.select);
					holder.btnSelect.setBackgroundResource(R.drawable.btn_common);
				} else {
					selectedFans.add(fan);
					holder.btnSelect.setText(R.string.cancel);
					holder.btnSelect.setBackgroundResource(R.drawable.btn_common_h);
				}
			}
		});

		return convertView;
	}

	public List<SingerCommend> getFans() {
		return fans;
	}

	public Set<SingerCommend> getSelectedFans() {
		return selectedFans;
	}

	private class ViewHolder {
		ImageView ivAvatar;
		TextView tvName;
		Button btnSelect;
		ImageView ivAuth;

		public ViewHolder(View convertView) {
			ivAvatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
			tvName = (TextView)convertView.findViewById(R.id.tv_name);
			btnSelect = (Button)convertView.findViewById(R.id.btn_select);
			ivAuth = (ImageView)convertView.findViewById(R.id.iv_vip);
		}
	}

}
