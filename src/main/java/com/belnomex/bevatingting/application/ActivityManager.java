package com.belnomex.bevatingting.application;

import android.app.Activity;

import com.belnomex.bevatingting.activity.ConnectBevabbActivity;
import com.belnomex.bevatingting.activity.ConnectBevabbGuideActivity;
import com.belnomex.bevatingting.activity.ConnectGuideActivity;
import com.belnomex.bevatingting.activity.LoginActivity;
import com.belnomex.bevatingting.activity.RegisterActivity;
import com.belnomex.bevatingting.activity.SearchBevabbActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (BaseFragmentActivity adds itself on create and removes itself on
 * destroy), so that a flow can close the screens it left open.
 */
public class ActivityManager {
	private static ActivityManager instance;

	private List<Activity> mActivities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * 关闭登录注册流程中还开着的页面
	 */
	public void finishRegisterActivity() {
		finishActivities(LoginActivity.class, RegisterActivity.class);
	}

	/**
	 * 关闭蓝牙连接引导流程中还开着的页面
	 */
	public void finishBevabbConnectGuidetActivity() {
		finishActivities(ConnectGuideActivity.class, ConnectBevabbGuideActivity.class,
				ConnectBevabbActivity.class, SearchBevabbActivity.class);
	}

	private void finishActivities(Class<?>... classes) {
		// A copy, since a finishing activity may remove itself from the list.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			for (Class<?> cls : classes) {
				if (cls.isInstance(activity) && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
