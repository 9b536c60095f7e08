/*
 * Backs a chat conversation list in which each Message is drawn in one of two row layouts: the
 * left one when its sender differs from Constants.uid, the right one when the current user sent
 * it. getView inflates a layout only when no recycled view is passed in, and a ViewHolder then
 * binds the time, avatar, emoticon-converted text and the sending-status spinner. Callers fill the
 * list through getMessages(), and setUserInfo must run before a tap on an avatar can open the
 * other party's home page. Long-pressing a message's text opens a copy/delete/cancel dialog, and
 * delete is passed back to the owning activity.
 */
package com.ss.zcl.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MessageDialogueActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.model.Message;
import com.ss.zcl.util.AvatarUtil;
import com.ss.zcl.util.DateUtil;
import com.ss.zcl.util.FaceConversionUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageDialogueAdapter extends BaseAdapter {
	private MessageDialogueActivity mContext;
	private List<Message> mList;
	private LayoutInflater mInflater;
	/**
	 * mUid and mNick are the conversation partner used by the avatar tap; a mMsgType of "2" stops
	 * that tap from opening the friend's home.
	 */
	private String mUid, mNick, mMsgType;
	private ImageLoader mImageLoader;
	private String mToAvatarUrl;
	/**
	 * A single Animation instance is shared by the status spinners of all rows.
	 */
	private Animation mLoadingAnim;
	private int mToGender;

	public MessageDialogueAdapter(MessageDialogueActivity context, String toAvatarUrl) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<Message>();

		mImageLoader = ImageLoader.getInstance();
		mToAvatarUrl = toAvatarUrl;
		mLoadingAnim = AnimationUtils.loadAnimation(context, R.anim.loding);
		// A linear interpolator makes the loading animation advance at a constant rate.
		LinearInterpolator lir = new LinearInterpolator();
		mLoadingAnim.setInterpolator(lir);
	}

	public void setUserInfo(String uid, String nick, int gender, String msgType) {
		mNick = nick;
		mUid = uid;
		mToGender = gender;
		mMsgType = msgType;
	}

	public void clearData() {
		mList.clear();
	}

	/**
	 * Returns the live backing list rather than a copy, so callers add or remove messages here and
	 * then call notifyDataSetChanged.
	 */
	public List<Message> getMessages() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Message getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is "left" when its sender is not the logged-in user; a null sender throws
	 * NullPointerException here.
	 */
	private boolean isLeftView(int position) {
		Message msg = getItem(position);
		return !(msg.getSender().equals(Constants.uid));
	}

	@Override
	public int getItemViewType(int position) {
		// Types 0 and 1 must stay within getViewTypeCount() so that ListView recycles only rows of
		// the same side, which is why getView can trust a convertView's layout.
		return isLeftView(position) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is chosen only at inflation; a recycled view already has the layout that
		// matches this position's type.
		if (convertView == null) {
			if (isLeftView(position)) {
				convertView = mInflater.inflate(R.layout.activity_message_dialogue_left_view, parent, false);
			} else {
				convertView = mInflater.inflate(R.layout.activity_message_dialogue_right_view, parent, false);
			}

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(getItem(position));
		return convertView;
	}

	private class ViewHolder {
		private TextView time_, msg_;
		private ImageView avatar_;
		private ImageView status_;
		/**
		 * Sender of the message currently bound to this holder, refreshed on every setData and
		 * read by the click listener, which is attached only once per holder.
		 */
		private String uid;

		public ViewHolder(View convertView) {
			time_ = (TextView) convertView.findViewById(R.id.time_text);
			avatar_ = (ImageView) convertView.findViewById(R.id.img_avatar);
			msg_ = (TextView) convertView.findViewById(R.id.msg_text);
			status_ = (ImageView) convertView.findViewById(R.id.img_status);
			avatar_.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The user's own avatar opens MyHomeActivity. Any other avatar opens
					// mUid/mNick's home only when this layout has no img_status view, partner info
					// is set, and the type is not "2".
					if (Constants.uid.equals(uid)) {
						mContext.startActivity(new Intent(mContext, MyHomeActivity.class));
					} else if (status_ == null && !TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(mNick)
							&& (TextUtils.isEmpty(mMsgType) || !mMsgType.equals("2"))) {
						FriendsHomeActivity.show(mContext, mNick, mUid);
					}
				}
			});
		}

		public void setData(final Message msg) {
			String time = DateUtil.calBeforeDay(mContext, msg.getSend_time());
			time_.setText(time);
			// Made visible on every bind because a previous binding of this recycled row may have
			// set it INVISIBLE.
			time_.setVisibility(View.VISIBLE);
			uid = msg.getSender();
			if (msg.getSender().equals(Constants.uid)) {
				AvatarUtil.displayAvatar(avatar_, Constants.userInfo.getPortrait(), Constants.userInfo.getGender(),
						mImageLoader);

			} else {
				AvatarUtil.displayAvatar(avatar_, mToAvatarUrl, mToGender, mImageLoader);
			}

			msg_.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, msg.getContent()));
			// For an own message whose status is not 1 (for example 0), the spinner shows and the
			// time is hidden. Once the status becomes 1, the next bind stops the animation and
			// hides the spinner.
			if (msg.getSender().equals(Constants.uid) && msg.getStatus() != 1 && status_ != null) {
				status_.setVisibility(View.VISIBLE);
				status_.startAnimation(mLoadingAnim);
				time_.setVisibility(View.INVISIBLE);
			} else if (status_ != null) {
				status_.clearAnimation();
				status_.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind so that it captures the message now shown
			// rather than the one first bound to this view.
			msg_.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					MessageDialogueAdapter.this.onItemLongClicked(msg);
					return true;
				}
			});

		}
	}

	private void onItemLongClicked(final Message msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.prompt);
		// Item indexes are 0 for copy, 1 for delete and 2 for cancel; cancel falls through to
		// default and does nothing besides closing the dialog.
		builder.setItems(new String[] { mContext.getString(R.string.copy), mContext.getString(R.string.delete),
				mContext.getString(R.string.cancel) }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// 复制
				case 0:
					ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the raw content, not the text after emoticon conversion.
					clip.setText(msg.getContent());
					mContext.showToast(R.string.already_copy_to_clipboard);
					break;
				// 删除
				case 1:
					mContext.deleteMessage(msg);
					break;
				default:
					break;
				}
			}
		});

		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		// Back or a touch outside the dialog dismisses it without any action.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
