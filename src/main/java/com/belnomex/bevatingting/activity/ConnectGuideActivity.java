/*
 * Lets the user choose between a Bluetooth and a Wi-Fi story device and sends them to the matching
 * guide, finishing itself after each forward step. The backToGuide extra, set only by the
 * two-argument startSelf, decides whether back leads to WelcomeActivity or HomeActivity. The Wi-Fi
 * choice works only when BTApplication.isShowWifiVer is set; otherwise a toast appears and the
 * page stays. The go-home button uses a BaseTtController created in onStart, so clicks rely on
 * onStart having run first.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.ActivityManager;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.view.TipToast;

import java.util.HashMap;

public class ConnectGuideActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Button btnGott;
	private LinearLayout llytChooseBtooch, llytChooseWifi;
	private ImageView ivBack;
	private BaseTtController mController;
	private View root;	
	/**
	 * False means back leads home; initWidget reads the real value from the launching intent.
	 */
	private boolean backToGuide = false;
	public static void startSelf(Context context) {
		Intent intent = new Intent(context, ConnectGuideActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * isGoBack true makes back open the welcome screen; the one-argument form leaves the extra
	 * out, and it then reads as false.
	 */
	public static void startSelf(Context context, boolean isGoBack) {
		Intent intent = new Intent(context, ConnectGuideActivity.class);
		intent.putExtra("backToGuide", isGoBack);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() { 
		setContentView(R.layout.activity_choose_bevabb_type);
	}
	
	@Override
	protected void findViews() {
		btnGott = (Button) findViewById(R.id.btn_go_tt);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		llytChooseBtooch = (LinearLayout) findViewById(R.id.llyt_choose_btooch);
		llytChooseWifi = (LinearLayout) findViewById(R.id.llyt_choose_wifi);
		root = findViewById(R.id.llyt_firstGuide_root);
	}
 
	@Override
	protected void initWidget() {
		backToGuide = getIntent().getBooleanExtra("backToGuide", false);
		llytChooseBtooch.setOnClickListener(this);
		llytChooseWifi.setOnClickListener(this);
		btnGott.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}
	
	@Override
	protected void adjustWidgetSize() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Created once on the first start and reused on later restarts. loadPageData is empty
		// because the controller is only used here for startHomeActivity.
		if(mController == null){
			mController = new BaseTtController(ConnectGuideActivity.this) {
				
				@Override
				protected void loadPageData(String channelDetailRequestCategory,
						Object param) {
				}
			};
		}
	}

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if(!backToGuide) {
				HomeActivity.startSelf(ConnectGuideActivity.this);
				finish();
			} else {
				WelcomeActivity.startSelf(ConnectGuideActivity.this);
				finish();
			}
			break;
		case R.id.btn_go_tt:
			mController.startHomeActivity();
			// As in the Bluetooth guide, closing goes through the shared ActivityManager rather
			// than finish.
			ActivityManager.getInstance().finishBevabbConnectGuidetActivity();
			break;	
		case R.id.llyt_choose_btooch:
			 Intent intent = new Intent(ConnectGuideActivity.this, ConnectBevabbGuideActivity.class);			 
			startActivity(intent);
			HashMap<String,String>map1=new HashMap<>();
			map1.put("bluetooch_connect", "蓝牙版连接");
			StatisticsUtil.onEvent(this,"beva2_bevabb_connect4",map1,StatisticsUtil.UMENG);
			finish();
			break;
		case R.id.llyt_choose_wifi:
			// With the flag off, nothing is logged and this activity stays open.
			// ConnectWifiBevabbGuideActivity.startSelf checks the same flag again.
			if(BTApplication.isShowWifiVer){
				ConnectWifiBevabbGuideActivity.startSelf(this);
				HashMap<String,String> map=new HashMap<>();
				map.put("wifi_connect", "wifi版连接");
				StatisticsUtil.onEvent(this,"beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
				finish();
			} else {
				TipToast.makeText(getApplicationContext(), getResources().getString(R.string.no_bevabb_tip), Toast.LENGTH_SHORT).show();				
			}
			break;
		default:
			break;
		}
	}
}
