/*
 * Resets an account password from a phone number, a verification code and a new password typed
 * twice. All clicks go through onClick. The code button checks the number, starts a 60-second
 * countdown and asks UserManageController for a code, then follows a string success with
 * HttpRequstUtils.getCodeTest. The reset button checks every field, calls HttpRequstUtils.resetPwd
 * and stays disabled until a reply arrives. The countdown is split between a MyThread that wakes
 * each second and mHandler, which redraws btnCode on the main thread; they share num, isStop and
 * mThread, and a thread stops ticking once its next check finds it is no longer mThread.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.function.UserManageController;
import com.belnomex.bevatingting.httpsdk.Constant;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.PhoneNumCheckUtil;
import com.belnomex.bevatingting.view.TipToast;

import java.lang.ref.WeakReference;

public class ResetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener  {
    private Button btnCode;
    private Button btnReset;
    /**
     * These are re-read from the form on each click. The getCode callback reads the phoneNum field
     * when its reply arrives, not the value it held at click time.
     */
    private String phoneNum;
    private String code;
    private String password;
    private String password2;
    private ImageView ivHideOrShow,ivHideOrShow2;
    /**
     * false means the matching password box is masked. Each click on its eye icon swaps the
     * transformation and the icon, then flips the flag.
     */
    private boolean isShow=false,isShow2=false;
    private EditText edCode,edPhone,edPwd,edRePwd;
    protected TextView mTvTitle;
    protected View mVBack;
    private Button button;
    /**
     * Opens this screen from any Context with an explicit Intent that carries no extras.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context,ResetPasswordActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    protected void findViews() {
        mVBack = findViewById(R.id.iv_back);
        button = (Button)findViewById(R.id.button);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        btnCode = (Button)findViewById(R.id.btn_getcode);
        btnReset = (Button)findViewById(R.id.btn_reset);
        edPhone = (EditText)findViewById(R.id.ed_phone);
        edPwd = (EditText)findViewById(R.id.ed_pwd);
        edRePwd = (EditText)findViewById(R.id.ed_two_pwd);
        edCode = (EditText)findViewById(R.id.ed_code);
        ivHideOrShow = (ImageView) findViewById(R.id.iv_hide_or_show1);
        ivHideOrShow2=(ImageView)findViewById(R.id.iv_hide_or_show2);
    }

    @Override
    protected void initWidget() {
        mTvTitle.setText("重置密码");
        // The extra button in the shared layout is hidden. The reset button starts enabled with
        // the same idle label that the reset callbacks restore.
        button.setVisibility(View.GONE);
        btnReset.setText("重置密码");
        btnReset.setClickable(true);

        mVBack.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        ivHideOrShow.setOnClickListener(this);
        ivHideOrShow2.setOnClickListener(this);
    }

    @Override
    protected void adjustWidgetSize() {

    }

    protected void onBackBtnClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. All five views registered in initWidget share this listener.
        switch (v.getId()){
            case R.id.iv_back:
                onBackBtnClick();
                break;
            case R.id.btn_getcode:
                // The number is trimmed, so surrounding spaces neither fail the empty check nor
                // reach isMobileNO.
                phoneNum = edPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    TipToast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!(PhoneNumCheckUtil.isMobileNO(phoneNum))) {
                    TipToast.makeText(getApplicationContext(), "手机号格式有误，请重输", Toast.LENGTH_LONG).show();
                    return;
                }
                // Resets the countdown state before starting a timer thread. The countdown starts
                // as soon as the number passes the checks and ends early if the code request fails.
                isStop = false;
                num = 60;
                timing();
                UserManageController userManageController = new UserManageController();
                // Constant.RESETPWD is passed along with the number. Only a string success leads
                // on to getCodeTest. An object success leaves the countdown running, while a
                // failure or error zeroes num.
                userManageController.getCode(phoneNum, Constant.RESETPWD, new HttpRequestCallbackListener() {
                    @Override
                    public void onSuccessStr(String result) {
                        // This second request for the same number is made only after the first
                        // succeeds. Its reply is only logged, and its fail and error callbacks do
                        // nothing.
                        HttpRequstUtils.getCodeTest(phoneNum, "f", new HttpRequestCallbackListener() {
                            @Override
                            public void onSuccessStr(String result) {
                                LogUtil.d("wl", "-----result received------");
                            }
                            @Override
                            public void onSuccessObject(Object obj) {

                            }
                            @Override
                            public void onFail(String msg) {

                            }
                            @Override
                            public void onError() {

                            }
                        });
                    }
                    @Override
                    public void onSuccessObject(Object obj) {

                    }

                    @Override
                    public void onFail(String msg) {
                        // Zeroing num, rather than touching the thread, lets the next tick take
                        // the else branch in mHandler. That branch sets isStop, re-enables btnCode
                        // and restores its label, so the button comes back within about a second.
                        num = 0;
                        TipToast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError() {
                        num = 0;
                        TipToast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.iv_hide_or_show1:
                if (!isShow) {
                    // HideReturnsTransformationMethod shows the characters;
                    // PasswordTransformationMethod masks them.
                    edPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivHideOrShow.setImageResource(R.drawable.ic_pwd_show);
                } else {
                    edPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivHideOrShow.setImageResource(R.drawable.ic_pwd_hide);
                }
                isShow = !isShow;
                // Make sure we update cursor position
                edPwd.postInvalidate();
                // Setting the selection to the text length leaves the cursor after the last
                // character once the display has changed.
                Editable etable = edPwd.getText();
                if (etable instanceof Spannable) {
                    Spannable spanText = (Spannable) etable;
                    Selection.setSelection(spanText, etable.length());
                }
                break;
            case R.id.iv_hide_or_show2:
                if (!isShow2) {
                    // This is the same toggle as the first eye icon, applied to the confirmation
                    // box with its own isShow2 flag.
                    edRePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivHideOrShow2.setImageResource(R.drawable.ic_pwd_show);
                } else {
                    edRePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivHideOrShow2.setImageResource(R.drawable.ic_pwd_hide);
                }
                isShow2 = !isShow2;
                // Make sure we update cursor position
                edRePwd.postInvalidate();
                // etable is reused from the previous case. Java switch cases share one scope, so
                // it is assigned here rather than declared again.
                etable = edRePwd.getText();
                if (etable instanceof Spannable) {
                    Spannable spanText = (Spannable) etable;
                    Selection.setSelection(spanText, etable.length());
                }
                break;
            case R.id.btn_reset:
                // All four fields are re-read on every click and checked in a fixed order, with
                // one toast and an early return at the first failure. The order is: empty or badly
                // formatted number, empty or short code, empty or out-of-range password, then a
                // mismatch.
                phoneNum = edPhone.getText().toString().trim();
                code = edCode.getText().toString().trim();
                password = edPwd.getText().toString().trim();
                password2 = edRePwd.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    TipToast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!(PhoneNumCheckUtil.isMobileNO(phoneNum))) {
                    TipToast.makeText(getApplicationContext(), "手机号格式有误，请重输", Toast.LENGTH_LONG).show();
                    return;
                }
                if (code.isEmpty()) {
                    TipToast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                // This is only a lower bound: a 5-character code is rejected, but a 7-character
                // one passes on to the server.
                if (code.length() < 6) {
                    TipToast.makeText(getApplicationContext(), "验证码为6位，请重输", Toast.LENGTH_LONG).show();
                    return;
                }
                if (password.isEmpty()) {
                    TipToast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both the 6-character minimum and the 20-character maximum are checked here.
                if (password.length() < 6 || password.length() > 20) {
                    TipToast.makeText(getApplicationContext(), "密码长度6-20位，请修改", Toast.LENGTH_LONG).show();
                    return;
                }
                // password2 is trimmed too, so the boxes still match if only one has trailing
                // spaces.
                if (!password.equals(password2)) {
                    TipToast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_LONG).show();
                    return;
                }
                // Making the button unclickable blocks a second request until a callback below
                // runs. Only onSuccessStr leaves it disabled, because that callback closes the
                // screen.
                btnReset.setText("密码重置中...");
                btnReset.setClickable(false);
                HttpRequstUtils.resetPwd(phoneNum, password, code, new HttpRequestCallbackListener() {
                    @Override
                    public void onSuccessStr(String result) {
                        TipToast.makeText(getApplicationContext(), "重置密码成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onSuccessObject(Object obj) {
                        btnReset.setText("重置密码");
                        btnReset.setClickable(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Only a failure message of exactly "code" gets its own toast. Any other
                        // message, including null or empty, just re-enables the button.
                        if (!TextUtils.isEmpty(msg) && msg.equals("code")) {
                            TipToast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                        btnReset.setText("重置密码");
                        btnReset.setClickable(true);
                    }

                    @Override
                    public void onError() {
                        btnReset.setText("重置密码");
                        btnReset.setClickable(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Seconds left on the countdown. Each tick lowers it by one while it is above zero, so after a
     * click the label runs from "59秒后获取" down to "0秒后获取", and the next tick, finding 0, restores
     * the button.
     */
    int num=60;
    /**
     * This is volatile because MyThread reads it in its loop condition while the main thread sets
     * it.
     */
    volatile boolean isStop = false;
    /**
     * This is the single live countdown thread. It is volatile so that a running thread sees when
     * a newer one replaces it.
     */
    private volatile MyThread mThread;
    /**
     * The field initializer runs while the activity is built on the main thread, so this Handler
     * uses the main Looper and handleMessage may touch views. Only message 101 is acted on.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 101:
                    if(num>0){
                        num--;
                        btnCode.setText(num+"秒后获取");
                        btnCode.setTextColor(getResources().getColor(R.color.theme_color_light));
                        btnCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_get_code_bg_oncliked));
                        btnCode.setEnabled(false);
                    }else{
                        // Setting isStop ends the worker loop at its next check. A tick already
                        // queued finds num still at 0 and simply repeats this reset.
                        isStop= true;
                        btnCode.setText("获取验证码");
                        btnCode.setTextColor(getResources().getColor(R.color.pure_white));
                        btnCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_search_bevabb_selector));
                        btnCode.setEnabled(true);
                    }
                    break;
            }
        }
    };
    /**
     * Each call starts a new thread that replaces the previous one, which exits at its next tick.
     */
    private void timing() {
        mThread = new MyThread(this);
        mThread.start();
    }

    public static class MyThread extends Thread {
        /**
         * The activity is held weakly, and run reads it once. If the activity is already gone, the
         * thread returns without ticking.
         */
        private WeakReference<ResetPasswordActivity> mLeakActivityRef;
        public MyThread(ResetPasswordActivity activity ) {
            mLeakActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            ResetPasswordActivity activity = mLeakActivityRef.get();
            if(activity==null){
                return;
            }
            // The loop exits when isStop becomes true, which happens on the main thread once num
            // reaches 0, or when a newer thread has replaced this one.
            while (!activity.isStop && activity.mThread == this) {
                try {
                    // The thread sleeps first, so the first label change comes about one second
                    // after the click. The check after waking drops a thread that was replaced
                    // while asleep.
                    sleep(1000);
                    if (activity.mThread != this) {
                        return;
                    }
                    activity.mHandler.sendEmptyMessage(101);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
