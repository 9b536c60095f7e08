package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.framework.utils.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for the sharing SDK's Platform, the base of every share target. A platform takes a
 * share and tells its listener, on the main thread, that it is done: nothing leaves the machine.
 * The developer settings (ShareSDK.set...DevInfo) are kept per platform name for the process, and
 * a platform that has shared counts as signed in until removeAccount.
 */
public abstract class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_MUSIC = 5;

	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SHARE = 9;

	private static final HashMap<String, HashMap<String, String>> devInfos = new HashMap<String, HashMap<String, String>>();
	private static final HashSet<String> signedIn = new HashSet<String>();

	protected final Context context;
	/** Whether the platform is enabled; ShareSDK.getPlatformList lists only enabled ones. */
	boolean g;
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = context;
		g = !"false".equals(getDevinfo("Enable"));
	}

	public abstract String getName();

	public abstract int getPlatformId();

	/** This platform's own ShareParams made from a share's data. */
	public abstract ShareParams createShareParams(HashMap<String, Object> data);

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Keeps a developer setting; "Enable" set to "false" leaves the platform out of the list. */
	public void setDevInfoParam(String key, String value) {
		synchronized (devInfos) {
			HashMap<String, String> info = devInfos.get(getName());
			if (info == null) {
				info = new HashMap<String, String>();
				devInfos.put(getName(), info);
			}
			info.put(key, value);
		}
		if ("Enable".equals(key)) {
			g = !"false".equals(value);
		}
	}

	public String getDevinfo(String key) {
		synchronized (devInfos) {
			HashMap<String, String> info = devInfos.get(getName());
			return info == null ? null : info.get(key);
		}
	}

	/** Whether this platform has an account signed in (it has shared since the last removeAccount). */
	public boolean isValid() {
		synchronized (signedIn) {
			return signedIn.contains(getName());
		}
	}

	public void removeAccount() {
		synchronized (signedIn) {
			signedIn.remove(getName());
		}
	}

	/**
	 * Takes the share and reports it complete to the listener, with the shared fields in res.
	 */
	public void share(ShareParams params) {
		synchronized (signedIn) {
			signedIn.add(getName());
		}
		HashMap<String, Object> res = params.toMap();
		e.b("%s shared: %s", getName(), res);
		report(ACTION_SHARE, res);
	}

	/**
	 * Lists the friends the signed-in account follows, under "users" in res. No account data
	 * reaches this machine, so the list is empty.
	 */
	public void listFriend(int count, int page, String account) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("users", new ArrayList<HashMap<String, Object>>());
		report(ACTION_GETTING_FRIEND_LIST, res);
	}

	private void report(final int action, final HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = action;
		UIHandler.sendMessage(msg, new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				PlatformActionListener l = listener;
				if (l != null) {
					l.onComplete(Platform.this, action, res);
				}
				return true;
			}
		});
	}

	/**
	 * What one share carries. Each platform has its own subclass, which is what
	 * createShareParams returns.
	 */
	public static class ShareParams {
		public String title;
		public String text;
		public String titleUrl;
		public String url;
		public String imagePath;
		public String imageUrl;
		public String musicUrl;
		public String comment;
		public String site;
		public String siteUrl;
		public String address;
		public String venueName;
		public String venueDescription;
		public int shareType;

		public ShareParams(HashMap<String, Object> data) {
			title = string(data, "title");
			text = string(data, "text");
			titleUrl = string(data, "titleUrl");
			url = string(data, "url");
			imagePath = string(data, "imagePath");
			imageUrl = string(data, "imageUrl");
			musicUrl = string(data, "musicUrl");
			comment = string(data, "comment");
			site = string(data, "site");
			siteUrl = string(data, "siteUrl");
			address = string(data, "address");
			venueName = string(data, "venueName");
			venueDescription = string(data, "venueDescription");
			Object type = data.get("shareType");
			shareType = type instanceof Integer ? (Integer) type : SHARE_TEXT;
		}

		private static String string(HashMap<String, Object> data, String key) {
			Object value = data.get(key);
			return value == null ? null : String.valueOf(value);
		}

		public HashMap<String, Object> toMap() {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", title);
			map.put("text", text);
			map.put("titleUrl", titleUrl);
			map.put("url", url);
			map.put("imagePath", imagePath);
			map.put("imageUrl", imageUrl);
			map.put("musicUrl", musicUrl);
			map.put("comment", comment);
			map.put("site", site);
			map.put("siteUrl", siteUrl);
			map.put("address", address);
			map.put("venueName", venueName);
			map.put("venueDescription", venueDescription);
			map.put("shareType", shareType);
			return map;
		}
	}
}
