/*
 * Shows a push prompt with a connect button and a buy button, fading its content panel in and out.
 * initPopupView inflates the layout, caches the views and wires the two buttons. The constructor
 * then calls initViews so that taps on the root or the cancel button close the prompt. When a
 * listener is supplied it receives every tap and decides what happens. Without one, the window
 * itself starts the connect guide or opens the shop page. Each button tap also records analytics
 * events through StatisticsUtil.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.ConnectGuideActivity;
import com.belnomex.bevatingting.activity.WebViewActivity;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.function.StatisticsUtil;

import java.util.HashMap;

public class PushPopupWindow extends BasePopupWindow implements IPopupView, View.OnClickListener {

    /**
     * Lets the caller take over taps: onPushItemClick gets 1 for the connect button and 2 for the
     * buy button, and onCloseBtnClick gets this window so the caller can dismiss it.
     */
    public interface OnPushClickListener {
        void onPushItemClick(int position);
        void onCloseBtnClick(PopupWindow popWin);
    }

    protected View mVRoot;
    protected View mVPopupContent;
    //关闭按钮
    protected View mVClose;
    //内容
    private LinearLayout llytPushItems;
    private Button btnConnect;
    private Button btnBuy;

    /**
     * Null when built with the one-argument constructor, which switches every handler to its
     * built-in behaviour; the handlers read this field at tap time, so the value set in the
     * constructor is the one they see.
     */
    private OnPushClickListener onPushClickListener;

    public PushPopupWindow(Context mContext, OnPushClickListener listener) {
        super(mContext);
        onPushClickListener = listener;
        initViews();
    }

    public PushPopupWindow(Context mContext) {
        this(mContext, null);
    }

    /**
     * Dereferences mVRoot and mVClose, so it only works after initPopupView has assigned them; it
     * is called from the constructor after super(mContext).
     */
    protected void initViews() {
        mVRoot.setOnClickListener(this);
        mVClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(onPushClickListener != null) {
            onPushClickListener.onCloseBtnClick(this);
        }else {
            dismiss();
        }
    }

    @Override
    public Animation getInAnimation() {
        // Both animations last 300 ms and are applied only to mVPopupContent, not to the whole
        // window.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public Animation getOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public void startInAnimation(Animation animation) {
        if(mVPopupContent != null) {
            mVPopupContent.startAnimation(animation);
        }
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if(mVPopupContent != null) {
            mVPopupContent.startAnimation(animation);
        }
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow) {
        mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_push_bevabb, null);
        mVPopupContent = mVRoot.findViewById(R.id.llyt_push_bevabb);
        mVClose = mVRoot.findViewById(R.id.btn_cancel);
        llytPushItems = (LinearLayout) mVRoot.findViewById(R.id.llyt_push_item);
        btnConnect = (Button) mVRoot.findViewById(R.id.btn_connect);
        btnBuy = (Button) mVRoot.findViewById(R.id.btn_buy);

        // An empty listener still makes this area clickable, so taps inside the item list are
        // consumed here instead of reaching mVRoot and closing the window.
        llytPushItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The track event is logged only on the built-in path, while the playlist event
                // below is logged whether or not a listener handled the tap.
                if(onPushClickListener != null) {
                    onPushClickListener.onPushItemClick(1);
                }else {
                    ConnectGuideActivity.startSelf(mContext.get());
                    HashMap<String, String> eventmap = new HashMap<>();
                    eventmap.put("track_push", "单曲推送-连接贝瓦宝宝");
                    StatisticsUtil.onEvent(mContext.get(), "beva2_track_operation2", eventmap, StatisticsUtil.UMENG);
                }

                HashMap<String, String> eventPushMap = new HashMap<>();
                eventPushMap.put("playlist_push", "歌单推送-连接贝瓦宝宝");
                StatisticsUtil.onEvent(mContext.get(), "beva2_playlist2", eventPushMap, StatisticsUtil.UMENG);
            }
        });
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 2 mirrors the connect button's 1; without a listener the shop page
                // opens in WebViewActivity with its url, title and shop flag, and the window
                // dismisses itself, which the connect path does not do.
                if(onPushClickListener != null) {
                    onPushClickListener.onPushItemClick(2);
                }else {
                    Intent intent = new Intent(mContext.get(), WebViewActivity.class);
                    intent.putExtra("url", Constants.BevaBabyShopUrl);
                    intent.putExtra("title", mContext.get().getResources().getString(R.string.info_bevashop));
                    intent.putExtra("isBevaShop", true);
                    mContext.get().startActivity(intent);
                    PushPopupWindow.this.dismiss();

                    HashMap<String, String> eventmap = new HashMap<>();
                    eventmap.put("track_push", "单曲推送-购买入口");
                    StatisticsUtil.onEvent(mContext.get(), "beva2_track_operation2", eventmap, StatisticsUtil.UMENG);
                }

                HashMap<String, String> eventPushMap = new HashMap<>();
                eventPushMap.put("playlist_push", "歌单推送-购买入口");
                StatisticsUtil.onEvent(mContext.get(), "beva2_playlist2", eventPushMap, StatisticsUtil.UMENG);
            }
        });
        setContentView(mVRoot);

        return this;
    }
}
