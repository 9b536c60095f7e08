/*
 * These tests cover drift bottles from both sides: a user sends a work out in a bottle for coins,
 * and another user receives it in the inbox, plays it and deletes it. work() puts a work row
 * straight into the server's works table, so the works list on My Home has something to send.
 * Controls inside list rows are found by asking the adapter to build each row, which yields views
 * whether or not the list has laid them out. Coin balances and the bottles and notices tables are
 * read straight from the server store to check each step.
 */
package com.ss.zcl.coins;

import static com.ss.zcl.coins.Coins.ST;
import static com.ss.zcl.coins.Coins.click;
import static com.ss.zcl.coins.Coins.text;
import static com.ss.zcl.coins.Coins.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.MusicDriftingActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.ReceiveMusicDriftingActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.http.MusicDriftingManager;
import com.ss.zcl.model.net.MusicDriftingRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

import zcl.server.AppServer;
import zcl.server.Store;

/** Drift bottles: sending a work in bottles from My Home's works, and the bottles received in the inbox. */
@RunWith(AppTestRunner.class)
public class BottleTest {

	/**
	 * This builds a work row owned by the given user, appends it to the works table and returns
	 * the same object that is stored.
	 */
	private static JSONObject work(JSONObject owner, String name) {
		JSONObject w = new JSONObject();
		w.put("id", ST.nextId());
		w.put("uid", owner.getString("id"));
		w.put("song_id", "1");
		w.put("lyric_id", "1");
		w.put("name", name);
		w.put("firstchar", "A");
		// The work's id is added as a query string, so each work's audio address is distinct even
		// though all of them point to the same catalogue file.
		w.put("opus_url", AppServer.shared().catalogueFileUrl("song_1_y.mp3") + "?" + w.getString("id"));
		w.put("lyric", AppServer.shared().catalogueFileUrl("song_1.lrc"));
		w.put("purelyric", "");
		w.put("to", "");
		w.put("competitions", "");
		w.put("addtime", Store.now());
		w.put("isdel", "0");
		ST.table("works").add(w);
		return w;
	}

	/** The first view with that id among the rows a list binds. */
	private static View inRows(ListView list, int id) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v != null && v.getVisibility() == View.VISIBLE) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void aWorkGoesOutInABottleForCoinsAndWithTooFewCoinsBuyingCoinsIsOffered() {
		JSONObject me = Coins.newUser("漂流人");
		work(me, "海上的歌");
		// The coins are set after the work is added and before start, so the sending screen sees
		// 150.
		me.put("coin", 150);
		AppDriver app = Coins.start(me);
		app.tapSprite();
		assertTrue(app.waitFor(MyHomeActivity.class, 8000));
		click(app, R.id.rbtn_list_of_works);
		app.run(1000);
		View drift = inRows((ListView) app.top().findViewById(R.id.fm_list_of_works).findViewById(R.id.listview), R.id.hly_drift_bottles);
		assertNotNull(drift);
		MusicDriftingActivity d = Coins.open(app, drift, MusicDriftingActivity.class);
		assertEquals("海上的歌", text(d, R.id.drift_bottles_song_which));
		type(app, R.id.drift_bottles_for_adv, "1");
		// One bottle costs 100 coins.
		assertEquals("100", text(d, R.id.lucky_dollar_count));
		type(app, R.id.et_sendmessage, "听听我的新歌");
		int bottles = ST.table("bottles").size();
		click(app, R.id.btn_round_confirm);
		app.run(1500);
		assertTrue(d.isFinishing());
		// 150 coins less 100 for the bottle leaves 50.
		assertEquals(50, me.getIntValue("coin"));
		assertEquals(bottles + 1, ST.table("bottles").size());
		// The new bottle sits at the old table size, the first free index, and keeps the typed
		// message under row.ad.
		assertEquals("听听我的新歌", ST.table("bottles").get(bottles).getJSONObject("row").getString("ad"));

		// 50 coins left: a second bottle is refused with the offer to buy coins
		d = Coins.open(app, drift, MusicDriftingActivity.class);
		type(app, R.id.drift_bottles_for_adv, "1");
		type(app, R.id.et_sendmessage, "再来一瓶");
		click(app, R.id.btn_round_confirm);
		app.run(1500);
		// The dialog text doubles as the failure message. The screen stays open because the send
		// was refused.
		assertTrue(Coins.dialogText(), Coins.dialogText().contains("招财币不足"));
		assertFalse(d.isFinishing());
		AppDriver.choose("立即开通");
		assertTrue(app.waitFor(ZhaoCaiBuygoods.class, 5000));
	}

	@Test
	public void aReceivedBottleIsListedPlayedForCoinsAndDeleted() {
		JSONObject me = Coins.newUser("捡瓶子");
		JSONObject sender = Coins.newUser("扔瓶子");
		JSONObject w = work(sender, "瓶中歌");
		// The sender's bottle stock and the number of bottles asked for are both set to the
		// current user count, so the request asks for exactly as many as the sender holds.
		sender.put("bottles", ST.users().size());
		// Starting as the sender logs them in, so the drifting call below is made as that user.
		Coins.start(sender);
		MusicDriftingRequest r = new MusicDriftingRequest();
		r.setBottle(ST.users().size());
		r.setOpusid(w.getString("id"));
		r.setAd("捡到的朋友听一听");
		Answer sent = new Answer();
		MusicDriftingManager.MusicDrifting(r, sent);
		sent.await();

		// Starting again as the receiver replaces the login before the inbox is loaded.
		AppDriver app = Coins.start(me);
		app.tapSprite();
		assertTrue(app.waitFor(MyHomeActivity.class, 8000));
		click(app, R.id.rbtn_interactive_information);
		app.run(1000);
		ListView inbox = (ListView) app.top().findViewById(R.id.fm_interactive_information).findViewById(R.id.listview);
		View tile = null;
		// The bottle notice may be in either tile of a row, so both ids are tried in every row.
		// The tile == null test ends each inner search once a tile whose text mentions bottles has
		// been found.
		for (int id : new int[] { R.id.msg_max1, R.id.msg_max2 }) {
			ListAdapter a = inbox.getAdapter();
			for (int i = 0; i < a.getCount() && tile == null; i++) {
				View row = a.getView(i, null, inbox);
				View t = row == null ? null : row.findViewById(id);
				if (t != null && Coins.texts(t).contains("漂流瓶")) {
					tile = t;
				}
			}
		}
		assertNotNull(tile);
		Coins.open(app, tile, ReceiveMusicDriftingActivity.class);
		assertTrue(Coins.lists(app, R.id.listview, "捡到的朋友听一听"));
		ReceiveMusicDriftingActivity received = (ReceiveMusicDriftingActivity) app.top();
		ListView list = (ListView) received.findViewById(R.id.listview);
		// The balance is read before playing, so the reward is measured from it.
		int coins = me.getIntValue("coin");
		// The row at adapter position 1 is built and clicked as position 1 with id 1; the
		// long-click further down uses the same row.
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		assertTrue(app.waitFor(SongsPlayActivity.class, 8000));
		app.run(1500);
		// Playing a received bottle's work adds 10 coins.
		assertEquals(coins + 10, me.getIntValue("coin"));
		Coins.back(app);
		assertTrue(app.waitFor(ReceiveMusicDriftingActivity.class, 5000));

		// The long-click listener is called directly, and the confirm dialog that follows is
		// accepted.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		AppDriver.choose("确定");
		app.run(1500);
		assertFalse(Coins.listText(app, R.id.listview).contains("捡到的朋友听一听"));
		// Deleting the bottle also removes every notice of type 5 for the receiver, so none may
		// remain.
		for (JSONObject n : ST.table("notices")) {
			assertFalse(n.getString("uid").equals(me.getString("id")) && n.getIntValue("type") == 5);
		}
	}
}
