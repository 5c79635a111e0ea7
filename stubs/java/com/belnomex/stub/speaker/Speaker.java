// Stand-in for the speaker's UDP side (the Wi-Fi story machine's command port): a UDP socket on
// 127.0.0.1:18000 answering the app's commands back to the sender - WIFISTA (it takes the home
// network), keepalive (with its uid), GETSD (card total,used,free in MB), DOWNLOAD (an ack, then OK
// or FAIL once it has fetched the URL, through the JVM proxy, onto its card), DELETE (a file of its
// card). shutdown() tells the app on port 18001 that it switches off.
package com.belnomex.stub.speaker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Speaker {
	public static final int PORT = 18000, SHUTDOWN_PORT = 18001;
	public final String uid;
	private final int totalMb;
	private final DatagramSocket socket;
	/** The files on its card by name ("A123.mp3") with their sizes in bytes. */
	public final Map<String, Integer> files = new ConcurrentHashMap<>();
	/** Every command received, in order. */
	public final List<String> received = new CopyOnWriteArrayList<>();
	private final Set<String> fetching = ConcurrentHashMap.newKeySet();
	public volatile String homeSsid, homePwd;
	/** silent: answers nothing (out of reach); stalled: acks DOWNLOADs but never finishes them. */
	public volatile boolean silent, stalled;

	public Speaker(String uid, int totalMb) throws Exception {
		this.uid = uid;
		this.totalMb = totalMb;
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
		Thread t = new Thread(() -> {
			byte[] buf = new byte[2048];
			while (!socket.isClosed()) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(p);
					handle(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), p.getSocketAddress());
				} catch (Exception e) {
					// closed
				}
			}
		}, "speaker-udp");
		t.setDaemon(true);
		t.start();
	}

	/** "req:/opt/ipnc/IPCShell WIFISTA ssid pwd\r\ncseq:0\r\n\r\n" -> the words of the first line after "req:". */
	private void handle(String msg, SocketAddress from) {
		received.add(msg);
		if (silent) return;
		String line = msg.split("\r\n")[0].replaceFirst("^req:", "").replace("/opt/ipnc/IPCShell", "").trim();
		String[] w = line.split(" ");
		switch (w[0]) {
			case "WIFISTA":
				homeSsid = w[1];
				homePwd = w.length > 2 ? w[2] : "";
				reply("ack:WIFISTA OK", from);
				break;
			case "keepalive":
				reply("ack:keepalive:" + uid + "\r\n\r\n", from);
				break;
			case "GETSD":
				long used = 0;
				for (int size : files.values()) used += size;
				int usedMb = (int) ((used + (1 << 20) - 1) >> 20);
				reply("ack:GETSD:" + totalMb + "," + usedMb + "," + (totalMb - usedMb), from);
				break;
			case "DOWNLOAD":
				reply("ack:DOWNLOAD " + w[1], from);
				if (!stalled && fetching.add(w[1])) {
					new Thread(() -> {
						boolean ok = fetch(w[1], w[2]);
						fetching.remove(w[1]);
						reply("DOWNLOAD " + (ok ? "OK " : "FAIL ") + w[1], from);
					}, "speaker-download").start();
				}
				break;
			case "DELETE":
				reply("DELETE " + (files.remove(w[1]) != null ? "OK " : "FAIL ") + w[1], from);
				break;
		}
	}

	private boolean fetch(String name, String url) {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
			files.put(name, out.size());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void reply(String text, SocketAddress to) {
		if (silent) return;
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		try {
			socket.send(new DatagramPacket(b, b.length, to));
		} catch (Exception e) {
			// the app is gone
		}
	}

	/** Switches off: tells the app on this machine, and stops answering. */
	public void shutdown() {
		reply("shutdown", new InetSocketAddress(InetAddress.getLoopbackAddress(), SHUTDOWN_PORT));
		close();
	}

	public void close() {
		socket.close();
	}
}
