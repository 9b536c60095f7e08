/*
 * Backs a two-column grid of interaction message tiles, where each adapter row pairs two
 * consecutive InterInfoItem entries, so the row count is the list size halved and rounded up.
 * getView recycles a row view, picks the pair for its row and passes both to ViewHolder.setDate.
 * setDate shows or hides each half, attaches its click handler and fills its text and background
 * through set1 or set2. Most taps go through skip, which zeroes the tapped item's count, calls
 * notifyDataSetChanged so the grid rebinds, and opens the screen for the item's type. One
 * NumberFormat held by the adapter renders the counts for every tile.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.ReceiveCashActivity;
import com.ss.zcl.activity.ReceiveCoinActivity;
import com.ss.zcl.activity.ReceiveFlowerActivity;
import com.ss.zcl.activity.ReceiveForwardCommentsActivity;
import com.ss.zcl.activity.ReceiveMessageFlowersActivity;
import com.ss.zcl.activity.ReceiveMusicDriftingActivity;
import com.ss.zcl.activity.ReceivePrivateSongActivity;
import com.ss.zcl.activity.ReceiveSystemNotificationsActivity;
import com.ss.zcl.activity.ReceiveVipActivity;
import com.ss.zcl.activity.ReceiveWorksFlowersActivity;
import com.ss.zcl.model.InterInfoItem;

import java.text.NumberFormat;
import java.util.List;

import totem.util.DensityUtil;

public class InterInfoGridAdapter extends BaseAdapter {
	private List<InterInfoItem> mList;
    private Context mContext; 
    private NumberFormat numberFormat;
    /**
     * Counts print without grouping, with up to two decimals and no trailing zeros: 1234.0 becomes
     * "1234", 2.5 stays "2.5" and 2.456 rounds to "2.46".
     */
    public InterInfoGridAdapter(FragmentActivity context, List<InterInfoItem> lists) {
        this.mList = lists;
        this.mContext = context; 
        // The instance follows the default locale, so the decimal separator can differ between
        // devices.
        numberFormat = NumberFormat.getInstance();  
        numberFormat.setGroupingUsed(false);
        numberFormat.setMaximumFractionDigits(2);  
        numberFormat.setMinimumFractionDigits(0);  
    } 
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
    	if(convertView == null){
    		// attachToRoot is false because the grid attaches the returned row itself; the parent
    		// is passed only so the layout params resolve.
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_inter_info_grid_item, parent, false);
    		holder = new ViewHolder(convertView);
    		convertView.setTag(holder);
    	    int msg_bgWidth = (Constants.screenWidth - DensityUtil.dip2px(mContext , 40))/2;
    	}else{
    		holder = (ViewHolder) convertView.getTag();
    	}  
    	// each row shows two consecutive items of the list
    	InterInfoItem[] infoItems = new InterInfoItem[2];
    	// Row 2 covers list indexes 4 and 5. With 5 items the loop stops at max, so the second
    	// slot stays null and setDate hides that tile.
    	int start = position * 2;
    	int end = start + 2;
    	int max = mList.size();
    	for(int i = start;i<end&&i<max ;i++ ){
    		infoItems[i-start] = mList.get(i);
    	}  
    	holder.setDate(position , infoItems[0] , infoItems[1]);
    	return convertView;
    }
    
    @Override
    public int getCount() {
    	// Rounds up so an odd last item still gets a row: 5 items give 2 + 1 = 3 rows, and 0 items
    	// give 0.
    	int count =  mList.size();
    	return count / 2 + (count%2 > 0 ? 1 :0);
    }
    
	@Override
	public InterInfoItem getItem(int position) {
		// Indexes the flat list directly rather than by row, so it returns one entry, not the pair
		// that row displays.
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	} 
	
    /**
     * Inner rather than static, so it can use the adapter's mContext, numberFormat and
     * notifyDataSetChanged. Fields ending in 1 serve the first item of the pair and fields ending
     * in 2 serve the second.
     */
    class ViewHolder {  
    	private View line;
    	private RelativeLayout msg_max1;
    	private ImageView msg_banner1;
    	private LinearLayout msg_bg1; 
    	private TextView msg_title1;
    	private TextView msg_count1;
    	private RelativeLayout msg_max2;
    	private ImageView msg_banner2;
    	private LinearLayout msg_bg2;
    	private TextView msg_title2;
    	private TextView msg_count2;
    	
    	/**
    	 * Rows are recycled, so each branch sets visibility and the listener again on every bind;
    	 * otherwise state and click targets from an earlier row would linger. The listeners
    	 * capture index and the item, so a tap acts on what this bind showed.
    	 */
    	public void setDate(final int index , final InterInfoItem infoItem1 ,final  InterInfoItem infoItem2){
    		if(infoItem1 != null){
    			// The divider is made visible again because an earlier bind of this recycled view
    			// at row 4 may have set it GONE.
    			line.setVisibility(View.VISIBLE);
    			msg_max1.setVisibility(View.VISIBLE);
    			// A type 1 item in the first slot opens the VIP screen directly, bypassing skip,
    			// so its count is not cleared.
    			if(infoItem1.getType() == 1){
    		        msg_max1.setOnClickListener(new View.OnClickListener()  {
    					@Override
    					public void onClick(View arg0) {
    						ReceiveVipActivity.show(mContext);
    					}
    		        });
            	}else{
                    msg_max1.setOnClickListener(new View.OnClickListener()  {
    					@Override
    					public void onClick(View arg0) {
    						skip(index , infoItem1);
    					}
                    });
            	}
    			set1(infoItem1);
    		}else{
    			// INVISIBLE rather than GONE keeps the empty slot's space, so the row's layout
    			// does not shift.
    			msg_max1.setVisibility(View.INVISIBLE);
    		}
    		if(infoItem2 != null){
    			line.setVisibility(View.VISIBLE);
    			msg_max2.setVisibility(View.VISIBLE);
            	// A type 9 item in the second slot opens the cash screen directly without clearing
            	// its count.
            	if(infoItem2.getType() == 9){
                    msg_max2.setOnClickListener(new View.OnClickListener()  {
    					@Override
    					public void onClick(View arg0) {
    						ReceiveCashActivity.show(mContext);
    					}
                    });
            	}else{
                    msg_max2.setOnClickListener(new View.OnClickListener()  {
    					@Override
    					public void onClick(View arg0) {
    						skip(index , infoItem2);
    					}
                    });
            	} 
            	set2(infoItem2);
    		}else {
    			// Only at row 4 are the missing second tile and the divider removed entirely.
    			// Other rows keep an invisible placeholder.
    			if(index == 4){
    				msg_max2.setVisibility(View.GONE);
    				line.setVisibility(View.GONE);
    			}else{
        			msg_max2.setVisibility(View.INVISIBLE);
    			}
    		} 
    	}
    	
    	// clears the unread count and opens the page for the item's type
    	private void skip( int position , InterInfoItem infoItem3){
    		// Taps on row 0 tiles that reach skip neither clear the count nor navigate.
    		if(position != 0){
        		// position is the grid row, not a list index: the tapped item is the one to clear
         		infoItem3.setNum(0.0);
         		// Rebinding shows the cleared count as "0", and set1 or set2 then hide the banner
         		// because the count is below 1.
         		notifyDataSetChanged();
        		// Types 1 to 10 each open one screen; any other type only has its count cleared.
        		switch (infoItem3.getType()) {
    			case 1:
    				ReceiveVipActivity.show(mContext);
    				break;
    			case 2:
    				ReceiveCoinActivity.show(mContext); 
    				break;
    			case 3:
    				ReceiveWorksFlowersActivity.show(mContext);
    				break;
    			case 4:
    				ReceiveMessageFlowersActivity.show(mContext);
    				break;
    			case 5:
    				ReceiveMusicDriftingActivity.show(mContext);
    				break;
    			case 6:
    				ReceivePrivateSongActivity.show(mContext);
    				break;
    			case 7:
    				ReceiveForwardCommentsActivity.show(mContext);
    				break;
    			case 8:
    				ReceiveSystemNotificationsActivity.show(mContext);
    				break;
    			case 9:
    				ReceiveCashActivity.show(mContext);
    				break;
    			case 10:
    				ReceiveFlowerActivity.show(mContext);
    				break;
    			}
        	}
    	}
    	
    	/**
    	 * Chooses the background, title and message template by type and inserts the formatted
    	 * count into the template. For an unknown type, msg stays empty, and the background and
    	 * title keep whatever a previous bind of this recycled view left.
    	 */
    	private void set1(InterInfoItem infoItem1){
    		String msg = "";
    		String num = numberFormat.format(infoItem1.getNum());
    		switch (infoItem1.getType()) {
    		case 4:
    			msg_bg1.setBackgroundResource(R.drawable.interaction_messageflower_shape);
    			msg_title1.setText(R.string.msg_all_message);
    			msg = mContext.getString(R.string.msg_receive_message,num);
    			break;
    		case 2:
    			msg_bg1.setBackgroundResource(R.drawable.interaction_coin_shape);
    			msg_title1.setText(R.string.msg_coin);
    			msg = mContext.getString(R.string.msg_receive_coin,num);
    			break;
    		case 1: 
    			msg_bg1.setBackgroundResource(R.drawable.interaction_vip_shape);
    			msg_title1.setText(R.string.msg_vip);
    			msg = mContext.getString(R.string.msg_receive_vip,num);
    			break;
    		case 5: 
    			msg_bg1.setBackgroundResource(R.drawable.interaction_drifting_shape);
    			msg_title1.setText(R.string.msg_drifting);
    			msg = mContext.getString(R.string.msg_receive_drifting,num);
    			break;
    		case 6:
    			msg_bg1.setBackgroundResource(R.drawable.interaction_privatesong_shape);
    			msg_title1.setText(R.string.msg_private);
    			msg = mContext.getString(R.string.msg_receive_song,num);
    			break;
    		case 7:
    			msg_bg1.setBackgroundResource(R.drawable.interaction_comments_shape);
    			msg_title1.setText(R.string.msg_all_comment);
    			msg = mContext.getString(R.string.msg_receive_comment,num);
    			break;
    		case 8: 
    			msg_bg1.setBackgroundResource(R.drawable.interaction_notifications_shape);
    			msg_title1.setText(R.string.msg_system);
    			msg = mContext.getString(R.string.msg_receive_system,num);
    			break;
    		case 9: 
    			msg_bg1.setBackgroundResource(R.drawable.interaction_cash_shape);
    			msg_title1.setText(R.string.msg_cash);
    			msg = mContext.getString(R.string.msg_receive_cash,num);
    			break;
    		case 10: 
    			msg_bg1.setBackgroundResource(R.drawable.interaction_receiveflower_shape);
    			msg_title1.setText(R.string.msg_all_flowers);
    			msg = mContext.getString(R.string.msg_receive_flowers,num);
    			break; 
    		} 
			// The banner needs a count of at least 1, so a count of 0.5 hides it even though the
			// text shows "0.5".
			if(infoItem1.getNum() < 1){
				msg_banner1.setVisibility(View.INVISIBLE);
			}else{
				msg_banner1.setVisibility(View.VISIBLE);
			} 
			msg_count1.setText(msg);
    	} 
    	/**
    	 * Mirrors set1 for the second tile, with the same type-to-resource mapping applied to the
    	 * fields ending in 2.
    	 */
    	private void set2(InterInfoItem infoItem2){
    		String msg = "";
    		String num = numberFormat.format(infoItem2.getNum());
    		switch (infoItem2.getType()) {
    		case 4:
    			msg_bg2.setBackgroundResource(R.drawable.interaction_messageflower_shape);
    			msg_title2.setText(R.string.msg_all_message);
    			msg = mContext.getString(R.string.msg_receive_message,num);
    			break;
    		case 2:
    			msg_bg2.setBackgroundResource(R.drawable.interaction_coin_shape);
    			msg_title2.setText(R.string.msg_coin);
    			msg = mContext.getString(R.string.msg_receive_coin,num);
    			break;
    		case 1: 
    			msg_bg2.setBackgroundResource(R.drawable.interaction_vip_shape);
    			msg_title2.setText(R.string.msg_vip);
    			msg = mContext.getString(R.string.msg_receive_vip,num);
    			break;
    		case 5: 
    			msg_bg2.setBackgroundResource(R.drawable.interaction_drifting_shape);
    			msg_title2.setText(R.string.msg_drifting);
    			msg = mContext.getString(R.string.msg_receive_drifting,num);
    			break;
    		case 6:
    			msg_bg2.setBackgroundResource(R.drawable.interaction_privatesong_shape);
    			msg_title2.setText(R.string.msg_private);
    			msg = mContext.getString(R.string.msg_receive_song,num);
    			break;
    		case 7:
    			msg_bg2.setBackgroundResource(R.drawable.interaction_comments_shape);
    			msg_title2.setText(R.string.msg_all_comment);
    			msg = mContext.getString(R.string.msg_receive_comment,num);
    			break;
    		case 8: 
    			msg_bg2.setBackgroundResource(R.drawable.interaction_notifications_shape);
    			msg_title2.setText(R.string.msg_system);
    			msg = mContext.getString(R.string.msg_receive_system,num);
    			break;
    		case 9: 
    			msg_bg2.setBackgroundResource(R.drawable.interaction_cash_shape);
    			msg_title2.setText(R.string.msg_cash);
    			msg = mContext.getString(R.string.msg_receive_cash,num);
    			break;
    		case 10: 
    			msg_bg2.setBackgroundResource(R.drawable.interaction_receiveflower_shape);
    			msg_title2.setText(R.string.msg_all_flowers);
    			msg = mContext.getString(R.string.msg_receive_flowers,num);
    			break; 
    		} 
			if(infoItem2.getNum() < 1){
				msg_banner2.setVisibility(View.INVISIBLE);
			}else{
				msg_banner2.setVisibility(View.VISIBLE);
			}
			int total = num.length();
			msg_count2.setText(msg);
    	}
    	/**
    	 * Looks up the row's views once, when the row is inflated; later binds reach them through
    	 * the tag set in getView.
    	 */
    	public ViewHolder(View convertView) {
        	msg_max1 = (RelativeLayout) convertView.findViewById(R.id.msg_max1);
        	msg_banner1 = (ImageView) convertView.findViewById(R.id.msg_banner1);
        	msg_bg1 = (LinearLayout) convertView.findViewById(R.id.msg_bg1); 
        	msg_title1 = (TextView) convertView.findViewById(R.id.msg_title1);
        	msg_count1 = (TextView) convertView.findViewById(R.id.msg_count1);
        	msg_max2 = (RelativeLayout) convertView.findViewById(R.id.msg_max2);
        	msg_banner2 = (ImageView) convertView.findViewById(R.id.msg_banner2);
        	msg_bg2 = (LinearLayout) convertView.findViewById(R.id.msg_bg2);
        	msg_title2 = (TextView) convertView.findViewById(R.id.msg_title2);
        	msg_count2 = (TextView) convertView.findViewById(R.id.msg_count2);
        	line = convertView.findViewById(R.id.line);
    	} 
    }  
}
