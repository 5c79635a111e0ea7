/*
 * Holds app-wide static values and helpers: screen metrics read from an Activity and scaled
 * against a 320x640 design size, chat portrait resource ids, and a pair of methods that build and
 * parse a device description string. The screen fields stay zero until initWindowSize and
 * initStatusBarHeight are called with a live Activity.
 */
package com.belnomex.bevatingting.constants;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.belnomex.bevatingting.R;

public class Constants {

    public static  String Creator = "test"; //默认为测试
    /* 请求每页数据的最大数量 */
    public static final int DATA_PAGE_SIZE = 100;
    public static String BevaBabyShopUrl = "https://wap.koudaitong.com/v2/showcase/goods?alias=1143beufw&sf=wx_menu&redirect_count=1";
    public static final String BEVA_TEL_NUM = "4000000000";

    /*设计图尺寸*/
    public final static int Width = 320;
    public final static int Height = 640;
    public static int ContentHeight;
    public static int StatusBarHeight;
    public static int WindowWidth ;//屏幕宽
    public static int WindowHeight ;//屏幕高

    public static float XDip ;// 相对与设计图X缩放比例
    public static float YDip ;//相对与设计图Y缩放比例

    /**
     * The float cast comes before the division so the scale keeps its fraction. For example, a
     * 1080x1920 screen gives XDip = 1080/320 = 3.375 and YDip = 1920/640 = 3.0.
     */
    public static void initWindowSize(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowWidth = dm.widthPixels;
        WindowHeight = dm.heightPixels;
        XDip = (float) WindowWidth / Width;
        YDip = (float) WindowHeight / Height;

    }

    /**
     * The top of the visible display frame is taken as the status bar height. ContentHeight keeps
     * its old value when the content view is missing, and it reads 0 if this runs before layout.
     */
    public static void initStatusBarHeight(Activity activity){
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        StatusBarHeight = frame.top;
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if(contentView!=null) {
            ContentHeight = contentView.getHeight();
        }
    }

    public static final int[] ChatPortraitIds = new int[]{
            R.mipmap.ic_portrait_beva,
            R.mipmap.ic_portrait_bela,
            R.mipmap.ic_portrait_dudu,
            R.mipmap.ic_portrait_pike,
            R.mipmap.ic_portrait_yan,
            R.mipmap.ic_portrait_miao,
            R.mipmap.ic_portrait_haha,
            R.mipmap.ic_portrait_kak
    };

    /**
     * Returns null when uid is empty, and falls back to default type and version strings
     * otherwise. For example, a null type, version "V2" and uid "abc" give
     * "Type:Beva_Wifi/Version:V2/Uid:abc".
     */
    public static String formatDeviceInfo(String type, String version, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(type)) {
            type = "Beva_Wifi";
        }
        sb.append("Type");
        sb.append(":");
        sb.append(type);
        sb.append("/");
        sb.append("Version");
        sb.append(":");
        if (TextUtils.isEmpty(version)) {
            version = "V1";
        }
        sb.append(version);
        sb.append("/");
        sb.append("Uid");
        sb.append(":");
        sb.append(uid);
        return sb.toString();
    }
    /**
     * Reverses formatDeviceInfo by skipping the four characters "Uid:" and trimming the rest.
     * "Type:Beva_Wifi/Version:V1/Uid:abc" yields "abc". It returns null when "Uid" is absent, sits
     * at index 0, or has nothing after the colon.
     */
    public static String getDeviceUidFromFormatStr(String formatStr) {
        if (!TextUtils.isEmpty(formatStr)) {
            int i = formatStr.indexOf("Uid");
            if (i > 0 && i + 4 < formatStr.length()) {
                String uid = formatStr.substring(i + 4) + "";
                return uid.trim();
            }
        }
        return null;
    }

    public static String getPlaylistCreater() {
        return "test";
    }
}
