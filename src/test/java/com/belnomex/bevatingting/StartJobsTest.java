/*
 * Launches the app from its launcher in AppHost and checks each start path. A first run pages
 * through the splash guide and ends on Welcome. A later run, marked by isFirstInit being false,
 * counts down, shows a stored splash picture, or goes straight to Home when a speaker is
 * connected. The configs fetched during start are checked in SharedPreferences against
 * StubServer's hashes. configAnswers calls the HttpRequstUtils fetchers directly with a listener
 * that collects their answers.
 */
package com.belnomex.bevatingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.ConnectGuideActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.SplashActivity;
import com.belnomex.bevatingting.activity.WelcomeActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.view.indicator.HorizontalIndicator;
import com.belnomex.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The start (first and later runs) and Welcome, with the config rules they rest on. */
@RunWith(AppRunner.class)
public class StartJobsTest {

	/** First run: the five guide pages with the indicator; a tap on the last one moves on. */
	private static Activity firstRun(AppHost host) {
		Activity splash = host.launch();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_splash_pager);
		// The indicator has 6 children for 5 pages, one dot per page plus the marker.
		HorizontalIndicator dots = (HorizontalIndicator) splash.findViewById(R.id.indicator_splash_indicator);
		assertTrue(pager.isShown());
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(6, dots.getChildCount());
		// Pages 1 to 4 each get 1 s of app time, and the splash must stay in front the whole time,
		// so the guide never moves on by itself.
		for (int i = 1; i < 5; i++) {
			pager.setCurrentItem(i, false);
			host.run(1000);
			assertTrue(splash == host.current());
		}
		// the marker (last child) sits over the fifth dot
		assertEquals(dots.getChildAt(4).getLeft(), dots.getChildAt(5).getLeft());
		// The pager's child order need not match page order. The child whose left edge equals the
		// pager's scroll position is the visible page, and only that child is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		// One step lets the click finish the splash and start the next screen, which is returned
		// for the caller to check.
		host.step(100);
		assertTrue(splash.isFinishing());
		return host.current();
	}

	/**
	 * Writes the same "app" preference key that the launcher helper in SpeakerJobsTest writes, so
	 * the next launch skips the guide.
	 */
	private static void laterRun() {
		RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstInit", false).commit();
	}

	@Test
	public void firstRunGuideEndsOnWelcomeWithBothConfigsStored() {
		AppHost host = new AppHost(null);
		assertTrue(firstRun(host) instanceof WelcomeActivity);
		assertEquals(StubServer.ergeHash(), SharedPreferencesUtils.getHash());
		assertTrue(SharedPreferencesUtils.getLoginUrl().startsWith("http://account."));
		assertEquals(StubServer.tingHash(), SharedPreferencesUtils.getTtUrlConfig().getHash());
		assertTrue(SharedPreferencesUtils.getTtSplashConfig().getPicUrl().endsWith(".png"));
	}

	@Test
	public void laterRunCountsDownAndLeavesForWelcome() {
		laterRun();
		AppHost host = new AppHost(null);
		Activity splash = host.launch();
		TextView timer = (TextView) splash.findViewById(R.id.tv_splash_timer);
		// the config answers; nothing stored to show, so the timer appears and counts on
		assertTrue(host.runUntil(timer::isShown, 4500));
		String shown = timer.getText().toString();
		assertTrue(shown.matches("点击跳过 0[0-4]"));
		host.step(1000);
		assertTrue(shown.compareTo(timer.getText().toString()) > 0 || splash.isFinishing());
		assertTrue(host.runUntil(() -> host.current() instanceof WelcomeActivity, 5000));
		assertEquals(StubServer.ergeHash(), SharedPreferencesUtils.getHash());
	}

	@Test
	public void laterRunShowsTheStoredSplashPictureAndATapSkips() {
		// A first run on its own host stores the splash config. The second launch then opens a new
		// SplashActivity with the "splash" extra set to true, which loads the picture, and tapping
		// the timer skips to Welcome.
		firstRun(new AppHost(null));
		AppHost host = new AppHost(null);
		Activity splash = host.launch();
		assertTrue(host.runUntil(() -> host.current() != splash, 3000));
		Activity shown = host.current();
		assertTrue(shown instanceof SplashActivity && shown.getIntent().getBooleanExtra("splash", false));
		TextView timer = (TextView) shown.findViewById(R.id.tv_splash_timer);
		ImageView picture = (ImageView) shown.findViewById(R.id.iv_splash_splash);
		assertTrue(host.runUntil(() -> picture.getDrawable() != null, 3000));
		assertTrue(timer.isShown());
		assertTrue(timer.getText().toString().matches("点击跳过 0[1-4]"));
		timer.performClick();
		host.step(100);
		assertTrue(host.current() instanceof WelcomeActivity);
	}

	@Test
	public void laterRunWithAConnectedSpeakerEndsOnHome() {
		laterRun();
		AppHost host = new AppHost(null);
		// The speaker is connected before launch, so the splash goes on to Home instead of
		// Welcome.
		host.connectSpeaker("BEVA-S1", "00:11:22:33:44:55");
		host.launch();
		assertTrue(host.runUntil(() -> !(host.current() instanceof SplashActivity), 7000));
		assertTrue(host.current() instanceof HomeActivity);
	}

	@Test
	public void welcomeGoListenOpensHomeAndConnectOpensTheGuide() {
		AppHost host = new AppHost(null);
		Activity welcome = firstRun(host);
		welcome.findViewById(R.id.btn_go_tt).performClick();
		host.step(100);
		assertTrue(host.current() instanceof HomeActivity);
		// The first Welcome has moved on to Home, so a new Welcome is started to test the connect
		// button.
		welcome = host.start(new Intent(welcome, WelcomeActivity.class));
		welcome.findViewById(R.id.btn_connect).performClick();
		host.step(100);
		assertTrue(host.current() instanceof ConnectGuideActivity);
	}

	/**
	 * An answer whose errorCode is not 0 (the debug URLs name other channels) leaves the stored
	 * configs as they were and reports no success; the ting answer's systemUrl is a JSON string of
	 * URL templates, stored with data.hash.
	 */
	@Test
	public void configAnswers() {
		AppHost host = new AppHost(null);
		List<String> answers = new ArrayList<>();
		HttpRequestCallbackListener l = new HttpRequestCallbackListener() {
			public void onSuccessStr(String result) { answers.add(result); }
			public void onSuccessObject(Object object) { }
			public void onFail(String errorMsg) { }
			public void onError() { }
		};
		// The finally block resets isDebug even if a request throws, so later tests use the normal
		// URLs. The 1.5 s run lets both answers arrive, and none of them may reach the listener.
		BTApplication.isDebug = true;
		try {
			HttpRequstUtils.getTTUrlConfig(l);
			HttpRequstUtils.getUrlConfig(l);
			host.run(1500);
		} finally {
			BTApplication.isDebug = false;
		}
		assertTrue(answers.isEmpty());
		assertEquals("", SharedPreferencesUtils.getTtUrlConfig().getRecommend());
		assertEquals("", SharedPreferencesUtils.getHash());

		// With isDebug off, the ting config answers once. Its plistByTag template is stored with
		// the {tagId}, {start} and {num} placeholders unfilled.
		HttpRequstUtils.getTTUrlConfig(l);
		assertTrue(host.runUntil(() -> answers.size() == 1, 20000));
		assertTrue(answers.get(0).contains("\"systemUrl\":\"{"));
		assertEquals("http://iface.kidsaudio.example/ting/music/plistByTag-tagId{tagId}-start{start}-num{num}.json",
				SharedPreferencesUtils.getTtUrlConfig().getPlistByTag());
		assertEquals(StubServer.tingHash(), HttpRequstUtils.ttUrlConfig.getHash());
		assertEquals(((Map<?, ?>) StubServer.data().get("splash")).get("picUrl"), SharedPreferencesUtils.getTtSplashConfig().getPicUrl());
	}
}
