/*
 * Static helpers around the default BluetoothAdapter: scanning, pairing, bonding, toggling the
 * adapter and managing A2DP and headset profile proxies. initAudioRemoteService requests both
 * proxies, and profileListener stores them in static fields when they arrive, then forwards the
 * event to one stored callback. isServiceConnected, connectAudioDevice, getConnectState,
 * isA2dpConnectedOrConnecting and getConnectedDevice all read those shared fields. Connection
 * state is taken live from the A2DP proxy, looking only at devices whose name contains "beva", not
 * from the value setConnectState saves.
 */
package com.belnomex.bevatingting.bluetoothsdk;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

public class BlueToothConectUtil {

    /***********************************************************
     *
      * 蓝牙的连接
     *
     */
    public static void search() {
        // Discovery is started from a new thread; an ongoing scan is cancelled first, so each call
        // restarts scanning.
        new Thread() {
            @Override
            public void run() {
                BluetoothAdapter bTAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bTAdapter.isDiscovering()) {
                    bTAdapter.cancelDiscovery();
                }
                bTAdapter.startDiscovery();
                super.run();
            }
        }.start();
    }

    /**
     * Returns true once the setPin/createBond calls return without throwing; this does not mean
     * pairing has finished. An invalid address is logged and gives false.
     */
    public static boolean pair(String strAddr,String strPsw)
    {
        boolean result = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Stops any scan before pairing, since discovery competes with bonding on the adapter.
        bluetoothAdapter.cancelDiscovery();

        if (!bluetoothAdapter.isEnabled())
        {
            // enable() returns before the adapter is actually on, so the steps below may run while
            // it is still turning on.
            bluetoothAdapter.enable();
        }

        if (!BluetoothAdapter.checkBluetoothAddress(strAddr))
        { // 检查蓝牙地址是否有效
            LogUtil.d("wl","devAdd un effient!");
            return false;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(strAddr);

        // An unbonded device gets setPin then createBond; a bonded one gets createBond, setPin,
        // then createBond again. Either path returns true if none of these calls throws.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            try {
                LogUtil.d("wl","NOT BOND_BONDED");
                ClsUtils.setPin(device.getClass(), device, strPsw); // 手机和蓝牙采集器配对
                ClsUtils.createBond(device.getClass(), device);
                result = true;
            } catch (Exception e) {
                LogUtil.d("wl","setPiN failed!");
                e.printStackTrace();
            }
        }
        else
        {
            LogUtil.d("wl","HAS BOND_BONDED");
            try {
                ClsUtils.createBond(device.getClass(), device);
                ClsUtils.setPin(device.getClass(), device, strPsw); // 手机和蓝牙采集器配对
                ClsUtils.createBond(device.getClass(), device);
                result = true;
            } catch (Exception e) {
                LogUtil.d("wl","setPiN failed!");
                e.printStackTrace();
            }

        }
        return result;
    }


    /**
     * Acts only from BOND_NONE, so a device already bonding or bonded is left alone. createBond is
     * called by reflection, and failures are only printed.
     */
    public static void bondDevice(BluetoothDevice device) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null
                && device.getBondState() == BluetoothDevice.BOND_NONE) {
            try {
                Method createBondMethod = BluetoothDevice.class.getMethod(
                        "createBond");
                createBondMethod.invoke(device);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /*************************************************************************
     * 是否打开蓝牙
     *
     */
    public static boolean isOpen() {
        // Besides reporting whether the adapter is enabled, this also cancels any discovery in
        // progress.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        bluetoothAdapter.cancelDiscovery();
        return bluetoothAdapter.isEnabled();
    }

    /************************************************************************
     * 打开或者关闭蓝牙
     *
     *
     *
     */
    public static boolean openOrClose(OpenErrorListener openErrorListener) {
        // Toggles the adapter and returns whether it is expected to be on afterwards. Off with
        // enable() succeeding gives true; enable() failing calls the listener and gives false. On
        // with disable() succeeding gives false; disable() failing gives true. The listener is
        // used only on enable failure.
        boolean actionResult = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        bluetoothAdapter.cancelDiscovery();
        if (!bluetoothAdapter.isEnabled()) {
            if (bluetoothAdapter.enable()) {
                actionResult = true;
            } else
                openErrorListener.openError();
        } else {
            if (bluetoothAdapter.disable()) {
                actionResult = false;
            } else {
                actionResult = true;
            }
        }
        return actionResult;
    }

    public interface OpenErrorListener {
        void openError();
    }

    /******************************************************************
     * 保存蓝牙状态
     *
     * @param state
     *
     */
    public static void setConnectState(boolean state) {
        // Writes key "state" in the "bluetooth" preferences; commit() writes synchronously before
        // returning.
        SharedPreferences userPreferences = BTApplication.getContext().getSharedPreferences(
                "bluetooth", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean("state", state);
        editor.commit();
    }

    /****************************************************************
     * 蓝牙状态
     *
     * @return
     */
    public static boolean getConnectState() {
        // True only when a "beva"-named device is STATE_CONNECTED. A device still connecting gives
        // false. The null context means this never requests the proxies, so it stays false until
        // some other call has bound A2DP.
        return isA2dpConnectedOrConnecting(null) == BluetoothA2dp.STATE_CONNECTED;
    }

    /*********************************************
     *
       * 连接A2DP和HEADSET协议
     *
     */
    private static BluetoothHeadset headset;//蓝牙耳机
    /**
     * Both proxy fields are filled and cleared only by profileListener, asynchronously after
     * initAudioRemoteService.
     */
    private static BluetoothA2dp a2dp;//蓝牙连接
    /**
     * One listener serves both profiles, so a registered callback can be told "connected" twice,
     * once for A2DP and once for the headset.
     */
    private static BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.i("log","onServiceConnected");
            try{
                if(profile == BluetoothHeadset.HEADSET){
                    headset = (BluetoothHeadset) proxy;
                }else if(profile == BluetoothA2dp.A2DP){
                    a2dp = (BluetoothA2dp) proxy;
                }
                if(iServiceCallback!=null){
                    iServiceCallback.onBluetoothProxyServiceConnected();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            // Clears only the field of the profile that went away; the other proxy may remain
            // usable.
            if(profile == BluetoothHeadset.HEADSET){
                headset = null;
            }else if(profile == BluetoothA2dp.A2DP){
                a2dp = null;
            }
            if(iServiceCallback!=null){
                iServiceCallback.onBluetoothProxyServiceDisConnected();
            }
        }
    };
    /**
     * A single slot: a non-null cb passed to initAudioRemoteService replaces it, while a null cb
     * keeps the previous one.
     */
    private static IBluetoothProxyServiceCallback iServiceCallback;

    /********************************************************************************
     *
         * 打开蓝牙音频连接服务
     *
     * @param context 上下文
     * @param adapter 蓝牙适配器
     * @param cb 服务连接回调接口
     */
    public static void initAudioRemoteService(Context context, BluetoothAdapter adapter,IBluetoothProxyServiceCallback cb){
        // Proxy binding is asynchronous: headset and a2dp are set later in profileListener, so
        // isServiceConnected can still be false right after this returns.
        adapter.getProfileProxy(BTApplication.getContext(), profileListener, BluetoothProfile.A2DP);
        adapter.getProfileProxy(BTApplication.getContext(), profileListener, BluetoothProfile.HEADSET);
        if(cb!=null)iServiceCallback=cb;
    }

    /************************************************
     *
         * 判断蓝牙音频连接服务是否连接。
         *
     * @return 连接状态 true:连接 false:断开
     */
    public static boolean isServiceConnected(){
        // True as soon as either proxy is bound, so A2DP may still be null when this returns true.
        return headset!=null||a2dp!=null;
    }

    /************************************************
     *
         * 连接蓝牙音频设备。
         *
     */
    public static void connectAudioDevice(BluetoothDevice device){
        try {
            // A2DP is tried first. If A2DP is unbound or the device is already connected on it,
            // the headset branch is tried instead. For example, with A2DP connected and the
            // headset disconnected, only the headset connect is invoked.
            if(a2dp!=null&&a2dp.getConnectionState(device) != BluetoothA2dp.STATE_CONNECTED){
                // connect is reached by reflection and invoked on the proxy; exceptions are only
                // printed.
                Method connect = a2dp.getClass().getMethod("connect",
                        BluetoothDevice.class);
                connect.invoke(a2dp, device);
            }else if(headset!=null&&headset.getConnectionState(device) != BluetoothHeadset.STATE_CONNECTED){
                Method connect = headset.getClass().getMethod("connect",
                        BluetoothDevice.class);
                connect.invoke(headset, device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取当前连接的音频设备状态。
     * @return 连接状态 STATE_CONNECTING； STATE_CONNECTED； STATE_DISCONNECTING；STATE_DISCONNECTED 互斥。
     */
    public static int isA2dpConnectedOrConnecting(Context context) {
        // Returns BluetoothProfile.STATE_DISCONNECTED when there is no proxy, when nothing is
        // connected or connecting, or when no device matches. A proxy is requested only if context
        // is non-null.
        if(a2dp==null){
            if(context!=null) {
                initAudioRemoteService(context, BluetoothAdapter.getDefaultAdapter(), null);
            }
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        List<BluetoothDevice> devices = a2dp.getDevicesMatchingConnectionStates(new int[]{
                BluetoothA2dp.STATE_CONNECTED, BluetoothA2dp.STATE_CONNECTING});
        if( devices.size()<=0 ) {
           return BluetoothProfile.STATE_DISCONNECTED;
        }
        for(BluetoothDevice device :devices){
            // Concatenating with "" turns a null name into the text "null", so toLowerCase cannot
            // throw here.
            String deviceName = ""+device.getName();
            // The first device in list order whose lowercased name contains "beva" decides the
            // result; other devices are ignored.
            if (deviceName.toLowerCase().contains("beva")){
               // The state is read again here, so it is usually CONNECTED or CONNECTING, or
               // whatever the device has moved to since the list was fetched.
               return a2dp.getConnectionState(device);
            }
        }

        return BluetoothProfile.STATE_DISCONNECTED;
    }
    /**
     * Same lookup as isA2dpConnectedOrConnecting, but returns the device; it returns null wherever
     * that method returns STATE_DISCONNECTED.
     */
    public static BluetoothDevice getConnectedDevice(Context context){
        if(a2dp==null){
            if(context!=null) {
                initAudioRemoteService(context, BluetoothAdapter.getDefaultAdapter(), null);
            }
            return null;
        }
        List<BluetoothDevice> devices = a2dp.getDevicesMatchingConnectionStates(new int[]{
                BluetoothA2dp.STATE_CONNECTED, BluetoothA2dp.STATE_CONNECTING});
        if( devices.size()<=0 ) {
            return null;
        }
        for(BluetoothDevice device :devices){
            String deviceName = ""+device.getName();
            // The returned device may still be connecting, because the list includes
            // STATE_CONNECTING devices.
            if (deviceName.toLowerCase().contains("beva")){
                return device;
            }
        }
        return null;
    }
}
