/*
 * Drives the app under Robolectric through AppHost, which launches activities and advances the
 * app's clock. Shadowed Bluetooth devices and broadcasts act as speakers, and the MPD object held
 * by the MpdManage singleton shows what the Wi-Fi speaker was told. phone() runs before each test
 * and resets the static connection state; off() runs after and disconnects the speaker control,
 * since these statics outlive a single test. Each step clicks a view and then calls host.step or
 * host.run so that posted work and timers finish before the test checks host.current(), toasts,
 * popups or the MPD status. Helpers launch the app as a returning user on Wi-Fi, store and connect
 * a Wi-Fi speaker, open album 101, and poll for results that come from worker threads.
 */
package com.belnomex.bevatingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.activity.ConnectBevabbActivity;
import com.belnomex.bevatingting.activity.ConnectBevabbGuideActivity;
import com.belnomex.bevatingting.activity.ConnectGuideActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.MyDeviceActivity;
import com.belnomex.bevatingting.activity.PlayingActivity;
import com.belnomex.bevatingting.activity.SearchBevabbActivity;
import com.belnomex.bevatingting.activity.WelcomeActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.db.BevaDeviceDao;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.Track;
import com.guo.duoduo.randomtextview.RandomTextView;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.sdk.bevatt.beva.mpdroid.mpd.MPD;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Bluetooth speaker, and the control half of the Wi-Fi speaker (through the speaker stand-in). */
@RunWith(AppRunner.class)
public class SpeakerJobsTest {
	/**
	 * Fetched again in phone() before each test; the tests set its enabled state and create
	 * devices through its shadow.
	 */
	private BluetoothAdapter adapter;

	/**
	 * Setting sInstance to null by reflection drops the previous test's MpdManage before
	 * getInstance is called, and initMpd runs before any test connects. The BTApplication fields
	 * are reset so that found devices, the remote device or a retry count from one test do not
	 * reach the next.
	 */
	@Before
	public void phone() {
		// statics of the app and the speaker stand-in live on between tests of this class
		ReflectionHelpers.setStaticField(MpdManage.class, "sInstance", null);
		MpdManage.getInstance(RuntimeEnvironment.getApplication()).initMpd(RuntimeEnvironment.getApplication());
		BTApplication.devices.clear();
		BTApplication.remoteDevice = null;
		BTApplication.isNoResponse = false;
		BTApplication.reConnectCount = 0;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * isShowWifiVer is reset as well, because several tests set it to true.
	 */
	@After
	public void off() {
		// the speaker control is static: leave it disconnected (as My devices does) for the next test class
		MpdManage.getInstance(RuntimeEnvironment.getApplication()).disconnect();
		BTApplication.isShowWifiVer = false;
	}

	/** A speaker in range: found by discovery, and it accepts pairing. */
	private BluetoothDevice speaker(String mac, String name) {
		BluetoothDevice d = adapter.getRemoteDevice(mac);
		shadowOf(d).setName(name);
		// setCreatedBond(true) is the value the shadowed createBond call returns. The first test
		// then waits for the tapped device's bond state to become BOND_BONDED.
		shadowOf(d).setCreatedBond(true);
		return d;
	}

	private static void send(String action, BluetoothDevice d) {
		// Receivers only see the broadcast once the host runs the main looper, so every send is
		// followed by host.step or host.run.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
	}

	private static String toast() {
		View v = ShadowToast.getLatestToast().getView();
		// Falls back to String.valueOf when the toast's view is not a TextView, so a failed
		// assertEquals prints the view instead of failing on a cast.
		return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v);
	}

	private static PopupWindow popup() {
		// Can be null when no popup has been shown, which the timeout test allows for.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void bluetoothSpeakerPairsListsAndDisconnects() throws Exception {
		shadowOf(adapter).setEnabled(false);
		AppHost host = new AppHost(null);
		launch(host, WelcomeActivity.class).findViewById(R.id.btn_connect).performClick();
		host.step(100);
		assertTrue(host.current() instanceof ConnectGuideActivity);
		host.current().findViewById(R.id.llyt_choose_btooch).performClick();
		host.step(100);
		Activity guide = host.current();
		assertTrue(guide instanceof ConnectBevabbGuideActivity);
		guide.findViewById(R.id.iv_no_or_off).performClick();
		assertTrue(adapter.isEnabled());
		guide.findViewById(R.id.btn_search).performClick();
		host.step(100);
		Activity search = host.current();
		assertTrue(search instanceof SearchBevabbActivity);

		// Two speakers and one headphone set are found, but the cloud ends up with 2 labels, so
		// the search screen drops the headphones. The 2.1 s run gives the screen time to place the
		// names.
		BluetoothDevice s2 = speaker("00:11:22:33:44:77", "BEVA-S2"), bb = speaker("00:11:22:33:44:55", "BEVA-BB");
		send(BluetoothDevice.ACTION_FOUND, s2);
		send(BluetoothDevice.ACTION_FOUND, speaker("00:11:22:33:44:66", "Headphones"));
		send(BluetoothDevice.ACTION_FOUND, bb);
		host.run(2100);
		RandomTextView cloud = search.findViewById(R.id.random_textview);
		assertEquals(2, cloud.getChildCount());
		// the second speaker found is picked; it is the one that pairs
		TextView label = (TextView) cloud.getChildAt(0);
		// The cloud's label order is not fixed, so the test takes child 0 and falls back to child
		// 1. Each label starts with the device name followed by a newline.
		if (!label.getText().toString().startsWith("BEVA-BB\n")) {
			label = (TextView) cloud.getChildAt(1);
		}
		assertTrue(label.getText().toString().startsWith("BEVA-BB\n"));
		label.performClick();
		host.step(100);
		Activity connect = host.current();
		assertTrue(connect instanceof ConnectBevabbActivity);
		connect.findViewById(R.id.btn_go_home).performClick();
		host.step(100);
		assertTrue(host.current() instanceof HomeActivity);
		// the connect thread bonds the speaker; once bonded it connects as the speaker answers
		for (int i = 0; i < 100 && bb.getBondState() != BluetoothDevice.BOND_BONDED; i++) {
			Thread.sleep(50);
		}
		assertEquals(BluetoothDevice.BOND_BONDED, bb.getBondState());
		assertEquals(BluetoothDevice.BOND_NONE, s2.getBondState());
		// The A2DP profile must list bb as connected, and the ACL broadcast must be sent, before
		// the test checks getConnectState and the stored device of type 1.
		shadowOf(AppHost.A2DP).addDevice(bb, BluetoothProfile.STATE_CONNECTED);
		send(BluetoothDevice.ACTION_ACL_CONNECTED, bb);
		host.run(2100);
		assertTrue(BlueToothConectUtil.getConnectState());
		// only the ACL receiver speaks; the search screen's poll ended with it
		assertEquals("蓝牙连接成功", toast());
		BevaDevice stored = SharedPreferencesUtils.getConnectedBevaDevice();
		assertEquals(1, stored.getType());
		assertEquals("00:11:22:33:44:55", stored.getBluetoothMacAddr());

		// The list is not laid out in the test, so populateItems builds its rows. The one row
		// shows the name and the connected marker.
		host.current().findViewById(R.id.include_navMenu_connect).performClick();
		host.step(100);
		Activity devices = host.current();
		assertTrue(devices instanceof MyDeviceActivity);
		ListView list = devices.findViewById(R.id.lv_myDevice_devices);
		shadowOf(list).populateItems();
		assertEquals(1, list.getChildCount());
		assertEquals("BEVA-BB", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_item_isConnected).getVisibility());
		// Pressing the popup's cancel button here ends the connection: the adapter turns off, the
		// stored device type drops to 0, a toast appears, and after a repopulate the row's marker
		// is GONE.
		devices.findViewById(R.id.tv_myDevice_deleteDevice).performClick();
		popup().getContentView().findViewById(R.id.cancel).performClick();
		assertFalse(adapter.isEnabled());
		assertEquals(0, SharedPreferencesUtils.getConnectedBevaDevice().getType());
		assertEquals("连接已断开", toast());
		shadowOf(list).populateItems();
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_item_isConnected).getVisibility());
		// tapping it again leads through the connect guide
		list.performItemClick(list.getChildAt(0), 0, 0);
		host.step(100);
		assertTrue(host.current() instanceof ConnectBevabbGuideActivity);
	}

	@Test
	public void searchWithoutSpeakerTimesOutAndRetries() {
		AppHost host = new AppHost(null);
		shadowOf(adapter).setEnabled(true);
		launch(host, WelcomeActivity.class);
		host.start(new Intent(host.current(), SearchBevabbActivity.class));
		send(BluetoothDevice.ACTION_FOUND, speaker("00:11:22:33:44:66", "Headphones"));
		// Only the headphones are found. No popup shows at 9 s, but the failure popup is there by
		// 10.1 s, so the search gives up somewhere between the two.
		host.run(9000);
		assertTrue(popup() == null || !popup().isShowing());
		host.run(1100);
		PopupWindow failed = popup();
		assertEquals("搜索失败", ((TextView) failed.getContentView().findViewById(R.id.content)).getText().toString());
		// Cancel on the failure popup starts a new search. After another 10.1 s that popup is
		// closed and a different one is showing, and its ok button goes back to
		// ConnectGuideActivity.
		failed.getContentView().findViewById(R.id.cancel).performClick();
		host.run(10100);
		assertFalse(failed.isShowing());
		assertTrue(popup() != failed && popup().isShowing());
		popup().getContentView().findViewById(R.id.ok).performClick();
		host.step(100);
		assertTrue(host.current() instanceof ConnectGuideActivity);
	}

	/** Stores and connects a Wi-Fi speaker the way ConnectWifibbConnectActivity does once it answers. */
	private static BevaDevice connectWifiSpeaker(AppHost host) {
		// Type 10 marks a Wi-Fi speaker; the later test compares the stored type against 10 and 0.
		// The device is written both as the connected device and through the DAO, so My devices
		// lists it.
		BevaDevice d = new BevaDevice();
		d.setApName("BEVA_A1B2C3");
		d.setType(10);
		d.setIp("127.0.0.1");
		d.setHomeWifiSsid("home");
		d.setUid("bevabb00a1b2c3");
		SharedPreferencesUtils.saveConnectedBevaDevice(d);
		new BevaDeviceDao(RuntimeEnvironment.getApplication()).addOrUpdateDevice(d);
		MpdManage.getInstance(RuntimeEnvironment.getApplication()).connect(d.getIp());
		host.step(100);
		return d;
	}

	private static MPD mpd() {
		// Reads the queue, current song, status and volume straight from the connected MPD object,
		// without going through the screens.
		return MpdManage.getInstance(RuntimeEnvironment.getApplication()).oMPDAsyncHelper.oMPD;
	}

	/** Lets the app's worker threads and main looper run until cond holds. */
	private static void until(AppHost host, Callable<Boolean> cond) throws Exception {
		// Each round sleeps 20 ms so worker threads can answer, then steps 100 ms so their posts
		// to the main looper run. After 60 rounds the final assert fails if the condition is still
		// false.
		for (int i = 0; i < 60 && !cond.call(); i++) {
			Thread.sleep(20);
			host.step(100);
		}
		assertTrue(cond.call());
	}

	private static ListView songList(View v) {
		// Depth-first search for the first shown ListView with more than one row. The song list
		// has one row beyond its tracks (the queue holds getCount() - 1 songs), so a count above 1
		// means tracks have loaded.
		if (v instanceof ListView && ((ListView) v).getCount() > 1 && v.isShown()) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = songList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Starts the app from its launcher (a later run, on Wi-Fi) and waits for the given screen. */
	private static Activity launch(AppHost host, Class<?> screen) {
		// Writing isFirstInit as false makes the splash skip its guide pages. The method then
		// allows up to 20 s of app time for the given screen to reach the front.
		AppHost.onWifi();
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putBoolean("isFirstInit", false).commit();
		host.launch();
		assertTrue(host.runUntil(() -> screen.isInstance(host.current()), 20000));
		return host.current();
	}

	/** Opens album 101 and waits for its tracks. */
	private static ListView openAlbum(AppHost host) {
		// Passes the album id and name as extras, then allows up to 10 s of app time for a track
		// list to show.
		Activity album = host.start(new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
				.putExtra("id", 101).putExtra("albumName", "经典儿歌"));
		assertTrue(host.runUntil(() -> songList(album.getWindow().getDecorView()) != null, 10000));
		return songList(album.getWindow().getDecorView());
	}

	private static Track row(ListView list, int position) {
		return (Track) list.getAdapter().getItem(position);
	}

	@Test
	public void wifiSpeakerIsDrivenFromTheScreens() throws Exception {
		BTApplication.isShowWifiVer = true;
		AppHost host = new AppHost(null);
		launch(host, WelcomeActivity.class);
		connectWifiSpeaker(host);
		ListView songs = openAlbum(host);
		Activity album = host.current();
		// Tapping row 2 queues the whole album and starts row 2. The queue size, current song
		// path, play state and the play bar's name all reflect that tap.
		songs.performItemClick(null, 2, 2);
		host.step(100);
		int n = songs.getCount() - 1;
		assertEquals(n, mpd().getQueue().size());
		assertEquals(row(songs, 2).getMp3Url(), mpd().getCurrentSong().getFullpath());
		assertEquals("play", mpd().getStatus().getState());
		TextView barName = album.findViewById(R.id.tv_playBar_name);
		assertEquals(row(songs, 2).getName(), barName.getText().toString());

		album.findViewById(R.id.iv_playBar_playOrPause).performClick();
		until(host, () -> "pause".equals(mpd().getStatus().getState()));
		// the tapped track is queued first, then the album's others in order
		album.findViewById(R.id.iv_playBar_next).performClick();
		until(host, () -> row(songs, 1).getMp3Url().equals(mpd().getCurrentSong().getFullpath()));
		until(host, () -> row(songs, 1).getName().equals(barName.getText().toString()));

		// Tapping the play bar's root opens PlayingActivity, where next and last step through the
		// queue order set by the tap: rows 2, 1, 3, and so on.
		album.findViewById(R.id.rlyt_playBar_root).performClick();
		host.step(100);
		Activity playing = host.current();
		assertTrue(playing instanceof PlayingActivity);
		TextView title = playing.findViewById(R.id.tv_title);
		until(host, () -> row(songs, 1).getName().equals(title.getText().toString()));
		playing.findViewById(R.id.iv_next).performClick();
		until(host, () -> row(songs, 3).getName().equals(title.getText().toString()));
		playing.findViewById(R.id.iv_last).performClick();
		until(host, () -> row(songs, 1).getName().equals(title.getText().toString()));
		playing.findViewById(R.id.iv_play_or_pause).performClick();
		until(host, () -> "pause".equals(mpd().getStatus().getState()));
		SeekBar bar = playing.findViewById(R.id.seekbar);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		// Replays the start, change and stop calls a real drag would make, with fromUser true, so
		// the screen's listener handles it as a user seek to 30.
		seek.onStartTrackingTouch(bar);
		seek.onProgressChanged(bar, 30, true);
		seek.onStopTrackingTouch(bar);
		until(host, () -> mpd().getStatus().getElapsedTime() == 30);
		// The random flag is checked without polling, unlike the other controls, and the mode
		// change also shows a toast.
		playing.findViewById(R.id.iv_play_mode).performClick();
		assertTrue(mpd().getStatus().isRandom());
		assertEquals("随机播放", toast());

		// The volume is set on the MPD before the popup opens, so the popup's bar must start at
		// 30. The drag then moves the speaker to 80.
		mpd().setVolume(30);
		playing.findViewById(R.id.iv_voice_set).performClick();
		host.step(100);
		SeekBar volume = popup().getContentView().findViewById(R.id.seekBar);
		assertEquals(30, volume.getProgress());
		SeekBar.OnSeekBarChangeListener drag = shadowOf(volume).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(volume);
		volume.setProgress(80);
		drag.onStopTrackingTouch(volume);
		until(host, () -> mpd().getStatus().getVolume() == 80);
	}

	/** Launcher to Home as a returning user. */
	private static Activity home(AppHost host) {
		return host.home();
	}

	@Test
	public void connectedSpeakerIsStoredListedAndCleared() throws Exception {
		BTApplication.isShowWifiVer = true;
		AppHost host = new AppHost(null);
		shadowOf(adapter).setEnabled(true);
		home(host);
		send(BluetoothDevice.ACTION_ACL_CONNECTED, speaker("00:11:22:33:44:66", "Headphones"));
		host.step(100);
		assertEquals(0, SharedPreferencesUtils.getConnectedBevaDevice().getType());
		BluetoothDevice bb = speaker("00:11:22:33:44:55", "beva-bb");
		send(BluetoothDevice.ACTION_ACL_CONNECTED, bb);
		send(BluetoothDevice.ACTION_ACL_CONNECTED, bb);
		host.step(100);
		assertEquals(1, SharedPreferencesUtils.getConnectedBevaDevice().getType());
		send(BluetoothDevice.ACTION_ACL_DISCONNECTED, bb);
		host.step(100);
		assertEquals(0, SharedPreferencesUtils.getConnectedBevaDevice().getType());

		// a Wi-Fi speaker: a Bluetooth disconnect leaves it, its shutdown clears it and says so
		connectWifiSpeaker(host);
		send(BluetoothDevice.ACTION_ACL_DISCONNECTED, bb);
		host.step(100);
		assertEquals(10, SharedPreferencesUtils.getConnectedBevaDevice().getType());
		host.current().findViewById(R.id.include_navMenu_connect).performClick();
		host.step(100);
		ListView list = host.current().findViewById(R.id.lv_myDevice_devices);
		shadowOf(list).populateItems();
		// Both speakers appear in My devices, in the order they were connected, and only the Wi-Fi
		// one is marked as connected.
		assertEquals(2, list.getChildCount());
		assertEquals("beva-bb", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals("BEVA_A1B2C3", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_item_isConnected).getVisibility());
		// The shutdown broadcast clears the stored device, disconnects the MPD and shows a toast,
		// and the row's marker is hidden after a repopulate.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.belnomex.tt.device_shutdown"));
		host.step(100);
		assertEquals(0, SharedPreferencesUtils.getConnectedBevaDevice().getType());
		assertFalse(mpd().isConnected());
		assertEquals("贝瓦宝宝已断开连接", toast());
		shadowOf(list).populateItems();
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_item_isConnected).getVisibility());
		// back on Home, the app reconnects to the speaker it last had
		host.current().findViewById(R.id.rlyt_title_leftBtn).performClick();
		host.step(100);
		host.step(100);
		assertTrue(host.current() instanceof HomeActivity);
		assertTrue(mpd().isConnected());
		assertFalse(BTApplication.isNoResponse);
	}

	@Test
	public void pushAndControlsFollowTheConnectedSpeaker() throws Exception {
		BTApplication.isShowWifiVer = true;
		AppHost host = new AppHost(null);
		// Set up before launch, so the splash already sees a connected Bluetooth speaker.
		host.connectSpeaker("BEVA-BB", "00:11:22:33:44:55");
		// with a Bluetooth speaker on, the splash goes straight to Home, which stores the speaker
		launch(host, HomeActivity.class);
		assertEquals(1, SharedPreferencesUtils.getConnectedBevaDevice().getType());
		ListView songs = openAlbum(host);
		// A push while the Bluetooth speaker is connected opens PlayingActivity, which shows the
		// album's row 1 track.
		host.current().findViewById(R.id.llyt_cover_push).performClick();
		host.step(100);
		assertEquals("推送成功，开始播放", toast());
		assertTrue(host.current() instanceof PlayingActivity);
		until(host, () -> row(songs, 1).getName().equals(((TextView) host.current().findViewById(R.id.tv_title)).getText().toString()));
		host.current().findViewById(R.id.iv_back).performClick();
		host.step(100);

		// with a Wi-Fi speaker on, nothing to push; the mini bar drives the speaker, not the local player
		shadowOf(AppHost.A2DP).removeDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
		connectWifiSpeaker(host);
		Activity album = host.current();
		album.findViewById(R.id.llyt_cover_push).performClick();
		assertEquals("连接状态，无需推送", toast());
		// Queues and plays row 3 directly on the speaker, so that the mini bar's play/pause has a
		// playing song to pause.
		MpdManage.getInstance(album).addUrlToPlaylist(new URL(row(songs, 3).getMp3Url()), true, true);
		album.findViewById(R.id.iv_playBar_playOrPause).performClick();
		until(host, () -> "pause".equals(mpd().getStatus().getState()));

		// on now-playing: nothing to push, until the speaker shuts down; then push offers to connect one
		album.findViewById(R.id.rlyt_playBar_root).performClick();
		host.step(100);
		Activity playing = host.current();
		playing.findViewById(R.id.iv_push).performClick();
		assertEquals("故事机已连接，无需推送", toast());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.belnomex.tt.device_shutdown"));
		host.step(100);
		// After the shutdown no speaker is connected, so push shows a popup that offers a connect
		// button instead of a toast.
		playing.findViewById(R.id.iv_push).performClick();
		assertTrue(popup().isShowing());
		assertTrue(popup().getContentView().findViewById(R.id.btn_connect).isShown());
	}

	@Test
	public void speakerQueueRowsPlayTheirOwnSongAndClear() throws Exception {
		BTApplication.isShowWifiVer = true;
		AppHost host = new AppHost(null);
		Activity home = home(host);
		connectWifiSpeaker(host);
		ListView songs = openAlbum(host);
		songs.performItemClick(null, 1, 1);
		host.step(100);
		// another phone queues a song this app has no record of, then two of the album's
		MpdManage speaker = MpdManage.getInstance(host.current());
		// The queue popup below shows 2 rows, one for each album song, and the unknown URL gets no
		// row.
		speaker.addUrlToPlaylist(new URL("http://audio.example/dq/999999.mp3"), true, false);
		speaker.addUrlToPlaylist(new URL(row(songs, 2).getMp3Url()), false, true);
		speaker.addUrlToPlaylist(new URL(row(songs, 3).getMp3Url()), false, false);
		// now-playing from Home's player tab
		host.current().findViewById(R.id.iv_title_back).performClick();
		host.step(100);
		home.findViewById(R.id.llyt_bottomBar_bevaBaby).performClick();
		host.step(100);
		Activity playing = host.current();
		assertTrue(playing instanceof PlayingActivity);
		TextView title = playing.findViewById(R.id.tv_title);
		until(host, () -> row(songs, 2).getName().equals(title.getText().toString()));
		playing.findViewById(R.id.iv_plist).performClick();
		PopupWindow queue = popup();
		ListView rows = queue.getContentView().findViewById(R.id.listView);
		assertEquals(2, rows.getCount());
		// Tapping popup row 1 must play album row 3, the song that row stands for, not whatever
		// sits at that position in the speaker's queue.
		rows.performItemClick(null, 1, 1);
		until(host, () -> row(songs, 3).getName().equals(title.getText().toString()));
		// Clearing needs the popup's ok button. Once the queue is empty, the app leaves
		// PlayingActivity.
		queue.getContentView().findViewById(R.id.btn_clean).performClick();
		host.step(100);
		popup().getContentView().findViewById(R.id.ok).performClick();
		host.step(100);
		assertEquals(0, mpd().getQueue().size());
		assertFalse(host.current() instanceof PlayingActivity);
	}
}
