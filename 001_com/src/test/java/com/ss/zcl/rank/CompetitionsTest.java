package com.ss.zcl.rank;

import static com.ss.zcl.rank.Rank.ST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.RankEventActivity;
import com.ss.zcl.activity.RankEventTypeActivity;
import com.ss.zcl.activity.RankMainActivity;
import com.ss.zcl.activity.RankStarListActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zcl.server.Store;

/** The competitions, reached from the charts' competitions tab, and creating a folk one. */
@RunWith(AppTestRunner.class)
public class CompetitionsTest {

	@Test
	public void competitionListsSearchDeleteMyOwnAndRankTheirWorksInTotalAndByMonth() {
		JSONObject me = Rank.login("13917000011", "赛事迷", false);
		JSONObject mine = new JSONObject();
		mine.put("id", ST.nextId());
		mine.put("flag", "1");
		mine.put("name", "我的小赛");
		mine.put("founder", "赛事迷");
		mine.put("founderid", me.getString("id"));
		mine.put("banners", Arrays.asList());
		mine.put("stime", Store.now());
		mine.put("etime", Store.now() + 9 * Rank.DAY);
		ST.table("competitions").add(mine);
		JSONObject now = Rank.work(me, "赛曲本月", 40), past = Rank.work(me, "赛曲上月", 40);
		now.put("competitions", "1");
		past.put("competitions", "1");
		Rank.did("flowers", now, 9000, 0);
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.set(Calendar.DAY_OF_MONTH, 1);
		lastMonth.add(Calendar.DAY_OF_MONTH, -1);
		Rank.did("flowers", past, 8000, (System.currentTimeMillis() - lastMonth.getTimeInMillis()) / 1000 / Rank.DAY);
		AppDriver app = Rank.charts();
		Rank.tap(app, "赛事", RankMainActivity.class);

		List<String> official = names(Rank.tap(app, "官方赛事", RankEventTypeActivity.class));
		assertTrue(official.contains("年度好声音大赛") && !official.contains("校园歌手赛") && !official.contains("我的小赛"));
		Rank.back(app);
		RankEventTypeActivity folk = Rank.tap(app, "民间赛事", RankEventTypeActivity.class);
		assertTrue(names(folk).containsAll(Arrays.asList("校园歌手赛", "我的小赛")));
		((EditText) folk.findViewById(R.id.rank_event_type_edit)).setText("校园");
		folk.findViewById(R.id.rank_event_type_search).performClick();
		app.run(1500);
		assertEquals(Arrays.asList("校园歌手赛"), names(folk));
		((EditText) folk.findViewById(R.id.rank_event_type_edit)).setText("");
		folk.findViewById(R.id.rank_event_type_search).performClick();
		app.run(1500);
		// a long press on another's competition does nothing; on mine it asks, then deletes it
		int others = names(folk).indexOf("校园歌手赛") + 1, my = names(folk).indexOf("我的小赛") + 1;
		Dialog before = ShadowDialog.getLatestDialog();
		longPress(folk, others);
		assertSame(before, ShadowDialog.getLatestDialog());
		longPress(folk, my);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		app.run(1500);
		assertFalse(names(folk).contains("我的小赛"));
		assertFalse(ST.table("competitions").contains(mine));
		Rank.back(app);

		// the official competition: banner, its works in total, then last month's through the month switch
		Rank.tap(app, "官方赛事", RankEventTypeActivity.class);
		ListView list = (ListView) app.top().findViewById(R.id.rank_event_type_listview);
		int row = names(app.top()).indexOf("年度好声音大赛") + 1;
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
		assertTrue(app.waitFor(RankEventActivity.class, 5000));
		app.run(2000);
		Activity event = app.top();
		assertEquals(Arrays.asList("赛曲本月", "赛曲上月"), Rank.column(Rank.rows(event, R.id.listview_total), "name").subList(0, 2));
		assertEquals("距离结束还有", ((TextView) event.findViewById(R.id.texttime1)).getText().toString());
		event.findViewById(R.id.rank_type_month).performClick();
		app.run(1500);
		ListView months = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("本月", Rank.rows(months).get(0).getString("name"));
		months.performItemClick(months.getChildAt(1), 1, 0);
		app.run(1500);
		assertEquals("赛曲上月", Rank.column(Rank.rows(event, R.id.listview_month), "name").get(0));
		Rank.back(app);
		Rank.back(app);

		// the stars' list: every competition, searchable
		RankStarListActivity stars = Rank.tap(app, "歌星", RankStarListActivity.class);
		assertTrue(names(stars).containsAll(Arrays.asList("年度好声音大赛", "校园歌手赛")));
		((EditText) stars.findViewById(R.id.rank_event_type_edit)).setText("好声音");
		stars.findViewById(R.id.rank_event_type_search).performClick();
		app.run(1500);
		assertEquals(Arrays.asList("年度好声音大赛"), names(stars));
	}

	private static void longPress(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.rank_event_type_listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
	}

	private static List<String> names(Activity a) {
		return Rank.column(Rank.rows(a, R.id.rank_event_type_listview), "name");
	}
}
