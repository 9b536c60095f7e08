/*
 * Reminds the user after a week of not opening the app. startAlarm schedules a repeating wake-up
 * alarm seven days after the last recorded open time. The alarm broadcasts a private action back
 * to this receiver, which then posts an auto-cancelling notification that opens WelcomeActivity
 * like a launcher tap. After a device boot the receiver calls startAlarm again, because
 * AlarmManager alarms are cleared on reboot.
 */
package com.ss.zcl.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.zcl.App;
import com.ss.zcl.R;
import com.ss.zcl.activity.WelcomeActivity;

public class AppLongTimeUnusedReceiver extends BroadcastReceiver {

    private static final String RECEIVER_TIME_OVER = "com.ss.zcl.receiver.AppLongTimeUnusedReceiver" +
            ".time_over";

    @Override
    public void onReceive(Context context, Intent intent) {
        context = context.getApplicationContext();
        String action = intent.getAction();

        if (RECEIVER_TIME_OVER.equals(action)) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            homeIntent.setClassName(context.getPackageName(), WelcomeActivity.class.getName());
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String notiMsg = context.getString(R.string.app_long_time_unused_tip);
            Notification notification = new Notification(R.drawable.ic_launcher, notiMsg,
                    System.currentTimeMillis());
            PendingIntent pendingAllResIntent = PendingIntent.getActivity(context, 0, homeIntent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            notification.setLatestEventInfo(context, context.getString(R.string.app_name), notiMsg,
                    pendingAllResIntent);
            // Tapping the notification removes it. Posting it with the fixed id 1 replaces any
            // earlier reminder instead of stacking a new one.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(1, notification);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            startAlarm(context);
        }
    }

    public static void startAlarm(Context context) {
        context = context.getApplicationContext();
        // 7 * 24 * 3600 * 1000 = 604,800,000 fits in an int, so the int multiplication does not
        // overflow before it is widened to long.
        long sevenDays = 7 * 24 * 3600 * 1000;
        long lastAppOpenTime = App.getPreferenceManager().getLastAppOpenTime(System
                .currentTimeMillis());
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First trigger at last open + 7 days, then every 7 days: a last open at T fires at
        // T+604,800,000 ms, then T+1,209,600,000 ms. If that first time is already past,
        // AlarmManager fires at once. FLAG_CANCEL_CURRENT plus an equal PendingIntent replaces any
        // earlier alarm, so repeated calls keep a single schedule.
        am.setRepeating(AlarmManager.RTC_WAKEUP, lastAppOpenTime + sevenDays, sevenDays,
                PendingIntent.getBroadcast(context, 0, new Intent(RECEIVER_TIME_OVER),
                PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
