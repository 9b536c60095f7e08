/*
 * These helpers are shared by the coin, purchase, discovery and sharing tests. They make users,
 * log in with the app's own network calls, start the app, and act on whichever screen is on top.
 * Network calls are waited on through Answer, and each chained step waits for the previous answer:
 * buyMembership must read a token from the price answer before forming the order, then the tn from
 * that answer before the payment notice. Each UI helper runs the app for a fixed time after
 * acting, so posted work and server answers arrive before the next assertion. A missing view or
 * screen fails through assertions whose messages name the top screen.
 */
package com.ss.zcl.coins;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.http.AccountManager;
import com.loopj.android.http.RequestParams;
import com.ss.zcl.http.APIClient;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.net.FormOrderRequest;
import com.ss.zcl.model.net.FormOrderResponse;
import com.ss.zcl.model.net.PayGoodsRequest;
import com.ss.zcl.model.net.PayGoodsResponse;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.model.net.AccountRegisterRequest;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;

import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;
import zcl.server.Store;

/** What the coin, purchase, discovery and sharing tests share: users (1391600xxxx), the app started, screens. */
class Coins {

	/**
	 * This is the shared server's store; tests read and change its tables and user records
	 * directly.
	 */
	static final Store ST = AppServer.shared().store;
	/**
	 * The counter is static, so phone numbers keep rising across all tests in one run.
	 */
	private static int next = 0;

	/** A new user registered through the app's own call; returns the server's record. */
	static JSONObject newUser(String nick) {
		String tel;
		// For example, the first call tries 13916000001. Numbers already held by a stored user are
		// skipped, so a store that already has users still yields a fresh one. Past 9999 the
		// number just grows longer.
		do {
			tel = String.format("1391600%04d", ++next);
		} while (ST.userByTel(tel) != null);
		AccountRegisterRequest reg = new AccountRegisterRequest();
		reg.setTel(tel);
		reg.setPass("123456");
		reg.setNick(nick);
		reg.setGender("1");
		Answer a = new Answer();
		AccountManager.register(reg, a);
		a.await();
		// This is the stored record, not the register answer, so later changes to it reach the
		// server.
		return ST.userByTel(tel);
	}

	/** Logs in as that user with the app's own call and keeps the login as the app does. */
	static void login(JSONObject user) {
		AccountLoginRequest login = new AccountLoginRequest();
		login.setTel(user.getString("tel"));
		// Every user made by newUser has this same password.
		login.setPass("123456");
		Answer a = new Answer();
		AccountManager.login(login, a);
		a.await();
		// The login answer's user info is saved the way LoginActivity keeps a login, so later app
		// calls and screens run as this user.
		LoginActivity.saveLoginInfo(user.getString("tel"), JSON.parseObject(a.content, AccountLoginResponse.class).getUserInfo());
	}

	/** Starts the app from its launcher as that user and waits for its home. */
	static AppDriver start(JSONObject user) {
		login(user);
		App.getPreferenceManager().setHasShownGuid(true);
		AppDriver app = AppDriver.launch(WelcomeActivity.class);
		// The 20-second wait covers the launcher's way to home; on failure the message says which
		// screen it stopped on.
		assertTrue("home, top is " + app.top(), app.waitFor(SingerFriendCircleActivity.class, 20000));
		app.run(300);
		return app;
	}

	/**
	 * The logged-in user orders months of membership through UnionPay with the calls the pay screens
	 * make, and the payment service reports it paid.
	 */
	static void buyMembership(long months) {
		PayGoodsRequest price = new PayGoodsRequest();
		price.setItem(3);
		price.setNum(months);
		price.setToid("0");
		Answer priced = new Answer();
		// The price call returns a token that the order must carry; the await on the next line is
		// what makes the order wait for it.
		ZhaoCaiUserManager.calPayment(price, priced);
		FormOrderRequest form = new FormOrderRequest();
		form.setToken(JSON.parseObject(priced.await().content, PayGoodsResponse.class).getCalPayment().getToken());
		form.setType(1);
		Answer formed = new Answer();
		ZhaoCaiUserManager.formOrder(form, formed);
		RequestParams paid = new RequestParams();
		// The order call answers with the order number in data, and the payment notice needs only
		// that tn.
		paid.put("tn", JSON.parseObject(formed.await().content, FormOrderResponse.class).getData());
		Answer notified = new Answer();
		APIClient.post("payNotify", paid, notified);
		notified.await();
	}

	/** The user's record as the app's getUserInfo answers it (for the logged-in user). */
	static JSONObject userInfo() {
		Answer a = new Answer();
		CommonManager.getUserInfo(new CommonGetUserInfoRequest(), a);
		// The user record is the data object inside the answer.
		return JSON.parseObject(a.await().content).getJSONObject("data");
	}

	/** Clicks the view and waits for the screen it opens. */
	static <T extends Activity> T open(AppDriver app, View v, Class<T> cls) {
		// The class name is the failure message, so a missing view says which screen it was meant
		// to open.
		assertNotNull(cls.getSimpleName(), v);
		v.performClick();
		assertTrue(cls.getSimpleName() + ", top is " + app.top(), app.waitFor(cls, 8000));
		// The extra second lets the new screen load its data before the caller reads it.
		app.run(1000);
		return app.find(cls);
	}

	static <T extends Activity> T open(AppDriver app, int id, Class<T> cls) {
		// The id is looked up on the top screen at call time, so it must belong to the screen now
		// showing.
		return open(app, app.top().findViewById(id), cls);
	}

	static void click(AppDriver app, int id) {
		View v = app.top().findViewById(id);
		assertNotNull("view on " + app.top(), v);
		v.performClick();
		app.run(1000);
	}

	static void type(AppDriver app, int id, String text) {
		((TextView) app.top().findViewById(id)).setText(text);
		app.run(800);
	}

	static String text(Activity a, int id) {
		// String.valueOf turns a missing text into "null" instead of failing.
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	static String text(View v, int id) {
		return String.valueOf(((TextView) v.findViewById(id)).getText());
	}

	/** Waits until the top screen shows the text. */
	static boolean shows(final AppDriver app, final String text) {
		return app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return app.screenText().contains(text);
			}
		}, 8000);
	}

	/** Closes the top screen and lets the one below come back. */
	static void back(AppDriver app) {
		// finish() closes the screen directly instead of going through the back key.
		app.top().finish();
		app.run(1000);
	}

	/** The texts of the rows the list (found by id on the top screen) binds, headers and footers left out. */
	static String listText(AppDriver app, int id) {
		ListView list = (ListView) app.top().findViewById(id);
		ListAdapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		// Header and footer views are left out by position; each remaining row is built fresh from
		// the adapter.
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			collect(a.getView(i, null, list), sb);
		}
		return sb.toString();
	}

	/** Waits until the list shows the text. */
	static boolean lists(final AppDriver app, final int id, final String text) {
		return app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return listText(app, id).contains(text);
			}
		}, 8000);
	}

	/** The texts of the latest dialog. */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// When there is no dialog, or it has been dismissed, the result is an empty string, so
		// contains checks fail cleanly.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	/** The texts a view shows and holds, one per line. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	/**
	 * The walk is depth first, each TextView before its children. Buttons and edit fields are
	 * TextViews too, so their texts are included, one per line.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
