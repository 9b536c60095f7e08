/*
 * Binds received repost and comment records to list rows, recycling each row's views through a
 * holder kept in the view tag. For each item the holder loads the avatar through the shared
 * ImageLoader and sets the nickname with a color based on membership. It also shows the work name,
 * a relative time, the comment text, a member badge chosen from authtype and a topic line chosen
 * from rcflag. The adapter owns the backing list; callers fill or clear it and must then call
 * notifyDataSetChanged themselves.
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
import com.ss.zcl.model.ReceiveForwardComments;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.UsernameDispalyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的转发与评论列表对应的adapter。
 */
public class ReceiveForwardCommentsAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReceiveForwardComments> mList;

	/**
	 * Process-wide ImageLoader instance, passed to AvatarUtil on every bind.
	 */
	private ImageLoader mImageLoader;

	public ReceiveForwardCommentsAdapter(Context context) {
		this.mContext = context;
		this.mImageLoader = ImageLoader.getInstance();

		this.mList = new ArrayList<ReceiveForwardComments>();
	}

	public void clearData() {
		this.mList.clear();
	}

	public List<ReceiveForwardComments> getListData() {
		return this.mList;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public ReceiveForwardComments getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and given a holder only when there is nothing to recycle; a recycled
		// row already carries its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(mContext)
					.inflate(R.layout.activity_receive_forward_comments_item,
							parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setData(getItem(position));

		return convertView;
	}

	private class ViewHolder {
		ImageView avatar,image_vip;
		TextView username;
		TextView time;
		TextView content;
		TextView musicName;
		TextView tvMsgTopic;

		public ViewHolder(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			username = (TextView) convertView.findViewById(R.id.tv_username);
			time = (TextView) convertView.findViewById(R.id.tv_time);
			content = (TextView) convertView.findViewById(R.id.tv_content);
			musicName = (TextView) convertView.findViewById(R.id.muisc_name);
			image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			tvMsgTopic=(TextView)convertView.findViewById(R.id.tv_msg_topic);
		}

		public void setData(ReceiveForwardComments item) {
			AvatarUtil.displayAvatar(this.avatar, item.getPortrait(),
					item.getGender(), mImageLoader);
			UsernameDispalyUtil.setUsernameTextColor(mContext, this.username,
					item.getIsmember());
			this.username.setText(item.getNick());
			musicName.setText(item.getName());
			this.time.setText(DateUtil.calBeforeDay(mContext, item.getAddtime()));
			// A null or empty comment shows the fixed placeholder. Otherwise the localized comment
			// label is joined to the text with " : ", so "hi" becomes "<label> : hi", and the
			// result goes through FaceConversionUtil's getExpressionString before display.
			if (TextUtils.isEmpty(item.getComment())) {
				this.content.setText(R.string.he_did_not_comment);
			} else {
				String strComment = mContext.getString(R.string.comment);
				strComment = strComment + " : " + item.getComment();
				this.content.setText(FaceConversionUtil.getInstace()
						.getExpressionString(mContext, strComment));
			}
			
			/**
			 * 根据网络返回的authtype来进行会员logo显示
			 */
			image_vip.setVisibility(View.GONE);
			// The badge was set to GONE just above, so a row recycled from a member does not keep
			// its old badge when this item's authtype matches nothing.
			if (item.getAuthtype() != null) {
				// Authtype 2 shows the silver badge and 3 the full badge. 1, null or any other
				// value hides it.
				if(item.getAuthtype().equals("1")){
					image_vip.setVisibility(View.GONE);
				}else if(item.getAuthtype().equals("2")){
					image_vip.setVisibility(View.VISIBLE);
					image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
					
				}else if(item.getAuthtype().equals("3")){
					image_vip.setVisibility(View.VISIBLE);
					image_vip.setBackgroundResource(R.drawable.icon_vip);
				}
			}
			
			//根据item.getRcflag()的值决定显示的消息主题
			String rcflag=item.getRcflag();
			// The topic line depends on rcflag. For "0", "1" and "2", each value shows its own
			// phrase, and when rcflower is above zero it also appends ",  " and send_n_flower with
			// that count. "3" shows send_me_n_flower with the count even when it is zero. A null
			// or unknown rcflag leaves the topic empty, and the "0".equals form does not throw on
			// null. Example: rcflag "1" with rcflower 4 gives comment_mine_opus, then ",  ", then
			// send_n_flower filled with 4.
			StringBuilder strTopic = new StringBuilder();
			
			if ("0".equals(rcflag)) {	//转发和评论了我的作品
				strTopic.append(mContext.getString(R.string.repost_and_comment_mine_opus));
				if (item.getRcflower() > 0) {
					strTopic.append(",  ").
						append(mContext.getString(R.string.send_n_flower, item.getRcflower()));
				}
			}else if ("1".equals(rcflag)) {	//评论了我的作品
				strTopic.append(mContext.getString(R.string.comment_mine_opus));
				if (item.getRcflower() > 0) {
					strTopic.append(",  ").
						append(mContext.getString(R.string.send_n_flower, item.getRcflower()));
				}
			}else if ("2".equals(rcflag)) {	//回复了我作品的评论
				strTopic.append(mContext.getString(R.string.reply_mine_opus_comment));
				if (item.getRcflower() > 0) {
					strTopic.append(",  ").
						append(mContext.getString(R.string.send_n_flower, item.getRcflower()));
				}
			}else if ("3".equals(rcflag)) {	//赠送了我鲜花
				strTopic.append(mContext.getString(R.string.send_me_n_flower, item.getRcflower()));
			}
			
			tvMsgTopic.setText(strTopic.toString());
		}
	}
}
