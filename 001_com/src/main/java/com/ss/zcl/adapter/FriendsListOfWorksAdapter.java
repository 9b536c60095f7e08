/*
 * Lists a friend's works as OpusInfo rows, with an OpusInfoMore entry acting as a load-more row
 * that has three display states. getView chooses layout and holder by the entry's class, matching
 * getItemViewType, so a recycled view always holds the right holder. Each work row tags its lyrics
 * and ringtone views with that row's OpusInfo. Lyrics clicks go through the adapter's onClick. The
 * ringtone button gets a fresh listener on each bind, which checks membership through
 * Constants.userInfo and then either sets the ringtone or opens a membership sheet. The context
 * must be an Activity, and the membership sheet appears only when that Activity is a
 * FriendsHomeActivity.
 */
package com.ss.zcl.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.LyricsDialogStyleActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.model.MoreStatus;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.OpusInfoMore;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.service.SetRingtoneService;
import com.ss.zcl.util.CountUtil;

import java.util.List;

public class FriendsListOfWorksAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<OpusInfo> mList;
    private UserInfo mUserInfo;
    private CountUtil countUtil;
    private Activity mActivity;

    public FriendsListOfWorksAdapter(Context context, List<OpusInfo> list) {
        mContext = context;
        mList = list;
        countUtil = new CountUtil(context);
        // The cast needs the context to be an Activity; any other Context throws
        // ClassCastException here.
        mActivity = (Activity)context;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return (null == mList) ? 0 : mList.size();
    }

    @Override
    public OpusInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpusInfo opusInfo = getItem(position);
        Object viewHolder = null;
        if (convertView == null) {
            if(opusInfo instanceof OpusInfoMore){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more, parent, false);
                viewHolder = new ViewHolderMore(convertView);
                convertView.setTag(viewHolder);
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_friends_list_of_works_item, parent, false);
                viewHolder = new ViewHolderInfo(convertView);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = convertView.getTag();
        }

        if(opusInfo instanceof OpusInfoMore){
            ViewHolderMore holder = (ViewHolderMore) viewHolder;
            OpusInfoMore opusInfoMore = (OpusInfoMore) opusInfo;
            holder.setData(opusInfoMore);
        }else{
            ViewHolderInfo holder = (ViewHolderInfo) viewHolder;
            holder.setData(opusInfo);
        }

        return convertView;
    }

    /**
     * False for a null or empty list and for a list holding only a lone OpusInfoMore. For example,
     * [More] gives false and [work, More] gives true.
     */
    public boolean hasWorks() {
        return  mList != null && mList.size() > 0
                && !(mList.size() == 1 && mList.get(0) instanceof OpusInfoMore);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the load-more entry and type 1 is a work, and getViewTypeCount must stay at 2
        // to match.
        return  getItem(position) instanceof OpusInfoMore? 0 : 1;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hly_ring_set:
                setRing((OpusInfo)v.getTag());
                break;

            case R.id.ll_lrc:
                showLrc((OpusInfo)v.getTag());
                break;

            default:
                break;
        }

    }


    private void setRing(OpusInfo info) {
        SetRingtoneService.setRingtone(mContext, info.getId(), 0, info.getName(),
                info.getOpus_url());
    }

    private void showLrc(OpusInfo info) {
        Intent intent = new Intent(mContext, LyricsDialogStyleActivity.class);
        intent.putExtra("info", info);
        // setUserInfo must have run before any lyrics click, because the nick is read from
        // mUserInfo here.
        intent.putExtra("user", mUserInfo.getNick());
        mContext.startActivity(intent);
    }
    /**
     * Holder for a work row; it looks up its views once per inflated row and registers the adapter
     * as their click listener.
     */
    private class ViewHolderInfo {
        TextView name, headsetNum, flowerNum, repostNum, setRing;
        View lrc;
        /**
         * The ringtone button's original text, colors and background, captured before any click
         * changes them, so setData can restore the untouched look when the row is reused.
         */
        CharSequence ringText;
        ColorStateList ringColors;
        Drawable ringBg;

        public ViewHolderInfo(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
            headsetNum = (TextView) convertView.findViewById(R.id.tv_headset_num);
            flowerNum = (TextView) convertView.findViewById(R.id.tv_flower_num);
            repostNum = (TextView) convertView.findViewById(R.id.tv_repost_num);
            setRing = (TextView) convertView.findViewById(R.id.hly_ring_set);
            ringText = setRing.getText();
            ringColors = setRing.getTextColors();
            ringBg = setRing.getBackground();
            lrc = convertView.findViewById(R.id.ll_lrc);
            // setData replaces this listener on setRing, so only lrc keeps the adapter as its
            // listener.
            setRing.setOnClickListener(FriendsListOfWorksAdapter.this);
            lrc.setOnClickListener(FriendsListOfWorksAdapter.this);

        }
        /**
         * Rebinds a work row. lnum, flower and repost must parse as long, or Long.parseLong
         * throws.
         */
        public void setData (OpusInfo opusInfo) {
            name.setText(opusInfo.getName());
            headsetNum.setText(countUtil.getCountRank(Long.parseLong(opusInfo.getLnum())));
            flowerNum.setText(countUtil.getCountRank(Long.parseLong(opusInfo.getFlower())));
            repostNum.setText(countUtil.getCountRank(Long.parseLong(opusInfo.getRepost())));
            setRing.setTag(opusInfo);
            // Restoring the captured look undoes the completed state that a click left on
            // whichever work this row showed before.
            setRing.setText(ringText);
            setRing.setTextColor(ringColors);
            setRing.setBackgroundDrawable(ringBg);
            lrc.setTag(opusInfo);
            // A new listener is attached on each bind. It reads the work from the view tag, and
            // the completed look it applies lasts only until the row is bound again.
            setRing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any ismember value other than 1 opens the membership sheet instead of
                    // setting the ringtone, and Constants.userInfo must be non-null when the
                    // button is clicked.
                    if (Constants.userInfo.getIsmember()!=1) {
                        showAddMemberSheet();
                    }else {
                        setRing((OpusInfo)v.getTag());
                        setRing.setTextColor(Color.WHITE);
                        setRing.setText(R.string.set_as_ringtone_complete);
                        setRing.setBackgroundResource(R.drawable.new_btn_s_bg);
                    }
                }
            });
        }
    }

    /**
     * 更多
     */
    private class ViewHolderMore{
        TextView  moreInfo ;
        ProgressBar  moreIcon;

        public ViewHolderMore(View convertView) {
            moreInfo = (TextView) convertView.findViewById(R.id.tv_more_info);
            moreIcon = (ProgressBar) convertView.findViewById(R.id.pb_more_icon);
        }

        /**
         * The three states are compared by ordinal. Default shows the text view without setting
         * its text and hides the progress bar. finish hides the bar and shows bottom_empty. Any
         * other status shows the bar together with the loading text.
         */
        public void setData(OpusInfoMore opusInfoMore) {

            if(MoreStatus.Default.ordinal() == opusInfoMore.getMoreStatus().ordinal()){
                moreInfo.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
            }else if(MoreStatus.finish.ordinal() == opusInfoMore.getMoreStatus().ordinal()){
                moreIcon.setVisibility(View.GONE);
                moreInfo.setVisibility(View.VISIBLE);
                moreInfo.setText(R.string.bottom_empty);
            }else{
                moreIcon.setVisibility(View.VISIBLE);
                moreInfo.setVisibility(View.VISIBLE);
                moreInfo.setText(R.string.loading_myworks_title);
            }
        }
    }
    /**
     * Does nothing unless the host is a BaseActivity. The host is then cast to
     * FriendsHomeActivity, so any other BaseActivity host throws ClassCastException.
     */
    private void showAddMemberSheet() {
        if (mActivity != null && mActivity instanceof BaseActivity) {
            final FriendsHomeActivity activity = (FriendsHomeActivity) mActivity;
            ActionSheet actionSheet = ActionSheet.getInstance(activity);
            actionSheet.setTitle(mContext.getString(R.string.only_members_can_receive_the_lucky_coin));
            actionSheet.setItems(new String[] { mContext.getString(R.string.ranking_singer_invisity_huiyuan), mContext.getString(R.string.ranking_singer_not_invisity_huiyuan) });
            actionSheet.setListener(new ActionSheet.IListener() {

                @Override
                public void onItemClicked(int index, String item) {
                    // Only index 0 acts, calling ZhaoCaiBuygoods.showVip with true and 6; the
                    // other item does nothing here.
                    switch (index) {
                        case 0:
                            ZhaoCaiBuygoods.showVip(mActivity, true, 6);
                            break;

                        default:
                            break;
                    }
                }
            });
            actionSheet.show();
        }
    }
}
