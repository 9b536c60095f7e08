package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for Baidu push's PushManager. It records that push work started (with the login type
 * and api key) or was resumed; it reaches no push server. The app's PushMessageReceiver is driven
 * by the push intents it reads (com.baidu.android.pushservice.action.MESSAGE, RECEIVE and
 * notification.CLICK), which tests send.
 */
public class PushManager {

	private static boolean working;
	private static int loginType;
	private static String apiKey;

	/** Starts push work for the app with the given login type and api key. */
	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
		working = true;
	}

	/** Resumes push work. */
	public static synchronized void resumeWork(Context context) {
		working = true;
	}

	/** Whether push work has started or been resumed. */
	public static synchronized boolean isPushEnabled(Context context) {
		return working;
	}
}
