/*
 * Drives the home screen's side menu: a login area that shows either a login prompt or the child's
 * profile, plus a column of rows, one of which also shows a story-machine connection badge.
 * findViews caches the views, and initViews then reads those fields, so findViews must run first.
 * initViews binds every row to this fragment's onClick and fills each row's shared item layout
 * with its label and icon. onStart rebuilds the login area from the cached user and child data,
 * and onResume refreshes the connection badge. onClick sends each row to an activity, a controller
 * call or the Wi-Fi-only toggle, mostly logging an event, and onActivityResult handles the
 * scanner's result.
 */
package com.belnomex.bevatingting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hugo.android.scanner.CaptureActivity;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.ChatActivity;
import com.belnomex.bevatingting.activity.MyDeviceActivity;
import com.belnomex.bevatingting.activity.SettingActivity;
import com.belnomex.bevatingting.activity.UserInfoActivity;
import com.belnomex.bevatingting.activity.WebViewActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.ChildInfoBean;
import com.belnomex.bevatingting.bean.UserInfoDataBean;
import com.belnomex.bevatingting.bean.VIPInfoBean;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.fragment.base.BaseFragment;
import com.belnomex.bevatingting.function.SettingController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.function.UserManageController;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.view.TipToast;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.util.HashMap;

/**
 * 首页侧拉菜单
 */
public class HomeNavMenuFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Login prompt. After initUserInfoView exactly one of it and mVLoged is visible: this one when
	 * there is no usable cached profile.
	 */
	private View mVLogin;
	private View mVScan;//扫一扫
	private View mVConnect;
	private View mVRecent;//最近播放
	private View mVMyFav;//我的收藏
	private View mVDown;//我的下载
	private View mVShop;//贝瓦小店
	private View mVSetting;//设置

	/**
	 * Icon mirrors the only-Wi-Fi setting. It is set from the stored value in initViews and
	 * switched together with that value in onClick.
	 */
	private ImageView mVWifiSetting;//wifi设置

	private View mVLoged;
	private ImageView mIvPortrait, mIvIsVip, mIvSex;
	private TextView mTvName, mTvAge;
	/**
	 * Connection badge inside the "my story machine" row. tv_state is its label, assigned in
	 * initViews and rewritten in onResume.
	 */
	private LinearLayout llyt_state;
	private TextView tv_state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout_ attributes are not
		// applied until the fragment's container adds the view.
		return inflater.inflate(R.layout.fragment_home_nav_menu, null);
	}

	@Override
	protected void findViews(View rootV) {

		mVLogin = rootV.findViewById(R.id.llyt_navMenu_login);

		mVScan = rootV.findViewById(R.id.include_navMenu_scan);
		mVConnect = rootV.findViewById(R.id.include_navMenu_connect);
		mVRecent = rootV.findViewById(R.id.include_navMenu_recent);
		mVMyFav = rootV.findViewById(R.id.include_navMenu_myFav);
		mVDown = rootV.findViewById(R.id.include_navMenu_myDown);
		mVShop = rootV.findViewById(R.id.include_navMenu_shop);
		mVSetting = rootV.findViewById(R.id.include_navMenu_setting);

		mVWifiSetting = (ImageView)rootV.findViewById(R.id.iv_navMenu_wifi);
		mVLoged = rootV.findViewById(R.id.llyt_navMenu_loged);
		mIvPortrait = (ImageView)rootV.findViewById(R.id.iv_navMenu_portrait);
		mIvIsVip = (ImageView)rootV.findViewById(R.id.iv_navMenu_vipIcon);
		mIvSex = (ImageView)rootV.findViewById(R.id.iv_navMenu_sex);
		mTvName = (TextView)rootV.findViewById(R.id.tv_navMenu_name);
		mTvAge = (TextView)rootV.findViewById(R.id.tv_navMenu_age);
		// The badge is looked up from mVConnect rather than rootV because every row includes the
		// same item layout, so ids repeat and a search from the root would return the first row's
		// copy.
		llyt_state = (LinearLayout) mVConnect.findViewById(R.id.llyt_state);

		// The scan row is only reachable when BTApplication.isShowWifiVer is true; GONE removes it
		// from layout and from clicks.
		if (BTApplication.isShowWifiVer) {
			mVScan.setVisibility(View.VISIBLE);
		} else {
			mVScan.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		mVLogin.setOnClickListener(this);
		mVLoged.setOnClickListener(this);
		mVScan.setOnClickListener(this);
		mVConnect.setOnClickListener(this);
		mVRecent.setOnClickListener(this);
		mVMyFav.setOnClickListener(this);
		mVDown.setOnClickListener(this);
		mVShop.setOnClickListener(this);
		mVSetting.setOnClickListener(this);
		mVWifiSetting.setOnClickListener(this);

		((TextView)mVScan.findViewById(R.id.tv_item_name)).setText("扫一扫");
		((TextView)mVConnect.findViewById(R.id.tv_item_name)).setText("我的故事机");
		// This is the only assignment of tv_state, so onResume depends on initViews having already
		// run.
		tv_state = (TextView) llyt_state.findViewById(R.id.tv_state);
		llyt_state.setVisibility(View.VISIBLE);
		((TextView)mVRecent.findViewById(R.id.tv_item_name)).setText("最近播放");
		((TextView)mVMyFav.findViewById(R.id.tv_item_name)).setText("我的收藏");
		((TextView)mVDown.findViewById(R.id.tv_item_name)).setText("我的下载");
		((TextView)mVShop.findViewById(R.id.tv_item_name)).setText("贝瓦小店");
		((TextView)mVSetting.findViewById(R.id.tv_item_name)).setText("设置");

		((ImageView)mVScan.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_scan);
		((ImageView)mVConnect.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_connect);
		((ImageView)mVRecent.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_recent);
		((ImageView)mVMyFav.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_collection);
		((ImageView)mVDown.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_download);
		((ImageView)mVShop.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_shop);
		((ImageView)mVSetting.findViewById(R.id.iv_item_icon)).setImageResource(R.drawable.ic_setting);

		// Reads the persisted setting once when the views are built; later changes made through
		// the icon keep it in step in onClick.
		SettingController settingController = new SettingController();
		if(settingController.isOnlyWifi())
		{
			mVWifiSetting.setImageResource(R.mipmap.ic_nav_menu_wifi_on);
		}else
		{
			mVWifiSetting.setImageResource(R.mipmap.ic_nav_menu_wifi_off);
		}
	}

	@Override
	protected void adjustViewSize() {

	}

	@Override
	protected void createController() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge says "connected" when the MPD connection reports connected and
		// BTApplication.isNoResponse is false, or when the saved device's type equals 1 whatever
		// the MPD state is. Otherwise it shows gray "not connected" text on the menu background.
		// It runs on every resume, so it follows changes made while other screens were open.
		MpdManage mMpdManage = MpdManage.getInstance(getActivity().getApplication());
		if((mMpdManage.oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse)|| SharedPreferencesUtils.getConnectedBevaDevice().getType() == 1)
		{
			tv_state.setText("已连接");
			llyt_state.setBackgroundResource(R.drawable.btn_default_normal);
			tv_state.setTextColor(getActivity().getResources().getColor(R.color.pure_white));
		}else
		{
			tv_state.setText("未连接");
			llyt_state.setBackgroundResource(R.drawable.shap_default_menu_normal);
			tv_state.setTextColor(getActivity().getResources().getColor(R.color.text_color_gray));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the login area is rebuilt each time the fragment becomes visible
		// again.
		initUserInfoView();
	}

	/**
	 * Shows either the login prompt or the cached child profile. If logged in but either cached
	 * bean is missing, the login state is cleared and the login prompt is shown.
	 */
	public void initUserInfoView()
	{
		UserManageController userManageController = new UserManageController();
		if(userManageController.isLogin())
		{
			ChildInfoBean childInfoBean = userManageController.getCacheChildInfo();
			UserInfoDataBean userInfoDataBean = userManageController.getCacheUserInfo();
			if(userInfoDataBean != null && childInfoBean != null)
			{
				mVLoged.setVisibility(View.VISIBLE);
				mVLogin.setVisibility(View.INVISIBLE);
				VIPInfoBean vipInfoBean = userInfoDataBean.getVip_info();
				// The VIP badge shows only for the exact value "Y"; a missing VIP bean or any
				// other value hides it.
				if(vipInfoBean != null && "Y".equals(vipInfoBean.getIs_vip()))
				{
					mIvIsVip.setVisibility(View.VISIBLE);
				}else
				{
					mIvIsVip.setVisibility(View.GONE);
				}
				// Any gender other than "M", including null, gets the girl icon.
				if("M".equals(childInfoBean.getGender()))
				{
					mIvSex.setImageResource(R.mipmap.ic_nav_menu_sex_boy);
				}else
				{
					mIvSex.setImageResource(R.mipmap.ic_nav_menu_sex_girl);
				}
				String name = childInfoBean.getNick();
				// A null or empty nickname falls back to the default "宝宝".
				mTvName.setText(TextUtils.isEmpty(name)?"宝宝":name);
				mTvAge.setText(childInfoBean.getBirthday_fmt()+"");
			}else
			{
				// The stored login flag is reset so that later isLogin checks agree with the
				// prompt now shown.
				userManageController.setLoginState(false);
				mVLoged.setVisibility(View.GONE);
				mVLogin.setVisibility(View.VISIBLE);
			}
		}else
		{
			mVLoged.setVisibility(View.GONE);
			mVLogin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the scan and recent rows fill this map; the other rows build their own. All of them
		// log under the same event id and differ only in the keys and values.
		HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
			case R.id.iv_navMenu_wifi:

				SettingController settingController = new SettingController();
				if(settingController.isOnlyWifi())//如果开启仅wifi联网，则关闭之
				{
					mVWifiSetting.setImageResource(R.mipmap.ic_nav_menu_wifi_off);
					// The icon, the stored flag and the toast are changed together, so the next
					// initViews shows the same state the user just chose.
					settingController.setOnlyWifiDownload(false);
					TipToast.makeText(getActivity(), "仅wifi联网，已关闭", Toast.LENGTH_SHORT).show();
				}else
				{
					mVWifiSetting.setImageResource(R.mipmap.ic_nav_menu_wifi_on);
					settingController.setOnlyWifiDownload(true);
					TipToast.makeText(getActivity(), "仅wifi联网，已开启", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.llyt_navMenu_login://登录
				new UserManageController();
				mController.startLoginActivity();
				break;
			case R.id.llyt_navMenu_loged://个人资料
				UserInfoActivity.startSelf(getActivity(),3);
				break;
			case R.id.include_navMenu_scan:
				Intent intentScan=new Intent(getActivity(), CaptureActivity.class);
				// Request code 102 must match the check in onActivityResult, or the scan result is
				// ignored.
				startActivityForResult(intentScan, 102);
				map.put("scan","扫一扫");
				StatisticsUtil.onEvent(getActivity(), "beva2_side_guide2", map, StatisticsUtil.UMENG);
				break;
			case R.id.include_navMenu_connect:
				MyDeviceActivity.startSelf(getActivity());
				HashMap<String, String> connectMap = new HashMap<String, String>();
				connectMap.put("performence", "connect");
				connectMap.put("my_story_machine","我的故事机");
				StatisticsUtil.onEvent(getActivity(), "beva2_side_guide2", connectMap, StatisticsUtil.UMENG);
				break;
			case R.id.include_navMenu_recent://最近播放
				mController.startRecentPlayActivity();
				map.put("performence","最近播放");
				StatisticsUtil.onEvent(getActivity(), "beva2_side_guide2", map, StatisticsUtil.UMENG);
				break;
			case R.id.include_navMenu_myFav://我的收藏
				mController.startMyFavouriteActivity();
				HashMap<String, String> mapFav = new HashMap<String, String>();
				mapFav.put("performence","我的收藏");
				StatisticsUtil.onEvent(getActivity(), "beva2_side_guide2", mapFav, StatisticsUtil.UMENG);
				break;
			case R.id.include_navMenu_myDown://我的下载
				mController.startMyDownloadActivity();
				HashMap<String, String> mapDown = new HashMap<String, String>();
				mapDown.put("performence","我的下载");
				StatisticsUtil.onEvent(getActivity(), "beva2_side_guide2", mapDown, StatisticsUtil.UMENG);
				break;
			case R.id.include_navMenu_shop://贝瓦小店
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				// The shop page URL is read from saved preferences. isBevaShop is true here and
				// false for scanned links.
				intent.putExtra("url", com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getBevaShopUrl());
				intent.putExtra("title", getResources().getString(R.string.info_bevashop));
				intent.putExtra("isBevaShop", true);
				startActivity(intent);
				HashMap<String, String> mapShop = new HashMap<String, String>();
				mapShop.put("performence","贝瓦小店");
				StatisticsUtil.onEvent(getActivity(), "beva2_side_guide2", mapShop, StatisticsUtil.UMENG);
				break;
			case R.id.include_navMenu_setting://设置
				SettingActivity.startSelf(getActivity());
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 102 with result code 1 is handled. The intent is then expected to carry a
		// "result" string extra.
		if (requestCode == 102 && resultCode == 1) {
			String result= data.getExtras()
					.getString("result");
			Constants.getDeviceUidFromFormatStr(result);
			// Any scanned text containing "http" or "www" anywhere is opened in the in-app
			// browser. Everything else is parsed as a device code.
			if (result.contains("http") || result.contains("www")) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", result);
				intent.putExtra("title", "浏览器");
				intent.putExtra("isBevaShop", false);
				startActivity(intent);
			} else {
				// A chat is opened only when a non-empty device uid is parsed from the text;
				// otherwise nothing happens.
				if (!TextUtils.isEmpty(Constants
						.getDeviceUidFromFormatStr(result)))
					ChatActivity.startSelf(getActivity(), Constants.getDeviceUidFromFormatStr(result),null,2);
			}
		}
	}
}
