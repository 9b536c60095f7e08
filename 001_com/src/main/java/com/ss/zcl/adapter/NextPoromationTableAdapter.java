/*
 * Shows a promotion list as a striped table: each row holds a masked nickname, an expense amount,
 * a clickable referrer name and a formatted time, and only the first row shows an extra header
 * view. Rows alternate between two background colours by position. Tapping a referrer opens
 * FriendsHomeActivity using the item stored on that view's tag. Callers fill the owned list
 * through getListDate and empty it with clearData.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.model.net.PromotionListResponse2.PromotionList2Info;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class NextPoromationTableAdapter extends BaseAdapter implements BaseListAdapter<PromotionList2Info> {

	private List<PromotionList2Info> mLists;
	
	private LayoutInflater mInflater;
	
	private Context mContext;
	
	public NextPoromationTableAdapter(Context ctx){
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		mLists = new ArrayList<PromotionList2Info>();
	}
	
	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public void clearData() {
		mLists.clear();
	}
	
	public List<PromotionList2Info> getListDate(){
		return mLists;
	}

	@Override
	public PromotionList2Info getItem(int position) {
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
		
		PromotionList2Info data = getItem(position);
		viewHolder.setData(data, position);
		// Even positions get the tinted colour and odd ones white; it is set on every bind because
		// a recycled view keeps its old colour.
		if(position%2==0){
			convertView.setBackgroundColor(0xFFF4F1EA);
		}else{
			convertView.setBackgroundColor(0xFFffffff);
		}
		return convertView;
	}
	
	private class ViewHolder{

		TextView nick_;
		
		TextView expense_;
		
		TextView referrer_;
		
		TextView time_;
		
		View first_view;
		
		private ViewHolder(View convertView){
			nick_ = (TextView) convertView.findViewById(R.id.text1);
			expense_ = (TextView) convertView.findViewById(R.id.text2);
			referrer_ = (TextView) convertView.findViewById(R.id.text3);
			referrer_.setTextColor(0xFFffa500);
			// The listener is attached once per holder and reads the tag at click time, so it
			// follows whatever item the row was last bound to.
			referrer_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object object = v.getTag();
					if(object != null && object instanceof PromotionList2Info){
						PromotionList2Info poromation = (PromotionList2Info) object;
						FriendsHomeActivity.show(mContext,poromation.getNick(),poromation.getReferrer_id());
					}
				}
			});
			
			time_ = (TextView) convertView.findViewById(R.id.text4);
			
			first_view = convertView.findViewById(R.id.first_view);
		}
		
		private void setData(PromotionList2Info data,int position){
			if(!TextUtils.isEmpty(data.getNick())){
				StringBuilder str = new StringBuilder(data.getNick());
				// Masks the second character: "Alice" becomes "A*ice"; a one-character nickname is
				// shown unchanged.
				if(str.length() >= 2){
					str.deleteCharAt(1);
					str.insert(1, "*");
				}
				nick_.setText(str);
			}else {
				// Clearing the text stops a recycled row from keeping the previous nickname.
				nick_.setText(null);
			}
			
			expense_.setText(data.getExpense()+"");
			referrer_.setText(data.getReferrer());
			referrer_.setTag(data);
			time_.setText(DateUtil.getCurrentDateTime(data.getAddtime()));
			
			// Only row 0 shows first_view; both branches are needed because recycled rows keep
			// their old visibility.
			if(position ==0){
				first_view.setVisibility(View.VISIBLE);
			}else {
				first_view.setVisibility(View.GONE);
			}
			
		}
	}
}
