// Stand-in for the Umeng push SDK's PushAgent. There is no push server: enable() registers this
// device at once with an id kept on the device, alias and tags are kept in memory, and a message
// reaches the app when the push intent service is started with the message JSON in the "body"
// extra, as the push server would do.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private IUmengRegisterCallback mRegisterCallback;
    private IUmengUnregisterCallback mUnregisterCallback;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;
    private Class<? extends UmengBaseIntentService> mPushIntentServiceClass;
    private String mAlias;
    private String mAliasType;
    private final TagManager mTagManager = new TagManager();

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
    }

    /** Registers the device; the register callback is told on the main thread. */
    public void enable() {
        final String id;
        synchronized (PushAgent.class) {
            String stored = UmengRegistrar.getRegistrationId(mContext);
            if (stored.length() == 0) {
                stored = UUID.randomUUID().toString().replace("-", "");
                UmengRegistrar.prefs(mContext).edit().putString(UmengRegistrar.KEY_ID, stored).commit();
            }
            id = stored;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mRegisterCallback != null) {
                    mRegisterCallback.onRegistered(id);
                }
            }
        });
    }

    public void onAppStart() {
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> cls) {
        mPushIntentServiceClass = cls;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        mRegisterCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        mUnregisterCallback = callback;
    }

    /** Binds the alias of the given type to this device. */
    public boolean setAlias(String alias, String type) {
        mAlias = alias;
        mAliasType = type;
        return true;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    /** The tags this device is subscribed to. */
    public static class TagManager {
        private final Set<String> mTags = new HashSet<String>();

        public synchronized void delete(String... tags) {
            for (String tag : tags) {
                mTags.remove(tag);
            }
        }
    }
}
