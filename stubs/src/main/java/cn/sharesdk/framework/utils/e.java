package cn.sharesdk.framework.utils;

import android.util.Log;

/**
 * Stand-in for the sharing SDK's obfuscated debug log (cn.sharesdk.framework.utils.e), in the
 * form ShareSDK.java uses it.
 */
public class e {

	private static final String TAG = "ShareSDK";

	/** Logs a debug line made with String.format(format, args). */
	public static void b(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}
}
