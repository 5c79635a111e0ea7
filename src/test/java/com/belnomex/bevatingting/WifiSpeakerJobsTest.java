package com.belnomex.bevatingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.ConnectGuideActivity;
import com.belnomex.bevatingting.activity.ConnectWifiBevabbGuideActivity;
import com.belnomex.bevatingting.activity.ConnectWifibbConnectActivity;
import com.belnomex.bevatingting.activity.ConnectWifibbEditWifiActivity;
import com.belnomex.bevatingting.activity.AddTrackActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.MyBevabbAlbumDetailActivity;
import com.belnomex.bevatingting.activity.MyBevabbAlbumDetailBatchActivity;
import com.belnomex.bevatingting.activity.MyDeviceActivity;
import com.belnomex.bevatingting.activity.WelcomeActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.db.BevaDeviceDao;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.fragment.MyBevabbPlayListFragment;
import com.belnomex.bevatingting.fragment.MyPlaylistFragment;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.udp.BevabbUdpUtils;
import com.belnomex.bevatingting.utils.wifi.WifiUtils;
import com.belnomex.stub.speaker.Speaker;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.sdk.bevatt.beva.mpdroid.mpd.MPD;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Wi-Fi speaker setup over its access point and UDP, and the speaker playlists, with the stand-in speaker on loopback. */
@RunWith(AppRunner.class)
public class WifiSpeakerJobsTest {
	/**
	 * The Robolectric application that the DAOs, WifiUtils and MpdManage are created with.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built with 512. The tests expect the shown remaining capacity to be 512M with no file on its
	 * card and 511M with one file.
	 */
	private Speaker speaker;

	@Before
	public void wifiVersion() throws Exception {
		// These flags are static, so each test resets them. isSynPlist must start false because
		// the sync tests poll it to see a sync end.
		BTApplication.isShowWifiVer = true;
		BTApplication.isNoResponse = false;
		BTApplication.isSynPlist = false;
		BTApplication.bevabbPlistId = -1;
		// statics of the app live on between tests: a fresh Wi-Fi access and speaker control for this app
		ReflectionHelpers.setStaticField(WifiUtils.class, "mInstance", null);
		ReflectionHelpers.setStaticField(MpdManage.class, "sInstance", null);
		// initMpd runs on the fresh MpdManage so that mpd() finds an MPD client in
		// oMPDAsyncHelper.oMPD.
		MpdManage.getInstance(app).initMpd(app);
		// The uid ends in 1a2b3c like the access point BEVA_1A2B3C. The keepalive test relies on
		// it not matching BEVA_FFEE00.
		speaker = new Speaker("88001a2b3c", 512);
	}

	@After
	public void off() {
		// Null only if @Before failed before the speaker was made.
		if (speaker != null) {
			speaker.close();
		}
		// the speaker control is static: leave it disconnected (as My devices does) for the next test class
		MpdManage.getInstance(app).disconnect();
		BTApplication.isShowWifiVer = false;
	}

	/**
	 * Only SSID and capabilities are filled. "[ESS]" alone is an open network, while a WPA2 entry
	 * is a secured one.
	 */
	private static ScanResult ap(String ssid, String capabilities) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.capabilities = capabilities;
		return r;
	}

	/** The phone is on a network and sees these access points. */
	private void phoneOn(String ssid, ScanResult... inRange) {
		// Scan results and the current connection are set on the shadow WifiManager, which is
		// where the app's WifiUtils reads the connected SSID in joined.
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setScanResults(Arrays.asList(inRange));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wm).setConnectionInfo(info);
	}

	/** The phone has joined the network the app asked for, and Android tells the app so. */
	private void joined(AppHost host, String ssid) throws InterruptedException {
		// The app itself must switch to ssid within 5000 ms. Only then is NETWORK_STATE_CHANGED
		// sent, with a connected Wi-Fi NetworkInfo for the app's receivers.
		assertTrue(host.runUntil(() -> ssid.equals(WifiUtils.getInstance(app).getConnectedWifiSSid()), 5000));
		Intent i = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		i.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(i);
	}

	/** Runs the app's clock in seconds (a tenth of it real time, for its threads) until cond holds, at most maxSeconds. */
	private static boolean waitFor(AppHost host, java.util.function.BooleanSupplier cond, int maxSeconds) throws InterruptedException {
		// The condition is checked before each step, so one that already holds returns at once
		// without moving the clock. With maxSeconds 30 this is at most 30 s of app time and about
		// 3 s of real sleep.
		for (int i = 0; i < maxSeconds && !cond.getAsBoolean(); i++) {
			host.step(1000);
			Thread.sleep(100);
		}
		return cond.getAsBoolean();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void speakerIsSetUpOverItsAccessPointListedAndClearedOnShutdown() throws Exception {
		// HomeNet is secured and current, and BEVA_1A2B3C is open. So the edit screen shows
		// HomeNet and the search finds the one BEVA_ access point.
		phoneOn("HomeNet", ap("HomeNet", "[WPA2-PSK-CCMP][ESS]"), ap("BEVA_1A2B3C", "[ESS]"));
		AppHost host = new AppHost(null);
		host.start(new Intent(app, WelcomeActivity.class));
		// Each click is followed by a 100 ms step so that the next activity is started before it
		// is checked.
		host.current().findViewById(R.id.btn_connect).performClick();
		host.step(100);
		assertTrue(host.current() instanceof ConnectGuideActivity);
		host.current().findViewById(R.id.llyt_choose_wifi).performClick();
		host.step(100);
		assertTrue(host.current() instanceof ConnectWifiBevabbGuideActivity);
		host.current().findViewById(R.id.btn_guide_ok).performClick();
		host.step(100);
		Activity edit = host.current();
		assertTrue(edit instanceof ConnectWifibbEditWifiActivity);
		assertEquals("HomeNet", text(edit, R.id.tv_editWifi_ssid));
		((EditText) edit.findViewById(R.id.edt_editWifi_pwd)).setText("secret88");
		edit.findViewById(R.id.btn_editWifi_search).performClick();
		// the search screen scans and goes on with the one speaker in range
		assertTrue(host.runUntil(() -> host.current() instanceof ConnectWifibbConnectActivity, 2000));
		// Only after the phone is on the speaker's access point does the app send the home SSID
		// and password, which the speaker records in homeSsid and homePwd.
		joined(host, "BEVA_1A2B3C");
		// On failure, the message lists everything the speaker received.
		assertTrue(speaker.received.toString(), waitFor(host, () -> speaker.homeSsid != null, 30));
		assertEquals("HomeNet", speaker.homeSsid);
		assertEquals("secret88", speaker.homePwd);
		joined(host, "HomeNet");
		assertTrue(waitFor(host, () -> host.current() instanceof HomeActivity, 30));
		BevaDevice d = SharedPreferencesUtils.getConnectedBevaDevice();
		// Type 10 is also what speakerConnected and the My devices test store for a speaker. After
		// shutdown the type falls to 0.
		assertEquals(10, d.getType());
		assertEquals("127.0.0.1", d.getIp());
		assertEquals("88001a2b3c", d.getUid());
		assertTrue(MpdManage.getInstance(app).oMPDAsyncHelper.oMPD.isConnected());

		host.current().findViewById(R.id.include_navMenu_connect).performClick();
		host.step(100);
		Activity devices = host.current();
		assertTrue(devices instanceof MyDeviceActivity);
		ListView list = devices.findViewById(R.id.lv_myDevice_devices);
		// populateItems lays out the adapter's rows, so getChildAt returns them without a real
		// layout pass.
		shadowOf(list).populateItems();
		assertEquals(1, list.getChildCount());
		assertEquals("BEVA_1A2B3C", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_item_isConnected).getVisibility());

		// Once the speaker shuts down, the app clears the connected device to type 0 and
		// disconnects MPD. The row's connected mark then goes from VISIBLE to GONE.
		speaker.shutdown();
		assertTrue(host.runUntil(() -> SharedPreferencesUtils.getConnectedBevaDevice().getType() == 0, 3000));
		assertFalse(MpdManage.getInstance(app).oMPDAsyncHelper.oMPD.isConnected());
		host.step(100);
		shadowOf(list).populateItems();
		assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById(R.id.iv_item_isConnected).getVisibility());
	}
	/**
	 * The MPD client inside the static MpdManage. The tests use it directly to seed and inspect
	 * the speaker.
	 */
	private MPD mpd() {
		return MpdManage.getInstance(app).oMPDAsyncHelper.oMPD;
	}

	/**
	 * Full paths of the songs in a stored playlist, named on the speaker as "1", "2" and so on.
	 */
	private List<String> stored(String playlist) throws Exception {
		List<String> files = new ArrayList<>();
		for (Music m : mpd().getPlaylistSongs(playlist)) {
			files.add(m.getFullpath());
		}
		return files;
	}

	private int playlists() {
		List<?> l = new com.belnomex.bevatingting.db.BevabbPlayListDao(app).getPlayLists();
		// A null list from the DAO counts as 0.
		return l == null ? 0 : l.size();
	}

	private int tracksOf(int playlist) {
		List<Track> t = new BevabbCorrespondingDao(app).getTracks(playlist);
		// A null list from the DAO counts as 0.
		return t == null ? 0 : t.size();
	}

	/** The speaker is set up and on the home network, its stored playlist 1 holding these tracks (on its card). */
	private void speakerConnected(AppHost host, int... playlist1) throws Exception {
		// The test's own MPD connection seeds stored playlist 1 and the card before the app
		// connects. For example, id 10101 becomes file A10101.mp3 with size 300000.
		mpd().connect();
		for (int id : playlist1) {
			mpd().addToStoredPlaylist("1", "A" + id + ".mp3");
			speaker.files.put("A" + id + ".mp3", 300000);
		}
		BevaDevice d = new BevaDevice();
		d.setType(10);
		d.setIp("127.0.0.1");
		d.setUid(speaker.uid);
		d.setApName("BEVA_1A2B3C");
		d.setHomeWifiSsid("HomeNet");
		// The device is saved as connected before MpdManage connects, as the setup flow leaves it.
		SharedPreferencesUtils.saveConnectedBevaDevice(d);
		MpdManage.getInstance(app).connect("127.0.0.1");
		// the app reads the speaker's playlists and their tracks (from the server by id)
		assertTrue(waitFor(host, () -> tracksOf(1) == playlist1.length && playlists() == 3, 10));
	}

	/** A later run on Wi-Fi: launcher (the config), Welcome's "go listen", Home. */
	private void home(AppHost host) {
		// Delegates to AppHost.home, which runs the later-run path to Home.
		host.home();
	}

	/** Home's "my album" tab, its speaker page. */
	private MyBevabbPlayListFragment speakerTab(AppHost host) {
		// Opens the my-album tab, then clicks the text 贝瓦故事机 wherever it is in the window. It then
		// searches Home's fragments for a MyPlaylistFragment whose child is the speaker page, and
		// throws if there is none.
		host.current().findViewById(R.id.llyt_bottomBar_myAlbum).performClick();
		host.step(100);
		findText(host.current().getWindow().getDecorView(), "贝瓦故事机").performClick();
		host.step(100);
		for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof MyPlaylistFragment) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (c instanceof MyBevabbPlayListFragment) {
						return (MyBevabbPlayListFragment) c;
					}
				}
			}
		}
		throw new AssertionError("no speaker page");
	}

	private static TextView findText(View v, String text) {
		// Searches depth first in child order and returns the first match, comparing trimmed text.
		// It returns null when nothing matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Joins row i's name and count with a space, for example "宝宝歌单2 1首". Row i must be among the
	 * laid-out children.
	 */
	private static String row(ListView list, int i) {
		shadowOf(list).populateItems();
		View r = list.getChildAt(i);
		return ((TextView) r.findViewById(R.id.tv_item_name)).getText() + " " + ((TextView) r.findViewById(R.id.tv_item_number)).getText();
	}

	private static PopupWindow popup() {
		// The latest PopupWindow shown, which the sync button and the track menu both open.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void speakerPlaylistsListTheirTracksAndSyncInOneClick() throws Exception {
		AppHost host = new AppHost(null);
		home(host);
		speakerConnected(host, 10101);
		MyBevabbPlayListFragment tab = speakerTab(host);
		ListView list = tab.getView().findViewById(R.id.lv_songlsit_content);
		assertTrue(waitFor(host, () -> list.getVisibility() == View.VISIBLE && list.getCount() == 4, 5));
		assertEquals("宝宝歌单1 1首", row(list, 0));
		assertEquals("宝宝歌单2 0首", row(list, 1));
		// With one file, A10101.mp3, on the card, the remaining capacity shown drops to 511M.
		assertTrue(waitFor(host, () -> "故事机剩余容量：511M".equals(text(list, R.id.tv_sdcard)), 5));

		// add a track to the second playlist: found by keyword, not yet on the speaker
		list.performItemClick(list.getChildAt(1), 1, 1);
		host.step(100);
		assertTrue(host.current() instanceof MyBevabbAlbumDetailActivity);
		host.current().findViewById(R.id.tv_myAlbumDetail_add).performClick();
		host.step(100);
		Activity add = host.current();
		assertTrue(add instanceof AddTrackActivity);
		((EditText) add.findViewById(R.id.edt_addTrack_keyword)).setText("两只老虎");
		add.findViewById(R.id.tv_addTrack_search).performClick();
		ListView found = add.findViewById(R.id.lv_addTrack_list);
		assertTrue(host.runUntil(() -> found.getCount() > 0, 3000));
		// Picks the first search result, adds it with the title's right button, then goes back to
		// the playlist list.
		found.performItemClick(null, 0, 0);
		add.findViewById(R.id.rlyt_title_rightBtn).performClick();
		host.step(100);
		host.current().findViewById(R.id.iv_title_back).performClick();
		host.step(100);
		// The added track is only in the app's database, so the row counts it as unsynced.
		assertTrue(waitFor(host, () -> row(list, 1).equals("宝宝歌单2 1首(1首未同步)"), 5));

		// The sync button asks in a popup, and the view with id cancel is the one that starts the
		// sync, as isSynPlist turns true at once.
		list.findViewById(R.id.llyt_syn).performClick();
		popup().getContentView().findViewById(R.id.cancel).performClick();
		assertTrue(BTApplication.isSynPlist);
		assertTrue(waitFor(host, () -> !BTApplication.isSynPlist, 20));
		// The DOWNLOAD command names the file A10102.mp3 and the track's URL. Afterwards the file
		// is on the card and in stored playlist 2, and the app's state for the track is 1.
		assertTrue(speaker.received.toString().contains("DOWNLOAD A10102.mp3 http://audio.example/dq/10102.mp3"));
		assertTrue(speaker.files.get("A10102.mp3") > 0);
		assertEquals(Arrays.asList("A10102.mp3"), stored("2"));
		assertEquals(1, new BevabbCorrespondingDao(app).getTrackStateBySongId(10102));
		assertTrue(waitFor(host, () -> row(list, 1).equals("宝宝歌单2 1首"), 3));
	}

	/**
	 * Gives an empty string when no laid-out row has the id, so waitFor keeps polling instead of
	 * throwing.
	 */
	private static String text(ListView list, int id) {
		shadowOf(list).populateItems();
		TextView t = list.findViewById(id);
		return t == null ? "" : t.getText().toString();
	}

	@Test
	public void speakerAlbumPlaysOneOrAllAndDeletesOnTheSpeaker() throws Exception {
		AppHost host = new AppHost(null);
		home(host);
		speakerConnected(host, 10101, 10102, 10103);
		// Opened directly, with playlist id 1 and its name as extras.
		Activity detail = host.start(new Intent(app, MyBevabbAlbumDetailActivity.class).putExtra("id", 1).putExtra("name", "宝宝歌单1"));
		host.step(100);
		ListView list = detail.findViewById(R.id.lv_content);
		assertEquals(4, list.getCount());
		// the second track's row, below the cover header
		list.performItemClick(null, 2, 2);
		// Playing a track opens another activity. The speaker's current song must then be the
		// clicked track.
		assertTrue(waitFor(host, () -> host.current() != detail, 30));
		assertEquals("A10102.mp3", mpd().getCurrentSong().getFullpath());
		host.current().finish();
		host.step(100);
		assertTrue(host.current() == detail);
		// The left button plays the whole album, which leaves the speaker in STATE_PLAY.
		detail.findViewById(R.id.llyt_songlsit_leftBtn).performClick();
		assertTrue(waitFor(host, () -> host.current() != detail, 30));
		assertEquals(MPD.STATE_PLAY, mpd().getStatus().getState());
		host.current().finish();
		host.step(100);

		// delete from the track's menu: off the speaker's playlist and its card
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_item_more).performClick();
		popup().getContentView().findViewById(R.id.llyt_popup_delete).performClick();
		assertTrue(waitFor(host, () -> !speaker.files.containsKey("A10101.mp3"), 5));
		assertEquals(Arrays.asList("A10102.mp3", "A10103.mp3"), stored("1"));
		host.step(100);
		assertEquals(3, list.getCount());

		detail.findViewById(R.id.llyt_songlsit_rightBtn2).performClick();
		host.step(100);
		Activity batch = host.current();
		assertTrue(batch instanceof MyBevabbAlbumDetailBatchActivity);
		ListView rows = batch.findViewById(R.id.lv_batch_content);
		shadowOf(rows).populateItems();
		// Selects the first track row, A10102.mp3, for the batch delete.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// the speaker's control busy with another caller: the tap does not wait for it
		CountDownLatch held = new CountDownLatch(1);
		// This thread holds the MPD object's monitor for 1.5 s. The latch makes sure the lock is
		// taken before the tap.
		new Thread(() -> {
			synchronized (mpd()) {
				held.countDown();
				try { Thread.sleep(1500); } catch (InterruptedException e) { }
			}
		}).start();
		held.await();
		long tapped = System.currentTimeMillis();
		batch.findViewById(R.id.rlyt_batch_delete).performClick();
		// The click has to return within 1 s, so it must not block on that lock.
		assertTrue(System.currentTimeMillis() - tapped < 1000);
		assertTrue(waitFor(host, () -> host.current() == detail, 30));
		assertFalse(speaker.files.containsKey("A10102.mp3"));
		assertEquals(Arrays.asList("A10103.mp3"), stored("1"));
		assertEquals(1, tracksOf(1));

		// a track gone from the speaker's playlist: nothing to delete there, and the screen still closes
		mpd().removeFromStoredPlaylist("1", mpd().getPlaylistSongs("1").get(0).getSongId());
		detail.findViewById(R.id.llyt_songlsit_rightBtn2).performClick();
		host.step(100);
		Activity again = host.current();
		ListView left = again.findViewById(R.id.lv_batch_content);
		shadowOf(left).populateItems();
		left.performItemClick(left.getChildAt(0), 0, 0);
		again.findViewById(R.id.rlyt_batch_delete).performClick();
		assertTrue(waitFor(host, () -> host.current() == detail, 5));
		assertEquals(1, tracksOf(1));
	}

	@Test
	public void keepaliveAnswerOfAnotherSpeakerIsNotTaken() throws Exception {
		phoneOn("HomeNet", ap("HomeNet", "[WPA2-PSK-CCMP][ESS]"), ap("BEVA_FFEE00", "[ESS]"));
		// With the home Wi-Fi and its password stored, the connect screen can start directly for
		// BEVA_FFEE00 without the edit screen.
		SharedPreferencesUtils.saveStr("home_wifi_ssid", "HomeNet");
		SharedPreferencesUtils.saveStr("HomeNet", "secret88");
		AppHost host = new AppHost(null);
		Activity connect = host.start(new Intent(app, ConnectWifibbConnectActivity.class).putExtra("ssid", "BEVA_FFEE00"));
		joined(host, "BEVA_FFEE00");
		assertTrue(speaker.received.toString(), waitFor(host, () -> speaker.homeSsid != null, 30));
		joined(host, "HomeNet");
		// the speaker answering (uid ...1a2b3c) is not the one whose access point was joined
		assertTrue(waitFor(host, () -> speaker.received.stream().filter(m -> m.contains("keepalive")).count() >= 3, 30));
		assertTrue(host.current() == connect);
		assertEquals(0, SharedPreferencesUtils.getConnectedBevaDevice().getType());
		assertFalse(mpd().isConnected());
		// The back button leaves the connect screen.
		connect.findViewById(R.id.rlyt_title_leftBtn).performClick();
		host.step(100);
	}

	@Test
	public void myDevicesReconnectsTheStoredSpeakerAndReadsItsEmptyPlaylists() throws Exception {
		phoneOn("HomeNet", ap("HomeNet", "[WPA2-PSK-CCMP][ESS]"));
		BevaDevice d = new BevaDevice();
		d.setType(10);
		d.setIp("127.0.0.1");
		d.setUid(speaker.uid);
		d.setApName("BEVA_1A2B3C");
		d.setHomeWifiSsid("HomeNet");
		// The speaker is stored only in the device table, not as connected. Clicking its row makes
		// the app connect to 127.0.0.1.
		new BevaDeviceDao(app).addOrUpdateDevice(d);
		AppHost host = new AppHost(null);
		Activity devices = host.start(new Intent(app, MyDeviceActivity.class));
		ListView list = devices.findViewById(R.id.lv_myDevice_devices);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// the loading notice stays until all three (empty) playlists are read
		assertTrue(waitFor(host, () -> mpd().isConnected() && !ShadowDialog.getLatestDialog().isShowing(), 10));
		assertEquals(3, playlists());
		assertEquals("127.0.0.1", SharedPreferencesUtils.getConnectedBevaDevice().getIp());
	}

	private static Track track(int id) {
		Track t = new Track();
		t.setId(id);
		t.setName("t" + id);
		t.setMp3Url("http://audio.example/dq/" + id + ".mp3");
		t.setSize(200000);
		return t;
	}

	@Test
	public void unansweredDownloadIsResentThriceThenTheSyncEndsUnsynced() throws Exception {
		AppHost host = new AppHost(null);
		home(host);
		// With no ids, playlist 1 stays empty, so the wait ends at 0 tracks and 3 playlists.
		speakerConnected(host);
		BevaTrack pending = new BevaTrack();
		pending.setState(0);
		// A pending track (state 0) is added only in the app's database, to the playlist shown as
		// 宝宝歌单3.
		new BevabbCorrespondingDao(app).addTrackToPlaylist(Arrays.asList(track(10104)), Arrays.asList(pending), 3);
		MyBevabbPlayListFragment tab = speakerTab(host);
		ListView list = tab.getView().findViewById(R.id.lv_songlsit_content);
		assertTrue(waitFor(host, () -> list.getCount() == 4 && text(list, R.id.tv_sdcard).endsWith("512M"), 5));
		// The speaker is set to silent so that the DOWNLOAD goes unanswered.
		speaker.silent = true;
		list.findViewById(R.id.llyt_syn).performClick();
		popup().getContentView().findViewById(R.id.cancel).performClick();
		// the resend timer runs on real time: a resend once 5 s have passed, at its 5 s rounds
		for (int i = 0; i < 100 && BTApplication.isSynPlist; i++) {
			host.step(1000);
			Thread.sleep(500);
		}
		assertFalse(BTApplication.isSynPlist);
		// Four DOWNLOADs means the first send plus three resends. The track's state stays 0, the
		// sync button is enabled again and the row still counts it as unsynced.
		assertEquals(4, speaker.received.stream().filter(m -> m.contains("DOWNLOAD A10104.mp3")).count());
		assertEquals(0, new BevabbCorrespondingDao(app).getTrackStateBySongId(10104));
		host.step(100);
		assertTrue(list.findViewById(R.id.llyt_syn).isEnabled());
		assertEquals("宝宝歌单3 1首(1首未同步)", row(list, 2));
	}

	@Test
	public void acknowledgedDownloadIsNotResentAndCancelDropsTheRest() throws Exception {
		AppHost host = new AppHost(null);
		List<String> events = new CopyOnWriteArrayList<>();
		// Records only the download callbacks, in order. The delete callbacks are left empty.
		BevabbUdpUtils.getInstance().setCallback(new BevabbUdpUtils.IBevabbUdpUtilsCallback() {
			public void onDownloadOk(Track track) {
				events.add("ok " + (track == null ? null : track.getId()));
			}

			public void onDownloadFail(Track track) {
				events.add("fail " + (track == null ? null : track.getId()));
			}

			public void onDownloadFinished(List<Track> onSuccessList, List<Track> onFailList) {
				events.add("finished");
			}

			public void onDeleteOk(Track track) {
			}

			public void onDeleteFail(Track track) {
			}

			public void onDeleteFinished(List<Track> onSuccessList, List<Track> onFailList) {
			}

			public void onDwonloadCancel() {
				events.add("cancel");
			}
		});
		// With stalled set, the speaker acks the download but the test expects neither ok nor fail
		// to follow.
		speaker.stalled = true;
		BevabbUdpUtils.getInstance().download(new ArrayList<>(Arrays.asList(track(10105), track(10106))));
		// two rounds of the resend timer (5 s, real time): the speaker acked, so nothing is resent
		for (int i = 0; i < 24; i++) {
			host.step(100);
			Thread.sleep(500);
		}
		// No callback fires in about 12 s of real sleep (24 × 500 ms).
		assertEquals(Arrays.asList(), events);
		assertEquals(1, speaker.received.stream().filter(m -> m.contains("DOWNLOAD A10105.mp3")).count());
		// Cancelling reports cancel and then finished. The second track's DOWNLOAD is never sent.
		BevabbUdpUtils.getInstance().cancelDownload();
		assertEquals(Arrays.asList("cancel", "finished"), events);
		assertFalse(speaker.received.toString().contains("A10106.mp3"));
	}
}
