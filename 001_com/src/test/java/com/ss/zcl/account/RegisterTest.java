/*
 * Checks registration from the logged-out guide to the home, and the register form's checks,
 * agreement dialog and duplicate-number reply. The first test asserts the new user in AppServer's
 * store and in Constants, and that the register and guide screens are gone while the home remains.
 * The second first registers a number through Accounts, then walks the same form from empty to
 * invalid to valid; errors appear with the screen still on top, and the server's reply for the
 * taken number leaves the stored nickname unchanged.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.GetCoinActiivty;
import com.ss.zcl.activity.GuidActivity;
import com.ss.zcl.activity.RegisterActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;

import totem.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import zcl.server.AppServer;

/** Registering: from the guide to the home with the coin popup; the form's checks; a taken number. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

	@Test
	public void registeringFromTheGuideLogsInAndOpensTheHomeWithTheCoinPopup() {
		AppDriver app = Accounts.startLoggedOut();
		app.clickText("注册");
		assertTrue(app.waitFor(RegisterActivity.class, 10000));
		Activity reg = app.top();
		type(reg, R.id.et_phone_number, "13915000001");
		type(reg, R.id.et_nickname, "小丽");
		type(reg, R.id.et_password, PASS);
		// The women button is expected to store gender "2".
		click(reg, R.id.btn_sex_women);
		click(reg, R.id.btn_login);

		// The coin popup opens on top of the home and shows the amount 100.
		assertTrue(app.waitFor(GetCoinActiivty.class, 10000));
		assertTrue(app.screenText().contains("100"));
		JSONObject stored = AppServer.shared().store.userByTel("13915000001");
		assertEquals(stored.getString("id"), Constants.uid);
		assertEquals("小丽", Constants.userInfo.getNick());
		assertEquals("2", stored.getString("gender"));
		assertEquals("歌友圈", stored.getString("referrer_phone"));
		assertNull(app.find(RegisterActivity.class));
		assertNull(app.find(GuidActivity.class));
		assertNotNull(app.find(SingerFriendCircleActivity.class));
	}

	@Test
	public void theFormIsCheckedBeforeAnyCallAndATakenNumberGetsTheServersMessage() {
		Accounts.register("13915000002", "老张");
		AppDriver app = Accounts.startLoggedOut();
		app.clickText("注册");
		assertTrue(app.waitFor(RegisterActivity.class, 10000));
		Activity reg = app.top();

		// An empty form reports all three field errors and the missing-sex toast from one tap, so
		// every check runs before the submit stops.
		click(reg, R.id.btn_login);
		assertEquals(reg.getString(R.string.please_enter_phone_number), errorOf(reg, R.id.et_phone_number));
		assertEquals(reg.getString(R.string.please_enter_your_nickname), errorOf(reg, R.id.et_nickname));
		assertEquals(reg.getString(R.string.please_enter_password), errorOf(reg, R.id.et_password));
		assertEquals(reg.getString(R.string.please_select_your_sex), toast());

		// Every field invalid at once: a short number with a hyphen, a six-character nickname
		// against the five-character limit, and a password with a letter.
		type(reg, R.id.et_phone_number, "139-1500");
		type(reg, R.id.et_nickname, "六个字的昵称");
		type(reg, R.id.et_password, "12345a");
		click(reg, R.id.btn_sex_man);
		click(reg, R.id.btn_login);
		assertEquals(reg.getString(R.string.entered_phone_number_is_wrong), errorOf(reg, R.id.et_phone_number));
		assertEquals(reg.getString(R.string.max_five_words), errorOf(reg, R.id.et_nickname));
		assertEquals(reg.getString(R.string.six_numbers_password), errorOf(reg, R.id.et_password));
		app.run(300);
		// Still on the form after the run, so no request went out and nothing navigated.
		assertSame(reg, app.top());

		// a sound form with the agreement unticked shows the agreement from the assets; agreeing ticks it
		type(reg, R.id.et_phone_number, "13915000002");
		type(reg, R.id.et_nickname, "小张");
		type(reg, R.id.et_password, PASS);
		// This tap leaves the agreement unselected, as asserted below, so the submit shows the
		// agreement instead of registering.
		click(reg, R.id.btn_agree);
		click(reg, R.id.btn_login);
		AlertDialog deal = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(deal.isShowing());
		// The dialog's message must be exactly the asset's text.
		assertEquals(FileUtil.readAssets(reg, "user_bills_content.txt"), shadowOf(deal).getMessage().toString());
		assertFalse(reg.findViewById(R.id.btn_agree).isSelected());
		// Agreeing through the positive button is what selects btn_agree again.
		deal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.run(200);
		assertTrue(reg.findViewById(R.id.btn_agree).isSelected());

		// With the agreement ticked the request is sent; the server's toast comes back and the
		// form stays on top.
		click(reg, R.id.btn_login);
		app.run(1500);
		assertEquals("该手机号已注册", toast());
		assertSame(reg, app.top());
		assertEquals("老张", AppServer.shared().store.userByTel("13915000002").getString("nick"));
	}
}
