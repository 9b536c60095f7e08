/*
 * Shared helpers for the songs tests, built on the in-process AppServer whose Store is also read
 * and edited directly here. login registers a fresh phone number through the app's AccountManager,
 * polls the Store until the user row appears, optionally grants membership on that row, then logs
 * in and saves the login the way LoginActivity does. start calls login and then launches
 * WelcomeActivity, waiting until SingerFriendCircleActivity stands alone on top. The remaining
 * helpers find list rows, adapter items and views by their text, walking the view tree
 * depth-first; they also type into fields and read the latest dialog.
 */
package com.ss.zcl.songs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.Constants;
import com.ss.zcl.TestUtil;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.GetShowBootPicActiivty;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.model.net.AccountRegisterRequest;

import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;
import zcl.server.Store;

/** What the songs tests share: a user logged in at the app's home, the screens' rows and buttons. */
class Songs {

	/**
	 * The same Store the server answers from, so a row edited here shows up in the server's next
	 * reply without any request in between.
	 */
	static final Store ST = AppServer.shared().store;
	/**
	 * A counter shared by every call in the JVM; together with the userByTel check below it yields
	 * a number no earlier test has registered.
	 */
	private static int next = 0;

	/** Registers a new user (13916xxxxxx) through the app's calls, a member when asked, and logs in as the app does. */
	static JSONObject login(String nick, boolean member) {
		String tel;
		// %06d pads the counter to six digits, so next = 7 gives "13916000007"; a number already
		// in the store (say from another test class) is skipped by trying the next one.
		do {
			tel = String.format("13916%06d", ++next);
		} while (ST.userByTel(tel) != null);
		AccountRegisterRequest reg = new AccountRegisterRequest();
		reg.setTel(tel);
		reg.setPass("123456");
		reg.setNick(nick);
		reg.setGender("1");
		// The register call is not awaited; the loop instead polls the store up to 200 times with
		// 20 ms idles (about 4 s). If the row never appears, u stays null.
		AccountManager.register(reg, new Answer());
		JSONObject u = null;
		for (int i = 0; i < 200 && (u = ST.userByTel(tel)) == null; i++) {
			TestUtil.idle(20);
		}
		if (member) {
			// Edits the server's row before login, so the login reply already carries the
			// membership; memberend is Store.now() plus 30*24*3600 = 2592000.
			u.put("memberend", Store.now() + 30 * 24 * 3600);
			u.put("ismember", 1);
		}
		AccountLoginRequest login = new AccountLoginRequest();
		login.setTel(tel);
		login.setPass("123456");
		Answer a = new Answer();
		// Login is awaited because its reply content is parsed below for the user info.
		AccountManager.login(login, a);
		a.await();
		// Stores the tel and the parsed UserInfo as the app's login screen does, so the app
		// launched next starts logged in.
		LoginActivity.saveLoginInfo(tel, JSON.parseObject(a.content, AccountLoginResponse.class).getUserInfo());
		return u;
	}

	/** Starts the app from its launcher, logged in, and waits for its home. */
	static AppDriver start(String nick, boolean member) {
		login(nick, member);
		// Marks the guide as already shown, so the launch goes to the home rather than to
		// GuidActivity.
		App.getPreferenceManager().setHasShownGuid(true);
		final AppDriver app = AppDriver.launch(WelcomeActivity.class);
		// the boot poster, when shown, opens the home again after it
		assertTrue("top: " + app.top(), app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return app.top() instanceof SingerFriendCircleActivity && app.find(WelcomeActivity.class) == null
						&& app.find(GetShowBootPicActiivty.class) == null;
			}
		}, 40000));
		// Runs a further 2.5 s and checks again, so a home that another screen replaces just after
		// first reaching the top still fails here.
		app.run(2500);
		assertTrue("top: " + app.top(), app.top() instanceof SingerFriendCircleActivity);
		return app;
	}

	/**
	 * Waits up to 10 s for an activity of cls, then runs 500 ms so it loads. The cast throws
	 * ClassCastException if a different activity has come on top meanwhile.
	 */
	static <T extends Activity> T open(AppDriver app, Class<T> cls) {
		assertTrue("opened " + cls.getSimpleName() + ", top is " + app.top(), app.waitFor(cls, 10000));
		app.run(500);
		return cls.cast(app.top());
	}

	/** The list's row that shows the text (laid out on screen). */
	static View row(AbsListView lv, String text) {
		// Only children that are laid out are searched, so a row scrolled off screen is not found.
		// The first row whose visible text contains the string wins.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View r = lv.getChildAt(i);
			if (textIn(r).contains(text)) {
				return r;
			}
		}
		throw new AssertionError("no row with " + text + " in " + textIn(lv));
	}

	/** The list's item whose toString or getName is the text. */
	static Object item(AbsListView lv, String name) {
		// Walks the adapter rather than the children, so items that are not laid out count too.
		// Only getName is compared; an item without a public getName throws inside the try and is
		// skipped.
		Adapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			try {
				if (o != null && name.equals(o.getClass().getMethod("getName").invoke(o))) {
					return o;
				}
			} catch (Exception e) {
				// not a named item (a header)
			}
		}
		throw new AssertionError("no item " + name);
	}

	/** Clicks the view under root that shows exactly the text, or its nearest clickable parent. */
	static void tap(View root, String text) {
		// Needs an exact text match, unlike row; the first match in depth-first order is the one
		// clicked.
		View v = withText(root, text);
		assertNotNull(text + " in " + textIn(root), v);
		// Climbs until a view has a click listener or the parent is no longer a View. performClick
		// runs even if no listener was found on the way.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * Pre-order search with children in index order. Hidden views are searched too, unlike in
	 * collect.
	 */
	private static View withText(View v, String text) {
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

	static String textIn(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Both GONE and INVISIBLE views are skipped, together with everything under them.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Each TextView's text is followed by a newline (buttons are TextViews too), so a row
			// showing "a" and "b" gives "a\nb\n".
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	static void type(Activity screen, int id, String text) {
		type(screen.findViewById(id), text);
	}

	/**
	 * Throws ClassCastException for a view that is not a TextView; setText sets the text directly
	 * without key events.
	 */
	static void type(View field, String text) {
		((TextView) field).setText(text);
	}

	/** The texts of the latest dialog or sheet. */
	static String dialogText() {
		return textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/**
	 * Constants.uid is set by the app's own login, so it names the user the app is currently
	 * logged in as.
	 */
	static String uid() {
		return Constants.uid;
	}
}
