/*
 * Shows a user's works as OpusInfo rows, where an entry that is a More acts as a footer showing
 * the load-more state. The adapter creates and owns its list, and callers fill it through getData
 * and empty it with cleanData. getView switches each row between the footer layout and the content
 * layout. Content rows show counts formatted by CountUtil and store the OpusInfo in the tags of
 * their action views. The adapter's own onClick reads those tags to open lyrics or the drifting
 * screen, while the ringtone button gets a per-row listener that checks membership first.
 */
package com.ss.zcl.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LyricsDialogStyleActivity;
import com.ss.zcl.activity.MusicDriftingActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.model.More;
import com.ss.zcl.model.MoreStatus;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.OpusInfoMore;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.service.SetRingtoneService;
import com.ss.zcl.util.CountUtil;

import java.util.ArrayList;
import java.util.List;

public class ListOfWorksAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private List<OpusInfo> mList;
	private CountUtil countUtil;
	private Activity mActivity;
	
	/**
	 * The context is cast to Activity, so passing any other kind of Context throws
	 * ClassCastException here.
	 */
	public ListOfWorksAdapter(Context context) {
		this.mContext = context;
		mList = new ArrayList<OpusInfo>();
		countUtil = new CountUtil(context);
		mActivity = (Activity) context;
	}
	
	public void cleanData() {
		mList.clear();
	}
	
	public List<OpusInfo> getData() {
		return mList;
	}
	
	/**
	 * The nick from this user is passed to the lyrics screen; if it is never set, the "user" extra
	 * is omitted.
	 */
	public void setUserInfo(UserInfo userInfo){
		this.mUserInfo = userInfo;
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	
	/**
	 * A list holding only the More footer counts as having no works. [More] gives false, [work,
	 * More] gives true, and an empty list gives false.
	 */
	public boolean hasRingData(){
		if(mList.size() > 0 ){
			if(mList.size() == 1 && mList.get(0) instanceof More){
				return false;
			}
			return true;
		}
		return false;
	}
	
	@Override
	public OpusInfo getItem(int location) {
		return mList.get(location);
	}
	
	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup prent) {
		final ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_list_of_works_item, prent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OpusInfo opusInfo = getItem(position);
		if(opusInfo instanceof More){
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			
			// Footer entries must be OpusInfoMore as well as More, or this cast fails.
			OpusInfoMore opusInfoMore = (OpusInfoMore) opusInfo;
			// In the Default state, the text is left as previously set and no spinner shows. The
			// finish state shows the end-of-list text. Any other state shows the spinner with the
			// loading text.
			if(MoreStatus.Default.ordinal() == opusInfoMore.getMoreStatus().ordinal() ){
				holder.moreInfo.setVisibility(View.VISIBLE);
				holder.moreIcon.setVisibility(View.GONE);
			}else if(MoreStatus.finish.ordinal() == opusInfoMore.getMoreStatus().ordinal()){
				holder.moreInfo.setVisibility(View.VISIBLE);
				holder.moreIcon.setVisibility(View.GONE);
				holder.moreInfo.setText(R.string.bottom_empty);
			}else {
				holder.moreIcon.setVisibility(View.VISIBLE);
				holder.moreInfo.setVisibility(View.VISIBLE);
				holder.moreInfo.setText(R.string.loading_myworks_title);
			}
		}
        else{
        	holder.contentLayout.setVisibility(View.VISIBLE);
        	holder.moreLayout.setVisibility(View.GONE);
 			holder.name.setText(opusInfo.getName());
 			
 			holder.headsetNum.setText(countUtil.getCount(opusInfo.getLnum()));
 			
 			holder.flowerNum.setText(countUtil.getCount(opusInfo.getFlower()));
 			
 			holder.repostNum.setText(countUtil.getCount(opusInfo.getRepost()));
 			
 			holder.driftBottles.setTag(opusInfo);
 			
 			holder.setRing.setTag(opusInfo);
 			// Restores the button's original text, colours and background captured in ViewHolder,
 			// because a recycled row may still show the "complete" look from an earlier tap.
 			holder.setRing.setText(holder.ringText);
 			holder.setRing.setTextColor(holder.ringColors);
 			holder.setRing.setBackgroundDrawable(holder.ringBg);
 			// A new listener on each bind captures this row's holder, while the work itself is
 			// read from the tag at tap time.
 			holder.setRing.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// only members may set a ringtone
					if (Constants.userInfo.getIsmember() != 1) {
						showAddMemberSheet();
					} else {
						setRing((OpusInfo) v.getTag());
						holder.setRing.setText(R.string.set_as_ringtone_complete);
						holder.setRing.setTextColor(Color.WHITE);
						holder.setRing.setBackgroundResource(R.drawable.new_btn_s_bg);
					}
				}
			});
 			
 			holder.lrc.setTag(opusInfo);
        }
		return convertView;
	}
	
	/**
	 * Does nothing unless the host is a BaseActivity. Choosing the first sheet item opens the VIP
	 * purchase flow, and the other item does nothing here.
	 */
	private void showAddMemberSheet() {
		if (mActivity != null && mActivity instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) mActivity;
			ActionSheet sheet = ActionSheet.getInstance(activity);
			sheet.setTitle(mContext.getString(R.string.only_members_can_receive_the_lucky_coin));

			sheet.setItems(new String[] {
					mContext.getString(R.string.ranking_singer_invisity_huiyuan),
					mContext.getString(R.string.ranking_singer_not_invisity_huiyuan) });
			sheet.setListener(new ActionSheet.IListener() {
				@Override
				public void onItemClicked(int index, String items) {
					switch (index) {
					case 0:
						ZhaoCaiBuygoods.showVip(mActivity, true,6);
						break;
					default:
						break;
					}
				}
			});
			sheet.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		OpusInfo opusInfo = null;
		switch (v.getId()) {
		case R.id.ll_lrc:
			opusInfo = (OpusInfo) v.getTag();
			showLrc(opusInfo);
			break;
		case R.id.hly_ring_set:
			setRing((OpusInfo) v.getTag());
			break;
		case R.id.hly_drift_bottles:
			driftBottles((OpusInfo) v.getTag());
			break;
		default:
			break;
		}
	}
	
	private void driftBottles(OpusInfo opusInfo) {
		// Only the work's id and name reach the drifting screen, wrapped in a Song under the
		// "song" extra.
		Intent intent = new Intent(mContext, MusicDriftingActivity.class);
		Song song = new Song();
		song.setId(opusInfo.getId());
		song.setName(opusInfo.getName());
		intent.putExtra("song", song);
		mContext.startActivity(intent);
	}
	
	

	private class ViewHolder {
		TextView name;
		TextView headsetNum;
		TextView flowerNum;
		TextView repostNum;
		View driftBottles;
		TextView setRing;
		View lrc;
		CharSequence ringText;
		ColorStateList ringColors;
		Drawable ringBg;
		TextView moreInfo;
		ProgressBar moreIcon;
		View contentLayout;
		View moreLayout;
		
		public ViewHolder(View convertView) {
			name = (TextView) convertView.findViewById(R.id.tv_name);
			headsetNum = (TextView) convertView.findViewById(R.id.tv_headset_num);
			flowerNum = (TextView) convertView.findViewById(R.id.tv_flower_num);
			repostNum = (TextView) convertView.findViewById(R.id.tv_repost_num);
			driftBottles = convertView.findViewById(R.id.hly_drift_bottles);
			setRing = (TextView) convertView.findViewById(R.id.hly_ring_set);
			// The inflated layout's initial text, colours and background are saved before any bind
			// changes them, so getView can reset the button on recycled rows.
			ringText = setRing.getText();
			ringColors = setRing.getTextColors();
			ringBg = setRing.getBackground();
			lrc = convertView.findViewById(R.id.ll_lrc);
			
			moreInfo = (TextView) convertView.findViewById(R.id.tv_more_info);
			moreIcon = (ProgressBar) convertView.findViewById(R.id.pb_more_icon);
			
			contentLayout = convertView.findViewById(R.id.content_layout);
			moreLayout = convertView.findViewById(R.id.more_layout);
			
			driftBottles.setOnClickListener(ListOfWorksAdapter.this);
			lrc.setOnClickListener(ListOfWorksAdapter.this);
		}
	}
	
	private void setRing(OpusInfo opusInfo) {
		SetRingtoneService.setRingtone(mContext, opusInfo.getId(), 0, opusInfo.getName(),opusInfo.getOpus_url());
	}
	
	private UserInfo mUserInfo;
	
	/**
	 * The whole OpusInfo goes to the lyrics screen under "info", so it must be a type that Intent
	 * extras accept.
	 */
	private void showLrc(OpusInfo info) {
		Intent intent = new Intent(mContext, LyricsDialogStyleActivity.class);
		intent.putExtra("info", info);
		if (mUserInfo!=null) {
			intent.putExtra("user", mUserInfo.getNick());
		}
		mContext.startActivity(intent);
	}

}
