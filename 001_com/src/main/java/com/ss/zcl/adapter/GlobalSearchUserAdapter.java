/*
 * Shows user search results as rows of a list view. Each row is inflated once, and its child views
 * are cached in a holder kept in the view's tag. Binding fills in the nickname, the level and
 * wealth images, an avatar loaded by ImageLoader, a gender icon, the name colour and the auth
 * badge. The row background is chosen by the row's place in the list, and a tap asks the owning
 * activity to open that user's homepage.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.activity.GlobalSearchActivity;
import com.ss.zcl.model.net.GlobalSearchUsersResponse;
import com.ss.zcl.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchUserAdapter extends BaseAdapter {

	/**
	 * getUsers returns this same list instance, so callers change the rows by editing it, and
	 * getView reads it on every call.
	 */
	private List<GlobalSearchUsersResponse.User> users = new ArrayList<GlobalSearchUsersResponse.User>();

	private DisplayImageOptions imgOpts;
	private ImageLoader imageLoader;
	private GlobalSearchActivity activity;

	public GlobalSearchUserAdapter(GlobalSearchActivity activity) {

		// Avatar display options come from App and are reused for every row's image load.
		imgOpts = App.getCurrentApp().getDisplayOptionsOfAvatar();
		imageLoader = ImageLoader.getInstance();
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public GlobalSearchUsersResponse.User getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a fresh row, which is inflated and given a holder; a recycled
		// row already carries its holder, so findViewById runs once per inflated row.
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_globle_search_user_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		int size = users.size();
		final GlobalSearchUsersResponse.User user = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tvName.setText(user.getNick());
		holder.iv_mike.setImageResource(App.getSingersImage((user.getTitle())));
		holder.iv_cash.setImageResource(App.getRichsImage(user
				.getRiches_grade()));
		// A recycled row gets a new load request for this user's portrait URL, so the avatar
		// follows the user now bound to it.
		imageLoader.displayImage(user.getPortrait(), holder.ivAvatar, imgOpts);

		// Only a gender of exactly 1 shows the male icon; 0 or any other value shows the female
		// one.
		if (user.getGender() == 1) {
			holder.ivMale.setVisibility(View.VISIBLE);
			holder.ivFemale.setVisibility(View.GONE);
		} else {
			holder.ivMale.setVisibility(View.GONE);
			holder.ivFemale.setVisibility(View.VISIBLE);
		}

		// Only an ismember value of 1 picks the member name colour.
		holder.tvName
				.setTextColor(activity.getResources().getColor(
						user.getIsmember() == 1 ? R.color.member_name_color
								: R.color.normal_name_color));
		holder.ivVip.setBackgroundResource(Util.getAuthResourceId(user
				.getAuthtype()));
		// Rounded backgrounds depend on the item's place in the list
		if (size > 1) {
			// With 3 users, position 0 gets the top shape, position 1 the middle shape and
			// position 2 the bottom shape; a single user gets the plain rectangle.
			if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.global_user_item_top);
			} else if (position < size - 1) {
				convertView
						.setBackgroundResource(R.drawable.global_user_item_middle);
			} else {
				convertView
						.setBackgroundResource(R.drawable.global_user_item_bottom);
			}
		} else {
			convertView
					.setBackgroundResource(R.drawable.global_user_item_rectangle);
		}

		// The listener is replaced on each bind so that it captures this position's user rather
		// than the user a recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.gotoHisHomepage(user.getId(), user.getNick());
			}
		});
		return convertView;
	}

	public List<GlobalSearchUsersResponse.User> getUsers() {
		return users;
	}

	private class ViewHolder {
		ImageView iv_mike;
		ImageView iv_cash;
		ImageView ivAvatar;
		TextView tvName;
		TextView tvSingerLevel;
		TextView tvWealthLevel;
		ImageView ivMale;
		ImageView ivFemale;
		ImageView ivVip;

		public ViewHolder(View convertView) {
			iv_mike = (ImageView) convertView.findViewById(R.id.iv_mike);
			iv_cash = (ImageView) convertView.findViewById(R.id.iv_cash);
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			tvName = (TextView) convertView.findViewById(R.id.tv_singer_name);
			tvSingerLevel = (TextView) convertView
					.findViewById(R.id.tv_singer_level);
			tvWealthLevel = (TextView) convertView
					.findViewById(R.id.tv_cash_level);
			ivMale = (ImageView)convertView.findViewById(R.id.iv_male);
			ivFemale = (ImageView)convertView.findViewById(R.id.iv_female);
			ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
		}
	}
}
