/*
 * Unit tests for small rules of the app, run under the app's Robolectric runner: the data
 * controller's per-key cache, playlist bounds, the sleep timer, tag wrapping, date formats, MD5
 * and banner link parsing. Each test builds its own objects and checks results directly. The
 * exception is the timer test, which works on TimerThread's static timer field and its single
 * instance, so it leaves the field at 0 when it ends.
 */
package com.belnomex.bevatingting;

import static org.junit.Assert.*;

import android.view.View;
import android.view.View.MeasureSpec;

import com.belnomex.bevatingting.controller.base.BaseDataController;
import com.belnomex.bevatingting.media.Playlist;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.DateTool;
import com.belnomex.bevatingting.utils.MD5Utils;
import com.belnomex.bevatingting.utils.TimerThread;
import com.belnomex.bevatingting.utils.UriSchemeParser;
import com.belnomex.bevatingting.view.layout.FlowLayout;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules under the jobs: the data controller's cache, the play list, the sleep timer, wrapping tags, dates and digests. */
@RunWith(AppRunner.class)
public class CoreRulesTest {

	/**
	 * Asserts how loadData's last argument decides between the cache and a new load, and that a
	 * failure is passed on to the callback and not stored.
	 */
	@Test
	public void dataControllerCachesEachKeyAndForwardsFailures() {
		// loads records each call that reaches loadPageData, so a cached answer adds nothing to
		// it; told records what the callback hears.
		final List<String> loads = new ArrayList<>();
		final List<String> told = new ArrayList<>();
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The subclass answers at once: "bad" fails, and any other key succeeds with key plus arg,
		// for example "home" and 1 give "home1".
		BaseDataController c = new BaseDataController(a) {
			@Override
			protected void loadPageData(String key, Object arg) {
				loads.add(key);
				if ("bad".equals(key)) {
					onLoadFail(key);
				} else {
					onLoadSuccess(key, key + arg);
				}
			}
		};
		BaseDataController.DataLoadCallback cb = new BaseDataController.DataLoadCallback() {
			public void onLoadSuccess(String key, Object data) { told.add("ok " + data); }
			public void onLoadFail(String key) { told.add("fail " + key); }
			public void onLoadError(String key) { told.add("error " + key); }
		};
		c.loadData("home", 1, cb, true);
		c.loadData("home", 2, cb, false);
		c.loadData("bad", null, cb, false);
		c.loadData("home", 3, cb, true);
		assertEquals("[home, bad, home]", loads.toString());
		assertEquals("[ok home1, ok home1, fail bad, ok home3]", told.toString());
		assertEquals("home3", c.getData("home"));
		// The failed key was never stored, so getData returns null.
		assertNull(c.getData("bad"));
	}

	@Test
	public void playlistCopiesAndAnswersNullOutOfRange() {
		List<Track> given = new ArrayList<>();
		given.add(new Track());
		Playlist p = new Playlist();
		p.addTracks(given);
		// Clearing the caller's list leaves the playlist at size 1, so addTracks keeps the tracks
		// in its own list.
		given.clear();
		assertEquals(1, p.size());
		assertNotNull(p.getTrack(0));
		assertNull(p.getTrack(1));
		// An index below 0 or at size returns null and does not throw.
		assertNull(p.getTrack(-1));
	}

	@Test
	public void sleepTimerCountsDownToMinusOne() throws Exception {
		TimerThread.timer = 2;
		TimerThread.getInstance().start();
		// Calling start a second time must not throw or restart the countdown.
		TimerThread.getInstance().start();
		long end = System.currentTimeMillis() + 5000;
		while (TimerThread.timer != -1 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(-1, TimerThread.timer);
		// A timer of 0 stands for off. After 1.2 s it must still be 0, so the thread never counts
		// down from 0.
		TimerThread.timer = 0;
		Thread.sleep(1200);
		assertEquals("off stays off", 0, TimerThread.timer);
	}

	@Test
	public void flowLayoutWrapsToTheNextRow() {
		FlowLayout f = new FlowLayout(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			View v = new View(f.getContext());
			v.setMinimumWidth(40);
			v.setMinimumHeight(20);
			f.addView(v, new FlowLayout.LayoutParams(40, 20));
		}
		// The width is exactly 100 and the height is unspecified, so the layout picks its own
		// height.
		f.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		f.layout(0, 0, 100, f.getMeasuredHeight());
		assertEquals(40, f.getChildAt(1).getLeft());
		// Two 40 px children fill 80 of the 100 px. A third would reach 120, so it wraps to a
		// second row at left 0 and top 20, and the height becomes 2 × 20 = 40.
		assertEquals(0, f.getChildAt(2).getLeft());
		assertEquals(20, f.getChildAt(2).getTop());
		assertEquals(40, f.getMeasuredHeight());
	}

	@Test
	public void datesAndDigests() {
		Calendar c = Calendar.getInstance();
		c.setTime(DateTool.StrToDate("2015-06-01"));
		assertEquals(2015, c.get(Calendar.YEAR));
		assertEquals(Calendar.JUNE, c.get(Calendar.MONTH));
		assertEquals("2015-06-01", DateTool.DateToStr(c.getTime(), "yyyy-MM-dd"));
		// set changes the fields up to the minute, so the formatted string shows 09:05 with
		// zero-padded hour and minute, and month and day without padding.
		c.set(2015, Calendar.JUNE, 1, 9, 5);
		assertEquals("2015年6月1日 09:05", DateTool.getTimestampString(c.getTime()));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getStringMD5("abc"));
	}

	/** A banner link names type, id and action; one without an action or with a wrong id opens no album. */
	@Test
	public void bannerLinksWithoutActionOrIdHaveNoType() {
		UriSchemeParser album = new UriSchemeParser("bevatt://album/104/open");
		assertEquals(UriSchemeParser.URI_TYPE_ALBUM, album.getType());
		assertEquals(104, album.getId());
		assertEquals(UriSchemeParser.URI_TYPE_NULL, new UriSchemeParser("bevatt://album/104").getType());
		assertEquals(UriSchemeParser.URI_TYPE_NULL, new UriSchemeParser("bevatt://album/abc/open").getType());
	}
}
