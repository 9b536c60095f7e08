/*
 * Renders a list of MsgInfo rows, each showing an avatar, the nick, emoticon-converted content, a
 * relative send time and an optional flower icon. Name colour depends on membership. Type 1 shows
 * the flower, and type 2 turns both the name and the content dark green. Callers fill the list
 * through getMsgInfos() and then refresh the adapter.
 */
package com.ss.zcl.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.model.MsgInfo;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private List<MsgInfo> mList;
	private BaseActivity mActivity;
	private ImageLoader mImageLoader;

	public MessageListAdapter(BaseActivity activity) {
		mList = new ArrayList<MsgInfo>();
		mActivity = activity;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MsgInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_message_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setData(getItem(position), position);

		return convertView;
	}

	public void clearData() {
		mList.clear();
	}

	/**
	 * Returns the live backing list rather than a copy.
	 */
	public List<MsgInfo> getMsgInfos() {
		return mList;
	}

	private class ViewHolder {
		ImageView avatar;
		TextView username;
		TextView content;
		TextView time;
		ImageView flower;

		public ViewHolder(View view) {
			avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			username = (TextView) view.findViewById(R.id.tv_username);
			content = (TextView) view.findViewById(R.id.tv_content);
			time = (TextView) view.findViewById(R.id.tv_time);
			flower = (ImageView) view.findViewById(R.id.iv_flower);
		}

		public void setData(MsgInfo msg, int position) {

			mImageLoader.displayImage(msg.getPortrait(), avatar);
			// The content colour is reset to black first because a recycled row may still be green
			// from an earlier type-2 message.
			content.setTextColor(Color.rgb(0, 0, 0));
			if (msg.getIsmember() == 1) {
				username.setTextColor(mActivity.getResources().getColor(R.color.member_name_color));
			} else {
				username.setTextColor(mActivity.getResources().getColor(R.color.normal_name_color));
			}

			// Visibility is set in both branches so that a recycled row does not keep the flower
			// from its previous item.
			if (msg.getType() == 1) {
				flower.setVisibility(View.VISIBLE);
			} else {
				flower.setVisibility(View.GONE);
			}
			// This runs after the membership colour so that it overrides it; a member's type-2
			// message ends up with a green name rather than the member colour.
			if (msg.getType() == 2) {
				username.setTextColor(Color.rgb(0, 101, 0));
				content.setTextColor(Color.rgb(0, 101, 0));
			}

			username.setText(msg.getNick());
			content.setText(FaceConversionUtil.getInstace().getExpressionString(mActivity, msg.getContent()));

			String sendTime = DateUtil.calBeforeDay(mActivity, msg.getSend_time());
			time.setText(sendTime);
		}
	}
}
