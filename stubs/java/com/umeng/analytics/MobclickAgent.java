// Stand-in for the Umeng analytics SDK (MobclickAgent): events and page times are only logged;
// online config answers nothing, so no update mode is ever set.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debug) {
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** No online parameters: empty for every key. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
