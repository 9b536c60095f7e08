/*
 * Helpers shared by the chart and competition tests. They seed the in-process server's store:
 * users through the app's own register and login calls, plus works, flower or listen records and
 * ringtones. They also supply a fake MediaStore provider for gallery picks. The screen helpers tap
 * views by text, open screens by id, go back, press dialog buttons and read list rows as JSON.
 * Times are Store.now() values shifted by multiples of DAY, and every test writes into the same
 * store.
 */
package com.ss.zcl.rank;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.TestUtil;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RankMainActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.model.net.AccountRegisterRequest;

import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;
import zcl.server.Store;

/** What the chart and competition tests share: users, works, the charts' screens. */
class Rank {

	/**
	 * The one store behind the shared server, so rows from every test pile up in it. That is why
	 * only() exists.
	 */
	static final Store ST = AppServer.shared().store;
	/**
	 * Seconds in a day, 86400. For example, work(..., 40) sets addtime to now minus 3,456,000.
	 */
	static final long DAY = 24 * 3600;

	/** Registers and logs in a user through the app's own calls; member for 30 days when asked. */
	static JSONObject login(String tel, String nick, boolean member) {
		AccountRegisterRequest reg = new AccountRegisterRequest();
		reg.setTel(tel);
		reg.setPass("123456");
		reg.setNick(nick);
		reg.setGender("1");
		AccountManager.register(reg, new Answer());
		JSONObject u = null;
		// Registration answers asynchronously. This polls up to 200 times 20 ms for the user row
		// to appear in the store.
		for (int i = 0; i < 200 && (u = ST.userByTel(tel)) == null; i++) {
			TestUtil.idle(20);
		}
		if (member) {
			u.put("memberend", Store.now() + 30 * DAY);
		}
		AccountLoginRequest login = new AccountLoginRequest();
		login.setTel(tel);
		login.setPass("123456");
		Answer a = new Answer();
		AccountManager.login(login, a);
		// Waits for the login reply, then saves its user info as the app's logged-in session. The
		// method returns the store row, not the reply.
		a.await();
		LoginActivity.saveLoginInfo(tel, JSON.parseObject(a.content, AccountLoginResponse.class).getUserInfo());
		return u;
	}

	/** A public work of the user, added daysAgo days ago, playing the catalogue's first song. */
	static JSONObject work(JSONObject user, String name, long daysAgo) {
		JSONObject w = new JSONObject();
		w.put("id", ST.nextId());
		w.put("uid", user.getString("id"));
		w.put("song_id", "1");
		w.put("lyric_id", "1");
		w.put("name", name);
		w.put("firstchar", "A");
		// The "?id" suffix gives each work a distinct URL, though all of them play the same file.
		w.put("opus_url", AppServer.shared().catalogueFileUrl("song_1_y.mp3") + "?" + w.getString("id"));
		w.put("lyric", AppServer.shared().catalogueFileUrl("song_1.lrc"));
		w.put("purelyric", "");
		w.put("to", "");
		// Empty by default; tests set a competition id on the works they need.
		w.put("competitions", "");
		w.put("addtime", Store.now() - daysAgo * DAY);
		w.put("isdel", "0");
		ST.table("works").add(w);
		return w;
	}

	/** Something done with a work daysAgo days ago: table "flowers" or "listens" with count. */
	static void did(String table, JSONObject w, int count, long daysAgo) {
		JSONObject r = new JSONObject();
		r.put("opusid", w.getString("id"));
		r.put("uid", w.getString("uid"));
		// Both uid and touid are the work's owner.
		r.put("touid", w.getString("uid"));
		r.put("count", count);
		r.put("addtime", Store.now() - daysAgo * DAY);
		ST.table(table).add(r);
	}

	/** The work is one of the user's ringtones. */
	static void ringtone(JSONObject user, JSONObject w) {
		JSONObject r = new JSONObject();
		r.put("id", ST.nextId());
		r.put("uid", user.getString("id"));
		r.put("opusid", w.getString("id"));
		r.put("addtime", Store.now());
		ST.table("ringtones").add(r);
	}

	/** The phone's media store, as far as the app uses it: the rows put in, each found again by its uri. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so every provider instance and the static helpers share the same rows. A uri's
		 * number is its 1-based index: the third add returns .../3, and data() reads rows.get(2).
		 */
		static final List<ContentValues> rows = new ArrayList<ContentValues>();

		static Uri add(ContentValues row) {
			rows.add(row);
			return Uri.parse("content://media/external/media/" + rows.size());
		}

		/** The file the uri's row names. */
		static String data(Uri uri) {
			return rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAsString(MediaStore.MediaColumns.DATA);
		}

		public boolean onCreate() {
			return true;
		}

		/** The uri's row, if the uri names one; none for a search. */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA });
			// Only a uri ending in digits names a row. Anything else, such as a query over the
			// collection, gets an empty cursor with the same two columns.
			if (uri.getLastPathSegment().matches("\\d+")) {
				c.addRow(new Object[] { uri.getLastPathSegment(), data(uri) });
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// An insert adds a row just as add() does and returns its uri.
			return add(values);
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Deletes and updates are accepted but change nothing and report zero rows.
		 */
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The app from its start, on the charts' hub reached through the bottom menu. */
	static AppDriver charts() {
		final AppDriver app = AppDriver.launch(SingerFriendCircleActivity.class);
		app.run(500);
		// Goes through the home screen's bottom menu to the charts.
		app.find(SingerFriendCircleActivity.class).findViewById(com.ss.zcl.R.id.tab_ranking).performClick();
		assertTrue(app.waitFor(RankMainActivity.class, 5000));
		return app;
	}

	/** Taps the view showing the text on the top screen and waits for the screen it opens (or the same one). */
	static <T extends Activity> T tap(final AppDriver app, String text, final Class<T> cls) {
		final Activity before = app.top();
		View v = withText(before.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
		assertTrue(cls.getSimpleName(), app.runUntil(new AppDriver.Until() {
			public boolean done() {
				// Done when the top screen is of cls and is either new or the same class as
				// before. Tapping a tab such as 赛事 on RankMainActivity therefore finishes at once.
				return cls.isInstance(app.top()) && (app.top() != before || cls == before.getClass());
			}
		}, 5000));
		// Extra time for the new screen's requests and lists to load.
		app.run(1500);
		return cls.cast(app.top());
	}

	/** Leaves the top screen, as Back does. */
	static void back(AppDriver app) {
		app.top().finish();
		app.run(300);
	}

	static View withText(View v, String text) {
		// Hidden subtrees are skipped, so a hidden view with the same text never matches. The
		// first visible match, depth first, wins.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The rows (as JSON) a screen's list holds, without its header and footer. */
	static List<JSONObject> rows(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		assertNotNull("a list on " + a, list);
		return rows(list);
	}

	static List<JSONObject> rows(ListView list) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// Serializing each item and parsing it back turns any model object into a JSONObject.
			rows.add(JSON.parseObject(JSON.toJSONString(list.getItemAtPosition(i))));
		}
		return rows;
	}

	/** The row view showing the data at index (0 for the first row under the header). */
	static View row(ListView list, int index) {
		// With one header and the list scrolled to the top, index 2 is child 3.
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Those of the values that are among mine, in their order (other tests' rows left out). */
	static List<String> only(List<String> values, String... mine) {
		List<String> kept = new ArrayList<String>(values);
		// retainAll keeps values' order and any duplicates.
		kept.retainAll(java.util.Arrays.asList(mine));
		return kept;
	}

	/** The values of the key in the rows. */
	static List<String> column(List<JSONObject> rows, String key) {
		List<String> values = new ArrayList<String>();
		for (JSONObject r : rows) {
			values.add(r.getString(key));
		}
		return values;
	}

	/** Clicks the view with the id on the top screen and waits for the screen it opens. */
	static <T extends Activity> T open(AppDriver app, int id, Class<T> cls) {
		app.top().findViewById(id).performClick();
		assertTrue(cls.getSimpleName(), app.waitFor(cls, 5000));
		app.run(1500);
		// Returns the first screen of cls that find() gives, which need not be the top one.
		return app.find(cls);
	}

	/** Taps the button with the text in the latest dialog (an ActionSheet). */
	static void choose(AppDriver app, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		Button b = button(d.getWindow().getDecorView(), text);
		assertNotNull(text, b);
		b.performClick();
		app.run(1500);
	}

	static Button button(View v, String text) {
		// Unlike withText, this does not check visibility.
		if (v instanceof Button && text.equals(((TextView) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}
}
