/*
 * Part of the app server stand-in (see AppServer): private messages and the inbox. Table "msgs"
 * (id, uid the sender, toid, content, type 0 a letter / 1 flowers, flowers, addtime, deleted: the
 * uids that deleted it); a letter costs the sender a coin. Table "notices" (id, uid the reader,
 * type, isread, addtime, and under "item" the Receive* row of its type; the songs' notices carry
 * fromid, oid, name, num, comment instead, and msgCenter makes their rows) holds the inbox:
 * 1 VIP, 2 coins, 3 flowers on works, 4 flowers on moods, 5 drift bottles, 6 private songs,
 * 7 forwards and comments, 8 system notices (from the catalogue's "sysnotices"), 9 cash,
 * 10 flowers (the notices of types 3 and 4 again, read apart: "read10"). Other areas add theirs
 * with MessageApi.notice. interInfo counts the unread ones (for 10, their flowers), msgCenter lists a
 * type and marks it read.
 */
package zcl.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageApi {

	/** The keys of InterInfo that count the unread notices of type i (index i - 1). */
	private static final String[] COUNTERS = { "membertime", "reccoin", "opusflower", "msgflower", "bottle", "secretopus",
			"repost", "sysmsg", "receivemoney", "receiveflower" };

	/**
	 * Adds an unread notice of the type to uid's inbox; row holds the fields its Receive* row reads
	 * (its "uid" is the sender's), under "item", and gets the notice's id and addtime where it has none.
	 */
	static JSONObject notice(Store st, String uid, int type, JSONObject row) {
		JSONObject n = new JSONObject();
		n.put("id", row.getString("id") != null ? row.getString("id") : st.nextId());
		n.put("uid", uid);
		n.put("type", type);
		n.put("isread", 0);
		n.put("addtime", Store.now());
		n.put("item", row);
		row.put("id", n.getString("id"));
		if (row.get("addtime") == null) {
			row.put("addtime", n.getLongValue("addtime"));
		}
		st.table("notices").add(n);
		return n;
	}

	/** The catalogue's system notices reach every user once, as type 8 notices. */
	static void syncSystemNotices(Store st, JSONObject u) {
		JSONArray all = st.catalogueList("sysnotices");
		for (int i = u.getIntValue("sysnotices"); i < all.size(); i++) {
			JSONObject f = new JSONObject();
			f.put("content", all.getJSONObject(i).getString("content"));
			notice(st, u.getString("id"), 8, f);
		}
		u.put("sysnotices", all.size());
	}

	/** Flowers given to a mood: a flower letter to its owner, which is also its notice of type 4. */
	static void moodFlowers(Store st, JSONObject from, JSONObject owner, JSONObject mood, int flowers) {
		JSONObject m = send(st, from, owner.getString("id"), "送给你" + flowers + "朵鲜花", 1);
		m.put("flowers", flowers);
		JSONObject f = SocialApi.brief(from);
		f.put("id", m.getString("id"));
		f.put("uid", from.getString("id"));
		f.put("fid", from.getString("id"));
		f.put("num", String.valueOf(flowers));
		f.put("send_time", m.getLongValue("addtime"));
		f.put("mid", mood.getString("mid"));
		notice(st, owner.getString("id"), 4, f);
	}

	static JSONObject send(Store st, JSONObject from, String toid, String content, int type) {
		JSONObject m = new JSONObject();
		m.put("id", st.nextId());
		m.put("uid", from.getString("id"));
		m.put("toid", toid);
		m.put("content", content);
		m.put("type", type);
		m.put("addtime", Store.now());
		m.put("deleted", new JSONArray());
		st.table("msgs").add(m);
		return m;
	}

	/** The messages between me and fid (any other user when fid is null) I have not deleted, of the type (-1 all), oldest first. */
	static List<JSONObject> between(Store st, String me, String fid, int type) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : st.table("msgs")) {
			boolean mine = m.getString("uid").equals(me) && (fid == null || m.getString("toid").equals(fid))
					|| m.getString("toid").equals(me) && (fid == null || m.getString("uid").equals(fid));
			if (mine && (type == -1 || m.getIntValue("type") == type) && !m.getJSONArray("deleted").contains(me)) {
				list.add(m);
			}
		}
		return list;
	}

	/** msgList and searchMsg: the latest message of each conversation, newest first. */
	static JSONObject conversations(Store st, Call c, String nick) {
		JSONObject me = c.user();
		if (me == null) {
			return AppServer.notLoggedIn();
		}
		String meId = me.getString("id");
		Map<String, JSONObject> latest = new LinkedHashMap<>();
		for (JSONObject m : between(st, meId, null, c.getInt("type", -1))) {
			String other = m.getString("uid").equals(meId) ? m.getString("toid") : m.getString("uid");
			latest.remove(other);
			latest.put(other, m);
		}
		List<JSONObject> rows = new ArrayList<>();
		for (Map.Entry<String, JSONObject> e : latest.entrySet()) {
			JSONObject u = st.user(e.getKey());
			if (u == null || nick != null && !String.valueOf(u.getString("nick")).contains(nick)) {
				continue;
			}
			JSONObject v = new JSONObject();
			v.put("id", e.getValue().getString("id"));
			v.put("fid", e.getKey());
			v.put("nick", u.getString("nick"));
			v.put("portrait", u.getString("portrait"));
			v.put("ismember", u.getIntValue("ismember"));
			v.put("content", e.getValue().getString("content"));
			v.put("send_time", e.getValue().getLongValue("addtime"));
			v.put("type", e.getValue().getIntValue("type"));
			rows.add(0, v);
		}
		JSONObject a = AppServer.ok();
		a.put("data", Store.page(rows, c.getInt("page", 1), c.getInt("count", 20), a));
		return a;
	}

	/** A notice as its type's Receive* row reads it. */
	static JSONObject row(Store st, JSONObject n) {
		if (n.get("item") != null) {
			return n.getJSONObject("item");
		}
		// the songs' notices: fromid did something (num flowers, a comment) to the work oid
		JSONObject from = st.user(n.getString("fromid"));
		JSONObject w = SongsApi.work(st, n.getString("oid"));
		JSONObject v = w == null ? new JSONObject() : SongsApi.workView(st, w, st.user(n.getString("uid")));
		if (from != null) {
			SongsApi.putUser(v, from);
		}
		v.put("id", n.getString("id"));
		v.put("uid", n.getString("fromid"));
		v.put("oid", n.getString("oid"));
		v.put("opusid", n.getString("oid"));
		v.put("name", n.getString("name"));
		v.put("num", String.valueOf(n.getIntValue("num")));
		v.put("comment", n.getString("comment"));
		if (n.getIntValue("type") == 7) {
			// what the same call did besides: 0 a repost with the comment, 1 a comment on my work,
			// 2 a reply to my comment on another's work; and the flowers given with it
			boolean mine = w != null && w.getString("uid").equals(n.getString("uid"));
			String flag = mine ? "1" : "2";
			int flowers = 0;
			for (String table : new String[] { "reposts", "flowers" }) {
				for (JSONObject r : st.table(table)) {
					if (r.getString("uid").equals(n.getString("fromid")) && r.getString("opusid").equals(n.getString("oid"))
							&& r.getLongValue("addtime") == n.getLongValue("addtime")) {
						flag = table.equals("reposts") ? "0" : flag;
						flowers += r.getIntValue("count");
					}
				}
			}
			v.put("rcflag", flag);
			v.put("rcflower", flowers);
		}
		v.put("addtime", n.getLongValue("addtime"));
		v.put("oaddtime", w == null ? 0 : w.getLongValue("addtime"));
		return v;
	}

	/** A notice of flowers on a work (type 3) or a mood (type 4) as ReceiveFlower reads it. */
	static JSONObject flowerRow(Store st, JSONObject n) {
		JSONObject v = new JSONObject();
		v.put("addtime", n.getLongValue("addtime"));
		if (n.getIntValue("type") == 3) {
			JSONObject w = SongsApi.work(st, n.getString("oid"));
			v.put("type", 2);
			v.put("opusname", n.getString("name"));
			v.put("num", String.valueOf(n.getIntValue("num")));
			v.put("rflowertime", w == null ? 0 : w.getLongValue("addtime"));
		} else {
			JSONObject item = n.getJSONObject("item");
			JSONObject m = MoodApi.mood(st, item.getString("mid"));
			v.put("type", 3);
			v.put("opusname", m == null ? "" : m.getString("content"));
			v.put("num", item.getString("num"));
			v.put("rflowertime", m == null ? 0 : m.getLongValue("addtime"));
		}
		return v;
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		s.on("dialog", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String meId = me.getString("id");
			List<JSONObject> list = between(st, meId, c.get("toid", ""), c.getInt("type", -1));
			long max = Long.parseLong(c.get("max", "0"));
			if (max > 0) {
				// older than the oldest shown
				List<JSONObject> older = new ArrayList<>();
				for (JSONObject m : list) {
					if (m.getLongValue("id") < max) {
						older.add(m);
					}
				}
				list = older;
			}
			list = list.subList(Math.max(0, list.size() - c.getInt("count", 20)), list.size());
			JSONArray data = new JSONArray();
			for (JSONObject m : list) {
				if (m.getString("toid").equals(meId)) {
					m.put("isread", 1);
				}
				JSONObject v = new JSONObject();
				v.put("id", m.getString("id"));
				v.put("sender", m.getString("uid"));
				v.put("content", m.getString("content"));
				v.put("send_time", m.getLongValue("addtime"));
				v.put("status", 1);
				v.put("coin", String.valueOf(me.getIntValue("coin")));
				v.put("receivedflower", String.valueOf(me.getIntValue("receivedflower")));
				data.add(v);
			}
			return SocialApi.data(data);
		});
		s.on("sendMsg", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String toid = c.get("toid", "");
			if (st.user(toid) == null) {
				return AppServer.fail("用户不存在");
			}
			if (c.get("content", "").trim().isEmpty()) {
				return AppServer.fail("发送内容不能为空");
			}
			if (SocialApi.blocks(st, toid, me.getString("id"))) {
				return AppServer.fail("对方已将你加入黑名单");
			}
			if (!CoinApi.addCoin(st, me, -1, "发送私信")) {
				return AppServer.answer(-1, "招财币不足，是否购买？");
			}
			JSONObject m = send(st, me, toid, c.get("content"), c.getInt("type", 0));
			JSONObject d = new JSONObject();
			d.put("msgid", m.getString("id"));
			d.put("time", m.getLongValue("addtime"));
			return SocialApi.data(d);
		});
		s.on("delMsg", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String meId = me.getString("id");
			String msgid = c.get("msgid", "");
			List<JSONObject> list = msgid.isEmpty() ? between(st, meId, c.get("fid", ""), c.getInt("type", -1))
					: between(st, meId, null, -1);
			for (JSONObject m : list) {
				if (msgid.isEmpty() || m.getString("id").equals(msgid)) {
					m.getJSONArray("deleted").add(meId);
				}
			}
			// a flower letter is also the mood-flowers notice of the same id
			if (!msgid.isEmpty()) {
				for (Iterator<JSONObject> it = st.table("notices").iterator(); it.hasNext();) {
					JSONObject n = it.next();
					if (n.getString("uid").equals(meId) && n.getString("id").equals(msgid)) {
						it.remove();
					}
				}
			}
			return AppServer.ok();
		});
		s.on("msgList", c -> conversations(st, c, null));
		s.on("searchMsg", c -> conversations(st, c, c.get("nick", "")));
		s.on("interInfo", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String friend = c.get("friendid", "");
			String uid = friend.isEmpty() ? me.getString("id") : friend;
			JSONObject info = new JSONObject();
			info.put("follownum", SocialApi.relations(st, uid, false).size());
			info.put("fansnum", SocialApi.relations(st, uid, true).size());
			if (friend.isEmpty()) {
				syncSystemNotices(st, me);
				long since = c.getInt("lasttime", 0);
				int newfan = 0;
				for (JSONObject f : st.table("follows")) {
					if (f.getString("toid").equals(uid) && f.getLongValue("addtime") > since) {
						newfan++;
					}
				}
				info.put("newfan", newfan);
				for (String key : COUNTERS) {
					info.put(key, 0);
				}
				for (JSONObject n : st.table("notices")) {
					int type = n.getIntValue("type");
					if (!n.getString("uid").equals(uid) || type < 1 || type > 9) {
						continue;
					}
					if (n.getIntValue("isread") == 0) {
						info.put(COUNTERS[type - 1], info.getIntValue(COUNTERS[type - 1]) + 1);
					}
					if ((type == 3 || type == 4) && n.getIntValue("read10") == 0) {
						info.put(COUNTERS[9], info.getIntValue(COUNTERS[9]) + flowerRow(st, n).getIntValue("num"));
					}
				}
			}
			return SocialApi.data(info);
		});
		s.on("msgCenter", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			int type = c.getInt("type", 0);
			if (type == 8) {
				syncSystemNotices(st, me);
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject n : st.table("notices")) {
				int t = n.getIntValue("type");
				if (n.getString("uid").equals(me.getString("id")) && (t == type || type == 10 && (t == 3 || t == 4))) {
					rows.add(0, n);
				}
			}
			JSONObject a = AppServer.ok();
			JSONArray data = new JSONArray();
			for (JSONObject n : Store.page(rows, c.getInt("page", 1), c.getInt("count", 20), a)) {
				n.put(type == 10 ? "read10" : "isread", 1);
				data.add(type == 10 ? flowerRow(st, n) : row(st, n));
			}
			a.put("data", data);
			return a;
		});
		s.on("delMsgNot", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			boolean all = "1".equals(c.get("clean"));
			List<String> ids = Arrays.asList(c.get("delid", "").split(","));
			int type = c.getInt("type", 0);
			for (Iterator<JSONObject> it = st.table("notices").iterator(); it.hasNext();) {
				JSONObject n = it.next();
				if (n.getString("uid").equals(me.getString("id")) && n.getIntValue("type") == type
						&& (all || ids.contains(n.getString("id")))) {
					it.remove();
				}
			}
			return AppServer.ok();
		});
		s.on("delRecOpus", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String secid = c.get("secid", "");
			for (Iterator<JSONObject> it = st.table("notices").iterator(); it.hasNext();) {
				JSONObject n = it.next();
				if (n.getString("uid").equals(me.getString("id")) && n.getIntValue("type") == 6 && n.getString("id").equals(secid)) {
					it.remove();
					return AppServer.ok();
				}
			}
			return AppServer.fail("该私藏歌曲不存在");
		});
	}
}
