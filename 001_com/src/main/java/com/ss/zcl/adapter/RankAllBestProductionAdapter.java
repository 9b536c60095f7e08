/*
 * Feeds an Android list view with RankAllBestProduction rows, binding each row's rank badge,
 * names, counts, title and wealth icons, verification icon and follow button from the item at that
 * position. Callers fill and empty the adapter's own list through getDate and cleanData, and the
 * view reflects those changes only after notifyDataSetChanged. Tapping the follow button of an
 * unfollowed row either opens LoginActivity or starts the shared RankRingSetRingTask. That task
 * reports back through onRankingRingSetRing, which marks the row followed or, for status 0, shows
 * an ActionSheet whose first item calls ZhaoCaiBuygoods.photoShowVip.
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
import com.ss.zcl.model.RankAllBestProduction;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class RankAllBestProductionAdapter extends BaseAdapter implements RankRingSetRingTask.OnRankingRingSetRingListener {
	
	private BaseActivity activity;//上下文对象
	/**
	 * The adapter owns this list, and getDate hands out this same instance, so callers add rows to
	 * it directly.
	 */
	private List<RankAllBestProduction> list;//数据列表
	private boolean isHave;
	private RankLoadImage rankLoadImage; 
	/**
	 * Request code passed to ZhaoCaiBuygoods.photoShowVip when the first ActionSheet item is
	 * picked.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5; 
	private RankRingSetRingTask rankingRingSetRingTask;
	private CountUtil countUtil;
	
	/**
	 * One RankRingSetRingTask serves every row, and the adapter registers itself as its listener,
	 * so a follow tap from any row reports back to onRankingRingSetRing here.
	 */
	public RankAllBestProductionAdapter(BaseActivity activity) {
		this.activity = activity;
		list = new ArrayList<RankAllBestProduction>();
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
	public RankAllBestProduction getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		// A row view is inflated and its children looked up only once; the ViewHolder rides in the
		// view's tag, so a recycled convertView skips findViewById. Because rows are recycled,
		// every visual property below has to be set on every path.
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_shoushan_songs_info, null);
			viewHodler.userImage  =  (ImageView) convertView.findViewById(R.id.ranking_money_item_image);
			viewHodler.rank_top_back = (ImageView) convertView.findViewById(R.id.rank_top_back);
			viewHodler.userRank = (TextView) convertView.findViewById(R.id.ranking_money_item_rank);
			viewHodler.userName = (TextView)convertView.findViewById(R.id.tv_singer_name); 
			viewHodler.songsName = (TextView) convertView.findViewById(R.id.tv_song_name); 	
			viewHodler.richCount= (TextView) convertView.findViewById(R.id.tv_wealth);
			viewHodler.listener = (TextView) convertView.findViewById(R.id.tv_listened_number);
			viewHodler.flowers = (TextView) convertView.findViewById(R.id.tv_flower_number);
			viewHodler.songsSend = (TextView) convertView.findViewById(R.id.tv_repose_number);
			viewHodler.shoushanClass = (TextView) convertView.findViewById(R.id.tv_level);
			viewHodler.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
			viewHodler.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			viewHodler.imageView10= (ImageView) convertView.findViewById(R.id.imageView10);
			viewHodler.imageView12= (ImageView) convertView.findViewById(R.id.imageView12);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		RankAllBestProduction date = list.get(position);
		viewHodler.imageView10.setImageResource(App.getSingersImage(date.getTitle()));
		viewHodler.imageView12.setImageResource(App.getRichsImage(date.getRiches_grade()));
		viewHodler.userRank.setTag(position);
		// The rank shown is one-based: the position goes into the tag and is read back plus one,
		// so position 4 shows "5".
		viewHodler.userRank.setText(String.valueOf(((Integer) viewHodler.userRank.getTag() + 1)));
		viewHodler.userName.setText(date.getNick());
		viewHodler.songsName.setText(date.getName());
		// These counts are converted to Long and then formatted by countUtil.getCountRank before
		// display.
		viewHodler.flowers.setText(countUtil.getCountRank(Long.valueOf(date.getYearflowernum())));
		viewHodler.listener.setText(countUtil.getCountRank(Long.valueOf(date.getLnum())));
		viewHodler.songsSend.setText(countUtil.getCountRank(Long.valueOf(date.getRepost())));
		
		if(date.getAttion_status() == 0){
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_add);
		}else if(date.getAttion_status() ==1){
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_already_added);
		}
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
		
		
		// The button's tag holds the row position, and onClick reads it back from the clicked
		// view, so the tap acts on whichever row the recycled button shows now; each bind also
		// replaces the previous listener.
		viewHodler.btnAdd.setTag(position);
		viewHodler.btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// Only a row whose attion_status is 0 reacts; tapping a row already marked 1 does
				// nothing.
				if(list.get(pos).getAttion_status() == 0){
					if(Constants.hasLogin()){
						rankingRingSetRingTask.getTimeList(list.get(pos).getId(),"0", pos);
					}else{
						activity.startActivity(new Intent(activity,LoginActivity.class));
					}
					
				}
				
			}
		});
		// Only an ismember value of exactly "1" gets the member colour; null or any other value
		// gets the normal colour.
		if("1".equals(date.getIsmember())){
			viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.member_name_color));
		}else{
			viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.normal_name_color));
		}
		// Badge by position: 0, 1 and 2 get rank_title_1 to rank_title_3, positions 3 to 99 get
		// rank_title_4, and from position 100 onward both the rank text and the badge are hidden.
		// For example, position 150 gets GONE, and a recycled view later bound to position 5 is
		// made VISIBLE again.
		if(position == 0){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rank_title_1));
		}else if(position == 1){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);
		}else if(position == 2){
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
		// The row is highlighted only when getIsSlected is exactly "Yes"; null or any other value
		// gets the plain list_item background.
		if(date.getIsSlected() != null){
			if("Yes".equals(date.getIsSlected())){
				convertView.setBackgroundResource(R.drawable.list_item_h);
			}else{
				convertView.setBackgroundResource(R.drawable.list_item);
			}
		}else{
			convertView.setBackgroundResource(R.drawable.list_item);
		}
		
		//认证标识
		viewHodler.image_vip.setVisibility(View.GONE);
		// The icon was hidden just above, so authtype "1", null or any unmatched value leave it
		// hidden; "2" shows icon_silver_vip and "3" shows icon_vip.
		if("1".equals(date.getAuthtype())){
			viewHodler.image_vip.setVisibility(View.GONE);
		}else if("2".equals(date.getAuthtype())){
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
		}else if("3".equals(date.getAuthtype())){
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views found once per inflated row so that getView can rebind them.
	 */
	private class ViewHolder{
		ImageView userImage;//头像
		ImageView rank_top_back;//排名背景图
		TextView userRank;//排名
		TextView userName;//名字
		TextView songsName;//歌名
		TextView richCount;//财富
		TextView listener;//收听
		TextView flowers;//花朵
		TextView songsSend;//转发
		TextView shoushanClass;
		Button btnAdd;
		ImageView imageView10;//头衔图标
		ImageView imageView12;//财富等级图标
		ImageView image_vip;//认证标识
	}
	
	/**
	 * Empties the list; the view still shows the old rows until notifyDataSetChanged runs.
	 */
	public void cleanData() {
		list.clear();
	}
	
	public List<RankAllBestProduction> getDate() {
		return list;
	}
	
	public void setIsHave(boolean isHave) {
		this.isHave = isHave;
	}


	@Override
	public void onRankingRingSetRing(boolean isSuccess, int stause, int position) {
		if (isSuccess) {
			if(stause == 1){
				// Marking the row 1 and refreshing makes its button draw btn_already_added and
				// makes later taps on it do nothing.
				getDate().get(position).setAttion_status(1);
				notifyDataSetChanged();
				return ;
			}else if(stause == 0){
				// Status 0 shows an ActionSheet with two items; only item 0 is handled, and
				// picking the other item just closes the sheet without further action here.
				ActionSheet actionSheet = ActionSheet.getInstance(activity);
				 
				actionSheet.setTitle(activity.getResources().getString(R.string.no_member_cannot_set_ringtone));
		 
				actionSheet.setItems(new String[] {activity.getString(R.string.ranking_singer_invisity_huiyuan), activity.getString(R.string.ranking_singer_not_invisity_huiyuan)});
		 
				actionSheet.setListener(new ActionSheet.IListener() {
		 
					@Override
					public void onItemClicked(int itemId, String itemTitle) {
						switch(itemId) {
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
