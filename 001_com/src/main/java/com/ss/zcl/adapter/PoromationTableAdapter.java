/*
 * Shows promotion entries as a striped table whose rows list the nickname, an expense formatted by
 * AmountStyleUtil, a count and a formatted time, with the nickname clickable to open that user's
 * page in FriendsHomeActivity. The background alternates by position, and a header view appears
 * only on row 0. The adapter owns its list, which callers fill through getListDate and empty with
 * clearData.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.model.net.PromotionListResponse.PromotionListInfo;
import com.ss.zcl.util.AmountStyleUtil;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class PoromationTableAdapter extends BaseAdapter implements BaseListAdapter<PromotionListInfo> {

	private List<PromotionListInfo> mLists;
	
	private LayoutInflater mInflater;
	
	private Context mContext;
	
	public PoromationTableAdapter(Context ctx){
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		mLists = new ArrayList<PromotionListInfo>();
	}
	
	@Override
	public void clearData() {
		mLists.clear();
	}

	@Override
	public List<PromotionListInfo> getListDate(){
		return mLists;
	}
	
	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public PromotionListInfo getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.poromation_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Even rows get the tinted colour and odd rows white, set on every bind so recycled views
		// don't keep a stale colour.
		if(position%2==0){
			convertView.setBackgroundColor(0xFFF4F1EA);
		}else{
			convertView.setBackgroundColor(0xFFffffff);
		}
		PromotionListInfo data = getItem(position);
		viewHolder.setData(data,position);
		
		return convertView;
	}
	
	private class ViewHolder{

		TextView nick_;
		
		TextView expense_;
		
		TextView count_;
		LinearLayout por_list_bg;
		
		TextView time_;
		
		View first_view;
		
		private ViewHolder(View view){
			nick_ = (TextView) view.findViewById(R.id.text1);
			// The nickname and the count share the same orange text colour, set once when the
			// holder is built.
			nick_.setTextColor(0xFFffa500);
			expense_ = (TextView) view.findViewById(R.id.text2);
			count_ = (TextView) view.findViewById(R.id.text3);
			count_.setTextColor(0xFFffa500);
			time_ = (TextView) view.findViewById(R.id.text4);
			first_view = view.findViewById(R.id.first_view);
			por_list_bg=(LinearLayout) view.findViewById(R.id.por_list_bg);
			
		}
		
		public void setData(PromotionListInfo data,int position){
			
			nick_.setText(data.getNick());
			// The tag carries the current item so the click handler opens the user this row now
			// shows.
			nick_.setTag(data);
			// A fresh listener replaces the old one on every bind; it still reads the tag, not the
			// captured data.
			nick_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object object = v.getTag();
					if(object != null && object instanceof PromotionListInfo){
						PromotionListInfo poromation = (PromotionListInfo) object;
						FriendsHomeActivity.show(mContext,poromation.getNick(),poromation.getId());
					}
				}
			});
			
			expense_.setText(AmountStyleUtil.twoDecimalPlaces(data.getExpense()));
			// Appending an empty string turns the value into text; if it is an int, a bare setText
			// call would read it as a resource id.
			count_.setText(data.getSpread1()+"");
			time_.setText(DateUtil.getCurrentDateTime(data.getAddtime()));
			
			// The header view shows only on row 0 and is hidden explicitly elsewhere, since rows
			// are recycled.
			if(position ==0){
				first_view.setVisibility(View.VISIBLE);
			}else {
				first_view.setVisibility(View.GONE);
			}
			
		}
	}
	
}
