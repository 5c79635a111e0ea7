/*
 * Base for popups that animate their content in and out. A subclass builds its views in
 * initPopupView, which this constructor calls, and returns the IPopupView whose animations are
 * used here. showAtLocation plays the in animation after showing, and dismiss plays the out
 * animation before the real dismissal. With a positive configured content height, the match-parent
 * constructor shrinks the window to it and moves bottom-anchored shows to just below the status
 * bar.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnomex.bevatingting.constants.Constants;

import java.lang.ref.WeakReference;

public abstract class BasePopupWindow extends PopupWindow {
    protected WeakReference<Context> mContext;
    protected IPopupView mIPopupView;
    protected boolean isFullScreen;

    public BasePopupWindow(Context context) {
        super(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The context is stored before initPopupView runs, because subclasses inflate their
        // layouts from mContext.get() inside it.
        mContext = new WeakReference<>(context);
        mIPopupView = initPopupView(this);
        // Only this constructor does this: with a configured height, the window takes that height
        // and is marked full-screen for showAtLocation.
        if (Constants.ContentHeight > 0) {
            if (getHeight() == LinearLayout.LayoutParams.MATCH_PARENT) {
                setHeight(Constants.ContentHeight);
                isFullScreen = true;
            }
        }
    }

    public BasePopupWindow(Context context, int width, int height) {
        super(width, height);
        mContext = new WeakReference<>(context);
        mIPopupView = initPopupView(this);
    }

     protected abstract IPopupView initPopupView(PopupWindow popupWindow);

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isFullScreen) {
            // Any gravity holding the bottom bits, such as BOTTOM|CENTER_HORIZONTAL, is replaced
            // by plain TOP at the status-bar offset, so the horizontal part is dropped as well.
            if ((gravity  & Gravity.BOTTOM) == Gravity.BOTTOM) {
                gravity = Gravity.TOP;
                y = Constants.StatusBarHeight;
            }
        }
        super.showAtLocation(parent, gravity, x, y);
        if (mIPopupView != null) {
            Animation in = mIPopupView.getInAnimation();
            if (in != null) {
                mIPopupView.startInAnimation(in);
            }
        }
    }

    @Override
    public void dismiss() {
        if (mIPopupView != null) {
            Animation out = mIPopupView.getOutAnimation();
            if (out != null) {
                out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The real dismissal waits for the out animation to end; calling super
                        // through the outer class skips this override, so the animation is not
                        // started again.
                        BasePopupWindow.super.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mIPopupView.startOutAnimation(out);
            } else {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

}
