/*
 * Walks the famous zone: the category grid, the list of every famous user with its search by nick,
 * and the line button each row carries. Each test seeds a line from the logged-in user to one
 * famous user, so one row's button leads to that user's home page and another's to the pay screen.
 * nicks() reads the nick column of a detail list, which most assertions compare.
 */
package com.ss.zcl.famous;

import static com.ss.zcl.famous.Famous.column;
import static com.ss.zcl.famous.Famous.open;
import static com.ss.zcl.famous.Famous.row;
import static com.ss.zcl.famous.Famous.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.FamousPayActivity;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.MingrenHomePageActivity;
import com.ss.zcl.activity.MingrenPhotoActivity;
import com.ss.zcl.activity.MingrenZoneActivity;
import com.ss.zcl.activity.MingrenZoneDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The famous zone, reached from the home's stars tab: categories, the lists, search, a row's button. */
@RunWith(AppTestRunner.class)
public class FamousZoneTest {

	@Test
	public void zoneListsByCategoryAndSearchAndARowsButtonOpensTheHomeOnlyWithAnOpenLine() {
		JSONObject me = Famous.login("13919000001", "名人迷甲");
		// A ten-day line to 502 only, so 501 is the row without a line.
		Famous.line(me, "502", 10);
		AppDriver app = Famous.start();
		app.top().findViewById(R.id.singer_friend_right).performClick();
		app.run(1500);
		MingrenZoneActivity zone = open(app, R.id.radioWealth, MingrenZoneActivity.class);
		// Opened from the stars tab the zone hides its big blocks; the second test opens it from
		// the famous bottom menu, where they show.
		assertEquals(View.GONE, zone.findViewById(R.id.layout_big_blocks).getVisibility());

		// the grid's first block is the singers' category (famous_zone_category.txt)
		MingrenZoneDetailActivity singers = open(app, ((ViewGroup) zone.findViewById(R.id.category)).getChildAt(0),
				MingrenZoneDetailActivity.class);
		assertEquals(Arrays.asList("林小夏"), nicks(singers));
		Famous.back(app);

		// the search button opens every famous user, with a search by nick
		MingrenZoneDetailActivity all = open(app, R.id.btn_search, MingrenZoneDetailActivity.class);
		// containsAll is used because the full list may hold more famous users than these three.
		assertTrue(nicks(all).containsAll(Arrays.asList("林小夏", "陈子航", "王悦")));
		((EditText) all.findViewById(R.id.et_keywords)).setText("子航");
		all.findViewById(R.id.btn_search).performClick();
		app.run(1500);
		// The keyword narrows the list to one nick; clearing it and searching again brings every
		// row back.
		assertEquals(Arrays.asList("陈子航"), nicks(all));
		((EditText) all.findViewById(R.id.et_keywords)).setText("");
		all.findViewById(R.id.btn_search).performClick();
		app.run(1500);
		ListView list = (ListView) all.findViewById(R.id.lv_mingren);
		// The positions are read after the list is restored, so they point at the rows the clicks
		// below use.
		int lin = nicks(all).indexOf("林小夏"), chen = nicks(all).indexOf("陈子航");

		// no line to 林小夏: the button offers the purchase; the open line to 陈子航 opens the home page
		FamousPayActivity pay = open(app, row(list, lin).findViewById(R.id.btn_mingren_line), FamousPayActivity.class);
		// The pay screen is for 501, whose uid the intent carries.
		assertEquals("501", pay.getIntent().getStringExtra("uid"));
		Famous.back(app);
		MingrenHomePageActivity home = open(app, row(list, chen).findViewById(R.id.btn_mingren_line), MingrenHomePageActivity.class);
		assertEquals("502", home.getIntent().getStringExtra("uid"));
		Famous.back(app);
		// Tapping the row itself, not its button, opens the friend home with a UserInfo for 501.
		FriendsHomeActivity friend = open(app, row(list, lin), FriendsHomeActivity.class);
		assertEquals("501", ((com.ss.zcl.model.UserInfo) friend.getIntent().getSerializableExtra(FriendsHomeActivity.USER_INFO)).getId());
	}

	@Test
	public void theBlocksListRecommendedAndMyFamousAndOpeningAZonesPhotosClearsItsNotices() {
		JSONObject me = Famous.login("13919000002", "名人迷乙");
		// A thirty-day line to 501; its home page and photos are visited from the search before
		// the notice below exists.
		Famous.line(me, "501", 30);
		AppDriver app = Famous.start();
		Famous.searchUser(app, Famous.search(app), "林小夏");
		open(app, R.id.layout_enter_famous_zone, MingrenHomePageActivity.class);
		open(app, R.id.btn_pics, MingrenPhotoActivity.class);

		// the famous bottom menu opens the zone with its blocks
		MingrenZoneActivity zone = open(app, R.id.bottom_menu_private_page, MingrenZoneActivity.class);
		JSONObject notice = FriendsTest.notice("501", me, 2); // a new photo while I look around
		ViewGroup blocks = (ViewGroup) ((ViewGroup) zone.findViewById(R.id.layout_big_blocks)).getChildAt(0);
		assertEquals(View.VISIBLE, zone.findViewById(R.id.layout_big_blocks).getVisibility());
		assertEquals(Arrays.asList("林小夏", "陈子航"), nicks(open(app, blocks.getChildAt(1), MingrenZoneDetailActivity.class)));
		Famous.back(app);
		MingrenZoneDetailActivity mine = open(app, blocks.getChildAt(0), MingrenZoneDetailActivity.class);
		assertEquals(Arrays.asList("林小夏"), nicks(mine));
		MingrenHomePageActivity home = open(app, Famous.zoneRow(mine, "林小夏").findViewById(R.id.btn_mingren_line),
				MingrenHomePageActivity.class);
		View photosDot = home.findViewById(R.id.btn_pics).findViewById(R.id.iv_dot);
		// The notice stored after the photos were first seen shows a dot on the photos button.
		assertEquals(View.VISIBLE, photosDot.getVisibility());
		open(app, R.id.btn_pics, MingrenPhotoActivity.class);
		// Opening the photos marks the notice read in the store, seen on the same object that
		// notice() returned.
		assertEquals(1, notice.getIntValue("isread"));
		Famous.back(app);
		// Back on the home page the dot is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, photosDot.getVisibility());
	}

	private static java.util.List<String> nicks(MingrenZoneDetailActivity a) {
		return column(rows((ListView) a.findViewById(R.id.lv_mingren)), "nick");
	}
}
