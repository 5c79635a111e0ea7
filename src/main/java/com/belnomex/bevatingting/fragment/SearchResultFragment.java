/*
 * Hosts the two search-result tabs, playlists and single tracks, in a pager, and runs the keyword
 * search as soon as its views are set up. It shows a loading view, requests the first 20 results,
 * and on success passes the playlists and tracks to the two child fragments through the pager
 * adapter. If both lists are empty it shows a no-result view, and if there are no playlists it
 * switches to the track tab. On failure or error it hides the loading view and shows the same
 * no-result view.
 */
package com.belnomex.bevatingting.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.SearchResultJson;
import com.belnomex.bevatingting.controller.SearchPageCtrl2;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.List;

public class SearchResultFragment extends SlidingTabPagerFragment {

    @Override
    protected void initViews() {
        // The adapter gets the controller cast to SearchPageCtrl2, which it uses to build the
        // child fragments and which also supplies the keyword.
        mAdapter = new SearchResultPagerAdapter(mFragmentManager, (SearchPageCtrl2)mController);
        mViewPager.setAdapter(mAdapter);
        mController.showLoadingView(true);
        // The fail view is hidden before the request starts, so a no-result view from an earlier
        // search does not stay on screen.
        mController.showFailView(false, 0, null, null, null, null, 0, 0);
        SearchController searchController = new SearchController();
        // The search asks for offset 0 and page size 20.
        searchController.searchByKeyword(((SearchPageCtrl2) mController).getKeyword(), 0, 20, true, new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String result) {

            }

            @Override
            public void onSuccessObject(Object obj) {
                SearchResultJson searchResultJson = (SearchResultJson)obj;
                // setData reads the fragments stored at positions 0 and 1, so both pages must
                // already have been created by the pager when the response arrives.
                if (searchResultJson != null) ((SearchResultPagerAdapter)mAdapter).setData(searchResultJson);
                LogUtil.d("wl","----------搜索2-------");
                // The no-result view is shown only when both the playlist list and the track list
                // are null or empty.
                if(searchResultJson == null ||
                        ( (searchResultJson.getPlists() == null || searchResultJson.getPlists().size() <=0)&&
                                (searchResultJson.getTracks() == null || searchResultJson.getTracks().size() <= 0) ) ){
                    mController.showFailView(true, R.mipmap.ic_search_noresult, "啊噢~没有搜到任何相关内容\n可以去看看热门搜索哟", null, null, null, 0, 0);
                }
                // With no playlists the pager moves to page 1, the track tab, even if there are no
                // tracks either.
                if (searchResultJson == null || searchResultJson.getPlists() == null||searchResultJson.getPlists().size() <= 0) {
                    mViewPager.setCurrentItem(1);
                }
                mController.showLoadingView(false);
            }

            @Override
            public void onFail(String msg) {
                mController.showLoadingView(false);
                mController.showFailView(true, R.mipmap.ic_search_noresult, "啊噢~没有搜到任何相关内容\n可以去看看热门搜索哟", null, null, null, 0, 0);
            }

            @Override
            public void onError() {
                mController.showLoadingView(false);
                mController.showFailView(true, R.mipmap.ic_search_noresult, "啊噢~没有搜到任何相关内容\n可以去看看热门搜索哟", null, null, null, 0, 0);
            }
        });
        // The super call binds the tab strip to the pager, so it runs after the adapter has been
        // set.
        super.initViews();
    }

    /**
     * Keeps its own position-to-fragment map beside the state adapter, so the search response can
     * reach the live child fragments.
     */
    class SearchResultPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<Fragment> mFragments;
        private final String[] titles = { "歌单", "单曲" };
        private SearchPageCtrl2 mController;
        private List<String> data;

        public SearchResultPagerAdapter(FragmentManager fm, SearchPageCtrl2 controller) {
            super(fm);
            mController = controller;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The map is created lazily because getItem or instantiateItem may run first.
            if (mFragments == null) mFragments = new SparseArray<Fragment>();
            Fragment fragment = mFragments.get(position);
            if (fragment == null) {
                initFragment(position);
                fragment = mFragments.get(position);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every fragment the pager shows, including one the FragmentManager restores, is
            // recorded here, so the map holds the fragment that is actually attached.
            Object item = super.instantiateItem(container, position);
            if (mFragments == null) mFragments = new SparseArray<Fragment>();
            mFragments.put(position, (Fragment) item);
            return item;
        }

        private void initFragment(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // A fragment is created only when the position has no entry yet, and the
                    // result is stored either way.
                    if (mFragments.indexOfKey(0) < 0) fragment = mController.createFragment(SearchResultAlbumListFragment.class, null, null);
                    mFragments.put(position, fragment);
                    break;
                case 1:
                    if (mFragments.indexOfKey(1) < 0) fragment = mController.createFragment(SearchResultSongListFragment.class, null, null);
                    mFragments.put(position, fragment);
                    break;
            }
        }

        public void setData(SearchResultJson searchResultJson) {
            ((SearchResultAlbumListFragment)mFragments.get(0)).setData(searchResultJson.getPlists());
            ((SearchResultSongListFragment)mFragments.get(1)).setData(searchResultJson.getTracks());
        }
    }
}
