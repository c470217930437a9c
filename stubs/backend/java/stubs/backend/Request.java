// Part of the backend stand-in: one request, with the query and the urlencoded or multipart form merged into params.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public class Request {
	public final String method;
	/** lower case, no trailing slash */
	public final String path;
	public final Map<String, String> params = new HashMap<String, String>();
	/** uploaded files of a multipart form: field name to bytes */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Request(HttpExchange x) throws Exception {
		method = x.getRequestMethod();
		path = Backend.norm(x.getRequestURI().getPath());
		parse(x.getRequestURI().getRawQuery());
		String type = x.getRequestHeaders().getFirst("Content-Type");
		byte[] body = read(x.getRequestBody());
		if (type == null || body.length == 0)
			return;
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && b.find()) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
				int end = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (end < 0 || !name.find() || name.start() > end)
					continue;
				String value = part.substring(end + 4);
				if (value.endsWith("\r\n"))
					value = value.substring(0, value.length() - 2);
				byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, end).contains("filename="))
					files.put(name.group(1), bytes);
				else
					params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	/** A parameter, or null. */
	public String get(String name) {
		return params.get(name);
	}

	/** An integer parameter, or def when absent or not a number. */
	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (Exception e) {
			return def;
		}
	}

	private void parse(String raw) throws Exception {
		if (raw == null)
			return;
		// bytes the client sent unencoded arrive as ISO-8859-1 chars; take them back to UTF-8
		raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String kv : raw.split("&")) {
			if (kv.isEmpty())
				continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			params.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
