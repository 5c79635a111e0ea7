/*
 * Guides the user to switch on the phone's Bluetooth before searching for a Bluetooth story
 * device. findViews picks the Bluetooth icon from the current adapter state, and one onClick
 * switch routes every tap. The icon toggles Bluetooth through openOrClose. The search button moves
 * on to SearchBevabbActivity only when Bluetooth is already on. Back, from the button or the
 * hardware key, reopens ConnectGuideActivity. When BlueToothConectUtil reports an open error
 * through its listener, a popup offers either a retry, which reenters openOrClose, or the system
 * Bluetooth settings.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.ActivityManager;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.OpenBtoochFailPopupWindow;

import java.util.HashMap;

/**
 * 确保打开蓝牙的指南页面
 */
public class ConnectBevabbGuideActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView ivBtoochSet;
	private Button btnGott, btnSearch;
	private LinearLayout llytGuide;
	private ImageView ivBack;
	/**
	 * Held as a field so the popup built inside the error callback stays reachable; each reported
	 * error replaces it with a new one.
	 */
	private OpenBtoochFailPopupWindow openBtoochFailPopupWindow;
	public static void startSelf(Context context) {
		Intent intent = new Intent(context, ConnectBevabbGuideActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_bevabb_connect_guide);
	}

	@Override
	protected void findViews() {
		ivBtoochSet = (ImageView) findViewById(R.id.iv_no_or_off);
		btnGott = (Button) findViewById(R.id.btn_go_tt);
		btnSearch = (Button) findViewById(R.id.btn_search);
		llytGuide = (LinearLayout) findViewById(R.id.llyt_connect_guide);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		// The icon shows ic_bluetooth_off when Bluetooth is already open and ic_bluetooth_no
		// otherwise. openOrClose sets the same two images after a toggle, so both places must stay
		// in step.
		if (BlueToothConectUtil.isOpen()) {
			ivBtoochSet.setImageResource(R.drawable.ic_bluetooth_off);
		} else {
			ivBtoochSet.setImageResource(R.drawable.ic_bluetooth_no);
		}
		ivBack.setOnClickListener(this);
		ivBtoochSet.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnGott.setOnClickListener(this);
	}

	@Override
	protected void initWidget() {
	}

	@Override
	protected void adjustWidgetSize() {
	}

	@Override
	public void onClick(android.view.View v) {
		// A fresh map per click; only the icon and search branches fill it, each logging the same
		// event id with its own key.
		HashMap<String,String> map = new HashMap<String,String>();
		switch (v.getId()) {
		case R.id.iv_back:
			ConnectGuideActivity.startSelf(ConnectBevabbGuideActivity.this);
			finish();
			break;
		case R.id.btn_go_tt:
			Intent intentHome = new Intent(ConnectBevabbGuideActivity.this, HomeActivity.class);
			startActivity(intentHome);
			// Closing is left to the shared ActivityManager instead of a plain finish here.
			ActivityManager.getInstance().finishBevabbConnectGuidetActivity();
			break;
		case R.id.iv_no_or_off:
			openOrClose();
			map.put("open_bluetooch", "打开蓝牙");
			StatisticsUtil.onEvent(this,"beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
			break;
		case R.id.btn_search:
			map.put("search_beva", "搜索贝瓦故事机");
			StatisticsUtil.onEvent(this,"beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
			// Search depends on the Bluetooth state at tap time; with Bluetooth off the user gets
			// a toast and stays on this page.
			boolean status = BlueToothConectUtil.isOpen();
			if (status) {
				Intent intent = new Intent(ConnectBevabbGuideActivity.this, SearchBevabbActivity.class);
				startActivity(intent);
				finish();
			} else {
				TipToast.makeText(getApplicationContext(), "请先打开手机蓝牙", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The returned boolean drives the icon: true switches it to ic_bluetooth_off and shows a
	 * confirming toast, false resets it to ic_bluetooth_no. The error listener is a separate path
	 * that builds the retry popup.
	 */
	private void openOrClose() {
		boolean status = BlueToothConectUtil.openOrClose(new BlueToothConectUtil.OpenErrorListener() {
			@Override
			public void openError() {
				openBtoochFailPopupWindow = new OpenBtoochFailPopupWindow(ConnectBevabbGuideActivity.this, new OpenBtoochFailPopupWindow.OnTipContentClickListener() {
					@Override
					public void onRetry(PopupWindow window) {
						window.dismiss();
						// The popup is dismissed before trying again, and a repeated failure
						// builds and shows a new popup through the same listener.
						openOrClose();
					}
					@Override
					public void goSetting(PopupWindow window) {
						window.dismiss();
						Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
						startActivity(intent);
					}
				});
				// Anchored to the guide layout at the bottom-left with zero offsets.
				openBtoochFailPopupWindow.showAtLocation(llytGuide, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}
		});
		if (status) {
			ivBtoochSet.setImageResource(R.drawable.ic_bluetooth_off);
			TipToast.makeText(ConnectBevabbGuideActivity.this, "蓝牙已打开", Toast.LENGTH_SHORT).show();
		} else {
			ivBtoochSet.setImageResource(R.drawable.ic_bluetooth_no); 
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the iv_back button: it reopens the type chooser and finishes, returning true so
		// the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConnectGuideActivity.startSelf(this);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
