/*
 * Drives the app through the songs tab to check how accompaniments are found and downloaded. One
 * test narrows the home list by keyword, then browses by style and by singer. The other downloads
 * a song, checks the members-only cases, and deletes the song from the downloaded list. Each test
 * gets its driver from Songs.start and then reads rows, items and screen text through the Songs
 * helpers. It ends with the local files, the songs table and the download row all checked for
 * removal.
 */
package com.ss.zcl.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.SongsCategoryActivity;
import com.ss.zcl.activity.SongsCategoryDetailActivity;
import com.ss.zcl.activity.SongsHomeActivity;
import com.ss.zcl.activity.SongsSingerCategoryActivity;
import com.ss.zcl.activity.SongsSingerCategoryDetailActivity;
import com.ss.zcl.activity.SongsSingerCategoryDetailSongsActivity;

import com.ss.zcl.activity.SongsSelectedActivity;
import com.ss.zcl.db.SongsDBManager;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.util.LocalSong4RecordManager;
import com.ss.zcl.util.LocalSong4RecordManager.LocalSongState;
import com.ss.zcl.util.download.DownloadDBManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;

/** Finding an accompaniment, downloading it, and the downloaded songs. */
@RunWith(AppTestRunner.class)
public class FindAndDownloadTest {

	@Test
	public void findAnAccompanimentByKeywordsStyleAndSinger() {
		AppDriver app = Songs.start("找歌", false);
		app.click(R.id.tab_songs);
		SongsHomeActivity home = Songs.open(app, SongsHomeActivity.class);
		assertTrue(app.shows("春天的风"));
		// Typing "小" and searching must leave only titles containing that character, so the row
		// shown before the search drops out.
		Songs.type(home, R.id.et_keywords, "小");
		app.click(R.id.btn_search);
		// Waits before reading the list so the search result has replaced the rows.
		app.run(1000);
		String list = Songs.textIn(home.findViewById(R.id.lv));
		assertTrue(list, list.contains("小河淌水") && list.contains("小星星") && !list.contains("春天的风"));

		app.click(R.id.btn_select_by_category);
		Songs.open(app, SongsCategoryActivity.class);
		assertTrue(app.shows("民歌"));
		app.click(R.id.zhutiqu);
		SongsCategoryDetailActivity style = Songs.open(app, SongsCategoryDetailActivity.class);
		assertTrue(app.shows("春天的风"));
		// Tab 1 of the style screen's radio group is checked by its label before it is tapped, so
		// a reordering of the tabs fails here and not at the row check.
		ViewGroup tabs = (ViewGroup) style.findViewById(R.id.radio_group);
		assertEquals("欧美流行", Songs.textIn(tabs.getChildAt(1)).trim());
		tabs.getChildAt(1).performClick();
		assertTrue(app.shows("Sunny Day"));
		assertFalse(app.screenText().contains("春天的风"));
		// Both the style detail screen and the category screen are closed, so the next click finds
		// the singer button on the home again.
		style.finish();
		app.run(300);
		app.top().finish();
		app.run(300);

		app.click(R.id.btn_select_by_singer);
		Songs.open(app, SongsSingerCategoryActivity.class);
		assertTrue(app.shows("乐队组合"));
		app.click(R.id.singer_sk2);
		SongsSingerCategoryDetailActivity singers = Songs.open(app, SongsSingerCategoryDetailActivity.class);
		assertTrue(app.shows("周明"));
		// The section text has the "> " lines removed, so the assertion sees only the letters and
		// names: L with one singer, then Z with two in the order the list keeps.
		String sections = Songs.textIn(singers.findViewById(R.id.lv)).replace(">\n", "");
		assertEquals("L\n刘洋\nZ\n周明\n张伟\n", sections);
		// Only the name view inside the row is tapped, because that view opens the singer's songs.
		Songs.row((ListView) singers.findViewById(R.id.lv), "周明").findViewById(R.id.tv_name).performClick();
		Songs.open(app, SongsSingerCategoryDetailSongsActivity.class);
		assertTrue(app.shows("春天的风"));
		assertFalse(app.screenText().contains("小河淌水"));
	}

	@Test
	public void downloadASongThenFindAndDeleteItInMyDownloadedSongs() {
		AppDriver app = Songs.start("下歌", false);
		app.click(R.id.tab_songs);
		SongsHomeActivity home = Songs.open(app, SongsHomeActivity.class);
		assertTrue(app.shows("春天的风"));
		final ListView lv = (ListView) home.findViewById(R.id.lv);
		// The operate button starts the download. The wait then needs both the row's UI and the
		// manager's state, since either one can change first.
		Songs.row(lv, "春天的风").findViewById(R.id.btn_operate).performClick();
		final Song4Record song = (Song4Record) Songs.item(lv, "春天的风");
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return Songs.row(lv, "春天的风").findViewById(R.id.btn_original_sing).getVisibility() == View.GONE
						&& LocalSong4RecordManager.getInstance().getSongState(song) == LocalSongState.DOWNLOADED;
			}
		}, 15000));
		File yuan = new File(LocalSong4RecordManager.getInstance().getYuanFilePath(song));
		File ban = new File(LocalSong4RecordManager.getInstance().getBanFilePath(song));
		// Both downloaded files must have exactly the same byte length.
		assertEquals(48274, yuan.length());
		assertEquals(48274, ban.length());
		// A second tap on a downloaded row makes its original-sing button visible.
		Songs.row(lv, "春天的风").findViewById(R.id.btn_operate).performClick();
		app.run(300);
		assertEquals(View.VISIBLE, Songs.row(lv, "春天的风").findViewById(R.id.btn_original_sing).getVisibility());
		// a members-only a cappella song is offered with membership, not downloaded
		Songs.type(home, R.id.et_keywords, "清唱");
		app.click(R.id.btn_search);
		app.run(1000);
		Songs.row(lv, "清唱3分钟").findViewById(R.id.btn_operate).performClick();
		app.run(300);
		assertTrue(Songs.dialogText().contains("清唱3分钟"));
		ShadowDialog.getLatestDialog().dismiss();
		// After the dialog is dismissed the song's state is still NONE, which shows nothing was
		// queued.
		assertEquals(LocalSongState.NONE, LocalSong4RecordManager.getInstance().getSongState((Song4Record) Songs.item(lv, "清唱3分钟")));
		// another members-only song downloads, but singing it is offered with membership
		Songs.type(home, R.id.et_keywords, "草原");
		app.click(R.id.btn_search);
		app.run(1000);
		final Song4Record members = (Song4Record) Songs.item(lv, "草原之夜");
		Songs.row(lv, "草原之夜").findViewById(R.id.btn_operate).performClick();
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return LocalSong4RecordManager.getInstance().getSongState(members) == LocalSongState.DOWNLOADED;
			}
		}, 15000));
		app.run(300);
		Songs.row(lv, "草原之夜").findViewById(R.id.btn_operate).performClick();
		app.run(300);
		// Singing the downloaded members-only song must open the offer dialog and leave the home
		// on top, so no recording screen starts.
		Songs.row(lv, "草原之夜").findViewById(R.id.btn_original_sing).performClick();
		app.run(300);
		assertTrue(Songs.dialogText().contains("草原之夜"));
		assertEquals(home, app.top());
		ShadowDialog.getLatestDialog().dismiss();

		// The home's right navigation button opens the downloaded songs.
		home.nvGetRightButton().performClick();
		SongsSelectedActivity mine = Songs.open(app, SongsSelectedActivity.class);
		assertTrue(app.shows("春天的风"));
		// Searching "小河" must hide the downloaded song, and searching the singer's name "周明" must
		// bring it back, so the search also matches singers.
		Songs.type(mine, R.id.et_keywords, "小河");
		app.click(R.id.btn_search);
		assertFalse(app.screenText().contains("春天的风"));
		Songs.type(mine, R.id.et_keywords, "周明");
		app.click(R.id.btn_search);
		ListView rows = (ListView) mine.findViewById(R.id.lv);
		app.run(300);
		// performLongClick returns true only if a listener took the long press, which is what
		// opens the delete confirmation.
		assertTrue(Songs.row(rows, "春天的风").performLongClick());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		app.run(1000);
		assertFalse(app.screenText().contains("春天的风"));
		// Deleting must remove both files, the songs-table row and the download row of the
		// original's URL.
		assertFalse(yuan.exists() || ban.exists());
		assertEquals(null, SongsDBManager.getInstance().findById(song.getId()));
		assertEquals(null, DownloadDBManager.getInstance().findByUrlAndPath(song.getYurl(), yuan.getPath()));
	}
}
