/*
 * Drives the charts reached from the bottom menu against the shared server store ST. Users, works
 * and their data are seeded through the Rank helper. Tests tap into a chart, compare the names or
 * nicks read back from its list rows, and go back. Playback uses ShadowMediaPlayer with a fixed
 * 20-second length, and each play shows as a new row in the store's "listens" table. listened
 * turns that table's growth into a wait condition for AppDriver.runUntil.
 */
package com.ss.zcl.rank;

import static com.ss.zcl.rank.Rank.ST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.RankAllBestProductionActivity;
import com.ss.zcl.activity.RankMainActivity;
import com.ss.zcl.activity.RankProductionGetTimeListActivity;
import com.ss.zcl.activity.RankSingerFireAllActivity;
import com.ss.zcl.activity.RankSingerGetTimeListActivity;
import com.ss.zcl.activity.RankSingerWeekBestActivity;
import com.ss.zcl.adapter.RankSingerNewHuiYuanAdapter;
import com.ss.zcl.activity.FriendsHomeActivity;
import com.ss.zcl.activity.RankHuaQianDaDuActivity;
import com.ss.zcl.activity.RankJiFenDaRenActivity;
import com.ss.zcl.activity.RankJiFenXiaoFeiActivity;
import com.ss.zcl.activity.RankRichActivity;
import com.ss.zcl.activity.RankMyRingActivity;
import com.ss.zcl.activity.RankMyWorksActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.activity.RankMonthBestProductionActivity;
import com.ss.zcl.activity.RankNewProductionActivity;
import com.ss.zcl.activity.RankProducereCommendActivity;
import com.ss.zcl.activity.RankShowShanRingActivity;
import com.ss.zcl.activity.RankWeekBestProductionActivity;
import com.ss.zcl.activity.SongsPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** The works, singer and wealth charts, reached from the bottom menu's charts tab. */
@RunWith(AppTestRunner.class)
public class ChartsTest {

	@Test
	public void worksChartsRankTheirPeriodsWorksPageAndPlayTheListWhileAShakeSkips() {
		JSONObject u = Rank.login("13917000001", "榜单甲", false);
		JSONObject hot = Rank.work(u, "热歌", 40), warm = Rank.work(u, "暖歌", 40), past = Rank.work(u, "上周歌", 40);
		JSONObject ring = Rank.work(u, "人人铃声", 40);
		Rank.did("flowers", hot, 9000, 0);
		Rank.did("flowers", warm, 5000, 0);
		// past gets the same kind of entry but with 7 as the last argument. The week chart below
		// must list only hot and warm among the three.
		Rank.did("flowers", past, 8000, 7);
		Rank.ringtone(u, ring);
		// Thirteen works in all, more than the recommended chart's page of ten, so a second page
		// exists.
		for (int i = 0; i < 8; i++) {
			Rank.work(u, "新歌" + i, 0);
		}
		JSONObject newest = Rank.work(u, "最新歌", 0);
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is added before the charts start, so sm.getDefaultSensor finds one for
		// the shake event sent later.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		AppDriver app = Rank.charts();
		String[] mine = { "热歌", "暖歌", "上周歌" };
		assertEquals(Arrays.asList("热歌", "暖歌"), Rank.only(names(Rank.tap(app, "周最热", RankWeekBestProductionActivity.class)), mine));
		Rank.back(app);
		assertEquals("热歌", Rank.only(names(Rank.tap(app, "月最热", RankMonthBestProductionActivity.class)), mine).get(0));
		Rank.back(app);
		assertEquals("热歌", Rank.only(names(Rank.tap(app, "年最热", RankAllBestProductionActivity.class)), mine).get(0));
		Rank.back(app);
		// The newest chart must start with the work made last.
		assertEquals("最新歌", names(Rank.tap(app, "最新作品", RankNewProductionActivity.class)).get(0));
		Rank.back(app);
		List<String> rings = names(Rank.tap(app, "炽手可热", RankShowShanRingActivity.class));
		// The ringtone chart holds the work set as someone's ringtone and not the most flowered
		// one.
		assertTrue(rings.contains("人人铃声") && !rings.contains("热歌"));
		Rank.back(app);

		// the recommended chart: ten a page, the next page appended, a refresh back to the first page
		RankProducereCommendActivity rec = Rank.tap(app, "推荐作品", RankProducereCommendActivity.class);
		List<String> first = names(rec);
		// Among the three, the order hot, past, warm follows the flower counts 9000 > 8000 > 5000,
		// whatever the period.
		assertEquals(Arrays.asList("热歌", "上周歌", "暖歌"), Rank.only(first, mine));
		assertEquals(10, first.size());
		ListView list = (ListView) rec.findViewById(R.id.listview);
		((totem.widget.PullRefreshListView) list).getLoadMoreView().performClick();
		app.run(1500);
		assertTrue(names(rec).size() > 10);
		assertEquals(first, names(rec).subList(0, 10));
		// With 1000000 flowers the newest work outranks every other, and the refresh drops the
		// appended page, leaving ten rows.
		Rank.did("flowers", newest, 1000000, 0);
		((totem.widget.PullRefreshListView) list).triggerRefresh(true);
		app.run(1500);
		assertEquals("最新歌", names(rec).get(0));
		assertEquals(10, names(rec).size());

		// 摇歌 plays the rows in order (each play is a listen the server keeps); a shake skips one
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every source reports a 20000 ms duration with a 100 ms preparation delay.
				return new ShadowMediaPlayer.MediaInfo(20000, 100);
			}
		});
		// Row ids are captured before playback so the listen order can be compared with the row
		// order.
		List<String> ids = Rank.column(Rank.rows(rec, R.id.listview), "opusid");
		final int before = ST.table("listens").size();
		rec.findViewById(R.id.navigation_right_button).performClick();
		// Each AppDriver step moves the fake clock 100 ms, so a 20-second track can end well
		// within the 15 real seconds allowed.
		assertTrue(app.runUntil(listened(before, 2), 15000));
		// The values of 15 on each axis form the shake. One real second allows at most about 100
		// steps, about 10 s of fake time, which is less than a track's 20 s. So the third listen
		// comes from the skip and not from a track ending.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 15, 15, 15 }).setTimestamp(1).build());
		assertTrue(app.runUntil(listened(before, 3), 1000));
		assertEquals(ids.subList(0, 3), Rank.column(ST.table("listens").subList(before, before + 3), "opusid"));

		// a row opens the work's player
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(app.waitFor(SongsPlayActivity.class, 5000));
		assertEquals(ids.get(0), app.top().getIntent().getStringExtra("opusId"));
	}

	@Test
	public void aPastPeriodChosenFromTheTitleOrFromMoreShowsThatPeriodsChart() {
		JSONObject u = Rank.login("13917000002", "榜单乙", false);
		JSONObject past = Rank.work(u, "上周冠军", 40);
		Rank.did("flowers", past, 9900, 7);
		AppDriver app = Rank.charts();
		RankWeekBestProductionActivity week = Rank.tap(app, "周最热", RankWeekBestProductionActivity.class);
		// The chart opens on the current week, which lacks the past work.
		assertFalse(names(week).contains("上周冠军"));
		List<String> sheet = sheet(app, week);
		// The texts are the sheet's title, the items and then 更多 and 取消, so index 1 is the first
		// period item.
		assertEquals(Arrays.asList("更多", "取消"), sheet.subList(2, 4));
		Rank.choose(app, sheet.get(1));
		assertEquals("上周冠军", names(week).get(0));
		// The chosen period's label becomes the chart's time text.
		assertEquals(sheet.get(1), text(week, R.id.rank_rich_time));

		// "更多": the list of past weeks; the third is the week before last
		sheet(app, week);
		Rank.choose(app, "更多");
		assertTrue(app.waitFor(RankProductionGetTimeListActivity.class, 5000));
		app.run(1000);
		ListView weeks = (ListView) app.top().findViewById(R.id.rank_singer_get_time_lv);
		// Twelve past weeks are offered.
		assertEquals(12, weeks.getCount());
		String third = Rank.rows(app.top(), R.id.rank_singer_get_time_lv).get(2).getString("name");
		weeks.performItemClick(weeks.getChildAt(2), 2, 0);
		assertTrue(app.waitFor(RankWeekBestProductionActivity.class, 5000));
		app.run(1500);
		assertEquals(third, text(week, R.id.rank_rich_time));
		// The chosen week is not the one that holds the past work, so it is absent again.
		assertFalse(names(week).contains("上周冠军"));
		Rank.back(app);

		// the works' and the singers' year charts: last year through "更多"
		String lastYear = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "年";
		RankAllBestProductionActivity works = Rank.tap(app, "年最热", RankAllBestProductionActivity.class);
		sheet(app, works);
		Rank.choose(app, "更多");
		assertTrue(app.waitFor(RankProductionGetTimeListActivity.class, 5000));
		app.run(1000);
		ListView years = (ListView) app.top().findViewById(R.id.rank_singer_get_time_lv);
		years.performItemClick(years.getChildAt(1), 1, 0);
		assertTrue(app.waitFor(RankAllBestProductionActivity.class, 5000));
		app.run(1500);
		assertEquals(lastYear, text(works, R.id.rank_rich_time));
		Rank.back(app);
		// The singers tab keeps RankMainActivity on top, and the next tap opens its year chart.
		Rank.tap(app, "歌手", RankMainActivity.class);
		RankSingerFireAllActivity year = Rank.tap(app, "年最热", RankSingerFireAllActivity.class);
		sheet(app, year);
		Rank.choose(app, "更多");
		assertTrue(app.waitFor(RankSingerGetTimeListActivity.class, 5000));
		app.run(1000);
		years = (ListView) app.top().findViewById(R.id.rank_singer_get_time_lv);
		years.performItemClick(years.getChildAt(1), 1, 0);
		assertTrue(app.waitFor(RankSingerFireAllActivity.class, 5000));
		app.run(1500);
		assertEquals(lastYear, text(year, R.id.rank_rich_time));
	}

	@Test
	public void afterALateRowWasTappedTheShakeButtonOnAShorterPastMonthPlaysThatMonthsFirstWork() {
		JSONObject u = Rank.login("13917000015", "榜单辛", false);
		// The third argument is one more than today's day of the month. The test later finds this
		// work in the chosen past month's rows.
		String past = Rank.work(u, "上月歌", Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1).getString("id");
		// Twenty current works make this month's list longer than last month's.
		for (int i = 0; i < 20; i++) {
			Rank.work(u, "本月歌" + i, 0);
		}
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(20000, 100);
			}
		});
		AppDriver app = Rank.charts();
		RankMonthBestProductionActivity month = Rank.tap(app, "月最热", RankMonthBestProductionActivity.class);
		ListView list = (ListView) month.findViewById(R.id.listview);
		int last = names(month).size();
		// The position is last, not last - 1, because the header takes position 0. This puts a
		// late row index in the chart before the period changes.
		list.performItemClick(Rank.row(list, last - 1), last, 0);
		assertTrue(app.waitFor(SongsPlayActivity.class, 5000));
		Rank.back(app);

		// last month has fewer works; 摇歌 plays its first
		Rank.choose(app, sheet(app, month).get(1));
		// The chosen month has fewer rows than the row index tapped before.
		assertTrue(names(month).size() < last);
		assertTrue(Rank.column(Rank.rows(month, R.id.listview), "id").contains(past));
		String first = Rank.rows(month, R.id.listview).get(0).getString("id");
		int before = ST.table("listens").size();
		month.findViewById(R.id.navigation_right_button).performClick();
		assertTrue(app.runUntil(listened(before, 1), 15000));
		List<JSONObject> listens = ST.table("listens");
		// The newest listen must be the work in the chosen month's first row.
		assertEquals(first, listens.get(listens.size() - 1).getString("opusid"));
	}

	@Test
	public void singerChartsRankSingersAndFollowFromARowOrFromTheSingersHome() {
		JSONObject girl = Rank.login("13917000003", "歌后丙", false);
		// With this gender value she must head 最萌女嗓 among the two singers, and 男歌手丁 must be absent
		// from it.
		girl.put("gender", "2");
		// Her addtime moves back one day, so 男歌手丁, registered later, heads 最新加入.
		girl.put("addtime", girl.getLongValue("addtime") - Rank.DAY);
		Rank.did("flowers", Rank.work(girl, "丙的歌", 40), 9700, 0);
		JSONObject me = Rank.login("13917000004", "男歌手丁", false);
		Rank.did("flowers", Rank.work(me, "丁的歌", 40), 9600, 0);
		AppDriver app = Rank.charts();
		Rank.tap(app, "歌手", RankMainActivity.class);
		// each chart's first singer; the popular one (by fans) only lists them
		String[][] charts = { { "推荐歌手", "歌后丙" }, { "最萌女嗓", "歌后丙" }, { "最酷男声", "男歌手丁" }, { "最新加入", "男歌手丁" },
				{ "月最热", "歌后丙" }, { "年最热", "歌后丙" }, { "炽手歌手", null } };
		for (String[] chart : charts) {
			List<String> nicks = nicks(Rank.tap(app, chart[0], android.app.Activity.class));
			// For a named singer, the first of the two seeded nicks must match it. For 炽手歌手, whose
			// entry is null, only her presence is checked, and the chart name is the failure
			// message.
			assertEquals(chart[0], chart[1] == null ? true : chart[1], chart[1] == null ? nicks.contains("歌后丙") : Rank.only(nicks, "歌后丙", "男歌手丁").get(0));
			assertFalse(chart[0], "最萌女嗓".equals(chart[0]) && nicks.contains("男歌手丁"));
			Rank.back(app);
		}

		// the week chart: follow the first row, unfollow it, then follow from the singer's home
		RankSingerWeekBestActivity week = Rank.tap(app, "周最热", RankSingerWeekBestActivity.class);
		assertEquals(Arrays.asList("歌后丙", "男歌手丁"), Rank.only(nicks(week), "歌后丙", "男歌手丁"));
		ListView list = (ListView) week.findViewById(R.id.listview);
		int her = nicks(week).indexOf("歌后丙");
		// The row button toggles the follow. The server's follows table and the row's attention
		// field must both change with it.
		Rank.row(list, her).findViewById(R.id.ranking_singer_item_bt).performClick();
		app.run(1000);
		assertTrue(follows(me, girl));
		assertEquals(1, Rank.rows(week, R.id.listview).get(her).getIntValue("attention"));
		Rank.row(list, her).findViewById(R.id.ranking_singer_item_bt).performClick();
		app.run(1000);
		assertFalse(follows(me, girl));
		assertEquals(0, Rank.rows(week, R.id.listview).get(her).getIntValue("attention"));
		// Position her + 1 skips the header.
		list.performItemClick(Rank.row(list, her), her + 1, 0);
		assertTrue(app.waitFor(FriendsHomeActivity.class, 5000));
		app.run(1500);
		app.top().findViewById(R.id.navigation_add_focus).performClick();
		app.run(1500);
		assertTrue(follows(me, girl));
		Rank.back(app);
		// After the follow on her home, going back shows the chart row as followed again.
		assertEquals(1, Rank.rows(week, R.id.listview).get(her).getIntValue("attention"));
	}

	@Test
	public void aJustRegisteredMemberWithoutWorksHeadsTheNewestSingers() {
		Rank.login("13917000014", "新会员己", false);
		AppDriver app = Rank.charts();
		Rank.tap(app, "歌手", RankMainActivity.class);
		android.app.Activity chart = Rank.tap(app, "最新加入", android.app.Activity.class);
		// A member with no works must still head the newest chart and be visible on screen.
		assertEquals("新会员己", nicks(chart).get(0));
		assertTrue(AppDriver.textOf(chart).contains("新会员己"));
	}

	@Test
	public void wealthChartsPutTheRichestFirst() {
		JSONObject u = Rank.login("13917000005", "富翁戊", false);
		u.put("rebate", 99999.0);
		u.put("expense", 88888.0);
		u.put("coin", 777777);
		// The coinlog row is added straight to the store, with the coin as a string.
		JSONObject spent = new JSONObject();
		spent.put("uid", u.getString("id"));
		spent.put("type", 0);
		spent.put("coin", "666666");
		spent.put("addtime", zcl.server.Store.now());
		ST.table("coinlog").add(spent);
		AppDriver app = Rank.charts();
		Rank.tap(app, "财富", RankMainActivity.class);
		@SuppressWarnings("unchecked")
		Class<? extends android.app.Activity>[] screens = new Class[] { RankRichActivity.class, RankHuaQianDaDuActivity.class, RankJiFenDaRenActivity.class, RankJiFenXiaoFeiActivity.class };
		String[] items = { "挣的点多", "花的点多", "积分达人", "积分消费" };
		// items and screens are parallel arrays; each wealth chart must put this user first.
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], "富翁戊", nicks(Rank.tap(app, items[i], screens[i])).get(0));
			Rank.back(app);
		}
	}

	@Test
	public void aChartRowsAddButtonMakesTheWorkMyRingtoneAndANonMemberIsOfferedTheVip() {
		JSONObject singer = Rank.login("13917000006", "唱将己", false);
		JSONObject work = Rank.work(singer, "彩铃歌", 40);
		Rank.did("flowers", work, 9800, 0);
		AppDriver app = Rank.charts();
		RankMonthBestProductionActivity month = Rank.tap(app, "月最热", RankMonthBestProductionActivity.class);
		ListView list = (ListView) month.findViewById(R.id.listview);
		Rank.row(list, names(month).indexOf("彩铃歌")).findViewById(R.id.btn_add).performClick();
		app.run(1000);
		// A non-member gets a sheet whose title and two items are read in tree order.
		assertEquals(Arrays.asList("开通会员才能设为彩铃", "立即开通会员", "暂不开通"), sheetTexts());
		Rank.choose(app, "立即开通会员");
		assertTrue(app.waitFor(ZhaoCaiBuygoods.class, 5000));
		// Two backs: one closes the purchase screen and one closes the month chart.
		Rank.back(app);
		Rank.back(app);

		// The second login keeps the same app; with the last argument true, the add sets the
		// ringtone instead of raising the sheet.
		JSONObject member = Rank.login("13917000007", "会员庚", true);
		month = Rank.tap(app, "月最热", RankMonthBestProductionActivity.class);
		list = (ListView) month.findViewById(R.id.listview);
		int row = names(month).indexOf("彩铃歌");
		Rank.row(list, row).findViewById(R.id.btn_add).performClick();
		app.run(1000);
		assertEquals("设置成功", Rank.toast());
		assertNotNull(ringtone(member, work));
		// The row's attion_status turns to 1 once the ringtone is set.
		assertEquals(1, Rank.rows(month, R.id.listview).get(row).getIntValue("attion_status"));
	}

	@Test
	public void myRingtonesAndMyWorksListDeleteAndSetThePhonesRingtone() {
		JSONObject me = Rank.login("13917000008", "我自己", true);
		JSONObject old = Rank.work(me, "我的旧作", 2), mine = Rank.work(me, "我的新作", 1);
		Rank.ringtone(me, old);
		Rank.ringtone(me, mine);
		// The media provider class from Rank is registered under the media store authority, so the
		// Rank.Media.data check below can read the ringtone entry back.
		Robolectric.setupContentProvider(Rank.Media.class, MediaStore.AUTHORITY);
		AppDriver app = Rank.charts();

		// my ringtones: the VIP days left, the newest first; set one on the phone, delete the other
		RankMyRingActivity rings = Rank.tap(app, "我的铃声", RankMyRingActivity.class);
		assertEquals("30天", text(rings, R.id.tv_info));
		assertEquals(Arrays.asList("我的新作", "我的旧作"), names(rings));
		((ListView) rings.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.btn_add).performClick();
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return ShadowToast.showedToast("《我的新作》下载成功，已设为铃声");
			}
		}, 10000));
		// The download must be in the app's files directory and be the phone's default ringtone.
		String file = new File(rings.getFilesDir(), "ringtone2.mp3").getAbsolutePath();
		assertEquals(file, Rank.Media.data(RingtoneManager.getActualDefaultRingtoneUri(rings, RingtoneManager.TYPE_RINGTONE)));
		// Position 2 is the second data row, the older work.
		longPressAndConfirm(app, rings, 2);
		assertEquals(Arrays.asList("我的新作"), names(rings));
		assertNull(ringtone(me, old));
		Rank.back(app);

		// my works: the newest first; a long press deletes one
		RankMyWorksActivity works = Rank.tap(app, "我的作品", RankMyWorksActivity.class);
		assertEquals(Arrays.asList("我的新作", "我的旧作"), names(works));
		// Position 1 deletes the newer work. The store keeps its record and marks isdel as "1".
		longPressAndConfirm(app, works, 1);
		assertEquals(Arrays.asList("我的旧作"), names(works));
		assertEquals("1", mine.getString("isdel"));
	}

	/** A long press on the row at the list position, and 是 in the dialog it raises. */
	private static void longPressAndConfirm(AppDriver app, android.app.Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Calls the long-click listener directly with the child view and its position, without
		// simulating touch.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
		// The raised dialog's OK button confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		app.run(1500);
	}

	private static JSONObject ringtone(JSONObject user, JSONObject work) {
		for (JSONObject r : ST.table("ringtones")) {
			// Matches on both user and work id; returns null when no ringtone row matches.
			if (user.getString("id").equals(r.getString("uid")) && work.getString("id").equals(r.getString("opusid"))) {
				return r;
			}
		}
		return null;
	}

	/** The title and items of the latest sheet. */
	private static List<String> sheetTexts() {
		List<String> items = new ArrayList<String>();
		// Includes every TextView in tree order, shown or not and empty or not, with the title
		// first.
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), items);
		return items;
	}

	private static void texts(View v, List<String> items) {
		if (v instanceof TextView) {
			items.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), items);
			}
		}
	}

	@Test
	public void aFollowAnsweredAfterTheNewestChartIsReorderedMarksTheSingerTapped() {
		JSONObject singer = Rank.login("13917000031", "新人戊", false);
		Rank.login("13917000032", "新人己", false);
		JSONObject me = Rank.login("13917000033", "新人庚", false);
		AppDriver app = Rank.charts();
		Rank.tap(app, "歌手", RankMainActivity.class);
		android.app.Activity newest = Rank.tap(app, "最新加入", android.app.Activity.class);
		ListView list = (ListView) newest.findViewById(R.id.listview);
		int at = nicks(newest).indexOf("新人戊");
		Rank.row(list, at).findViewById(R.id.ranking_singer_item_bt).performClick();
		// a reload's first page lands before the answer, with her row moved to the end
		RankSingerNewHuiYuanAdapter adapter = (RankSingerNewHuiYuanAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The tapped row is moved to the end before the follow answer arrives.
		adapter.getDate().add(adapter.getDate().remove(at));
		adapter.notifyDataSetChanged();
		app.run(1000);
		assertTrue(follows(me, singer));
		List<JSONObject> rows = Rank.rows(list);
		// The answer must mark the moved row, now last, and not whichever row now sits at the
		// tapped index.
		assertEquals(1, rows.get(rows.size() - 1).getIntValue("attention"));
		assertEquals(0, rows.get(at).getIntValue("attention"));
	}

	private static boolean follows(JSONObject from, JSONObject to) {
		for (JSONObject r : ST.table("follows")) {
			// A follow is a row with uid equal to the follower's id and toid equal to the followed
			// user's id.
			if (from.getString("id").equals(r.getString("uid")) && to.getString("id").equals(r.getString("toid"))) {
				return true;
			}
		}
		return false;
	}

	private static List<String> nicks(android.app.Activity a) {
		return Rank.column(Rank.rows(a, R.id.listview), "nick");
	}

	/** Lifts a finger from the chart's title: the sheet of periods opens; its items. */
	private static List<String> sheet(AppDriver app, android.app.Activity chart) {
		// A bare ACTION_UP at (0, 0) is enough; the title opens its sheet when the finger lifts.
		chart.findViewById(R.id.navigation_title_textView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		app.run(1500);
		return sheetTexts();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AppDriver.Until listened(final int before, final int count) {
		return new AppDriver.Until() {
			public boolean done() {
				// The test is >= so that listens beyond the expected count still satisfy the wait.
				return ST.table("listens").size() >= before + count;
			}
		};
	}

	private static List<String> names(android.app.Activity a) {
		return Rank.column(Rank.rows(a, R.id.listview), "name");
	}
}
