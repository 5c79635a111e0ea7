// Stand-in for the RandomTextView library view: shows up to five keywords as clickable labels,
// placed apart in a random order of five spots over the view.
package com.guo.duoduo.randomtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RandomTextView extends FrameLayout {
    /** Centres of the five spots, as fractions of the width and height. */
    private static final float[][] SPOTS = {{0.5f, 0.2f}, {0.2f, 0.45f}, {0.8f, 0.45f}, {0.3f, 0.75f}, {0.7f, 0.75f}};

    public interface OnRippleViewClickListener {
        void onRippleViewClicked(View view);
    }

    private final List<String> mKeywords = new ArrayList<String>();
    private final List<Integer> mSpotOrder = new ArrayList<Integer>();
    private OnRippleViewClickListener mListener;
    private boolean mShown;

    public RandomTextView(Context context) {
        this(context, null);
    }

    public RandomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SPOTS.length; i++) {
            mSpotOrder.add(i);
        }
        Collections.shuffle(mSpotOrder);
    }

    public void setOnRippleViewClickListener(OnRippleViewClickListener listener) {
        mListener = listener;
    }

    /** Adds a keyword unless it is already there or five are shown. */
    public void addKeyWord(String keyword) {
        if (mKeywords.size() < SPOTS.length && !mKeywords.contains(keyword)) {
            mKeywords.add(keyword);
        }
    }

    /** Shows the keywords, each on its own spot. */
    public void show() {
        mShown = true;
        placeLabels();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mShown) {
            placeLabels();
        }
    }

    private void placeLabels() {
        removeAllViews();
        for (int i = 0; i < mKeywords.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(mKeywords.get(i));
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRippleViewClicked(v);
                    }
                }
            });
            label.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            float[] spot = SPOTS[mSpotOrder.get(i)];
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Math.max(0, (int) (spot[0] * getWidth()) - label.getMeasuredWidth() / 2);
            lp.topMargin = Math.max(0, (int) (spot[1] * getHeight()) - label.getMeasuredHeight() / 2);
            addView(label, lp);
        }
    }
}
