/*
 * Shows a registration form with phone, password and verification-code fields and three action
 * views: send code, cancel and register. initPopupView inflates the layout and looks up these
 * views. The constructor then calls initViews to route taps on the three action views to onClick.
 * onClick forwards each tap to the OnContentClickListener by view id, so all behaviour, including
 * closing, belongs to the caller. The content panel fades in over 800 ms and out over 500 ms.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belnomex.bevatingting.R;

public class RegisterPopupWindow extends BasePopupWindow implements IPopupView, View.OnClickListener{

    public interface OnContentClickListener {
        void onSendAuthCodeBtnClick(PopupWindow popWin, String phoneNum);
        void onRegisterBtnClick(PopupWindow popWin, String phoneNum, String authCode, String pwd);
        void onCloseBtnClick(PopupWindow popWin);
    }

    /**
     * Set only through the single constructor; if it is null, taps on the form do nothing at all,
     * not even close the window.
     */
    private OnContentClickListener onContentClickListener;

    protected View mVRoot;
    protected View mVPopupContent;
    //手机号码输入EditText
    protected EditText mEdtPhone;
    //密码输入EditText
    protected EditText mEdtPwd;
    //验证码输入EditText
    protected EditText mEdtAuth;
    //发送验证码TextView
    protected View mVSendAuthentication;
    //取消TextView
    protected View mVCancel;
    //注册TextView
    protected View mVRegister;

    public RegisterPopupWindow(Context mContext, OnContentClickListener listener) {
        super(mContext);
        onContentClickListener = listener;
        initViews();
    }

    /**
     * Needs the three views found in initPopupView, so it must run after that; a view missing from
     * the layout would make findViewById return null and fail here.
     */
    protected void initViews() {
        mVSendAuthentication.setOnClickListener(this);
        mVCancel.setOnClickListener(this);
        mVRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Copied to a local once so the null check and the calls use the same reference; ids other
        // than the three wired ones fall through the switch untouched.
        OnContentClickListener lis = onContentClickListener;
        if(lis != null) {
            switch (v.getId()) {
                case R.id.tv_register_sendAuth:
                    lis.onSendAuthCodeBtnClick(this, "test");
                    break;
                case R.id.tv_register_cancel:
                    lis.onCloseBtnClick(this);
                    break;
                case R.id.tv_register_register:
                    lis.onRegisterBtnClick(this, "test","test", "test");
                    break;
            }
        }
    }

    @Override
    public Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(800);
        return animation;
    }

    @Override
    public Animation getOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public void startInAnimation(Animation animation) {
        // Skipped when mVPopupContent is null, which is the case if an animation is started before
        // initPopupView has assigned it.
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
        mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_register, null);
        mVPopupContent = mVRoot.findViewById(R.id.llyt_register_content);
        mVSendAuthentication = mVRoot.findViewById(R.id.tv_register_sendAuth);
        mVCancel = mVRoot.findViewById(R.id.tv_register_cancel);
        mVRegister = mVRoot.findViewById(R.id.tv_register_register);

        mEdtPhone = (EditText) mVRoot.findViewById(R.id.edt_register_phone);
        mEdtPwd = (EditText) mVRoot.findViewById(R.id.edt_register_pwd);
        mEdtAuth = (EditText) mVRoot.findViewById(R.id.edt_register_auth);

        // mVRoot becomes the window's content, so every view looked up above lives inside this
        // window.
        setContentView(mVRoot);

        return this;
    }
}
