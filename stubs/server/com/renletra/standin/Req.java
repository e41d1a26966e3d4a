package com.renletra.standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * One request to the stand-in, as its handlers read it: the path (the host is a placeholder and
 * is dropped), the parameters from the query, a form or multipart body or a JSON object body,
 * the uploaded file, the headers and the cookies.
 */
final class Req {
	final String method;
	final String path;
	final String body;
	final Map<String, String> params = new LinkedHashMap<>();
	final Map<String, String> cookies = new LinkedHashMap<>();
	private final RecordedRequest raw;
	String fileName;
	byte[] file;

	Req(RecordedRequest rq) {
		raw = rq;
		method = rq.getMethod();
		// The request line, not getPath(): a proxied request comes in absolute form.
		String target = rq.getRequestLine().split(" ")[1];
		if (!target.startsWith("/")) {
			int slash = target.indexOf('/', target.indexOf("//") + 2);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		int q = target.indexOf('?');
		path = decode(q < 0 ? target : target.substring(0, q));
		if (q >= 0) {
			form(target.substring(q + 1));
		}
		byte[] bytes = rq.getBody().readByteArray();
		String type = header("Content-Type").toLowerCase();
		body = new String(bytes, StandardCharsets.UTF_8);
		if (type.startsWith("multipart/")) {
			multipart(bytes, header("Content-Type").substring(type.indexOf("boundary=") + 9).replace("\"", "")); // a boundary keeps its case
		} else if (type.contains("json") && body.trim().startsWith("{")) {
			try {
				org.json.JSONObject o = new org.json.JSONObject(body);
				for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
					String k = it.next();
					params.put(k, o.optString(k));
				}
			} catch (org.json.JSONException ignored) {
				// not an object: left in body
			}
		} else if (!type.contains("xml")) {
			form(body);
		}
		for (String c : header("Cookie").split(";")) {
			int eq = c.indexOf('=');
			if (eq > 0) {
				cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
			}
		}
	}

	String header(String name) {
		String v = raw.getHeader(name);
		return v == null ? "" : v;
	}

	/** A parameter, looked up as written, then without regard to case; "" when absent. */
	String p(String name) {
		String v = params.get(name);
		if (v == null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
		}
		return v == null ? "" : v;
	}

	int i(String name, int otherwise) {
		try {
			return (int) Double.parseDouble(p(name).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private void form(String s) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	/** Splits a multipart body into its fields and its (first) file. */
	private void multipart(byte[] b, String boundary) {
		String all = new String(b, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int at = all.indexOf(delim);
		while (at >= 0) {
			int headStart = at + delim.length() + 2;
			int headEnd = all.indexOf("\r\n\r\n", headStart);
			int next = all.indexOf("\r\n" + delim, headEnd < 0 ? headStart : headEnd);
			if (headEnd < 0 || next < 0) {
				return;
			}
			String head = all.substring(headStart, headEnd);
			byte[] content = new byte[next - headEnd - 4];
			System.arraycopy(b, headEnd + 4, content, 0, content.length);
			String name = attr(head, "name");
			String fn = attr(head, "filename");
			if (fn != null) {
				if (file == null) {
					fileName = new String(fn.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
					file = content;
				}
			} else if (name != null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next + 2;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
