/*
 * Part of the app server stand-in (see AppServer): the charts and the competitions. Every chart is
 * computed from what users' calls stored (SongsApi's works, flowers, listens, comments and
 * ringtones, SocialApi's follows, CoinApi's spending): works and singers ranked by the flowers,
 * listens and comments within a week (from Monday), a month or a year, or over all time; the
 * wealth charts from the users' cash, rebates and coins. Competitions (table "competitions": id,
 * flag "0" official or "1" folk, name, desc, scope, award, invite, founder, founderid, pic,
 * banners, stime, etime, havesublist, addtime) start with the catalogue's and grow by
 * holdCompetitionClient; a work joins them at its upload, and their charts rank their works.
 */
package zcl.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class RankApi {

	static final int WEEK = Calendar.WEEK_OF_YEAR, MONTH = Calendar.MONTH, YEAR = Calendar.YEAR;
	static final long DAY = 24 * 3600;
	/** How far back the recommended charts look. */
	static final long RECOMMEND_DAYS = 30;

	/* ---------- competitions ---------- */

	static JSONObject competition(Store st, String id) {
		for (JSONObject comp : st.table("competitions")) {
			if (comp.getString("id").equals(id)) {
				return comp;
			}
		}
		return null;
	}

	/** The catalogue's competitions, their times counted from now. */
	private static void loadCompetitions(AppServer s) {
		long now = Store.now();
		for (Object o : s.store.catalogueList("competitions")) {
			JSONObject x = (JSONObject) o;
			JSONObject comp = new JSONObject();
			for (String key : new String[] { "id", "flag", "name", "desc", "scope", "award", "invite", "founder", "founderid" }) {
				comp.put(key, x.getString(key));
			}
			comp.put("havesublist", x.getIntValue("havesublist"));
			comp.put("pic", s.catalogueFileUrl(x.getString("pic")));
			List<String> banners = new ArrayList<>();
			for (Object b : x.getJSONArray("banners")) {
				banners.add(s.catalogueFileUrl((String) b));
			}
			comp.put("banners", banners);
			comp.put("stime", now - x.getLongValue("started_days_ago") * DAY);
			comp.put("etime", now + x.getLongValue("days_left") * DAY);
			comp.put("addtime", comp.getLongValue("stime"));
			s.store.table("competitions").add(comp);
		}
	}

	/** A competition as SongsGetCompetitionsResponse.Competition and EventByType read it. */
	static JSONObject competitionRow(JSONObject comp) {
		JSONObject v = new JSONObject();
		for (String key : new String[] { "id", "name", "desc", "pic", "founder", "founderid", "invite", "stime", "etime", "havesublist" }) {
			v.put(key, comp.get(key));
		}
		List<String> banners = bannersOf(comp);
		v.put("b_pic", banners.isEmpty() ? comp.getString("pic") : banners.get(0));
		v.put("bannerpic", String.join(";", banners));
		v.put("remain", Math.max(0, comp.getLongValue("etime") - Store.now()));
		return v;
	}

	@SuppressWarnings("unchecked")
	private static List<String> bannersOf(JSONObject comp) {
		return (List<String>) comp.get("banners");
	}

	/** The competitions of a flag ("2": all) whose name holds the keywords, newest first. */
	private static List<JSONObject> competitions(Store st, String flag, String keywords) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject comp : st.table("competitions")) {
			if (("2".equals(flag) || flag.equals(comp.getString("flag"))) && comp.getString("name").contains(keywords)) {
				rows.add(competitionRow(comp));
			}
		}
		sortBy(rows, "stime");
		return rows;
	}

	/** The public works that joined the competition. */
	private static List<JSONObject> entries(Store st, String competitionid) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject w : SongsApi.publicWorks(st)) {
			if (Arrays.asList(w.getString("competitions").split(",")).contains(competitionid)) {
				list.add(w);
			}
		}
		return list;
	}

	/* ---------- periods: "yyyyMMdd" of a week's Monday, "yyyyMM" of a month, "yyyy" of a year ---------- */

	private static String pattern(int kind) {
		return kind == WEEK ? "yyyyMMdd" : kind == MONTH ? "yyyyMM" : "yyyy";
	}

	/** The start of the period of the given kind that holds the time. */
	static Calendar periodStart(int kind, Calendar at) {
		Calendar c = (Calendar) at.clone();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (kind == WEEK) {
			c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		} else {
			c.set(Calendar.DAY_OF_MONTH, 1);
			if (kind == YEAR) {
				c.set(Calendar.MONTH, Calendar.JANUARY);
			}
		}
		return c;
	}

	/** The start of the period the id names; the current one for an empty id or "0". */
	static Calendar period(int kind, String id) throws ParseException {
		Calendar c = Calendar.getInstance();
		if (id != null && !id.isEmpty() && !"0".equals(id)) {
			c.setTime(new SimpleDateFormat(pattern(kind)).parse(id));
		}
		return periodStart(kind, c);
	}

	static long from(Calendar start) {
		return start.getTimeInMillis() / 1000;
	}

	static long to(int kind, Calendar start) {
		Calendar end = (Calendar) start.clone();
		if (kind == WEEK) {
			end.add(Calendar.DAY_OF_MONTH, 7);
		} else {
			end.add(kind, 1);
		}
		return end.getTimeInMillis() / 1000;
	}

	static String periodName(int kind, Calendar start) {
		if (kind == WEEK) {
			Calendar end = (Calendar) start.clone();
			end.add(Calendar.DAY_OF_MONTH, 6);
			return new SimpleDateFormat("yyyy年M月d日").format(start.getTime()) + "-" + new SimpleDateFormat("M月d日").format(end.getTime());
		}
		return new SimpleDateFormat(kind == MONTH ? "yyyy年M月" : "yyyy年").format(start.getTime());
	}

	/** The current period and the count - 1 before it, newest first, as {id, name}. */
	static JSONArray periods(int kind, int count) {
		JSONArray list = new JSONArray();
		Calendar c = periodStart(kind, Calendar.getInstance());
		for (int i = 0; i < count; i++) {
			JSONObject p = new JSONObject();
			p.put("id", new SimpleDateFormat(pattern(kind)).format(c.getTime()));
			p.put("name", periodName(kind, c));
			list.add(p);
			if (kind == WEEK) {
				c.add(Calendar.DAY_OF_MONTH, -7);
			} else {
				c.add(kind, -1);
			}
		}
		return list;
	}

	/* ---------- ranking ---------- */

	/** Sorts rows by the numeric keys, highest first. */
	static void sortBy(List<JSONObject> rows, final String... keys) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				for (String key : keys) {
					int r = Double.compare(b.getDoubleValue(key), a.getDoubleValue(key));
					if (r != 0) {
						return r;
					}
				}
				return 0;
			}
		});
	}

	/**
	 * The works that had flowers, listens or comments in [from, to) or were added then, ranked by
	 * those flowers, listens and comments, then newest first; each row's flowers of the period
	 * under flowerKey too.
	 */
	static List<JSONObject> rankWorks(Store st, List<JSONObject> works, long from, long to, JSONObject viewer, String flowerKey) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject w : works) {
			String id = w.getString("id");
			int f = SongsApi.flowers(st, id, from, to);
			int l = SongsApi.listens(st, id, from, to);
			int cm = SongsApi.comments(st, id, from, to);
			long added = w.getLongValue("addtime");
			if (f + l + cm > 0 || added >= from && added < to) {
				JSONObject v = SongsApi.workView(st, w, viewer);
				v.put("pf", f);
				v.put("pl", l);
				v.put("pc", cm);
				v.put(flowerKey, f);
				rows.add(v);
			}
		}
		sortBy(rows, "pf", "pl", "pc", "addtime");
		for (JSONObject v : rows) {
			v.remove("pf");
			v.remove("pl");
			v.remove("pc");
		}
		return rows;
	}

	/** Whether uid follows toid (SocialApi's table "follows"). */
	static boolean follows(Store st, String uid, String toid) {
		for (JSONObject r : st.table("follows")) {
			if (uid.equals(r.getString("uid")) && toid.equals(r.getString("toid"))) {
				return true;
			}
		}
		return false;
	}

	static int fans(Store st, String uid) {
		int n = 0;
		for (JSONObject r : st.table("follows")) {
			if (uid.equals(r.getString("toid"))) {
				n++;
			}
		}
		return n;
	}

	/** A singer as the singer charts' rows read it; best is the work it shows, or null. */
	static JSONObject singerRow(Store st, JSONObject u, JSONObject best, JSONObject viewer) {
		JSONObject v = new JSONObject();
		if (best != null) {
			v.putAll(best);
		}
		SongsApi.putUser(v, u);
		String uid = u.getString("id");
		v.put("uid", uid);
		v.put("userid", uid);
		v.put("fannum", fans(st, uid));
		v.put("receivedflower", String.valueOf(u.getIntValue("receivedflower")));
		String me = viewer == null ? null : viewer.getString("id");
		int attention = 0;
		if (me != null && follows(st, me, uid)) {
			attention = follows(st, uid, me) ? 2 : 1;
		}
		v.put("attention", attention);
		return v;
	}

	/**
	 * Singers ranked by the flowers, listens and comments their public works had in [from, to), each
	 * with the work that had the most; only singers with such works when activeOnly, else every
	 * singer with a public work. ownflower and flowercount are the singer's flowers of the period.
	 */
	static List<JSONObject> rankSingers(Store st, long from, long to, JSONObject viewer, boolean activeOnly) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject u : st.users()) {
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject w : SongsApi.publicWorks(st)) {
				if (w.getString("uid").equals(u.getString("id"))) {
					mine.add(w);
				}
			}
			List<JSONObject> ranked = rankWorks(st, mine, from, to, viewer, "pf");
			if (mine.isEmpty() || activeOnly && ranked.isEmpty()) {
				continue;
			}
			int f = 0, l = 0, cm = 0;
			for (JSONObject w : mine) {
				f += SongsApi.flowers(st, w.getString("id"), from, to);
				l += SongsApi.listens(st, w.getString("id"), from, to);
				cm += SongsApi.comments(st, w.getString("id"), from, to);
			}
			JSONObject best = ranked.isEmpty() ? SongsApi.workView(st, mine.get(mine.size() - 1), viewer) : ranked.get(0);
			best.remove("pf");
			JSONObject v = singerRow(st, u, best, viewer);
			v.put("sf", f);
			v.put("sl", l);
			v.put("sc", cm);
			v.put("ownflower", f);
			v.put("flowercount", f);
			rows.add(v);
		}
		sortBy(rows, "sf", "sl", "sc", "addtime");
		for (JSONObject v : rows) {
			v.remove("sf");
			v.remove("sl");
			v.remove("sc");
		}
		return rows;
	}

	/** Every user as a singer row with the newest public work, if any. */
	static List<JSONObject> allSingers(Store st, JSONObject viewer) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject u : st.users()) {
			JSONObject best = null;
			for (JSONObject w : SongsApi.publicWorks(st)) {
				if (w.getString("uid").equals(u.getString("id"))) {
					best = SongsApi.workView(st, w, viewer);
				}
			}
			JSONObject v = singerRow(st, u, best, viewer);
			v.put("works", best == null ? 0 : 1);
			if (best == null) {
				// no public work yet: the rows' work fields stand empty, its flowers at 0
				for (String key : new String[] { "opusid", "opusname", "opus_url", "lyric", "lyric_id", "song_id", "firstchar", "lnum", "repost" }) {
					v.put(key, "");
				}
				v.put("flower", "0");
			}
			v.put("useraddtime", u.getLongValue("addtime"));
			rows.add(v);
		}
		return rows;
	}

	/** A chart of a period: data {name, content}, a page of rows. */
	static JSONObject periodAnswer(String name, List<JSONObject> rows, Call c) {
		JSONObject a = AppServer.ok();
		JSONObject d = new JSONObject();
		d.put("name", name);
		d.put("content", Store.page(rows, SongsApi.pageOf(c), SongsApi.sizeOf(c), a));
		a.put("data", d);
		return a;
	}

	private static JSONObject worksOfPeriod(Store st, Call c, int kind, String flowerKey) throws ParseException {
		Calendar start = period(kind, c.get("id"));
		List<JSONObject> rows = rankWorks(st, SongsApi.publicWorks(st), from(start), to(kind, start), c.user(), flowerKey);
		return periodAnswer(periodName(kind, start), rows, c);
	}

	private static JSONObject singersOfPeriod(Store st, Call c, int kind) throws ParseException {
		Calendar start = period(kind, c.get("id"));
		return periodAnswer(periodName(kind, start), rankSingers(st, from(start), to(kind, start), c.user(), true), c);
	}

	/** A wealth chart: users whose value is above 0, highest first, as rows with the value under its keys. */
	private static JSONObject wealth(Store st, Call c, String what) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject u : st.users()) {
			JSONObject v = new JSONObject();
			SongsApi.putUser(v, u);
			v.put("id", u.getString("id"));
			String uid = u.getString("id");
			double value;
			if ("rebate".equals(what)) {
				value = u.getDoubleValue("rebate");
				v.put("rebate", CoinApi.yuan(value));
				v.put("money", CoinApi.yuan(value));
			} else if ("expense".equals(what)) {
				value = u.getDoubleValue("expense");
				v.put("expense", CoinApi.yuan(value));
			} else if ("gainedscore".equals(what)) {
				// all coins held (left and spent), as the account's coin rank counts them
				value = CoinApi.totalCoin(st, u);
				v.put("gainedscore", String.valueOf(CoinApi.coinSum(st, uid, 1)));
				v.put("gainedcoin", String.valueOf(CoinApi.coinSum(st, uid, 1)));
				v.put("totalcoin", String.valueOf((long) value));
			} else {
				value = CoinApi.coinSum(st, uid, 0);
				v.put("scoreexpense", String.valueOf((long) value));
				v.put("coinexpense", String.valueOf((long) value));
			}
			if (value > 0) {
				v.put("v", value);
				rows.add(v);
			}
		}
		sortBy(rows, "v");
		for (JSONObject v : rows) {
			v.remove("v");
		}
		return SongsApi.pageAnswer(rows, c);
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		loadCompetitions(s);

		/* works charts */
		s.on("opusRecommend", c -> SongsApi.pageAnswer(rankWorks(st, SongsApi.publicWorks(st), Store.now() - RECOMMEND_DAYS * DAY,
				SongsApi.ALWAYS, c.user(), "periodflower"), c));
		s.on("bestOpus", c -> SongsApi.pageAnswer(rankWorks(st, SongsApi.publicWorks(st), 0, SongsApi.ALWAYS, c.user(), "periodflower"), c));
		s.on("newOpus", c -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject w : SongsApi.publicWorks(st)) {
				rows.add(0, SongsApi.workView(st, w, c.user()));
			}
			return SongsApi.pageAnswer(rows, c);
		});
		// the works most users have as their ringtone
		s.on("favoriteSong", c -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject w : SongsApi.publicWorks(st)) {
				int users = 0;
				for (JSONObject r : st.table("ringtones")) {
					if (r.getString("opusid").equals(w.getString("id"))) {
						users++;
					}
				}
				if (users > 0) {
					JSONObject v = SongsApi.workView(st, w, c.user());
					v.put("ringusers", users);
					rows.add(v);
				}
			}
			sortBy(rows, "ringusers", "flower", "addtime");
			return SongsApi.pageAnswer(rows, c);
		});
		s.on("getweekredopus", c -> worksOfPeriod(st, c, WEEK, "weekflowernum"));
		s.on("getMonthRedOpus", c -> worksOfPeriod(st, c, MONTH, "monthflowernum"));
		s.on("yearBestOpus", c -> worksOfPeriod(st, c, YEAR, "yearflowernum"));
		s.on("getAllWeekRedOpus", c -> SongsApi.data(periods(WEEK, 12)));
		s.on("getAllMonthRedOpus", c -> SongsApi.data(periods(MONTH, 12)));
		s.on("getAllYearRedOpus", c -> SongsApi.data(periods(YEAR, 3)));

		/* singer charts */
		s.on("singerRecommend", c -> SongsApi.pageAnswer(rankSingers(st, Store.now() - RECOMMEND_DAYS * DAY, SongsApi.ALWAYS, c.user(), false), c));
		s.on("bestSinger", c -> SongsApi.pageAnswer(rankSingers(st, 0, SongsApi.ALWAYS, c.user(), false), c));
		// boys (flag 1, gender "1") and girls (flag 2), the most flowers first
		s.on("femalesort", c -> {
			boolean boys = c.getInt("flag", 2) == 1;
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject v : rankSingers(st, 0, SongsApi.ALWAYS, c.user(), false)) {
				if ("1".equals(v.getString("gender")) == boys) {
					v.put("femalesort", v.getIntValue("ownflower"));
					rows.add(v);
				}
			}
			return SongsApi.pageAnswer(rows, c);
		});
		// the popular: the most fans first
		s.on("reduserSort", c -> {
			List<JSONObject> rows = rankSingers(st, 0, SongsApi.ALWAYS, c.user(), false);
			for (JSONObject v : rows) {
				v.put("redusersort", v.getIntValue("fannum"));
			}
			sortBy(rows, "fannum", "ownflower");
			return SongsApi.pageAnswer(rows, c);
		});
		s.on("newUser", c -> {
			List<JSONObject> rows = allSingers(st, c.user());
			sortBy(rows, "useraddtime");
			return SongsApi.pageAnswer(rows, c);
		});
		// all singers: the most flowers received, then the most fans
		s.on("famousPartner", c -> {
			List<JSONObject> rows = allSingers(st, c.user());
			sortBy(rows, "receivedflower", "fannum", "works", "useraddtime");
			return SongsApi.pageAnswer(rows, c);
		});
		// my friends: those who follow me and whom I follow, by nick
		s.on("getFamilyFriend", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String keywords = c.get("keywords", "");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject v : allSingers(st, me)) {
				if (v.getIntValue("attention") == 2 && String.valueOf(v.getString("nick")).contains(keywords)) {
					rows.add(v);
				}
			}
			return SongsApi.pageAnswer(rows, c);
		});
		s.on("getWeekRedSinger", c -> singersOfPeriod(st, c, WEEK));
		s.on("getMonthRedSinger", c -> singersOfPeriod(st, c, MONTH));
		s.on("yearBestSinger", c -> singersOfPeriod(st, c, YEAR));
		s.on("getAllWeekRedSinger", c -> SongsApi.data(periods(WEEK, 12)));
		s.on("getAllMonthRedSinger", c -> SongsApi.data(periods(MONTH, 12)));
		s.on("getAllYearRedSinger", c -> SongsApi.data(periods(YEAR, 3)));

		/* wealth charts */
		s.on("rebate", c -> wealth(st, c, "rebate"));
		s.on("expense", c -> wealth(st, c, "expense"));
		s.on("gainedscore", c -> wealth(st, c, "gainedscore"));
		s.on("scoreexpense", c -> wealth(st, c, "scoreexpense"));

		/* competitions */
		s.on("getCompetitionCategory", c -> {
			JSONArray list = new JSONArray();
			for (Object o : st.catalogueList("competition_categories")) {
				JSONObject v = new JSONObject();
				v.putAll((JSONObject) o);
				v.put("pic", s.catalogueFileUrl(v.getString("pic")));
				list.add(v);
			}
			return SongsApi.data(list);
		});
		s.on("getCompetition", c -> SongsApi.pageAnswer(competitions(st, c.get("flag", "2"), c.get("keywords", "")), c));
		s.on("searchCompetition", c -> SongsApi.pageAnswer(competitions(st, c.get("flag", "2"), c.get("keywords", "")), c));
		s.on("delCompetition", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject comp = competition(st, c.get("competitionid", ""));
			if (comp == null || !"1".equals(comp.getString("flag")) || !me.getString("id").equals(comp.getString("founderid"))) {
				return AppServer.fail("只能删除自己创建的赛事");
			}
			st.table("competitions").remove(comp);
			return AppServer.ok();
		});
		// a competition with its works ranked by their flowers, listens and comments while it runs
		s.on("getCompetitionList", c -> {
			JSONObject comp = competition(st, c.get("competitionid", ""));
			if (comp == null) {
				return AppServer.fail("赛事不存在");
			}
			List<JSONObject> rows = rankWorks(st, entries(st, comp.getString("id")), 0, SongsApi.ALWAYS, c.user(), "periodflower");
			for (int i = 0; i < rows.size(); i++) {
				rows.get(i).put("competitionid", comp.getString("id"));
				rows.get(i).put("sort", String.valueOf(i + 1));
			}
			JSONObject a = AppServer.ok();
			JSONObject d = competitionRow(comp);
			d.put("scope", comp.getString("scope"));
			d.put("award", comp.getString("award"));
			d.put("flag", comp.getIntValue("flag"));
			d.put("opus_list", Store.page(rows, SongsApi.pageOf(c), SongsApi.sizeOf(c), a));
			a.put("data", d);
			return a;
		});
		// the competition's past months, newest first (the app adds the current one itself)
		s.on("getSubList", c -> {
			JSONObject comp = competition(st, c.get("id", ""));
			if (comp == null) {
				return AppServer.fail("赛事不存在");
			}
			Calendar first = Calendar.getInstance();
			first.setTimeInMillis(comp.getLongValue("stime") * 1000);
			first = periodStart(MONTH, first);
			JSONArray list = new JSONArray();
			String current = periods(MONTH, 1).getJSONObject(0).getString("id");
			for (Object o : periods(MONTH, 120)) {
				JSONObject p = (JSONObject) o;
				if (period(MONTH, p.getString("id")).before(first)) {
					break;
				}
				if (!p.getString("id").equals(current)) {
					list.add(p);
				}
			}
			return SongsApi.data(list);
		});
		s.on("getSubListDetail", c -> {
			JSONObject comp = competition(st, c.get("competitionid", ""));
			if (comp == null) {
				return AppServer.fail("赛事不存在");
			}
			Calendar start = period(MONTH, c.get("id"));
			List<JSONObject> rows = rankWorks(st, entries(st, comp.getString("id")), from(start), to(MONTH, start), c.user(), "periodflower");
			return periodAnswer(periodName(MONTH, start), rows, c);
		});
		// a folk competition: name, description, scope, prize, invite code, end, a title icon and three photos
		s.on("holdCompetitionClient", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String name = c.get("competitionName", "");
			if (name.isEmpty() || name.length() > 10) {
				return AppServer.fail("赛事名称为1到10个字");
			}
			long etime = Long.parseLong(c.get("etime", "0"));
			if (c.get("competitionDes", "").isEmpty() || etime <= Store.now()) {
				return AppServer.fail("请填写赛事描述和结束时间");
			}
			List<String> files = new ArrayList<>();
			for (int i = 0; c.files.containsKey("list[" + i + "]"); i++) {
				files.add(c.saveFile("list[" + i + "]"));
			}
			if (files.size() < 3) {
				return AppServer.fail("请上传三张照片");
			}
			JSONObject comp = new JSONObject();
			comp.put("id", st.nextId());
			comp.put("flag", "1");
			comp.put("name", name);
			comp.put("desc", c.get("competitionDes"));
			comp.put("scope", c.get("competitionScope", ""));
			comp.put("award", c.get("competitionAward", ""));
			comp.put("invite", c.get("invite", ""));
			comp.put("founder", me.getString("nick"));
			comp.put("founderid", me.getString("id"));
			List<String> banners = new ArrayList<>(files.subList(files.size() - 3, files.size()));
			String icon = c.saveFile("pic");
			comp.put("pic", icon != null ? icon : files.size() > 3 ? files.get(0) : banners.get(0));
			comp.put("banners", banners);
			comp.put("havesublist", 0);
			comp.put("stime", Store.now());
			comp.put("etime", etime);
			comp.put("addtime", Store.now());
			st.table("competitions").add(comp);
			return AppServer.ok();
		});
	}
}
