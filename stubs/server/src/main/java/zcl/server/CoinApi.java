/*
 * Part of the app server stand-in (see AppServer): the coin and cash account. Each user keeps
 * "coin" (coins, which the app also calls points), "cash" (yuan), "expense" (money spent),
 * "rebate" (referral rebates received), "ismember"/"memberend", and the bottles and flowers
 * bought. The account answers (privateAccount, accountInfo), the spending and income details,
 * exchanging cash for coins or membership, withdrawals, the referral lists, buying with points,
 * the members' daily coins (getCoin), and the purchases: calPayment prices an order, formOrder
 * hands it to a payment service, and payNotify (which the billing stand-ins post to when a test
 * says "paid") credits it.
 */
package zcl.server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

class CoinApi {

	static final long DAY = 24 * 3600;
	/** 100 coins for one yuan (CoinExchangeFragment, ZhaoCaiBuygoods). */
	static final int COINS_PER_YUAN = 100;
	/** A month of membership: 3 yuan (ExchangeMemberFragment shows months x 3). */
	static final double MEMBER_MONTH_PRICE = 3;
	/** Bottles and flowers in cash and in points (ExchangeGoodsActivity). */
	static final double BOTTLE_PRICE = 1, FLOWER_PRICE = 0.05;
	static final int BOTTLE_POINTS = 100, FLOWER_POINTS = 5;
	/** A month of a famous user's line. */
	static final double LINE_MONTH_PRICE = 10;
	/** Rebates to the payer's referrer and to that referrer's referrer. */
	static final double REBATE_1 = 0.10, REBATE_2 = 0.05;
	/** The coins a member may take once a day (getCoin). */
	static final int MEMBER_DAILY_COINS = 20;

	/** Goods (calPayment item, goods type). */
	static final int ITEM_BOTTLE = 1, ITEM_FLOWER = 2, ITEM_MEMBER = 3, ITEM_COIN = 4, ITEM_LINE = 6;

	/** Money spent from which each of the ten rich levels starts, and total coins for the ten singer levels. */
	private static final double[] RICH_LEVELS = { 0, 10, 50, 100, 300, 600, 1000, 3000, 6000, 10000 };
	private static final long[] SINGER_LEVELS = { 0, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000 };

	private static KeyPair signKey;

	/* ---------- helpers the other areas may use ---------- */

	/**
	 * Adds (coins > 0) or takes (coins < 0) coins and logs it for coinDetail. Returns false, changing
	 * nothing, when the user has too few coins.
	 */
	static boolean addCoin(Store st, JSONObject u, int coins, String desc) {
		int have = u.getIntValue("coin");
		if (coins < 0 && have + coins < 0) {
			return false;
		}
		u.put("coin", have + coins);
		if (coins != 0) {
			JSONObject log = new JSONObject();
			log.put("uid", u.getString("id"));
			log.put("type", coins > 0 ? 1 : 0);
			log.put("coin", String.valueOf(Math.abs(coins)));
			log.put("desc", desc);
			log.put("addtime", Store.now());
			st.table("coinlog").add(log);
		}
		return true;
	}

	/** Whether the user's membership still runs; keeps "ismember" in step with "memberend". */
	static boolean isMember(JSONObject u) {
		boolean member = u.getLongValue("memberend") > Store.now();
		u.put("ismember", member ? 1 : 0);
		return member;
	}

	/* ---------- account figures ---------- */

	static double cash(JSONObject u) {
		return u.getDoubleValue("cash");
	}

	static String yuan(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** Days of membership left (AccountInfo.membertime). */
	static long memberDays(JSONObject u) {
		long left = u.getLongValue("memberend") - Store.now();
		return left <= 0 ? 0 : (left + DAY - 1) / DAY;
	}

	static void extendMembership(JSONObject u, long months) {
		long from = Math.max(Store.now(), u.getLongValue("memberend"));
		u.put("memberend", from + months * 30 * DAY);
		u.put("ismember", 1);
	}

	/** Coins the user has spent (type 0) or gained (type 1), from the log. */
	static long coinSum(Store st, String uid, int type) {
		long sum = 0;
		for (JSONObject log : st.table("coinlog")) {
			if (uid.equals(log.getString("uid")) && log.getIntValue("type") == type) {
				sum += log.getLongValue("coin");
			}
		}
		return sum;
	}

	/** All coins the user has held: what is left plus what was spent. */
	static long totalCoin(Store st, JSONObject u) {
		return u.getLongValue("coin") + coinSum(st, u.getString("id"), 0);
	}

	private static double rebateThisMonth(Store st, String uid) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		long from = cal.getTimeInMillis() / 1000;
		double sum = 0;
		for (JSONObject log : st.table("moneylog")) {
			if (uid.equals(log.getString("uid")) && log.getIntValue("type") == 1 && log.getIntValue("rebatetype") == 0
					&& log.getLongValue("addtime") >= from) {
				sum += log.getDoubleValue("total");
			}
		}
		return round2(sum);
	}

	/** The users whom the given user brought in (their referrer_phone is the user's tel). */
	static List<JSONObject> referred(Store st, JSONObject u) {
		List<JSONObject> list = new ArrayList<>();
		String tel = u.getString("tel");
		for (JSONObject x : st.users()) {
			if (tel != null && tel.equals(x.getString("referrer_phone")) && x != u) {
				list.add(x);
			}
		}
		return list;
	}

	private static List<JSONObject> referredLevel2(Store st, JSONObject u) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject x : referred(st, u)) {
			list.addAll(referred(st, x));
		}
		return list;
	}

	private static int level(double value, double[] levels) {
		int level = 1;
		for (int i = 0; i < levels.length; i++) {
			if (value >= levels[i]) {
				level = i + 1;
			}
		}
		return level;
	}

	private static void moneyLog(Store st, JSONObject u, int type, double total, String content) {
		JSONObject log = new JSONObject();
		log.put("uid", u.getString("id"));
		log.put("type", type);
		log.put("total", yuan(total));
		log.put("content", content);
		log.put("addtime", Store.now());
		st.table("moneylog").add(log);
	}

	/** Counts money the user spent: the expense total, the rich level and the spending details. */
	private static void addExpense(Store st, JSONObject u, double total, String content) {
		double expense = round2(u.getDoubleValue("expense") + total);
		u.put("expense", expense);
		u.put("riches_grade", String.valueOf(level(expense, RICH_LEVELS)));
		moneyLog(st, u, 0, total, content);
	}

	/** Takes cash for a purchase; false when the cash is short. */
	private static boolean spendCash(Store st, JSONObject u, double total, String content) {
		if (cash(u) + 0.0001 < total) {
			return false;
		}
		u.put("cash", round2(cash(u) - total));
		addExpense(st, u, total, content);
		return true;
	}

	/** Pays the rebates of money the payer paid to the referrer and the referrer's referrer. */
	private static void payRebates(Store st, JSONObject payer, double total) {
		JSONObject ref1 = st.userByTel(payer.getString("referrer_phone"));
		if (ref1 == null || ref1 == payer) {
			return;
		}
		rebate(st, ref1, payer, round2(total * REBATE_1), 1);
		JSONObject ref2 = st.userByTel(ref1.getString("referrer_phone"));
		if (ref2 != null && ref2 != ref1 && ref2 != payer) {
			rebate(st, ref2, payer, round2(total * REBATE_2), 2);
		}
	}

	private static void rebate(Store st, JSONObject to, JSONObject from, double amount, int reftype) {
		if (amount <= 0) {
			return;
		}
		to.put("cash", round2(cash(to) + amount));
		to.put("rebate", round2(to.getDoubleValue("rebate") + amount));
		JSONObject log = new JSONObject();
		log.put("uid", to.getString("id"));
		log.put("type", 1);
		log.put("total", yuan(amount));
		log.put("num", yuan(amount));
		log.put("content", from.getString("nick") + "的返利");
		log.put("rebatetype", 0);
		log.put("reftype", reftype);
		log.put("fid", from.getString("id"));
		log.put("nick", from.getString("nick"));
		log.put("addtime", Store.now());
		st.table("moneylog").add(log);
		JSONObject row = new JSONObject();
		row.put("type", "0");
		row.put("desc", "会员" + from.getString("nick") + "的消费返利" + yuan(amount) + "元");
		MessageApi.notice(st, to.getString("id"), 9, row);
	}

	private static void goods(Store st, JSONObject buyer, JSONObject to, int type, long num, String reason) {
		JSONObject g = new JSONObject();
		g.put("uid", buyer.getString("id"));
		g.put("toid", to.getString("id"));
		g.put("nick", buyer.getString("nick"));
		g.put("type", type);
		g.put("num", String.valueOf(num));
		g.put("coin", String.valueOf(num));
		g.put("reason", reason);
		g.put("addtime", Store.now());
		st.table("goods").add(g);
		if (type == ITEM_MEMBER && buyer != to) {
			// a gift of membership: a notice in the recipient's inbox
			JSONObject row = new JSONObject();
			for (String key : new String[] { "nick", "portrait", "gender", "ismember", "authtype" }) {
				row.put(key, buyer.get(key));
			}
			row.put("uid", buyer.getString("id"));
			row.put("num", num + "个月会员");
			MessageApi.notice(st, to.getString("id"), 1, row);
		}
	}

	/** The account as model.AccountInfo and ZhaoCaiUserInfoResponse.ZhaoCaiUserInfo read it. */
	static JSONObject accountInfo(Store st, JSONObject u) {
		isMember(u);
		String uid = u.getString("id");
		JSONObject a = new JSONObject();
		a.put("money", round2(cash(u)));
		a.put("expense", round2(u.getDoubleValue("expense")));
		a.put("rebate", round2(u.getDoubleValue("rebate")));
		a.put("rebatethismonth", rebateThisMonth(st, uid));
		a.put("coin", String.valueOf(u.getIntValue("coin")));
		a.put("totalcoin", String.valueOf(totalCoin(st, u)));
		a.put("gainedcoin", String.valueOf(coinSum(st, uid, 1)));
		a.put("coinexpense", String.valueOf(coinSum(st, uid, 0)));
		a.put("receivedflower", String.valueOf(u.getIntValue("receivedflower")));
		a.put("membertime", memberDays(u));
		a.put("spread1", referred(st, u).size());
		a.put("spread2", referredLevel2(st, u).size());
		return a;
	}

	/** The place (1-based) of the user when all users are sorted by value, highest first. */
	private static int rankOf(Store st, JSONObject u, boolean byExpense) {
		double mine = byExpense ? u.getDoubleValue("expense") : totalCoin(st, u);
		int place = 1;
		for (JSONObject x : st.users()) {
			double v = byExpense ? x.getDoubleValue("expense") : totalCoin(st, x);
			if (v > mine) {
				place++;
			}
		}
		return place;
	}

	/* ---------- orders ---------- */

	private static String subject(JSONObject order) {
		switch (order.getIntValue("item")) {
		case ITEM_BOTTLE:
			return "漂流瓶" + order.getString("num") + "个";
		case ITEM_FLOWER:
			return "鲜花" + order.getString("num") + "朵";
		case ITEM_MEMBER:
			return "会员" + order.getString("num") + "个月";
		case ITEM_COIN:
			return "招财币" + order.getString("num") + "个";
		default:
			return "名人专线" + order.getString("num") + "个月";
		}
	}

	private static double price(int item, long num) {
		switch (item) {
		case ITEM_BOTTLE:
			return num * BOTTLE_PRICE;
		case ITEM_FLOWER:
			return num * FLOWER_PRICE;
		case ITEM_MEMBER:
			return num * MEMBER_MONTH_PRICE;
		case ITEM_COIN:
			return (double) num / COINS_PER_YUAN;
		case ITEM_LINE:
			return num * LINE_MONTH_PRICE;
		default:
			return -1;
		}
	}

	private static JSONObject orderBy(Store st, String key, String value) {
		for (JSONObject o : st.table("orders")) {
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	/** The order string the Alipay app takes: the order's fields, signed with the server's RSA key. */
	private static String alipayOrder(AppServer s, JSONObject order) throws Exception {
		JSONObject cfg = s.store.catalogue.getJSONObject("alipay");
		String info = "partner=\"" + cfg.getString("partner") + "\"&seller=\"" + cfg.getString("seller")
				+ "\"&out_trade_no=\"" + order.getString("tn") + "\"&subject=\"" + subject(order) + "\"&body=\""
				+ subject(order) + "\"&total_fee=\"" + order.getString("total") + "\"&notify_url=\"" + s.apiUrl()
				+ "payNotify\"";
		synchronized (CoinApi.class) {
			if (signKey == null) {
				KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
				gen.initialize(1024);
				signKey = gen.generateKeyPair();
			}
		}
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(signKey.getPrivate());
		sig.update(info.getBytes("UTF-8"));
		String sign = URLEncoder.encode(Base64.getEncoder().encodeToString(sig.sign()), "UTF-8");
		return info + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
	}

	/** Credits a paid order once: the goods to the buyer or recipient, the money to the expense and rebates. */
	private static void credit(Store st, JSONObject order) {
		JSONObject buyer = st.user(order.getString("uid"));
		JSONObject to = st.user(order.getString("toid"));
		if (buyer == null) {
			return;
		}
		if (to == null) {
			to = buyer;
		}
		long num = order.getLongValue("num");
		switch (order.getIntValue("item")) {
		case ITEM_BOTTLE:
			buyer.put("bottles", buyer.getIntValue("bottles") + num);
			goods(st, buyer, buyer, ITEM_BOTTLE, num, "现金购买");
			break;
		case ITEM_FLOWER:
			buyer.put("flowers", buyer.getIntValue("flowers") + num);
			goods(st, buyer, buyer, ITEM_FLOWER, num, "现金购买");
			break;
		case ITEM_MEMBER:
			extendMembership(to, num);
			goods(st, buyer, to, ITEM_MEMBER, num, "现金购买");
			break;
		case ITEM_COIN:
			addCoin(st, buyer, (int) num, "购买招财币");
			goods(st, buyer, buyer, ITEM_COIN, num, "现金购买");
			break;
		case ITEM_LINE:
			JSONObject line = null;
			for (JSONObject l : st.table("lines")) {
				if (buyer.getString("id").equals(l.getString("uid")) && order.getString("fid").equals(l.getString("fid"))) {
					line = l;
				}
			}
			if (line == null) {
				line = new JSONObject();
				line.put("uid", buyer.getString("id"));
				line.put("fid", order.getString("fid"));
				st.table("lines").add(line);
			}
			line.put("endtime", Math.max(Store.now(), line.getLongValue("endtime")) + num * 30 * DAY);
			break;
		}
		double total = order.getDoubleValue("total");
		addExpense(st, buyer, total, "购买" + subject(order));
		payRebates(st, buyer, total);
		order.put("state", 2);
		order.put("paytime", Store.now());
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		s.on("privateAccount", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject info = accountInfo(st, u);
			double expense = u.getDoubleValue("expense");
			long total = totalCoin(st, u);
			int rich = level(expense, RICH_LEVELS);
			int singer = 1;
			for (int i = 0; i < SINGER_LEVELS.length; i++) {
				if (total >= SINGER_LEVELS[i]) {
					singer = i + 1;
				}
			}
			JSONObject d = new JSONObject();
			d.put("money", yuan(cash(u)));
			d.put("coin", info.getString("coin"));
			d.put("expense", yuan(expense));
			d.put("rebate", yuan(u.getDoubleValue("rebate")));
			d.put("coinexpense", info.getString("coinexpense"));
			d.put("totalcoin", info.getString("totalcoin"));
			d.put("receivedflower", info.getString("receivedflower"));
			d.put("riches_grade", String.valueOf(rich));
			d.put("riches_num", String.valueOf(rankOf(st, u, true)));
			d.put("riches_next_grade", yuan(rich < RICH_LEVELS.length ? RICH_LEVELS[rich] - expense : 0));
			d.put("title", String.valueOf(singer));
			d.put("coin_num", String.valueOf(rankOf(st, u, false)));
			d.put("coin_next_grade", String.valueOf(singer < SINGER_LEVELS.length ? SINGER_LEVELS[singer] - total : 0));
			JSONObject a = AppServer.ok();
			a.put("data", d);
			return a;
		});
		s.on("accountInfo", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject a = AppServer.ok();
			a.put("accountInfo", accountInfo(st, u));
			return a;
		});
		s.on("moneyDetail", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			// type 0: spending; type 1: income, rebatetype 0 rebates, 1 chart prizes, 2 all
			int type = c.getInt("type", 0);
			int rebatetype = c.getInt("rebatetype", 2);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject log : st.table("moneylog")) {
				if (u.getString("id").equals(log.getString("uid")) && log.getIntValue("type") == type
						&& (type == 0 || rebatetype == 2 || log.getIntValue("rebatetype") == rebatetype)) {
					list.add(0, log);
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(list, c.getInt("page", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("coinDetail", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			// type 0: coins spent; type 1: coins gained
			int type = c.getInt("type", 0);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject log : st.table("coinlog")) {
				if (u.getString("id").equals(log.getString("uid")) && log.getIntValue("type") == type) {
					list.add(0, log);
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(list, c.getInt("page", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("exchange", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			long coins = (long) Double.parseDouble(c.get("cointoexc", "0"));
			if (coins <= 0 || coins % COINS_PER_YUAN != 0) {
				return AppServer.fail("数量必须是100的整数倍！");
			}
			double cost = (double) coins / COINS_PER_YUAN;
			if (!spendCash(st, u, cost, "兑换招财币" + coins + "个")) {
				return AppServer.fail("现金余额不足，兑换" + coins + "个招财币需要" + yuan(cost) + "元");
			}
			addCoin(st, u, (int) coins, "现金兑换招财币");
			goods(st, u, u, ITEM_COIN, coins, "现金兑换");
			return AppServer.ok();
		});
		s.on("getNickByTel", c -> {
			JSONObject u = st.userByTel(c.get("tel"));
			if (u == null) {
				return AppServer.fail("该手机号未注册");
			}
			JSONObject d = new JSONObject();
			d.put("id", u.getString("id"));
			d.put("nick", u.getString("nick"));
			JSONObject a = AppServer.ok();
			a.put("data", d);
			return a;
		});
		s.on("exchangeMember", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			long months = c.getInt("num", 0);
			String toid = c.get("toid");
			JSONObject to = toid == null || toid.isEmpty() ? u : st.user(toid);
			if (to == null) {
				return AppServer.fail("用户不存在");
			}
			if (months <= 0) {
				return AppServer.fail("最少为1个月！");
			}
			double cost = months * MEMBER_MONTH_PRICE;
			if (!spendCash(st, u, cost, "兑换会员" + months + "个月")) {
				return AppServer.fail("现金余额不足，兑换" + months + "个月会员需要" + yuan(cost) + "元");
			}
			extendMembership(to, months);
			goods(st, u, to, ITEM_MEMBER, months, "现金兑换");
			return AppServer.ok();
		});
		s.on("withdraw", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			double amount;
			try {
				amount = Double.parseDouble(c.get("amount", "0"));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0 || amount % 100 != 0) {
				return AppServer.fail("提现金额必须是100的整数倍");
			}
			if (cash(u) + 0.0001 < amount) {
				return AppServer.fail("现金余额不足");
			}
			u.put("cash", round2(cash(u) - amount));
			JSONObject w = new JSONObject();
			w.put("uid", u.getString("id"));
			for (String key : new String[] { "bank", "branch", "username", "account" }) {
				w.put(key, c.get(key));
			}
			w.put("amount", yuan(amount));
			w.put("state", 0);
			w.put("addtime", Store.now());
			st.table("withdrawals").add(w);
			moneyLog(st, u, 0, amount, "提现到" + c.get("bank", "银行卡"));
			return AppServer.ok();
		});
		s.on("calPayment", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			int item = c.getInt("item", 0);
			long num = c.getInt("num", 0);
			if (num <= 0) {
				return AppServer.fail("请输入购买数量");
			}
			double total = price(item, num);
			if (total < 0) {
				return AppServer.fail("没有这种商品");
			}
			String toid = c.get("toid", "0");
			JSONObject to = "0".equals(toid) ? u : st.user(toid);
			String fid = c.get("fid");
			if (to == null || item == ITEM_LINE && st.user(fid) == null) {
				return AppServer.fail("用户不存在");
			}
			JSONObject order = new JSONObject();
			order.put("token", UUID.randomUUID().toString().replace("-", ""));
			order.put("uid", u.getString("id"));
			order.put("toid", to.getString("id"));
			order.put("item", item);
			order.put("num", String.valueOf(num));
			order.put("fid", fid);
			order.put("total", yuan(total));
			order.put("state", 0);
			order.put("addtime", Store.now());
			st.table("orders").add(order);
			JSONObject d = new JSONObject();
			d.put("token", order.getString("token"));
			d.put("total", order.getString("total"));
			JSONObject a = AppServer.ok();
			a.put("data", d);
			return a;
		});
		s.on("formOrder", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject order = orderBy(st, "token", c.get("token"));
			if (order == null || !u.getString("id").equals(order.getString("uid"))) {
				return AppServer.fail("订单不存在");
			}
			if (order.getIntValue("state") == 2) {
				return AppServer.fail("订单已支付");
			}
			int type = c.getInt("type", 0);
			if (order.getString("tn") == null) {
				order.put("tn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.nextId());
			}
			order.put("paytype", type);
			order.put("state", 1);
			String data;
			switch (type) {
			case 1: // UnionPay: the transaction number
				data = order.getString("tn");
				break;
			case 2: // the Alipay app: the signed order string
				data = alipayOrder(s, order);
				break;
			case 3: // the Alipay web page: WebViewActivity loads it as HTML, a form that opens the order's pay page
				data = "<html><body onload=\"document.forms[0].submit()\"><form method=\"get\" action=\"" + s.apiUrl()
						+ "payPage\"><input type=\"hidden\" name=\"tn\" value=\"" + order.getString("tn")
						+ "\"/><input type=\"submit\" value=\"" + subject(order) + " " + order.getString("total")
						+ "元\"/></form></body></html>";
				break;
			default:
				return AppServer.fail("请选择支付方式");
			}
			JSONObject a = AppServer.ok();
			a.put("data", data);
			return a;
		});
		s.on("payPage", c -> {
			JSONObject order = orderBy(st, "tn", c.get("tn"));
			if (order == null) {
				return AppServer.fail("订单不存在");
			}
			JSONObject a = AppServer.ok();
			JSONObject d = new JSONObject();
			d.put("tn", order.getString("tn"));
			d.put("subject", subject(order));
			d.put("total", order.getString("total"));
			d.put("paid", order.getIntValue("state") == 2 ? 1 : 0);
			a.put("data", d);
			return a;
		});
		// The payment services' notice that an order is paid (the billing stand-ins post it).
		s.on("payNotify", c -> {
			JSONObject order = orderBy(st, "tn", c.get("tn", c.get("out_trade_no")));
			if (order == null) {
				return AppServer.fail("订单不存在");
			}
			String status = c.get("trade_status", "TRADE_SUCCESS");
			if (!status.equals("TRADE_SUCCESS") && !status.equals("TRADE_FINISHED")) {
				return AppServer.fail(status);
			}
			if (order.getIntValue("state") != 2) {
				credit(st, order);
			}
			return AppServer.ok();
		});
		s.on("shopByScore", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			int item = c.getInt("item", 0);
			long num = c.getInt("num", 0);
			if (num <= 0 || item != ITEM_BOTTLE && item != ITEM_FLOWER) {
				return AppServer.fail("请输入兑换数量");
			}
			String what = item == ITEM_BOTTLE ? "漂流瓶" : "鲜花";
			int points = (int) num * (item == ITEM_BOTTLE ? BOTTLE_POINTS : FLOWER_POINTS);
			if (!addCoin(st, u, -points, "积分兑换" + what + num + (item == ITEM_BOTTLE ? "个" : "朵"))) {
				return AppServer.answer(-1, "积分不足");
			}
			String key = item == ITEM_BOTTLE ? "bottles" : "flowers";
			u.put(key, u.getIntValue(key) + num);
			goods(st, u, u, item, num, "积分兑换");
			return AppServer.ok();
		});
		s.on("boughtGoods", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			// type 3: the membership I hold (bought by me or given to me); type 4: coins I bought
			int type = c.getInt("type", ITEM_MEMBER);
			String me = u.getString("id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject g : st.table("goods")) {
				if (g.getIntValue("type") == type && me.equals(g.getString(type == ITEM_MEMBER ? "toid" : "uid"))) {
					list.add(0, g);
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(list, c.getInt("page", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("spreadList1", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			// the members I brought in, or those that the given member of mine brought in
			String id = c.get("id");
			JSONObject of = id == null || id.isEmpty() ? u : st.user(id);
			if (of == null) {
				return AppServer.fail("用户不存在");
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject x : referred(st, of)) {
				JSONObject row = new JSONObject();
				row.put("id", x.getString("id"));
				row.put("nick", x.getString("nick"));
				row.put("addtime", x.getString("addtime"));
				row.put("expense", round2(x.getDoubleValue("expense")));
				row.put("spread1", String.valueOf(referred(st, x).size()));
				row.put("referrer_id", of.getString("id"));
				list.add(0, row);
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(list, c.getInt("page", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("spreadList2", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject ref : referred(st, u)) {
				for (JSONObject x : referred(st, ref)) {
					JSONObject row = new JSONObject();
					row.put("nick", x.getString("nick"));
					row.put("expense", round2(x.getDoubleValue("expense")));
					row.put("referrer", ref.getString("nick"));
					row.put("referrer_id", ref.getString("id"));
					row.put("addtime", x.getString("addtime"));
					list.add(0, row);
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(list, c.getInt("page", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("getCoin", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			// status 0: not a member; 1: taken now; 2: already taken today
			if (!isMember(u)) {
				return AppServer.answer(0, "只有会员才能领取招财币");
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (today.equals(u.getString("dailycoinday"))) {
				return AppServer.answer(2, "今日招财币已领取");
			}
			u.put("dailycoinday", today);
			addCoin(st, u, MEMBER_DAILY_COINS, "会员每日领取");
			JSONObject row = new JSONObject();
			row.put("reason", "会员每日领取");
			row.put("coin", String.valueOf(MEMBER_DAILY_COINS));
			MessageApi.notice(st, u.getString("id"), 2, row);
			JSONObject d = new JSONObject();
			d.put("num", MEMBER_DAILY_COINS);
			JSONObject a = AppServer.ok();
			a.put("data", d);
			return a;
		});
	}
}
