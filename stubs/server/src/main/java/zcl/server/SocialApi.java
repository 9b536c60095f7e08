/*
 * Part of the app server stand-in (see AppServer): relations between users. Follows (table
 * "follows": uid follows toid), the blacklist (table "blacklist": uid blocks toid), remarks, the
 * contact book (who of the phone's numbers has an account, invitations), the album (table "pics",
 * which getUserInfo also reads) and the search of users.
 */
package zcl.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves the social calls of an in-memory app server: each handler that register installs reads
 * the caller through c.user(), answers notLoggedIn where a login is needed, and reads or appends
 * JSONObject rows in the Store's tables "follows", "blacklist", "invites" and "pics". Follow and
 * block states are found by linear scans through find, and duplicates are avoided only by checking
 * before adding. Relation lists, contact checks and searches shape their rows with brief or
 * relationRow and page them with Store.page, which is handed the answer object. Blocking a user
 * also removes that user's follow of the blocker. Contact numbers match users by their digits,
 * with a leading 86 dropped from numbers longer than 11 digits.
 */
class SocialApi {

	/** Photos a non-member's album holds; members hold ALBUM_MEMBER. */
	static final int ALBUM_FREE = 5;
	static final int ALBUM_MEMBER = 10;

	/** Works a song shows in the search of works. */
	static final int SEARCH_WORKS = 3;

	static boolean follows(Store st, String uid, String toid) {
		return find(st.table("follows"), uid, toid) != null;
	}

	static boolean blocks(Store st, String uid, String toid) {
		return find(st.table("blacklist"), uid, toid) != null;
	}

	/** The record of table t from uid to toid, or null. */
	static JSONObject find(List<JSONObject> t, String uid, String toid) {
		for (JSONObject r : t) {
			if (r.getString("uid").equals(uid) && r.getString("toid").equals(toid)) {
				return r;
			}
		}
		return null;
	}

	/** Ids of those uid follows (followers false) or of those following uid (followers true), newest first. */
	static List<String> relations(Store st, String uid, boolean followers) {
		List<String> ids = new ArrayList<>();
		for (JSONObject r : st.table("follows")) {
			if (uid.equals(r.getString(followers ? "toid" : "uid"))) {
				ids.add(0, r.getString(followers ? "uid" : "toid"));
			}
		}
		return ids;
	}

	static int count(Store st, String table, String key, String value) {
		int n = 0;
		for (JSONObject r : st.table(table)) {
			if (value.equals(r.getString(key))) {
				n++;
			}
		}
		return n;
	}

	/** What every list row shows of a user. */
	static JSONObject brief(JSONObject u) {
		JSONObject v = new JSONObject();
		for (String key : new String[] { "id", "nick", "portrait", "gender", "title", "riches_grade", "authtype", "ofusername" }) {
			v.put(key, u.get(key));
		}
		v.put("ismember", CoinApi.isMember(u) ? 1 : 0);
		if (v.get("authtype") == null) {
			v.put("authtype", 0);
		}
		return v;
	}

	/** A user row with the follow state between the viewer and that user ("1"/"0"). */
	static JSONObject relationRow(Store st, JSONObject me, JSONObject u) {
		JSONObject v = brief(u);
		String meId = me == null ? "" : me.getString("id");
		v.put("isFollow", follows(st, meId, u.getString("id")) ? "1" : "0");
		v.put("isFollowed", follows(st, u.getString("id"), meId) ? "1" : "0");
		v.put("latestopus", latestWork(st, u.getString("id")));
		return v;
	}

	/** The user's newest public work (SongsApi's table "works") as OpusInfo reads it, or null. */
	static JSONObject latestWork(Store st, String uid) {
		JSONObject last = null;
		for (JSONObject w : SongsApi.publicWorks(st)) {
			if (uid.equals(w.getString("uid"))) {
				last = w;
			}
		}
		return last == null ? null : SongsApi.workView(st, last, null);
	}

	/** A phone number's digits, without the country code. */
	static String phone(String number) {
		String tel = number.replaceAll("[^0-9]", "");
		return tel.length() > 11 && tel.startsWith("86") ? tel.substring(2) : tel;
	}

	static JSONObject data(Object data) {
		JSONObject a = AppServer.ok();
		a.put("data", data);
		return a;
	}

	/** Follows toid for me; the answer to the call. */
	static JSONObject follow(Store st, JSONObject me, String toid, String fromcontact) {
		JSONObject other = st.user(toid);
		if (other == null) {
			return AppServer.fail("用户不存在");
		}
		if (toid.equals(me.getString("id"))) {
			return AppServer.fail("不能关注自己");
		}
		if (blocks(st, toid, me.getString("id"))) {
			return AppServer.fail("对方已将你加入黑名单");
		}
		if (!follows(st, me.getString("id"), toid)) {
			JSONObject r = new JSONObject();
			r.put("id", st.nextId());
			r.put("uid", me.getString("id"));
			r.put("toid", toid);
			r.put("fromcontact", fromcontact);
			r.put("addtime", Store.now());
			st.table("follows").add(r);
		}
		return AppServer.ok();
	}

	static void unfollow(Store st, String uid, String toid) {
		JSONObject r = find(st.table("follows"), uid, toid);
		if (r != null) {
			st.table("follows").remove(r);
		}
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		s.on("follow", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			return follow(st, me, c.get("toid", ""), c.get("fromcontact"));
		});
		s.on("dontfollow", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			// the contact book's unfollow posts the user as "id"
			unfollow(st, me.getString("id"), c.get("toid", c.get("id", "")));
			return AppServer.ok();
		});
		s.on("dontfollowme", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			unfollow(st, c.get("fromid", ""), me.getString("id"));
			return AppServer.ok();
		});
		s.on("isFriend", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String toid = c.get("toid", "");
			JSONObject f = new JSONObject();
			f.put("isFollow", follows(st, me.getString("id"), toid) ? 1 : 0);
			f.put("isFollowed", follows(st, toid, me.getString("id")) ? 1 : 0);
			f.put("allowSendMsg", blocks(st, toid, me.getString("id")) ? 0 : 1);
			return data(f);
		});
		s.on("fansList", c -> relationList(st, c, true));
		s.on("followList", c -> relationList(st, c, false));
		s.on("friendList", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String keyword = c.get("keyword", "");
			JSONArray list = new JSONArray();
			for (String id : relations(st, me.getString("id"), false)) {
				JSONObject u = st.user(id);
				if (u != null && String.valueOf(u.getString("nick")).contains(keyword)) {
					JSONObject v = brief(u);
					v.put("uid", id);
					list.add(v);
				}
			}
			return data(list);
		});
		s.on("addRemark", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject remarks = me.getJSONObject("remarks");
			if (remarks == null) {
				remarks = new JSONObject();
				me.put("remarks", remarks);
			}
			remarks.put(c.get("toid", ""), c.get("remark", ""));
			return AppServer.ok();
		});
		s.on("addToBlacklist", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String id = c.get("id", "");
			if (st.user(id) == null) {
				return AppServer.fail("用户不存在");
			}
			if (!blocks(st, me.getString("id"), id)) {
				JSONObject r = new JSONObject();
				r.put("uid", me.getString("id"));
				r.put("toid", id);
				r.put("addtime", Store.now());
				st.table("blacklist").add(r);
			}
			// a blocked user no longer follows
			unfollow(st, id, me.getString("id"));
			return AppServer.ok();
		});
		s.on("delfrombl", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject r = find(st.table("blacklist"), me.getString("id"), c.get("id", ""));
			if (r != null) {
				st.table("blacklist").remove(r);
			}
			return AppServer.ok();
		});
		s.on("getblacklist", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONArray list = new JSONArray();
			for (JSONObject r : st.table("blacklist")) {
				JSONObject u = st.user(r.getString("toid"));
				if (r.getString("uid").equals(me.getString("id")) && u != null) {
					list.add(0, brief(u));
				}
			}
			return data(list);
		});
		s.on("checkContact", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONArray list = new JSONArray();
			for (String posted : c.get("tels", "").split("\\|")) {
				// the number as posted comes back (the app finds its contact by it); users match by its digits
				String tel = phone(posted);
				if (tel.isEmpty()) {
					continue;
				}
				JSONObject row = new JSONObject();
				row.put("tel", posted.trim());
				JSONObject u = st.userByTel(tel);
				if (u != null && !u.getString("id").equals(me.getString("id"))) {
					// a member: the follow state both ways; one who follows me unanswered comes without
					// states, with the follow's id (relid) for the app to accept it
					JSONObject in = find(st.table("follows"), u.getString("id"), me.getString("id"));
					boolean mine = follows(st, me.getString("id"), u.getString("id"));
					row.put("uid", u.getString("id"));
					row.put("nick", u.getString("nick"));
					row.put("portrait", u.getString("portrait"));
					row.put("authtype", u.getString("authtype"));
					if (mine || in == null) {
						row.put("isFollow", mine ? "1" : "0");
						row.put("isFollowed", in != null ? "1" : "0");
					}
					row.put("relid", in == null ? null : in.getString("id"));
				} else if (u == null) {
					// no account (empty follow states and nick): invited once asked
					boolean invited = false;
					for (JSONObject i : st.table("invites")) {
						invited |= i.getString("uid").equals(me.getString("id")) && i.getString("tel").equals(tel);
					}
					row.put("nick", "");
					row.put("isFollow", "");
					row.put("isFollowed", "");
					row.put("invited", invited ? "1" : "0");
				} else {
					continue;
				}
				list.add(row);
			}
			return data(list);
		});
		s.on("invite", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String tel = phone(c.get("tel", ""));
			if (st.userByTel(tel) != null) {
				return AppServer.fail("该手机号已注册");
			}
			JSONObject r = new JSONObject();
			r.put("uid", me.getString("id"));
			r.put("tel", tel);
			r.put("addtime", Store.now());
			st.table("invites").add(r);
			return AppServer.ok();
		});
		s.on("picList", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			long since = c.getInt("lasttime", 0);
			JSONArray list = new JSONArray();
			for (JSONObject p : AccountApi.picsOf(st, me.getString("id"))) {
				if (p.getLongValue("addtime") > since) {
					list.add(p);
				}
			}
			return data(list);
		});
		s.on("addPic", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			int held = AccountApi.picsOf(st, me.getString("id")).size();
			boolean member = CoinApi.isMember(me);
			if (held >= (member ? ALBUM_MEMBER : ALBUM_FREE)) {
				return member ? AppServer.fail("相册最多可存放" + ALBUM_MEMBER + "张照片")
						: AppServer.answer(5, "非会员相册最多可存放" + ALBUM_FREE + "张照片，开通会员可存放" + ALBUM_MEMBER + "张");
			}
			String url = c.saveFile("pic");
			if (url == null) {
				return AppServer.fail("请选择照片");
			}
			JSONObject p = new JSONObject();
			p.put("id", Long.parseLong(st.nextId()));
			p.put("uid", me.getString("id"));
			p.put("pic", url);
			p.put("thumb", url);
			p.put("addtime", Store.now());
			st.table("pics").add(p);
			return data(p);
		});
		s.on("delPic", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String id = c.get("id", "");
			for (JSONObject p : st.table("pics")) {
				if (p.getString("id").equals(id) && p.getString("uid").equals(me.getString("id"))) {
					st.table("pics").remove(p);
					return AppServer.ok();
				}
			}
			return AppServer.fail("照片不存在");
		});
		s.on("setCover", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String url = c.saveFile("pic");
			if (url == null) {
				return AppServer.fail("请选择照片");
			}
			me.put("bgpic", url);
			return data(url);
		});
		s.on("searchAll", c -> {
			// the catalogue's songs whose name, or one of whose works' names, holds the keywords,
			// each with its best works (most flowers first)
			JSONObject me = c.user();
			String keywords = c.get("keywords", "");
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : st.catalogueList("songs")) {
				JSONObject song = (JSONObject) o;
				List<JSONObject> works = new ArrayList<>();
				boolean match = !keywords.isEmpty() && String.valueOf(song.getString("name")).contains(keywords);
				for (JSONObject w : SongsApi.publicWorks(st)) {
					if (song.getString("id").equals(w.getString("song_id"))) {
						works.add(SongsApi.workView(st, w, me));
						match |= !keywords.isEmpty() && String.valueOf(w.getString("name")).contains(keywords);
					}
				}
				if (!match) {
					continue;
				}
				Collections.sort(works, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.getIntValue("flower") - a.getIntValue("flower");
					}
				});
				JSONObject v = new JSONObject();
				v.put("song_id", song.getString("id"));
				v.put("name", song.getString("name"));
				v.put("opus_count", works.size());
				v.put("songs", works.subList(0, Math.min(SEARCH_WORKS, works.size())));
				v.put("hasmore", works.size() > SEARCH_WORKS ? 1 : 0);
				rows.add(v);
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(rows, c.getInt("currentpage", 1), c.getInt("everypage", 20), a));
			return a;
		});
		s.on("searchAllSinger", c -> {
			String keywords = c.get("keywords", "");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject u : st.users()) {
				if (!keywords.isEmpty() && String.valueOf(u.getString("nick")).contains(keywords)) {
					found.add(brief(u));
				}
			}
			JSONObject a = AppServer.ok();
			JSONObject d = new JSONObject();
			d.put("count", found.size());
			d.put("singerList", Store.page(found, c.getInt("currentpage", 1), c.getInt("everypage", 20), a));
			a.put("data", d);
			return a;
		});
	}

	/** fansList and followList: the user's fans or follows, a page, with the viewer's follow states. */
	private static JSONObject relationList(Store st, Call c, boolean fans) {
		JSONObject me = c.user();
		String uid = c.get("userid", me == null ? null : me.getString("id"));
		if (uid == null) {
			return AppServer.notLoggedIn();
		}
		List<JSONObject> rows = new ArrayList<>();
		for (String id : relations(st, uid, fans)) {
			JSONObject u = st.user(id);
			if (u != null) {
				rows.add(relationRow(st, me, u));
			}
		}
		JSONObject a = AppServer.ok();
		a.put("data", Store.page(rows, c.getInt("page", 1), c.getInt("count", 20), a));
		return a;
	}
}
