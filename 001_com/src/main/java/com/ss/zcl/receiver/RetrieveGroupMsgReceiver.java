/*
 * Keeps a one-shot alarm chain that calls GroupMessageManager.retrieveGroupMsg every ten minutes.
 * Each alarm broadcast re-arms the next alarm before fetching, so the chain continues even if the
 * fetch fails. Boot completion arms the first alarm again, because alarms are cleared by a reboot.
 */
package com.ss.zcl.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ss.zcl.util.chat.GroupMessageManager;

public class RetrieveGroupMsgReceiver extends BroadcastReceiver {
	private static final String RECEIVER = "com.ss.zcl.receiver.RetrieveGroupMsgReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (RECEIVER.equals(action)) {
			makeAlarm(context);
			GroupMessageManager.getInstance().retrieveGroupMsg();
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			makeAlarm(context);
		}

	}

	/**
	 * Uses the application context and cancels any matching pending alarm first, so only one alarm
	 * is ever queued. The delay is 10*60*1000 = 600000 ms of elapsed realtime.
	 */
	public static void makeAlarm(Context context) {
		context = context.getApplicationContext();
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(
				RECEIVER), 0x10000000);
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pi);
		alarmMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
				+ (10 * 60 * 1000), pi);
	}
}
