/*
 * Reacts to SD card eject and mount broadcasts. It updates the shared card state in SDCardUtils,
 * forces a rescan and picks a temporary save path from the scanned paths. It then broadcasts
 * Constant.SDCARD_STATE_CHANGED_ACTION so that other components can refresh.
 */
package com.belnomex.bevatingting.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belnomex.bevatingting.consts.Constant;
import com.belnomex.bevatingting.enumeration.SDCardState;
import com.belnomex.bevatingting.utils.SDCardUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;

import java.util.List;

/**
 * Usb广播接受者
 */
public class UsbBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Intent sdcardIntent = new Intent();
        sdcardIntent.setAction(Constant.SDCARD_STATE_CHANGED_ACTION);

        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            // 通知更改sd卡状态
            Toast.makeText(context, "SD卡被移除", Toast.LENGTH_SHORT).show();
            SDCardUtils.SDCARD_STATE = SDCardState.OUT;
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            Toast.makeText(context, "SD卡插入", Toast.LENGTH_SHORT).show();
            SDCardUtils.SDCARD_STATE = SDCardState.IN;
        }
        // Set for every received action, including ones that match neither branch above, and
        // before scanSDCards is called.
        SDCardUtils.needScan = true;

        SDCardUtils.scanSDCards();
        List<String> paths = SDCardUtils.getPaths(context);
        // With two or more paths the second entry is used, e.g. [a, b, c] saves to b; with exactly
        // one path that one is used; with none the saved path is left unchanged.
        if (SDCardUtils.getPaths(context).size() > 1) {
            // 设置当前路径
            SharedPreferencesUtils.setTempSavePath(paths.get(1));
        } else if (SDCardUtils.getPaths(context).size() > 0) {
            SharedPreferencesUtils.setTempSavePath(paths.get(0));
        }
        // Sent last, so listeners see the state and save path already updated.
        context.sendBroadcast(sdcardIntent);
    }

}
