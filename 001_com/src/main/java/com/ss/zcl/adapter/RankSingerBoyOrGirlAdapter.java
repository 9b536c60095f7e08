/*
 * Binds a list of RankSingerBoyOrGirl items to rows of the singer ranking layout. Each row shows a
 * rank number and badge, the formatted flower and fan counts, a name color, the portrait, a
 * follow-state button and a verification icon. Tapping the button starts a follow or unfollow task
 * when the user is logged in, and opens LoginActivity when not. When a task reports back, the item
 * captured at bind time gets its new attention value and notifyDataSetChanged redraws it. The
 * backing list is exposed by getDate and emptied by cleanData, and neither of these notifies the
 * view.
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
import com.ss.zcl.model.RankSingerBoyOrGirl;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.RankLoadImage;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HighlightButton;

/**
 * Ranking list adapter for singers; the row also handles follow/unfollow, and each result updates
 * the row that was tapped.
 */
public class RankSingerBoyOrGirlAdapter extends BaseAdapter {

  /**
   * The host activity. It is used for inflating rows, reading resources, building the CountUtil
   * and starting the login screen, and each follow task is given it.
   */
  private BaseActivity context;
  /**
   * Shown in order, so an item's index is its displayed rank minus one.
   */
  private List<RankSingerBoyOrGirl> list;
  private RankLoadImage rankLoadImage;
  private CountUtil countUtil;
  /**
   * Holds only the task from the latest follow tap. Replacing the reference cancels nothing here,
   * so an earlier task's listener still updates its own item.
   */
  private RankSingerGuanZhuTask rankSingerGuanZhuTask;
  private RankSingerUNGuanZhuTask rankSingerUNGuanZhuTask;

  public RankSingerBoyOrGirlAdapter(BaseActivity context) {
    this.context = context;
    list = new ArrayList<>();
    rankLoadImage = new RankLoadImage();
    countUtil = new CountUtil(context);
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public RankSingerBoyOrGirl getItem(int position) {
    return list.get(position);
  }

  /**
   * Every row reports id 0, so ids cannot tell rows apart.
   */
  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder viewHodler = null;
    // A new row is inflated and its child views are looked up once into a ViewHolder kept as the
    // view's tag. Recycled rows reuse that holder, so each field must be set on every call or the
    // earlier item's values stay visible.
    if (view == null) {
      viewHodler = new ViewHolder();
      LayoutInflater inflater = LayoutInflater.from(context);

      view = inflater.inflate(R.layout.activity_ranking_singer_item, null);
      viewHodler.userImage = (ImageView) view.findViewById(R.id.ranking_singer_item_image);
      viewHodler.rank_top_back = (ImageView) view
          .findViewById(R.id.ranking_singer_item_top_back);
      viewHodler.userRank = (TextView) view.findViewById(R.id.ranking_singer_item_rank);
      viewHodler.userName = (TextView) view.findViewById(R.id.ranking_singer_item_name);

      viewHodler.geshouRank = (TextView) view.findViewById(R.id.ranking_singer_item_geshou_rank);
      viewHodler.richRank = (TextView) view.findViewById(R.id.ranking_singer_item_rich_rank);

      viewHodler.flowerCount = (TextView) view.findViewById(R.id.ranking_singer_item_flower_count);
      viewHodler.gemiCount = (TextView) view.findViewById(R.id.ranking_singer_item_gemi_count);
      // 歌名
      viewHodler.geName = (TextView) view.findViewById(R.id.ranking_singer_item_geName);

      viewHodler.bt = (HighlightButton) view.findViewById(R.id.ranking_singer_item_bt);

      // vip图标
      viewHodler.image_vip = (ImageView) view.findViewById(R.id.image_vip);
      viewHodler.imageView4 = (ImageView) view.findViewById(R.id.imageView4);
      viewHodler.imageView7 = (ImageView) view.findViewById(R.id.imageView7);
      view.setTag(viewHodler);
    } else {
      viewHodler = (ViewHolder) view.getTag();
    }
    final RankSingerBoyOrGirl date = list.get(position);

    viewHodler.imageView4.setImageResource(App.getSingersImage(date.getTitle()));
    viewHodler.imageView7.setImageResource(App.getRichsImage(date.getRiches_grade()));
    // The rank is taken from the position through the tag, so position 0 shows "1" and position 4
    // shows "5".
    viewHodler.userRank.setTag(position);
    int rank = ((Integer) viewHodler.userRank.getTag()) + 1;
    viewHodler.userRank.setText(String.valueOf(rank));

    viewHodler.userName.setText(date.getNick());

    viewHodler.flowerCount.setText(countUtil.getCountRank(Long.valueOf(date.getFlower())));
    viewHodler.gemiCount.setText(countUtil.getCountRank(Long.valueOf(date.getFannum())));
    viewHodler.geName.setText(date.getOpusname());

    // Positions 0 to 2 each get their own badge and positions 3 to 99 share rank_title_4. From
    // position 100 on, the number and badge are hidden; for example, position 57 shows "58" on
    // rank_title_4 while position 100 shows neither.
    if (position == 0) {
      viewHodler.userRank.setVisibility(View.VISIBLE);
      viewHodler.rank_top_back.setVisibility(View.VISIBLE);
      viewHodler.rank_top_back.setBackgroundDrawable(context.getResources().getDrawable(
          R.drawable.rank_title_1));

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
      viewHodler.userRank.setVisibility(View.GONE);
      viewHodler.rank_top_back.setVisibility(View.GONE);
      viewHodler.rank_top_back.setBackgroundResource(R.drawable.rank_title_4);

    }
    // Only an ismember value of "1" gets the member color; null or any other value gets the normal
    // color.
    if ("1".equals(date.getIsmember()))
      viewHodler.userName.setTextColor(context.getResources().getColor(
          R.color.member_name_color));
    else
      viewHodler.userName.setTextColor(context.getResources().getColor(
          R.color.normal_name_color));
    rankLoadImage.getImage(date.getPortrait(), viewHodler.userImage);

    // Attention 0 shows the follow style, and 1 and 2 show their followed styles. Any other value
    // leaves whatever background the recycled row last had.
    if (date.getAttention() == 0) {
      viewHodler.bt.setBackgroundResource(R.drawable.my_guanzhu);
    } else if (date.getAttention() == 1) {
      viewHodler.bt.setBackgroundResource(R.drawable.attention_single_me_to);
    } else if (date.getAttention() == 2) {
      viewHodler.bt.setBackgroundResource(R.drawable.my_huxiang_guanzhued);
    }
    // The tag holds the position at bind time. onClick reads it back and checks the list's current
    // item at that index to choose between follow and unfollow.
    viewHodler.bt.setTag(position);
    viewHodler.bt.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        int currentPosition = (Integer) v.getTag();
        // Only 0 triggers a follow; every other attention value, including unknown ones, sends an
        // unfollow.
        if (list.get(currentPosition).getAttention() == 0) {
          // 进行关注请求
          if (Constants.hasLogin()) {
            // 已登录
            if (rankSingerGuanZhuTask != null) {
              rankSingerGuanZhuTask = null;
            }
            // Only the most recent task is kept.
            rankSingerGuanZhuTask = new RankSingerGuanZhuTask(context);
            // The row tapped is updated, wherever a refresh has moved it since the tap.
            rankSingerGuanZhuTask.setOnRankSingerGuanZhuListener(new RankSingerGuanZhuTask.OnRankSingerGuanZhuListener() {
              @Override
              public void onRankSingerGuanZhu(boolean status, int position) {
                date.setAttention(1);
                // Redrawing re-runs getView, which then picks the background for attention 1.
                notifyDataSetChanged();
              }
            });
            // The position sent here comes back in the callback, but the callback ignores it and
            // uses the captured item instead.
            rankSingerGuanZhuTask.GuanZhu(date.getUserid(), currentPosition);
          } else {
            // 未登录
            context.startActivity(new Intent(context, LoginActivity.class));
          }
        } else {
          // 进行取关请求
          if (Constants.hasLogin()) {
            // 已登录
            if (rankSingerUNGuanZhuTask != null) {
              rankSingerUNGuanZhuTask = null;
            }
            rankSingerUNGuanZhuTask = new RankSingerUNGuanZhuTask(context);
            // The row tapped is updated, wherever a refresh has moved it since the tap.
            rankSingerUNGuanZhuTask.setOnRankSingerUNGuanZhuListener(new RankSingerUNGuanZhuTask.OnRankSingerUNGuanZhuListener() {
              @Override
              public void onRankSingerUNGuanZhu(boolean status, int position) {
                date.setAttention(0);
                notifyDataSetChanged();
              }
            });
            rankSingerUNGuanZhuTask.UNGuanZhu(date.getUserid(), currentPosition);
          } else {
            // 未登录
            context.startActivity(new Intent(context, LoginActivity.class));
          }
        }

      }
    });

    // 认证
    viewHodler.image_vip.setVisibility(View.GONE);
    // The icon was hidden just above, so "1", null and unknown authtypes all leave it hidden; "2"
    // shows the silver icon and "3" shows icon_vip.
    if ("1".equals(date.getAuthtype())) {
      viewHodler.image_vip.setVisibility(View.GONE);
    }
    // 认证
    else if ("2".equals(date.getAuthtype())) {
      viewHodler.image_vip.setVisibility(View.VISIBLE);
      viewHodler.image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
    }
    // 认证
    else if ("3".equals(date.getAuthtype())) {
      viewHodler.image_vip.setVisibility(View.VISIBLE);
      viewHodler.image_vip.setBackgroundResource(R.drawable.icon_vip);
    }

    return view;
  }

  /**
   * Empties the list without notifying. Call notifyDataSetChanged afterwards, or the view may
   * still ask for positions that no longer exist.
   */
  public void cleanData() {
    list.clear();
  }

  private class ViewHolder {
    ImageView userImage, image_vip;

    TextView userRank;

    TextView userName;

    TextView richRank;

    TextView geshouRank;

    TextView flowerCount;

    TextView gemiCount;

    TextView geName;

    ImageView rank_top_back, imageView4, imageView7;

    HighlightButton bt;
  }

  /**
   * Returns the live backing list, so items added through it appear after the next
   * notifyDataSetChanged.
   */
  public List<RankSingerBoyOrGirl> getDate() {
    return list;
  }
}
