/*
 * These tests drive the coin and cash account screens against the server's own user records, which
 * a test changes directly before starting the app and reads again afterwards. A test registers
 * fresh users with Coins, puts balances on their records, starts the app logged in, then clicks
 * and types on whichever screen is on top. Each exchange is checked twice: once in what the screen
 * shows, and once in the record's new coin and cash values. accountScreen is the common way into
 * ZhaocaiAccountActivity, and PromotionTest uses it too; it needs the home screen still open,
 * because it looks that screen up by class.
 */
package com.ss.zcl.coins;

import static com.ss.zcl.coins.Coins.ST;
import static com.ss.zcl.coins.Coins.click;
import static com.ss.zcl.coins.Coins.open;
import static com.ss.zcl.coins.Coins.text;
import static com.ss.zcl.coins.Coins.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.ss.zcl.AppDriver;
import com.ss.zcl.AppTestRunner;
import com.ss.zcl.R;
import com.ss.zcl.TestUtil.Answer;
import com.ss.zcl.activity.CashWithdrawalsActivity;
import com.ss.zcl.activity.DiscoveryActivity;
import com.ss.zcl.activity.MyHomeActivity;
import com.ss.zcl.activity.SingerFriendCircleActivity;
import com.ss.zcl.activity.ZhaoCaiBuygoods;
import com.ss.zcl.activity.ZhaocaiAccountActivity;
import com.ss.zcl.http.ZhaoCaiUserManager;
import com.ss.zcl.model.net.ShopByScoreRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The coin and cash account: on My Home, its screen with its tabs, and withdrawing cash. */
@RunWith(AppTestRunner.class)
public class AccountTest {

	/** The account screen from the bottom menu's discovery page. */
	static ZhaocaiAccountActivity accountScreen(AppDriver app) {
		// The tab is clicked on the home screen, which is found by class, so this works whatever
		// screen is on top as long as the home is still in the stack.
		app.find(SingerFriendCircleActivity.class).findViewById(R.id.tab_discovery).performClick();
		assertTrue(app.waitFor(DiscoveryActivity.class, 5000));
		return open(app, R.id.btn_account, ZhaocaiAccountActivity.class);
	}

	@Test
	public void myHomeShowsTheCashAndCoinAccountsAndOpensTheAccountScreen() {
		// The balances are written before start, so the login and the first screens already load
		// them.
		JSONObject me = Coins.newUser("账户主");
		me.put("coin", 1200);
		me.put("rebate", 8.5);
		AppDriver app = Coins.start(me);
		app.tapSprite();
		assertTrue(app.waitFor(MyHomeActivity.class, 8000));
		click(app, R.id.rbtn_zhaocai_account);
		app.run(1500);
		Activity home = app.top();
		// The cash figure on My Home comes from rebate, not cash: 8.5 is shown with two decimals.
		assertEquals("8.50", text(home, R.id.tv_cash_account_num));
		assertEquals("1200", text(home, R.id.tv_coin_account_num));

		// rl_coin first shows a screen carrying the coin count; layout_level_3 on it then leads on
		// to the account screen.
		click(app, R.id.rl_coin);
		assertTrue(Coins.shows(app, "1200"));
		ZhaocaiAccountActivity account = open(app, R.id.layout_level_3, ZhaocaiAccountActivity.class);
		assertEquals("1200", text(account, R.id.tv_coin_count));
	}

	@Test
	public void theAccountScreenBuysCoinsAndAMembershipForAnotherNumberWithCashAndListsBoth() {
		// The friend only needs to exist, so that their number can receive the membership further
		// down.
		JSONObject friend = Coins.newUser("收会员的");
		JSONObject me = Coins.newUser("花现金的");
		me.put("cash", 50.0);
		me.put("coin", 100);
		// 100 points spent on a bottle, with the app's own call
		Coins.login(me);
		Answer spent = new Answer();
		ZhaoCaiUserManager.shopByScore(new ShopByScoreRequest(1, 1), spent);
		spent.await();
		AppDriver app = Coins.start(me);
		ZhaocaiAccountActivity account = accountScreen(app);
		// The cash balance of 50.0 shows as "50.00" on this tab.
		assertEquals("50.00", text(account, R.id.tv_revenue_mouth));

		click(app, R.id.btn_exchange_integral);
		type(app, R.id.tv_coin_num, "300");
		// The cash field fills in while typing, at 100 coins per yuan: 300 coins cost 3.
		assertEquals("3", text(account, R.id.et_cash_num));
		click(app, R.id.btn_confirm);
		app.run(1500);
		assertEquals("兑换成功！", AppDriver.toast());
		// Traced: 100 coins, less 100 for the bottle, plus 300 bought gives 300. Cash is 50 less
		// 3, which is 47.
		assertEquals(300, me.getIntValue("coin"));
		assertEquals(47.0, me.getDoubleValue("cash"), 0.001);

		click(app, R.id.hll_exchange_member);
		type(app, R.id.tv_prepaid_account, friend.getString("tel"));
		// Typing the number triggers a lookup, and the owner's nick shows in tost_user once it
		// answers.
		app.run(1000);
		assertEquals("收会员的", text(account, R.id.tost_user));
		type(app, R.id.tv_member_num, "2");
		// Membership costs 3 per month, so 2 months come to 6, and 47 less 6 leaves 41.
		assertEquals("6", text(account, R.id.et_cash_num));
		click(app, R.id.btn_confirm);
		app.run(1500);
		assertEquals("兑换成功！", AppDriver.toast());
		assertEquals(1, friend.getIntValue("ismember"));
		assertEquals(41.0, me.getDoubleValue("cash"), 0.001);

		// The expenditure tab of the cash account lists the membership. Switching to the points
		// account, its revenue tab lists the cash-to-coin exchange and its expenditure tab lists
		// the bottle bought before start.
		click(app, R.id.btn_details_of_expenditures);
		assertTrue(Coins.lists(app, R.id.listview, "兑换会员2个月"));
		click(app, R.id.btn_points_account);
		click(app, R.id.btn_revenue_breakdown);
		assertTrue(Coins.lists(app, R.id.listview, "现金兑换招财币"));
		click(app, R.id.btn_details_of_expenditures);
		assertTrue(Coins.lists(app, R.id.listview, "积分兑换漂流瓶1个"));
	}

	@Test
	public void withdrawingSendsTheBankDetailsAndKeepsThemForNextTime() {
		JSONObject me = Coins.newUser("提现的");
		me.put("cash", 150.0);
		AppDriver app = Coins.start(me);
		accountScreen(app);
		CashWithdrawalsActivity w = open(app, R.id.btn_withdraw, CashWithdrawalsActivity.class);
		type(app, R.id.et_bank_name, "招商银行");
		type(app, R.id.et_open_bank_accounts_sites, "深圳南山支行");
		type(app, R.id.et_beneficiary_account_name, "王五");
		type(app, R.id.et_beneficiary_account, "6225880000001234");
		// Of the 150 cash, 100 is asked for, a whole hundred, so this amount passes the check.
		type(app, R.id.et_credit, "100");
		click(app, R.id.btn_confirm);
		app.run(1500);
		// The confirm dialog must be accepted before anything is sent.
		AppDriver.choose("确定");
		app.run(1000);
		assertTrue(w.isFinishing());
		assertEquals(50.0, me.getDoubleValue("cash"), 0.001);
		// The new withdrawal is the last row of the table, and it carries the account and branch
		// as typed.
		JSONObject row = ST.table("withdrawals").get(ST.table("withdrawals").size() - 1);
		assertEquals("6225880000001234", row.getString("account"));
		assertEquals("深圳南山支行", row.getString("branch"));

		// Opening the screen again fills the bank and holder from the previous withdrawal and
		// disables the account number field.
		w = open(app, R.id.btn_withdraw, CashWithdrawalsActivity.class);
		assertEquals("招商银行", text(w, R.id.et_bank_name));
		assertEquals("王五", text(w, R.id.et_beneficiary_account_name));
		assertFalse(w.findViewById(R.id.et_beneficiary_account).isEnabled());
	}

	@Test
	public void amountsNotInHundredsAreCaughtBeforeAnyCallAndARefusedExchangeOffersBuyingWithMoney() {
		JSONObject me = Coins.newUser("百元规则");
		me.put("cash", 150.0);
		me.put("coin", 0);
		AppDriver app = Coins.start(me);
		ZhaocaiAccountActivity account = accountScreen(app);
		// The table size is taken first, so the test can prove that none of the refused amounts
		// added a row.
		int withdrawals = ST.table("withdrawals").size();
		open(app, R.id.btn_withdraw, CashWithdrawalsActivity.class);
		type(app, R.id.et_bank_name, "工商银行");
		type(app, R.id.et_open_bank_accounts_sites, "朝阳支行");
		type(app, R.id.et_beneficiary_account_name, "赵六");
		type(app, R.id.et_beneficiary_account, "6222000000000001");
		// A non-hundred, zero, a decimal and a non-number all get the same toast. The amount is
		// passed as the assertion message, so a failure names the input that slipped through.
		for (String amount : new String[] { "250", "0", "100.5", "abc" }) {
			type(app, R.id.et_credit, amount);
			click(app, R.id.btn_confirm);
			assertEquals(amount, "提现金额只能是百元的整数倍", AppDriver.toast());
		}
		// An empty amount has its own message, separate from the hundreds rule.
		type(app, R.id.et_credit, "");
		click(app, R.id.btn_confirm);
		assertEquals("请输入提现金额", AppDriver.toast());
		assertEquals(withdrawals, ST.table("withdrawals").size());
		assertEquals(150.0, me.getDoubleValue("cash"), 0.001);
		// Closing the withdrawal screen returns to the account screen, whose exchange tab is used
		// next.
		Coins.back(app);

		click(app, R.id.btn_exchange_integral);
		type(app, R.id.tv_coin_num, "250");
		// 250 is not a whole hundred, so no cash price is computed and the field stays empty.
		assertEquals("", text(account, R.id.et_cash_num));
		click(app, R.id.btn_confirm);
		assertEquals("数量必须是100的整数倍！", AppDriver.toast());
		assertEquals(0, me.getIntValue("coin"));
		assertEquals(150.0, me.getDoubleValue("cash"), 0.001);

		// more coins than the cash buys: the server refuses, and the dialog offers paying with money
		type(app, R.id.tv_coin_num, "20000");
		click(app, R.id.btn_confirm);
		app.run(1500);
		assertTrue(Coins.dialogText().contains("现金余额不足"));
		AppDriver.choose("现金购买");
		assertTrue(app.waitFor(ZhaoCaiBuygoods.class, 5000));
		assertEquals("购买招财币", text(app.top(), R.id.navigation_title_textView));
		// Opening the money purchase screen spends nothing, so the cash is unchanged.
		assertEquals(150.0, me.getDoubleValue("cash"), 0.001);
	}
}
