/*
 * Drives the singer-friends screen of the famous user with id 503 from start to finish. Two fans
 * are logged in and each given a line to 503, then the famous user logs in. The app is walked from
 * the famous zone to the famous home page, then to the line list, then to the singer-friends list.
 * The list must hold both fans, and a keyword search must narrow it to one. That fan's blacklist
 * button is then toggled twice, and each time both the button label and the famousblacklist table
 * are checked, the table through blocked.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.ST;
import static com.ss.zcl.famous.Famous.open;
import static com.ss.zcl.famous.Famous.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MingrenLineListActivity;
import com.ss.zcl.activity.SingerFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A famous user's singer friends (the holders of their lines), from the line list: found by nick, blacklisted and released. */
@RunWith(AppTestRunner.class)
public class SingerFriendTest {

	@Test
	public void theFamousFindsTheirLineHoldersByNickAndBlacklistsAndReleasesOne() {
		JSONObject a = Famous.login("13919000091", "专线粉甲");
		JSONObject b = Famous.login("13919000092", "专线粉乙");
		// Each fan takes a line to famous id 503, which is what makes them line holders and so
		// entries on 503's singer-friends list.
		Famous.line(a, "503", 10);
		Famous.line(b, "503", 10);
		Famous.login("13800000503", "王悦");
		AppDriver app = Famous.start();
		open(app, Famous.zoneRow(Famous.zoneAll(app), "王悦").findViewById(R.id.btn_mingren_line), MingrenHomePageActivity.class);
		open(app, R.id.btn_chat, MingrenLineListActivity.class);
		SingerFriendActivity friends = open(app, R.id.navigation_right_button, SingerFriendActivity.class);
		ListView lv = (ListView) friends.findViewById(R.id.lv);
		// containsAll is used rather than equals because the list can also hold other holders of
		// 503's lines.
		assertTrue(Famous.column(Famous.rows(lv), "nick").containsAll(Arrays.asList("专线粉甲", "专线粉乙")));
		((EditText) friends.findViewById(R.id.et_keywords)).setText("粉甲");
		friends.findViewById(R.id.btn_search).performClick();
		// Running the looper for 1.5 s lets the search answer arrive and the list rebind before
		// its rows are read.
		app.run(1500);
		assertEquals(Arrays.asList("专线粉甲"), Famous.column(Famous.rows(lv), "nick"));

		Button block = (Button) row(lv, 0).findViewById(R.id.btn_blacklist);
		assertEquals("加入黑名单", block.getText().toString());
		block.performClick();
		app.run(1500);
		assertEquals("已加入黑名单", AppDriver.toast());
		// The store is checked as well as the toast, so the test proves the server wrote the
		// blacklist row and not only that the screen reacted.
		assertTrue(blocked(a));
		// Row 0 is looked up again because the toggle can rebind the row, which would leave the
		// earlier Button reference pointing at an old view.
		block = (Button) row(lv, 0).findViewById(R.id.btn_blacklist);
		assertEquals("移出黑名单", block.getText().toString());
		block.performClick();
		app.run(1500);
		assertFalse(blocked(a));
		assertEquals("加入黑名单", ((Button) row(lv, 0).findViewById(R.id.btn_blacklist)).getText().toString());
	}

	/**
	 * Scans every famousblacklist row for one that links famous id 503 to this fan's id. It
	 * returns false for an empty table or when no row matches.
	 */
	private static boolean blocked(JSONObject u) {
		for (JSONObject r : ST.table("famousblacklist")) {
			if (r.getString("fid").equals("503") && r.getString("uid").equals(u.getString("id"))) {
				return true;
			}
		}
		return false;
	}
}
