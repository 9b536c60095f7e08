/*
 * On every broadcast it receives, whatever the action, it logs the action, calls
 * ChatService.login, and then asks GroupMessageManager to retrieve group messages.
 */
package com.ss.zcl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.zcl.service.ChatService;
import com.ss.zcl.util.chat.GroupMessageManager;

import totem.util.LogUtil;

public class LockScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(this, "onReceive:" + intent.getAction());
		ChatService.login(context);
		GroupMessageManager.getInstance().retrieveGroupMsg();
	}
}
