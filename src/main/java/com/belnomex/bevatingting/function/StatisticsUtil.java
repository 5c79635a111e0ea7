/*
 * Static wrappers over the analytics agent for events, debug mode, page start and end, and
 * activity resume and pause. Each takes a choice code, but the UMENG case and the default case
 * make the same call, so any code value behaves alike.
 */
package com.belnomex.bevatingting.function;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticsUtil {

    /**
     * Choice code for the single analytics backend; callers pass it as choosen.
     */
    public static final int UMENG = 1;

    /**
     * map carries the event's attributes and is sent together with eventlabel.
     */
    public static void onEvent(Context context, String eventlabel, HashMap<String, String> map, int choosen) {
        switch (choosen) {
            case UMENG:
                MobclickAgent.onEvent(context, eventlabel, map);
                break;
            default:
            	MobclickAgent.onEvent(context, eventlabel, map);
                break;
        }
    }
    
    public static void setDebugMode(boolean isDebug,int choosen) {
        switch (choosen) {
            case UMENG:
                MobclickAgent.setDebugMode(isDebug);
                break;
            default:
                MobclickAgent.setDebugMode(isDebug);
                break;
        }
    }
    
    /**
     * pageTag is forwarded unchanged; onPageEnd takes the tag of the page being closed.
     */
    public static void onPageStart(String pageTag,int choosen) {
        switch (choosen) {
            case UMENG:
                MobclickAgent.onPageStart(pageTag);
                break;
            default:
            	MobclickAgent.onPageStart(pageTag);
                break;
        }
    }
    
    public static void onPageEnd(String pageTag,int choosen) {
        switch (choosen) {
            case UMENG:
                MobclickAgent.onPageEnd(pageTag);
                break;
            default:
            	MobclickAgent.onPageEnd(pageTag);
                break;
        }
    }
    
    /**
     * Forwards activity resume to the agent; onPause below is its counterpart for the same
     * context.
     */
    public static void onResume(Context context,int choosen) {
        switch (choosen) {
            case UMENG:
                MobclickAgent.onResume(context);
                break;
            default:
            	MobclickAgent.onResume(context);
                break;
        }
    }
    
    public static void onPause(Context context,int choosen) {
        switch (choosen) {
            case UMENG:
                MobclickAgent.onPause(context);
                break;
            default:
            	MobclickAgent.onPause(context);
                break;
        }
    }
    
}
