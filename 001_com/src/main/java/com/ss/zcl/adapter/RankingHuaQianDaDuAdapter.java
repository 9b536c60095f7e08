/*
 * Builds the rows of a spending ranking from a list of RankingHuaQianItem entries. getView reuses
 * or inflates a row with a cached ViewHolder, then fills the rank number, nick, riches-grade
 * image, member name color, portrait and a spent-amount line. It picks the rank badge by position
 * and the authtype badge by type. Callers fill and empty the backing list through getDate and
 * cleanData.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.model.RankingHuaQianItem;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class RankingHuaQianDaDuAdapter extends BaseAdapter {

	/**
	 * Backing list in rank order; getDate hands out this same list.
	 */
	private List<RankingHuaQianItem> list;
	private Context context;
	private RankLoadImage rankLoadImage;

	public RankingHuaQianDaDuAdapter(Context context) {
		this.context = context;
		list = new ArrayList<RankingHuaQianItem>();
		rankLoadImage = new RankLoadImage();
	}

	public int getCount() {
		return list.size();
	}

	public RankingHuaQianItem getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are inflated once and their child views cached in a ViewHolder kept in the view tag, so
	 * recycled views skip the lookups.
	 */
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder viewHodler = null;
		if (view == null) {
			viewHodler = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_ranking_money_item, null);
			viewHodler.userImage = (ImageView) view
					.findViewById(R.id.ranking_money_item_image);
			viewHodler.rank_top_back = (ImageView) view
					.findViewById(R.id.rank_top_back);
			viewHodler.userRank = (TextView) view
					.findViewById(R.id.ranking_money_item_rank);
			viewHodler.userName = (TextView) view
					.findViewById(R.id.ranking_money_item_name);
			viewHodler.richCount = (TextView) view
					.findViewById(R.id.ranking_money_item_rich_count);
			viewHodler.Count = (TextView) view
					.findViewById(R.id.ranking_money_item_count);
			viewHodler.image_vip = (ImageView)view.findViewById(R.id.image_vip);
			viewHodler.imageView4 = (ImageView)view.findViewById(R.id.imageView4);
			view.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) view.getTag();
		}
		RankingHuaQianItem date = list.get(position);
		viewHodler.userRank.setTag(position);
		// Shows the one-based rank: position 0 shows "1".
		viewHodler.userRank.setText(String.valueOf((Integer)viewHodler.userRank.getTag()+1));
		viewHodler.userName.setText(date.getNick());
		viewHodler.imageView4.setImageResource(App.getRichsImage(date.getRiches_grade()));
		if("1".equals(date.getIsmember())){
			viewHodler.userName.setTextColor(context.getResources().getColor(R.color.member_name_color));
		}else{
			viewHodler.userName.setTextColor(context.getResources().getColor(R.color.normal_name_color));
		}
		// The text is the ranking_rich_huaqianed string, the raw expense value and the
		// ranking_rich_zhuanqian_yuan string joined with no spaces added.
		viewHodler.Count.setText(context.getResources().getString(R.string.ranking_rich_huaqianed) + date.getExpense() + context.getResources().getString(R.string.ranking_rich_zhuanqian_yuan));
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
		// Positions 0 to 2 get their own title images, 3 to 99 share rank_title_4, and 100 and up
		// hide both the rank number and the badge.
		if(position==0){
        	viewHodler.userRank.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_1);
        }else if(position==1){
        	viewHodler.userRank.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);
        }else if(position==2){
        	viewHodler.userRank.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_3);
        }else if(2<position&&position<100){
        	viewHodler.userRank.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
        }else{
        	viewHodler.userRank.setVisibility(View.GONE);
        	viewHodler.rank_top_back.setVisibility(View.GONE);
        	viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
        }
        // Only authtype "2" or "3" shows the badge.
        viewHodler.image_vip.setVisibility(View.GONE);
        // After the reset just above, "2" shows the silver badge and "3" the full one; the reset
        // keeps a recycled row from showing its previous entry's badge.
        if("1".equals(date.getAuthtype())){
        	viewHodler.image_vip.setVisibility(View.GONE);
        }else if("2".equals(date.getAuthtype())){
        	viewHodler.image_vip.setVisibility(View.VISIBLE);
        	viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
        }else if("3".equals(date.getAuthtype())){
        	viewHodler.image_vip.setVisibility(View.VISIBLE);
        	viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
        }
		return view;
	}

	/**
	 * Clears without notifying, so callers must call notifyDataSetChanged afterwards.
	 */
	public void cleanData() {
		list.clear();
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<RankingHuaQianItem> getDate() {
		return list;
	}

	/**
	 * Caches the child views found once per inflated row.
	 */
	private class ViewHolder {
		ImageView userImage;
		ImageView rank_top_back,imageView4,image_vip;
		TextView userRank;
		TextView userName;
		TextView richCount;
		TextView Count;
	}

}
