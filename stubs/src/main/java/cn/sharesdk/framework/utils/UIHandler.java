package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the sharing SDK's UIHandler: runs callbacks on the main thread. prepare() is called
 * by ShareSDK.initSDK; the platforms hand their results to their listeners through sendMessage.
 */
public class UIHandler {

	private static Handler handler;

	/** Makes the handler of the main looper, once. */
	public static synchronized void prepare() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/** Hands msg to callback on the main thread. */
	public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
		prepare();
		return handler.post(new Runnable() {

			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		});
	}
}
