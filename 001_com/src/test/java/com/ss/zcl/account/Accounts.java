/*
 * Helpers the account tests build on. startLoggedOut and startLoggedIn launch the app in either
 * state and wait for the screen it lands on. register and the server checks send the app's own
 * requests and block on the answer. logIn and openSettings drive screens through the driver and
 * wait for each to open, while the small helpers act directly on views of a given screen.
 */
package com.ss.zcl.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.GeneralSettingActivity;
import com.ss.zcl.activity.GuidActivity;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.http.AccountManager;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountRegisterRequest;
import com.ss.zcl.model.net.AccountRegisterResponse;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;

/** Steps the account tests share: the app started logged out, or as a user the server knows. */
class Accounts {

	static final String PASS = "123456";

	/** Starts the app from its launcher, logged out, and waits for the guide over the home. */
	static AppDriver startLoggedOut() {
		// Logs out only when a user is saved, so the launch finds no login.
		if (Constants.hasLogin()) {
			Constants.logout();
		}
		AppDriver app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(GuidActivity.class, 20000));
		return app;
	}

	/** Registers tel with the server, keeps the login as the app does, and starts the app at its home. */
	static AppDriver startLoggedIn(String tel, String nick) {
		// The login is saved and the guide marked as shown before launch, so the app opens
		// straight to its home; half a second more lets the home settle.
		LoginActivity.saveLoginInfo(tel, register(tel, nick));
		App.getPreferenceManager().setHasShownGuid(true);
		AppDriver app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 20000));
		app.run(500);
		return app;
	}

	/** A user registered with the server through the app's own request. */
	static UserInfo register(String tel, String nick) {
		AccountRegisterRequest r = new AccountRegisterRequest();
		r.setTel(tel);
		r.setPass(PASS);
		r.setNick(nick);
		r.setGender("1");
		Answer a = new Answer();
		AccountManager.register(r, a);
		// Blocks until the server answers, then takes the user from the registration answer.
		return JSON.parseObject(a.await().content, AccountRegisterResponse.class).getUserInfo();
	}

	/** On the login screen: the account (switching away from a saved one), the password, then 登录. */
	static void logIn(AppDriver app, String tel, String pass) {
		assertTrue(app.waitFor(LoginActivity.class, 10000));
		Activity login = app.top();
		View switchAccount = login.findViewById(R.id.navigation_right_button);
		if (switchAccount.getVisibility() == View.VISIBLE) {
			switchAccount.performClick();
		}
		type(login, R.id.et_account, tel);
		type(login, R.id.et_password, pass);
		// The click only starts the login call; callers wait for its result.
		click(login, R.id.btn_login);
	}

	/** From the home: the bottom menu's discovery tab, then its settings button. */
	static Activity openSettings(AppDriver app) {
		click(app.find(SingerFriendCircleActivity.class), R.id.tab_discovery);
		assertTrue(app.waitFor(DiscoveryActivity.class, 10000));
		click(app.top(), R.id.btn_settings);
		assertTrue(app.waitFor(GeneralSettingActivity.class, 10000));
		return app.top();
	}

	/** Waits until no screen of that class is open. */
	static boolean closes(final AppDriver app, final Class<? extends Activity> screen) {
		return app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return app.find(screen) == null;
			}
		}, 10000);
	}

	/** Whether the server lets tel log in with pass, asked through the app's own request. */
	static boolean serverLogsIn(String tel, String pass) {
		AccountLoginRequest r = new AccountLoginRequest();
		r.setTel(tel);
		r.setPass(pass);
		Answer a = new Answer();
		AccountManager.login(r, a);
		// A status of 1 in the answer counts as success; any other value counts as refused.
		return JSON.parseObject(a.await().content).getIntValue("status") == 1;
	}

	/** Whether the server still takes this device's session for a logged-in user. */
	static boolean serverKnowsMe() {
		Answer a = new Answer();
		CommonManager.getUserInfo(new CommonGetUserInfoRequest(), a);
		return JSON.parseObject(a.await().content).getIntValue("status") == 1;
	}

	/**
	 * Sets the text directly, with no key events, on whatever view the id finds.
	 */
	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static CharSequence errorOf(Activity screen, int id) {
		// Returns the error text set on the field, or null when none is set.
		return ((TextView) screen.findViewById(id)).getError();
	}

	static void click(Activity screen, int id) {
		// Clicks through performClick, with no touch events and no wait; the caller lets time
		// pass.
		screen.findViewById(id).performClick();
	}
}
