/*
 * Popup listing today's live programs, with the one airing now highlighted and scrolled into view.
 * The base class first calls initPopupView, which inflates the shared playlist layout and relabels
 * it. The constructor then scans the program list against the current clock time to set mIndex,
 * and only after that calls initViews to attach the adapter. The adapter builds each row in code
 * and reads mIndex to choose the highlight. Taps on the close button, the root or the list panel
 * all dismiss, and the panel slides up on show and down on dismiss.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.LiveProgram;
import com.belnomex.bevatingting.view.VerticalWaveAnimView;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * 节目单弹出窗口
 */
public class LivePlistPopupWindow extends BasePopupWindow implements IPopupView, View.OnClickListener {
    protected View mVRoot;
    protected LinearLayout llytPlist;
    protected LinearLayout llytClose;
    protected Button btnClose;
    protected ListView listView;
    public LiveListAdapter adapter;
    private List<LiveProgram> data;
    /**
     * Position of the program airing now, or -1 when none matches; both the adapter and
     * setSelection read it.
     */
    private int mIndex = -1;

    public LivePlistPopupWindow(Context context, List<LiveProgram> data) {
        super(context);
        // data is assigned only after super() returns, so nothing in initPopupView may touch it;
        // initViews, run at the end, is the first place the adapter sees it.
        this.data = data;
        GregorianCalendar c = new GregorianCalendar();
        int hour  = c.get(GregorianCalendar.HOUR_OF_DAY);
        int minute  = c.get(GregorianCalendar.MINUTE);
        // Picks the first program with begin <= now < end on the 24-hour clock; at 09:30 a
        // 09:00-10:00 entry matches (same hour, 0 <= 30, and 10 > 9), while one ending at 09:30
        // does not, because the end is exclusive.
        for (int i = 0; i < data.size(); i++) {
            LiveProgram liveProgram = data.get(i);
            String[] beginTimes = liveProgram.getBeginTime().split(":");
            String[] endTimes = liveProgram.getEndTime().split(":");
            // Times not made of two colon-separated parts are skipped; a non-numeric part makes
            // Integer.parseInt throw out of the constructor.
            if(beginTimes.length == 2 && endTimes.length == 2) {
                int beginHour  = Integer.parseInt(beginTimes[0]);
                int beginMin  = Integer.parseInt(beginTimes[1]);
                int endHour  = Integer.parseInt(endTimes[0]);
                int endMin  =  Integer.parseInt(endTimes[1]);
                if(beginHour < hour || (beginHour == hour && beginMin <= minute)) {
                    if(endHour > hour || (endHour == hour && endMin > minute)) {
                        mIndex = i;
                        break;
                    }
                }
            }
        }
        initViews();
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow) {
        mVRoot = LayoutInflater.from(mContext.get())
                .inflate(R.layout.popup_plist, null);
        // The playlist layout is shared, so its count label and close row are hidden, its clean
        // button is relabelled as close (关闭), and the title is set to today's program list
        // (今日节目单).
        mVRoot.findViewById(R.id.tv_count).setVisibility(View.GONE);
        btnClose = (Button) mVRoot.findViewById(R.id.btn_clean);
        listView = (ListView) mVRoot.findViewById(R.id.listView);
        mVRoot.findViewById(R.id.llyt_close).setVisibility(View.GONE);
        llytPlist = (LinearLayout) mVRoot.findViewById(R.id.llyt_plist);
        btnClose.setText("关闭");
        TextView tvTitle = ((TextView) mVRoot.findViewById(R.id.tv_title));
        tvTitle.setText("今日节目单");
        setContentView(mVRoot);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    protected void initViews() {
        adapter = new LiveListAdapter();
        listView.setAdapter(adapter);
        // setSelection scrolls the list so the current program is at the top when it first shows.
        if (mIndex >= 0) {
            listView.setSelection(mIndex);
        }
        // Clicks on the root and on the list panel both dismiss, through onClick below.
        mVRoot.setOnClickListener(this);
        llytPlist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public Animation getInAnimation() {
        // Starts one panel height below its resting spot (RELATIVE_TO_SELF 1f) and slides up to 0
        // in 200 ms; the out animation reverses it.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        anim.setDuration(200);
        return anim;
    }

    @Override
    public Animation getOutAnimation() {
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(200);
        return anim;
    }

    @Override
    public void startInAnimation(Animation animation) {
        if (llytPlist != null) {
            llytPlist.startAnimation(animation);
        }
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if (llytPlist != null) {
            llytPlist.startAnimation(animation);
        }
    }

    //list adapter
    class LiveListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list reports zero rows, so getItem is never reached with null data.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built anew and convertView is ignored, so every call allocates a layout,
            // a TextView and a wave view.
            LinearLayout layout = new LinearLayout(mContext.get());
            DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
            layout.setBackgroundColor(Color.WHITE);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // Dimensions are converted from dp with the screen density; at density 2.0 the 45 dp
            // row is 90 px tall, and the int cast truncates fractions.
            AbsListView.LayoutParams layParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm));
            layout.setLayoutParams(layParams);

            TextView textView = new TextView(mContext.get());
            textView.setTextSize(12.0f);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);

            VerticalWaveAnimView verticalWaveAnimView = new VerticalWaveAnimView(mContext.get());
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, dm),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm));
            layoutParams1.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            verticalWaveAnimView.setLayoutParams(layoutParams1);
            verticalWaveAnimView.setPaintColor(Color.parseColor("#ffd200"));

            layout.addView(textView);
            layout.addView(verticalWaveAnimView);
            // Only the current program's row gets yellow text and a running wave; every other row
            // is grey with the wave removed from layout.
            if(position == mIndex) {
                textView.setTextColor(Color.parseColor("#ffd200"));
                verticalWaveAnimView.setVisibility(View.VISIBLE);
                verticalWaveAnimView.startAnim((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm));
            } else {
                textView.setTextColor(Color.parseColor("#999999"));
                verticalWaveAnimView.setVisibility(View.GONE);
            }

            LiveProgram liveProgram = (LiveProgram) getItem(position);
            // Row text is the begin time, a dash, the end time, six spaces and the program name,
            // e.g. 09:00-10:00 followed by the name.
            textView.setText(liveProgram.getBeginTime() + "-" + liveProgram.getEndTime() + "      " + liveProgram.getName());

            return layout;
        }
    }
}
