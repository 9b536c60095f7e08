/*
 * Binds RankWeekBest items to recycled ranking rows and lets the user change each row's attention
 * from its button. The list starts empty, and callers fill it through getDate(). getView reuses
 * each row's ViewHolder from the view tag, so the rank, prize box, name colour and image_vip views
 * are set again on each bind. A tap checks login, then starts a fresh RankSingerGuanZhuTask or
 * RankSingerUNGuanZhuTask with the item's uid and row index. That task's callback edits the item
 * and redraws the list.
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

/**
 * Adapter for the month ranking rows. Each row shows one RankWeekBest at rank position + 1 with a
 * badge for its band. When isHave is set, the top ten also get a prize box. Each row's button
 * starts a GuanZhu or UNGuanZhu task, whose answer rewrites that row's attention.
 */
public class RankSingerMonthBestAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read resources, build the two tasks and start LoginActivity.
	 */
	private BaseActivity context;
	private List<RankWeekBest> list;
	private RankLoadImage rankLoadImage;
	private RankSingerGuanZhuTask rankSingerGuanZhuTask;
	private RankSingerUNGuanZhuTask rankSingerUNGuanZhuTask;
	private CountUtil countUtil;
	/**
	 * Stays false until setIsHave(true) is called, and only rows 0 to 9 read it.
	 */
	private boolean isHave;
	/**
	 * Coin prize shown at position 3; each later row shows 1000 less, so position 9 shows 1000.
	 */
	private int coinValue=7000;

	public RankSingerMonthBestAdapter(BaseActivity context) {
		this.context = context;
		list = new ArrayList<RankWeekBest>();
		rankLoadImage = new RankLoadImage();
		countUtil = new CountUtil(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	public RankWeekBest getItem(int position) {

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
		// A new row is inflated and its views looked up once, then the holder rides on the view's
		// tag so recycled rows skip findViewById.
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
			viewHodler.pricelLayout=(LinearLayout) convertView.findViewById(R.id.rank_singer_price_linear);
			viewHodler.priceText=(TextView) convertView.findViewById(R.id.rank_singer_price_text);
			viewHodler.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			viewHodler.type=(ImageView) convertView.findViewById(R.id.money_coni_type);
			viewHodler.src=(ImageView) convertView.findViewById(R.id.money_coin_bg);
			viewHodler.unitsText=(TextView) convertView.findViewById(R.id.money_coin_units);
			viewHodler.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
			viewHodler.imageView7 = (ImageView) convertView.findViewById(R.id.imageView7);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener and the task callbacks created below can reach the item
		// bound here.
		final RankWeekBest date = list.get(position);

		viewHodler.userRank.setTag(Integer.valueOf(position));
		// The position is stored on the tag and read back plus one, so position 4 shows "5".
		viewHodler.userRank.setText(String.valueOf((((Integer) viewHodler.userRank.getTag()).intValue()) + 1));
		viewHodler.userName.setText(date.getNick());
	
		viewHodler.imageView4.setImageResource(App.getSingersImage(date.getTitle()));
		viewHodler.imageView7.setImageResource(App.getRichsImage(date.getRiches_grade()));
		// Both counts are passed as Long values to countUtil.getCountRank, which produces the
		// displayed text.
		viewHodler.flowerCount.setText(countUtil.getCountRank(Long.valueOf(date.getFlower())));
		viewHodler.gemiCount.setText(countUtil.getCountRank(Long.valueOf(date.getFannum())));
		viewHodler.geName.setText(date.getOpusname());
		
		
		
		
		// Bands by position: 0, 1 and 2 get badges 1 to 3 with cash prizes, 3 to 9 get badge 4
		// with a coin prize, 10 to 99 get badge 4 with no prize, and anything else hides rank and
		// badge.
		if (position == 0) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_title_1));
			if(isHave){
				viewHodler.pricelLayout.setVisibility(View.VISIBLE);
				// Cash prize text with unit 元 and the cash icons; positions 1 and 2 use 300 and
				// 200 the same way.
				viewHodler.priceText.setText(500+"");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				// With isHave false the box is hidden, and the amount is still written into the
				// hidden text.
				viewHodler.pricelLayout.setVisibility(View.GONE);
				viewHodler.priceText.setText(500+"");
				
			}
			
		} else if (position == 1) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);
			if(isHave){
				viewHodler.pricelLayout.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText(300+"");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				viewHodler.pricelLayout.setVisibility(View.GONE);
				viewHodler.priceText.setText(300+"");
				
			}
		} else if (position == 2) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_3);
			if(isHave){
				viewHodler.pricelLayout.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText(200+"");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				viewHodler.pricelLayout.setVisibility(View.GONE);
				viewHodler.priceText.setText(200+"");
	}
		}else if (2 < position && position<=9) {
			  viewHodler.userRank.setVisibility(View.VISIBLE);
              viewHodler.rank_top_back.setVisibility(View.VISIBLE);
              viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
              if(isHave){
    				viewHodler.pricelLayout.setVisibility(View.VISIBLE);
    				// Coin amount falls by 1000 per row: position 3 gives 7000 - 0 = 7000,
    				// position 5 gives 7000 - 2000 = 5000.
    				viewHodler.priceText.setText((coinValue-(position-3)*1000)+"");
    				viewHodler.unitsText.setText("个");
    				viewHodler.type.setBackgroundResource(R.drawable.module_message_center_icon_coin);
    				viewHodler.src.setBackgroundResource(R.drawable.rank_week_prize_coin);
    			}else{
    				viewHodler.pricelLayout.setVisibility(View.GONE);
    				// Cleared so a recycled row does not keep another row's amount.
    				viewHodler.priceText.setText("");
    				
    			}
              
		} 
		else if (9 < position && position < 100) {
			// Rows 10 to 99 never show the prize box, whatever isHave is.
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			viewHodler.pricelLayout.setVisibility(View.GONE);
			viewHodler.priceText.setText("");
		} else {
			// Position 100 and above show neither rank number nor badge.
			viewHodler.userRank.setVisibility(View.GONE);
			viewHodler.rank_top_back.setVisibility(View.GONE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			viewHodler.pricelLayout.setVisibility(View.GONE);
			viewHodler.priceText.setText("");
		}
		// The portrait is requested on each bind, so a recycled row gets the image for its new
		// item.
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
		// Both branches set a colour because a recycled row keeps the colour of its last item.
		if("1".equals(date.getIsmember())){
			viewHodler.userName.setTextColor(context.getResources().getColor(R.color.member_name_color));
		}else{
			viewHodler.userName.setTextColor(context.getResources().getColor(R.color.normal_name_color));
		}
		
		// Attention 0, 1 and 2 each pick their own button drawable.
		if (date.getAttention() == 0) {
			viewHodler.bt.setBackgroundResource(R.drawable.my_guanzhu);
		} else if (date.getAttention() == 1) {

			viewHodler.bt.setBackgroundResource(R.drawable.attention_single_me_to);
		} else if (date.getAttention() == 2) {

			viewHodler.bt.setBackgroundResource(R.drawable.my_huxiang_guanzhued);
		}
		// The bind-time position is kept on the button so onClick can look up the tapped item.
		viewHodler.bt.setTag(Integer.valueOf(position));
		viewHodler.bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = (Integer) v.getTag();
				// Attention 0 starts a GuanZhu task; any other value, 1 or 2, starts an UNGuanZhu
				// task.
				if (list.get(i).getAttention() == 0) {
					if (Constants.hasLogin()) {
						if (rankSingerGuanZhuTask != null) {
							rankSingerGuanZhuTask = null;
						}
						// Each tap builds a new task; the field only ever holds the latest one.
						rankSingerGuanZhuTask = new RankSingerGuanZhuTask(context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerGuanZhuTask.setOnRankSingerGuanZhuListener(new RankSingerGuanZhuTask.OnRankSingerGuanZhuListener() {
							@Override
							public void onRankSingerGuanZhu(boolean status, int position) {
								// The status and position passed to the callback are not read; the
								// item is set to 1 and the list redrawn.
								date.setAttention(1);
								notifyDataSetChanged();
							}
						});
						// Sends the item's uid with the tapped index, which comes back as the
						// callback's position.
						rankSingerGuanZhuTask.GuanZhu(date.getUid(), i);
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
								// Same pattern as the GuanZhu callback, setting attention back to
								// 0.
								date.setAttention(0);
								notifyDataSetChanged();
							}
						});
						rankSingerUNGuanZhuTask.UNGuanZhu(date.getUid(), i);
					} else {
						context.startActivity(new Intent(context, LoginActivity.class));
					}

				}
			}
		});
		// Hidden first so a recycled row drops its old badge; a null authtype, "1" or any unlisted
		// value leaves it hidden.
		viewHodler.image_vip.setVisibility(View.GONE);
		if(date.getAuthtype()!=null){
			 //未认证
		if ("1".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.GONE);
		}else if ("2".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
		}else if("3".equals(date.getAuthtype())) {
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
		}
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one inflated row, stored in that row's tag.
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
		TextView geName,priceText,unitsText;
		HighlightButton bt;
		LinearLayout pricelLayout;
		ImageView image_vip,type,src;
		ImageView imageView4,imageView7;

	}

	/**
	 * Empties the list without notifyDataSetChanged, so the caller must notify before the view
	 * reflects it.
	 */
	public void cleanData() {
		list.clear();
	}
	/**
	 * Affects only rows bound after this call, since it does not redraw the list.
	 */
	public void setIsHave(boolean isHave){
    	this.isHave=isHave;
    }
    /**
     * Returns the backing list itself, so items added by callers are what getView shows after a
     * notify.
     */
    public List<RankWeekBest> getDate(){
		return list;
    	
    }
}
