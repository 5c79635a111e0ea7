/*
 * Runs a periodic network diagnostic, at most once every 30 minutes and only while the network is
 * available. It fetches a JSON task list and starts one pool job per speed-test, DNS, ping and
 * real-IP entry, each writing into a shared CommitInfo. It then posts the result as JSON to the
 * upload URL named in that list. Each job, plus the synchronous device-info step, sends one
 * message to commitHandler, which counts them and submits only when the count reaches
 * expectedCount. The request callback, the pool jobs and the handler share info, bean, handleCount
 * and expectedCount.
 */
package com.belnomex.bevatingting.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.belnomex.bevatingting.bean.CommitInfo;
import com.belnomex.bevatingting.bean.HeartBean;
import com.belnomex.bevatingting.bean.SpeedResult;
import com.belnomex.bevatingting.json.JsonRequest;
import com.belnomex.bevatingting.json.JsonRequestCallbackListener;
import com.belnomex.bevatingting.utils.HeartUtils;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.NetworkUtils;
import com.belnomex.bevatingting.utils.ThreadManager;
import com.google.gson.Gson;
import com.tencent.open.utils.HttpUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络测速心跳
 */
public class HeartRateService extends Service {

    private static final String TAG = "HeartRateService";

    private HttpUtils http = null;

    private static final String checkNetUrl = "http://iface.service.example/api/net.json";

    /**
     * Minimum gap between rounds in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private long interva = 30 * 60 * 1000;//请求间隔30分钟

    /**
     * Zero until the first round, so the first start command with network always passes the
     * interval check.
     */
    private long lastRequestTime;

    private HeartBean bean;

    private CommitInfo info;

    /**
     * Job-done messages received in the current round; reset when a round starts and when it is
     * submitted.
     */
    private int handleCount = 0;

    /**
     * Messages a round must produce before it is submitted; set in parseJson from the task list
     * sizes.
     */
    private int expectedCount;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    boolean isNetWork;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        isNetWork = NetworkUtils.isNetworkAvailable(getApplicationContext());

        if (isNetWork) {

            long currentTime = System.currentTimeMillis();

            // Example: a start command 10 minutes after the last round is ignored, while one 31
            // minutes after starts a new round. The time is stamped before the request, so
            // repeated starts during a slow request do not launch a second round.
            if (currentTime - lastRequestTime > interva) {

                lastRequestTime = currentTime;

                handleCount = 0;

                requestHeartData();

            }
        }

        // START_STICKY asks the system to recreate the service after it is killed; a new instance
        // starts with lastRequestTime at zero.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        http = null;
        bean = null;
        info = null;
    }


    private void requestHeartData() {

        JsonRequest request = new JsonRequest(checkNetUrl);

        request.setCallbackListener(new JsonRequestCallbackListener() {

            @Override
            public void onFinish(String response) {

                if (!TextUtils.isEmpty(response)) {

                    info = new CommitInfo();

                    // Synchronized maps, because several pool jobs write into them at the same
                    // time from different threads.
                    info.speed = Collections.synchronizedMap(new HashMap<String, SpeedResult>());

                    info.ping = Collections.synchronizedMap(new HashMap<String, String>());

                    info.dns = Collections.synchronizedMap(new HashMap<String, String>());

                    parseJson(response);

                } else {

                    LogUtil.e(TAG, "请求回来的数据为空");

                }

            }

            @Override
            public void onError() {
                LogUtil.e(TAG, "请求心跳服务数据失败");
            }

        });

        request.startRequest();

    }

    private void parseJson(String response) {

        Gson gson = new Gson();

        bean = gson.fromJson(response, HeartBean.class);

        // One message per speed, DNS, ping and myip entry, plus one from getPhoneInfo; e.g. 2
        // speed, 1 DNS, 3 ping and 1 myip entries give 2+1+3+1+1 = 8.
        expectedCount = bean.speed.size() + bean.dns.size() + bean.ping.size() + bean.myip.size() + 1;

        // info must already exist here, since the helpers read info.speed, info.dns and info.ping
        // while queuing jobs.
        testNetSpeed(bean.speed);

        getDns(bean.dns);

        getPingInfo(bean.ping);

        getMyip(bean.myip);

        getPhoneInfo();
    }

    /**
     * 获取手机信息
     */
    private void getPhoneInfo() {

        String id = getPhoneMC();

        String network = getNetType();

        String prod = Build.MODEL;

        String os = Build.VERSION.RELEASE;

        String app_version = getVersion();

        info.id = id;

        info.network = network;

        // No separator is added, e.g. "android" + "9" gives "android9".
        info.os = "android" + os;

        info.prod = prod;

        info.app_version = app_version;

        // This is the "+1" message counted in expectedCount; it may reach the handler before or
        // after the pool jobs finish.
        commitHandler.sendEmptyMessage(1);//发送数据提交任务
    }

    /**
     * 获取app版本号
     *
     * @return
     */
    private String getVersion() {


        // Stays null if the package lookup throws.
        String versionName = null;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return versionName;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    private String getNetType() {

        String netType = "";

        int type = NetworkUtils.GetNetype(getApplicationContext());

        // Only types 1 and 3 are mapped; any other value from NetworkUtils.GetNetype leaves an
        // empty string.
        switch (type) {
            case 1:
                netType = "wifi";
                break;
            case 3:
                netType = "mobile";
                break;
            default:
                break;
        }

        return netType;
    }

    /**
     * 获取手机mac地址
     *
     * @return
     */
    private String getPhoneMC() {

        String mac_s = null;

        try {

            // Finds the interface bound to the IP from HeartUtils.getIp and reads its hardware
            // address. If the interface or address is null, the NullPointerException is caught and
            // null is returned.
            byte[] mac = NetworkInterface.getByInetAddress(InetAddress.getByName(HeartUtils.getIp())).getHardwareAddress();

            mac_s = byte2hex(mac);

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return mac_s;

    }

    public static String byte2hex(byte[] b) throws NullPointerException {

        // Each byte becomes exactly two lowercase hex digits, e.g. {0x0A, 0xFF} gives "0aff"; a
        // null array throws NullPointerException, which getPhoneMC catches.
        StringBuffer hs = new StringBuffer(b.length);

        String stmp = "";

        int len = b.length;

        for (int n = 0; n < len; n++) {
            // Masking with 0xFF turns negative bytes into 0..255, e.g. (byte)-1 gives 255 and "ff"
            // instead of "ffffffff".
            stmp = Integer.toHexString(b[n] & 0xFF);

            // Single digits are left-padded, e.g. 0x0A gives "a" and then "0a".
            if (stmp.length() == 1) {

                hs = hs.append("0").append(stmp);

            } else {

                hs = hs.append(stmp);

            }

        }

        return String.valueOf(hs);
    }

    /**
     * 获取真实ip
     *
     * @param myip
     */
    private void getMyip(List<HeartBean.MyipEntity> myip) {


        for (HeartBean.MyipEntity entity : myip) {

            String url = entity.url;
            String method = entity.method;
            String ip = entity.data.split("=")[1];

            // Captured so that the job writes into this round's info even if the field is later
            // replaced or cleared.
            final CommitInfo commitInfo = info;

            ThreadManager.getThreadProxyPool().execute(new Runnable() {
                @Override
                public void run() {

                    String result = HeartUtils.getRealIP(url, ip);

                    // With several myip entries each job overwrites myip, so the one that finishes
                    // last wins.
                    commitInfo.myip = result;

                    commitHandler.sendEmptyMessage(1);//发送数据提交任务

                }
            });
        }
    }

    /**
     * 获取ping值
     *
     * @param ping
     */
    private void getPingInfo(List<String> ping) {
        for (String url : ping) {
            getPingInfo(url);
        }

    }

    /**
     * 获取ping值
     *
     * @param url
     */
    private void getPingInfo(final String url) {

        final CommitInfo commitInfo = info;
        ThreadManager.getThreadProxyPool().execute(new Runnable() {
            @Override
            public void run() {
                // Results go into the round's synchronized ping map; the message is sent whether
                // or not the ping succeeded.
                HeartUtils.pingHost(url, commitInfo.ping);
                commitHandler.sendEmptyMessage(1);//发送数据提交任务
            }
        });

    }

    /**
     * 获取Dns
     *
     * @param dns
     */
    private void getDns(List<String> dns) {

        for (String netDns : dns) {
            getNetDns(netDns, info.dns);
        }

    }

    /**
     * 获取Dns
     *
     * @param netDns
     */
    private void getNetDns(final String netDns, final Map<String, String> dns) {
        ThreadManager.getThreadProxyPool().execute(new Runnable() {
            @Override
            public void run() {
                HeartUtils.getNetDns(netDns, dns);
                commitHandler.sendEmptyMessage(1);//发送数据提交任务
            }
        });
    }

    /**
     * 网络测速
     *
     * @param url
     */
    private void testNetSpeed(List<String> url) {

        for (String path : url) {
            downLoad(path, info.speed);
        }

    }

    /**
     * 下载网络测速资源
     *
     * @param path
     */
    private void downLoad(final String path, final Map<String, SpeedResult> speed) {

        ThreadManager.getThreadProxyPool().execute(new Runnable() {
            @Override
            public void run() {
                // Blocks this pool thread for the whole download; the measurement goes into the
                // synchronized speed map passed in.
                HeartUtils.downloadMp4(getApplicationContext(), path, speed);
                commitHandler.sendEmptyMessage(1);//发送数据提交任务
            }
        });
    }


    /**
     * Created with the service on the main thread, so handleMessage runs there and handleCount is
     * only touched from that one thread.
     */
    public Handler commitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            handleCount++;

            // An exact match, so the round is submitted once, when the last expected message
            // arrives.
            if (handleCount == expectedCount) {

                handleCount = 0;

                Gson gson = new Gson();

                // Serialized on the handler thread before handing off, so the posted JSON is a
                // snapshot of info at this moment.
                final String json = gson.toJson(info);

                final HeartBean heartBean = bean;

                ThreadManager.getThreadProxyPool().execute(new Runnable() {
                    @Override
                    public void run() {

                        // If the network is down at this point the results are dropped without
                        // retry; bean and info are cleared only after a post attempt.
                        if (heartBean != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                            int status = HeartUtils.postResult(heartBean.upload.url, json);

                            LogUtil.e(TAG, "提交结果:" + status);

                            bean = null;

                            info = null;

                        }

                    }
                });

            }

        }

    };

}
