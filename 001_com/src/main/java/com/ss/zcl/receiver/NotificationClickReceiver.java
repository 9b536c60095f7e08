/*
 * Routes taps on app notifications. A RECEIVER_CLICK_NOTIFICATION broadcast carries a serialized
 * NotificationMessage in the extra "msg". handleMsg maps its type string, "1" to "10", to a
 * matching activity and opens it, either directly or by way of SingerFriendCircleActivity with the
 * target's class name in "page_class_name". Chat notification taps are passed to
 * ChatNotificationManager. An unknown type or a logged-out user leads to WelcomeActivity instead.
 */
package com.ss.zcl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.zcl.Constants;
import com.ss.zcl.activity.ReceiveCashActivity;
import com.ss.zcl.activity.ReceiveCoinActivity;
import com.ss.zcl.activity.ReceiveFlowerActivity;
import com.ss.zcl.activity.ReceiveForwardCommentsActivity;
import com.ss.zcl.activity.ReceiveMessageFlowersActivity;
import com.ss.zcl.activity.ReceiveMusicDriftingActivity;
import com.ss.zcl.activity.ReceivePrivateSongActivity;
import com.ss.zcl.activity.ReceiveSystemNotificationsActivity;
import com.ss.zcl.activity.ReceiveVipActivity;
import com.ss.zcl.activity.ReceiveWorksFlowersActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.util.chat.ChatNotificationManager;

import totem.util.LogUtil;

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Senders must use exactly these action strings, or onReceive ignores the broadcast.
     */
    public static final String RECEIVER_CLICK_NOTIFICATION = "com.ss.zcl.receiver.NotificationReceiver.click_notification";
    public static final String RECEIVER_CLICK_NOTIFICATION_CHAT = "com.ss.zcl.receiver.NotificationReceiver.click_notification_chat";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(this, "onReceive");
        String action = intent.getAction();

        if (RECEIVER_CLICK_NOTIFICATION.equals(action)) {
            // The extra read, the cast and handleMsg run inside the try. A wrong-typed extra or
            // any failure is therefore logged instead of crashing the receiver. A missing extra
            // gives null, which handleMsg ignores.
            try {
                NotificationMessage notificationMessage = (NotificationMessage) intent
                        .getSerializableExtra("msg");
                handleMsg(context, notificationMessage);
            } catch (Exception e) {
                LogUtil.w(e);
            }
        } else if (RECEIVER_CLICK_NOTIFICATION_CHAT.equals(action)) {
            ChatNotificationManager.getInstance().onClickNotification(context);
        }
    }

    private void handleMsg(Context context, NotificationMessage msg) {
        LogUtil.d("msg = " + msg);
        // A null message does nothing, and no activity starts.
        if (msg != null) {
            String type = msg.getType();
            // Stays null for any type outside "1" to "10", including a null type, which sends the
            // user to WelcomeActivity below.
            Class page = null;
            if ("1".equals(type)) {
                //vip到帐通知
                page = ReceiveVipActivity.class;
            } else if ("2".equals(type)) {
                //金币到账通知
                page = ReceiveCoinActivity.class;
            } else if ("3".equals(type)) {
                //作品留言送花
                page = ReceiveWorksFlowersActivity.class;
            } else if ("4".equals(type)) {
                //空间留言送花
                page = ReceiveMessageFlowersActivity.class;
            } else if ("5".equals(type)) {
                //留言漂流瓶
                page = ReceiveMusicDriftingActivity.class;
            } else if ("6".equals(type)) {
                //专属歌曲接收及提示
                page = ReceivePrivateSongActivity.class;
            } else if ("7".equals(type)) {
                //转发和评论通知
                page = ReceiveForwardCommentsActivity.class;
            } else if ("8".equals(type)) {
                //系统消息
                page = ReceiveSystemNotificationsActivity.class;
            } else if ("9".equals(type)) {
                //余额到账通知
                page = ReceiveCashActivity.class;
            } else if ("10".equals(type)) {
                //花礼到账通知
                page = ReceiveFlowerActivity.class;
            }

            // The target page opens only when the type is known and the user is logged in. For
            // example, type "2" while logged out still opens WelcomeActivity.
            if (page != null && Constants.hasLogin()) {
                // When the static flag says the friend-circle activity already exists, the target
                // opens directly. Otherwise SingerFriendCircleActivity is started and given the
                // target's class name.
                if (SingerFriendCircleActivity.exists) {
                    Intent newIntent = new Intent();
                    newIntent.setClassName(context.getPackageName(), page.getName());
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // Activity, and startActivity from such a context requires it.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newIntent);
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(), SingerFriendCircleActivity.class
                            .getName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("page_class_name", page.getName());
                    context.startActivity(intent);
                }
            } else {
                // A launcher-style intent, so WelcomeActivity starts as it would from the home
                // screen.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                homeIntent.setClassName(context.getPackageName(), WelcomeActivity.class.getName());
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
            }
        }
    }
}
