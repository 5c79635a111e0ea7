/*
 * Gathers settings actions: the wifi-only download flag kept in shared preferences, clearing and
 * measuring the cache, sending feedback through the feedback SDK, and opening this app's page in a
 * market app. Each method works on its own and keeps no state beyond one constant key.
 */
package com.belnomex.bevatingting.function;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.consts.Constant;
import com.belnomex.bevatingting.utils.DataCleanManager;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingController{
	// 唯一标识Key  
    private static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";
    
    //设置仅wifi下载
    public void setOnlyWifiDownload(boolean isOnlyWifi){
    	SharedPreferencesUtils.setOnlyWifi(isOnlyWifi);
    }
    //得到仅wifi下载配置
    public boolean isOnlyWifi(){
    	return SharedPreferencesUtils.isOnlyWifi();
    }
    //清理缓存
    public void cleanCache(final Context context){
    	// Three locations are cleared: the image cache, the context's cache directory, and the
    	// downloaded APK path under the temp save location.
    	final List<String>fileList=new ArrayList<String>();
    	fileList.add(BTApplication.getImageCacheDir().getPath());
    	fileList.add(context.getCacheDir().getPath());
    	fileList.add(SharedPreferencesUtils.getTempSavePath()+Constant.DOWNLOAD_APK_PATH);
    	// The Handler binds to the calling thread's looper, so cleanCache must run on a thread
    	// that has one, such as the main thread.
    	Handler handler=new Handler();
    	// Deletion runs 500 ms later on that thread, so the toast appears before the files are
    	// actually removed.
    	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DataCleanManager.cleanApplicationData(context,fileList);
			}
		}, 500);
    	Toast.makeText(context, " 清除缓存", Toast.LENGTH_SHORT).show();
    }

    //获取缓存的容量
    public String getCacheSize(){
     // Stays empty when computing the size throws, so callers get an empty string rather than an
     // exception.
     String totalCacheSize="";
    	try {
			 totalCacheSize = DataCleanManager.getTotalCacheSize(BTApplication.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return totalCacheSize;
    }

    //发送反馈消息
    public void sendFeedback(Context context,String content,SyncListener listener){
    	final FeedbackAgent agent=new FeedbackAgent(context);
    	final Conversation defaultConversation = agent.getDefaultConversation();
    	UserInfo userInfo = agent.getUserInfo();
        // Creates the user info and contact map when the agent has none, so the name can always be
        // written.
        if(userInfo==null){
            userInfo=new UserInfo();
        }
        Map<String,String>contact=userInfo.getContact();
        if(contact==null){
            contact=new HashMap<String, String>();
        }
        try{
            // Feedback is always tagged with this fixed not-logged-in label, whatever the real
            // login state.
            String userName = "未登录用户";
            contact.put(KEY_UMENG_CONTACT_INFO_PLAIN_TEXT, userName);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        userInfo.setContact(contact);
        agent.setUserInfo(userInfo);
        
    	// updateUserInfo runs on a new thread to keep its network work off the caller's thread;
    	// the reply sync below does not wait for it.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
	            //后台更新用户信息
	            agent.updateUserInfo();
			}
		}).start();
    	
        // The reply is added to the default conversation, and sync reports the result through
        // listener.
        defaultConversation.addUserReply(content);
        defaultConversation.sync(listener);
    }
    
    //跳转AppMarket
    public void goAppMarket(Context context){
        try {  
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);  
        } catch (ActivityNotFoundException e) {  
            // Shown when no installed app can handle the market URI.
            Toast.makeText(context, "对不起, 您的设备上没有安装任何应用市场.", Toast.LENGTH_SHORT).show(); 
        }  
    }
}
