/*
 * Lists second-level users on the items_4 row layout, with a masked nick, expense, the name of a
 * related user (fnick) and the time added. Only the fnick column is coloured and clickable, and a
 * tap opens that related user's home screen by fnick and pid. Callers fill the list through
 * getUsers and then refresh the adapter.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.FamousAccountActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.model.net.SecondCelebrityResponse.User;

import java.util.ArrayList;
import java.util.List;

public class FamousAccountFriendLevel1Adapter extends BaseAdapter {

	private FamousAccountActivity context;
	private List<User> users;
	
	public FamousAccountFriendLevel1Adapter(FamousAccountActivity context){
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
			
			// Marks the fnick column as the link, since it is the only one given a click listener.
			tvFamous.setTextColor(context.getResources().getColor(R.color.person_name));
		}
		
		/**
		 * The listener is set again on each bind so a recycled row opens the user it currently
		 * shows.
		 */
		public void setData(final User user){
			tvNick.setText(getHideName(user.getNick()));
			tvRebatesContribution.setText(user.getExpense());
			tvFamous.setText(user.getFnick());
			tvAddTime.setText(context.seconds2DateString(user.getAddtime()));
			
			tvFamous.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FriendsHomeActivity.show(context, user.getFnick(), user.getPid());
				}
			});
		}
	}

	/**
	 * Returns the backing list itself; callers add users here and then call notifyDataSetChanged.
	 */
	public List<User> getUsers() {
		return users;
	}
	
}
