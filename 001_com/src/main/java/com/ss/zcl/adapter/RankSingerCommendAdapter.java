/*
 * Binds SingerCommend items to the same singer row layout that the ranking list uses. A row is
 * filled with the song or name text, a rank number and badge, counts, a name color, the portrait,
 * a follow button and a verification icon. A tap on the button checks login and then starts a
 * follow task when attention is 0, or an unfollow task when it is 1 or 2; any other value does
 * nothing. Each task's callback sets the captured item's attention and redraws the list. The
 * backing list is reached through getDate and cleared by cleanData, and neither call notifies the
 * view.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankSingerGuanZhuTask;
import com.ss.zcl.activity.RankSingerUNGuanZhuTask;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HighlightButton;

/**
 * Adapter for recommended singers using the same row layout as the ranking list. Each
 * follow/unfollow result updates the row that was tapped.
 */
public class RankSingerCommendAdapter extends BaseAdapter {

	private BaseActivity context;
	/**
	 * Displayed in order; an item's index plus one is its shown rank.
	 */
	private List<SingerCommend> list;
	private RankLoadImage rankLoadImage;
	private CountUtil countUtil;
	private RankSingerGuanZhuTask rankSingerGuanZhuTask;
	/**
	 * References only the latest unfollow task. Earlier tasks are not stopped here and still
	 * update their own items when they finish.
	 */
	private RankSingerUNGuanZhuTask rankSingerUNGuanZhuTask;

	public RankSingerCommendAdapter(BaseActivity context) {
		this.context = context;
		list = new ArrayList<>();
		rankLoadImage = new RankLoadImage();
		countUtil = new CountUtil(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SingerCommend getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewHodler = null;
		// A row's child views are found once and stored in a ViewHolder set as the view's tag. A
		// recycled row reuses it, so every view must be reset on each bind or the previous item's
		// data remains.
		if (view == null) {
			viewHodler = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);

			view = inflater.inflate(R.layout.activity_ranking_singer_item, null);
			viewHodler.userImage = (ImageView) view
					.findViewById(R.id.ranking_singer_item_image);
			viewHodler.rank_top_back = (ImageView) view
					.findViewById(R.id.ranking_singer_item_top_back);
			viewHodler.userRank = (TextView) view
					.findViewById(R.id.ranking_singer_item_rank);
			viewHodler.userName = (TextView) view
					.findViewById(R.id.ranking_singer_item_name);

			viewHodler.geshouRank = (TextView) view.findViewById(R.id.ranking_singer_item_geshou_rank);
			viewHodler.richRank = (TextView) view.findViewById(R.id.ranking_singer_item_rich_rank);

			viewHodler.flowerCount = (TextView) view
					.findViewById(R.id.ranking_singer_item_flower_count);
			viewHodler.gemiCount = (TextView) view
					.findViewById(R.id.ranking_singer_item_gemi_count);
			// 歌名
			viewHodler.geName = (TextView) view
					.findViewById(R.id.ranking_singer_item_geName);

			viewHodler.bt = (HighlightButton) view
					.findViewById(R.id.ranking_singer_item_bt);

			// vip图标
			viewHodler.image_vip = (ImageView) view
					.findViewById(R.id.image_vip);
			viewHodler.imageView4 = (ImageView) view.findViewById(R.id.imageView4);
			viewHodler.imageView7 = (ImageView) view.findViewById(R.id.imageView7);
			view.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) view.getTag();
		}
		final SingerCommend date = list.get(position);
		// TextUtils.isEmpty treats null and "" alike, so either one makes the row show the item's
		// name in place of the song name.
		if (TextUtils.isEmpty(date.getOpusname())) {
			viewHodler.geName.setText(date.getName());
		} else {
			viewHodler.geName.setText(date.getOpusname());
		}
		// The shown rank is the position plus one: position 2 shows "3".
		viewHodler.userRank.setTag(position);
		int rank = ((Integer) viewHodler.userRank.getTag()) + 1;

		viewHodler.userRank.setText(String.valueOf(rank));

		viewHodler.userName.setText(date.getNick());
		viewHodler.imageView4.setImageResource(App.getSingersImage(date.getTitle()));
		viewHodler.imageView7.setImageResource(App.getRichsImage(date.getRiches_grade()));

		viewHodler.flowerCount.setText(countUtil.getCountRank(Long.valueOf(date
				.getFlower())));
		viewHodler.gemiCount.setText(countUtil.getCountRank(Long.valueOf(date
				.getFannum())));
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);

		// Positions 0, 1 and 2 get distinct badges and positions 3 to 99 share rank_title_4.
		// Position 100 and above hide both the badge and the number; for example, position 99
		// shows "100" while position 100 shows nothing.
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
		// The member color applies only when ismember is exactly "1".
		if ("1".equals(date.getIsmember()))
			viewHodler.userName.setTextColor(context.getResources().getColor(
					R.color.member_name_color));
		else
			viewHodler.userName.setTextColor(context.getResources().getColor(
					R.color.normal_name_color));

		// Attention values outside 0 to 2 set no background, leaving the one from the row's
		// previous item.
		if (date.getAttention() == 0) {
			viewHodler.bt.setBackgroundResource(R.drawable.my_guanzhu);
		} else if (date.getAttention() == 1) {
			viewHodler.bt.setBackgroundResource(R.drawable.attention_single_me_to);
		} else if (date.getAttention() == 2) {
			viewHodler.bt.setBackgroundResource(R.drawable.my_huxiang_guanzhued);
		}
		viewHodler.bt.setTag(position);
		viewHodler.bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position stored at bind time is read back here, and the list's current item
				// at that index decides which request is sent.
				int currentPosition = (Integer) v.getTag();
				int attetion = list.get(currentPosition).getAttention();
				// 0 means not followed. The branch below handles 1 and 2, so any other value makes
				// the tap do nothing.
				if (attetion == 0) {
					// 进行关注请求
					if (Constants.hasLogin()) {
						// 已登录
						if (rankSingerGuanZhuTask != null) {
							rankSingerGuanZhuTask = null;
						}
						// Only the latest task is referenced.
						rankSingerGuanZhuTask = new RankSingerGuanZhuTask(
								context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerGuanZhuTask.setOnRankSingerGuanZhuListener(new RankSingerGuanZhuTask.OnRankSingerGuanZhuListener() {
							@Override
							public void onRankSingerGuanZhu(boolean status, int position) {
								date.setAttention(1);
								// Re-running getView redraws the button with the style for
								// attention 1.
								notifyDataSetChanged();
							}
						});
						// The position travels with the request and comes back to the listener,
						// which does not use it.
						rankSingerGuanZhuTask.GuanZhu(date.getUserid(),
								currentPosition);
					} else {
						// 未登录
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}
				} else if (attetion == 1 || attetion == 2) {
					// 进行取关请求
					if (Constants.hasLogin()) {
						// 已登录
						if (rankSingerUNGuanZhuTask != null) {
							rankSingerUNGuanZhuTask = null;
						}
						rankSingerUNGuanZhuTask = new RankSingerUNGuanZhuTask(
								context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerUNGuanZhuTask.setOnRankSingerUNGuanZhuListener(new RankSingerUNGuanZhuTask.OnRankSingerUNGuanZhuListener() {
							@Override
							public void onRankSingerUNGuanZhu(boolean status, int position) {
								date.setAttention(0);
								// After this, attention 0 makes the next tap on this row send a
								// follow.
								notifyDataSetChanged();
							}
						});
						rankSingerUNGuanZhuTask.UNGuanZhu(date.getUserid(),
								currentPosition);
					} else {
						// 未登录
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}
				}

			}
		});

		// 认证
		if ("1".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.GONE);
		}
		// 认证
		else if ("2".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
		}
		// 认证
		else if ("3".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
		} else {
			// Null or unknown authtypes hide the icon too, so a recycled row never keeps the
			// previous item's icon.
			viewHodler.image_vip.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Clears the list without notifying; follow it with notifyDataSetChanged before the view next
	 * lays out.
	 */
	public void cleanData() {
		list.clear();
	}

	private class ViewHolder {
		ImageView userImage, image_vip;

		TextView userRank;

		TextView userName;

		TextView richRank;

		TextView geshouRank;

		TextView flowerCount;

		TextView gemiCount;

		TextView geName;

		ImageView rank_top_back, imageView4, imageView7;

		HighlightButton bt;
	}

	/**
	 * Hands out the live list rather than a copy; changes made through it show after the next
	 * notifyDataSetChanged.
	 */
	public List<SingerCommend> getDate() {
		return list;
	}
}
