/*
 * Builds the rows of a ranking list from RankingEvent entries and lets the user add an entry from
 * its row. getView fills a recycled row holder with the entry's rank, names, counts, grade images,
 * name color, rank badge, selection background and authtype badge. A click on the add button of an
 * entry whose attion_status is 0 hands the entry id and row position to a RankRingSetRingTask. Its
 * result comes back through onRankingRingSetRing, which either marks the entry added and redraws
 * the list or opens an action sheet. Callers fill and empty the backing list through getDate and
 * cleanData.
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
import com.ss.zcl.model.RankingEvent;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class RankingEventAdapter extends BaseAdapter implements RankRingSetRingTask.OnRankingRingSetRingListener{

    /**
     * Backing list handed out by getDate; rows read it by position, so its order is the rank order
     * shown.
     */
    private List<RankingEvent> list;
    private RankLoadImage rankLoadImage;
    /**
     * Sends the add request and reports back to this adapter through onRankingRingSetRing with the
     * row position it was given.
     */
    private RankRingSetRingTask rankingRingSetRingTask;
    private BaseActivity activity;
    /**
     * Request code passed to ZhaoCaiBuygoods.photoShowVip when the user picks the first
     * action-sheet item.
     */
    private static final int RANK_PRODUCE_REQUEST_CODE = 5;
	
	public RankingEventAdapter(BaseActivity activity) {
		this.activity = activity;
		list = new ArrayList<RankingEvent>();
		rankingRingSetRingTask = new RankRingSetRingTask(activity);
		// Registering this adapter as the listener is what routes each add result back to
		// onRankingRingSetRing.
		rankingRingSetRingTask.setOnRankingRingSetRingListener(this);
		rankLoadImage = new RankLoadImage();
	}

	 public int getCount() {
		 return list.size();
	    }

	    public RankingEvent getItem(int position) {
	        return list.get(position);
	    }

	    public long getItemId(int position) {
	        return 0;
	    }



	    /**
	     * Reuses the ViewHolder kept in a recycled view's tag, or inflates the row and caches a
	     * new holder, then fills the row from the entry at this position.
	     */
	    public View getView(int position, View view, ViewGroup viewgroup) {
	        ViewHolder viewHodler = null;
	        if (view == null) {
	            viewHodler = new ViewHolder();
	            view = LayoutInflater.from(activity).inflate(R.layout.activity_rank_info_item, null);
	            viewHodler.userImage = (ImageView) view.findViewById(R.id.ranking_money_item_image);
	            viewHodler.rank_top_back = (ImageView)view.findViewById(R.id.rank_top_back);
	            viewHodler.userRank = (TextView) view.findViewById(R.id.ranking_money_item_rank);
	            viewHodler.userName = (TextView) view.findViewById(R.id.tv_singer_name);
	            viewHodler.songsName = (TextView) view.findViewById(R.id.tv_song_name);
	            viewHodler.listener = (TextView) view.findViewById(R.id.tv_listened_number);
	            viewHodler.flowers = (TextView) view.findViewById(R.id.tv_flower_number);
	            viewHodler.songsSend = (TextView) view.findViewById(R.id.tv_repose_number);
	            viewHodler.shoushanClass = (TextView) view.findViewById(R.id.tv_lever);
	            viewHodler.btnAdd = (Button) view.findViewById(R.id.btn_add);
	            viewHodler.image_vip = (ImageView)view.findViewById(R.id.image_vip);
	            viewHodler.imageView10 = (ImageView)view.findViewById(R.id.imageView10);
	            viewHodler.imageView12 = (ImageView)view.findViewById(R.id.imageView12);
	            view.setTag(viewHodler);
	        } else {
	            viewHodler = (ViewHolder) view.getTag();
	        }
	        
	        RankingEvent date = list.get(position);
	        viewHodler.userRank.setTag(position);
	        // The position stored as the tag is read back and shown one-based: position 0 shows
	        // "1", position 42 shows "43".
	        viewHodler.userRank.setText(String.valueOf( (Integer)viewHodler.userRank.getTag()+1));
	        viewHodler.userName.setText(date.getNick());
	        viewHodler.songsName.setText(date.getName());
	        viewHodler.songsSend.setText(date.getRepost());
			viewHodler.flowers.setText(String.valueOf(date.getFlower()));
			viewHodler.listener.setText(date.getLnum());
			// Singer title and riches grade are turned into drawable ids through App helpers.
			viewHodler.imageView10.setImageResource(App.getSingersImage(date.getTitle()));
			viewHodler.imageView12.setImageResource(App.getRichsImage(date.getRiches_grade()));
			// Status 0 draws the add button and 1 the already-added one; the click handler below
			// acts only on status 0.
			if(date.getAttion_status()==0){
				viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_add);
			}else if(date.getAttion_status()==1){
				viewHodler.btnAdd.setBackgroundResource(R.drawable.btn_already_added);
			}
	        if("1".equals(date.getIsmember())){
	        	viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.member_name_color));
	        }else{
	        	viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.normal_name_color));
	        }
	        rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
	        // The position goes in the button tag so the click handler finds the right entry even
	        // after the row is recycled for another position.
	        viewHodler.btnAdd.setTag(position);
	        viewHodler.btnAdd.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					int tag = (Integer)v.getTag();
					// Entries with status 1 ignore clicks; users who are not logged in are sent to
					// LoginActivity instead of the request being sent.
					if(list.get(tag).getAttion_status()==0){
						if (Constants.hasLogin()) {
							// Passes the entry id, the fixed "0" argument and the row position;
							// the position comes back in onRankingRingSetRing to update that
							// entry.
							rankingRingSetRingTask.getTimeList(
									list.get(tag).getId(), "0", tag);

						}else{
							activity.startActivity(new Intent(activity, LoginActivity.class));
						}
					}
				}
			});
	        // Runs after the member colors set above, so red for members and black for others is
	        // the color the name finally shows.
	        if("1".equals(date.getIsmember())){
	        	viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.red));
	        }else{
	        	viewHodler.userName.setTextColor(activity.getResources().getColor(R.color.black));
	        }
	        // Positions 0, 1 and 2 get their own title backgrounds, 3 to 99 share rank_title_4,
	        // and from 100 on the rank number and background are hidden; e.g. position 99 still
	        // shows rank "100" while position 100 shows none.
	        if(position==0){
	        	viewHodler.userRank.setVisibility(View.VISIBLE);
	        	viewHodler.rank_top_back.setVisibility(View.VISIBLE);
	        	viewHodler.rank_top_back.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rank_title_1));
	        }else if(position==1){
	        	viewHodler.userRank.setVisibility(View.VISIBLE);
	        	viewHodler.rank_top_back.setVisibility(View.VISIBLE);
	        	viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);
	        }else if(position==2){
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
			// Only the exact string "Yes" highlights the row; null or any other value gives the
			// plain background.
			if (date.getIsSlected() != null) {
				if (date.getIsSlected().equals("Yes")) {
					view.setBackgroundResource(R.drawable.list_item_h);
				} else {
					view.setBackgroundResource(R.drawable.list_item);
				}
			} else {
				view.setBackgroundResource(R.drawable.list_item);
			}
	        // Only authtype "2" or "3" shows the badge.
	        viewHodler.image_vip.setVisibility(View.GONE);
	        // The badge is hidden just above so a recycled row does not keep the previous entry's
	        // badge; "2" then shows the silver icon and "3" the full one.
	        if("1".equals(date.getAuthtype())){
	        	viewHodler.image_vip.setVisibility(View.GONE);
	        }else if("2".equals(date.getAuthtype())){
	        	viewHodler.image_vip.setVisibility(View.VISIBLE);
	        	viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
	        }else if("3".equals(date.getAuthtype())){
	        	viewHodler.image_vip.setVisibility(View.VISIBLE);
	        	viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
	        }
	        return view;
	    }

	    /**
	     * Empties the backing list without notifying; the caller must call notifyDataSetChanged
	     * for the list view to update.
	     */
	    public void cleanData() {
	        list.clear();
	    }

	    /**
	     * Returns the backing list itself, not a copy, so additions made through it appear once
	     * notifyDataSetChanged runs.
	     */
	    public List<RankingEvent> getDate() {
	        return list;
	    }
	    /**
	     * Caches a row's child views so getView looks them up only once per inflated row.
	     */
	    private class ViewHolder {
        ImageView userImage;
        ImageView rank_top_back,imageView10,imageView12,image_vip;
        TextView flowers,listener,songsSend;
        TextView userRank,songsName;
        TextView userName,shoushanClass;
        Button btnAdd;
    }

	/**
	 * Callback from the add task: when isSuccess is false nothing happens; status 1 marks the
	 * entry at position as added and redraws so its button switches to the already-added look;
	 * status 0 opens an action sheet with two choices.
	 */
	@Override
	public void onRankingRingSetRing(boolean isSuccess, int stause,
			int position) {
		if (isSuccess){
			if(stause==1){
				getDate().get(position).setAttion_status(1);
				this.notifyDataSetChanged();
			}else if(stause==0){
			ActionSheet actionSheet = ActionSheet.getInstance(activity);
			actionSheet.setTitle(activity.getResources().getString(R.string.ranking_singer_set_phone));
			actionSheet.setItems(new String[] {activity.getString(R.string.ranking_singer_invisity_huiyuan),
					activity.getString(R.string.ranking_singer_not_invisity_huiyuan)});
			actionSheet.setListener(new ActionSheet.IListener() {
				@Override
				public void onItemClicked(int index, String text) {
					switch (index) {
					case 0:
						// Choice 0 calls ZhaoCaiBuygoods.photoShowVip with true and
						// RANK_PRODUCE_REQUEST_CODE; choice 1 and any other index do nothing here.
						ZhaoCaiBuygoods.photoShowVip(activity, true,RANK_PRODUCE_REQUEST_CODE);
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
