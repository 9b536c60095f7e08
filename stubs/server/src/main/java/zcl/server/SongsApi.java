/*
 * Part of the app server stand-in (see AppServer): songs, singing and ringtones. The catalogue's
 * song categories, singer categories, singers and songs (original "yurl" and accompaniment "burl"
 * MP3s and .lrc lyrics under files/), and what users' calls make of them:
 * - table "works": id, uid, song_id, lyric_id, name, firstchar, opus_url, lyric (the .lrc URL),
 *   purelyric, to (comma-separated uids for a private work, "" for a public one), competitions
 *   (comma-separated competition ids), addtime, isdel ("1" once deleted);
 * - "flowers" (opusid, uid, touid, count, addtime), "listens" (opusid, count, addtime),
 *   "comments" (id, opusid, uid, touid, comment, flowercount, addtime), "reposts" (opusid, uid,
 *   comment, addtime), "ringtones" (id, uid, opusid, source, addtime), "feedback";
 * - "notices" for the inbox: uid (who receives it), type (3 flowers on a work, 6 a private song,
 *   7 a comment), fromid, oid (the work), name, num, comment, addtime, isread.
 * The charts (RankApi) are computed from these tables.
 */
package zcl.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Serves the catalogue, work, comment, flower and ringtone calls of the in-memory server.
 * Catalogue lists come from Store.catalogueList and are shaped by songView. Works, and the rows of
 * what was done with them, are JSONObjects in Store tables. Counts are recomputed on every view by
 * sum over the rows whose addtime falls in [from, to), with ALWAYS as the open end. Every work
 * list is built through workView, so a key added there shows in all of them. Deleting a work only
 * sets isdel to "1", and work and publicWorks skip such works. Paging takes the first positive
 * value among several parameter names, or else page 1 with 20 rows.
 */
class SongsApi {

	/** Coins a flower costs. */
	static final int FLOWER_COINS = 1;

	static final long ALWAYS = Long.MAX_VALUE;

	/* ---------- catalogue ---------- */

	static JSONObject byId(JSONArray list, String id) {
		for (Object o : list) {
			JSONObject x = (JSONObject) o;
			if (x.getString("id").equals(id)) {
				return x;
			}
		}
		return null;
	}

	static JSONObject song(Store st, String id) {
		return id == null ? null : byId(st.catalogueList("songs"), id);
	}

	/** A catalogue song as Song4Record reads it. */
	static JSONObject songView(AppServer s, JSONObject song) {
		JSONObject singer = byId(s.store.catalogueList("singers"), song.getString("singer_id"));
		JSONObject v = new JSONObject();
		v.put("id", song.getString("id"));
		v.put("name", song.getString("name"));
		v.put("singer", singer == null ? "" : singer.getString("name"));
		v.put("singerid", song.getString("singer_id"));
		v.put("scateid", song.getString("scateid"));
		v.put("lyric_id", song.getString("lyric_id"));
		v.put("yurl", s.catalogueFileUrl(song.getString("original")));
		v.put("burl", s.catalogueFileUrl(song.getString("accompany")));
		v.put("lyric", s.catalogueFileUrl(song.getString("lrc")));
		v.put("duration", song.getString("duration"));
		v.put("aliasname", song.getString("aliasname"));
		v.put("edit", song.getString("edit"));
		v.put("sex", song.getString("sex"));
		v.put("permission", song.getString("permission"));
		return v;
	}

	/** The lyric lines of an .lrc text without their time tags. */
	static String pureLyric(String lrc) {
		StringBuilder sb = new StringBuilder();
		for (String line : lrc.split("\n")) {
			String text = line.replaceAll("\\[[^\\]]*\\]", "").trim();
			if (!text.isEmpty()) {
				sb.append(sb.length() > 0 ? "\n" : "").append(text);
			}
		}
		return sb.toString();
	}

	static String catalogueText(String file) throws Exception {
		InputStream in = AppServer.class.getResourceAsStream("files/" + file);
		return in == null ? "" : new String(AppServer.readAll(in), StandardCharsets.UTF_8);
	}

	/* ---------- works and what was done with them ---------- */

	static JSONObject work(Store st, String id) {
		for (JSONObject w : st.table("works")) {
			if (w.getString("id").equals(id) && !"1".equals(w.getString("isdel"))) {
				return w;
			}
		}
		return null;
	}

	static boolean isPublic(JSONObject w) {
		return w.getString("to").isEmpty();
	}

	/** Whether the viewer may see the work: a public one, or the owner's, or one sent to the viewer. */
	static boolean canSee(JSONObject w, JSONObject viewer) {
		if (isPublic(w)) {
			return true;
		}
		String id = viewer == null ? null : viewer.getString("id");
		return id != null && (id.equals(w.getString("uid")) || Arrays.asList(w.getString("to").split(",")).contains(id));
	}

	/** The public works that are not deleted, oldest first. */
	static List<JSONObject> publicWorks(Store st) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject w : st.table("works")) {
			if (!"1".equals(w.getString("isdel")) && isPublic(w)) {
				list.add(w);
			}
		}
		return list;
	}

	/** The sum of key (or the count of rows when key is null) over table's rows for the work in [from, to). */
	static int sum(Store st, String table, String opusid, String key, long from, long to) {
		int n = 0;
		for (JSONObject r : st.table(table)) {
			long t = r.getLongValue("addtime");
			if (opusid.equals(r.getString("opusid")) && t >= from && t < to) {
				n += key == null ? 1 : r.getIntValue(key);
			}
		}
		return n;
	}

	static int flowers(Store st, String opusid, long from, long to) {
		return sum(st, "flowers", opusid, "count", from, to);
	}

	static int listens(Store st, String opusid, long from, long to) {
		return sum(st, "listens", opusid, "count", from, to);
	}

	static int comments(Store st, String opusid, long from, long to) {
		return sum(st, "comments", opusid, null, from, to);
	}

	static JSONObject ringtone(Store st, String uid, String opusid) {
		for (JSONObject r : st.table("ringtones")) {
			if (r.getString("uid").equals(uid) && r.getString("opusid").equals(opusid)) {
				return r;
			}
		}
		return null;
	}

	/** What a row shows of the user behind it. */
	static void putUser(JSONObject v, JSONObject u) {
		v.put("nick", u.getString("nick"));
		v.put("portrait", u.getString("portrait"));
		v.put("mportrait", u.getString("mportrait"));
		v.put("title", u.getString("title") == null ? "1" : u.getString("title"));
		v.put("riches_grade", u.getString("riches_grade") == null ? "1" : u.getString("riches_grade"));
		v.put("ismember", CoinApi.isMember(u) ? 1 : 0);
		v.put("authtype", u.getString("authtype") == null ? "0" : u.getString("authtype"));
		v.put("gender", u.getString("gender"));
		v.put("sign", u.getString("sign"));
	}

	/**
	 * A work with its owner and counts, under every key the works' beans read (Song, OpusInfo and the
	 * charts' rows); isringtone, status and attion_status say whether the viewer has it as a ringtone.
	 */
	static JSONObject workView(Store st, JSONObject w, JSONObject viewer) {
		JSONObject v = new JSONObject();
		JSONObject u = st.user(w.getString("uid"));
		if (u != null) {
			putUser(v, u);
		}
		String id = w.getString("id");
		v.put("id", id);
		v.put("opusid", id);
		v.put("opus_id", id);
		v.put("uid", w.getString("uid"));
		v.put("userid", w.getString("uid"));
		v.put("name", w.getString("name"));
		v.put("opusname", w.getString("name"));
		v.put("opus_url", w.getString("opus_url"));
		v.put("lyric", w.getString("lyric"));
		v.put("lyric_id", w.getString("lyric_id"));
		v.put("lyricid", w.getString("lyric_id"));
		v.put("purelyric", w.getString("purelyric"));
		v.put("firstchar", w.getString("firstchar"));
		v.put("song_id", w.getString("song_id"));
		v.put("addtime", w.getLongValue("addtime"));
		v.put("type", "0");
		v.put("isdel", "0");
		v.put("competition_id", w.getString("competitions"));
		v.put("lnum", listens(st, id, 0, ALWAYS));
		v.put("flower", flowers(st, id, 0, ALWAYS));
		v.put("commentcount", comments(st, id, 0, ALWAYS));
		v.put("repost", sum(st, "reposts", id, null, 0, ALWAYS));
		int ring = viewer != null && ringtone(st, viewer.getString("id"), id) != null ? 1 : 0;
		v.put("isringtone", ring);
		v.put("status", ring);
		v.put("attion_status", ring);
		return v;
	}

	/* ---------- paging: the requests name their page and size in many ways ---------- */

	static int pageOf(Call c) {
		for (String key : new String[] { "currentpage", "currentPage", "current", "current_page", "pageIndex", "pageindex", "page" }) {
			if (c.getInt(key, 0) > 0) {
				return c.getInt(key, 0);
			}
		}
		return 1;
	}

	static int sizeOf(Call c) {
		for (String key : new String[] { "everypage", "every_page", "pagesize", "count" }) {
			if (c.getInt(key, 0) > 0) {
				return c.getInt(key, 0);
			}
		}
		return 20;
	}

	/** The call's page of rows under "data", with hasmore. */
	static JSONObject pageAnswer(List<JSONObject> rows, Call c) {
		JSONObject a = AppServer.ok();
		a.put("data", Store.page(rows, pageOf(c), sizeOf(c), a));
		return a;
	}

	static JSONObject data(Object data) {
		JSONObject a = AppServer.ok();
		a.put("data", data);
		return a;
	}

	static void notice(Store st, String uid, int type, JSONObject from, JSONObject w, int num, String comment) {
		JSONObject n = new JSONObject();
		n.put("id", st.nextId());
		n.put("uid", uid);
		n.put("type", type);
		n.put("fromid", from.getString("id"));
		n.put("oid", w.getString("id"));
		n.put("name", w.getString("name"));
		n.put("num", num);
		n.put("comment", comment);
		n.put("addtime", Store.now());
		n.put("isread", 0);
		st.table("notices").add(n);
	}

	static void register(final AppServer s) {
		final Store st = s.store;

		s.on("getSongCate", c -> data(st.catalogueList("song_categories")));
		s.on("getSingerCate", c -> data(st.catalogueList("singer_categories")));
		s.on("getAllSinger", c -> {
			String cate = c.get("cate_id", "");
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : st.catalogueList("singers")) {
				JSONObject x = (JSONObject) o;
				if (cate.isEmpty() || cate.equals(x.getString("cate_id"))) {
					JSONObject v = new JSONObject();
					v.put("id", x.getString("id"));
					v.put("name", x.getString("name"));
					rows.add(v);
				}
			}
			return pageAnswer(rows, c);
		});
		s.on("getSongList", c -> {
			String cate = c.get("category_id", "");
			String singer = c.get("singer_id", "");
			String key = c.get("key_words", "").toLowerCase();
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : st.catalogueList("songs")) {
				JSONObject song = (JSONObject) o;
				JSONObject v = songView(s, song);
				JSONObject sub = byId(st.catalogueList("song_categories"), song.getString("scateid"));
				boolean inCate = cate.isEmpty() || cate.equals(song.getString("scateid"))
						|| sub != null && cate.equals(sub.getString("pid"));
				boolean bySinger = singer.isEmpty() || singer.equals(song.getString("singer_id"));
				boolean byKey = key.isEmpty() || v.getString("name").toLowerCase().contains(key)
						|| v.getString("singer").toLowerCase().contains(key)
						|| String.valueOf(song.getString("aliasname")).toLowerCase().contains(key);
				if (inCate && bySinger && byKey) {
					rows.add(v);
				}
			}
			return pageAnswer(rows, c);
		});
		s.on("getSongInfo", c -> {
			JSONObject song = song(st, c.get("song_id"));
			return song == null ? AppServer.fail("歌曲不存在") : data(songView(s, song));
		});

		// the upload of a work (SongsManager.uploadWorks): the mixed MP3, and the edited lyrics if any
		s.on("modifyLyric", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject song = song(st, c.get("song_id"));
			if (song == null) {
				return AppServer.fail("歌曲不存在");
			}
			if ("1".equals(song.getString("permission")) && !CoinApi.isMember(me)) {
				return AppServer.answer(5, "该歌曲为会员专享");
			}
			if (!c.files.containsKey("works_file")) {
				return AppServer.fail("请上传作品");
			}
			List<String> to = new ArrayList<>();
			for (String id : c.get("type", "").split(",")) {
				if (!id.trim().isEmpty()) {
					if (st.user(id.trim()) == null) {
						return AppServer.fail("用户不存在");
					}
					to.add(id.trim());
				}
			}
			List<String> competitions = new ArrayList<>();
			for (String id : c.get("competition_id", "").split(",")) {
				if (!id.trim().isEmpty()) {
					JSONObject comp = RankApi.competition(st, id.trim());
					if (comp == null || comp.getLongValue("etime") < Store.now()) {
						return AppServer.fail("赛事不存在或已结束");
					}
					competitions.add(id.trim());
				}
			}
			JSONObject w = new JSONObject();
			w.put("id", st.nextId());
			w.put("uid", me.getString("id"));
			w.put("song_id", song.getString("id"));
			w.put("lyric_id", c.get("lyric_id", song.getString("lyric_id")));
			w.put("name", c.get("opus_name", song.getString("name")));
			w.put("firstchar", c.get("firstchar", song.getString("firstchar")));
			w.put("opus_url", c.saveFile("works_file"));
			String lrc = c.get("str_lyric", "");
			if (lrc.isEmpty()) {
				w.put("lyric", s.catalogueFileUrl(song.getString("lrc")));
				w.put("purelyric", pureLyric(catalogueText(song.getString("lrc"))));
			} else {
				w.put("lyric", s.saveFile(lrc.getBytes(StandardCharsets.UTF_8), "lyric.lrc"));
				w.put("purelyric", pureLyric(lrc));
			}
			w.put("to", String.join(",", to));
			w.put("competitions", String.join(",", competitions));
			w.put("addtime", Store.now());
			w.put("isdel", "0");
			st.table("works").add(w);
			if (isPublic(w)) {
				FamousApi.zoneNotice(st, me.getString("id"), 3);
			}
			for (String uid : to) {
				notice(st, uid, 6, me, w, 0, null);
			}
			JSONObject d = new JSONObject();
			d.put("id", w.getString("id"));
			d.put("name", w.getString("name"));
			d.put("lyric", w.getString("lyric"));
			d.put("opus_url", w.getString("opus_url"));
			return data(d);
		});
		s.on("getOpusInfoById", c -> {
			JSONObject w = work(st, c.get("id", ""));
			if (w == null || !canSee(w, c.user())) {
				return AppServer.fail("作品不存在");
			}
			return data(workView(st, w, c.user()));
		});
		s.on("listened", c -> {
			JSONObject counts = JSON.parseObject(c.get("countstr", "{}"));
			for (String opusid : counts.keySet()) {
				if (work(st, opusid) != null && counts.getIntValue(opusid) > 0) {
					JSONObject r = new JSONObject();
					r.put("opusid", opusid);
					r.put("count", counts.getIntValue(opusid));
					r.put("addtime", Store.now());
					st.table("listens").add(r);
				}
			}
			return AppServer.ok();
		});
		s.on("opusCommentList", c -> {
			String opusid = c.get("opusid", "");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject r : st.table("comments")) {
				if (opusid.equals(r.getString("opusid"))) {
					JSONObject v = new JSONObject();
					JSONObject u = st.user(r.getString("uid"));
					v.put("cid", r.getString("id"));
					v.put("uid", r.getString("uid"));
					v.put("unick", u.getString("nick"));
					v.put("uportrait", u.getString("portrait"));
					v.put("usingerlevel", u.getString("title") == null ? "1" : u.getString("title"));
					v.put("urichlevel", u.getString("riches_grade") == null ? "1" : u.getString("riches_grade"));
					v.put("ismember", CoinApi.isMember(u) ? "1" : "0");
					v.put("authtype", u.getString("authtype") == null ? "0" : u.getString("authtype"));
					v.put("comment", r.getString("comment"));
					v.put("flowercount", r.getIntValue("flowercount"));
					v.put("addtime", r.getLongValue("addtime"));
					JSONObject to = st.user(r.getString("touid"));
					if (to != null) {
						v.put("touid", to.getString("id"));
						v.put("tounick", to.getString("nick"));
						v.put("toportrait", to.getString("portrait"));
					}
					rows.add(0, v);
				}
			}
			JSONArray flowers = new JSONArray();
			for (JSONObject r : st.table("flowers")) {
				if (opusid.equals(r.getString("opusid"))) {
					JSONObject f = new JSONObject();
					f.put("uid", r.getString("uid"));
					f.put("unick", st.user(r.getString("uid")).getString("nick"));
					f.put("count", r.getIntValue("count"));
					flowers.add(0, f);
				}
			}
			JSONObject a = AppServer.ok();
			JSONObject d = new JSONObject();
			d.put("total", rows.size());
			d.put("comments", Store.page(rows, pageOf(c), sizeOf(c), a));
			d.put("flowers", flowers);
			a.put("data", d);
			return a;
		});
		// a comment, a reply (touid), flowers, or both; reposttoweibo also reposts the work
		s.on("opusComment", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject w = work(st, c.get("opus_id", ""));
			if (w == null) {
				return AppServer.fail("作品不存在");
			}
			String comment = c.get("comment", "").trim();
			int flower = c.getInt("flower", 0);
			if (comment.isEmpty() && flower <= 0) {
				return AppServer.fail("请输入评论内容");
			}
			JSONObject owner = st.user(w.getString("uid"));
			if (flower > 0) {
				if (!CoinApi.addCoin(st, me, -flower * FLOWER_COINS, "给作品《" + w.getString("name") + "》送鲜花" + flower + "朵")) {
					return AppServer.answer(-1, "招财币不足，是否购买？");
				}
				owner.put("receivedflower", owner.getIntValue("receivedflower") + flower);
				JSONObject f = new JSONObject();
				f.put("opusid", w.getString("id"));
				f.put("uid", me.getString("id"));
				f.put("touid", owner.getString("id"));
				f.put("count", flower);
				f.put("addtime", Store.now());
				st.table("flowers").add(f);
				notice(st, owner.getString("id"), 3, me, w, flower, comment);
			}
			String cid = "";
			if (!comment.isEmpty()) {
				JSONObject r = new JSONObject();
				cid = st.nextId();
				r.put("id", cid);
				r.put("opusid", w.getString("id"));
				r.put("uid", me.getString("id"));
				r.put("touid", c.get("touid", ""));
				r.put("comment", comment);
				r.put("flowercount", Math.max(0, flower));
				r.put("addtime", Store.now());
				st.table("comments").add(r);
				String to = c.get("touid", owner.getString("id"));
				if (!to.equals(me.getString("id"))) {
					notice(st, to, 7, me, w, 0, comment);
				}
			}
			if (c.getInt("reposttoweibo", 0) == 1) {
				JSONObject r = new JSONObject();
				r.put("id", st.nextId());
				r.put("opusid", w.getString("id"));
				r.put("uid", me.getString("id"));
				r.put("comment", comment);
				r.put("mbid", c.get("mbid"));
				r.put("addtime", Store.now());
				st.table("reposts").add(r);
			}
			return data(cid);
		});
		s.on("delOpusComment", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			for (JSONObject r : st.table("comments")) {
				if (r.getString("id").equals(c.get("cid"))) {
					JSONObject w = work(st, r.getString("opusid"));
					if (!me.getString("id").equals(r.getString("uid")) && (w == null || !me.getString("id").equals(w.getString("uid")))) {
						return AppServer.fail("只能删除自己的评论或自己作品的评论");
					}
					st.table("comments").remove(r);
					return AppServer.ok();
				}
			}
			return AppServer.fail("评论不存在");
		});
		// song requests and lyric errors (types 1-3), reports of a work (type 4)
		s.on("feedback", c -> {
			JSONObject r = new JSONObject();
			r.putAll(c.params);
			JSONObject me = c.user();
			r.put("uid", me == null ? null : me.getString("id"));
			r.put("addtime", Store.now());
			st.table("feedback").add(r);
			return AppServer.ok();
		});

		s.on("setRingtone", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			if (!CoinApi.isMember(me)) {
				return AppServer.fail("非会员不能设置铃声");
			}
			JSONObject w = work(st, c.get("opusid", ""));
			if (w == null || !canSee(w, me)) {
				return AppServer.fail("作品不存在");
			}
			boolean before = ringtone(st, me.getString("id"), w.getString("id")) != null;
			if (!before) {
				JSONObject r = new JSONObject();
				r.put("id", st.nextId());
				r.put("uid", me.getString("id"));
				r.put("opusid", w.getString("id"));
				r.put("source", c.get("source"));
				r.put("addtime", Store.now());
				st.table("ringtones").add(r);
			}
			return data(before ? "1" : "0");
		});
		// my ringtones: members only, with the days of membership left
		s.on("myringtone", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			if (!CoinApi.isMember(me)) {
				return AppServer.answer(5, "会员才能使用我的铃声");
			}
			JSONObject a = ringtones(st, me, me, c);
			a.put("remaintime", CoinApi.memberDays(me));
			return a;
		});
		// another user's ringtones on the home page
		s.on("getRingtone", c -> {
			JSONObject me = c.user();
			JSONObject u = st.user(c.get("other_id", me == null ? null : me.getString("id")));
			if (u == null) {
				return me == null ? AppServer.notLoggedIn() : AppServer.fail("用户不存在");
			}
			return ringtones(st, u, me, c);
		});
		s.on("delRingtone", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			for (JSONObject r : st.table("ringtones")) {
				if (r.getString("id").equals(c.get("id")) && r.getString("uid").equals(me.getString("id"))) {
					st.table("ringtones").remove(r);
					return AppServer.answer(1, "success"); // the app removes the row only on this message
				}
			}
			return AppServer.fail("铃声不存在");
		});

		// a user's works (other_id; mine without it), newest first; others see only what they may
		s.on("getOpusInfo", c -> {
			JSONObject me = c.user();
			String uid = c.get("other_id", me == null ? null : me.getString("id"));
			if (uid == null) {
				return AppServer.notLoggedIn();
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject w : st.table("works")) {
				if (uid.equals(w.getString("uid")) && !"1".equals(w.getString("isdel")) && canSee(w, me)) {
					rows.add(0, workView(st, w, me));
				}
			}
			JSONObject a = AppServer.ok();
			JSONObject d = new JSONObject();
			d.put("opus_num", rows.size());
			d.put("opus_list", Store.page(rows, pageOf(c), sizeOf(c), a));
			d.put("hasmore", a.get("hasmore"));
			a.put("data", d);
			return a;
		});
		s.on("delOpus", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			JSONObject w = work(st, c.get("opus_id", ""));
			if (w == null || !me.getString("id").equals(w.getString("uid"))) {
				return AppServer.fail("只能删除自己的作品");
			}
			w.put("isdel", "1");
			for (Iterator<JSONObject> it = st.table("ringtones").iterator(); it.hasNext();) {
				if (it.next().getString("opusid").equals(w.getString("id"))) {
					it.remove();
				}
			}
			return AppServer.answer(1, "success"); // the app removes the row only on this message
		});
		// others' public versions of a song, the most flowers first
		s.on("listenToOthers", c -> {
			String songid = c.get("songid", "");
			List<JSONObject> rows = new ArrayList<>();
			JSONObject me = c.user();
			for (JSONObject w : publicWorks(st)) {
				if (songid.equals(w.getString("song_id")) && (me == null || !me.getString("id").equals(w.getString("uid")))) {
					rows.add(workView(st, w, me));
				}
			}
			RankApi.sortBy(rows, "flower", "lnum", "addtime");
			return pageAnswer(rows, c);
		});
		// private songs sent to me, newest first
		s.on("receivedopus", c -> {
			JSONObject me = c.user();
			if (me == null) {
				return AppServer.notLoggedIn();
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject w : st.table("works")) {
				if (!"1".equals(w.getString("isdel")) && !isPublic(w) && canSee(w, me) && !me.getString("id").equals(w.getString("uid"))) {
					rows.add(0, workView(st, w, me));
				}
			}
			return pageAnswer(rows, c);
		});
	}

	/** The user's ringtones as RankMyRingList and RingtoneInfo read them, newest first. */
	private static JSONObject ringtones(Store st, JSONObject u, JSONObject viewer, Call c) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : st.table("ringtones")) {
			JSONObject w = work(st, r.getString("opusid"));
			if (r.getString("uid").equals(u.getString("id")) && w != null) {
				JSONObject v = workView(st, w, viewer);
				v.put("ringtoneid", r.getString("id"));
				rows.add(0, v);
			}
		}
		JSONObject a = AppServer.ok();
		JSONObject d = new JSONObject();
		d.put("ringnum", rows.size());
		d.put("opus_list", Store.page(rows, pageOf(c), sizeOf(c), a));
		d.put("hasmore", a.get("hasmore"));
		a.put("data", d);
		return a;
	}
}
