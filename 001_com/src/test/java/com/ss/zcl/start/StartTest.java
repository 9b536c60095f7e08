/*
 * Launch tests from WelcomeActivity. A logged-out start ends on GuidActivity covering the home,
 * which fills with the singers the server lists. A start that reaches the boot poster opens
 * RankEventActivity when the poster is tapped.
 */
package com.ss.zcl.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil;
import com.ss.zcl.activity.GetShowBootPicActiivty;
import com.ss.zcl.activity.GuidActivity;
import com.ss.zcl.activity.RankEventActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.http.AppLogoutManager;
import com.ss.zcl.model.net.AppLogoutRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: from the launcher through the boot poster to the home screen. */
@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void loggedOutTheGuideCoversTheHomeWhichListsTheServersSingers() {
		// a guest: the server keeps no session of an earlier test's login
		TestUtil.Answer out = new TestUtil.Answer();
		// Awaited so the logout is done before the launch asks the server anything.
		AppLogoutManager.AppLogout(new AppLogoutRequest(), out);
		out.await();
		final AppDriver app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(GuidActivity.class, 30000));
		// The home is already created beneath the guide, so it is found now and compared by
		// identity later.
		final SingerFriendCircleActivity home = app.find(SingerFriendCircleActivity.class);
		assertNotNull(home);
		app.clickText("先随便看看");
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return app.top() == home && AppDriver.textOf(home).contains("林小夏");
			}
		}, 15000));
		// a guest has no messages, so looking around asks for no login
		assertFalse(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return home.isShowingNoLoginDialog;
			}
		}, 3000));
	}

	@Test
	public void aTapOnTheBootPosterOpensTheEventItNames() {
		final AppDriver app = AppDriver.launch(WelcomeActivity.class);
		assertTrue(app.waitFor(GetShowBootPicActiivty.class, 20000));
		// Taps the poster image; the event screen must then open within 10 s.
		app.top().findViewById(R.id.showpic).performClick();
		assertTrue(app.waitFor(RankEventActivity.class, 10000));
		Activity event = app.top();
		// the catalogue's poster names event 1
		assertEquals("1", event.getIntent().getStringExtra("event_Id"));
	}
}
