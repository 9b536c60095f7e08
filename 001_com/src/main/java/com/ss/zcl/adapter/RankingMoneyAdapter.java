/*
 * Binds a list of RankZhuanQian entries to the rows of a ranking list. The adapter owns one list
 * that starts empty. Callers fill or empty it through getDate and cleanData, and getView reads it
 * by position each time a row is drawn. Each row reuses an inflated layout through a ViewHolder
 * kept in the view's tag. getView then writes the rank number, the nickname in a member or normal
 * colour, two amount lines, a riches-grade icon, a portrait loaded by RankLoadImage, a rank badge
 * chosen by position and a VIP icon chosen by auth type.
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
import com.ss.zcl.model.RankZhuanQian;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class RankingMoneyAdapter extends BaseAdapter {
	private List<RankZhuanQian> list;
	private Context context;
	/**
	 * One RankLoadImage instance is shared by every row, so all portrait loads for this list go
	 * through the same object.
	 */
	private RankLoadImage rankLoadImage;

	public RankingMoneyAdapter(Context context) {
		this.context = context;
		list = new ArrayList<RankZhuanQian>();
		rankLoadImage = new RankLoadImage();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankZhuanQian getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by their position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		// A null convertView means no recycled row is available. The layout is then inflated, and
		// its child views are looked up once and cached in the tag. A recycled row takes the
		// cached holder instead of searching the layout again.
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_ranking_money_item, null);
			viewHodler.userImage = (ImageView) convertView
					.findViewById(R.id.ranking_money_item_image);

			viewHodler.rank_top_back = (ImageView) convertView
					.findViewById(R.id.rank_top_back);
			viewHodler.userRank = (TextView) convertView
					.findViewById(R.id.ranking_money_item_rank);
			viewHodler.userName = (TextView) convertView
					.findViewById(R.id.ranking_money_item_name);
			viewHodler.richCount = (TextView) convertView
					.findViewById(R.id.ranking_money_item_rich_count);
			viewHodler.Count = (TextView) convertView
					.findViewById(R.id.ranking_money_item_count);
			viewHodler.Count1 = (TextView) convertView
					.findViewById(R.id.ranking_money_item_count2);
			viewHodler.image_vip = (ImageView) convertView
					.findViewById(R.id.image_vip);
			viewHodler.imageView4 = (ImageView) convertView
					.findViewById(R.id.imageView4);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		RankZhuanQian date = list.get(position);
		// The position is stored as the tag and read back plus one, so the shown rank is
		// one-based: position 0 shows 1 and position 42 shows 43.
		viewHodler.userRank.setTag(position);
		viewHodler.userRank.setText(String.valueOf((Integer) viewHodler.userRank
				.getTag() + 1));

		viewHodler.userName.setText(date.getNick());

		if ("1".equals(date.getIsmember())) {
			viewHodler.userName.setTextColor(context.getResources().getColor(
					R.color.member_name_color));
		} else {
			viewHodler.userName.setTextColor(context.getResources().getColor(
					R.color.normal_name_color));

		}
		// Each amount line is a prefix string, the raw value from the item and a suffix string
		// joined together; the second line does the same with the rebate value.
		viewHodler.Count.setText(String.valueOf(context.getResources()
				.getString(R.string.ranking_rich_zhuanqianed))
				+ date.getMoney()
				+ context.getResources().getString(
						R.string.ranking_rich_zhuanqian_yuan));
		viewHodler.Count1.setText(String.valueOf(context.getResources()
				.getString(R.string.ranking_rich_darened_total))
				+ date.getRebate()
				+ context.getResources().getString(
						R.string.ranking_rich_zhuanqian_yuan));
		viewHodler.imageView4.setImageResource(App.getRichsImage(date
				.getRiches_grade()));
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
		// The badge depends on position: the first three rows each get their own drawable,
		// positions 3 to 99 share rank_title_4, and position 100 and beyond hide both the rank
		// text and the badge. Every branch sets visibility, so a recycled row never keeps the
		// previous row's state.
		if (position == 0) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.rank_title_1));
		} else if (position == 1) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);
		} else if (position == 2) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_3);
		} else if (2 < position && position < 100) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
		} else {
			viewHodler.userRank.setVisibility(View.GONE);
			viewHodler.rank_top_back.setVisibility(View.GONE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
		}
		// The icon is hidden first because a recycled row may still show it. Only auth type "2" or
		// "3" makes it visible again, with the silver or the other VIP drawable.
		viewHodler.image_vip.setVisibility(View.GONE);
		if ("1".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.GONE);
		} else if ("2".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
		} else if ("3".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView userImage, rank_top_back, image_vip,imageView4;
		TextView userRank;
		TextView userName;
		TextView richCount;
		TextView Count;
		TextView Count1;
	}

	public void cleanData() {
		list.clear();
	}

	/**
	 * Returns the adapter's own list, not a copy, so adding to it or clearing it changes what
	 * getCount and getView see.
	 */
	public List<RankZhuanQian> getDate() {
		return list;
	}

}
