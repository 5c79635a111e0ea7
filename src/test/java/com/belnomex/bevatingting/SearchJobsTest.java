/*
 * Robolectric tests of search, reached from Home's title search button, against a stub server.
 * Expected album and track names come from StubServer.data() through served(), so asserts follow
 * the stub's data and its order. rows() reads names from any result or history list. tab() finds a
 * result tab's list through the result fragment's child fragments. call() turns SearchController's
 * callback requests into a returned value by waiting on the one-slot got array.
 */
package com.belnomex.bevatingting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.QuickSearchResultActivity;
import com.belnomex.bevatingting.activity.SearchActivity;
import com.belnomex.bevatingting.bean.SearchCues;
import com.belnomex.bevatingting.bean.SearchResultJson;
import com.belnomex.bevatingting.db.SearchRecordDatabaseConnector;
import com.belnomex.bevatingting.db.SearchRecordDatabaseManager;
import com.belnomex.bevatingting.fragment.SearchResultAlbumListFragment;
import com.belnomex.bevatingting.fragment.SearchResultSongListFragment;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.function.MyCollectionManage;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Search, from Home's title search button, against the stub server. */
@RunWith(AppRunner.class)
public class SearchJobsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own host.
	 */
	AppHost host = new AppHost(null);
	/**
	 * A one-element array lets the anonymous listener in call() hand its result back to the
	 * waiting test.
	 */
	Object[] got = new Object[1];

	/** The phone on Wi-Fi; launcher (a later run) -> Welcome "go listen" -> Home -> the title's search button. */
	Activity search() {
		// home() returns the Home activity, and the wait allows up to 2 s for the search screen to
		// open.
		host.home().findViewById(R.id.rlyt_homeTitle_rightBtn).performClick();
		assertTrue(host.runUntil(() -> host.current() instanceof SearchActivity, 2000));
		return host.current();
	}

	/** Album (or, tracks, track) names in the stub server's data that hold the keyword. */
	@SuppressWarnings("unchecked")
	static List<String> served(String kw, boolean tracks) {
		List<String> r = new ArrayList<>();
		// With tracks true, each album's "tracks" list is scanned. Otherwise Arrays.asList(a)
		// wraps the album alone so the same inner loop checks its name. Matches are substring
		// matches, kept in server order.
		for (Map<String, Object> a : (List<Map<String, Object>>) StubServer.data().get("albums"))
			for (Map<String, Object> t : tracks ? (List<Map<String, Object>>) a.get("tracks") : Arrays.asList(a))
				if (((String) t.get("name")).contains(kw)) r.add((String) t.get("name"));
		return r;
	}

	static List<String> rows(ListView l) {
		List<String> r = new ArrayList<>();
		Adapter ad = l.getAdapter();
		// A list with no adapter yet yields an empty list.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			// Album and Track items give their names. Any other item, such as a history keyword,
			// is read from the row view's keyword text.
			r.add(o instanceof Album ? ((Album) o).getName() : o instanceof Track ? ((Track) o).getName()
					: ((TextView) ad.getView(i, null, l).findViewById(R.id.tv_keyword)).getText().toString());
		}
		return r;
	}

	/** The result page's tab list of the given tab fragment class, and its pager. */
	static ListView tab(Activity a, Class<?> c) {
		// A missing result fragment throws here. A missing tab class returns null from the loop.
		Fragment r = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
		for (Fragment f : r.getChildFragmentManager().getFragments())
			if (c.isInstance(f)) return (ListView) f.getView().findViewById(R.id.lv_songlsit_content);
		return null;
	}

	/** Types the keyword and presses the keyboard's search key; waits for the result. */
	void type(Activity a, String kw) {
		EditText ed = a.findViewById(R.id.ed_search);
		ed.setText(kw);
		// This fires the editor's action listener as the keyboard's search key would.
		ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.run(1500);
	}

	@Test
	public void suggestionsOpenTheirLists() {
		Activity a = search();
		ViewGroup flow = a.findViewById(R.id.flow_searchRec_hot);
		GridView grid = a.findViewById(R.id.gv_searchRec_category);
		// Hot tags and categories arrive from the server, so both are waited for, up to 5 s.
		assertTrue(host.runUntil(() -> flow.getChildCount() > 0 && grid.getAdapter() != null, 5000));
		assertEquals("儿歌", ((TextView) flow.getChildAt(0)).getText().toString());
		assertEquals(5, flow.getChildCount());
		assertEquals(6, grid.getAdapter().getCount());
		flow.getChildAt(0).performClick(); // 儿歌
		assertTrue(host.runUntil(() -> host.current() instanceof QuickSearchResultActivity, 2000));
		ListView list = host.current().findViewById(R.id.listView);
		assertTrue(host.runUntil(() -> list.getAdapter() != null, 5000));
		assertEquals(3, list.getAdapter().getCount());
		host.current().findViewById(R.id.iv_back).performClick();
		host.run(500);
		// Category position 1 is 故事, whose list is shown under that title.
		grid.performItemClick(null, 1, 1); // 故事: the category's list loads
		assertTrue(host.runUntil(() -> host.current() instanceof QuickSearchResultActivity, 2000));
		ListView cat = host.current().findViewById(R.id.listView);
		assertTrue(host.runUntil(() -> cat.getAdapter() != null, 5000));
		assertEquals("故事", ((TextView) host.current().findViewById(R.id.tv_title)).getText().toString());
		assertEquals(5, cat.getAdapter().getCount());
	}

	@Test
	public void keywordSearchShowsAlbumsAndSongs() {
		Activity a = search();
		type(a, "故事");
		ListView albums = tab(a, SearchResultAlbumListFragment.class), songs = tab(a, SearchResultSongListFragment.class);
		assertEquals(served("故事", false), rows(albums));
		assertEquals(served("故事", true), rows(songs));
		// When albums match, the album tab (page 0) is in front.
		assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
		// The searched keyword is now the only history entry.
		assertEquals(Arrays.asList("故事"), new SearchController().getSearchHistory());
		// a song plays; its "more" menu: favourite, delete (drops the row)
		songs.performItemClick(null, 0, 0);
		host.run(1000);
		assertEquals(served("故事", true).get(0), ((BaseFragmentActivity) a).mPlayerEngine.getPlayingTrack().getName());
		assertTrue(((BaseFragmentActivity) a).mPlayerEngine.isPlaying());
		Track t = (Track) songs.getAdapter().getItem(0);
		songs.getAdapter().getView(0, null, songs).findViewById(R.id.iv_item_more).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.llyt_popup_collect).performClick();
		assertTrue(new MyCollectionManage().checkFavState(t));
		songs.getAdapter().getView(0, null, songs).findViewById(R.id.iv_item_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_popup_delete).performClick();
		// Delete drops the song's row, and the list held a single song for this keyword.
		assertEquals(0, songs.getAdapter().getCount());
		// Playing the song made it head of the recent list, and deleting the row does not remove
		// it from there.
		assertEquals(t.getName(), MediaPlayerManage.getInstance().getRecentPlaylist().get(0).getName());
		// an album opens its detail
		albums.performItemClick(null, 1, 1);
		assertTrue(host.runUntil(() -> host.current() instanceof AlbumDetailActivity, 2000));
		host.current().finish();
		host.run(300);
		// no album holds it: the song tab comes to the front (the button's path)
		EditText ed = a.findViewById(R.id.ed_search);
		ed.setText("小星星");
		a.findViewById(R.id.btn_confirm).performClick();
		host.run(1500);
		// No album matches, so the pager shows the song tab (page 1).
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
		assertEquals(served("小星星", true), rows(tab(a, SearchResultSongListFragment.class)));
		assertTrue(rows(tab(a, SearchResultAlbumListFragment.class)).isEmpty());
		// nothing holds it: the no-result view
		type(a, "恐龙");
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlyt_default_root).getVisibility());
		assertTrue(((TextView) a.findViewById(R.id.tv_default_tip)).getText().toString().contains("没有搜到"));
	}

	@Test
	public void historyKeepsAndRemovesKeywords() {
		Activity a = search();
		type(a, "儿歌");
		type(a, "故事");
		// Clicking the box shows the history, with the newer 故事 first.
		a.findViewById(R.id.ed_search).performClick(); // the box shows the history, newest first
		host.run(300);
		ListView his = a.findViewById(R.id.lv_searchHis_history);
		assertEquals(Arrays.asList("故事", "儿歌"), rows(his));
		// Re-running a keyword from history keeps the order, since row 0 is still 故事 and deleting
		// it leaves 儿歌.
		his.performItemClick(null, 1, 1); // searches again
		host.run(1500);
		assertEquals(served("儿歌", false), rows(tab(a, SearchResultAlbumListFragment.class)));
		a.findViewById(R.id.ed_search).performClick();
		host.run(300);
		ListView his2 = a.findViewById(R.id.lv_searchHis_history);
		his2.getAdapter().getView(0, null, his2).findViewById(R.id.llyt_delete).performClick();
		assertEquals(Arrays.asList("儿歌"), rows(his2));
		assertEquals(Arrays.asList("儿歌"), new SearchRecordDatabaseManager(a).getRecordList());
		a.findViewById(R.id.llyt_searchHis_clearBtn).performClick();
		assertEquals(0, his2.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.rlyt_searchHis_clearBar).getVisibility());
		// The record manager returns null, not an empty list, when the table is empty.
		assertNull(new SearchRecordDatabaseManager(a).getRecordList());
		a.findViewById(R.id.iv_delete).performClick();
		// With the box emptied and no history, the confirm button reads 取消 (cancel).
		a.findViewById(R.id.ed_search).performClick(); // no history: the keyboard; an empty box makes the button cancel
		assertEquals("取消", ((TextView) a.findViewById(R.id.btn_confirm)).getText().toString());
	}

	/** The record table: newest first, a repeated keyword moves to the top once, deletes drop it. */
	@Test
	public void recordDatabaseRules() {
		SearchRecordDatabaseManager db = new SearchRecordDatabaseManager(RuntimeEnvironment.getApplication());
		assertNull(db.getRecordList());
		db.insertOneInRecordTable("a");
		db.insertOneInRecordTable("b");
		db.insertOneInRecordTable("a");
		// Inserting "a" again moves it to the top without a second row: a, b, a gives [a, b].
		assertEquals(Arrays.asList("a", "b"), db.getRecordList());
		assertTrue(db.checkExistedInRecordTable("b"));
		db.deleteOneInRecordTable("b");
		assertFalse(db.checkExistedInRecordTable("b"));
		SearchRecordDatabaseConnector c = new SearchRecordDatabaseConnector(RuntimeEnvironment.getApplication());
		// The connector shares the table, so "c" goes on top of the remaining "a".
		c.addOneInRecordlist("c");
		assertEquals(Arrays.asList("c", "a"), c.getRecordlist());
		c.deleteAllInRecordlist();
		assertTrue(c.getRecordlist().isEmpty());
		// After deleteAll the connector returns an empty list, while the manager returns null.
		assertNull(db.getRecordList());
	}

	Object call(java.util.function.Consumer<HttpRequestCallbackListener> request) {
		// got is cleared first so a leftover result from an earlier call is not returned.
		got[0] = null;
		request.accept(new HttpRequestCallbackListener() {
			public void onSuccessStr(String s) {}
			public void onSuccessObject(Object o) { got[0] = o; }
			// Failures are stored as text, so a cast in the caller fails instead of passing with a
			// stale value.
			public void onFail(String m) { got[0] = "fail " + m; }
			public void onError() { got[0] = "error"; }
		});
		// The wait's outcome is not checked. If no callback comes within 5 s, this returns null.
		host.runUntil(() -> got[0] != null, 5000);
		return got[0];
	}

	/** SearchController: hot tags and categories (a local icon by name), keyword search paged with its total. */
	@Test
	public void searchControllerRules() {
		search();
		SearchController sc = new SearchController();
		SearchCues cues = (SearchCues) call(sc::getHotWordAndCategory);
		assertEquals(1, cues.getHotTag().get(0).tagId);
		// Categories map to local drawables by name, so 儿歌 at index 0 and 童话 at index 2 get their
		// own icons.
		assertEquals(R.drawable.ic_babysong, cues.getCategorys().get(0).iconResId); // 儿歌
		assertEquals(R.drawable.ic_tonghua, cues.getCategorys().get(2).iconResId); // 童话
		// The arguments are keyword, offset, count and a flag. Offset 0 and count 2 return two
		// tracks, while the total counts every match.
		SearchResultJson r = (SearchResultJson) call(l -> sc.searchByKeyword("小", 0, 2, false, l));
		assertEquals(2, r.getTracks().size());
		assertEquals(served("小", true).size(), r.getTracksNum());
		// "Y" marks that more results follow the page, and "N" marks the last page.
		assertEquals("Y", r.getHasMore());
		assertNull(r.getPlists());
		// The spaces around the keyword are ignored. Offset 4 with count 20 returns the matches
		// from the fifth one to the end, and flag true adds plists.
		r = (SearchResultJson) call(l -> sc.searchByKeyword(" 小 ", 4, 20, true, l));
		assertEquals(served("小", true).subList(4, served("小", true).size()), names(r.getTracks()));
		assertEquals("N", r.getHasMore());
		assertNotNull(r.getPlists());
	}

	static List<String> names(List<Track> ts) {
		List<String> r = new ArrayList<>();
		for (Track t : ts) r.add(t.getName());
		return r;
	}
}
