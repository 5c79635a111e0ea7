/*
 * A base fragment with a pager and a tab strip, where each tab takes an equal share of the width
 * and the tabs use a yellow indicator and yellow selected text. Subclasses set mAdapter on
 * mViewPager and then call initViews, which binds the strip to the pager and styles it. Child
 * pages use the child FragmentManager that is stored when the view is created.
 */
package com.belnomex.bevatingting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.fragment.base.BaseFragment;

public class SlidingTabPagerFragment extends BaseFragment {
    protected PagerSlidingTabStrip mPagerSlidingTabStrip;
    protected ViewPager mViewPager;
    protected FragmentStatePagerAdapter mAdapter;
    protected FragmentManager mFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootV = inflater.inflate(R.layout.fragment_sliding_tab_pager, null);
        // The child FragmentManager is stored here so that subclasses can give it to their pager
        // adapter, keeping the page fragments nested under this fragment.
        mFragmentManager = getChildFragmentManager();
		return rootV;
    }

    @Override
    protected void findViews(View rootV) {
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) rootV.findViewById(R.id.tab_slidingTab);
        mViewPager = (ViewPager) rootV.findViewById(R.id.vp_content);
    }

    @Override
    protected void initViews() {
        // The strip reads the pager's adapter when it is bound, so the adapter has to be set
        // before this call.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        initPagerSlidingTabStrip();
    }

    @Override
    protected void adjustViewSize() {

    }

    @Override
    protected void createController() {

    }

    @Override
    protected void initData() {

    }

    public void initPagerSlidingTabStrip() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // initPagerSlidingTabStrip binds the strip again, which lets it be called on its own.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setShouldExpand(true);// 各标签平分宽度
        mPagerSlidingTabStrip.setDividerColor(Color.parseColor("#7f7f7f"));
        // The 1dp underline and 2dp indicator are converted to pixels for the device density; at
        // density 3.0 the underline is 3px and the indicator 6px.
        mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 16sp is turned into pixels using the scaled density, so the tab text follows the user's
        // font size setting.
        mPagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        mPagerSlidingTabStrip.setIndicatorColor(Color.parseColor("#ffd200"));
        mPagerSlidingTabStrip.setSelectedTextColor(Color.parseColor("#ffd200"));
        // A background resource id of 0 leaves the tabs without a background drawable.
        mPagerSlidingTabStrip.setTabBackground(0);
    }
}
