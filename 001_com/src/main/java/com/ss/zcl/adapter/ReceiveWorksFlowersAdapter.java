/*
 * Fills list rows with records of flowers received on the user's works. The caller fills the list
 * from getListData(), and getView recycles rows through a ViewHolder tag. setData writes the
 * sender's avatar and nick, the work title in colored title marks, the relative time and an
 * optional comment. It then adds a message with the flower count in gray and a badge chosen from
 * authtype.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;
import com.ss.zcl.model.ReceiveWorksFlowers;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.UsernameDispalyUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiveWorksFlowersAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader mImageLoader;
	/**
	 * getListData() returns this list itself. Callers that change it must call
	 * notifyDataSetChanged, since the adapter never does.
	 */
	private List<ReceiveWorksFlowers> mList;

	public ReceiveWorksFlowersAdapter(Context mContext) {
		this.mContext = mContext;
		this.mImageLoader = ImageLoader.getInstance();
		mList = new ArrayList<ReceiveWorksFlowers>();
	}

	public void clearData() {
		mList.clear();
	}

	public List<ReceiveWorksFlowers> getListData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ReceiveWorksFlowers getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate the item layout and keep their holder as the tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_receive_works_flowers_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(getItem(position));
		return convertView;
	}

	private class ViewHolder {
		ImageView avatar;
		TextView singer;
		TextView cashNum;
		TextView username;
		TextView time;
		TextView content;
		TextView musicName;
		
		TextView info;
		ImageView image_vip;

		public ViewHolder(View container) {
			avatar = (ImageView) container.findViewById(R.id.iv_avatar);
			singer = (TextView) container.findViewById(R.id.tv_singer);
			cashNum = (TextView)container.findViewById(R.id.tv_cash_num);
			username = (TextView) container.findViewById(R.id.tv_username);
			time = (TextView) container.findViewById(R.id.tv_time);
			content = (TextView) container.findViewById(R.id.tv_content);
			musicName = (TextView)container.findViewById(R.id.tv_music_name);
			
			info = (TextView) container.findViewById(R.id.tv_info);
			image_vip=(ImageView) container.findViewById(R.id.image_vip);
		}

		public void setData(final ReceiveWorksFlowers item) {
			AvatarUtil.displayAvatar(avatar, item.getPortrait(), item.getGender(), mImageLoader);
			UsernameDispalyUtil.setUsernameTextColor(mContext, username, item.getIsmember());
			username.setText(item.getNick());

			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("我的作品 ").append("《").append(item.getName()).append("》");
			// The span starts two characters further back than the name length, so it covers both
			// title marks and the name. With name Hi, the builder is 我的作品 plus a space (5 chars)
			// and then 《Hi》, for a length of 9. Chars 5 to 9 are colored.
			builder.setSpan(new ForegroundColorSpan(Color.rgb(204, 102, 0)), builder.length()-item.getName().length()-2, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			musicName.setText(builder);
			time.setText(DateUtil.calBeforeDay(mContext, item.getAddtime()));
			// An empty or null comment clears the text, so a recycled row does not keep the
			// previous row's comment.
			if (TextUtils.isEmpty(item.getComment())) {
				content.setText(null);
			} else {
				// The comment is inserted into the comment_format string resource. The result then
				// goes through FaceConversionUtil's getExpressionString before it is shown.
				String txt = String.format(mContext.getString(R.string.comment_format), item.getComment());
				content.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, txt));
			}
			SpannableStringBuilder infoBuilder = new SpannableStringBuilder();
			// A null count becomes an empty string, so the message still reads without a number.
			infoBuilder.append("获得TA的留言鲜花").append(item.getNum() == null ? "" : item.getNum());
			if(!TextUtils.isEmpty(item.getNum())){
				// Colors the trailing count with the gray color resource. The prefix 获得TA的留言鲜花 is
				// 9 chars, so num "12" gives length 11 and chars 9 to 11 are colored. The step is
				// skipped for an empty count.
				infoBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray)), infoBuilder.length()-item.getNum().length(), infoBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			// 朵 is appended past the span's end, and with SPAN_INCLUSIVE_EXCLUSIVE it stays
			// uncolored.
			infoBuilder.append("朵");
			info.setText(infoBuilder);
			// Hidden first because a recycled row keeps the old badge. Authtype "2" shows
			// icon_silver_vip and "3" shows icon_vip; any other value leaves it hidden.
			image_vip.setVisibility(View.GONE);
			if(item.getAuthtype() != null){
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
		}
	}
}
