package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the shop's HTTP API (wsapi.php), which cannot be reached from here: a small working
 * server on 127.0.0.1 (JDK HttpServer) keeping its state in memory, seeded from stubs/server/seed.json.
 * POST /wsapi.php?c=NAME[&amp;a=ACTION] with a form or multipart body answers {"code":"0","msg","data"}
 * or {"code":"1","msg"} (a {@link Page} answers as a web page); each area class registers its endpoints with {@link #on}. It also serves
 * GET /province_data.xml and GET /files/NAME (uploaded files). Address: system property "wsapi.url".
 */
public class StubServer {
	/** An endpoint: returns the reply's data (JSONObject, JSONArray or String) or throws {@link Fail}. */
	public interface Api {
		Object handle(Req r);
	}

	/** A failed call: its message is the reply's msg. */
	public static class Fail extends RuntimeException {
		public Fail(String msg) {
			super(msg);
		}
	}

	/** A reply that is a web page (text/html) rather than JSON, for the addresses the app opens in a WebView. */
	public static class Page {
		final String html;

		public Page(String html) {
			this.html = html;
		}
	}

	/** A call: the form fields, the uploaded files and the caller. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();
		/** field name → URLs of the files uploaded in it */
		public final Map<String, List<String>> files = new HashMap<>();
		/** the reply's msg */
		public String msg = "成功";

		public String get(String name) {
			return params.get(name);
		}

		public String need(String name) {
			String v = params.get(name);
			if (v == null || v.trim().isEmpty()) {
				throw new Fail("缺少参数" + name);
			}
			return v;
		}

		public JSONObject user() {
			JSONObject u = tokens.get(get("token"));
			if (u == null) {
				throw new Fail("登录已失效，请重新登录");
			}
			return u;
		}
	}

	static final String FILES_DIR = "target/stub-files";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Map<String, Api> routes = new HashMap<>();
	static final Map<String, JSONObject> tokens = new HashMap<>();
	static JSONObject db;
	private static HttpServer server;
	/** scheme://host:port of the server, set by start */
	static String base;

	static {
		SessionApi.register();
		AccountApi.register();
		ShopApi.register();
		QuickApi.register();
		PartnerApi.register();
		OrderApi.register();
		MoneyApi.register();
	}

	public static void on(String route, Api api) {
		routes.put(route, api);
	}

	/** The named array of the state (created empty if the seed has none). */
	public static JSONArray table(String name) {
		JSONArray t = db.getJSONArray(name);
		if (t == null) {
			db.put(name, t = new JSONArray());
		}
		return t;
	}

	/** The rows of the table that have each value of the pairs field, value, … (a null value matches nothing). */
	public static List<JSONObject> rows(String table, String... fieldValues) {
		List<JSONObject> out = new ArrayList<>();
		next:
		for (Object o : table(table)) {
			for (int i = 0; i < fieldValues.length; i += 2) {
				if (fieldValues[i + 1] == null || !fieldValues[i + 1].equals(((JSONObject) o).getString(fieldValues[i]))) {
					continue next;
				}
			}
			out.add((JSONObject) o);
		}
		return out;
	}

	/** The first row of the table that has each value of the pairs field, value, …, or null. */
	public static JSONObject find(String table, String... fieldValues) {
		List<JSONObject> l = rows(table, fieldValues);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Page page (from 1; below 1 = the first) of per items of the list. */
	static <T> List<T> page(List<T> l, int page, int per) {
		int from = Math.max(0, page - 1) * per;
		return l.subList(Math.min(from, l.size()), Math.min(from + per, l.size()));
	}

	/** Now as the rows write their times: "yyyy-MM-dd HH:mm:ss". */
	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** One more than the largest numeric value of field in the table. */
	public static String nextId(JSONArray table, String field) {
		long max = 0;
		for (int i = 0; i < table.size(); i++) {
			max = Math.max(max, table.getJSONObject(i).getLongValue(field));
		}
		return String.valueOf(max + 1);
	}

	/** A new token bound to the user. */
	public static String newToken(JSONObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		return token;
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		reset();
		URI uri = URI.create(System.getProperty("wsapi.url", "http://127.0.0.1:18080/wsapi.php"));
		base = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext(uri.getPath(), StubServer::api);
		server.createContext("/province_data.xml", ex -> serve(ex, new File("stubs/server/province_data.xml"), "text/xml; charset=utf-8"));
		server.createContext("/files/", ex -> serve(ex, new File(FILES_DIR, new File(ex.getRequestURI().getPath()).getName()),
				"application/octet-stream"));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Back to the seeded state; every token is dropped. */
	public static synchronized void reset() throws IOException {
		db = JSON.parseObject(new String(read(new File("stubs/server/seed.json")), StandardCharsets.UTF_8), Feature.OrderedField);
		tokens.clear();
		SessionApi.codes.clear();
		OrderApi.seeded();
	}

	private static byte[] read(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}

	private static void serve(HttpExchange ex, File f, String type) throws IOException {
		if (f.isFile()) {
			send(ex, 200, type, read(f));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void api(HttpExchange ex) throws IOException {
		JSONObject reply = new JSONObject(true);
		try {
			Req r = new Req();
			parseForm(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), r.params);
			}
			String c = r.get("c"), a = r.get("a");
			Api api = routes.get(a == null ? c : c + "/" + a);
			if (api == null) {
				throw new Fail("未知接口");
			}
			Object data;
			synchronized (StubServer.class) {
				data = api.handle(r);
			}
			if (data instanceof Page) {
				send(ex, 200, "text/html; charset=utf-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
				return;
			}
			reply.put("code", "0");
			reply.put("msg", r.msg);
			if (data != null) {
				reply.put("data", data);
			}
		} catch (Fail f) {
			reply.put("code", "1");
			reply.put("msg", f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.put("code", "1");
			reply.put("msg", "服务器错误");
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Fields go to params; files are saved under FILES_DIR and listed by their URL. */
	private static void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // past "\r\n" (or "--" at the end)
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename == null) {
				r.params.put(name, new String(content, StandardCharsets.UTF_8));
			} else {
				File dir = new File(FILES_DIR);
				dir.mkdirs();
				String saved = UUID.randomUUID().toString().replace("-", "") + "_" + new File(filename).getName();
				Files.write(new File(dir, saved).toPath(), content);
				r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(base + "/files/" + saved);
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
