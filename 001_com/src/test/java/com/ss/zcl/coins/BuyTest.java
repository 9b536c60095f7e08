/*
 * These tests pay for membership or coins through the app's pay screens and check when the order
 * and the user are credited. vipOrder walks from home to the pay screen for a chosen preset and
 * checks its total on the way. lastOrder reads the order back from the server store. The payment
 * libraries answer cancelled by default; answerPaidForTests(true) switches them to paid inside
 * try/finally, so the switch is always undone even when a wait fails. Other outcomes are fed in
 * directly: a failure result goes through onActivityResult by reflection, and the server-side
 * confirmation goes through a payNotify post.
 */
package com.ss.zcl.coins;

import static com.ss.zcl.coins.Coins.ST;
import static com.ss.zcl.coins.Coins.click;
import static com.ss.zcl.coins.Coins.open;
import static com.ss.zcl.coins.Coins.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.lang.reflect.Method;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.http.APIClient;
import com.loopj.android.http.RequestParams;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.WebViewActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.activity.ZhaoCaiPayInfoActivity;
import com.ss.zcl.activity.ZhaocaiAccountActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import totem.util.alipay.MobileSecurePayer;

/** Buying membership or coins with money: the price, the pay screen, the billing stand-ins' answers. */
@RunWith(AppTestRunner.class)
public class BuyTest {

	/** From the home: discovery, 抢购 (membership for me), the preset chosen, then 支付. */
	private static ZhaoCaiPayInfoActivity vipOrder(AppDriver app, int preset, String total) {
		app.find(SingerFriendCircleActivity.class).findViewById(R.id.tab_discovery).performClick();
		assertTrue(app.waitFor(DiscoveryActivity.class, 5000));
		ZhaoCaiBuygoods buy = open(app, R.id.btn_buy_goods, ZhaoCaiBuygoods.class);
		click(app, preset);
		// The total is checked before paying, so each preset's price is tested on its own.
		assertEquals(total, text(buy, R.id.tv_total));
		return open(app, R.id.btn_pay, ZhaoCaiPayInfoActivity.class);
	}

	/**
	 * This scans the whole orders table and keeps the last row for the user, so it relies on new
	 * orders being appended. It returns null when the user has none.
	 */
	private static JSONObject lastOrder(JSONObject u) {
		JSONObject last = null;
		for (JSONObject o : ST.table("orders")) {
			if (o.getString("uid").equals(u.getString("id"))) {
				last = o;
			}
		}
		return last;
	}

	@Test
	public void aMembershipPaidThroughUnionPayIsCreditedOnlyWhenPaid() {
		JSONObject me = Coins.newUser("买会员");
		AppDriver app = Coins.start(me);
		ZhaoCaiPayInfoActivity pay = vipOrder(app, R.id.rbtn_preset_2, "合计：18.00元");
		assertEquals("6", text(pay, R.id.pay_titleb));
		assertEquals(me.getString("tel"), text(pay, R.id.et_payaccount));
		// This selects UnionPay; the strategy button below is what starts the payment.
		click(app, R.id.btn_yinlian);

		click(app, R.id.btn_zhaocai_strategy);
		app.run(1500);
		// With the default answer the payment comes back cancelled. The order stays in state 1,
		// the user stays a non-member and the pay screen stays on top.
		assertEquals("用户取消了支付", AppDriver.toast());
		assertTrue(app.top() == pay);
		assertEquals(1, lastOrder(me).getIntValue("state"));
		assertEquals(0, Coins.userInfo().getIntValue("ismember"));

		UPPayAssistEx.answerPaidForTests(true);
		try {
			click(app, R.id.btn_zhaocai_strategy);
			// Once paid, the app returns to discovery and closes the buy screen, which the null
			// from find confirms.
			assertTrue(app.waitFor(DiscoveryActivity.class, 8000));
		} finally {
			UPPayAssistEx.answerPaidForTests(false);
		}
		assertEquals("支付成功", AppDriver.toast());
		assertNull(app.find(ZhaoCaiBuygoods.class));
		assertEquals(2, lastOrder(me).getIntValue("state"));
		assertEquals(1, Coins.userInfo().getIntValue("ismember"));
		// Besides the server record, the app's cached user info also shows the membership.
		assertEquals(1, Constants.userInfo.getIsmember());
	}

	@Test
	public void coinsPaidThroughAlipayAreCreditedAndMyHomesAccountReloads() {
		JSONObject me = Coins.newUser("买币");
		me.put("coin", 0);
		AppDriver app = Coins.start(me);
		app.tapSprite();
		assertTrue(app.waitFor(MyHomeActivity.class, 8000));
		click(app, R.id.rbtn_zhaocai_account);
		// A reference to My Home is kept, to check later that it reloads while still open beneath
		// the other screens.
		Activity home = app.top();
		assertEquals("0", text(home, R.id.tv_coin_account_num));
		open(app, R.id.layout_level_3, ZhaocaiAccountActivity.class);
		ZhaoCaiBuygoods buy = open(app, R.id.btn_buy_integral, ZhaoCaiBuygoods.class);
		// The coin purchase defaults to 6.00, and it credits 600 coins, which is 100 per yuan.
		assertEquals("合计：6.00元", text(buy, R.id.tv_total));
		open(app, R.id.btn_pay, ZhaoCaiPayInfoActivity.class);
		MobileSecurePayer.answerPaidForTests(true);
		try {
			click(app, R.id.btn_zhaocai_strategy);
			assertTrue(app.waitFor(ZhaocaiAccountActivity.class, 8000));
		} finally {
			MobileSecurePayer.answerPaidForTests(false);
		}
		app.run(1500);
		assertEquals(600, me.getIntValue("coin"));
		// The kept My Home shows the new count without being reopened, so it must reload after the
		// payment.
		assertEquals("600", text(home, R.id.tv_coin_account_num));
		assertEquals("600", text(app.top(), R.id.tv_coin_count));
	}

	@Test
	public void paymentAnswersFailedCancelledAndByWebPageAreEachHandled() throws Exception {
		JSONObject me = Coins.newUser("付款结果");
		AppDriver app = Coins.start(me);
		ZhaoCaiPayInfoActivity pay = vipOrder(app, R.id.rbtn_preset_1, "合计：3.00元");

		// the Alipay app answers cancelled: its message, nothing credited, the screen stays
		click(app, R.id.btn_zhaocai_strategy);
		app.run(1500);
		assertEquals("用户中途取消支付操作", AppDriver.toast());
		assertTrue(app.top() == pay);

		// UnionPay's failure
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(pay, UPPayAssistEx.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败", AppDriver.toast());
		// A failed payment leaves the pay screen open for another try.
		assertFalse(pay.isFinishing());

		// the Alipay web page: the order's page in the web view; its callback address refreshes the account
		click(app, R.id.hll_zhifubao_web);
		click(app, R.id.btn_zhaocai_strategy);
		assertTrue(app.waitFor(WebViewActivity.class, 5000));
		WebView web = (WebView) app.top().findViewById(R.id.web_view);
		ShadowWebView shadow = shadowOf(web);
		String tn = lastOrder(me).getString("tn");
		// The page is loaded as data, not from a URL, and the order's tn must be in it. The loaded
		// data doubles as the failure message.
		assertTrue(shadow.getLastLoadDataWithBaseURL().data, shadow.getLastLoadDataWithBaseURL().data.contains(tn));
		// Posting payNotify with the order number and a success status plays the payment service's
		// confirmation, which credits the order on its own, before the page finishes.
		RequestParams paid = new RequestParams();
		paid.put("out_trade_no", tn);
		paid.put("trade_status", "TRADE_SUCCESS");
		Answer notified = new Answer();
		APIClient.post("payNotify", paid, notified);
		notified.await();
		app.run(1000);
		assertEquals(2, lastOrder(me).getIntValue("state"));
		assertEquals(1, Coins.userInfo().getIntValue("ismember"));
		// Finishing a page at the success address makes the app send a broadcast, and the newest
		// broadcast intent must carry that action.
		shadow.getWebViewClient().onPageFinished(web, Constants.Url.API_WEB_PAY_SOURCESS);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals("com.zcl.ss.buy_coin_sourcess", sent.getAction());
	}
}
