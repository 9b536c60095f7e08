/*
 * Calls AccountManager, AppLogoutManager and CommonManager directly with request objects and
 * TestUtil.Answer callbacks, blocking on await before reading the answer. The first test registers
 * an account, checks that the server store holds it, then logs in with a wrong password and with
 * the right one. The second test logs out while a screen is running, makes a call that needs a
 * login, and checks that the answer's status -100 ends in a MyDialog being shown.
 */
package com.ss.zcl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.TestUtil;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.model.net.AccountLoginRequest;
import com.ss.zcl.model.net.AccountLoginResponse;
import com.ss.zcl.model.net.AccountRegisterRequest;
import com.ss.zcl.model.net.AccountRegisterResponse;
import com.ss.zcl.model.net.AppLogoutRequest;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import zcl.server.AppServer;

/** The app's own requests reach the app server stand-in and come back on the main looper. */
@RunWith(AppTestRunner.class)
public class AccountManagerTest {

	@Test
	public void registerThenLoginGoThroughTheServerAndAnswerOnTheMainLooper() {
		AccountRegisterRequest reg = new AccountRegisterRequest();
		reg.setTel("13900000011");
		reg.setPass("123456");
		reg.setNick("小王");
		reg.setGender("1");
		Answer registered = new Answer();
		AccountManager.register(reg, registered);
		// await blocks until the callback has run. The Answer records the looper the callback ran
		// on, so the next line can prove it was the main looper.
		registered.await();
		assertSame(Looper.getMainLooper(), registered.looper);
		AccountRegisterResponse r = JSON.parseObject(registered.content, AccountRegisterResponse.class);
		assertTrue(r.isSuccess());
		assertEquals("小王", r.getUserInfo().getNick());
		// The store lookup proves the account was written on the server side and not merely echoed
		// back in the answer.
		assertNotNull(AppServer.shared().store.userByTel("13900000011"));

		AccountLoginRequest login = new AccountLoginRequest();
		login.setTel("13900000011");
		login.setPass("654321");
		// A wrong password still yields parsable content, carrying status 0 and the error message,
		// rather than a failed call.
		AccountLoginResponse wrong = JSON.parseObject(send(login).content, AccountLoginResponse.class);
		assertEquals(0, wrong.getStatus());
		assertEquals("手机号或密码错误", wrong.getMessage());
		login.setPass("123456");
		AccountLoginResponse ok = JSON.parseObject(send(login).content, AccountLoginResponse.class);
		assertTrue(ok.isSuccess());
		// Matching ids show that the login found the account that was just registered.
		assertEquals(r.getUserInfo().getId(), ok.getUserInfo().getId());
	}

	@Test
	public void aNotLoggedInAnswerRaisesTheNoLoginDialog() {
		AppDriver app = AppDriver.launch(SingerFriendCircleActivity.class);
		app.run(500);
		Answer out = new Answer();
		// Logging out first is what makes the following user-info call answer with status -100.
		AppLogoutManager.AppLogout(new AppLogoutRequest(), out);
		out.await();
		Answer info = new Answer();
		CommonManager.getUserInfo(new CommonGetUserInfoRequest(), info);
		info.await();
		assertEquals(-100, JSON.parseObject(info.content).getIntValue("status"));
		// the screens parse every answer into a BaseResponse
		JSON.parseObject(info.content, com.ss.zcl.model.net.BaseResponse.class);
		// Idling 50 ms lets the posted dialog come up before the latest dialog is read.
		TestUtil.idle(50);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyDialog);
		assertTrue(dialog.isShowing());
	}

	/**
	 * Wraps the login call and returns the awaited Answer, so a caller can read its content
	 * inline.
	 */
	private static Answer send(AccountLoginRequest request) {
		Answer a = new Answer();
		AccountManager.login(request, a);
		return a.await();
	}
}
