/*
 * Builds the rows of a ranking home list from TopListitem entries, each showing a logo, a name and
 * a description. getView inflates or reuses a row whose ViewHolder, kept in the view tag, fills
 * itself through setData. The type given to the constructor decides how many leading rows get the
 * hot name color. cleanData and getTopListitems give callers the backing list.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.model.TopListitem;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class RankingMainAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<TopListitem> mList;
    /**
     * Fixed at construction; setData uses it to choose how many top rows get the hot name color.
     */
    private int type;
    public RankingMainAdapter(BaseActivity activity,int type){
        this.activity = activity;
        mList = new ArrayList<TopListitem>();
        this.type = type;
    }

    public void cleanData(){
    	mList.clear();
    }

    /**
     * Returns the backing list itself, so callers fill it directly and then call
     * notifyDataSetChanged.
     */
    public List<TopListitem> getTopListitems(){
        return mList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TopListitem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if(convertView == null){
            // Inflating with the parent but attachToRoot false keeps the layout parameters from
            // the XML without adding the row to the parent here.
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_ranking_main_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        TopListitem item = getItem(position);
        holder.setData(item,position);
        return convertView;
    }

    private class ViewHolder{
        ImageView ivLogo;
        TextView tvName;
        TextView tvDescription;
        
        public ViewHolder(View view) {
        	ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);
        }

        /**
         * Loads the logo through the activity's shared imageLoader, then sets the texts and the
         * name color.
         */
        public void setData(TopListitem item,int postion){
            // A logo is loaded when pic or s_pic is set; when both are set, s_pic is used.
            if (item.getPic() != null && item.getS_pic() == null) {
				activity.imageLoader.displayImage(item.getPic(), ivLogo);
			} else if (item.getPic() == null && item.getS_pic() != null) {
				activity.imageLoader.displayImage(item.getS_pic(), ivLogo);
			} else if (item.getPic() != null || item.getS_pic() != null) {
				if (item.getPic() != null) {
					activity.imageLoader.displayImage(item.getS_pic(), ivLogo);
				}
			} 
            
            tvName.setText(item.getName());
            tvDescription.setText(item.getDesc());
            LogUtil.d(type+"");
            // Base rule: types below 4 make the first three rows hot and the rest normal, and any
            // other type makes every row hot; the type checks below then override it.
            if(type<4){
            if (postion < 3) {
				tvName.setTextColor(activity.getResources().getColor(
						R.color.ranking_home_name_hot));
			} else {
				tvName.setTextColor(activity.getResources().getColor(
						R.color.ranking_home_name_normal));
			}
            }else{
            	tvName.setTextColor(activity.getResources().getColor(
						R.color.ranking_home_name_hot));
            }
            // Types 1 and 2 widen the hot range to four rows: with type 2, position 3 is hot
            // although the base rule made it normal; type 3 repeats the base rule and type 4
            // repeats the all-hot case.
            if(type==1){
            	if (postion < 4) {
    				tvName.setTextColor(activity.getResources().getColor(
    						R.color.ranking_home_name_hot));
    			} else {
    				tvName.setTextColor(activity.getResources().getColor(
    						R.color.ranking_home_name_normal));
    			}
            }
            if(type==2){
            	if (postion < 4) {
    				tvName.setTextColor(activity.getResources().getColor(
    						R.color.ranking_home_name_hot));
    			} else {
    				tvName.setTextColor(activity.getResources().getColor(
    						R.color.ranking_home_name_normal));
    			}
            }
            if(type==3){
            	if (postion < 3) {
    				tvName.setTextColor(activity.getResources().getColor(
    						R.color.ranking_home_name_hot));
    			} else {
    				tvName.setTextColor(activity.getResources().getColor(
    						R.color.ranking_home_name_normal));
    			}
            }
            if(type==4){
            	tvName.setTextColor(activity.getResources().getColor(
						R.color.ranking_home_name_hot));
            }
        }
    }
}
