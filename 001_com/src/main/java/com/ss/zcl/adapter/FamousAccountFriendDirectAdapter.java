/*
 * Shows celebrity users in a list, one row per user with nick, expense and the time they were
 * added. The list starts empty, and callers fill it through getUsers and then refresh the adapter.
 * Tapping a nick opens that user's home screen.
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
import com.ss.zcl.model.net.CelebrityResponse.User;

import java.util.ArrayList;
import java.util.List;

public class FamousAccountFriendDirectAdapter extends BaseAdapter {

	/**
	 * The hosting activity, used to inflate rows, read colours, format times and open the friend
	 * home screen.
	 */
	private FamousAccountActivity context;
	private List<User> users;
	
	public FamousAccountFriendDirectAdapter(FamousAccountActivity context){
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
	 * Recycles rows through the ViewHolder stored in the view's tag. Inflating with the parent but
	 * without attaching keeps the layout params of the row XML.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_famous_account_items_3, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		User info = getItem(position);
		viewHolder.setData(info);
		
		return convertView;
	}
	
	
	private class ViewHolder {
		private TextView tvNick;
		private TextView tvRebatesContribution;
		private TextView tvAddTime;
		
		private ViewHolder(View convertView){
			this.tvNick = (TextView) convertView.findViewById(R.id.famous_text1);
			this.tvRebatesContribution = (TextView) convertView.findViewById(R.id.famous_text2);
			this.tvAddTime = (TextView) convertView.findViewById(R.id.famous_text3);
			
			// The nick colour is the same for every user, so it is set once when the row is
			// created and not on each bind.
			tvNick.setTextColor(context.getResources().getColor(R.color.person_name));
		}
		
		/**
		 * Sets the listener on every bind so a recycled row opens the user it now shows, not the
		 * one it showed before. addtime is turned into a date string by the activity's
		 * seconds2DateString.
		 */
		public void setData(final User user){
			tvNick.setText(user.getNick());
			tvRebatesContribution.setText(user.getExpense());
			tvAddTime.setText(context.seconds2DateString(user.getAddtime()));
			
			tvNick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FriendsHomeActivity.show(context, user.getNick(), user.getFid());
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
