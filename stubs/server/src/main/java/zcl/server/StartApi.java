/*
 * Part of the app server stand-in (see AppServer): what the app calls while it starts: the boot
 * poster, check-in, statistics, the ad banners, the version check, the new-message count, the
 * push binding and the city list.
 */
package zcl.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class StartApi {

	static void register(final AppServer s) {
		final Store st = s.store;
		s.on("showBootPic", c -> {
			JSONArray list = new JSONArray();
			for (Object o : st.catalogueList("bootpics")) {
				JSONObject p = (JSONObject) o;
				JSONObject item = new JSONObject();
				item.put("url", s.catalogueFileUrl(p.getString("file")));
				item.put("flag", p.getString("flag"));
				list.add(item);
			}
			JSONObject a = AppServer.ok();
			a.put("data", list);
			return a;
		});
		s.on("checkin", c -> {
			JSONObject u = c.user();
			if (u != null) {
				u.put("lastcheckin", Store.now());
			}
			return AppServer.ok();
		});
		s.on("module_statistics", c -> {
			JSONObject rec = new JSONObject();
			rec.put("jsonstring", c.get("jsonstring"));
			rec.put("time", Store.now());
			st.table("statistics").add(rec);
			return AppServer.ok();
		});
		s.on("getAdds", c -> {
			JSONArray list = new JSONArray();
			String flag = c.get("flag");
			for (Object o : st.catalogueList("ads")) {
				JSONObject ad = (JSONObject) o;
				if (flag == null || flag.equals(ad.getString("flag"))) {
					JSONObject item = new JSONObject();
					item.put("id", ad.getString("id"));
					item.put("type", ad.getString("type"));
					item.put("url", ad.getString("url"));
					item.put("c_id", ad.getString("c_id"));
					item.put("pic", s.catalogueFileUrl(ad.getString("pic")));
					list.add(item);
				}
			}
			JSONObject a = AppServer.ok();
			a.put("data", list);
			return a;
		});
		s.on("getVersions", c -> {
			JSONObject v = st.catalogue.getJSONObject("version");
			JSONObject data = new JSONObject();
			data.put("version_code", v.getIntValue("version_code"));
			data.put("des", v.getString("des"));
			data.put("url", s.catalogueFileUrl(v.getString("file")));
			JSONObject a = AppServer.ok();
			a.put("data", data);
			return a;
		});
		// a guest has no messages
		s.on("isHaveMsg", c -> {
			JSONObject u = c.user();
			int count = 0;
			for (JSONObject n : st.table("notices")) {
				if (u != null && u.getString("id").equals(n.getString("uid")) && n.getIntValue("isread") == 0) {
					count++;
				}
			}
			JSONObject a = AppServer.ok();
			a.put("count", count);
			return a;
		});
		s.on("bindUserId", c -> {
			JSONObject u = c.user();
			if (u == null) {
				return AppServer.notLoggedIn();
			}
			u.put("buser_id", c.get("buser_id"));
			u.put("devicetype", c.get("devicetype"));
			return AppServer.ok();
		});
		s.on("getCityList", c -> {
			JSONObject a = AppServer.ok();
			a.put("data", st.catalogueList("cities"));
			return a;
		});
	}
}
