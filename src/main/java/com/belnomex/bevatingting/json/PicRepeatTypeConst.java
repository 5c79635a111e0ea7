/*
 * Holds five int codes, 1 to 5, naming PicRepeat kinds: album, solo, web view, APK, picture.
 */
package com.belnomex.bevatingting.json;

/**
 * 描述:PicRepeat类型常量
 */
public class PicRepeatTypeConst {
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_SOLO = 2;
    public static final int TYPE_WEBVIEW = 3;
    public static final int TYPE_APK = 4;
    public static final int TYPE_PIC = 5;
}
