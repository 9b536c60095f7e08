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
		app.run(3000);
		SingerFriendCircleActivity home = app.find(SingerFriendCircleActivity.class);
		assertNotNull("the home screen opened", home);
		Activity top = app.top();
		System.out.println("== home screen (" + home.getClass().getSimpleName() + ")");
		System.out.println(AppDriver.textOf(home));
		if (top != home) {
			System.out.println("== on top of it: " + top.getClass().getSimpleName());
			System.out.println(app.screenText());
		}
		File dir = new File("target/start");
		AppDriver.screenshot(home, new File(dir, "home.png"));
		AppDriver.screenshot(top, new File(dir, "top.png"));
		System.out.println("screenshots: " + new File(dir, "home.png").getAbsolutePath() + ", "
				+ new File(dir, "top.png").getAbsolutePath());
	}
}
