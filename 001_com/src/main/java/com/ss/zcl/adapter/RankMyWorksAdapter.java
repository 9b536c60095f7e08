/*
 * Shows the user's works as list rows with name, listen, flower and repost counts, and a button
 * whose image follows each entry's status. A logged-in tap sends a request through one shared
 * RankRingSetRingTask, and a logged-out tap opens the login screen. The task reports back through
 * onRankingRingSetRing with the row position. Status 1 marks that entry as set and redraws, and
 * status 0 opens a sheet offering membership. The list is filled through getDate and emptied with
 * cleanData.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankRingSetRingTask;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.CountUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 我的作品视图显示类
 *  RankMyWorksAdapter.java 
 */
public class RankMyWorksAdapter extends BaseAdapter implements RankRingSetRingTask.OnRankingRingSetRingListener {
	private BaseActivity activity;
	private List<OpusInfo> list;
	/**
	 * Formats the three counts of each row for display.
	 */
	private CountUtil countUtil;
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	/**
	 * Shared by every row; its callback finds the entry by list position, so the list order should
	 * stay put while a request is pending.
	 */
	private RankRingSetRingTask rankingRingSetRingTask;
	
	public RankMyWorksAdapter(BaseActivity activity) {
		this.activity = activity;
		this.list = new ArrayList<OpusInfo>();
		rankingRingSetRingTask = new RankRingSetRingTask(activity);
		// Registering before any click makes every answer arrive in onRankingRingSetRing.
		rankingRingSetRingTask.setOnRankingRingSetRingListener(this);
		countUtil = new CountUtil(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OpusInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		// Only a new row is inflated and searched; a recycled row reuses the holder kept in its
		// tag.
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_top_my_works_item, null);
			//歌名
			viewHodler.musicName = (TextView) convertView.findViewById(R.id.tv_music_name);
			//收听数
			viewHodler.headsetNum = (TextView) convertView.findViewById(R.id.tv_headset_num);
			//鲜花数
			viewHodler.flowerNum = (TextView) convertView.findViewById(R.id.tv_flower_num);
			//转载数
			viewHodler.repostNum = (TextView) convertView.findViewById(R.id.tv_repost_num);
			//设置默认
			viewHodler.ringSet = (Button) convertView.findViewById(R.id.btn_add);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		OpusInfo opusInfo = list.get(position);
		viewHodler.musicName.setText(opusInfo.getName());
		// Each count is turned into a long and formatted by CountUtil.
		viewHodler.headsetNum.setText(countUtil.getCountRank(Long.valueOf(opusInfo.getLnum())));
		viewHodler.flowerNum.setText(countUtil.getCountRank(Long.valueOf(opusInfo.getFlower())));
		viewHodler.repostNum.setText(countUtil.getCountRank(Long.valueOf(opusInfo.getRepost())));
		//设置作品状态 
		if(opusInfo.getStatus() == 0){
			//添加
			viewHodler.ringSet.setBackgroundResource(R.drawable.btn_add);
		}else if(opusInfo.getStatus() == 1){
			//已设置
			viewHodler.ringSet.setBackgroundResource(R.drawable.btn_already_added);
		}
		// The position is read back at click time, and each bind replaces the listener, so the tag
		// matches the entry shown.
		viewHodler.ringSet.setTag(position);
		viewHodler.ringSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				// A request is sent whatever status the button shows.
				if(Constants.hasLogin()){
					rankingRingSetRingTask.getTimeList(list.get(position).getId(), "0", position);
				}else{
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
				
			}
		});
		// Each branch sets a background, so a recycled row loses an old highlight; only "Yes"
		// highlights.
		if(opusInfo.getIsSlected()!=null){
			if(opusInfo.getIsSlected().equals("Yes")){
				convertView.setBackgroundResource(R.drawable.list_item_h);
			}else{
				convertView.setBackgroundResource(R.drawable.list_item);
			}
		}else{
			convertView.setBackgroundResource(R.drawable.list_item);
		}
		return convertView;
	}
	
	/**
	 * Empties the list without notifying the view; the caller refreshes it.
	 */
	public void cleanData(){
		list.clear();
	}
	
	/**
	 * Returns the adapter's own list, which callers fill directly.
	 */
	public List<OpusInfo> getDate(){
		return this.list;
	}

	/**
	 * Caches the row's views so later binds skip findViewById.
	 */
	private class ViewHolder {
		TextView musicName;
		TextView headsetNum;
		TextView flowerNum;
		TextView repostNum;
		Button ringSet;
	}

	@Override
	public void onRankingRingSetRing(boolean isSuccess, int stause, int position) {
		// Failures are ignored. Setting status 1 and redrawing makes that row's button show the
		// already-added image on the next bind.
		if (isSuccess) {
			if (stause == 1) {
				getDate().get(position).setStatus(1);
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
							// request code 5; the second does nothing.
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
}
