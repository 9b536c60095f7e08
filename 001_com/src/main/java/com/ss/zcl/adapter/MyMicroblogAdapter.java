/*
 * Binds one mixed list of posts and ranking charts to list rows in three layouts: WeiboList posts,
 * single-entry ranking maps drawn as a five-row chart, and ranking maps drawn as swipeable pages.
 * getItemViewType picks the layout from the item's class and from the prefix before the first
 * underscore of a map key. getView inflates a layout only when no recycled view is passed, keeps a
 * holder in the view's tag, and binds through setWeiboView, setTopView or setScrollTopView.
 * Binding reads adapter state set by clicks and by the owning activity, so recycled rows redraw to
 * match after each refresh. The public add, delete and update methods edit matching posts in place
 * and then refresh.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MyMicroblogActivity;
import com.ss.zcl.activity.RankAllBestProductionActivity;
import com.ss.zcl.activity.RankMonthBestProductionActivity;
import com.ss.zcl.activity.RankNewProductionActivity;
import com.ss.zcl.activity.RankShowShanRingActivity;
import com.ss.zcl.activity.RankSingerBoyOrGirlActivity;
import com.ss.zcl.activity.RankSingerFireAllActivity;
import com.ss.zcl.activity.RankSingerHongRenActivity;
import com.ss.zcl.activity.RankSingerMonthBestActivity;
import com.ss.zcl.activity.RankSingerWeekBestActivity;
import com.ss.zcl.activity.RankWeekBestProductionActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.dialog.GiveFlowerDialog;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.model.WeiboList;
import com.ss.zcl.model.net.ListenBottleRequest;
import com.ss.zcl.model.net.OpusCommentListResponse;
import com.ss.zcl.model.net.OpusCommentRequest;
import com.ss.zcl.model.net.OpusCommentResponse;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.ListenSongsSendCoinUtil;
import com.ss.zcl.util.SongReplyUtil;
import com.ss.zcl.util.Util;
import com.ss.zcl.widget.DotCommentView;
import com.ss.zcl.widget.MyViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import totem.util.DensityUtil;
import totem.util.LogUtil;
import totem.widget.HighlightButton;

/**
 * 我的说说列表
 */
public class MyMicroblogAdapter extends BaseAdapter {

    /**
     * View type for WeiboList rows. getItemViewType also uses it as its starting value, so a map
     * whose first key is null or empty keeps this value and makes that method throw. All three
     * type values must stay below the count of 3 returned by getViewTypeCount.
     */
    private static final int WEIBO_VIEW = 0;

    /**
     * View type for a ranking map whose first key starts with a prefix other than 2, 3, 4 or 5.
     * Such a map is bound by setTopView as one fixed chart of five rows.
     */
    private static final int TOP_VIEW = 1;

    /**
     * View type for a ranking map whose first key starts with prefix 2, 3, 4 or 5. Such a map is
     * bound by setScrollTopView, which builds one pager page per key.
     */
    private static final int SCROLL_TOP_VIEW = 2;

    /**
     * The list the caller passed in, kept by reference. Each element must be a WeiboList or a Map,
     * or getItemViewType throws. The add, delete and update methods below change posts inside it
     * and then call notifyDataSetChanged.
     */
    private List<Object> listData;

    private LayoutInflater mLayoutInflater;

    /**
     * The owning activity. Besides inflation and resources it provides playback (play, musicPause,
     * setPlayToPause), dialogs, toasts, navigation, the rankingMapKeys order table and the
     * isDestroyed flag checked by network callbacks.
     */
    private MyMicroblogActivity context;

    /**
     * Compared by identity (==) with each bound post and each chart row to set their selected
     * state. The adapter never assigns it itself; the activity sets it through the setter and then
     * needs a refresh for rows to change.
     */
    private Object currentPlayingObject;// 当前播放的条目
    /**
     * Last clicked post, chart map or chart row. Click handlers write it and the activity reads it
     * through getShakeObj.
     */
    private Object shakeObj; //暴露出来给对话框摇动
    /**
     * Ranking map whose play or pause button was pressed last. In setTopView a header click also
     * sets it; setScrollTopView's header click does not.
     */
    private Object scrollTopObject;  //标记播放哪个排行榜   榜单播放这个才有值
    /**
     * Song list of the chart that is playing, or null after pause. Each chart compares its own
     * list to it by identity: on a match it shows the pause button, otherwise the play button.
     */
    private Object scrollTopPlayingObject;  //播放  暂停
    /**
     * The SongData list most recently handed to context.play by a chart's play button.
     */
    private Object musicObj;
    /**
     * Set to the clicked post by gotoPlay, to the chart map by a chart header click, and to the
     * chart map again when one of that chart's song rows is clicked.
     */
    private Object clickObj;
    /**
     * Song row last clicked inside a chart. Clicking a chart header resets it to null.
     */
    private Object clickPauseObj;
    /**
     * Pager page index saved per ranking map, so a swiped chart reopens on the same page after its
     * row is recycled or rebound. A map with no entry opens on page 0.
     */
    private Map<Object, Integer> scrollTopMap = new HashMap<Object, Integer>();
    /**
     * The post whose DotCommentView buttons are open, or null. Only one stays open, because
     * opening another by click first calls hideCurrentVisibleDotLayout.
     */
    private WeiboList currentShowingMoreDotBtnWeibo;
    /**
     * Holder that currently shows the open buttons. setWeiboView clears it when that holder is
     * rebound to a different post, so hideCurrentVisibleDotLayout does not animate a row that now
     * shows another post.
     */
    private ViewHolderWeibo lastDotCommentViewVisibleHolder;
    /**
     * Returns the live map, not a copy, so the caller's changes affect the next bind.
     */
    public Map<Object, Integer> getScrollTopMap() {
        return scrollTopMap;
    }

    /**
     * Replacing the map drops every saved page index: charts reopen on page 0 unless the new map
     * has entries for them. Page-change listeners read the field at call time, so they write into
     * the new map.
     */
    public void setScrollTopMap(Map<Object, Integer> scrollTopMap) {
        this.scrollTopMap = scrollTopMap;
    }

    /**
     * Posts whose lyrics are shown in full. setWeiboView checks membership on every bind, and the
     * expand/collapse toggle adds or removes the post, so the state outlives recycling.
     */
    private List<WeiboList> viewAllLrcObjects = new ArrayList<WeiboList>();//记录展开全部歌词的

    /**
     * Stores the list by reference and creates the inflater from the activity once; getView reuses
     * that inflater for every row.
     */
    public MyMicroblogAdapter(MyMicroblogActivity context, List<Object> listDatas) {
        this.context = context;
        this.listData = listDatas;
        this.mLayoutInflater = LayoutInflater.from(context);

    }

    /**
     * Counts every element, posts and ranking maps alike, so each map takes exactly one row.
     */
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * Only the first entry that the map's iterator yields is inspected; the counter and break stop
     * after one entry. Example: first key "3_..." gives SCROLL_TOP_VIEW, first key "1_..." gives
     * TOP_VIEW. An empty map, or a first key that is null or empty, leaves WEIBO_VIEW and throws.
     */
    @Override
    public int getItemViewType(int position) {
        int result = WEIBO_VIEW;
        Object obj = listData.get(position);
        if (obj instanceof WeiboList) {
            result = WEIBO_VIEW;
        } else if (obj instanceof Map) {
            Map<String, List> topMap = (Map<String, List>) obj;
            int i = 0;
            for (Map.Entry<String, List> list : topMap.entrySet()) {
                i++;
                String key = list.getKey();
                if (key != null && key.length() > 0) {
                    // split on "_" always yields at least one element, so element 0 exists even
                    // for a key without an underscore.
                    String keyTopType[] = key.split("_");
                    if (!keyTopType[0].equals("2") && !keyTopType[0].equals("4") && !keyTopType[0].equals("3") && !keyTopType[0].equals("5")) {
                        result = TOP_VIEW;
                    } else {
                        result = SCROLL_TOP_VIEW;// 显示scrollTopView
                    }
                }
                // Stops after the first entry. For a map with several keys, the result therefore
                // depends on the map's iteration order.
                if (i == 1) {
                    break;
                }
            }
            // 第一个key为空或没有key
            if (result == WEIBO_VIEW) {
                // Reached when the map had no entries or its first key was null or empty; such an
                // item has no layout to bind.
                throw new RuntimeException();
            }
        } else {
            // Anything other than a WeiboList or a Map has no row type and fails here instead of
            // during binding.
            throw new RuntimeException();
        }
        return result;
    }

    /**
     * Must equal the number of type constants. The list recycles views only within a type, which
     * is why getView can cast the tag to the holder for that type without checking.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Position is used as the id, so ids are not stable when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the views of my_microblog_item. It is created once per inflated row and read from the
     * tag on each bind, so every field must be reset on each bind because a recycled row still
     * holds the previous post's state.
     */
    private class ViewHolderWeibo {
        ImageView m_sex;
        ImageView microphone;
        ImageView icon_cash;
        ImageView microphone_repost;
        ImageView icon_cash_repost;
        ImageView iv_user_avatar;
        TextView tv_username;
        TextView tv_singer_level;
        TextView tv_time;
        TextView tv_song_name;
        TextView tv_listen_count;
        TextView tv_flower_count;
        TextView tv_repost_count;
        TextView tv_lrc;
        ImageView iv_repost_user_avatar;
        TextView tv_repost_username;
        TextView tv_repost_singer_level;
        TextView tv_repost_time;
        TextView tv_repost_info; //显示“转发评论”或者“推荐转发”
        TextView tv_repost_content;
        View line_repost;
        LinearLayout layout_repost_info;
        LinearLayout layout_repost_content;
        TextView tv_repost_rich_level;// 转发
        TextView tv_rich_level;//富豪等级

        ImageView iv_icon_vip;

        LinearLayout layout_content;
        RelativeLayout layout_music_draft_bottle;
        ImageView iv_repost_user_vip;
        ImageView iv_music_draft_bottle;
        //鲜花+评论
        View layout_flower;
        TextView tv_flower;
        View line_comment;
        LinearLayout layout_comment;
        DotCommentView dotCommentView;
        TextView tv_comment_number;
        View layout_comment_number;
        View layout_flower_and_comment;
        TextView tv_view_all_lrc;
        View layout_lrc;
        View layout_view_all_lrc;
        ImageView iv_view_all_lrc;

        /**
         * Looks up every child of the inflated post row once. Every id must exist in that layout:
         * tv_flower is used right away, and the bind methods use the others without null checks.
         */
        public ViewHolderWeibo(View convertView) {
            m_sex = (ImageView) convertView.findViewById(R.id.m_sex);
            microphone = (ImageView) convertView.findViewById(R.id.microphone);
            icon_cash = (ImageView) convertView.findViewById(R.id.icon_cash);
            microphone_repost = (ImageView) convertView.findViewById(R.id.microphone_repost);
            icon_cash_repost = (ImageView) convertView.findViewById(R.id.icon_cash_repost);
            iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            tv_singer_level = (TextView) convertView.findViewById(R.id.tv_singer_level);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_song_name = (TextView) convertView.findViewById(R.id.tv_song_name);
            tv_listen_count = (TextView) convertView.findViewById(R.id.tv_listen_count);
            tv_flower_count = (TextView) convertView.findViewById(R.id.tv_flower_count);
            tv_repost_count = (TextView) convertView.findViewById(R.id.tv_repost_count);
            tv_lrc = (TextView) convertView.findViewById(R.id.tv_lrc);
            iv_repost_user_avatar = (ImageView) convertView.findViewById(R.id.iv_repost_user_avatar);
            tv_repost_username = (TextView) convertView.findViewById(R.id.tv_repost_username);
            tv_repost_singer_level = (TextView) convertView.findViewById(R.id.tv_repost_singer_level);
            tv_repost_time = (TextView) convertView.findViewById(R.id.tv_repost_time);
            tv_repost_info = (TextView) convertView.findViewById(R.id.tv_repost_info);
            tv_repost_content = (TextView) convertView.findViewById(R.id.tv_repost_content);
            line_repost = convertView.findViewById(R.id.line_repost);
            layout_repost_info = (LinearLayout) convertView.findViewById(R.id.layout_repost_info);
            layout_repost_content = (LinearLayout) convertView.findViewById(R.id.layout_repost_content);
            tv_repost_rich_level = (TextView) convertView.findViewById(R.id.tv_repost_rich_level);
            tv_rich_level = (TextView) convertView.findViewById(R.id.tv_rich_level);
            iv_icon_vip = (ImageView) convertView.findViewById(R.id.iv_icon_vip);
            layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            layout_music_draft_bottle = (RelativeLayout) convertView.findViewById(R.id.layout_music_draft_bottle);
            iv_repost_user_vip = (ImageView) convertView.findViewById(R.id.iv_repost_user_vip);
            iv_music_draft_bottle = (ImageView) convertView.findViewById(R.id.iv_music_draft_bottle);
            //鲜花+评论
            layout_flower = convertView.findViewById(R.id.layout_flower);
            tv_flower = (TextView) convertView.findViewById(R.id.tv_flower);
            // Lets clickable spans in the flower text built by SongReplyUtil respond to taps;
            // without a movement method, spans in a TextView ignore touches.
            tv_flower.setMovementMethod(LinkMovementMethod.getInstance());
            line_comment = convertView.findViewById(R.id.line_comment);
            layout_comment = (LinearLayout) convertView.findViewById(R.id.layout_comment);
            dotCommentView = (DotCommentView) convertView.findViewById(R.id.dot_comment_view);
            tv_comment_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
            layout_comment_number = convertView.findViewById(R.id.layout_comment_number);
            layout_flower_and_comment = convertView.findViewById(R.id.layout_flower_and_comment);
            tv_view_all_lrc = (TextView) convertView.findViewById(R.id.tv_view_all_lrc);
            layout_lrc = convertView.findViewById(R.id.layout_lrc);
            layout_view_all_lrc = convertView.findViewById(R.id.layout_view_all_lrc);
            iv_view_all_lrc = (ImageView) convertView.findViewById(R.id.iv_view_all_lrc);
        }
    }

    //点击进入歌曲播放
    private void gotoPlay(final WeiboList weibo, final  ViewHolderWeibo holder, boolean showReply) {

        // Records the post for the activity first, then opens the play screen. The bottle reward
        // call below runs even when the post has no id.
        shakeObj = weibo;
        clickObj = weibo;
        String id = weibo.getId();

        // With an empty id nothing is launched and the row is not refreshed.
        if (!TextUtils.isEmpty(id)) {
            SongsPlayActivity.play(context, showReply, id);
            // Changes the bottle icon of this holder at once, then refreshes the whole list.
            holder.iv_music_draft_bottle.setBackgroundResource(R.drawable.weibo_bottle_no_listened);
            notifyDataSetChanged();
        }

        //判断是否为漂流瓶类型的说说
        if ("1".equals(weibo.getIsbottle()) && !TextUtils.isEmpty(weibo.getMbid())) {
            // For a bottle post (isbottle "1") with an mbid, reports the listen through
            // ListenSongsSendCoinUtil using a request that carries only the mbid.
            final ListenBottleRequest request = new ListenBottleRequest();
            request.setMbid(weibo.getMbid());//漂流瓶id
            new ListenSongsSendCoinUtil(context).ListenSongsSendCoin(request);
        }
    }


    /**
     * Binds one post row. Order: content branch (bottle or regular), click handlers, lyric
     * folding, reply entry, comment count, dot-menu state, flowers, then comment views. Each step
     * sets both the shown and the hidden state, because the holder may still carry another post.
     */
    private void setWeiboView(View convertView, final Object listItemObj){
        // 初始化layout_content
        final ViewHolderWeibo holder = (ViewHolderWeibo) convertView.getTag();

        ((LinearLayout) convertView).getChildAt(0).setSelected(currentPlayingObject == listItemObj);

        // The caller passes only items typed WEIBO_VIEW, so the cast holds.
        final WeiboList weibo = (WeiboList) listItemObj;
        // isbottle "1" selects the bottle layout; any other value, including null, selects the
        // regular post layout.
        if ("1".equals(weibo.getIsbottle())) {
            setWeiboViewFloatBottle(holder, weibo, convertView, listItemObj);
        } else {
            setWeiboViewWeibo(holder, weibo, convertView, listItemObj);
        }
        // Tapping the content opens playback without the reply panel (showReply false).
        OnClickListener layoutContentClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
               gotoPlay(weibo, holder,false);
            }
        };
        holder.layout_content.setOnClickListener(layoutContentClickListener);
        // Long-press delete is offered only on the signed-in user's own posts. Constants.uid must
        // be non-null here, or equals throws.
        if (Constants.uid.equals(weibo.getUid())) {
            holder.layout_content.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    context.showDeleteWeiboDailog(weibo);
                    return true;
                }

            });
        } else {
            // Clears a delete listener that a recycled row may still carry from another post.
            holder.layout_content.setOnLongClickListener(null);
        }
        // Expanded posts show all lines and the collapse control, whatever the lyric length.
        if (viewAllLrcObjects.contains(weibo)) {
            holder.tv_lrc.setMaxLines(Integer.MAX_VALUE);
            holder.layout_view_all_lrc.setVisibility(View.VISIBLE);
            holder.tv_view_all_lrc.setText(R.string.collapse);
            holder.iv_view_all_lrc.setImageResource(R.drawable.icon_collapse);
        } else {
            //计算歌词
            int maxWidth = Constants.screenWidth - holder.layout_content.getPaddingLeft()
                    - holder.layout_content.getPaddingRight();
            // Width available to tv_lrc, computed from the screen width minus the paddings and
            // margins of layout_content, layout_lrc and tv_lrc. It does not wait for layout, so it
            // works on the first bind. Example: screen 1080, content padding 20+20, content margin
            // 30+30, lyric margin 0, text padding 10+10 gives 1080−40−60−0−20 = 960.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
            maxWidth -= lp.leftMargin + lp.rightMargin;
            lp = (LinearLayout.LayoutParams) holder.layout_lrc.getLayoutParams();
            maxWidth -= lp.leftMargin + lp.rightMargin;
            maxWidth -= holder.tv_lrc.getPaddingLeft() + holder.tv_lrc.getPaddingRight();
            // Lays the lyric out off screen with the TextView's own paint and the width above, so
            // the line count matches what tv_lrc would wrap to. A null lyric is laid out as an
            // empty string, which gives one line.
            StaticLayout sLayout = new StaticLayout(
                    weibo.getPurelyric() != null ? weibo.getPurelyric() : "",
                    holder.tv_lrc.getPaint(),
                    maxWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1, 0, true);
            // Six lines or fewer need no toggle. Example: 7 wrapped lines caps the view at 6 and
            // shows the expand control.
            if (sLayout.getLineCount() <= 6) {
                holder.tv_lrc.setMaxLines(Integer.MAX_VALUE);
                holder.layout_view_all_lrc.setVisibility(View.GONE);
            } else {
                holder.tv_lrc.setMaxLines(6);
                holder.layout_view_all_lrc.setVisibility(View.VISIBLE);
                holder.tv_view_all_lrc.setText(R.string.expand);
                holder.iv_view_all_lrc.setImageResource(R.drawable.icon_expand);
            }
        }
        // The toggle updates this holder's views directly and keeps viewAllLrcObjects in step, so
        // no list refresh is needed. The control stays visible after collapsing, since a post only
        // reaches it when its lyric is longer than six lines.
        holder.layout_view_all_lrc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewAllLrcObjects.contains(weibo)) {
                    holder.tv_lrc.setMaxLines(6);
                    holder.tv_view_all_lrc.setText(R.string.expand);
                    holder.iv_view_all_lrc.setImageResource(R.drawable.icon_expand);
                    viewAllLrcObjects.remove(weibo);
                } else {
                    holder.tv_lrc.setMaxLines(Integer.MAX_VALUE);
                    holder.tv_view_all_lrc.setText(R.string.collapse);
                    holder.iv_view_all_lrc.setImageResource(R.drawable.icon_collapse);
                    viewAllLrcObjects.add(weibo);
                }
            }
        });
        // Reply entry: signed-out users are sent to login. Otherwise a reply target is built from
        // the bottle publisher's fields (h-prefixed) for bottle posts, or from the reposter's
        // fields (u-prefixed) for others, and handed to the activity's reply page.
        holder.layout_repost_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.hasLogin()) {
                    //回复说说请求对象
                    final OpusCommentListResponse.Comment comment = new OpusCommentListResponse.Comment();
                    // Bottle posts take the publisher's id, nick and portrait.
                    if ("1".equals(weibo.getIsbottle())) {//是否漂流瓶类型的说说 值为1是漂流瓶类型说说
                        comment.setUid(weibo.getHid());//漂流瓶的发表人Id
                        comment.setUnick(weibo.getHnick());//漂流瓶的发表人name
                        comment.setUportrait(weibo.getHportrait());//漂流瓶的发表人headPortrait
                    } else {
                        comment.setUid(weibo.getUid());//转发人Id
                        comment.setUnick(weibo.getUnick());//转发人Name
                        comment.setUportrait(weibo.getUportrait());//转发人的HeadPortrait
                    }
                    //评论条目
                    LogUtil.d("comment = " + comment);
                    //进入回复页面
                    context.showReplyOpusCommentInputPage(weibo, comment);
                } else {
                    showLogin();
                }
            }
        });

        // Builds all_comment + total + tiao. Two spans with color 0xffe5aa72 cover characters 0–3
        // and the final character, so with a four-character prefix the count between them keeps
        // the default color. Example: total 12 gives prefix, "12", suffix, with only the first
        // four and the last character tinted.
        SpannableStringBuilder ss = new SpannableStringBuilder(context.getString(R.string.all_comment));
        String commentCountStr = "" + weibo.getTotal();
        ss.append(commentCountStr);
        ss.append(context.getString(R.string.tiao));
        ss.setSpan(new ForegroundColorSpan(0xffe5aa72), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xffe5aa72), ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_comment_number.setText(ss);

        //如果是当前选中的--显示
        if(currentShowingMoreDotBtnWeibo == weibo){
            // Restores the open dot menu on the post that owns it and records this holder as the
            // visible one; the count label is hidden while the buttons are shown.
            holder.dotCommentView.showButtons();
            holder.tv_comment_number.setVisibility(View.INVISIBLE);
            lastDotCommentViewVisibleHolder = holder;
        } else {
            // Every other post shows the count label with the buttons hidden.
            holder.dotCommentView.hideButtons();
            holder.tv_comment_number.setVisibility(View.VISIBLE);
            // This holder was showing the open menu for another post before being recycled, so it
            // is unregistered.
            if(lastDotCommentViewVisibleHolder == holder){
                lastDotCommentViewVisibleHolder = null;
            }
        }
        // Set on every bind so the callbacks capture this post and holder, not a recycled row's
        // earlier ones.
        holder.dotCommentView.setListener(new DotCommentView.IListener() {
            @Override
            public void onShow(boolean causeByClick) {
                // Only a tap closes another post's menu and moves the open state here. A show that
                // is not caused by a tap just hides the count label.
                if(causeByClick){
                    if (currentShowingMoreDotBtnWeibo != weibo){
                        hideCurrentVisibleDotLayout();
                    }
                    currentShowingMoreDotBtnWeibo = weibo;
                    lastDotCommentViewVisibleHolder = holder;
                }
                holder.tv_comment_number.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReportClick() {
                // Closes the menu before opening the report choices for this post id.
                hideCurrentVisibleDotLayout();
                context.showReportSelection(weibo.getId());
            }

            @Override
            public void onHide(boolean causeByClick) {
                // A hide caused by a tap also clears the adapter-wide open state; the count label
                // returns in both cases.
                if(causeByClick){
                    hideCurrentVisibleDotLayout();
                }
                holder.tv_comment_number.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFlowerClick() {
                // Closes the menu, then asks signed-out users to log in; signed-in users get the
                // flower dialog for this post id.
                hideCurrentVisibleDotLayout();
                if (Constants.hasLogin()) {
                    showSendFlowerDialog(weibo, weibo.getId());
                } else {
                    showLogin();
                }
            }

            @Override
            public void onCommentClick() {
                // Closes the menu, then lets the activity open the comment page for this post.
                hideCurrentVisibleDotLayout();
                //说说id
                context.gotoComment(weibo);
            }
        });

        // A non-empty flower list is shown as one text built by SongReplyUtil; otherwise the text
        // is cleared and the section hidden.
        if (weibo.getFlowers() != null && weibo.getFlowers().size() > 0) {
            //显示鲜花列表
            holder.tv_flower.setText(SongReplyUtil.getFlowerCharSequence(context, holder.tv_flower, weibo.getFlowers()));
            holder.layout_flower.setVisibility(View.VISIBLE); //鲜花
        } else {
            // Clearing the text as well as hiding the section leaves no spans from another post on
            // a recycled row.
            holder.tv_flower.setText(null);
            holder.layout_flower.setVisibility(View.GONE);
        }


        //评论

        holder.layout_comment.removeAllViews();
        // Comment views are rebuilt on every bind after the container is emptied, so a recycled
        // row never keeps another post's comments.
        if (weibo.getComments() != null && weibo.getComments().size() > 0) {

            // Measures the whole row at exactly the screen width with an unspecified height (0 is
            // the UNSPECIFIED spec), which yields a measured width before the row is laid out.
            // That width minus the content padding, the flower-and-comment margins and the comment
            // container padding is the room each comment view gets.
            convertView.measure(MeasureSpec.makeMeasureSpec(Constants.screenWidth, MeasureSpec.EXACTLY), 0);
            int maxWidth = convertView.getMeasuredWidth();
            maxWidth -= holder.layout_content.getPaddingLeft() + holder.layout_content.getPaddingRight();
            LinearLayout.LayoutParams lpLayoutContent = (LinearLayout.LayoutParams) holder.layout_flower_and_comment.getLayoutParams();
            maxWidth -= lpLayoutContent.leftMargin + lpLayoutContent.rightMargin;
            maxWidth -= holder.layout_comment.getPaddingLeft() + holder.layout_comment.getPaddingRight();
            // The list is read again inside the loop, so it must not change while the views are
            // built.
            int commentSize = weibo.getComments().size();

            for (int i = 0; i < commentSize; i++) {
                //每一条评论条目
                final OpusCommentListResponse.Comment comment = weibo.getComments().get(i);
                // SongReplyUtil builds one comment view sized to maxWidth. A tap on it opens the
                // reply page aimed at that comment.
                View commentView = SongReplyUtil.getCommentViewForWeibo(context, holder.layout_comment, weibo, comment, maxWidth);
                    //点击每一条评论.进入回复布局
                    commentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.showReplyOpusCommentInputPage(weibo, comment);
                        }
                    });

                // Long-press delete is offered when the signed-in user is the post publisher
                // (hid), the comment author, or the user the comment replies to.
                if (Constants.uid.equals(weibo.getHid())
                        || Constants.uid.equals(comment.getUid())
                        || Constants.uid.equals(comment.getTouid())) {
                    commentView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            context.showDelOpusCommentDialog(weibo, comment);
                            return true;
                        }
                    });
                } else {
                    // Clears any delete listener the new view might have; comment views are
                    // created fresh for each bind.
                    commentView.setOnLongClickListener(null);
                }
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height from content.
                holder.layout_comment.addView(commentView, new LinearLayout.LayoutParams(-1, -2));
            }
            // The separator and the container appear only when there is at least one comment.
            holder.line_comment.setVisibility(View.VISIBLE);
            holder.layout_comment.setVisibility(View.VISIBLE);
        } else {
            holder.line_comment.setVisibility(View.GONE);
            holder.layout_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the open post and, if a holder is registered, shows its count label again, animates
     * its buttons away and unregisters it. With nothing registered only the open post is cleared.
     */
    private void hideCurrentVisibleDotLayout() {
        currentShowingMoreDotBtnWeibo = null;
        if(lastDotCommentViewVisibleHolder != null){
            lastDotCommentViewVisibleHolder.tv_comment_number.setVisibility(View.VISIBLE);
            lastDotCommentViewVisibleHolder.dotCommentView.hideButtonsWithAnimation();
            lastDotCommentViewVisibleHolder = null;
        }
    }

    /**
     * Shows the not-logged-in toast and opens the login screen; callers use it after a hasLogin
     * check fails.
     */
    protected void showLogin() {
        context.showToast(R.string.nologin);
        context.startActivity(new Intent(context, LoginActivity.class));
    }


    /**
     * 给鲜花的操作
     * @param weibo
     * @param songId
     */
    private void showSendFlowerDialog(final WeiboList weibo, final String songId) {
        // Opens the flower dialog. On confirm it posts a comment request that carries only the
        // flower count, the opus id and the post's mbid; the response updates the list locally or
        // reports the failure.
        GiveFlowerDialog giveFlowerDialog = new GiveFlowerDialog(context);
        giveFlowerDialog.setListener(new GiveFlowerDialog.IListener() {
            @Override
            public void onConfirmClicked(final int flowerCount) {
                // songId is the post id passed by onFlowerClick, used here as the opus id.
                final OpusCommentRequest request = new OpusCommentRequest();
                request.setFlower(flowerCount);
                request.setOpus_id(songId);
                request.setMbid(weibo.getMbid());
                CommonManager.opusComment(request, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // The response can arrive after the activity is gone; toasts and dialogs
                        // then have no window, so the handler stops.
                        if (context.isDestroyed) return;
                        OpusCommentResponse response;
                        try {
                            // A body that fails to parse ends with the data-format toast; the list
                            // is left unchanged.
                            response = JSON.parseObject(content, OpusCommentResponse.class);
                        } catch (Exception e) {
                            LogUtil.w(e);
                            context.showToast(R.string.data_format_error);
                            return;
                        }
                        // On success the flower is added locally, without reloading: count as
                        // chosen, sender as the signed-in user, nick empty when no user info is
                        // loaded.
                        if (response.isSuccess()) {
                            //插入一个新鲜花对象，直接在界面更新鲜花
                            final OpusCommentListResponse.Flower flower = new OpusCommentListResponse.Flower();
                            flower.setCount(flowerCount);
                            flower.setUid(Constants.uid);
                            // The local flower goes to the post with the same id as the one sent,
                            // through addANewFlowerToOpus, which also raises that post's flower
                            // total.
                            flower.setUnick(Constants.userInfo != null ? Constants.userInfo.getNick() : "");
                            //weibo.getId()  说说Id
                            addANewFlowerToOpus(weibo.getId(), flower);
                            context.showToast(R.string.give_flower_succeed);
                        } else {
                            if (Constants.hasLogin()) {
                                // Status −1 opens a dialog with the server message. Only its
                                // dialog_ok_btn acts, opening the coin purchase screen.
                                if (response.getStatus() == -1) {
                                    MyDialog buyCoinDialog = new MyDialog(context,
                                            context.getString(R.string.comment_title),
                                            response.getMessage(),
                                            context.getString(R.string.buy_ok),
                                            context.getString(R.string.buy_cancel),
                                            "",
                                            new MyDialog.DialogBtnOnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    switch (view.getId()) {
                                                        case R.id.dialog_ok_btn:
                                                            ZhaoCaiBuygoods.show(context, ZhaoCaiBuygoods.ShowType.coin);
                                                            break;
                                                    }
                                                }
                                            });
                                    buyCoinDialog.show();
                                } else {
                                    // Other failure statuses for a signed-in user show the server
                                    // message.
                                    context.showToast(response.getMessage());
                                }
                            } else {
                                // A failure while signed out sends the user to login.
                                showLogin();
                            }
                            context.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Network or HTTP failure: generic server-failure toast, list unchanged.
                        super.onFailure(error, content);
                        context.showToast(R.string.load_server_failure);
                    }
                });
            }
        });
        // The dialog is shown after its listener is set, so a confirm always reaches the request
        // code.
        giveFlowerDialog.show();
    }

    //转发
    private void setWeiboViewWeibo(final ViewHolderWeibo holderWeibo, final WeiboList weibo, View convertView, Object listItemObj) {
        //头像
        AvatarUtil.displayAvatar(holderWeibo.iv_user_avatar, weibo.getHportrait(), "", ImageLoader.getInstance());
        //点击头像-----朋友主页
        holderWeibo.iv_user_avatar.setOnClickListener(new OnClickListener() {
            // Regular post: the header shows the original publisher from the h-prefixed fields,
            // and tapping that avatar opens the publisher's home page.
            @Override
            public void onClick(View v) {
                FriendsHomeActivity.show(context, weibo.getHnick(), weibo.getHid());
            }
        });
        //歌名
        holderWeibo.tv_song_name.setText(weibo.getName());
        //这个是发表人的名字
        if ("1".equals(weibo.getHismember())) {
            // Only the name color depends on membership ("1" means member color); the text is the
            // same in both branches.
            holderWeibo.tv_username.setText(weibo.getHnick());
            holderWeibo.tv_username.setTextColor(context.getResources().getColor(R.color.member_name_color));
        } else {
            holderWeibo.tv_username.setText(weibo.getHnick());
            holderWeibo.tv_username.setTextColor(context.getResources().getColor(R.color.normal_name_color));
        }
        // 伟大vip铜牌银牌
        if ("3".equals(weibo.getHauthtype())) {
            // Badge rule repeated for every avatar below: authtype "3" shows icon_vip, "2" shows
            // icon_silver_vip, anything else hides the badge. Each branch sets visibility
            // explicitly because the row may be recycled.
            holderWeibo.iv_icon_vip.setVisibility(View.VISIBLE);
            holderWeibo.iv_icon_vip.setBackgroundResource(R.drawable.icon_vip);
        } else if ("2".equals(weibo.getHauthtype())) {
            holderWeibo.iv_icon_vip.setVisibility(View.VISIBLE);
            holderWeibo.iv_icon_vip.setBackgroundResource(R.drawable.icon_silver_vip);
        } else {
            holderWeibo.iv_icon_vip.setVisibility(View.GONE);
        }


       //歌的鲜花数
        holderWeibo.tv_flower_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getFlower())));
        //听得数
        holderWeibo.tv_listen_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getLnum())));
        //转发数
        holderWeibo.tv_repost_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getRepost())));
        //歌词
        holderWeibo.tv_lrc.setText(weibo.getPurelyric());
        // 歌手等级图标
        holderWeibo.microphone.setImageResource(App.getSingersImage(weibo.getHtitle()));
        //财富图标
        holderWeibo.icon_cash.setImageResource(App.getRichsImage(weibo.getRiches_grade()));
        //被转发内容 数据显示
        holderWeibo.layout_repost_info.setVisibility(View.VISIBLE);
        //有追加评论就不显示为推荐转发

        //转发人的id  != null    发表人的id    !=null   还有  转发人的id  != 发表人的id
        if (!TextUtils.isEmpty(weibo.getUid()) && !TextUtils.isEmpty(weibo.getHid()) && !weibo.getUid().equals(weibo.getHid())) {
            //如果有评论
            if (weibo.getComment() != null && !weibo.getComment().equalsIgnoreCase("null") && weibo.getComment().length() > 0) {
                //上下分开的一条线
                holderWeibo.line_repost.setVisibility(View.VISIBLE);
                //被转发背景内容---所有的
                holderWeibo.layout_repost_content.setVisibility(View.VISIBLE);
                // Repost by a different user (uid and hid both non-empty and unequal) with
                // appended text. The text counts as present when it is non-null, not the literal
                // "null" in any case, and non-empty. The section shows the reposter and their text
                // under the repost_comment label.
                holderWeibo.layout_repost_info.setVisibility(View.VISIBLE);
                holderWeibo.tv_repost_info.setText(context.getString(R.string.repost_comment)); //转发评论

                // maddtime is in seconds and Date needs milliseconds, hence ×1000. Example:
                // "1400000000" becomes 1400000000000 ms. A null or non-numeric value makes
                // Long.valueOf throw NumberFormatException.
                holderWeibo.tv_repost_time.setText(DateUtil.calBeforeDay(context, new Date(Long.valueOf(weibo.getMaddtime()) * 1000L)));
                // The header time is cleared because the time is shown in the repost section.
                holderWeibo.tv_time.setText("");// 删除middle的文字

                // The repost section describes the reposter, so it uses the u-prefixed fields.
                AvatarUtil.displayAvatar(holderWeibo.iv_repost_user_avatar, weibo.getUportrait(), "", ImageLoader.getInstance());
                // 设置vip的头像 转发人的的userimage
                if ("3".equals(weibo.getUauthtype())) {                           //转发人的
                    holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                    holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_vip);
                } else if ("2".equals(weibo.getUauthtype())) {                         //转发人的
                    holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                    holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_silver_vip);
                } else {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.GONE);
                }
                //转发人的 点击进入他的主页
                holderWeibo.iv_repost_user_avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendsHomeActivity.show(context, weibo.getUnick(), weibo.getUid());
                    }
                });
                //转发人的整体信息布局
                holderWeibo.layout_repost_content.setVisibility(View.VISIBLE);

                //转发人的名字---
                holderWeibo.tv_repost_username.setText(weibo.getUnick());

                // The reposter's name color follows uismember in the same way as the header's
                // hismember.
                if ("1".equals(weibo.getUismember())){       //转发人的
                    holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.member_name_color));
                }else {
                    holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.normal_name_color));
                }
                //隐藏漂流瓶图标
                holderWeibo.layout_music_draft_bottle.setVisibility(View.GONE);
                //转发人的分享品级图标
                holderWeibo.microphone_repost.setImageResource(App.getSingersImage(weibo.getUtitle()));
                ///转发人的评论内容显示
                holderWeibo.tv_repost_content.setVisibility(View.VISIBLE);
                // Expression codes in the reposter's text are turned into images by
                // FaceConversionUtil before display.
                holderWeibo.tv_repost_content.setText(FaceConversionUtil.getInstace().getExpressionString(context, weibo.getComment()));
                //转发人的财富星级
                holderWeibo.icon_cash_repost.setImageResource(App.getRichsImage(weibo.getUriches_grade()));
            } else {
                //没有追加评论的
                holderWeibo.layout_repost_info.setVisibility(View.VISIBLE);
                // Repost without appended text: the reposter row stays, the content block is
                // hidden, and the label reads recommended_forwarding.
                holderWeibo.layout_music_draft_bottle.setVisibility(View.GONE);//漂流瓶
                holderWeibo.line_repost.setVisibility(View.VISIBLE); //转发人头像上面的线
                holderWeibo.layout_repost_content.setVisibility(View.GONE);//转发人的这一布局隐藏掉

                //转发人的名称
                holderWeibo.tv_repost_username.setText(weibo.getUnick());
                //转发人的会员---名字变色
                if ("1".equals(weibo.getUismember())) {
                    holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.member_name_color));
                } else {
                    holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.normal_name_color));
                }
                // Level and riches texts are set here, unlike the commented branch, which sets the
                // level icon images instead.
                holderWeibo.tv_repost_singer_level.setText(weibo.getUtitle()); //转发人的名星级别
                holderWeibo.tv_repost_rich_level.setText(weibo.getUriches_grade());
                //转发人的头像
                AvatarUtil.displayAvatar(holderWeibo.iv_repost_user_avatar, weibo.getUportrait(), "", ImageLoader.getInstance());

                // 转发人的伟大vip铜牌银牌
                if ("3".equals(weibo.getUauthtype())) {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                    holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_vip);
                } else if ("2".equals(weibo.getUauthtype())) {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                    holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_silver_vip);
                } else {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.GONE);
                }
                //没有评论内容，显示为推荐转发
                holderWeibo.tv_repost_info.setText(context.getString(R.string.recommended_forwarding));
                // The time again moves from the header to the repost row.
                holderWeibo.tv_time.setText("");//转发布局中间图标旁的内容
                holderWeibo.tv_repost_time.setText(DateUtil.calBeforeDay(context, new Date(Long.valueOf(weibo.getMaddtime()) * 1000L)));
                holderWeibo.tv_repost_content.setVisibility(View.GONE); //转发人的评论隐藏掉

                //转发人的点击事件
                holderWeibo.iv_repost_user_avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendsHomeActivity.show(context, weibo.getUnick(), weibo.getUid());
                    }
                });
            }
        } else {
            //还有一种可能是说说没有被转发
            //如果有评论
            if (weibo.getComment() != null && !weibo.getComment().equalsIgnoreCase("null") && weibo.getComment().length() > 0) {
                // Not a repost by someone else (uid or hid empty, or both equal) but with appended
                // text: bound like the commented repost branch, including the repost_comment
                // label.
                holderWeibo.line_repost.setVisibility(View.VISIBLE);
                holderWeibo.layout_music_draft_bottle.setVisibility(View.GONE);
                holderWeibo.layout_repost_content.setVisibility(View.VISIBLE);
                holderWeibo.layout_repost_info.setVisibility(View.VISIBLE);

                holderWeibo.tv_repost_info.setText(context.getString(R.string.repost_comment)); //转发评论
                holderWeibo.tv_repost_time.setText(DateUtil.calBeforeDay(context, new Date(Long.valueOf(weibo.getMaddtime()) * 1000L)));
                holderWeibo.tv_time.setText("");     // 删除middle的文字

                // 转发人的userimage
                AvatarUtil.displayAvatar(holderWeibo.iv_repost_user_avatar, weibo.getUportrait(), "", ImageLoader.getInstance());
                // 转发人的vip的头像
                if ("3".equals(weibo.getUauthtype())) {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                    holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_vip);
                } else if ("2".equals(weibo.getUauthtype())) {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                    holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_silver_vip);
                } else {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.GONE);
                }

                // 点击进入转发人的主页
                holderWeibo.iv_repost_user_avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendsHomeActivity.show(context, weibo.getUnick(), weibo.getUid());
                    }
                });
                if ("1".equals(weibo.getUismember())) {
                    // Both branches set the same text; only the color depends on membership.
                    holderWeibo.tv_repost_username.setText(weibo.getUnick());
                    holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.member_name_color));
                } else {
                    holderWeibo.tv_repost_username.setText(weibo.getUnick());
                    holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.normal_name_color));
                }
                holderWeibo.tv_repost_singer_level.setText(weibo.getUtitle());   // 转发人的名星级别
                holderWeibo.tv_repost_content.setVisibility(View.VISIBLE);
                holderWeibo.tv_repost_content.setText(
                        FaceConversionUtil.getInstace().getExpressionString(context, weibo.getComment()));   // 转发人有什么内容

                holderWeibo.tv_repost_rich_level.setText(weibo.getUriches_grade());

            } else {
                //没有评论的一般说说
                holderWeibo.layout_music_draft_bottle.setVisibility(View.GONE);
                // Plain post without appended text: every repost part is hidden. The repost fields
                // are still filled, and the time goes to the header instead.
                holderWeibo.layout_repost_info.setVisibility(View.GONE);
                holderWeibo.line_repost.setVisibility(View.GONE);
                holderWeibo.layout_repost_content.setVisibility(View.GONE);

                //time
                holderWeibo.tv_repost_time.setText("");

                //名称
                if (!TextUtils.isEmpty(weibo.getUismember()) && weibo.getUismember().equals("1")) {
                    holderWeibo.tv_repost_username.setText(weibo.getUnick());
                    holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.member_name_color));
                } else {
                    holderWeibo.tv_repost_username.setText(weibo.getUnick());
                    holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.normal_name_color));
                }
                holderWeibo.tv_repost_singer_level.setText(weibo.getUtitle()); // 转发人的名星级别

                holderWeibo.tv_repost_rich_level.setText(weibo.getUriches_grade());
                // The header time is the only time shown in this case.
                holderWeibo.tv_time.setText(DateUtil.calBeforeDay(context, new Date(Long.valueOf(weibo.getMaddtime()) * 1000L)));
                holderWeibo.tv_repost_info.setText(context.getString(R.string.recommended_forwarding)); //推荐转发
                AvatarUtil.displayAvatar(holderWeibo.iv_repost_user_avatar, weibo.getUportrait(), "", ImageLoader.getInstance());

                // vip的头像
                if ("3".equals(weibo.getUauthtype())) {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                    holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_vip);
                } else if ("2".equals(weibo.getUauthtype())) {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                    holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_silver_vip);
                } else {
                    holderWeibo.iv_repost_user_vip.setVisibility(View.GONE);
                }
                // The hidden avatar still gets a listener, so it works if this row later becomes
                // visible in a branch that does not set one.
                holderWeibo.iv_repost_user_avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendsHomeActivity.show(context, weibo.getUnick(), weibo.getUid());
                    }
                }); // 点击进入转发人的主页

            }
        }
    }

    //漂流瓶
    private void setWeiboViewFloatBottle(final ViewHolderWeibo holderWeibo, final WeiboList weibo, View convertView, Object listItemObj) {

        // Bottle post: the header always shows the publisher (h-prefixed fields) with avatar
        // click, badge, name color, song, lyric and level icons. The lower part then depends on
        // whether the post carries ad text.
        AvatarUtil.displayAvatar(holderWeibo.iv_user_avatar, weibo.getHportrait(), "", ImageLoader.getInstance());

        holderWeibo.iv_user_avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendsHomeActivity.show(context, weibo.getHnick(), weibo.getHid());
            }
        });    // 点击进入朋友主页

        // Same authtype-to-badge rule as regular posts, applied to the publisher.
        if ("3".equals(weibo.getHauthtype())) {    // vip的头像
            holderWeibo.iv_icon_vip.setVisibility(View.VISIBLE);
            holderWeibo.iv_icon_vip.setBackgroundResource(R.drawable.icon_vip);
        } else if ("2".equals(weibo.getHauthtype())) {
            holderWeibo.iv_icon_vip.setVisibility(View.VISIBLE);
            holderWeibo.iv_icon_vip.setBackgroundResource(R.drawable.icon_silver_vip);
        } else {
            holderWeibo.iv_icon_vip.setVisibility(View.GONE);
        }

        // Name text is the same either way; hismember "1" picks the member color.
        if ("1".equals(weibo.getHismember())) {
            holderWeibo.tv_username.setText(weibo.getHnick());
            holderWeibo.tv_username.setTextColor(context.getResources().getColor(R.color.member_name_color));
        } else {
            holderWeibo.tv_username.setText(weibo.getHnick());
            holderWeibo.tv_username.setTextColor(context.getResources().getColor(R.color.normal_name_color));
        }// 发表人的name
        holderWeibo.tv_song_name.setText(weibo.getName());
        holderWeibo.tv_lrc.setText(weibo.getPurelyric());
        holderWeibo.microphone.setImageResource(App.getSingersImage(weibo.getHtitle()));// 发表人的标识等级
        holderWeibo.icon_cash.setImageResource(App.getRichsImage(weibo.getRiches_grade()));// 发表人的财富等级

        // Ad text counts as present when it is non-null, not the literal "null" in any case, and
        // non-empty. The lower section then repeats the publisher with that text, the reply row is
        // hidden and the bottle icon is shown.
        if (weibo.getAd() != null && !"null".equalsIgnoreCase(weibo.getAd()) && weibo.getAd().length() > 0) {//有广告
            AvatarUtil.displayAvatar(holderWeibo.iv_repost_user_avatar, weibo.getHportrait(), "", ImageLoader.getInstance());

            holderWeibo.iv_repost_user_avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendsHomeActivity.show(context, weibo.getHnick(), weibo.getHid());

                }
            });

            if ("3".equals(weibo.getHauthtype())) {    // vip的头像
                holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_vip);
            } else if ("2".equals(weibo.getHauthtype())) {
                holderWeibo.iv_repost_user_vip.setVisibility(View.VISIBLE);
                holderWeibo.iv_repost_user_vip.setBackgroundResource(R.drawable.icon_silver_vip);
            } else {
                holderWeibo.iv_repost_user_vip.setVisibility(View.GONE);
            }

            if ("1".equals(weibo.getHismember())) {
                holderWeibo.tv_repost_username.setText(weibo.getHnick());
                holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.member_name_color));
            } else {
                holderWeibo.tv_repost_username.setText(weibo.getHnick());
                holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(R.color.normal_name_color));
            }
            holderWeibo.layout_repost_info.setVisibility(View.GONE);
            holderWeibo.layout_music_draft_bottle.setVisibility(View.VISIBLE);
            // islistened "1" selects weibo_bottle_no_listened, any other value weibo_bottle.
            if ("1".equals(weibo.getIslistened())) {
                holderWeibo.iv_music_draft_bottle.setBackgroundResource(R.drawable.weibo_bottle_no_listened);
            } else {
                holderWeibo.iv_music_draft_bottle.setBackgroundResource(R.drawable.weibo_bottle);
            }

            // Counts arrive as strings and are parsed with Long.valueOf before CountUtil formats
            // them; a non-numeric value throws NumberFormatException.
            holderWeibo.tv_flower_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getFlower())));
            holderWeibo.tv_listen_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getLnum())));
            holderWeibo.tv_repost_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getRepost())));
            holderWeibo.layout_repost_content.setVisibility(View.VISIBLE);
            // Riches text comes from the publisher's own hriches_grade field here.
            holderWeibo.tv_repost_rich_level.setText(weibo.getHriches_grade());
            holderWeibo.line_repost.setVisibility(View.VISIBLE);
            holderWeibo.tv_repost_info.setVisibility(View.GONE);
            String maddtime = weibo.getMaddtime();
            // Seconds to milliseconds, as for regular posts; the time goes to the header and the
            // repost time is cleared.
            Date date = new Date(Long.valueOf(maddtime) * 1000L);
            holderWeibo.tv_repost_time.setText("");
            holderWeibo.tv_time.setText(DateUtil.calBeforeDay(context, date));
            holderWeibo.tv_repost_singer_level.setText(weibo.getHtitle()); // 发表人的名星级别
            holderWeibo.tv_repost_info.setText(context.getString(R.string.adv_content));
            holderWeibo.tv_repost_content.setVisibility(View.VISIBLE);
            holderWeibo.tv_repost_content.setText(
                    FaceConversionUtil.getInstace().getExpressionString(context, weibo.getAd()));

        } else {
            // No ad: only the publisher header, the separator and the bottle icon show. The
            // content text and reply row are hidden.
            holderWeibo.layout_repost_content.setVisibility(View.VISIBLE);
            holderWeibo.tv_repost_info.setVisibility(View.GONE);
            holderWeibo.layout_repost_info.setVisibility(View.GONE);
            holderWeibo.line_repost.setVisibility(View.VISIBLE);
            holderWeibo.tv_time.setText(DateUtil.calBeforeDay(context, new Date(Long.valueOf(weibo.getMaddtime()) * 1000L)));
            holderWeibo.tv_repost_content.setVisibility(View.GONE);
            holderWeibo.tv_flower_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getFlower())));
            holderWeibo.tv_listen_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getLnum())));
            holderWeibo.tv_repost_count.setText(new CountUtil(context).getCount(Long.valueOf(weibo.getRepost())));
            AvatarUtil.displayAvatar(holderWeibo.iv_repost_user_avatar, weibo.getHportrait(), "", ImageLoader.getInstance());
            holderWeibo.tv_repost_username.setText(weibo.getHnick());
            // Member color choice folded into one expression; the text is the same in both cases.
            holderWeibo.tv_repost_username.setTextColor(context.getResources().getColor(
                    "1".equals(weibo.getHismember()) ? R.color.member_name_color : R.color.normal_name_color));

            holderWeibo.tv_repost_time.setText("");
            holderWeibo.layout_music_draft_bottle.setVisibility(View.VISIBLE);
            // Same icon mapping as the ad branch, set on every bind so recycled rows match this
            // post.
            if ("1".equals(weibo.getIslistened())) {
                holderWeibo.iv_music_draft_bottle.setBackgroundResource(R.drawable.weibo_bottle_no_listened);
            } else {
                holderWeibo.iv_music_draft_bottle.setBackgroundResource(R.drawable.weibo_bottle);
            }
        }
    }

    /**
     * Inflates only when no recycled view is passed, then binds in every call. The recycled view
     * always has the same type, so its tag holds the matching holder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object listItemObj = listData.get(position);
        // Computing the type here also validates the item: an item of an unknown kind throws
        // before any view is built.
        int linType = getItemViewType(position);
        if (convertView == null) {
            ViewHolderWeibo holderWeibo;
            switch (linType) {
                case WEIBO_VIEW:
                    // Inflated with the parent for layout params but not attached (false), as an
                    // adapter must.
                    convertView = mLayoutInflater.inflate(R.layout.my_microblog_item, parent, false);
                    holderWeibo = new ViewHolderWeibo(convertView);
                    convertView.setTag(holderWeibo);
                    break;
                case TOP_VIEW:
                    // The chart holder caches the header, button and row-container views; rows
                    // themselves are rebuilt in setTopView.
                    ViewHolderRanking holderRanking = null;
                    holderRanking = new ViewHolderRanking();
                    convertView = mLayoutInflater.inflate(R.layout.my_micro_viewpager_listview, parent, false);
                    holderRanking.userimage_top3 = (ImageView) convertView.findViewById(R.id.userimage_top);
                    holderRanking.top_name3 = (TextView) convertView.findViewById(R.id.top_name);
                    holderRanking.forward_time_top3 = (TextView) convertView.findViewById(R.id.forward_time_top);
                    holderRanking.musictopslin3 = (LinearLayout) convertView.findViewById(R.id.musictopslin);
                    holderRanking.top_introduce3 = (TextView) convertView.findViewById(R.id.top_introduce);
                    holderRanking.playallbtn3 = (HighlightButton) convertView.findViewById(R.id.playallbtn);
                    // The play button starts visible; setTopView re-decides both buttons on every
                    // bind.
                    holderRanking.playallbtn3.setVisibility(View.VISIBLE);
                    holderRanking.playallpausebtn3 =  (HighlightButton) convertView.findViewById(R.id.playallpausebtn);
                    holderRanking.weibo_lin3 = (LinearLayout) convertView.findViewById(R.id.weibo_lin);
                    holderRanking.top_view_relin3 = (RelativeLayout) convertView.findViewById(R.id.top_view_relin);
                    holderRanking.my_microblog_playall3 = (RelativeLayout) convertView.findViewById(R.id.my_microblog_playall);
                    // Resizes the play-all area by Constants.screenWidthScale once, at inflation.
                    Util.resizeView(holderRanking.my_microblog_playall3, Constants.screenWidthScale);
                    convertView.setTag(holderRanking);
                    break;
                case SCROLL_TOP_VIEW:
                    ViewHolderRankings holderRankings = new ViewHolderRankings();
                    // Only the pager and its three dots are cached; the pages are rebuilt in
                    // setScrollTopView.
                    convertView = mLayoutInflater.inflate(R.layout.my_microblog_viewpager, parent, false);
                    holderRankings.my_micro_blog_viewpager2 = (MyViewPager) convertView
                            .findViewById(R.id.my_micro_blog_viewpager);
                    holderRankings.my_wicroblog_point_iamgeone = (ImageView) convertView
                            .findViewById(R.id.my_wicroblog_point_iamgeone);
                    holderRankings.my_wicroblog_point_iamgetwo = (ImageView) convertView
                            .findViewById(R.id.my_wicroblog_point_iamgetwo);
                    holderRankings.my_wicroblog_point_iamgethree = (ImageView) convertView
                            .findViewById(R.id.my_wicroblog_point_iamgethree);
                    convertView.setTag(holderRankings);
                    break;
                default:
                    break;
            }
        }
        // Binding runs for new and recycled views alike, so every bind method must reset
        // everything it sets.
        switch (linType) {
            case WEIBO_VIEW:
                setWeiboView(convertView, listItemObj);
                break;
            case TOP_VIEW:
                setTopView(convertView, listItemObj);
                break;
            case SCROLL_TOP_VIEW:
                setScrollTopView(convertView, listItemObj);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Holder for the paged chart row. With three dot views, showPoint can mark at most three
     * pages.
     */
    private class ViewHolderRankings {
        MyViewPager my_micro_blog_viewpager2;
        ImageView my_wicroblog_point_iamgeone;
        ImageView my_wicroblog_point_iamgetwo;
        ImageView my_wicroblog_point_iamgethree;
    }

    /**
     * Holder for the fixed chart row, filled once in getView.
     */
    private class ViewHolderRanking {
        ImageView userimage_top3;
        TextView top_name3;
        TextView forward_time_top3;
        TextView top_introduce3;
        LinearLayout musictopslin3;
        LinearLayout weibo_lin3;
        RelativeLayout top_view_relin3;
        HighlightButton playallbtn3;
        HighlightButton playallpausebtn3;
        RelativeLayout my_microblog_playall3;
    }

    /**
     * Per-page views of a paged chart. A new instance is created for each page on every bind and
     * is not stored in any tag.
     */
    private class ViewHolderForScrollRanking {
        ImageView userimage_top4;
        TextView top_name4;
        TextView forward_time_top4;
        TextView top_introduce4;
        LinearLayout musictopslin4;
        LinearLayout weibo_lin4;
        RelativeLayout top_view_relin4;
        HighlightButton playallbtn4;
        HighlightButton playallpausebtn4;
        RelativeLayout my_microblog_playall4;
    }

    //可左右滑动的排行榜
    private void setScrollTopView(View convertView, Object listItemObj) {
        // Builds one page per key: header from the key's parts, play/pause and header clicks, then
        // rows from the key's list. The pages go to a new MyMicroblogTopAdapter and the saved page
        // index is restored. All pages are inflated again on every bind.
        final ViewHolderRankings holderRankings = (ViewHolderRankings) convertView.getTag();
        final Map<String, List> topListMap = (Map<String, List>) listItemObj;
        List<WeiboList> topList = new ArrayList<WeiboList>();// 前５条的账号
        if (topListMap != null && topListMap.size() > 0) {
            final List<View> viewList = new ArrayList<View>();
            List<String> rankingKeys;
            // Page order comes from the activity's rankingMapKeys table, looked up by the map's
            // hashCode; without an entry the map's own key iteration order is used.
            if (context.rankingMapKeys.containsKey(topListMap.hashCode())){
                rankingKeys = context.rankingMapKeys.get(topListMap.hashCode());
            } else {
                rankingKeys = new ArrayList<>();
                for (String key : topListMap.keySet()) {
                    rankingKeys.add(key);
                }
            }
            for (String key : rankingKeys) {
                // A key missing from the map yields a null list, which hides both play buttons and
                // builds no rows.
                topList = topListMap.get(key);
                // 先给view 绑定数据再添加到adapter
                View view = mLayoutInflater.inflate(R.layout.my_micro_blog_scroll_topview, null);
                final ViewHolderForScrollRanking holderForScrollRanking = new ViewHolderForScrollRanking();
                holderForScrollRanking.userimage_top4 = (ImageView) view.findViewById(R.id.userimage_top);
                holderForScrollRanking.top_name4 = (TextView) view.findViewById(R.id.top_name);
                holderForScrollRanking.forward_time_top4 = (TextView) view.findViewById(R.id.forward_time_top);
                holderForScrollRanking.musictopslin4 = (LinearLayout) view.findViewById(R.id.musictopslin);
                holderForScrollRanking.playallbtn4 = (HighlightButton) view.findViewById(R.id.playallbtn);
                holderForScrollRanking.playallpausebtn4 = (HighlightButton) view.findViewById(R.id.playallpausebtn);
                final HighlightButton playAllPauseBtn = holderForScrollRanking.playallpausebtn4;
                holderForScrollRanking.top_introduce4 = (TextView) view.findViewById(R.id.top_introduce);
                holderForScrollRanking.weibo_lin4 = (LinearLayout) view.findViewById(R.id.weibo_lin);
                holderForScrollRanking.top_view_relin4 = (RelativeLayout) view.findViewById(R.id.top_view_relin);
                holderForScrollRanking.my_microblog_playall4 = (RelativeLayout) view.findViewById(R.id.my_microblog_playall);
                Util.resizeView(holderForScrollRanking.my_microblog_playall4, Constants.screenWidthScale);
                final HighlightButton playBtn = holderForScrollRanking.playallbtn4;
                holderForScrollRanking.playallbtn4.setVisibility(View.VISIBLE);
                // Only the chart whose list is the playing list by identity shows the pause
                // button; any other chart shows play.
                if (topList != null) {
                    if (topList == scrollTopPlayingObject) {//判断这个topList里面的元素值和这个判断 来决定首页的那个播放控件  是否出现   Top10List整体进行控制播放的一个变量
                        playBtn.setVisibility(View.GONE);
                        playAllPauseBtn.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.setVisibility(View.VISIBLE);
                        playAllPauseBtn.setVisibility(View.GONE);
                    }
                } else {
                    playBtn.setVisibility(View.GONE);
                    playAllPauseBtn.setVisibility(View.GONE);
                }
                // Keys are underscore-separated with at least five parts: 0 picks the screen
                // opened on header tap, 1 goes to forward_time_top, 2 to top_name, 3 to
                // top_introduce, 4 is the avatar url. Example "3_x_y_z_u" shows name "y", time
                // "x", intro "z" and opens RankMonthBestProductionActivity. Fewer parts throw
                // ArrayIndexOutOfBoundsException.
                if (key != null && key.length() > 0) {


                    final String[] scrollType = key.split("_"); //  key
                    //创建一个点击事件对象，每个元素的第一个字符，代表着不同的榜，再添加对应的点击事件

                    holderForScrollRanking.top_name4.setText(scrollType[2]);
                    holderForScrollRanking.forward_time_top4.setText(scrollType[1]);
                    holderForScrollRanking.top_introduce4.setText(scrollType[3]);
                    AvatarUtil.displayAvatar(holderForScrollRanking.userimage_top4, scrollType[4], "", ImageLoader.getInstance());
                    final Map<String, List> shakeMap = topListMap;

                    // Header tap: clears the clicked row, records the map for the activity, and
                    // opens the screen for prefix 3, 5, 2 or 4; other prefixes open nothing.
                    holderForScrollRanking.top_view_relin4.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            clickPauseObj = null;

                            if (shakeMap != null && shakeMap.size() > 0) {
                                shakeObj = shakeMap;
                                clickObj = shakeMap;
                            }
                            if (scrollType != null && scrollType.length > 0) {
                                if (scrollType[0].equals("3")) {
                                    Intent intent = new Intent(context, RankMonthBestProductionActivity.class);
                                    context.startActivity(intent);
                                } else if (scrollType[0].equals("5")) {
                                    Intent intent = new Intent(context, RankWeekBestProductionActivity.class);
                                    context.startActivity(intent);
                                } else if (scrollType[0].equals("2")) {
                                    Intent intent = new Intent(context, RankSingerMonthBestActivity.class);
                                    context.startActivity(intent);
                                } else if (scrollType[0].equals("4")) {
                                    Intent intent = new Intent(context, RankSingerWeekBestActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                }
                // 不足5条时用null补齐到5条
                if (topList != null && topList.size() < 5) {
                    while (topList.size() != 5) {
                        topList.add(null);
                    }
                }
                // Playlist from the non-null entries whose name is neither null nor "null", in
                // list order; padding nulls add nothing.
                List<MyMicroblogActivity.SongData> songs = new ArrayList<>();
                if (topList != null && topList.size() > 0) {
                    for (int m = 0; m < topList.size(); m++) {
                        if (topList.get(m) != null && topList.get(m).getName() != null && !topList.get(m).getName().equalsIgnoreCase("null")) {
                            MyMicroblogActivity.SongData song = new MyMicroblogActivity.SongData(topList.get(m).getName(), topList.get(m).getId(), topList.get(m).getOpus_url());
                            songs.add(song);
                        }
                    }
                }
                final Map<String, List> scrollTopMap = topListMap;
                final List<WeiboList> playingList = topList;
                // Play: the activity switches its current playback to pause first, then this map
                // and list are recorded as playing and its songs are played. The refresh redraws
                // the other charts back to their play buttons.
                playBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.setPlayToPause();
                        scrollTopObject = scrollTopMap;
                        scrollTopPlayingObject = playingList;
                        musicObj = songs;
                        context.play(songs);
                        playAllPauseBtn.setVisibility(View.VISIBLE);
                        playBtn.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                });
                // Pause clears the playing list, so after the refresh every chart shows play
                // again.
                playAllPauseBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scrollTopObject = scrollTopMap;
                        scrollTopPlayingObject = null;
                        context.musicPause();
                        playBtn.setVisibility(View.VISIBLE);
                        playAllPauseBtn.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                });
                // Row taps record the whole map as clickObj and the row's post as clickPauseObj.
                final Map<String, List> pauseMap = topListMap;
                if (topList != null && topList.size() > 0) {
                    // Builds one row per entry of the padded list, so at least five rows, or more
                    // if the list is longer.
                    for (int i = 0; i < topList.size(); i++) {
                        final WeiboList wb = topList.get(i);
                        // Each row is a vertical LinearLayout holding a RelativeLayout line and a
                        // divider under it.
                        LinearLayout lin = new LinearLayout(context);
                        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lin.setLayoutParams(linParams);
                        lin.setOrientation(LinearLayout.VERTICAL);

                        RelativeLayout relin = new RelativeLayout(context);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        relin.setLayoutParams(lp);
                        relin.setBackgroundResource(R.drawable.option_a_bg);
                        // 添加第1个子view count
                        TextView textViewCount = new TextView(context);
                        // The badge's size in the row comes from the 30×20 dp params passed to
                        // addView; these replace the 30×15 dp params set on the view just before.
                        int w = DensityUtil.dip2px(context, 30);
                        int h = DensityUtil.dip2px(context, 20);
                        LayoutParams textViewCountParams = new RelativeLayout.LayoutParams(w, h);
                        // Ids 1–3 are local to this row and let the name's RIGHT_OF rule refer to
                        // the badge.
                        textViewCount.setId(1);
                        int left = DensityUtil.dip2px(context, 9);
                        textViewCountParams.setMargins(left, 0, 0, 0);
                        textViewCountParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        textViewCount.setBackgroundResource(R.drawable.count_bg);
                        int width = DensityUtil.dip2px(context, 30);
                        int height = DensityUtil.dip2px(context, 15);
                        ViewGroup.LayoutParams relLp = new ViewGroup.LayoutParams(width, height);
                        textViewCount.setLayoutParams(relLp);
                        textViewCount.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        int pad = DensityUtil.dip2px(context, 2);
                        textViewCount.setPadding(pad, 0, pad, pad);
                        textViewCount.setTextColor(context.getResources().getColor(R.color.top_music_position_color));
                        // Rank numbers start at 1: i = 0 shows "1".
                        textViewCount.setText(i + 1 + "");
                        relin.addView(textViewCount, textViewCountParams);

                        // 第2个子控件 歌名
                        TextView musicTextView = new TextView(context);
                        int pading = DensityUtil.dip2px(context, 5);
                        musicTextView.setPadding(pading, pading, pading, pading);
                        musicTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        RelativeLayout.LayoutParams musicParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        musicTextView.setId(2);
                        // The name sits 10 dp right of the badge and keeps 60 dp free on its right
                        // for the flower icon and count; longer names are cut with an ellipsis on
                        // one line.
                        int margin = DensityUtil.dip2px(context, 10);
                        int marginright = DensityUtil.dip2px(context, 60);
                        musicParams.setMargins(margin, 0, marginright, 0);
                        musicParams.addRule(RelativeLayout.RIGHT_OF, textViewCount.getId());
                        musicParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        musicTextView.setSingleLine(true);
                        musicTextView.setEllipsize(TruncateAt.END);
                        musicTextView.setTextColor(context.getResources().getColor(R.color.com_color));
                        // Padding nulls and entries named "null" show a blank name. A non-null
                        // entry must have a non-null name, or equalsIgnoreCase throws.
                        if (wb != null && wb.getName().equalsIgnoreCase("null")) {
                            musicTextView.setText("");
                        } else if (wb == null) {
                            musicTextView.setText("");
                        } else {
                            musicTextView.setText(wb.getName());
                        }
                        relin.addView(musicTextView, musicParams);
                        // 第3个子控件 鲜花数
                        TextView textViewListenCount = new TextView(context);
                        // The flower count is pinned to the right edge with a 45 dp minimum width,
                        // so the icon placed 50 dp from the right does not overlap it.
                        RelativeLayout.LayoutParams textViewListenParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textViewListenCount.setId(3);
                        int textViewListenCountWidth = DensityUtil.dip2px(context, 45);
                        textViewListenCount.setMinWidth(textViewListenCountWidth);
                        textViewListenCount.setGravity(Gravity.LEFT);
                        textViewListenCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        textViewListenCount.setTextColor(context.getResources().getColor(R.color.top_flower_count_color));
                        int textViewListenCountPadingTop = DensityUtil.dip2px(context, 10);
                        int textViewListenCountPadingBtm = DensityUtil.dip2px(context, 5);
                        textViewListenCount.setPadding(0, textViewListenCountPadingBtm, textViewListenCountPadingTop,
                                textViewListenCountPadingBtm);
                        textViewListenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        int textViewListenCountMarginRight = DensityUtil.dip2px(context, 8);
                        int textViewListenCountMarginLeft = DensityUtil.dip2px(context, 2);
                        textViewListenParams.setMargins(textViewListenCountMarginLeft, 0, 0, 0);

                        // Blank rows show "0"; real rows parse the flower string as a long, so a
                        // non-numeric value throws.
                        if (wb != null && wb.getName().equalsIgnoreCase("null")) {
                            textViewListenCount.setText("0");
                        } else if (wb == null) {
                            textViewListenCount.setText("0");
                        } else {
                            textViewListenCount.setText(new CountUtil(context).getCount(Long.valueOf(wb.getFlower())));
                        }

                        relin.addView(textViewListenCount, textViewListenParams);
                        //第四个子空间  鲜花图片

                        ImageView imageViewListen = new ImageView(context);
                        int imageViewListenPading1 = DensityUtil.dip2px(context, 5);
                        int imageViewListenPading2 = DensityUtil.dip2px(context, 3);
                        imageViewListen.setPadding(imageViewListenPading2, imageViewListenPading1,
                                imageViewListenPading2, imageViewListenPading1);
                        int ww = DensityUtil.dip2px(context, 17);
                        int hh = DensityUtil.dip2px(context, 15);
                        RelativeLayout.LayoutParams imageListenParams = new RelativeLayout.LayoutParams(ww, hh);

                        imageViewListen.setBackgroundResource(R.drawable.icon_flower);
                        // The flower icon is 17×15 dp, pinned right with a 50 dp right margin and
                        // centered vertically.
                        imageListenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        int imageListenMarginLeft = DensityUtil.dip2px(context, 50);
                        imageListenParams.setMargins(0, 0, imageListenMarginLeft, 0);
                        imageListenParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        relin.addView(imageViewListen, imageListenParams);

                        // A 1-pixel full-width divider goes below each row.
                        ImageView deviderImage = new ImageView(context);
                        LayoutParams deviderImageParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                        deviderImage.setLayoutParams(deviderImageParams);
                        deviderImage.setBackgroundResource(R.drawable.option_item_divider);

                        lin.addView(relin);
                        lin.addView(deviderImage);

                        holderForScrollRanking.musictopslin4.addView(lin);

                        //歌曲点击事件
                        if (wb == null) {
                            relin.setSelected(false);
                        } else {
                            // A row is selected only when its post is the playing object by
                            // identity; blank rows are never selected.
                            relin.setSelected(currentPlayingObject == wb);
                        }
                        if (wb == null) {
                            // Blank rows and entries named "null" get no tap handler, which also
                            // clears nothing they could carry since the rows are new.
                            relin.setOnClickListener(null);
                        } else if (wb != null && wb.getName().equalsIgnoreCase("null")) {
                            relin.setOnClickListener(null);
                        } else {
                            // Tapping a song row records it for the activity and opens the play
                            // screen when its id is non-empty.
                            relin.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shakeObj = wb;
                                    clickObj = pauseMap;
                                    clickPauseObj = wb;
                                    String id = wb.getId();
                                    if (!TextUtils.isEmpty(id)) {
                                        SongsPlayActivity.play(context, id);
                                    }
                                }

                            });
                        }
                    }
                }
                // The page is complete only after its rows are added; the pager receives pages in
                // key order.
                viewList.add(view);
            }

            //针对adapter的 滑动效果
            MyMicroblogTopAdapter pagerAdapter = new MyMicroblogTopAdapter(context, viewList);
            // Final copies let the page-change listener reach the dots and the pager.
            final ImageView my_wicroblog_point_iamgeone = holderRankings.my_wicroblog_point_iamgeone;
            final ImageView my_wicroblog_point_iamgetwo = holderRankings.my_wicroblog_point_iamgetwo;
            final ImageView my_wicroblog_point_iamgethree = holderRankings.my_wicroblog_point_iamgethree;
            final MyViewPager my_micro_blog_viewpager = holderRankings.my_micro_blog_viewpager2;
            // Restores the page last shown for this map; a map never swiped starts at 0.
            Integer currentItem = scrollTopMap.get(topListMap);
            if (currentItem == null) {
                currentItem = 0;
            }
            final Map<String, List> finalTopMap = topListMap;
            // Draws the dots for the restored page before the pager shows anything.
            showPoint(my_wicroblog_point_iamgeone, my_wicroblog_point_iamgetwo, my_wicroblog_point_iamgethree,
                    currentItem, viewList);
            my_micro_blog_viewpager.setAdapter(pagerAdapter);
            ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

                // Saves every page change under this map so the next bind reopens on it, then
                // redraws the dots.
                public void onPageSelected(int arg0) {
                    scrollTopMap.put(finalTopMap, arg0);
                    showPoint(my_wicroblog_point_iamgeone, my_wicroblog_point_iamgetwo, my_wicroblog_point_iamgethree,
                            arg0, viewList);
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                public void onPageScrollStateChanged(int arg0) {
                }
            };
            my_micro_blog_viewpager.setOnPageChangeListener(pageChangeListener);
            // The saved page is applied after the adapter and listener are set, so the pager has
            // pages to select.
            my_micro_blog_viewpager.setCurrentItem(currentItem);
        }
    }

    /**
     * Returns the object compared with each post and chart row to mark them selected.
     */
    public Object getCurrentPlayingObject() {
        return currentPlayingObject;
    }

    /**
     * Only stores the value; rows change only after the caller refreshes the list.
     */
    public void setCurrentPlayingObject(Object currentPlayingObject) {
        this.currentPlayingObject = currentPlayingObject;
    }

    //排行榜视图
    private void setTopView(View convertView, Object listItemObj) {
        // The recycled chart keeps its old rows, so the container is emptied before new ones are
        // added.
        final ViewHolderRanking holderRanking = (ViewHolderRanking) convertView.getTag();
        holderRanking.musictopslin3.removeAllViews();
        final Map<String, List> topMap = (Map<String, List>) listItemObj;
        String type = null;
        List<WeiboList> topList = null;
        // Keeps the values of the last entry iterated; a single-entry map gives its only key and
        // list. An empty map leaves both null, so neither the header nor any row is built.
        for (Map.Entry<String, List> list : topMap.entrySet()) {
            type = list.getKey();//key
            topList = list.getValue();
        }
        // 不足5条时用null补齐到5条
        if (topList != null && topList.size() < 5) {
            while (topList.size() != 5) {
                topList.add(null);
            }
        }
        //创建一个点击事件对象，每个元素的第一个字符，代表着不同的榜，再添加对应的点击事件

        if (type != null && type.length() > 0) {
            // Same key layout as paged charts: at least five underscore-separated parts, with
            // parts 1–4 filling the header.
            final String[] topStr = type.split("_"); //  key
            holderRanking.top_name3.setText(topStr[2]);
            holderRanking.forward_time_top3.setText(topStr[1]);
            holderRanking.top_introduce3.setText(topStr[3]);
            AvatarUtil.displayAvatar(holderRanking.userimage_top3, topStr[4], "", ImageLoader.getInstance());
            final HighlightButton playAllPauseBtn = holderRanking.playallpausebtn3;
            final HighlightButton playBtn = holderRanking.playallbtn3;
            // Same rule as paged charts: pause only for the playing list by identity, neither
            // button for a null list.
            if (topList != null) {                        //List<WeiboList> 控制Top10List 播放控件出现Or隐藏点的
                if (topList == scrollTopPlayingObject) {  //这个属性值是属于Top整体一个 最关键的地方
                    playBtn.setVisibility(View.GONE);       //判断这个topList里面的元素值和这个判断 来决定首页的那个播放控件  是否出现   Top10List整体进行控制播放的一个变量
                    playAllPauseBtn.setVisibility(View.VISIBLE);
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    playAllPauseBtn.setVisibility(View.GONE);
                }
            } else {
                playBtn.setVisibility(View.GONE);
                playAllPauseBtn.setVisibility(View.GONE);
            }

            final Map<String, List> shakeMap = topMap;
            // Header tap sets the chart as scrollTopObject, clears the clicked row, records the
            // map, and opens the screen for prefix 1, 6, 7, 8, 9, 10 or 11. Prefixes 6 and 7 open
            // the same screen with flag 2 and 1.
            holderRanking.top_view_relin3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    scrollTopObject = shakeMap;
                    clickPauseObj = null;
                    if (shakeMap != null && shakeMap.size() > 0) {
                        shakeObj = shakeMap;
                        clickObj = shakeMap;
                    }
                    if (topStr != null && topStr.length > 0) {
                        if (topStr[0].equals("1")) {
                            Intent intent = new Intent(context, RankNewProductionActivity.class);
                            context.startActivity(intent);
                        } else if (topStr[0].equals("6")) {
                            Intent intent = new Intent(context, RankSingerBoyOrGirlActivity.class);
                            intent.putExtra("flag", 2);
                            context.startActivity(intent);
                        } else if (topStr[0].equals("7")) {
                            Intent intent = new Intent(context, RankSingerBoyOrGirlActivity.class);
                            intent.putExtra("flag", 1);
                            context.startActivity(intent);
                        } else if (topStr[0].equals("8")) {
                            Intent intent = new Intent(context, RankSingerFireAllActivity.class);
                            context.startActivity(intent);
                        } else if (topStr[0].equals("9")) {
                            Intent intent = new Intent(context, RankAllBestProductionActivity.class);
                            context.startActivity(intent);
                        } else if (topStr[0].equals("10")) {
                            Intent intent = new Intent(context, RankSingerHongRenActivity.class);
                            context.startActivity(intent);
                        } else if (topStr[0].equals("11")) {
                            Intent intent = new Intent(context, RankShowShanRingActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            // Playlist from non-null entries whose name is neither null nor "null".
            List<MyMicroblogActivity.SongData> songs = new ArrayList<>();
            if (topList != null && topList.size() > 0) {
                for (int m = 0; m < topList.size(); m++) {
                    if (topList.get(m) != null && topList.get(m).getName() != null && !topList.get(m).getName().equalsIgnoreCase("null")) {
                        MyMicroblogActivity.SongData song = new MyMicroblogActivity.SongData(topList.get(m).getName(), topList.get(m).getId(), topList.get(m).getOpus_url());
                        songs.add(song);
                    }
                }
            }
            final Map<String, List> scrollTopMap = topMap;
            final List<WeiboList> playingList = topList;
            // Same play steps as paged charts: pause current playback, record map and list, play,
            // swap buttons, refresh.
            playBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.setPlayToPause();
                    scrollTopObject = scrollTopMap;
                    scrollTopPlayingObject = playingList;
                    musicObj = songs;
                    context.play(songs);                              // 播放的点
                    playAllPauseBtn.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            });
            // Pause clears the playing list; the refresh resets every chart's buttons.
            playAllPauseBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    scrollTopObject = scrollTopMap;
                    scrollTopPlayingObject = null;
                    context.musicPause();
                    playBtn.setVisibility(View.VISIBLE);
                    playAllPauseBtn.setVisibility(View.GONE);
                    notifyDataSetChanged();

                }
            });
        }

        // Captured for row taps, which record the chart map as clickObj.
        final Map<String, List> pauseMap = topMap;
        if (topList != null && topList.size() > 0) {
            // Exactly five rows: padding guarantees at least five entries, and entries past the
            // fifth are not shown.
            for (int i = 0; i < 5; i++) {
                final WeiboList weib = topList.get(i);
                LinearLayout lin = new LinearLayout(context);
                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lin.setLayoutParams(linParams);
                lin.setOrientation(LinearLayout.VERTICAL);

                RelativeLayout relin = new RelativeLayout(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                relin.setLayoutParams(lp);
                relin.setBackgroundResource(R.drawable.option_a_bg);
                // 添加第1个子view count
                TextView textViewCount = new TextView(context);
                int w = DensityUtil.dip2px(context, 30);
                int h = DensityUtil.dip2px(context, 20);
                // As in paged charts, the 30×20 dp params passed to addView replace the 30×15 dp
                // params set on the view.
                LayoutParams textViewCountParams = new RelativeLayout.LayoutParams(w, h);
                textViewCount.setId(1);
                int left = DensityUtil.dip2px(context, 9);
                textViewCountParams.setMargins(left, 0, 0, 0);
                textViewCountParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                textViewCount.setBackgroundResource(R.drawable.count_bg);
                int width = DensityUtil.dip2px(context, 30);
                int height = DensityUtil.dip2px(context, 15);
                ViewGroup.LayoutParams relLp = new ViewGroup.LayoutParams(width, height);
                textViewCount.setLayoutParams(relLp);
                textViewCount.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                int pad = DensityUtil.dip2px(context, 2);
                textViewCount.setPadding(pad, 0, pad, pad);
                textViewCount.setTextColor(context.getResources().getColor(R.color.top_music_position_color));
                // Shows the rank number, starting at "1".
                textViewCount.setText(i + 1 + "");
                relin.addView(textViewCount, textViewCountParams);

                // 第2个子控件 歌名
                TextView musicTextView = new TextView(context);
                int pading = DensityUtil.dip2px(context, 5);
                musicTextView.setPadding(pading, pading, pading, pading);
                musicTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                RelativeLayout.LayoutParams musicParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                musicTextView.setId(2);
                int margin = DensityUtil.dip2px(context, 10);
                int marginright = DensityUtil.dip2px(context, 60);
                musicParams.setMargins(margin, 0, marginright, 0);
                musicParams.addRule(RelativeLayout.RIGHT_OF, textViewCount.getId());
                musicParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                musicTextView.setSingleLine(true);
                musicTextView.setEllipsize(TruncateAt.END);
                musicTextView.setTextColor(context.getResources().getColor(R.color.com_color));
                // Padding nulls and entries named "null" show a blank name; a non-null entry needs
                // a non-null name.
                if (weib != null && weib.getName().equalsIgnoreCase("null")) {
                    musicTextView.setText("");
                } else if (weib == null) {
                    musicTextView.setText("");
                } else {
                    musicTextView.setText(weib.getName());
                }
                relin.addView(musicTextView, musicParams);
                // 第3个子控件 鲜花数
                TextView textViewListenCount = new TextView(context);
                RelativeLayout.LayoutParams textViewListenParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textViewListenCount.setId(3);
                textViewListenCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                int textViewListenCountWidth = DensityUtil.dip2px(context, 45);
                textViewListenCount.setMinWidth(textViewListenCountWidth);
                textViewListenCount.setGravity(Gravity.LEFT);
                textViewListenCount.setTextColor(context.getResources().getColor(R.color.top_flower_count_color));
                int textViewListenCountPadingTop = DensityUtil.dip2px(context, 10);
                int textViewListenCountPadingBtm = DensityUtil.dip2px(context, 5);
                textViewListenCount.setPadding(0, textViewListenCountPadingBtm, textViewListenCountPadingTop,
                        textViewListenCountPadingBtm);
                textViewListenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int textViewListenCountMarginRight = DensityUtil.dip2px(context, 8);
                int textViewListenCountMarginLeft = DensityUtil.dip2px(context, 2);
                textViewListenParams.setMargins(textViewListenCountMarginLeft, 0, 0, 0);

                // Blank rows show "0"; otherwise the flower string is parsed as a long and
                // formatted.
                if (weib != null && weib.getName().equalsIgnoreCase("null")) {
                    textViewListenCount.setText("0");
                } else if (weib == null) {
                    textViewListenCount.setText("0");
                } else {
                    textViewListenCount.setText(new CountUtil(context).getCount(Long.valueOf(weib.getFlower())));
                }

                relin.addView(textViewListenCount, textViewListenParams);
                //第四个子空间  鲜花图片

                ImageView imageViewListen = new ImageView(context);
                int imageViewListenPading1 = DensityUtil.dip2px(context, 5);
                int imageViewListenPading2 = DensityUtil.dip2px(context, 3);
                imageViewListen.setPadding(imageViewListenPading2, imageViewListenPading1,
                        imageViewListenPading2, imageViewListenPading1);
                int ww = DensityUtil.dip2px(context, 17);
                int hh = DensityUtil.dip2px(context, 15);
                RelativeLayout.LayoutParams imageListenParams = new RelativeLayout.LayoutParams(ww, hh);

                imageViewListen.setBackgroundResource(R.drawable.icon_flower);
                imageListenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                int imageListenMarginLeft = DensityUtil.dip2px(context, 50);
                imageListenParams.setMargins(0, 0, imageListenMarginLeft, 0);
                imageListenParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                relin.addView(imageViewListen, imageListenParams);

                ImageView deviderImage = new ImageView(context);
                LayoutParams deviderImageParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                deviderImage.setLayoutParams(deviderImageParams);
                deviderImage.setBackgroundResource(R.drawable.option_item_divider);

                lin.addView(relin);
                lin.addView(deviderImage);

                holderRanking.musictopslin3.addView(lin);

                //歌曲点击事件
                if (weib == null) {
                    relin.setSelected(false);
                } else {
                    // Selected only when this row's post is the playing object.
                    relin.setSelected(currentPlayingObject == weib);
                }
                if (weib == null) {
                    relin.setOnClickListener(null);
                } else if (weib != null && weib.getName().equalsIgnoreCase("null")) {
                    relin.setOnClickListener(null);
                } else {
                    // Real song rows record the post and map, then open playback when the id is
                    // non-empty.
                    relin.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shakeObj = weib;
                            clickObj = pauseMap;
                            clickPauseObj = weib;
                            String id = weib.getId();
                            if (!TextUtils.isEmpty(id)) {
                                SongsPlayActivity.play(context, id);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Hides all three dots and resets them to the normal drawable, highlights the dot for page
     * arg0 (0–2), then shows one dot per page up to three. Example: 2 pages on page 1 shows dots
     * one and two with two highlighted. With four or more pages no dot is shown.
     */
    private void showPoint(ImageView my_wicroblog_point_iamgeone, ImageView my_wicroblog_point_iamgetwo,
                          ImageView my_wicroblog_point_iamgethree, int arg0, List viewList) {
        my_wicroblog_point_iamgeone.setVisibility(View.INVISIBLE);
        my_wicroblog_point_iamgetwo.setVisibility(View.INVISIBLE);
        my_wicroblog_point_iamgethree.setVisibility(View.INVISIBLE);
        my_wicroblog_point_iamgeone.setBackgroundResource(R.drawable.pageindicator_line_n);
        my_wicroblog_point_iamgetwo.setBackgroundResource(R.drawable.pageindicator_line_n);
        my_wicroblog_point_iamgethree.setBackgroundResource(R.drawable.pageindicator_line_n);
        // Page indexes above 2 highlight no dot.
        switch (arg0) {

            case 0:

                my_wicroblog_point_iamgeone.setBackgroundResource(R.drawable.pageindicator_line_h);

                break;
            case 1:
                my_wicroblog_point_iamgetwo.setBackgroundResource(R.drawable.pageindicator_line_h);
                break;
            case 2:
                my_wicroblog_point_iamgethree.setBackgroundResource(R.drawable.pageindicator_line_h);
                break;

            default:
                break;
        }
        // The dot count follows the number of pages, not the current page.
        switch (viewList.size()) {
            case 1:
                my_wicroblog_point_iamgeone.setVisibility(View.VISIBLE);
                break;
            case 2:
                my_wicroblog_point_iamgeone.setVisibility(View.VISIBLE);
                my_wicroblog_point_iamgetwo.setVisibility(View.VISIBLE);
                break;
            case 3:
                my_wicroblog_point_iamgeone.setVisibility(View.VISIBLE);
                my_wicroblog_point_iamgetwo.setVisibility(View.VISIBLE);
                my_wicroblog_point_iamgethree.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Read by the activity to find the last clicked post, chart or row.
     */
    public Object getShakeObj() {
        return shakeObj;
    }

    /**
     * Lets the activity replace or clear the last clicked object.
     */
    public void setShakeObj(Object shakeObj) {
        this.shakeObj = shakeObj;
    }

    /**
     * Chart whose play controls or header were used last.
     */
    public Object getScrollTopObject() {
        return scrollTopObject;
    }

    /**
     * Lets the activity set or clear the recorded chart.
     */
    public void setScrollTopObject(Object scrollTopObject) {
        this.scrollTopObject = scrollTopObject;
    }

    /**
     * The chart list that is playing, or null.
     */
    public Object getScrollTopPlayingObject() {
        return scrollTopPlayingObject;
    }

    /**
     * Lets the activity clear or change which chart shows its pause button; a refresh is needed to
     * redraw.
     */
    public void setScrollTopPlayingObject(Object scrollTopPlayingObject) {
        this.scrollTopPlayingObject = scrollTopPlayingObject;
    }

    /**
     * Last playlist handed to context.play by a chart.
     */
    public Object getMusicObj() {
        return musicObj;
    }

    /**
     * Lets the activity replace the stored playlist.
     */
    public void setMusicObj(Object musicObj) {
        this.musicObj = musicObj;
    }

    /**
     * Last clicked post or chart map.
     */
    public Object getClickObj() {
        return clickObj;
    }

    /**
     * Lets the activity set or clear the clicked object.
     */
    public void setClickObj(Object clickObj) {
        this.clickObj = clickObj;
    }

    /**
     * Song row last tapped inside a chart.
     */
    public Object getClickPauseObj() {
        return clickPauseObj;
    }

    /**
     * Lets the activity set or clear the tapped row.
     */
    public void setClickPauseObj(Object clickPauseObj) {
        this.clickPauseObj = clickPauseObj;
    }

    //添加新评论
    public void addANewCommentToOpus(String opusId, OpusCommentListResponse.Comment newComment) {
        // Prepends the comment to every post with this id, raises the total by one and adds the
        // comment's flower count to the flower string, then refreshes once. opusId must be
        // non-null. Example: flower "12" with flowercount 3 becomes "15".
        for (final Object obj : listData) {
            if (obj instanceof WeiboList) {
                final WeiboList weibo = (WeiboList) obj;
                if(opusId.equals(weibo.getId())) {//是不是同一个说说
                    if (weibo.getComments() == null) {
                        weibo.setComments(new ArrayList<OpusCommentListResponse.Comment>());
                    }
                    // 评论
                    weibo.getComments().add(0, newComment);
                    //总评论数+1条
                    weibo.setTotal(weibo.getTotal() + 1);
                    // A flower string that does not parse as an int is logged and left unchanged,
                    // while the comment and total still update.
                    try {
                        weibo.setFlower(String.valueOf(Integer.valueOf(weibo.getFlower()) + newComment.getFlowercount()));
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    //添加一个 新鲜花
    public void addANewFlowerToOpus(String opusId, OpusCommentListResponse.Flower newFlower) {
        // Adds a flower sent by the user to matching posts. A null id is logged and ignored, since
        // equals needs a non-null id.
        if (opusId == null) {
            LogUtil.w("opusId不能为空");
            return;
        }
        for (final Object obj : listData) {
            if (obj instanceof WeiboList) {
                final WeiboList weibo = (WeiboList) obj;
                if(opusId.equals(weibo.getId())) {//是不是同一个说说
                    if (weibo.getFlowers() == null) {
                        weibo.setFlowers(new ArrayList<OpusCommentListResponse.Flower>());
                    }
                    //插入新鲜花，总的鲜花数加上送出的数量
                    weibo.getFlowers().add(0, newFlower);
                    // Adds the sent count to the total. Example: "7" plus 5 becomes "12"; an
                    // unparsable total is logged and left as is. The comment total is not touched.
                    try {
                        weibo.setFlower(String.valueOf(Integer.valueOf(weibo.getFlower()) + newFlower.getCount()));
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the comment with this cid from matching posts and lowers their comment total by one,
     * never below 0. The total drops even when the comment was not in the loaded list, since the
     * total counts comments not loaded.
     */
    public void deleteOpusCommenet(String opusId, String cid) {
        for (final Object obj : listData) {
            if (obj instanceof WeiboList) {
                final WeiboList weibo = (WeiboList) obj;
                if(opusId.equals(weibo.getId())) {//是不是同一个说说
                    if(weibo.getComments() != null) {
                        List<OpusCommentListResponse.Comment> comments = weibo.getComments();
                        // Walking backwards means removing index i never shifts an index not yet
                        // visited, so every match is removed.
                        for (int i = comments.size() - 1; i >= 0; i--) {
                            //cid在这儿是评论Id
                            if (cid.equals(comments.get(i).getCid())) {
                                comments.remove(i);
                            }
                        }
                    }
                    // 总的评论数量
                    int total = weibo.getTotal() - 1;
                    // Example: a total of 0 stays 0 instead of becoming −1.
                    if(total < 0) {
                        total = 0;
                    }
                    weibo.setTotal(total);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the total for matching posts with the count given; the loaded comment list is left
     * unchanged. opusId must be non-null.
     */
    public void updateOpusCommentNumber(String opusId, int commentCount) {
        for (final Object obj : listData) {
            if (obj instanceof WeiboList) {
                final WeiboList weibo = (WeiboList) obj;
                if(opusId.equals(weibo.getId())) {
                    weibo.setTotal(commentCount);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list of expanded posts, not a copy.
     */
    public List<WeiboList> getViewAllLrcObjects() {
        return viewAllLrcObjects;
    }
}
