/*
 * Tests the recording screen end to end. A fake microphone feeds a fixed tone, the shadow media
 * player reports a set accompaniment length, and the tests check the too-short rule, the mix,
 * publishing to competitions and singing rewritten lyrics. The helpers run in a fixed order:
 * songRow searches for a song, downloads it and selects it, record opens the recording and
 * waitForRecording waits for the indicator, and mixWhenTheAccompanimentEnds waits out the
 * accompaniment and accepts the mix. The microphone source and the media length are set before
 * each test and the source is cleared after it. A test may override the length with playsFor, but
 * only before the player opens.
 */
package com.ss.zcl.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.SongsHomeActivity;
import com.ss.zcl.activity.SongsCompetitionsActivity;
import com.ss.zcl.activity.SongsFanListActivity;
import com.ss.zcl.activity.SongsModifyLrcActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.activity.SongsRecordActivity;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.util.LocalSong4RecordManager;
import com.ss.zcl.util.LrcUtil;
import com.ss.zcl.widget.LrcLineView;
import com.ss.zcl.widget.LyricView;

import java.io.File;

import cdm.android.utils.AudioConvertUtil;

import totem.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Recording over an accompaniment, mixing and publishing the work, singing edited lyrics. */
@RunWith(AppTestRunner.class)
public class RecordTest {

	/** Two seconds of a 440 Hz tone, 16-bit mono PCM at 44100 Hz: the microphone's input. */
	private static final byte[] TONE = new byte[44100 * 2 * 2];

	static {
		// Fills 88200 samples, as little-endian 16-bit values. For example, i = 25 gives
		// 8000·sin(1.5672) ≈ 7999.95, which truncates to 7999 (0x1F3F) and is stored as 0x3F then
		// 0x1F.
		for (int i = 0; i < TONE.length / 2; i++) {
			short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
			TONE[2 * i] = (byte) v;
			TONE[2 * i + 1] = (byte) (v >> 8);
		}
	}

	@Before
	public void microphoneAndPlayer() {
		// A new source is built before every test, so its read position starts at 0 and each test
		// hears the whole tone from the beginning.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int at = 0;

			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Each read hands over at most what is left of the tone. After the 176400 bytes
				// are used up it returns 0 and sleeps 5 ms, so the reading loop does not spin
				// while the recording continues.
				int n = Math.min(size, TONE.length - at);
				if (n <= 0) {
					TestSleep.sleep(5);
					return 0;
				}
				System.arraycopy(TONE, at, data, offset, n);
				at += n;
				return n;
			}
		});
		// The default accompaniment length of 30 s is what lets mixWhenTheAccompanimentEnds wait
		// for the recording to stop by itself.
		playsFor(30000);
	}

	/** Audio plays for that long (the looper's clock). */
	static void playsFor(final int millis) {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(millis, 10);
			}
		});
	}

	@After
	public void reset() {
		// Clears the source so the static microphone setting does not carry over into other test
		// classes.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void recordAToneOverTheAccompanimentWithTheLyrics() {
		AppDriver app = Songs.start("录歌", false);
		// the accompaniment plays for an hour, so only the done button ends the recording
		playsFor(3600000);
		SongsRecordActivity rec = record(app, songRow(app, "春天的风"), "春天的风", R.id.btn_original_sing);
		Song4Record song = (Song4Record) rec.getIntent().getSerializableExtra("song");
		assertTrue(new File(LrcUtil.getLrcFilePath(song)).exists());
		assertTrue(((LyricView) rec.findViewById(R.id.lyricView)).isBlLrc());
		// the countdown (4 s) then 5 s of singing (the screen times it by the wall clock): too short to finish
		app.run(9000);
		// After 9 s of driver time the done button only shows the too-short toast. After 5.2 s
		// more it opens the mix dialog, which carries the human-volume seek bar.
		app.click(R.id.btn_done);
		assertEquals(rec.getString(R.string.record_time_too_less_tip), AppDriver.toast());
		app.run(5200);
		app.click(R.id.btn_done);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sbar_human_volume));
		File record = new File(Constants.Directorys.TEMP + "record.mp3");
		app.run(300);
		// the whole tone went through the encoder: 2 s at 128 kbit/s, and it decodes back (the mix reads it)
		assertTrue(record.length() + " bytes", record.length() > 28000 && record.length() < 40000);
		File back = new File(rec.getFilesDir(), "back.mp3");
		// The recording is mixed with itself and must return 0. An output within 2000 bytes of the
		// input shows the file decodes.
		assertEquals(0, new AudioConvertUtil().MixMP3FileWithMixPar(record.getPath(), record.getPath(), back.getPath(), 100, 0, 0, 0, 0, 0, 0, 0, 0));
		assertTrue(Math.abs(back.length() - record.length()) < 2000);
	}

	@Test
	public void mixTheRecordingWithTheAccompanimentAndEnterItInACompetition() {
		AppDriver app = Songs.start("合成", true);
		// The user's row in the server store is a live object, so later changes to it take effect
		// on the server's next answer.
		JSONObject me = Songs.ST.userByTel(Constants.userInfo.getTel());
		final SongsRecordActivity rec = record(app, songRow(app, "草原之夜"), "草原之夜", R.id.btn_original_sing);
		File mixed = mixWhenTheAccompanimentEnds(app, rec);
		// the mix runs over the voice's length (2 s at 128 kbit/s) and decodes back
		assertTrue(mixed.length() + " bytes", mixed.length() > 28000 && mixed.length() < 40000);
		File back = new File(rec.getFilesDir(), "back.mp3");
		assertEquals(0, new AudioConvertUtil().MixMP3FileWithMixPar(mixed.getPath(), mixed.getPath(), back.getPath(), 100, 0, 0, 0, 0, 0, 0, 0, 0));
		assertTrue(Math.abs(back.length() - mixed.length()) < 2000);

		// membership ran out meanwhile: the server refuses (status 5) and membership is offered
		long memberend = me.getLongValue("memberend");
		// memberend is saved, set to 0 for the upload, and restored right after, so the
		// competition entry below runs as a member again.
		me.put("memberend", 0);
		app.click(R.id.btn_upload);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_public).performClick();
		app.run(1000);
		assertTrue(Songs.dialogText().contains(rec.getString(R.string.join_memeber)));
		ShadowDialog.getLatestDialog().dismiss();
		me.put("memberend", memberend);
		// entered in the folk competition that takes an invite code
		app.click(R.id.btn_join_activities);
		SongsCompetitionsActivity competitions = Songs.open(app, SongsCompetitionsActivity.class);
		ViewGroup tabs = (ViewGroup) competitions.findViewById(R.id.radio_group);
		assertTrue(app.shows("民间赛事"));
		tabs.getChildAt(1).performClick();
		// the rows show no names: the one by invitation is the folk tab's 校园歌手赛 (id 2)
		String invited = rec.getString(R.string.invite_form_activity);
		assertTrue(app.shows(invited));
		ListView lv = (ListView) competitions.findViewById(R.id.lv);
		Songs.row(lv, invited).findViewById(R.id.layout_operate).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		// The wrong code "1234" must set an error on the input and keep the dialog open. Only
		// "8888" is accepted.
		Songs.type(code.findViewById(R.id.et_input), "1234");
		code.findViewById(R.id.btn_ok).performClick();
		assertEquals(rec.getString(R.string.invite_code_is_error), ((EditText) code.findViewById(R.id.et_input)).getError().toString());
		Songs.type(code.findViewById(R.id.et_input), "8888");
		code.findViewById(R.id.btn_ok).performClick();
		app.run(300);
		competitions.nvGetRightButton().performClick();
		Songs.open(app, SongsPlayActivity.class);
		// The work just saved is the last row of the works table, so its fields show what the
		// upload sent.
		JSONObject work = Songs.ST.table("works").get(Songs.ST.table("works").size() - 1);
		assertEquals(me.getString("id"), work.getString("uid"));
		assertEquals("3", work.getString("song_id"));
		assertEquals("草原之夜", work.getString("name"));
		assertEquals("C", work.getString("firstchar"));
		assertEquals("", work.getString("to"));
		// The single competition id here is the one of the invite-only folk entry.
		assertEquals("2", work.getString("competitions"));
		assertTrue(app.screenText().contains("草原之夜"));
	}

	@Test
	public void enterTheWorkInCompetitionsTickedOnBothTabs() {
		AppDriver app = Songs.start("双赛", true);
		SongsRecordActivity rec = record(app, songRow(app, "草原之夜"), "草原之夜", R.id.btn_original_sing);
		mixWhenTheAccompanimentEnds(app, rec);
		app.click(R.id.btn_join_activities);
		SongsCompetitionsActivity competitions = Songs.open(app, SongsCompetitionsActivity.class);
		ListView lv = (ListView) competitions.findViewById(R.id.lv);
		// the official tab's open 年度好声音大赛 (id 1), then the folk tab's 校园歌手赛 (id 2) with its code
		String open = rec.getString(R.string.public_form_activity);
		assertTrue(app.shows(open));
		// The same ListView is reused after the tab switch, because the tab changes its rows and
		// not the view.
		Songs.row(lv, open).findViewById(R.id.layout_operate).performClick();
		((ViewGroup) competitions.findViewById(R.id.radio_group)).getChildAt(1).performClick();
		String invited = rec.getString(R.string.invite_form_activity);
		assertTrue(app.shows(invited));
		Songs.row(lv, invited).findViewById(R.id.layout_operate).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		Songs.type(code.findViewById(R.id.et_input), "8888");
		code.findViewById(R.id.btn_ok).performClick();
		app.run(300);
		competitions.nvGetRightButton().performClick();
		Songs.open(app, SongsPlayActivity.class);
		JSONObject work = Songs.ST.table("works").get(Songs.ST.table("works").size() - 1);
		// Ids are joined with a comma in the order the entries were ticked: the official entry
		// first, then the folk one.
		assertEquals("1,2", work.getString("competitions"));
	}

	@Test
	public void editTheLyricsCharacterByCharacterAndSendThatVersionToAFriend() {
		AppDriver app = Songs.start("改词", false);
		Songs.row(songRow(app, "我们的歌"), "我们的歌").findViewById(R.id.btn_change_sing).performClick();
		SongsModifyLrcActivity edit = Songs.open(app, SongsModifyLrcActivity.class);
		assertTrue(app.screenText().contains(edit.getString(R.string.modify_lrc_correspond)));
		ViewGroup lines = (ViewGroup) edit.findViewById(R.id.layout_modify_corresponse);
		// a woman's duet: she may rewrite the man's lines, after their locked "男："
		LrcLineView first = (LrcLineView) lines.getChildAt(0).findViewById(R.id.modify_view);
		// In the first line's view, child 1 holds the locked "男：" prefix and child 2 takes the new
		// words. The woman's own second line shows no editor at all.
		assertFalse(first.getChildAt(1).isEnabled());
		assertEquals(View.GONE, lines.getChildAt(1).findViewById(R.id.modify_view).getVisibility());
		((EditText) first.getChildAt(2)).setText("秋天");
		// The typed words replace only their part of the line, and the rest of the line stays as
		// it was.
		assertEquals("男：秋天长长的街", first.getText());
		edit.nvGetRightButton().performClick();
		SongsRecordActivity rec = Songs.open(app, SongsRecordActivity.class);
		String lrc = FileUtil.readFile(rec.getIntent().getStringExtra("filePathOfUserLrcFilePath"));
		assertTrue(lrc, lrc.contains("男：秋天长长的街") && lrc.contains("女：看过满天的星"));
		Songs.type(rec, R.id.et_custom_song_name, "秋天");
		// waitForRecording is called directly because the edit screen opens the recording itself,
		// so record() is not used here.
		waitForRecording(app, rec);
		mixWhenTheAccompanimentEnds(app, rec);
		// sent privately to a friend (we follow each other), chosen from the fan list
		JSONObject friend = WorksTest.singer("知音");
		// Following in both directions is what makes the singer appear as a friend in the fan
		// list.
		SingersTest.follow(Songs.uid(), friend.getString("id"));
		SingersTest.follow(friend.getString("id"), Songs.uid());
		app.click(R.id.btn_upload);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_private).performClick();
		SongsFanListActivity fans = Songs.open(app, SongsFanListActivity.class);
		assertTrue(app.shows("知音"));
		Songs.row((ListView) fans.findViewById(R.id.lv), "知音").findViewById(R.id.btn_select).performClick();
		fans.nvGetRightButton().performClick();
		Songs.open(app, SongsPlayActivity.class);
		JSONObject work = Songs.ST.table("works").get(Songs.ST.table("works").size() - 1);
		// The work name joins the song name and the custom name "秋天" typed on the recording
		// screen.
		assertEquals("我们的歌·秋天版", work.getString("name"));
		assertEquals(friend.getString("id"), work.getString("to"));
		// A private send must leave a type-6 notice for the friend that points at the new work.
		assertTrue(WorksTest.has("notices", "uid", friend.getString("id"), "type", "6", "oid", work.getString("id")));
		assertTrue(work.getString("purelyric").startsWith("男：秋天长长的街\n女：看过满天的星"));
	}

	@Test
	public void freelyEditedLyricsKeepTheLinesLeftUntyped() {
		AppDriver app = Songs.start("自由", false);
		Songs.row(songRow(app, "我们的歌"), "我们的歌").findViewById(R.id.btn_change_sing).performClick();
		SongsModifyLrcActivity edit = Songs.open(app, SongsModifyLrcActivity.class);
		app.click(R.id.layout_title);
		// The title opens a mode chooser, and picking the free mode shows the free layout in place
		// of the per-character one.
		AppDriver.choose(edit.getString(R.string.modify_lrc_free));
		app.run(300);
		// only the first line (the man's) is typed; the woman's lines have no input at all
		ViewGroup lines = (ViewGroup) edit.findViewById(R.id.layout_modify_free);
		assertEquals(View.VISIBLE, lines.getVisibility());
		Songs.type(lines.getChildAt(0).findViewById(R.id.et_input), "秋天长长的街");
		edit.nvGetRightButton().performClick();
		SongsRecordActivity rec = Songs.open(app, SongsRecordActivity.class);
		String lrc = FileUtil.readFile(rec.getIntent().getStringExtra("filePathOfUserLrcFilePath"));
		// Lines with nothing typed keep their original text in the written file, so the woman's
		// lines and the man's later line are still there.
		assertTrue(lrc, lrc.contains("男：秋天长长的街") && lrc.contains("女：看过满天的星") && lrc.contains("男：你说明天会更好"));
	}

	/** The songs home's list, searched for the song, the song downloaded and its row selected. */
	static ListView songRow(final AppDriver app, String name) {
		app.click(R.id.tab_songs);
		SongsHomeActivity home = Songs.open(app, SongsHomeActivity.class);
		Songs.type(home, R.id.et_keywords, name);
		app.click(R.id.btn_search);
		assertTrue(app.shows(name));
		final ListView lv = (ListView) home.findViewById(R.id.lv);
		final Song4Record song = (Song4Record) Songs.item(lv, name);
		// A song already on disk is not downloaded again, so the helper also works when an earlier
		// step of the same test fetched it.
		if (LocalSong4RecordManager.getInstance().getSongState(song) != LocalSong4RecordManager.LocalSongState.DOWNLOADED) {
			Songs.row(lv, name).findViewById(R.id.btn_operate).performClick();
			assertTrue(app.runUntil(new AppDriver.Until() {
				public boolean done() {
					return LocalSong4RecordManager.getInstance().getSongState(song) == LocalSong4RecordManager.LocalSongState.DOWNLOADED;
				}
			}, 15000));
			app.run(300);
		}
		// Tapping operate on a downloaded row makes its sing buttons visible, which record() then
		// taps.
		Songs.row(lv, name).findViewById(R.id.btn_operate).performClick();
		app.run(300);
		// The list is returned and not a row, because callers look rows up again by name through
		// Songs.row.
		return lv;
	}

	/** Taps the row's button that opens the recording and waits until the countdown runs. */
	static SongsRecordActivity record(AppDriver app, ListView songs, String name, int button) {
		Songs.row(songs, name).findViewById(button).performClick();
		SongsRecordActivity rec = Songs.open(app, SongsRecordActivity.class);
		waitForRecording(app, rec);
		return rec;
	}

	static void waitForRecording(AppDriver app, final SongsRecordActivity rec) {
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				// The indicator becomes visible once the countdown starts, which is the
				// precondition for driver time to count as singing.
				return rec.findViewById(R.id.layout_record_indicator).getVisibility() == View.VISIBLE;
			}
		}, 10000));
	}

	/** Lets a 30 s accompaniment end the recording, mixes at the dialog's volumes and accepts the mix; the mixed file. */
	static File mixWhenTheAccompanimentEnds(AppDriver app, SongsRecordActivity rec) {
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				// The mix dialog appears when the accompaniment ends by itself (30 s by default).
				// It is recognised by its confirm button, because other dialogs may be the latest
				// one.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null;
			}
		}, 15000));
		final Dialog mix = ShadowDialog.getLatestDialog();
		// The first confirm starts the mix. The play layout shows once the mix is ready, and the
		// second confirm accepts it.
		mix.findViewById(R.id.btn_confirm).performClick();
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return mix.findViewById(R.id.layout_play).getVisibility() == View.VISIBLE;
			}
		}, 15000));
		mix.findViewById(R.id.btn_confirm).performClick();
		app.run(300);
		// The bottom bar with the upload and competition buttons is visible only after the mix is
		// accepted, and callers click those buttons next.
		assertEquals(View.VISIBLE, rec.findViewById(R.id.layout_bottom_done).getVisibility());
		// The file is named directly from the files directory and not taken from the activity, so
		// a rename in the app must be made here too.
		return new File(rec.getFilesDir(), "accompany_record_mix.mp3");
	}

	/** Sleeps the microphone's reading thread a little once the tone is used up. */
	private static class TestSleep {
		static void sleep(long ms) {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				// Restores the interrupt flag, so the recording thread can still see it and stop.
				Thread.currentThread().interrupt();
			}
		}
	}
}
