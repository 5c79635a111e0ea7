/*
 * End-to-end tests that drive the app on its stub server through AppHost, from Home into recent
 * plays, favourites, downloads and user playlists. Each test reaches Home with home(), plays
 * server tracks with play(), and then moves through drawer rows, popup menus and batch screens. It
 * checks the rows shown, the toasts, and the stores behind them: the recent and favourite
 * connectors, the download manager and the playlist controller. The helpers follow each action
 * with host.run, so the main looper handles posted work before the next check. front and list poll
 * until an activity or a filled list shows up.
 */
package com.belnomex.bevatingting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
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

/** Recently played, favourites, downloads, my playlists, adding tracks; against the stub server. */
@RunWith(AppRunner.class)
public class MyListsJobsTest {
	/**
	 * JUnit 4 makes a new instance for each test method, so each test gets its own AppHost.
	 */
	final AppHost host = new AppHost(null);
	final Context app = RuntimeEnvironment.getApplication();

	/** A later run on Wi-Fi: launcher -> Welcome "go listen" -> Home. */
	Activity home() {
		return host.home();
	}

	<T extends Activity> T front(Class<T> c, long ms) {
		// runUntil polls for up to ms. On failure the message names the activity that is in front.
		assertTrue(c.getSimpleName() + " in front, not " + host.current(), host.runUntil(() -> c.isInstance(host.current()), ms));
		return c.cast(host.current());
	}

	<T extends Activity> T front(Class<T> c) {
		return front(c, 3000);
	}

	void click(int id) {
		// The 300 ms run after each click lets posted work and activity starts settle before the
		// next step.
		host.current().findViewById(id).performClick();
		host.run(300);
	}

	/** A drawer row of Home. */
	void drawer(int row) {
		// Home must be in front. The title's left button opens the drawer, then the row is
		// clicked.
		front(HomeActivity.class);
		click(R.id.rlyt_homeTitle_leftBtn);
		click(row);
	}

	/** Opens an album from the server and taps its rows (1 = first track), then goes back. */
	void play(int albumId, int... rows) {
		// The call gets only the album id and empty names, so the screen loads the album from the
		// server. Each tap is followed by 500 ms so that playback starts and the play is recorded
		// before the next row.
		AlbumDetailActivity.startSelf(host.current(), albumId, "", null, "");
		front(AlbumDetailActivity.class);
		ListView lv = list();
		for (int r : rows) {
			tap(lv, r);
			host.run(500);
		}
		// Finishing returns to the screen that started the album, so callers are back where they
		// were.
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
		// Lists fill in the background, so the window is scanned again on each poll for up to 10
		// s. r is cleared first so that a scan only counts lists found this time.
		assertTrue("a list with rows", host.runUntil(() -> {
			r.clear();
			rows(host.current().getWindow().getDecorView(), r);
			return r.size() > n;
		}, 10000));
		return r.get(n);
	}

	static void rows(View v, List<ListView> r) {
		// Only lists that are shown and whose adapter has rows count. The scan is depth first, so
		// n follows the order of the view tree.
		if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0) r.add((ListView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), r);
	}

	/** The names the rows show. */
	static List<String> names(ListView lv) {
		List<String> r = new ArrayList<>();
		// Rows are built fresh from the adapter, not taken from the visible children, so rows
		// scrolled off screen are read as well. Rows without tv_item_name add nothing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			TextView t = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_item_name);
			if (t != null) r.add(t.getText().toString());
		}
		return r;
	}

	void tap(ListView lv, int i) {
		// Passing a freshly built row view to performItemClick fires the list's item listener
		// without a touch event.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
		host.run(300);
	}

	/** A row's "more" button, then an option of the menu it opens. */
	void more(ListView lv, int i, int option) {
		lv.getAdapter().getView(i, null, lv).findViewById(R.id.iv_item_more).performClick();
		popup(option);
	}

	void popup(int option) {
		// The shadow application returns the latest popup window, so this must run right after the
		// menu or cover button that opened it.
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
		// This works only when the front activity extends BaseFragmentActivity.
		return ((BaseFragmentActivity) host.current()).mPlayerEngine.getPlayingTrack();
	}

	/** Selects rows of a batch screen (none: "select all") and presses a bottom button. */
	void batch(int button, int... rows) {
		front(BatchActivity.class);
		// With no rows given, the title's right button selects every row. Otherwise each listed
		// row index is tapped.
		if (rows.length == 0) click(R.id.rlyt_title_rightBtn);
		for (int r : rows) tap(list(), r);
		click(button);
	}

	static File file(Track t) {
		// The local file path is derived from the track's mp3 URL, the same path the downloader
		// writes to.
		return new File(DownloadedFileHelper.getLocalFilePath(t.getMp3Url()));
	}

	/** The audio as the server holds it (through the proxy), from the given offset. */
	static byte[] audio(String url, int from, int to) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The end is inclusive, and a negative end leaves it open. For example, (0, 999) asks for
		// "bytes=0-999", the first 1000 bytes, and (0, -1) asks for "bytes=0-", the whole file.
		c.setRequestProperty("Range", "bytes=" + from + "-" + (to < 0 ? "" : to));
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			in.transferTo(o);
			return o.toByteArray();
		}
	}

	/** Drawer "recent": newest first, play one / all, row menu push and delete, batch push, download, delete. */
	@Test
	public void recentlyPlayed() {
		home();
		// Two rows are played, so recent holds two tracks, newest first.
		play(101, 1, 3);
		drawer(R.id.include_navMenu_recent);
		front(RecentPlayActivity.class);
		ListView lv = list();
		assertEquals(Arrays.asList("小兔子乖乖", "小星星"), names(lv));
		tap(lv, 1);
		assertEquals("小星星", playing().getName());
		// The left button plays the whole list from its first row, the newest. Finishing the
		// player returns to the recent screen, and "小兔子乖乖" is playing.
		click(R.id.llyt_songlsit_leftBtn);
		front(PlayingActivity.class).finish();
		front(RecentPlayActivity.class);
		assertEquals("小兔子乖乖", playing().getName());
		// Pushing with no speaker connected opens the connect window.
		more(lv, 0, R.id.llyt_popup_push);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ConnectBevaBabyWindow);
		// Once a speaker is connected, the batch push of row 1 succeeds and starts that track.
		host.connectSpeaker("BEVA-S1", "00:11:22:33:44:55");
		click(R.id.llyt_songlsit_rightBtn2);
		batch(R.id.rlyt_batch_push, 1);
		assertEquals("推送成功，开始播放", toast());
		front(PlayingActivity.class).finish();
		front(RecentPlayActivity.class);
		assertEquals("小星星", playing().getName());
		click(R.id.llyt_songlsit_rightBtn2);
		// Nothing is selected, so both rows go to the download queue, which the toast counts.
		batch(R.id.rlyt_batch_down);
		assertEquals("2首单曲加入下载列表", toast());
		front(RecentPlayActivity.class);
		more(lv, 0, R.id.llyt_popup_delete);
		assertEquals(Arrays.asList("小星星"), names(lv));
		click(R.id.llyt_songlsit_rightBtn2);
		// After the batch delete, the list is empty on screen and in the store.
		batch(R.id.rlyt_batch_delete);
		front(RecentPlayActivity.class);
		assertTrue(shown(R.id.rlyt_default_root));
		assertTrue(BTApplication.getRecentPlaylistDatabaseConnector().getRecentPlaylist().isEmpty());
	}

	/** Drawer "favourites": songs (play, batch delete) and albums (open, batch delete). */
	@Test
	public void favourites() {
		home();
		play(102, 1, 2);
		AlbumDetailActivity.startSelf(host.current(), 103, "", null, "睡前故事");
		host.run(1500);
		// The cover's favourite button adds album 103 to the favourite albums.
		click(R.id.llyt_cover_fav);
		host.current().finish();
		drawer(R.id.include_navMenu_recent);
		ListView recent = list();
		// Both recent rows are collected into favourite songs.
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
		// Deletes the first song row only, which leaves "你好歌".
		batch(R.id.rlyt_batch_delete, 0);
		front(MyFavouriteActivity.class);
		assertEquals(Arrays.asList("你好歌"), names(list()));
		click(R.id.tv_indicator1);
		// After switching to the albums page, the albums list is the second shown list in the view
		// tree.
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

	/** Drawer "downloads": queue one at a time, pause/resume one or all, batch screens, play from the file, delete. */
	@Test
	public void downloads() throws Exception {
		home();
		// Downloads (AsyncTasks) move only when the test lets the network deliver: net.runAll().
		PausedExecutorService net = new PausedExecutorService();
		// The executor is replaced before any download is queued, so every download task waits for
		// net.
		ShadowPausedAsyncTask.overrideExecutor(net);
		AlbumDetailActivity.startSelf(host.current(), 104, "", null, "格林童话");
		front(AlbumDetailActivity.class);
		list();
		// The right button queues all four tracks of album 104, as the label then shows.
		click(R.id.llyt_songlsit_rightBtn);
		host.current().finish();
		drawer(R.id.include_navMenu_myDown);
		front(MyDownloadActivity.class);
		DownloadManager dm = BTApplication.getDownloadManager();
		List<Track> queued = new ArrayList<>();
		// The queue order is kept so that later checks can name jobs by their queued position.
		for (com.belnomex.bevatingting.downloadmanager.DownloadJob j : dm.getQueuedJobs()) queued.add(j.getTrack());
		TextView label = host.current().findViewById(R.id.tv_songlsit_leftText);
		assertEquals("正在下载 4首", label.getText());
		// Tapping the label switches to the in-progress list, and the label becomes "全部暂停", which
		// pauses all.
		click(R.id.tv_songlsit_leftText);
		assertEquals("正在下载", ((TextView) host.current().findViewById(R.id.tv_title_titleText)).getText());
		assertEquals("全部暂停", label.getText());
		ListView jobs = list();
		tap(jobs, 0);
		// Rows 0 and 3 are paused, so only queued jobs 1 and 2 can finish while net runs.
		tap(jobs, 3);
		assertEquals("已暂停", ((TextView) jobs.getAdapter().getView(3, null, jobs).findViewById(R.id.tv_item_tip)).getText());
		for (int i = 0; i < 10; i++) {
			net.runAll();
			host.run(200);
		}
		// Completed jobs list the latest finished first. After job 0 later finishes, the order
		// becomes [0, 2, 1].
		assertEquals(Arrays.asList(queued.get(2), queued.get(1)), dm.getCompletedJobs());
		assertEquals(Arrays.asList(queued.get(0).getName(), queued.get(3).getName()), names(list()));
		click(R.id.llyt_songlsit_rightBtn2);
		// Deleting row 1 of the in-progress list removes queued job 3, whose file then never
		// exists.
		batch(R.id.rlyt_batch_delete, 1);
		front(MyDownloadActivity.class);
		click(R.id.tv_songlsit_leftText);
		assertEquals("全部开始", label.getText());
		// The first click turns the label into "全部开始", which starts all. The second resumes what
		// remains, job 0.
		click(R.id.tv_songlsit_leftText);
		assertEquals("全部暂停", label.getText());
		for (int i = 0; i < 5; i++) {
			net.runAll();
			host.run(200);
		}
		assertTrue(dm.getQueuedJobs().isEmpty());
		assertEquals(Arrays.asList(queued.get(0), queued.get(2), queued.get(1)), dm.getCompletedJobs());
		// Each downloaded file is as long as the track's size.
		for (Track t : dm.getCompletedJobs()) assertEquals(t.getSize(), file(t).length());
		assertFalse(file(queued.get(3)).exists());
		// The title's left button shows the completed list.
		click(R.id.rlyt_title_leftBtn);
		ListView done = list();
		assertEquals(3, names(done).size());
		tap(done, 0);
		Track first = dm.getCompletedJobs().get(0);
		assertEquals(first.getName(), playing().getName());
		java.lang.reflect.Field f = com.belnomex.bevatingting.playbackengine.PlayerEngine.class.getDeclaredField("mMediaPlayer");
		f.setAccessible(true);
		// PlayerEngine's private mMediaPlayer is read by reflection to show that playback uses the
		// local file path, not the URL.
		assertEquals(DataSource.toDataSource(file(first).getPath()), shadowOf((android.media.MediaPlayer) f.get(((BaseFragmentActivity) host.current()).mPlayerEngine)).getDataSource());
		// Deleting through the row menu also removes the file.
		more(done, 0, R.id.llyt_popup_delete);
		assertFalse(file(first).exists());
		assertEquals(2, names(list()).size());
		click(R.id.llyt_songlsit_rightBtn2);
		batch(R.id.rlyt_batch_delete, 0);
		front(MyDownloadActivity.class);
		assertEquals(1, names(list()).size());
		assertEquals(1, dm.getCompletedJobs().size());
	}

	/** Recent, favourites and downloads, first shown empty, show the rows the user comes back with. */
	@Test
	public void emptyListsShowWhatTheUserComesBackWith() throws Exception {
		home();
		drawer(R.id.include_navMenu_recent);
		front(RecentPlayActivity.class);
		assertTrue(shown(R.id.rlyt_default_root));
		play(101, 1);
		front(RecentPlayActivity.class);
		assertEquals(Arrays.asList("小星星"), names(list()));
		host.current().finish();
		drawer(R.id.include_navMenu_myFav);
		front(MyFavouriteActivity.class);
		AlbumDetailActivity.startSelf(host.current(), 103, "", null, "睡前故事");
		host.run(1500);
		click(R.id.llyt_cover_fav);
		host.current().finish();
		front(MyFavouriteActivity.class);
		assertEquals(Arrays.asList("睡前故事"), names(list()));
		host.current().finish();
		drawer(R.id.include_navMenu_myDown);
		front(MyDownloadActivity.class);
		AlbumDetailActivity.startSelf(host.current(), 104, "", null, "格林童话");
		front(AlbumDetailActivity.class);
		list();
		click(R.id.llyt_songlsit_rightBtn);
		DownloadManager dm = BTApplication.getDownloadManager();
		// This test keeps the default executor, so downloads run by themselves. The loop sleeps
		// and drains the looper, at most 100 times 100 ms, until the queue is empty.
		for (int i = 0; i < 100 && !dm.getQueuedJobs().isEmpty(); i++) {
			Thread.sleep(100);
			host.run(100);
		}
		host.current().finish();
		front(MyDownloadActivity.class);
		assertEquals(4, names(list()).size());
	}

	/** "My album" tab: create, add, play all, favourite, delete a track, download all, batch delete tracks and playlists. */
	@Test
	public void myPlaylists() {
		home();
		play(101, 1, 2);
		click(R.id.llyt_bottomBar_myAlbum);
		// There is no playlist yet, so the empty view with its create button is shown.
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
		// Picks the first two recent rows. The playlist then lists them as recent had them, newest
		// first.
		tap(list(), 1);
		click(R.id.rlyt_title_rightBtn);
		front(MyAlbumDetailActivity.class);
		ListView lv = list();
		assertEquals(Arrays.asList("两只老虎", "小星星"), names(lv));
		click(R.id.llyt_cover_add);
		popup(R.id.tv_popup_addTrack);
		front(AddTrackActivity.class);
		// Confirming without picking anything leaves the playlist as it was.
		click(R.id.rlyt_title_rightBtn);
		front(MyAlbumDetailActivity.class);
		// Playing all starts at the first row, "两只老虎".
		click(R.id.llyt_songlsit_leftBtn);
		front(PlayingActivity.class).finish();
		front(MyAlbumDetailActivity.class);
		assertEquals("两只老虎", playing().getName());
		click(R.id.llyt_cover_fav);
		assertEquals("宝宝最爱", BTApplication.getFavAlbumConnector().getFavAlbumList().get(0).getName());
		more(lv, 1, R.id.llyt_popup_delete);
		assertEquals(Arrays.asList("小星星"), names(list()));
		// Only "小星星" is left, so downloading all gives one job, whether it is still queued or
		// already done.
		click(R.id.llyt_songlsit_rightBtn);
		assertEquals(1, BTApplication.getDownloadManager().getQueuedJobs().size() + BTApplication.getDownloadManager().getCompletedJobs().size());
		click(R.id.llyt_songlsit_rightBtn2);
		batch(R.id.rlyt_batch_delete);
		front(MyAlbumDetailActivity.class);
		assertTrue(shown(R.id.rlyt_myAlbumDetail_noAlbum));
		// The back button on the empty detail screen returns to Home's playlist tab, which lists
		// the playlist that is now empty.
		click(R.id.iv_myAlbumDetail_noAlbumBack);
		front(HomeActivity.class);
		assertEquals(Arrays.asList("宝宝最爱"), names(list()));
		click(R.id.llyt_myAlbum_batch);
		batch(R.id.rlyt_batch_delete, 0);
		front(HomeActivity.class);
		assertTrue(shown(R.id.rlyt_myAlbum_noAlbum));
	}

	/** AddTrackActivity from favourites, keyword search and a hot tag; AddToMyAlbumActivity with an inline new playlist. */
	@Test
	public void addTracks() {
		home();
		play(101, 1, 2);
		drawer(R.id.include_navMenu_recent);
		more(list(), 0, R.id.llyt_popup_collect);
		host.current().finish();
		front(HomeActivity.class);
		click(R.id.llyt_bottomBar_myAlbum);
		click(R.id.tv_myAlbum_create);
		type(R.id.edt_createMyAlbum_name, "睡前听");
		click(R.id.rlyt_title_rightBtn);
		// The new playlist's id is kept, because the playlist created later in this test is
		// expected to get id + 1.
		int id = front(MyAlbumDetailActivity.class).getIntent().getIntExtra("id", 0);
		click(R.id.tv_myAlbumDetail_add);
		front(AddTrackActivity.class);
		assertEquals("2", ((TextView) host.current().findViewById(R.id.tv_addTrack_recentCount)).getText());
		// Recent has two tracks and favourites has the one collected above.
		assertEquals("1", ((TextView) host.current().findViewById(R.id.tv_addTrack_collectCount)).getText());
		click(R.id.rlyt_addTrack_download);
		// There are no finished downloads, so the download source only gives a toast.
		assertEquals("你还没有下载完成的单曲", toast());
		click(R.id.rlyt_addTrack_collect);
		tap(list(), 0);
		// The title's left button returns from a sub list to the add screen, keeping the picks
		// made so far.
		click(R.id.rlyt_title_leftBtn);
		type(R.id.edt_addTrack_keyword, "小兔子");
		click(R.id.tv_addTrack_search);
		// Search results arrive in the background, so the test waits for both matches.
		assertTrue(host.runUntil(() -> names(list()).size() == 2, 10000));
		assertEquals(Arrays.asList("小兔子乖乖", "小兔子找妈妈"), names(list()));
		tap(list(), 1);
		click(R.id.rlyt_title_leftBtn);
		ViewGroup hot = host.current().findViewById(R.id.flow_addTrack_hot);
		assertTrue(host.runUntil(() -> hot.getChildCount() == 5, 10000));
		View before = hot.getChildAt(0);
		// Stopping and restarting the activity reloads the hot tags. The check that child 0 is a
		// new view while the count stays 5 shows that the tags are replaced, not added to.
		host.top().pause().stop();
		host.top().restart().resume();
		assertTrue(host.runUntil(() -> hot.getChildAt(0) != before, 10000));
		assertEquals(5, hot.getChildCount());
		assertEquals("国学", ((TextView) hot.getChildAt(2)).getText());
		hot.getChildAt(2).performClick();
		assertTrue(host.runUntil(() -> names(list()).size() == 7, 10000));
		List<String> tagged = names(list());
		assertEquals(7, tagged.size());
		assertTrue(tagged.containsAll(Arrays.asList("人之初", "静夜思")));
		tap(list(), 0);
		click(R.id.rlyt_title_rightBtn);
		front(MyAlbumDetailActivity.class);
		// Picks are added in the order they were made: the favourite, then the search result, then
		// the first tagged track.
		assertEquals(Arrays.asList("两只老虎", "小兔子找妈妈", tagged.get(0)), names(list()));
		host.current().finish();
		drawer(R.id.include_navMenu_recent);
		click(R.id.llyt_songlsit_rightBtn2);
		// Nothing is selected, so all recent rows are added to a playlist.
		batch(R.id.rlyt_batch_addToMyAlbum);
		front(AddToMyAlbumActivity.class);
		assertEquals(Arrays.asList("睡前听"), names(list()));
		click(R.id.rlyt_title_rightBtn);
		type(R.id.edt_addToMyAlbum_name, "路上听听");
		click(R.id.tv_addToMyAlbum_create);
		// The same reserved name that the create screen refuses is refused here.
		assertEquals("该名称被系统占用，请重输", toast());
		type(R.id.edt_addToMyAlbum_name, "新歌");
		click(R.id.tv_addToMyAlbum_create);
		ListView albums = list();
		assertEquals(Arrays.asList("睡前听", "新歌"), names(albums));
		// Tapping the new playlist adds both recent tracks to it. It was created after "睡前听", so
		// its id is id + 1.
		tap(albums, 1);
		assertEquals("添加成功", toast());
		front(RecentPlayActivity.class);
		List<Track> added = new com.belnomex.bevatingting.function.PlayListManageController(app).getTracksByPlayListId(id + 1);
		assertEquals(2, added.size());
	}

	/** Favourites: a track's "more" menu and a playlist's cover button toggle; the list follows. */
	@Test
	public void favouritesToggle() {
		home();
		play(101, 1);
		drawer(R.id.include_navMenu_recent);
		more(list(), 0, R.id.llyt_popup_collect);
		assertEquals("已收藏", toast());
		assertEquals("小星星", BTApplication.getFavPlaylistDatabaseConnector().getFavPlaylist().get(0).getName());
		// Collecting the same track again removes it, and favourites become empty.
		more(list(), 0, R.id.llyt_popup_collect);
		assertEquals("取消收藏", toast());
		assertTrue(BTApplication.getFavPlaylistDatabaseConnector().getFavPlaylist().isEmpty());
		host.current().finish();
		front(HomeActivity.class);
		click(R.id.llyt_bottomBar_myAlbum);
		click(R.id.tv_myAlbum_create);
		type(R.id.edt_createMyAlbum_name, "收藏的歌单");
		click(R.id.rlyt_title_rightBtn);
		front(MyAlbumDetailActivity.class);
		click(R.id.tv_myAlbumDetail_add);
		click(R.id.rlyt_addTrack_recent);
		tap(list(), 0);
		click(R.id.rlyt_title_rightBtn);
		front(MyAlbumDetailActivity.class);
		click(R.id.llyt_cover_fav);
		assertEquals("收藏成功", toast());
		click(R.id.llyt_cover_fav);
		assertEquals("取消收藏", toast());
		assertTrue(BTApplication.getFavAlbumConnector().getFavAlbumList().isEmpty());
		// After three presses the playlist is a favourite again, so the favourites screen opens on
		// its albums page with this playlist.
		click(R.id.llyt_cover_fav);
		host.current().finish();
		drawer(R.id.include_navMenu_myFav);
		front(MyFavouriteActivity.class);
		assertEquals(1, ((android.support.v4.view.ViewPager) host.current().findViewById(R.id.vp_content)).getCurrentItem());
		tap(list(), 0);
		assertEquals("收藏的歌单", ((TextView) front(MyAlbumDetailActivity.class).findViewById(R.id.tv_title_titleText)).getText());
	}

	/** A playlist name that exists already or that the app reserves is refused. */
	@Test
	public void playlistNames() {
		home();
		click(R.id.llyt_bottomBar_myAlbum);
		click(R.id.tv_myAlbum_create);
		type(R.id.edt_createMyAlbum_name, "贝瓦儿歌");
		click(R.id.rlyt_title_rightBtn);
		// A reserved name is refused, and an empty name gets a prompt.
		assertEquals("该名称被系统占用，请重输", toast());
		type(R.id.edt_createMyAlbum_name, "");
		click(R.id.rlyt_title_rightBtn);
		assertEquals("请输入歌单名称", toast());
		type(R.id.edt_createMyAlbum_name, "宝宝");
		click(R.id.rlyt_title_rightBtn);
		front(MyAlbumDetailActivity.class).finish();
		front(HomeActivity.class);
		click(R.id.tv_myAlbum_create);
		type(R.id.edt_createMyAlbum_name, "宝宝");
		click(R.id.rlyt_title_rightBtn);
		// A name that already exists is refused, so Home still lists a single "宝宝".
		assertEquals("歌单已存在", toast());
		front(CreateMyAlbumActivity.class).finish();
		front(HomeActivity.class);
		assertEquals(Arrays.asList("宝宝"), names(list()));
	}

	/** Newest first; a track played again keeps its place, in the list and in recentplaylist.db. */
	@Test
	public void recentOrder() {
		home();
		// Rows 1, 2, 1: the second play of row 1 leaves it behind "两只老虎", both on screen and in
		// the database.
		play(101, 1, 2, 1);
		drawer(R.id.include_navMenu_recent);
		assertEquals(Arrays.asList("两只老虎", "小星星"), names(list()));
		List<String> stored = new ArrayList<>();
		for (Track t : new RecentPlaylistDatabaseConnector(app).getRecentPlaylist()) stored.add(t.getName());
		assertEquals(Arrays.asList("两只老虎", "小星星"), stored);
	}

	/**
	 * A download resumes after the bytes on disk (Range) and leaves the whole file; a job that
	 * fails is paused so the queue moves on; the queue is kept in its table.
	 */
	@Test
	public void downloadResumeAndFailure() throws Exception {
		home();
		play(101, 1);
		Track t = BTApplication.getRecentPlaylistDatabaseConnector().getRecentPlaylist().get(0);
		byte[] whole = audio(t.getMp3Url(), 0, -1);
		try (FileOutputStream o = new FileOutputStream(file(t))) {
			// The first 1000 bytes are written to the local file beforehand, so the download must
			// continue from byte 1000 and end equal to the whole file.
			o.write(audio(t.getMp3Url(), 0, 999));
		}
		drawer(R.id.include_navMenu_recent);
		more(list(), 0, R.id.llyt_popup_down);
		DownloadManager dm = BTApplication.getDownloadManager();
		assertTrue(host.runUntil(() -> dm.getCompletedJobs().size() == 1, 20000));
		assertArrayEquals(whole, Files.readAllBytes(file(t).toPath()));
		Track missing = new Track();
		missing.setId(1);
		missing.setName("missing");
		missing.setMp3Url("http://audio.example/dq/1.mp3");
		Track next = new Track();
		next.setId(10102);
		next.setMp3Url("http://audio.example/dq/10102.mp3");
		// "missing" is queued before a real track. The real one completing shows that the queue
		// moved on, and "missing" stays first in the queue, paused.
		dm.addALLInQueued(Arrays.asList(missing, next), null);
		assertTrue(host.runUntil(() -> dm.getCompletedJobs().size() == 2, 20000));
		assertEquals(com.belnomex.bevatingting.downloadmanager.DownloadConst.PAUSE, dm.getQueuedJobs().get(0).getStatus());
		// A new DownloadManager reads the queue back from its table and still finds "missing".
		assertEquals("missing", new DownloadManager(app).getQueuedJobs().get(0).getTrack().getName());
	}
}
