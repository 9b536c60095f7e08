/*
 * Binds a list of mood posts to list rows for the activity that owns it. Each row shows the post
 * text with expressions converted, a relative time, up to eight pictures, a dot-button view for
 * flowers and comments, and a block listing the post's flowers and comments. getView inflates or
 * reuses a row and caches its views in a ViewHodler stored as the row's tag, and setImageLayout
 * and setCommentd later read that tag back. Two fields remember which post has its dot buttons
 * open, so that at most one row shows them even as rows are recycled. Giving flowers runs through
 * a dialog and a network request, and on success a local flower is added to the post and the list
 * is redrawn.
 */
package com.ss.zcl.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MoodDetailActivity;
import com.ss.zcl.activity.MoodImagesShowAndCollectActivity;
import com.ss.zcl.activity.MoodPostNewActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.dialog.GiveFlowerDialog;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.MingrenManager;
import com.ss.zcl.model.MoodComment;
import com.ss.zcl.model.MoodFlower;
import com.ss.zcl.model.MoodPost;
import com.ss.zcl.model.MoodPostList;
import com.ss.zcl.model.net.ReplyMoodRequest;
import com.ss.zcl.model.net.ReplyMoodResponse;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.MoodPostUtil;
import com.ss.zcl.widget.MoodPostDotCommentView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.util.LogUtil;

public class MoodPostAdapter extends BaseAdapter {

    /**
     * Backing data. It starts empty, and setList replaces it with the caller's own list, which the
     * adapter keeps and changes in place.
     */
    private List<MoodPostList> list;

    /**
     * The concrete activity, not a plain Context. Rows use its imageLoader, getUid, showToast,
     * isDestroyed flag and reply and delete actions.
     */
    private MoodPostNewActivity         context;
    /**
     * Passed unchanged to MoodDetailActivity.show when a row or its delete area is tapped.
     */
    private String                      fid;
    /**
     * The post whose dot buttons are open, or null. getView compares it by reference, so an equal
     * but different post object does not count as open.
     */
    private MoodPostList currentShowingMoreDotBtnWeibo;
    /**
     * The holder of the row that currently shows the open buttons. Holders are reused across
     * posts, so getView clears this field when that holder is bound to another post.
     */
    private ViewHodler                  lastDotCommentViewVisibleHolder;
    /**
     * Multiplies the full usable width for a single picture. With a usable width of 1040 px, 0.5
     * gives a 520×520 image.
     */
    private float                       bigScale=0.5f;
    /**
     * Multiplies the thumbnail width to get its height, so the value 1 makes thumbnails square.
     */
    private float                       smallScale=1f;


    /**
     * The list starts empty, so getCount returns 0 until setList is called.
     */
    public MoodPostAdapter(MoodPostNewActivity context, String fid) {
        this.context = context;
        list = new ArrayList<>();
        this.fid = fid;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MoodPostList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Binds one row in this order: cached views, then text and time, then pictures, then delete
     * handling, then dot-button state, then the flower and comment block. Every listener is set
     * again on each bind because it captures this position's item, and a recycled row would
     * otherwise act on the post it showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final MoodPostList item = list.get(position);
        final ViewHodler viewHolder;
        // A new row is inflated without a parent, its views are found once, and the holder is
        // stored as the tag. setImageLayout and setCommentd depend on that tag being present.
        if (convertView == null) {
            viewHolder=new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_xinqing_item, null);
            viewHolder.content= (TextView) convertView.findViewById(R.id.xinqing_item_content);
            viewHolder.time=(TextView) convertView.findViewById(R.id.xinqing_item_time);
            viewHolder.linearLayout= (LinearLayout) convertView.findViewById(R.id.xinqing_item_image);
            viewHolder.imageFirst=(ImageView) convertView.findViewById(R.id.imageFirst);
            viewHolder.imageSecond=(ImageView) convertView.findViewById(R.id.imageSecond);
            viewHolder.imageThird=(ImageView) convertView.findViewById(R.id.imageThird);
            viewHolder.imageforth=(ImageView) convertView.findViewById(R.id.imageForth);
            viewHolder.imageFive=(ImageView) convertView.findViewById(R.id.imageFive);
            viewHolder.imageSix=(ImageView) convertView.findViewById(R.id.imageSix);
            viewHolder.imageSevent=(ImageView) convertView.findViewById(R.id.imageSevent);
            viewHolder.imageEight=(ImageView) convertView.findViewById(R.id.imageEight);
            viewHolder.commentView=(MoodPostDotCommentView) convertView.findViewById(R.id.mood_post_dot_comment_view);
            viewHolder.moodFlowerCommendLayout=(LinearLayout) convertView.findViewById(R.id.mood_flower_commend_layout);
            viewHolder.moodFlowerLayout=(LinearLayout) convertView.findViewById(R.id.mood_flower_layout);
            viewHolder.moodCommendLayout=(LinearLayout) convertView.findViewById(R.id.mood_commend_layout);
            viewHolder.moodFlower=(TextView) convertView.findViewById(R.id.mood_flower_text);
            viewHolder.deleteLayout=(LinearLayout) convertView.findViewById(R.id.delete_layout);
            viewHolder.deletedtext=(TextView) convertView.findViewById(R.id.mood_deleted);
            viewHolder.line=convertView.findViewById(R.id.line_comment);
            // Lets clickable spans inside the flower text react to taps.
            viewHolder.moodFlower.setMovementMethod(LinkMovementMethod.getInstance());
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHodler) convertView.getTag();
        }
        // The separator line above the row is shown only on the first row.
        if (position == 0) {
            viewHolder.line.setVisibility(View.VISIBLE);
        }else{
            viewHolder.line.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MoodDetailActivity.show(context, item.getMid(), fid);
            }
        });

        viewHolder.content.setText(FaceConversionUtil.getInstace().getExpressionString(context, item.getContent()));
        // An empty or null content hides the text view entirely instead of leaving a blank line.
        viewHolder.content.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        // The stored time is in seconds. Multiplying by 1000L widens to long first, so
        // 1,700,000,000 s becomes 1,700,000,000,000 ms without wrapping past the int range.
        viewHolder.time.setText(DateUtil.calBeforeDay(context, new Date(item.getAddtime() * 1000L)));
        // Runs after setTag, because it reads the holder back from the row.
        setImageLayout(convertView,item);
        // Long-press delete works only when the logged-in uid equals the feed owner's uid from the
        // activity. Otherwise the method returns false and leaves the long press unconsumed.
        viewHolder.deleteLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                boolean res = false;
                if (Constants.uid.equals(context.getUid())) {
                    context.deleteMoodAction(item);
                    res = true;
                }
                return res;
            }
        });

        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MoodDetailActivity.show(context, item.getMid(), fid);
            }
        });
        // The listener below stores this reference as the open row's holder when its buttons are
        // shown by a click.
        final ViewHodler hodler=viewHolder;
        // Restores the open state on recycled rows. Only the row bound to the remembered post
        // shows its buttons, and it becomes the tracked holder again.
        if (currentShowingMoreDotBtnWeibo == item) {
            viewHolder.commentView.showButtons();
            viewHolder.commentView.setVisibility(View.VISIBLE);
            lastDotCommentViewVisibleHolder = viewHolder;
        } else {
            // Buttons are hidden here without animation. If this reused holder was tracked as the
            // open one, the tracking is dropped, because the holder now shows a different post and
            // a later hide must not animate it.
            viewHolder.commentView.hideButtons();
            viewHolder.commentView.setVisibility(View.VISIBLE);
            if (lastDotCommentViewVisibleHolder == viewHolder) {
                lastDotCommentViewVisibleHolder = null;
            }
        }
        // Replaced on every bind so that the callbacks act on this row's item.
        viewHolder.commentView.setOnMoodPostDotCommentListener(new MoodPostDotCommentView.onMoodPostDotCommentListener() {
            @Override
            public void onShow(boolean isByClick) {
                // Only shows triggered by a click change the tracking. Opening another post's
                // buttons first closes the ones already open, which keeps at most one row
                // expanded.
                if (isByClick) {
                    if (currentShowingMoreDotBtnWeibo != item) {
                        hideCurrentVisibleDotLayout();
                    }
                    currentShowingMoreDotBtnWeibo = item;
                    lastDotCommentViewVisibleHolder = hodler;
                }
            }


            @Override
            public void onHide(boolean isByClick) {
                // A hide triggered by a click clears both tracking fields and animates the tracked
                // holder closed.
                if (isByClick) {
                    hideCurrentVisibleDotLayout();
                }
            }
            // Closes the buttons first. A logged-in user gets the flower dialog; anyone else gets
            // a toast and the login screen.
            @Override
            public void onFlowerClick() {
                hideCurrentVisibleDotLayout();
                if (Constants.hasLogin())
                    showSendFlowerDialog(item, item.getMid());
                else
                    showLogin();
            }

            // Closes the buttons, then asks the activity for reply input with a null comment
            // argument.
            @Override
            public void onCommentClick() {
                hideCurrentVisibleDotLayout();
                context.showReplyMood(item,null);
            }
        });
        // The container is hidden when there is nothing to list. Otherwise only the sections that
        // have entries are shown. For example, with null flowers and two comments, the container
        // and the comment section become visible, the flower section is hidden, and setCommentd
        // builds two comment rows.
        if (item.getFlowers() == null && item.getComment() == null) {
            viewHolder.moodFlowerCommendLayout.setVisibility(View.GONE);
        } else if ((item.getFlowers() != null) && item.getComment()== null) {
            if (item.getFlowers().size() > 0) {
                viewHolder.moodFlowerCommendLayout.setVisibility(View.VISIBLE);
                viewHolder.moodFlowerLayout.setVisibility(View.VISIBLE);
                viewHolder.moodCommendLayout.setVisibility(View.GONE);
                // MoodPostUtil builds the flower summary text from the post's flower list.
                viewHolder.moodFlower.setText(MoodPostUtil.getFlowerCharSequence(context, viewHolder.moodFlower, item.getFlowers()));
            } else {
                viewHolder.moodFlowerCommendLayout.setVisibility(View.GONE);
            }
        } else if (item.getFlowers() == null && (item.getComment()  != null)) {
            if (item.getComment().size() > 0) {
                viewHolder.moodFlowerCommendLayout.setVisibility(View.VISIBLE);
                viewHolder.moodCommendLayout.setVisibility(View.VISIBLE);
                viewHolder.moodFlowerLayout.setVisibility(View.GONE);
                // Rebuilds the comment rows from scratch inside the comment section.
                setCommentd(convertView, item);
            } else {
                viewHolder.moodFlowerCommendLayout.setVisibility(View.GONE);
            }
        } else if (item.getFlowers() != null && item.getComment() == null) {
            viewHolder.moodCommendLayout.setVisibility(View.GONE);
        } else if (item.getFlowers() != null && item.getComment() != null) {
            // When both lists exist, their sizes choose among four layouts: both empty, comments
            // only, flowers only, or both.
            if (item.getFlowers().size() == 0 && item.getComment().size() == 0) {
                viewHolder.moodFlowerCommendLayout.setVisibility(View.GONE);
            } else if (item.getFlowers().size() == 0 && item.getComment().size() > 0) {
                viewHolder.moodFlowerCommendLayout.setVisibility(View.VISIBLE);
                viewHolder.moodCommendLayout.setVisibility(View.VISIBLE);
                viewHolder.moodFlowerLayout.setVisibility(View.GONE);
                setCommentd(convertView, item);
            } else if (item.getFlowers().size() > 0 && item.getComment().size() == 0) {
                viewHolder.moodFlowerCommendLayout.setVisibility(View.VISIBLE);
                viewHolder.moodFlowerLayout.setVisibility(View.VISIBLE);
                viewHolder.moodCommendLayout.setVisibility(View.GONE);
                viewHolder.moodFlower.setText(MoodPostUtil.getFlowerCharSequence(context, viewHolder.moodFlower, item.getFlowers()));
            } else if (item.getFlowers().size() > 0 && item.getComment().size() > 0) {

                viewHolder.moodFlowerCommendLayout.setVisibility(View.VISIBLE);
                viewHolder.moodFlowerLayout.setVisibility(View.VISIBLE);
                viewHolder.moodCommendLayout.setVisibility(View.VISIBLE);
                viewHolder.moodFlower.setText(MoodPostUtil.getFlowerCharSequence(context, viewHolder.moodFlower, item.getFlowers()));
                setCommentd(convertView, item);
            }

        }
        return convertView;
    }


    /**
     * Thumbnail width for four per row: the screen width minus two outer gaps and three inner
     * half-gaps, divided by 4. With a width of 1080 and a gap of 20: 1080 − 40 − 30 = 1010, and
     * 1010 / 4 = 252 after integer division. With an odd gap the half-gap also truncates, so a gap
     * of 15 gives 7 × 3 = 21.
     */
    private int getSmallWight(){
        int distance=context.getResources().getDimensionPixelOffset(R.dimen.image_distance);
        int wight=(Constants.screenWidth-distance*2-distance/2*3)/4;
        return wight;
    }

    /**
     * Screen width minus the two outer gaps. With a width of 1080 and a gap of 20 this is 1040,
     * before setBigShape applies bigScale.
     */
    private int getBigWight(){
        int distance=context.getResources().getDimensionPixelOffset(R.dimen.image_distance);
        int wight=Constants.screenWidth-distance*2;
        return wight;
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws. The width is
     * recomputed for each call, and the height is width × smallScale, so 252 becomes 252.
     */
    private void setSmallShape(ImageView imageView){
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)imageView.getLayoutParams();
        lp.width=getSmallWight();
        lp.height=(int)(getSmallWight()*smallScale);
        imageView.setLayoutParams(lp);
    }

    /**
     * Width and height both use the same scaled full width, so a single picture is always drawn
     * square.
     */
    private void setBigShape(ImageView imageView){
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)imageView.getLayoutParams();
        lp.width=(int)(getBigWight() *bigScale);
        lp.height=(int)(getBigWight() *bigScale);
        imageView.setLayoutParams(lp);
    }

    /**
     * Shows one picture slot. It removes the placeholder background, starts loading the url
     * through the activity's image loader, and makes the slot visible.
     */
    private void setVisibility(String url, ImageView imageView){
        imageView.setBackgroundDrawable(null);
        context.imageLoader.displayImage(url, imageView);
        imageView.setVisibility(View.VISIBLE);
    }
    /**
     * Empties one slot so a recycled row keeps nothing from its earlier post. It restores the
     * placeholder, cancels any pending load so a late result cannot land on this view, clears the
     * bitmap, and hides the slot.
     */
    private void setGone(ImageView imageView){
        imageView.setBackgroundResource(R.drawable.add_album_bg);
        context.imageLoader.cancelDisplayTask(imageView);
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
    }
    /**
     * Stores the given reference itself and does not call notifyDataSetChanged, so the caller must
     * refresh.
     */
    public void setList(List<MoodPostList> list){
        this.list=list;
    }
    /**
     * Clears the current list in place, which also empties the caller's list if it came from
     * setList. No refresh is triggered.
     */
    public void cleanData(){
        list.clear();
    }
    public List<MoodPostList> getList(){
        return list;
    }

    /**
     * ArrayList is Serializable, so the cast picks putExtra(String, Serializable). The picture
     * viewer receives the post's whole picture list under "imageUrl" and the tapped index under
     * "position".
     */
    private void startActivity(MoodPostList moodPostList, int Postion){
        Intent intent = new Intent();
        intent.putExtra("imageUrl", (ArrayList<MoodPost>)moodPostList.getPics());
        intent.putExtra("position",Postion);
        intent.setClass(context, MoodImagesShowAndCollectActivity.class);
        context.startActivity(intent);
    }


    /**
     * Clears the remembered post first, so later rebinds hide the buttons. Then, if a holder is
     * tracked, it animates that holder closed and drops it.
     */
    private void hideCurrentVisibleDotLayout() {
        currentShowingMoreDotBtnWeibo = null;
        if (lastDotCommentViewVisibleHolder != null) {
            lastDotCommentViewVisibleHolder.commentView.hideButtonsWithAnimation();
            lastDotCommentViewVisibleHolder = null;
        }
    }

    /**
     * 显示赠送花的dialog
     */
    private void showSendFlowerDialog(final MoodPostList moodPostList, final String mid) {
        // The dialog reports the chosen amount, which is sent with the post's mid as a flower
        // reply. The mid argument is not read; the request takes the mid from the post.
        final GiveFlowerDialog dialog = new GiveFlowerDialog(context);
        dialog.setListener(new GiveFlowerDialog.IListener() {
            @Override
            public void onConfirmClicked(final int amount) {
                ReplyMoodRequest request = new ReplyMoodRequest();
                request.setMid(moodPostList.getMid());
                request.setFlowers(amount);
                MingrenManager.replyMoodComment(request, new AsyncHttpResponseHandler(){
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
                        // If the activity is already destroyed when the response arrives, the body
                        // is ignored and no UI is touched.
                        if (!context.isDestroyed) {
                            ReplyMoodResponse response = null;
                            try {
                                // A body that fails to parse is logged and reported with a toast,
                                // and the method returns before response is used.
                                response = JSON.parseObject(content, ReplyMoodResponse.class);
                            } catch (Exception e) {
                                LogUtil.w(e);
                                context.showToast(R.string.data_format_error);
                                return;
                            }
                            // On success, the current user's flower is added locally instead of
                            // reloading. It carries the amount, uid and nick, with an empty nick
                            // when no user info is loaded.
                            if (response.isSuccess()) {
                                MoodFlower flower = new MoodFlower();
                                flower.setCount(amount);
                                flower.setUid(Constants.uid);
                                flower.setUnick(Constants.userInfo != null ? Constants.userInfo.getNick() : "");
                                addANewFlowerToOpus(moodPostList.getMid(),  flower);
                                context.showToast(R.string.give_flower_succeed);
                            } else {
                                if (Constants.hasLogin()) {
                                    // Status -1 for a logged-in user opens a two-button dialog
                                    // that shows the server message. Any other failure shows the
                                    // server message as a toast.
                                    if (response.getStatus() == -1) {
                                        //金币不足
                                        MyDialog dialog = new MyDialog(context, context.getString(R.string.comment_title),
                                                response.getMessage(), context.getString(R.string.buy_ok),
                                                context.getString(R.string.buy_cancel), "", new MyDialog.DialogBtnOnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Only the OK button id is handled; it opens the
                                                // coin purchase screen. Other buttons do nothing
                                                // here.
                                                switch (view.getId()) {
                                                    case R.id.dialog_ok_btn:
                                                        ZhaoCaiBuygoods.show(context, ZhaoCaiBuygoods.ShowType.coin);
                                                        break;

                                                }
                                            }
                                        });
                                        dialog.show();
                                    } else
                                        context.showToast(response.getMessage());
                                } else
                                    context.showToast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Transport failures show a generic server-failure toast.
                        context.showToast(R.string.load_server_failure);
                    }
                });

            }
        });
        dialog.show();
    }


    /**
     * Scans the whole list and adds the flower at index 0 of every post whose mid matches,
     * creating the flower list when it is null. It refreshes once after the scan. A null opusId
     * only logs a warning and skips the refresh.
     */
    public void addANewFlowerToOpus(String opusId, MoodFlower newFlower) {
        if (opusId != null) {
            for (Object object : list) {
                if (object instanceof MoodPostList) {
                    MoodPostList moodPostList = (MoodPostList) object;
                    if (opusId.equals(moodPostList.getMid())) {
                        if (moodPostList.getFlowers() == null) {
                            moodPostList.setFlowers(new ArrayList<MoodFlower>());
                        }
                        moodPostList.getFlowers().add(0, newFlower);
                    }
                }
            }
            MoodPostAdapter.this.notifyDataSetChanged();
        } else {
            LogUtil.w("opusId不能为空");
        }
    }

    /**
     * Same scan as addANewFlowerToOpus, but for comments. opusId must not be null, because equals
     * is called on it directly.
     */
    public void addANewCommentToOpus(String opusId, MoodComment newComment) {
            for (Object object : list) {
                if (object instanceof MoodPostList) {
                    MoodPostList moodPostList = (MoodPostList) object;
                    if (opusId.equals(moodPostList.getMid())) {
                        if (moodPostList.getComment() == null) {
                            moodPostList.setComment(new ArrayList<MoodComment>());
                        }
                        moodPostList.getComment().add(0, newComment);
                    }
                }
            }
        MoodPostAdapter.this.notifyDataSetChanged();

    }

    /**
     * Rebuilds the comment rows from the post's comments. A null or empty list leaves the section
     * emptied and hidden.
     */
    private void setCommentd(View view, final MoodPostList moodPostList){
        ViewHodler holder=(ViewHodler) view.getTag();
        holder.moodCommendLayout.removeAllViews();
        if (moodPostList.getComment() != null && moodPostList.getComment().size() > 0) {
            // Measures the row at the exact screen width. The height spec 0 equals UNSPECIFIED, so
            // only the width result is used.
            view.measure(View.MeasureSpec.makeMeasureSpec(Constants.screenWidth, View.MeasureSpec.EXACTLY), 0);
            int maxWidth = view.getMeasuredWidth();
            // The available width is reduced by the paddings and margins as written. With a
            // measured width of 1080, padding of 10 on each side and margins of 15 on each side:
            // 1080 − 20 − 30 − 20 = 1010.
            maxWidth -= holder.moodCommendLayout.getPaddingLeft() + holder.moodCommendLayout.getPaddingRight();
            LinearLayout.LayoutParams lpLayoutContent = (LinearLayout.LayoutParams) holder.moodFlowerCommendLayout
                    .getLayoutParams();
            maxWidth -= lpLayoutContent.leftMargin + lpLayoutContent.rightMargin;
            maxWidth -= holder.moodCommendLayout.getPaddingLeft() + holder.moodCommendLayout.getPaddingRight();
            int size = moodPostList.getComment().size();
            for (int i = 0; i < size; i++) {
                final MoodComment comment = moodPostList.getComment().get(i);
                // MoodPostUtil builds each comment's view within maxWidth. Comments keep list
                // order, so entries added at index 0 appear first.
                View visibleView = MoodPostUtil.getCommentViewForWeibo(context, holder.moodCommendLayout, moodPostList, comment, maxWidth);
                // Tapping a comment opens reply input aimed at that comment.
                visibleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.showReplyOpusCommentInputPage(moodPostList, comment);
                    }
                });
                // Long-press deletion is offered only to the feed's owner, the commenter or the
                // comment's touid.
                if (Constants.uid.equals(context.getUid()) || Constants.uid.equals(comment.getUid())
                        || Constants.uid.equals(comment.getTouid())) {
                    visibleView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            context.showDelOpusCommentDialog(moodPostList,  comment);
                            return true;
                        }
                    });
                } else {
                    // Cleared explicitly, so users outside those three get no long-press handler.
                    visibleView.setOnLongClickListener(null);
                }

                // Each comment row spans the full width and wraps its height.
                holder.moodCommendLayout.addView(visibleView,  new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            holder.moodCommendLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moodCommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out the pictures by count. A post with no pictures hides the picture container. isdel
     * "1" shows the deleted text instead of the content area, and "0" fills the slots. Any other
     * isdel value leaves the slot and visibility states as the reused row had them.
     */
    private void setImageLayout(View view, final MoodPostList item){
        final ViewHodler viewHolder=(ViewHodler) view.getTag();
        if (item.getPics() == null || item.getPics().size() == 0) {
            viewHolder.linearLayout.setVisibility(View.GONE);
        } else {
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
        }
        if ("1".equals(item.getIsdel())) {
            viewHolder.deletedtext.setVisibility(View.VISIBLE);
            viewHolder.deleteLayout.setVisibility(View.GONE);
        } else if ("0".equals(item.getIsdel())) {
            viewHolder.deletedtext.setVisibility(View.GONE);
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            if (item.getPics() != null) {
                if (item.getPics().size() > 0) {
                    // One picture uses the big square shape and the full picture url (getPic). Two
                    // to eight use small thumbnails (getS_pic). Every slot past the count is
                    // emptied. A count above eight reaches default and changes none of the slots.
                    switch (item.getPics().size()) {
                        case 1:
                            // The shape is set before loading, so the loader works against the
                            // final size.
                            setBigShape(viewHolder.imageFirst);
                            setVisibility(item.getPics().get(0).getPic(), viewHolder.imageFirst);
                            setGone(viewHolder.imageSecond);
                            setGone(viewHolder.imageThird);
                            setGone(viewHolder.imageforth);
                            setGone(viewHolder.imageFive);
                            setGone(viewHolder.imageSix);
                            setGone(viewHolder.imageSevent);
                            setGone(viewHolder.imageEight);
                            break;
                        case 2:
                            setSmallShape(viewHolder.imageFirst);
                            setSmallShape(viewHolder.imageSecond);
                            setVisibility(item.getPics().get(0).getS_pic(), viewHolder.imageFirst);
                            setVisibility(item.getPics().get(1).getS_pic(), viewHolder.imageSecond);
                            setGone(viewHolder.imageThird);
                            setGone(viewHolder.imageforth);
                            setGone(viewHolder.imageFive);
                            setGone(viewHolder.imageSix);
                            setGone(viewHolder.imageSevent);
                            setGone(viewHolder.imageEight);
                            break;
                        case 3:
                            setSmallShape(viewHolder.imageFirst);
                            setSmallShape(viewHolder.imageSecond);
                            setSmallShape(viewHolder.imageThird);
                            setVisibility(item.getPics().get(0).getS_pic(), viewHolder.imageFirst);
                            setVisibility(item.getPics().get(1).getS_pic(), viewHolder.imageSecond);
                            setVisibility(item.getPics().get(2).getS_pic(), viewHolder.imageThird);
                            setGone(viewHolder.imageforth);
                            setGone(viewHolder.imageFive);
                            setGone(viewHolder.imageSix);
                            setGone(viewHolder.imageSevent);
                            setGone(viewHolder.imageEight);
                            break;
                        case 4:
                            setSmallShape(viewHolder.imageFirst);
                            setSmallShape(viewHolder.imageSecond);
                            setSmallShape(viewHolder.imageThird);
                            setSmallShape(viewHolder.imageforth);
                            setVisibility(item.getPics().get(0).getS_pic(), viewHolder.imageFirst);
                            setVisibility(item.getPics().get(1).getS_pic(), viewHolder.imageSecond);
                            setVisibility(item.getPics().get(2).getS_pic(), viewHolder.imageThird);
                            setVisibility(item.getPics().get(3).getS_pic(), viewHolder.imageforth);
                            setGone(viewHolder.imageFive);
                            setGone(viewHolder.imageSix);
                            setGone(viewHolder.imageSevent);
                            setGone(viewHolder.imageEight);
                            break;
                        case 5:
                            setSmallShape(viewHolder.imageFirst);
                            setSmallShape(viewHolder.imageSecond);
                            setSmallShape(viewHolder.imageThird);
                            setSmallShape(viewHolder.imageforth);
                            setSmallShape(viewHolder.imageFive);
                            setVisibility(item.getPics().get(0).getS_pic(), viewHolder.imageFirst);
                            setVisibility(item.getPics().get(1).getS_pic(), viewHolder.imageSecond);
                            setVisibility(item.getPics().get(2).getS_pic(), viewHolder.imageThird);
                            setVisibility(item.getPics().get(3).getS_pic(), viewHolder.imageforth);
                            setVisibility(item.getPics().get(4).getS_pic(), viewHolder.imageFive);
                            setGone(viewHolder.imageSix);
                            setGone(viewHolder.imageSevent);
                            setGone(viewHolder.imageEight);
                            break;
                        case 6:
                            setSmallShape(viewHolder.imageFirst);
                            setSmallShape(viewHolder.imageSecond);
                            setSmallShape(viewHolder.imageThird);
                            setSmallShape(viewHolder.imageforth);
                            setSmallShape(viewHolder.imageFive);
                            setSmallShape(viewHolder.imageSix);
                            setVisibility(item.getPics().get(0).getS_pic(), viewHolder.imageFirst);
                            setVisibility(item.getPics().get(1).getS_pic(), viewHolder.imageSecond);
                            setVisibility(item.getPics().get(2).getS_pic(), viewHolder.imageThird);
                            setVisibility(item.getPics().get(3).getS_pic(), viewHolder.imageforth);
                            setVisibility(item.getPics().get(4).getS_pic(), viewHolder.imageFive);
                            setVisibility(item.getPics().get(5).getS_pic(), viewHolder.imageSix);
                            setGone(viewHolder.imageSevent);
                            setGone(viewHolder.imageEight);
                            break;
                        case 7:
                            setSmallShape(viewHolder.imageFirst);
                            setSmallShape(viewHolder.imageSecond);
                            setSmallShape(viewHolder.imageThird);
                            setSmallShape(viewHolder.imageforth);
                            setSmallShape(viewHolder.imageFive);
                            setSmallShape(viewHolder.imageSix);
                            setSmallShape(viewHolder.imageSevent);

                            setVisibility(item.getPics().get(0).getS_pic(), viewHolder.imageFirst);
                            setVisibility(item.getPics().get(1).getS_pic(), viewHolder.imageSecond);
                            setVisibility(item.getPics().get(2).getS_pic(), viewHolder.imageThird);
                            setVisibility(item.getPics().get(3).getS_pic(), viewHolder.imageforth);
                            setVisibility(item.getPics().get(4).getS_pic(), viewHolder.imageFive);
                            setVisibility(item.getPics().get(5).getS_pic(), viewHolder.imageSix);
                            setVisibility(item.getPics().get(6).getS_pic(), viewHolder.imageSevent);
                            setGone(viewHolder.imageEight);
                            break;
                        case 8:
                            setSmallShape(viewHolder.imageFirst);
                            setSmallShape(viewHolder.imageSecond);
                            setSmallShape(viewHolder.imageThird);
                            setSmallShape(viewHolder.imageforth);
                            setSmallShape(viewHolder.imageFive);
                            setSmallShape(viewHolder.imageSix);
                            setSmallShape(viewHolder.imageSevent);
                            setSmallShape(viewHolder.imageEight);
                            setVisibility(item.getPics().get(0).getS_pic(), viewHolder.imageFirst);
                            setVisibility(item.getPics().get(1).getS_pic(), viewHolder.imageSecond);
                            setVisibility(item.getPics().get(2).getS_pic(), viewHolder.imageThird);
                            setVisibility(item.getPics().get(3).getS_pic(), viewHolder.imageforth);
                            setVisibility(item.getPics().get(4).getS_pic(), viewHolder.imageFive);
                            setVisibility(item.getPics().get(5).getS_pic(), viewHolder.imageSix);
                            setVisibility(item.getPics().get(6).getS_pic(), viewHolder.imageSevent);
                            setVisibility(item.getPics().get(7).getS_pic(), viewHolder.imageEight);
                            break;
                        default:
                            break;
                    }
                } else {
                    // An empty or null picture list empties all eight slots, so nothing remains
                    // from a recycled post.
                    setGone(viewHolder.imageFirst);
                    setGone(viewHolder.imageSecond);
                    setGone(viewHolder.imageThird);
                    setGone(viewHolder.imageforth);
                    setGone(viewHolder.imageFive);
                    setGone(viewHolder.imageSix);
                    setGone(viewHolder.imageSevent);
                    setGone(viewHolder.imageEight);
                }
            } else {
                setGone(viewHolder.imageFirst);
                setGone(viewHolder.imageSecond);
                setGone(viewHolder.imageThird);
                setGone(viewHolder.imageforth);
                setGone(viewHolder.imageFive);
                setGone(viewHolder.imageSix);
                setGone(viewHolder.imageSevent);
                setGone(viewHolder.imageEight);
            }
        }
        // Listeners are attached to all eight slots on every bind. Each passes its own slot index,
        // 0 to 7, as the starting position in the viewer. Hidden slots receive no taps.
        viewHolder.imageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(item,0);
            }
        });
        viewHolder.imageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(item, 1);
            }
        });
        viewHolder.imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(item, 2);
            }
        });
        viewHolder.imageforth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(item, 3);
            }
        });
        viewHolder.imageFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(item, 4);
            }
        });
        viewHolder.imageSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(item, 5);
            }
        });
        viewHolder.imageSevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(item, 6);
            }
        });
        viewHolder.imageEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(item, 7);
            }
        });
    }
    /**
     * Used when a signed-out user taps the flower button: a toast, then the login screen.
     */
    protected void showLogin() {
        context.showToast(R.string.nologin);
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Holds the row's views, found once at inflation and stored as the row's tag. getView,
     * setImageLayout and setCommentd all read it from the tag instead of searching again.
     */
    private class ViewHodler{
        TextView content;
        TextView time;
        LinearLayout linearLayout;
        ImageView imageFirst;
        ImageView imageSecond;
        ImageView imageThird;
        ImageView imageforth;
        ImageView imageFive;
        ImageView imageSix;
        ImageView imageSevent;
        ImageView imageEight;
        LinearLayout moodFlowerCommendLayout;
        LinearLayout moodFlowerLayout;
        LinearLayout moodCommendLayout;
        TextView moodFlower;
        LinearLayout deleteLayout;
        TextView deletedtext;
        MoodPostDotCommentView commentView;
        View line;
    }
}
