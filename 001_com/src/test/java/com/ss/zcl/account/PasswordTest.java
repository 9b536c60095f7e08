package com.ss.zcl.account;

import static com.ss.zcl.account.Accounts.PASS;
import static com.ss.zcl.account.Accounts.click;
import static com.ss.zcl.account.Accounts.errorOf;
import static com.ss.zcl.AppDriver.toast;
import static com.ss.zcl.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.LoginActivity;
import com.ss.zcl.activity.RetrievePasswordActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.dialog.RestPasswordDialog;
import com.ss.zcl.model.UserInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;

/** Retrieving a password with an SMS code, the code's countdown, and changing the password in the settings. */
@RunWith(AppTestRunner.class)
public class PasswordTest {

	@Test
	public void retrievingAPasswordWithTheSmsCodeLogsInWithTheNewOne() {
		UserInfo user = Accounts.register("13915000021", "小周");
		AppDriver app = Accounts.startLoggedOut();
		app.clickText("登录");
		assertTrue(app.waitFor(LoginActivity.class, 10000));
		click(app.top(), R.id.btn_retrieve_password);
		assertTrue(app.waitFor(RetrievePasswordActivity.class, 10000));
		Activity retrieve = app.top();
		type(retrieve, R.id.et_phone_number, "13915000021");
		click(retrieve, R.id.tv_getvcode);
		// Real time passes so the server threads can store the code before lastCode reads it.
		app.run(1500);
		type(retrieve, R.id.et_vcode, lastCode("13915000021"));
		type(retrieve, R.id.et_new_password, "654321");
		click(retrieve, R.id.btn_login);

		assertTrue(app.waitFor(SingerFriendCircleActivity.class, 10000));
		assertEquals(user.getId(), Constants.uid);
		// The login screen must have been finished, not merely covered, once retrieval logged the
		// user in.
		assertNull(app.find(LoginActivity.class));
		// Only the new password logs in on the server afterwards; the registration password is
		// refused.
		assertTrue(Accounts.serverLogsIn("13915000021", "654321"));
		assertFalse(Accounts.serverLogsIn("13915000021", PASS));
	}

	@Test
	public void theCodeCountsDownSixtySecondsAndItsChecksComeBeforeAnyCall() {
		Accounts.register("13915000022", "小孙");
		AppDriver app = Accounts.startLoggedOut();
		app.clickText("忘记密码");
		assertTrue(app.waitFor(RetrievePasswordActivity.class, 10000));
		Activity retrieve = app.top();
		TextView getCode = (TextView) retrieve.findViewById(R.id.tv_getvcode);

		// The number is not registered, so the answer is a toast, and the button stays enabled
		// because no countdown started.
		type(retrieve, R.id.et_phone_number, "13915000029");
		click(retrieve, R.id.tv_getvcode);
		app.run(1500);
		assertEquals("该手机号未注册", toast());
		assertTrue(getCode.isEnabled());

		type(retrieve, R.id.et_phone_number, "13915000022");
		click(retrieve, R.id.tv_getvcode);
		app.run(2500);
		assertFalse(getCode.isEnabled());
		// After a real request, the button is disabled and shows a countdown such as "59秒后重发". The
		// click on the disabled button must not send another code, hence the count of 1.
		assertTrue(getCode.getText().toString().matches("\\d+秒后重发"));
		click(retrieve, R.id.tv_getvcode);
		app.run(1500);
		assertEquals(1, codesFor("13915000022"));

		// Both entries are wrong: the code does not match, and the password has five digits. The
		// field errors are read right after the click, with no time passed, and afterwards the
		// user is still logged out and the old password still works.
		type(retrieve, R.id.et_vcode, "000000");
		type(retrieve, R.id.et_new_password, "12345");
		click(retrieve, R.id.btn_login);
		assertEquals(retrieve.getString(R.string.inputed_vcode_is_wrong), errorOf(retrieve, R.id.et_vcode));
		assertEquals(retrieve.getString(R.string.six_numbers), errorOf(retrieve, R.id.et_new_password));
		app.run(1000);
		assertFalse(Constants.hasLogin());
		assertTrue(Accounts.serverLogsIn("13915000022", PASS));

		// Moving the main looper's fake clock by 60 seconds ends the countdown without real
		// waiting. The button is then enabled again and its label restored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(getCode.isEnabled());
		assertEquals(retrieve.getString(R.string.get_short_message_vcode), getCode.getText().toString());
		// "以后再说" leaves through the layout's onClick
		click(retrieve, R.id.tv_register_later);
		assertTrue(Accounts.closes(app, RetrievePasswordActivity.class));
	}

	@Test
	public void changingThePasswordInTheSettingsLetsTheNewOneLogInAndNotTheOld() {
		AppDriver app = Accounts.startLoggedIn("13915000023", "小吴");
		Dialog dialog = changeInSettings(app, PASS, "888888");

		// toast() also clears the record, so a later check cannot see this toast again.
		assertEquals(app.top().getString(R.string.modify_sucess), toast());
		assertFalse(dialog.isShowing());
		assertTrue(Accounts.serverLogsIn("13915000023", "888888"));
		assertFalse(Accounts.serverLogsIn("13915000023", PASS));
	}

	@Test
	public void aWrongOldPasswordInTheSettingsChangesNothing() {
		AppDriver app = Accounts.startLoggedIn("13915000024", "小郑");
		changeInSettings(app, "000000", "888888");

		// A wrong old password leaves the server's password as registered, and the new one is
		// refused.
		assertEquals("原密码错误", toast());
		assertTrue(Accounts.serverLogsIn("13915000024", PASS));
		assertFalse(Accounts.serverLogsIn("13915000024", "888888"));
	}

	/** The settings' password dialog, filled with the old and new passwords and confirmed. */
	private static Dialog changeInSettings(AppDriver app, String old, String fresh) {
		// Opens the settings through the Accounts helper and taps the change-password row. That
		// row must raise a RestPasswordDialog as the latest dialog.
		click(Accounts.openSettings(app), R.id.modify_password_lin);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RestPasswordDialog);
		((TextView) dialog.findViewById(R.id.et_old)).setText(old);
		((TextView) dialog.findViewById(R.id.et_new)).setText(fresh);
		dialog.findViewById(R.id.dialog_ok_btn).performClick();
		// Lets the change request finish before the callers check the toast, the dialog and the
		// server.
		app.run(1500);
		return dialog;
	}

	private static String lastCode(String tel) {
		// Walks every code row and keeps the last match, so the newest code wins when several were
		// sent. Returns null if the number has none.
		String code = null;
		for (JSONObject c : AppServer.shared().store.table("codes")) {
			if (tel.equals(c.getString("tel"))) {
				code = c.getString("code");
			}
		}
		return code;
	}

	/**
	 * Counts the rows for the number across the whole table. Used to prove that the disabled
	 * button sent no second code.
	 */
	private static int codesFor(String tel) {
		int n = 0;
		List<JSONObject> codes = AppServer.shared().store.table("codes");
		for (JSONObject c : codes) {
			if (tel.equals(c.getString("tel"))) {
				n++;
			}
		}
		return n;
	}
}
