/*
 * Builds rows for a ranking of RankJiFenDaRen entries, each showing a rank number, a nickname
 * coloured by membership, a riches-grade icon, two coin lines, a portrait, a rank badge and a VIP
 * mark. getView reuses cached holders and on each call rewrites these fields on the recycled row.
 * The adapter creates its own list and has no setter, so callers fill it through getDate and clear
 * it with cleanData. One RankLoadImage instance loads the portraits for all rows.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.model.RankJiFenDaRen;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

public class RankJiFenDaRenAdapter extends BaseAdapter{

	private Context context;
	private List<RankJiFenDaRen> list;
	/**
	 * Created once with the adapter and reused for every portrait load.
	 */
	private RankLoadImage rankLoadImage;
	public RankJiFenDaRenAdapter(Context context){
		this.context = context;
		list = new ArrayList<RankJiFenDaRen>();
		rankLoadImage = new RankLoadImage();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankJiFenDaRen getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        // Inflate once per new view and keep the child views in the tag. The same
        // activity_ranking_money_item layout backs the coin-expense ranking adapter.
        if(convertView == null){
        	viewHodler = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_ranking_money_item, null);
			viewHodler.userImage = (ImageView)convertView.findViewById(R.id.ranking_money_item_image);
			viewHodler.rank_top_back=(ImageView)convertView.findViewById(R.id.rank_top_back);
			viewHodler.userRank = (TextView)convertView.findViewById(R.id.ranking_money_item_rank);
			viewHodler.userName = (TextView)convertView.findViewById(R.id.ranking_money_item_name);
			viewHodler.richCount = (TextView)convertView.findViewById(R.id.ranking_money_item_rich_count);
			viewHodler.Count = (TextView)convertView.findViewById(R.id.ranking_money_item_count);
			viewHodler.Count1 = (TextView)convertView.findViewById(R.id.ranking_money_item_count2);
			viewHodler.image_vip=(ImageView)convertView.findViewById(R.id.image_vip);
			viewHodler.imageView4=(ImageView)convertView.findViewById(R.id.imageView4);
			convertView.setTag(viewHodler);
        	}else{
        		viewHodler = (ViewHolder)convertView.getTag();
        	}
        RankJiFenDaRen date = list.get(position);
        // The position is stored as the tag and read back, so the shown rank is position + 1: row
        // 0 displays "1" and row 41 displays "42".
        viewHodler.userRank.setTag(position);
        viewHodler.userRank.setText(String.valueOf((Integer)viewHodler.userRank.getTag()+1));
        viewHodler.userName.setText(date.getNick());
        // The icon resource is whatever App.getRichsImage returns for the entry's riches grade.
        viewHodler.imageView4.setImageResource(App.getRichsImage(date.getRiches_grade()));
        // An ismember of "1" selects the member name colour. Any other value gets the normal
        // colour.
        if(date.getIsmember().equals("1")){
        	viewHodler.userName.setTextColor(context.getResources().getColor(R.color.member_name_color));	
        }else{
        	viewHodler.userName.setTextColor(context.getResources().getColor(R.color.normal_name_color));
        }
      
        // The text is a label resource, the gained coin value and then a unit resource. Count1
        // below follows the same pattern with the total coin value.
        viewHodler.Count.setText(context.getResources().getString(R.string.ranking_rich_darened)
        		+date.getGainedcoin()+context.getResources().getString(R.string.ranking_numbers));
        viewHodler.Count1.setText(context.getResources().getString(R.string.ranking_rich_darened_total_zcb)
        		+date.getTotalcoin()+context.getResources().getString(R.string.ranking_numbers));
        rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);
        // Position picks the badge. Positions 0, 1 and 2 each get their own title drawable, 3 to
        // 99 share rank_title_4, and 100 or more hides both the number and the badge. For example,
        // position 99 shows rank 100 with rank_title_4, while position 100 (rank 101) shows
        // neither.
        if(position==0){
        	viewHodler.userRank.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setVisibility(View.VISIBLE);
        	viewHodler.rank_top_back.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_title_1));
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
        // Authtype "2" shows the silver icon and "3" shows icon_vip. Any other value hides the
        // VIP mark.
        viewHodler.image_vip.setVisibility(View.GONE);
        // The GONE just above clears a VIP icon left on a recycled row, and the "1" branch keeps
        // that state.
        if(date.getAuthtype().equals("1")){
        	viewHodler.image_vip.setVisibility(View.GONE);
         }else if(date.getAuthtype().equals("2")){
        	  viewHodler.image_vip.setVisibility(View.VISIBLE);
        	  viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
         }else if(date.getAuthtype().equals("3")){
        	 viewHodler.image_vip.setVisibility(View.VISIBLE);
        	 viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
         }
		return convertView;
	}
  /**
   * Empties the list in place. The adapter keeps the same list object, so a reference from getDate
   * stays valid.
   */
  public void cleanData(){
	  list.clear();
  }
  private class ViewHolder{
	  
	  ImageView userImage;
	  ImageView rank_top_back;
	  ImageView image_vip;
	  TextView userName;
	  TextView userRank;
	  TextView richCount;
	  TextView Count;
	  TextView Count1;
	  ImageView imageView4;
  }
  /**
   * Returns the live backing list, not a copy. Adding to it changes what getCount and getView see.
   */
  public List<RankJiFenDaRen> getDate(){
	  return list;
  }
}
