/*
 * Shows a confirm dialog with a title and two buttons, fading in and out over 500 ms.
 * initPopupView inflates the layout and exposes the title and buttons as public fields. The
 * constructor then calls initViews, which wires both buttons to onClick, and onClick forwards each
 * tap to the first or second listener method. Text is applied afterwards through setText, and
 * nothing in the window dismisses it, so the listener must.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

/**
 * 二级提示框
 */
public class TwoButtonPopupWindow extends BasePopupWindow implements IPopupView,
        View.OnClickListener {
    // view
    protected View mVRoot;
    protected View mVPopupContent;

    /**
     * btnFirst is the view with id cancel and btnSecond the one with id ok. Callers may restyle
     * them directly.
     */
    public Button btnFirst;
    public Button btnSecond;

    public TextView tvTitle;

    // click listener
    private OnTipContentClickListener onTipContentClickListener;


    public TwoButtonPopupWindow(Context context, OnTipContentClickListener onTipContentClickListener) {
        super(context);
        this.onTipContentClickListener = onTipContentClickListener;
        initViews();
    }

    /**
     * Can be called any time after construction; it overwrites whatever text the layout defined.
     */
    public void setText(String content, String firstText, String secondText){
        this.tvTitle.setText(content);
        this.btnFirst.setText(firstText);
        this.btnSecond.setText(secondText);
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow) {
        mVRoot = LayoutInflater.from(mContext.get()).inflate(
                R.layout.popup_clean_all_plist, null);
        mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);
        btnFirst = (Button) mVRoot.findViewById(R.id.cancel);
        btnSecond = (Button) mVRoot.findViewById(R.id.ok);
        tvTitle = (TextView) mVRoot.findViewById(R.id.content);
        setContentView(mVRoot);
        return this;
    }

    /**
     * Only the two buttons get listeners. The root has none, so a tap outside the content does not
     * dismiss the window.
     */
    protected void initViews() {
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cancel id maps to firstButton and the ok id to secondButton, matching the field
            // order.
            case R.id.cancel:
                if (onTipContentClickListener != null) {
                    onTipContentClickListener.firstButton(this);
                }
                break;
            case R.id.ok:
                if (onTipContentClickListener != null) {
                    onTipContentClickListener.secondButton(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Animation getInAnimation() {
        AlphaAnimation inAnim = new AlphaAnimation(0.0f, 1.0f);
        inAnim.setDuration(500);
        return inAnim;
    }

    @Override
    public Animation getOutAnimation() {
        AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
        outAnim.setDuration(500);
        return outAnim;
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

    /**
     * 点击事件接口
     */
    public static interface OnTipContentClickListener {
        /**
         * Both methods receive this window so the handler can dismiss it. With a null listener,
         * both buttons do nothing.
         */
        public void firstButton(PopupWindow view);

        public void secondButton(PopupWindow view);
    }
}
