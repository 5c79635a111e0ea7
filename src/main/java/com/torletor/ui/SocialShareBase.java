package com.torletor.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * Base of the share sheets: a focusable PopupWindow whose content is the view the subclass makes
 * in initContentView(). The context is held weakly, so an open sheet doesn't keep a closed
 * screen alive.
 */
public abstract class SocialShareBase extends PopupWindow {
    protected WeakReference<Context> mContext;

    /**
     * A sheet that fills the screen.
     */
    public SocialShareBase(Activity activity) {
        this(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public SocialShareBase(Context context, int width, int height) {
        super(width, height);
        mContext = new WeakReference<Context>(context);
        setContentView(initContentView());
        setFocusable(true);
        // A background lets the back key and outside touches close the window; this one dims
        // the screen behind the sheet.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    /**
     * Makes the window's content; called once, from the constructor, when mContext is set.
     */
    protected abstract View initContentView();
}
