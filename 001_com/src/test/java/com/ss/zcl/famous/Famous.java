/*
 * Holds the helpers shared by the famous, album, friend and contact tests, all working against ST,
 * the shared AppServer's store. login goes through the app's own AccountManager and saves the
 * login info, so that a later start() reaches the home screen. pics, work, follow and line add
 * rows straight into store tables. open, back and myHome move between screens by clicking and
 * waiting. galleryPhoto, Gallery and answer supply the results of the gallery and crop requests.
 * The usual order is login, seed, start, then navigate.
 */
package com.ss.zcl.famous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.model.net.AccountRegisterRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;
import zcl.server.Store;

/** What the famous-user, album, friend and contact tests share: users, the app started, screens. */
class Famous {

	static final Store ST = AppServer.shared().store;
	/**
	 * DAY counts the seconds in a day, and it is added straight to Store.now() values.
	 */
	static final long DAY = 24 * 3600;

	/** Logs in the user of tel through the app's own calls, registering a new one first when the server lacks it. */
	static JSONObject login(String tel, String nick) {
		// Registers only when the store has no user with this tel, so calling again for the same
		// tel only logs in and saves the login info anew. Each Answer.await waits for its callback
		// before going on.
		if (ST.userByTel(tel) == null) {
			AccountRegisterRequest reg = new AccountRegisterRequest();
			reg.setTel(tel);
			reg.setPass("123456");
			reg.setNick(nick);
			reg.setGender("1");
			Answer r = new Answer();
			AccountManager.register(reg, r);
			r.await();
		}
		AccountLoginRequest login = new AccountLoginRequest();
		login.setTel(tel);
		login.setPass("123456");
		Answer a = new Answer();
		AccountManager.login(login, a);
		a.await();
		// The user info is taken from the login response's JSON and saved the way the login screen
		// saves it. The record returned is the store's own, looked up by tel.
		LoginActivity.saveLoginInfo(tel, JSON.parseObject(a.content, AccountLoginResponse.class).getUserInfo());
		App.getPreferenceManager().setHasShownGuid(true);
		return ST.userByTel(tel);
	}

	/** The app from its launcher, at its home. */
	static AppDriver start() {
		// Launches from the welcome screen and allows up to 20 seconds to reach the home screen.
		AppDriver app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 20000));
		app.run(500);
		return app;
	}

	/** The app from its start, on the zone's list of every famous user (home, stars tab, famous, search). */
	static com.ss.zcl.activity.MingrenZoneDetailActivity zoneAll(AppDriver app) {
		app.top().findViewById(com.ss.zcl.R.id.singer_friend_right).performClick();
		app.run(1500);
		open(app, com.ss.zcl.R.id.radioWealth, com.ss.zcl.activity.MingrenZoneActivity.class);
		return open(app, com.ss.zcl.R.id.btn_search, com.ss.zcl.activity.MingrenZoneDetailActivity.class);
	}

	/** The app from its start, on the charts' global search (home, charts tab, search). */
	static com.ss.zcl.activity.GlobalSearchActivity search(AppDriver app) {
		open(app, com.ss.zcl.R.id.tab_ranking, com.ss.zcl.activity.RankMainActivity.class);
		return open(app, com.ss.zcl.R.id.navigation_right_button, com.ss.zcl.activity.GlobalSearchActivity.class);
	}

	/** Searches the users for the nick and opens the first found one's home. */
	static com.ss.zcl.activity.FriendsHomeActivity searchUser(AppDriver app, com.ss.zcl.activity.GlobalSearchActivity search, String nick) {
		search.findViewById(com.ss.zcl.R.id.rbtn_users).performClick();
		((android.widget.EditText) search.findViewById(com.ss.zcl.R.id.et_input)).setText(nick);
		search.findViewById(com.ss.zcl.R.id.btn_search).performClick();
		app.run(1500);
		return open(app, row((ListView) search.findViewById(com.ss.zcl.R.id.lv_users), 0),
				com.ss.zcl.activity.FriendsHomeActivity.class);
	}

	/** Logged in, from the home: a tap on the floating sprite opens my home. */
	static com.ss.zcl.activity.MyHomeActivity myHome(AppDriver app) {
		// The sprite is reached by a synthetic down/up pair sent to its parent at the sprite's
		// centre, in the parent's coordinates. For example, left 100 and width 60 give x 130. The
		// up event comes 50 ms after the down.
		View sprite = app.top().findViewById(com.ss.zcl.R.id.layout_sprite);
		View layer = (View) sprite.getParent();
		float x = sprite.getLeft() + sprite.getWidth() / 2f;
		float y = sprite.getTop() + sprite.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		layer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		layer.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(app.waitFor(com.ss.zcl.activity.MyHomeActivity.class, 10000));
		app.run(1500);
		return app.find(com.ss.zcl.activity.MyHomeActivity.class);
	}

	/** count album photos of the user on the server, the first added count days ago. */
	static void pics(String uid, int count) {
		for (int i = 0; i < count; i++) {
			JSONObject p = new JSONObject();
			// The id is stored as a number, while picIds reads it back as a string.
			p.put("id", Long.parseLong(ST.nextId()));
			p.put("uid", uid);
			p.put("pic", AppServer.shared().catalogueFileUrl("avatar_502.png"));
			p.put("thumb", p.getString("pic"));
			// Addtimes step toward now: with count 4 they are now minus 4, 3, 2 and 1 DAY, so the
			// first photo added is the oldest.
			p.put("addtime", Store.now() - (count - i) * DAY);
			ST.table("pics").add(p);
		}
	}

	/** The ids of the user's album photos on the server. */
	static List<String> picIds(String uid) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject p : ST.table("pics")) {
			if (uid.equals(p.getString("uid"))) {
				ids.add(p.getString("id"));
			}
		}
		return ids;
	}

	/** The row of the zone list whose user has the nick. */
	static View zoneRow(com.ss.zcl.activity.MingrenZoneDetailActivity list, String nick) {
		ListView lv = (ListView) list.findViewById(com.ss.zcl.R.id.lv_mingren);
		return row(lv, column(rows(lv), "nick").indexOf(nick));
	}

	/**
	 * A photo in the phone's gallery, as MediaStore's provider gives it: the returned Uri answers
	 * its file's path under _data; images saved to the gallery are kept in Gallery.saved.
	 */
	static Uri galleryPhoto() throws IOException {
		// Writes a 64×48 red PNG to the cache directory and points Gallery.path at it. It clears
		// the saved files and registers Gallery under the media authority. The returned Uri always
		// ends in 1, and Gallery's query answers the same path for any Uri.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_photo.png");
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = f.getAbsolutePath();
		Gallery.saved.clear();
		Robolectric.setupContentProvider(Gallery.class, "media");
		return Uri.parse("content://media/external/images/media/1");
	}

	/**
	 * insert names a new file saved_N and returns a Uri with id N+2. For example, the first insert
	 * gives saved_0 and id 2, so a saved image never takes the picked photo's id 1. openFile
	 * always opens the latest inserted file read-write, creating or truncating it, whatever the
	 * Uri, so it expects an insert to come first.
	 */
	public static class Gallery extends ContentProvider {
		static String path;
		static final List<File> saved = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			saved.add(new File(getContext().getCacheDir(), "saved_" + saved.size()));
			return Uri.parse("content://media/external/images/media/" + (saved.size() + 1));
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(saved.get(saved.size() - 1), ParcelFileDescriptor.MODE_READ_WRITE
					| ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}
	}

	/** Answers the screen's request to the gallery (ACTION_PICK) or the cropper with RESULT_OK, the photo as data. */
	static void answer(Activity a, String action, Uri photo) {
		// Takes the next queued for-result request, so the gallery pick must be answered before
		// the crop. The assertion message names the expected action when nothing was asked. The
		// reply's data is the photo Uri, or none when photo is null.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(action, asked);
		assertEquals(action, asked.intent.getAction());
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(photo));
	}

	/** A public work of the user, sung to the catalogue's eighth song (清唱3分钟). */
	static JSONObject work(String uid, String name) {
		JSONObject w = new JSONObject();
		w.put("id", ST.nextId());
		w.put("uid", uid);
		w.put("song_id", "8");
		w.put("lyric_id", "8");
		w.put("name", name);
		w.put("firstchar", "A");
		// The work's id is appended as a query, so each work has a distinct opus URL.
		w.put("opus_url", AppServer.shared().catalogueFileUrl("song_1_y.mp3") + "?" + w.getString("id"));
		w.put("lyric", AppServer.shared().catalogueFileUrl("song_1.lrc"));
		w.put("purelyric", "");
		w.put("to", "");
		w.put("competitions", "");
		w.put("addtime", Store.now());
		w.put("isdel", "0");
		ST.table("works").add(w);
		return w;
	}

	/** Whether the table holds a record of uid whose key has the value. */
	static boolean has(String table, String uid, String key, String value) {
		// Compares string values only and stops at the first match, so duplicates do not matter.
		for (JSONObject r : ST.table(table)) {
			if (uid.equals(r.getString("uid")) && value.equals(r.getString(key))) {
				return true;
			}
		}
		return false;
	}

	/** Whether the view tree holds a view of the class. */
	static boolean find(View v, Class<? extends View> cls) {
		// Searches depth-first and stops at the first view of the class.
		if (cls.isInstance(v)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (find(((ViewGroup) v).getChildAt(i), cls)) {
					return true;
				}
			}
		}
		return false;
	}

	/** a follows b. */
	static void follow(JSONObject a, JSONObject b) {
		JSONObject r = new JSONObject();
		r.put("id", ST.nextId());
		r.put("uid", a.getString("id"));
		r.put("toid", b.getString("id"));
		r.put("addtime", Store.now());
		ST.table("follows").add(r);
	}

	/** uid holds a line to fid for the days (negative: it ended). */
	static void line(JSONObject u, String fid, long days) {
		JSONObject l = new JSONObject();
		l.put("uid", u.getString("id"));
		l.put("fid", fid);
		// A negative number of days puts endtime in the past.
		l.put("endtime", Store.now() + days * DAY);
		ST.table("lines").add(l);
	}

	/** Clicks the view and waits for the screen it opens. */
	static <T extends Activity> T open(AppDriver app, View v, Class<T> cls) {
		v.performClick();
		// Waits up to 8 seconds, with the class's simple name as the failure message, then runs
		// 1.5 seconds so the screen can load its data before it is returned.
		assertTrue(cls.getSimpleName(), app.waitFor(cls, 8000));
		app.run(1500);
		return app.find(cls);
	}

	static <T extends Activity> T open(AppDriver app, int id, Class<T> cls) {
		return open(app, app.top().findViewById(id), cls);
	}

	/** Closes the top screen and lets the one below come back. */
	static void back(AppDriver app) {
		app.top().finish();
		app.run(1000);
	}

	/** The items a list holds, without its header and footer, as JSON. */
	static List<JSONObject> rows(ListView list) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		// Each item is turned into JSON through a serialize-and-parse round trip, so its bean
		// properties become keys. Header and footer positions are skipped.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(JSON.parseObject(JSON.toJSONString(list.getItemAtPosition(i))));
		}
		return rows;
	}

	static List<String> column(List<JSONObject> rows, String key) {
		List<String> values = new ArrayList<String>();
		for (JSONObject r : rows) {
			values.add(r.getString(key));
		}
		return values;
	}

	/** The row view the list's adapter binds for the item at position (headers not counted). */
	static View row(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// A null convertView makes the adapter build a new view that reflects its current items.
		return a.getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Taps the view with the id in the latest dialog. */
	static void chooseId(int id) {
		// Only the most recent dialog is searched, so the dialog must already be showing.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}
}
