/*
 * Backs a list of followed or following users and produces two kinds of row. A Follow with an
 * empty id becomes a static tips row; every other Follow becomes a user row bound through
 * ViewHolder. Callers fill the backing list through getFollow and empty it with clearData, and
 * neither call notifies the view. Each user row stores its Follow as the tag of its option button.
 * A click on that button sends a follow request through AccountManager, marks the Follow as
 * followed on success, and redraws the list so the button image changes.
 */
package com.ss.zcl.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.Follow;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.FollowRequest;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;
import totem.widget.HighlightImageView;

public class FollowListAdapter extends BaseAdapter {

    private BaseActivity mActivity;
    private ImageLoader mImageLoader;
    /**
     * Live backing list. getFollow hands out this same instance, so callers add rows to it
     * directly and must call notifyDataSetChanged themselves.
     */
    private List<Follow> mList = new ArrayList<Follow>();

    public FollowListAdapter(BaseActivity activity) {
        mActivity = activity;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Follow getItem(int position) {
        return mList.get(position);
    }

    /**
     * Every row reports id 0, whatever its position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * A null or empty id marks a tips entry (type 1); any other id is a user row (type 0). With
     * getViewTypeCount returning 2, the ListView never hands a tips view back for a user row, and
     * the ViewHolder cast of the tag in getView relies on that.
     */
    @Override
    public int getItemViewType(int position) {
        String id = getItem(position).getId();
        return (TextUtils.isEmpty(id)) ? 1 : 0;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int itemViewType = getItemViewType(position);
        // Tips rows are inflated once and never bound, so holder stays null and nothing from the
        // Follow is shown.
        if(itemViewType == 1){
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_follow_list_tips_item, parent, false);
            }
        }else if(itemViewType == 0){
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_follow_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        // Only user rows have a holder, so tips rows skip binding entirely.
        if (null != holder) {
            holder.setData(getItem(position), position);
        }
        return convertView;
    }

    /**
     * Empties the list without notifying. The caller must call notifyDataSetChanged afterwards so
     * the ListView picks up the new count.
     */
    public void clearData() {
        mList.clear();
    }

    public List<Follow> getFollow() {
        return mList;
    }

    /**
     * Caches the child views of one user row. It is created once per inflated row and reused
     * through the view tag.
     */
    private class ViewHolder {
        ImageView iv_microphone, iv_cash, avatar, image_vip;
        TextView username, singer, cash, musicName;
        HighlightImageView option;


        public ViewHolder(View view) {
            iv_microphone = (ImageView) view.findViewById(R.id.iv_microphone);
            iv_cash = (ImageView) view.findViewById(R.id.iv_cash);
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            username = (TextView) view.findViewById(R.id.tv_username);
            singer = (TextView) view.findViewById(R.id.tv_singer);
            cash = (TextView) view.findViewById(R.id.tv_cash_num);
            musicName = (TextView) view.findViewById(R.id.tv_music_name);
            option = (HighlightImageView) view.findViewById(R.id.hiv_option);
            image_vip = (ImageView) view.findViewById(R.id.image_vip);
            // The listener is attached once per inflated row and reads the current Follow from the
            // button tag. setData updates that tag on every bind, so a recycled row acts on the
            // user it now shows.
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Follow follow = (Follow) v.getTag();
                    // A request is sent only for another user whom the current user does not yet
                    // follow, meaning isFollow is null or anything but "1". Clicks on the user's
                    // own row and on rows already followed do nothing.
                    if (!follow.getId().equals(Constants.uid) && (follow.getIsFollow() == null || !follow.getIsFollow().equals("1"))) {
                        AccountManager.follow(new FollowRequest(follow.getId()), new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                mActivity.showLoading(null);
                                super.onStart();
                            }

                            @Override
                            public void onFinish() {
                                mActivity.hideLoading();
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                super.onSuccess(statusCode, content);
                                BaseResponse response = null;
                                try {
                                    response = JSON.parseObject(content, BaseResponse.class);
                                } catch (Exception ex) {
                                    LogUtil.e(ex);
                                    mActivity.showToast(R.string.data_format_error);
                                    return;
                                }

                                // On success the Follow held in the list is updated in place.
                                // notifyDataSetChanged then rebinds the rows, so setData picks a
                                // new button image from the changed isFollow.
                                if (response.isSuccess()) {
                                    follow.setIsFollow("1");
                                    notifyDataSetChanged();
                                    mActivity.showToast(R.string.operation_success);
                                } else {
                                    mActivity.showToast(R.string.operation_failed);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                super.onFailure(error, content);
                                // Network or HTTP failures show the same data format error message
                                // as a body that cannot be parsed.
                                mActivity.showToast(R.string.data_format_error);
                            }
                        });
                    }

                }
            });

        }
        /**
         * Binds one Follow to the row. Each text, image and visibility is set on every call,
         * including the cleared and hidden cases, because a recycled row would otherwise keep the
         * previous user's values.
         */
        public void setData (Follow follow, int position) {
            mImageLoader.displayImage(follow.getPortrait(), avatar);
            if (follow.getIsmember() == 1) {
                username.setTextColor(mActivity.getResources().getColor(R.color.member_name_color));
            } else {
                username.setTextColor(mActivity.getResources().getColor(R.color.normal_name_color));
            }

            username.setText(follow.getNick());

            iv_cash.setImageResource(App.getRichsImage(follow.getRiches_grade()));

            iv_microphone.setImageResource(App.getSingersImage(follow.getTitle()));

            // With no latest opus the name is cleared rather than left alone, so a recycled row
            // does not keep another user's song title.
            if(follow.getLatestopus()!=null){
                musicName.setText(follow.getLatestopus().getName());
            }else{
                musicName.setText(null);
            }

            option.setTag(follow);
            String isFollow = follow.getIsFollow();
            String isFollowed = follow.getIsFollowed();
            // Visibility is reset before the checks because a recycled row may have been the
            // current user's own row, where the button was hidden.
            option.setVisibility(View.VISIBLE);
            // Button choice: the user's own row hides it. isFollow "1" with isFollowed "1" gives
            // attention_two, and a non-empty isFollow other than "1" gives add_attention.
            // Everything else gives attention_single_me_to, for example isFollow "1" with
            // isFollowed "0", or a null or empty isFollow.
            if(follow.getId().equals(Constants.uid)){
                option.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(isFollow)&&isFollow.equals("1")
                    &&!TextUtils.isEmpty(isFollowed)&&isFollowed.equals("1")){
                option.setImageResource(R.drawable.attention_two);
            }else if(!TextUtils.isEmpty(follow.getIsFollow())&&!follow.getIsFollow().equals("1")){
                option.setImageResource(R.drawable.add_attention);
            }else{
                option.setImageResource(R.drawable.attention_single_me_to);
            }
            // The badge starts hidden, so a null or unrecognised authtype and a recycled row show
            // none. "2" and "3" each set a different badge, applied as the background rather than
            // the image.
            image_vip.setVisibility(View.GONE);
            if(follow.getAuthtype()!= null){
                if(follow.getAuthtype().equals("1")){
                    image_vip.setVisibility(View.GONE);
                }else if(follow.getAuthtype().equals("2")){
                    image_vip.setVisibility(View.VISIBLE);
                    image_vip.setBackgroundResource(R.drawable.icon_silver_vip);
                }else if(follow.getAuthtype().equals("3")){
                    image_vip.setVisibility(View.VISIBLE);
                    image_vip.setBackgroundResource(R.drawable.icon_vip);

                }
            }
        }
    }
}
