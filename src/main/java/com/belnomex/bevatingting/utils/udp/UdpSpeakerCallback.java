package com.belnomex.bevatingting.utils.udp;

/**
 * Received and sent messages each report success and failure through their own callbacks.
 */
public interface UdpSpeakerCallback {
    //UDP 报文接收回调
    void onReceive(String msg,String ip,int port);
    //UDP 报文接收失败的回调
    void onReceiveError(Exception e);
    //UDP 报文发送前的回调，这里返回true表示阻止发送,返回false表示允许发送
    boolean onSendBefore(String msg,String ip,int port);
    //UDP 报文发送成功的回调
    void onSendSuccess(String msg,String ip,int port);
    //UDP 报文发生失败的相应
    void onSendFailed(String msg,String ip,int port,Exception e);
}
