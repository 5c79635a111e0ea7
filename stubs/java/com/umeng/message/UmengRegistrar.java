// Stand-in for the Umeng push SDK's UmengRegistrar: the device token that PushAgent.enable() keeps
// on the device.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengRegistrar {
    static final String KEY_ID = "registration_id";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
    }

    /** The token, or "" before the device has registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }
}
