package com.ss.zcl.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import totem.util.LogUtil;

/**
 * MediaPlayer calls that a null player or a call in the wrong state must not crash: such a call is
 * logged and ignored.
 */
public class MediaPlayerUtil {

	public static void start(MediaPlayer mp) {
		if (mp == null) {
			return;
		}
		try {
			mp.start();
		} catch (IllegalStateException e) {
			LogUtil.w(e);
		}
	}

	public static void reset(MediaPlayer mp) {
		if (mp == null) {
			return;
		}
		try {
			mp.reset();
		} catch (IllegalStateException e) {
			LogUtil.w(e);
		}
	}

	public static void release(MediaPlayer mp) {
		if (mp == null) {
			return;
		}
		try {
			mp.release();
		} catch (IllegalStateException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * Sets the url and starts an asynchronous prepare; the caller's OnPreparedListener starts
	 * playback. An empty url or a failure to set it runs onFail at once, on the calling thread.
	 */
	public static void setDataSourceAndPrepare(MediaPlayer mp, String url, Runnable onFail) {
		if (TextUtils.isEmpty(url)) {
			LogUtil.w("MediaPlayerUtil: empty url");
			onFail.run();
			return;
		}
		try {
			mp.setDataSource(url);
			mp.prepareAsync();
		} catch (Exception e) {
			LogUtil.w(e);
			onFail.run();
		}
	}
}
