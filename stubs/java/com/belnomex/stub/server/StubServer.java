// Stand-in for the app's servers (the two configs, the content interface, track audio, the live
// stream, pictures and web pages): one small HTTP server on 127.0.0.1. The app reaches it through
// the JVM proxy setting (useAsProxy), so every request arrives with its absolute URL and is answered
// by host and path. Answers are computed from the data file stubs/data/content.json (or the file
// named by the system property stub.data); accounts, chat and upload are AccountChatApi's.
package com.belnomex.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

@SuppressWarnings("unchecked")
public final class StubServer {
	public static final String AUDIO = "http://audio.example/dq/", PIC = "http://img.kidsaudio.example/pic/";
	private static final Pattern CONFIG = Pattern.compile("/(erge|ting)/entrance/config-ch(.*)-v\\d+-pf\\d+\\.json");
	private static final Pattern KEY_VALUE = Pattern.compile("([A-Za-z]+)(.+)");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
	private static final Map<Integer, byte[]> MP3 = new ConcurrentHashMap<>();
	private static Map<String, Object> data;
	private final HttpServer server;

	private StubServer(HttpServer server) {
		this.server = server;
	}

	/** Starts on 127.0.0.1 (port 0 = any free port). */
	public static StubServer start(int port) {
		data();
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.createContext("/", ex -> {
				try {
					route(new Call(ex));
				} catch (Throwable t) {
					t.printStackTrace();
					ex.sendResponseHeaders(500, -1);
					ex.close();
				}
			});
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			return new StubServer(s);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Points the JVM's http and https proxy settings at a stub server on 127.0.0.1:port. */
	public static void useAsProxy(int port) {
		for (String k : new String[]{"http", "https"}) {
			System.setProperty(k + ".proxyHost", "127.0.0.1");
			System.setProperty(k + ".proxyPort", String.valueOf(port));
		}
	}

	public StubServer useAsProxy() {
		useAsProxy(port());
		return this;
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stub server on 127.0.0.1:" + s.port());
	}

	/** The data file, read once. */
	public static synchronized Map<String, Object> data() {
		if (data == null) {
			try {
				String f = System.getProperty("stub.data", "stubs/data/content.json");
				data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(f)), StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return data;
	}

	/** The hash the erge config hands out (PayUtils.getSign appends it). */
	public static String ergeHash() {
		return (String) map(data().get("erge")).get("hash");
	}

	/** The hash the ting config hands out (PayUtils.getTTSign appends it). */
	public static String tingHash() {
		return (String) data().get("tingHash");
	}

	// ---------------------------------------------------------------- routing

	static void route(Call c) throws IOException {
		if (AccountChatApi.handle(c)) return;
		String host = c.host, path = c.path, name = path.substring(path.lastIndexOf('/') + 1);
		Matcher m = CONFIG.matcher(path);
		if (m.matches() && (host.equals("config.example") || host.startsWith("api"))) {
			c.json(Json.write(config(m.group(1), m.group(2))));
		} else if (host.equals("audio.example") && name.endsWith(".mp3")) {
			audio(c, path);
		} else if (host.equals("img.kidsaudio.example")) {
			c.send(200, "image/png", png(path));
		} else if (host.startsWith("iface.") && path.startsWith("/ting/")) {
			c.json(Json.write(api(c, name)));
		} else if (host.endsWith("vendor.example") || name.endsWith(".html")) {
			String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + host
					+ "</h1><p>" + path + "</p></body></html>";
			c.send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		} else {
			c.send(404, "application/json; charset=utf-8", Json.write(err(10004, "no such address")).getBytes(StandardCharsets.UTF_8));
		}
	}

	static Map<String, Object> ok(Object d) {
		Map<String, Object> r = obj("errorCode", 0, "message", "ok");
		r.put("data", d);
		return r;
	}

	static Map<String, Object> err(int code, String message) {
		return obj("errorCode", code, "message", message);
	}

	/** Both configs, for the channel named in the data file only. */
	static Map<String, Object> config(String kind, String channel) {
		if (!channel.equals(data().get("channel"))) return err(10005, "unknown channel " + channel);
		if (kind.equals("erge")) return ok(data().get("erge"));
		Map<String, Object> splash = new LinkedHashMap<>(map(data().get("splash")));
		splash.put("md5", md5(png(pathOf((String) splash.get("picUrl")))));
		return ok(obj("systemUrl", Json.write(data().get("ting")), "hash", tingHash(), "splash", splash));
	}

	// ---------------------------------------------------------------- content interface

	/** Name "plistByTag-tagId3-start0-num20.json": endpoint plistByTag, params from the dash parts and the query. */
	static Map<String, Object> api(Call c, String name) {
		String[] parts = name.replaceAll("\\.json$", "").split("-");
		Map<String, String> q = new HashMap<>(c.params);
		for (int i = 1; i < parts.length; i++) {
			Matcher m = KEY_VALUE.matcher(parts[i]);
			if (m.matches()) q.put(m.group(1), m.group(2));
		}
		int start = toInt(q.get("start")), num = toInt(q.get("num"));
		int ageFrom = toInt(q.get("ageFrom")), ageTo = q.containsKey("ageTo") ? toInt(q.get("ageTo")) : 99;
		switch (parts[0]) {
			case "recommend": {
				List<Object> banners = new ArrayList<>(), groups = new ArrayList<>();
				for (Map<String, Object> b : list("banners")) {
					String url = (String) b.get("url");
					String[] link = url.startsWith("bevatt://") ? url.substring(9).split("/") : new String[]{"", ""};
					String type = link[0].equals("album") ? "1" : link[0].equals("song") ? "2" : link[0].equals("anchor") ? "3" : "0";
					banners.add(obj("name", b.get("name"), "url", url, "type", type, "id", link[1], "picUrl", PIC + "banner/" + (banners.size() + 1) + ".png"));
				}
				for (Map<String, Object> g : list("recommend")) {
					List<Object> items = new ArrayList<>();
					for (Object id : (List<Object>) g.get("ids")) {
						Map<String, Object> it = num(g.get("recType")) == 1 ? anchorJson(find("anchors", num(id))) : albumJson(find("albums", num(id)));
						items.add(obj("id", it.get("id"), "name", it.get("name"), "picUrl", it.get("picUrl"), "description", it.get("description"),
								"isNew", it.get("isNew"), "playNum", it.containsKey("playNum") ? String.valueOf(it.get("playNum")) : null));
					}
					groups.add(obj("title", g.get("title"), "recType", g.get("recType"), "list", items));
				}
				return ok(obj("banners", banners, "recommend", groups));
			}
			case "hostTags": {
				List<Object> tags = new ArrayList<>();
				for (Map<String, Object> t : list("tags"))
					if (Boolean.TRUE.equals(t.get("hot"))) tags.add(obj("tagId", t.get("id"), "name", t.get("name")));
				return ok(obj("tags", tags));
			}
			case "tagsByType":
			case "edutTags": {
				int type = parts[0].equals("edutTags") ? 3 : toInt(q.get("tagType"));
				List<Object> tags = new ArrayList<>();
				for (Map<String, Object> t : list("tags"))
					if (num(t.get("type")) == type) {
						Map<String, Object> one = obj("id", t.get("id"), "name", t.get("name"), "iconUrl", "");
						// an ability's ages: the range its albums cover
						int from = 99, to = 0;
						for (Map<String, Object> a : list("albums"))
							if (hasTag(a, num(t.get("id")))) {
								from = Math.min(from, num(a.get("ageFrom")));
								to = Math.max(to, num(a.get("ageTo")));
							}
						if (type == 3) one.putAll(obj("ageFrom", Math.min(from, to), "ageTo", to));
						tags.add(one);
					}
				return ok(type == 3 ? obj("tags", tags) : tags);
			}
			case "plistByTag":
			case "plistsByAge": {
				int tag = toInt(q.get("tagId"));
				Map<String, Object> r = albums(parts[0].equals("plistByTag") ? tag : -1, ageFrom, ageTo, start, num);
				if (parts[0].equals("plistByTag")) r.put("tagId", tag);
				return ok(r);
			}
			case "plistsByTag":
			case "eduPlistsByTags": {
				List<Object> r = new ArrayList<>();
				for (String id : q.getOrDefault("tagId", "").split(",")) {
					if (id.isEmpty()) continue;
					Map<String, Object> one = albums(toInt(id), ageFrom, ageTo, start, num);
					one.put("tagId", toInt(id));
					r.add(one);
				}
				return ok(r);
			}
			case "plist":
			case "plistTracks": {
				Map<String, Object> a = find("albums", toInt(q.get("plistId")));
				if (a == null) return err(10005, "no album " + q.get("plistId"));
				if (parts[0].equals("plist")) return ok(albumJson(a));
				List<Object> tracks = new ArrayList<>();
				for (Map<String, Object> t : (List<Map<String, Object>>) a.get("tracks")) tracks.add(trackJson(a, t));
				Map<String, Object> r = page("tracks", tracks, start, num);
				r.put("plistId", a.get("id"));
				return ok(r);
			}
			case "track":
			case "tracks":
			case "tracksByTag": {
				List<String> ids = Arrays.asList(q.getOrDefault(parts[0].equals("track") ? "trackId" : "trackIds", "").split(","));
				int tag = toInt(q.get("tagId"));
				List<Object> tracks = new ArrayList<>(Arrays.asList(new Object[ids.size()]));
				for (Map<String, Object> a : list("albums"))
					for (Map<String, Object> t : (List<Map<String, Object>>) a.get("tracks")) {
						int i = ids.indexOf(String.valueOf(t.get("id")));
						if (parts[0].equals("tracksByTag") && hasTag(a, tag)) tracks.add(trackJson(a, t));
						else if (i >= 0) tracks.set(i, trackJson(a, t));
					}
				tracks.removeIf(t -> t == null);
				if (parts[0].equals("track")) return tracks.isEmpty() ? err(10005, "no track " + ids) : ok(tracks.get(0));
				return ok(obj("tracks", tracks));
			}
			case "search": {
				// wd: album and track names holding the keyword; name: the albums of that tag and their tracks.
				String wd = q.getOrDefault("wd", "").trim(), tagName = q.getOrDefault("name", "").trim();
				int tag = -1;
				for (Map<String, Object> t : list("tags")) if (t.get("name").equals(tagName)) tag = num(t.get("id"));
				List<Object> plists = new ArrayList<>(), tracks = new ArrayList<>();
				for (Map<String, Object> a : list("albums")) {
					boolean byTag = tag >= 0 && hasTag(a, tag);
					if (byTag || !wd.isEmpty() && ((String) a.get("name")).contains(wd)) plists.add(albumJson(a));
					for (Map<String, Object> t : (List<Map<String, Object>>) a.get("tracks"))
						if (byTag || !wd.isEmpty() && ((String) t.get("name")).contains(wd)) tracks.add(trackJson(a, t));
				}
				Map<String, Object> r = page("tracks", tracks, start, num);
				r.put("tracksNum", tracks.size());
				if (q.containsKey("p")) r.put("plists", plists);
				return ok(r);
			}
			case "anchors": {
				List<Object> anchors = new ArrayList<>();
				for (Map<String, Object> a : list("anchors")) anchors.add(anchorJson(a));
				return ok(page("anchors", anchors, start, num));
			}
			case "anchor": {
				Map<String, Object> a = find("anchors", toInt(q.get("anchorId")));
				if (a == null) return err(10005, "no anchor " + q.get("anchorId"));
				Map<String, Object> r = anchorJson(a);
				List<Object> plists = new ArrayList<>();
				for (Map<String, Object> al : list("albums")) if (num(al.get("anchor")) == num(a.get("id"))) plists.add(albumJson(al));
				r.put("plists", plists);
				return ok(obj("anchor", r));
			}
			case "programs":
				return ok(obj("programs", data().get("programs")));
			default:
				return err(10004, "no such interface " + parts[0]);
		}
	}

	/** Albums holding the tag (tag < 0: any) whose age range meets [ageFrom, ageTo), paged. */
	static Map<String, Object> albums(int tag, int ageFrom, int ageTo, int start, int num) {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> a : list("albums"))
			if ((tag < 0 || hasTag(a, tag)) && num(a.get("ageFrom")) < ageTo && num(a.get("ageTo")) > ageFrom) r.add(albumJson(a));
		return page("plists", r, start, num);
	}

	/** start/num paging (num 0 or less: the rest), with hasMore Y/N and the total. */
	static Map<String, Object> page(String key, List<Object> all, int start, int num) {
		int from = Math.min(Math.max(start, 0), all.size()), to = num > 0 ? Math.min(from + num, all.size()) : all.size();
		return obj(key, new ArrayList<>(all.subList(from, to)), "hasMore", to < all.size() ? "Y" : "N", "total", all.size());
	}

	static boolean hasTag(Map<String, Object> album, int tag) {
		for (Object t : (List<Object>) album.get("tags")) if (num(t) == tag) return true;
		return false;
	}

	static Map<String, Object> albumJson(Map<String, Object> a) {
		int duration = 0;
		List<Map<String, Object>> tracks = (List<Map<String, Object>>) a.get("tracks");
		for (Map<String, Object> t : tracks) duration += num(t.get("duration"));
		Map<String, Object> anchor = find("anchors", num(a.get("anchor")));
		return obj("id", a.get("id"), "name", a.get("name"), "description", a.get("description"), "picUrl", PIC + "album/" + a.get("id") + ".png",
				"creator", anchor != null ? anchor.get("name") : "编辑部", "duration", duration, "trackNum", tracks.size(), "playNum", num(a.get("playNum")),
				"shareNum", num(a.get("shareNum")), "favorNum", num(a.get("favorNum")), "isNew", a.get("isNew"));
	}

	static Map<String, Object> trackJson(Map<String, Object> album, Map<String, Object> t) {
		Map<String, Object> anchor = find("anchors", num(album.get("anchor")));
		return obj("id", t.get("id"), "name", t.get("name"), "duration", t.get("duration"), "picUrl", PIC + "album/" + album.get("id") + ".png",
				"mp3Url", AUDIO + t.get("id") + ".mp3", "singer", anchor != null ? anchor.get("name") : album.get("name"),
				"size", mp3(num(t.get("duration"))).length, "rating", num(t.get("rating")), "numalbum", album.get("id"));
	}

	static Map<String, Object> anchorJson(Map<String, Object> a) {
		return obj("id", a.get("id"), "name", a.get("name"), "description", a.get("description"), "picUrl", PIC + "anchor/" + a.get("id") + ".png");
	}

	// ---------------------------------------------------------------- audio and pictures

	/** A track's mp3 (/dq/ID.mp3, as long as its duration) or the live stream, with Range support. */
	static void audio(Call c, String path) throws IOException {
		int seconds = -1;
		if (path.equals("/live/stream.mp3")) seconds = num(data().get("liveSeconds"));
		else if (path.startsWith("/dq/"))
			for (Map<String, Object> a : list("albums"))
				for (Map<String, Object> t : (List<Map<String, Object>>) a.get("tracks"))
					if (path.equals("/dq/" + t.get("id") + ".mp3")) seconds = num(t.get("duration"));
		if (seconds < 0) {
			c.send(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] b = mp3(seconds);
		c.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = c.header("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
			c.send(200, "audio/mpeg", b);
			return;
		}
		long from, to;
		if (m.group(1).isEmpty()) { // suffix range: the last N bytes
			from = Math.max(0, b.length - Long.parseLong(m.group(2)));
			to = b.length - 1;
		} else {
			from = Long.parseLong(m.group(1));
			to = m.group(2).isEmpty() ? b.length - 1 : Math.min(Long.parseLong(m.group(2)), b.length - 1);
		}
		if (from >= b.length || from > to) {
			c.ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
			c.send(416, "text/plain", new byte[0]);
			return;
		}
		c.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		c.send(206, "audio/mpeg", Arrays.copyOfRange(b, (int) from, (int) to + 1));
	}

	/** Silent MPEG-1 Layer III, 32 kbit/s, 44.1 kHz mono: 104-byte frames of 1152 samples. */
	static byte[] mp3(int seconds) {
		return MP3.computeIfAbsent(seconds, s -> {
			int frames = (int) ((long) s * 44100 / 1152);
			byte[] b = new byte[frames * 104];
			for (int i = 0; i < frames; i++) {
				b[i * 104] = (byte) 0xFF;
				b[i * 104 + 1] = (byte) 0xFB;
				b[i * 104 + 2] = (byte) 0x10;
				b[i * 104 + 3] = (byte) 0xC4;
			}
			return b;
		});
	}

	static String pathOf(String url) {
		return url.replaceFirst("^[a-z]+://[^/]*", "");
	}

	/** A PNG for the path: a colour taken from the path with a light disc; splash and banners in their shapes. */
	static byte[] png(String path) {
		int w = path.contains("splash") ? 360 : path.contains("banner") ? 480 : 160, h = path.contains("splash") ? 640 : path.contains("banner") ? 200 : 160;
		int hash = path.hashCode(), rr = Math.min(w, h) / 3;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				boolean disc = (x - w / 2) * (x - w / 2) + (y - h / 2) * (y - h / 2) < rr * rr;
				for (int k = 0; k < 3; k++) raw[i++] = (byte) (disc ? 240 : 60 + (hash >> (8 * k) & 0x7f));
			}
		}
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
				d.write(raw);
			}
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(d);
		int4(out, d.length);
		out.write(t);
		out.write(d);
		int4(out, crc.getValue());
	}

	private static void int4(ByteArrayOutputStream out, long v) {
		out.write((int) (v >> 24));
		out.write((int) (v >> 16));
		out.write((int) (v >> 8));
		out.write((int) v);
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

	// ---------------------------------------------------------------- small helpers

	static List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data().get(key);
	}

	static Map<String, Object> find(String key, int id) {
		for (Map<String, Object> m : list(key)) if (num(m.get("id")) == id) return m;
		return null;
	}

	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	static int num(Object o) {
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	static int toInt(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
