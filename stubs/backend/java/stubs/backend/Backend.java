// Stand-in for the school's backend (GUIDE.md, "The backend stand-in"): http on 127.0.0.1:80 and https on :443 for every
// host name in stubs/hosts. State comes from stubs/data/*.json (each top-level key is a table) and changes in memory.
// Each API class registers its paths with on(...) in its static register(); start() calls them.
package stubs.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class Backend {

	/** One endpoint. Return a Map/JsonElement (sent as JSON), a String (sent as HTML) or a byte[] (a file). */
	public interface Api {
		Object handle(Request r) throws Exception;
	}

	public static final String TOKEN = md5("www.site.example.app");
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Map<String, Api> routes = new HashMap<String, Api>();
	static final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private static boolean started;
	/** paths asked for over plain HTTP, not HTTPS (for tests of the app's transport) */
	public static final Set<String> plainHttp = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM (tests call it from @BeforeClass). */
	public static void start() {
		synchronized (Backend.class) {
			if (started)
				return;
			started = true;
			final Exception[] failed = new Exception[1];
			// started from a daemon thread so that the server threads are daemons and never hold the JVM open
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						load(new File(System.getProperty("stub.data", "stubs/data")));
						UserApi.register();
						SeriesApi.register();
						BookingApi.register();
						ListsApi.register();
						HomeApi.register();
						MeApi.register();
						CourseApi.register();
						listen();
					} catch (Exception e) {
						failed[0] = e;
					}
				}
			};
			t.setDaemon(true);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			if (failed[0] != null)
				throw new RuntimeException(failed[0]);
		}
	}

	/** Test-only: adds points to a user's balance (points are billing; nothing in the app can give them). */
	public static void givePoints(String userId, int points) {
		synchronized (Backend.class) {
			JsonObject u = Backend.row("users", "id", userId);
			u.addProperty("score", u.get("score").getAsInt() + points);
		}
	}

	public static void on(String path, Api api) {
		routes.put(norm(path), api);
	}

	/** The reply of a success: {"ResultType":1,"Message":"", key:value...}. */
	public static Map<String, Object> reply(Object... kv) {
		Map<String, Object> m = map("ResultType", 1, "Message", "");
		m.putAll(map(kv));
		return m;
	}

	/** The key/value pairs in their order. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A new row: the key/value pairs as a JSON object. */
	public static JsonObject json(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	/** The named fields of a row, as text. */
	public static Map<String, Object> fields(JsonObject o, String... names) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String f : names)
			m.put(f, str(o, f));
		return m;
	}

	/** Page p (from 1) of size rows. */
	public static <T> List<T> page(List<T> all, int p, int size) {
		int from = Math.max(p - 1, 0) * size;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	/** The subjects to filter by (subject_id, titile). */
	public static List<Map<String, Object>> subjects() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JsonObject s : table("subjects"))
			list.add(map("subject_id", str(s, "subject_id"), "titile", str(s, "title")));
		return list;
	}

	/** pwd (MD5) is the user's password */
	public static boolean passwordOk(Request r, JsonObject user) {
		return r.get("pwd") != null && r.get("pwd").equalsIgnoreCase(str(user, "password"));
	}

	public static Map<String, Object> ok(Object data) {
		return reply("data", data);
	}

	public static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ResultType", 0);
		m.put("Message", msg);
		return m;
	}

	public static List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null)
			tables.put(name, t = new ArrayList<JsonObject>());
		return t;
	}

	/** The first row of the table whose field equals value (compared as text), or null. */
	public static JsonObject row(String table, String field, String value) {
		for (JsonObject o : table(table))
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value))
				return o;
		return null;
	}

	/** The rows of the table whose field equals value (compared as text), in table order. */
	public static List<JsonObject> rows(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : table(table))
			if (str(o, field).equals(value))
				out.add(o);
		return out;
	}

	/** A field as text; "" when the row or the field is absent. */
	public static String str(JsonObject o, String field) {
		return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
	}

	public static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String norm(String path) {
		String p = path.toLowerCase();
		while (p.length() > 1 && p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return p;
	}

	static void load(File dir) throws Exception {
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			if (!f.getName().endsWith(".json"))
				continue;
			try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet())
					for (JsonElement row : e.getValue().getAsJsonArray())
						table(e.getKey()).add(row.getAsJsonObject());
			}
		}
	}

	static void listen() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", Backend::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		File ks = new File(System.getProperty("stub.keystore", "target/stub-keystore.p12"));
		if (!ks.exists()) {
			System.err.println("backend stand-in: no " + ks + " (run stubs/keystore.sh), https is off");
			return;
		}
		char[] pw = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(ks)) {
			store.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", Backend::serve);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
	}

	static void serve(HttpExchange x) {
		int status = 200;
		Object out;
		try {
			Request r = new Request(x);
			if (!(x instanceof HttpsExchange))
				plainHttp.add(r.path);
			Api api = routes.get(r.path);
			if (api != null) {
				String token = r.get("token");
				if (token != null && !token.equalsIgnoreCase(TOKEN))
					out = fail("token错误");
				else
					synchronized (Backend.class) {
						out = api.handle(r);
					}
			} else if (r.path.matches(".*\\.(png|jpg|jpeg|gif)")) {
				out = picture(r.path);
			} else {
				status = 404;
				out = fail("not found: " + r.path);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			status = 500;
			out = fail(e.toString());
		}
		try {
			byte[] body;
			String type;
			if (out instanceof byte[]) {
				body = (byte[]) out;
				type = URLConnection.guessContentTypeFromName(x.getRequestURI().getPath());
				if (type == null)
					type = "application/octet-stream";
			} else if (out instanceof String) {
				body = ((String) out).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			x.close();
		}
	}

	/** A placeholder picture: a small PNG in a colour taken from its path. */
	static byte[] picture(String path) throws Exception {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
		for (int i = 0; i < 64 * 64; i++)
			img.setRGB(i % 64, i / 64, c.getRGB());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}
}
