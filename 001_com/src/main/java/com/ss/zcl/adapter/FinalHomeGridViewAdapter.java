/*
 * Supplies cells for a home-screen GridView from a list of SingerCommend records held by the
 * adapter. The list is filled with addAll() or replaced by setList() and emptied with clear();
 * none of these calls notifies the grid. For each position getView() picks a layout and binds the
 * record's portrait (through RankLoadImage), nickname, gender icon and follow-state icon. A tap on
 * a cell opens a profile page for that record's uid. The holder classes size their views from
 * Constants.screenHeight: half of it for the header block and a fifth for a regular cell.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.model.SingerCommend;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Gridview的适配器
 */
public class FinalHomeGridViewAdapter extends BaseAdapter {
	/**
	 * Used both to inflate layouts and to start the profile activities.
	 */
	private Context context;

	/**
	 * Backing records. getList() returns this live list, and setList() swaps in the caller's list
	 * by reference, so later clear() and addAll() calls change the caller's list too.
	 */
	private List<SingerCommend> list;

	/**
	 * One RankLoadImage per adapter, used to load every portrait URL into its ImageView.
	 */
	private RankLoadImage rankLoadImage;
	private GridView mGridview;

	/**
	 * Starts with an empty list, so getCount() is 0 until addAll() or setList() supplies records.
	 */
	public FinalHomeGridViewAdapter(Context context,GridView grid_view) {
		this.context = context;
		list = new ArrayList<SingerCommend>();
		rankLoadImage = new RankLoadImage();
		mGridview = grid_view;

	}

	/**
	 * 清空
	 */
	public void clear() {
		// Empties the backing list in place, which also empties a list that was handed in through
		// setList().
		list.clear();
	}

	/**
	 * 添加
	 */
	public void addAll(List<SingerCommend> singerCommends) {
		// Appends after any existing records without clearing, so a refresh needs clear() first or
		// the old records stay in front.
		list.addAll(singerCommends);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SingerCommend getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 uses the header layout, which is inflated only when no view is recycled and
		// then tagged with a ViewHeaderHolder. Every other position inflates a new line layout on
		// each call and tags it with a ViewLineHolder.
		switch (position) {
		case 0:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.include_head_home_grid_view, parent, false);
				convertView.setTag(new ViewHeaderHolder(convertView));
			}else{
				ViewLineHolder holder = (ViewLineHolder)convertView.getTag();
			}
			break;
		default:
			convertView = LayoutInflater.from(context).inflate(R.layout.include_line_home_grid_view, parent, false);
			convertView.setTag(new ViewLineHolder(convertView));
			break;
		}
		
		ViewHodler viewHodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.include_home_grid_view, parent, false);
			viewHodler = new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		// Captured as final so the click listener below opens the profile of the record this cell
		// was bound to.
		final SingerCommend commend = getItem(position);
		viewHodler.gird_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Constants.uid is the receiver of equals, so a record with a null uid does not
				// throw here and takes the friend branch, as long as Constants.uid itself is set.
				if (Constants.uid.equals(commend.getUid())) {
					intent.setClass(context, MyHomeActivity.class);
					context.startActivity(intent);
                } else {
                	// Only the id and nick are copied into the UserInfo passed under the
                	// "user_info" key; no other profile field of the record reaches
                	// FriendsHomeActivity from here.
                	UserInfo info=new UserInfo();
                	info.setId(commend.getUid());
                	info.setNick(commend.getNick());
                    intent.putExtra("user_info", info);
                    intent.setClass(context, FriendsHomeActivity.class);
                    context.startActivity(intent);
                }

			}
		});
		
		//设置照片
		rankLoadImage.getImage(commend.getPortrait(), viewHodler.pic);
		
		//设置标题
		viewHodler.title.setText(commend.getNick());
		
		//设置男女性别图片
		if (commend.getGender().equals("2")) {
			// Only the gender string "2" picks the female icon. "1", an empty string or any other
			// value picks the male icon, and a null gender throws because equals is called on it.
			viewHodler.sex.setImageResource(R.drawable.icon_female);
		} else {
			viewHodler.sex.setImageResource(R.drawable.icon_male);
		}
		
		// An attention value of 0 shows the follow icon; any other value, such as 1, shows the
		// already-followed icon.
		if (commend.getAttention() == 0) {
	        viewHodler.attention.setImageResource(R.drawable.rank_user_icon_attention);
        } else {
        	viewHodler.attention.setImageResource(R.drawable.rank_user_icon_attentioned_p);
        }
		
		//关注按钮点击暂不处理
		viewHodler.attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		return convertView;
	}
	
	private void setData(ViewHeaderHolder viewHeaderHolder,List<SingerCommend> commends){
		for (int i = 0; i < commends.size(); i++) {
			switch (i) {
            case 0:
            	final SingerCommend left_commend = commends.get(0);
            	rankLoadImage.getImage(left_commend.getPortrait(), viewHeaderHolder.iv_pic_home_grid_left);
            	viewHeaderHolder.tv_home_grid_title_left.setText(left_commend.getNick());
            	viewHeaderHolder.tv_home_grid_flower_count_left.setText(new StringBuilder(String.valueOf(left_commend.getFlower())).toString());
            	
            	if (left_commend.getGender().equals("2")) {
        			viewHeaderHolder.iv_home_grid_sex_left.setImageResource(R.drawable.icon_female);
        		} else {
        			viewHeaderHolder.iv_home_grid_sex_left.setImageResource(R.drawable.icon_male);
        		}
            	
            	if (left_commend.getAttention() == 0) {
            		viewHeaderHolder.iv_home_grid_attention_left.setImageResource(R.drawable.rank_user_icon_attention);
                } else {
                	viewHeaderHolder.iv_home_grid_attention_left.setImageResource(R.drawable.rank_user_icon_attentioned_p);
                }
            	
            	viewHeaderHolder.iv_home_grid_attention_left.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						skips(left_commend.getUid(), left_commend.getNick());
					}
				});
            	
                break;
            case 1:
            	final SingerCommend right_commend = commends.get(1);
            	rankLoadImage.getImage(right_commend.getPortrait(), viewHeaderHolder.iv_pic_home_grid_right);
            	viewHeaderHolder.tv_home_grid_title_right.setText(right_commend.getNick());
            	viewHeaderHolder.tv_home_grid_flower_count_right.setText(new StringBuilder(String.valueOf(right_commend.getFlower())).toString());
            	
            	if (right_commend.getGender().equals("2")) {
            		viewHeaderHolder.iv_home_grid_sex_right.setImageResource(R.drawable.icon_female);
        		} else {
        			viewHeaderHolder.iv_home_grid_sex_right.setImageResource(R.drawable.icon_male);
        		}
            	
            	if (right_commend.getAttention() == 0) {
            		viewHeaderHolder.iv_home_grid_attention_right.setImageResource(R.drawable.rank_user_icon_attention);
                } else {
                	viewHeaderHolder.iv_home_grid_attention_right.setImageResource(R.drawable.rank_user_icon_attentioned_p);
                }
            	
            	viewHeaderHolder.iv_home_grid_attention_right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						skips(right_commend.getUid(), right_commend.getNick());
					}
				});
            	
            	
                break;
            case 2:
            	final SingerCommend left_bottom_commend = commends.get(2);
            	rankLoadImage.getImage(left_bottom_commend.getPortrait(), viewHeaderHolder.iv_pic_home_grid_left_bottom);
            	viewHeaderHolder.tv_home_grid_title_left_bottom.setText(left_bottom_commend.getNick());
            	viewHeaderHolder.tv_home_grid_flower_count_left_bottom.setText(new StringBuilder(String.valueOf(left_bottom_commend.getFlower())).toString());
            	if (left_bottom_commend.getGender().equals("2")) {
        			viewHeaderHolder.iv_home_grid_sex_left_bottom.setImageResource(R.drawable.icon_female);
        		} else {
        			viewHeaderHolder.iv_home_grid_sex_left_bottom.setImageResource(R.drawable.icon_male);
        		}
            	
            	if (left_bottom_commend.getAttention() == 0) {
            		viewHeaderHolder.iv_home_grid_attention_left_bottom.setImageResource(R.drawable.rank_user_icon_attention);
                } else {
                	viewHeaderHolder.iv_home_grid_attention_left_bottom.setImageResource(R.drawable.rank_user_icon_attentioned_p);
                }
            	
            	viewHeaderHolder.iv_home_grid_attention_left_bottom.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						skips(left_bottom_commend.getUid(), left_bottom_commend.getNick());
					}
				});
            	
                break;
            case 3:
            	final SingerCommend right_bottom_commend = commends.get(3);
            	rankLoadImage.getImage(right_bottom_commend.getPortrait(), viewHeaderHolder.iv_pic_home_grid_right_bottom);
            	viewHeaderHolder.tv_home_grid_title_right_bottom.setText(right_bottom_commend.getNick());
            	viewHeaderHolder.tv_home_grid_flower_count_right_bottom.setText(new StringBuilder(String.valueOf(right_bottom_commend.getFlower())).toString());
            	if (right_bottom_commend.getGender().equals("2")) {
        			viewHeaderHolder.iv_home_grid_sex_right_bottom.setImageResource(R.drawable.icon_female);
        		} else {
        			viewHeaderHolder.iv_home_grid_sex_right_bottom.setImageResource(R.drawable.icon_male);
        		}
            	
            	if (right_bottom_commend.getAttention() == 0) {
            		viewHeaderHolder.iv_home_grid_attention_right_bottom.setImageResource(R.drawable.rank_user_icon_attention);
                } else {
                	viewHeaderHolder.iv_home_grid_attention_right_bottom.setImageResource(R.drawable.rank_user_icon_attentioned_p);
                }
            	
            	viewHeaderHolder.iv_home_grid_attention_right_bottom.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						skips(right_bottom_commend.getUid(), right_bottom_commend.getNick());
					}
				});
            	
                break;
            default:
                break;
        }
		}
	}
	
	/**
	 * Opens a profile for the given uid. The signed-in user's own uid starts MyHomeActivity with
	 * an Intent that carries nothing but the class. Any other uid starts FriendsHomeActivity with
	 * a UserInfo holding just the id and nick under "user_info".
	 */
	private void skips(String id,String nick){
		Intent intent = new Intent();
		if (Constants.uid.equals(id)) {
			intent.setClass(context, MyHomeActivity.class);
			context.startActivity(intent);
        } else {
        	UserInfo info=new UserInfo();
        	info.setId(id);
        	info.setNick(nick);
            intent.putExtra("user_info", info);
            intent.setClass(context, FriendsHomeActivity.class);
            context.startActivity(intent);
        }
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it show in the grid after
	 * notifyDataSetChanged().
	 */
	public List<SingerCommend> getList(){
		return list;
	}
	
	public void setList(List<SingerCommend> list) {
		this.list = list;
	}
	
	/**
	 * Empty common supertype of the three holder classes.
	 */
	class BaseViewHolder{
		
	}
	
	/**
	 * 第一部分布局View
	 */
	class ViewHeaderHolder extends BaseViewHolder{
		/**
		 * The header block is laid out as four quadrants (left, left bottom, right, right bottom).
		 * Each has a portrait, title, gender icon, flower count and follow icon, and the top two
		 * also look up singer and rich level icons and a fans text.
		 */
		LinearLayout hg_head_root;
		
		//左上角部分
		RelativeLayout hg_left;
		ImageView iv_pic_home_grid_left;
		TextView tv_home_grid_title_left;
		ImageView iv_home_grid_sex_left;
		ImageView iv_singer_level_left;
		ImageView iv_rich_level_left;
		TextView tv_home_grid_flower_count_left;
		TextView tv_home_grid_fans_left;
		ImageView iv_home_grid_attention_left;
		
		//左下
		RelativeLayout hg_left_bottom;
		ImageView iv_pic_home_grid_left_bottom;
		TextView tv_home_grid_title_left_bottom;
		ImageView iv_home_grid_sex_left_bottom;
		TextView tv_home_grid_flower_count_left_bottom;
		TextView tv_home_grid_fans_left_bottom;
		ImageView iv_home_grid_attention_left_bottom;
		
		//右上
		RelativeLayout hg_right;
		ImageView iv_pic_home_grid_right;
		TextView tv_home_grid_title_right;
		ImageView iv_home_grid_sex_right;
		ImageView iv_singer_level_right;
		ImageView iv_rich_level_right;
		TextView tv_home_grid_flower_count_right;
		TextView tv_home_grid_fans_right;
		ImageView iv_home_grid_attention_right;
		
		//右下
		RelativeLayout hg_right_bottom;
		ImageView iv_pic_home_grid_right_bottom;
		TextView tv_home_grid_title_right_bottom;
		ImageView iv_home_grid_sex_right_bottom;
		TextView tv_home_grid_flower_count_right_bottom;
		TextView tv_home_grid_fans_right_bottom;
		ImageView iv_home_grid_attention_right_bottom;
		
		public ViewHeaderHolder(View view){
			hg_head_root = (LinearLayout)view.findViewById(R.id.hg_heads_root);
			hg_left = (RelativeLayout)view.findViewById(R.id.hg_left);
			iv_pic_home_grid_left = (ImageView)view.findViewById(R.id.iv_pic_home_grid_left);
			tv_home_grid_title_left = (TextView)view.findViewById(R.id.tv_home_grid_title_left);
			iv_home_grid_sex_left = (ImageView)view.findViewById(R.id.iv_home_grid_sex_left);
			iv_singer_level_left = (ImageView)view.findViewById(R.id.iv_singer_level_left);
			iv_rich_level_left = (ImageView)view.findViewById(R.id.iv_rich_level_left);
			tv_home_grid_flower_count_left = (TextView)view.findViewById(R.id.tv_home_grid_flower_count_left);
			tv_home_grid_fans_left = (TextView)view.findViewById(R.id.tv_home_grid_fans_left);
			iv_home_grid_attention_left = (ImageView)view.findViewById(R.id.iv_home_grid_attention_left);
			
			hg_left_bottom = (RelativeLayout)view.findViewById(R.id.hg_left_bottom);
			iv_pic_home_grid_left_bottom = (ImageView)view.findViewById(R.id.iv_pic_home_grid_left_bottom);
			tv_home_grid_title_left_bottom = (TextView)view.findViewById(R.id.tv_home_grid_title_left_bottom);
			iv_home_grid_sex_left_bottom = (ImageView)view.findViewById(R.id.iv_home_grid_sex_left_bottom); 
			tv_home_grid_flower_count_left_bottom = (TextView)view.findViewById(R.id.tv_home_grid_flower_count_left_bottom);
			iv_home_grid_attention_left_bottom = (ImageView)view.findViewById(R.id.iv_home_grid_attention_left_bottom);
			
			hg_right = (RelativeLayout)view.findViewById(R.id.hg_right);
			iv_pic_home_grid_right = (ImageView)view.findViewById(R.id.iv_pic_home_grid_right);
			tv_home_grid_title_right = (TextView)view.findViewById(R.id.tv_home_grid_title_right);
			iv_home_grid_sex_right = (ImageView)view.findViewById(R.id.iv_home_grid_sex_right);
			iv_singer_level_right = (ImageView)view.findViewById(R.id.iv_singer_level_right);
			iv_rich_level_right = (ImageView)view.findViewById(R.id.iv_rich_level_right);
			tv_home_grid_flower_count_right = (TextView)view.findViewById(R.id.tv_home_grid_flower_count_right);
			tv_home_grid_fans_right = (TextView)view.findViewById(R.id.tv_home_grid_fans_right);
			iv_home_grid_attention_right = (ImageView)view.findViewById(R.id.iv_home_grid_attention_right);
			
			hg_right_bottom = (RelativeLayout)view.findViewById(R.id.hg_right_bottom);
			iv_pic_home_grid_right_bottom = (ImageView)view.findViewById(R.id.iv_pic_home_grid_right_bottom);
			tv_home_grid_title_right_bottom = (TextView)view.findViewById(R.id.tv_home_grid_title_right_bottom);
			iv_home_grid_sex_right_bottom = (ImageView)view.findViewById(R.id.iv_home_grid_sex_right_bottom);
			tv_home_grid_flower_count_right_bottom = (TextView)view.findViewById(R.id.tv_home_grid_flower_count_right_bottom);
			iv_home_grid_attention_right_bottom = (ImageView)view.findViewById(R.id.iv_home_grid_attention_right_bottom);
			
			// The header root spans the parent's width and half the screen height by integer
			// division, for example a screenHeight of 1920 gives 960 and 1335 gives 667.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.screenHeight/2);
			hg_head_root.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * 第二部分
	 */
	class ViewLineHolder extends BaseViewHolder{
		/**
		 * Holds only the root of the line layout; none of its child views are looked up.
		 */
		LinearLayout line_root;
		
		public ViewLineHolder(View view) {
			line_root = (LinearLayout)view.findViewById(R.id.line_home_grid_view);
		}
	}

	/**
	 * 布局View
	 */
	class ViewHodler  extends BaseViewHolder{
		/**
		 * getView puts the profile-opening click listener on this root, so a tap anywhere in the
		 * cell opens the profile.
		 */
		LinearLayout gird_layout;// 总布局

		ImageView pic;// 图片
		TextView title;// 标题
		ImageView singer;// 歌手图标
		ImageView rich;// 财富图标
		ImageView sex;// 性别图标
		TextView flower;// 花的个数
		TextView fans;// 粉丝数量

		ImageView attention;// 关注

		public ViewHodler(View view) {
			pic = (ImageView) view.findViewById(R.id.iv_pic_home_grid);
			title = (TextView) view.findViewById(R.id.tv_home_grid_title);
			singer = (ImageView) view.findViewById(R.id.iv_singer_level);
			rich = (ImageView) view.findViewById(R.id.iv_rich_level);
			flower = (TextView) view.findViewById(R.id.tv_home_grid_flower_count);
			fans = (TextView) view.findViewById(R.id.tv_home_grid_fans);
			attention = (ImageView) view.findViewById(R.id.iv_home_grid_attention);
			gird_layout = (LinearLayout) view.findViewById(R.id.gird_layout);
			sex = (ImageView) view.findViewById(R.id.iv_home_grid_sex);

			// Cell height is a fifth of the screen height, for example 1920 gives 384.
			// getLayoutParams() is non-null only because the view was inflated with its parent and
			// attachToRoot set to false, which makes the inflater attach params generated by that
			// parent.
			int height = Constants.screenHeight / 5;
			ViewGroup.LayoutParams param = view.getLayoutParams();
			param.height = height;
			view.setLayoutParams(param);
		}
	}

}
