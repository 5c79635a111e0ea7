/*
 * Walks the phone through giving a speaker the home Wi-Fi settings. It joins the device's own
 * access point and sends the home network name and password over UDP until the device answers. It
 * then switches the phone back to the home network and repeats a keepalive until a device whose id
 * matches the access-point name replies. That device is saved and an MPD connection to its IP is
 * opened, with retries and a retry-or-leave popup on failure. Wi-Fi, UDP and MPD callbacks post
 * messages to mHandler, and mIsDeviceOnline splits the flow into its before and after phases.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.constants.NetConstants;
import com.belnomex.bevatingting.db.BevaDeviceDao;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.udp.BevabbUdpUtils;
import com.belnomex.bevatingting.utils.udp.UdpSpeakerCallback;
import com.belnomex.bevatingting.utils.wifi.IWifiUtils;
import com.belnomex.bevatingting.utils.wifi.WifiUtils;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;
import com.sdk.bevatt.beva.mpdroid.helpers.MPDAsyncHelper;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.util.HashMap;
import java.util.List;

public class ConnectWifibbConnectActivity extends BaseFragmentActivity implements View.OnClickListener,
        MPDAsyncHelper.ConnectionListener, UdpSpeakerCallback{
    /**
     * Message codes for mHandler; each case in handleMessage handles one of them, and several
     * cases reschedule themselves to form timed loops.
     */
    private static final int MSG_ANIM = 1;
    private static final int MSG_CONFIG_WIFI = 2;
    private static final int MSG_KEEP_ALIVE = 3;
    private static final int MSG_WIFI_CONFIG_RESPONSE = 4;
    private static final int MSG_KEEP_ALIVE_RESPONSE = 5;
    private static final int MSG_DEVICE_CONNECTED = 6;
    private static final int MSG_CONNECT_MPD = 8;
    private static final int MSG_CONNECT_FAILD = 9;
    private static final int MSG_CHECK_NET = 10;
    private final int[] icons = new int[]{R.mipmap.ic_connect_ap1, R.mipmap.ic_connect_ap2,
            R.mipmap.ic_connect_ap3, R.mipmap.ic_connect_ap4};//按顺序播放的图标
    private int currentIconIndex = 0;//当前要播放的图标索引
    private View mVBack;
    private TextView mTvTitle;
    private TextView mTvHome;
    private ImageView mIvConnect;
    private TextView mTvAdvice;
    private TextView mTvConnectState;
    private ImageView mIvType;


    private WifiUtils wifiUtils;
    private BevabbUdpUtils udpUtils;
    /**
     * Name of the device access point, taken from the launching intent; its last six characters
     * are matched against the device id in keepalive replies.
     */
    private String mDeviceSSid;
    /**
     * False while the phone should be on the device's access point, true once the device has
     * answered the Wi-Fi config; connectWifi and onWifiConnected choose their direction from it.
     */
    private boolean mIsDeviceOnline;
    private String mHomeWifiSSid;
    private String mHomeWifiPwd;
    private boolean mIsConfigStrSended;
    /**
     * Set once a matching keepalive reply starts the MPD connection, so that later replies from
     * the same device are ignored.
     */
    private boolean mIsConnectingMpd;
    /**
     * Number of MPD retries made so far; connectionFailed allows four before giving up, and the
     * popup's retry button resets it.
     */
    private int mConnectMpdTryTime;
    /**
     * Makes sure only the first MPD success posts MSG_DEVICE_CONNECTED, even if the listener fires
     * more than once.
     */
    private boolean mMpdConnectSuccess;

    /**
     * Launches this screen for one device; the SSID travels in the "ssid" extra that initWidget
     * reads.
     */
    public static void startSelf(Context mContext, String ssid) {
        Intent intent = new Intent(mContext, ConnectWifibbConnectActivity.class);
        intent.putExtra("ssid", ssid);
        mContext.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        // Each new screen starts in the phase before the device is online, and the shared config
        // counter in NetConstants is reset.
        mIsDeviceOnline = false;
        NetConstants.configCount = 0;
        setContentView(R.layout.activity_connect_wifibb);
    }

    @Override
    protected void findViews() {
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mTvHome = (TextView) findViewById(R.id.tv_title_rightBtn);

        mIvConnect = (ImageView) findViewById(R.id.iv_connect_icon);
        mTvAdvice = (TextView) findViewById(R.id.tv_connect_advice);
        mTvConnectState = (TextView) findViewById(R.id.tv_connect_state);
        mIvType = (ImageView) findViewById(R.id.iv_connect_type);
    }

    @Override
    protected void initWidget() {
        mDeviceSSid = getIntent().getStringExtra("ssid");
        mHomeWifiSSid = SharedPreferencesUtils.getStr("home_wifi_ssid");
        // The home network's password is stored in preferences under its SSID, so the SSID is the
        // key here.
        mHomeWifiPwd = SharedPreferencesUtils.getStr(mHomeWifiSSid);
        // Starts the icon animation loop; MSG_ANIM reschedules itself every 600 ms.
        mHandler.sendEmptyMessageDelayed(MSG_ANIM,600);

        findViewById(R.id.rlyt_title_rightBtn).setVisibility(View.VISIBLE);
        mVBack.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mTvAdvice.setOnClickListener(this);

        mTvTitle.setText("连接故事机");
        mTvHome.setText("跳过");
        mTvAdvice.setText("连接失败？\n电话咨询客服:4001234567");
        wifiUtils = WifiUtils.getInstance(this);
        // Registers for Wi-Fi connect events, which drive the next step once the phone joins
        // either network.
        wifiUtils.addCallBack(iWifiUtils,this);
        // The device is not online yet, so this call moves the phone onto the device access point
        // if that network is in the scan results.
        connectWifi();
        // Clears any config or keepalive sends already queued, before the UDP callback is
        // attached.
        mHandler.removeMessages(MSG_CONFIG_WIFI);
        mHandler.removeMessages(MSG_KEEP_ALIVE);
        udpUtils = BevabbUdpUtils.getInstance();
        udpUtils.addCallback(this);
    }

    /**
     * 收到设备配网返回数据
     */
    private void onWifiConfigResponse() {
        // Stops the 5-second config loop, since the device has answered.
        mHandler.removeMessages(MSG_CONFIG_WIFI);
        // Switching to the online phase makes the following connectWifi return to the home
        // network, and makes the next onWifiConnected for home start the keepalive loop.
        mIsDeviceOnline = true;
        mTvConnectState.setText("设备正在配网，请稍等");
        connectWifi();
    }


    /**
     * 收到设备心跳包返回数据
     */
    private void onKeepAliveResponse(Bundle data) {
        // onReceive packed the reply text into the bundle together with the sender's IP.
        String receiveStr = data.getString("receiveStr");
        receiveStr = receiveStr.trim();
        // The device id is the third colon-separated field; a reply with fewer fields is dropped.
        String[] strs = receiveStr.split(":");
        if(strs.length >= 3) {
            String uid = strs[2];
            // The reply is accepted only when the last six characters of the id and of the
            // access-point name are equal, ignoring case; for example, an id ending in "A1B2C3"
            // matches an SSID ending in "a1b2c3".
            if(uid.length() >= 6 && mDeviceSSid.length() >= 6) {
                String uidLastsix = uid.substring(uid.length() - 6, uid.length()).toLowerCase();
                String ssidLastSix = mDeviceSSid.substring(mDeviceSSid.length() - 6, mDeviceSSid.length()).toLowerCase();
                if(uidLastsix.equals(ssidLastSix) && !mIsConnectingMpd) {
                    // another speaker's answer leaves the keepalive going
                    mHandler.removeMessages(MSG_KEEP_ALIVE);
                    mTvConnectState.setText("设备配网成功，正在获取设备信息，请稍等");
                    mIvType.setImageResource(R.mipmap.ic_connect_phone);
                    // The configured device is saved both as the current device in preferences and
                    // in the device database; this screen always stores type 10.
                    BevaDevice bevaDevice = new BevaDevice();
                    bevaDevice.setApName(mDeviceSSid);
                    bevaDevice.setType(10);
                    bevaDevice.setIp(data.getString("ip"));
                    bevaDevice.setHomeWifiSsid(mHomeWifiSSid);
                    bevaDevice.setHomeWifiPwd(mHomeWifiPwd);
                    bevaDevice.setUid(uid);
                    SharedPreferencesUtils.saveConnectedBevaDevice(bevaDevice);
                    BevaDeviceDao bevaDeviceDao = new BevaDeviceDao(this);
                    bevaDeviceDao.addOrUpdateDevice(bevaDevice);
                    // Detaches from UDP and Wi-Fi events so that no further config sends or
                    // network switching happen once the device is found.
                    udpUtils.removeCallback(this);
                    wifiUtils.removeCallback(iWifiUtils, this);
                    mIsConnectingMpd = true;

                    Message msg = Message.obtain();
                    msg.obj = bevaDevice.getIp();
                    msg.what = MSG_CONNECT_MPD;
                    // The MPD connect runs 6 s later; the listener registered below then gets
                    // connectionSucceeded or connectionFailed.
                    mHandler.sendMessageDelayed(msg, 6000);
                    MpdManage.getInstance(getApplication()).addConnectionListener(this);
                }
            }
        }
    }

    /**
     * Returns true only for messages containing WIFISTA, and only while the device is online or
     * less than 20 s have passed since the last successful WIFISTA send. For example, a send at
     * t=0 checked at t=5 s gives true, and at t=25 s with the device offline gives false. Before
     * any successful send lastWifiConfigTime is 0, so only the online state can give true.
     */
    @Override
    public boolean onSendBefore(String msg, String ip, int port) {
        boolean result = false;
        long time = System.currentTimeMillis();
        LogUtil.d("samgan", "send before " + msg + " -- is online : " + mIsDeviceOnline + " t : " + (time - lastWifiConfigTime));
        if(msg.contains("WIFISTA")){
            if(time - lastWifiConfigTime < 20*1000 || mIsDeviceOnline) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onSendSuccess(String msg, String ip, int port) {
        LogUtil.d("samgan", "send msg : " + msg);
        if(msg.contains("WIFISTA")){
            // Timestamp that onSendBefore reads for its 20-second window.
            lastWifiConfigTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onSendFailed(String msg,String ip, int port, Exception e) {
       LogUtil.e("samgan", "send error " + msg + e.toString());
    }

    /**
     * Does no UI work itself: it sorts the reply by content and posts it to mHandler, which
     * handles it on the handler's thread.
     */
    @Override
    public void onReceive(String msg, String ip, int port) {
        LogUtil.d("samgan", "receive---wifi : " + msg);
        if(msg.contains("WIFISTA")){
                mHandler.sendEmptyMessage(MSG_WIFI_CONFIG_RESPONSE);
        }else if(msg.contains("keepalive") && !"192.168.155.1".equals(ip)) {
            Message message = Message.obtain();
            message.what = MSG_KEEP_ALIVE_RESPONSE;
            Bundle data = new Bundle();
            data.putString("receiveStr", msg);
            data.putString("ip", ip);
            message.setData(data);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onReceiveError(Exception e) {
       LogUtil.e("samgan", "receive error " + e.toString());
    }

    /**
     * Moves the phone toward the network the current phase needs. When online and not on home
     * Wi-Fi, it removes the device access-point config and joins home with the stored password.
     * When offline and not on the device access point, it removes the home config and joins the
     * device. A network is joined only if it is in the latest scan results, and nothing happens if
     * it is missing or already connected. Both SSIDs must be non-null.
     */
    private void connectWifi() {
        lastConnectwifiTime = System.currentTimeMillis();
        final List<ScanResult> scanResultList = wifiUtils.getWifiManager().getScanResults();
        String connectedWifiSSid = wifiUtils.getConnectedWifiSSid();
        LogUtil.d("samgan", "online : " + mIsDeviceOnline);
        if (mIsDeviceOnline && !mHomeWifiSSid.equals(connectedWifiSSid)) {
            wifiUtils.removeNetConfig(mDeviceSSid,"admin888",wifiUtils.getCipherType(mDeviceSSid));
            for (ScanResult itemResult : scanResultList) {
                if (mHomeWifiSSid.equals(itemResult.SSID)) {
                    wifiUtils.connectWifi(mHomeWifiPwd, itemResult);
                    LogUtil.d("samgan", "connecting " + mHomeWifiSSid + " time : " + System.currentTimeMillis());
                    break;
                }
            }
        } else if (!mIsDeviceOnline && !mDeviceSSid.equals(connectedWifiSSid)) {
            wifiUtils.removeNetConfig(mHomeWifiSSid,mHomeWifiPwd,wifiUtils.getCipherType(mHomeWifiSSid));
            for (ScanResult itemResult : scanResultList) {
                if (mDeviceSSid.equals(itemResult.SSID)) {
                    wifiUtils.connectWifi("admin888", itemResult);
                    LogUtil.d("samgan","connecting " + mDeviceSSid + " time : " + System.currentTimeMillis());
                    break;
                }
            }
        }
    }

    private final Object mLock = new Object();
    private long lastConnectwifiTime;
    long lastWifiConfigTime;
    /**
     * Runs the timed steps on the thread that created it. The net-check, config and keepalive
     * loops remove their own pending message before rescheduling, so at most one copy of each is
     * queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HashMap<String,String> statiticsMap = new HashMap<>();
            switch (msg.what) {
                // Calls connectWifi again every 10 s while this loop is scheduled.
                case MSG_CHECK_NET: {
                    mHandler.removeMessages(MSG_CHECK_NET);
                    connectWifi();
                    mHandler.sendEmptyMessageDelayed(MSG_CHECK_NET, 10000);
                }
                    break;
                case MSG_ANIM: {
                    mIvConnect.setImageResource(icons[currentIconIndex]);
                    // Cycles the index 0, 1, 2, 3, 0 through the four icons, one every 600 ms.
                    currentIconIndex = (currentIconIndex + 1) % 4;
                    mHandler.sendEmptyMessageDelayed(MSG_ANIM, 600);
                }
                    break;
                case MSG_CONFIG_WIFI: {
                    mHandler.removeMessages(MSG_CONFIG_WIFI);
                    // Resends the home SSID and password every 5 s until onWifiConfigResponse
                    // removes this loop.
                    udpUtils.send(NetConstants.getWifiConfigStr(mHomeWifiSSid,mHomeWifiPwd));
                    mHandler.sendEmptyMessageDelayed(MSG_CONFIG_WIFI, 5 * 1000);
                }
                    break;
                case MSG_KEEP_ALIVE: {
                    mHandler.removeMessages(MSG_KEEP_ALIVE);
                    // Sends a keepalive every 5 s until a matching reply removes this loop in
                    // onKeepAliveResponse.
                    udpUtils.send(NetConstants.getKeepAliveStr());
                    mHandler.sendEmptyMessageDelayed(MSG_KEEP_ALIVE, 5 * 1000);
                }
                    break;
                case MSG_WIFI_CONFIG_RESPONSE: {
                    // Several WIFISTA replies may be queued; removing the rest lets one handling
                    // cover the whole batch.
                    mHandler.removeMessages(MSG_WIFI_CONFIG_RESPONSE);
                    onWifiConfigResponse();
                }
                    break;
                case MSG_KEEP_ALIVE_RESPONSE: {
                    onKeepAliveResponse(msg.getData());
                }
                    break;
                case MSG_DEVICE_CONNECTED: {
                    // Final success: stops listening to MPD, records the event and opens the home
                    // screen.
                    MpdManage.getInstance(getApplication()).removeConnectionListener(ConnectWifibbConnectActivity.this);
                    TipToast.makeText(ConnectWifibbConnectActivity.this,"连接成功", Toast.LENGTH_SHORT).show();
                    statiticsMap.put("connect_success","连接成功");
                    StatisticsUtil.onEvent(ConnectWifibbConnectActivity.this,"beva2_bevabb_connect3",statiticsMap,StatisticsUtil.UMENG);
                    HomeActivity.startSelf(ConnectWifibbConnectActivity.this);
                    finish();
                }
                    break;
                case MSG_CONNECT_MPD:
                    // msg.obj holds the device IP, set by onKeepAliveResponse or connectionFailed.
                    MpdManage.getInstance(getApplication()).connect((String) msg.obj);
                    break;
                case MSG_CONNECT_FAILD: {
                    statiticsMap.put("connect_fail","连接失败");
                    StatisticsUtil.onEvent(ConnectWifibbConnectActivity.this,"beva2_bevabb_connect3",statiticsMap,StatisticsUtil.UMENG);
                    // Shows a retry/back popup at the window's bottom-left; any exception while
                    // building or showing it is only printed.
                    try{
                        MpdManage.getInstance(getApplication()).removeConnectionListener(ConnectWifibbConnectActivity.this);
                        TwoButtonPopupWindow tipPopupWindow = new TwoButtonPopupWindow(ConnectWifibbConnectActivity.this,new
                                TwoButtonPopupWindow.OnTipContentClickListener() {
                                    @Override
                                    public void firstButton(PopupWindow popupWindow) {
                                        // Retry resets the attempt count so that connectionFailed
                                        // again allows four delayed retries, and it reconnects at
                                        // once to the IP saved by onKeepAliveResponse.
                                        mConnectMpdTryTime = 0;
                                        BevaDevice mConnectedDevice = SharedPreferencesUtils.getConnectedBevaDevice();
                                        MpdManage.getInstance(getApplication()).addConnectionListener(ConnectWifibbConnectActivity.this);
                                        MpdManage.getInstance(getApplication()).connect(mConnectedDevice.getIp());
                                        popupWindow.dismiss();
                                        HashMap<String,String> statiticsMap = new HashMap<>();
                                        statiticsMap.put("dialog_reconnect","弹框-连接超时-再连");
                                        StatisticsUtil.onEvent(ConnectWifibbConnectActivity.this,"beva2_bevabb_connect3",statiticsMap,StatisticsUtil.UMENG);
                                    }

                                    @Override
                                    public void secondButton(PopupWindow popupWindow) {
                                        // Back opens the device screen with the connect-guide
                                        // marker and closes this screen.
                                        MyDeviceActivity.startSelf(ConnectWifibbConnectActivity.this,MyDeviceActivity.EXTRA_FROM_CONNECT_GUID);
                                        popupWindow.dismiss();
                                        HashMap<String,String> statiticsMap = new HashMap<>();
                                        statiticsMap.put("dialog_reconnect_back","弹框-连接超时-返回");
                                        StatisticsUtil.onEvent(ConnectWifibbConnectActivity.this,"beva2_bevabb_connect3",statiticsMap,StatisticsUtil.UMENG);
                                        finish();
                                    }
                                });
                        tipPopupWindow.setText("连接失败", "重试", "返回");
                        tipPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;
            }

        }
    };

    /**
     * Only onWifiConnected acts; the other two callbacks are empty.
     */
    private IWifiUtils iWifiUtils = new IWifiUtils(){

        @Override
        public void onWifiScanResultAvailable(List<ScanResult> scanResultList) {

        }

        @Override
        public void onWifiConnected(String ssid) {
            LogUtil.d("samgan", "connected " + ssid + "online " + mIsDeviceOnline + " time : " + System.currentTimeMillis());
            // Joining the device access point before it is online starts the config loop after 2
            // s. Joining home after the device is online starts the keepalive loop after 5 s. Any
            // other connect is ignored.
            if(mDeviceSSid.equals(ssid) && !mIsDeviceOnline) {
                mHandler.sendEmptyMessageDelayed(MSG_CONFIG_WIFI,2 * 1000);
            } else if(mHomeWifiSSid.equals(ssid) && mIsDeviceOnline) {
                mHandler.sendEmptyMessageDelayed(MSG_KEEP_ALIVE, 5 * 1000);
            }
        }

        @Override
        public void onWifiDisconnected() {

        }
    };

    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> statisticsMap = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.rlyt_title_leftBtn: {
                // The title-bar back button goes to the guide screen, not to the previous
                // activity.
                ConnectWifiBevabbGuideActivity.startSelf(this);
                finish();
            }
            break;
            case R.id.tv_title_rightBtn: {
                HomeActivity.startSelf(this);
                statisticsMap.put("skip", "跳过");
                StatisticsUtil.onEvent(this, "beva2_bevabb_connect4", statisticsMap, StatisticsUtil.UMENG);
                finish();
            }
            break;
            case R.id.tv_connect_advice:
                // ACTION_CALL places the call directly, which needs the phone-call permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                startActivity(intent);
                statisticsMap.put("call_customer_service", "电话咨询客服");
                StatisticsUtil.onEvent(this, "beva2_bevabb_connect4", statisticsMap, StatisticsUtil.UMENG);
                break;
            default:
                break;
        }
    }

    @Override
    public void connectionFailed(String message) {
        // Retries up to four times with growing delays of count × 1000 + 3000 ms, that is 4, 5, 6
        // and 7 s. The fifth failure in a row shows the failure popup.
        if(mConnectMpdTryTime < 4) {
            // Removes any pending attempt, so only one attempt is queued at a time.
            mHandler.removeMessages(MSG_CONNECT_MPD);
            mConnectMpdTryTime++;
            // Reads the IP back from preferences, where onKeepAliveResponse saved the device.
            BevaDevice mConnectedDevice = SharedPreferencesUtils.getConnectedBevaDevice();
            Message msg = Message.obtain();
            msg.what = MSG_CONNECT_MPD;
            msg.obj = mConnectedDevice.getIp();
            mHandler.sendMessageDelayed(msg, mConnectMpdTryTime * 1000 + 3000);
            LogUtil.d("samgan", "retry connect mpd : " + mConnectMpdTryTime);
        } else {
            mHandler.sendEmptyMessage(MSG_CONNECT_FAILD);
        }
    }

    @Override
    public void connectionSucceeded(String message) {
        LogUtil.d("samgan", "connecte mpd success");
        if(!mMpdConnectSuccess) {
            mMpdConnectSuccess = true;
            Message msg = Message.obtain();
            msg.what = MSG_DEVICE_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Hardware back, like the title-bar back button, returns to the guide screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            ConnectWifiBevabbGuideActivity.startSelf(this);
            finish();
        }else {
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a screen left half way must not keep holding back WIFISTA for the next setup
        udpUtils.removeCallback(this);
        wifiUtils.removeCallback(iWifiUtils, this);
        // Drops queued handler work so that the loops and a delayed MPD connect do not run after
        // the screen is gone.
        mHandler.removeMessages(MSG_KEEP_ALIVE);
        mHandler.removeMessages(MSG_CONFIG_WIFI);
        mHandler.removeMessages(MSG_ANIM);
        mHandler.removeMessages(MSG_KEEP_ALIVE_RESPONSE);
        mHandler.removeMessages(MSG_CONNECT_MPD);
        mHandler.removeMessages(MSG_DEVICE_CONNECTED);
        mHandler.removeMessages(MSG_CONNECT_FAILD);
        MpdManage.getInstance(getApplication()).removeConnectionListener(this);
    }
}
