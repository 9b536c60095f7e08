/*
 * Displays a user's forwarded posts as rows of WeiboList. A WeiboListMore entry stands for a
 * load-more row that shows either its text or a progress bar. getView picks layout and holder by
 * the entry's class, and getItemViewType gives each class its own type, so a recycled view always
 * carries the matching holder. onClick handles the lyrics and ringtone actions by reading an
 * OpusInfo from the clicked view's tag, and the lyrics path also needs a UserInfo supplied through
 * setUserInfo. The list passed to the constructor is stored as given and is not modified here.
 */
package com.ss.zcl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.activity.LyricsDialogStyleActivity;
import com.ss.zcl.model.MoreStatus;
import com.ss.zcl.model.OpusInfo;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.WeiboList;
import com.ss.zcl.model.WeiboListMore;
import com.ss.zcl.service.SetRingtoneService;
import com.ss.zcl.util.CountUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;

import java.util.List;

public class FriendsForwardingAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<WeiboList> mList;
    private ImageLoader mImageLoader;
    /**
     * Set through setUserInfo. Only showLrc reads it, for the nick passed to the lyrics screen.
     */
    private UserInfo mUserInfo;
    private CountUtil countUtil;

    public FriendsForwardingAdapter(Context context, List<WeiboList> list) {
        mContext = context;
        mList = list;
        mImageLoader = ImageLoader.getInstance();
        countUtil = new CountUtil(context);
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
    public WeiboList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeiboList weiboList = getItem(position);
        Object viewHolder = null;
        // A new view gets a holder matching the entry's class. A recycled view's tag is taken as
        // is, which works because getItemViewType separates the two classes and the ListView
        // reuses a view only for the same type.
        if (convertView == null) {
            if(weiboList instanceof WeiboListMore){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more, parent, false);
                viewHolder = new ViewHolderMore(convertView);
                convertView.setTag(viewHolder);
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_friends_forwarding_item, parent, false);
                viewHolder = new ViewHolderInfo(convertView);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = convertView.getTag();
        }

        // The class is tested again for binding, so each cast below matches the holder created for
        // that type.
        if(weiboList instanceof WeiboListMore){
            ViewHolderMore holder = (ViewHolderMore) viewHolder;
            WeiboListMore weiboListMore = (WeiboListMore) weiboList;
            holder.setData(weiboListMore);
        }else{
            ViewHolderInfo holder = (ViewHolderInfo) viewHolder;
            holder.setData(weiboList);
        }

        return convertView;
    }

    /**
     * True when the list holds two or more entries, or exactly one entry that is not the load-more
     * entry. For example, [More] gives false, [post] gives true, [post, More] gives true, and an
     * empty list gives false.
     */
    public boolean hasForwarding() {
        boolean hasForwarding = false;
        if(mList.size() != 0){
            if(mList.size() == 1){
                // A lone load-more entry leaves the result false.
                if(mList.get(0) instanceof WeiboListMore){
                }else{
                    hasForwarding = true;
                }
            }else{
                hasForwarding = true;
            }
        }
        return hasForwarding;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the load-more entry and type 1 is a post, and getViewTypeCount must stay at 2
        // to match.
        return  getItem(position) instanceof WeiboListMore? 0 : 1;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lrc:
                showLrc((OpusInfo)v.getTag());
                break;
            case R.id.hly_ring_set:
                setRing((OpusInfo)v.getTag());
                break;
            default:
                break;
        }
    }


    /**
     * Hands the opus id, name and url to SetRingtoneService, with 0 as the third argument.
     */
    private void setRing(OpusInfo info) {
        SetRingtoneService.setRingtone(mContext, info.getId(), 0, info.getName(),
                info.getOpus_url());
    }

    /**
     * Opens LyricsDialogStyleActivity with the OpusInfo under "info" and the nick under "user".
     * setUserInfo must have been called first, because mUserInfo is dereferenced here.
     */
    private void showLrc(OpusInfo info) {
        Intent intent = new Intent(mContext, LyricsDialogStyleActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("user", mUserInfo.getNick());
        mContext.startActivity(intent);
    }

    /**
     * Holder for a post row; it looks up its views once per inflated row.
     */
    private class ViewHolderInfo {
        ImageView iv_microphone, iv_cash, avatar, image_vip;
        TextView username, time, content, musicName, singer, cashNum, headsetNum, flowerNum,
                repostNum;

        public ViewHolderInfo(View convertView) {
            iv_microphone = (ImageView) convertView.findViewById(R.id.iv_microphone);
            iv_cash = (ImageView) convertView.findViewById(R.id.iv_cash);
            avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            singer = (TextView) convertView.findViewById(R.id.tv_singer);
            cashNum = (TextView) convertView.findViewById(R.id.tv_cash_num);
            username = (TextView) convertView.findViewById(R.id.tv_username);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            headsetNum = (TextView) convertView.findViewById(R.id.tv_headset_num);
            flowerNum = (TextView) convertView.findViewById(R.id.tv_flower_num);
            repostNum = (TextView) convertView.findViewById(R.id.tv_repost_num);
            content = (TextView) convertView.findViewById(R.id.tv_content);
            musicName = (TextView) convertView.findViewById(R.id.muisc_name);
            image_vip = (ImageView)convertView.findViewById(R.id.image_vip);

        }

        /**
         * Rebinds every view of a post row from one WeiboList, so nothing from a recycled row's
         * previous post remains.
         */
        public void setData (WeiboList listinfo) {
            // The avatar is cleared first so a recycled row does not show the previous author's
            // picture while the loader fetches the new one.
            avatar.setImageBitmap(null);
            mImageLoader.displayImage(listinfo.getHportrait(), avatar);

            iv_microphone.setImageResource(App.getSingersImage(listinfo.getHtitle()));

            iv_cash.setImageResource(App.getRichsImage(listinfo.getHriches_grade()));

            // The lnum, flower and repost values arrive as strings and must parse as long. A null
            // or non-numeric value makes Long.parseLong throw NumberFormatException out of
            // getView.
            headsetNum.setText(countUtil.getCountRank(Long.parseLong(listinfo.getLnum())));
            flowerNum.setText(countUtil.getCountRank(Long.parseLong(listinfo.getFlower())));
            repostNum.setText(countUtil.getCountRank(Long.parseLong(listinfo.getRepost())));

            // The color set here is overwritten by the block below, which applies the same member
            // test. For a non-member the final color is argb(255, 148, 89, 19), not
            // normal_name_color.
            if (!TextUtils.isEmpty(listinfo.getHismember()) && listinfo.getHismember().equals("1")) {
                username.setTextColor(mContext.getResources().getColor(R.color.member_name_color));
            } else {
                username.setTextColor(mContext.getResources().getColor(R.color.normal_name_color));
            }

            username.setText(listinfo.getHnick());
            musicName.setText(listinfo.getName());
            if (listinfo.getHismember() != null && listinfo.getHismember().equals("1")) {
                username.setTextColor(mContext.getResources().getColor(
                        R.color.member_name_color));
            } else {
                username.setTextColor(Color.argb(255, 148, 89, 19));
            }

            time.setText(DateUtil.calBeforeDay(mContext, listinfo.getAddtime()));

            // Without a comment the row shows the fixed recommended_forwarding text. Otherwise the
            // comment is inserted into comment_format and passed through FaceConversionUtil's
            // getExpressionString before display.
            if (TextUtils.isEmpty(listinfo.getComment())) {
                content.setText(R.string.recommended_forwarding);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(String.format(mContext.getString(R.string.comment_format), listinfo.getComment()));
                content.setText(FaceConversionUtil.getInstace().getExpressionString(mContext,
                        builder.toString()));
            }

            // The badge starts hidden, so a null or unrecognised authtype and a recycled row show
            // none. "2" and "3" each set a different badge as the background.
            image_vip.setVisibility(View.GONE);
            if(listinfo.getHauthtype()!=null){
                if(listinfo.getHauthtype().equals("1")){
                    image_vip.setVisibility(View.GONE);
                }else if(listinfo.getHauthtype().equals("2")){
                    image_vip.setVisibility(View.VISIBLE);
                    image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
                }else if(listinfo.getHauthtype().equals("3")){
                    image_vip.setVisibility(View.VISIBLE);
                    image_vip.setBackgroundResource(R.drawable.icon_vip);
                }
            }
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

        public void setData(WeiboListMore weiboListMore) {

            // Statuses are compared by ordinal. Only Default shows the text view; every other
            // status shows the progress bar instead and hides the text.
            if(MoreStatus.Default.ordinal() == weiboListMore.getMoreStatus().ordinal()){
                moreInfo.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
            }else{
                moreIcon.setVisibility(View.VISIBLE);
                moreInfo.setVisibility(View.GONE);
            }
        }
    }
}
