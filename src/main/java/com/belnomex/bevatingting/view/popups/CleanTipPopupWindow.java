/*
 * Confirmation popup for clearing everything. The OK button calls onCleanAll, and the cancel
 * button calls onCloseBtnClick with this window through the View.OnClickListener this class
 * implements. Views are bound in initPopupView during the base constructor, and the cancel handler
 * is attached afterwards in initViews. The content fades in over 800 ms and out over 500 ms; since
 * dismiss waits for the fade, the window stays up that long after dismissal starts.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belnomex.bevatingting.R;

public class CleanTipPopupWindow extends BasePopupWindow implements IPopupView, View.OnClickListener {
    protected View mVRoot;
    protected View mVPopupContent;
    protected Button btnOk;
    protected Button btnCancel;
    private OnTipContentClickListener onTipContentClickListener;

    public CleanTipPopupWindow(Context context, OnTipContentClickListener listener) {
        super(context);
        onTipContentClickListener = listener;
        initViews();
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow) {
        mVRoot = LayoutInflater.from(mContext.get())
                .inflate(R.layout.popup_clean_all_plist, null);

        mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);
        btnCancel = (Button) mVRoot.findViewById(R.id.cancel);
        btnOk = (Button) mVRoot.findViewById(R.id.ok);
        // The listener field is read at click time, so this sees the value set after the base
        // constructor returns; onCleanAll gets no window, so the caller decides whether to
        // dismiss.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTipContentClickListener != null) {
                    onTipContentClickListener.onCleanAll();
                }

            }
        });
        setContentView(mVRoot);
        return this;
    }

    protected void initViews() {
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is routed here, so every click means close.
        if(onTipContentClickListener != null) {
            onTipContentClickListener.onCloseBtnClick(CleanTipPopupWindow.this);
        }
    }

    @Override
    public Animation getInAnimation() {
        AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(800);
        return in;
    }

    @Override
    public Animation getOutAnimation() {
        AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(500);
        return out;
    }

    @Override
    public void startInAnimation(Animation animation) {
        if (mVPopupContent != null) {
            mVPopupContent.startAnimation(animation);
        }
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if (mVPopupContent != null) {
            mVPopupContent.startAnimation(animation);
        }
    }

    public interface OnTipContentClickListener {
        void onCloseBtnClick(PopupWindow popupWindow);
        void onCleanAll();
    }
}
