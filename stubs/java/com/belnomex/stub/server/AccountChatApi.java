// Stand-in for the app's account, group chat and upload servers, answered from in-memory state.
// URL templates answered here (the configs served by StubServer name them):
//   erge config: signup, signup_sms     http://account.kidsaudio.example/user/signup      (action=sms | signup)
//                reset_pass, pass_sms   http://account.kidsaudio.example/user/reset_pass  (action=sms | reset)
//                login                  http://account.kidsaudio.example/user/login
//                user_info              http://account.kidsaudio.example/user/info        (action=child, Cookie)
//                hash                   StubServer.ergeHash()
//   the code's test URL                 http://account.kidsaudio.example/user/code?type=r|f&mobile=... (last code, text)
//   ting systemUrl: createGroup         http://chat.kidsaudio.example/group/create
//                joinGroup              http://chat.kidsaudio.example/group/join
//                unJoinGroup            http://chat.kidsaudio.example/group/quit
//                dissolveGroup          http://chat.kidsaudio.example/group/dissolve
//                setGroupName           http://chat.kidsaudio.example/group/name
//                sendCommand            http://chat.kidsaudio.example/command/send
//                upToken                http://chat.kidsaudio.example/upload/token
//                hash (data.hash)       StubServer.tingHash()
//   upload (qiniu form upload)          POST multipart http://upload.qiniu.com/ or http://up.qiniu.com/
//   uploaded files                      http://chat.kidsaudio.example/voice/<key>   (Range: bytes=N-)
// Sign: the request's parameters except "sign", empty values skipped, sorted by name, joined
// "k=v&k=v", the config hash appended, MD5 in hex. user_info signs only action, platform and time.
package com.belnomex.stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class AccountChatApi {
	public static final String ACCOUNT = "account.kidsaudio.example", CHAT = "chat.kidsaudio.example";
	public static final String VOICE_URL = "http://" + CHAT + "/voice/";
	static final long TOKEN_MS = 3600 * 1000L;

	static final class User {
		int uid;
		String mobile, bvs;
		Map<String, Object> child;
	}

	static final class Group {
		String id, name, dsn, manager;
		final List<Map<String, Object>> members = new ArrayList<>();
	}

	static final Map<String, User> users = new HashMap<>(); // by mobile
	static final Map<String, String> codes = new HashMap<>(); // "r:" / "f:" + mobile -> last code
	static final Map<String, User> sessions = new HashMap<>(); // cookie value -> user
	static final Map<String, Map<String, Object>> chatUsers = new HashMap<>(); // by uuid
	static final Map<String, Group> groups = new HashMap<>(); // by dsn
	/** Messages sent through sendCommand, in order, each shaped as the push's custom body. */
	public static final List<Map<String, Object>> messages = new ArrayList<>();
	public static final Map<String, byte[]> files = new HashMap<>(); // uploaded, by key
	static final Map<String, Long> upTokens = new HashMap<>(); // token -> deadline ms
	static final Random rnd = new Random();
	static int nextUid = 10001, nextChild = 50001, nextChatUser = 1, nextGroup = 1;

	public static synchronized boolean handle(Call c) throws IOException {
		if (c.host.equals(ACCOUNT)) return account(c);
		if (c.host.equals("upload.qiniu.com") || c.host.equals("up.qiniu.com")) return upload(c);
		if (c.host.equals(CHAT)) return chat(c);
		return false;
	}

	// ---- accounts ----

	static boolean account(Call c) throws IOException {
		Map<String, String> p = c.params;
		String action = p.get("action");
		if (c.path.equals("/user/code")) {
			String code = codes.get(p.get("type") + ":" + p.get("mobile"));
			c.send(200, "text/plain; charset=utf-8", (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
			return true;
		}
		boolean info = c.path.equals("/user/info");
		if (!(info ? signedChild(p) : signed(p, StubServer.ergeHash()))) return fail(c, 10001, "签名错误");
		String mobile = p.get("mobile");
		User u = mobile == null ? null : users.get(mobile);
		switch (c.path) {
			case "/user/signup":
				if (u != null) return fail(c, 10002, "该手机号已注册");
				if ("sms".equals(action)) return sms(c, "r:" + mobile);
				if (!"signup".equals(action)) break;
				if (!useCode("r:" + mobile, p.get("code"))) return fail(c, 10003, "code");
				u = new User();
				u.uid = nextUid++;
				u.mobile = mobile;
				u.bvs = p.get("bvs");
				users.put(mobile, u);
				return loggedIn(c, u);
			case "/user/reset_pass":
				if (u == null) return fail(c, 10004, "该手机号未注册");
				if ("sms".equals(action)) return sms(c, "f:" + mobile);
				if (!"reset".equals(action)) break;
				if (!useCode("f:" + mobile, p.get("code"))) return fail(c, 10003, "code");
				u.bvs = p.get("bvs_set");
				return ok(c, map("uid", u.uid));
			case "/user/login":
				u = users.get(p.get("bvu"));
				if (u == null) return fail(c, 10004, "该手机号未注册");
				if (!u.bvs.equalsIgnoreCase(String.valueOf(p.get("bvs")))) return fail(c, 10005, "密码错误");
				return loggedIn(c, u);
			case "/user/info":
				u = sessions.get(cookie(c));
				if (u == null) return fail(c, 10006, "请先登录");
				if (!"child".equals(action)) break;
				int birthday = Integer.parseInt(p.get("child[birthday]"));
				if (u.child == null) u.child = map("uid", nextChild++, "owner_uid", u.uid);
				u.child.put("nick", p.get("child[nick]"));
				u.child.put("birthday", birthday);
				u.child.put("birthday_fmt", new SimpleDateFormat("yyyy-MM-dd").format(new Date(birthday * 1000L)));
				u.child.put("gender", p.get("child[gender]"));
				return ok(c, map("child", u.child));
			default:
				return false;
		}
		return fail(c, 10000, "参数错误");
	}

	static boolean sms(Call c, String key) throws IOException {
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(key, code);
		return ok(c, map());
	}

	/** The issued code, used once; a wrong one answers message "code", which the app tells apart. */
	static boolean useCode(String key, String code) {
		if (code == null || !code.equals(codes.get(key))) return false;
		codes.remove(key);
		return true;
	}

	static boolean loggedIn(Call c, User u) throws IOException {
		String token = md5(u.mobile + System.nanoTime() + rnd.nextLong());
		sessions.put(token, u);
		c.ex.getResponseHeaders().add("Set-Cookie", "bvtk=" + token + "; Path=/");
		Map<String, Object> data = map("uid", u.uid, "uname", u.mobile);
		if (u.child != null) data.put("child", u.child);
		return ok(c, data);
	}

	static String cookie(Call c) {
		String h = c.header("Cookie");
		if (h != null) for (String part : h.split(";")) {
			part = part.trim();
			if (part.startsWith("bvtk=")) return part.substring(5);
		}
		return null;
	}

	/** user_info signs action, platform and its own time, read a moment before the sent time. */
	static boolean signedChild(Map<String, String> p) {
		Map<String, String> m = new HashMap<>();
		for (String k : new String[]{"action", "platform"}) m.put(k, p.get(k));
		String sign = p.get("sign");
		if (sign == null || p.get("time") == null) return false;
		long t = Long.parseLong(p.get("time"));
		for (long time = t; time >= t - 1; time--) {
			m.put("time", String.valueOf(time));
			if (sign.equalsIgnoreCase(sign(m, StubServer.ergeHash()))) return true;
		}
		return false;
	}

	// ---- chat ----

	static boolean chat(Call c) throws IOException {
		Map<String, String> p = c.params;
		if (c.path.startsWith("/voice/")) return voice(c, c.path.substring(7));
		if (c.path.equals("/upload/token")) {
			long deadline = System.currentTimeMillis() + TOKEN_MS;
			String policy = Base64.getUrlEncoder().encodeToString(
					Json.write(map("scope", "voice", "deadline", deadline / 1000)).getBytes(StandardCharsets.UTF_8));
			// Qiniu's upload token carries an HMAC-SHA1 signature of the encoded policy in
			// URL-safe Base64. Here the middle part is the MD5 hex of the policy plus the ting
			// hash. upload() looks nothing up in the policy; it only accepts a token handed out
			// here whose deadline has not passed.
			String token = "stubak:" + md5(policy + StubServer.tingHash()) + ":" + policy;
			upTokens.put(token, deadline);
			return ok(c, map("cloudstorage", map("upToken", token, "expire", TOKEN_MS)));
		}
		if (!signed(p, StubServer.tingHash())) return fail(c, 10001, "签名错误");
		Group g = null;
		if (p.containsKey("groupId")) {
			for (Group x : groups.values()) if (x.id.equals(p.get("groupId"))) g = x;
		} else if (p.containsKey("dsn")) g = groups.get(p.get("dsn"));
		String userId = p.get("userId");
		switch (c.path) {
			case "/group/create":
			case "/group/join":
				if (g == null && c.path.equals("/group/join")) return fail(c, 50001, "群组不存在");
				Map<String, Object> user = chatUsers.get(p.get("uuid"));
				if (user == null) {
					user = map("userId", String.valueOf(nextChatUser++), "uuid", p.get("uuid"));
					chatUsers.put(p.get("uuid"), user);
				}
				user.put("nickName", p.get("nickName"));
				user.put("head", p.get("head"));
				if (g == null) {
					g = new Group();
					g.id = String.valueOf(nextGroup++);
					g.name = "故事机";
					g.dsn = p.get("dsn");
					g.manager = (String) user.get("userId");
					groups.put(g.dsn, g);
				}
				if (!g.members.contains(user)) g.members.add(user);
				return ok(c, map("user", user, "group", group(g), "groupUsers", g.members));
			default:
				break;
		}
		if (g == null) return fail(c, 50001, "群组不存在");
		switch (c.path) {
			case "/group/quit":
				boolean left = g.members.remove(chatUsers.get(uuidOf(userId)));
				return ok(c, map("result", left ? "Y" : "N"));
			case "/group/dissolve":
				if (!g.manager.equals(userId)) return fail(c, 50003, "只有群主可以操作");
				groups.remove(g.dsn);
				return ok(c, map("result", "Y"));
			case "/group/name":
				if (!g.manager.equals(userId)) return fail(c, 50003, "只有群主可以操作");
				g.name = p.get("groupName");
				return ok(c, map("groupName", g.name));
			case "/command/send":
				if (!g.members.contains(chatUsers.get(uuidOf(userId)))) return fail(c, 50002, "不是群组成员");
				@SuppressWarnings("unchecked")
				Map<String, Object> content = (Map<String, Object>) Json.parse(p.get("content"));
				Object url = content.get("audioUrl");
				if (url != null && !String.valueOf(url).startsWith("http")) content.put("audioUrl", VOICE_URL + url);
				long time = System.currentTimeMillis();
				messages.add(map("userId", userId, "dsn", g.dsn, "device", Integer.parseInt(p.get("device")),
						"commandId", p.get("commandId"), "cTime", time, "content", content));
				return ok(c, map("time", time));
			default:
				return false;
		}
	}

	static String uuidOf(String userId) {
		for (Map<String, Object> u : chatUsers.values()) if (u.get("userId").equals(userId)) return (String) u.get("uuid");
		return null;
	}

	static Map<String, Object> group(Group g) {
		return map("id", g.id, "name", g.name, "dsn", g.dsn, "manager", g.manager);
	}

	// ---- upload (qiniu form upload) and uploaded files ----

	static boolean upload(Call c) throws IOException {
		if (!"POST".equals(c.ex.getRequestMethod())) return false;
		Map<String, byte[]> parts = multipart(c);
		String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
		byte[] data = parts.get("file");
		c.ex.getResponseHeaders().add("X-Reqid", Long.toHexString(rnd.nextLong()));
		Long deadline = upTokens.get(token);
		if (deadline == null || deadline < System.currentTimeMillis())
			return send(c, 401, map("error", "invalid token"));
		if (data == null) return send(c, 400, map("error", "file is empty"));
		// The returned hash is the MD5 hex of the file, not Qiniu's own SHA-1-based file hash, and
		// when the form has no key field this MD5 also becomes the stored key.
		String hash = md5(data);
		String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
		files.put(key, data);
		return send(c, 200, map("hash", hash, "key", key));
	}

	/** Fields of a multipart/form-data body by name (a file part by its field name). */
	static Map<String, byte[]> multipart(Call c) {
		Map<String, byte[]> out = new HashMap<>();
		String ct = c.header("Content-Type");
		int bi = ct == null ? -1 : ct.indexOf("boundary=");
		if (bi < 0) return out;
		String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
		String body = new String(c.body, StandardCharsets.ISO_8859_1); // one char per byte
		String delim = "--" + boundary;
		int pos = body.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (body.startsWith("--", start)) break;
			int next = body.indexOf("\r\n" + delim, start);
			if (next < 0) break;
			int head = body.indexOf("\r\n\r\n", start);
			if (head >= 0 && head < next) {
				String headers = body.substring(start, head);
				int ni = headers.indexOf("name=\"");
				if (ni >= 0) {
					String name = headers.substring(ni + 6, headers.indexOf('"', ni + 6));
					out.put(name, body.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1));
				}
			}
			pos = next + 2;
		}
		return out;
	}

	static boolean voice(Call c, String key) throws IOException {
		byte[] data = files.get(key);
		if (data == null) return false;
		String range = c.header("Range");
		int from = 0;
		// Only the first number of the Range header is read, so the end of the range is ignored.
		// For example, bytes=0-99 gets everything from byte 0 to the last byte, with Content-Range
		// 0-(length-1); an HTTP server following the Range standard would send just the 100 bytes
		// asked for.
		if (range != null && range.startsWith("bytes=")) from = Integer.parseInt(range.substring(6).split("-")[0].trim());
		if (from >= data.length && from > 0) {
			c.ex.getResponseHeaders().add("Content-Range", "bytes */" + data.length);
			c.send(416, null, new byte[0]);
			return true;
		}
		byte[] part = Arrays.copyOfRange(data, from, data.length);
		if (range != null) c.ex.getResponseHeaders().add("Content-Range",
				"bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		c.ex.getResponseHeaders().add("Accept-Ranges", "bytes");
		c.send(range != null ? 206 : 200, "audio/mpeg", part);
		return true;
	}

	// ---- helpers ----

	static boolean signed(Map<String, String> p, String hash) {
		Map<String, String> m = new HashMap<>(p);
		String sign = m.remove("sign");
		return sign != null && sign.equalsIgnoreCase(sign(m, hash));
	}

	/** The app's PayUtils rule: sorted "k=v" pairs (empty values skipped) joined by "&", hash appended, MD5. */
	public static String sign(Map<String, String> params, String hash) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().isEmpty()) continue;
			sb.append('&').append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append(hash);
		return md5(sb.substring(1));
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static boolean ok(Call c, Object data) throws IOException {
		c.json(Json.write(map("errorCode", 0, "message", "", "data", data)));
		return true;
	}

	static boolean fail(Call c, int code, String message) throws IOException {
		c.json(Json.write(map("errorCode", code, "message", message)));
		return true;
	}

	static boolean send(Call c, int code, Object body) throws IOException {
		c.send(code, "application/json", Json.write(body).getBytes(StandardCharsets.UTF_8));
		return true;
	}
}
