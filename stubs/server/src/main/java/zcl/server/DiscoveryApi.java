/*
 * Part of the app server stand-in (see AppServer): discovery's jobs. Drift bottles (bottle sends a
 * work to other users, each bottle an inbox notice of type 5 (MessageApi.notice) that msgCenter
 * lists and delMsgNot deletes by its mbid, kept also in the table "bottles" {mbid, uid the receiver,
 * sender, row}; listening to one rewards coins once), the recommended apps from the catalogue, and
 * the coins for sharing.
 */
package zcl.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DiscoveryApi {

	/** Coins for listening to a received bottle, and for sharing (the app shows +10). */
	static final int LISTEN_BOTTLE_COINS = 10;
	static final int SHARE_COINS = 10;

	/** A received bottle as model.ReceiveMusicDrifting reads it. */
	private static JSONObject bottleItem(Store st, String mbid, JSONObject sender, String opusid, String ad) {
		JSONObject work = null;
		for (JSONObject w : st.table("works")) {
			if (opusid.equals(w.getString("id"))) {
				work = w;
			}
		}
		JSONObject item = new JSONObject();
		item.put("mbid", mbid);
		item.put("oid", opusid);
		item.put("ad", ad);
		item.put("maddtime", Store.now());
		item.put("islistened", "0");
		for (String key : new String[] { "nick", "portrait", "gender", "ismember", "riches_grade", "authtype", "title" }) {
			item.put(key, sender.get(key));
		}
		item.put("uid", sender.getString("id"));
		if (work != null) {
			item.put("oaddtime", work.getLongValue("addtime"));
			// the counts are not kept on the work: workView counts them
			JSONObject view = SongsApi.workView(st, work, null);
			for (String key : new String[] { "name", "lyric", "purelyric", "flower", "lnum", "repost" }) {
				item.put(key, view.get(key));
			}
		}
		return item;
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		s.on("bottle", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			int count = c.getInt("bottle", 0);
			String opusid = c.get("opusid");
			if (count <= 0 || opusid == null || opusid.isEmpty()) {
				return AppServer.answer(2, "请选择作品和漂流瓶数量");
			}
			// bottles bought come first; each further bottle costs 100 coins
			int own = Math.min(count, u.getIntValue("bottles"));
			int coins = (count - own) * CoinApi.BOTTLE_POINTS;
			if (coins > u.getIntValue("coin")) {
				return AppServer.answer(0, "招财币不足，发送" + count + "个漂流瓶需要" + coins + "招财币");
			}
			CoinApi.addCoin(st, u, -coins, "音乐漂流" + count + "个漂流瓶");
			u.put("bottles", u.getIntValue("bottles") - own);
			// one bottle to each of up to count other users, picked at random
			List<JSONObject> others = new ArrayList<>();
			for (JSONObject x : st.users()) {
				if (x != u) {
					others.add(x);
				}
			}
			Collections.shuffle(others);
			for (JSONObject to : others.subList(0, Math.min(count, others.size()))) {
				JSONObject row = bottleItem(st, st.nextId(), u, opusid, c.get("ad"));
				row.put("id", row.getString("mbid"));
				MessageApi.notice(st, to.getString("id"), 5, row);
				JSONObject b = new JSONObject();
				b.put("mbid", row.getString("mbid"));
				b.put("uid", to.getString("id"));
				b.put("sender", u.getString("id"));
				b.put("row", row);
				st.table("bottles").add(b);
			}
			return AppServer.ok();
		});
		s.on("listenBottle", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			String mbid = c.get("mbid");
			for (JSONObject b : st.table("bottles")) {
				if (b.getString("mbid").equals(mbid) && u.getString("id").equals(b.getString("uid"))) {
					JSONObject row = b.getJSONObject("row");
					if (!"1".equals(row.getString("islistened"))) {
						row.put("islistened", "1");
						CoinApi.addCoin(st, u, LISTEN_BOTTLE_COINS, "收听漂流瓶");
					}
					for (JSONObject n : st.table("notices")) {
						if (n.getIntValue("type") == 5 && mbid.equals(n.getString("id"))) {
							n.put("isread", 1);
						}
					}
					return AppServer.ok();
				}
			}
			return AppServer.fail("漂流瓶不存在");
		});
		s.on("recommendation", c -> {
			int flag = c.getInt("flag", 1);
			List<JSONObject> list = new ArrayList<>();
			for (Object o : st.catalogueList("recommendApps")) {
				JSONObject app = (JSONObject) o;
				if (app.getIntValue("flag") == flag) {
					JSONObject row = new JSONObject();
					row.put("title", app.getString("title"));
					row.put("subhead", app.getString("subhead"));
					row.put("sicon", s.catalogueFileUrl(app.getString("icon")));
					row.put("url", s.catalogueFileUrl(app.getString("file")));
					list.add(row);
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", Store.page(list, c.getInt("pageIndex", 1), c.getInt("count", 20), a));
			return a;
		});
		s.on("share", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			// type 1: the app; type 2: a work (opusid, opusname)
			JSONObject r = new JSONObject();
			r.put("uid", u.getString("id"));
			r.put("type", c.get("type"));
			r.put("opusid", c.get("opusid"));
			r.put("opusname", c.get("opusname"));
			r.put("addtime", Store.now());
			st.table("shares").add(r);
			CoinApi.addCoin(st, u, SHARE_COINS, "2".equals(c.get("type")) ? "分享作品" : "分享应用");
			return AppServer.ok();
		});
	}
}
