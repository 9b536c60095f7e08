/*
 * Robolectric tests that drive the app through AppDriver and the Rank helpers against the
 * in-process store ST, whose "competitions" table the tests seed and then inspect. They cover the
 * official and folk competition lists, search and paging, deleting one's own competition, the
 * total and monthly work rankings, and the form that creates a folk competition with photos. The
 * photo helpers chain together: picture registers a file with Rank.Media, and addPhoto answers the
 * gallery and cropper intents the form starts. Every test that adds photos first registers
 * Rank.Media as the MediaStore provider and mounts external storage.
 */
package com.ss.zcl.rank;

import static com.ss.zcl.rank.Rank.ST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil;
import com.ss.zcl.activity.ApplyActivity;
import com.ss.zcl.model.ApplyImageAdd;
import com.ss.zcl.activity.ApplyDeleteImageActivity;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.RankEventActivity;
import com.ss.zcl.activity.RankEventTypeActivity;
import com.ss.zcl.activity.RankMainActivity;
import com.ss.zcl.activity.RankStarListActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import zcl.server.Store;

/** The competitions, reached from the charts' competitions tab, and creating a folk one. */
@RunWith(AppTestRunner.class)
public class CompetitionsTest {

	@Test
	public void competitionListsSearchDeleteMyOwnAndRankTheirWorksInTotalAndByMonth() {
		// The logged-in user's id becomes founderid, which makes 我的小赛 the one competition below
		// that this user may delete.
		JSONObject me = Rank.login("13917000011", "赛事迷", false);
		JSONObject mine = new JSONObject();
		mine.put("id", ST.nextId());
		mine.put("flag", "1");
		mine.put("name", "我的小赛");
		mine.put("founder", "赛事迷");
		mine.put("founderid", me.getString("id"));
		mine.put("banners", Arrays.asList());
		mine.put("stime", Store.now());
		// The end is nine Rank.DAY units after Store.now(), so the competition is still running.
		mine.put("etime", Store.now() + 9 * Rank.DAY);
		ST.table("competitions").add(mine);
		JSONObject now = Rank.work(me, "赛曲本月", 40), past = Rank.work(me, "赛曲上月", 40);
		// Both works get competitions "1", and they are expected later in the listing of 年度好声音大赛.
		now.put("competitions", "1");
		past.put("competitions", "1");
		Rank.did("flowers", now, 9000, 0);
		// Setting the first of this month and then stepping back one day lands on the last day of
		// last month; on 15 March that is 28 or 29 February.
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.set(Calendar.DAY_OF_MONTH, 1);
		lastMonth.add(Calendar.DAY_OF_MONTH, -1);
		// The elapsed milliseconds become seconds and are then divided by Rank.DAY, giving whole
		// days back, so the 8000 flowers fall in last month.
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
		// The run lets the search response arrive and refill the list.
		app.run(1500);
		assertEquals(Arrays.asList("校园歌手赛"), names(folk));
		((EditText) folk.findViewById(R.id.rank_event_type_edit)).setText("");
		folk.findViewById(R.id.rank_event_type_search).performClick();
		app.run(1500);
		// a long press on another's competition does nothing; on mine it asks, then deletes it
		int others = names(folk).indexOf("校园歌手赛") + 1, my = names(folk).indexOf("我的小赛") + 1;
		// If the latest dialog is unchanged after a long press, no dialog was shown.
		Dialog before = ShadowDialog.getLatestDialog();
		longPress(folk, others);
		assertSame(before, ShadowDialog.getLatestDialog());
		longPress(folk, my);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		app.run(1500);
		assertFalse(names(folk).contains("我的小赛"));
		// Deletion must reach the store, not only the adapter.
		assertFalse(ST.table("competitions").contains(mine));
		Rank.back(app);

		// the official competition: banner, its works in total, then last month's through the month switch
		Rank.tap(app, "官方赛事", RankEventTypeActivity.class);
		ListView list = (ListView) app.top().findViewById(R.id.rank_event_type_listview);
		int row = names(app.top()).indexOf("年度好声音大赛") + 1;
		// The adapter position is turned into a child index by subtracting the first visible
		// position, since getChildAt counts only visible children.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
		assertTrue(app.waitFor(RankEventActivity.class, 5000));
		app.run(2000);
		Activity event = app.top();
		assertEquals(View.VISIBLE, event.findViewById(R.id.radio_linear).getVisibility());
		// The total ranking orders by flowers: 9000 puts 赛曲本月 ahead of 赛曲上月 with 8000.
		assertEquals(Arrays.asList("赛曲本月", "赛曲上月"), Rank.column(Rank.rows(event, R.id.listview_total), "name").subList(0, 2));
		// The end time is in the future, so the counter shows the time left.
		assertEquals("距离结束还有", ((TextView) event.findViewById(R.id.texttime1)).getText().toString());
		event.findViewById(R.id.rank_type_month).performClick();
		app.run(1500);
		// The month switch shows a popup whose content is a ListView; row 0 is 本月 and row 1 is the
		// month before.
		ListView months = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("本月", Rank.rows(months).get(0).getString("name"));
		months.performItemClick(months.getChildAt(1), 1, 0);
		app.run(1500);
		// After switching to last month, the work flowered there heads the monthly list.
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
		// a search's next page keeps its words: 21 old competitions of a name, twenty a page
		for (int i = 0; i < 21; i++) {
			JSONObject old = new JSONObject();
			old.put("id", ST.nextId());
			old.put("flag", "1");
			old.put("name", "星光赛" + i);
			old.put("banners", Arrays.asList());
			old.put("stime", Store.now() - 400 * Rank.DAY);
			ST.table("competitions").add(old);
		}
		((EditText) stars.findViewById(R.id.rank_event_type_edit)).setText("星光");
		stars.findViewById(R.id.rank_event_type_search).performClick();
		app.run(1500);
		// Twenty rows make a full first page, and the 21st row waits for the next page.
		assertEquals(20, names(stars).size());
		((totem.widget.PullRefreshListView) stars.findViewById(R.id.rank_event_type_listview)).getLoadMoreView().performClick();
		app.run(1500);
		assertEquals(21, names(stars).size());
		// The set has as many entries as the list only if no row is repeated across the two pages.
		assertEquals(21, new java.util.HashSet<String>(names(stars)).size());
		for (String name : names(stars)) {
			assertTrue(name, name.startsWith("星光赛"));
		}
	}

	@Test
	public void aFolkCompetitionCreatedFromDiscoveryWithItsPhotosIsInTheFolkList() throws Exception {
		AppDriver app = openCreateForm("13917000012", "办赛人");
		ApplyActivity apply = (ApplyActivity) app.top();
		// The invite code 8888 is read back from the stored competition below.
		fill(apply, "周末歌会", "每周末唱一首", "本市歌友", "奖杯", "8888");
		pickEndDate(app, apply);
		// gridView0 takes a single icon photo, while gridView collects the banner photos.
		addPhoto(apply, R.id.gridView0, picture(0));
		addPhoto(apply, R.id.gridView, picture(0));
		// Orientation 6 gives a turned photo, which must still upload with its picture.
		addPhoto(apply, R.id.gridView, picture(6));
		addPhoto(apply, R.id.gridView, picture(0));
		// three photos leave no add cell; one is previewed and removed, and another takes its place
		GridView grid = (GridView) apply.findViewById(R.id.gridView);
		// With three photos in gridView, position 0 holds a photo instead of the add cell.
		assertFalse(grid.getItemAtPosition(0) instanceof ApplyImageAdd);
		// Tapping a photo previews it; the preview's right button and the dialog's OK remove it.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		assertTrue(app.waitFor(ApplyDeleteImageActivity.class, 5000));
		app.top().findViewById(R.id.navigation_right_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(app.waitFor(ApplyActivity.class, 5000));
		assertTrue(grid.getItemAtPosition(0) instanceof ApplyImageAdd);
		// After one photo is removed, the add cell is back, and the count of three is the add cell
		// plus two photos.
		assertEquals(3, grid.getCount());
		addPhoto(apply, R.id.gridView, picture(0));
		apply.findViewById(R.id.navigation_right_button).performClick();
		assertTrue(app.waitFor(DiscoveryActivity.class, 10000));
		assertEquals("发布成功", Rank.toast());
		// The loop keeps the last competition named 周末歌会, and comp stays null if none was stored.
		JSONObject comp = null;
		for (JSONObject c : ST.table("competitions")) {
			comp = "周末歌会".equals(c.getString("name")) ? c : comp;
		}
		assertEquals("8888", comp.getString("invite"));
		// Three banners match the three photos left in gridView, not counting the icon.
		assertEquals(3, comp.getJSONArray("banners").size());
		for (Object url : comp.getJSONArray("banners")) {
			// every photo arrives with its picture, the turned one too
			assertTrue(new URL((String) url).openStream().read() >= 0);
		}
		app.top().findViewById(R.id.tab_ranking).performClick();
		assertTrue(app.waitFor(RankMainActivity.class, 5000));
		Rank.tap(app, "赛事", RankMainActivity.class);
		assertTrue(names(Rank.tap(app, "民间赛事", RankEventTypeActivity.class)).contains("周末歌会"));
	}

	@Test
	public void photosPickedOrTakenOutliveTheCreateFormBeingRecreatedWhileTheCameraOrCropperIsInFront() throws Exception {
		AppDriver app = openCreateForm("13917000014", "办赛人三");
		addPhoto(app.top(), R.id.gridView0, picture(0));
		GridView grid = (GridView) app.top().findViewById(R.id.gridView);
		// After the icon is added, gridView holds only its add cell, so position 0 opens the photo
		// sheet.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Rank.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		app.run(300);
		// the camera writes its photo into the row the form made for it
		Uri shot = app.outside(MediaStore.ACTION_IMAGE_CAPTURE).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Rank.Media.rows.get(Integer.parseInt(shot.getLastPathSegment()) - 1).put(MediaStore.MediaColumns.DATA, Rank.Media.data(picture(0)));
		// The form is recreated while the camera is in front, so the result reaches a new instance
		// that must still hold the first photo.
		app.recreateTop();
		app.answerOutside(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
		app.run(500);
		// The toast serves as the failure message if no crop intent was started.
		assertNotNull(Rank.toast(), app.outside("com.android.camera.action.CROP"));
		app.recreateTop();
		app.answerOutside("com.android.camera.action.CROP", Activity.RESULT_OK, null);
		app.run(300);
		GridView icon = (GridView) app.top().findViewById(R.id.gridView0);
		// The icon grid ends with exactly one photo and no add cell, so the picked icon survived
		// both recreations.
		assertEquals(1, icon.getCount());
		assertFalse(icon.getItemAtPosition(0) instanceof ApplyImageAdd);
		// The two items are the camera photo and the add cell.
		assertEquals(2, ((GridView) app.top().findViewById(R.id.gridView)).getCount());
		Rank.back(app);
	}

	@Test
	public void theCreateFormCatchesAMissingOrTooLongFieldAndTooFewPhotosBeforeAnyCall() throws Exception {
		Rank.login("13917000013", "办赛人二", false);
		// Photos added later are resolved through this provider and external storage.
		Robolectric.setupContentProvider(Rank.Media.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppDriver app = Rank.charts();
		Rank.tap(app, "赛事", RankMainActivity.class);
		Rank.tap(app, "民间赛事", RankEventTypeActivity.class);
		ApplyActivity apply = Rank.open(app, R.id.navigation_right_button, ApplyActivity.class);
		int before = ST.table("competitions").size();
		// Each row fills one more field than the row before and gives the toast expected for the
		// first field still missing, ending at the unset time; the eleven-character name checks
		// the ten-character limit.
		String[][] steps = { { "", "", "", "", "请输入活动名称" }, { "十一个字的歌会名称太长", "", "", "", "活动名称不能超过十个字" },
				{ "秋季歌会", "", "", "", "请输入活动描述" }, { "秋季歌会", "唱秋天", "", "", "请输入参赛范围" },
				{ "秋季歌会", "唱秋天", "全市", "", "请输入活动奖品" }, { "秋季歌会", "唱秋天", "全市", "奖状", "请选择活动时间" } };
		for (String[] step : steps) {
			// The invite code stays empty in every step and is never what the form complains
			// about.
			fill(apply, step[0], step[1], step[2], step[3], "");
			apply.findViewById(R.id.navigation_right_button).performClick();
			app.run(300);
			assertEquals(step[4], Rank.toast());
		}
		// Once the date is picked, the next complaint is the missing photos.
		pickEndDate(app, apply);
		apply.findViewById(R.id.navigation_right_button).performClick();
		app.run(300);
		assertEquals("请添加活动图片", Rank.toast());
		addPhoto(apply, R.id.gridView, picture(0));
		apply.findViewById(R.id.navigation_right_button).performClick();
		app.run(300);
		// With one banner photo and no icon photo, the form still refuses and shows this toast.
		assertEquals("最多只能添加三张图片", Rank.toast());
		// Neither the store nor the top activity changes, so no refusal left the form.
		assertEquals(before, ST.table("competitions").size());
		assertSame(apply, app.top());
		// leaving the form drops its photos
		Rank.back(app);
	}

	/** Fills the form's fields: name, description, scope, prize, invite code. */
	private static void fill(Activity apply, String name, String desc, String scope, String prize, String invite) {
		((EditText) apply.findViewById(R.id.apply_name)).setText(name);
		((EditText) apply.findViewById(R.id.apply_describe)).setText(desc);
		((EditText) apply.findViewById(R.id.apply_scope)).setText(scope);
		((EditText) apply.findViewById(R.id.apply_prize)).setText(prize);
		((EditText) apply.findViewById(R.id.apply_invite)).setText(invite);
	}

	/** The end date: ten days on, picked in the date dialog. */
	private static void pickEndDate(AppDriver app, Activity apply) {
		apply.findViewById(R.id.apply_time).performClick();
		app.run(300);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 10);
		// Calendar months are zero-based, the same as updateDate expects, so the values pass
		// straight through.
		picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
		// The positive button commits the date to the form; updateDate alone only moves the
		// picker.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.run(300);
	}

	/** Logged in, with a gallery and a card: the create form, reached from discovery, on top. */
	private static AppDriver openCreateForm(String tel, String nick) {
		Rank.login(tel, nick, false);
		Robolectric.setupContentProvider(Rank.Media.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The form is reached through the friend circle's discovery tab instead of the charts.
		AppDriver app = AppDriver.launch(SingerFriendCircleActivity.class);
		app.run(500);
		app.find(SingerFriendCircleActivity.class).findViewById(R.id.tab_discovery).performClick();
		assertTrue(app.waitFor(DiscoveryActivity.class, 5000));
		app.top().findViewById(R.id.btn_create_competition).performClick();
		assertTrue(app.waitFor(ApplyActivity.class, 5000));
		return app;
	}

	/**
	 * Adds a photo as a user does: the grid's add cell, 从相册选择 in the sheet, the gallery hands back
	 * the picture, the cropper keeps it as it is.
	 */
	private static void addPhoto(Activity apply, int gridId, Uri picture) {
		GridView grid = (GridView) apply.findViewById(gridId);
		// This assumes the grid's first child is the add cell.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Rank.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
		ShadowActivity shadow = shadowOf(apply);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Taking the same intent from the application's queue confirms it was really started and
		// clears it, so the crop check below sees a fresh entry.
		assertSame(pick.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The gallery result carries the picture's Uri as its data.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		ShadowActivity.IntentForResult crop = null;
		// The crop intent may start after background work, so the loop polls up to 200 times with
		// 20 ms idles, about four seconds.
		for (int i = 0; i < 200 && (crop = shadow.getNextStartedActivityForResult()) == null; i++) {
			TestUtil.idle(20);
		}
		assertNotNull(Rank.toast(), crop);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertSame(crop.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// A null result from the cropper stands for keeping the picture as it is.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
		TestUtil.idle(20);
	}

	/** A photo in the phone's gallery, taken with the EXIF orientation given (6: turned a quarter). */
	private static Uri picture(int orientation) throws IOException {
		File file = File.createTempFile("photo", ".jpg");
		// A blank 320 by 240 RGB JPEG is enough, since only its presence and orientation matter.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// The EXIF tag is written only for a non-zero orientation, so picture(0) carries no
		// orientation at all.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		// The file path goes into the DATA column, and Rank.Media.add returns the Uri the gallery
		// hands back.
		return Rank.Media.add(row);
	}

	private static void longPress(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.rank_event_type_listview);
		// The listener is called directly with a null view, so it must act on the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
	}

	private static List<String> names(Activity a) {
		// This reads the "name" of each row the list's adapter holds, in list order.
		return Rank.column(Rank.rows(a, R.id.rank_event_type_listview), "name");
	}
}
