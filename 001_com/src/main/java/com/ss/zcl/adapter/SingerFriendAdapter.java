/*
 * Binds a list of singer friends into rows that show avatar, nick, title and riches grade, plus a
 * VIP badge and a name colour. Each row has a button that adds the friend to the blacklist or
 * removes them, depending on the friend's status. The request goes through MingrenManager, and on
 * success the adapter flips the friend's status and redraws. Tapping the row itself opens
 * MingrenLineChatActivity with a ChatUser built from the friend. Callers fill the list through
 * getSingerFriends.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.net.FamousAddBlackListRequest;
import com.ss.zcl.model.net.FamousAddBlackListResponse;
import com.ss.zcl.model.net.FamousDelBlackListRequest;
import com.ss.zcl.model.net.FamousDelBlackListResponse;
import com.ss.zcl.model.net.GetNormalInfoResponse;
import com.ss.zcl.model.net.GetNormalInfoResponse.SingerFriend;
import com.ss.zcl.util.chat.model.ChatUser;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class SingerFriendAdapter extends BaseAdapter {

	/**
	 * Backing list for getCount and getItem. It starts empty and is filled in place by callers, so
	 * it is never null.
	 */
	private List<SingerFriend> singerFriends;
	private BaseActivity context;
	private ImageLoader imageLoader;
	/**
	 * The shared image loader and the app's avatar display options, used for every row's portrait.
	 */
	private DisplayImageOptions opts;

	public SingerFriendAdapter(BaseActivity context) {
		singerFriends = new ArrayList<GetNormalInfoResponse.SingerFriend>();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		opts = App.getCurrentApp().getDisplayOptionsOfAvatar();
	}

	@Override
	public int getCount() {
		return singerFriends.size();
	}

	@Override
	public SingerFriend getItem(int position) {
		return singerFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled. The holder stored in the tag caches the child
		// views, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_singer_friend_item, parent, false);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final SingerFriend singerFriend = getItem(position);
		// Every bind must reset all row state, since a recycled view still carries the previous
		// friend's text, badge, colour and listeners.
		holder.setData(convertView, singerFriend);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivAvatar,ivVip;
		TextView tvName, tvSingerLevel, tvWealthLevel;
		Button btnBlackList;

		public ViewHolder(View convertView) {
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvSingerLevel = (TextView) convertView.findViewById(R.id.tv_singer_level);
			tvWealthLevel = (TextView) convertView.findViewById(R.id.tv_wealth_level);
			btnBlackList = (Button) convertView.findViewById(R.id.btn_blacklist);
			ivVip= (ImageView) convertView.findViewById(R.id.iv_vip);
		}

		public void setData(View convertView, final SingerFriend singerFriend) {
			imageLoader.displayImage(singerFriend.getPortrait(), ivAvatar, opts);
			tvName.setText(singerFriend.getNick());
			tvSingerLevel.setText(singerFriend.getTitle());
			tvWealthLevel.setText(singerFriend.getRiches_grade());
			// Status 0 is shown as not blacklisted and any other value as blacklisted. The label
			// and the click listener are both replaced on every bind, so a recycled row never
			// keeps the previous friend's action.
			if (singerFriend.getStatus() == 0) {
				btnBlackList.setText(R.string.add_to_blacklist);
				btnBlackList.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						addToBlackList(singerFriend);
					}
				});
			} else {
				btnBlackList.setText(R.string.remove_from_blacklist);
				btnBlackList.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						removeFromBlackList(singerFriend);
					}
				});
			}
			//处理Vip
			if (singerFriend.getAuthtype() == 2){
				// Authtype 2 shows the silver icon and 3 the other VIP icon. Any other value hides
				// the badge with INVISIBLE, which keeps its layout space. That branch also clears
				// a badge left over from a recycled row.
				ivVip.setVisibility(View.VISIBLE);
				ivVip.setBackgroundResource(R.drawable.icon_silver_vip);
			}else if (singerFriend.getAuthtype() ==3){
				ivVip.setVisibility(View.VISIBLE);
				ivVip.setBackgroundResource(R.drawable.icon_vip);
			}else {
				ivVip.setVisibility(View.INVISIBLE);
			}
			//处理是不是 超级会员
			if (singerFriend.getIsmember() == 1){
				// The colour is set in both branches so a recycled row does not keep the member
				// colour.
				tvName.setTextColor(context.getResources().getColor(R.color.member_name_color));
			}else {
				tvName.setTextColor(context.getResources().getColor(R.color.normal_name_color));
			}



			// The row click opens a chat, built from the uid, ofusername, nick and portrait of the
			// friend bound at this moment.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MingrenLineChatActivity.show(context, new ChatUser(singerFriend.getUid(), singerFriend.getOfusername(), singerFriend.getNick(), singerFriend.getPortrait()));
				}
			});
		}
	}

	/**
	 * The loading indicator shows from onStart, and onFinish hides it after either outcome. Status
	 * becomes 1 only when isSuccess is true, and notifyDataSetChanged rebinds the row so its
	 * button switches to the remove action. A refused request shows the server message and leaves
	 * the status untouched.
	 */
	private void addToBlackList(final SingerFriend singerFriend) {
		MingrenManager.famousAddBlackList(new FamousAddBlackListRequest(singerFriend.getUid()), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				context.showLoading(R.string.please_wait);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				context.hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					FamousAddBlackListResponse response = JSON.parseObject(content, FamousAddBlackListResponse.class);
					if (response.isSuccess()) {
						singerFriend.setStatus(1);
						notifyDataSetChanged();
						context.showToast(R.string.already_added_to_blacklist);
					} else {
						context.showToast(response.getMessage());
					}
				} catch (Exception e) {
					// Any exception while parsing or reading the response ends here, so a
					// malformed body shows a format error instead of crashing.
					LogUtil.w(e);
					context.showToast(R.string.data_format_error);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On a network or HTTP failure the friend's status is left as it was.
				context.showToast(R.string.load_server_failure);
			}
		});
	}

	/**
	 * Mirrors addToBlackList. On success the status goes back to 0, so the row shows the add
	 * action again.
	 */
	private void removeFromBlackList(final SingerFriend singerFriend) {
		MingrenManager.famousDelBlackList(new FamousDelBlackListRequest(singerFriend.getUid()), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				context.showLoading(R.string.please_wait);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				context.hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					FamousDelBlackListResponse response = JSON.parseObject(content, FamousDelBlackListResponse.class);
					if (response.isSuccess()) {
						singerFriend.setStatus(0);
						notifyDataSetChanged();
						context.showToast(R.string.already_removed_from_blacklist);
					} else {
						context.showToast(response.getMessage());
					}
				} catch (Exception e) {
					LogUtil.w(e);
					context.showToast(R.string.data_format_error);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				context.showToast(R.string.load_server_failure);
			}
		});
	}

	/**
	 * Returns the live list, not a copy. Callers that change it must call notifyDataSetChanged for
	 * the list view to redraw.
	 */
	public List<SingerFriend> getSingerFriends() {
		return singerFriends;
	}

}
