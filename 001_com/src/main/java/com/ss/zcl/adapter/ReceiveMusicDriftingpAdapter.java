/*
 * Binds received music drifting items to list rows, recycling views through a holder kept in the
 * view tag. Each bind fills the avatar, nickname, title, riches grade, formatted listen, flower
 * and repost counts, work name, lyric and relative time. It also sets a bottle image from the
 * listened flag, the ad field text, a member badge from authtype, and an avatar click handler that
 * opens a home page. Callers change the list through getListData or clearData and then call
 * notifyDataSetChanged.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.model.ReceiveMusicDrifting;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.UsernameDispalyUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiveMusicDriftingpAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReceiveMusicDrifting> mList;

	private ImageLoader mImageLoader;
	
	/**
	 * Built once from the adapter's context and reused for the three counts on every row.
	 */
	private CountUtil countUtil;

	public ReceiveMusicDriftingpAdapter(Context context) {
		this.mContext = context;
		this.mImageLoader = ImageLoader.getInstance();
		this.mList = new ArrayList<ReceiveMusicDrifting>();
		this.countUtil = new CountUtil(mContext);
	}

	public void clearData() {
		this.mList.clear();
	}

	public List<ReceiveMusicDrifting> getListData() {
		return this.mList;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public ReceiveMusicDrifting getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and tagged with its holder only when there is nothing to recycle;
		// a reused row gives its holder back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(mContext)
					.inflate(R.layout.activity_receive_music_drifting_item,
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
		ImageView avatar;
		ImageView image_vip;
		
		TextView singer;
		TextView cashNum;
		TextView username;
		TextView time;
		TextView headsetNum;
		TextView flowerNum;
		TextView repostNum;
		TextView content;
		TextView musicName;
		
		TextView music_lric;
		ImageView music_draft_bottle;

		public ViewHolder(View convertView) {
			image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			singer = (TextView) convertView.findViewById(R.id.tv_singer);
			cashNum = (TextView) convertView.findViewById(R.id.tv_cash_num);
			username = (TextView) convertView.findViewById(R.id.tv_username);
			time = (TextView) convertView.findViewById(R.id.tv_time);
			headsetNum = (TextView) convertView.findViewById(R.id.tv_headset_num);
			flowerNum = (TextView) convertView.findViewById(R.id.tv_flower_num);
			repostNum = (TextView) convertView.findViewById(R.id.tv_repost_num);
			content = (TextView) convertView.findViewById(R.id.tv_content);
			musicName = (TextView) convertView.findViewById(R.id.muisc_name);
			//传过来的歌词
			 music_lric=(TextView)convertView.findViewById(R.id.music_lric);	
			 music_draft_bottle = (ImageView) convertView.findViewById(R.id.music_draft_bottle);
		}

		public void setData(ReceiveMusicDrifting item) {
			AvatarUtil.displayAvatar(this.avatar, item.getPortrait(),
					item.getGender(), mImageLoader);
			UsernameDispalyUtil.setUsernameTextColor(mContext, this.username,
					item.getIsmember());
			this.singer.setText(item.getTitle());
			this.cashNum.setText(item.getRiches_grade());
			// Each raw value goes through Long.valueOf and then CountUtil.getCount, which produces
			// the text shown.
			this.headsetNum.setText(countUtil.getCount(Long.valueOf(item
					.getLnum())));
			this.flowerNum.setText(countUtil.getCount(Long.valueOf(item
					.getFlower())));
			this.repostNum.setText(countUtil.getCount(Long.valueOf(item
					.getRepost())));
			this.username.setText(item.getNick());
			this.musicName.setText(item.getName());
			
			//歌词
			music_lric.setText(item.getPurelyric());
			
			this.time.setText(DateUtil.calBeforeDay(mContext, item.getMaddtime()));
			// A null or empty listened flag leaves the bottle background untouched. "1" picks
			// weibo_bottle_no_listened and any other value picks weibo_bottle.
			if(!TextUtils.isEmpty(item.getIslistened())){
			   if("1".equals(item.getIslistened())){
				  music_draft_bottle.setBackgroundResource(R.drawable.weibo_bottle_no_listened);
			   }else{
				      music_draft_bottle.setBackgroundResource(R.drawable.weibo_bottle);		   	   	   
				   }	
			}		
			// A null or empty ad shows the recommended_forwarding string; any other text goes
			// through FaceConversionUtil's getExpressionString.
			if (TextUtils.isEmpty(item.getAd())) {
				this.content.setText(R.string.recommended_forwarding);
			} else {
				this.content.setText(FaceConversionUtil.getInstace()
						.getExpressionString(mContext, item.getAd()));
			}

			// A new listener is set on every bind and replaces the one from the item this view
			// showed before, so a tap acts on the current item. A uid equal to Constants.uid opens
			// MyHomeActivity, and anything else opens FriendsHomeActivity with this item's nick
			// and uid. The item's uid must be non-null, since equals is called on it.
			this.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	//进入个人主页
					if(item.getUid().equals(Constants.uid)){
						mContext.startActivity(new Intent(mContext, MyHomeActivity.class));
					}else{
						FriendsHomeActivity.show(mContext, item.getNick(), item.getUid());
					}
				}
			});
			
			/**
			 * 根据网络返回的authtype来进行会员logo显示
			 */
			image_vip.setVisibility(View.GONE);
			// The badge is hidden just above, so a recycled row never shows a badge from its
			// previous item unless this authtype sets one again.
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
