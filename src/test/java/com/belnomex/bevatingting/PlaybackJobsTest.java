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
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.LivePlayerActivity;
import com.belnomex.bevatingting.activity.PlayingActivity;
import com.belnomex.bevatingting.activity.SettingActivity;
import com.belnomex.bevatingting.activity.WelcomeActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.Track;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** J10-J13: playback, resume, settings, live radio. */
@RunWith(AppRunner.class)
public class PlaybackJobsTest {
	static final String AUDIO = "http://audio.example/dq/";

	// ------------------------------------------------------------ helpers

	/** The app from its launcher to Home, as a returning user, on a device on Wi-Fi (online tracks play on Wi-Fi only unless told otherwise). */
	static AppHost home() {
		AppHost host = new AppHost(null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// a returning user: no guide pages
		RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean("isFirstInit", false).commit();
		host.launch();
		host.runUntil(() -> host.current() instanceof WelcomeActivity || host.current() instanceof HomeActivity, 20000);
		if (host.current() instanceof WelcomeActivity) host.current().findViewById(R.id.btn_go_tt).performClick();
		assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 5000));
		host.run(1000);
		return host;
	}

	/** Album 101 (经典儿歌) opened from Home, its track at list row `row` tapped; returns the album screen. */
	static BaseFragmentActivity playFromAlbum(AppHost host, int row) {
		AlbumDetailActivity.startSelf(host.current(), 101, "", "http://img.kidsaudio.example/album/101.png", "经典儿歌");
		host.run(2000);
		BaseFragmentActivity album = (BaseFragmentActivity) host.current();
		ListView list = findList(album.getWindow().getDecorView());
		list.performItemClick(list.getChildAt(row), row, 0);
		host.run(1500);
		return album;
	}

	static ListView findList(View v) {
		if (v instanceof ListView && v.isShown()) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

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
		return shadowOf((MediaPlayer) field(e, PlayerEngine.class, "mMediaPlayer"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(AppHost host, Activity a, int id) {
		a.findViewById(id).performClick();
		host.run(300);
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static PlayingActivity openPlaying(AppHost host, BaseFragmentActivity from) {
		from.findViewById(R.id.rlyt_playBar_root).performClick();
		host.run(500);
		return (PlayingActivity) host.current();
	}

	// ------------------------------------------------------------ J10

	@Test
	public void j10_trackPlaysAndTheNowPlayingControlsWork() {
		AppHost host = home();
		BaseFragmentActivity album = playFromAlbum(host, 2);
		PlayerEngine e = album.mPlayerEngine;
		assertEquals(DataSource.toDataSource(AUDIO + "10102.mp3"), player(e).getDataSource());
		assertTrue(e.isPlaying());
		assertEquals("两只老虎", text(album, R.id.tv_playBar_name));
		assertEquals(10102, BTApplication.getRecentPlaylistDatabaseConnector().getRecentPlaylist().get(0).getId());
		assertEquals(4, BTApplication.getDefaultPlaylistDatabaseConnector().getDefaultPlaylist().size());
		NotificationManager nm = (NotificationManager) album.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("两只老虎", shadowOf(shadowOf(nm).getNotification(255)).getContentTitle());

		PlayingActivity p = openPlaying(host, album);
		host.run(2000);
		assertEquals("两只老虎", text(p, R.id.tv_title));
		assertEquals("01:20", text(p, R.id.text_duration));
		assertEquals("00:04", text(p, R.id.text_progress));
		click(host, p, R.id.iv_next);
		assertEquals("小兔子乖乖", text(p, R.id.tv_title));
		assertEquals(DataSource.toDataSource(AUDIO + "10103.mp3"), player(e).getDataSource());
		click(host, p, R.id.iv_last);
		assertEquals("两只老虎", text(p, R.id.tv_title));
		SeekBar seek = p.findViewById(R.id.seekbar);
		seek.setProgress(40);
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 40, true);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		host.run(100);
		assertEquals(40, player(e).getCurrentPositionRaw() / 1000);
		click(host, p, R.id.iv_play_or_pause);
		assertFalse(e.isPlaying());
		click(host, p, R.id.iv_play_or_pause);
		assertTrue(e.isPlaying());
		click(host, p, R.id.iv_favorite);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(10102, BTApplication.getFavPlaylistDatabaseConnector().getFavPlaylist().get(0).getId());
		click(host, p, R.id.iv_download);
		assertTrue(BTApplication.getDownloadManager().checkExistInDownloadQueue(10102));
		click(host, p, R.id.iv_plist);
		assertEquals("4首", ((TextView) popup().findViewById(R.id.tv_count)).getText().toString());
		ListView queue = popup().findViewById(R.id.listView);
		queue.performItemClick(null, 3, 0);
		host.run(300);
		assertEquals("拔萝卜", text(p, R.id.tv_title));

		// the notification's next button and a headset play/pause key
		Notification n = shadowOf(nm).getNotification(255);
		View nv = n.contentView.apply(p, new FrameLayout(p));
		nv.findViewById(R.id.notification_player_pre).performClick();
		host.run(300);
		assertEquals("小兔子乖乖", text(p, R.id.tv_title));
		Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		p.sendBroadcast(key);
		host.run(300);
		assertFalse(e.isPlaying());

		// auto-lock: after 10 s the controls only remind the user, the lock key unlocks them
		host.run(11000);
		click(host, p, R.id.iv_next);
		assertEquals("请点击右侧锁屏键解锁", ShadowToast.getTextOfLatestToast());
		assertEquals("小兔子乖乖", text(p, R.id.tv_title));
		click(host, p, R.id.iv_playing_lock);
		click(host, p, R.id.iv_next);
		assertEquals("拔萝卜", text(p, R.id.tv_title));
	}
}
