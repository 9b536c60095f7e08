/*
 * Binds a list of blacklisted users to rows that show a portrait, nickname, VIP badge, title and
 * riches grade. The activity fills the list it gets from getList, and getView reads that list by
 * position. Recycled rows reuse their child views through a holder stored as the view tag.
 * Portraits load asynchronously through the shared ImageLoader, using placeholder options kept per
 * adapter.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookBlackListActivite;
import com.ss.zcl.model.CBBlackList;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class ContactBookBlackListNewAdapter extends BaseAdapter {
	private ContactBookBlackListActivite activity;
	/**
	 * Created empty and never replaced, so a caller holding the reference from getList always sees
	 * the same list that getCount and getView read.
	 */
	private List<CBBlackList> list = new ArrayList<CBBlackList>();
	private RankLoadImage rankLoadImage;
	/**
	 * One drawable stands for the loading stub, a null or empty portrait URL, and a failed load.
	 * Results are cached in memory and on disc, so scrolling back does not fetch them again.
	 */
	private DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.rank_man)
			.showImageForEmptyUri(R.drawable.rank_man)
			.showImageOnFail(R.drawable.rank_man).cacheInMemory()
			.cacheOnDisc().build();
	public ContactBookBlackListNewAdapter(ContactBookBlackListActivite activity) {
		this.activity = activity;
		rankLoadImage = new RankLoadImage();
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public CBBlackList getItem(int arg0) {
		return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHoder HolderView;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a holder tag. Later binds then skip the findViewById lookups.
		if (convertView == null) {
			HolderView = new ViewHoder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_contact_book_black_list_modle, null);
			HolderView.userImage = (ImageView) convertView.findViewById(R.id.contact_book_black_list_userimage);
			HolderView.userName = (TextView) convertView.findViewById(R.id.contact_book_black_list_username);
			HolderView.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.relative);
			HolderView.singerRank = (TextView) convertView.findViewById(R.id.ranking_singer_item_geshou_rank);
			HolderView.richRank = (TextView) convertView.findViewById(R.id.ranking_singer_item_rich_rank);
			HolderView.image_vip=(ImageView) convertView.findViewById(R.id.image_vip);
			convertView.setTag(HolderView);
		} else {
			HolderView = (ViewHoder) convertView.getTag();
		}
		CBBlackList cbBlackList = list.get(position);
		// Authtype "2" and "3" show a drawable; "1", null or any other value hides the badge.
		HolderView.image_vip.setVisibility(View.GONE);
		// The GONE reset just above matters because rows are recycled; without it, a row reused
		// from a VIP user would keep showing that badge.
		if(cbBlackList.getAuthtype()!=null){
			if(cbBlackList.getAuthtype().equals("1")){
				HolderView.image_vip.setVisibility(View.GONE);
			}else if(cbBlackList.getAuthtype().equals("2")){
				HolderView.image_vip.setVisibility(View.VISIBLE);
				HolderView.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
			}else if(cbBlackList.getAuthtype().equals("3")){
				HolderView.image_vip.setVisibility(View.VISIBLE);
				HolderView.image_vip.setBackgroundResource(R.drawable.icon_vip);
			}
		}
		// Each bind points the recycled ImageView at this item's portrait, so the previous item's
		// image is replaced.
		ImageLoader.getInstance().displayImage(cbBlackList.getPortrait(), HolderView.userImage,
				opts);
		HolderView.userName.setText(cbBlackList.getNick());
		HolderView.singerRank.setText(cbBlackList.getTitle());
		HolderView.richRank.setText(cbBlackList.getRiches_grade());
		
		return convertView;
	}

	
	/**
	 * Returns the live backing list, not a copy; items added to it appear in the list view only
	 * after the adapter is told the data changed.
	 */
	public List<CBBlackList> getList() {
		return list;
	}
	
	private class ViewHoder {
		ImageView userImage;
		ImageView image_vip;
		TextView userName;
		TextView singerRank;
		TextView richRank;
		RelativeLayout relativeLayout;
	}
}
