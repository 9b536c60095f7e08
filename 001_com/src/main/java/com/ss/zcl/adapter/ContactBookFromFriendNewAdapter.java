/*
 * Binds friends to rows that show a portrait, a nickname coloured by membership, a VIP badge, and
 * two rank images that App picks from the title and the riches grade. The activity fills the list
 * it gets from getList, and getView reads it by position. Recycled rows reuse their child views
 * through a holder kept in the view tag. Portraits load asynchronously through the shared
 * ImageLoader, using per-adapter placeholder options.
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
import com.ss.zcl.activity.ContactBookFromFriend;
import com.ss.zcl.model.CBFriend;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class ContactBookFromFriendNewAdapter extends BaseAdapter {
	private ContactBookFromFriend activity;
	private List<CBFriend> list=new ArrayList<CBFriend>();
	private RankLoadImage rankLoadImage;
	/**
	 * One drawable serves as the loading stub, the empty-URL image and the failure image; results
	 * are cached in memory and on disc.
	 */
	private DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.rank_man)
			.showImageForEmptyUri(R.drawable.rank_man)
			.showImageOnFail(R.drawable.rank_man).cacheInMemory()
			.cacheOnDisc().build();
	public ContactBookFromFriendNewAdapter(ContactBookFromFriend activity) {
		this.activity = activity;
		rankLoadImage = new RankLoadImage();
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public CBFriend getItem(int arg0) {
		return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder HolderView;
		// With no recycled row, one is inflated and its child views are kept in a holder tag for
		// later binds.
		if (convertView == null) {
			HolderView = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_contact_book_from_friend_modle, null);
			HolderView.userImage = (ImageView) convertView.findViewById(R.id.contact_book_from_friend_image);
			HolderView.userName = (TextView) convertView.findViewById(R.id.contact_book_from_friend_name);
			HolderView.singerRank = (TextView) convertView.findViewById(R.id.ranking_singer_item_geshou_rank);
			HolderView.richRank = (TextView) convertView.findViewById(R.id.ranking_singer_item_rich_rank);
			HolderView.image_vip=(ImageView) convertView.findViewById(R.id.image_vip);
			HolderView.image4=(ImageView) convertView.findViewById(R.id.imageView4);
			HolderView.image7=(ImageView) convertView.findViewById(R.id.imageView7);
			convertView.setTag(HolderView);
		} else {
			HolderView = (ViewHolder) convertView.getTag();
		}
		CBFriend cbFriend = list.get(position);
		// Only "2" and "3" show the badge; "1", null or other values hide it.
		HolderView.image_vip.setVisibility(View.GONE);
		// The GONE reset just above stops a recycled row from keeping the previous friend's badge.
		if(cbFriend.getAuthtype()!=null){
			if(cbFriend.getAuthtype().equals("1")){
				HolderView.image_vip.setVisibility(View.GONE);
			}else if(cbFriend.getAuthtype().equals("2")){
				HolderView.image_vip.setVisibility(View.VISIBLE);
				HolderView.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
			}else if(cbFriend.getAuthtype().equals("3")){
				HolderView.image_vip.setVisibility(View.VISIBLE);
				HolderView.image_vip.setBackgroundResource(R.drawable.icon_vip);
			}
		}
		ImageLoader.getInstance().displayImage(cbFriend.getPortrait(), HolderView.userImage,
				opts);
		HolderView.userName.setText(cbFriend.getNick());
		// Both rank images are set on every bind, so recycled rows never show another friend's
		// ranks.
		HolderView.image4.setImageResource(App.getSingersImage(cbFriend.getTitle()));
		HolderView.image7.setImageResource(App.getRichsImage(cbFriend.getRiches_grade()));
		
		// "0" picks the normal name colour and "1" the member colour; null, empty or any other
		// value leaves the TextView's current colour unchanged.
		if(cbFriend.getIsmember()!=null && cbFriend.getIsmember().length()>0){
			if(cbFriend.getIsmember().equals("0")){
				HolderView.userName.setTextColor(activity.getResources().getColor(R.color.normal_name_color));
			}else if(cbFriend.getIsmember().equals("1")){
				HolderView.userName.setTextColor(activity.getResources().getColor(R.color.member_name_color));
			}
		}
		
		return convertView;
	}

	
	/**
	 * Live backing list, not a copy; the caller fills it and then refreshes the adapter.
	 */
	public List<CBFriend> getList() {
		return list;
	}
	
	private class ViewHolder {
		ImageView userImage;
		TextView userName;
		ImageView image4;
		ImageView image7;
		ImageView image_vip;
		TextView singerRank;
		TextView richRank;
	}
}
