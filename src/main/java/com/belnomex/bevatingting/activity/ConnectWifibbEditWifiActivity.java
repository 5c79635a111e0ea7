/*
 * Shows the Wi-Fi network the phone is connected to and lets the user type its password before
 * moving on to the device search screen. initWidget reads the connected SSID and saves it under
 * "home_wifi_ssid". It then fills in any password stored under the SSID itself as the key.
 * Pressing search, or the keyboard's "next" action, stores the typed password under the displayed
 * SSID and opens ConnectWifibbSearchActivity. The back button and the back key return to the guide
 * screen, and skip opens the home screen; each of these finishes this screen.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.utils.wifi.WifiUtils;

import java.util.HashMap;

/**
 * 连接Wi-Fi，输入Wi-Fi密码页面
 */
public class ConnectWifibbEditWifiActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View mVBack;
    private View mVSearch;
    private View mVClear;
    private TextView mTvTitle;
    private TextView mTvHome;
    private TextView mTvSSID;
    private EditText mEdtPwd;

	public static void startSelf(Context context) {
        Intent intent = new Intent(context, ConnectWifibbEditWifiActivity.class);
        context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
        setContentView(R.layout.activity_edit_wifi);
	}

	@Override
	protected void findViews() {
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mVSearch = findViewById(R.id.btn_editWifi_search);
        mVClear = findViewById(R.id.iv_editWifi_clearPwd);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mTvHome = (TextView) findViewById(R.id.tv_title_rightBtn);
        mTvSSID = (TextView) findViewById(R.id.tv_editWifi_ssid);
        mEdtPwd = (EditText) findViewById(R.id.edt_editWifi_pwd);
	}

	@Override
	protected void initWidget() {
        // The right-hand title container is hidden by default in the shared title bar, so it is
        // made visible here for the "跳过" (skip) text to be tappable.
        findViewById(R.id.rlyt_title_rightBtn).setVisibility(View.VISIBLE);
        mTvTitle.setText("输入Wi-Fi密码");
        mTvHome.setText("跳过");
        mVBack.setOnClickListener(this);
        mVSearch.setOnClickListener(this);
        mVClear.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mEdtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mVSearch.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });
        //从本地读取信息
        String ssid = WifiUtils.getInstance(this).getConnectedWifiSSid();
        // The home SSID is recorded each time the screen is set up, before the password lookup,
        // whether or not the user finishes this step.
        SharedPreferencesUtils.saveStr("home_wifi_ssid", ssid);
        // Passwords are keyed by the plain SSID string, so any two networks with the same name
        // share one stored password.
        String pwd = SharedPreferencesUtils.getStr(ssid);
        mTvSSID.setText(""+ssid);
        // The clear icon is only offered when a stored password was prefilled; otherwise the field
        // starts empty with the icon hidden.
        if (TextUtils.isEmpty(pwd)) {
            mVClear.setVisibility(View.GONE);
        }  else {
            mEdtPwd.setText(pwd);
            mVClear.setVisibility(View.VISIBLE);
        }
        // On each editor action, the clear icon's visibility follows whether the field has text.
        // The "next" action also submits like the search button; for other actions, returning
        // false lets the default action go ahead.
        mEdtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!TextUtils.isEmpty(v.getText())) {
                    mVClear.setVisibility(View.VISIBLE);
                } else {
                    mVClear.setVisibility(View.GONE);
                }
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mVSearch.performClick();
                    return true;
                }
                return false;
            }
        });
	}

	@Override
	protected void adjustWidgetSize() {

	}

	@Override
	public void onClick(View v) {
        // One map is built per click; only the skip and search branches put an entry in it and
        // send it as a statistics event.
        HashMap<String,String> map = new HashMap<>();
		switch (v.getId()) {
            case R.id.rlyt_title_leftBtn:
                ConnectWifiBevabbGuideActivity.startSelf(this);
                finish();
                break;
            case R.id.tv_title_rightBtn:
                HomeActivity.startSelf(this);
                map.put("skip","跳过");
                StatisticsUtil.onEvent(this,"beva2_bevabb_connect4",map,StatisticsUtil.UMENG);
                //埋点
                finish();
                break;
            case R.id.iv_editWifi_clearPwd:
                mEdtPwd.setText("");
                mVClear.setVisibility(View.GONE);
				break;
            case R.id.btn_editWifi_search:
                // The SSID is read back from the label rather than from WifiUtils, so the save key
                // matches the text shown and the key that initWidget looked up; prefixing "" turns
                // the CharSequence into a String.
                String ssid = "" + mTvSSID.getText();
                String pwd = "" + mEdtPwd.getText();
                // Saving here means the next time initWidget runs on the same network, the
                // password field is prefilled with this value.
                SharedPreferencesUtils.saveStr(ssid, pwd);
                //埋点
                map.put("2_TO_4_search_beva","2/4-搜索故事机");
                StatisticsUtil.onEvent(this, "beva2_bevabb_connect2", map, StatisticsUtil.UMENG);
                ConnectWifibbSearchActivity.startSelf(this);
                finish();
				break;
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the title back button and goes to the guide screen
        // instead of whatever is below in the task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConnectWifiBevabbGuideActivity.startSelf(this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
