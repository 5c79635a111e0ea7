/*
 * Scans for access points whose SSID contains "BEVA_" while two images spin in opposite
 * directions. onResume registers the IWifiUtils callback with the WifiUtils singleton and starts a
 * scan. The callback filters the scan results and posts the matching SSIDs to mHandler as
 * MSG_AP_FOUND. The handler opens the connect screen for one match or the device choice screen for
 * several, then finishes. When nothing matches, a two-button popup offers a rescan or a return to
 * the guide. The static count, reset in setContentView, lets only the first MSG_AP_FOUND navigate.
 * onDestroy closes the popup and unregisters the callback.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.utils.wifi.IWifiUtils;
import com.belnomex.bevatingting.utils.wifi.WifiUtils;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索Wi-Fi页面
 */
public class ConnectWifibbSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Static, so it outlives a single instance; it is 0 until the first match arrives, then 1, and
	 * every later MSG_AP_FOUND is ignored until setContentView resets it.
	 */
	private static int count = 0 ;
	private static final int MSG_AP_FOUND = 1;

	private View mVBack;
	private View mVConnect;
	private TextView mTvTitle;
	private TextView mTvHome;
	private View mIvInnerImg;
	private View mIvOuterImg;
	private TwoButtonPopupWindow tipWindow;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * navigation and finish() run on the main thread even if scan results arrive elsewhere.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_AP_FOUND:
					if (count > 0) {  //如果count > 0 说明已跳转到下一个界面 直接return
						break;
					}
					count++;
					ArrayList<String> ssidList = (ArrayList<String>) msg.obj;
					// Example: ["BEVA_01"] opens the connect screen for "BEVA_01";
					// ["BEVA_01","BEVA_02"] opens the device list. The message is only sent with a
					// non-empty list, so finish() always follows a navigation.
					if (ssidList.size() == 1) {
						//跳转到连接wifi界面
						ConnectWifibbConnectActivity.startSelf(ConnectWifibbSearchActivity.this, ssidList.get(0));
					} else if (ssidList.size() > 1){
						//跳转到选择设备界面
						ConnectWifibbDevicesActivity.startSelf(ConnectWifibbSearchActivity.this,ssidList);
					}
					finish();
					break;
			}
		}
	};
	private IWifiUtils iWifiUtils = new IWifiUtils() {
		@Override
		public void onWifiScanResultAvailable(List<ScanResult> scanList) {
			// An empty or null result returns silently: no popup appears and the animation keeps
			// spinning until another scan result comes in.
			if (scanList == null || scanList.size() <= 0) {   //如果scanList 为空直接结束
				return;
			}
			List<String> ssids = new ArrayList<>();
			for (ScanResult sr : scanList) {   // BEVA_XXXX
				String ssid = sr.SSID;
				// contains() rather than startsWith(), so any SSID with "BEVA_" anywhere in it
				// counts as a device.
				if (!TextUtils.isEmpty(ssid) && ssid.contains("BEVA_")) {
					ssids.add(ssid);
				}
			}
			if (ssids.size() > 0) {  //说明找到设备
				Message msg = Message.obtain();
				msg.obj = ssids;
				msg.what = MSG_AP_FOUND;
				mHandler.sendMessage(msg);
			} else if (ssids.size() <= 0) {                    //未找到设备
				// Repeated scan results while the popup is up must not stack a second window;
				// otherwise tipWindow is replaced with a new popup.
				if (tipWindow != null && tipWindow.isShowing()) {
					return;
				}
				tipWindow = new TwoButtonPopupWindow(ConnectWifibbSearchActivity.this, new TwoButtonPopupWindow.OnTipContentClickListener() {
					@Override
					public void firstButton(PopupWindow slf) {
						// The callback is still registered, so results of this rescan come back
						// through onWifiScanResultAvailable and may navigate or reopen the popup.
						WifiUtils.getInstance(ConnectWifibbSearchActivity.this).startScan(); //重新搜索
						slf.dismiss();
						//埋点
						HashMap<String, String> map = new HashMap<>();
						map.put("dialog_research","弹框-重新搜索");
						StatisticsUtil.onEvent(ConnectWifibbSearchActivity.this, "beva2_bevabb_connect2", map, StatisticsUtil.UMENG);
					}

					@Override
					public void secondButton(PopupWindow slf) {
						slf.dismiss();//未找到或点击了重新搜索 点击返回直接退出
						//埋点
						HashMap<String, String> map = new HashMap<>();
						map.put("dialog_research_back","弹框-重新搜索返回");
						StatisticsUtil.onEvent(ConnectWifibbSearchActivity.this, "beva2_bevabb_connect2", map, StatisticsUtil.UMENG);

						ConnectWifiBevabbGuideActivity.startSelf(ConnectWifibbSearchActivity.this);
						finish();
					}
				});
				tipWindow.setText("没有找到可以用的故事机哟！", "重新搜索", "返回");
				// Anchored to the decor view at bottom-left with zero offsets, so the popup sits
				// at the bottom edge of the window.
				tipWindow.showAtLocation(ConnectWifibbSearchActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}
		}

		@Override
		public void onWifiConnected(String ssid) {

		}

		@Override
		public void onWifiDisconnected() {

		}
	};
	public static void startSelf(Context context) {
        Intent intent = new Intent(context, ConnectWifibbSearchActivity.class);
        context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
        // Reset before the layout is set, because a previous search screen may have left the
        // static counter at 1, which would block navigation.
        count = 0 ;
        setContentView(R.layout.activity_search_wifibb);
	}

	@Override
	protected void findViews() {
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mVConnect = findViewById(R.id.btn_searchWifibb_connect);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mTvHome = (TextView) findViewById(R.id.tv_title_rightBtn);
        mIvInnerImg = findViewById(R.id.iv_searchWifibb_innerBg);
        mIvOuterImg = findViewById(R.id.iv_searchWifibb_outerBg);
	}

	@Override
	protected void initWidget() {
        findViewById(R.id.rlyt_title_rightBtn).setVisibility(View.VISIBLE);
        mVBack.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mVConnect.setOnClickListener(this);
        mTvTitle.setText("搜索故事机");
        mTvHome.setText("跳过");
        // The connect button is hidden from the start, and onClick has no branch for its id.
        mVConnect.setVisibility(View.GONE);
        initAnimations();
	}



	private void initAnimations() {
		// Both images rotate about their own centre, one full turn every 3000 ms, repeating
		// forever; the outer one runs 360→0 so it turns the other way.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);
        animation.setRepeatCount(RotateAnimation.INFINITE);
		mIvInnerImg.startAnimation(animation);

		RotateAnimation animation1 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(3000);
		animation1.setRepeatCount(RotateAnimation.INFINITE);
		mIvOuterImg.startAnimation(animation1);
	}


	@Override
	protected void adjustWidgetSize() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh scan is started on every resume, so returning to this screen searches again.
		WifiUtils.getInstance(this).addCallBack(iWifiUtils,this);
		WifiUtils.getInstance(this).startScan();
	}

	@Override
	public void onClick(View v) {
		HashMap<String,String> map = new HashMap<>();
		switch (v.getId()) {
			case R.id.rlyt_title_leftBtn:
				ConnectWifiBevabbGuideActivity.startSelf(this);
				finish();
				break;
			case R.id.tv_title_rightBtn:
				HomeActivity.startSelf(this);
				map.put("skip", "跳过");
				StatisticsUtil.onEvent(this, "beva2_bevabb_connect4", map, StatisticsUtil.UMENG);
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed first so it is not left attached to a window that is being
		// destroyed.
		if (tipWindow != null && tipWindow.isShowing()) {
			tipWindow.dismiss();
		}
		super.onDestroy();
		WifiUtils.getInstance(this).removeCallback(iWifiUtils, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConnectWifiBevabbGuideActivity.startSelf(this);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
