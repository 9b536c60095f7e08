package com.ss.zcl.famous;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.TestUtil;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.model.net.AccountRegisterRequest;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zcl.server.AppServer;
import zcl.server.Store;

/** What the famous-user, album, friend and contact tests share: users, the app started, screens. */
class Famous {

	static final Store ST = AppServer.shared().store;
	static final long DAY = 24 * 3600;

	/** Logs in the user of tel through the app's own calls, registering a new one first when the server lacks it. */
	static JSONObject login(String tel, String nick) {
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
		LoginActivity.saveLoginInfo(tel, JSON.parseObject(a.content, AccountLoginResponse.class).getUserInfo());
		App.getPreferenceManager().setHasShownGuid(true);
		return ST.userByTel(tel);
	}

	/** The app from its launcher, at its home. */
	static AppDriver start() {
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

	/** The row of the zone list whose user has the nick. */
	static View zoneRow(com.ss.zcl.activity.MingrenZoneDetailActivity list, String nick) {
		ListView lv = (ListView) list.findViewById(com.ss.zcl.R.id.lv_mingren);
		return row(lv, column(rows(lv), "nick").indexOf(nick));
	}

	/** uid holds a line to fid for the days (negative: it ended). */
	static void line(JSONObject u, String fid, long days) {
		JSONObject l = new JSONObject();
		l.put("uid", u.getString("id"));
		l.put("fid", fid);
		l.put("endtime", Store.now() + days * DAY);
		ST.table("lines").add(l);
	}

	/** Clicks the view and waits for the screen it opens. */
	static <T extends Activity> T open(AppDriver app, View v, Class<T> cls) {
		v.performClick();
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
		return a.getView(position + list.getHeaderViewsCount(), null, list);
	}

	static View withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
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

	/** Taps the button with the text in the latest dialog (an ActionSheet or a prompt). */
	static void choose(AppDriver app, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		View b = withText(d.getWindow().getDecorView(), text);
		assertNotNull(text, b);
		b.performClick();
		app.run(1500);
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : AppDriverText.of(d.getWindow().getDecorView());
	}

	static String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return t;
	}

	static void idle() {
		TestUtil.idle(20);
	}

	/** The texts a view tree shows. */
	static class AppDriverText {
		static String of(View v) {
			StringBuilder sb = new StringBuilder();
			collect(v, sb);
			return sb.toString();
		}

		private static void collect(View v, StringBuilder sb) {
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView && !(v instanceof Button && ((TextView) v).getText().length() == 0)) {
				sb.append(((TextView) v).getText()).append('\n');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					collect(((ViewGroup) v).getChildAt(i), sb);
				}
			}
		}
	}
}
