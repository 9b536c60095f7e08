/*
 * A tile in the singer friend circle that shows a fan's avatar and nickname, or stands empty when
 * no fan is set. A click on a fan tile opens that fan's home page, and a click on an empty tile
 * with holder type FRIEND opens an invite action chosen by the tile's Type, read from an XML
 * attribute in init. The contacts type opens the phone contact book; every other type opens
 * ShareManager with its platform name, but only if the context is a BaseActivity. setHolderType
 * decides whether empty tiles react to clicks and makes FAMOUS tiles taller.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookFromPhone;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.model.net.FanCircleResponse;
import com.ss.zcl.share.ShareManager;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.Util;

import totem.util.LogUtil;

public class SingerFriendCirclePiece extends RelativeLayout implements View.OnClickListener {

	private View contentView;
	private ImageView ivAvatar;
	private ImageView ivPlaceHolder;
	private TextView tvTitle;
	/**
	 * Stays null until setHolderType runs, so until then empty tiles ignore clicks.
	 */
	private SingerFriendCirclePieceLine.Type holderType;
	
	public SingerFriendCirclePiece(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public SingerFriendCirclePiece(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SingerFriendCirclePiece(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_singer_friend_circle_lines_piece,
				this, false);
		addView(contentView);
		ivAvatar = (ImageView) contentView.findViewById(R.id.iv_avatar);
		ivPlaceHolder = (ImageView) contentView.findViewById(R.id.iv_placeholder);
		tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		
		float scale = Constants.screenWidthScale;
		Util.resizeView(contentView, scale);
		Util.resizeView(contentView.findViewById(R.id.iv_placeholder), scale);
		
		// The whole tile handles clicks, not only the avatar.
		setOnClickListener(this);
		
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.singer_friend_circle_line);
			// Reads index 1 of the singer_friend_circle_line styleable with a default of 0
			// (MESSAGE); values outside 0 to 6 leave type at its default.
			int iType = typedArray.getInt(1, 0);
			typedArray.recycle();
			
			switch (iType) {
			case 0:
				type = Type.MESSAGE;
				break;
			case 1:
				type = Type.EMAIL;
				break;
			case 2:
				type = Type.WEIXIN;
				break;
			case 3:
				type = Type.QQ;
				break;
			case 4:
				type = Type.WEIBO;
				break;
			case 5:
				type = Type.CONTACTS;
				break;
			case 6:
				type  = Type.PENGYOUQUAN;
				break;
			}
		}
		
		initPlaceHolder();
	}
	
	private void initPlaceHolder() {
	}
	
	private FanCircleResponse.Fan fan;
	
	public void setFan(FanCircleResponse.Fan fan) {
		this.fan = fan;
		if (fan != null) {
			ivPlaceHolder.setImageBitmap(null);
			tvTitle.setText(fan.getNick());
			// The placeholder image is cleared, and the avatar is loaded through the shared
			// ImageLoader instance.
			AvatarUtil.displayAvatar(ivAvatar, fan.getPortrait(), fan.getGender(), ImageLoader.getInstance());
		} else {
			initPlaceHolder();
			// Cancelling the pending load stops an avatar requested earlier from appearing on the
			// now empty tile.
			ImageLoader.getInstance().cancelDisplayTask(ivAvatar);
			ivAvatar.setImageBitmap(null);
		}
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		if (fan != null) {
			FriendsHomeActivity.show(context, fan.getNick(), fan.getId());
		} else if (holderType == SingerFriendCirclePieceLine.Type.FRIEND) {
			LogUtil.d("context is " + context);
			String platform = null;
			switch (type) {
			case MESSAGE:
				platform = "ShortMessage";
				break;
			case EMAIL:
				platform = "Email";
				break;
			case WEIXIN:
				platform = "Wechat";
				break;
			case QQ:
				platform = "QQ";
				break;
			case WEIBO:
				platform = "SinaWeibo";
				break;
			case CONTACTS:
				platform = "contacts";
				break;
			case PENGYOUQUAN:
				platform = "WechatMoments";
				break;
			}
			if ("contacts".equals(platform)) {
				context.startActivity(new Intent(context, ContactBookFromPhone.class));
			} else if (context instanceof BaseActivity) {
				ShareManager.showShare((BaseActivity) context, false, platform);
			}
		}
	}
	
	public enum Type {
		MESSAGE,
		EMAIL,
		WEIXIN,
		QQ,
		WEIBO,
		CONTACTS,
		PENGYOUQUAN
	}
	
	/**
	 * Field initializers run before the constructor calls init, so a value read from XML replaces
	 * this default.
	 */
	private Type type = Type.MESSAGE;
	
	public void setHolderType(SingerFriendCirclePieceLine.Type type) { // 设定place holder的类型
		holderType = type;
		if (type == SingerFriendCirclePieceLine.Type.FRIEND) {
			
		} else {
			ivPlaceHolder.setImageBitmap(null);
			tvTitle.setText(null);
			if (type == SingerFriendCirclePieceLine.Type.FAMOUS) {
				LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
				// Scales the height by 2200 / 1500, e.g. 150 px becomes about 220 with the product
				// truncated to an int; each further FAMOUS call multiplies the current height
				// again.
				lp.height *= (2200.0F / 1500.0F);
				contentView.setLayoutParams(lp);
			}
		}
	}

}
