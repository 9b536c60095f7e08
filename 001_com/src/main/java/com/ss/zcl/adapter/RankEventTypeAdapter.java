/*
 * Binds EventByType entries to list rows, each showing a picture, a name and a description.
 * setList replaces the list, getList returns it and cleanData empties it, and getView reads
 * whatever list is current when a row is drawn.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.R;
import com.ss.zcl.model.EventByType;

import java.util.ArrayList;
import java.util.List;

public class RankEventTypeAdapter extends BaseAdapter{

	private Context context;
	private List<EventByType> list;
	public RankEventTypeAdapter(Context context){
		this.context = context;
		list = new ArrayList<EventByType>();
		
	}
	/**
	 * The list is stored by reference, not copied, so a later cleanData also empties the caller's
	 * list.
	 */
	public void setList(List<EventByType> list) {
		this.list = list;
	}
	public List<EventByType> getList() {
		return this.list;
	}
	public void cleanData(){
		list.clear();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EventByType getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return  0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
        // A null convertView means a new row: inflate it once and keep its child views in the
        // holder tag, so recycled rows skip findViewById.
        if(convertView == null){
        	 viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_rank_event_type_item, null);
			viewHodler.Image = (ImageView)convertView.findViewById(R.id.rank_event_type_image);
			viewHodler.name = (TextView)convertView.findViewById(R.id.rank_event_type_name);
			viewHodler.desc = (TextView)convertView.findViewById(R.id.rank_event_type_desc);
			convertView.setTag(viewHodler);
        	}else{
        		viewHodler = (ViewHodler)convertView.getTag();
        	}
        EventByType events = getItem(position);
        // A null field is skipped, so a recycled row keeps whatever that field last showed.
        if(events.getPic() != null){
        	ImageLoader.getInstance().displayImage(events.getPic(),  viewHodler.Image);
        }
        if(events.getName() != null){
        	viewHodler.name.setText(events.getName());
        }
        if(events.getDesc() != null){
        	viewHodler.desc.setText(events.getDesc());
        }
		return convertView;
	}
  private class ViewHodler{
	  
	ImageView Image;
	TextView name;
	TextView  desc;
  }
}
