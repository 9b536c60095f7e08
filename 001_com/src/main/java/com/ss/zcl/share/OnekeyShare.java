package com.ss.zcl.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ss.zcl.R;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.model.Song;
import com.ss.zcl.model.net.ShareSucessSendCoinRequest;
import com.ss.zcl.util.ListenSongsSendCoinUtil;

import java.util.HashMap;
import java.util.Map;

import totem.util.LogUtil;

/**
 * The app's share sheet. The caller fills in what to share (text, title, links, picture, music),
 * then show() opens the platform grid, or goes straight to one platform when setPlatform named
 * it. Each platform's share passes through the ShareContentCustomizeCallback (by default
 * ShareContentCustomizeDemo, which words it by the static shareType). A completed share is
 * announced with SongsPlayActivity.BROADCAST_SONG_SHARE_COMPLETED, rewarded through
 * ListenSongsSendCoinUtil and reported in a notification.
 */
public class OnekeyShare implements PlatformActionListener {

	public enum ShareType {
		/** The app itself. */
		APP,
		/** A famous user's home page. */
		APP_FAMOUS,
		/** A sung work. */
		WORKS
	}

	/**
	 * Handles the grid items that do not go through the SDK as such: WeChat (friends and
	 * moments), text message and e-mail.
	 */
	public interface ICustomItemClickListener {

		void onWechatClicked(Platform plat, OnekeyShare share);

		void onShare2ShortMessageClicked();

		void onShare2EMailClicked();
	}

	/** The in-app share item (repost to the app's own circle). */
	public interface IInnerShareListener {

		void onInnerShareClicked();
	}

	/** What is being shared; the customize callback and the WeChat handlers read it. */
	public static ShareType shareType = ShareType.APP;

	private static final int NOTIFICATION_ID = 0x5a4e;

	private final HashMap<String, Object> data = new HashMap<String, Object>();
	private Activity shareActivity;
	private Context context;
	private ICustomItemClickListener customItemClickListener;
	private IInnerShareListener innerShareListener;
	private boolean showInnerShare;
	private ShareContentCustomizeCallback customizeCallback = new ShareContentCustomizeDemo();
	private Song song;
	private String flag = "";
	private String platform;
	private boolean silent;
	private int notificationIcon;
	private String notificationTitle;

	public void setShareActivity(Activity shareActivity) {
		this.shareActivity = shareActivity;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCustomItemClickListener(ICustomItemClickListener customItemClickListener) {
		this.customItemClickListener = customItemClickListener;
	}

	public ICustomItemClickListener getCustomItemClickListener() {
		return customItemClickListener;
	}

	public void setInnerShareListener(IInnerShareListener innerShareListener) {
		this.innerShareListener = innerShareListener;
	}

	public IInnerShareListener getInnerShareListener() {
		return innerShareListener;
	}

	/** Whether the grid shows the in-app share item. */
	public void setShowInnerShare(boolean showInnerShare) {
		this.showInnerShare = showInnerShare;
	}

	public boolean isShowInnerShare() {
		return showInnerShare;
	}

	public void setSong(Song song) {
		this.song = song;
	}

	public Song getSong() {
		return song;
	}

	/** The share's tag for the reward; never null. */
	public String getFlag() {
		return flag;
	}

	/** Shares straight to this platform (a platform NAME) instead of showing the grid. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** true shares at once; false opens the EditPage first. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public boolean isSilent() {
		return silent;
	}

	/** The icon and title of the notification that reports the share's result. */
	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setAddress(String address) {
		data.put("address", address);
	}

	public void setTitle(String title) {
		data.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		data.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		data.put("text", text);
	}

	public String getText() {
		return (String) data.get("text");
	}

	public void setImagePath(String imagePath) {
		data.put("imagePath", imagePath);
	}

	public String getImagePath() {
		return (String) data.get("imagePath");
	}

	public void setUrl(String url) {
		data.put("url", url);
	}

	public void serMusicUrl(String musicUrl) {
		data.put("musicUrl", musicUrl);
	}

	public void setComment(String comment) {
		data.put("comment", comment);
	}

	public void setSite(String site) {
		data.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		data.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		data.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		data.put("venueDescription", venueDescription);
	}

	public void setAppName(String appName) {
		data.put("appName", appName);
	}

	public void setAppPath(String appPath) {
		data.put("appPath", appPath);
	}

	/** A copy of what is to be shared, keyed as Platform.ShareParams reads it. */
	public HashMap<String, Object> getData() {
		return new HashMap<String, Object>(data);
	}

	/** The activity the share sheet and its pages open over. */
	Context getContext() {
		if (shareActivity != null) {
			return shareActivity;
		}
		return context;
	}

	/**
	 * Opens the share: straight to the platform setPlatform named when there is one, else the
	 * platform grid.
	 */
	public void show(Context context) {
		if (this.context == null) {
			this.context = context;
		}
		Context host = getContext();
		if (platform != null) {
			Platform plat = ShareSDK.getPlatform(host, platform);
			if (plat != null) {
				PlatformGridView.onPlatFormSelected(host, this, plat, silent, true);
			}
			return;
		}
		final Dialog dialog = new Dialog(host, R.style.DialogStyleBottom);
		PlatformGridView grid = new PlatformGridView(host);
		grid.setData(this, dialog);
		dialog.setContentView(grid);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ShareSDK.logDemoEvent(1, null);
		dialog.show();
	}

	/**
	 * Shares to each platform of shareData its data, after the customize callback has worded it
	 * for that platform. The results come back to this object.
	 */
	public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
		for (Map.Entry<Platform, HashMap<String, Object>> entry : shareData.entrySet()) {
			Platform plat = entry.getKey();
			HashMap<String, Object> d = entry.getValue();
			if (!d.containsKey("shareType")) {
				if (d.get("url") != null) {
					d.put("shareType", Platform.SHARE_WEBPAGE);
				} else if (d.get("imagePath") != null) {
					d.put("shareType", Platform.SHARE_IMAGE);
				} else {
					d.put("shareType", Platform.SHARE_TEXT);
				}
			}
			Platform.ShareParams sp = plat.createShareParams(d);
			if (customizeCallback != null) {
				customizeCallback.onShare(plat, sp);
			}
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		if (action != Platform.ACTION_SHARE) {
			return;
		}
		Context ctx = getContext();
		notifyResult(ctx, "分享成功");
		ctx.sendBroadcast(new Intent(SongsPlayActivity.BROADCAST_SONG_SHARE_COMPLETED));
		// 分享奖励
		ShareSucessSendCoinRequest request = new ShareSucessSendCoinRequest();
		if (shareType == ShareType.WORKS && song != null) {
			request.setType("2");
			request.setOpusname(song.getName());
			request.setOpusid(song.getId());
		} else {
			request.setType("1");
			request.setOpusname(flag);
		}
		new ListenSongsSendCoinUtil(ctx).shareSuccessSendCoin(request);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		LogUtil.w(t);
		ShareSDK.logDemoEvent(4, plat);
		notifyResult(getContext(), "分享失败");
	}

	@Override
	public void onCancel(Platform plat, int action) {
		ShareSDK.logDemoEvent(5, plat);
		notifyResult(getContext(), "分享已取消");
	}

	@SuppressWarnings("deprecation")
	private void notifyResult(Context ctx, String text) {
		Notification notification = new Notification.Builder(ctx)
				.setSmallIcon(notificationIcon != 0 ? notificationIcon : R.drawable.ic_launcher)
				.setContentTitle(notificationTitle != null ? notificationTitle : ctx.getString(R.string.app_name))
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true)
				.getNotification();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, notification);
	}
}
