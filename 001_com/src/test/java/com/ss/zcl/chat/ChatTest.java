/*
 * Drives the app's chat end to end under AppTestRunner: each test makes fresh users through Chats,
 * starts the app logged in as one, and plays the other side with a Chats.Peer holding its own
 * connection to the chat server. Results are checked twice: in what the chat screen lists
 * (Chats.shown), and in what the Peer received or the server store ST recorded. The XMPPManager
 * and ChatNotificationManager singletons, Chats.app and the saved network info are static and
 * outlive a test. For that reason @Before forgets other tests' chat windows and notices, and
 * @After finishes whatever screens are left.
 */
package com.ss.zcl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.TestUtil;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.FamousPayActivity;
import com.ss.zcl.activity.FamousPayInfoActivity;
import com.ss.zcl.activity.GuidActivity;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MingrenLineChatActivity;
import com.ss.zcl.activity.MingrenLineListActivity;
import com.ss.zcl.activity.SingerFriendActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.util.chat.ChatDB;
import com.ss.zcl.util.chat.ChatNotificationManager;
import com.ss.zcl.util.chat.XMPPManager;

import java.io.FileOutputStream;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import totem.util.alipay.MobileSecurePayer;

import zcl.server.Store;

/** The chat: its login, a line chat both ways, messages while it is closed, offline ones, group messages, the blacklist. */
@RunWith(AppTestRunner.class)
public class ChatTest {

	/** Chat windows and notices that screens of other tests left open with the seeded famous users. */
	@Before
	public void forgetOtherTestsChats() {
		// zcl501 and zcl502 are the chat names of the seeded famous users that the tests fetch as
		// ST.user("501") and ST.user("502").
		for (String ofusername : new String[] { "zcl501", "zcl502" }) {
			XMPPManager.getInstance().unregisterChatWindow(ofusername);
		}
		// Clearing the notice lets notification() start out null, so notified() cannot match a
		// notice an earlier test left behind.
		ChatNotificationManager.getInstance().clearNotification();
	}

	@After
	public void closeScreens() {
		// Runs even when a test fails, so the next test launches into an empty task.
		Chats.closeAll();
	}

	@Test
	public void loggingInLogsTheChatInTheNetworkAndUnlockingLogItInAgainAndLoggingOutEndsIt() {
		JSONObject u = Chats.newUser("聊天甲");
		// A logged-out app goes from the welcome screen to the guide, which is the path this test
		// walks.
		if (Constants.hasLogin()) {
			Constants.logout();
		}
		// Stored in Chats.app so closeAll finishes this app's screens, since the test does not go
		// through Chats.start.
		AppDriver app = Chats.app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(GuidActivity.class, 20000));
		app.clickText("登录");
		assertTrue(app.waitFor(LoginActivity.class, 5000));
		LoginActivity login = (LoginActivity) app.top();
		if (login.findViewById(R.id.navigation_right_button).isShown()) {
			login.findViewById(R.id.navigation_right_button).performClick();
		}
		((TextView) login.findViewById(R.id.et_account)).setText(u.getString("tel"));
		((TextView) login.findViewById(R.id.et_password)).setText(Chats.PASS);
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 10000));
		assertTrue(Chats.chatLoggedIn(app, u.getString("ofusername")));
		assertEquals(u.getString("ofusername") + "@127.0.0.1/Smack",
				((XMPPConnection) XMPPManager.getInstance().getConnection()).getUser());

		// the network goes, then comes back; unlocking the phone logs in too
		network(false);
		// chatLoggedIn with null waits up to 10 s for the connection to drop, not for a particular
		// user.
		assertTrue(Chats.chatLoggedIn(app, null));
		network(true);
		assertTrue(Chats.chatLoggedIn(app, u.getString("ofusername")));
		network(false);
		assertTrue(Chats.chatLoggedIn(app, null));
		// The unlock broadcast is sent while the active network is still null, and the chat is
		// expected to log in regardless.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		assertTrue(Chats.chatLoggedIn(app, u.getString("ofusername")));
		// The network is restored before logout, so later tests start with it up.
		network(true);

		Constants.logout();
		assertTrue(Chats.chatLoggedIn(app, null));
	}

	@Test
	public void aFanSendsTextVoiceAndAPictureOnHerLineTheFamousUserGetsThemAndHisReplyShows() throws Exception {
		JSONObject fan = Chats.newUser("小粉丝");
		JSONObject star = Chats.ST.user("501");
		// Gives the fan a ten-day line, which is why the screen reads ten days left.
		Chats.line(fan, star);
		AppDriver app = Chats.start(fan.getString("tel"));
		MingrenLineChatActivity chat = Chats.openChat(app, "林小夏");
		assertEquals("专线剩余10天", ((TextView) chat.findViewById(R.id.tv_channel_left_day)).getText().toString());
		// Logs in as the famous user's chat account so it receives whatever the fan sends on the
		// line.
		Chats.Peer famous = new Chats.Peer(star);
		try {
			Chats.send(chat, "你好，林老师");
			assertTrue(Chats.shows(app, chat, "TEXT SEND_SUCCESS 你好，林老师"));
			// Peer.texts writes each message as type:msg, and type 1 is text.
			assertEquals("1:你好，林老师\n", famous.texts());

			// a voice clip: the button held while the microphone records, then let go
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			View say = chat.findViewById(R.id.btn_say);
			// Pressing the button starts the voice clip, and 300 ms of running lets the recording
			// begin before the file is written.
			say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			app.run(300);
			// The bytes written to TEMP/record are the ones the clip's voice_url serves back two
			// lines further on.
			FileOutputStream mic = new FileOutputStream(Constants.Directorys.TEMP + "record");
			mic.write("#!AMR\n voice".getBytes());
			mic.close();
			// With 300 ms plus 600 ms held, the clip lasts about 900 ms, which clears the 500 ms
			// floor asserted below.
			app.run(600);
			say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			assertTrue(Chats.shows(app, chat, "VOICE SEND_SUCCESS"));
			// Index 1 because the text went first at index 0; type 2 marks a voice clip.
			JSONObject voice = JSON.parseObject(famous.received.get(1).getBody());
			assertEquals(2, voice.getIntValue("type"));
			assertEquals("#!AMR\n voice", Chats.get(voice.getString("voice_url")));
			assertTrue(voice.getLongValue("voice_length") >= 500);

			// a picture from the gallery, shown before it goes
			chat.findViewById(R.id.btn_image).performClick();
			// Taps the gallery option in the sheet the image button opened, then answers the pick
			// with TestUtil.photo().
			Chats.choose("从相册选择");
			Chats.pickFromGallery(chat, TestUtil.photo());
			// The picture is previewed in a dialog and only goes once its positive button is
			// pressed.
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(Chats.shows(app, chat, "IMAGE SEND_SUCCESS"));
			JSONObject pic = JSON.parseObject(famous.received.get(2).getBody());
			assertEquals(3, pic.getIntValue("type"));
			assertTrue(pic.getString("pic_nail_url").endsWith("_"));
			// Chats.get maps each byte to one char, so this length is the picture's byte count.
			assertTrue(Chats.get(pic.getString("pic_url")).length() > 100);
			assertEquals("小粉丝", pic.getJSONObject("user").getString("nick"));

			// The reply is addressed to the fan's chat name, so it lands in the chat that is open.
			famous.say(star, fan.getString("ofusername"), "谢谢你的支持");
			assertTrue(Chats.shows(app, chat, "TEXT RECEIVE_SUCCESS 谢谢你的支持"));
		} finally {
			// Closed in finally so the famous account's connection does not stay logged in for
			// later tests.
			famous.close();
		}
	}

	@Test
	public void aMessageThatFailsWhileTheNetworkIsDownIsMarkedAndResentOnRequest() throws Exception {
		JSONObject fan = Chats.newUser("断网粉丝");
		JSONObject star = Chats.ST.user("501");
		Chats.line(fan, star);
		AppDriver app = Chats.start(fan.getString("tel"));
		MingrenLineChatActivity chat = Chats.openChat(app, "林小夏");
		Chats.Peer famous = new Chats.Peer(star);
		try {
			network(false);
			assertTrue(Chats.chatLoggedIn(app, null));
			Chats.send(chat, "这条发不出去");
			// While offline, the message stays in the list marked SEND_FAILED instead of
			// disappearing.
			assertTrue(Chats.shows(app, chat, "TEXT SEND_FAILED 这条发不出去"));
			assertEquals("你还没有登录", AppDriver.toast());
			assertEquals("", famous.texts());

			// the failed row offers a resend; the chat has logged in again meanwhile
			assertTrue(Chats.chatLoggedIn(app, fan.getString("ofusername")));
			ListView lv = (ListView) chat.findViewById(R.id.lv);
			// The failed message is the last data row: count − 1 − footers.
			View row = lv.getAdapter().getView(lv.getCount() - 1 - lv.getFooterViewsCount(), null, lv);
			View resend = row.findViewById(R.id.btn_resend);
			assertEquals(View.VISIBLE, resend.getVisibility());
			resend.performClick();
			Chats.choose("确定");
			assertTrue(Chats.shows(app, chat, "TEXT SEND_SUCCESS 这条发不出去"));
			// The resend reuses the failed row instead of adding a second one, so the list holds
			// one message.
			assertEquals(1, Chats.messages(chat).size());
			assertEquals("1:这条发不出去\n", famous.texts());
		} finally {
			// Restored in finally, because a test that fails while offline would otherwise leave
			// the network down for every test after it.
			network(true);
			famous.close();
		}
	}

	/**
	 * Holds the network info taken away by network(false), so that network(true) can put it back.
	 */
	private static android.net.NetworkInfo network;

	/** The phone's network goes or comes back, announced as Android does. */
	static void network(boolean up) {
		Context c = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved only when going down; going up reinstates whatever the last down call saved.
		if (!up) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(up ? network : null);
		// The app only learns of the change through this broadcast, just as it would from the
		// system.
		c.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void aMessageWhileTheChatIsClosedCountsAsUnreadNotifiesAndItsTapOpensTheChatOrWithTwoSendersTheList() throws Exception {
		JSONObject fan = Chats.newUser("歌迷乙");
		// Final because the anonymous Until below reads it.
		final AppDriver app = Chats.start(fan.getString("tel"));
		Chats.Peer lin = new Chats.Peer(Chats.ST.user("501"));
		Chats.Peer chen = new Chats.Peer(Chats.ST.user("502"));
		try {
			lin.say(Chats.ST.user("501"), fan.getString("ofusername"), "在吗");
			assertTrue(notified(app, "林小夏", "在吗"));
			// The unread count is kept per logged-in user, and Constants.ofusername is the fan's
			// chat name.
			assertEquals(1, ChatDB.getInstance().getMsgUnreadCount(Constants.ofusername));
			tapNotification();
			// With one sender, tapping the notice opens that sender's chat directly.
			final MingrenLineChatActivity chat = Chats.open(app, MingrenLineChatActivity.class);
			assertTrue(Chats.shows(app, chat, "TEXT RECEIVE_SUCCESS 在吗"));
			assertEquals(0, ChatDB.getInstance().getMsgUnreadCount(Constants.ofusername));
			// Opening the chat both zeroes the unread count and removes the notice.
			assertNull(notification());

			// over an open chat, another sender's notice opens that sender's chat
			chen.say(Chats.ST.user("502"), fan.getString("ofusername"), "我是陈子航");
			assertTrue(notified(app, "陈子航", "我是陈子航"));
			tapNotification();
			// Waits for a second chat screen on top, not the one already open.
			assertTrue(app.runUntil(new AppDriver.Until() {
				public boolean done() {
					return app.top() != chat && app.top() instanceof MingrenLineChatActivity;
				}
			}, 5000));
			assertTrue(Chats.shows(app, (MingrenLineChatActivity) app.top(), "TEXT RECEIVE_SUCCESS 我是陈子航"));
			// Closing every chat means the next two messages arrive with no chat window open.
			app.top().finish();
			app.run(500);

			lin.say(Chats.ST.user("501"), fan.getString("ofusername"), "新歌上线了");
			chen.say(Chats.ST.user("502"), fan.getString("ofusername"), "来看首映");
			// Two senders fold into one notice under the app's name with both counts, and tapping
			// it opens the line list.
			assertTrue(notified(app, "找彩铃", "2个聊天，2条新消息"));
			tapNotification();
			final MingrenLineListActivity list = Chats.open(app, MingrenLineListActivity.class);
			// a row per sender (which of a sender's messages a row shows is up to SQLite: ChatDB's grouping query)
			assertTrue(app.runUntil(new AppDriver.Until() {
				public boolean done() {
					return AppDriver.textOf(list).contains("陈子航") && AppDriver.textOf(list).contains("林小夏");
				}
			}, 5000));
		} finally {
			lin.close();
			chen.close();
		}
	}

	@Test
	public void messagesSentWhileTheFanWasOfflineArriveAtHerLoginInOrderWithTheirSendingTimes() throws Exception {
		JSONObject fan = Chats.newUser("离线歌迷");
		JSONObject star = Chats.ST.user("501");
		Chats.line(fan, star);
		Chats.Peer lin = new Chats.Peer(star);
		// Each sending time is taken just before say, and sends are spaced over a second apart, so
		// each listed time can be matched to its own send.
		long[] sent = new long[3];
		try {
			for (int i = 0; i < 3; i++) {
				sent[i] = System.currentTimeMillis();
				lin.say(star, fan.getString("ofusername"), "留言" + (i + 1));
				Thread.sleep(1100);
			}
		} finally {
			// Closed before the fan logs in, so the server holds the three messages for her until
			// then.
			lin.close();
		}
		AppDriver app = Chats.start(fan.getString("tel"));
		// The title carries the count of 3, and the text is the latest message.
		assertTrue(notified(app, "林小夏（3条新消息）", "留言3"));
		tapNotification();
		MingrenLineChatActivity chat = Chats.open(app, MingrenLineChatActivity.class);
		assertTrue(Chats.shows(app, chat, "TEXT RECEIVE_SUCCESS 留言1\nTEXT RECEIVE_SUCCESS 留言2\nTEXT RECEIVE_SUCCESS 留言3\n"));
		for (int i = 0; i < 3; i++) {
			long t = Chats.messages(chat).get(i).getTime().getTime();
			// The time shown must be the sending time, at most 500 ms after sent[i], and not the
			// later moment the fan logged in.
			assertTrue(t - sent[i] >= 0 && t - sent[i] < 500);
		}
	}

	@Test
	public void aFamousUsersMessageToAllFansReachesHerFansAtStartAndWhenTheFetchAlarmGoesOff() throws Exception {
		// Only a famous user of authtype 3 has the group row that writes to all fans.
		JSONObject star = Chats.newFamous("星光");
		JSONObject fan = Chats.newUser("星光粉");
		Chats.line(fan, star);
		AppDriver app = Chats.start(star.getString("tel"));
		MingrenLineListActivity list = Chats.openLineList(app);
		MingrenLineChatActivity all = Chats.open(app, Chats.listRow(list, "所有歌友"), MingrenLineChatActivity.class);
		Chats.send(all, "今晚八点直播");
		assertTrue(Chats.shows(app, all, "TEXT SEND_SUCCESS 今晚八点直播"));
		// The message lands as the last row of groupmsgs, with the famous user's id as uid.
		List<JSONObject> sent = Chats.ST.table("groupmsgs");
		JSONObject first = sent.get(sent.size() - 1);
		assertEquals(star.getString("id"), first.getString("uid"));
		all.finish();
		app.run(1000);
		// Back in the list, the group row shows the last message sent.
		assertEquals("今晚八点直播", ((TextView) Chats.listRow(list, "所有歌友").findViewById(R.id.tv_msg)).getText().toString());
		// The app is closed before starting it again as the fan, because Chats.app and the chat
		// singletons are shared.
		Chats.closeAll();

		app = Chats.start(fan.getString("tel"));
		assertTrue(notified(app, "星光", "今晚八点直播"));
		// a second one, fetched when the alarm the home set goes off
		JSONObject second = (JSONObject) first.clone();
		JSONObject content = JSON.parseObject(first.getString("content"));
		content.put("msg", "直播改到九点");
		second.put("content", content.toJSONString());
		second.put("id", first.getIntValue("id") + 1000000);
		Chats.ST.table("groupmsgs").add(second);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Fires the PendingIntent of the alarm scheduled next, as its going off would, which makes
		// the app fetch again.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		// The title now counts both group messages, and the text is the newer one.
		assertTrue(notified(app, "星光（2条新消息）", "直播改到九点"));
	}

	@Test
	public void aFamousUserBlacklistsAFanInHerFansListCannotWriteToHimInTheirChatAndTakesHimOffThere() throws Exception {
		JSONObject star = Chats.newFamous("明星丙");
		JSONObject fan = Chats.newUser("黑名单粉");
		Chats.line(fan, star);
		AppDriver app = Chats.start(star.getString("tel"));
		// The fan's own connection, used to prove what reaches him and what does not.
		Chats.Peer peer = new Chats.Peer(fan);
		try {
			MingrenLineListActivity list = Chats.openLineList(app);
			SingerFriendActivity fans = Chats.open(app, list.findViewById(R.id.navigation_right_button), SingerFriendActivity.class);
			ListView lv = (ListView) fans.findViewById(R.id.lv);
			View row = Chats.withText(lv, "黑名单粉");
			// withText returns the name's TextView, so the loop climbs from it to the row that is
			// a direct child of the ListView.
			while (row.getParent() != lv) {
				row = (View) row.getParent();
			}
			Button inList = (Button) row.findViewById(R.id.btn_blacklist);
			assertEquals("加入黑名单", inList.getText().toString());
			inList.performClick();
			app.run(1500);
			assertEquals("已加入黑名单", AppDriver.toast());
			// The server's blacklist table now holds the fan's id.
			assertTrue(Chats.ST.table("famousblacklist").toString().contains(fan.getString("id")));

			MingrenLineChatActivity chat = Chats.open(app, row, MingrenLineChatActivity.class);
			Button blacklist = (Button) chat.findViewById(R.id.btn_blacklist);
			assertTrue(blacklist.isShown());
			assertEquals("移出黑名单", blacklist.getText().toString());
			Chats.send(chat, "不回");
			// The send is refused with a toast, and nothing goes out, as the single text asserted
			// at the end confirms.
			assertEquals("TA在你的黑名单中，不能发送消息", AppDriver.toast());

			// The same button takes him off again and flips its label back.
			blacklist.performClick();
			app.run(1500);
			assertEquals("已移出黑名单", AppDriver.toast());
			assertEquals("加入黑名单", blacklist.getText().toString());
			assertFalse(Chats.ST.table("famousblacklist").toString().contains(fan.getString("id")));
			Chats.send(chat, "好的");
			assertTrue(Chats.shows(app, chat, "TEXT SEND_SUCCESS 好的"));
			assertEquals("1:好的\n", peer.texts());
		} finally {
			peer.close();
		}
	}

	@Test
	public void aBlacklistedFanIsToldSoAndAFanWhoseLineEndedRenewsItFromTheChatAndWritesOn() throws Exception {
		JSONObject star = Chats.ST.user("501");
		JSONObject blocked = Chats.newUser("被拉黑");
		Chats.line(blocked, star);
		JSONObject entry = new JSONObject();
		entry.put("fid", "501");
		entry.put("uid", blocked.getString("id"));
		// The blacklist row goes straight into the store, so the fan is blocked before he ever
		// logs in.
		Chats.ST.table("famousblacklist").add(entry);
		Chats.Peer lin = new Chats.Peer(star);
		try {
			AppDriver app = Chats.start(blocked.getString("tel"));
			MingrenLineChatActivity chat = Chats.openChat(app, "林小夏");
			Chats.send(chat, "为什么");
			assertEquals("你在林小夏的黑名单中，不能发送消息", AppDriver.toast());
			Chats.closeAll();

			JSONObject ended = Chats.newUser("过期粉");
			Chats.line(ended, star);
			// The last row of lines is the one just made for this fan; its end moves to 60 s ago.
			Chats.ST.table("lines").get(Chats.ST.table("lines").size() - 1).put("endtime", Store.now() - 60);
			lin.say(star, ended.getString("ofusername"), "好久不见");
			app = Chats.start(ended.getString("tel"));
			assertTrue(notified(app, "林小夏", "好久不见"));
			tapNotification();
			chat = Chats.open(app, MingrenLineChatActivity.class);
			assertEquals("专线剩余0天", ((TextView) chat.findViewById(R.id.tv_channel_left_day)).getText().toString());
			Chats.send(chat, "我回来了");
			// On an ended line, sending offers a sheet whose option leads to the payment screen
			// instead of sending.
			Chats.choose("开通与TA的名人专线");
			FamousPayActivity pay = Chats.open(app, FamousPayActivity.class);
			// Nothing reached the famous user while the line was ended.
			assertEquals("", lin.texts());
			// paid: back in the chat, the line is open
			FamousPayInfoActivity info = Chats.open(app, pay.findViewById(R.id.bt_submit_payment_orders), FamousPayInfoActivity.class);
			// Makes the payer report success, and the finally switches it back so no other test
			// sees paid answers.
			MobileSecurePayer.answerPaidForTests(true);
			try {
				info.findViewById(R.id.btn_zhaocai_strategy).performClick();
				assertTrue(app.waitFor(MingrenLineChatActivity.class, 10000));
			} finally {
				MobileSecurePayer.answerPaidForTests(false);
			}
			app.run(2000);
			// Paying reopens the line for thirty days, shown on the same chat screen object.
			assertEquals("专线剩余30天", ((TextView) chat.findViewById(R.id.tv_channel_left_day)).getText().toString());
			// The message refused before paying was never listed; only the received one is.
			assertEquals("TEXT RECEIVE_SUCCESS 好久不见\n", Chats.shown(chat));
			Chats.send(chat, "我回来了");
			assertTrue(Chats.shows(app, chat, "TEXT SEND_SUCCESS 我回来了"));
			assertEquals("1:我回来了\n", lin.texts());
		} finally {
			lin.close();
		}
	}

	static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.NOTIFICATION_SERVICE);
		// The notification posted under id 2, or null when there is none.
		return shadowOf(nm).getNotification(2);
	}

	/** Waits for the chat notification with that title and text. */
	static boolean notified(AppDriver app, final String title, final String text) {
		// Waits up to 10 s for a notice with exactly this title and this text.
		boolean shown = app.runUntil(new AppDriver.Until() {
			public boolean done() {
				Notification n = notification();
				return n != null && title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
						&& text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}
		}, 10000);
		Notification n = notification();
		// On failure, the message shows the title and text actually posted, or "none".
		assertTrue(n == null ? "none" : n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT), shown);
		return shown;
	}

	static void tapNotification() throws Exception {
		// Sends the notice's content intent, the same thing a tap does.
		notification().contentIntent.send();
	}
}
