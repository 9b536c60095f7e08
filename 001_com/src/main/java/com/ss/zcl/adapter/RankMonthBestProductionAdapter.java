/*
 * Binds a list of monthly ranking entries to recycled list rows. Each row shows the singer, song,
 * counts and a rank badge, plus a prize panel that depends on the row position and the isHave
 * flag. The list is filled from outside through getDate and emptied with cleanData, and changes
 * show only after a refresh such as notifyDataSetChanged. A logged-in tap on an unset entry's
 * button sends a request through the one shared RankRingSetRingTask, passing the row position. The
 * task answers through onRankingRingSetRing, which either marks that entry as set and redraws, or
 * offers a membership sheet.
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
import com.ss.zcl.model.RankMonthBestProduction;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 月星光点赞 
 *  RankMonthBestProductionAdapter.java 
 */
public class RankMonthBestProductionAdapter extends BaseAdapter implements RankRingSetRingTask.OnRankingRingSetRingListener {
	private BaseActivity activity;
	private List<RankMonthBestProduction> list;
	private RankLoadImage rankLoadImage;
	private CountUtil countUtil;
	/**
	 * When true, the top ten rows show their prize panel; when false that panel is hidden. It is
	 * changed only through setIsHave and read on each getView.
	 */
	private boolean isHave;
	/**
	 * Request code handed to the membership purchase screen opened from the upgrade sheet.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	/**
	 * Coin prize for the fourth row. Each later row up to the tenth gets 1000 less, as computed in
	 * getView.
	 */
	private int coinValue = 7000;
	/**
	 * One task serves every row. Its callback indexes the list by the position it was given, so
	 * the list order should stay put while a request is pending.
	 */
	private RankRingSetRingTask rankingRingSetRingTask;
	
	public RankMonthBestProductionAdapter(BaseActivity activity) {
		this.activity = activity;
		this.list = new ArrayList<RankMonthBestProduction>();
		rankingRingSetRingTask = new RankRingSetRingTask(activity);
		// The adapter registers itself before any row can be clicked, so every answer from the
		// task arrives in onRankingRingSetRing.
		rankingRingSetRingTask.setOnRankingRingSetRingListener(this);
		this.rankLoadImage = new RankLoadImage();
		countUtil = new CountUtil(activity);
	}
 
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankMonthBestProduction getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows have no stable id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		// Views are inflated and looked up only for a new row. A recycled row reuses the holder
		// kept in its tag, so every field set below must be set on each bind to avoid showing
		// another entry's state.
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_shoushan_songs_info, null);
			viewHodler.userImage = (ImageView) convertView.findViewById(R.id.ranking_money_item_image);
			viewHodler.rank_top_back = (ImageView) convertView.findViewById(R.id.rank_top_back);
			// 序号
			viewHodler.userRank = (TextView) convertView.findViewById(R.id.ranking_money_item_rank);
			//歌手名字
			viewHodler.userName = (TextView) convertView.findViewById(R.id.tv_singer_name);
			// 歌名
			viewHodler.songsName = (TextView) convertView.findViewById(R.id.tv_song_name);
			//设置财富值
			viewHodler.richCount = (TextView) convertView.findViewById(R.id.tv_wealth);
			//收听数
			viewHodler.listener = (TextView) convertView.findViewById(R.id.tv_listened_number);
			//鲜花数
			viewHodler.flowers = (TextView) convertView.findViewById(R.id.tv_flower_number);
			//转载
			viewHodler.songsSend = (TextView) convertView.findViewById(R.id.tv_repose_number);
			//手闪等级
			viewHodler.shoushanClass = (TextView) convertView.findViewById(R.id.tv_level);
			//点赞
			viewHodler.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
			//邀请组合
			viewHodler.price_linear = (LinearLayout) convertView.findViewById(R.id.price_linear);
			//邀请币数目
			viewHodler.priceText = (TextView) convertView.findViewById(R.id.price);
			viewHodler.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			//邀请单位
			viewHodler.type = (ImageView) convertView.findViewById(R.id.money_coni_type);
			viewHodler.src = (ImageView) convertView.findViewById(R.id.money_coin_bg);
			//邀请币单位
			viewHodler.unitsText = (TextView) convertView.findViewById(R.id.money_coin_units);
			viewHodler.imageView10 = (ImageView) convertView.findViewById(R.id.imageView10);
			viewHodler.imageView12 = (ImageView) convertView.findViewById(R.id.imageView12);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		//赋值
		RankMonthBestProduction date = list.get(position);
		// Both badge images come from App lookups keyed on the title and riches grade strings of
		// the entry.
		viewHodler.imageView10.setImageResource(App.getSingersImage(date.getTitle()));
		viewHodler.imageView12.setImageResource(App.getRichsImage(date.getRiches_grade()));
		viewHodler.userName.setText(date.getNick());
		viewHodler.songsName.setText(date.getName());
		date.getName();
		viewHodler.songsSend.setText(date.getRepost());
		// The wealth field shows the title text, the same value that picks the singer image above.
		viewHodler.richCount.setText(date.getTitle());
		// The monthly flower count is turned into a long and formatted for display by CountUtil.
		viewHodler.flowers.setText(countUtil.getCountRank(Long.valueOf(date.getMonthflowernum())));
		viewHodler.shoushanClass.setText(date.getRiches_grade());
		viewHodler.listener.setText(date.getLnum());
		// 设置作品状态 
		if(date.getAttion_status() == 0){
			// 添加
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_add);
		}else if(date.getAttion_status() == 1){
			// 已设置
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_already_added);
		}
		// 用户头像
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
		// The position is stored on the button and read back at click time. A new listener
		// replaces the recycled row's listener on each bind, so the tag always matches the entry
		// shown.
		viewHodler.btnAdd.setTag(position);
		viewHodler.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position=(Integer)v.getTag();
				 // Only entries not yet set start a request; a tap on an entry already set does
				 // nothing.
				 if(list.get(position).getAttion_status() == 0){ // 未被设置
					if(Constants.hasLogin()){
						// Passes the entry id, the literal "0" and the row position; that position
						// comes back in onRankingRingSetRing.
						rankingRingSetRingTask.getTimeList(list.get(position).getId(), "0", position);
					}else{
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
					
				}
			}
		});
		// 会员名字用特殊颜色显示
		if("1".equals(date.getIsmember())){
			viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.member_name_color));
		}else{
			viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.normal_name_color));
		}
		
		viewHodler.userRank.setTag(position);
		// The rank shown is the position plus one, read back from the tag, so position 0 shows
		// "1".
		viewHodler.userRank.setText(String.valueOf((Integer)viewHodler.userRank.getTag()+1));
		//position为0,1,2序号都用颜色显示
		if(position == 0){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rank_title_1));	
			if(isHave){ 
				viewHodler.price_linear.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("500");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				viewHodler.price_linear.setVisibility(View.GONE);
				viewHodler.priceText.setText("500");	//现金
			}
		}else if(position == 1){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);
			if(isHave){ 
				viewHodler.price_linear.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("300");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				viewHodler.price_linear.setVisibility(View.GONE);
				viewHodler.priceText.setText("300");
			}
		}else if(position == 2){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_3);
			if(isHave){ 
				viewHodler.price_linear.setVisibility(View.VISIBLE);
				viewHodler.priceText.setText("200");
				viewHodler.unitsText.setText("元");
				viewHodler.type.setBackgroundResource(R.drawable.myhomecashs);
				viewHodler.src.setBackgroundResource(R.drawable.rank_money_count);
			}else{
				viewHodler.price_linear.setVisibility(View.GONE);
				viewHodler.priceText.setText("200");
			}
		}else if (2 < position && position <= 9) {
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			if(isHave){ 
				viewHodler.price_linear.setVisibility(View.VISIBLE);
				// Coin prize falls by 1000 per place: position 3 shows 7000, position 5 shows 5000
				// and position 9 shows 7000 - 1000*6 = 1000.
				viewHodler.priceText.setText( String.valueOf(coinValue-1000*(position-3)) );
				viewHodler.unitsText.setText("个");
				viewHodler.type.setBackgroundResource(R.drawable.module_message_center_icon_coin);
				viewHodler.src.setBackgroundResource(R.drawable.rank_week_prize_coin);
			}else{
				viewHodler.price_linear.setVisibility(View.GONE);
				viewHodler.priceText.setText("");
			}
		}else if (9 < position && position < 100) { // 第11名至第100名
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			// INVISIBLE keeps the panel's space, so rows 11 to 100 stay aligned with the prize
			// rows above.
			viewHodler.price_linear.setVisibility(View.INVISIBLE);
			viewHodler.priceText.setText("");
		} else {	// 100名以后不显示
			viewHodler.userRank.setVisibility(View.GONE);
			viewHodler.rank_top_back.setVisibility(View.GONE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
			viewHodler.price_linear.setVisibility(View.INVISIBLE);
			viewHodler.priceText.setText("");
		}
		// Every branch sets a background, so a recycled row never keeps the highlight of the entry
		// it showed before; only "Yes" highlights.
		if(date.getIsSlected()!=null){
			if("Yes".equals(date.getIsSlected())){
				convertView.setBackgroundResource(R.drawable.list_item_h);
			}else{
				convertView.setBackgroundResource(R.drawable.list_item);
			}
		}else{
			convertView.setBackgroundResource(R.drawable.list_item);
		}
		//设置crown的图片
		viewHodler.image_vip.setVisibility(View.GONE);
		if(date.getAuthtype()!=null){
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
	 * Empties the list without notifying the view; the caller refreshes it.
	 */
	public void cleanData() {
		list.clear();
	}

	/**
	 * Takes effect on the next getView, so a refresh is needed to update rows already shown.
	 */
	public void setIsHave(boolean isHave) {
		this.isHave = isHave;
	}
	
	/**
	 * Returns the adapter's own list, which callers fill directly.
	 */
	public List<RankMonthBestProduction> getDate(){
		return this.list;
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
				actionSheet.setItems(new String[] { activity.getString(R.string.ranking_singer_invisity_huiyuan), activity
						.getString(R.string.ranking_singer_not_invisity_huiyuan) });
				actionSheet.setListener(new ActionSheet.IListener() {
					@Override
					public void onItemClicked(int index, String item) {
						switch (index) {
						case 0:
							// The first sheet item opens the membership purchase screen with
							// request code 5; the second item only closes the choice.
							ZhaoCaiBuygoods.photoShowVip(activity, true, RANK_PRODUCE_REQUEST_CODE);
							break;
						case 1:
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

	/**
	 * Caches the views found once per inflated row so later binds skip findViewById.
	 */
	private class ViewHolder {
		ImageView userImage;
		ImageView rank_top_back;
		TextView userRank;
		TextView userName;
		TextView songsName;
		TextView richCount;
		TextView listener;
		TextView flowers;
		TextView songsSend;
		TextView shoushanClass;
		Button btnAdd;
		LinearLayout price_linear;
		TextView priceText;
		ImageView image_vip;
		ImageView type;
		ImageView src;
		TextView unitsText;
		ImageView imageView10;
		ImageView imageView12;
	}
}
