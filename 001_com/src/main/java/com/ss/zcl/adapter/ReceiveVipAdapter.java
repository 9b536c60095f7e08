/*
 * Fills list rows with received VIP membership gift records. The caller fills the list returned by
 * getListData(), and getView recycles rows through a ViewHolder tag. setData writes the avatar,
 * nick, relative time and a message carrying the month count, with the count colored. It then
 * chooses a badge from authtype.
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
import com.ss.zcl.model.ReceiveVip;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.UsernameDispalyUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description 收到VIP会员的Adapter
 */
public class ReceiveVipAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	/**
	 * getListData() returns this list itself. The adapter never calls notifyDataSetChanged, so
	 * callers that change the list must do it.
	 */
	private List<ReceiveVip> mList;

	public ReceiveVipAdapter(Context mContext) {
		this.mContext = mContext;
		this.mImageLoader = ImageLoader.getInstance();
		mList = new ArrayList<ReceiveVip>();
	}

	public void clearData() {
		mList.clear();
	}

	public List<ReceiveVip> getListData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ReceiveVip getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate the item layout and store their holder as the tag; recycled rows reuse
		// that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_receive_vip_item, parent, false);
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
		TextView name;
		TextView time;
		TextView content;
		ImageView image_vip;

		public ViewHolder(View container) {
			avatar = (ImageView) container.findViewById(R.id.iv_avatar);
			name = (TextView) container.findViewById(R.id.tv_name);
			time = (TextView) container.findViewById(R.id.tv_time);
			content = (TextView) container.findViewById(R.id.tv_content);
			image_vip=(ImageView) container.findViewById(R.id.image_vip);
		}

		public void setData(final ReceiveVip item) {
			AvatarUtil.displayAvatar(avatar, item.getPortrait(), item.getGender(), mImageLoader);
			UsernameDispalyUtil.setUsernameTextColor(mContext, name, item.getIsmember());
			name.setText(item.getNick());
			time.setText(DateUtil.calBeforeDay(mContext, item.getAddtime()));
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// The count is appended as given, and a null count becomes an empty string, so the
			// message still reads without a number.
			builder.append("获得TA赠送的").append(item.getNum() == null ? "" : item.getNum());
			if(!TextUtils.isEmpty(item.getNum())){				
				// The span covers only the trailing count characters. With num "3", the prefix
				// 获得TA赠送的 is 7 chars and the builder length is 8, so chars 7 to 8 turn orange
				// (204,102,0). The span is skipped for an empty count because there is nothing to
				// color.
				builder.setSpan(new ForegroundColorSpan(Color.rgb(204, 102, 0)), builder.length()-item.getNum().length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			// This suffix is added after the span is set. With SPAN_INCLUSIVE_EXCLUSIVE, text
			// appended at the span's end is not colored, so the suffix keeps the default color.
			builder.append("个月会员费");
			content.setText(builder);
			// Hidden first because a recycled row keeps the old badge. Only authtype "2"
			// (icon_silver_vip) or "3" (icon_vip) makes it visible.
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
