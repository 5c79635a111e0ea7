/*
 * Drives the app through AppHost under AppRunner's stub server, as a user would: each test reaches
 * Home, clicks views, and advances the app's clock with run or runUntil. Network answers arrive
 * during that time, and activities the app starts or finishes are brought to the front or dropped.
 * The helpers read what the user would see: the texts of shown TextViews, the items of list
 * adapters, the latest toast and popup, and rows of the app's SQLite databases. Failure paths come
 * from rewriting a URL in HttpRequstUtils.ttUrlConfig to a path that is expected to fail, then
 * restoring it and pressing the reload view.
 */
package com.belnomex.bevatingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.AddToMyAlbumActivity;
import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.activity.AnchorDetailActivity;
import com.belnomex.bevatingting.activity.AnchorListActivity;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.EarlyLearnActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.PlayingActivity;
import com.belnomex.bevatingting.activity.QuickSearchResultActivity;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Content library, early learning, album detail, anchors, against the stub server. */
@RunWith(AppRunner.class)
public class BrowseJobsTest {
	/**
	 * A null folder makes shot() return at once, so these tests write no screenshots; the
	 * constructor also resets the app's static state for each test instance.
	 */
	private final AppHost host = new AppHost(null);

	/** The launcher until the config has arrived, then home as the splash opens it. */
	private Activity home() {
		// Unlike AppHost.home, this sets neither Wi-Fi nor the guide flag: it waits until the
		// saved config holds hostTags, then starts Home itself on top of the launcher screen.
		host.launch();
		host.runUntil(() -> !prefs("ttUrlConfig").getString("hostTags", "").isEmpty(), 10000);
		Activity home = host.start(new Intent(host.current(), HomeActivity.class));
		host.run(1000);
		return home;
	}

	private static android.content.SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Home, the early-learning tab, and the item of the given grid. */
	private Activity library(int grid, int position) {
		Activity home = home();
		home.findViewById(R.id.llyt_bottomBar_myEarlyLearn).performClick();
		host.run(2000);
		click((AdapterView<?>) home.findViewById(grid), position);
		host.run(2000);
		return host.current();
	}

	/** The albums or tracks of a list, once the server's answer is in. */
	private List<String> names(AdapterView<?> list) {
		// Waits for more than one item, so a list with a single row waits out the full time before
		// being read; rows that are neither Album nor Track are skipped.
		host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Album) r.add(((Album) o).getName());
			if (o instanceof Track) r.add(((Track) o).getName());
		}
		return r;
	}

	/** The texts shown in v, once the given one is among them. */
	private List<String> texts(View v, String awaited) {
		// The list is returned even if the awaited text never shows, so the caller's assertEquals
		// reports what was on screen.
		host.runUntil(() -> texts(v).contains(awaited), 5000);
		return texts(v);
	}

	/**
	 * Depth-first in child order, keeping only shown, non-empty TextViews; buttons are TextViews
	 * too, so labels such as the clear and confirm buttons appear in the results.
	 */
	private static List<String> texts(View v) {
		List<String> r = new ArrayList<>();
		if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) r.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return r;
	}

	private void click(AdapterView<?> v, int position) {
		// An AdapterView only has children for visible rows, so the child index is position minus
		// the first visible position; for example, position 2 with row 0 on top needs at least 3
		// children.
		host.runUntil(() -> v.getChildCount() > position - v.getFirstVisiblePosition(), 5000);
		// The position is also passed as the row id.
		v.performItemClick(v.getChildAt(position - v.getFirstVisiblePosition()), position, position);
	}

	private static String toast() {
		// Assumes the latest toast's view is a TextView.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static PopupWindow popup() {
		// Only the most recently created popup is returned, so each check must follow the click
		// that opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void contentLibrary() {
		Activity home = home();
		home.findViewById(R.id.llyt_bottomBar_myEarlyLearn).performClick();
		host.run(2000);
		GridView types = (GridView) home.findViewById(R.id.gv_content_type);
		// Waits for the last of the six labels before comparing the whole grid.
		assertEquals(Arrays.asList("儿歌", "故事", "童话", "国学", "英文", "童谣"), texts(types, "童谣"));
		click(types, 1);
		host.run(2000);
		Activity result = host.current();
		assertTrue(result instanceof QuickSearchResultActivity);
		assertEquals("故事", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(Arrays.asList("睡前故事", "格林童话", "动物故事", "认知小百科", "英语启蒙故事"), names((ListView) result.findViewById(R.id.listView)));
		// Back finishes the result screen; follow then destroys it and resumes Home, so the views
		// held in home stay valid.
		result.findViewById(R.id.iv_back).performClick();
		host.run(500);
		GridView ages = (GridView) home.findViewById(R.id.gv_age_type);
		assertEquals(5, ages.getAdapter().getCount());
		click(ages, 1);
		host.run(2000);
		result = host.current();
		assertEquals("1 - 3 岁", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(Arrays.asList("经典儿歌", "英文儿歌", "童谣精选", "动物故事", "好习惯儿歌"), names((ListView) result.findViewById(R.id.listView)));
		result.findViewById(R.id.iv_back).performClick();
		host.run(500);
		home.findViewById(R.id.btn_earlylearn).performClick();
		host.run(1000);
		assertTrue(host.current() instanceof EarlyLearnActivity);
	}

	@Test
	public void contentLibraryReloadsAfterFailure() {
		host.launch();
		// Waits for the static config itself rather than the saved prefs, because the next line
		// edits that object in place.
		host.runUntil(() -> HttpRequstUtils.ttUrlConfig != null, 10000);
		String hotTags = HttpRequstUtils.ttUrlConfig.getHostTags();
		// Only the hostTags request is redirected; the other URLs stay as they were, so Home
		// itself still loads.
		HttpRequstUtils.ttUrlConfig.setHostTags(hotTags.replace("hostTags", "noSuchTags"));
		Activity home = host.start(new Intent(host.current(), HomeActivity.class));
		home.findViewById(R.id.llyt_bottomBar_myEarlyLearn).performClick();
		View reload = home.findViewById(R.id.tv_default_goOtherPage);
		assertTrue(host.runUntil(reload::isShown, 5000));
		assertEquals("重新加载", ((TextView) reload).getText().toString());
		// The URL is restored before reload is clicked, so the second request succeeds.
		HttpRequstUtils.ttUrlConfig.setHostTags(hotTags);
		reload.performClick();
		assertEquals(6, texts(home.findViewById(R.id.gv_content_type), "童谣").size());
		assertEquals(View.GONE, home.findViewById(R.id.rlyt_default_root).getVisibility());
		assertEquals(5, ((GridView) home.findViewById(R.id.gv_age_type)).getAdapter().getCount());
	}

	/** Home, the content library's early-learning button: the early-learning screen. */
	private Activity earlyLearn() {
		Activity home = home();
		home.findViewById(R.id.llyt_bottomBar_myEarlyLearn).performClick();
		host.run(2000);
		home.findViewById(R.id.btn_earlylearn).performClick();
		host.run(2000);
		return host.current();
	}

	/** Drags a thumb of the age bar from one step to another, as a finger does. */
	private static void drag(View bar, int from, int to) {
		// Touches a quarter of the way down and at from/5 and to/5 of the width: on a 500-pixel
		// bar, drag(bar, 5, 2) presses at x 500 and lifts at x 200, with no move events in
		// between.
		float y = bar.getHeight() / 4f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * from / 5f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth() * to / 5f, y, 0));
	}

	@Test
	public void earlyLearning() {
		Activity early = earlyLearn();
		GridView grid = (GridView) early.findViewById(R.id.gv_earlyLearnFilter_types);
		assertEquals(Arrays.asList("语言能力", "习惯养成", "认知能力", "英语学习", "国学启蒙", "音乐能力"), texts(grid, "音乐能力"));
		drag(early.findViewById(R.id.seek_earlyLearnFilter_age), 5, 2);
		host.run(500);
		assertEquals(Arrays.asList("习惯养成", "认知能力", "英语学习", "音乐能力"), texts(grid));
		// A chosen item leaves the grid, so positions shift: clicking 0 takes the habit item from
		// the four shown, which leaves three, and position 2 is then the music item.
		click(grid, 0);
		host.run(300);
		click(grid, 2);
		host.run(300);
		assertEquals(Arrays.asList("认知能力", "英语学习"), texts(grid));
		// Shows the most recent choice first, with the clear entry last.
		assertEquals(Arrays.asList("音乐能力", "习惯养成", "清空"), texts(early.findViewById(R.id.lv_earlyLearnFilter_selected)));
		early.findViewById(R.id.tv_earlyLearnFilter_confirm).performClick();
		host.run(2000);
		assertEquals(0, prefs("filterAge").getInt("ageFrom", -1));
		assertEquals(3, prefs("filterAge").getInt("ageTo", -1));
		// User 0 is the default; the rows come back in the same newest-first order.
		assertEquals(Arrays.asList("26 音乐能力", "22 习惯养成"), stored(0));
		ViewGroup content = (ViewGroup) early.findViewById(R.id.flyt_content);
		assertEquals(Arrays.asList("音乐能力", "5230", "经典儿歌", "2210", "童谣精选", "3860", "摇篮曲", "习惯养成", "1570", "好习惯儿歌"), texts(content, "好习惯儿歌"));
		// The first child of the content frame is the list of groups; row 1 is the second group,
		// whose first album is expected to open.
		ListView groups = (ListView) content.getChildAt(0);
		groups.getChildAt(1).findViewById(R.id.include_homeRec_album0).findViewById(R.id.iv_item_icon).performClick();
		host.run(2000);
		assertTrue(host.current() instanceof AlbumDetailActivity);
		assertEquals("好习惯儿歌", ((TextView) host.current().findViewById(R.id.tv_title_titleText)).getText().toString());
		host.current().findViewById(R.id.iv_title_back).performClick();
		host.run(1000);
		// The title's right button reopens the filter with the earlier choice and the ages kept.
		early.findViewById(R.id.tv_title_rightBtn).performClick();
		host.run(1000);
		assertEquals(Arrays.asList("音乐能力", "习惯养成", "清空", "年龄", "能力", "认知能力", "英语学习", "确定"), texts(content, "英语学习"));
	}

	/** The abilities stored for the user, as "id name". */
	private static List<String> stored(int uid) {
		List<String> r = new ArrayList<>();
		// Opens the app's bevatt.db file directly, in read-write mode (flags 0), and closes it
		// after reading, so the app's own connection is not involved.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("bevatt.db").getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT abilityId, name FROM ability WHERE uid = ?", new String[]{String.valueOf(uid)});
		while (c.moveToNext()) r.add(c.getInt(0) + " " + c.getString(1));
		c.close();
		db.close();
		return r;
	}

	@Test
	public void earlyLearningSelectionFollowsTheAgesAndIsStoredPerUser() {
		Activity early = earlyLearn();
		GridView grid = (GridView) early.findViewById(R.id.gv_earlyLearnFilter_types);
		View selected = early.findViewById(R.id.lv_earlyLearnFilter_selected);
		View bar = early.findViewById(R.id.seek_earlyLearnFilter_age);
		// nothing chosen: a hint, nothing stored
		early.findViewById(R.id.tv_earlyLearnFilter_confirm).performClick();
		assertEquals("请在上方添加早教分类", toast());
		assertEquals(0, stored(0).size());
		// From the full grid of six, clicking 0 takes language, leaving five, and position 4 is
		// then music; the selection lists music first.
		click(grid, 0);
		host.run(300);
		click(grid, 4);
		host.run(300);
		assertEquals(Arrays.asList("音乐能力", "语言能力", "清空"), texts(selected));
		// 0 to 1 years: only music fits; language leaves the choice and the grid
		drag(bar, 5, 1);
		host.run(300);
		assertEquals(Arrays.asList("音乐能力", "清空"), texts(selected));
		// No item remaining in the grid fits ages 0 to 1, so it shows no children.
		assertEquals(0, grid.getChildCount());
		// the thumbs may cross: 1 and 7 years
		drag(bar, 0, 4);
		host.run(300);
		assertEquals(Arrays.asList("语言能力", "习惯养成", "认知能力", "英语学习", "国学启蒙"), texts(grid));
		// clear puts the choice back in the grid
		click((AdapterView<?>) selected, 1);
		host.run(300);
		assertTrue(early.findViewById(R.id.tv_earlyLearnFilter_selectedEmpty).isShown());
		assertEquals(6, grid.getAdapter().getCount());
		// The label's index among the shown texts serves as its adapter position; this holds while
		// every grid item is shown, starting at row 0.
		click(grid, texts(grid).indexOf("习惯养成"));
		host.run(300);
		early.findViewById(R.id.tv_earlyLearnFilter_confirm).performClick();
		host.run(2000);
		assertEquals(Arrays.asList("22 习惯养成"), stored(0));
		assertEquals(1, prefs("filterAge").getInt("ageFrom", -1));
		assertEquals(7, prefs("filterAge").getInt("ageTo", -1));
		// 1 to 7 years: the habit albums that meet that range
		assertEquals(Arrays.asList("习惯养成", "7410", "睡前故事", "1570", "好习惯儿歌"), texts(early.findViewById(R.id.flyt_content), "好习惯儿歌"));
		// the same user comes back to the results; another user starts at the filter
		early.finish();
		host.run(500);
		Activity again = host.start(new Intent(early, EarlyLearnActivity.class));
		host.run(2000);
		assertEquals(Arrays.asList("习惯养成", "7410", "睡前故事", "1570", "好习惯儿歌"), texts(again.findViewById(R.id.flyt_content), "好习惯儿歌"));
		// Switching the uid in the user prefs makes the next screen load a user with no stored
		// choice.
		prefs("user").edit().putInt("uid", 7).commit();
		Activity other = host.start(new Intent(early, EarlyLearnActivity.class));
		host.run(2000);
		assertTrue(other.findViewById(R.id.tv_earlyLearnFilter_selectedEmpty).isShown());
	}

	@Test
	public void albumDetail() {
		// This test's home() does not set the network, and online tracks play only on Wi-Fi.
		AppHost.onWifi();
		Activity result = library(R.id.gv_content_type, 0);
		click((ListView) result.findViewById(R.id.listView), 0);
		host.run(2000);
		BaseFragmentActivity album = (BaseFragmentActivity) host.current();
		assertEquals("经典儿歌", ((TextView) album.findViewById(R.id.tv_title_titleText)).getText().toString());
		// Page 0 of the pager is the track list.
		ListView tracks = (ListView) ((android.support.v4.view.ViewPager) album.findViewById(R.id.vp_content)).getChildAt(0);
		assertEquals(Arrays.asList("小星星", "两只老虎", "小兔子乖乖", "拔萝卜"), names(tracks));
		assertTrue(texts(album.getWindow().getDecorView(), "宝宝最爱听的经典儿歌。").contains("宝宝最爱听的经典儿歌。"));
		// Position 2 plays the second name listed above, so the list has one row ahead of the
		// tracks that names skips.
		click(tracks, 2);
		host.run(1000);
		assertEquals("两只老虎", album.getPlayingTrack().getName());
		// Favourite toggles: the first click stores the album in favalbum.db, and the second
		// removes it.
		album.findViewById(R.id.llyt_cover_fav).performClick();
		assertEquals("收藏成功", toast());
		assertEquals(Arrays.asList("101 经典儿歌"), favAlbums());
		album.findViewById(R.id.llyt_cover_fav).performClick();
		assertEquals(0, favAlbums().size());
		album.findViewById(R.id.llyt_songlsit_rightBtn).performClick();
		assertEquals("4首单曲加入下载列表", toast());
		album.findViewById(R.id.iv_cover_share).performClick();
		assertTrue(popup() instanceof SharePopupWindow && popup().isShowing());
		album.findViewById(R.id.llyt_cover_push).performClick();
		assertTrue(popup() instanceof ConnectBevaBabyWindow && popup().isShowing());
		// The add screen is closed straight away; follow drops it and resumes the album.
		album.findViewById(R.id.llyt_cover_add).performClick();
		host.run(500);
		assertTrue(host.current() instanceof AddToMyAlbumActivity);
		host.current().finish();
		host.run(500);
		// The left button plays from the first track and opens the playing screen.
		album.findViewById(R.id.llyt_songlsit_leftBtn).performClick();
		host.run(500);
		assertTrue(host.current() instanceof PlayingActivity);
		assertEquals("小星星", album.getPlayingTrack().getName());
	}

	private static List<String> favAlbums() {
		List<String> r = new ArrayList<>();
		// Reads favalbum.db directly, in the same way stored() does, as "id name".
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("favalbum.db").getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT id, name FROM favalbum", null);
		while (c.moveToNext()) r.add(c.getInt(0) + " " + c.getString(1));
		c.close();
		db.close();
		return r;
	}

	@Test
	public void albumDetailPushesToTheBluetoothSpeakerAndReloadsAfterFailure() {
		// A speaker is connected before Home opens; AppRunner points the speaker's UDP address at
		// this machine.
		AppHost.onWifi();
		host.connectSpeaker("BEVA-S1", "00:11:22:33:44:55");
		home();
		String tracksUrl = HttpRequstUtils.ttUrlConfig.getPlistTracksByplistId();
		// Only the track request of the album is redirected, so the album screen opens to its
		// reload view.
		HttpRequstUtils.ttUrlConfig.setPlistTracksByplistId(tracksUrl.replace("plistTracks", "noSuchTracks"));
		host.current().findViewById(R.id.llyt_bottomBar_myEarlyLearn).performClick();
		host.run(2000);
		click((AdapterView<?>) host.current().findViewById(R.id.gv_content_type), 3);
		host.run(2000);
		click((ListView) host.current().findViewById(R.id.listView), 0);
		host.run(2000);
		Activity album = host.current();
		View reload = album.findViewById(R.id.tv_default_reload);
		// The failed request has already been answered during the two seconds of run, so the
		// reload view is checked without waiting.
		assertTrue(reload.isShown());
		HttpRequstUtils.ttUrlConfig.setPlistTracksByplistId(tracksUrl);
		reload.performClick();
		host.run(2000);
		assertEquals(View.GONE, album.findViewById(R.id.rlyt_default_root).getVisibility());
		// With a speaker connected, push reports success and opens the playing screen on the
		// album's first track.
		album.findViewById(R.id.llyt_cover_push).performClick();
		assertEquals("推送成功，开始播放", toast());
		host.run(500);
		assertTrue(host.current() instanceof PlayingActivity);
		assertEquals("人之初", ((BaseFragmentActivity) album).getPlayingTrack().getName());
	}

	@Test
	public void anchors() {
		Activity home = home();
		home.findViewById(R.id.tv_homeRec_anchorMore).performClick();
		host.run(2000);
		Activity list = host.current();
		assertTrue(list instanceof AnchorListActivity);
		GridView grid = (GridView) list.findViewById(R.id.gv_album_content);
		assertEquals(Arrays.asList("小雨姐姐", "故事爷爷", "国学老师", "知识叔叔"), texts(grid, "知识叔叔"));
		click(grid, 1);
		host.run(2000);
		Activity anchor = host.current();
		assertTrue(anchor instanceof AnchorDetailActivity);
		List<String> seen = texts(anchor.getWindow().getDecorView(), "格林童话");
		// seen.toString() is the failure message, so a mismatch shows every text that was found.
		assertTrue(seen.toString(), seen.containsAll(Arrays.asList("故事爷爷", "睡前故事", "格林童话", "故事爷爷每晚讲睡前故事和童话。")));
		ListView albums = (ListView) ((android.support.v4.view.ViewPager) anchor.findViewById(R.id.vp_content)).getChildAt(0);
		assertEquals(Arrays.asList("睡前故事", "格林童话"), names(albums));
		// As in albumDetail, position 2 is the second album named above.
		click(albums, 2);
		host.run(1000);
		assertEquals("格林童话", ((TextView) host.current().findViewById(R.id.tv_title_titleText)).getText().toString());
	}
}
