/*
 * Lists the user's saved story-machine devices from the local database and lets the user connect,
 * disconnect or add one, with a three-step guide overlay on the first visit. Wi-Fi devices connect
 * through MpdManage; the result comes back asynchronously through connectionSucceeded or
 * connectionFailed, which this activity receives as a registered connection listener. The saved
 * connected device in SharedPreferencesUtils is the shared state that the list, the click handlers
 * and the callbacks read and overwrite. Background work and broadcasts reach the list and progress
 * dialog through mHandler.
 */
package com.belnomex.bevatingting.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.DevicesAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.db.BevaDeviceDao;
import com.belnomex.bevatingting.function.BevabbPlayListManage;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.wifi.WifiUtils;
import com.belnomex.bevatingting.view.ProgressHUD;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;
import com.sdk.bevatt.beva.mpdroid.helpers.MPDAsyncHelper;
import com.sdk.bevatt.beva.mpdroid.manage.GetBevabbPlayListsListener;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.util.HashMap;
import java.util.List;

/**
 * 我的设备
 */

public class MyDeviceActivity extends BaseFragmentActivity implements View.OnClickListener, MPDAsyncHelper.ConnectionListener {

    /**
     * When the "extra" intent value equals this, the title back button opens HomeActivity before
     * finishing.
     */
    public static final int EXTRA_FROM_CONNECT_GUID = 1;
    private View mVBack;
    private TextView mTvTitle;
    private ListView mLvDevices;
    private View mVAddDevice;
    private View mVDisConnectDevice;
    private DevicesAdapter mAdapter;
    private TextView mTvAdvice;
    private RelativeLayout mRlytGuide;
    private ImageView mIvGuide;
    /**
     * Index of the next guide step to show: onResume shows step 0 and sets it to 1, each guide
     * click shows the step at this index and advances it, and any value of 3 or more hides the
     * overlay.
     */
    private int guideIndex = 0;
    /**
     * Parallel to guideIc; both hold three entries and are indexed by guideIndex.
     */
    private int[] guideBg = {R.mipmap.bg_mydevice_addguide, R.mipmap.bg_mydevice_deviceguide, R.mipmap.bg_mydevice_disconnectguide};
    private int[] guideIc = {R.mipmap.ic_mydevice_addguide, R.mipmap.ic_mydevice_deviceguide, R.mipmap.ic_mydevice_disconnectguide};
    /**
     * Registered in initWidget for the device shutdown action only, and unregistered in onDestroy.
     */
    private BroadcastReceiver mpdConnectStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only acts while an MPD session is open: marks the device unresponsive, clears the
            // saved device, and stops the monitor before disconnecting. The list is refreshed
            // either way (the base activity's receiver may have disconnected first), through
            // mHandler.
            if ("com.belnomex.tt.device_shutdown".equals(intent.getAction())) {
                if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()) {
                    BTApplication.isNoResponse = true;
                    SharedPreferencesUtils.saveConnectedBevaDevice(null);
                    MpdManage.getInstance(getApplication()).oMPDAsyncHelper.stopMonitor();
                    MpdManage.getInstance(getApplication()).oMPDAsyncHelper.disconnect();
                    LogUtil.d("devlog", "mpd心跳包请求响应超时333");
                }
                mHandler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Type 10 items connect over Wi-Fi (MPD) and type 1 items over Bluetooth; items of any other
     * type do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BevaDevice device = (BevaDevice) mAdapter.getItem(position);
            BevaDevice connectedDevice = SharedPreferencesUtils.getConnectedBevaDevice();
            if (device.getType() == 10) {
                // This only shows a toast; the checks and connection attempt below still run.
                if (BTApplication.isNoResponse) {
                    TipToast.makeText(MyDeviceActivity.this, "连接失败！", Toast.LENGTH_SHORT).show();
                }
                // Tapping the device that is already connected over MPD does nothing.
                if (connectedDevice != null && connectedDevice.getType() == 10 && connectedDevice.getUid().equals(device.getUid()) && connectedDevice.isMpdConnected())
                    return;
                String connectedSSID = WifiUtils.getInstance(MyDeviceActivity.this).getConnectedWifiSSid();
                // The phone's current SSID must equal the device's saved home SSID exactly,
                // otherwise no connection is tried.
                if (!connectedSSID.equals(device.getHomeWifiSsid())) {
                    TipToast.makeText(MyDeviceActivity.this, "您的手机和该故事机不在同一个局域网内，请尝试添加设备", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only one Wi-Fi connection is attempted at a time; taps are ignored until
                // connectionSucceeded or connectionFailed clears this field.
                if (connectingWifiDevice == null) {
                    // Clearing the saved device first means no row shows as connected while the
                    // adapter marks this one as connecting.
                    SharedPreferencesUtils.saveConnectedBevaDevice(null);
                    connectingWifiDevice = device;
                    mAdapter.setConnectingDevice(connectingWifiDevice);
                    mAdapter.notifyDataSetChanged();
                    // Any open MPD session is closed before connecting to the new device's IP; the
                    // outcome arrives later through the listener callbacks.
                    boolean isConnected = MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected();
                    if (isConnected) {
                        MpdManage.getInstance(getApplication()).disconnect();
                    }
                    MpdManage.getInstance(getApplication()).connect(device.getIp());
                }
            } else if (device.getType() == 1) {
                // A tap on the Bluetooth device with the same MAC as the saved one only reports it
                // as connected; any other Bluetooth tap clears the saved device and opens the
                // Bluetooth connect guide.
                if (connectedDevice != null && connectedDevice.getType() == 1 && connectedDevice.getBluetoothMacAddr().equals(device.getBluetoothMacAddr())) {
                    TipToast.makeText(getApplication(), "蓝牙已连接", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferencesUtils.saveConnectedBevaDevice(null);
                    mAdapter.notifyDataSetChanged();
                    ConnectBevabbGuideActivity.startSelf(MyDeviceActivity.this);
                }
            }
        }
    };
    /**
     * Device whose MPD connection is in flight; null when no attempt is pending.
     */
    private BevaDevice connectingWifiDevice;
    /**
     * Message 101 redraws the device list and 102 dismisses the progress dialog, letting the
     * receiver and background-thread callbacks update views on the thread that created this
     * handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 102:
                    if (mProgressHUD != null && mProgressHUD.isShowing()) {
                        mProgressHUD.dismiss();
                    }
                    break;
            }
        }
    };
	/**
	 * Shown in connectionSucceeded while the playlist loads, and dismissed through message 102.
	 */
	private ProgressHUD mProgressHUD;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, MyDeviceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing EXTRA_FROM_CONNECT_GUID makes the title back button return to the home screen.
     */
    public static void startSelf(Context context, int extra) {
        Intent intent = new Intent(context, MyDeviceActivity.class);
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }

    /**
     * Returns true only on the first call ever: the stored flag defaults to true and is written as
     * false with a synchronous commit, so every later call returns false.
     */
    private boolean isFirstInit() {
        SharedPreferences appPref = BTApplication.getContext().getSharedPreferences("app",
                Context.MODE_PRIVATE);
        boolean isFirstInit = appPref.getBoolean("isMyDevicePageFirstInit", true);
        if (isFirstInit) {
            appPref.edit().putBoolean("isMyDevicePageFirstInit", false).commit();
        }
        return isFirstInit;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_device);
    }

    @Override
    protected void findViews() {
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mLvDevices = (ListView) findViewById(R.id.lv_myDevice_devices);
        mVAddDevice = findViewById(R.id.llyt_myDevice_addDevice);
        mVDisConnectDevice = findViewById(R.id.tv_myDevice_deleteDevice);
        mTvAdvice = (TextView) findViewById(R.id.tv_myDevice_advice);

    }

    @Override
    protected void initWidget() {
        mVBack.setOnClickListener(this);
        mTvTitle.setText("我的故事机");
        mVAddDevice.setOnClickListener(this);
        mVDisConnectDevice.setOnClickListener(this);
        mAdapter = new DevicesAdapter();
        mLvDevices.setAdapter(mAdapter);
        mLvDevices.setOnItemClickListener(onItemClickListener);
        mTvAdvice.setOnClickListener(this);
        if (BTApplication.isShowWifiVer) {
            mTvAdvice.setVisibility(View.VISIBLE);
        } else {
            mTvAdvice.setVisibility(View.GONE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("WIFI_DEVICE_CONNECT_SUCCEED");
        filter.addAction("WIFI_DEVICE_CONNECT_FAILED");
        // The receiver is registered here once per creation and unregistered in onDestroy.
        registerReceiver(mpdConnectStateChangeReceiver, new IntentFilter(
                "com.belnomex.tt.device_shutdown"));
    }

    @Override
    protected void adjustWidgetSize() {

    }

    /**
     * Reloads the devices on each resume so changes made in other screens show up when returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 从数据库获取当前用户设备
        BevaDeviceDao bevaDeviceDao = new BevaDeviceDao(this);
        List<BevaDevice> devices = bevaDeviceDao.getDevices();
        if (devices != null && devices.size() > 0) {
            BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
            // If an MPD session is open and still responding but the saved device is not marked
            // connected, the flag is set and saved so the list shows it as connected.
            if(MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse && !device.isMpdConnected()) {
                device.setIsMpdConnected(true);
                SharedPreferencesUtils.saveConnectedBevaDevice(device);
            }
            mAdapter.setData(devices);
            showErrorView(false);
            // 首次进入展示功能介绍
            if (isFirstInit()) {
                mRlytGuide = (RelativeLayout) findViewById(R.id.rlyt_myDevice_guide);
                mIvGuide = (ImageView) findViewById(R.id.iv_myDevice_guide);
                mRlytGuide.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvGuide.getLayoutParams();
                // The dp values become pixels for the current screen; at a density of 2.0, the 273
                // dp top margin becomes 546 px and the 20 dp left margin becomes 40 px.
                layoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 273, getResources().getDisplayMetrics()));
                layoutParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
                mRlytGuide.setBackgroundResource(guideBg[guideIndex]);
                mIvGuide.setImageResource(guideIc[guideIndex]);
                // Moves to step 1 so the first tap on the overlay shows the second guide image.
                guideIndex++;
                mRlytGuide.setOnClickListener(this);
                mIvGuide.setLayoutParams(layoutParams);
            }

        } else {
            // 显示无设备
            showErrorView(true);
        }
        // The listener is added on every resume and removed only in onDestroy.
        MpdManage.getInstance(getApplication()).addConnectionListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mpdConnectStateChangeReceiver);
        MpdManage.getInstance(getApplication()).removeConnectionListener(this);
    }

    /**
     * Shows or hides the no-device view; its first button opens the connect guide and its second
     * opens the shop page in a web view.
     */
    public void showErrorView(final boolean show) {
        showFailView(show, R.mipmap.ic_no_wifi, "啊噢~\n你还没有连接贝瓦故事机", "连接贝瓦故事机", "购买贝瓦故事机", new OnFailViewBtnClickListener() {

            @Override
            public void onBtn1Click() {
                ConnectGuideActivity.startSelf(MyDeviceActivity.this);
            }

            @Override
            public void onBtn2Click() {
                Intent intent = new Intent(MyDeviceActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constants.BevaBabyShopUrl);
                intent.putExtra("title", getResources().getString(R.string.info_bevashop));
                intent.putExtra("isBevaShop", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One map is shared by the branches below that log a statistics event.
        HashMap<String, String> umeng_map  = new HashMap<>();
        switch (v.getId()) {
            case R.id.llyt_myDevice_addDevice:
                BevaDevice connectedBevaDevice = SharedPreferencesUtils.getConnectedBevaDevice();
                // A new device can only be added when the saved device has type 0, meaning nothing
                // is connected.
                if(connectedBevaDevice.getType() != 0) {
                    TipToast.makeText(this, "请先断开连接！", Toast.LENGTH_SHORT).show();
                } else {
                    ConnectGuideActivity.startSelf(this);
                    umeng_map.put("add_wifi_bevabb", "添加故事机");
                    StatisticsUtil.onEvent(this, "beva2_my_storymachine", umeng_map, StatisticsUtil.UMENG);
                }
                break;
            case R.id.tv_myDevice_deleteDevice:
                BevaDevice currentBevaDevice = SharedPreferencesUtils.getConnectedBevaDevice();
                // With nothing connected, the disconnect button does nothing and no popup appears.
                if(currentBevaDevice.getType() == 0) return;
                TwoButtonPopupWindow window = new TwoButtonPopupWindow(this, new TwoButtonPopupWindow.OnTipContentClickListener() {
                    @Override
                    public void firstButton(PopupWindow window) {
                        // Reconnecting is turned off before the disconnect so the device is not
                        // reconnected afterwards.
                        SharedPreferencesUtils.setReConnect(false);
                        disConnectDevice();
                        mAdapter.notifyDataSetChanged();
                        window.dismiss();
                        HashMap<String,String> umeng_map = new HashMap<String, String>();
                        umeng_map.put("dialog_disconnect", "弹窗-断开");
                        StatisticsUtil.onEvent(MyDeviceActivity.this, "beva2_my_storymachine", umeng_map, StatisticsUtil.UMENG);
                    }

                    @Override
                    public void secondButton(PopupWindow window) {
                        window.dismiss();
                        HashMap<String,String> umeng_map = new HashMap<String, String>();
                        umeng_map.put("dialog_cancel", "弹窗-取消");
                        StatisticsUtil.onEvent(MyDeviceActivity.this, "beva2_my_storymachine", umeng_map, StatisticsUtil.UMENG);
                    }
                });
                window.setText("是否断开连接", "断开连接", "返回");
                window.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                // This event records opening the popup; the popup's buttons each log their own
                // event.
                umeng_map.put("disconnect", "断开连接");
                StatisticsUtil.onEvent(this, "beva2_my_storymachine", umeng_map, StatisticsUtil.UMENG);
                break;
            case R.id.tv_myDevice_advice:
                ConnectWifibbAdviceActivity.startSelf(this);
                break;
            case R.id.rlyt_myDevice_guide:
                onGuideClick();
                break;
            case R.id.rlyt_title_leftBtn:
                // -----从首页添加guide返回至首页 ----
                if (getIntent().getIntExtra("extra", 0) == EXTRA_FROM_CONNECT_GUID){
                    HomeActivity.startSelf(this);
                }
                finish();
                break;
        }
    }

    /**
     * Shows the guide step at guideIndex and then advances it, so three taps on the overlay go
     * through steps 2 and 3 and then hide it.
     */
    private void onGuideClick() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvGuide.getLayoutParams();
        switch (guideIndex) {
            // 引导结束
            default:
                mRlytGuide.setVisibility(View.GONE);
                break;
            // -- 2/3 --
            case 1:
                mRlytGuide.setBackgroundResource(guideBg[guideIndex]);
                mIvGuide.setImageResource(guideIc[guideIndex]);
                layoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, getResources().getDisplayMetrics()));
                layoutParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
                mIvGuide.setLayoutParams(layoutParams);
                break;
            // -- 3/3 --
            case 2:
                mRlytGuide.setBackgroundResource(guideBg[guideIndex]);
                mIvGuide.setImageResource(guideIc[guideIndex]);
                layoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 341, getResources().getDisplayMetrics()));
                // Centres the 126 dp icon horizontally; with a window width of 1080 px at density
                // 3.0, 126 dp is 378 px and the margin is (1080 - 378) / 2 = 351 px.
                layoutParams.leftMargin = (Constants.WindowWidth - (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, getResources().getDisplayMetrics()))) / 2;
                mIvGuide.setLayoutParams(layoutParams);
                break;
        }
        // After step 3 the index becomes 3, so the next tap falls to the default branch and hides
        // the overlay.
        guideIndex++;
    }

    /**
     * Ends the current connection according to the saved device's type, then shows a toast and
     * clears the saved device; with type 0 it does nothing.
     */
    private void disConnectDevice() {
        BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
        // 类型为0时表示当前未连接
        if (device.getType() != 0) {
            if (device.getType() == 1) {
                // 当前是蓝牙连接状态
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // A Bluetooth connection is ended by turning off the phone's whole Bluetooth
                // adapter.
                adapter.disable();
            } else if (device.getType() == 10) {
                // 当前是WiFi连接状态
                MpdManage.getInstance(getApplication()).disconnect();
            }
            TipToast.makeText(this, "连接已断开", Toast.LENGTH_SHORT).show();
            SharedPreferencesUtils.saveConnectedBevaDevice(null);
        }
    }


    /**
     * Ends the pending Wi-Fi attempt; unless the saved device is Bluetooth (type 1), the saved
     * device and the connecting mark are also cleared.
     */
    @Override
    public void connectionFailed(String message) {
        connectingWifiDevice = null;
        int type = SharedPreferencesUtils.getConnectedBevaDevice().getType();
        if (type != 1) {
            SharedPreferencesUtils.saveConnectedBevaDevice(null);
            // The adapter is checked because this callback can arrive outside the normal view
            // setup.
            if (mAdapter != null) {
                mAdapter.setConnectingDevice(null);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves the pending device as MPD-connected, clears the connecting mark, then loads the
     * device's playlist while a progress dialog is shown.
     */
    @Override
    public void connectionSucceeded(String message) {
        if (connectingWifiDevice != null) {
            connectingWifiDevice.setIsMpdConnected(true);
            SharedPreferencesUtils.saveConnectedBevaDevice(connectingWifiDevice);
        }
        connectingWifiDevice = null;
        TipToast.makeText(MyDeviceActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
        if (mAdapter != null) {
            mAdapter.setConnectingDevice(null);
            mAdapter.notifyDataSetChanged();
        }

        // A dialog already on screen is reused, so repeated successes do not stack dialogs.
        if (mProgressHUD == null || !mProgressHUD.isShowing()) {
            mProgressHUD = ProgressHUD.show(MyDeviceActivity.this, "宝宝数据加载中, 请稍后...", true, true);
        }
        BevabbPlayListManage manage = new BevabbPlayListManage();
        // The playlist request runs on a new thread; both its success and error send message 102,
        // so the dialog is dismissed either way.
        new Thread(){
            @Override
            public void run() {
                super.run();
                manage.getBevabbNewPlaylist(getApplication(), new GetBevabbPlayListsListener() {
                    @Override
                    public void onSuccess(Object o) {
                        mHandler.sendEmptyMessage(102);
                    }

                    @Override
                    public void onError(String msg) {
                        mHandler.sendEmptyMessage(102);
                    }
                });
            }
        }.start();
    }

    /**
     * The hardware back key just finishes, without the home-screen step the title back button
     * takes for EXTRA_FROM_CONNECT_GUID.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
