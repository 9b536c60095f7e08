/*
 * Launches the app and waits up to 30 s of real time for the home screen, then lets 2 s pass so
 * anything that opens over it has time to appear. If the home isn't on top, that covering screen
 * is printed, captured and left through its button. After 3 s more the home is printed and
 * captured. Native graphics mode and the fixed screen qualifiers give screenshots of a set size.
 */
package com.ss.zcl;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WelcomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start run (README): launches the app from its launcher activity against the app server
 * stand-in, lets it reach its home screen, prints the texts on screen and writes screenshots under
 * target/start/. Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		final AppDriver app = AppDriver.launch(WelcomeActivity.class);
		app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return app.find(SingerFriendCircleActivity.class) != null;
			}
		}, 30000);
		SingerFriendCircleActivity home = app.find(SingerFriendCircleActivity.class);
		assertNotNull("the home screen opened", home);
		File dir = new File("target/start");
		app.run(2000);
		Activity top = app.top();
		// When logged in, the home itself is on top and nothing covers it.
		if (top != home) {
			// logged out: the guide covers the home; a user looks around first
			print(top, app.screenText());
			AppDriver.screenshot(top, new File(dir, "guide.png"));
			app.clickText("先随便看看");
			app.waitFor(SingerFriendCircleActivity.class, 10000);
		}
		app.run(3000);
		print(home, app.screenText());
		AppDriver.screenshot(home, new File(dir, "home.png"));
		System.out.println("screenshots in " + dir.getAbsolutePath());
	}

	private static void print(Activity screen, String text) {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println(text);
	}
}
