/*
 * Lists the user's ringtones by name, each with a button that starts a request through one shared
 * RankRingSetRingTask, or opens the login screen when logged out. The task reports back through
 * onRankingRingSetRing with the row position. A positive answer hands that entry to
 * SetRingtoneService.setRingtone, and a status of 0 shows a sheet offering membership. The list is
 * filled through getDate and emptied with cleanData.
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
import com.ss.zcl.model.RankMyRing;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.service.SetRingtoneService;

import java.util.ArrayList;
import java.util.List;

/** 
 * 我的铃声视图显示类
 *  RankMyRingAdapter.java 
 */
public class RankMyRingAdapter extends BaseAdapter implements RankRingSetRingTask.OnRankingRingSetRingListener {
	private BaseActivity activity;
	private List<RankMyRing> list;
	private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	/**
	 * Shared by every row; its callback finds the entry by list position, so the list order should
	 * stay put while a request is pending.
	 */
	private RankRingSetRingTask rankingRingSetRingTask;
	
	public RankMyRingAdapter(BaseActivity activity) {
		this.activity = activity;
		this.list = new ArrayList<RankMyRing>();
		rankingRingSetRingTask = new RankRingSetRingTask(activity);
		// Registering before any click makes every answer arrive in onRankingRingSetRing.
		rankingRingSetRingTask.setOnRankingRingSetRingListener(this);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankMyRing getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_rank_my_ring_item, null);
			//铃声名称 
			viewHodler.ringName = (TextView) convertView.findViewById(R.id.rank_my_ring_name_modle);
			//设为默认
			viewHodler.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
			// Only a new row is inflated and searched; a recycled row reuses the holder kept in
			// its tag.
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		RankMyRing date = list.get(position);
		viewHodler.ringName.setText(date.getName());
		// The position is read back from the tag at click time, and each bind replaces the
		// recycled row's listener, so the tag matches the entry shown.
		viewHodler.btnAdd.setTag(position);
		viewHodler.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				// Every tap sends a request; unlike the works list, no status is checked first.
				if(Constants.hasLogin()){
					rankingRingSetRingTask.getTimeList(list.get(position).getId(), "0", position);
				}else{
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
				
			}
		});
		// Each branch sets a background, so a recycled row loses an old highlight; only "Yes"
		// highlights.
		if(date.getIsSlected()!=null){
			if(date.getIsSlected().equals("Yes")){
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
	public List<RankMyRing> getDate(){
		return this.list;
	}

	private class ViewHolder {
		TextView ringName;
		Button btnAdd;
	}

	@Override
	public void onRankingRingSetRing(boolean isSuccess, int stause, int position) {
		// Failures are ignored. Status 1 sets the ringtone from the entry's id, name and opus url,
		// passing 0 as the second argument, and changes nothing in the list, so no redraw follows.
		if (isSuccess) {
			if (stause == 1) {
				RankMyRing rankMyRing = list.get(position);
				SetRingtoneService.setRingtone(activity, rankMyRing.getId(), 0, rankMyRing.getName(), rankMyRing.getOpus_url());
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
