/*
 * Shows each EventByType as a full-width poster tile one third of the screen high, with an
 * optional caption. getView loads the first banner image under ROOT when both pic and bannerpic
 * are set, and otherwise falls back to the showposter drawable. The flag field, set through
 * setFlag, decides whether every row shows the caption with name and founder. As in the plain
 * event-type adapter, setList keeps the caller's list by reference.
 */
package com.ss.zcl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.model.EventByType;

import java.util.ArrayList;
import java.util.List;

public class RankEventTypePosterAdapter extends BaseAdapter{

	private Context context;
	private List<EventByType> list;
	
	/**
	 * When true, getView shows the title text. The default false hides it.
	 */
	private boolean flag;
	
	private static final String ROOT = "http://www.poster-host.example/zcl/php/Public/competition/";
	public RankEventTypePosterAdapter(Context context){
		this.context = context;
		list = new ArrayList<EventByType>();
		
	}
	public void setList(List<EventByType> list) {
		this.list = list;
	}
	public List<EventByType> getList() {
		return  list;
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
		return  0;
	}

	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
        if(convertView == null){
        	 viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_songs_competitions_item, null);
			viewHodler.Image = (ImageView)convertView.findViewById(R.id.iv_logo);
			viewHodler.name = (TextView)convertView.findViewById(R.id.tv_title);
			viewHodler.line = (RelativeLayout) convertView.findViewById(R.id.rl_line);
			viewHodler.layout_logo = (RelativeLayout) convertView.findViewById(R.id.layout_logo);
			viewHodler.line.setVisibility(View.GONE);
			// The height is fixed at inflation: with a screenHeight of 1920, the logo area is 640
			// px tall and full width, and FIT_XY stretches the image to fill it.
			int height = Constants.screenHeight/3;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			viewHodler.Image.setScaleType(ImageView.ScaleType.FIT_XY);
			// This placeholder shows until the image loader finishes.
			viewHodler.Image.setImageResource(R.drawable.showposter);
			viewHodler.layout_logo.setLayoutParams(params);
			convertView.setTag(viewHodler);
        	}else{
        		viewHodler = (ViewHodler)convertView.getTag();
        	}
        EventByType events = getItem(position);
        // Only the part before the first semicolon is used: bannerpic "a.jpg;b.jpg" loads ROOT +
        // "a.jpg". The test also needs pic to be non-null, though the URL comes only from
        // bannerpic.
        if(events.getPic() != null && events.getBannerpic() != null){
        	String pic[] = events.getBannerpic().split(";");
        	ImageLoader.getInstance().displayImage(ROOT+pic[0],  viewHodler.Image,App.getDisplayShowPoster());
        }else{
        	// Resetting the placeholder stops a recycled tile from keeping another event's poster.
        	viewHodler.Image.setImageResource(R.drawable.showposter);
        }
        if(flag){
        	viewHodler.name.setVisibility(View.VISIBLE);
        	// The caption is the name, then on a new line a founder label followed by the founder
        	// value.
        	viewHodler.name.setText(events.getName()+"\n发起人:"+events.getFounder());
        }else{
        	viewHodler.name.setVisibility(View.GONE);
        }
		return convertView;
	}
  private class ViewHodler{
	  
	ImageView Image;
	TextView name;
	RelativeLayout line;
	RelativeLayout layout_logo;
  }
}
