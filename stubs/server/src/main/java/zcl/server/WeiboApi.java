/*
 * Part of the app server stand-in (see AppServer): the microblog feed, made from SongsApi's tables.
 * A post is a public work (its mbid the work's id prefixed "o") or a repost (table "reposts", its
 * mbid the repost's id); the feed shows the posts of the users I follow and mine, newest first, each
 * with the work's comments and flowers. Deleting my own work's post hides it from the feed
 * ("inweibo" "0" on the work); deleting my repost removes it.
 */
package zcl.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class WeiboApi {

	/** The user's keys of a post under a prefix: "u" the singer, "h" the poster. */
	static void putUser(JSONObject v, String prefix, JSONObject u) {
		v.put(prefix + "id", u.getString("id"));
		v.put(prefix + "nick", u.getString("nick"));
		v.put(prefix + "portrait", u.getString("portrait"));
		v.put(prefix + "title", u.getString("title") == null ? "1" : u.getString("title"));
		v.put(prefix + "riches_grade", u.getString("riches_grade") == null ? "1" : u.getString("riches_grade"));
		v.put(prefix + "authtype", u.getString("authtype") == null ? "0" : u.getString("authtype"));
		v.put(prefix + "ismember", CoinApi.isMember(u) ? "1" : "0");
	}

	/** A post of work w by poster (the singer for an own post), as WeiboList reads it. */
	static JSONObject post(Store st, JSONObject w, JSONObject poster, JSONObject repost) {
		JSONObject v = SongsApi.workView(st, w, null);
		JSONObject singer = st.user(w.getString("uid"));
		putUser(v, "u", singer);
		putUser(v, "h", poster);
		v.put("nick", poster.getString("nick"));
		v.put("portrait", poster.getString("portrait"));
		v.put("title", poster.getString("title"));
		v.put("riches_grade", poster.getString("riches_grade"));
		v.put("uid", singer.getString("id"));
		v.put("fannum", String.valueOf(SocialApi.relations(st, singer.getString("id"), true).size()));
		v.put("id", w.getString("id"));
		v.put("oid", w.getString("id"));
		v.put("oaddtime", String.valueOf(w.getLongValue("addtime")));
		long time = repost == null ? w.getLongValue("addtime") : repost.getLongValue("addtime");
		v.put("maddtime", String.valueOf(time));
		v.put("addtime", String.valueOf(time));
		v.put("mbid", repost == null ? "o" + w.getString("id") : repost.getString("id"));
		v.put("comment", repost == null ? "" : repost.getString("comment"));
		v.put("isbottle", "0");
		JSONArray comments = new JSONArray();
		for (JSONObject r : st.table("comments")) {
			JSONObject u = st.user(r.getString("uid"));
			if (r.getString("opusid").equals(w.getString("id")) && u != null) {
				JSONObject cv = new JSONObject();
				cv.put("cid", r.getString("id"));
				cv.put("uid", u.getString("id"));
				cv.put("unick", u.getString("nick"));
				cv.put("uportrait", u.getString("portrait"));
				cv.put("usingerlevel", u.getString("title") == null ? "1" : u.getString("title"));
				cv.put("urichlevel", u.getString("riches_grade") == null ? "1" : u.getString("riches_grade"));
				cv.put("ismember", CoinApi.isMember(u) ? "1" : "0");
				cv.put("authtype", u.getString("authtype") == null ? "0" : u.getString("authtype"));
				cv.put("comment", r.getString("comment"));
				cv.put("flowercount", r.getIntValue("flowercount"));
				cv.put("addtime", r.getLongValue("addtime"));
				JSONObject to = st.user(r.getString("touid"));
				if (to != null) {
					cv.put("touid", to.getString("id"));
					cv.put("tounick", to.getString("nick"));
					cv.put("toportrait", to.getString("portrait"));
				}
				comments.add(cv);
			}
		}
		JSONArray flowers = new JSONArray();
		for (JSONObject r : st.table("flowers")) {
			JSONObject u = st.user(r.getString("uid"));
			if (r.getString("opusid").equals(w.getString("id")) && u != null) {
				JSONObject f = new JSONObject();
				f.put("uid", u.getString("id"));
				f.put("unick", u.getString("nick"));
				f.put("count", r.getIntValue("count"));
				flowers.add(f);
			}
		}
		v.put("comments", comments);
		v.put("flowers", flowers);
		v.put("total", comments.size());
		return v;
	}

	/** The posts of the given users, newest first. */
	static List<JSONObject> posts(Store st, List<String> uids) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject w : SongsApi.publicWorks(st)) {
			JSONObject u = st.user(w.getString("uid"));
			if (uids.contains(w.getString("uid")) && u != null && !"0".equals(w.getString("inweibo"))) {
				list.add(post(st, w, u, null));
			}
		}
		list.addAll(reposts(st, uids));
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("maddtime"), a.getLongValue("maddtime"));
			}
		});
		return list;
	}

	static List<JSONObject> reposts(Store st, List<String> uids) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject r : st.table("reposts")) {
			JSONObject w = SongsApi.work(st, r.getString("opusid"));
			JSONObject u = st.user(r.getString("uid"));
			if (uids.contains(r.getString("uid")) && w != null && u != null && SongsApi.isPublic(w)) {
				list.add(0, post(st, w, u, r));
			}
		}
		return list;
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		s.on("wbIndex", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			List<String> uids = SocialApi.relations(st, me.getString("id"), false);
			uids.add(me.getString("id"));
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(posts(st, uids), c.getInt("page", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("delmblog", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String mid = c.get("mid", "");
			for (JSONObject r : st.table("reposts")) {
				if (r.getString("id").equals(mid) && r.getString("uid").equals(me.getString("id"))) {
					st.table("reposts").remove(r);
					return AppServer.ok();
				}
			}
			JSONObject w = mid.startsWith("o") ? SongsApi.work(st, mid.substring(1)) : null;
			if (w != null && w.getString("uid").equals(me.getString("id"))) {
				w.put("inweibo", "0");
				return AppServer.ok();
			}
			return AppServer.fail("微博不存在");
		});
		s.on("repostList", c -> {
			JSONObject me = c.user();
			String uid = c.get("id", me == null ? null : me.getString("id"));
			if (uid == null) {
				return AppServer.notLoggedIn();
			}
			List<String> uids = new ArrayList<>();
			uids.add(uid);
			List<JSONObject> all = reposts(st, uids);
			JSONObject a = AppServer.ok();
			JSONObject d = new JSONObject();
			d.put("repostnum", String.valueOf(all.size()));
			d.put("repostlist", Store.page(all, c.getInt("page", 1), c.getInt("count", 20), a));
			a.put("data", d);
			return a;
		});
		s.on("repostToMe", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			// others' reposts of and comments on my works, newest first
			List<JSONObject> rows = new ArrayList<>();
			for (String table : new String[] { "reposts", "comments" }) {
				for (JSONObject r : st.table(table)) {
					JSONObject w = SongsApi.work(st, r.getString("opusid"));
					JSONObject u = st.user(r.getString("uid"));
					if (w != null && u != null && w.getString("uid").equals(me.getString("id")) && !u.getString("id").equals(me.getString("id"))) {
						JSONObject v = SongsApi.workView(st, w, me);
						v.put("uid", u.getString("id"));
						v.put("nick", u.getString("nick"));
						v.put("portrait", u.getString("portrait"));
						v.put("title", u.getString("title"));
						v.put("riches_grade", u.getString("riches_grade"));
						v.put("ismember", CoinApi.isMember(u) ? 1 : 0);
						v.put("comment", r.getString("comment"));
						v.put("addtime", r.getLongValue("addtime"));
						rows.add(v);
					}
				}
			}
			Collections.sort(rows, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime"));
				}
			});
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(rows, c.getInt("page", 1), c.getInt("count", 20), a));
			return a;
		});
	}
}
