/*
 * Checks the inbox on my home: the tile grid with a counter for each kind of notice, the list
 * screen each tile opens, and long-press deletes inside those lists. A member's daily coin is
 * claimed and then shown in the coin notices. Notices are seeded by posting as other users through
 * Moods.Phone, and the inbox is then reached through openInbox. Tiles are found with tile, and
 * unread reads the notices table to prove that a delete reached the server. The last test
 * exercises InterInfoGridAdapter alone, covering how it pairs items into rows, formats counts and
 * handles a tap.
 */
package com.ss.zcl.mood;

import static com.ss.zcl.mood.Moods.ST;
import static com.ss.zcl.mood.Moods.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.GetCoinActiivty;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.ReceiveCoinActivity;
import com.ss.zcl.activity.ReceiveForwardCommentsActivity;
import com.ss.zcl.activity.ReceiveFlowerActivity;
import com.ss.zcl.activity.ReceiveMessageFlowersActivity;
import com.ss.zcl.activity.ReceivePrivateSongActivity;
import com.ss.zcl.activity.ReceiveSystemNotificationsActivity;
import com.ss.zcl.adapter.InterInfoGridAdapter;
import com.ss.zcl.model.InterInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import zcl.server.Store;

/** The inbox on my home: the unread counters of each kind, their lists with deletes, the daily coin. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class InboxTest {

	/**
	 * Counts notices rows for this uid with this type. The tests expect 0 for type 7 after
	 * deleting a comment, for type 4 after deleting a flower letter, and for type 6 after deleting
	 * a private song.
	 */
	static int unread(String uid, int type) {
		int n = 0;
		for (JSONObject x : ST.table("notices")) {
			if (x.getString("uid").equals(uid) && x.getIntValue("type") == type) {
				n++;
			}
		}
		return n;
	}

	/** My home's inbox tab. */
	static AbsListView openInbox(AppDriver app) {
		// The sprite leads to my home. The interactive-information tab is picked, and after 1 s
		// for its fragment to load, the first AbsListView inside it is returned as the tile grid.
		app.tapSprite();
		MyHomeActivity home = open(app, MyHomeActivity.class);
		home.findViewById(R.id.rbtn_interactive_information).performClick();
		app.run(1000);
		return (AbsListView) Moods.first(home.findViewById(R.id.fm_interactive_information), AbsListView.class);
	}

	/** The inbox tile that shows the text. */
	static View tile(AbsListView grid, String text) {
		// A grid row holds up to two tiles, msg_max1 and msg_max2, which are tried in that order.
		// The first one whose text contains the given text is returned, and an AssertionError
		// naming the text is thrown if neither does.
		View row = Moods.row(grid, text);
		for (int id : new int[] { R.id.msg_max1, R.id.msg_max2 }) {
			if (Moods.textIn(row.findViewById(id)).contains(text)) {
				return row.findViewById(id);
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void theInboxCountsEachKindOpensItsListWithDeletesAndGivesAMemberTheDailyCoin() throws Exception {
		JSONObject me = Moods.newUser("收件人小林");
		// Setting memberend to 30 days after Store.now (30 × 24 × 3600 = 2,592,000 s) makes this
		// user a member, which the daily coin at the end of the test depends on.
		me.put("memberend", Store.now() + 30 * 24 * 3600);
		Moods.login(me.getString("tel"));
		String work = Moods.uploadWork("1");
		String mood = MoodTest.postMood("今天很开心");
		JSONObject fan = Moods.newUser("热心听众");
		Moods.Phone phone = new Moods.Phone(fan.getString("tel"));
		// The fan's one comment and 2 flowers on my work, plus 3 flowers on my mood, produce the
		// counters checked below: 1 comment, 1 message for the mood-flower letter, and 2 + 3 = 5
		// flowers.
		phone.post("opusComment", "opus_id", work, "comment", "副歌很动人");
		phone.post("opusComment", "opus_id", work, "flower", "2");
		phone.post("moodInnComment", "mid", mood, "flowers", "3");
		AppDriver app = Moods.start(me.getString("tel"));
		// The coin balance is read before the inbox opens, so the daily coin can be seen as an
		// increase over it.
		int coins = ST.user(me.getString("id")).getIntValue("coin");

		AbsListView grid = openInbox(app);
		// Waits up to 10 s for the grid's text to contain the shared prefix, so the counters have
		// loaded before the whole text is read.
		MessageTest.showsIn(app, grid, "收到");
		String text = Moods.textIn(grid);
		assertTrue(text, text.contains("收到1条评论"));
		assertTrue(text, text.contains("收到1条留言"));
		assertTrue(text, text.contains("收到5朵鲜花"));
		assertTrue(text, text.contains("收到1条系统通知"));

		// the comments list: the comment, deleted with a long press
		tile(grid, "收到1条评论").performClick();
		ReceiveForwardCommentsActivity comments = open(app, ReceiveForwardCommentsActivity.class);
		assertTrue(app.shows("副歌很动人"));
		Moods.longPressItem((AbsListView) Moods.first(comments.getWindow().getDecorView(), AbsListView.class), "副歌很动人");
		MoodTest.sheet(app, "确定");
		// Type 7 is the comment notice, and after the confirmed delete none is left on the server.
		assertEquals(0, unread(me.getString("id"), 7));
		assertFalse(app.screenText().contains("副歌很动人"));
		comments.finish();
		app.run(500);
		// Back on the grid, the comment counter reads zero, which shows the grid refreshed on
		// return.
		assertTrue(Moods.textIn(grid).contains("收到0条评论"));

		// the mood flowers (a flower letter): deleted with a long press
		tile(grid, "收到1条留言").performClick();
		ReceiveMessageFlowersActivity letters = open(app, ReceiveMessageFlowersActivity.class);
		assertTrue(app.shows("热心听众"));
		Moods.longPressItem((AbsListView) Moods.first(letters.getWindow().getDecorView(), AbsListView.class), "热心听众");
		MoodTest.sheet(app, "确定");
		assertEquals(0, unread(me.getString("id"), 4));
		letters.finish();
		app.run(500);

		// the daily coin of a member, then its notice in the coins list
		app.top().findViewById(R.id.hll_getcoin).performClick();
		// The claim opens GetCoinActiivty, which is waited for for up to 10 s before the balance
		// is compared.
		assertTrue(app.waitFor(GetCoinActiivty.class, 10000));
		assertTrue(ST.user(me.getString("id")).getIntValue("coin") > coins);
		app.top().finish();
		app.run(1000);
		tile(grid, "招财币消息").performClick();
		open(app, ReceiveCoinActivity.class);
		assertTrue(app.shows("会员每日领取"));
	}

	@Test
	public void thePrivateSongsSystemNoticesAndFlowersListsShowTheirNoticesAndAPrivateSongIsDeleted() throws Exception {
		JSONObject me = Moods.newUser("私房歌听众");
		Moods.login(me.getString("tel"));
		String work = Moods.uploadWork("2");
		JSONObject singer = Moods.newUser("私房歌手");
		Moods.login(singer.getString("tel"));
		// The singer uploads work 6 addressed to my id, and it reaches me as a private song.
		Moods.uploadWork("6", me.getString("id"));
		// 4 flowers on my work 2 give the flowers tile below. The flower list then shows the
		// work's title.
		new Moods.Phone(singer.getString("tel")).post("opusComment", "opus_id", work, "flower", "4");
		AppDriver app = Moods.start(me.getString("tel"));
		AbsListView grid = openInbox(app);
		assertTrue(MessageTest.showsIn(app, grid, "收到1首私房歌"));

		tile(grid, "收到1首私房歌").performClick();
		ReceivePrivateSongActivity songs = open(app, ReceivePrivateSongActivity.class);
		assertTrue(app.shows("私房歌手"));
		Moods.longPressItem((AbsListView) Moods.first(songs.getWindow().getDecorView(), AbsListView.class), "私房歌手");
		MoodTest.sheet(app, "确定");
		// Type 6 is the private-song notice, and it is gone after the confirmed delete.
		assertEquals(0, unread(me.getString("id"), 6));
		songs.finish();
		app.run(500);

		tile(grid, "系统通知").performClick();
		open(app, ReceiveSystemNotificationsActivity.class);
		assertTrue(app.shows("欢迎加入"));
		app.top().finish();
		app.run(500);

		tile(grid, "收到4朵鲜花").performClick();
		open(app, ReceiveFlowerActivity.class);
		assertTrue(app.shows("小河淌水"));
	}

	@Test
	public void eachTileShowsTheCountOfItsKindAndATapClearsOnlyThatTileAndOpensItsList() {
		android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(
				android.support.v4.app.FragmentActivity.class).setup().get();
		java.util.List<InterInfoItem> items = new java.util.ArrayList<InterInfoItem>();
		// Nine items are paired two per row, so ceil(9 / 2) = 5 rows. Row r holds items 2r and 2r
		// + 1.
		int[] types = { 1, 9, 2, 10, 7, 4, 5, 6, 8 };
		double[] nums = { 0, 0, 1, 2.5, 3, 1, 0, 0, 0.5 };
		for (int i = 0; i < types.length; i++) {
			items.add(new InterInfoItem(types[i], nums[i]));
		}
		InterInfoGridAdapter grid = new InterInfoGridAdapter(host, items);
		android.widget.FrameLayout parent = new android.widget.FrameLayout(host);
		assertEquals(5, grid.getCount());
		View row1 = grid.getView(1, null, parent);
		// Row 1's second tile is item 3, of type 10 with count 2.5. The count is shown as given,
		// unrounded.
		assertEquals("收到2.5朵鲜花", ((android.widget.TextView) row1.findViewById(R.id.msg_count2)).getText().toString());
		assertEquals(View.VISIBLE, row1.findViewById(R.id.msg_banner2).getVisibility());
		View row2 = grid.getView(2, null, parent);
		// Row 2 holds item 4, of type 7 with count 3, as comments, and item 5, of type 4 with
		// count 1, as messages.
		assertEquals("收到3条评论", ((android.widget.TextView) row2.findViewById(R.id.msg_count1)).getText().toString());
		assertEquals("收到1条留言", ((android.widget.TextView) row2.findViewById(R.id.msg_count2)).getText().toString());
		View row4 = grid.getView(4, null, parent);
		// Row 4 holds only item 8, so its second tile is GONE. Its 0.5 count leaves banner1
		// INVISIBLE, while row 1's 2.5 left banner2 VISIBLE.
		assertEquals("收到0.5条系统通知", ((android.widget.TextView) row4.findViewById(R.id.msg_count1)).getText().toString());
		assertEquals(View.INVISIBLE, row4.findViewById(R.id.msg_banner1).getVisibility());
		assertEquals(View.GONE, row4.findViewById(R.id.msg_max2).getVisibility());

		// Tapping the first tile of row 2 zeroes only item 4's count, leaves item 5 at 1, and
		// starts the comments list.
		row2.findViewById(R.id.msg_max1).performClick();
		assertEquals(0, items.get(4).getNum(), 0);
		assertEquals(1, items.get(5).getNum(), 0);
		assertEquals(ReceiveForwardCommentsActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
