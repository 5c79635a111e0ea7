/*
 * Phone-number registration screen: the user asks for an SMS code, then submits phone, code and
 * password. A get-code click validates the number, starts a countdown on a background thread that
 * posts ticks to mHandler, and requests the code; a failed request zeroes num so the next tick
 * ends the countdown. A register click validates the fields, sends them, keeps the button
 * unclickable until a reply, and on success shows a popup whose button opens UserInfoActivity. The
 * countdown state num, isStop and mThread is shared between the handler and MyThread.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.function.UserManageController;
import com.belnomex.bevatingting.httpsdk.Constant;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.PhoneNumCheckUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.OneButtonPopupWindow;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 注册
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The only message mHandler acts on; each one is one second of countdown.
     */
    private static final int MSG_COUNTDOWN_TICK = 101;

    /**
     * True while the password is shown in plain text; flipped on each eye-icon click.
     */
    boolean isShow = false;

    /**
     * 标题栏
     */
    protected TextView mTvTitle;
    protected View mVBack;

    private Button button;

    private EditText edPhone;
    private EditText edPwd;
    private EditText edCode;
    private Button btnCode;
    private Button btnRegister;
    OneButtonPopupWindow oneButtonPopupWindow;


    /**
     * phoneNum is written on each get-code click and read by the register checks and the code
     * request callbacks.
     */
    private String phoneNum,code,password;

    private ImageView ivHideOrShow;

    private LinearLayout llytRegister;

    public static void startSelf(Context context){
        Intent intent=new Intent(context,RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void findViews() {
    	llytRegister = (LinearLayout)findViewById(R.id.llyt_register);
        mVBack = findViewById(R.id.iv_back);
        button = (Button) findViewById(R.id.button);

        mTvTitle = (TextView)findViewById(R.id.tv_title);

        btnCode = (Button) findViewById(R.id.btn_getcode);
        btnRegister = (Button) findViewById(R.id.btn_register);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edPwd = (EditText) findViewById(R.id.ed_pwd);
        edCode = (EditText) findViewById(R.id.ed_code);
        ivHideOrShow = (ImageView) findViewById(R.id.iv_hide_or_show);

}

    @Override
    protected void initWidget() {
        mTvTitle.setText("注册");
        button.setVisibility(View.GONE);
        btnRegister.setText("注册");
        // Clickable at start; the register flow turns it off while a request is pending.
        btnRegister.setClickable(true);
        mVBack.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        ivHideOrShow.setOnClickListener(this);
    }

    @Override
    protected void adjustWidgetSize() {

    }

    protected void onBackBtnClick(){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackBtnClick();
                break;
            case R.id.iv_hide_or_show:
                if (!isShow) {
                    //显示密码
                    edPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivHideOrShow.setImageResource(R.drawable.ic_pwd_show);
                } else {
                    //隐藏密码
                    edPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivHideOrShow.setImageResource(R.drawable.ic_pwd_hide);
                }
                isShow = !isShow;
                // Redraws the field with the new transformation.
                edPwd.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = edPwd.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.btn_getcode:
                phoneNum = edPhone.getText().toString().trim();
                // Empty and malformed numbers are rejected with a toast, and no countdown starts.
                if(TextUtils.isEmpty(phoneNum)){
                    TipToast.makeText(getApplicationContext(),"请输入手机号码",Toast.LENGTH_LONG).show();
                }else if(!PhoneNumCheckUtil.isMobileNO(phoneNum)){
                    TipToast.makeText(getApplicationContext(),"手机号格式有误，请重输",Toast.LENGTH_LONG).show();
                }
                else{
                    isStop =false;
                    num=60;
                    // The countdown starts before the request and ends early if the code request
                    // fails. The button is disabled only on the first
                    // tick, one second later; a newer countdown thread replaces the running one.
                    timing();
                    UserManageController userManageController = new UserManageController();
                    userManageController.getCode(phoneNum, Constant.REGISTER, new HttpRequestCallbackListener() {
                        @Override
                        public void onSuccessStr(String result) {
                            // After the code request succeeds, a second request for the same
                            // number is sent; its reply only leads to a log line.
                            HttpRequstUtils.getCodeTest(phoneNum, "r", new HttpRequestCallbackListener() {
                                @Override
                                public void onSuccessStr(String result) {
                                    LogUtil.d("wl", "-----result------ received");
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
                            // Zeroing num makes the next tick take the else branch, which sets
                            // isStop, ends MyThread's loop and re-enables the button.
                            num = 0;
                            TipToast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError() {
                            num = 0;
                            TipToast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                        }
                    });

    }
     break;
                case R.id.btn_register:

                    code = edCode.getText().toString().trim();
                    password = edPwd.getText().toString().trim();

                    // Checks run in order and only the first failing one shows a toast: number,
                    // then code (at least 6 characters, longer passes), then password (6 to 20
                    // characters inclusive).
                    if(TextUtils.isEmpty(phoneNum)){
                        TipToast.makeText(getApplicationContext(),"请输入手机号码",Toast.LENGTH_LONG).show();
                    }else if(!PhoneNumCheckUtil.isMobileNO(phoneNum)){
                        TipToast.makeText(getApplicationContext(),"手机号格式有误，请重输",Toast.LENGTH_LONG).show();
                    }
                    else if(code.isEmpty()){
                        TipToast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_LONG).show();
                    }else if(code.length()<6){
                        TipToast.makeText(getApplicationContext(),"验证码为6位，请重输",Toast.LENGTH_LONG).show();
                    }else if(password.isEmpty()){
                        TipToast.makeText(getApplicationContext(),"请输入密码",Toast.LENGTH_LONG).show();
                    }else if(password.length()<6 || password.length()>20){
                        TipToast.makeText(getApplicationContext(),"密码长度6-20位，请修改",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Taps are ignored from here until one of the callbacks below makes the
                        // button clickable again.
                        btnRegister.setText("注册中...");
                        btnRegister.setClickable(false);
                        HttpRequstUtils.register(phoneNum, password, code, new HttpRequestCallbackListener() {
                            @Override
                            public void onSuccessStr(String result) {

                            }

                            @Override
                            public void onSuccessObject(Object obj) {
                                // A register page already left, e.g. by back, shows no popup.
                                if (isFinishing()) {
                                    return;
                                }
                                btnRegister.setText("注册");
                                btnRegister.setClickable(true);

                                // The popup's button opens UserInfoActivity with type 1; this
                                // activity is not finished by it.
                                oneButtonPopupWindow = new OneButtonPopupWindow(RegisterActivity.this, new OneButtonPopupWindow.OnTipContentClickListener() {

                                    @Override
                                    public void onClick(PopupWindow popupWindow) {
                                        Intent intent = new Intent(RegisterActivity.this, UserInfoActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    }
                                });

                                oneButtonPopupWindow.showAtLocation(llytRegister, Gravity.BOTTOM | Gravity.LEFT,0,0);
                                // Title and button texts are set after showAtLocation, through the
                                // popup's public fields.
                                oneButtonPopupWindow.tvTitle.setText("注册成功");
                                oneButtonPopupWindow.tvTitle.setTextColor(getResources().getColor(R.color.text_color_black));
                                oneButtonPopupWindow.button.setText("下一步");
                                oneButtonPopupWindow.button.setTextColor(getResources().getColor(R.color.theme_color_light));

                            }

                            @Override
                            public void onFail(String msg) {
                                // Fail and error only restore the button; no message is shown.
                                btnRegister.setText("注册");
                                btnRegister.setClickable(true);
                            }

                            @Override
                            public void onError() {
                                btnRegister.setText("注册");
                                btnRegister.setClickable(true);
                            }
                        });
                        // The event is logged as soon as the request is sent, whatever its
                        // outcome.
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("performence", "新注册");
                        StatisticsUtil.onEvent(this, "beva2_side_guide2", maps, StatisticsUtil.UMENG);

                    }
                    break;
                default:
                    break;
            }
        }



        /**
         * Seconds left; reset to 60 on each valid get-code click and counted down only by
         * mHandler.
         */
        int num=60;
        /**
         * Set by the final tick; MyThread's loop checks it before each sleep.
         */
        volatile boolean isStop=false;
        /**
         * The running countdown thread; volatile so an older thread sees that it has been
         * replaced.
         */
        private volatile MyThread mThread;
        private void timing(){

             // Assigning a new thread makes any older one return at its next check of mThread.
             mThread = new MyThread(this);
             mThread.start();
        }

    /**
     * Created without a Looper argument, so handleMessage runs on the thread that builds the
     * activity, the main thread, which lets it change btnCode.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN_TICK:

                    // From 60, ticks show 59 down to 0, one per tick; the 61st tick, with num at
                    // 0, restores the button, so a full countdown lasts about 61 seconds.
                    if (num > 0) {
                        num--;
                        btnCode.setText(num+"秒后获取");
                        btnCode.setTextColor(getResources().getColor(R.color.theme_color_light));
                        btnCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_get_code_bg_oncliked));
                        btnCode.setEnabled(false);
                    }else{
                        isStop=true;
                        btnCode.setText("获取验证码");
                        btnCode.setTextColor(getResources().getColor(R.color.pure_white));
                        btnCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_search_bevabb_selector));
                        btnCode.setEnabled(true);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Sleeps one second, then posts a tick, and repeats until isStop is set or a newer thread
     * replaces this one. The first tick therefore arrives one second after start.
     */
    public static class MyThread extends Thread {
        /**
         * Weak so that creating the thread does not tie the activity to it; the reference is read
         * only once, at the start of run.
         */
        private WeakReference<RegisterActivity> mLeakActivityRef;
        public MyThread(RegisterActivity activity) {
            mLeakActivityRef = new WeakReference<RegisterActivity>(activity);
        }
        @Override
        public void run() {
            super.run();
            RegisterActivity activity = mLeakActivityRef.get();
            if (activity != null) {
                // The loop ends when the final tick sets isStop or another get-code click installs
                // a new thread.
                while(activity.isStop==false && activity.mThread == this) {
                        try {
                            sleep(1000);
                            // Checked again after sleeping so that a replaced thread posts no tick
                            // alongside the new countdown's.
                            if (activity.mThread != this) {
                                return;
                            }
                            activity.mHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
    }
}
