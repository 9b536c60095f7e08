/*
 * Feeds a pinned-header list with friends grouped into titled sections. The activity fills the
 * list it gets from getSections. The base class asks for section and row counts, then builds
 * header views from each section title and row views that show the friend's nickname.
 */
package com.ss.zcl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookFromFriend;
import com.ss.zcl.model.CBFriend;
import com.ss.zcl.model.ListSection;
import com.ss.zcl.model.ListSectionItem;
import com.ss.zcl.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactBookFromFriendAdapter extends SectionedBaseAdapter {
	private Activity activity;
	private List<ListSection> sections = new ArrayList<ListSection>();
	
	public ContactBookFromFriendAdapter(ContactBookFromFriend activity) {
		this.activity = activity;
	}
	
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
		List<ListSectionItem> items = sections.get(section).getItems();
		// A section whose item list is null counts as empty instead of throwing.
		return items != null ? items.size() : 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ViewHolder HolderView;
		if (convertView == null) {
			HolderView = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_contact_book_from_friend_modle, null);
			HolderView.userImage = (ImageView) convertView.findViewById(R.id.contact_book_from_friend_image);
			HolderView.userName = (TextView) convertView.findViewById(R.id.contact_book_from_friend_name);
			convertView.setTag(HolderView);
		} else {
			HolderView = (ViewHolder) convertView.getTag();
		}
		// Every item in a section must be a CBFriend, or this cast throws.
		CBFriend cbFriend = (CBFriend) sections.get(section).getItems().get(position);
		HolderView.userName.setText(cbFriend.getNick());
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflating against parent with attachToRoot false gives the header the parent's
			// layout parameters without adding it to the parent yet.
			convertView = LayoutInflater.from(activity).inflate(R.layout.pinned_listview_title, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(sections.get(section).getTitle());
		return convertView;
	}
	
	/**
	 * Live list that the caller fills; sections are shown in list order.
	 */
	public List<ListSection> getSections() {
		return sections;
	}
	
	private class ViewHolder {
		ImageView userImage;
		TextView userName;
	}
}
