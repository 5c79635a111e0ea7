/*
 * Shows either a first-run guide pager or a countdown splash screen, then opens the welcome or
 * home screen depending on the Bluetooth connection state. One main-thread Handler drives the
 * flow: MSG_COUNT ticks the countdown once a second, MSG_INIT_CONFIG starts the config requests,
 * and MSG_SHOW_SPLASH relaunches this activity with the "splash" extra so the network image is
 * shown. On first run the stored flag is cleared and a five-page guide with a dot indicator
 * appears; tapping the last page leaves. On later runs the countdown starts at 5, and a plain
 * launch may restart itself into network-splash mode, which counts down again. Pending messages
 * are dropped on skip, relaunch and destroy so only one navigation happens.
 */
package com.belnomex.bevatingting.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tnlx.a;
import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.Splash;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.service.MyPushIntentService;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.indicator.HorizontalIndicator;
import com.belnomex.bevatingting.view.indicator.IndicatorBase;
import com.belnomex.bevatingting.view.shapview.Circle;
import com.umeng.message.PushAgent;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {
    /**
     * Set once in onCreate; getTintingConfig reads it so a first-run launch never switches to the
     * network splash.
     */
    boolean isFirstInit = false;
    /**
     * Seconds left; countDown lowers it, and getTintingConfig reads it to decide how soon the
     * network splash may replace this screen.
     */
    private int counter = 5;
    private PushAgent mPushAgent;

    /**
     * Message codes for mHandler; because all three are handled on the main thread, the countdown,
     * config start and splash switch never run at the same time.
     */
    private final int MSG_COUNT = 1;
    private final int MSG_INIT_CONFIG = 2;
    private final int MSG_SHOW_SPLASH = 3;
    private ImageView mIvSplash;
    private TextView mTvTimer;
    private View mVGuide;
    private ViewPager mVpGuide;
    private HorizontalIndicator mIndicator;
    private View mVSplashVLay;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT:
                    countDown();
                    break;
                case MSG_INIT_CONFIG:
                    getTintingConfig();
                    break;
                case MSG_SHOW_SPLASH:
                    showSplash();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A tick with counter above zero decrements, shows the new value and reschedules itself a
     * second later; the tick that finds zero leaves. From 5, ticks at 0s to 4s show 04 down to 00
     * and the tick at 5s calls onTimeUp.
     */
    private void countDown() {
        if (counter <= 0) {
            onTimeUp();
        } else {
            counter--;
            mTvTimer.setText("点击跳过 0" + counter);
            mHandler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
        }
    }

    private void onTimeUp() {
        // Clearing queued ticks keeps a skip tap from being followed by a second navigation when a
        // tick already in the queue fires.
        mHandler.removeMessages(MSG_COUNT);
        // Not connected opens the welcome screen; connected opens the home screen.
        if (!BlueToothConectUtil.getConnectState()) {
            WelcomeActivity.startSelf(this);
        } else {
            HomeActivity.startSelf(this);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mVSplashVLay = findViewById(R.id.rlyt_splash_splash);
        mIvSplash = (ImageView) findViewById(R.id.iv_splash_splash);
        mTvTimer = (TextView) findViewById(R.id.tv_splash_timer);
        mVGuide = findViewById(R.id.rlyt_splash_guide);
        mVpGuide = (ViewPager) findViewById(R.id.vp_splash_pager);
        mIndicator = (HorizontalIndicator) findViewById(R.id.indicator_splash_indicator);
        // The push service class is registered on every launch, whichever branch follows.
        mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        // isFirstInit() also clears the stored flag, so it must run only once per launch; a second
        // call would return false.
        isFirstInit = isFirstInit();
        if (isFirstInit) {
            // Config requests still start on first run, but because isFirstInit is true their
            // reply never switches to the network splash.
            mHandler.sendEmptyMessage(MSG_INIT_CONFIG);
            mVSplashVLay.setVisibility(View.GONE);
            mVGuide.setVisibility(View.VISIBLE);
            mVpGuide.setAdapter(new GuidePagerAdapter());
            findViewById(R.id.rlyt_splash_splash).setVisibility(View.GONE);
            mVpGuide.setOffscreenPageLimit(2);
            mIndicator.removeAllViews();
            // Each indicator dot is 12dp wide and 8dp high, converted to pixels for the current
            // screen density.
            IndicatorBase.LayoutParams params = new IndicatorBase.LayoutParams(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            // One outlined white dot per guide page, five in all.
            for (int i = 0; i < mVpGuide.getAdapter().getCount(); i++) {
                Circle circle = new Circle(this);
                circle.setColor(Color.WHITE);
                circle.setLayoutParams(params);
                mIndicator.addView(circle);
            }
            // An extra filled white dot is appended after the five outlined ones, giving the
            // indicator six children.
            Circle circle = new Circle(this);
            circle.setLayoutParams(params);
            circle.setFillContent(true);
            circle.setColor(Color.WHITE);
            mIndicator.addView(circle);
            mVpGuide.addOnPageChangeListener(onPageChangeListener);
        } else {
            // True only when showSplash relaunched this activity; an ordinary launch reads false.
            boolean showSplash = getIntent().getBooleanExtra("splash", false);
            mVSplashVLay.setVisibility(View.VISIBLE);
            mVGuide.setVisibility(View.GONE);
            mTvTimer.setOnClickListener(onTimerClick);
            // The relaunched instance shows the stored network image and the skip timer at once,
            // and sends no new config requests.
            if (showSplash) {
                Splash splash = SharedPreferencesUtils.getTtSplashConfig();
                BTApplication.getImageLoader().displayImage(splash.getPicUrl(), mIvSplash);
                mTvTimer.setVisibility(View.VISIBLE);
            } else {
                // Plain launch: default image, with the timer hidden until getTintingConfig's
                // reply either reveals it or switches to the network splash.
                mIvSplash.setImageResource(R.mipmap.splash_default);
                mHandler.sendEmptyMessage(MSG_INIT_CONFIG);
                mTvTimer.setText("点击跳过 0" + counter);
                mTvTimer.setVisibility(View.GONE);
            }
            // Both branches start the countdown, so a relaunched instance runs a fresh five-second
            // countdown of its own.
            mHandler.sendEmptyMessage(MSG_COUNT);
        }
        SharedPreferencesUtils.saveConnectedBevaDevice(null);

        /* 蓝牙初始化 */
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The remote service is started only when an adapter exists, is enabled and the service is
        // not yet connected; a device without Bluetooth skips this.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (!BlueToothConectUtil.isServiceConnected())
                BlueToothConectUtil.initAudioRemoteService(this, mBluetoothAdapter, null);
        }
    }

    /* 显示网络闪屏 */
    private void showSplash() {
        // Removing MSG_COUNT before finish stops this instance's countdown from also navigating
        // while the new instance takes over.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("splash", true);
        startActivity(intent);
        mHandler.removeMessages(MSG_COUNT);
        finish();
    }

    /**
     * Two config requests are sent; only the first one's string reply affects the screen, the
     * second is only logged.
     */
    public void getTintingConfig() {
        HttpRequstUtils.getTTUrlConfig(new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String result) {
                // A splash that has already finished, e.g. after back, shows no network splash.
                if (isFinishing()) {
                    return;
                }
                // A reply mentioning "splash" on a non-first launch leads to reading the stored
                // splash config; any other reply just reveals the skip timer.
                if (result.contains("splash") && !isFirstInit) {
                    Splash splash = SharedPreferencesUtils.getTtSplashConfig();
                    // With no stored picture URL the default image stays and only the timer is
                    // revealed.
                    if (splash == null || TextUtils.isEmpty(splash.getPicUrl())) {
                        mTvTimer.setVisibility(View.VISIBLE);
                        return;
                    }
                    // With 2 or more seconds left the switch waits one second, with 1 left it is
                    // immediate, and at 0 nothing is sent because the next tick leaves. A reply at
                    // counter 3 switches a second later, about when the counter reaches 2.
                    if (counter >= 2) {
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, 1000);
                    } else if (counter > 0) {
                        mHandler.sendEmptyMessage(MSG_SHOW_SPLASH);
                    }
                } else {
                    mTvTimer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccessObject(Object object) {
                LogUtil.d("wl","--听听--网络接口初始化成功");
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure or error the skip timer is revealed so the user can leave before the
                // countdown ends.
                mTvTimer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                mTvTimer.setVisibility(View.VISIBLE);
            }
        });
        HttpRequstUtils.getUrlConfig(new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String result) {
                LogUtil.d("wl","网络接口初始化成功");
            }

            @Override
            public void onSuccessObject(Object object) {
                LogUtil.d("wl","网络接口初始化成功");
            }

            @Override
            public void onFail(String errorMsg) {
                LogUtil.d("wl","网络接口初始化失败");
            }

            @Override
            public void onError() {
                LogUtil.d("wl","网络接口初始化错误");
            }
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator follows the drag using the page index plus the fractional offset.
            mIndicator.scrollToPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            mIndicator.setCurrentIndicatorIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Tapping the timer skips the rest of the countdown through the same onTimeUp path.
     */
    private View.OnClickListener onTimerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTimeUp();
        }
    };

    /**
     * 判断程序第一次运行
     */
    private boolean isFirstInit() {
        boolean isFirstInit;
        // The flag lives in the "app" preferences and defaults to true when absent; commit writes
        // synchronously, so the next launch reads false even if the app stops right away.
        SharedPreferences sharedPreferences = BTApplication.getContext().getSharedPreferences("app", MODE_PRIVATE);
        isFirstInit = sharedPreferences.getBoolean("isFirstInit", true);
        if (isFirstInit) {
            sharedPreferences.edit().putBoolean("isFirstInit", false).commit();
        }
        return isFirstInit;
    }

    /**
     * Pages come from five image resources; each page's view is cached in mViews by position and
     * reused when the pager asks again.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private int[] imgIds = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4, R.mipmap.guide5};
        private SparseArray<View> mViews = new SparseArray<>();

        public GuidePagerAdapter() {
        }

        @Override
        public int getCount() {
            return imgIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // An ImageView is built only on the first request for a position; later requests reuse
            // the cached one.
            if (mViews.indexOfKey(position) < 0) {
                imageView = new ImageView(container.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(imgIds[position]);
                imageView.setLayoutParams(params);
                mViews.put(position, imageView);
            } else {
                imageView = (ImageView) mViews.get(position);
            }
            // Only the last page gets a click handler, which routes like onTimeUp and closes this
            // screen.
            if (position == imgIds.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BlueToothConectUtil.getConnectState()) {
                            WelcomeActivity.startSelf(SplashActivity.this);
                        } else {
                            HomeActivity.startSelf(SplashActivity.this);
                        }
                        finish();
                    }
                });
            }
            ((ViewPager) container).addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the pager but kept in mViews, so instantiateItem can
            // re-add it later.
            if (mViews.indexOfKey(position) >= 0) {
                ((ViewPager) container).removeView(mViews.get(position));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending message stops a queued tick or splash switch from starting
        // another screen after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Called after super.attachBaseContext, since getApplicationContext needs the base context
        // to be attached.
        a.a(this.getApplicationContext());
    }
}
