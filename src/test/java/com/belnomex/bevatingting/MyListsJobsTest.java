package com.belnomex.bevatingting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.*;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.db.RecentPlaylistDatabaseConnector;
import com.belnomex.bevatingting.downloadmanager.DownloadManager;
import com.belnomex.bevatingting.downloadmanager.DownloadedFileHelper;
import com.belnomex.bevatingting.media.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J14-J18: recently played, favourites, downloads, my playlists, adding tracks; against the stub server. */
@RunWith(AppRunner.class)
public class MyListsJobsTest {
	final AppHost host = new AppHost(null);
	final Context app = RuntimeEnvironment.getApplication();

	/** A later run on Wi-Fi: launcher -> Welcome "go listen" -> Home. */
	Activity home() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_CONNECT",
				"android.permission.BLUETOOTH_SCAN");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean("isFirstInit", false).commit();
		host.launch();
		front(WelcomeActivity.class, 8000);
		click(R.id.btn_go_tt);
		return front(HomeActivity.class, 2000);
	}

	<T extends Activity> T front(Class<T> c, long ms) {
		assertTrue(c.getSimpleName() + " in front, not " + host.current(), host.runUntil(() -> c.isInstance(host.current()), ms));
		return c.cast(host.current());
	}

	<T extends Activity> T front(Class<T> c) {
		return front(c, 3000);
	}

	void click(int id) {
		host.current().findViewById(id).performClick();
		host.run(300);
	}

	/** A drawer row of Home. */
	void drawer(int row) {
		front(HomeActivity.class);
		click(R.id.rlyt_homeTitle_leftBtn);
		click(row);
	}

	/** Opens an album from the server and taps its rows (1 = first track), then goes back. */
	void play(int albumId, int... rows) {
		AlbumDetailActivity.startSelf(host.current(), albumId, "", null, "");
		host.run(2000);
		ListView lv = list();
		for (int r : rows) {
			tap(lv, r);
			host.run(500);
		}
		host.current().finish();
		host.run(300);
	}

	/** The first ListView in front holding rows. */
	ListView list() {
		return list(0);
	}

	/** The n-th ListView in front holding rows. */
	ListView list(int n) {
		List<ListView> r = new ArrayList<>();
		rows(host.current().getWindow().getDecorView(), r);
		assertTrue("a list with rows", r.size() > n);
		return r.get(n);
	}

	static void rows(View v, List<ListView> r) {
		if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0) r.add((ListView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), r);
	}

	/** The names the rows show. */
	static List<String> names(ListView lv) {
		List<String> r = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			TextView t = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_item_name);
			if (t != null) r.add(t.getText().toString());
		}
		return r;
	}

	void tap(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
		host.run(300);
	}

	/** A row's "more" button, then an option of the menu it opens. */
	void more(ListView lv, int i, int option) {
		lv.getAdapter().getView(i, null, lv).findViewById(R.id.iv_item_more).performClick();
		popup(option);
	}

	void popup(int option) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		p.getContentView().findViewById(option).performClick();
		host.run(300);
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	void type(int id, String text) {
		((EditText) host.current().findViewById(id)).setText(text);
	}

	boolean shown(int id) {
		return host.current().findViewById(id).isShown();
	}

	Track playing() {
		return ((BaseFragmentActivity) host.current()).mPlayerEngine.getPlayingTrack();
	}

	/** Selects rows of a batch screen (none: "select all") and presses a bottom button. */
	void batch(int button, int... rows) {
		front(BatchActivity.class);
		if (rows.length == 0) click(R.id.rlyt_title_rightBtn);
		for (int r : rows) tap(list(), r);
		click(button);
	}

	static File file(Track t) {
		return new File(DownloadedFileHelper.getLocalFilePath(t.getMp3Url()));
	}

	/** The audio as the server holds it (through the proxy), from the given offset. */
	static byte[] audio(String url, int from, int to) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestProperty("Range", "bytes=" + from + "-" + (to < 0 ? "" : to));
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			in.transferTo(o);
			return o.toByteArray();
		}
	}

	@Test
	public void j14RecentlyPlayed() {
		home();
		play(101, 1, 3);
		drawer(R.id.include_navMenu_recent);
		front(RecentPlayActivity.class);
		ListView lv = list();
		assertEquals(Arrays.asList("小兔子乖乖", "小星星"), names(lv));
		tap(lv, 1);
		assertEquals("小星星", playing().getName());
		click(R.id.llyt_songlsit_leftBtn);
		front(PlayingActivity.class).finish();
		front(RecentPlayActivity.class);
		assertEquals("小兔子乖乖", playing().getName());
		more(lv, 0, R.id.llyt_popup_delete);
		assertEquals(Arrays.asList("小星星"), names(lv));
		click(R.id.llyt_songlsit_rightBtn2);
		batch(R.id.rlyt_batch_delete);
		front(RecentPlayActivity.class);
		assertTrue(shown(R.id.rlyt_default_root));
		assertTrue(BTApplication.getRecentPlaylistDatabaseConnector().getRecentPlaylist().isEmpty());
	}

	@Test
	public void j15Favourites() {
		home();
		play(102, 1, 2);
		AlbumDetailActivity.startSelf(host.current(), 103, "", null, "睡前故事");
		host.run(1500);
		click(R.id.llyt_cover_fav);
		host.current().finish();
		drawer(R.id.include_navMenu_recent);
		ListView recent = list();
		more(recent, 0, R.id.llyt_popup_collect);
		more(recent, 1, R.id.llyt_popup_collect);
		host.current().finish();
		drawer(R.id.include_navMenu_myFav);
		front(MyFavouriteActivity.class);
		ListView songs = list();
		assertEquals(Arrays.asList("英文字母歌", "你好歌"), names(songs));
		tap(songs, 1);
		assertEquals("你好歌", playing().getName());
		click(R.id.llyt_songlsit_rightBtn2);
		batch(R.id.rlyt_batch_delete, 0);
		front(MyFavouriteActivity.class);
		assertEquals(Arrays.asList("你好歌"), names(list()));
		click(R.id.tv_indicator1);
		ListView albums = list(1);
		assertEquals(Arrays.asList("睡前故事"), names(albums));
		tap(albums, 0);
		front(AlbumDetailActivity.class).finish();
		front(MyFavouriteActivity.class);
		click(R.id.llyt_songlsit_rightBtn2);
		batch(R.id.rlyt_batch_delete);
		front(MyFavouriteActivity.class);
		assertTrue(BTApplication.getFavAlbumConnector().getFavAlbumList().isEmpty());
	}

	@Test
	public void j16Downloads() throws Exception {
		home();
		AlbumDetailActivity.startSelf(host.current(), 104, "", null, "格林童话");
		host.run(1500);
		click(R.id.llyt_songlsit_rightBtn);
		host.current().finish();
		host.follow();
		host.current().findViewById(R.id.rlyt_homeTitle_leftBtn).performClick();
		host.current().findViewById(R.id.include_navMenu_myDown).performClick();
		host.follow();
		MyDownloadActivity a = front(MyDownloadActivity.class);
		DownloadManager dm = BTApplication.getDownloadManager();
		TextView label = a.findViewById(R.id.tv_songlsit_leftText);
		assertTrue(label.getText().toString().startsWith("正在下载 "));
		label.performClick();
		assertEquals("正在下载", ((TextView) a.findViewById(R.id.tv_title_titleText)).getText());
		ListView jobs = a.findViewById(R.id.lv_downloading_content);
		int last = jobs.getAdapter().getCount() - 1;
		Track paused = dm.getQueuedJobs().get(last).getTrack();
		jobs.performItemClick(jobs.getAdapter().getView(last, null, jobs), last, last);
		assertEquals("已暂停", ((TextView) jobs.getAdapter().getView(last, null, jobs).findViewById(R.id.tv_item_tip)).getText());
		assertTrue(host.runUntil(() -> dm.getCompletedJobs().size() == 3, 10000));
		host.run(500);
		assertEquals(paused, dm.getQueuedJobs().get(0).getTrack());
		label.performClick();
		assertEquals("全部开始", label.getText());
		label.performClick();
		assertEquals("全部暂停", label.getText());
		assertTrue(host.runUntil(() -> dm.getQueuedJobs().isEmpty(), 10000));
		for (Track t : dm.getCompletedJobs()) assertEquals(t.getSize(), file(t).length());
		click(R.id.rlyt_title_leftBtn);
		ListView done = list();
		assertEquals(4, names(done).size());
		tap(done, 0);
		Track first = dm.getCompletedJobs().get(0);
		assertEquals(first.getName(), playing().getName());
		java.lang.reflect.Field f = com.belnomex.bevatingting.playbackengine.PlayerEngine.class.getDeclaredField("mMediaPlayer");
		f.setAccessible(true);
		assertEquals(DataSource.toDataSource(file(first).getPath()), shadowOf((android.media.MediaPlayer) f.get(((BaseFragmentActivity) host.current()).mPlayerEngine)).getDataSource());
		more(done, 0, R.id.llyt_popup_delete);
		assertFalse(file(first).exists());
		assertEquals(3, names(list()).size());
		click(R.id.llyt_songlsit_rightBtn2);
		batch(R.id.rlyt_batch_delete, 0);
		front(MyDownloadActivity.class);
		assertEquals(2, names(list()).size());
		assertEquals(2, dm.getCompletedJobs().size());
	}

	@Test
	public void j17MyPlaylists() {
		home();
		play(101, 1, 2);
		click(R.id.llyt_bottomBar_myAlbum);
		assertTrue(shown(R.id.rlyt_myAlbum_noAlbum));
		click(R.id.tv_myAlbum_create);
		front(CreateMyAlbumActivity.class);
		type(R.id.edt_createMyAlbum_name, "宝宝最爱");
		click(R.id.rlyt_title_rightBtn);
		front(MyAlbumDetailActivity.class);
		assertTrue(shown(R.id.rlyt_myAlbumDetail_noAlbum));
		click(R.id.tv_myAlbumDetail_add);
		front(AddTrackActivity.class);
		click(R.id.rlyt_addTrack_recent);
		tap(list(), 0);
		tap(list(), 1);
		click(R.id.rlyt_title_rightBtn);
		front(MyAlbumDetailActivity.class);
		ListView lv = list();
		assertEquals(Arrays.asList("两只老虎", "小星星"), names(lv));
		click(R.id.llyt_songlsit_leftBtn);
		front(PlayingActivity.class).finish();
		front(MyAlbumDetailActivity.class);
		assertEquals("两只老虎", playing().getName());
		click(R.id.llyt_cover_fav);
		assertEquals("宝宝最爱", BTApplication.getFavAlbumConnector().getFavAlbumList().get(0).getName());
		more(lv, 1, R.id.llyt_popup_delete);
		assertEquals(Arrays.asList("小星星"), names(list()));
		click(R.id.llyt_songlsit_rightBtn);
		assertEquals(1, BTApplication.getDownloadManager().getQueuedJobs().size() + BTApplication.getDownloadManager().getCompletedJobs().size());
		click(R.id.llyt_songlsit_rightBtn2);
		batch(R.id.rlyt_batch_delete);
		front(MyAlbumDetailActivity.class);
		assertTrue(shown(R.id.rlyt_myAlbumDetail_noAlbum));
		click(R.id.iv_myAlbumDetail_noAlbumBack);
		front(HomeActivity.class);
		assertEquals(Arrays.asList("宝宝最爱"), names(list()));
		click(R.id.llyt_myAlbum_batch);
		batch(R.id.rlyt_batch_delete, 0);
		front(HomeActivity.class);
		assertTrue(shown(R.id.rlyt_myAlbum_noAlbum));
	}
}
