/*
 * Lists received message flowers. Each row shows the sender's avatar, a nickname colored by
 * membership, a relative send time, a sentence ending in a highlighted flower count, and a member
 * badge picked from authtype. Rows are recycled through a holder stored in the view tag, and
 * setData runs on every bind to overwrite what the row shows. Callers change the list through
 * getListData or clearData and then call notifyDataSetChanged.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.ss.zcl.model.ReceiveMessageFlowers;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.UsernameDispalyUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiveMessageFlowersAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReceiveMessageFlowers> mList;

	/**
	 * Shared ImageLoader instance handed to AvatarUtil for each avatar.
	 */
	private ImageLoader mImageLoader;

	public ReceiveMessageFlowersAdapter(Context context) {
		this.mContext = context;
		this.mImageLoader = ImageLoader.getInstance();

		this.mList = new ArrayList<ReceiveMessageFlowers>();
	}

	public void clearData() {
		this.mList.clear();
	}

	public List<ReceiveMessageFlowers> getListData() {
		return this.mList;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public ReceiveMessageFlowers getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and tagged with a new holder only when no view is offered for reuse;
		// otherwise the holder saved in the tag is taken back.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(mContext)
					.inflate(
							R.layout.activity_receive_message_flowers_item,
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
		TextView name;
		TextView time;
		TextView worksName;
		TextView message;

		public ViewHolder(View view) {
			avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			name = (TextView) view.findViewById(R.id.tv_name);
			time = (TextView) view.findViewById(R.id.tv_time);
			worksName = (TextView) view.findViewById(R.id.tv_works_name);
			message = (TextView) view.findViewById(R.id.tv_message);
			image_vip = (ImageView) view.findViewById(R.id.image_vip);
		}

		public void setData(ReceiveMessageFlowers item) {
			AvatarUtil.displayAvatar(this.avatar, item.getPortrait(),
					item.getGender(), mImageLoader);
			UsernameDispalyUtil.setUsernameTextColor(mContext, this.name,
					item.getIsmember());
			this.name.setText(item.getNick());
			this.time.setText(DateUtil.calBeforeDay(mContext,
					item.getSend_time()));
			// splite event description to two part
			SpannableStringBuilder span = new SpannableStringBuilder();
			// A null count appends nothing, so the sentence is just the prefix followed by "朵".
			// The fixed prefix is nine characters, so with count "12" the length becomes 11 and
			// the span covers 9 to 11. The isEmpty check skips the span for a null or empty count,
			// which also keeps length() from being called on null. The "朵" appended afterwards
			// lies past the exclusive span end and stays uncolored.
			span.append("获得TA的留言鲜花").append(item.getNum() == null ? "" : item.getNum());
			
			if (!TextUtils.isEmpty(item.getNum())) {
				span.setSpan(new ForegroundColorSpan(Color.rgb(0xcc, 0x66, 0)),
					span.length() - item.getNum().length(),
					span.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			span.append("朵");

			this.worksName.setText(span);
			
			/**
			 * 根据网络返回的authtype来进行会员logo显示
			 */
			image_vip.setVisibility(View.GONE);
			// The GONE set just above clears any badge left from a recycled row before authtype is
			// checked.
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

		}
	}
}
