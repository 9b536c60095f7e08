/*
 * End-to-end tests of a work's screens. Each test logs in through Songs.start, seeds singers and
 * works straight into the server Store, and drives the app with AppDriver clicks and waits. Each
 * then checks the screen and also the server tables, through has. Before every test, every media
 * source the player opens is given one fixed MediaInfo. The ringtone test registers the nested
 * Media provider under MediaStore.AUTHORITY, so the app's media-store insert lands in Media.rows,
 * where the test reads it back by uri.
 */
package com.ss.zcl.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.GetCoinActiivty;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.ReceivePrivateSongActivity;
import com.ss.zcl.activity.SendingFlowersActivity;
import com.ss.zcl.activity.SongsAdviceFeedbackActivity;
import com.ss.zcl.activity.SongsCategoryActivity;
import com.ss.zcl.activity.SongsHomeActivity;
import com.ss.zcl.activity.SongsListenToOthersActivity;
import com.ss.zcl.activity.SongsPlayActivity;
import com.ss.zcl.activity.SongsRecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import zcl.server.AppServer;
import zcl.server.Store;

/** Works: playing one with its comments, setting it as the ringtone, others' versions, song requests. */
@RunWith(AppTestRunner.class)
public class WorksTest {

	private static final Store ST = Songs.ST;

	@Before
	public void player() {
		// Every data source gets the same MediaInfo: a 30000 ms duration and a 10 ms preparation
		// delay. Any url the player is handed therefore prepares and plays.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(30000, 10);
			}
		});
	}

	@Test
	public void playAWorkFollowItsSingerCommentAndReportIt() {
		final AppDriver app = Songs.start("听众", false);
		JSONObject owner = singer("歌手甲");
		JSONObject w = work(owner, "1", "春天的风");
		// the song downloaded first: Robolectric hands a broadcast queued before unregisterReceiver on to the
		// record screen's download listener, which then unregisters twice
		RecordTest.songRow(app, "春天的风");
		SongsPlayActivity play = playFrom(app, app.top(), w);
		assertTrue(app.shows("歌手甲"));
		assertTrue(app.screenText().contains("春天的风"));
		// it plays at once, and the listen is counted
		final String id = w.getString("id");
		// The listen is recorded asynchronously, so the test polls up to 5 s for a "listens" row
		// with this work's id.
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return has("listens", "opusid", id);
			}
		}, 5000));

		app.click(R.id.btn_attention);
		app.run(500);
		// has compares values as strings, so the ids are passed as getString results.
		assertTrue(has("follows", "uid", Songs.uid(), "toid", owner.getString("id")));

		ListView lv = (ListView) play.findViewById(R.id.lv);
		// Selecting the first position after the headers and running 300 ms lays that row out.
		// lv.findViewById then returns the first matching button among the laid-out children.
		lv.setSelection(lv.getHeaderViewsCount());
		app.run(300);
		lv.findViewById(R.id.btn_comment).performClick();
		SendingFlowersActivity comment = Songs.open(app, SendingFlowersActivity.class);
		Songs.type(comment, R.id.et_sendmessage, "真好听");
		app.click(R.id.btn_round_confirm);
		Songs.open(app, SongsPlayActivity.class);
		assertTrue(has("comments", "opusid", w.getString("id"), "comment", "真好听"));
		assertTrue(app.shows("真好听"));

		lv.setSelection(lv.getHeaderViewsCount());
		app.run(300);
		lv.findViewById(R.id.btn_report).performClick();
		String reason = play.getString(R.string.report_reason_copyright);
		// The report reasons are a dialog's views, so the reason is tapped by its exact string.
		// The server then records it as feedback of type "4" against the work.
		Songs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reason);
		app.run(500);
		assertEquals(play.getString(R.string.report_succeed), AppDriver.toast());
		assertTrue(has("feedback", "type", "4", "oid", w.getString("id")));

		// "I sing it too": the work's song (getSongInfo) opens for recording
		app.click(R.id.btn_i_also_sing);
		SongsRecordActivity rec = Songs.open(app, SongsRecordActivity.class);
		assertEquals("春天的风", ((TextView) rec.findViewById(R.id.tv_name_song)).getText().toString());
	}

	@Test
	public void shareAWorkToAPlatformForTheRewardAndRepostItInTheApp() {
		final AppDriver app = Songs.start("分享", false);
		JSONObject w = work(singer("歌手丁"), "4", "我们的歌");
		playFrom(app, app.top(), w);
		// Read before sharing; the reward is then checked as a strict increase, not as a fixed
		// amount.
		int coins = ST.user(Songs.uid()).getIntValue("coin");
		app.click(R.id.btn_forward);
		// Grid child i is clicked with position i, which holds while the grid is unscrolled and
		// its first child is position 0.
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.oks_platform_grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (Songs.textIn(grid.getChildAt(i)).contains("新浪微博")) {
				grid.performItemClick(grid.getChildAt(i), i, 0);
			}
		}
		app.run(500);
		Activity page = app.top();
		assertTrue(AppDriver.textOf(page).contains("分享到新浪微博"));
		// Sending from the share page makes the server record a "shares" row of type "2" and
		// credit coins.
		page.findViewById(R.id.oks_edit_send).performClick();
		app.run(1000);
		assertTrue(has("shares", "uid", Songs.uid(), "type", "2", "opusid", w.getString("id")));
		assertTrue(ST.user(Songs.uid()).getIntValue("coin") > coins);
		// the reward is shown over the player
		Songs.open(app, GetCoinActiivty.class).finish();
		app.run(300);

		// reposted inside the app, with a word
		app.click(R.id.btn_forward);
		grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.oks_platform_grid);
		// Position 0 of the share grid opens the in-app repost screen, as the next line asserts.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		SendingFlowersActivity repost = Songs.open(app, SendingFlowersActivity.class);
		Songs.type(repost, R.id.et_sendmessage, "推荐给大家");
		app.click(R.id.btn_round_confirm);
		// The repost screen leaving the stack marks the request as finished, after which the row
		// is checked.
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return app.find(SendingFlowersActivity.class) == null;
			}
		}, 5000));
		assertTrue(has("reposts", "uid", Songs.uid(), "opusid", w.getString("id"), "comment", "推荐给大家"));
	}

	@Test
	public void setAWorkAsTheRingtoneMembersOnly() {
		// Registered before the app starts, so every media-store call the app makes during the
		// test reaches Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		AppDriver app = Songs.start("铃声", false);
		JSONObject w = work(singer("歌手乙"), "2", "小河淌水");
		SongsPlayActivity play = playFrom(app, app.top(), w);
		app.click(R.id.btn_set_ringtone);
		app.run(500);
		assertTrue(Songs.dialogText().contains(play.getString(R.string.no_member_cannot_set_ringtone)));
		ShadowDialog.getLatestDialog().dismiss();
		// A non-member's tap leaves no "ringtones" row on the server.
		assertFalse(has("ringtones", "uid", Songs.uid(), "opusid", w.getString("id")));

		JSONObject me = ST.user(Songs.uid());
		// Only memberend is changed, and on the server's own row; the second tap succeeding shows
		// this is enough for this flow.
		me.put("memberend", Store.now() + 3600);
		app.click(R.id.btn_set_ringtone);
		// Polls up to 10 s until the default ringtone uri is set, that is, until the app has
		// inserted the file and chosen it.
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE) != null;
			}
		}, 10000));
		assertTrue(has("ringtones", "uid", Songs.uid(), "opusid", w.getString("id")));
		// Maps the ringtone uri back to the file path the app inserted; the file on disk must be
		// exactly 48274 bytes.
		String file = Media.data(RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
		assertEquals(48274, new java.io.File(file).length());
	}

	@Test
	public void listenToOthersSingingTheSongAndAddOneToMyRingtones() {
		// Seeded before the app starts, so the singer's work already exists on the server when the
		// song and its versions are loaded.
		JSONObject other = singer("歌手丙");
		JSONObject w = work(other, "6", "小星星");
		AppDriver app = Songs.start("听别人", true);
		ListView songs = RecordTest.songRow(app, "小星星");
		Songs.row(songs, "小星星").findViewById(R.id.btn_original_sing).performClick();
		SongsRecordActivity rec = Songs.open(app, SongsRecordActivity.class);
		// The record screen's right navigation button opens the list of others' versions of this
		// song.
		rec.nvGetRightButton().performClick();
		SongsListenToOthersActivity others = Songs.open(app, SongsListenToOthersActivity.class);
		assertTrue(app.shows("歌手丙"));
		ListView lv = (ListView) others.findViewById(R.id.lv);
		// btn_add in the singer's row adds that work to the user's ringtones on the server, which
		// is confirmed by a toast.
		Songs.row(lv, "歌手丙").findViewById(R.id.btn_add).performClick();
		app.run(500);
		assertEquals(others.getString(R.string.succeed_to_add_to_mine_rinetone), AppDriver.toast());
		assertTrue(has("ringtones", "uid", Songs.uid(), "opusid", w.getString("id")));
		Songs.row(lv, "歌手丙").performClick();
		Songs.open(app, SongsPlayActivity.class);
		assertTrue(app.shows("歌手丙"));
	}

	@Test
	public void aPrivateSongReceivedOpensFromTheInbox() {
		JSONObject sender = singer("送歌人");
		AppDriver app = Songs.start("收歌", false);
		JSONObject w = work(sender, "2", "小河淌水·私房版");
		// Setting "to" to the receiver's uid marks the work as sent privately to them.
		w.put("to", Songs.uid());
		JSONObject n = new JSONObject();
		n.put("id", ST.nextId());
		n.put("uid", Songs.uid());
		// A type 6 notice from the sender, pointing at the work through oid and unread (isread 0).
		// This is what makes MyHomeActivity show the private-song entry.
		n.put("type", 6);
		n.put("fromid", sender.getString("id"));
		n.put("oid", w.getString("id"));
		n.put("name", w.getString("name"));
		n.put("addtime", Store.now());
		n.put("isread", 0);
		ST.table("notices").add(n);
		app.click(R.id.tab_discovery);
		Songs.open(app, DiscoveryActivity.class);
		app.click(R.id.btn_message_center);
		Songs.open(app, MyHomeActivity.class);
		assertTrue(app.shows("私房歌"));
		Songs.tap(app.top().getWindow().getDecorView(), "私房歌");
		ReceivePrivateSongActivity inbox = Songs.open(app, ReceivePrivateSongActivity.class);
		assertTrue(app.shows("小河淌水·私房版"));
		ListView lv = (ListView) inbox.findViewById(R.id.listview);
		View row = Songs.row(lv, "小河淌水·私房版");
		// The position comes from the row view itself, and performItemClick goes through the
		// list's item-click listener. performClick on the row would not do this.
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		SongsPlayActivity play = Songs.open(app, SongsPlayActivity.class);
		assertTrue(app.shows("送歌人"));
		// The player must have been opened with the received work's id as its opusId extra.
		assertEquals(w.getString("id"), play.getIntent().getStringExtra("opusId"));
	}

	@Test
	public void requestASongAndReportALyricErrorFromTheStyleScreen() {
		AppDriver app = Songs.start("求歌", false);
		app.click(R.id.tab_songs);
		Songs.open(app, SongsHomeActivity.class);
		app.click(R.id.btn_select_by_category);
		Songs.open(app, SongsCategoryActivity.class);
		app.click(R.id.btn_feedback);
		SongsAdviceFeedbackActivity ask = Songs.open(app, SongsAdviceFeedbackActivity.class);
		app.click(R.id.btn_new_song);
		Activity a = ask;
		// The same field ids exist under both layout_new_song and layout_lrc_error, so each lookup
		// is scoped by its layout.
		a.findViewById(R.id.layout_new_song).findViewById(R.id.et_song_name).requestFocus();
		((android.widget.TextView) a.findViewById(R.id.layout_new_song).findViewById(R.id.et_song_name)).setText("月亮代表我的心");
		// the singer is required before anything is sent
		ask.nvGetRightButton().performClick();
		app.run(300);
		// With no singer name entered, only this toast appears; the feedback row checked later
		// shows nothing was sent.
		assertEquals(ask.getString(R.string.newsongmusic_name_no), AppDriver.toast());
		((android.widget.TextView) a.findViewById(R.id.layout_new_song).findViewById(R.id.et_singer_name)).setText("邓丽君");
		a.findViewById(R.id.btn_main_song).performClick();
		ask.nvGetRightButton().performClick();
		app.run(500);
		assertEquals(ask.getString(R.string.advice_feed_back_sucess), AppDriver.toast());
		// A new-song request is stored as feedback of type "1" with the song name.
		assertTrue(has("feedback", "type", "1", "songname", "月亮代表我的心"));

		app.click(R.id.btn_lrc_error);
		((android.widget.TextView) a.findViewById(R.id.layout_lrc_error).findViewById(R.id.et_song_name)).setText("春天的风");
		((android.widget.TextView) a.findViewById(R.id.layout_lrc_error).findViewById(R.id.et_singer_name)).setText("周明");
		((android.widget.TextView) a.findViewById(R.id.et_specific_content)).setText("第二句错了");
		ask.nvGetRightButton().performClick();
		app.run(500);
		assertEquals(ask.getString(R.string.advice_feed_back_sucess), AppDriver.toast());
		// A lyric error is stored as feedback of type "2", with the specific content as its text.
		assertTrue(has("feedback", "type", "2", "text", "第二句错了"));
	}

	/** Opens the work's player as the charts, the inbox and links do, and waits for the work. */
	static SongsPlayActivity playFrom(AppDriver app, Activity from, JSONObject w) {
		// Starts the player from the given activity with the work's id. Seeing the work's name on
		// screen shows it has loaded from the server.
		SongsPlayActivity.play(from, w.getString("id"));
		SongsPlayActivity play = Songs.open(app, SongsPlayActivity.class);
		assertTrue(app.shows(w.getString("name")));
		return play;
	}

	/** A singer the server knows (no login of the app's). */
	static JSONObject singer(String nick) {
		JSONObject u = new JSONObject();
		// The tel is "1391699" plus the user count padded to four digits, so 12 users give
		// "13916990012". The app never logs in as this user.
		u.put("tel", "1391699" + String.format("%04d", ST.users().size()));
		u.put("pass", "123456");
		u.put("nick", nick);
		u.put("gender", "2");
		u.put("riches_grade", "1");
		u.put("authtype", 0);
		u.put("addtime", Store.now());
		return ST.addUser(u);
	}

	/** A public work of the user, singing the catalogue song with that id. */
	static JSONObject work(JSONObject user, String songId, String name) {
		JSONObject w = new JSONObject();
		w.put("id", ST.nextId());
		w.put("uid", user.getString("id"));
		w.put("song_id", songId);
		w.put("lyric_id", songId);
		w.put("name", name);
		w.put("firstchar", "A");
		// The query suffix of "?" and the work id makes each work's url distinct, even when
		// several works share one catalogue file: id 57 with song "1" gives ".../song_1_y.mp3?57".
		w.put("opus_url", AppServer.shared().catalogueFileUrl("song_" + songId + "_y.mp3") + "?" + w.getString("id"));
		w.put("lyric", AppServer.shared().catalogueFileUrl("song_" + songId + ".lrc"));
		w.put("purelyric", "");
		w.put("to", "");
		w.put("competitions", "");
		w.put("addtime", Store.now());
		w.put("isdel", "0");
		ST.table("works").add(w);
		return w;
	}

	/** Whether the server's table has a row with those key/value pairs. */
	static boolean has(String table, String... kv) {
		// Iterates over a copy of the table. kv holds alternating keys and values, so
		// has("feedback","type","4","oid",id) needs both fields in one row. A missing key reads as
		// null and fails the match. An empty kv matches any row, and an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (JSONObject r : new ArrayList<JSONObject>(ST.table(table))) {
			boolean all = true;
			for (int i = 0; i < kv.length; i += 2) {
				all &= kv[i + 1].equals(r.getString(kv[i]));
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	/** The phone's media store, as far as the ringtone needs it: rows put in, found again by their uri. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so rows persist across tests in the JVM and are never cleared; the uri number is
		 * the 1-based position in this list.
		 */
		static final List<ContentValues> rows = new ArrayList<ContentValues>();

		static String data(Uri uri) {
			// A uri ending in "3" reads rows.get(2).
			return rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAsString(MediaStore.MediaColumns.DATA);
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query gets an empty cursor with only an _ID column, whatever the selection.
			return new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
		}

		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// Returns a uri ending in the new size, e.g. the first insert gives ".../media/1".
			return Uri.parse("content://media/external/audio/media/" + rows.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			// Deletes and updates change nothing and report zero rows.
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
