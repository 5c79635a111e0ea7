/*
 * Hosts tabbed pages of playlists in a ViewPager. onCreateView takes the child fragment manager.
 * initViews builds a MyPlaylistPagerAdapter from that manager, the application and the controller
 * cast to HomeCtrl2, then attaches the adapter before calling the base initViews. The adapter's
 * data is reloaded on every start and on every hide or show.
 */
package com.belnomex.bevatingting.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.MyPlaylistPagerAdapter;
import com.belnomex.bevatingting.controller.HomeCtrl2;

public class MyPlaylistFragment extends SlidingTabPagerFragment {
	/**
	 * Its callbacks are empty, so setting it on the tab strip leaves page changes with no extra
	 * handling here.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}
		@Override
		public void onPageSelected(int position) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootV = inflater.inflate(R.layout.fragment_my_playlist, null);
		// The child manager nests the page fragments inside this one. It must be set before
		// initViews passes it to the adapter.
		mFragmentManager = getChildFragmentManager();
		return rootV;
	}

	@Override
	protected void findViews(View rootV) {
		super.findViews(rootV);
	}

	@Override
	protected void initViews() {
		mAdapter  = new MyPlaylistPagerAdapter(mFragmentManager,getActivity().getApplication(),(HomeCtrl2)mController);
		mViewPager.setAdapter(mAdapter);
		super.initViews();
		mPagerSlidingTabStrip.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * Runs both when the fragment is hidden and when it is shown again, reloading the pages either
	 * time.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		((MyPlaylistPagerAdapter)mAdapter).initData();
	}

	@Override
	public void onStart() {
		super.onStart();
		((MyPlaylistPagerAdapter)mAdapter).initData();
	}
}
