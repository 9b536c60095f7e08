/*
 * Collects incoming chat messages in one list and shows them as a single notification with a fixed
 * id, worded by how many distinct senders are pending. Tapping the notification fires a broadcast,
 * and onClickNotification decides where to go. A logged-out user is sent to the welcome screen. A
 * logged-in user goes to the home page if it is not open, or else through gotoChatListOrChatDetail
 * to one chat or to the chat list. clearNotification empties the list and cancels the
 * notification, so counts restart from zero. The shared instance is created lazily with no
 * locking.
 */
package com.ss.zcl.util.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.zcl.App;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.activity.MingrenLineListActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.util.chat.model.ChatMessage;
import com.ss.zcl.util.chat.model.ChatUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知管理类
 * 
 */
public class ChatNotificationManager {
	/**
	 * The fixed id makes each notify replace the previous notification, and cancel removes it.
	 */
	private final int NOTIFICATION_ID = 2;
	private static ChatNotificationManager instance;
	/**
	 * Messages pending since the last clear, oldest first; getMsges hands out this same list.
	 */
	private List<ChatMessage> msges = new ArrayList<ChatMessage>();
	
	public static ChatNotificationManager getInstance() {
		if(instance == null) {
			instance = new ChatNotificationManager();
		}
		return instance;
	}

	/**
	 * Counts distinct senders by friend username, for example A, B, A gives 2 and opens the list,
	 * while A, A gives 1 and opens that chat.
	 */
	public void gotoChatListOrChatDetail(Context context){
		List<String> userIds = new ArrayList<String>();
		for (ChatMessage msg : msges) {
			if (!userIds.contains(msg.getFriendOfusername())) {
				userIds.add(msg.getFriendOfusername());
			}
		}
		int userCount = userIds.size();
		if (msges.size() > 0) {
			// The user comes from the newest message and may be null if ChatDB has no record; it
			// is still put as the extra.
			ChatUser user = ChatDB.getInstance().getUser(msges.get(msges.size() - 1).getFriendOfusername());
			if (userCount <= 1) {
				Intent intent = new Intent(context, MingrenLineChatActivity.class).putExtra("user", user);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
			else {
				Intent intent = new Intent(context, MingrenLineListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
		}
		// This runs even when nothing was pending, so both routes leave the list empty.
		getInstance().clearNotification();
	}

	public void onClickNotification(Context context) {
		// With nothing pending, the tap does nothing.
		if (msges.size() == 0){
			return;
		}

		if (Constants.hasLogin()) {
			if (SingerFriendCircleActivity.exists) {
				// 已登录且主页面是打开的，直接跳转
				gotoChatListOrChatDetail(context);
			}
			else {
				// 已登录，先跳转至主页面
				Intent homeIntent = new Intent();
				homeIntent.setClassName(context.getPackageName(), SingerFriendCircleActivity.class.getName());
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// On this path the list is not cleared, so the pending messages survive until a
				// later clear.
				homeIntent.putExtra("page_class_name", MingrenLineListActivity.class.getName());
				context.startActivity(homeIntent);
			}
		}else {
			// A logged-out user loses the pending messages before the welcome screen starts.
			getInstance().clearNotification();
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);  
	        homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
	        homeIntent.setClassName(context.getPackageName(), WelcomeActivity.class.getName());  
	        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(homeIntent);  
		}
	}
	
	/**
	 * Appends the message, recounts distinct senders over the whole list, then rebuilds and
	 * reposts the one notification.
	 */
	public void showNitification(ChatMessage newMsg) {
		App context = App.getCurrentApp();
		msges.add(newMsg);

		List<String> userIds = new ArrayList<String>();
		for (ChatMessage msg : msges) {
			if (!userIds.contains(msg.getFriendOfusername())) {
				userIds.add(msg.getFriendOfusername());
			}
		}
		int userCount = userIds.size();
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		ChatUser user = ChatDB.getInstance().getUser(newMsg.getFriendOfusername());
		String msgDescription = ChatUtil.getMessageDescription(context, newMsg);

		// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 for this action
		// before making a new one.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.ss.zcl.receiver.NotificationReceiver.click_notification_chat"), PendingIntent.FLAG_CANCEL_CURRENT);

		String tickerText;
		String contentTitle;
		String contentText;
		// With one sender and three messages, the title is the nick plus the count string
		// formatted with 3. With senders A, B, A, the text is formatted with 2 chats and 3
		// messages.
		if(userCount <= 1) {
			if (user != null) {
				contentTitle = user.getNick();
	        } else {
				contentTitle = "";
			}
			if(msges.size() > 1) {
				contentTitle += context.getString(R.string.chat_notification_n_new_message, msges.size());
			}
			contentText = msgDescription;
		}else {
			contentTitle = context.getString(R.string.app_name);
			contentText = context.getString(R.string.chat_notification_n_chat_n_new_message, userCount, msges.size());
		}
		// The ticker always shows only the newest message, with the sender's nick when one is
		// known.
		if (user != null && !TextUtils.isEmpty(user.getNick())) {
			tickerText = user.getNick() + ":" + msgDescription;
		} else {
			tickerText = msgDescription;
		}
		
		Notification notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
    	// FLAG_NO_CLEAR keeps it through clear-all, and FLAG_AUTO_CANCEL removes it when tapped.
    	notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        nm.notify(NOTIFICATION_ID, notification);
	}

    public void clearNotification() {
    	msges.clear();
    	NotificationManager nm = (NotificationManager) App.getCurrentApp().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
    }
	
	public List<ChatMessage> getMsges() {
		return msges;
	}
	
}
