/*
 * Robolectric tests that drive the app through AppHost from Home into album, playing, settings and
 * live screens, then check the PlayerEngine's shadowed MediaPlayer, screen text, playlist
 * databases, notifications and toasts. Each test builds its own host with home(), opens an album
 * with playFromAlbum, clicks views by id and moves the host clock with run(ms). Asserts only hold
 * after the run that follows the action they check. Private players are reached by reflection
 * through field and player. Several checks read shared static state, such as the BTApplication
 * connectors, SharedPreferencesUtils, TimerThread.timer and MediaPlayerManage.
 */
package com.belnomex.bevatingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.LivePlayerActivity;
import com.belnomex.bevatingting.activity.PlayingActivity;
import com.belnomex.bevatingting.activity.SettingActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.downloadmanager.DownloadedFileHelper;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.playbackengine.PlayerEngine;
import com.belnomex.bevatingting.playbackengine.PlayerEngine.PlaybackMode;
import com.belnomex.bevatingting.utils.TimerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Playback, resume, settings, live radio. */
@RunWith(AppRunner.class)
public class PlaybackJobsTest {
	/**
	 * Track files are this prefix plus the track id and ".mp3", so track 10102 plays AUDIO +
	 * "10102.mp3".
	 */
	static final String AUDIO = "http://audio.example/dq/";

	// ------------------------------------------------------------ helpers

	/** The app from its launcher to Home, as a returning user, on a device on Wi-Fi (online tracks play on Wi-Fi only unless told otherwise). */
	static AppHost home() {
		AppHost host = new AppHost(null);
		// The one-second run lets the start-up screens settle before a test reads or clicks Home.
		host.home();
		host.run(1000);
		return host;
	}

	/** Album 101 (经典儿歌) opened from Home, its track at list row `row` tapped; returns the album screen. */
	static BaseFragmentActivity playFromAlbum(AppHost host, int row) {
		AlbumDetailActivity.startSelf(host.current(), 101, "", "http://img.kidsaudio.example/album/101.png", "经典儿歌");
		// Two seconds of host time let the album's track list load before it is searched for.
		host.run(2000);
		BaseFragmentActivity album = (BaseFragmentActivity) host.current();
		ListView list = findList(album.getWindow().getDecorView());
		// The tests show that list row n plays track 1010n, with rows counted from 1 (row 1 is
		// 10101, row 2 is 10102), so row 0 is not a track.
		list.performItemClick(list.getChildAt(row), row, 0);
		host.run(1500);
		return album;
	}

	/**
	 * Depth-first search for the first ListView that is shown. A hidden ListView is not returned,
	 * but its children are still searched. The result is null if no shown list exists.
	 */
	static ListView findList(View v) {
		if (v instanceof ListView && v.isShown()) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/**
	 * Reads only fields declared on c itself, not inherited ones, so c must be the declaring
	 * class. Reflection failures are rethrown unchecked so a helper call fails the test directly.
	 */
	static Object field(Object o, Class<?> c, String name) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static ShadowMediaPlayer player(PlayerEngine e) {
		// Wraps PlayerEngine's private MediaPlayer in its Robolectric shadow, so tests can read
		// its data source and raw position in milliseconds.
		return shadowOf((MediaPlayer) field(e, PlayerEngine.class, "mMediaPlayer"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(AppHost host, Activity a, int id) {
		a.findViewById(id).performClick();
		host.run(300);
	}

	/** The text of the app's latest TipToast (a Toast whose view is a TextView). */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static View popup() {
		// Reads the most recent popup on each call, so it must follow the click that opens the
		// popup. Later calls see any newer popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static PlayingActivity openPlaying(AppHost host, BaseFragmentActivity from) {
		// The cast below fails if tapping the play bar does not bring PlayingActivity to the
		// front.
		from.findViewById(R.id.rlyt_playBar_root).performClick();
		host.run(500);
		return (PlayingActivity) host.current();
	}

	// ------------------------------------------------------------ playback

	@Test
	public void trackPlaysAndTheNowPlayingControlsWork() {
		AppHost host = home();
		// Row 2 plays 两只老虎 (10102). The queue holds the album's four tracks in the order 小星星,
		// 两只老虎, 小兔子乖乖, 拔萝卜, at queue positions 0 to 3.
		BaseFragmentActivity album = playFromAlbum(host, 2);
		PlayerEngine e = album.mPlayerEngine;
		assertEquals(DataSource.toDataSource(AUDIO + "10102.mp3"), player(e).getDataSource());
		assertTrue(e.isPlaying());
		assertEquals("两只老虎", text(album, R.id.tv_playBar_name));
		// The track just played heads the recent list.
		assertEquals(10102, BTApplication.getRecentPlaylistDatabaseConnector().getRecentPlaylist().get(0).getId());
		assertEquals(4, BTApplication.getDefaultPlaylistDatabaseConnector().getDefaultPlaylist().size());
		NotificationManager nm = (NotificationManager) album.getSystemService(Context.NOTIFICATION_SERVICE);
		// The player's notification is posted under id 255 and titled with the playing track.
		assertEquals("两只老虎", shadowOf(shadowOf(nm).getNotification(255)).getContentTitle());

		PlayingActivity p = openPlaying(host, album);
		// Extra host time moves the playback, so the progress text reads 00:04 against a duration
		// of 01:20 (80 s).
		host.run(1800);
		assertEquals("两只老虎", text(p, R.id.tv_title));
		assertEquals("01:20", text(p, R.id.text_duration));
		assertEquals("00:04", text(p, R.id.text_progress));
		click(host, p, R.id.iv_next);
		assertEquals("小兔子乖乖", text(p, R.id.tv_title));
		assertEquals(DataSource.toDataSource(AUDIO + "10103.mp3"), player(e).getDataSource());
		click(host, p, R.id.iv_last);
		assertEquals("两只老虎", text(p, R.id.tv_title));
		SeekBar seek = p.findViewById(R.id.seekbar);
		// setProgress alone does not seek. The listener is called as a user drag would call it: a
		// change marked as from the user, then the end of tracking.
		seek.setProgress(40);
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 40, true);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		host.run(100);
		// The seek bar counts seconds: progress 40 puts the raw position at 40 000 ms, and 40 000
		// / 1000 = 40.
		assertEquals(40, player(e).getCurrentPositionRaw() / 1000);
		click(host, p, R.id.iv_play_or_pause);
		assertFalse(e.isPlaying());
		click(host, p, R.id.iv_play_or_pause);
		assertTrue(e.isPlaying());
		click(host, p, R.id.iv_favorite);
		assertEquals("收藏成功", toast());
		assertEquals(10102, BTApplication.getFavPlaylistDatabaseConnector().getFavPlaylist().get(0).getId());
		click(host, p, R.id.iv_download);
		assertTrue(BTApplication.getDownloadManager().checkExistInDownloadQueue(10102));
		click(host, p, R.id.iv_plist);
		assertEquals("4首", ((TextView) popup().findViewById(R.id.tv_count)).getText().toString());
		ListView queue = popup().findViewById(R.id.listView);
		// Queue position 3 is 拔萝卜, the last of the four tracks. The row view is passed as null.
		queue.performItemClick(null, 3, 0);
		host.run(300);
		assertEquals("拔萝卜", text(p, R.id.tv_title));

		// the notification's previous and play/pause buttons
		Notification n = shadowOf(nm).getNotification(255);
		// Inflating the notification's RemoteViews into a throwaway FrameLayout gives views whose
		// buttons can be clicked like the notification's.
		View nv = n.contentView.apply(p, new FrameLayout(p));
		// Previous moves from 拔萝卜 (position 3) to 小兔子乖乖 (position 2).
		nv.findViewById(R.id.notification_player_pre).performClick();
		host.run(300);
		assertEquals("小兔子乖乖", text(p, R.id.tv_title));
		// The notification is read again so the click goes to the one posted most recently.
		nv = shadowOf(nm).getNotification(255).contentView.apply(p, new FrameLayout(p));
		nv.findViewById(R.id.notification_player_play_pause).performClick();
		host.run(300);
		assertFalse(e.isPlaying());

		// auto-lock: after 10 s the controls only remind the user, the lock key unlocks them
		host.run(11000);
		click(host, p, R.id.iv_next);
		assertEquals("请点击右侧锁屏键解锁", toast());
		assertEquals("小兔子乖乖", text(p, R.id.tv_title));
		// The lock key unlocks the controls, so the next click moves from 小兔子乖乖 to 拔萝卜.
		click(host, p, R.id.iv_playing_lock);
		click(host, p, R.id.iv_next);
		assertEquals("拔萝卜", text(p, R.id.tv_title));

		// back on the album screen, a headset play/pause key pauses, a second one plays again
		click(host, p, R.id.iv_back);
		assertTrue(host.current() == album);
		// One key-down play/pause event, sent twice, toggles the player: the first send pauses it
		// and the second plays it again.
		Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		album.sendBroadcast(key);
		host.run(100);
		assertFalse(e.isPlaying());
		album.sendBroadcast(key);
		host.run(100);
		assertTrue(e.isPlaying());
	}

	// ------------------------------------------------------------ resume

	@Test
	public void theLastSessionReopensFromThePlayerTab() {
		AppHost host = home();
		HomeActivity home = (HomeActivity) host.current();
		playFromAlbum(host, 2).onBackPressed();
		// Thirty seconds of playback make the saved resume point at least 30 s, which is checked
		// after the restart.
		host.run(30000);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two back keys on Home exit the app. The test then expects the process to have been
		// killed.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));

		// the next start: a new process with a new PlayService
		AppHost next = home();
		HomeActivity home2 = (HomeActivity) next.current();
		// The bottom bar's player tab opens PlayingActivity on the last session's track.
		home2.findViewById(R.id.llyt_bottomBar_bevaBaby).performClick();
		next.run(500);
		PlayingActivity p = (PlayingActivity) next.current();
		int saved = SharedPreferencesUtils.getLastSongSeekTo();
		assertTrue(saved >= 30);
		assertEquals("两只老虎", text(p, R.id.tv_title));
		// The saved point is in seconds and is shown as 00:ss. For example, 31 becomes "00:31".
		// This format assumes under a minute has passed.
		assertEquals(String.format("00:%02d", saved), text(p, R.id.text_progress));
		click(next, p, R.id.iv_play_or_pause);
		// PlayingActivity holds the engine in mPlayBinder, which is read here as a PlayerEngine.
		PlayerEngine e = (PlayerEngine) field(p, PlayingActivity.class, "mPlayBinder");
		assertEquals(DataSource.toDataSource(AUDIO + "10102.mp3"), player(e).getDataSource());
		// Pressing play starts from the saved second, not from the beginning.
		assertEquals(saved, player(e).getCurrentPositionRaw() / 1000);
		assertTrue(e.isPlaying());
	}

	// ------------------------------------------------------------ settings

	@Test
	public void settingsAndTheSleepTimerPausesThePlayer() throws Exception {
		AppHost host = home();
		HomeActivity home = (HomeActivity) host.current();
		// Row 1 plays 小星星 (10101). Back returns to Home with the track still playing.
		PlayerEngine e = playFromAlbum(host, 1).mPlayerEngine;
		host.current().onBackPressed();
		host.run(300);
		// home() starts with only-Wi-Fi on, so this click turns it off.
		click(host, home, R.id.iv_navMenu_wifi);
		assertEquals("仅wifi联网，已关闭", toast());
		assertFalse(SharedPreferencesUtils.isOnlyWifi());
		click(host, home, R.id.include_navMenu_setting);
		SettingActivity s = (SettingActivity) host.current();

		click(host, s, R.id.include_navMenu_timer);
		View bar = s.findViewById(R.id.sb_navMenu_timerBar);
		assertTrue(bar.isShown());
		// A tap at a quarter of the bar's width, in the middle of its height, sets the timer.
		float x = bar.getWidth() / 4f, y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The timer holds seconds. A quarter of the bar gives 15 × 60 = 900, with a tolerance of
		// 2.
		assertEquals(15 * 60, TimerThread.timer, 2);
		assertEquals("15分钟", ((TextView) s.findViewById(R.id.include_navMenu_timer).findViewById(R.id.tv_item_extra)).getText().toString());
		// the last second of the timer runs out: the player pauses with its notice
		TimerThread.timer = 1;
		Thread.sleep(1500);
		host.run(1100);
		assertFalse(e.isPlaying());
		assertEquals("定时时间到，休息一下吧！", toast());
		assertEquals(0, TimerThread.timer);

		// The lock switch reads back at once, with no run, so the auto-lock setting changes on the
		// click itself.
		s.findViewById(R.id.include_navMenu_lock).findViewById(R.id.iv_on_off).performClick();
		assertFalse(SharedPreferencesUtils.getIsLock());
		click(host, s, R.id.include_navMenu_cache);
		assertEquals("清除缓存成功", toast());
		click(host, s, R.id.include_navMenu_about);
		assertEquals("当前版本：2.9.0", text(host.current(), R.id.tv_aboutTT_version));
		host.current().onBackPressed();
		host.run(300);
		click(host, s, R.id.include_navMenu_feedback);
		assertEquals("FeedbackActivity", host.current().getClass().getSimpleName());
	}

	// ------------------------------------------------------------ live radio

	@Test
	public void liveRadioPlaysTheProgramOnAir() {
		AppHost host = home();
		Activity home = host.current();
		// The live item's text is empty until the programme data arrives, so joining waits for it
		// for up to 5 s.
		host.runUntil(() -> ((TextView) home.findViewById(R.id.tv_item_live2)).length() > 0, 5000);
		home.findViewById(R.id.rlyt_item_joinLive).performClick();
		host.run(300);
		LivePlayerActivity live = (LivePlayerActivity) host.current();
		assertTrue(host.runUntil(() -> MediaPlayerManage.getInstance().isPlaying(), 5000));
		// MediaPlayerManage keeps its own MediaPlayer in the private field "player", separate from
		// PlayerEngine.
		ShadowMediaPlayer mp = shadowOf((MediaPlayer) field(MediaPlayerManage.getInstance(), MediaPlayerManage.class, "player"));
		assertEquals(DataSource.toDataSource("http://audio.example/live/stream.mp3"), mp.getDataSource());
		// the title names the program whose time holds the current time
		String title = text(live, R.id.tv_livePlayer_title), now = new SimpleDateFormat("HH:mm").format(new Date());
		// The title ends with "HH:mm-HH:mm" after its last space. Zero-padded 24-hour times sort
		// as strings, so "08:00" <= "08:45" < "09:30" places 08:45 inside 08:00-09:30.
		String[] range = title.substring(title.lastIndexOf(' ') + 1).split("-");
		assertTrue(title, range[0].compareTo(now) <= 0 && now.compareTo(range[1]) < 0);

		click(host, live, R.id.iv_livePlayer_playList);
		// The live playlist popup lists seven programmes.
		assertEquals(7, ((ListView) popup().findViewById(R.id.listView)).getAdapter().getCount());
		click(host, live, R.id.flyt_livePlayer_share);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		click(host, live, R.id.iv_livePlayer_voice);
		assertTrue(popup().findViewById(R.id.seekBar) != null);
		click(host, live, R.id.iv_livePlayer_push);
		assertTrue(popup().findViewById(R.id.llyt_push_bevabb) != null);

		// the stream ends: it starts again from the live address with flag=2
		host.run(181000);
		assertTrue(host.runUntil(() -> MediaPlayerManage.getInstance().isPlaying(), 5000));
		// The restart keeps the same shadow player but gives it the live address with flag=2
		// added.
		assertEquals(DataSource.toDataSource("http://audio.example/live/stream.mp3?flag=2"), mp.getDataSource());
		click(host, live, R.id.iv_livePlayer_playOrPause);
		assertFalse(MediaPlayerManage.getInstance().isPlaying());
	}

	// ------------------------------------------------------------ rules

	/** Three play modes cycle from the mode button; previous/next stop at the ends in order mode, single repeat replays. */
	@Test
	public void playModesAndPreviousNextOrder() {
		AppHost host = home();
		// Turning the auto-lock off keeps the controls usable through the long runs below.
		SharedPreferencesUtils.setIsLock(false);
		BaseFragmentActivity album = playFromAlbum(host, 1);
		PlayerEngine e = album.mPlayerEngine;
		PlayingActivity p = openPlaying(host, album);
		// Row 1 is the queue's first track, and previous in order mode stays on 小星星.
		click(host, p, R.id.iv_last);
		assertEquals("小星星", text(p, R.id.tv_title));
		// The mode button cycles shuffle, then single repeat, then order, and each step shows its
		// name in a toast.
		click(host, p, R.id.iv_play_mode);
		assertEquals("随机播放", toast());
		assertEquals(PlaybackMode.SHUFFLE, e.getPlaybackMode());
		click(host, p, R.id.iv_play_mode);
		assertEquals("单曲循环", toast());
		assertEquals(PlaybackMode.SINGLEREPEAT, e.getPlaybackMode());
		// Seeking near the end lets the track complete within the two-second run. Single repeat
		// then restarts the same track, with its position under 3000 ms.
		e.seekTo(179);
		host.run(2000);
		assertEquals("小星星", text(p, R.id.tv_title));
		assertTrue(e.isPlaying() && player(e).getCurrentPositionRaw() < 3000);
		click(host, p, R.id.iv_play_mode);
		assertEquals("顺序播放", toast());
		// Order mode is saved as preference value 0.
		assertEquals(0, SharedPreferencesUtils.getPlaybackMode());
		assertEquals(PlaybackMode.NORMAL, e.getPlaybackMode());
		// Next walks the queue from 小星星 and stops at 拔萝卜, so the fourth click leaves the title
		// unchanged.
		String[] order = {"两只老虎", "小兔子乖乖", "拔萝卜", "拔萝卜"};
		for (String name : order) {
			click(host, p, R.id.iv_next);
			assertEquals(name, text(p, R.id.tv_title));
		}
		// Previous from 拔萝卜 gives 小兔子乖乖. Next then returns to the last track, and its completion
		// in order mode stops the player.
		click(host, p, R.id.iv_last);
		assertEquals("小兔子乖乖", text(p, R.id.tv_title));
		click(host, p, R.id.iv_next);
		e.seekTo(179);
		host.run(2000);
		assertFalse(e.isPlaying());
	}

	/** Removing a row keeps the track that plays, removing the playing row plays the next, the last row asks to clear all. */
	@Test
	public void queueRemoval() {
		AppHost host = home();
		SharedPreferencesUtils.setIsLock(false);
		// Row 3 plays 小兔子乖乖, at queue position 2.
		BaseFragmentActivity album = playFromAlbum(host, 3);
		PlayerEngine e = album.mPlayerEngine;
		PlayingActivity p = openPlaying(host, album);
		click(host, p, R.id.iv_plist);
		ListView queue = popup().findViewById(R.id.listView);
		// Removing 小星星 ahead of the playing track leaves it playing and moves its position from 2
		// to 1.
		removeRow(host, queue, 0);
		assertEquals("3首", ((TextView) popup().findViewById(R.id.tv_count)).getText().toString());
		assertEquals("小兔子乖乖", e.getPlayingTrack().getName());
		assertEquals(1, e.getSelectedPosition());
		// Row 1 is now the playing track. Removing it starts the next one, 拔萝卜 (10104).
		removeRow(host, queue, 1);
		assertEquals("拔萝卜", text(p, R.id.tv_title));
		assertEquals(DataSource.toDataSource(AUDIO + "10104.mp3"), player(e).getDataSource());
		// The queue is now 两只老虎, 拔萝卜. The first removal drops 两只老虎, and removing the last row
		// opens the clear-all confirmation answered with ok.
		removeRow(host, queue, 0);
		removeRow(host, queue, 0);
		popup().findViewById(R.id.ok).performClick();
		host.run(300);
		assertEquals(0, e.getPlaylistSize());
		assertFalse(e.isPlaying());
		assertTrue(host.current() != p);
	}

	/** A downloaded track played from my downloads (type 2) plays its file, not its URL. */
	@Test
	public void downloadedTrackPlaysItsFile() throws Exception {
		AppHost host = home();
		HomeActivity home = (HomeActivity) host.current();
		BaseFragmentActivity album = playFromAlbum(host, 1);
		PlayingActivity p = openPlaying(host, album);
		click(host, p, R.id.iv_download);
		// The download finishes outside the host clock. The loop polls up to 100 times with 100 ms
		// real sleeps plus 100 ms of host time, about 10 s at most.
		for (int i = 0; i < 100 && BTApplication.getDownloadManager().getCompletedJobs().isEmpty(); i++) {
			Thread.sleep(100);
			host.run(100);
		}
		click(host, p, R.id.iv_back);
		album.onBackPressed();
		host.run(300);
		click(host, home, R.id.include_navMenu_myDown);
		ListView done = host.current().findViewById(R.id.lv_download_content);
		done.performItemClick(null, 0, 0);
		host.run(500);
		PlayerEngine e = ((BaseFragmentActivity) host.current()).mPlayerEngine;
		// The downloaded file of 10101 has to exist and be non-empty, and the player's data source
		// is that path rather than the URL.
		String file = DownloadedFileHelper.getLocalFilePath(AUDIO + "10101.mp3");
		assertTrue(new java.io.File(file).length() > 0);
		assertEquals(DataSource.toDataSource(file), player(e).getDataSource());
		assertTrue(e.isPlaying());
	}

	/** A tablet with no mobile network plays on Wi-Fi, and the player pauses when the Wi-Fi goes. */
	@Test
	public void wifiOnlyTabletPausesWhenTheWifiGoes() {
		AppHost host = home();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No mobile network info, so Wi-Fi is the only network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		BaseFragmentActivity album = playFromAlbum(host, 1);
		PlayerEngine e = album.mPlayerEngine;
		assertTrue(e.isPlaying());
		// Wi-Fi is marked disconnected, and the connectivity broadcast below makes the app read
		// that state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		album.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.run(100);
		assertFalse(e.isPlaying());
	}

	/** A track whose file can't be opened doesn't play, and the next one tapped plays. */
	@Test
	public void unreadableTrackDoesNotStopThePlayer() {
		AppHost host = home();
		// Robolectric throws this IOException when the player is given 10102's address, so row 2
		// fails to start.
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO + "10102.mp3"), new IOException("unreadable"));
		BaseFragmentActivity album = playFromAlbum(host, 2);
		PlayerEngine e = album.mPlayerEngine;
		assertFalse(e.isPlaying());
		ListView list = findList(album.getWindow().getDecorView());
		// Row 3 (10103) is tapped next on the same list and engine.
		list.performItemClick(list.getChildAt(3), 3, 0);
		host.run(1500);
		assertEquals(DataSource.toDataSource(AUDIO + "10103.mp3"), player(e).getDataSource());
		assertTrue(e.isPlaying());
	}

	static void removeRow(AppHost host, ListView queue, int row) {
		// The row view is built fresh from the adapter, not taken from the list's children, so it
		// works whether or not the popup's rows are laid out.
		queue.getAdapter().getView(row, null, queue).findViewById(R.id.llyt_clean).performClick();
		host.run(300);
	}
}
