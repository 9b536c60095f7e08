/*
 * Keeps the chat session in step with connectivity. On each broadcast it asks ConnectivityManager
 * for the active network, calls ChatService.login when one is connected, and otherwise calls
 * ChatService.logout.
 */
package com.ss.zcl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ss.zcl.service.ChatService;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private String TAG = ConnectionChangeReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connManager.getActiveNetworkInfo();
		Log.d(TAG, "info:" + info);

		// A null NetworkInfo means there is no active network, so it is handled the same as
		// disconnected.
		if (info != null && info.isConnected()) {
			// 连接可用
			ChatService.login(context);

		} else {
			// 没有可用连接
			ChatService.logout(context);
		}
	}
}
