/*
 * Shows RankSingerNewHuiYuan items as ranking rows on the same item layout, with rank badges but
 * no prize box. Callers fill the live list from getDate() and empty it with cleanData(), and
 * neither call triggers a redraw. getView reuses rows through a ViewHolder kept in the view tag,
 * writes rank as position + 1 and picks a badge by position band. Each row's button, when logged
 * in, starts a RankSingerGuanZhuTask or RankSingerUNGuanZhuTask with the item's getUserid() and
 * row index. The task's callback overwrites the item's attention and notifies the list.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankSingerGuanZhuTask;
import com.ss.zcl.activity.RankSingerUNGuanZhuTask;
import com.ss.zcl.model.RankSingerNewHuiYuan;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HighlightButton;

public class RankSingerNewHuiYuanAdapter extends BaseAdapter {
	/**
	 * Used for inflation, resources, building the tasks and starting LoginActivity.
	 */
	private BaseActivity context;
	private List<RankSingerNewHuiYuan> list;
	private RankLoadImage rankLoadImage;
	private RankSingerGuanZhuTask rankSingerGuanZhuTask;
	private RankSingerUNGuanZhuTask rankSingerUNGuanZhuTask;
	private CountUtil countUtil;

	public RankSingerNewHuiYuanAdapter(BaseActivity context) {
		this.context = context;
		list = new ArrayList<RankSingerNewHuiYuan>();
		rankLoadImage = new RankLoadImage();
		countUtil = new CountUtil(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	public RankSingerNewHuiYuan getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler = null;
		// First use inflates and caches the child views in the tag; later calls reuse them.
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_ranking_singer_item, null);

			viewHodler.userImage = (ImageView) convertView.findViewById(R.id.ranking_singer_item_image);
			viewHodler.rank_top_back = (ImageView) convertView.findViewById(R.id.ranking_singer_item_top_back);
			viewHodler.userRank = (TextView) convertView.findViewById(R.id.ranking_singer_item_rank);
			viewHodler.userName = (TextView) convertView.findViewById(R.id.ranking_singer_item_name);
			viewHodler.geshouRank = (TextView) convertView.findViewById(R.id.ranking_singer_item_geshou_rank);
			viewHodler.richRank = (TextView) convertView.findViewById(R.id.ranking_singer_item_rich_rank);
			viewHodler.flowerCount = (TextView) convertView.findViewById(R.id.ranking_singer_item_flower_count);
			viewHodler.gemiCount = (TextView) convertView.findViewById(R.id.ranking_singer_item_gemi_count);
			viewHodler.geName = (TextView) convertView.findViewById(R.id.ranking_singer_item_geName);
			viewHodler.bt = (HighlightButton) convertView.findViewById(R.id.ranking_singer_item_bt);
			viewHodler.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);

			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		// Final so the button's listener and the task callbacks can update this exact item.
		final RankSingerNewHuiYuan date = list.get(position);

		viewHodler.userRank.setTag(Integer.valueOf(position));
		// Position 0 becomes "1" through the tag read-back.
		viewHodler.userRank.setText(String.valueOf((((Integer) viewHodler.userRank.getTag()).intValue()) + 1));
		viewHodler.userName.setText(date.getNick());
		// Title and riches grade are shown as plain text here.
		viewHodler.geshouRank.setText(date.getTitle());
		viewHodler.richRank.setText(date.getRiches_grade());
		// Flower and fan counts are passed as Long values to countUtil.getCountRank, which formats
		// them.
		viewHodler.flowerCount.setText(countUtil.getCountRank(Long.valueOf(date.getFlower())));
		viewHodler.gemiCount.setText(countUtil.getCountRank(Long.valueOf(date.getFannum())));
		viewHodler.geName.setText(date.getOpusname());
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);

		// Positions 0, 1 and 2 get badges 1 to 3, 3 to 99 get badge 4, and 100 or more hide rank
		// and badge.
		if (position == 0) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_title_1));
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
		// Member "1" gets the member colour; the else resets recycled rows.
		if("1".equals(date.getIsmember())){
			viewHodler.userName.setTextColor(context.getResources().getColor(R.color.member_name_color));
		}else{
			viewHodler.userName.setTextColor(context.getResources().getColor(R.color.normal_name_color));
		}
		// Attention 0, 1 and 2 map to three button drawables.
		if (date.getAttention() == 0) {
			viewHodler.bt.setBackgroundResource(R.drawable.my_guanzhu);
		} else if (date.getAttention() == 1) {

			viewHodler.bt.setBackgroundResource(R.drawable.attention_single_me_to);
		} else if (date.getAttention() == 2) {

			viewHodler.bt.setBackgroundResource(R.drawable.my_huxiang_guanzhued);
		}
		// Bind-time position stored so the click handler can find the tapped item.
		viewHodler.bt.setTag(Integer.valueOf(position));
		viewHodler.bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = (Integer) v.getTag();
				// Only attention 0 leads to GuanZhu; 1 and 2 both lead to UNGuanZhu.
				if (list.get(i).getAttention() == 0) {
					// Without login the tap only opens LoginActivity.
					if (Constants.hasLogin()) {
						if (rankSingerGuanZhuTask != null) {
							rankSingerGuanZhuTask = null;
						}
						rankSingerGuanZhuTask = new RankSingerGuanZhuTask(context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerGuanZhuTask.setOnRankSingerGuanZhuListener(new RankSingerGuanZhuTask.OnRankSingerGuanZhuListener() {
							@Override
							public void onRankSingerGuanZhu(boolean status, int position) {
								// Status is not checked, so the item is marked 1 whenever this
								// callback runs.
								date.setAttention(1);
								notifyDataSetChanged();
							}
						});
						// This model supplies getUserid() as the id sent to the task.
						rankSingerGuanZhuTask.GuanZhu(date.getUserid(), i);
					} else {
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				} else {
					if (Constants.hasLogin()) {
						if (rankSingerUNGuanZhuTask != null) {
							rankSingerUNGuanZhuTask = null;
						}
						rankSingerUNGuanZhuTask = new RankSingerUNGuanZhuTask(context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerUNGuanZhuTask.setOnRankSingerUNGuanZhuListener(new RankSingerUNGuanZhuTask.OnRankSingerUNGuanZhuListener() {
							@Override
							public void onRankSingerUNGuanZhu(boolean status, int position) {
								// Resets attention to 0 and redraws, again without reading status.
								date.setAttention(0);
								notifyDataSetChanged();
							}
						});
						rankSingerUNGuanZhuTask.UNGuanZhu(date.getUserid(), i);
					} else {
						context.startActivity(new Intent(context, LoginActivity.class));
					}

				}
			}
		});
		// Reset before the checks; because "1".equals(null) is false, a null authtype keeps the
		// badge hidden.
		viewHodler.image_vip.setVisibility(View.GONE);
		if ("1".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.GONE);
		}else if ("2".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
		}else if("3".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
		}

		return convertView;
	}

	/**
	 * Cached child views for one row, attached to it through setTag.
	 */
	private class ViewHolder {
		ImageView userImage;
		ImageView rank_top_back;
		TextView userRank;
		TextView userName;
		TextView geshouRank;
		TextView richRank;
		TextView flowerCount;
		TextView gemiCount;
		TextView geName;
		HighlightButton bt;
		ImageView image_vip;

	}

	/**
	 * The caller must call notifyDataSetChanged afterwards, since this only clears the list.
	 */
	public void cleanData() {
		list.clear();
	}
	
    /**
     * Hands out the live backing list, which callers fill directly.
     */
    public List<RankSingerNewHuiYuan> getDate(){
		return list;
    	
    }
}
