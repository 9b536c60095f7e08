/*
 * Turns a list of HongRen ranking entries into list rows and recycles inflated rows through a
 * holder saved as each row's tag. getView sets the rank number and badge from the position, the
 * name, icons, counts and portrait from the entry, and the follow button image from its attention
 * value. Tapping the button either opens LoginActivity or creates a new follow or unfollow task;
 * that task's listener updates the captured entry and refreshes the whole list. Entries reach the
 * adapter only through the list that getDate() returns, and cleanData() clears it.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankSingerGuanZhuTask;
import com.ss.zcl.activity.RankSingerUNGuanZhuTask;
import com.ss.zcl.model.RankSingerHongRen;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HighlightButton;

/**
 * Fills the ranking rows of the HongRen list and starts the follow and unfollow tasks, each of
 * which updates the row that was tapped.
 */
public class RankSingerHongRenAdapter extends BaseAdapter {

    /**
     * Needed for inflation, resources, constructing the tasks and starting LoginActivity.
     */
    private BaseActivity context;

    /**
     * Fetches each entry's portrait into the row's image view.
     */
    private RankLoadImage rankLoadImage;

    /**
     * Shared by getCount, getItem and the button handler; changes made through getDate() appear
     * only after notifyDataSetChanged.
     */
    private List<RankSingerHongRen> list;

    /**
     * Formats the flower and fan counts for display.
     */
    private CountUtil countUtil;
    
    /**
     * Each tap overwrites these with a new task, so only the most recent one stays referenced.
     */
    private RankSingerGuanZhuTask rankSingerGuanZhuTask;
	private RankSingerUNGuanZhuTask rankSingerUNGuanZhuTask;

    public RankSingerHongRenAdapter(BaseActivity context) {
        this.context = context;
        list = new ArrayList<RankSingerHongRen>();
        rankLoadImage = new RankLoadImage();
        countUtil = new CountUtil(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RankSingerHongRen getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Recycled rows keep their old state, which is why each varying view, visibility included, is
     * assigned again below.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        // First use of a row: inflate it with no parent and store the looked-up child views in a
        // new holder set as its tag.
        if (convertView == null) {
            viewHodler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_ranking_singer_item,
                    null);

            viewHodler.userImage = (ImageView) convertView.findViewById(R.id.ranking_singer_item_image);
            viewHodler.rank_top_back = (ImageView) convertView
                    .findViewById(R.id.ranking_singer_item_top_back);
            viewHodler.userRank = (TextView) convertView.findViewById(R.id.ranking_singer_item_rank);
            viewHodler.userName = (TextView) convertView.findViewById(R.id.ranking_singer_item_name);
            viewHodler.geshouRank = (TextView) convertView
                    .findViewById(R.id.ranking_singer_item_geshou_rank);
            viewHodler.richRank = (TextView) convertView
                    .findViewById(R.id.ranking_singer_item_rich_rank);
            viewHodler.flowerCount = (TextView) convertView
                    .findViewById(R.id.ranking_singer_item_flower_count);
            viewHodler.gemiCount = (TextView) convertView
                    .findViewById(R.id.ranking_singer_item_gemi_count);
            viewHodler.geName = (TextView) convertView.findViewById(R.id.ranking_singer_item_geName);
            viewHodler.bt = (HighlightButton) convertView.findViewById(R.id.ranking_singer_item_bt);
            viewHodler.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
            viewHodler.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
            viewHodler.imageView7 = (ImageView) convertView.findViewById(R.id.imageView7);
            convertView.setTag(viewHodler);
        } else {
            // A recycled row already carries its holder, so the lookups are skipped.
            viewHodler = (ViewHolder) convertView.getTag();
        }

        final RankSingerHongRen date = list.get(position);
        viewHodler.userRank.setTag(position);

        // The rank is the tagged position plus one, so position 4 shows "5".
        viewHodler.userRank.setText(String.valueOf((((Integer) viewHodler.userRank.getTag()).intValue()) + 1));// 设置排名的值
        viewHodler.userName.setText(date.getNick());
        viewHodler.imageView4.setImageResource(App.getSingersImage(date.getTitle()));
        viewHodler.imageView7.setImageResource(App.getRichsImage(date.getRiches_grade()));
        // Flower and fan counts both pass through countUtil's rank formatting before being shown.
        viewHodler.flowerCount.setText(countUtil.getCountRank(Long.valueOf(date.getFlower())));// 设置魅力值
        viewHodler.gemiCount.setText(countUtil.getCountRank(Long.valueOf(date.getFannum())));
        viewHodler.geName.setText(date.getOpusname());
        // Badges are chosen by position: 0, 1 and 2 get distinct drawables, 3 to 99 use
        // rank_title_4, and from 100 on both the number and the badge are gone. For example,
        // position 2 shows "3" on rank_title_3.
        if (position == 0) {
            viewHodler.userRank.setVisibility(View.VISIBLE);
            viewHodler.rank_top_back.setVisibility(View.VISIBLE);
            viewHodler.rank_top_back
                    .setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_title_1));// 给排行榜设置背景
        } else if (position == 1) {
            viewHodler.userRank.setVisibility(View.VISIBLE);
            viewHodler.rank_top_back.setVisibility(View.VISIBLE);
            viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_2);
        } else if (position == 2) {
            viewHodler.userRank.setVisibility(View.VISIBLE);
            viewHodler.rank_top_back.setVisibility(View.VISIBLE);
            viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_3);
        } else if (2 < position && position < 100) {
            viewHodler.userRank.setVisibility(View.VISIBLE);
            viewHodler.rank_top_back.setVisibility(View.VISIBLE);
            viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
        } else {
            // Both views must be hidden explicitly, since a reused row may come from a position
            // that showed them.
            viewHodler.userRank.setVisibility(View.GONE);
            viewHodler.rank_top_back.setVisibility(View.GONE);
            viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);
        }
        // Unlike the rest of the binding, the portrait is loaded after the badge is chosen;
        // nothing above depends on it.
        rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);

        /***** 会员信息 */
        if ("1".equals(date.getIsmember())) {
            // Only the exact string "1" selects the member colour.
            viewHodler.userName.setTextColor(context.getResources().getColor(R.color.member_name_color));
        } else {
            viewHodler.userName.setTextColor(context.getResources().getColor(R.color.normal_name_color));
        }
        /**
         * 关注状态
         */
        if (date.getAttention() == 0) {
            // Values 0, 1 and 2 each set an icon; anything else leaves the button's previous
            // background in place.
            viewHodler.bt.setBackgroundResource(R.drawable.my_guanzhu);
        } else if (date.getAttention() == 1) {
            viewHodler.bt.setBackgroundResource(R.drawable.attention_single_me_to);
        } else if (date.getAttention() == 2) {
            viewHodler.bt.setBackgroundResource(R.drawable.my_huxiang_guanzhued);
        }

        // Rebinding rewrites the tag, so the handler reads the current position even when the
        // button is reused.
        viewHodler.bt.setTag(position);
        viewHodler.bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int tag = (Integer) v.getTag();
                // Attention 0 means not followed yet; both 1 and 2 lead to the unfollow path.
                if (list.get(tag).getAttention() == 0) {
                    if (Constants.hasLogin()) {
                    	/**
                         * 加关注
                         */
                        if (rankSingerGuanZhuTask != null) {
                        	rankSingerGuanZhuTask = null;
                        }
						// A new task per tap keeps this tap's captured entry in its own listener.
						rankSingerGuanZhuTask = new RankSingerGuanZhuTask(context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerGuanZhuTask.setOnRankSingerGuanZhuListener(new RankSingerGuanZhuTask.OnRankSingerGuanZhuListener() {
							@Override
							public void onRankSingerGuanZhu(boolean status, int position) {
								// Whatever status arrives, the captured entry becomes 1 and all
								// rows are redrawn.
								date.setAttention(1);
								notifyDataSetChanged();
							}
						});
						// This list identifies the singer by getUserid().
						rankSingerGuanZhuTask.GuanZhu(date.getUserid(), tag);
                    } else {
                        // Without a login, no request is sent and the login screen opens.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }

                } else {
                    if (Constants.hasLogin()) {
                        /**
                         * 取关
                         */
						if (rankSingerUNGuanZhuTask != null) {
							rankSingerUNGuanZhuTask = null;
						}
						rankSingerUNGuanZhuTask = new RankSingerUNGuanZhuTask(context);
						// The row tapped is updated, wherever a refresh has moved it since the tap.
						rankSingerUNGuanZhuTask.setOnRankSingerUNGuanZhuListener(new RankSingerUNGuanZhuTask.OnRankSingerUNGuanZhuListener() {
							@Override
							public void onRankSingerUNGuanZhu(boolean status, int position) {
								// Resets to 0 even from the mutual state 2, so the plain follow
								// icon returns.
								date.setAttention(0);
								notifyDataSetChanged();
							}
						});
						// The unfollow request uses the same identifier and tapped position as the
						// follow request.
						rankSingerUNGuanZhuTask.UNGuanZhu(date.getUserid(), tag);
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }

                }
            }
        });

        /**
         * 认证会员vip显示
         */
        viewHodler.image_vip.setVisibility(View.GONE);
        // The badge was already hidden above, so "1", null and unknown authtypes stay hidden; "2"
        // shows silver and "3" the other icon.
        if ("1".equals(date.getAuthtype())) {
            viewHodler.image_vip.setVisibility(View.GONE);
        } else if ("2".equals(date.getAuthtype())) {
            viewHodler.image_vip.setVisibility(View.VISIBLE);
            viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
        } else if ("3".equals(date.getAuthtype())) {
            viewHodler.image_vip.setVisibility(View.VISIBLE);
            viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
        }

        return convertView;
    }

    /**
     * Caches one row's child views; it lives in that row's tag.
     */
    private class ViewHolder {
        ImageView userImage, rank_top_back;
        TextView userRank, userName, geshouRank, richRank, flowerCount, gemiCount, geName;
        ImageView image_vip;
        ImageView imageView4, imageView7;
        HighlightButton bt;
    }

    /**
     * Clears the entries without notifying the list view, so the caller must call
     * notifyDataSetChanged.
     */
    public void cleanData() {
        list.clear();
    }

    /**
     * Hands out the backing list itself, not a copy; this is where rows get their entries.
     */
    public List<RankSingerHongRen> getDate() {
        return list;
    }
}
