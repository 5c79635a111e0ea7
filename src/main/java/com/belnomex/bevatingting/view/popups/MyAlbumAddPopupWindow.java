/*
 * Shows a bottom sheet whose content panel slides up from below, with two action rows and a cancel
 * row. initPopupView inflates the layout and sends the root and all three rows to the same
 * onClick. The two action rows forward to the caller's OnInnerViewClickListener, and every click
 * that onClick handles then dismisses the popup. getInAnimation and getOutAnimation build the
 * slide, and it is applied only to the content panel, never to the root.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.controller.old.BaseController;
import com.belnomex.bevatingting.media.Track;

public class MyAlbumAddPopupWindow extends BasePopupWindow implements IPopupView, View.OnClickListener {

    /**
     * 根布局
     */
    protected View mVRoot;
    /**
     * 弹框内容布局
     */
    protected View mVPopupContent;

    /**
     * Action rows and the cancel row; all three share this class's onClick.
     */
    protected View mVAddTrack;
    protected View mVAddToMyAlbum;
    protected View mVCancel;
    /**
     * controller
     */
    protected BaseController mBaseController;

    protected Track track;


    /**
     * 子控件点击事件接口
     */
    public interface OnInnerViewClickListener {
        void onAddTrackClick();
        void onAddToMyAlbumClick();
    }

    protected OnInnerViewClickListener listener;

    public MyAlbumAddPopupWindow(Context context,OnInnerViewClickListener listener) {
        super(context);
        this.listener = listener;
        // The context must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        mBaseController = new BaseController((FragmentActivity) context);
    }

    @Override
    protected IPopupView initPopupView(PopupWindow window) {
        mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_myalbum_add, null);
        mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);

        mVAddTrack = mVRoot.findViewById(R.id.tv_popup_addTrack);
        mVAddToMyAlbum = mVRoot.findViewById(R.id.tv_popup_addToMyAlbum);
        mVCancel = mVRoot.findViewById(R.id.tv_popup_cancel);

        mVAddTrack.setOnClickListener(this);
        mVAddToMyAlbum.setOnClickListener(this);


        // Taps on the root that no child consumes also reach onClick, so they dismiss the popup
        // just as cancel does.
        mVRoot.setOnClickListener(this);
        mVCancel.setOnClickListener(this);
        setContentView(mVRoot);

        return this;
    }

    @Override
    public Animation getInAnimation() {
        // Starts one full content height below its place (Y from 1f of its own size) and slides up
        // to 0 in 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public Animation getOutAnimation() {
        // Reverse of the in animation: slides from 0 down by one full own height in 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public void startInAnimation(Animation animation) {
        // Does nothing if the content panel has not been inflated yet.
        if (mVPopupContent != null)
            mVPopupContent.startAnimation(animation);
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if (mVPopupContent != null)
            mVPopupContent.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // Cancel and root ids have no case, so their clicks go straight to dismiss().
        switch (v.getId()) {


            case R.id.tv_popup_addTrack:




                // A null listener is allowed; the click then only dismisses.
                if (listener != null) {
                    listener.onAddTrackClick();
                }

                break;

            case R.id.tv_popup_addToMyAlbum:

                if (listener != null) {
                    listener.onAddToMyAlbumClick();
                }
                break;

        }
        // Runs after every click, including the action rows, so callbacks do not need to dismiss
        // the popup themselves.
        dismiss();
    }
}
