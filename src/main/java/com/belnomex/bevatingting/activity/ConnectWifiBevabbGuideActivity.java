/*
 * First step of the Wi-Fi device setup: it shows how to switch on the device's Wi-Fi and lets the
 * user continue, get help, go back or skip. Continuing checks the SSID the phone is joined to. A
 * usable name leads to ConnectWifibbEditWifiActivity; otherwise a two-button popup points to the
 * system Wi-Fi settings. Help opens ConnectWifibbAdviceActivity, back from the title button or the
 * hardware key reopens ConnectGuideActivity, and skip goes home, and each of these finishes this
 * screen.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.utils.NetworkUtils;
import com.belnomex.bevatingting.utils.wifi.WifiUtils;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;

import java.util.HashMap;

public class ConnectWifiBevabbGuideActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView mTvHome;
	private View mVBack;
	private View mVNext;
	private TextView mTvOpenWifi;
	private View mVNotOk;
	private TextView mTvTitle;

	
	/**
	 * The entry guard lives here: with BTApplication.isShowWifiVer false, nothing is started and
	 * only a toast is shown.
	 */
	public static void startSelf(Context context) {
		if(BTApplication.isShowWifiVer){
			Intent intent = new Intent(context, ConnectWifiBevabbGuideActivity.class);
			context.startActivity(intent);			
		} else {
			TipToast.makeText(context, context.getResources().getString(R.string.no_bevabb_tip), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_open_bbwifi_guide);	
	}

	@Override
	protected void findViews() {
		mVBack = findViewById(R.id.rlyt_title_leftBtn);
		mVNotOk = findViewById(R.id.tv_guide_notOk);
		mTvTitle = (TextView)findViewById(R.id.tv_title_titleText);
		mTvHome = (TextView)findViewById(R.id.tv_title_rightBtn);
		mTvOpenWifi = (TextView)findViewById(R.id.tv_guide_openWifi);
		mVNext = findViewById(R.id.btn_guide_ok);
		
	}

	@Override
	protected void initWidget() {
		// Inline font colours are rendered by Html.fromHtml; grey spans carry the plain text and
		// blue spans highlight the button and the blinking light.
		String strOpenWifi = "<p><font color='#999999'><b>贝瓦故事机处于开机状态，轻按</b></font><font color='#49a4ee'><b>Wi-Fi按钮</b></font></p>"+
				"<p><font color='#999999'><b>打开Wi-Fi，指示灯</b></font><font color='#49a4ee'><b>开始闪烁</b></font></br></p>";
		mTvOpenWifi.setText(Html.fromHtml(strOpenWifi));
		
		mTvTitle.setText("打开故事机Wi-Fi按钮");
		mTvHome.setText("跳过");
		// The right title button is made visible so it can act as skip.
		findViewById(R.id.rlyt_title_rightBtn).setVisibility(View.VISIBLE);
		
		mVBack.setOnClickListener(this);
		mVNotOk.setOnClickListener(this);
		mVNext.setOnClickListener(this);
		mTvHome.setOnClickListener(this);
	}

	@Override
	protected void adjustWidgetSize() {
		
	}

	@Override
	public void onClick(android.view.View v) {
		HashMap<String,String> map = new HashMap<String,String>();
		switch (v.getId()) {
		case R.id.btn_guide_ok:
			// The SSID decides the branch: an empty value, "0x", or a name containing "unknown" or
			// "BEVA_" opens the popup. For example, "HomeNet" passes, while "<unknown ssid>" or
			// "BEVA_01" does not.
			String ssid = WifiUtils.getInstance(this).getConnectedWifiSSid();
			NetworkUtils.isWifi(this);
			// the phone must be on a real network, not the story machine's own hotspot
			if(!TextUtils.isEmpty(ssid) && !"0x".equals(ssid) && !ssid.contains("unknown") && !ssid.contains("BEVA_")){
				map.put("1_to_4_next", "1/4-下一步");
				StatisticsUtil.onEvent(this, "beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
				ConnectWifibbEditWifiActivity.startSelf(this);
				finish();
			} else {
				// The first button opens Wi-Fi settings without dismissing, so the popup is still
				// there when the user returns. The second only dismisses. The two buttons log
				// under different event ids.
				TwoButtonPopupWindow backPopupWindow = new TwoButtonPopupWindow(this, new TwoButtonPopupWindow.OnTipContentClickListener() {
					@Override
					public void secondButton(PopupWindow window) { 
						window.dismiss(); 
						HashMap<String,String> map = new HashMap<String,String>();
						map.put("dialog_phone_back", "弹框-到手机设置返回");
						StatisticsUtil.onEvent(ConnectWifiBevabbGuideActivity.this, "beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
					}

					@Override
					public void firstButton(PopupWindow window) {
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
						HashMap<String,String> map = new HashMap<String,String>();
						map.put("dialog_phone_setting", "弹框-到手机设置");
						StatisticsUtil.onEvent(ConnectWifiBevabbGuideActivity.this, "beva2_bevabb_connect2",map,StatisticsUtil.UMENG);
					}
				});
				backPopupWindow.setText("请确保手机连接有效WiFi", "设置", "返回");
				// Shown over the window's decor view at the bottom-left.
				backPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}
			
			break;
		case R.id.tv_guide_notOk:
			ConnectWifibbAdviceActivity.startSelf(this);
			finish();
			break;
		case R.id.rlyt_title_leftBtn:
			ConnectGuideActivity.startSelf(this);
			finish();
			break;
		case R.id.tv_title_rightBtn:
			HomeActivity.startSelf(this);
			map.put("skip", "跳过");
			StatisticsUtil.onEvent(this, "beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the title back button and consumes the key so the default back does not also
		// finish the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ConnectGuideActivity.startSelf(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
