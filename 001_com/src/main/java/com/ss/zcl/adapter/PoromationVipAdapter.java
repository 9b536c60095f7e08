/*
 * Lists promotion entries in a simpler three-column layout of masked nickname, expense and
 * formatted time, with alternating row backgrounds and no click handling. The adapter owns its
 * list, which callers fill through getListDate and empty with clearData.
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
import com.ss.zcl.model.net.PromotionListResponse.PromotionListInfo;
import com.ss.zcl.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class PoromationVipAdapter extends BaseAdapter implements BaseListAdapter<PromotionListInfo> {

	private List<PromotionListInfo> mLists;
	
	private LayoutInflater mInflater;
	
	public PoromationVipAdapter(Context ctx){
		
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
			convertView = mInflater.inflate(R.layout.list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PromotionListInfo data = getItem(position);
		viewHolder.setData(data);
		if(position%2==0){
			// Even rows take the dark_grays colour resource and odd rows white; set on every bind
			// because recycled views keep their previous background.
			convertView.setBackgroundResource(R.color.dark_grays);
		}else{
			convertView.setBackgroundColor(0xFFffffff);
		}
		
		return convertView;
	}
	
	private class ViewHolder{

		TextView nick_;
		
		TextView expense_;
		
		TextView time_;
		
		public ViewHolder(View convertView){
			nick_ = (TextView) convertView.findViewById(R.id.text1);
			expense_ = (TextView) convertView.findViewById(R.id.text2);
			time_ = (TextView) convertView.findViewById(R.id.text3);
		}
		
		public void setData(PromotionListInfo data){
			if(!TextUtils.isEmpty(data.getNick())){
				StringBuilder str = new StringBuilder(data.getNick());
				// Replaces the second character with an asterisk: "Bob" becomes "B*b";
				// one-character nicknames are left as they are.
				if(str.length() >= 2){
					str.deleteCharAt(1);
					str.insert(1, "*");
				}
				nick_.setText(str);
			}else {
				// Clearing the text keeps a recycled row from showing the previous nickname.
				nick_.setText(null);
			}
			
			// Appending an empty string forces the text overload of setText, so a numeric amount
			// is not read as a resource id.
			expense_.setText(data.getExpense()+"");
			time_.setText(DateUtil.getCurrentDateTime(data.getAddtime()));
		}
	}
	
}
