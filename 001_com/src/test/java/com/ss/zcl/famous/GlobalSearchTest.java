/*
 * Drives the charts' global search screen: a keyword returns song rows whose works can be played
 * or listed in full, and a nick search opens a user's friend home. The test seeds its own works
 * under the logged-in user so that a song row includes them, and it reuses the same EditText and
 * works ListView across every search.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.open;
import static com.ss.zcl.famous.Famous.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.GlobalSearchActivity;
import com.ss.zcl.activity.SongsListenToOthersActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The charts' global search: works by song, users by nick; an empty search is caught before any call. */
@RunWith(AppTestRunner.class)
public class GlobalSearchTest {

	@Test
	public void searchFindsASongsWorksToPlayAndUsersToVisitButNotAnEmptyText() {
		JSONObject me = Famous.login("13919000041", "搜索者");
		JSONObject w = Famous.work(me.getString("id"), "寻歌之作");
		AppDriver app = Famous.start();
		GlobalSearchActivity search = Famous.search(app);
		EditText input = (EditText) search.findViewById(R.id.et_input);
		// Text of spaces only counts as empty: the input shows its hint as the error and the works
		// list stays empty.
		input.setText("  ");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(input.getHint(), input.getError());
		assertEquals(0, ((ListView) search.findViewById(R.id.lv_works)).getCount());

		input.setText("寻歌");
		search.findViewById(R.id.btn_search).performClick();
		app.run(1500);
		ListView works = (ListView) search.findViewById(R.id.lv_works);
		// The first song row is the one whose works include the new work, whose name is then found
		// inside that row.
		assertEquals("清唱3分钟", Famous.rows(works).get(0).getString("name"));
		View found = AppDriver.findText(row(works, 0).findViewById(R.id.layout_works), "寻歌之作");
		// The found text view need not handle clicks itself, so the loop climbs to the first
		// parent with a click listener; it relies on one existing above.
		while (!found.hasOnClickListeners()) {
			found = (View) found.getParent();
		}
		SongsPlayActivity play = open(app, found, SongsPlayActivity.class);
		assertEquals(w.getString("id"), play.getIntent().getStringExtra("opusId"));
		Famous.back(app);
		// more works than the row shows: listen to the others
		for (int i = 0; i < 3; i++) {
			// Three more works give the song more works than its row shows, which brings the more
			// button; the search is run again to load them.
			Famous.work(me.getString("id"), "寻歌之作" + i);
		}
		search.findViewById(R.id.btn_search).performClick();
		app.run(1500);
		open(app, row(works, 0).findViewById(R.id.btn_more), SongsListenToOthersActivity.class);
		// The others' list is opened with the song's originalId as its intent extra.
		assertEquals("8", app.top().getIntent().getStringExtra("originalId"));
		Famous.back(app);
		// a song without works offers to sing it
		input.setText("Sunny");
		// A song that has no works shows the offer to sing it where the works would be.
		search.findViewById(R.id.btn_search).performClick();
		app.run(1500);
		assertEquals("Sunny Day", Famous.rows(works).get(0).getString("name"));
		assertTrue(AppDriver.findText(row(works, 0).findViewById(R.id.layout_works), "原唱暂无歌词") != null);

		// The nick search must open the friend home of user 513.
		FriendsHomeActivity home = Famous.searchUser(app, search, "王小麦");
		assertEquals("513", ((UserInfo) home.getIntent().getSerializableExtra(FriendsHomeActivity.USER_INFO)).getId());
	}
}
