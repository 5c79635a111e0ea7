/*
 * Signs a user in with a phone number or email and a password. The login button trims and checks
 * both fields, then disables itself and calls UserManageController.login. The callback restores
 * the button, shows a NoButtonPopupWindow with the result and posts a message to mHandler with a
 * 3000 ms delay. Message 100, sent only on success, dismisses the popup and closes the screen;
 * 101, sent on failure or network error, only dismisses it. onDestroy clears pending messages and
 * the popup so neither outlives the screen, and the other controls toggle password visibility or
 * open the reset-password and register screens.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.function.UserManageController;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.NoButtonPopupWindow;

import java.util.HashMap;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected TextView mTvTitle;
    protected View mVBack;
    private Button btnRegister;
    private Button btnLogin;
    protected TextView tvForget;
    /**
     * Set from the trimmed field text on each login attempt.
     */
    private String phoneNum;
    private String password;
    private EditText edPwd;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap shows the
     * password.
     */
    private boolean isShow = false;
    private ImageView ivHideOrShow;
    private EditText edPhone;
    private RelativeLayout rlytLogin;

    /**
     * Holds the most recent result popup; mHandler and onDestroy dismiss whichever one it points
     * to.
     */
    NoButtonPopupWindow noButtonPopupWindow;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void findViews() {
        rlytLogin = (RelativeLayout) findViewById(R.id.rlyt_login_root);
        mVBack = findViewById(R.id.iv_back);
        btnRegister = (Button) findViewById(R.id.button);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        btnLogin = (Button) findViewById(R.id.btn_login);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edPwd = (EditText) findViewById(R.id.ed_pwd);
        ivHideOrShow = (ImageView) findViewById(R.id.iv_hide_or_show);
    }

    @Override
    protected void initWidget() {
        mTvTitle.setText("登录");
        btnRegister.setText("注册");
        btnLogin.setText("登录");
        mVBack.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivHideOrShow.setOnClickListener(this);
    }

    @Override
    protected void adjustWidgetSize() {

    }

    /**
     * Closes only this screen; the back view reaches it through onClick.
     */
    protected void onBackBtnClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Intent intentReset;
        switch (v.getId()) {
            case R.id.iv_back:
                onBackBtnClick();
                break;
            case R.id.iv_hide_or_show:
                // Each tap swaps the transformation and the icon together, so both stay paired
                // with isShow.
                if (!isShow) {
                    // 显示为正常文本
                    edPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivHideOrShow.setImageResource(R.drawable.ic_pwd_show);
                } else {
                    // 密码隐藏
                    edPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivHideOrShow.setImageResource(R.drawable.ic_pwd_hide);
                }
                // 将标志位改变
                isShow = !isShow;
                edPwd.postInvalidate();
                // 保持光标在用户输入的最后
                CharSequence charSequence = edPwd.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.btn_login:
                // Both values are trimmed first, so length is counted without surrounding spaces:
                // " 12345 " trims to 5 characters and is rejected.
                phoneNum = edPhone.getText().toString().trim();
                password = edPwd.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty account, empty
                // password, then fewer than 6 characters. Each failure shows a toast and sends no
                // request.
                if (TextUtils.isEmpty(phoneNum)) {
                    TipToast.makeText(this.getApplicationContext(), "请输入手机号码/邮箱", Toast.LENGTH_LONG).show();
                    break;
                } else if (TextUtils.isEmpty(password)) {
                    TipToast.makeText(this.getApplicationContext(), "请输入密码", Toast.LENGTH_LONG).show();
                    break;
                } else if (password.length() < 6) {
                    TipToast.makeText(this.getApplicationContext(), "密码不得少于6位，请重输", Toast.LENGTH_LONG).show();
                    break;
                }
                // The button stays unclickable until a callback restores it, so it cannot send a
                // second request while one is pending.
                btnLogin.setText("正在登录...");
                btnLogin.setClickable(false);
                UserManageController userManageController = new UserManageController();
                userManageController.login(phoneNum, password, new HttpRequestCallbackListener() {
                    @Override
                    public void onSuccessStr(String data) {

                    }

                    @Override
                    public void onSuccessObject(Object obj) {
                        // A login page already left, e.g. by back, shows no popup.
                        if (isFinishing()) {
                            return;
                        }
                        btnLogin.setText("登录");
                        btnLogin.setClickable(true);
                        noButtonPopupWindow = new NoButtonPopupWindow(LoginActivity.this);
                        noButtonPopupWindow.showAtLocation(rlytLogin, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                        noButtonPopupWindow.tvTitle.setText("登录成功");
                        noButtonPopupWindow.tvTitle.setTextColor(getResources().getColor(R.color.tip_popup_right_green));
                        noButtonPopupWindow.tvContent.setText("欢迎来到贝瓦听听，聆听爱的陪伴！");
                        // After 3 seconds, message 100 dismisses the popup and closes the screen.
                        mHandler.sendEmptyMessageDelayed(100, 3000);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        btnLogin.setText("登录");
                        btnLogin.setClickable(true);
                        noButtonPopupWindow = new NoButtonPopupWindow(LoginActivity.this);
                        noButtonPopupWindow.showAtLocation(rlytLogin, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                        noButtonPopupWindow.tvTitle.setText("登录失败");
                        noButtonPopupWindow.tvTitle.setTextColor(getResources().getColor(R.color.tip_popup_error_red));
                        noButtonPopupWindow.tvContent.setText("请检查用户名或密码是否正确");
                        // Message 101 only dismisses the popup, so the screen stays open for
                        // another attempt.
                        mHandler.sendEmptyMessageDelayed(101, 3000);
                    }

                    @Override
                    public void onError() {
                        if (isFinishing()) {
                            return;
                        }
                        btnLogin.setText("登录");
                        btnLogin.setClickable(true);
                        noButtonPopupWindow = new NoButtonPopupWindow(LoginActivity.this);
                        noButtonPopupWindow.showAtLocation(rlytLogin, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                        noButtonPopupWindow.tvTitle.setText("网络错误");
                        noButtonPopupWindow.tvTitle.setTextColor(getResources().getColor(R.color.tip_popup_error_red));
                        noButtonPopupWindow.tvContent.setText("请检查网络设置");
                        mHandler.sendEmptyMessageDelayed(101, 3000);
                    }
                });
                // Recorded as soon as the request is sent, before its result is known, whatever
                // the outcome.
                HashMap<String,String> map =new HashMap<>();
                map.put("performence", "登录 ");
                StatisticsUtil.onEvent(this, "beva2_side_guide2", map, StatisticsUtil.UMENG);
                break;
            case R.id.tv_forget:
                intentReset = new Intent(this, ResetPasswordActivity.class);
                startActivity(intentReset);
                break;
            case R.id.button://点击注册
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message, so a delayed 100 cannot call finish() after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Dismissed here so a shown popup does not outlive the window it is attached to.
        if (noButtonPopupWindow != null) {
            noButtonPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it handles
     * messages on the main looper and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The null check also guards finish(), so a success message closes the screen
                    // only when a popup was set.
                    if (noButtonPopupWindow != null) {
                        noButtonPopupWindow.dismiss();
                        finish();
                    }
                    break;
                case 101:
                    if (noButtonPopupWindow != null) {
                        noButtonPopupWindow.dismiss();
                    }
                    break;
            }
        }
    };
}
