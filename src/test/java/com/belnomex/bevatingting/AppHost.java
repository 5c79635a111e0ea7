package com.belnomex.bevatingting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.WelcomeActivity;
import com.belnomex.bevatingting.service.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as Android would do it, for the start command and the tests (run by AppRunner,
 * which starts the stub server): a MediaPlayer that accepts any URL, the phone's Bluetooth audio profiles
 * (no speaker connected until connectSpeaker), and the activity stack: an activity that the app starts is
 * created and brought to the front, one that finishes is destroyed and the one below resumes.
 */
public class AppHost {
	/** The A2DP profile; one for the whole run, as the app keeps the proxy it gets in a static field. */
	public static final BluetoothA2dp A2DP = Shadow.newInstanceOf(BluetoothA2dp.class);
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private String shotDir;
	private int shots;

	public AppHost(String shotDir) {
		this.shotDir = shotDir;
		// a new process scans its storage again (each test has its own folders), has no config yet and
		// no notification manager holding a receiver of an earlier process
		com.belnomex.bevatingting.utils.SDCardUtils.needScan = true;
		com.belnomex.bevatingting.httpsdk.HttpRequstUtils.ttUrlConfig = null;
		org.robolectric.util.ReflectionHelpers.setStaticField(
				com.belnomex.bevatingting.notification.PlayerNotificationManager.class, "mInstance", null);
		// the manifest's permissions are granted at install (targetSdk 22), and with Bluetooth's the newer
		// connect and scan permissions, as Android grants them to apps of that target
		Application installed = RuntimeEnvironment.getApplication();
		try {
			shadowOf(installed).grantPermissions(installed.getPackageManager().getPackageInfo(installed.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(installed).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
		// Android creates the app's PlayService for the first bindService and hands its binder on.
		Application app = RuntimeEnvironment.getApplication();
		Intent play = new Intent(app, PlayService.class);
		PlayService service = Robolectric.buildService(PlayService.class, play).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(play));
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		for (BluetoothDevice d : A2DP.getDevicesMatchingConnectionStates(new int[]{0, 1, 2, 3})) {
			shadowOf(A2DP).removeDevice(d);
		}
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, A2DP);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET,
				Shadow.newInstanceOf(BluetoothHeadset.class));
	}

	/**
	 * A returning user (no guide pages) on Wi-Fi: the launcher, then Welcome's "go listen" unless the app
	 * goes straight to Home.
	 */
	public Activity home() {
		onWifi();
		RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean("isFirstInit", false).commit();
		launch();
		runUntil(() -> current() instanceof WelcomeActivity || current() instanceof HomeActivity, 20000);
		if (current() instanceof WelcomeActivity) {
			current().findViewById(R.id.btn_go_tt).performClick();
		}
		if (!runUntil(() -> current() instanceof HomeActivity, 5000)) {
			throw new AssertionError("Home in front, not " + current());
		}
		return current();
	}

	/** Puts the phone on Wi-Fi (online tracks play and download on Wi-Fi only unless the user says otherwise). */
	public static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** Turns Bluetooth on with a paired speaker of this name connected over A2DP. */
	public BluetoothDevice connectSpeaker(String name, String mac) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice d = adapter.getRemoteDevice(mac);
		shadowOf(d).setName(name);
		shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(d)));
		shadowOf(A2DP).addDevice(d, BluetoothProfile.STATE_CONNECTED);
		return d;
	}

	/** Starts the launcher activity of the manifest, as the home screen does. */
	public Activity launch() {
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(i);
	}

	public Activity start(Intent intent) {
		if (!stack.isEmpty()) {
			top().pause().stop();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) classOf(intent);
		ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
		stack.add(ctl);
		shot();
		return ctl.get();
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	public Activity current() {
		return stack.isEmpty() ? null : top().get();
	}

	/**
	 * Lets the app run for the given time on its own clock: the main looper in steps of 100 ms, with
	 * real time for the app's background threads (network, downloads), starting and finishing
	 * activities as they ask.
	 */
	public void run(long millis) {
		for (long t = 0; t < millis; t += 100) {
			step(100);
		}
	}

	public void step(long millis) {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		follow();
	}

	/** Runs until cond holds, at most maxMillis of the app's clock (then a little real time for the network). */
	public boolean runUntil(java.util.function.BooleanSupplier cond, long maxMillis) {
		for (long t = 0; t < maxMillis; t += 100) {
			if (cond.getAsBoolean()) {
				return true;
			}
			step(100);
		}
		// the app's clock is spent: give its background threads (network) up to 3 s of real time to answer
		for (long end = System.currentTimeMillis() + 3000; !cond.getAsBoolean() && System.currentTimeMillis() < end;) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idle();
			follow();
		}
		return cond.getAsBoolean();
	}

	/** Starts what the app asked to start and drops finished activities. */
	public void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				start(next);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i);
					if (wasTop) {
						c.pause().stop();
					}
					c.destroy();
					if (wasTop && !stack.isEmpty()) {
						top().restart().resume();
						shot();
					}
					changed = true;
				}
			}
		}
	}

	/** Saves a PNG of the screen in front, when a folder for them was given. */
	public void shot() {
		if (shotDir == null || stack.isEmpty()) {
			return;
		}
		shadowOf(Looper.getMainLooper()).idle();
		Activity a = current();
		View v = a.getWindow().getDecorView();
		int w = v.getWidth() > 0 ? v.getWidth() : 480;
		int h = v.getHeight() > 0 ? v.getHeight() : 800;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File(shotDir).mkdirs();
		String name = String.format("%s/%02d-%s.png", shotDir, ++shots, a.getClass().getSimpleName());
		try (FileOutputStream o = new FileOutputStream(name)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.out.println("screen: " + name);
	}
}
