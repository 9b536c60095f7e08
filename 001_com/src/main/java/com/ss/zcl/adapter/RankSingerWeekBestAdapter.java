/*
 * Fills a ranking list with one row per RankWeekBest entry, drawing each row's rank badge,
 * nickname, counts, prize and follow button from the entry at that position. Callers fill the list
 * returned by getDate or empty it with cleanData, and choose with setIsHave whether the prize
 * column shows. getView reuses rows through a ViewHolder, and on a follow-button tap it starts a
 * follow or unfollow task. That task's listener flips the entry's attention value and redraws the
 * list.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankSingerGuanZhuTask;
import com.ss.zcl.activity.RankSingerUNGuanZhuTask;
import com.ss.zcl.model.RankWeekBest;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HighlightButton;

public class RankSingerWeekBestAdapter extends BaseAdapter {

	private List<RankWeekBest> list;
	private BaseActivity context;
	private RankLoadImage rankLoadImage;
	private CountUtil countUtil;
	/**
	 * Shows or hides the prize column for the top ten rows; it starts false, so prizes stay hidden
	 * until setIsHave(true) is called.
	 */
	private boolean isHave;
	/**
	 * Coin prize for position 3; each later position gets 100 fewer, down to 100 at position 9.
	 */
	private int coinValue = 700;
	
	/**
	 * Only the most recent follow or unfollow task is kept here; starting a new one replaces the
	 * reference.
	 */
	private RankSingerGuanZhuTask rankSingerGuanZhuTask;
	private RankSingerUNGuanZhuTask rankSingerUNGuanZhuTask;
	
	/**
	 * The context must be a BaseActivity: it is used to inflate rows, read resources, start
	 * LoginActivity and build the follow tasks.
	 */
	public RankSingerWeekBestAdapter(BaseActivity context) {
		this.context = context;
		this.list = new ArrayList<RankWeekBest>();
		this.rankLoadImage = new RankLoadImage();
		this.countUtil = new CountUtil(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public RankWeekBest getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Every branch below sets the visibility of each view it touches, because a recycled row still
	 * shows whatever the previous entry left on it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHodler;
		// Views are looked up only once, when a row is first inflated; after that the holder
		// stored as the tag supplies them.
		if(convertView == null){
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
			
			viewHodler.pricelLayout = (LinearLayout) convertView.findViewById(R.id.rank_singer_price_linear);
			viewHodler.priceText = (TextView) convertView.findViewById(R.id.rank_singer_price_text);
			viewHodler.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			viewHodler.type = (ImageView) convertView.findViewById(R.id.money_coni_type);
			viewHodler.src = (ImageView) convertView.findViewById(R.id.money_coin_bg);
			viewHodler.unitsText = (TextView) convertView.findViewById(R.id.money_coin_units);
			viewHodler.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
			viewHodler.imageView7 = (ImageView) convertView.findViewById(R.id.imageView7);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		
		final RankWeekBest date = list.get(position);
		// The position is stored as the tag and read back, so the rank shown is position + 1; for
		// example, position 0 shows "1".
		viewHodler.userRank.setTag(position);
		viewHodler.userRank.setText(String.valueOf((Integer) viewHodler.userRank.getTag() + 1));
		viewHodler.userName.setText(date.getNick());
		viewHodler.imageView4.setImageResource(App.getSingersImage(date.getTitle()));
		viewHodler.imageView7.setImageResource(App.getRichsImage(date.getRiches_grade()));
		
		// Flower and fan counts are converted to Long before CountUtil formats them for display.
		viewHodler.flowerCount.setText(countUtil.getCountRank(Long.valueOf(date.getFlower()))); 
		viewHodler.gemiCount.setText(countUtil.getCountRank(Long.valueOf(date.getFannum())));
		viewHodler.geName.setText(date.getOpusname());
		
		// The first three positions get their own badge and a cash prize: 100, 80 and 50 with the
		// unit "元".
		if(position == 0){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_title_1));
			if(isHave){
				viewHodler.pricelLayout.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("100");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				// When prizes are off, the price text is still set, but the layout holding it is
				// hidden.
				viewHodler.pricelLayout.setVisibility(View.GONE);
				viewHodler.priceText.setText("100");
			}
		}else if(position == 1){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);
			if(isHave){
				viewHodler.pricelLayout.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("80");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				viewHodler.pricelLayout.setVisibility(View.GONE);
				viewHodler.priceText.setText("80");
			}
		}else if(position == 2){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_3);
			if(isHave){
				viewHodler.pricelLayout.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("50");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				viewHodler.pricelLayout.setVisibility(View.GONE);
				viewHodler.priceText.setText("50");
			}
		}else if(2 < position && position <=9){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			if(isHave){
				viewHodler.pricelLayout.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText((String.valueOf(coinValue - (position - 3) * 100)));
				viewHodler.unitsText.setText("个");
				viewHodler.type.setBackgroundResource(R.drawable.module_message_center_icon_coin);
				viewHodler.src.setBackgroundResource(R.drawable.rank_week_prize_coin);
			}else{
				viewHodler.pricelLayout.setVisibility(View.GONE);
				viewHodler.priceText.setText("");
			}
		}else if(9 < position && position < 100){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			viewHodler.pricelLayout.setVisibility(View.GONE);
			viewHodler.priceText.setText("");
		}else{
			viewHodler.userRank.setVisibility(View.GONE);
			viewHodler.rank_top_back.setVisibility(View.GONE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			viewHodler.pricelLayout.setVisibility(View.GONE);
			viewHodler.priceText.setText("");
		}
		
		// Only an ismember value of exactly "1" gets the member name color; anything else, null
		// included, gets the normal color.
		if("1".equals(date.getIsmember())){
			viewHodler.userName.setTextColor(context.getResources().getColor(R.color.member_name_color));
		}else{
			viewHodler.userName.setTextColor(context.getResources().getColor(R.color.normal_name_color));
		}
		
		rankLoadImage.getImage(date.getPortrait(),viewHodler.userImage);
		
		// Attention 0, 1 and 2 each pick a button image; any other value leaves the image of the
		// last entry drawn in this recycled row.
		if(date.getAttention() == 0){
			viewHodler.bt.setBackgroundResource(R.drawable.my_guanzhu);
		}else if(date.getAttention() == 1){
			viewHodler.bt.setBackgroundResource(R.drawable.attention_single_me_to);
		}else if(date.getAttention() == 2){
			viewHodler.bt.setBackgroundResource(R.drawable.my_huxiang_guanzhued);
		}
		
		// The button tag carries this row's position into the click handler, which reads the
		// entry's attention state from the list again.
		viewHodler.bt.setTag(position);
		viewHodler.bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// Attention 0 starts a follow; any other value, 1 or 2, starts an unfollow. Both
				// paths need a login, and without one the user is sent to LoginActivity instead.
				if(list.get(position).getAttention() == 0){
					if(Constants.hasLogin()){
						if(rankSingerGuanZhuTask != null){
							rankSingerGuanZhuTask = null;
						}
						rankSingerGuanZhuTask = new RankSingerGuanZhuTask(context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerGuanZhuTask.setOnRankSingerGuanZhuListener(new RankSingerGuanZhuTask.OnRankSingerGuanZhuListener() {
							@Override
							public void onRankSingerGuanZhu(boolean status, int position) {
								// The status argument is not checked; the captured entry is set to
								// 1 and the whole list redraws.
								date.setAttention(1);
								notifyDataSetChanged();
							}
						});
						rankSingerGuanZhuTask.GuanZhu(date.getUid(), position);
					}else{
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}else{
					if(Constants.hasLogin()){
						if(rankSingerUNGuanZhuTask != null){
							rankSingerUNGuanZhuTask = null;
						}
						rankSingerUNGuanZhuTask = new RankSingerUNGuanZhuTask(context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerUNGuanZhuTask.setOnRankSingerUNGuanZhuListener(new RankSingerUNGuanZhuTask.OnRankSingerUNGuanZhuListener() {
							@Override
							public void onRankSingerUNGuanZhu(boolean status, int position) {
								// The captured entry goes back to 0, so the next tap on this row
								// follows again.
								date.setAttention(0);
								notifyDataSetChanged();
							}
						});
						rankSingerUNGuanZhuTask.UNGuanZhu(date.getUid(), position);
					}else{
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
				
			}
		});
		
		// The badge is hidden first, so a null, "1" or unknown authtype leaves it hidden. Only "2"
		// shows the silver badge and only "3" shows the other one.
		viewHodler.image_vip.setVisibility(View.GONE);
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
	 * Holds one row's view references, found once per inflated row and reused on every later
	 * getView for that row.
	 */
	private class ViewHolder{
		TextView userRank , userName , geshouRank , richRank , flowerCount , gemiCount
		,geName;
		ImageView userImage , rank_top_back , image_vip , src , type , imageView4 , imageView7;
		
		HighlightButton bt;
		
		LinearLayout pricelLayout;
		TextView priceText , unitsText;
	}
	
	/**
	 * Empties the list but does not call notifyDataSetChanged, so the screen changes only once the
	 * caller notifies the adapter.
	 */
	public void cleanData(){
		list.clear();
	}
	
	/**
	 * Takes effect on the next getView calls, so rows already on screen keep their prize state
	 * until the list redraws.
	 */
	public void setIsHave(boolean isHave){
		this.isHave = isHave;
	}
	
	/**
	 * Returns the adapter's own list, not a copy. Entries added to it become rows once
	 * notifyDataSetChanged is called.
	 */
	public List<RankWeekBest> getDate(){
		return this.list;
	}
}
