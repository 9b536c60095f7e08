/*
 * Every method hands its text to android.util.Log at one level. The one-argument forms use the
 * fixed tag and the two-argument forms derive a tag through tagOf. The Throwable forms pass the
 * exception as well, so Log prints its stack trace after the exception's text.
 */
package totem.util;

import android.util.Log;

/**
 * The app's one log: every screen logs through it under the tag "zcl", or under the tag its
 * caller gives (a String, a Class, or the object that logs).
 */
public class LogUtil {

	private static final String TAG = "zcl";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null", so Log always receives a
		// string.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(Object tag, String msg) {
		Log.d(tagOf(tag), String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(Object tag, String msg) {
		Log.i(tagOf(tag), String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(Throwable e) {
		Log.w(TAG, String.valueOf(e), e);
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	private static String tagOf(Object tag) {
		if (tag == null) {
			return TAG;
		}
		if (tag instanceof String) {
			return (String) tag;
		}
		if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		}
		return tag.getClass().getSimpleName();
	}
}
