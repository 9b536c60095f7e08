/*
 * These tests cover promotion: a chain of referrers, the rebate and member lists it produces, the
 * strategy pages open only to members, the daily coins and the purchase history. Referrals are
 * made by writing referrer_phone straight onto the server's user records. Purchases are made
 * either by the helper's network calls as another logged-in user, or through the pay screens with
 * UnionPay switched to answer paid inside try/finally.
 */
package com.ss.zcl.coins;

import static com.ss.zcl.coins.Coins.click;
import static com.ss.zcl.coins.Coins.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.activity.GetCoinActiivty;
import com.ss.zcl.activity.GoodsListActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.PromotionListActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.activity.ZhaoCaiPayInfoActivity;
import com.ss.zcl.activity.ZhaoCaiStrategyActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Promotions (the members one brought in), the members-only strategy pages, the daily coins and the purchase history. */
@RunWith(AppTestRunner.class)
public class PromotionTest {

	@Test
	public void thePromotionListShowsBothLevelsOfMembersAndTheStrategyOpensOnceAMember() {
		JSONObject me = Coins.newUser("推广人");
		JSONObject first = Coins.newUser("一级会员");
		first.put("referrer_phone", me.getString("tel"));
		JSONObject second = Coins.newUser("二级会员");
		second.put("referrer_phone", first.getString("tel"));
		Coins.login(second);
		// The second-level member buys 2 months while logged in as that user; at 3 per month that
		// comes to 6 yuan.
		Coins.buyMembership(2);
		AppDriver app = Coins.start(me);
		AccountTest.accountScreen(app);
		// the rebate of the member that my member brought in: 5% of 6 yuan
		click(app, R.id.btn_rebate_details);
		assertTrue(Coins.lists(app, R.id.listview, "0.30\n二*会员的返利"));
		open(app, R.id.navigation_right_button, PromotionListActivity.class);
		assertTrue(Coins.lists(app, R.id.listview, "一级会员"));
		click(app, R.id.rbtn_two_member_list);
		// The second level lists the member by a masked name with the 6.0 paid, followed by the
		// member who brought them in.
		assertTrue(Coins.lists(app, R.id.listview, "二*会员\n6.0\n一级会员"));

		// members only: a non-member is offered membership, and once paid the strategy opens
		click(app, R.id.btn_zhaocai_strategy);
		assertTrue(Coins.dialogText().contains("只有会员才能查看招财攻略"));
		AppDriver.choose("开通会员");
		assertTrue(app.waitFor(ZhaoCaiBuygoods.class, 5000));
		app.run(1000);
		open(app, R.id.btn_pay, ZhaoCaiPayInfoActivity.class);
		click(app, R.id.btn_yinlian);
		UPPayAssistEx.answerPaidForTests(true);
		try {
			click(app, R.id.btn_zhaocai_strategy);
			// After payment the app returns to the promotion list; from there the same button now
			// opens the strategy.
			assertTrue(app.waitFor(PromotionListActivity.class, 8000));
		} finally {
			UPPayAssistEx.answerPaidForTests(false);
		}
		open(app, R.id.btn_zhaocai_strategy, ZhaoCaiStrategyActivity.class);
		click(app, R.id.tv_zhaocai_geymoney_titile);
		assertTrue(Coins.shows(app, "邀请好友注册并开通会员"));
	}

	@Test
	public void aMemberTakesTheDailyCoinsOnMyHomeWithThePopupAndTheHistoryListsTheMembership() {
		JSONObject me = Coins.newUser("领币会员");
		// 10 cash is enough for 3 months at 3 per month, bought for my own number, which leaves 1.
		me.put("cash", 10.0);
		AppDriver app = Coins.start(me);
		AccountTest.accountScreen(app);
		click(app, R.id.hll_exchange_member);
		Coins.type(app, R.id.tv_prepaid_account, me.getString("tel"));
		Coins.type(app, R.id.tv_member_num, "3");
		click(app, R.id.btn_confirm);
		app.run(1000);
		open(app, R.id.btn_goods_list, GoodsListActivity.class);
		// The history row for a purchase for oneself shows the 3 months.
		assertTrue(Coins.lists(app, R.id.listview, "自己购买\n3\n"));
		Coins.back(app);

		app.tapSprite();
		assertTrue(app.waitFor(MyHomeActivity.class, 8000));
		// The balance is read before taking the daily coins, so the 20 added are measured from it.
		int coins = me.getIntValue("coin");
		click(app, R.id.hll_getcoin);
		assertTrue(app.waitFor(GetCoinActiivty.class, 8000));
		assertTrue(Coins.shows(app, "恭喜你已经获得  20  枚招财币"));
		assertEquals(coins + 20, me.getIntValue("coin"));
		// Tapping the popup's content closes it and returns to My Home.
		click(app, R.id.layout_content);
		assertTrue(app.waitFor(MyHomeActivity.class, 5000));
	}
}
