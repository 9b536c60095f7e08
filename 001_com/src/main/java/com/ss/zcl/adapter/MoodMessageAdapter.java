/*
 * Lists notifications about the current user's moods in `MoodMessageActivity`. Each row shows who
 * acted (avatar, nickname), what they did (comment text, a flower count or nothing) and when. It
 * also shows the original mood as its first picture, or as its text when it has no pictures.
 * Tapping a row opens that mood's detail page. Rows are read from `getMsgs()`, which the caller
 * fills.
 */
package com.ss.zcl.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.activity.MoodDetailActivity;
import com.ss.zcl.activity.MoodMessageActivity;
import com.ss.zcl.model.net.GetMoodMsgResponse;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoodMessageAdapter extends BaseAdapter {

    private List<GetMoodMsgResponse.Msg> msgs = new ArrayList<GetMoodMsgResponse.Msg>();

    private MoodMessageActivity context;

    private ImageLoader imageLoader;

    /**
     * Two option sets: `optsAvatar` for the actor's avatar and `optsPic` for the mood thumbnail.
     */
    private DisplayImageOptions optsAvatar;
    private DisplayImageOptions optsPic;

    private FaceConversionUtil faceConversionUtil;

    public MoodMessageAdapter(MoodMessageActivity context) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.optsAvatar = App.getCurrentApp().getDisplayOptionsOfAvatar();
        this.optsPic = App.getCurrentApp().getDisplayOptionsOfPic();
        this.faceConversionUtil = FaceConversionUtil.getInstace();
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public GetMoodMsgResponse.Msg getItem(int position) {
        return msgs.get(position);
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
                    R.layout.activity_mood_message_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final GetMoodMsgResponse.Msg msg = getItem(position);
        holder.setData(convertView, msg);

        return convertView;
    }

    public List<GetMoodMsgResponse.Msg> getMsgs() {
        return msgs;
    }

    private class ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvOriginalContent;
        ImageView ivOriginalPic;

        public ViewHolder(View convertView) {
            ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvOriginalContent = (TextView) convertView
                    .findViewById(R.id.tv_original_content);
            ivOriginalPic = (ImageView) convertView
                    .findViewById(R.id.iv_original_pic);
        }

        public void setData(View convertView, final GetMoodMsgResponse.Msg msg) {

            // All actor fields come from `getCommentDetail()`, which every message is expected to
            // carry.
            imageLoader.displayImage(msg.getCommentDetail().getPortrait(),
                    ivAvatar, optsAvatar);

            tvName.setText(msg.getCommentDetail().getUnick());

            // Comment text wins. Without it, a positive flower count such as 3 is shown through
            // the `give_n_flowers` string.
            if (!TextUtils.isEmpty(msg.getCommentDetail().getComment())) {
                tvContent.setText(faceConversionUtil.getExpressionString(context,
                        msg.getCommentDetail().getComment()));
            } else {
                if (msg.getCommentDetail().getFlowercount() > 0) {
                    tvContent
                            .setText(context.getString(
                                    R.string.give_n_flowers, msg
                                            .getCommentDetail()
                                            .getFlowercount()));
                } else {
                    // The empty string is set explicitly because a recycled row would otherwise
                    // keep the last message's text.
                    tvContent.setText("");
                }
            }

            // `addtime` is in seconds; `* 1000L` converts it to milliseconds as a long before
            // building the `Date`.
            tvTime.setText(DateUtil.calBeforeDay(context,
                    new Date(msg.getCommentDetail().getAddtime() * 1000L)));

            // A null or empty picture list shows the mood text. Otherwise only the first picture's
            // small version (`getS_pic`) is shown. INVISIBLE rather than GONE keeps both views
            // taking up space, so the row layout does not shift.
            if (msg.getPics() == null || msg.getPics().size() == 0) {
                tvOriginalContent.setVisibility(View.VISIBLE);
                ivOriginalPic.setVisibility(View.INVISIBLE);

                tvOriginalContent.setText(faceConversionUtil.getExpressionString(context,msg.getContent()));
            } else {
                tvOriginalContent.setVisibility(View.INVISIBLE);
                ivOriginalPic.setVisibility(View.VISIBLE);

                imageLoader.displayImage(msg.getPics().get(0).getS_pic(),
                        ivOriginalPic, optsPic);
            }

            // Opens the mood by its `mid`, passing the uid the host activity was opened for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoodDetailActivity.show(context, msg.getMid(),
                            context.getUid());
                }
            });

        }

    }

}
