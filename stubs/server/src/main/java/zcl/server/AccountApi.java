/*
 * Part of the app server stand-in (see AppServer): accounts. Register, log in, the SMS code
 * (kept in the "codes" table instead of being sent), retrieving a password with it, log out, a
 * user's info, and the profile change (modifyPass, portrait file included).
 */
package zcl.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

class AccountApi {

	/** Coins a new account starts with (the app shows the +100 popup). */
	static final int REGISTER_COINS = 100;

	private static final Random random = new Random();

	/** A user as the app's UserInfo reads it: everything but the password. */
	static JSONObject view(JSONObject user) {
		JSONObject v = new JSONObject();
		v.putAll(user);
		v.remove("pass");
		return v;
	}

	static void register(final AppServer s) {
		final Store st = s.store;
		s.on("register", c -> {
			String tel = c.get("tel");
			if (st.userByTel(tel) != null) {
				return AppServer.fail("该手机号已注册");
			}
			JSONObject u = new JSONObject();
			u.put("id", st.nextId());
			u.put("tel", tel);
			u.put("pass", c.get("pass"));
			u.put("nick", c.get("nick"));
			u.put("gender", c.get("gender", "1"));
			u.put("referrer_phone", c.get("referrer_phone"));
			u.put("ofusername", "zcl" + u.getString("id"));
			u.put("ofuserpasswd", Integer.toHexString(random.nextInt()));
			u.put("authtype", 0);
			u.put("ismember", 0);
			u.put("riches_grade", "1");
			u.put("coin", REGISTER_COINS);
			u.put("addtime", Store.now());
			st.addUser(u);
			c.login(u);
			JSONObject a = AppServer.ok();
			a.put("data", view(u));
			return a;
		});
		s.on("login", c -> {
			JSONObject u = st.userByTel(c.get("tel"));
			if (u == null || !u.getString("pass").equals(c.get("pass"))) {
				return AppServer.fail("手机号或密码错误");
			}
			c.login(u);
			JSONObject a = AppServer.ok();
			a.put("data", view(u));
			return a;
		});
		s.on("getCode", c -> {
			String tel = c.get("phonenum");
			boolean known = st.userByTel(tel) != null;
			// flag 2: retrieving a password, for a number that has an account; otherwise a new one
			if ("2".equals(c.get("getcodeflag")) != known) {
				return AppServer.fail(known ? "该手机号已注册" : "该手机号未注册");
			}
			JSONObject code = new JSONObject();
			code.put("tel", tel);
			code.put("code", String.valueOf(100000 + random.nextInt(900000)));
			code.put("time", Store.now());
			st.table("codes").add(code);
			JSONObject a = AppServer.ok();
			a.put("data", code.getString("code"));
			return a;
		});
		s.on("retrieveCode", c -> {
			String tel = c.get("tel");
			JSONObject u = st.userByTel(tel);
			JSONObject last = null;
			for (JSONObject code : st.table("codes")) {
				if (code.getString("tel").equals(tel)) {
					last = code;
				}
			}
			if (u == null || last == null || !last.getString("code").equals(c.get("code"))) {
				return AppServer.fail("验证码错误");
			}
			u.put("pass", c.get("pass"));
			c.login(u);
			JSONObject a = AppServer.ok();
			a.put("data", view(u));
			return a;
		});
		s.on("logout", c -> {
			c.login(null);
			return AppServer.ok();
		});
		s.on("getUserInfo", c -> {
			JSONObject me = c.user();
			JSONObject u = null;
			String other = c.get("other_uid");
			String ofname = c.get("ofusername");
			if (other != null && !other.isEmpty()) {
				u = st.user(other);
			} else if (ofname != null && !ofname.isEmpty()) {
				for (JSONObject x : st.users()) {
					if (ofname.equals(x.getString("ofusername"))) {
						u = x;
					}
				}
			} else {
				if (me == null) {
					return AppServer.notLoggedIn();
				}
				u = me;
			}
			if (u == null) {
				return AppServer.fail("用户不存在");
			}
			JSONObject v = view(u);
			if (me != null && me != u) {
				// "0" when no remark is set, as PersonalDetailsActivity reads it
				JSONObject remarks = me.getJSONObject("remarks");
				String remark = remarks == null ? null : remarks.getString(u.getString("id"));
				v.put("remark", remark == null ? "0" : remark);
			}
			v.put("pics", picsOf(st, u.getString("id")));
			// 1 when the viewer may enter this user's private zone: their own, or a paid line that is open
			v.put("status", me != null && (me == u || FamousApi.lineOpen(st, me.getString("id"), u.getString("id"))) ? 1 : 0);
			JSONObject a = AppServer.ok();
			a.put("data", v);
			return a;
		});
		s.on("modifyPass", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			// the settings' dialog proves the current password; the profile screen sends none
			String oldpass = c.get("oldpass");
			if (oldpass != null && !oldpass.equals(u.getString("pass"))) {
				return AppServer.fail("原密码错误");
			}
			for (String key : new String[] { "nick", "birthday", "career", "sign" }) {
				if (c.get(key) != null) {
					u.put(key, c.get(key));
				}
			}
			String pass = c.get("pass");
			if (pass != null && !pass.isEmpty()) {
				u.put("pass", pass);
			}
			String cityId = c.get("city");
			if (cityId != null && !cityId.isEmpty()) {
				setCity(st, u, cityId);
			}
			String portrait = c.saveFile("portrait");
			if (portrait != null) {
				u.put("portrait", portrait);
				u.put("mportrait", portrait);
			}
			JSONObject a = AppServer.ok();
			a.put("data", view(u));
			return a;
		});
	}

	/** A user's album photos, newest first, as PicInfo reads them. */
	static List<JSONObject> picsOf(Store st, String uid) {
		List<JSONObject> pics = new java.util.ArrayList<>();
		for (JSONObject p : st.table("pics")) {
			if (uid.equals(p.getString("uid"))) {
				pics.add(0, p);
			}
		}
		return pics;
	}

	private static void setCity(Store st, JSONObject u, String cityId) {
		JSONObject city = null;
		JSONObject province = null;
		for (Object o : st.catalogueList("cities")) {
			if (cityId.equals(((JSONObject) o).getString("id"))) {
				city = (JSONObject) o;
			}
		}
		if (city == null) {
			return;
		}
		for (Object o : st.catalogueList("cities")) {
			if (city.getString("pid").equals(((JSONObject) o).getString("id"))) {
				province = (JSONObject) o;
			}
		}
		u.put("city_id", cityId);
		u.put("city_name", city.getString("name"));
		u.put("province_name", province == null ? "" : province.getString("name"));
		// the screens show province_name, then city_result
		u.put("city_result", city.getString("name"));
	}
}
