/*
 * Tests the microblog feed through the real screens, with the server state seeded before
 * Moods.start. Helpers locate the feed list, open a row's dot menu and read back the store's
 * newest rows. One test replies to a post, sends flowers, reports it, and deletes both a reply and
 * my own post. Another sends flowers with a repost from the sending page and checks the charge. A
 * third shows that listen counts left in the app's file are uploaded when the feed opens and then
 * removed from it.
 */
package com.ss.zcl.mood;

import static com.ss.zcl.mood.Moods.ST;
import static com.ss.zcl.mood.Moods.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.MessageInputBarActivity;
import com.ss.zcl.activity.MyMicroblogActivity;
import com.ss.zcl.activity.RankEventActivity;
import com.ss.zcl.activity.SendingFlowersActivity;
import com.ss.zcl.widget.AdDisplayer;

import java.util.List;

import totem.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The microblog feed: the works of those I follow and mine, comments, flowers, deletes, reports, reposts. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class MicroblogTest {

	/**
	 * Returns the first AbsListView under the top activity's decor view, so it finds the feed only
	 * while the feed is the top screen.
	 */
	static AbsListView feed(AppDriver app) {
		return (AbsListView) Moods.first(app.top().getWindow().getDecorView(), AbsListView.class);
	}

	/**
	 * The flower, comment and report buttons sit inside the row's dot menu, so that menu is opened
	 * before the button is clicked. The clicked button is returned.
	 */
	static View dot(View row, int button) {
		row.findViewById(R.id.btn_dot).performClick();
		View b = row.findViewById(button);
		b.performClick();
		return b;
	}

	/**
	 * Returns the last row of the table, which is the newest one for tables the server appends to.
	 * An empty table throws IndexOutOfBoundsException.
	 */
	static JSONObject last(String table) {
		List<JSONObject> t = ST.table(table);
		return t.get(t.size() - 1);
	}

	/**
	 * Linear scan of works by id. It returns null when no row matches.
	 */
	static JSONObject work(String id) {
		for (JSONObject w : ST.table("works")) {
			if (w.getString("id").equals(id)) {
				return w;
			}
		}
		return null;
	}

	/** The home's ad opens its event; the bottom menu opens the feed. */
	static MyMicroblogActivity openFeed(AppDriver app) {
		app.click(R.id.tab_weibo);
		return open(app, MyMicroblogActivity.class);
	}

	@Test
	public void theFeedShowsFollowedWorksAndTakesRepliesFlowersReportsAndTheDeleteOfMyPost() throws Exception {
		JSONObject singer = Moods.newUser("唱将小陈");
		Moods.login(singer.getString("tel"));
		String work = Moods.uploadWork("1");
		JSONObject me = Moods.newUser("听众小王");
		Moods.login(me.getString("tel"));
		Moods.follow(singer.getString("id"));
		String mine = Moods.uploadWork("2");
		AppDriver app = Moods.start(me.getString("tel"));

		// the home's ads (getAdds): an event ad opens the event
		AdDisplayer ads = (AdDisplayer) app.top().findViewById(R.id.ad_displayer);
		// The first page of the ad pager is the event ad that is tapped.
		Moods.first(ads, android.support.v4.view.ViewPager.class).getChildAt(0).performClick();
		open(app, RankEventActivity.class);
		app.top().finish();
		app.run(500);

		openFeed(app);
		// Work 1 shows in the feed under the title checked first, and my own work 2 under the
		// second.
		assertTrue(app.shows("春天的风"));
		assertTrue(app.shows("小河淌水"));

		// a reply to the singer under his work
		Moods.row(feed(app), "春天的风").findViewById(R.id.layout_repost_info).performClick();
		MessageInputBarActivity bar = open(app, MessageInputBarActivity.class);
		((EditText) bar.findViewById(R.id.et_input)).setText("唱得真好");
		app.click(R.id.btn_send);
		assertTrue(app.shows("唱得真好"));
		JSONObject c = last("comments");
		assertEquals(work, c.getString("opusid"));
		assertEquals(me.getString("id"), c.getString("uid"));

		// flowers
		dot(Moods.row(feed(app), "春天的风"), R.id.btn_flower);
		Dialog give = ShadowDialog.getLatestDialog();
		((EditText) give.findViewById(R.id.et_input)).setText("3");
		give.findViewById(R.id.btn_ok).performClick();
		app.run(1000);
		assertEquals("送花成功", AppDriver.toast());
		// The flower row stores the count typed into the dialog, and the feed row shows it after
		// the giver's nick.
		assertEquals(3, last("flowers").getIntValue("count"));
		assertTrue(Moods.textIn(Moods.row(feed(app), "春天的风")).contains("听众小王3朵"));

		// a report (feedback type 4)
		dot(Moods.row(feed(app), "春天的风"), R.id.btn_report);
		MoodTest.sheet(app, "侵犯版权");
		JSONObject report = last("feedback");
		// A report is stored as a feedback row of type 4, with oid set to the work's id and the
		// chosen reason as its text.
		assertEquals("4", report.getString("type"));
		assertEquals(work, report.getString("oid"));
		assertEquals("侵犯版权", report.getString("text"));

		// my reply deleted with a long press
		android.view.ViewGroup comments = (android.view.ViewGroup) Moods.row(feed(app), "春天的风").findViewById(R.id.layout_comment);
		// Every comment child whose text matches is long-pressed. assertTrue requires each one to
		// have a long-click handler.
		for (int i = 0; i < comments.getChildCount(); i++) {
			if (Moods.textIn(comments.getChildAt(i)).contains("唱得真好")) {
				assertTrue(comments.getChildAt(i).performLongClick());
			}
		}
		MoodTest.sheet(app, "删除");
		assertFalse(ST.table("comments").toString().contains("唱得真好"));
		assertFalse(Moods.textIn(Moods.row(feed(app), "春天的风")).contains("唱得真好"));

		// my own post deleted with a long press
		assertTrue(Moods.row(feed(app), "小河淌水").findViewById(R.id.layout_content).performLongClick());
		MoodTest.sheet(app, "确定");
		assertFalse(Moods.textIn(feed(app)).contains("小河淌水"));
		// Deleting my post from the feed only sets inweibo to 0 on the work. The work itself stays
		// in works.
		assertEquals("0", work(mine).getString("inweibo"));
	}

	@Test
	public void commentingWithFlowersAndARepostOnTheSendingPageRefreshesTheFeedWithMyRepost() throws Exception {
		JSONObject singer = Moods.newUser("歌手阿明");
		Moods.login(singer.getString("tel"));
		String work = Moods.uploadWork("4");
		JSONObject me = Moods.newUser("粉丝小李");
		Moods.login(me.getString("tel"));
		Moods.follow(singer.getString("id"));
		AppDriver app = Moods.start(me.getString("tel"));
		openFeed(app);
		assertTrue(app.shows("我们的歌"));
		int coins = ST.user(me.getString("id")).getIntValue("coin");

		dot(Moods.row(feed(app), "我们的歌"), R.id.btn_comment);
		SendingFlowersActivity send = open(app, SendingFlowersActivity.class);
		// An empty message is refused with a toast before any coin is taken, as the next line's
		// unchanged balance shows.
		app.click(R.id.btn_round_confirm);
		assertEquals("说几句祝贺的话吧", AppDriver.toast());
		assertEquals(coins, ST.user(me.getString("id")).getIntValue("coin"));
		((EditText) send.findViewById(R.id.et_sendmessage)).setText("支持阿明");
		((EditText) send.findViewById(R.id.send_song_flower_count)).setText("2");
		// Clicking the row toggles the repost box, so the click happens only when the box is not
		// already selected.
		if (!send.findViewById(R.id.chk_repost_to_weibo).isSelected()) {
			send.findViewById(R.id.layout_repost_to_weibo_same_time).performClick();
		}
		app.click(R.id.btn_round_confirm);
		final AppDriver driver = app;
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return driver.find(SendingFlowersActivity.class) == null;
			}
		}, 10000));
		// Two flowers cost one coin each, so the balance ends at coins - 2.
		assertEquals(coins - 2, ST.user(me.getString("id")).getIntValue("coin"));
		JSONObject repost = last("reposts");
		assertEquals(work, repost.getString("opusid"));
		assertEquals("支持阿明", repost.getString("comment"));
		// the feed was refreshed: my repost heads it
		final MyMicroblogActivity feed = app.find(MyMicroblogActivity.class);
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return AppDriver.textOf(feed).contains("支持阿明");
			}
		}, 10000));
	}

	@Test
	public void listensKeptAfterAFailedUploadAreSentWhenTheFeedOpens() throws Exception {
		JSONObject me = Moods.newUser("听众小周");
		Moods.login(me.getString("tel"));
		final String work = Moods.uploadWork("1");
		// what a failed upload leaves in the app's file
		FileUtil.writeFile(App.getCurrentApp(), "song_listen_record", "{\"" + work + "\":3}");
		AppDriver app = Moods.start(me.getString("tel"));
		openFeed(app);
		// Waits up to 5 s for the listens table to sum to 3 for the work, which shows the record
		// was uploaded when the feed opened.
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return listens(work) == 3;
			}
		}, 5000));
		app.run(500);
		// After a successful upload the work's id is removed from the file.
		assertFalse(FileUtil.readFile(App.getCurrentApp(), "song_listen_record").contains(work));
	}

	/**
	 * Sums the count of every listens row for the work. It is 0 when there is none.
	 */
	static int listens(String work) {
		int n = 0;
		for (JSONObject l : ST.table("listens")) {
			if (work.equals(l.getString("opusid"))) {
				n += l.getIntValue("count");
			}
		}
		return n;
	}
}
