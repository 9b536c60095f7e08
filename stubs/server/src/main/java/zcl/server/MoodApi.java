/*
 * Part of the app server stand-in (see AppServer): moods. Table "moods" (mid, uid, content,
 * addtime, pics), table "moodcomments" (cid, mid, uid, touid, comment, flowers, addtime: a record
 * with flowers > 0 is a gift of flowers, the others are comments). A comment or flowers leave the
 * mood's owner (and the user replied to) a zone message of type 5 (see FamousApi.zoneMsg), which
 * moodinnCenterMsg counts and getMoodMsg lists; flowers also leave the owner a flower letter and
 * inbox notices (MessageApi).
 */
package zcl.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MoodApi {

	static JSONObject mood(Store st, String mid) {
		for (JSONObject m : st.table("moods")) {
			if (m.getString("mid").equals(mid)) {
				return m;
			}
		}
		return null;
	}

	/** A copy of the mood's pictures: an answer names each object once (no "$ref"). */
	static JSONArray pics(JSONObject m) {
		return JSON.parseArray(m.getJSONArray("pics").toJSONString());
	}

	static String nick(Store st, String uid) {
		JSONObject u = st.user(uid);
		return u == null ? "" : u.getString("nick");
	}

	/** The mood's comments (flowers false) or gifts of flowers (flowers true), oldest first. */
	static List<JSONObject> comments(Store st, String mid, boolean flowers) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject r : st.table("moodcomments")) {
			if (r.getString("mid").equals(mid) && (r.getIntValue("flowers") > 0) == flowers) {
				list.add(r);
			}
		}
		return list;
	}

	/** A comment as MoodComment and MoodCommentListResponse.Comment read it. */
	static JSONObject commentView(Store st, JSONObject r) {
		JSONObject v = new JSONObject();
		v.put("cid", r.getString("cid"));
		v.put("uid", r.getString("uid"));
		v.put("unick", nick(st, r.getString("uid")));
		JSONObject u = st.user(r.getString("uid"));
		v.put("portrait", u == null ? null : u.getString("portrait"));
		v.put("touid", r.getString("touid"));
		v.put("tounick", "0".equals(r.getString("touid")) ? null : nick(st, r.getString("touid")));
		v.put("comment", r.getString("comment"));
		v.put("addtime", r.getLongValue("addtime"));
		return v;
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		s.on("moodList", c -> {
			JSONObject me = c.user();
			String uid = c.get("uid", me == null ? null : me.getString("id"));
			if (uid == null) {
				return AppServer.notLoggedIn();
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject m : st.table("moods")) {
				if (m.getString("uid").equals(uid)) {
					JSONObject v = new JSONObject();
					v.put("mid", m.getString("mid"));
					v.put("content", m.getString("content"));
					v.put("addtime", m.getLongValue("addtime"));
					v.put("pics", pics(m));
					v.put("isdel", "0");
					JSONArray comments = new JSONArray();
					for (JSONObject r : comments(st, m.getString("mid"), false)) {
						comments.add(commentView(st, r));
					}
					v.put("comment", comments);
					JSONArray flowers = new JSONArray();
					for (JSONObject r : comments(st, m.getString("mid"), true)) {
						JSONObject f = new JSONObject();
						f.put("uid", r.getString("uid"));
						f.put("unick", nick(st, r.getString("uid")));
						f.put("count", r.getIntValue("flowers"));
						flowers.add(f);
					}
					v.put("flowers", flowers);
					rows.add(0, v);
				}
			}
			if (rows.isEmpty()) {
				// the feed shows its empty text on this message, and no list
				JSONObject none = AppServer.answer(1, "没有发表过心情");
				none.put("hasmore", 0);
				return none;
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(rows, c.getInt("pageindex", 1), c.getInt("pagesize", 20), a));
			return a;
		});
		s.on("publishMood", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONArray pics = new JSONArray();
			for (int i = 0; c.files.containsKey("list[" + i + "]"); i++) {
				String url = c.saveFile("list[" + i + "]");
				JSONObject p = new JSONObject();
				p.put("pic", url);
				p.put("s_pic", url);
				pics.add(p);
			}
			String content = c.get("content", "");
			if (content.trim().isEmpty() && pics.isEmpty()) {
				return AppServer.fail("心情内容不能为空");
			}
			JSONObject m = new JSONObject();
			m.put("mid", st.nextId());
			m.put("uid", me.getString("id"));
			m.put("content", content);
			m.put("pics", pics);
			m.put("addtime", Store.now());
			st.table("moods").add(m);
			FamousApi.zoneNotice(st, me.getString("id"), 4);
			return SocialApi.data(m.getString("mid"));
		});
		s.on("moodDel", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject m = mood(st, c.get("mid", ""));
			if (m == null || !m.getString("uid").equals(me.getString("id"))) {
				return AppServer.fail("心情不存在");
			}
			st.table("moods").remove(m);
			for (Iterator<JSONObject> it = st.table("moodcomments").iterator(); it.hasNext();) {
				if (it.next().getString("mid").equals(m.getString("mid"))) {
					it.remove();
				}
			}
			return AppServer.ok();
		});
		s.on("moodInnComment", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject m = mood(st, c.get("mid", ""));
			if (m == null) {
				return AppServer.fail("心情不存在");
			}
			int flowers = c.getInt("flowers", 0);
			String comment = c.get("comment", "");
			if (flowers <= 0 && comment.trim().isEmpty()) {
				return AppServer.fail("评论内容不能为空");
			}
			String owner = m.getString("uid");
			if (flowers > 0) {
				// a flower costs a coin, as on a work; the owner receives them
				if (!CoinApi.addCoin(st, me, -flowers * SongsApi.FLOWER_COINS, "给心情送鲜花" + flowers + "朵")) {
					return AppServer.answer(-1, "招财币不足，是否购买？");
				}
				JSONObject o = st.user(owner);
				o.put("receivedflower", o.getIntValue("receivedflower") + flowers);
			}
			JSONObject r = new JSONObject();
			r.put("cid", st.nextId());
			r.put("mid", m.getString("mid"));
			r.put("uid", me.getString("id"));
			r.put("touid", c.get("touid", "0"));
			r.put("commentid", c.get("commentid", "0"));
			r.put("comment", flowers > 0 ? "" : comment);
			r.put("flowers", Math.max(0, flowers));
			r.put("addtime", Store.now());
			st.table("moodcomments").add(r);
			if (!owner.equals(me.getString("id"))) {
				FamousApi.zoneMsg(st, owner, owner, 5, r);
			}
			String touid = r.getString("touid");
			if (!"0".equals(touid) && !touid.equals(owner) && !touid.equals(me.getString("id")) && st.user(touid) != null) {
				FamousApi.zoneMsg(st, touid, owner, 5, r);
			}
			if (flowers > 0) {
				MessageApi.moodFlowers(st, me, st.user(owner), m, flowers);
			}
			return SocialApi.data(r.getString("cid"));
		});
		s.on("delMoodComment", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String cid = c.get("cid", "");
			for (JSONObject r : st.table("moodcomments")) {
				if (r.getString("cid").equals(cid)) {
					JSONObject m = mood(st, r.getString("mid"));
					if (!r.getString("uid").equals(me.getString("id"))
							&& (m == null || !m.getString("uid").equals(me.getString("id")))) {
						return AppServer.fail("不能删除他人的评论");
					}
					st.table("moodcomments").remove(r);
					return AppServer.ok();
				}
			}
			return AppServer.fail("评论不存在");
		});
		s.on("moodCommentList", c -> {
			JSONObject m = mood(st, c.get("moodId", ""));
			if (m == null) {
				return AppServer.fail("心情不存在");
			}
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject r : comments(st, m.getString("mid"), false)) {
				all.add(commentView(st, r));
			}
			JSONObject a = AppServer.ok();
			JSONObject v = new JSONObject();
			v.put("mid", m.getString("mid"));
			v.put("content", m.getString("content"));
			v.put("addtime", m.getLongValue("addtime"));
			v.put("pics", pics(m));
			v.put("comments", Store.page(all, c.getInt("pageIndex", 1), c.getInt("count", 20), a));
			JSONArray data = new JSONArray();
			data.add(v);
			a.put("data", data);
			return a;
		});
		s.on("getMoodAllFlower", c -> {
			// one row a giver, with all the flowers given
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject r : comments(st, c.get("mid", ""), true)) {
				JSONObject row = null;
				for (JSONObject x : rows) {
					if (x.getString("id").equals(r.getString("uid"))) {
						row = x;
					}
				}
				if (row == null) {
					row = new JSONObject();
					row.put("id", r.getString("uid"));
					row.put("nick", nick(st, r.getString("uid")));
					row.put("flowers", 0);
					rows.add(row);
				}
				row.put("flowers", row.getIntValue("flowers") + r.getIntValue("flowers"));
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(rows, c.getInt("pageIndex", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("moodinnCenterMsg", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			List<JSONObject> unread = FamousApi.zoneMsgs(st, me.getString("id"), c.get("cid", ""), 5, true);
			StringBuilder ids = new StringBuilder();
			String portrait = null;
			for (JSONObject n : unread) {
				ids.append(ids.length() > 0 ? "," : "").append(n.getString("id"));
				JSONObject from = st.user(n.getString("fromuid"));
				portrait = from == null ? portrait : from.getString("portrait");
			}
			JSONObject d = new JSONObject();
			d.put("num", unread.size());
			d.put("portrait", portrait);
			d.put("fmcstr", ids.toString());
			return SocialApi.data(d);
		});
		s.on("getMoodMsg", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject n : FamousApi.zoneMsgs(st, me.getString("id"), c.get("cid", ""), 5, false)) {
				JSONObject m = mood(st, n.getString("mid"));
				JSONObject from = st.user(n.getString("fromuid"));
				JSONObject detail = new JSONObject();
				detail.put("portrait", from == null ? null : from.getString("portrait"));
				detail.put("unick", from == null ? "" : from.getString("nick"));
				detail.put("comment", n.getString("comment"));
				detail.put("flowercount", n.getIntValue("flowers"));
				detail.put("addtime", n.getLongValue("addtime"));
				JSONObject v = new JSONObject();
				v.put("mid", n.getString("mid"));
				v.put("content", m == null ? "" : m.getString("content"));
				v.put("pics", m == null ? new JSONArray() : pics(m));
				v.put("commentDetail", detail);
				rows.add(0, v);
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(rows, c.getInt("pageIndex", 1), c.getInt("count", 20), a));
			return a;
		});
	}
}
