/*
 * Exercises a friend's home and my own fans and follows lists, checking each tap against the
 * follows table in ST through follows(). Several users are made with Famous.login, and the one
 * logged in last is the user the app runs as, which the follow assertions bear out. notice() puts
 * a famous zone notice straight into famousmsgs and hands back the same object, so a test can read
 * the app's later change to it.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.ST;
import static com.ss.zcl.famous.Famous.open;
import static com.ss.zcl.famous.FamousLineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.FansListActivity;
import com.ss.zcl.activity.FollowListActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.GlobalSearchActivity;
import com.ss.zcl.activity.LyricsDialogStyleActivity;
import com.ss.zcl.activity.PersonalDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import zcl.server.Store;

/** A friend's home (follow, unfollow, their fans, a famous user's zone notices) and my fans and follows. */
@RunWith(AppTestRunner.class)
public class FriendsTest {

	@Test
	public void aFriendsHomeFollowsAndUnfollowsAndAFamousOneTellsOfItsZoneNotices() {
		JSONObject friend = Famous.login("13919000062", "歌友乙");
		JSONObject me = Famous.login("13919000061", "歌友甲");
		// A type 4 notice from 501 to me is stored before the app starts.
		notice("501", me, 4);
		AppDriver app = Famous.start();
		GlobalSearchActivity search = Famous.search(app);
		FriendsHomeActivity home = Famous.searchUser(app, search, "歌友乙");
		assertEquals("歌友乙", text(home, R.id.tv_name));
		home.findViewById(R.id.navigation_add_focus).performClick();
		app.run(1500);
		assertEquals("关注成功", AppDriver.toast());
		// The follow is checked in the store, and the home swaps its add button for the cancel
		// one.
		assertTrue(follows(me, friend));
		assertEquals(View.VISIBLE, home.findViewById(R.id.navigation_focus_cance).getVisibility());
		FansListActivity fans = open(app, R.id.ll_fans, FansListActivity.class);
		assertEquals(Arrays.asList("歌友甲"), Famous.column(Famous.rows((ListView) fans.findViewById(R.id.listview)), "nick"));
		assertNull(((ListView) fans.findViewById(R.id.listview)).getOnItemLongClickListener()); // no removing another's fans
		Famous.back(app);
		// The works and forwarding buttons switch fragments: each shows its own and hides the
		// other.
		home.findViewById(R.id.rbtn_list_of_works).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.fm_list_of_works).getVisibility());
		home.findViewById(R.id.rbtn_forwarding).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.fm_forwarding).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.fm_list_of_works).getVisibility());
		open(app, R.id.bottom_layout, PersonalDetailsActivity.class);
		Famous.back(app);
		home.findViewById(R.id.navigation_focus_cance).performClick();
		app.run(1500);
		assertEquals("已取消关注", AppDriver.toast());
		// Unfollowing removes the store row and brings the add button back.
		assertFalse(follows(me, friend));
		assertEquals(View.VISIBLE, home.findViewById(R.id.navigation_add_focus).getVisibility());
		Famous.back(app);

		// a famous user without my line: the frame offers friendship, its dot tells of the notice
		FriendsHomeActivity famous = Famous.searchUser(app, search, "林小夏");
		TextView tip = (TextView) famous.findViewById(R.id.tv_famous_frame_tip);
		assertEquals("和TA交朋友", tip.getText().toString());
		// The colour is compared as the int the TextView returns, alpha included.
		assertEquals(0xFFCB0808, tip.getCurrentTextColor());
	}

	@Test
	public void myFansListFollowsBackAndRemovesAFanAndMyFollowsListUnfollows() {
		JSONObject fan = Famous.login("13919000064", "粉丝丙");
		JSONObject star = Famous.login("13919000065", "偶像丁");
		JSONObject me = Famous.login("13919000063", "歌友戊");
		Famous.follow(fan, me);
		Famous.follow(me, star);
		AppDriver app = Famous.start();
		Famous.myHome(app);
		FansListActivity fans = open(app, R.id.ll_fans, FansListActivity.class);
		ListView lv = (ListView) fans.findViewById(R.id.listview);
		assertEquals(Arrays.asList("粉丝丙"), Famous.column(Famous.rows(lv), "nick"));
		// The row's option button follows the fan back, so a me-to-fan row now exists beside
		// fan-to-me.
		Famous.row(lv, 0).findViewById(R.id.hiv_option).performClick();
		app.run(1500);
		assertEquals("操作成功", AppDriver.toast());
		assertTrue(follows(me, fan));
		// The long click's position is one past the row's index in Famous.rows: position 1 is the
		// first fan here and position 2 the second followed user below; confirming removes
		// fan-to-me and the fans list empties.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		Famous.chooseId(R.id.dialog_ok_btn);
		app.run(1500);
		assertFalse(follows(fan, me));
		assertEquals(0, Famous.rows(lv).size());
		Famous.back(app);

		FollowListActivity follows = open(app, R.id.ll_follow, FollowListActivity.class);
		lv = (ListView) follows.findViewById(R.id.listview);
		// The fan is still listed because the follow-back stays when the fan is removed from my
		// fans.
		assertEquals(Arrays.asList("粉丝丙", "偶像丁", null), Famous.column(Famous.rows(lv), "nick")); // the list ends in an empty row
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 2);
		Famous.chooseId(R.id.dialog_ok_btn);
		app.run(1500);
		// Unfollowing the star removes me-to-star and its row, leaving the fan and the empty row.
		assertFalse(follows(me, star));
		assertEquals(Arrays.asList("粉丝丙", null), Famous.column(Famous.rows(lv), "nick"));
	}

	@Test
	public void aMutualFriendsHomeStillOffersMessagesAfterAPullToRefresh() {
		JSONObject friend = Famous.login("13919000067", "互粉己");
		JSONObject me = Famous.login("13919000066", "互粉庚");
		Famous.follow(me, friend);
		// Following both ways makes the two users mutual, which the shown ll_operating reflects.
		Famous.follow(friend, me);
		AppDriver app = Famous.start();
		FriendsHomeActivity home = Famous.searchUser(app, Famous.search(app), "互粉己");
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_operating).getVisibility());
		// pulled down from the top and let go: the page reloads
		View scroll = home.findViewById(R.id.personal_scroll_view);
		long t = android.os.SystemClock.uptimeMillis();
		// The touch goes down at y 100, moves through 120 and 140 to 400 and lifts at 400, events
		// 50 ms apart: a 300-pixel pull from the top.
		int[] ys = { 100, 120, 140, 400, 400 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
		}
		app.run(2000);
		// After the reload ll_operating is still shown and rl_look_over stays GONE.
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_operating).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.rl_look_over).getVisibility());
	}

	@Test
	public void aTapOnAFriendsWorksLyricsOpensTheLyrics() {
		JSONObject friend = Famous.login("13919000069", "词友辛");
		Famous.work(friend.getString("id"), "有词之作");
		Famous.login("13919000068", "词友壬");
		AppDriver app = Famous.start();
		FriendsHomeActivity home = Famous.searchUser(app, Famous.search(app), "词友辛");
		home.findViewById(R.id.rbtn_list_of_works).performClick();
		app.run(1500);
		// The works list lives inside the works fragment and is filled only after the tab is
		// chosen and the wait.
		ListView works = (ListView) home.findViewById(R.id.fm_list_of_works).findViewById(R.id.listview);
		assertEquals("有词之作", Famous.rows(works).get(0).getString("name"));
		// Tapping the row's lyrics area opens the lyrics screen titled with the work's name.
		LyricsDialogStyleActivity lyrics = open(app, Famous.row(works, 0).findViewById(R.id.ll_lrc), LyricsDialogStyleActivity.class);
		assertEquals("有词之作", text(lyrics, R.id.tv_title));
	}

	private static boolean follows(JSONObject a, JSONObject b) {
		// Asks Famous.has whether follows holds a row with a's id and b's id as toid.
		return Famous.has("follows", a.getString("id"), "toid", b.getString("id"));
	}


	static JSONObject notice(String fid, JSONObject me, int type) {
		// The notice gets a fresh id from ST.nextId, is unread, and is the very object added to
		// famousmsgs.
		JSONObject n = new JSONObject();
		n.put("id", ST.nextId());
		n.put("uid", fid);
		n.put("toid", me.getString("id"));
		n.put("type", type);
		n.put("isread", 0);
		ST.table("famousmsgs").add(n);
		return n;
	}
}
