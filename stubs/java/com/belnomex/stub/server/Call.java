// Stand-in for the app's servers: one request to the stub server (see StubServer).
package com.belnomex.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
	public final HttpExchange ex;
	public final URI uri;
	public final String host, path;
	/** query + x-www-form-urlencoded body merged */
	public final Map<String, String> params = new LinkedHashMap<>();
	public final byte[] body;

	Call(HttpExchange ex) throws IOException {
		this.ex = ex;
		URI u = ex.getRequestURI();
		String h = u.getHost();
		if (h == null) { // direct (non-proxy) request: take the Host header
			String hh = ex.getRequestHeaders().getFirst("Host");
			h = hh == null ? "" : hh.replaceAll(":\\d+$", "");
		}
		uri = u;
		host = h.toLowerCase();
		path = u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
		}
		body = bo.toByteArray();
		parse(u.getRawQuery());
		String ct = header("Content-Type");
		if (ct != null && ct.contains("x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
	}

	private void parse(String q) {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			params.put(dec(k), dec(v));
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	public String header(String name) {
		return ex.getRequestHeaders().getFirst(name);
	}

	public void json(String text) throws IOException {
		send(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public void send(int code, String contentType, byte[] data) throws IOException {
		if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
		if (!head) try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
		ex.close();
	}
}
