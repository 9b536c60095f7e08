/*
 * Stand-in for the app's server (the PHP API behind Constants.Url.API_BASE_URL): a small HTTP
 * server on 127.0.0.1 for tests and the start run. It parses the posted forms (multipart too),
 * dispatches on the endpoint name after the base URL, keeps what is posted in memory (Store), and
 * answers in the JSON that the app's model.net responses read. Uploaded files and the catalogue's
 * files are served back by URL under /files/.
 */
package zcl.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class AppServer {

	public static final String API_PATH = "/zcl/php/index.php/";
	public static final String FILES_PATH = "/files/";
	private static final String SESSION_COOKIE = "ZCLSESSID";

	/** One endpoint: gets the parsed call, returns the JSON answer. */
	public interface Endpoint {
		Object handle(Call call) throws Exception;
	}

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final File filesDir;
	public final Store store;

	private AppServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		filesDir = Files.createTempDirectory("zcl-server-files").toFile();
		store = new Store(this);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		Api.registerAll(this);
	}

	private static AppServer shared;

	/**
	 * The one server of this JVM, started on a free port of 127.0.0.1 at the first call, with the
	 * app's server addresses (the system properties Constants reads) pointed at it.
	 */
	public static synchronized AppServer shared() {
		if (shared == null) {
			try {
				shared = new AppServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			shared.http.start();
			System.setProperty("zcl.api_base_url", shared.apiUrl());
			System.setProperty("zcl.open_fire_server", "127.0.0.1");
		}
		return shared;
	}

	public void stop() {
		http.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public String apiUrl() {
		return baseUrl() + API_PATH.substring(1);
	}

	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** Keeps bytes as a file the server serves, and returns its URL. */
	public String saveFile(byte[] data, String fileName) throws IOException {
		String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
		String name = UUID.randomUUID().toString().replace("-", "") + ext;
		try (OutputStream out = new FileOutputStream(new File(filesDir, name))) {
			out.write(data);
		}
		return baseUrl() + FILES_PATH.substring(1) + name;
	}

	/** The URL of a file the catalogue ships (resources zcl/server/files/). */
	public String catalogueFileUrl(String name) {
		return baseUrl() + FILES_PATH.substring(1) + name;
	}

	String sessionUser(String sessionId) {
		synchronized (sessions) {
			return sessions.get(sessionId);
		}
	}

	void bindSession(String sessionId, String userId) {
		synchronized (sessions) {
			if (userId == null) {
				sessions.remove(sessionId);
			} else {
				sessions.put(sessionId, userId);
			}
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith(FILES_PATH)) {
				serveFile(ex, path.substring(FILES_PATH.length()));
			} else if (path.startsWith(API_PATH)) {
				serveApi(ex, path.substring(API_PATH.length()));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		if (name.contains("/") || name.contains("..")) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		File f = new File(filesDir, name);
		byte[] data = null;
		if (f.isFile()) {
			data = Files.readAllBytes(f.toPath());
		} else {
			InputStream in = AppServer.class.getResourceAsStream("files/" + name);
			if (in != null) {
				data = readAll(in);
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "application/octet-stream", data);
		}
	}

	private void serveApi(HttpExchange ex, String name) throws Exception {
		Endpoint endpoint;
		synchronized (this) {
			endpoint = endpoints.get(name);
		}
		if (endpoint == null) {
			send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String sessionId = null;
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
					sessionId = kv[1];
				}
			}
		}
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString();
			ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sessionId + "; Path=/");
		}
		Call call = new Call(this, name, sessionId);
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, call.params);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), call.params);
		}
		Object answer;
		synchronized (store) {
			answer = endpoint.handle(call);
		}
		send(ex, 200, "application/json; charset=utf-8",
				JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Call call) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int dataStart = headerEnd + 4;
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String name = headerValue(headers, "name");
			String fileName = headerValue(headers, "filename");
			if (fileName != null) {
				call.files.put(name, new Call.Upload(fileName, data));
			} else if (name != null) {
				call.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		String marker = "; " + key + "=\"";
		int i = headers.indexOf(marker);
		if (i < 0) {
			return null;
		}
		int from = i + marker.length();
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	/** A JSON answer with the given status and message. */
	public static JSONObject answer(int status, String message) {
		JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
		o.put("status", status);
		o.put("message", message);
		return o;
	}

	public static JSONObject ok() {
		return answer(1, "成功");
	}

	public static JSONObject fail(String message) {
		return answer(0, message);
	}

	/** The answer to a call that needs a logged-in user when there is none. */
	public static JSONObject notLoggedIn() {
		return answer(-100, "请先登录");
	}
}
