package com.belnomex.bevatingting;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnomex.bevatingting.activity.SplashActivity;
import com.belnomex.bevatingting.application.BTApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its manifest's launcher, its own clock running for
 * start.seconds (default 20), a PNG of each screen that comes to the front under target/screens.
 * -Dstart.wifi=true turns on the Wi-Fi version (BTApplication.isShowWifiVer) before the launch.
 * <p>
 * A run here is always the app's first run, where the splash shows its guide pages and waits for a
 * user. The start acts as that user in the plainest way: after two seconds it turns to the next
 * guide page once a second (a PNG of each) and taps the last one, the only page that moves on.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() {
		if (Boolean.getBoolean("start.wifi")) {
			BTApplication.isShowWifiVer = true;
		}
		long left = Long.getLong("start.seconds", 20) * 1000;
		AppHost host = new AppHost("target/screens");
		host.launch();
		host.run(2000);
		left -= 2000;
		Activity a = host.current();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_splash_pager);
		if (a instanceof SplashActivity && pager.isShown()) {
			for (int i = 1; i < pager.getAdapter().getCount(); i++) {
				pager.setCurrentItem(i, false);
				host.run(1000);
				left -= 1000;
				host.shot();
			}
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.getLeft() == pager.getScrollX()) {
					page.performClick();
				}
			}
		}
		host.run(Math.max(left, 0));
		System.out.println("in front: " + host.current().getClass().getName());
	}
}
