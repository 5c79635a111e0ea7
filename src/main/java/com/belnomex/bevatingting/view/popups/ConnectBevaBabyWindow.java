/*
 * Subclass of PushPopupWindow that only passes the context to its constructor.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;

public class ConnectBevaBabyWindow extends PushPopupWindow {

    public ConnectBevaBabyWindow(Context context) {
        super(context);
    }

}
