/*
 * Help page shown when the device's Wi-Fi cannot be switched on: it displays three formatted tips
 * and a phone-support button. startSelf logs the "cannot open Wi-Fi" event on every call, right
 * after requesting the start. In onClick, the title back button finishes this page, the phone
 * button places a direct call, and skip opens home and logs a skip event.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.function.StatisticsUtil;

import java.util.HashMap;

public class ConnectWifibbAdviceActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView mTvHome;
	private View mVBack;
	private TextView mTvAdvice1;
	private TextView mTvAdvice2;
	private TextView mTvAdvice3;
	private TextView mTvPhone;
	private TextView mTvTitle;

	public static void startSelf(Context context) {
		Intent intent = new Intent(context, ConnectWifibbAdviceActivity.class);
		context.startActivity(intent);
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("not_open_wifi","无法打开Wi-Fi");
		StatisticsUtil.onEvent(context, "beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_advice);
	}

	@Override
	protected void findViews() {
		mVBack = findViewById(R.id.rlyt_title_leftBtn);
		mTvTitle = (TextView)findViewById(R.id.tv_title_titleText);
		mTvHome = (TextView)findViewById(R.id.tv_title_rightBtn);
		mTvPhone = (TextView)findViewById(R.id.btn_advice_phone);
		mTvAdvice1 = (TextView)findViewById(R.id.tv_advice_1);
		mTvAdvice2 = (TextView)findViewById(R.id.tv_advice_2);
		mTvAdvice3 = (TextView)findViewById(R.id.tv_advice_3);
	}

	@Override
	protected void initWidget() {
		// The same number is used in the tel: URI in onClick, so the two must change together.
		mTvPhone.setText("电话咨询\n4000000000");
		// The right title button is made visible so it can act as skip.
		findViewById(R.id.rlyt_title_rightBtn).setVisibility(View.VISIBLE);
		
		mVBack.setOnClickListener(this);
		mTvHome.setOnClickListener(this);
		
		mTvTitle.setText("无法打开Wi-Fi?");
		mTvHome.setText("跳过");
		
		mTvPhone.setOnClickListener(this);
		String advice1 = "<font color='#999999'><b>请确保贝瓦故事机是开机状态。</b></font>";
		String advice2 = "<font color='#999999'><b>请保证故事机电量充足哦~</b></font>";
		// Three spans, so the quoted prompt appears in blue between the grey text.
		String advice3 ="<font color='#999999'><b>如果指示灯没有闪烁，但故事机已提示</b></font>"+
				"<font color='#49a4ee'><b>“开始Wi-Fi连接”</b></font>"+
				"<font color='#999999'><b>请尝试下一步</b></font>";
		mTvAdvice1.setText(Html.fromHtml(advice1));
		mTvAdvice2.setText(Html.fromHtml(advice2));
		mTvAdvice3.setText(Html.fromHtml(advice3));
		
		
	}
	@Override
	protected void adjustWidgetSize() {
		
	}

	@Override
	public void onClick(android.view.View v) {
		HashMap<String,String> map = new HashMap<String,String>();
		switch (v.getId()) {
		case R.id.rlyt_title_leftBtn:
			finish();
			break;
		case R.id.btn_advice_phone:
			// ACTION_CALL dials straight away instead of opening the dialer, and the platform
			// requires the call-phone permission for it.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			startActivity(intent);
			map.put("call_customer_service","电话咨询客服");
			StatisticsUtil.onEvent(this, "beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
			break;
		case R.id.tv_title_rightBtn:
			// Unlike the back button, skip does not call finish here, so this page remains on the
			// back stack beneath home.
			HomeActivity.startSelf(this);
			map.put("skip","跳过");
			StatisticsUtil.onEvent(this, "beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
			break;
		default:
			break;
		}
	}
}
