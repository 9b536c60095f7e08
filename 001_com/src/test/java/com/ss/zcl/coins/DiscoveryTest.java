/*
 * These tests check where each button on the discovery page leads, and how the account button acts
 * when no one is logged in. discovery() reaches the page through the home screen's tab, so every
 * path keeps the home in the stack. The first test opens each screen from the same page object and
 * closes it again before the next. The second logs out, comes through the guide, and expects the
 * account button to send the user back there until a login through the login screen succeeds.
 */
package com.ss.zcl.coins;

import static com.ss.zcl.coins.Coins.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.ApplyActivity;
import com.ss.zcl.activity.ContactBookActivity;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.GeneralSettingActivity;
import com.ss.zcl.activity.GuidActivity;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MainActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.RecommendAppActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.activity.ZhaocaiAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The discovery page of the bottom menu and where each of its buttons leads. */
@RunWith(AppTestRunner.class)
public class DiscoveryTest {

	/**
	 * The home screen is found by class, so the page can be reached from any screen above it. The
	 * half second lets the page bind its buttons before they are clicked.
	 */
	private static DiscoveryActivity discovery(AppDriver app) {
		app.find(SingerFriendCircleActivity.class).findViewById(R.id.tab_discovery).performClick();
		assertTrue(app.waitFor(DiscoveryActivity.class, 5000));
		app.run(500);
		return app.find(DiscoveryActivity.class);
	}

	@Test
	public void eachButtonOpensItsScreen() {
		AppDriver app = Coins.start(Coins.newUser("发现者"));
		DiscoveryActivity d = discovery(app);
		// The two arrays go in step: button i must open screen i, so a change to one needs the
		// same change to the other.
		int[] buttons = { R.id.btn_buy_goods, R.id.btn_shake, R.id.btn_settings, R.id.btn_create_competition,
				R.id.btn_account, R.id.btn_message_center, R.id.btn_recommends, R.id.navigation_right_button };
		Class<?>[] screens = { ZhaoCaiBuygoods.class, MainActivity.class, GeneralSettingActivity.class, ApplyActivity.class,
				ZhaocaiAccountActivity.class, MyHomeActivity.class, RecommendAppActivity.class, ContactBookActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
			open(app, d.findViewById(buttons[i]), screen);
			// Each screen is closed, and the page must be back on top before the next button is
			// tried.
			Coins.back(app);
			assertTrue(screen.getSimpleName(), app.waitFor(DiscoveryActivity.class, 5000));
		}
	}

	@Test
	public void loggedOutTheAccountButtonAsksForALoginThroughTheGuide() {
		JSONObject me = Coins.newUser("后登录");
		// Logging out first makes the launch go to the guide instead of home.
		if (Constants.hasLogin()) {
			Constants.logout();
		}
		AppDriver app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(GuidActivity.class, 20000));
		// Closing the guide must leave the home beneath it, because discovery() finds the home by
		// class.
		Coins.back(app);
		DiscoveryActivity d = discovery(app);
		d.findViewById(R.id.btn_account).performClick();
		assertTrue(app.waitFor(GuidActivity.class, 5000));
		// A logged-out tap returns to the guide with this toast and does not open the account.
		assertEquals("你还没有登录", AppDriver.toast());
		app.run(500);
		app.clickText("登录");
		assertTrue(app.waitFor(LoginActivity.class, 5000));
		Activity login = app.top();
		if (login.findViewById(R.id.navigation_right_button).getVisibility() == android.view.View.VISIBLE) {
			login.findViewById(R.id.navigation_right_button).performClick();
		}
		Coins.type(app, R.id.et_account, me.getString("tel"));
		Coins.type(app, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// the login leads home (LoginActivity clears the screens above it), where the account now opens
		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 10000));
		// A successful login sets the app's uid to the user's id.
		assertEquals(me.getString("id"), Constants.uid);
		open(app, discovery(app).findViewById(R.id.btn_account), ZhaocaiAccountActivity.class);
	}
}
