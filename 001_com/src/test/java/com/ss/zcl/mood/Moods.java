/*
 * Helpers that the mood, microblog and message tests build on. They create users and works through
 * the app's own network calls against the shared in-process test server, and they drive and read
 * the app's screens. Each app call blocks on an Answer's await, so a helper returns only after the
 * server has replied. login must come before uploadWork or follow, because those calls carry the
 * session that login saves; start logs in and then launches the app to its home. Phone keeps a
 * second user's cookie apart from the app's session, so two users can act in one test. The view
 * helpers walk the visible view tree depth first.
 */
package com.ss.zcl.mood;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.Constants;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.model.net.AccountRegisterRequest;

import zcl.server.AppServer;
import zcl.server.Store;

/** What the mood, microblog and message tests share: users logged in through the app's calls, the screens' rows. */
class Moods {

	/**
	 * The server's store, read directly so tests can check what the app's calls left behind.
	 */
	static final Store ST = AppServer.shared().store;
	/**
	 * Static, so numbers keep rising across all tests in one JVM.
	 */
	private static int next = 0;

	/** A new ordinary user (13918xxxxxx) registered through the app's call; returns the server's record. */
	static JSONObject newUser(String nick) {
		String tel;
		do {
			// %06d pads to six digits, so next 1 gives a number ending 000001. A number the store
			// already holds is skipped, so a call never re-registers an existing user.
			tel = String.format("13918%06d", ++next);
		} while (ST.userByTel(tel) != null);
		AccountRegisterRequest reg = new AccountRegisterRequest();
		reg.setTel(tel);
		reg.setPass("123456");
		reg.setNick(nick);
		reg.setGender("1");
		Answer a = new Answer();
		AccountManager.register(reg, a);
		// register answers asynchronously; awaiting first ensures the store lookup below sees the
		// new user.
		a.await();
		// The store's record rather than the reply; null if registration did not create the user.
		return ST.userByTel(tel);
	}

	/** Uploads a work of the catalogue's song as the logged-in user, through the app's call; returns its id. */
	static String uploadWork(String songId) throws Exception {
		return uploadWork(songId, null);
	}

	/** A work sent to the users of the given ids only (a private song), or public when to is null. */
	static String uploadWork(String songId, String to) throws Exception {
		// The upload needs a real file; deleteOnExit removes it when the JVM ends.
		java.io.File f = java.io.File.createTempFile("work", ".mp3");
		f.deleteOnExit();
		java.io.FileOutputStream out = new java.io.FileOutputStream(f);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		com.ss.zcl.model.net.SongsUploadWorksRequest r = new com.ss.zcl.model.net.SongsUploadWorksRequest();
		r.setSong_id(songId);
		r.setWorks_file(f);
		// type carries the recipients' ids; null leaves the work public.
		r.setType(to);
		Answer a = new Answer();
		com.ss.zcl.http.SongsManager.uploadWorks(r, a);
		// The new work's id is read from the reply's data object; a reply without data throws
		// NullPointerException here.
		return JSON.parseObject(a.await().content).getJSONObject("data").getString("id");
	}

	/** The logged-in user follows uid, through the app's call. */
	static void follow(String uid) {
		Answer a = new Answer();
		AccountManager.follow(new com.ss.zcl.model.net.FollowRequest(uid), a);
		a.await();
	}

	/** Another user's phone: its own session with the server, posting forms as the app's client does. */
	static class Phone {
		/**
		 * The name=value part of the last Set-Cookie, sent with every later post; null until the
		 * server sets one.
		 */
		private String cookie;

		Phone(String tel) throws Exception {
			// Logging in on construction gives every later post this user's session.
			post("login", "tel", tel, "pass", "123456");
		}

		JSONObject post(String endpoint, String... kv) throws Exception {
			StringBuilder form = new StringBuilder();
			// kv alternates keys and values, so ("tel", t, "pass", p) becomes tel=t&pass=p. Only
			// values are URL-encoded, and an odd count throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < kv.length; i += 2) {
				form.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppServer.shared().apiUrl() + endpoint)
					.openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
			// Reading a header sends the request, so the body must be written first.
			String set = c.getHeaderField("Set-Cookie");
			if (set != null) {
				// Attributes such as the path are dropped; a reply without Set-Cookie keeps the
				// previous cookie.
				cookie = set.split(";")[0];
			}
			// The \A delimiter makes the whole body one token; an empty body parses as "{}", an
			// empty object.
			java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
			return JSON.parseObject(in.hasNext() ? in.next() : "{}");
		}
	}

	/** Logs in as the user with that number as the app does (the session the app's calls then carry). */
	static void login(String tel) {
		AccountLoginRequest login = new AccountLoginRequest();
		login.setTel(tel);
		login.setPass("123456");
		Answer a = new Answer();
		AccountManager.login(login, a);
		a.await();
		// Saving the reply's user info is what makes the app treat this user as logged in.
		LoginActivity.saveLoginInfo(tel, JSON.parseObject(a.content, AccountLoginResponse.class).getUserInfo());
	}

	/** Starts the app from its launcher as the user with that number and waits for its home. */
	static AppDriver start(String tel) {
		login(tel);
		// Marks the guide as seen, so the launcher goes straight on toward home.
		App.getPreferenceManager().setHasShownGuid(true);
		AppDriver app = AppDriver.launch(WelcomeActivity.class);
		assertTrue("home, top is " + app.top(), app.waitFor(SingerFriendCircleActivity.class, 20000));
		// Lets the home finish its first loads before the test acts.
		app.run(300);
		return app;
	}

	/**
	 * Waits up to 10 s for cls to be the top screen, lets it settle for 500 ms and returns it. On
	 * failure the message names the screen that is on top.
	 */
	static <T extends Activity> T open(AppDriver app, Class<T> cls) {
		assertTrue("opened " + cls.getSimpleName() + ", top is " + app.top(), app.waitFor(cls, 10000));
		app.run(500);
		return cls.cast(app.top());
	}

	/** The list's row that shows the text (laid out on screen). */
	static View row(AbsListView lv, String text) {
		// first starts at -1, so the rows already laid out are searched before any scrolling; each
		// later pass puts the row at first at the head of the list.
		for (int first = -1; first < lv.getCount(); first++) {
			if (first >= 0) {
				// scrolls the list so that the row at first heads it
				lv.setSelection(first);
				// Without this layout pass after setSelection, getChildAt would still return the
				// old rows.
				lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
			}
			for (int i = 0; i < lv.getChildCount(); i++) {
				View r = lv.getChildAt(i);
				// A row matches when any of its visible texts contains the text.
				if (textIn(r).contains(text)) {
					return r;
				}
			}
		}
		// The failure message lists the list's visible text, to show what was on screen.
		throw new AssertionError("no row with " + text + " in " + textIn(lv));
	}

	/** A long press on the list's row that shows the text, as the list reports it to its listener. */
	static void longPressItem(AbsListView lv, String text) {
		View r = row(lv, text);
		// The position comes from the list itself, so any headers are counted the way the listener
		// expects.
		int pos = lv.getPositionForView(r);
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, r, pos, lv.getItemIdAtPosition(pos)));
	}

	/**
	 * Each visible TextView's text followed by a newline, in depth-first order.
	 */
	static String textIn(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden or gone view prunes its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The first shown text view under root whose text is text (or contains it, when contains). */
	static TextView findText(View root, String text, boolean contains) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView) {
			// valueOf turns a null text into "null"; the trim ignores surrounding spaces.
			String t = String.valueOf(((TextView) root).getText()).trim();
			if (contains ? t.contains(text) : t.equals(text)) {
				return (TextView) root;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text, contains);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static TextView findText(View root, String text) {
		return findText(root, text, false);
	}

	/** The first view of the class under root. */
	static <T extends View> T first(View root, Class<T> cls) {
		// Unlike findText, visibility is not checked. The root itself counts, and the first match
		// in depth-first child order wins.
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = first(((ViewGroup) root).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Sets the text directly, with no key events; the id must name a TextView or the cast fails.
	 */
	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String uid() {
		return Constants.uid;
	}
}
