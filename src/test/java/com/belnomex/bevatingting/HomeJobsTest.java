package com.belnomex.bevatingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.activity.AnchorDetailActivity;
import com.belnomex.bevatingting.activity.AnchorListActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.LivePlayerActivity;
import com.belnomex.bevatingting.activity.MyDownloadActivity;
import com.belnomex.bevatingting.activity.PlayingActivity;
import com.belnomex.bevatingting.activity.SearchActivity;
import com.belnomex.bevatingting.activity.WebViewActivity;
import com.belnomex.bevatingting.autoscrollview.AutoScrollViewPager;
import com.belnomex.bevatingting.db.LastPlayListDao;
import com.belnomex.bevatingting.function.ChatManage;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.DeviceInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The Home shell, the Recommend tab, the WebView screen, and the rules they rest on. */
@RunWith(AppRunner.class)
public class HomeJobsTest {

	/** A later run: launcher, splash countdown, Welcome's "go listen", Home with the recommend data. */
	static HomeActivity home(AppHost host) throws Exception {
		host.home();
		host.runUntil(() -> host.current() instanceof HomeActivity && text(host.current(), R.id.tv_homeRec_anchorTitle).length() > 0, 10000);
		return (HomeActivity) host.current();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Fragment frag(Activity a, String tag) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
	}

	static void back(AppHost host) {
		host.current().onBackPressed();
		host.run(300);
	}

	static boolean backKey(Activity a) {
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
	}

	/** Lets the window draw frames, which is what moves a drawer or a scroller to its end. */
	static void drawFrames(AppHost host, Activity a) {
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 10; i++) {
			a.getWindow().getDecorView().draw(new android.graphics.Canvas(b));
			host.run(100);
		}
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	// ------------------------------------------------------------------ one test per job

	@Test
	public void homeShell() throws Exception {
		AppHost host = new AppHost(null);
		HomeActivity home = home(host);
		// the one-time guide: three pictures, one per tap, then it is gone
		View guide = home.findViewById(R.id.rlyt_home_guide);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		guide.performClick();
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		// the bottom tabs: the chat tab shows its tip while the Wi-Fi switch is off
		int[] tabs = {R.id.llyt_bottomBar_myEarlyLearn, R.id.llyt_bottomBar_voiceChat, R.id.llyt_bottomBar_myAlbum, R.id.llyt_bottomBar_Recommend};
		String[] tags = {"ContentLibraryFragment", "ChatFragmentTip", "MyAppPlayListFragment", "HomeFragment"};
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			host.run(500);
			for (int j = 0; j <= i; j++) {
				assertEquals(tags[j], i == j, frag(home, tags[j]).isVisible());
			}
		}
		// the chat badge, on a chat message
		assertEquals(View.GONE, home.findViewById(R.id.iv_msg_tip).getVisibility());
		home.sendBroadcast(new Intent(ChatManage.RECEIVED_CHAT_MESSAGE_ACTION));
		host.run(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_msg_tip).getVisibility());
		// the drawer, from the title's left button
		home.findViewById(R.id.rlyt_homeTitle_leftBtn).performClick();
		host.run(1000);
		drawFrames(host, home);
		assertTrue(((DrawerLayout) home.findViewById(R.id.dlyt_home_root)).isDrawerOpen(Gravity.LEFT));
		assertEquals(View.VISIBLE, home.findViewById(R.id.llyt_navMenu_login).getVisibility());
		assertEquals("最近播放", text(home.findViewById(R.id.include_navMenu_recent), R.id.tv_item_name));
		// search, from the right one
		home.findViewById(R.id.rlyt_homeTitle_rightBtn).performClick();
		host.run(500);
		assertTrue(host.current() instanceof SearchActivity);
		back(host);
		// the player tab with nothing played and no last session: the default list
		home.findViewById(R.id.llyt_bottomBar_bevaBaby).performClick();
		host.run(1000);
		assertTrue(host.current() instanceof PlayingActivity);
		assertEquals("小星星", text(host.current(), R.id.tv_title));
		host.current().findViewById(R.id.iv_back).performClick();
		host.run(300);
		// the mini player bar of the next screen (an album of the recommend tab) shows and drives that list
		ListView list = (ListView) home.findViewById(R.id.lv_homeRec_content);
		list.getChildAt(1).findViewById(R.id.include_homeRec_album0).findViewById(R.id.iv_item_icon).performClick();
		host.run(1000);
		Activity album = host.current();
		assertTrue(album instanceof AlbumDetailActivity);
		assertEquals(View.VISIBLE, album.findViewById(R.id.rlyt_playBar_root).getVisibility());
		assertEquals("小星星", text(album, R.id.tv_playBar_name));
		album.findViewById(R.id.iv_playBar_next).performClick();
		host.run(500);
		assertEquals("两只老虎", text(album, R.id.tv_playBar_name));
		album.findViewById(R.id.rlyt_playBar_root).performClick();
		host.run(500);
		assertEquals("两只老虎", text(host.current(), R.id.tv_title));
		host.current().findViewById(R.id.iv_back).performClick();
		host.run(300);
		back(host);
		// the player tab again: the service's list, at its song
		home.findViewById(R.id.llyt_bottomBar_bevaBaby).performClick();
		host.run(500);
		assertEquals("两只老虎", text(host.current(), R.id.tv_title));
	}

	@Test
	public void recommendTab() throws Exception {
		AppHost host = new AppHost(null);
		HomeActivity home = home(host);
		// the server's three banners, turning every 3 s
		AutoScrollViewPager banners = (AutoScrollViewPager) home.findViewById(R.id.autoScrollVP_homeRec_banner);
		assertEquals(3, banners.getAdapter().getCount());
		int page = banners.getCurrentItem();
		host.run(3000);
		assertEquals((page + 1) % 3, banners.getCurrentItem());
		// the anchors row: the first recType 1 group, three of its anchors
		assertEquals("人气主播", text(home, R.id.tv_homeRec_anchorTitle));
		View anchor1 = home.findViewById(R.id.include_homeRec_anchor1);
		assertEquals("故事爷爷", text(anchor1, R.id.tv_item_name));
		anchor1.findViewById(R.id.iv_item_icon).performClick();
		host.run(300);
		assertTrue(host.current() instanceof AnchorDetailActivity);
		assertEquals("2", host.current().getIntent().getStringExtra("anchorId"));
		back(host);
		home.findViewById(R.id.tv_homeRec_anchorMore).performClick();
		host.run(300);
		assertTrue(host.current() instanceof AnchorListActivity);
		back(host);
		// the album groups: the recType 2 groups, in the server's order
		ListView list = (ListView) home.findViewById(R.id.lv_homeRec_content);
		assertEquals(1 + 3, list.getAdapter().getCount());
		View group = list.getAdapter().getView(2, null, list);
		assertEquals("故事时间", text(group, R.id.tv_homeRec_title));
		assertEquals("格林童话", text(group.findViewById(R.id.include_homeRec_album1), R.id.tv_item_name));
		group.findViewById(R.id.include_homeRec_album1).findViewById(R.id.iv_item_icon).performClick();
		host.run(300);
		assertTrue(host.current() instanceof AlbumDetailActivity);
		assertEquals(104, host.current().getIntent().getIntExtra("id", 0));
		back(host);
		// the live strip: programs of the server around now, opening live radio
		assertTrue(text(home, R.id.tv_item_live2).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d  .+"));
		home.findViewById(R.id.llyt_homeRec_live).performClick();
		host.run(300);
		assertTrue(host.current() instanceof LivePlayerActivity);
	}

	@Test
	public void failViewReloadsOrOpensDownloads() throws Exception {
		AppHost host = new AppHost(null);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "9"); // the servers can't be reached
		HomeActivity home;
		try {
			home = home(host);
			host.run(2000);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		View fail = home.findViewById(R.id.rlyt_default_root);
		assertEquals(View.VISIBLE, fail.getVisibility());
		assertEquals("我的下载", text(fail, R.id.tv_default_reload));
		fail.findViewById(R.id.tv_default_reload).performClick();
		host.run(300);
		assertTrue(host.current() instanceof MyDownloadActivity);
		back(host);
		assertEquals("重新加载", text(fail, R.id.tv_default_goOtherPage));
		fail.findViewById(R.id.tv_default_goOtherPage).performClick();
		assertTrue(host.runUntil(() -> text(home, R.id.tv_homeRec_anchorTitle).length() > 0, 5000));
		assertEquals(View.GONE, fail.getVisibility());
	}

	@Test
	public void webPages() throws Exception {
		AppHost host = new AppHost(null);
		HomeActivity home = home(host);
		home.findViewById(R.id.rlyt_homeTitle_leftBtn).performClick();
		drawFrames(host, home);
		home.findViewById(R.id.include_navMenu_shop).performClick();
		host.run(300);
		Activity web = host.current();
		assertTrue(web instanceof WebViewActivity);
		assertEquals(web.getString(R.string.info_bevashop), text(web, R.id.promotion_title));
		// the shop address that the config gave (the built-in default differs)
		assertEquals("http://shop.vendor.example/xd.html?imei=" + DeviceInfoManager.getInstance(web).getIMEI(),
				shadowOf((WebView) web.findViewById(R.id.promotion_webview)).getLastLoadedUrl());
		assertTrue(backKey(web));
		host.run(300);
		assertTrue(host.current() == home);
	}

	// ------------------------------------------------------------------ rules

	/** A banner's link opens album detail (album fetched by id), anchor detail, or the web page. */
	@Test
	public void bannerLinksRoute() throws Exception {
		AppHost host = new AppHost(null);
		HomeActivity home = home(host);
		AutoScrollViewPager banners = (AutoScrollViewPager) home.findViewById(R.id.autoScrollVP_homeRec_banner);
		banners.setCurrentItem(0, false);
		tap(banners);
		host.runUntil(() -> host.current() != home, 3000);
		assertTrue(host.current() instanceof AlbumDetailActivity);
		assertEquals(104, host.current().getIntent().getIntExtra("id", 0));
		assertEquals("格林童话", host.current().getIntent().getStringExtra("albumName"));
		back(host);
		banners.setCurrentItem(1, false);
		tap(banners);
		host.runUntil(() -> host.current() != home, 3000);
		assertTrue(host.current() instanceof AnchorDetailActivity);
		assertEquals("故事爷爷", host.current().getIntent().getStringExtra("name"));
		back(host);
		banners.setCurrentItem(2, false);
		tap(banners);
		host.run(300);
		Activity web = host.current();
		assertTrue(web instanceof WebViewActivity);
		assertEquals("亲子活动", text(web, R.id.promotion_title));
		assertEquals("http://app.vendor.example/android/www/event.html", shadowOf((WebView) web.findViewById(R.id.promotion_webview)).getLastLoadedUrl());
	}

	/**
	 * The live strip shows the program on air (start inclusive, end exclusive) between the one before
	 * and the one after; at the first or last program the missing row is hidden; with none on air, dashes.
	 */
	@Test
	public void liveStripPicksProgramsAroundNow() throws Exception {
		AppHost host = new AppHost(null);
		HomeActivity home = home(host);
		TimeZone zone = TimeZone.getDefault();
		try {
			assertLive(host, home, "09:00", "07:00-09:00  早安儿歌", "09:00-12:00  童话剧场", "12:00-14:00  午睡故事");
			assertLive(host, home, "07:00", "00:00-07:00  夜间摇篮曲", "07:00-09:00  早安儿歌", "09:00-12:00  童话剧场");
			assertLive(host, home, "03:30", null, "00:00-07:00  夜间摇篮曲", "07:00-09:00  早安儿歌");
			assertLive(host, home, "22:30", "19:00-21:00  睡前故事", "21:00-23:59  晚安音乐", null);
			assertLive(host, home, "23:59", "- - -", "- - -", "- - -");
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Sets the clock's zone so that it is about hh:mm here, shows the tab again, and checks the three rows (null: hidden). */
	static void assertLive(AppHost host, HomeActivity home, String hhmm, String row1, String row2, String row3) throws Exception {
		while (System.currentTimeMillis() % 60000 > 55000) {
			Thread.sleep(500);
		}
		long now = System.currentTimeMillis() % 86400000 / 60000;
		long want = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
		long offset = (want - now + 1440) % 1440;
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 720 ? offset - 1440 : offset) * 60000, "test"));
		home.findViewById(R.id.llyt_bottomBar_myAlbum).performClick();
		home.findViewById(R.id.llyt_bottomBar_Recommend).performClick();
		host.run(300);
		String[] rows = {row1, row2, row3};
		int[] ids = {R.id.tv_item_live1, R.id.tv_item_live2, R.id.tv_item_live3};
		for (int i = 0; i < 3; i++) {
			View v = home.findViewById(ids[i]);
			assertEquals(hhmm + " row " + (i + 1), rows[i] == null ? View.INVISIBLE : View.VISIBLE, v.getVisibility());
			if (rows[i] != null) {
				assertEquals(hhmm + " row " + (i + 1), rows[i], ((TextView) v).getText().toString());
			}
		}
	}

	/**
	 * Back twice within 2 s saves the last song and the playlist and leaves; a second back after 2 s
	 * only warns again. With nothing played there is nothing to save, and it still leaves.
	 */
	@Test
	public void backTwiceSavesLastSession() throws Exception {
		AppHost host = new AppHost(null);
		HomeActivity home = home(host);
		int pid = android.os.Process.myPid();
		assertTrue(backKey(home));
		assertEquals("再按一次返回键，退出应用", toast());
		assertFalse(ShadowProcess.wasKilled(pid));
		assertTrue(backKey(home));
		assertTrue(ShadowProcess.wasKilled(pid));
		assertEquals(0, new LastPlayListDao(home).getLastPlist().size());
		ShadowProcess.clearKilledProcesses();
		// play the default list from the player tab, go to its second song, come back
		home.findViewById(R.id.llyt_bottomBar_bevaBaby).performClick();
		host.run(1000);
		host.current().findViewById(R.id.iv_next).performClick();
		host.run(500);
		host.current().findViewById(R.id.iv_back).performClick();
		host.run(300);
		Thread.sleep(2100);
		assertTrue(backKey(home));
		assertFalse(ShadowProcess.wasKilled(pid));
		assertTrue(backKey(home));
		assertTrue(ShadowProcess.wasKilled(pid));
		assertEquals(1, SharedPreferencesUtils.getLastSongIndex());
		List<String> names = new ArrayList<>();
		for (Track t : new LastPlayListDao(home).getLastPlist()) {
			names.add(t.getName());
		}
		assertEquals("[小星星, 两只老虎, 小熊睡觉]", names.toString());
	}
}
