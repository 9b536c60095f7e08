/*
 * Feeds an Android list view with RankEventByTime rows, binding each row's rank badge, names,
 * counts, title and wealth icons, verification icon and follow button from the item at its
 * position. Callers fill and empty the list through getDate and cleanData. A follow tap on an
 * unfollowed row sends a logged-out user to LoginActivity and otherwise hands the row's id and
 * position to the shared RankRingSetRingTask. The task's result comes back through
 * onRankingRingSetRing, which either marks the row followed or offers an ActionSheet leading to
 * ZhaoCaiBuygoods.photoShowVip.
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

import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankRingSetRingTask;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.model.RankEventByTime;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class RankEventMonthAdapter extends BaseAdapter implements
		RankRingSetRingTask.OnRankingRingSetRingListener {

	private BaseActivity activity;
	/**
	 * Owned by the adapter; getDate returns this same instance, so callers add and remove rows on
	 * it directly.
	 */
	private List<RankEventByTime> list;
	private RankRingSetRingTask rankingRingSetRingTask;
	private RankLoadImage rankLoadImage;
	/**
	 * Request code given to ZhaoCaiBuygoods.photoShowVip when the first ActionSheet item is
	 * picked.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;

	/**
	 * The adapter registers itself as the listener of its single task, so every row's follow
	 * result arrives at onRankingRingSetRing.
	 */
	public RankEventMonthAdapter(BaseActivity activity) {
		this.activity = activity;
		list = new ArrayList<RankEventByTime>();
		rankingRingSetRingTask = new RankRingSetRingTask(activity);
		rankingRingSetRingTask.setOnRankingRingSetRingListener(this);
		rankLoadImage = new RankLoadImage();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankEventByTime getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		// Inflates activity_rank_info_item only for a new row and caches its children in a
		// ViewHolder stored as the tag; recycled rows reuse the holder, so each property must be
		// reset on every bind.
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_rank_info_item, null);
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
			viewHodler.listener = (TextView) convertView
					.findViewById(R.id.tv_listened_number);
			viewHodler.flowers = (TextView) convertView
					.findViewById(R.id.tv_flower_number);
			viewHodler.songsSend = (TextView) convertView
					.findViewById(R.id.tv_repose_number);
			viewHodler.shoushanClass = (TextView) convertView
					.findViewById(R.id.tv_lever);
			viewHodler.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
			viewHodler.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			viewHodler.imageView10= (ImageView) convertView
					.findViewById(R.id.imageView10);
			viewHodler.imageView12= (ImageView) convertView
					.findViewById(R.id.imageView12);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		RankEventByTime date = list.get(position);

		viewHodler.userRank.setTag(position);
		// The rank shown is the position plus one, read back through the tag, so position 0 shows
		// "1".
		viewHodler.userRank.setText(String.valueOf(((Integer) viewHodler.userRank
				.getTag() + 1)));
		viewHodler.userName.setText(date.getNick());
		viewHodler.songsName.setText(date.getName());
		// Unlike the all-best adapter, repost and listen counts are passed to setText as returned,
		// and the flower count goes through String.valueOf, with no count formatting.
		viewHodler.songsSend.setText(date.getRepost());
		viewHodler.flowers.setText(String.valueOf(date.getF()));
		viewHodler.listener.setText(date.getLnum());
		viewHodler.imageView10.setImageResource(App.getSingersImage(date.getTitle()));
		viewHodler.imageView12.setImageResource(App.getRichsImage(date.getRiches_grade()));

		if (date.getAttion_status() == 0) {
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_add);
		} else if (date.getAttion_status() == 1) {
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_already_added);
		}
		// When getIsmember is null the name colour is not touched, so the row keeps the colour of
		// its recycled view. "1" gets the member colour, and any other value gets the normal
		// colour.
		if (date.getIsmember() != null) {
            if ("1".equals(date.getIsmember())) {
                viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.member_name_color));
            } else {
                viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.normal_name_color));
            }
		}
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);

		// The position stored in the tag is read when the button is clicked, so the listener acts
		// on the row the recycled button shows now.
		viewHodler.btnAdd.setTag(position);
		viewHodler.btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// Only rows whose attion_status is 0 react to a tap.
				if (list.get(pos).getAttion_status() == 0) {
					if (Constants.hasLogin()) {
						rankingRingSetRingTask.getTimeList(list.get(pos).getId(),"0",pos);
					} else {
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}

				}

			}
		});

		// Position 0 uses rank_title_1, 1 uses rank_title_2, 2 uses rank_title_3, and 3 to 99 use
		// rank_title_4; from position 100 the rank and badge are GONE. Every branch sets
		// visibility so that a view recycled from position 100 shows its badge again at position
		// 10.
		if (position == 0) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rank_title_1));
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
		// Only "Yes" selects the highlighted list_item_h background; null and other values fall
		// back to list_item.
		if (date.getIsSlected() != null) {
			if (date.getIsSlected().equals("Yes")) {
				convertView.setBackgroundResource(R.drawable.list_item_h);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item);
			}
		} else {
			convertView.setBackgroundResource(R.drawable.list_item);
		}
		
		//认证标识
		viewHodler.image_vip.setVisibility(View.GONE);
		// The icon is hidden first, so a null authtype, "1" or any unmatched value leaves it
		// hidden; "2" shows icon_silver_vip and "3" shows icon_vip.
		if(date.getAuthtype() != null){
			if("1".equals(date.getAuthtype())){
				viewHodler.image_vip.setVisibility(View.GONE);
			}else if("2".equals(date.getAuthtype())){
				viewHodler.image_vip.setVisibility(View.VISIBLE);
				viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
			}else if("3".equals(date.getAuthtype())){
				viewHodler.image_vip.setVisibility(View.VISIBLE);
				viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
			}
		}

		return convertView;
	}

	/**
	 * Child views looked up once per inflated row and reused on every bind.
	 */
	private class ViewHolder {
		ImageView userImage;// 头像
		ImageView rank_top_back;// 排名背景图
		TextView userRank;// 排名
		TextView userName;// 名字
		TextView songsName;// 歌名
		TextView listener;// 收听
		TextView flowers;// 花朵
		TextView songsSend;// 转发
		TextView shoushanClass;
		ImageView imageView10;// 头衔图标
		ImageView imageView12;// 财富等级图标
		Button btnAdd;
		ImageView image_vip;// 认证标识
	}

	/**
	 * Empties the list; the view keeps showing old rows until notifyDataSetChanged.
	 */
	public void cleanData() {
		list.clear();
	}

	public List<RankEventByTime> getDate() {
		return list;
	}

	@Override
	public void onRankingRingSetRing(boolean isSuccess, int stause, int position) {
		if (isSuccess) {
			if (stause == 1) {
				// Setting the status to 1 and refreshing redraws the button as btn_already_added
				// and stops further taps on it.
				getDate().get(position).setAttion_status(1);
				notifyDataSetChanged();
				return;
			} else if (stause == 0) {
				// Status 0 shows the ranking_singer_set_phone title with two choices; only item 0
				// has an action, and picking the other item leads to nothing further here.
				ActionSheet actionSheet = ActionSheet.getInstance(activity);

				actionSheet.setTitle(activity.getResources().getString(R.string.ranking_singer_set_phone));

				actionSheet.setItems(new String[] { activity.getString(R.string.ranking_singer_invisity_huiyuan), activity.getString(R.string.ranking_singer_not_invisity_huiyuan) });

				actionSheet.setListener(new ActionSheet.IListener() {

					@Override
					public void onItemClicked(int itemId, String itemTitle) {
						switch (itemId) {
						case 0:
							ZhaoCaiBuygoods.photoShowVip(activity, true, RANK_PRODUCE_REQUEST_CODE);
							break;
						}
					}
				});

				actionSheet.show();
			}
		}
	}
}
