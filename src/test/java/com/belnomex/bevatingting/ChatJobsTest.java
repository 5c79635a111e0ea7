package com.belnomex.bevatingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.ChatActivity;
import com.belnomex.bevatingting.activity.ChatMemberActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.ChatGroupInfo;
import com.belnomex.bevatingting.bean.ChatMessage;
import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.db.ChatGroupDao;
import com.belnomex.bevatingting.db.ChatMessageDao;
import com.belnomex.bevatingting.httpsdk.JsonUtil;
import com.belnomex.bevatingting.httpsdk.PayUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.service.MyPushIntentService;
import com.belnomex.bevatingting.utils.DeviceInfoUtil;
import com.belnomex.bevatingting.view.popups.ChatPortraitChooseWindow;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/** Group chat (Wi-Fi version) against the stub chat and upload servers; pushes delivered to the push service. */
@RunWith(AppRunner.class)
public class ChatJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost(null);
	/** The speaker of this test (its uid, the group's dsn). */
	private final String dsn = "BEVA" + Long.toHexString(System.nanoTime());

	@Before
	public void wifiVersion() throws Exception {
		BTApplication.isShowWifiVer = true;
		BTApplication.isExitChat = false;
		okHttpOnDevicePlatform();
		// voice clips of 2 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	@After
	public void off() {
		BTApplication.isShowWifiVer = false;
	}

	/**
	 * The qiniu SDK's OkHttp 3.2 reads the trust manager out of the platform's TLS socket factory by the
	 * field names of a device's conscrypt, which Robolectric's conscrypt lacks: as on a device, its platform
	 * hands out the system trust manager.
	 */
	static void okHttpOnDevicePlatform() throws Exception {
		okhttp3.internal.Platform device = new okhttp3.internal.Platform() {
			@Override
			public javax.net.ssl.X509TrustManager trustManager(javax.net.ssl.SSLSocketFactory f) {
				try {
					javax.net.ssl.TrustManagerFactory t = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
					t.init((java.security.KeyStore) null);
					return (javax.net.ssl.X509TrustManager) t.getTrustManagers()[0];
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		java.lang.reflect.Field u = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		u.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) u.get(null);
		java.lang.reflect.Field f = okhttp3.internal.Platform.class.getDeclaredField("PLATFORM");
		unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), device);
	}

	/** Home, then a Wi-Fi speaker connected as the setup stores it (type 10, ip, uid). */
	HomeActivity homeWithSpeaker() throws Exception {
		HomeActivity home = HomeJobsTest.home(host);
		BevaDevice d = new BevaDevice();
		d.setType(10);
		d.setIp("127.0.0.1");
		d.setUid(dsn);
		SharedPreferencesUtils.saveConnectedBevaDevice(d);
		return home;
	}

	/** On the chat screen, whose window gets focus when shown: the profile popup, name and portrait, "start". */
	ChatActivity profile(String name, int portrait) {
		assertTrue(host.runUntil(() -> host.current() instanceof ChatActivity, 3000));
		host.top().windowFocusChanged(true);
		host.step(100);
		View root = popup().getContentView();
		assertTrue(popup() instanceof ChatPortraitChooseWindow);
		((EditText) root.findViewById(R.id.edt_popup_name)).setText(name);
		GridView g = root.findViewById(R.id.gv_popup_portrait);
		assertEquals(8, g.getAdapter().getCount());
		g.performItemClick(g.getAdapter().getView(portrait, null, g), portrait, portrait);
		root.findViewById(R.id.tv_popup_ok).performClick();
		return (ChatActivity) host.current();
	}

	ChatActivity joined(String name, int portrait) {
		ChatActivity chat = profile(name, portrait);
		assertTrue(waitReal(() -> mine() != null, 5000));
		host.step(100);
		return chat;
	}

	/** Holds the talk button for ms of real time (the code times it so), finger lifted at dy above it. */
	void talk(ChatActivity chat, long ms, float dy) {
		View b = chat.findViewById(R.id.btn_chat_talk);
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		waitReal(() -> false, ms);
		if (dy != 0) {
			b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, dy, 0));
		}
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, dy, 0));
	}

	List<ChatMessage> messages() {
		return new ChatMessageDao(RuntimeEnvironment.getApplication()).getChatMassage(dsn);
	}

	static ChatUserInfo mine() {
		return (ChatUserInfo) new ChatGroupDao(RuntimeEnvironment.getApplication()).getChatGroupAndChatUser().get("mine");
	}

	static ChatGroupInfo group() {
		return (ChatGroupInfo) new ChatGroupDao(RuntimeEnvironment.getApplication()).getChatGroupAndChatUser().get("group");
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Runs the main looper while the app's threads (network, push service) work in real time. */
	boolean waitReal(BooleanSupplier cond, long ms) {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			if (cond.getAsBoolean()) return true;
			host.step(10);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		return cond.getAsBoolean();
	}

	// ---- another member's phone, talking to the chat server itself ----

	static String http(String url, String contentType, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream o = c.getOutputStream()) { o.write(body); }
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A signed chat API call (as the app signs them); the answer's "data" (or the whole failure). */
	static JsonObject chatApi(String path, String... kv) throws Exception {
		Map<String, String> p = new TreeMap<>();
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		p.put("sign", PayUtils.getTTSign(p));
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet())
			form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		JsonObject r = JsonUtil.toJsonObject(http("http://chat.kidsaudio.example/" + path, "application/x-www-form-urlencoded",
				form.toString().getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
		return r.get("errorCode").getAsInt() == 0 ? r.getAsJsonObject("data") : r;
	}

	/** Uploads a clip as the qiniu SDK does (form upload with the issued token); its key. */
	static String uploadClip(byte[] clip) throws Exception {
		String token = JsonUtil.toJsonObject(http("http://chat.kidsaudio.example/upload/token", null, null)).getAsJsonObject()
				.getAsJsonObject("data").getAsJsonObject("cloudstorage").get("upToken").getAsString();
		String b = "----voice";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.mp3\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(clip);
		body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return JsonUtil.toJsonObject(http("http://upload.qiniu.com/", "multipart/form-data; boundary=" + b, body.toByteArray()))
				.getAsJsonObject().get("key").getAsString();
	}

	private org.robolectric.android.controller.ServiceController<MyPushIntentService> pushService;
	private int startId;

	/**
	 * The push server's part: the app's push service started with the message whose custom body is given
	 * (one service, created on the first start, takes the starts in turn on its worker thread).
	 */
	void push(String custom) {
		JsonObject body = new JsonObject();
		body.addProperty("custom", custom);
		JsonObject msg = new JsonObject();
		msg.add("body", body);
		Intent i = new Intent(app, MyPushIntentService.class).putExtra("body", msg.toString());
		if (pushService == null) pushService = Robolectric.buildService(MyPushIntentService.class, i).create();
		pushService.withIntent(i).startCommand(0, ++startId);
	}

	static String custom(String commandId, String userId, String dsn, int device, String content) {
		return "{\"commandId\":\"" + commandId + "\",\"userId\":\"" + userId + "\",\"dsn\":\"" + dsn + "\",\"device\":" + device
				+ ",\"cTime\":" + System.currentTimeMillis() + ",\"content\":" + content + "}";
	}

	/** The list's row views, bound as shown. */
	static View row(ChatActivity chat, int i) {
		ListView lv = chat.findViewById(R.id.lv_chat_content);
		return lv.getAdapter().getView(i, null, lv);
	}

	// ---- group chat ----

	@Test
	public void createWithSpeakerAndSendVoice() throws Exception {
		HomeActivity home = homeWithSpeaker();
		home.findViewById(R.id.llyt_bottomBar_voiceChat).performClick();
		ChatActivity chat = joined("Mum", 3);
		ChatGroupInfo g = group();
		assertEquals(dsn, g.getDsn());
		assertEquals(mine().getUserId(), g.getManager());
		assertEquals("3", mine().getHead());
		assertEquals("Mum", mine().getNickName());

		talk(chat, 2500, 0);
		assertTrue(waitReal(() -> messages() != null && messages().get(0).getState() == 1, 8000));
		ChatMessage m = messages().get(0);
		assertEquals(2, m.getContent().duration);
		byte[] local = Files.readAllBytes(new File(m.getContent().audioLocalPath).toPath());
		assertTrue(local.length > 44);
		// the server keeps the uploaded clip under the key the app sent
		HttpURLConnection c = (HttpURLConnection) new URL("http://chat.kidsaudio.example/voice/" + m.getContent().audioUrl).openConnection();
		try (InputStream in = c.getInputStream()) {
			assertEquals(local.length, in.readAllBytes().length);
		}
		host.step(100);
		View r = row(chat, 0);
		assertEquals(View.VISIBLE, r.findViewById(R.id.rlyt_item_right).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.pg_item_right_progress).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.iv_item_right_resend).getVisibility());
		assertEquals("Mum", ((TextView) r.findViewById(R.id.tv_item_right_name)).getText().toString());
		// the row's time is the server's send time, in ms
		assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(m.getcTime())),
				((TextView) r.findViewById(R.id.tv_time)).getText().toString());

		// under 1 s is dropped; sliding up cancels; held to 60 s it sends by itself
		talk(chat, 300, 0);
		host.step(100);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.rlyt_chat_talkTooShort).getVisibility());
		talk(chat, 1500, -1000);
		host.run(1000);
		assertEquals(1, messages().size());
		View b = chat.findViewById(R.id.btn_chat_talk);
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		host.run(55500);
		assertEquals("5", ((TextView) chat.findViewById(R.id.tv_chat_talkTimeUp)).getText().toString());
		host.run(5000);
		assertTrue(waitReal(() -> messages().size() == 2 && messages().get(1).getState() == 1, 8000));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		// the screen goes to the background during a press: that recording is dropped, nothing is sent later
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		host.run(1500);
		host.top().pause();
		host.top().resume();
		host.run(61000);
		waitReal(() -> false, 1000);
		assertEquals(2, messages().size());

		// a send the server refuses (no longer a member) leaves a failed row; a tap on it resends it
		String myId = mine().getUserId();
		assertEquals("Y", chatApi("group/quit", "userId", myId, "groupId", g.getId()).get("result").getAsString());
		talk(chat, 1200, 0);
		assertTrue(waitReal(() -> messages().size() == 3 && messages().get(2).getState() == 0, 8000));
		host.step(100);
		chatApi("group/join", "uuid", DeviceInfoUtil.getUniqueCode(), "nickName", "Mum", "head", "3", "dsn", dsn);
		row(chat, 2).findViewById(R.id.iv_item_right_resend).performClick();
		assertTrue(waitReal(() -> messages().get(2).getState() == 1, 8000));
		assertEquals(3, messages().size());

		// Dad joins (his phone, then the push); the manager's members screen: QR code of the speaker, rename, dissolve
		JsonObject dad = chatApi("group/join", "uuid", "dad-phone", "nickName", "Dad", "head", "1", "dsn", dsn).getAsJsonObject("user");
		push(custom("2000001", "", dsn, 1, dad.toString()));
		assertTrue(waitReal(() -> messages().size() == 4, 5000));
		chat.findViewById(R.id.rlyt_title_rightBtn).performClick();
		assertTrue(host.runUntil(() -> host.current() instanceof ChatMemberActivity, 2000));
		Activity members = host.current();
		GridView grid = members.findViewById(R.id.gv_member_member);
		assertEquals("Mum", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_item_admin).getVisibility());
		ImageView qr = members.findViewById(R.id.iv_member_QRCode);
		assertTrue(waitReal(() -> qr.getDrawable() instanceof BitmapDrawable, 5000));
		Bitmap bm = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		String code = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
				new com.google.zxing.RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px))),
				java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		assertEquals(dsn, com.belnomex.bevatingting.constants.Constants.getDeviceUidFromFormatStr(code));

		members.findViewById(R.id.tv_member_name).performClick();
		View edit = popup().getContentView();
		((EditText) edit.findViewById(R.id.edt_popup_editText)).setText("Story box");
		edit.findViewById(R.id.tv_popup_leftBtn).performClick();
		assertTrue(waitReal(() -> "Story box".equals(group().getName()), 5000));
		host.step(100);
		assertEquals("Story box", ((TextView) members.findViewById(R.id.tv_member_name)).getText().toString());
		assertEquals("Story box", chatApi("group/join", "uuid", "dad-phone", "nickName", "Dad", "head", "1", "dsn", dsn)
				.getAsJsonObject("group").get("name").getAsString());

		members.findViewById(R.id.tv_member_dissolve).performClick();
		((TwoButtonPopupWindow) popup()).btnFirst.performClick();
		assertTrue(waitReal(() -> host.current() instanceof HomeActivity, 5000));
		assertEquals(50001, chatApi("group/join", "uuid", "dad-phone", "nickName", "Dad", "head", "1", "dsn", dsn).get("errorCode").getAsInt());
	}

	/** A scan row: the scanner (the user types what the code holds) returns the speaker's code to the screen that asked. */
	void scan(Activity home, int scanRow, String code) {
		home.findViewById(scanRow).performClick();
		assertTrue(host.runUntil(() -> host.current() instanceof cn.hugo.android.scanner.CaptureActivity, 2000));
		Activity scanner = host.current();
		ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) root.getChildAt(0)).setText(code);
		root.getChildAt(1).performClick();
		int resultCode = shadowOf(scanner).getResultCode();
		Intent result = shadowOf(scanner).getResultIntent();
		host.step(100);
		// Android hands the scanner's result to the fragment that asked for it
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, resultCode, result);
	}

	@Test
	public void joinByCodeReceivePlayDeleteAndDissolvePush() throws Exception {
		HomeActivity home = HomeJobsTest.home(host);
		JsonObject other = chatApi("group/create", "uuid", "dad-phone", "nickName", "Dad", "head", "1", "dsn", dsn);
		String dadId = other.getAsJsonObject("user").get("userId").getAsString();
		String groupId = other.getAsJsonObject("group").get("id").getAsString();
		home.findViewById(R.id.llyt_bottomBar_voiceChat).performClick();
		host.step(100);
		// a code without a speaker's uid opens no chat
		scan(home, R.id.llyt_chatGuid_scan, "hello");
		host.step(100);
		assertEquals("无法获取群组信息", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(host.current() instanceof HomeActivity);
		scan(home, R.id.llyt_chatGuid_scan, "Type:Beva_Wifi/Version:1.0/Uid:" + dsn);
		ChatActivity chat = joined("Kid", 6);
		assertEquals(dadId, group().getManager());
		assertEquals(groupId, group().getId());
		assertEquals(2, ((List<?>) new ChatGroupDao(app).getChatGroupAndChatUser().get("groupUsers")).size());

		// pushes: a third member joins, Dad sends two voices, the group is renamed, the third member leaves
		push(custom("2000001", "", dsn, 1, "{\"userId\":\"9001\",\"uuid\":\"grandpa-phone\",\"nickName\":\"Grandpa\",\"head\":\"2\"}"));
		assertTrue(waitReal(() -> messages() != null && messages().size() == 1, 5000));
		String url = "http://chat.kidsaudio.example/voice/" + uploadClip(new byte[3000]);
		push(custom("2000003", dadId, dsn, 1, "{\"audioUrl\":\"" + url + "\",\"duration\":3}"));
		String url2 = "http://chat.kidsaudio.example/voice/" + uploadClip(new byte[4000]);
		push(custom("2000003", dadId, dsn, 1, "{\"audioUrl\":\"" + url2 + "\",\"duration\":4}"));
		push(custom("2000004", dadId, dsn, 1, "{\"groupName\":\"Home speaker\"}"));
		push(custom("2000002", "9001", dsn, 1, "{\"userId\":\"9001\",\"groupId\":\"" + groupId + "\"}"));
		assertTrue(waitReal(() -> messages().size() == 5, 8000));
		host.step(100);
		List<ChatMessage> ms = messages();
		assertEquals(1, ms.get(1).getUnRead());
		assertEquals(3000, new File(ms.get(1).getContent().audioLocalPath).length());
		assertEquals("Home speaker", group().getName());
		assertEquals("Grandpa加入群组", ((TextView) row(chat, 0).findViewById(R.id.tv_item_extra_msg)).getText().toString());
		assertEquals("Dad", ((TextView) row(chat, 1).findViewById(R.id.tv_item_left_name)).getText().toString());
		assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.iv_item_left_tip).getVisibility());
		assertEquals("设备名称更改为：Home speaker", ((TextView) row(chat, 3).findViewById(R.id.tv_item_extra_msg)).getText().toString());
		assertEquals("Grandpa退出群组", ((TextView) row(chat, 4).findViewById(R.id.tv_item_extra_msg)).getText().toString());
		assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_msg_tip).getVisibility());

		// playing the first unread voice plays the next unread one after it; both turn read
		row(chat, 1).findViewById(R.id.llyt_item_left_voice).performClick();
		assertEquals(0, messages().get(1).getUnRead());
		assertEquals(1, messages().get(2).getUnRead());
		host.run(2500);
		assertEquals(0, messages().get(2).getUnRead());

		// delete a voice row (long press, confirm): the row and its file go
		String path = messages().get(1).getContent().audioLocalPath;
		row(chat, 1).findViewById(R.id.llyt_item_left_voice).performLongClick();
		((TwoButtonPopupWindow) popup()).btnFirst.performClick();
		assertEquals(4, messages().size());
		assertTrue(!new File(path).exists());

		// the members screen of a member: Dad (manager) first, me second; no QR code, rename or dissolve
		chat.findViewById(R.id.rlyt_title_rightBtn).performClick();
		assertTrue(host.runUntil(() -> host.current() instanceof ChatMemberActivity, 2000));
		Activity members = host.current();
		GridView grid = members.findViewById(R.id.gv_member_member);
		assertEquals("Dad", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_item_name)).getText().toString());
		View me = grid.getAdapter().getView(1, null, grid);
		assertEquals("Kid", ((TextView) me.findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals(View.VISIBLE, me.findViewById(R.id.iv_item_admin).getVisibility());
		assertEquals(View.GONE, members.findViewById(R.id.rlyt_member_QRCode).getVisibility());
		assertEquals(View.GONE, members.findViewById(R.id.tv_member_dissolve).getVisibility());
		members.findViewById(R.id.rlyt_title_leftBtn).performClick();
		host.step(100);

		// Dad dissolves the group: the push clears the tables and the chat closes to Home
		assertEquals("Y", chatApi("group/dissolve", "userId", dadId, "groupId", groupId).get("result").getAsString());
		push(custom("2000005", dadId, dsn, 1, "{}"));
		assertTrue(waitReal(() -> group() == null && messages() == null, 5000));
		assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 2000));
		assertEquals("群组已解散", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	// ---- rules ----

	@Test
	public void groupGoneOnTheServerAnswers50001() throws Exception {
		HomeActivity home = homeWithSpeaker();
		home.findViewById(R.id.llyt_bottomBar_voiceChat).performClick();
		ChatActivity chat = joined("Mum", 0);
		// dissolved by the manager elsewhere, its push lost: the next send answers 50001 and the chat is cleared
		assertEquals("Y", chatApi("group/dissolve", "userId", mine().getUserId(), "groupId", group().getId()).get("result").getAsString());
		talk(chat, 1200, 0);
		assertTrue(waitReal(() -> host.current() instanceof HomeActivity && host.current() != home, 8000));
		assertNull(group());
		assertNull(mine());
		assertNull(messages());
		assertEquals("群组已解散", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(0, new File(com.belnomex.bevatingting.downloadmanager.DownloadedFileHelper.getDownloadChatDir()).list().length);

		// the drawer's scan row with the code of a speaker that has no group: joining fails with the server's word
		scan(host.current(), R.id.include_navMenu_scan, "Type:Beva_Wifi/Version:1.0/Uid:BEVA_NO_GROUP");
		ChatActivity joining = profile("Mum", 0);
		assertTrue(waitReal(() -> joining.findViewById(R.id.rlyt_default_root).getVisibility() == View.VISIBLE, 5000));
		assertEquals("糟糕！\n加入群组失败，\n群组不存在", ((TextView) joining.findViewById(R.id.tv_default_tip)).getText().toString());
		assertNull(group());
	}
}
