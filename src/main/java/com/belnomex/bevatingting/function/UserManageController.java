/*
 * Combines account requests, each forwarded unchanged to the HTTP helper with the caller's
 * listener, with a local cache of user, child and login state. The cache methods all use the
 * private "user" preferences file, so getters read back what setters last committed, with defaults
 * when nothing was saved. No method checks the login flag before the others; keeping it in step
 * with the cached data is left to callers.
 */
package com.belnomex.bevatingting.function;

import android.app.Activity;
import android.content.SharedPreferences;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.ChildInfoBean;
import com.belnomex.bevatingting.bean.UserInfoDataBean;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.httpsdk.UserManageInterface;

public class UserManageController implements UserManageInterface{

    @Override
    public void getCode(String phoneNum, int type, final HttpRequestCallbackListener listener) {
        HttpRequstUtils.getCode(phoneNum, type, listener);
    }

    @Override
    public void register(String phoneNum, String password, String code, final HttpRequestCallbackListener listener) {
        HttpRequstUtils.register(phoneNum,password,code,listener);
    }

    @Override
    public void login(String phoneNum, String password,final HttpRequestCallbackListener listener) {
        HttpRequstUtils.login(phoneNum,password,listener);
    }

    @Override
    public void resetPwd(String phoneNum, String password, String code, HttpRequestCallbackListener listener) {
        HttpRequstUtils.resetPwd(phoneNum,password,code,listener);
    }

	@Override
	public void updataUserInfo(String nick, String birthday,
			int uid, String gender, int owner_uid,
			HttpRequestCallbackListener listener) {
		 // Every argument, including both uid values, is forwarded as given.
		 HttpRequstUtils.updataUserInfo(nick,birthday,uid,gender,owner_uid,listener);
	}
    public void setCacheUserInfo(UserInfoDataBean userInfoDataBean){
    	 // All cache methods use this file name and private mode, so user, child and login entries
    	 // share one store.
    	 SharedPreferences spPreferences=BTApplication.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
    	 SharedPreferences.Editor editor=  spPreferences.edit();
    	 // The bean's uname is stored under phoneNum, and getCacheUserInfo reads it back into
    	 // uname.
    	 editor.putString("phoneNum", userInfoDataBean.getUname());
         editor.putString("password", userInfoDataBean.getPwd());
         editor.putInt("uid", userInfoDataBean.getUid());
		 // commit writes synchronously; its boolean result is ignored.
		 editor.commit();
    }
    public UserInfoDataBean getCacheUserInfo(){
    	 // When nothing is cached the bean comes back with uid 0 and empty strings.
    	 UserInfoDataBean userInfoDataBean=new UserInfoDataBean();
     	 SharedPreferences spPreferences=BTApplication.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
     	userInfoDataBean.setUid(spPreferences.getInt("uid", 0));
     	userInfoDataBean.setUname(spPreferences.getString("phoneNum", ""));
     	userInfoDataBean.setPwd(spPreferences.getString("password", ""));
    	return userInfoDataBean;
    }
    public void setCacheChildInfo(ChildInfoBean cacheChildInfo){
    	  SharedPreferences spPreferences=BTApplication.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
    	  SharedPreferences.Editor editor=  spPreferences.edit();
    	  // The child's uid uses its own key, child_uid, so it does not overwrite the account uid
    	  // written by setCacheUserInfo.
    	  editor.putInt("child_uid", cacheChildInfo.getUid());
    	  editor.putInt("owner_uid", cacheChildInfo.getOwner_uid());
    	  // birthday is kept as an int alongside its formatted text under birthday_fmt.
    	  editor.putInt("birthday", cacheChildInfo.getBirthday());
          editor.putString("nick", cacheChildInfo.getNick());
          editor.putString("gender", cacheChildInfo.getGender());
          editor.putString("birthday_fmt", cacheChildInfo.getBirthday_fmt());
		  editor.commit();
    }
    public ChildInfoBean getCacheChildInfo(){
    	SharedPreferences spPreferences=BTApplication.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
      	ChildInfoBean childInfoBean=new ChildInfoBean();
      	// Defaults when unset: gender "M", empty strings for text, and 0 for birthday and both
      	// ids.
      	childInfoBean.setGender(spPreferences.getString("gender", "M"));
      	childInfoBean.setBirthday_fmt(spPreferences.getString("birthday_fmt", ""));
      	childInfoBean.setNick(spPreferences.getString("nick", ""));
      	childInfoBean.setBirthday(spPreferences.getInt("birthday", 0));
      	childInfoBean.setOwner_uid(spPreferences.getInt("owner_uid", 0));
      	childInfoBean.setUid(spPreferences.getInt("child_uid", 0));
    	return childInfoBean;
    }
    public boolean isLogin(){
    	SharedPreferences spPreferences=BTApplication.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
    	// Reads false until setLoginState(true) has been committed.
    	return spPreferences.getBoolean("isLogin", false);
    }
    public void setLoginState(boolean isLogin){
   	    SharedPreferences spPreferences=BTApplication.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor=  spPreferences.edit();
		editor.putBoolean("isLogin", isLogin);
		editor.commit();
   }
}
