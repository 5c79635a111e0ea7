// Stand-in for the com.Tnlx library hook that SplashActivity calls from attachBaseContext; does
// nothing.
package com.Tnlx;

import android.content.Context;

public class a {

    public static void a(Context context) {
    }
}
