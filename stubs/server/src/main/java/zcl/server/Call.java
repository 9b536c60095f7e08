/* Part of the app server stand-in (see AppServer): one parsed request. */
package zcl.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Call {

	/** A file posted in a multipart form. */
	public static class Upload {
		public final String fileName;
		public final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	public final String endpoint;
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, Upload> files = new HashMap<>();
	private final AppServer server;
	private final String sessionId;

	Call(AppServer server, String endpoint, String sessionId) {
		this.server = server;
		this.endpoint = endpoint;
		this.sessionId = sessionId;
	}

	public String get(String key) {
		return params.get(key);
	}

	public String get(String key, String def) {
		String v = params.get(key);
		return v == null || v.isEmpty() ? def : v;
	}

	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(params.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The logged-in user of this call's session, or null. */
	public JSONObject user() {
		String id = server.sessionUser(sessionId);
		return id == null ? null : server.store.user(id);
	}

	public void login(JSONObject user) {
		server.bindSession(sessionId, user == null ? null : user.getString("id"));
	}

	/** Keeps the posted file under key, and returns its URL, or null when none was posted. */
	public String saveFile(String key) throws IOException {
		Upload u = files.get(key);
		return u == null ? null : server.saveFile(u.data, u.fileName);
	}
}
