/*
 * Sends messages to the Android debug log, but only while ShowLog is true.
 */
package com.loopj.android.http;

import android.util.Log;

public class AsyncHttpUtil {

	public static final String COMMON_LOG = "debug";
	public static boolean ShowLog = false;
	
	public static void log(String log){
		if(ShowLog){
			Log.d(COMMON_LOG, log);
		}
	}
}
