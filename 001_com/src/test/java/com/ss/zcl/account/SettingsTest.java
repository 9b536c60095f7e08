/*
 * Covers logout, the general settings screen and the reminder scheduled for a week without use,
 * all on a logged-in app from Accounts. The settings test runs its steps in one session: switches
 * and their preferences, clearing the cache, the version offer and its download, the market link,
 * then each row through opens, which clicks a row on GeneralSettingActivity, waits for the target
 * screen and finishes it to return. It ends by leaving settings and checking that the shake player
 * follows the switch turned off at the start.
 */
package com.ss.zcl.account;

import static com.ss.zcl.account.Accounts.click;
import static com.ss.zcl.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSON;
import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.ContactBookFromPhone;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.GeneralSettingActivity;
import com.ss.zcl.activity.GuidActivity;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.MainActivity;
import com.ss.zcl.activity.MyMicroblogActivity;
import com.ss.zcl.activity.RecommendAppActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.SongsAdviceFeedbackActivity;
import com.ss.zcl.activity.WelcomeActivity;
import com.ss.zcl.util.AppCoomentUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import totem.util.FileUtil;

/** Logging out, the settings screen, and the reminder after a week unused. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

	@Test
	public void loggingOutClearsTheSavedUserAndOpensTheLoginScreen() {
		AppDriver app = Accounts.startLoggedIn("13915000031", "小钱");
		Activity settings = Accounts.openSettings(app);
		// Logout must clear login state in Constants, the saved account, the stored user file's id
		// and the server's session.
		click(settings, R.id.back_btn_logout);

		assertTrue(app.waitFor(LoginActivity.class, 10000));
		assertFalse(Constants.hasLogin());
		assertNull(App.getPreferenceManager().getUserAccount(null));
		assertEquals("", JSON.parseObject(FileUtil.readFile(settings, "user_info")).getString("id"));
		assertFalse(Accounts.serverKnowsMe());
	}

	@Test
	public void theSettingsKeepTheSwitchesClearTheCacheOfferANewVersionAndOpenTheirRows() throws Exception {
		AppDriver app = Accounts.startLoggedIn("13915000032", "小冯");
		Activity settings = Accounts.openSettings(app);
		click(settings, R.id.shook_songs_btn);
		click(settings, R.id.message_notification_btn);
		// Both getters are given true as the default, so false here can only come from a stored
		// value the taps wrote.
		assertFalse(App.getPreferenceManager().getShakeSongs(true));
		assertFalse(App.getPreferenceManager().getPushShowNotification(true));

		// An empty file in the cache directory; mkdirs makes the directory if it does not exist
		// yet.
		File cached = new File(Constants.Directorys.CACHE, "cached.tmp");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		click(settings, R.id.clear_cache_lin);
		app.run(1500);
		assertFalse(cached.exists());
		// The file is gone and the clear_over toast is shown once the clear has run.
		assertEquals(settings.getString(R.string.clear_over), toast());

		click(settings, R.id.version_update_lin);
		app.run(1500);
		// The server's version reply must raise the find_new_version dialog.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.find_new_version), shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download takes an unknown time, so the test polls for the install intent for up to
		// 10000 ms.
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				return app.outside(Intent.ACTION_VIEW) != null;
			}
		}, 10000));
		Intent install = app.outside(Intent.ACTION_VIEW);
		// The install intent carries the package-archive MIME type and points to a non-empty
		// downloaded file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		Intent market = AppCoomentUtil.getIntent(settings);
		// Registers a match for the market intent so the package manager resolves it.
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		click(settings, R.id.comment_zhaocailing_lin);
		app.run(300);
		assertEquals("market://details?id=com.ss.zcl", app.outside(Intent.ACTION_VIEW).getDataString());

		// Each row must open its screen; opens returns to settings after each.
		opens(app, R.id.recommend_lin, RecommendAppActivity.class);
		opens(app, R.id.opinions_feedback_lin, SongsAdviceFeedbackActivity.class);
		opens(app, R.id.ringtone_settings_tutorial_lin, GuidActivity.class);
		opens(app, R.id.bind_phone_contacts_lin, ContactBookFromPhone.class);

		// the shake player obeys the shake switch
		app.top().finish();
		assertTrue(app.waitFor(DiscoveryActivity.class, 10000));
		click(app.top(), R.id.btn_shake);
		assertTrue(app.waitFor(MainActivity.class, 10000));
		assertFalse(app.top().findViewById(R.id.btn_shake).isSelected());
	}

	@Test
	public void aWeekUnusedTheAlarmPostsAReminderThatOpensTheApp() throws Exception {
		AppDriver app = Accounts.startLoggedIn("13915000033", "小陈");
		click(app.top(), R.id.tab_weibo);
		assertTrue(app.waitFor(MyMicroblogActivity.class, 10000));
		Context context = app.top();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm reminder = null;
		// Keeps the last alarm whose intent action ends with the reminder receiver's action.
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (shadowOf(a.operation).getSavedIntent().getAction().endsWith("AppLongTimeUnusedReceiver.time_over")) {
				reminder = a;
			}
		}
		assertNotNull(reminder);
		// 7 × 24 × 3600 × 1000 = 604800000 ms, one week; the L keeps the product in long
		// arithmetic.
		assertEquals(7L * 24 * 3600 * 1000, reminder.interval);

		// Fires the alarm at once instead of waiting a week.
		reminder.operation.send();
		app.run(500);
		Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertNotNull(n);
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		// The reminder opens WelcomeActivity; sending it must reach the home, given 20000 ms as it
		// passes through the start screens.
		assertEquals(WelcomeActivity.class.getName(), opens.getComponent().getClassName());
		n.contentIntent.send();
		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 20000));
	}

	private static void opens(AppDriver app, int row, Class<? extends Activity> screen) {
		// The row is clicked on settings found in the stack, not on top(), which may still be
		// closing the previous screen.
		click(app.find(GeneralSettingActivity.class), row);
		assertTrue(screen.getSimpleName(), app.waitFor(screen, 10000));
		app.top().finish();
		assertTrue(app.waitFor(GeneralSettingActivity.class, 10000));
	}
}
