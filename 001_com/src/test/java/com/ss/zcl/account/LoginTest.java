/*
 * Three account tests, each with a fresh app and its own phone number at the server. They cover
 * logging in from the guide, the checks on the login form with a refused password, and a request
 * answered as not logged in. They drive the app through AppDriver and check the outcome on the
 * screens, in the app's saved state, in broadcasts, in the server's store and in the chat
 * connection.
 */
package com.ss.zcl.account;

import static com.ss.zcl.account.Accounts.PASS;
import static com.ss.zcl.account.Accounts.click;
import static com.ss.zcl.account.Accounts.errorOf;
import static com.ss.zcl.AppDriver.toast;
import static com.ss.zcl.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Dialog;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.http.AppLogoutManager;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.AppLogoutRequest;
import com.ss.zcl.util.chat.XMPPManager;

import org.jivesoftware.smack.XMPPConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;

/** Logging in from the guide; the checks before the call; a wrong password. */
@RunWith(AppTestRunner.class)
public class LoginTest {

	@Test
	public void loggingInFromTheGuideSavesTheUserAnnouncesItAndOpensTheHome() {
		UserInfo user = Accounts.register("13915000011", "小李");
		AppDriver app = Accounts.startLoggedOut();
		// A one-element array is used because the anonymous receiver can change only the contents
		// of a final variable; it counts login broadcasts sent to the application.
		final int[] announced = new int[1];
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced[0]++;
			}
		}, new IntentFilter(LoginActivity.RECEIVER_LOGIN_SUCCESS));
		// Opens the login screen from the guide before the form is filled in.
		app.clickText("登录");
		Accounts.logIn(app, "13915000011", PASS);

		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 10000));
		assertNull(app.find(LoginActivity.class));
		assertEquals(user.getId(), Constants.uid);
		assertEquals("小李", Constants.userInfo.getNick());
		assertEquals("13915000011", App.getPreferenceManager().getUserAccount(null));
		assertEquals(1, announced[0]);
		// A check-in time in the server's store shows the login call reached the server.
		assertNotNull(AppServer.shared().store.userByTel("13915000011").get("lastcheckin"));
		// The chat connection opens asynchronously after login, so the test waits until it is
		// connected under the user's chat name.
		assertTrue(app.runUntil(new AppDriver.Until() {
			public boolean done() {
				XMPPManager chat = XMPPManager.getInstance();
				return chat.isConnected()
						&& ((XMPPConnection) chat.getConnection()).getUser().startsWith(Constants.ofusername + "@");
			}
		}, 10000));
	}

	@Test
	public void emptyFieldsAreCaughtBeforeAnyCallAndAWrongPasswordGetsTheServersMessage() {
		Accounts.register("13915000012", "小赵");
		AppDriver app = Accounts.startLoggedOut();
		app.clickText("登录");
		Accounts.logIn(app, "", "");
		Activity login = app.top();
		assertEquals(login.getString(R.string.please_input_account), errorOf(login, R.id.et_account));
		assertEquals(login.getString(R.string.please_input_password), errorOf(login, R.id.et_password));
		// A second passes and no toast appears for the empty form.
		app.run(1000);
		assertNull(toast());

		type(login, R.id.et_account, "13915000012");
		type(login, R.id.et_password, "000000");
		click(login, R.id.btn_login);
		// With the wrong password sent, the server's message shows as a toast, while the login
		// screen stays and no user is saved.
		app.run(1500);
		assertEquals("手机号或密码错误", toast());
		assertFalse(Constants.hasLogin());
		assertTrue(app.top() instanceof LoginActivity);
	}

	@Test
	public void aNotLoggedInAnswerRaisesTheDialogThatLeadsToTheLoginScreen() {
		AppDriver app = Accounts.startLoggedIn("13915000013", "小冯");
		Activity settings = Accounts.openSettings(app);
		// the server no longer knows this device's session
		Answer out = new Answer();
		// Logging out at the server through the app's request leaves the app still holding its
		// user, so the next request is answered as not logged in.
		AppLogoutManager.AppLogout(new AppLogoutRequest(), out);
		out.await();
		// Changing the password makes that request; its dialog is the latest one shown.
		click(settings, R.id.modify_password_lin);
		Dialog change = ShadowDialog.getLatestDialog();
		((TextView) change.findViewById(R.id.et_old)).setText(PASS);
		((TextView) change.findViewById(R.id.et_new)).setText("777777");
		change.findViewById(R.id.dialog_ok_btn).performClick();
		app.run(1500);

		Dialog noLogin = ShadowDialog.getLatestDialog();
		assertTrue(noLogin instanceof MyDialog);
		assertTrue(noLogin.isShowing());
		// The dialog's ok button leads to the login screen.
		noLogin.findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(app.waitFor(LoginActivity.class, 10000));
	}
}
