/*
 * Part of the app server stand-in (see AppServer): what the server keeps. Users and every
 * record the app's calls create live in memory; the catalogue (songs, singers, categories,
 * competitions, goods, ads, cities: what no app call creates) comes from catalogue.json.
 */
package zcl.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public final AppServer server;
	public final JSONObject catalogue;
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private int lastId = 1000;

	Store(AppServer server) throws IOException {
		this.server = server;
		catalogue = JSON.parseObject(new String(AppServer.readAll(Store.class.getResourceAsStream("catalogue.json")),
				StandardCharsets.UTF_8));
		JSONArray seeded = catalogue.getJSONArray("users");
		if (seeded != null) {
			for (int i = 0; i < seeded.size(); i++) {
				addUser(seeded.getJSONObject(i));
			}
		}
	}

	public String nextId() {
		return String.valueOf(++lastId);
	}

	/** Seconds since the epoch, as the server's times go. */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public JSONObject user(String id) {
		return id == null ? null : users.get(id);
	}

	public JSONObject userByTel(String tel) {
		for (JSONObject u : users.values()) {
			if (tel != null && tel.equals(u.getString("tel"))) {
				return u;
			}
		}
		return null;
	}

	public List<JSONObject> users() {
		return new ArrayList<>(users.values());
	}

	public JSONObject addUser(JSONObject user) {
		if (user.getString("id") == null) {
			user.put("id", nextId());
		}
		users.put(user.getString("id"), user);
		return user;
	}

	/** A named table of records the app's calls created, oldest first. */
	public List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<>();
			tables.put(name, t);
		}
		return t;
	}

	/** A catalogue list, e.g. "songs". */
	public JSONArray catalogueList(String name) {
		JSONArray a = catalogue.getJSONArray(name);
		return a == null ? new JSONArray() : a;
	}

	/** The page (1-based) of size items of list, with hasmore set on the answer. */
	public static <T> List<T> page(List<T> list, int page, int size, JSONObject answer) {
		int from = Math.max(0, (page - 1) * size);
		int to = Math.min(list.size(), from + size);
		answer.put("hasmore", to < list.size() ? 1 : 0);
		return from >= to ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, to));
	}
}
