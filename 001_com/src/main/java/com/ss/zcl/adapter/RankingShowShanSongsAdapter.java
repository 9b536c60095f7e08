/*
 * Shows a ranking of songs with the singer, the song title, several counts and a follow button,
 * and handles the result of a follow request. The adapter keeps one list that starts empty and is
 * filled through getDate, and getView binds each row from it by position. Pressing the follow
 * button on a row not yet followed starts RankRingSetRingTask, which the constructor gave this
 * adapter as its listener. onRankingRingSetRing then either marks that row followed and redraws
 * the list, or offers a membership choice in an ActionSheet. A user who is not logged in is sent
 * to LoginActivity instead.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankRingSetRingTask;
import com.ss.zcl.activity.RankRingSetRingTask.OnRankingRingSetRingListener;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.model.net.ShowShanSongsResponse.ShouShanSongs;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.pw.ActionSheet.IListener;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class RankingShowShanSongsAdapter extends BaseAdapter implements OnRankingRingSetRingListener {
	private BaseActivity activity;
	private List<ShouShanSongs> list;
	private RankLoadImage rankLoadImage;
	private RankRingSetRingTask rankingRingSetRingTask;
	/**
	 * This request code is passed to ZhaoCaiBuygoods.photoShowVip when the first ActionSheet item
	 * is chosen.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	private CountUtil countUtil;
	public RankingShowShanSongsAdapter(BaseActivity activity) {
		this.activity = activity;
		list = new ArrayList<ShouShanSongs>();
		// The task is created once and registers this adapter, so every follow result comes back
		// to onRankingRingSetRing with the row position it was started for.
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
	public ShouShanSongs getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHodler {
		ImageView userImage, rank_top_back, image_vip;
		TextView userRank;
		TextView userName;
		TextView songsName;
		TextView richCount;
		TextView shoushanClass;
		TextView flowers;
		TextView songsSend;
		TextView listener;
		Button btnAdd;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// Without a recycled row, the layout is inflated and its views are cached in a ViewHolder
		// stored as the tag; a recycled row reuses that holder.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_shoushan_songs_info, null);
			viewHodler.userImage = (ImageView) convertView
					.findViewById(R.id.ranking_money_item_image);
			viewHodler.rank_top_back = (ImageView) convertView
					.findViewById(R.id.rank_top_back);
			viewHodler.userRank = (TextView) convertView
					.findViewById(R.id.ranking_money_item_rank);
			viewHodler.userName = (TextView) convertView
					.findViewById(R.id.tv_singer_name);
			viewHodler.songsName = (TextView) convertView
					.findViewById(R.id.tv_song_name);
			viewHodler.richCount = (TextView) convertView
					.findViewById(R.id.tv_wealth);
			viewHodler.listener = (TextView) convertView
					.findViewById(R.id.tv_listened_number);
			viewHodler.flowers = (TextView) convertView
					.findViewById(R.id.tv_flower_number);
			viewHodler.songsSend = (TextView) convertView
					.findViewById(R.id.tv_repose_number);
			viewHodler.shoushanClass = (TextView) convertView
					.findViewById(R.id.tv_level);
			viewHodler.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
			viewHodler.image_vip = (ImageView) convertView
					.findViewById(R.id.image_vip);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		ShouShanSongs date = list.get(position);
		viewHodler.userRank.setTag(position);
		// The stored position plus one gives a one-based rank, so position 0 shows 1.
		viewHodler.userRank.setText(String.valueOf((Integer) viewHodler.userRank
				.getTag() + 1));
		viewHodler.userName.setText(date.getNick());
		viewHodler.songsName.setText(date.getName());
		viewHodler.richCount.setText(date.getTitle());
		// The three counters are converted to Long and formatted by CountUtil.getCountRank before
		// they are shown.
		viewHodler.flowers.setText(countUtil.getCountRank(Long.valueOf(date.getFlower())));
		viewHodler.listener.setText(countUtil.getCountRank(Long.valueOf(date.getLnum())));
		viewHodler.songsSend.setText(countUtil.getCountRank(Long.valueOf(date.getRepost())));
		viewHodler.shoushanClass.setText(date.getRiches_grade());
		// The button background shows the follow state: 0 gives the add drawable and 1 gives the
		// already-added drawable.
		if (date.getAttion_status() == 0) {
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_add);
		} else if (date.getAttion_status()==1) {
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_already_added);
		}

		if ("1".equals(date.getIsmember())) {
			viewHodler.userName.setTextColor(activity.getResources().getColor(
					R.color.member_name_color));
		} else {
			viewHodler.userName.setTextColor(activity.getResources().getColor(
					R.color.normal_name_color));

		}
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
		// The position is stored on the button at every bind, and the listener reads it back at
		// click time. A recycled button therefore acts on the row it currently shows, not on the
		// row it was first created for.
		viewHodler.btnAdd.setTag(position);
		viewHodler.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// Only a row with follow state 0 reacts, so a row already followed ignores the
				// click. The request passes the song's opus id, the fixed value "0" and the
				// position that the result callback reports back.
				if (list.get(position).getAttion_status() == 0) {
					if (Constants.hasLogin()) {
						rankingRingSetRingTask.getTimeList(list.get(position)
								.getOpusid(), "0", position);
					} else {
						activity.startActivity(new Intent(activity,
								LoginActivity.class));
					}
				}
			}
		});
		// Positions 0, 1 and 2 get their own badges, 3 to 99 share rank_title_4, and 100 or more
		// hide the rank text and the badge. Every branch resets visibility so that recycled rows
		// stay correct.
		if (position == 0) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(activity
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
		
		 // Only the exact string "Yes" gives the highlighted background; null or any other value
		 // gives the normal one. The background is set on every bind, so a recycled row loses an
		 // old highlight.
		 if (date.getIsSlected()!=null) {
			if ("Yes".equals(date.getIsSlected())) {
				 convertView.setBackgroundResource(R.drawable.list_item_h);
			}else {
				 convertView.setBackgroundResource(R.drawable.list_item);
			}
		}else{
			convertView.setBackgroundResource(R.drawable.list_item);
		}
		// The icon is hidden before the auth type check because a recycled row may still show it;
		// only "2" or "3" shows it again.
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

	public void cleanData() {
		list.clear();
	}

	public List<ShouShanSongs> getDate() {
		return list;
	}

	/**
	 * This is the callback from RankRingSetRingTask, and nothing happens unless isSuccess is true.
	 * Status 1 marks the row at position as followed and calls notifyDataSetChanged, so getView
	 * redraws its button. Status 0 opens an ActionSheet whose first item starts the VIP purchase
	 * screen; the second item falls to the default case and does nothing more. Any other status is
	 * ignored.
	 */
	@Override
	public void onRankingRingSetRing(boolean isSuccess, int stause,
			final int position) {
		if (isSuccess) {
			if (stause == 1) {
				getDate().get(position).setAttion_status(1);
				notifyDataSetChanged();
			} else if (stause == 0) {
				ActionSheet actionSheet = ActionSheet.getInstance(activity);
				actionSheet.setTitle(activity.getResources().getString(
						R.string.no_member_cannot_set_ringtone));
				actionSheet.setItems(new String[] { activity
								.getString(R.string.ranking_singer_invisity_huiyuan),
								activity.getString(R.string.ranking_singer_not_invisity_huiyuan) });
				actionSheet.setListener(new IListener() {
					@Override
					public void onItemClicked(int index, String item) {
						switch (index) {
						case 0:
							ZhaoCaiBuygoods.photoShowVip(activity,true, RANK_PRODUCE_REQUEST_CODE);
							break;
						default:
							break;
						}
					}
				});
				actionSheet.show();
			}
		}
	}

}
