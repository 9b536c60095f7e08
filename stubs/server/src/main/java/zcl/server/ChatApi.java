/*
 * Part of the app server stand-in (see AppServer): the chat's HTTP side. The chat file upload
 * (uploadOF), a famous user's paid line as the chat window checks it (famousUserTime,
 * getTalkStatus), the famous user's blacklist (famousAddBlackList, famousDelBlackList), the
 * group messages to all of a famous user's fans (famousSendGroupMsg, getFamousGroupMsg), the
 * famous user's fan list (getNormalInfo), and marking the zone's notices read (clearMsg).
 *
 * Tables: "lines" {uid (buyer), fid (famous user), endtime (seconds)}, written by the purchase
 * endpoints; "famousblacklist" {fid (famous user), uid (blocked fan)}; "groupmsgs" {id, uid
 * (famous sender), content (the message's JSON), addtime (seconds)}; "famousmsgs", the unread
 * notices of the famous zone {id, uid (sender), toid (recipient), type, isread}, written by the
 * endpoints that make them.
 */
package zcl.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ChatApi {

	/** Seconds left on buyer's line to the famous user fid: 0 or less when none is open. */
	static long lineTimeLeft(Store st, String buyer, String fid) {
		long end = 0;
		for (JSONObject line : st.table("lines")) {
			if (buyer.equals(line.getString("uid")) && fid.equals(line.getString("fid"))) {
				end = Math.max(end, line.getLongValue("endtime"));
			}
		}
		return end - Store.now();
	}

	/** The users with an open line to the famous user fid, in order of their first purchase. */
	static List<JSONObject> fansOf(Store st, String fid) {
		List<JSONObject> fans = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (JSONObject line : st.table("lines")) {
			String uid = line.getString("uid");
			if (fid.equals(line.getString("fid")) && seen.add(uid) && lineTimeLeft(st, uid, fid) > 0
					&& st.user(uid) != null) {
				fans.add(st.user(uid));
			}
		}
		return fans;
	}

	static boolean blacklisted(Store st, String fid, String uid) {
		for (JSONObject b : st.table("famousblacklist")) {
			if (fid.equals(b.getString("fid")) && uid.equals(b.getString("uid"))) {
				return true;
			}
		}
		return false;
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		// A chat voice clip or picture; a picture's thumbnail URL carries its size as
		// "width*height_", which the chat reads to size the picture before it loads.
		s.on("uploadOF", c -> {
			if (c.user() == null) {
				return AppServer.notLoggedIn();
			}
			String url = c.saveFile("file");
			if (url == null) {
				return AppServer.fail("上传失败");
			}
			JSONObject data = new JSONObject();
			data.put("pic", url);
			int width = c.getInt("width", 0);
			int height = c.getInt("height", 0);
			if (width > 0 && height > 0) {
				data.put("s_pic", url + "?" + width + "*" + height + "_");
			}
			JSONObject a = AppServer.ok();
			a.put("data", data);
			return a;
		});
		// The signed-in user's line to uid: the seconds left when they bought one; 0 when uid is a
		// fan with an open line to the signed-in user (who then chats as the famous side).
		s.on("famousUserTime", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String other = c.get("uid", "");
			long left = lineTimeLeft(st, me.getString("id"), other);
			if (left <= 0 && lineTimeLeft(st, other, me.getString("id")) <= 0) {
				return AppServer.fail("您还未开通与TA的名人热线");
			}
			JSONObject data = new JSONObject();
			data.put("time", Math.max(0, left));
			JSONObject a = AppServer.ok();
			a.put("data", data);
			return a;
		});
		// 1 when either side has the other on their famous blacklist.
		s.on("getTalkStatus", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String other = c.get("id", "");
			boolean blocked = blacklisted(st, me.getString("id"), other) || blacklisted(st, other, me.getString("id"));
			JSONObject a = AppServer.ok();
			a.put("data", blocked ? 1 : 0);
			return a;
		});
		s.on("famousAddBlackList", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String uid = c.get("uid", "");
			if (st.user(uid) == null) {
				return AppServer.fail("用户不存在");
			}
			if (!blacklisted(st, me.getString("id"), uid)) {
				JSONObject b = new JSONObject();
				b.put("fid", me.getString("id"));
				b.put("uid", uid);
				b.put("addtime", Store.now());
				st.table("famousblacklist").add(b);
			}
			return AppServer.ok();
		});
		s.on("famousDelBlackList", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String uid = c.get("uid", "");
			Iterator<JSONObject> it = st.table("famousblacklist").iterator();
			while (it.hasNext()) {
				JSONObject b = it.next();
				if (me.getString("id").equals(b.getString("fid")) && uid.equals(b.getString("uid"))) {
					it.remove();
				}
			}
			return AppServer.ok();
		});
		s.on("famousSendGroupMsg", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String msg = c.get("msg");
			if (msg == null || msg.isEmpty()) {
				return AppServer.fail("消息不能为空");
			}
			JSONObject g = new JSONObject();
			g.put("id", Integer.parseInt(st.nextId()));
			g.put("uid", me.getString("id"));
			g.put("content", msg);
			g.put("addtime", Store.now());
			st.table("groupmsgs").add(g);
			return AppServer.ok();
		});
		// The group messages after the given id from the famous users the signed-in user has an
		// open line to, oldest first.
		s.on("getFamousGroupMsg", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			int after = c.getInt("id", 0);
			JSONArray list = new JSONArray();
			for (JSONObject g : st.table("groupmsgs")) {
				if (g.getIntValue("id") > after && lineTimeLeft(st, me.getString("id"), g.getString("uid")) > 0) {
					JSONObject item = new JSONObject();
					item.put("id", g.getIntValue("id"));
					item.put("content", g.getString("content"));
					item.put("addtime", g.getLongValue("addtime"));
					list.add(item);
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", list);
			return a;
		});
		// The signed-in famous user's fans (open lines), paged, filtered by nick; status 1 when
		// blacklisted.
		s.on("getNormalInfo", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			String keywords = c.get("keywords", "");
			List<JSONObject> fans = new ArrayList<>();
			for (JSONObject u : fansOf(st, me.getString("id"))) {
				if (keywords.isEmpty() || (u.getString("nick") != null && u.getString("nick").contains(keywords))) {
					fans.add(u);
				}
			}
			JSONObject a = AppServer.ok();
			JSONArray list = new JSONArray();
			for (JSONObject u : Store.page(fans, c.getInt("pageIndex", 1), c.getInt("count", 20), a)) {
				JSONObject item = new JSONObject();
				item.put("uid", u.getString("id"));
				item.put("nick", u.getString("nick"));
				item.put("portrait", u.getString("portrait"));
				item.put("ofusername", u.getString("ofusername"));
				item.put("title", u.getString("title"));
				item.put("riches_grade", u.getString("riches_grade"));
				item.put("ismember", u.getIntValue("ismember"));
				item.put("authtype", u.getIntValue("authtype"));
				item.put("status", blacklisted(st, me.getString("id"), u.getString("id")) ? 1 : 0);
				list.add(item);
			}
			a.put("data", list);
			return a;
		});
		// Marks the given notices (ids separated by ",") to toid read.
		s.on("clearMsg", c -> {
			if (c.user() == null) {
				return AppServer.notLoggedIn();
			}
			String toid = c.get("toid", "");
			List<String> ids = Arrays.asList(c.get("id", "").split(","));
			for (JSONObject n : st.table("famousmsgs")) {
				if (toid.equals(n.getString("toid")) && ids.contains(n.getString("id"))) {
					n.put("isread", 1);
				}
			}
			return AppServer.ok();
		});
	}
}
