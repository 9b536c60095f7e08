package com.ss.zcl.mood;

import static com.ss.zcl.mood.Moods.ST;
import static com.ss.zcl.mood.Moods.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MessageDialogueActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.MyMicroblogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A friend's page (works, forwards, the interaction tab with its blacklist), my works, private messages. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class MessageTest {

	/** From the feed: the friend's avatar on his post opens his page. */
	static FriendsHomeActivity openFriend(AppDriver app, String work) {
		// The feed is opened only when it is not already on top, so a call made from the feed does
		// not stack a second feed.
		if (!(app.top() instanceof MyMicroblogActivity)) {
			MicroblogTest.openFeed(app);
		}
		assertTrue(app.shows(work));
		// The avatar is taken from the feed row that shows the work's title, which opens that
		// work's author's page.
		Moods.row(MicroblogTest.feed(app), work).findViewById(R.id.iv_user_avatar).performClick();
		return open(app, FriendsHomeActivity.class);
	}

	/**
	 * Polls the view's text through runUntil for up to 10000 ms. It returns false on timeout
	 * instead of failing, so each caller asserts on the result.
	 */
	static boolean showsIn(final AppDriver app, final View v, final String text) {
		return app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return Moods.textIn(v).contains(text);
			}
		}, 10000);
	}

	@Test
	public void aFriendsPageShowsHisWorksAndForwardsAndMyHomeListsAndDeletesMyWorks() throws Exception {
		JSONObject other = Moods.newUser("路人甲");
		Moods.login(other.getString("tel"));
		String othersWork = Moods.uploadWork("6");
		JSONObject singer = Moods.newUser("好友小周");
		Moods.Phone phone = new Moods.Phone(singer.getString("tel"));
		Moods.login(singer.getString("tel"));
		Moods.uploadWork("1");
		// Posting the comment with reposttoweibo 1 is what makes it show on the singer's
		// forwarding tab.
		phone.post("opusComment", "opus_id", othersWork, "comment", "推荐这首", "reposttoweibo", "1");
		JSONObject me = Moods.newUser("我自己");
		Moods.login(me.getString("tel"));
		Moods.follow(singer.getString("id"));
		String mine = Moods.uploadWork("2");
		// Membership for one day (24 × 3600 s after Store.now) is set directly in the store before
		// the ringtone call is made.
		ST.user(me.getString("id")).put("memberend", zcl.server.Store.now() + 24 * 3600);
		com.ss.zcl.model.net.SongsSetRingtoneRequest ring = new com.ss.zcl.model.net.SongsSetRingtoneRequest();
		ring.setOpusid(othersWork);
		ring.setSource(1);
		com.ss.zcl.TestUtil.Answer a = new com.ss.zcl.TestUtil.Answer();
		com.ss.zcl.http.SongsManager.setRingtone(ring, a);
		a.await();
		AppDriver app = Moods.start(me.getString("tel"));

		// Work 1 is shown under its title in the feed, and the avatar on that row belongs to the
		// singer who uploaded it.
		FriendsHomeActivity friend = openFriend(app, "春天的风");
		friend.findViewById(R.id.rbtn_list_of_works).performClick();
		assertTrue(showsIn(app, friend.findViewById(R.id.fm_list_of_works), "春天的风"));
		friend.findViewById(R.id.rbtn_forwarding).performClick();
		assertTrue(showsIn(app, friend.findViewById(R.id.fm_forwarding), "推荐这首"));
		friend.finish();
		app.run(500);

		app.tapSprite();
		MyHomeActivity home = open(app, MyHomeActivity.class);
		home.findViewById(R.id.rbtn_list_of_works).performClick();
		View works = home.findViewById(R.id.listview);
		assertTrue(showsIn(app, works, "小河淌水"));
		Moods.row((AbsListView) works, "小河淌水").performLongClick();
		MoodTest.sheet(app, "删除");
		// The delete marks the work row with isdel 1 rather than removing it from works.
		assertEquals("1", MicroblogTest.work(mine).getString("isdel"));
		assertFalse(Moods.textIn(works).contains("小河淌水"));
		// my ringtones: the one I set, deleted with a long press
		home.findViewById(R.id.hrl_ring).performClick();
		View rings = home.findViewById(R.id.lv_ring);
		// The ringtone set above on work 6 is listed under that work's title.
		assertTrue(showsIn(app, rings, "小星星"));
		Moods.longPressItem((AbsListView) rings, "小星星");
		MoodTest.sheet(app, "删除");
		// Quoting the id stops a longer id that contains it from counting as a match.
		assertFalse(ST.table("ringtones").toString().contains("\"" + othersWork + "\""));
		assertFalse(Moods.textIn(rings).contains("小星星"));
	}

	@Test
	public void privateMessagesCostACoinArriveOnThePushAndThePollAndCanBeDeleted() throws Exception {
		JSONObject friend = Moods.newUser("笔友阿兰");
		Moods.Phone phone = new Moods.Phone(friend.getString("tel"));
		Moods.login(friend.getString("tel"));
		Moods.uploadWork("5");
		JSONObject me = Moods.newUser("笔友小宋");
		phone.post("follow", "toid", me.getString("id"));
		Moods.login(me.getString("tel"));
		Moods.follow(friend.getString("id"));
		// One coin pays for exactly one message, so the second send meets an empty balance.
		ST.user(me.getString("id")).put("coin", 1);
		AppDriver app = Moods.start(me.getString("tel"));

		FriendsHomeActivity page = openFriend(app, "Sunny Day");
		app.run(1000);
		page.findViewById(R.id.hb_leave_a_message).performClick();
		MessageDialogueActivity dialog = open(app, MessageDialogueActivity.class);
		app.run(1000);
		EditText input = (EditText) Moods.first(dialog.findViewById(R.id.chat_edit_bar), EditText.class);
		input.setText("周末一起唱歌吗");
		View send = Moods.findText(dialog.findViewById(R.id.chat_edit_bar), "发送");
		send.performClick();
		app.run(1000);
		// The coin drops from 1 to 0 after a single sent message.
		assertEquals(0, ST.user(me.getString("id")).getIntValue("coin"));
		assertEquals("周末一起唱歌吗", MicroblogTest.last("msgs").getString("content"));
		// no coin left: the next is refused before any call, with the offer to buy coins
		int sent = ST.table("msgs").size();
		input.setText("再问一次");
		send.performClick();
		app.run(500);
		assertTrue(Moods.textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的招财币数量不够"));
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(sent, ST.table("msgs").size());

		// her answer comes with a push of type 4
		phone.post("sendMsg", "toid", me.getString("id"), "content", "好啊", "type", "0");
		// A broadcast with the push action and a message_string of type 4 reaches the app as if it
		// came from the push service.
		Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		push.putExtra("message_string", "{\"type\":\"4\",\"title\":\"新私信\",\"description\":\"好啊\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		assertTrue(app.shows("好啊"));
		// and the next without one, by the 30 s poll
		phone.post("sendMsg", "toid", me.getString("id"), "content", "几点见", "type", "0");
		assertTrue(app.shows("几点见"));

		// a long press deletes a message (for me only)
		Moods.findText(dialog.getWindow().getDecorView(), "好啊").performLongClick();
		// Item 1 is the second entry of the long-press menu, and it leads to the confirmation
		// sheet.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		MoodTest.sheet(app, "删除");
		assertFalse(app.screenText().contains("好啊"));
		// The server row of the later message is still there, so only the long-pressed one left my
		// screen.
		assertTrue(MicroblogTest.last("msgs").toString().contains("几点见"));
	}

	@Test
	public void theInteractionTabBlacklistsAFriendWhoseMessagesAreThenRefusedUntilRemoved() throws Exception {
		JSONObject friend = Moods.newUser("烦人精");
		Moods.Phone phone = new Moods.Phone(friend.getString("tel"));
		Moods.login(friend.getString("tel"));
		Moods.uploadWork("7");
		JSONObject me = Moods.newUser("安静的人");
		phone.post("follow", "toid", me.getString("id"));
		Moods.login(me.getString("tel"));
		Moods.follow(friend.getString("id"));
		AppDriver app = Moods.start(me.getString("tel"));

		FriendsHomeActivity page = openFriend(app, "清唱1分钟");
		app.run(1000);
		page.findViewById(R.id.hb_add_to_blacklist).performClick();
		assertTrue(app.shows("移出黑名单"));
		JSONObject refused = phone.post("sendMsg", "toid", me.getString("id"), "content", "在吗", "type", "0");
		// While blacklisted, the friend's sendMsg is answered with status 0 and the refusal
		// message, not with a failure.
		assertEquals(0, refused.getIntValue("status"));
		assertEquals("对方已将你加入黑名单", refused.getString("message"));
		page.findViewById(R.id.hb_add_to_blacklist).performClick();
		assertTrue(app.shows("加入黑名单"));
		// After release the same send gets status 1.
		assertEquals(1, phone.post("sendMsg", "toid", me.getString("id"), "content", "在吗", "type", "0").getIntValue("status"));
	}
}
