// Stand-in for the TalkingData analytics SDK: records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
