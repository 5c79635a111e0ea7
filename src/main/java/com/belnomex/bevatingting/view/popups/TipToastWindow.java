/*
 * Shows a non-interactive, toast-like banner, full width and wrapped height, in a success or
 * failure style. initPopupView builds the views, and the constructor then calls initViews, which
 * picks the background and icon from the type and sets the text. Showing the banner through
 * showAtLocation schedules a Handler message that dismisses it two seconds later. Both the
 * appearance and the disappearance use 300 ms fades.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

/**
 * 无交互的tipToast
 */
public class TipToastWindow extends BasePopupWindow implements IPopupView{
    // view
    private View mVRoot;
    private View mVContent;
    private TextView mTvTip;
    private ImageView mIvTipIcon;

    // data
    private String tip;

    public TipToastWindow(Context context, String tip, int type) {
        // MATCH_PARENT width and WRAP_CONTENT height make the window a full-width strip only as
        // tall as its content.
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.tip = tip + "";
        initViews(type);
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow){
        mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.view_tip_toast, null);
        mVContent = mVRoot.findViewById(R.id.llyt_tip_content);
        mTvTip = (TextView) mVRoot.findViewById(R.id.tv_tipToast_tip);
        mIvTipIcon = (ImageView) mVRoot.findViewById(R.id.iv_tipToast_icon);
        setContentView(mVRoot);
        return this;
    }

    protected void initViews(int type){
        // Only TIP_FAILED gets the red style. TIP_SUCCESS and any other value fall through to
        // green with the ok icon.
        if(type == Type.TIP_FAILED){
            mVContent.setBackgroundResource(R.mipmap.ic_toast_red);
            mIvTipIcon.setImageResource(R.mipmap.ic_toast_fail);
        }else{
            mVContent.setBackgroundResource(R.mipmap.ic_toast_green);
            mIvTipIcon.setImageResource(R.mipmap.ic_toast_ok);
        }
        mTvTip.setText(tip);
    }

    @Override
    public Animation getInAnimation(){
        AlphaAnimation inAnim = new AlphaAnimation(0.0f, 1.0f);
        inAnim.setDuration(300);
        return inAnim;
    }

    @Override
    public Animation getOutAnimation(){
        AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
        outAnim.setDuration(300);
        return outAnim;
    }

    @Override
    public void startInAnimation(Animation animation) {
        if(mVContent != null){
            mVContent.startAnimation(animation);
        }
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if(mVContent != null){
            mVContent.startAnimation(animation);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y){
        // The 2000 ms auto-dismiss timer is armed only by this override. The message id 1 carries
        // no meaning, because handleMessage ignores it.
        super.showAtLocation(parent, gravity, x, y);
        // dismiss automatically after two seconds
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /** handler **/
    private Handler mHandler = new Handler(){
        // A Handler made with the no-argument constructor is bound to the looper of the thread
        // that creates the window, so dismiss runs on that thread.
        @Override
        public void handleMessage(Message msg){
            TipToastWindow.this.dismiss();
        }
    };

    /* **type** */
    public static class Type{
        /**
         * Values for the constructor's type argument. Only TIP_FAILED is compared against.
         */
        public static final int TIP_SUCCESS = 1;
        public static final int TIP_FAILED = 2;
    }
}
