/*
 * Runs the settings screen, with rows for a sleep timer, auto screen lock, cache clearing,
 * feedback and about. findViews looks up the rows and their inner views, and initWidget then
 * labels them, sets the lock switch from SharedPreferencesUtils and attaches listeners, so it
 * depends on those lookups having run first. The timer seek bar writes a duration in seconds into
 * the static TimerThread.timer and starts the TimerThread instance. onStart reads that value back
 * each time to show the remaining minutes. Most actions also report an event through
 * StatisticsUtil.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.utils.TimerThread;
import com.belnomex.bevatingting.view.TimerSeekBar;
import com.belnomex.bevatingting.view.TipToast;

import java.io.File;
import java.util.HashMap;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View mVTimerBar, mVTimer, mVLock, mVCache, mVFeedback, mVAbout;
    private TimerSeekBar mSbTimer;

    private TextView mTvTimerExtra, mTvTitle;
    private View mVBack;
    private ImageView iv_on_off;
    private ImageView iv_right;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_nav_setting);
    }

    @Override
    protected void findViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mVTimerBar = findViewById(R.id.rlyt_navMenu_timerBar);
        mSbTimer = (TimerSeekBar) mVTimerBar.findViewById(R.id.sb_navMenu_timerBar);
        mVTimer = findViewById(R.id.include_navMenu_timer);
        mTvTimerExtra = (TextView) mVTimer.findViewById(R.id.tv_item_extra);
        mVLock = findViewById(R.id.include_navMenu_lock);
        mVCache = findViewById(R.id.include_navMenu_cache);
        mVFeedback = findViewById(R.id.include_navMenu_feedback);
        mVAbout = findViewById(R.id.include_navMenu_about);
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        iv_on_off = ((ImageView) mVLock.findViewById(R.id.iv_on_off));
        iv_right = ((ImageView) mVLock.findViewById(R.id.iv_right));


    }

    @Override
    protected void initWidget() {
        mTvTitle.setText("设置");
        ((TextView) mVTimer.findViewById(R.id.tv_item_name)).setText("定时关闭");
        ((TextView) mVLock.findViewById(R.id.tv_item_name)).setText("自动锁屏");
        ((TextView) mVCache.findViewById(R.id.tv_item_name)).setText("清除缓存");
        ((TextView) mVFeedback.findViewById(R.id.tv_item_name)).setText("反馈意见");
        ((TextView) mVAbout.findViewById(R.id.tv_item_name)).setText("关于我们");

        ((ImageView) mVTimer.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_timer);
        ((ImageView) mVLock.findViewById(R.id.iv_item_icon)).setImageResource(R.drawable.ic_lock);
        ((ImageView) mVCache.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_cache);
        ((ImageView) mVFeedback.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_feedback);
        ((ImageView) mVAbout.findViewById(R.id.iv_item_icon)).setImageResource(R.mipmap.ic_nav_menu_about);

        // The seek bar starts hidden, and clicking the timer row shows or hides it.
        mVTimerBar.setVisibility(View.GONE);
        // The lock row shows an on/off image in place of the right arrow, and that image is the
        // only control that toggles the setting.
        iv_on_off.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);

        if (SharedPreferencesUtils.getIsLock()) {
            iv_on_off.setImageResource(R.drawable.btn_setting_on);
        } else {
            iv_on_off.setImageResource(R.drawable.btn_setting_off);
        }


        mSbTimer.setOnChangedListener(new TimerSeekBar.OnChangedListener() {
            @Override
            public void OnChanged(TimerSeekBar stepSeekBar, int signalIndex) {
                // Each seek bar step is 15 minutes, stored as seconds. For example, index 2 gives
                // 2 × 15 × 60 = 1800, and index 0 gives 0, which hides the label.
                TimerThread.timer = signalIndex * 15 * 60;
                TimerThread.getInstance().start();
                if (TimerThread.timer <= 0) {
                    mTvTimerExtra.setVisibility(View.GONE);
                } else {
                    int min = TimerThread.timer / 60;
                    mTvTimerExtra.setVisibility(View.VISIBLE);
                    // Integer division would show a remaining time under 60 seconds as 0, so it is
                    // shown as 1 minute instead. For example, 45 / 60 = 0, which displays "1分钟".
                    mTvTimerExtra.setText((min == 0 ? 1 : min) + "分钟");
                }
                HashMap<String, String> map = new HashMap<String, String>();
                // Only indexes 1 to 4 report a statistics event, so choosing 0 sends nothing.
                switch (signalIndex) {
                    case 1:
                        map.put("timed_shutdown", "定时关闭15分钟");
                        StatisticsUtil.onEvent(SettingActivity.this, "beva2_side_guide2", map, StatisticsUtil.UMENG);
                        break;
                    case 2:
                        map.put("timed_shutdown", "定时关闭30分钟");
                        StatisticsUtil.onEvent(SettingActivity.this, "beva2_side_guide2", map, StatisticsUtil.UMENG);
                        break;
                    case 3:
                        map.put("timed_shutdown", "定时关闭45分钟");
                        StatisticsUtil.onEvent(SettingActivity.this, "beva2_side_guide2", map, StatisticsUtil.UMENG);
                        break;
                    case 4:
                        map.put("timed_shutdown", "定时关闭60分钟");
                        StatisticsUtil.onEvent(SettingActivity.this, "beva2_side_guide2", map, StatisticsUtil.UMENG);
                        break;
                }
            }
        });

        iv_on_off.setOnClickListener(this);
        mVTimer.setOnClickListener(this);
        mVLock.setOnClickListener(this);
        mVCache.setOnClickListener(this);
        mVFeedback.setOnClickListener(this);
        mVAbout.setOnClickListener(this);
        mVBack.setOnClickListener(this);
    }

    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // TimerThread.timer is static and read fresh on every start. At zero or below, the label
        // is hidden and the bar is moved back to 0. A positive value updates only the label and
        // leaves the bar position as it is.
        if (TimerThread.timer <= 0) {
            mTvTimerExtra.setVisibility(View.GONE);
            mSbTimer.moveTo(0);
        } else {
            int min = TimerThread.timer / 60;
            mTvTimerExtra.setVisibility(View.VISIBLE);
            mTvTimerExtra.setText((min == 0 ? 1 : min) + "分钟");
        }
    }

    @Override
    public void onClick(View view) {
        // The cache and about cases share this map, while the feedback case builds its own.
        HashMap<String, String> map = new HashMap<String, String>();
        switch (view.getId()) {
            // The lock row itself has no case here, so a click on it reaches default and does
            // nothing.
            case R.id.include_navMenu_timer:
                if (mVTimerBar.getVisibility() == View.VISIBLE) {
                    mVTimerBar.setVisibility(View.GONE);
                } else {
                    mVTimerBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.include_navMenu_cache:
                cleanExternalCache(this);
                // Clearing the cache empties the external cache directory and then both the disk
                // and memory caches of the image loader.
                BTApplication.getImageLoader().clearDiscCache();
                BTApplication.getImageLoader().clearMemoryCache();
                TipToast.makeText(this, "清除缓存成功", Toast.LENGTH_SHORT).show();
                map.put("clear_cache", "清除缓存");
                StatisticsUtil.onEvent(this, "beva2_side_guide2", map, StatisticsUtil.UMENG);
                break;
            case R.id.include_navMenu_feedback:
                Intent intentFeedback = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intentFeedback);
                HashMap<String, String> mapFeed = new HashMap<String, String>();
                mapFeed.put("performence", "反馈意见");
                StatisticsUtil.onEvent(this, "beva2_side_guide2", mapFeed, StatisticsUtil.UMENG);
                break;
            case R.id.include_navMenu_about:
                AboutBevaTTActivity.startSelf(this);
                map.put("about", "关于");
                StatisticsUtil.onEvent(this, "beva2_side_guide2", map, StatisticsUtil.UMENG);
                break;
            case R.id.iv_on_off:
                // The toggle reads the saved flag rather than the image, so the icon and the
                // stored value always flip together.
                if (SharedPreferencesUtils.getIsLock()) {
                    iv_on_off.setImageResource(R.drawable.btn_setting_off);
                    SharedPreferencesUtils.setIsLock(false);
                } else {
                    iv_on_off.setImageResource(R.drawable.btn_setting_on);
                    SharedPreferencesUtils.setIsLock(true);
                }
                break;
            case R.id.rlyt_title_leftBtn:
                finish();
                break;
            default:
                break;
        }
    }

    private void cleanExternalCache(Context context) {
        // The external cache is only touched while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Only direct children are deleted. File.delete removes a directory only if it is
            // empty, and its boolean result is not used.
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
}
