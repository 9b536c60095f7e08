/*
 * Lists a weekly best-works ranking, one row per RankWeekBestProduction. Each row shows the singer
 * and song, counts formatted by CountUtil, a grade image, an add button and a badge and prize
 * panel chosen by rank position. The caller fills the list through getDate and sets isHave through
 * setIsHave. Tapping add on an item with attion status 0, while logged in, starts
 * RankRingSetRingTask.getTimeList. The task reports back to onRankingRingSetRing, which marks the
 * item as added and redraws, or shows an ActionSheet prompt when the returned status is 0. A user
 * who is not logged in is sent to LoginActivity instead.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankRingSetRingTask;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.model.RankWeekBestProduction;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class RankWeekBestProductionAdapter extends BaseAdapter implements RankRingSetRingTask.OnRankingRingSetRingListener {

	private BaseActivity activity;
	private List<RankWeekBestProduction> list;
	private RankRingSetRingTask rankingRingSetRingTask;
	/**
	 * When true, rows 0–9 show the prize panel, and when false it is hidden. The flag is only read
	 * in getView, so the caller must notify after changing it.
	 */
	private boolean isHave;
	private RankLoadImage rankLoadImage;
	private CountUtil countUtil;
	/**
	 * Passed to ZhaoCaiBuygoods.photoShowVip so the activity can tell which request a later result
	 * answers.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	/**
	 * Coin prize for position 3. Each later position down to 9 drops by 100, so position 3 shows
	 * 700 and position 9 shows 100.
	 */
	private int coinValue = 700;

	public RankWeekBestProductionAdapter(BaseActivity activity) {
		this.activity = activity;
		list = new ArrayList<RankWeekBestProduction>();
		// One task serves every row, and registering this adapter routes all replies to
		// onRankingRingSetRing.
		rankingRingSetRingTask = new RankRingSetRingTask(activity);
		rankingRingSetRingTask.setOnRankingRingSetRingListener(this);
		rankLoadImage = new RankLoadImage();
		countUtil = new CountUtil(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankWeekBestProduction getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView userImage, imageView10, imageView12, rank_top_back, type, src, image_vip;
		TextView userName, songsName, richCount, listener, flowers, songsSend, shoushanClass, unitsText, userRank, priceText;
		Button btnAdd;
		LinearLayout price_linear;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHolder();
			// Inflated with a null parent, so the layout root's own layout params are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_shoushan_songs_info, null);
			viewHodler.userImage = (ImageView) convertView.findViewById(R.id.ranking_money_item_image);
			viewHodler.rank_top_back = (ImageView) convertView.findViewById(R.id.rank_top_back);
			viewHodler.userRank = (TextView) convertView.findViewById(R.id.ranking_money_item_rank);
			viewHodler.userName = (TextView) convertView.findViewById(R.id.tv_singer_name);
			viewHodler.songsName = (TextView) convertView.findViewById(R.id.tv_song_name);
			viewHodler.richCount = (TextView) convertView.findViewById(R.id.tv_wealth);
			viewHodler.listener = (TextView) convertView.findViewById(R.id.tv_listened_number);
			viewHodler.flowers = (TextView) convertView.findViewById(R.id.tv_flower_number);
			viewHodler.songsSend = (TextView) convertView.findViewById(R.id.tv_repose_number);
			viewHodler.shoushanClass = (TextView) convertView.findViewById(R.id.tv_level);
			viewHodler.type = (ImageView) convertView.findViewById(R.id.money_coni_type);
			viewHodler.src = (ImageView) convertView.findViewById(R.id.money_coin_bg);
			viewHodler.unitsText = (TextView) convertView.findViewById(R.id.money_coin_units);
			viewHodler.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
			viewHodler.price_linear = (LinearLayout) convertView.findViewById(R.id.price_linear);
			viewHodler.priceText = (TextView) convertView.findViewById(R.id.price);
			viewHodler.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			viewHodler.imageView10 = (ImageView) convertView.findViewById(R.id.imageView10);
			viewHodler.imageView12 = (ImageView) convertView.findViewById(R.id.imageView12);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}

		RankWeekBestProduction date = list.get(position);
		viewHodler.imageView10.setImageResource(App.getSingersImage(date.getTitle()));
		viewHodler.imageView12.setImageResource(App.getRichsImage(date.getRiches_grade()));
		viewHodler.userName.setText(date.getNick());
		viewHodler.songsName.setText(date.getName());
		viewHodler.flowers.setText(countUtil.getCountRank(Long.valueOf(date.getWeekflowernum())));
		viewHodler.listener.setText(countUtil.getCountRank(new Long(date.getLnum())));
		viewHodler.songsSend.setText(countUtil.getCountRank(new Long(date.getRepost())));
		// Only statuses 0 and 1 set a background. Any other value leaves whatever the recycled row
		// showed before.
		if (date.getAttion_status() == 0) {
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_add);
		} else if (date.getAttion_status() == 1) {
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_already_added);
		}
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);

		// The position rides on the button tag and is read back at click time. A click does
		// nothing unless that item's attion status is 0.
		viewHodler.btnAdd.setTag(position);
		viewHodler.btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();// position
				if (list.get(tag).getAttion_status() == 0) {
					if (Constants.hasLogin()) {
						// The position is passed through so the task's callback can update the
						// matching item.
						rankingRingSetRingTask.getTimeList((list.get(tag)).getId(), "0", tag);
					} else {
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});

		if ("1".equals(date.getIsmember())) {
			viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.member_name_color));
		} else {
			viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.normal_name_color));
		}
		viewHodler.userRank.setTag(position);
		// The tag round-trips the position, and the shown rank is one-based, so position 0 shows
		// "1".
		viewHodler.userRank.setText(String.valueOf(((Integer) viewHodler.userRank.getTag()) + 1));
		// Positions 0, 1 and 2 each get their own title drawable and a cash prize of 100, 80 or 50
		// 元. Positions 3–9 share rank_title_4 with a coin prize. Positions 10–99 keep the badge
		// with no prize, and position 100 and beyond hide both the rank and the badge.
		if (position == 0) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rank_title_1));

			if (isHave) {// 是有币的用户
				viewHodler.price_linear.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("100");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			} else {
				// The price text is still written while the panel is hidden, so it holds a value
				// once isHave turns true and the row redraws.
				viewHodler.price_linear.setVisibility(View.GONE);
				viewHodler.priceText.setText("100");
			}
		} else if (position == 1) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);

			if (isHave) {// 是有币的用户
				viewHodler.price_linear.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("80");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			} else {
				viewHodler.price_linear.setVisibility(View.GONE);
				viewHodler.priceText.setText("80");
			}
		} else if (position == 2) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_3);
			if (isHave) {// 是有币的用户
				viewHodler.price_linear.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("50");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			} else {
				viewHodler.price_linear.setVisibility(View.GONE);
				viewHodler.priceText.setText("50");
			}
		} else if (2 < position && position <= 9) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			if (isHave) {// 是有币的用户
				viewHodler.price_linear.setVisibility(View.VISIBLE);
				// For example, position 5 gives 700 − (5 − 3) × 100 = 500 coins.
				viewHodler.priceText.setText(String.valueOf(coinValue - (position - 3) * 100));
				viewHodler.unitsText.setText("个");
				viewHodler.type.setBackgroundResource(R.drawable.module_message_center_icon_coin);
				viewHodler.src.setBackgroundResource(R.drawable.rank_week_prize_coin);
			} else {
				viewHodler.price_linear.setVisibility(View.GONE);
				viewHodler.priceText.setText("");
			}
		} else if (9 < position && position < 100) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			// INVISIBLE rather than GONE keeps the panel's space, so these rows stay laid out like
			// the top ten.
			viewHodler.price_linear.setVisibility(View.INVISIBLE);
			viewHodler.priceText.setText("");
		} else {
			viewHodler.userRank.setVisibility(View.GONE);
			viewHodler.rank_top_back.setVisibility(View.GONE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
		}

		// Only the exact string "Yes" gives the highlighted background, and null or any other
		// value gives the plain one. Every branch sets a background, so recycled rows never keep a
		// stale highlight.
		if (null != date.getIsSlected()) {
			if ("Yes".equals(date.getIsSlected())) {
				convertView.setBackgroundResource(R.drawable.list_item_h);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item);
			}
		} else {
			convertView.setBackgroundResource(R.drawable.list_item);
		}
		// Hidden first so a recycled row drops its badge when authtype is null or an unlisted
		// value.
		viewHodler.image_vip.setVisibility(View.GONE);
		if (null != date.getAuthtype()) {
			if ("1".equals(date.getAuthtype())) {// 1、不是会员
													// 2、银牌
													// 3、金牌
				viewHodler.image_vip.setVisibility(View.GONE);
			} else if ("2".equals(date.getAuthtype())) {
				viewHodler.image_vip.setVisibility(View.VISIBLE);
				viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
			} else if ("3".equals(date.getAuthtype())) {
				viewHodler.image_vip.setVisibility(View.VISIBLE);
				viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
			}
		}

		return convertView;
	}

	/**
	 * Empties the shared list in place. The caller must notify for the list to redraw.
	 */
	public void cleanData() {
		list.clear();
	}

	public void setIsHave(boolean isHave) {
		this.isHave = isHave;
	}

	/**
	 * Returns the live backing list, which callers fill directly and which the click handler and
	 * callback index by position.
	 */
	public List<RankWeekBestProduction> getDate() {
		return list;
	}

	@Override
	public void onRankingRingSetRing(boolean isSuccess, int stause, int position) {
		if (isSuccess) {
			if (stause == 1) {
				getDate().get(position).setAttion_status(1);
				notifyDataSetChanged();
			} else if (stause == 0) {
				ActionSheet actionSheet = ActionSheet.getInstance(activity);
				actionSheet.setTitle(activity.getResources().getString(R.string.no_member_cannot_set_ringtone));
				actionSheet.setItems(new String[] { activity.getString(R.string.ranking_singer_invisity_huiyuan), activity.getString(R.string.ranking_singer_not_invisity_huiyuan) });
				actionSheet.setListener(new ActionSheet.IListener() {
					@Override
					public void onItemClicked(int index, String item) {
						switch (index) {
						case 0:// 确定
							// Opens photoShowVip with RANK_PRODUCE_REQUEST_CODE so the activity
							// can recognise the result later.
							ZhaoCaiBuygoods.photoShowVip(activity, true, RANK_PRODUCE_REQUEST_CODE);
							break;
						case 1:// 取消
							break;
						}
					}
				});
				actionSheet.show();
			}
		}
	}
}
