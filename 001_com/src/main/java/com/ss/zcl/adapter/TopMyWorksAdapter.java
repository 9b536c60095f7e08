/*
 * Lists OpusInfo entries, one row each showing the name and the listen, flower and repost counts
 * as plain numbers. Callers fill the list returned by getData or empty it with clearData. Neither
 * call refreshes the view, so the adapter must be notified afterwards.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.model.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class TopMyWorksAdapter extends BaseAdapter {
	private List<OpusInfo> mList = new ArrayList<OpusInfo>();
	private BaseActivity mActivity ;
	
	public TopMyWorksAdapter(BaseActivity activity) {
		mActivity = activity ;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OpusInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is built only for a newly inflated row and kept in its tag; recycled rows reuse
		// it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.activity_top_my_works_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OpusInfo info = getItem(position);
		holder.setData(info, position);
		return convertView;
	}

	public void clearData() {
		mList.clear();
	}
	
	public List<OpusInfo> getData() {
		return mList;
	}
	
	private class ViewHolder {
		TextView musicName;
		TextView headsetNum;
		TextView flowerNum;
		TextView repostNum;
		View ringSet;

		public ViewHolder(View view) {
			musicName = (TextView) view.findViewById(R.id.tv_music_name);
			headsetNum = (TextView) view.findViewById(R.id.tv_headset_num); 
			flowerNum = (TextView) view.findViewById(R.id.tv_flower_num);
			repostNum = (TextView) view.findViewById(R.id.tv_repost_num);
			ringSet = view.findViewById(R.id.hly_ring_set);
			ringSet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}

		public void setData(OpusInfo info, int position) {
			musicName.setText(info.getName());
			// Appending "" turns each count into a string; passing a bare int to setText would be
			// taken as a string resource id.
			headsetNum.setText(info.getLnum()+"");
			flowerNum.setText(info.getFlower()+"");
			repostNum.setText(info.getRepost()+"");
		}
	}
}
