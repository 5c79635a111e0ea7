/*
 * Shows a modal tip with a message and one or two buttons, fading in over 800 ms and out over 500
 * ms. The constructor stores the texts, then initViews fills the views inflated by initPopupView
 * and registers clicks. The right button and its divider vanish when the right text is empty.
 * Button taps are forwarded, with this window, to the caller's listener; only a tap on the root
 * dismisses the window by itself.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

/**
 * 二级提示框
 */
public class TipPopupWindow extends BasePopupWindow implements IPopupView, View.OnClickListener{
    // view
    protected View mVRoot;
    protected View mVPopupContent;
    protected View mVDevider;
    protected TextView mTvTip;
    protected TextView mTvLeftBtn;
    protected TextView mTvRightBtn;

    // data
    private String tip;
    private String leftText;
    private String rightText;

    // click listener
    private OnTipContentClickListener onTipContentClickListener;

    public TipPopupWindow(Context context, String tip, String leftBtnText, String rightBtnText, OnTipContentClickListener onTipContentClickListener) {
        super(context);
        // Appending "" stores any null argument as the text "null", so these fields are never
        // null.
        this.tip = tip + "";
        this.leftText = leftBtnText + "";
        this.rightText = rightBtnText+"";
        this.onTipContentClickListener = onTipContentClickListener;
        initViews();
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow){
        mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_tip, null);
        mVPopupContent = mVRoot.findViewById(R.id.llyt_tip_content);
        mVDevider = mVRoot.findViewById(R.id.v_tip_btnDivider);
        mTvTip = (TextView) mVRoot.findViewById(R.id.tv_tip_text);
        mTvLeftBtn = (TextView) mVRoot.findViewById(R.id.tv_tip_leftBtn);
        mTvRightBtn = (TextView) mVRoot.findViewById(R.id.tv_tip_rightBtn);
        setContentView(mVRoot);
        return this;
    }

    protected void initViews(){
        mTvTip.setText(tip);
        mTvLeftBtn.setText(leftText);
        mTvRightBtn.setText(rightText);
        // Only an empty rightBtnText hides the button. A null argument arrives here as "null", so
        // the button stays visible.
        if(TextUtils.isEmpty(rightText)){
            mTvRightBtn.setVisibility(View.GONE);
            mVDevider.setVisibility(View.GONE);
        }
        // The root listener lets a tap outside the content dismiss the window, provided the root
        // carries the id rlyt_tip_root that onClick checks.
        mVRoot.setOnClickListener(this);
        mTvLeftBtn.setOnClickListener(this);
        mTvRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rlyt_tip_root:
                dismiss();
                break;
            // Button taps do not dismiss. The listener receives the window and can call dismiss
            // when it is done.
            case R.id.tv_tip_leftBtn:
                if(onTipContentClickListener != null){
                    onTipContentClickListener.onLeftBtnClick(this);
                }
                break;
            case R.id.tv_tip_rightBtn:
                if(onTipContentClickListener != null){
                    onTipContentClickListener.onRightBtnClick(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Animation getInAnimation(){
        // Fades from fully transparent to opaque over 800 ms. The exit fade is shorter, at 500 ms.
        AlphaAnimation inAnim = new AlphaAnimation(0.0f, 1.0f);
        inAnim.setDuration(800);
        return inAnim;
    }

    @Override
    public Animation getOutAnimation(){
        AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
        outAnim.setDuration(500);
        return outAnim;
    }

    @Override
    public void startInAnimation(Animation animation) {
        if(mVPopupContent != null){
            mVPopupContent.startAnimation(animation);
        }
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if(mVPopupContent != null){
            mVPopupContent.startAnimation(animation);
        }
    }

    /**
     * 点击事件接口
     */
    public static interface OnTipContentClickListener {
        /**
         * Both methods receive this window. With a null listener, both buttons do nothing.
         */
        public void onLeftBtnClick(PopupWindow view);
        public void onRightBtnClick(PopupWindow view);
    }
}
