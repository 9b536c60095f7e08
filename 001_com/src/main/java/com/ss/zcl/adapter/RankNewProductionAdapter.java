/*
 * Binds a list of RankNewProduction entries to rows of the activity_shoushan_songs_info layout,
 * showing each entry's rank, nick, work name, counts, grade images, portrait and badges. Callers
 * fill and empty the backing list through getDate and cleanData, then refresh the list view
 * themselves. The row's add button sends the entry's id and row position to a RankRingSetRingTask,
 * which reports back through onRankingRingSetRing. That callback either marks the entry as added
 * and redraws, or offers a membership purchase in an ActionSheet.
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
import com.ss.zcl.model.RankNewProduction;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 ：新作品
 */
public class RankNewProductionAdapter extends BaseAdapter  implements RankRingSetRingTask.OnRankingRingSetRingListener{

	/**
	 * Host activity, used to inflate rows, read resources, start the login screen and own the
	 * membership sheet.
	 */
	private BaseActivity activity;
	/**
	 * Backing rows. getDate hands out this same list, so changes callers make to it show up on the
	 * next redraw.
	 */
	private List<RankNewProduction> list;
	/**
	 * Created with this adapter as its listener, so each getTimeList call ends in
	 * onRankingRingSetRing with the row position that was passed in.
	 */
	private RankRingSetRingTask rankingRingSetRingTask;
	private RankLoadImage rankLoadImage;
	/**
	 * Passed to ZhaoCaiBuygoods.photoShowVip when the user picks the membership item in the sheet.
	 */
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	private CountUtil countUtil;
	
	public RankNewProductionAdapter(BaseActivity activity) {
		super();
		this.activity = activity;
		list = new ArrayList<RankNewProduction>();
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
	public RankNewProduction getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses the recycled row's ViewHolder when one exists, then rewrites every field the row
	 * shows. The branches below set both outcomes where they can, because a recycled row still
	 * carries the previous entry's look.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler = null;
		if (convertView == null) {
			viewHodler = new ViewHolder();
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
			viewHodler.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
			viewHodler.image_vip = (ImageView)convertView.findViewById(R.id.image_vip);
			viewHodler.imageView10 = (ImageView)convertView.findViewById(R.id.imageView10);
			viewHodler.imageView12 = (ImageView)convertView.findViewById(R.id.imageView12);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();	
		}
		RankNewProduction date = list.get(position);
		viewHodler.userRank.setTag(position);
		// The shown rank is one-based: position 0 displays 1 and position 41 displays 42.
		viewHodler.userRank.setText(String.valueOf((Integer) viewHodler.userRank.getTag()+1));
		viewHodler.userName.setText(date.getNick());
		viewHodler.songsName.setText(date.getName());
		// Each count is turned into a long and passed to countUtil.getCountRank, and its result is
		// the text shown.
		viewHodler.flowers.setText(countUtil.getCountRank(Long.valueOf(date.getFlower())));
		viewHodler.listener.setText(countUtil.getCountRank(Long.valueOf(date.getLnum())));
		viewHodler.songsSend.setText(countUtil.getCountRank(Long.valueOf(date.getRepost())));
		// Status 0 shows the add button and 1 the already-added one; any other value leaves the
		// background the recycled row had.
		if(date.getAttion_status() == 0 ){
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_add);
		} else if(date.getAttion_status() == 1){
			viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_already_added);
		}
		viewHodler.imageView10.setImageResource(App.getSingersImage(date.getTitle()));
		viewHodler.imageView12.setImageResource(App.getRichsImage(date.getRiches_grade()));
		rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
		// The click reads the position back from the tag instead of capturing it, so the listener
		// replaced on each bind acts on the row's current entry.
		viewHodler.btnAdd.setTag(position);
		viewHodler.btnAdd.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					int tag = (Integer)v.getTag();
					// Only entries not yet added react to a tap. When the user is not logged in
					// they are sent to LoginActivity and no request is made.
					if(list.get(tag).getAttion_status() == 0 ){
						if (Constants.hasLogin()) {
							rankingRingSetRingTask.getTimeList(list.get(tag).getId(), "0", tag);
						} else {
							activity.startActivity(new Intent(activity, LoginActivity.class));
						}
					}
				}
			});
		if("1".equals(date.getIsmember())){//会员
			viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.member_name_color));
		}else{
			viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.normal_name_color));
		}
		// Positions 0, 1 and 2 get their own title images and 3 to 99 share rank_title_4. From 100
		// up both the number and the badge are hidden, so position 150 shows neither.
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
		} else if(2<position && position< 100){
			viewHodler.userRank.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setVisibility(View.VISIBLE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
		}else {
			viewHodler.userRank.setVisibility(View.GONE);
			viewHodler.rank_top_back.setVisibility(View.GONE);
			viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
		}
		// A row is highlighted only when isSlected is exactly Yes; null or any other value gives
		// the plain background.
		if(date.getIsSlected()!=null){
			if("Yes".equals(date.getIsSlected())){
				convertView.setBackgroundResource(R.drawable.list_item_h);
			}else{
				convertView.setBackgroundResource(R.drawable.list_item);
			}
		}else{
			convertView.setBackgroundResource(R.drawable.list_item);
		}
		if(date.getIsSlected()!=null){
			if("Yes".equals(date.getIsSlected())){
				convertView.setBackgroundResource(R.drawable.list_item_h);
			}else{
				convertView.setBackgroundResource(R.drawable.list_item);
			}
		}else{
			convertView.setBackgroundResource(R.drawable.list_item);
		}
		
		// Only types 2 and 3 show the badge; any other value hides it.
		viewHodler.image_vip.setVisibility(View.GONE);
		if("1".equalsIgnoreCase(date.getAuthtype())){//不认证的
			viewHodler.image_vip.setVisibility(View.GONE);
		}else if("2".equalsIgnoreCase(date.getAuthtype())){//认证的  粉色（银色）
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
		}
		else if("3".equalsIgnoreCase(date.getAuthtype())){//认证的 金色
			viewHodler.image_vip.setVisibility(View.VISIBLE);
			viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
		}
		
		return convertView;
	}

	/**
	 * Empties the list without notifying the view, so callers must call notifyDataSetChanged
	 * themselves.
	 */
	public void cleanData() {
		list.clear();
	}
	
	/**
	 * Returns the live backing list rather than a copy; callers add rows here and then refresh the
	 * adapter.
	 */
	public List<RankNewProduction> getDate() {
		return list;
	}

	/**
	 * Keeps a row's child views in the row tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		ImageView userImage;
		TextView userRank;
		TextView userName;
		TextView songsName;
		TextView richCount;
		TextView listener;
		TextView flowers;			//鲜花丽人
		TextView songsSend;			//唱颂佳人
		TextView shoushanClass;		//还原手山
		Button btnAdd;
		ImageView rank_top_back;
		ImageView image_vip;
		ImageView imageView10; //手山
		ImageView imageView12; //富豪
		
	}

	/**
	 * Result of getTimeList; nothing happens unless isSucess is true. Status 1 marks the entry at
	 * postion as added and redraws, so its button switches and later taps are ignored. Status 0
	 * opens a two-item sheet whose first item opens the membership purchase screen and whose other
	 * item does nothing here.
	 */
	@Override
	public void onRankingRingSetRing(boolean isSucess, int stause, int postion) {
		if(isSucess){
			if(stause == 1){
				list.get(postion).setAttion_status(1);
				notifyDataSetChanged();
			} else if(stause == 0) {
				// The sheet comes from ActionSheet.getInstance and gets its title, items and
				// listener again on each call.
				final ActionSheet acsheet = ActionSheet.getInstance(activity);
				acsheet.setTitle(activity.getResources().getString(R.string.no_member_cannot_set_ringtone));
				acsheet.setItems(new String[] { activity.getString(R.string.ranking_singer_invisity_huiyuan), activity.getString(R.string.ranking_singer_not_invisity_huiyuan) });
				acsheet.setListener(new ActionSheet.IListener() {
					@Override
					public void onItemClicked(int index, String item) {
						switch (index) {
						case 0: // 会员
							ZhaoCaiBuygoods.photoShowVip(activity, true, RANK_PRODUCE_REQUEST_CODE);
							break;
						default:
							break;
						}
					}
				});
				acsheet.show();
			}
		}
	}
}
