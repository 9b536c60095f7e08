/*
 * Shows the comments under a mood in `MoodDetailActivity`, newest first when added through
 * `addANewCommentToOpus`. Each row binds the avatar, the nickname, an optional reply-to name, a
 * relative time and text with expressions converted. Taps open a user's home page or a reply box
 * in the host. A long press asks the host to confirm deletion only for the mood's owner, the
 * commenter or the comment's target. The host activity is held directly so these callbacks can
 * call its methods.
 */
package com.ss.zcl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MoodDetailActivity;
import com.ss.zcl.model.net.MoodCommentListResponse;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoodDetailAdapter extends BaseAdapter {

    /**
     * Filled by the caller through `getComments()` for bulk loads; only `addANewCommentToOpus`
     * notifies the view itself.
     */
    private List<MoodCommentListResponse.Comment> comments = new ArrayList<MoodCommentListResponse.Comment>();

    private MoodDetailActivity context;

    private ImageLoader imageLoader;

    private DisplayImageOptions opts;

    private FaceConversionUtil faceConversionUtil;

    public MoodDetailAdapter(MoodDetailActivity context) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.opts = App.getCurrentApp().getDisplayOptionsOfAvatar();
        this.faceConversionUtil = FaceConversionUtil.getInstace();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public MoodCommentListResponse.Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_mood_detail_comment_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final MoodCommentListResponse.Comment comment = getItem(position);
        holder.setData(convertView, comment);

        return convertView;
    }

    public List<MoodCommentListResponse.Comment> getComments() {
        return comments;
    }

    /**
     * 添加一条新的评论
     *
     * @param comment
     */
    public void addANewCommentToOpus(MoodCommentListResponse.Comment comment) {
        // Inserting at index 0 puts the new comment on top, and the notify call redraws the list
        // right away.
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    private class ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        View layoutReply;
        TextView tvReplyName;
        TextView tvTime;
        TextView tvContent;

        public ViewHolder(View convertView) {
            ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            layoutReply = convertView.findViewById(R.id.layout_reply);
            tvReplyName = (TextView) convertView
                    .findViewById(R.id.tv_reply_name);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content);

        }

        public void setData(View convertView, final MoodCommentListResponse.Comment comment) {

            // Avatar options come from the app-wide avatar display options fetched in the
            // constructor.
            imageLoader.displayImage(comment.getPortrait(), ivAvatar, opts);

            tvName.setText(comment.getUnick());

            // A null or "0" `touid` means the comment replies to nobody, so the "reply to" part is
            // hidden; otherwise it shows `tounick`.
            if (comment.getTouid() == null || "0".equals(comment.getTouid())) {
                layoutReply.setVisibility(View.GONE);
            } else {
                layoutReply.setVisibility(View.VISIBLE);
                tvReplyName.setText(comment.getTounick());
            }

            // `addtime` is treated as seconds and multiplied by `1000L` into the milliseconds
            // `Date` expects; the long literal keeps the product from overflowing int.
            tvTime.setText(DateUtil.calBeforeDay(context,
                    new Date(comment.getAddtime() * 1000L)));

            // Runs the raw comment through the expression converter so emoticon codes display as
            // images.
            tvContent.setText(faceConversionUtil.getExpressionString(context, comment.getComment()));

            // One listener is shared by the name and the avatar, since both open the commenter's
            // home page.
            View.OnClickListener gotoUserHomePageListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendsHomeActivity.show(context, comment.getUnick(), comment.getUid());
                }
            };

            tvName.setOnClickListener(gotoUserHomePageListener);
            ivAvatar.setOnClickListener(gotoUserHomePageListener);
            // This listener is set even when the reply part is hidden, and targets the reply-to
            // user instead of the commenter.
            tvReplyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FriendsHomeActivity.show(context, comment.getTounick(), comment.getTouid());
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row asks the host to open a reply to this comment.
                    context.showReplyMood(comment);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Deletion is offered only when the signed-in uid equals the host's
                    // `getFid()`, the commenter's uid or the reply target's uid. Returning true
                    // consumes the long press even when no dialog appears, so no normal click
                    // follows.
                    if (Constants.uid.equals(context.getFid()) || Constants.uid.equals(comment.getUid()) || Constants.uid.equals(comment.getTouid())) {
                        context.showDelOpusCommentDialog(comment);

                    }
                    return true;
                }
            });
        }
    }
}
