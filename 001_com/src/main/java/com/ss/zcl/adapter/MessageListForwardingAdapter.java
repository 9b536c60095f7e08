/*
 * Lists forward/comment entries (ForwardCommentList) using the fragment_friends_forwarding_item
 * layout. Each row shows the avatar, a nick coloured by membership, the title, the riches grade,
 * listen, flower and repost counts, the add time, and either the comment or a default
 * recommendation text. Callers fill the list through getData() and reset it with clearData().
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;
import com.ss.zcl.model.net.ForwardCommentListResponse;
import com.ss.zcl.model.net.ForwardCommentListResponse.ForwardCommentList;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListForwardingAdapter extends BaseAdapter {

	private Context mContext;
	private List<ForwardCommentList> mList;
	private ImageLoader mImageLoader;

	public MessageListForwardingAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<ForwardCommentListResponse.ForwardCommentList>();
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ForwardCommentList getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderInfo holder;
		ForwardCommentList item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_friends_forwarding_item, parent, false);
			holder = new ViewHolderInfo(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderInfo) convertView.getTag();
		}
		holder.setData(item);
		return convertView;
	}

	private class ViewHolderInfo {
		TextView username;
		ImageView avatar;
		TextView singer;
		TextView cashNum;
		TextView time;
		TextView headsetNum;
		TextView flowerNum;
		TextView repostNum;
		TextView content;

		public ViewHolderInfo(View convertView) {
			username = (TextView) convertView.findViewById(R.id.tv_username);
			avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			singer = (TextView) convertView.findViewById(R.id.tv_singer);
			cashNum = (TextView) convertView.findViewById(R.id.tv_cash_num);
			time = (TextView) convertView.findViewById(R.id.tv_time);
			headsetNum = (TextView) convertView.findViewById(R.id.tv_headset_num);
			flowerNum = (TextView) convertView.findViewById(R.id.tv_flower_num);
			repostNum = (TextView) convertView.findViewById(R.id.tv_repost_num);
			content = (TextView) convertView.findViewById(R.id.tv_content);
		}

		public void setData(ForwardCommentList item) {
			// Clears the previous bitmap so that a recycled row does not show the old avatar while
			// the new one loads.
			avatar.setImageBitmap(null);
			username.setText(item.getNick());
			// Only ismember == 1 gets the member colour; both branches set a colour because rows
			// are recycled.
			if (item.getIsmember() == 1) {
				username.setTextColor(mContext.getResources().getColor(R.color.member_name_color));
			} else {
				username.setTextColor(mContext.getResources().getColor(R.color.normal_name_color));
			}
			mImageLoader.displayImage(item.getPortrait(), avatar);
			singer.setText(item.getTitle());
			cashNum.setText(item.getRiches_grade());
			headsetNum.setText(item.getLnum());
			flowerNum.setText(item.getFlower());
			repostNum.setText(item.getRepost());
			// The time uses DateUtil.getCurrentHourMin, unlike the relative calBeforeDay used by
			// the message adapters.
			time.setText(DateUtil.getCurrentHourMin(item.getAddtime()));
			// A null or empty comment falls back to the recommended_forwarding string.
			if (TextUtils.isEmpty(item.getComment())) {
				content.setText(R.string.recommended_forwarding);
			} else {
				content.setText(item.getComment());
			}
		}
	}

	public void clearData() {
		mList.clear();
	}

	/**
	 * Returns the live backing list rather than a copy; changes through it need
	 * notifyDataSetChanged to be displayed.
	 */
	public List<ForwardCommentList> getData() {
		return mList;
	}
}
