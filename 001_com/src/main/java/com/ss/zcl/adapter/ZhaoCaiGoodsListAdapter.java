/*
 * Binds a list of Flower records to list rows, reusing each inflated row through a ViewHolder kept
 * in the view's tag. The VIP flag switches what a row shows. In VIP mode a row shows the number, a
 * label naming who sent it, and a click handler that opens a home screen. Otherwise it shows coins
 * and a reason. Callers fill or empty the list through getFlowers and clearData, and since neither
 * calls notifyDataSetChanged, the caller must do so after changing the data.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.GoodsListResponse;
import com.ss.zcl.model.net.GoodsListResponse.Flower;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhaoCaiGoodsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list returned as-is by getFlowers, so callers add rows by mutating this same list.
     */
    private List<Flower> mList = new ArrayList<GoodsListResponse.Flower>();
    /**
     * Read both when a row is bound and again when it is clicked, so a later setVip changes how
     * rows already on screen react to clicks.
     */
    private boolean mIsVip;

    public ZhaoCaiGoodsListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void clearData() {
        mList.clear();
    }

    public List<Flower> getFlowers(){
    	return mList;
    }

    @Override
    public Flower getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    public void setVip(boolean isVip){
    	mIsVip = isVip;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final Flower flower = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params declared on the row's root element
            // are not applied.
            convertView = mInflater.inflate(R.layout.list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind because recycled rows still hold the previous item's
        // data.
        viewHolder.setData(flower, position);
        // Rows alternate by index: positions 0, 2, 4 get dark grey and 1, 3, 5 get white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.dark_grays));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row, not on every
	 * scroll.
	 */
	private class ViewHolder {
        TextView time;
        TextView getWay;
        TextView num;
        View first_view;

        public ViewHolder(View convertView) {
            time = (TextView) convertView.findViewById(R.id.text1);
            getWay = (TextView) convertView.findViewById(R.id.text2);
            num = (TextView) convertView.findViewById(R.id.text3);
            first_view = (View) convertView.findViewById(R.id.first_view);
        }

        public void setData(final Flower flower, int position) {
            time.setText(DateUtil.getCurrentDateTime(flower.getAddtime()));
            if(mIsVip){
            	num.setText(flower.getNum());
            	// The current user bought it when toid equals the logged-in uid; the empty check
            	// keeps an absent toid from matching.
            	if(!TextUtils.isEmpty(flower.getToid()) && flower.getToid().equals(Constants.uid)){
            		getWay.setText(R.string.buy_their_own);
            	}
            	else if(!TextUtils.isEmpty(flower.getNick())){
            		// The span covers characters 0 to nick.length(), so it colors the nick only
            		// when gift_format puts the nick first; for example, nick "Amy" colors
            		// characters 0 to 3.
            		SpannableStringBuilder span = new SpannableStringBuilder(String.format(mContext.getString(R.string.gift_format), flower.getNick()));
                    span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, flower.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            		getWay.setText(span);
            	}
            	getWay.setBackgroundResource(R.drawable.tab_text_background);
            	getWay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked again inside the handler because the listener outlives this
						// binding and the flag may have changed since.
						if(mIsVip){
							Intent intent = new Intent();
							// If the sender is the current user, their own home opens; otherwise a
							// UserInfo with the sender's id and nick is passed as the "user_info"
							// extra.
							if(flower.getUid().equals(Constants.uid)){
								intent.setClass(mContext, MyHomeActivity.class);
							}
							else{
								UserInfo user = new UserInfo();
								user.setId(flower.getUid());
								user.setNick(flower.getNick());
								intent.putExtra("user_info", user);
								intent.setClass(mContext, FriendsHomeActivity.class);
							}
							mContext.startActivity(intent);
						}
					}
				});
            }
            else{
            	num.setText(flower.getCoin());
            	getWay.setText(flower.getReason());
            }
            // Only row 0 shows first_view, and both branches set visibility because a recycled row
            // may carry either state.
            if (position == 0) {
                first_view.setVisibility(View.VISIBLE);
            } else {
                first_view.setVisibility(View.GONE);
            }
        }
    }
}
