/*
 * Inflates a user profile header layout into itself, fills it from a UserInfo through setData, and
 * routes taps. Taps on the avatar and on the bottom area both go to the listener's info callback.
 * Taps on the front cover go to its cover callback. Taps on the member hat open the VIP goods
 * screen directly. Every constructor runs init first, because setData and onClick rely on the
 * child views that init looks up.
 */
package com.ss.zcl.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.model.UserInfo;

public class HomeHeadView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Shared ImageLoader singleton, fetched once in init and used only for the avatar.
	 */
	private ImageLoader mImageLoader;
	
	private TextView mNickName;
	private ImageView mMember;
	private ImageView mGender;
	private ImageView mAvatar;
	private TextView mMikeNum;
	private TextView mCashNum;
	private TextView mSign;
	private ImageView mV;
	
	/**
	 * Optional; onClick checks for null before each callback, so taps without a listener do
	 * nothing.
	 */
	private HeadViewOnclickListener mListener;

	public HomeHeadView(Context context) {
		super(context);
		init();
	}

	public HomeHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children directly, so the
		// findViewById calls below search them.
		inflater.inflate(R.layout.layout_home_info, this);
		
		mImageLoader = ImageLoader.getInstance();
		
		mNickName = (TextView) findViewById(R.id.tv_name);
		mMember = (ImageView) findViewById(R.id.iv_member);
		mGender = (ImageView) findViewById(R.id.iv_gender);
		mAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mSign = (TextView) findViewById(R.id.tv_motto);
		mMikeNum  = (TextView) findViewById(R.id.tv_mike_num);
		mCashNum  = (TextView) findViewById(R.id.tv_cash_num);
		mV = (ImageView) findViewById(R.id.img_v);

		mMember.setOnClickListener(this);
		findViewById(R.id.bottom_layout).setOnClickListener(this);
		findViewById(R.id.iv_avatar).setOnClickListener(this);
		findViewById(R.id.iv_front_cover).setOnClickListener(this);
		
	}
	
	/**
	 * 设置显示数据
	 * @param item
	 */
	public void setData(UserInfo item){
		
		// Members get a fixed ARGB nickname color. Non-members never set a color here, so the view
		// keeps whatever color it already had.
		if(item.getIsmember()==1){
			mNickName.setTextColor(0xffff0e21);
		}
		mNickName.setText(item.getNick());
		
		// A gender of "1" shows the male icon and any other non-empty value the female icon. A
		// null or empty value hides the icon entirely.
		String gender = item.getGender();
		if (!TextUtils.isEmpty(gender)) {
			mGender.setVisibility(View.VISIBLE);
			int iconResourceId = gender.equals("1") ? R.drawable.icon_male
					: R.drawable.icon_female;
			mGender.setImageResource(iconResourceId);
		} else {
			mGender.setVisibility(View.GONE);
		}
		
		if (TextUtils.isEmpty(item.getSign())) {
			int resId = -1;
			// An empty signature on the current user's own profile (id equals Constants.uid) gets
			// a prompt message; anyone else, or a null id, gets the generic no-signature text.
			if (item.getId() != null && item.getId().equals(Constants.uid)) {
				resId = R.string.you_are_not_your_own_personalized_signature;
			} else {
				resId = R.string.no_signature;
			}
			mSign.setText(resId);
		} else {
			String signatureStr = getResources().getString(R.string.signature);
			// The signature resource is a format template; the user's signature fills its
			// placeholder.
			String str = String.format(signatureStr, item.getSign());
			mSign.setText(str);
		}
		
		mCashNum.setText(item.getRiches_grade());
		mMikeNum.setText(item.getTitle());
		
		// The portrait is loaded asynchronously and only when its URL is non-empty; otherwise the
		// avatar keeps its current image.
		if(!TextUtils.isEmpty(item.getPortrait())){
			mImageLoader.displayImage(item.getPortrait(), mAvatar);
		}

		if (item.getIsmember() == 1) {
			mMember.setImageResource(R.drawable.member_hat);
		}else {
			mMember.setImageResource(R.drawable.gray_hat);
		}
		
		// Authtype 2 shows the silver icon and 3 the other icon; any other value leaves mV's
		// visibility and image as they were.
		if(item.getAuthtype() == 2){
			mV.setVisibility(View.VISIBLE);
			mV.setImageResource(R.drawable.icon_silver_vip);
		}else if(item.getAuthtype() == 3){
			mV.setVisibility(View.VISIBLE);
			mV.setImageResource(R.drawable.icon_vip);
		}
		
	}
	
	public void setCoverImgHeight(Activity act){
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bottom area and the avatar fall through to the same info callback.
		case R.id.bottom_layout:
		case R.id.iv_avatar:
			if(mListener!=null){
				mListener.onHeadViewInfoOnClick();
			}
			break;
		case R.id.iv_member:
			// The member hat bypasses mListener and opens the goods screen in VIP mode itself.
			ZhaoCaiBuygoods.show(getContext(), ZhaoCaiBuygoods.ShowType.VIP);
			break;
		case R.id.iv_front_cover:
			if(mListener!=null){
				mListener.onHeadViewFrontCoverOnClick();
			}
			break;
		}
	}
	
	
	/**
	 * Replaces any previous listener; passing null turns off the info and cover callbacks.
	 */
	public void setHeadViewOnclickListener(HeadViewOnclickListener listener){
		mListener=listener;
	}

}
