/*
 * Binds a list of chat messages to rows, putting a message on the right when its sender matches
 * the activity's owner id and on the left otherwise, and shows avatar, time, send state and text,
 * voice or image content. Voice playback is shared state across all rows: one MediaPlayer, one
 * current message and its visible row, one playback state, and at most one background download.
 * Clicking a voice row either stops that message or stops the current one and starts the new one,
 * playing a local file or first downloading it on a thread that posts back through the handler.
 * Long-pressing a row opens a copy/delete menu that deletes from ChatDB and from the list.
 */
package com.ss.zcl.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.ImageViewerActivity;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.util.FaceConversionUtil;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.util.chat.ChatUtil;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatUser;
import com.ss.zcl.util.chat.model.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import totem.util.DensityUtil;
import totem.util.DownloadUtils;
import totem.util.LogUtil;

public class MingrenLineChatAdapter extends BaseAdapter {
	/**
	 * Row type ids must stay in the range 0 to getViewTypeCount()-1, here 0 and 1, for the list's
	 * view recycling to work.
	 */
	private final int VIEW_TYPE_LEFT = 0;
	private final int VIEW_TYPE_RIGHT = 1;

	private MingrenLineChatActivity context;
	private List<ChatMessage> msges = new ArrayList<ChatMessage>();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptionsOfAvatar;
	private DisplayImageOptions displayOptionsOfPic;
	private ChatDB chatDB;
	private FaceConversionUtil faceConversionUtil;
	/**
	 * 150dp in pixels; the longest side of an image bubble is scaled to this or to the available
	 * row width, whichever is smaller.
	 */
	private int maxImageSize;
	private MediaPlayer mp;
	/**
	 * The playback state belongs to voicePlayingMsg; voicePlayingHolder is the row currently
	 * showing that message, and is null when no visible row shows it.
	 */
	private PlayState voicePlayState=PlayState.IDLE;
	private ViewHolder voicePlayingHolder;
	private ChatMessage voicePlayingMsg;
	private DownloadVoiceThread downloadVoiceThread;
	/**
	 * Bound to the Looper of the thread that builds the adapter, so download callbacks posted
	 * through it run there instead of on the download thread.
	 */
	private Handler handler = new Handler();

	public MingrenLineChatAdapter(final MingrenLineChatActivity context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptionsOfAvatar = App.getCurrentApp().getDisplayOptionsOfAvatar();
		displayOptionsOfPic = App.getCurrentApp().getDisplayOptionsOfPic();
		chatDB = ChatDB.getInstance();
		faceConversionUtil = FaceConversionUtil.getInstace();
		maxImageSize = DensityUtil.dip2px(context, 150);
	}

	@Override
	public int getCount() {
		return msges.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return msges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage msg;
		final ViewHolder holder;

		final int viewType;

		viewType = getItemViewType(position);

		// Because getItemViewType and getViewTypeCount are overridden, a recycled view always
		// comes from the same layout, so its tagged holder matches.
		if (convertView == null) {
			switch (viewType) {
			case VIEW_TYPE_LEFT:
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_mingren_line_chat_item_left, parent, false);
				convertView.setTag(new ViewHolder(convertView, viewType));
				break;
			case VIEW_TYPE_RIGHT:
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_mingren_line_chat_item_right, parent, false);
				convertView.setTag(new ViewHolder(convertView, viewType));
				break;
			}
		}

		holder = (ViewHolder) convertView.getTag();

		// Every field is rebound on each call, since a recycled row still shows the previous
		// message's values.
		msg = getItem(position);
		final ChatUser user = chatDB.getUser(msg.getFromOfusername());
		setAvatar(holder, user, viewType);
		holder.tvTime.setText(ChatUtil.getTimeString(msg.getTime()));
		setMessageState(holder, msg);
		setMessageContent(holder, msg, viewType);

		// 重新发送
		holder.btnResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.showWhetherResendMessageDialog(msg);
			}
		});
		// 点击消息
		holder.layoutMsgContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onMessageClicked(msg, holder);
			}
		});
		// 长按消息
		holder.layoutMsgContent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				onMessageLongClicked(msg);
				// Returning true consumes the long press so a normal click is not also delivered.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * DOWNLOADING swaps the icon for a spinner; PLAYING sets the animated drawable for the row's
	 * side and starts it; IDLE replaces it with the static drawable, which also ends any running
	 * animation.
	 */
	private void setVoiceIconState(ViewHolder holder, PlayState state) {
		switch (state) {
		case DOWNLOADING:
			holder.ivVoice.setVisibility(View.GONE);
			holder.pbarDownloading.setVisibility(View.VISIBLE);
			break;
		case PLAYING:
			holder.ivVoice.setVisibility(View.VISIBLE);
			holder.pbarDownloading.setVisibility(View.GONE);
			holder.ivVoice.setBackgroundResource(
					holder.viewType == VIEW_TYPE_RIGHT ? R.drawable.chatto_voice_playing_f : R.drawable.chatfrom_voice_playing_f);
			((AnimationDrawable) holder.ivVoice.getBackground()).start();
			break;
		case IDLE:
			holder.ivVoice.setVisibility(View.VISIBLE);
			holder.pbarDownloading.setVisibility(View.GONE);
			holder.ivVoice.setBackgroundResource(holder.viewType == VIEW_TYPE_RIGHT ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
			break;
		}
	}

	/**
	 * The message and row are recorded first so playVoiceFile and later rebinds can find them. A
	 * local file is preferred; otherwise the voice URL is downloaded, and any earlier download is
	 * cancelled so its completion cannot start stale audio.
	 */
	private void voicePlay(ChatMessage msg, ViewHolder holder) {
		voicePlayingMsg = msg;
		voicePlayingHolder = holder;

		if (mp != null) {
			mp.release();
			mp = null;
		}

		// 优先使用本地语音文件
		String filePath = msg.getVoiceFilePath();
		if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
			playVoiceFile(new File(filePath));
		} else { // 没有本地文件下载语音
			String url = msg.getVoiceUrl();
			if (!TextUtils.isEmpty(url)) {
				voicePlayState=PlayState.DOWNLOADING;
				setVoiceIconState(holder, voicePlayState);
				if(downloadVoiceThread!=null){
					downloadVoiceThread.cancel();
					downloadVoiceThread=null;
				}
				downloadVoiceThread = new DownloadVoiceThread();
				downloadVoiceThread.setMsg(msg);
				downloadVoiceThread.start();
			} else {
				// Neither a local file nor a URL exists, so the state is reset to idle.
				context.showToast(R.string.can_not_find_file);
				voiceStop();
			}
		}
	}

	/**
	 * Runs on the handler's thread; prepare() is synchronous. Completion calls voiceStop to
	 * restore the icon, and because onError returns false MediaPlayer also calls the completion
	 * listener after an error, so voiceStop runs then too.
	 */
	private void playVoiceFile(File file) {
		voicePlayState=PlayState.PLAYING;
		// The holder can be null when the playing message's row scrolled away and was reused for
		// another message.
		if(voicePlayingHolder!=null)setVoiceIconState(voicePlayingHolder, voicePlayState);

		mp = new MediaPlayer();
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				context.showToast(R.string.play_failed);
				return false;
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				voiceStop();
			}

		});

		try {
			mp.setDataSource(file.getAbsolutePath());
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			LogUtil.w(e);
			context.showToast(R.string.play_failed);
			voiceStop();
		}
	}

	/**
	 * Cancels the download before releasing the player so a pending download callback will not
	 * start playback, then restores the row icon and clears the current message so later binds
	 * show it idle.
	 */
	public void voiceStop() {
		voicePlayState=PlayState.IDLE;

		if(downloadVoiceThread!=null){
			downloadVoiceThread.cancel();
			downloadVoiceThread=null;
		}

		if (mp != null) {
			mp.release();
			mp = null;
		}

		if (voicePlayingHolder != null) {
			setVoiceIconState(voicePlayingHolder, PlayState.IDLE);
			voicePlayingHolder=null;
		}
		
		voicePlayingMsg=null;
	}

	/**
	 * Computed once from the first image row bound, then reused for every row of both types.
	 */
	private Integer imageViewRealMaxWidth=null;

	/**
	 * Left rows show the sender's portrait from ChatDB; right rows show the signed-in user's
	 * portrait from Constants.userInfo. Either URI is null when the user is unknown.
	 */
	private void setAvatar(ViewHolder holder, final ChatUser user, int viewType) {
		switch (viewType) {
		case VIEW_TYPE_LEFT:
			imageLoader.displayImage(user != null ? user.getPortrait() : null, holder.ivAvatar, displayOptionsOfAvatar);
			break;
		case VIEW_TYPE_RIGHT:
			imageLoader.displayImage(Constants.userInfo != null ? Constants.userInfo.getPortrait() : null, holder.ivAvatar, displayOptionsOfAvatar);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void setMessageState(ViewHolder holder, ChatMessage msg) {
		switch(msg.getState()){
		case SEND_ING:
			holder.pbarUploading.setVisibility(View.VISIBLE);
			holder.btnResend.setVisibility(View.GONE);
			break;
		case SEND_FAILED:
			holder.pbarUploading.setVisibility(View.GONE);
			holder.btnResend.setVisibility(View.VISIBLE);
			break;
		default:
			holder.pbarUploading.setVisibility(View.GONE);
			holder.btnResend.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Each case sets the visibility of all six content views, because a recycled row may have
	 * shown a different message type before.
	 */
	private void setMessageContent(ViewHolder holder, ChatMessage msg, int viewType) {
		switch (msg.getType()) {
		case TEXT:
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.ivVoice.setVisibility(View.GONE);
			holder.ivImage.setVisibility(View.GONE);
			holder.pbarDownloading.setVisibility(View.GONE);
			holder.layoutVoice.setVisibility(View.GONE);
			holder.tvVoiceLength.setVisibility(View.GONE);

			holder.tvContent.setText(faceConversionUtil.getExpressionString(context, msg.getMsg()));
			break;
		case VOICE: {
			holder.tvContent.setVisibility(View.GONE);
			holder.ivVoice.setVisibility(View.VISIBLE);
			holder.ivImage.setVisibility(View.GONE);
			holder.pbarDownloading.setVisibility(View.GONE);
			holder.layoutVoice.setVisibility(View.VISIBLE);
			holder.tvVoiceLength.setVisibility(View.VISIBLE);


			// Milliseconds to whole seconds, with a minimum of 1. For example, 400 ms rounds to 0
			// and shows 1", and 2600 ms shows 3".
			int length = Math.round(msg.getVoiceLength() / 1000.0f);
			if (length <= 0)
				length = 1;
			holder.tvVoiceLength.setText(String.valueOf(length) + "\"");

			// Identity comparison. When the playing message binds to a new row, tracking moves
			// there so icon updates reach the visible row. When the tracked row is reused for
			// another message, tracking is dropped so the wrong row is not animated.
			if(voicePlayingMsg==msg){//正在播放的语音
				voicePlayingHolder=holder;
				setVoiceIconState(voicePlayingHolder, voicePlayState);
			}else {
				setVoiceIconState(holder, PlayState.IDLE);
				if(voicePlayingHolder==holder){
					voicePlayingHolder=null;
				}
			}
			break;
		}
		case IMAGE: {
			holder.tvContent.setVisibility(View.GONE);
			holder.ivVoice.setVisibility(View.GONE);
			holder.ivImage.setVisibility(View.VISIBLE);
			holder.pbarDownloading.setVisibility(View.GONE);
			holder.layoutVoice.setVisibility(View.GONE);
			holder.tvVoiceLength.setVisibility(View.GONE);

			String filePath = msg.getPicFilePath();
			// A local file is used first, otherwise the thumbnail URL; the size comes from the
			// file or is read from the URL through ChatUtil.
			if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
				imageLoader.displayImage(Uri.fromFile(new File(filePath)).toString(), holder.ivImage, displayOptionsOfPic);
				setImageViewSize(holder, holder.ivImage, ChatUtil.getImageSizeByFilePath(filePath));
			} else {
				String url = msg.getPicNailUrl();
				imageLoader.displayImage(url, holder.ivImage, displayOptionsOfPic);
				setImageViewSize(holder, holder.ivImage, ChatUtil.getImageSizeByUrlPath(url));
			}
			break;
		}
		default:
			holder.tvContent.setVisibility(View.GONE);
			holder.ivVoice.setVisibility(View.GONE);
			holder.ivImage.setVisibility(View.GONE);
			holder.pbarDownloading.setVisibility(View.GONE);
			holder.layoutVoice.setVisibility(View.GONE);
			holder.tvVoiceLength.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Scales the image so its longer side equals maxWidth and keeps the aspect ratio, enlarging
	 * small images as well. With maxWidth 300, 600x400 becomes 300x200 and 100x50 becomes 300x150.
	 */
	private void setImageViewSize(ViewHolder holder, ImageView iv, ImageSize imageSize){
		if (imageViewRealMaxWidth == null) {
			// Available width is the screen width minus the row padding, the avatar width, the
			// padding of the message layout and the bubble, and the bubble's side margins.
			int realMaxSize = Constants.screenWidth - holder.convertView.getPaddingLeft() - holder.convertView.getPaddingRight();
			realMaxSize -= holder.ivAvatar.getLayoutParams().width;
			realMaxSize -= holder.layoutMsg.getPaddingLeft() + holder.layoutMsg.getPaddingRight();
			realMaxSize -= holder.layoutMsgContent.getPaddingLeft() + holder.layoutMsgContent.getPaddingRight();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.layoutMsgContent.getLayoutParams();
			realMaxSize -= lp.leftMargin + lp.rightMargin;
			imageViewRealMaxWidth = realMaxSize;
		}

		int maxWidth = (maxImageSize <= imageViewRealMaxWidth ? maxImageSize : imageViewRealMaxWidth);
		int w = imageSize.getWidth();
		int h = imageSize.getHeight();
		float scale = maxWidth * 1.0f / Math.max(w, h);

		w = (int) (w * scale);
		h = (int) (h * scale);
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		lp.width = w;
		lp.height = h;
		iv.setLayoutParams(lp);
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage msg = getItem(position);
		String owner_ofusername = context.getOwner_ofusername();
		if (owner_ofusername != null && owner_ofusername.equals(msg.getFromOfusername()))
			return VIEW_TYPE_RIGHT;
		else
			return VIEW_TYPE_LEFT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns the live list; callers that change it must call notifyDataSetChanged on the UI
	 * thread.
	 */
	public List<ChatMessage> getMsges() {
		return msges;
	}

	/**
	 * Caches the row's view lookups; viewType is kept so setVoiceIconState can choose the left or
	 * right voice drawable.
	 */
	private class ViewHolder {
		View convertView;
		ImageView ivAvatar;
		TextView tvTime;
		TextView tvContent;
		ImageView ivImage;
		View layoutState;
		ProgressBar pbarUploading;
		ProgressBar pbarDownloading;
		Button btnResend;
		ImageView ivVoice;
		View layoutMsg;
		View layoutMsgContent;
		View layoutVoice;
		int viewType;
		TextView tvVoiceLength;

		public ViewHolder(View convertView, int viewType) {
			this.convertView = convertView;
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			layoutState = convertView.findViewById(R.id.layout_state);
			pbarUploading = (ProgressBar) convertView.findViewById(R.id.pbar_uploading);
			pbarDownloading = (ProgressBar) convertView.findViewById(R.id.pbar_downloading);
			btnResend = (Button) convertView.findViewById(R.id.btn_resend);
			ivVoice = (ImageView) convertView.findViewById(R.id.iv_voice);
			layoutMsg = convertView.findViewById(R.id.layout_msg);
			layoutMsgContent = convertView.findViewById(R.id.layout_msg_content);
			layoutVoice = convertView.findViewById(R.id.layout_voice);

			this.viewType = viewType;

			tvVoiceLength = (TextView) convertView.findViewById(R.id.tv_voice_length);
		}
	}
	private enum PlayState {
		DOWNLOADING, PLAYING, IDLE
	}

	/**
	 * A voice click toggles: the same message stops, and another message starts only when external
	 * storage is MEDIA_MOUNTED. An image click opens the viewer on the local file, else the full
	 * URL, else the thumbnail, and does nothing if all are empty. Text clicks do nothing.
	 */
	private void onMessageClicked(ChatMessage msg, ViewHolder holder) {
		switch (msg.getType()) {
		case VOICE:
			if (voicePlayingMsg != msg) {
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
					voiceStop();
					voicePlay(msg, holder);
				}
				else
					context.showToast(R.string.cannot_find_sdcard);
			} else
				voiceStop();
			break;
		case IMAGE: {
			String filePath = msg.getPicFilePath();
			if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
				ImageViewerActivity.show(context, Uri.fromFile(new File(filePath)).toString());
			} else {
				String url = msg.getPicUrl();
				if(TextUtils.isEmpty(url)) url=msg.getPicNailUrl();
				
				if(!TextUtils.isEmpty(url)) ImageViewerActivity.show(context, url);
			}
			break;
		}
		}
	}

	/**
	 * In each menu, which indexes the label array, so the case numbers must follow the label
	 * order. The cancel entry matches no case and only dismisses the dialog.
	 */
	private void onMessageLongClicked(final ChatMessage msg) {
		Dialog dialog;
		switch (msg.getType()) {
		case TEXT: {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getUname());
			builder.setItems(new String[] { context.getString(R.string.copy_message), context.getString(R.string.delete), context.getString(R.string.cancel) },
					new DialogInterface.OnClickListener() {

						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0: {// 复制消息
								ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

								// ClipData and setPrimaryClip need API 11 (Honeycomb); older
								// versions use the deprecated setText.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), msg.getMsg()));
								else
									clipboard.setText(msg.getMsg());
								break;
							}
							case 1: {// 删除
								// The message is removed from storage first, then from the list
								// with remove(Object), and the list is refreshed.
								chatDB.deleteMessage(msg.getId());
								msges.remove(msg);
								MingrenLineChatAdapter.this.notifyDataSetChanged();
								break;
							}
							}
						}
					});
			builder.setCancelable(true);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			break;
		}
		default: {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getUname());
			builder.setItems(new String[] { context.getString(R.string.delete), context.getString(R.string.cancel) }, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: {// 删除
						chatDB.deleteMessage(msg.getId());
						msges.remove(msg);
						MingrenLineChatAdapter.this.notifyDataSetChanged();
						break;
					}
					}
				}
			});
			builder.setCancelable(true);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
		}
	}
	/**
	 * The cancel flag is written from the UI thread and read on this thread, so both sides lock on
	 * the thread object. The listener exposes isCanceled to DownloadUtils. On success the path is
	 * stored and played on the handler's thread; on failure a toast and reset follow unless the
	 * download was cancelled.
	 */
	private class DownloadVoiceThread extends Thread {
		private ChatMessage msg;
		private boolean isCanceled=false;

		public void run() {
			final String url = msg.getVoiceUrl();
			final File dstFile = ChatUtil.generateAVoiceFile(url);
			try {
				DownloadUtils.download(url, dstFile, false, new DownloadUtils.DownloadListener() {

					@Override
					public void downloading(int progress) {
						LogUtil.d("downloading:" + progress + "%");
					}

					@Override
					public void downloaded() {
						if (!isCanceled()) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									// Saving the path in ChatDB lets later clicks find the local
									// file and skip the download.
									msg.setVoiceFilePath(dstFile.getAbsolutePath());
									chatDB.updateMessage(msg);

									playVoiceFile(new File(msg.getVoiceFilePath()));
								}

							});
						}
					}

					@Override
					public boolean isCanceled() {
						synchronized (DownloadVoiceThread.this) {
							return isCanceled;
						}
					}
				});
			} catch (Exception e) {
				LogUtil.w(e);
				handler.post(new Runnable() {

					@Override
					public void run() {
						synchronized (DownloadVoiceThread.this) {
							// When cancelled, a newer playback or a stop already owns the shared
							// state, so showing an error or calling voiceStop here would reset it.
							if (isCanceled) return;
						}
						context.showToast(R.string.download_failed);
						voiceStop();
					}
				});
			}
		}
		
		/**
		 * Must be called before start(); run reads the URL from msg straight away.
		 */
		public void setMsg(ChatMessage msg){
			this.msg=msg;
		}
		
		public void cancel(){
			synchronized (this) {
				this.isCanceled=true;
			}
		}
	}
}
