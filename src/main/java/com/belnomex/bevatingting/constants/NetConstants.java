/*
 * Builds the text requests sent to the device. Each request is "req:" plus a command, followed by
 * CRLF-ended lines and a blank line. The Wi-Fi config and keepalive requests carry a "cseq:"
 * number taken from their own static counter, which goes up by one on every call. The download,
 * delete, id and SD-card requests have no sequence number and log the built string before
 * returning it.
 */
package com.belnomex.bevatingting.constants;

import com.belnomex.bevatingting.utils.LogUtil;

public class NetConstants {
    public static final String DEVICE_WIFI_PWD = "DEVICE_WIFI_PASSWORD";
    public static final String DEVICE_WIFI_IP = "192.168.155.1";
    /**
     * The timeout is in milliseconds: 6000, or six seconds.
     */
    public static final int UDP_RECEIVE_TIME_OUT_LEN = 1000*6;
    /**
     * The broadcast address can be overridden by a system property and defaults to the limited
     * broadcast address.
     */
    public static final String UDP_BROADCAST_IP = System.getProperty("bevatt.speaker.host", "255.255.255.255");
    public static final int UDP_BROADCAST_PORT = 18000;
    public static final int UDP_SPEAK_PORT = 17000;
    public static final int UDP_RECEIVE_BUFFER_SIZE = 1024;

    /**
     * Post-increment is used, so the first request of each kind carries cseq 0.
     */
    public static int configCount = 0;
    public static int keepAliveCount = 0;
    public static final String HOME_WIFI_SSID = "home_wifi_ssid";

    /**
     * On the first call, ssid "home" and psw "pw" give "req:/opt/ipnc/IPCShell WIFISTA home
     * pw\r\ncseq:0\r\n\r\n".
     */
    public static String getWifiConfigStr(String ssid, String psw){
        StringBuilder sb = new StringBuilder("req:");
        sb.append("/opt/ipnc/IPCShell WIFISTA ");
        sb.append(ssid);
        sb.append(" ");
        sb.append(psw);
        sb.append("\r\n");
        sb.append("cseq:");
        sb.append(configCount++ + "");
        sb.append("\r\n\r\n");

        return sb.toString();
    }

    public static String getKeepAliveStr(){
        StringBuilder sb = new StringBuilder("req:");
        sb.append("keepalive");
        sb.append("\r\n");
        sb.append("cseq:");
        sb.append(keepAliveCount++ + "");
        sb.append("\r\n\r\n");
        return sb.toString();
    }

    /**
     * The id becomes the file name "A<id>.mp3", so id 7 gives A7.mp3. getDeleteTrackStr uses the
     * same naming, so both requests address the same file.
     */
    public static String getDownloadTrackStr(int id, String url){
        StringBuffer sb = new StringBuffer();
        sb.append("req:");
        sb.append("/opt/ipnc/IPCShell DOWNLOAD A");
        sb.append(id+".mp3");
        sb.append(" ");
        sb.append(url);
        sb.append("\r\n");
        sb.append("\r\n");
        LogUtil.d("wl", "-------getDownloadTrackStr----------" + sb.toString());
        return sb.toString();
    }

    public static String getDeleteTrackStr(int id){
        StringBuffer sb = new StringBuffer();
        sb.append("req:");
        sb.append("/opt/ipnc/IPCShell DELETE A");
        sb.append(id+".mp3");
        sb.append("\r\n\r\n");
        LogUtil.d("wl", "-------getDeleteTrackStr----------" + sb.toString());
        return sb.toString();
    }

    public static String getUidStr(){
        StringBuffer sb = new StringBuffer();
        sb.append("req:");
        sb.append("/opt/ipnc/IPCShell GETID ");
        sb.append("\r\n\r\n");
        LogUtil.d("wl", "-------getUidStr----------" + sb.toString());
        return sb.toString();
    }

    public static String getSDcardInfoStr(){
        StringBuffer sb = new StringBuffer();
        sb.append("req:");
        sb.append("/opt/ipnc/IPCShell GETSD ");
        sb.append("\r\n\r\n");
        LogUtil.d("wl", "-------getSDcardInfoStr----------" + sb.toString());
        return sb.toString();
    }
}
