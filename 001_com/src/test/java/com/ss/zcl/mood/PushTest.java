/*
 * Tests the app's push handling by broadcasting intents shaped like the push service's into the
 * Robolectric application and watching what follows. These effects are the server record of the
 * binding, the inbox counter, the notifications posted through the shadowed NotificationManager
 * and the screen a tapped notice starts. The first test needs two users: one on the app and one on
 * a separate Phone session who writes the comment. The second test maps each notice type to the
 * screen it opens by broadcasting the app's click action directly.
 */
package com.ss.zcl.mood;

import static com.ss.zcl.mood.Moods.ST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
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
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.receiver.NotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Push: the binding, a notice shown as a notification in the background or refreshing the inbox in the foreground, the tap on it. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class PushTest {

	/**
	 * The JSON goes under message_string, as in a push message; receivers handle it when the
	 * looper next runs.
	 */
	static void push(String json) {
		Intent i = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		i.putExtra("message_string", json);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void thePushBindsRefreshesTheInboxOnScreenAndInTheBackgroundShowsANoticeWhoseTapOpensItsList() throws Exception {
		// The commenter uses a Phone, so the app's own session stays with me.
		Moods.Phone fan = new Moods.Phone(Moods.newUser("评论者").getString("tel"));
		JSONObject me = Moods.newUser("推送用户");
		// The upload runs as the logged-in user, so login comes first.
		Moods.login(me.getString("tel"));
		String work = Moods.uploadWork("1");
		AppDriver app = Moods.start(me.getString("tel"));

		// the push service's binding reaches the server
		Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		bind.putExtra("method", "method_bind");
		// error_msg 0 marks a successful bind, and the content's user_id is what the app is
		// expected to send on to the server.
		bind.putExtra("error_msg", 0);
		bind.putExtra("content", "{\"response_params\":{\"appid\":\"1\",\"channel_id\":\"2\",\"user_id\":\"u77\"}}".getBytes("UTF-8"));
		RuntimeEnvironment.getApplication().sendBroadcast(bind);
		// Gives the app time to post the binding before the store is read.
		app.run(1000);
		assertEquals("u77", ST.user(me.getString("id")).getString("buser_id"));

		// with the app on screen a comment's push refreshes the inbox's counters
		AbsListView grid = InboxTest.openInbox(app);
		assertTrue(MessageTest.showsIn(app, grid, "收到0条评论"));
		// The comment is stored on the server first. The push itself carries no count, so the
		// counter can only change if the app refreshes from the server.
		fan.post("opusComment", "opus_id", work, "comment", "听了三遍");
		push(COMMENT);
		assertTrue(MessageTest.showsIn(app, grid, "收到1条评论"));
		// With the app in the foreground, no notification is posted.
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

		// every screen closed: a notification, unless the setting is off
		while (app.top() != null) {
			app.top().finish();
			app.run(300);
		}
		App.getPreferenceManager().setPushShowNotification(false);
		push(COMMENT);
		app.run(300);
		// With the setting off, the push is dropped and nothing is posted.
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
		App.getPreferenceManager().setPushShowNotification(true);
		push(COMMENT);
		app.run(300);
		// Index 0 is this push's notification, since none were posted before.
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("新评论", shadowOf(n).getContentTitle());
		// Sending the content intent plays the tap; type 7 leads to the comments list.
		n.contentIntent.send();
		assertTrue(app.waitFor(ReceiveForwardCommentsActivity.class, 10000));
		assertTrue(app.shows("听了三遍"));
	}

	/**
	 * Type 7 is the seventh entry in the page table below, ReceiveForwardCommentsActivity.
	 */
	static final String COMMENT = "{\"type\":\"7\",\"title\":\"新评论\",\"description\":\"有人评论了你的作品\"}";

	@Test
	public void aTappedNotificationOpensTheListOfItsTypeAndAnUnknownOneOrALoggedOutTapTheStart() {
		Class<?>[] pages = { ReceiveVipActivity.class, ReceiveCoinActivity.class, ReceiveWorksFlowersActivity.class,
				ReceiveMessageFlowersActivity.class, ReceiveMusicDriftingActivity.class, ReceivePrivateSongActivity.class,
				ReceiveForwardCommentsActivity.class, ReceiveSystemNotificationsActivity.class, ReceiveCashActivity.class,
				ReceiveFlowerActivity.class };
		Moods.login(Moods.newUser("点通知的人").getString("tel"));
		// Types 1 to 10 map to pages[type - 1]; for example type 7 gives pages[6],
		// ReceiveForwardCommentsActivity. Type 11 has no page and falls back to WelcomeActivity.
		for (int type = 1; type <= 11; type++) {
			assertEquals(type <= 10 ? pages[type - 1].getName() : WelcomeActivity.class.getName(), pageOfTap(String.valueOf(type)));
		}
		// Once logged out, even a known type leads to the start screen.
		Constants.logout();
		assertEquals(WelcomeActivity.class.getName(), pageOfTap("7"));
	}

	/** The screen a tap on a notice of the type opens (straight, or through the home when it is not open). */
	static String pageOfTap(String type) {
		Application a = RuntimeEnvironment.getApplication();
		// Parsed from JSON so that only the type is set on the message.
		NotificationMessage msg = com.alibaba.fastjson.JSON.parseObject("{\"type\":\"" + type + "\"}", NotificationMessage.class);
		a.sendBroadcast(new Intent("com.ss.zcl.receiver.NotificationReceiver.click_notification").putExtra("msg", msg));
		// Runs the pending broadcast on the main looper.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(a).getNextStartedActivity();
		// Exactly one activity start per tap.
		assertNull(shadowOf(a).getNextStartedActivity());
		// When the tap goes through the home, the target is carried as page_class_name; otherwise
		// the started component is the target itself.
		String page = started.getStringExtra("page_class_name");
		return page != null ? page : started.getComponent().getClassName();
	}
}
