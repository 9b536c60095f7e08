/*
 * Lists song-friend users on the same items_4 row layout as the level-one list, with nick,
 * expense, fnick and the time added. Unlike that list, both names are masked and no column is
 * clickable. Callers fill the list through getUsers and then refresh the adapter.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.FamousAccountActivity;
import com.ss.zcl.model.net.SongFriendResponse.User;

import java.util.ArrayList;
import java.util.List;

public class FamousAccountFriendLevel2Adapter extends BaseAdapter {

	private FamousAccountActivity context;
	private List<User> users;
	
	public FamousAccountFriendLevel2Adapter(FamousAccountActivity context){
		users = new ArrayList<User>();
		
		this.context = context;
		
	}
	
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public User getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id.
		return position;
	}

	/**
	 * Recycles rows through the ViewHolder stored in the view's tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_famous_account_items_4, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		User info = getItem(position);
		viewHolder.setData(info);
		
		return convertView;
	}
	
	/**
	 * Replaces the second character with "*", so "abcd" becomes "a*cd" and "ab" becomes "a*". A
	 * null or one-character name is returned unchanged.
	 */
	private String getHideName(String name) {
		if(name != null && name.length() >= 2) {
			name = name.substring(0, 1) + "*" +  name.substring(2);
			return name;
		} else {
			return name;
		}
	}
	
	private class ViewHolder {
		private TextView tvNick;
		private TextView tvRebatesContribution;
		private TextView tvFamous;
		private TextView tvAddTime;
		
		private ViewHolder(View convertView){
			this.tvNick = (TextView) convertView.findViewById(R.id.famous_text1);
			this.tvRebatesContribution = (TextView) convertView.findViewById(R.id.famous_text2);
			this.tvFamous = (TextView) convertView.findViewById(R.id.famous_text3);
			this.tvAddTime = (TextView) convertView.findViewById(R.id.famous_text4);
		}
		
		/**
		 * Both nick and fnick pass through getHideName. No click listener is set here, so rows are
		 * display-only.
		 */
		public void setData(final User user){
			tvNick.setText(getHideName(user.getNick()));
			tvRebatesContribution.setText(user.getExpense());
			tvFamous.setText(getHideName(user.getFnick()));
			tvAddTime.setText(context.seconds2DateString(user.getAddtime()));
		}
	}

	/**
	 * Returns the backing list itself; callers add users here and then call notifyDataSetChanged.
	 */
	public List<User> getUsers() {
		return users;
	}
	
}
