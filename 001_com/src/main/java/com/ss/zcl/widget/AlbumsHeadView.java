/*
 * Header for a user's album page showing a cover image, avatar, nickname, signature line and a
 * verification badge. The views are found once in init; setData fills them from a UserInfo,
 * setCoverImgHeight sizes the cover from the activity's display metrics, and a tap on the cover is
 * forwarded to the listener given to setUpdateCoverListener.
 */
package com.ss.zcl.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.util.Util;

import totem.util.DisplayMetricsUtil;

public class AlbumsHeadView extends RelativeLayout {

    private ImageView mFrontCoverImg;
    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mSign;
    private ImageView mV;

    private ImageLoader mImageLoader;
    private UpdateCoverListener mListener;

    public AlbumsHeadView(Context context) {
        super(context);
        init();
    }

    public AlbumsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlbumsHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated children its own, so findViewById on this
        // view finds them below.
        inflater.inflate(R.layout.veiw_albums_head, this);
        mImageLoader = ImageLoader.getInstance();
        mFrontCoverImg = (ImageView) findViewById(R.id.iv_front_cover);
        mNickName = (TextView) findViewById(R.id.tv_name);
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mSign = (TextView) findViewById(R.id.tv_motto);
        mV = (ImageView)findViewById(R.id.img_v);
        mFrontCoverImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener may be set yet, so taps before setUpdateCoverListener are ignored.
                if (mListener != null) {
                    mListener.onUpdateCover();
                }
            }
        });
    }

    public void setCoverImgHeight(Activity activity) {
        // 封面图片的高度
        DisplayMetrics dm = DisplayMetricsUtil.getDisplayMetrics(activity);
        Util.updateConverHeight(mFrontCoverImg, dm);
    }

    public void setData(UserInfo userInfo){
    	// Members (ismember 1) get the member name color; otherwise the text color keeps its
    	// layout value.
    	if(userInfo.getIsmember()==1){
        	mNickName.setTextColor(getContext().getResources().getColor(R.color.member_name_color));
        }
        mNickName.setText(userInfo.getNick());
        if (TextUtils.isEmpty(userInfo.getSign())) {
            int id;
            // An empty signature shows a prompt to set one when the profile's id equals the
            // logged-in Constants.uid, and a plain placeholder for anyone else; a null id counts
            // as someone else.
            if (userInfo.getId()!=null&&userInfo.getId().equals(Constants.uid)) {
                id = R.string.you_are_not_your_own_personalized_signature;
            } else {
                id = R.string.no_signature;
            }
            mSign.setText(id);
        } else {
            // The signature resource is a format string whose placeholder receives the signature
            // text.
            String format = getResources().getString(R.string.signature);
            String motto = String.format(format, userInfo.getSign());
            mSign.setText(motto);
        }
        
        // The avatar is requested only when a portrait URL exists, so the layout's default stays
        // otherwise; the cover is requested every time.
        if(!TextUtils.isEmpty(userInfo.getPortrait())){
            mImageLoader.displayImage(userInfo.getPortrait(), mAvatar);
        }
        
        mImageLoader.displayImage(userInfo.getBgpic(), mFrontCoverImg);
        
        // Authtype 2 and 3 each show their own badge; any other value leaves the badge's
        // visibility and image as they were.
        if (userInfo.getAuthtype() == 2) {
        	mV.setVisibility(View.VISIBLE);
        	mV.setImageResource(R.drawable.icon_silver_vip);
		}else if(userInfo.getAuthtype() == 3){
			mV.setVisibility(View.VISIBLE);
			mV.setImageResource(R.drawable.icon_vip);
		}
    }

    public interface UpdateCoverListener {
        void onUpdateCover();
    }

    public void setUpdateCoverListener(UpdateCoverListener listener) {
        this.mListener = listener;
    }
}
