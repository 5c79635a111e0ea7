// Stand-in for the Umeng push SDK's message statistics: clicks and dismissals are only logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
        Log.d("UTrack", "click " + msg.title);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.d("UTrack", "dismissed " + msg.title);
    }
}
