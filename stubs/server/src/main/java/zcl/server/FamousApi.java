/*
 * Part of the app server stand-in (see AppServer): famous users (users with authtype > 0, their
 * categories under "types"). The zone lists, the background, the photos (table "mirrors"), the
 * famous account (the members a user brought in through referrer_phone, three levels deep, and the
 * rebates CoinApi paid for them), and the zone's unread messages (table "famousmsgs", as ChatApi's
 * clearMsg reads it: uid the zone's owner, toid the reader, type 1 line chat, 2 photos, 3 works,
 * 4 moods, 5 comments and flowers on moods (with mid, fromuid, comment, flowers), isread).
 * A line is a record {uid, fid, endtime} in table "lines"; it is open while endtime lies ahead.
 */
package zcl.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class FamousApi {

	static boolean famous(JSONObject u) {
		return u != null && u.getIntValue("authtype") > 0;
	}

	static boolean lineOpen(Store st, String uid, String fid) {
		for (JSONObject l : st.table("lines")) {
			if (l.getString("uid").equals(uid) && l.getString("fid").equals(fid) && l.getLongValue("endtime") > Store.now()) {
				return true;
			}
		}
		return false;
	}

	/** Leaves uid a message of the given type in fid's zone; extra (may be null) adds its fields. */
	static JSONObject zoneMsg(Store st, String uid, String fid, int type, JSONObject extra) {
		JSONObject n = new JSONObject();
		if (extra != null) {
			n.put("mid", extra.getString("mid"));
			n.put("fromuid", extra.getString("uid"));
			n.put("comment", extra.getString("comment"));
			n.put("flowers", extra.getIntValue("flowers"));
		}
		n.put("id", st.nextId());
		n.put("uid", fid);
		n.put("toid", uid);
		n.put("type", type);
		n.put("isread", 0);
		n.put("addtime", Store.now());
		st.table("famousmsgs").add(n);
		return n;
	}

	/**
	 * Tells the followers and line holders of a famous user that the zone has something new of the
	 * type (2 photos, 3 works, 4 moods). Nothing for an ordinary user.
	 */
	static void zoneNotice(Store st, String fid, int type) {
		if (!famous(st.user(fid))) {
			return;
		}
		List<String> readers = SocialApi.relations(st, fid, true);
		for (JSONObject l : st.table("lines")) {
			if (l.getString("fid").equals(fid) && l.getLongValue("endtime") > Store.now() && !readers.contains(l.getString("uid"))) {
				readers.add(l.getString("uid"));
			}
		}
		for (String uid : readers) {
			zoneMsg(st, uid, fid, type, null);
		}
	}

	/** uid's messages in fid's zone, of the type (0 for all), only the unread ones if unread; oldest first. */
	static List<JSONObject> zoneMsgs(Store st, String uid, String fid, int type, boolean unread) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject n : st.table("famousmsgs")) {
			if (n.getString("toid").equals(uid) && n.getString("uid").equals(fid) && (type == 0 || n.getIntValue("type") == type)
					&& (!unread || n.getIntValue("isread") == 0)) {
				list.add(n);
			}
		}
		return list;
	}

	/** The messages as UserfamousResponse.Msg reads them. */
	static JSONArray msgViews(List<JSONObject> msgs) {
		JSONArray a = new JSONArray();
		for (JSONObject n : msgs) {
			JSONObject v = new JSONObject();
			v.put("id", n.getString("id"));
			v.put("type", n.getIntValue("type"));
			a.add(v);
		}
		return a;
	}

	/** A famous user as UserfamousResponse.User reads it, seen by me (may be null). */
	static JSONObject userView(Store st, JSONObject me, JSONObject u) {
		String id = u.getString("id");
		String meId = me == null ? "" : me.getString("id");
		JSONObject v = SocialApi.brief(u);
		v.put("background", u.getString("background"));
		v.put("m_background", u.getString("m_background"));
		v.put("authinfo", u.getString("authinfo"));
		v.put("status", id.equals(meId) || lineOpen(st, meId, id) ? 1 : 0);
		v.put("singfriend", String.valueOf(SocialApi.relations(st, id, false).size()));
		v.put("fannum", String.valueOf(SocialApi.relations(st, id, true).size()));
		v.put("receivedflower", String.valueOf(u.getIntValue("receivedflower")));
		v.put("attion_status", SocialApi.follows(st, meId, id) ? "1" : "0");
		v.put("types", u.get("types") == null ? new JSONArray() : JSON.parseArray(u.getJSONArray("types").toJSONString()));
		v.put("msgs", me == null ? new JSONArray() : msgViews(zoneMsgs(st, meId, id, 0, true)));
		return v;
	}

	static boolean inCategory(JSONObject u, String cateid) {
		JSONArray types = u.getJSONArray("types");
		for (int i = 0; types != null && i < types.size(); i++) {
			if (cateid.equals(types.getJSONObject(i).getString("id"))) {
				return true;
			}
		}
		return false;
	}

	/** Users whose referrer_phone is one of the tels, each with the referrer's id under "pid". */
	static List<JSONObject> referred(Store st, List<JSONObject> referrers) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject u : st.users()) {
			for (JSONObject r : referrers) {
				if (r.getString("tel") != null && r.getString("tel").equals(u.getString("referrer_phone"))) {
					list.add(u);
				}
			}
		}
		return list;
	}

	static JSONObject referrer(Store st, JSONObject u) {
		return st.userByTel(u.getString("referrer_phone"));
	}

	/** The rebates CoinApi paid me (its "moneylog" income rows of rebatetype 0), from the member fid (any when null) since the time. */
	static double rebates(Store st, JSONObject me, String fid, long since) {
		double sum = 0;
		for (JSONObject r : st.table("moneylog")) {
			if (me.getString("id").equals(r.getString("uid")) && r.getIntValue("type") == 1 && r.getIntValue("rebatetype") == 0
					&& (fid == null || fid.equals(r.getString("fid"))) && r.getLongValue("addtime") >= since) {
				sum += r.getDoubleValue("num");
			}
		}
		return sum;
	}

	/** The famous account's three levels below me: 0 direct, 1 and 2 further. */
	static List<JSONObject> level(Store st, JSONObject me, int level) {
		List<JSONObject> list = new ArrayList<>();
		list.add(me);
		for (int i = 0; i <= level; i++) {
			list = referred(st, list);
		}
		return list;
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		// the catalogue's users and famous photos name files the server serves
		for (JSONObject u : st.users()) {
			for (String key : new String[] { "portrait", "mportrait", "background", "m_background", "bgpic" }) {
				String file = u.getString(key);
				if (file != null && !file.startsWith("http")) {
					u.put(key, s.catalogueFileUrl(file));
				}
			}
		}
		for (Object o : st.catalogueList("famous_mirrors")) {
			JSONObject m = (JSONObject) o;
			JSONObject p = new JSONObject();
			p.put("id", st.nextId());
			p.put("uid", m.getString("uid"));
			p.put("pic", s.catalogueFileUrl(m.getString("file")));
			p.put("s_pic", p.getString("pic"));
			p.put("addtime", Store.now());
			st.table("mirrors").add(p);
		}
		s.on("userfamous", c -> {
			JSONObject me = c.user();
			int flag = c.getInt("flag", 2);
			if (flag == 4 && me == null) {
				return AppServer.notLoggedIn();
			}
			String cateid = c.get("cateid", "");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject u : st.users()) {
				boolean take = famous(u) && (flag == 2 || flag == 1 && u.getIntValue("recommend") == 1
						|| flag == 3 && (cateid.isEmpty() || inCategory(u, cateid))
						|| flag == 4 && lineOpen(st, me.getString("id"), u.getString("id")));
				if (take) {
					rows.add(userView(st, me, u));
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(rows, c.getInt("currentpage", 1), c.getInt("everypage", 20), a));
			return a;
		});
		s.on("searchAllFamous", c -> {
			JSONObject me = c.user();
			String keywords = c.get("keywords", "");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject u : st.users()) {
				if (famous(u) && String.valueOf(u.getString("nick")).contains(keywords)) {
					rows.add(userView(st, me, u));
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(rows, c.getInt("pageIndex", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("getFamousAllMsg", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			List<JSONObject> msgs = zoneMsgs(st, me.getString("id"), c.get("fid", ""), 0, true);
			JSONObject a = AppServer.ok();
			a.put("data", msgViews(Store.page(msgs, c.getInt("pageIndex", 1), c.getInt("count", 20), a)));
			return a;
		});
		s.on("famousSetBackground", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			if (!famous(me)) {
				return AppServer.fail("只有名人可以设置背景");
			}
			String url = c.saveFile("image");
			if (url == null) {
				return AppServer.fail("请选择图片");
			}
			me.put("background", url);
			me.put("m_background", url);
			return SocialApi.data(url);
		});
		s.on("famoutMirrorList", c -> {
			JSONObject me = c.user();
			String fid = c.get("fid", me == null ? "" : me.getString("id"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : st.table("mirrors")) {
				if (p.getString("uid").equals(fid)) {
					JSONObject url = new JSONObject();
					url.put("pic", p.getString("pic"));
					url.put("s_pic", p.getString("s_pic"));
					JSONObject v = new JSONObject();
					v.put("id", p.getString("id"));
					v.put("url", url);
					rows.add(0, v);
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(rows, c.getInt("currentpage", 1), c.getInt("everypage", 20), a));
			return a;
		});
		s.on("famousSetMirror", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			if (!famous(me)) {
				return AppServer.fail("只有名人可以上传出镜照片");
			}
			String url = c.saveFile("picFile");
			if (url == null) {
				return AppServer.fail("请选择图片");
			}
			JSONObject p = new JSONObject();
			p.put("id", st.nextId());
			p.put("uid", me.getString("id"));
			p.put("pic", url);
			p.put("s_pic", url);
			p.put("addtime", Store.now());
			st.table("mirrors").add(p);
			zoneNotice(st, me.getString("id"), 2);
			return SocialApi.data(p.getString("id"));
		});
		s.on("famousDelMirror", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String id = c.get("id", "");
			for (JSONObject p : st.table("mirrors")) {
				if (p.getString("id").equals(id) && p.getString("uid").equals(me.getString("id"))) {
					st.table("mirrors").remove(p);
					return AppServer.ok();
				}
			}
			return AppServer.fail("照片不存在");
		});
		s.on("total_celebrity", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject proxy = referrer(st, me);
			Calendar month = Calendar.getInstance();
			month.set(Calendar.DAY_OF_MONTH, 1);
			month.set(Calendar.HOUR_OF_DAY, 0);
			month.set(Calendar.MINUTE, 0);
			month.set(Calendar.SECOND, 0);
			JSONObject d = new JSONObject();
			for (int lv = 0; lv < 3; lv++) {
				d.put(lv == 0 ? "singfriend" : lv == 1 ? "famousFrend1" : "famousFrend2", level(st, me, lv).size());
			}
			d.put("proxy_nick", proxy == null ? null : proxy.getString("nick"));
			d.put("proxyId", proxy == null ? null : proxy.getString("id"));
			d.put("totalnum", String.format("%.2f", rebates(st, me, null, 0)));
			d.put("monthy_total", String.format("%.2f", rebates(st, me, null, month.getTimeInMillis() / 1000)));
			return SocialApi.data(d);
		});
		s.on("celebrity", c -> celebrityLevel(st, c, 0));
		s.on("second_celebrity", c -> celebrityLevel(st, c, 1));
		s.on("song_friend", c -> celebrityLevel(st, c, 2));
	}

	/** One level of the famous account as CelebrityResponse, SecondCelebrityResponse, SongFriendResponse read it. */
	private static JSONObject celebrityLevel(Store st, Call c, int lv) {
		JSONObject me = c.user();
		if (me == null) {
			return AppServer.notLoggedIn();
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject u : level(st, me, lv)) {
			JSONObject v = new JSONObject();
			v.put("fid", u.getString("id"));
			v.put("nick", u.getString("nick"));
			v.put("expense", String.format("%.2f", rebates(st, me, u.getString("id"), 0)));
			v.put("addtime", u.getLongValue("addtime"));
			JSONObject by = referrer(st, u);
			if (lv > 0 && by != null) {
				v.put("fnick", by.getString("nick"));
				v.put("pid", by.getString("id"));
			}
			rows.add(0, v);
		}
		JSONObject a = AppServer.ok();
		a.put("data", Store.page(rows, c.getInt("currentpage", 1), c.getInt("everypage", 20), a));
		return a;
	}
}
