/*
 * Shows a song list in a fragment. onCreateView inflates the song-list layout, and the base class
 * then calls findViews, initViews and adjustViewSize on that view in this order. findViews keeps
 * the menu-bar views and the ListView in fields. initViews attaches a SongListAdapter and
 * registers this fragment as click listener on the left button and both right buttons.
 * isListCanScrollDown lets callers ask whether the list has moved off its first item.
 */
package com.belnomex.bevatingting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.fragment.base.BaseFragment;

/**
 * 歌曲列表Fragment
 *
 */
public class SongListFragment extends BaseFragment implements OnClickListener {
    protected View mVMenuBar;
    protected View mVLeftBtn;
    protected View mVRightBtn;
    protected View mVRightBtn2;
    protected ImageView mIvLeftIcon;
    protected ImageView mIvRightIcon;
    protected TextView mTvLeftText;
    protected TextView mTvRightText;
    protected TextView mTvTip;

    protected ListView mListView;
    protected BaseAdapter mAdapter;

    public SongListFragment() {
    }

    @Override
    protected void initData() {

    }

    /***
     * 创建Controller
     */
    @Override
    protected void createController() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With null as parent, the root's layout attributes are not applied against container; the
        // view is returned unattached and the framework adds it.
        View view = inflater.inflate(R.layout.fragment_songlist, null);
        return view;
    }

    /**
     * Runs from BaseFragment.onViewCreated before initViews, so initViews can rely on mListView
     * and the button fields being set.
     */
    @Override
    protected void findViews(View rootV) {
        mVMenuBar = rootV.findViewById(R.id.rlyt_songlsit_menuBar);
        mVLeftBtn = rootV.findViewById(R.id.llyt_songlsit_leftBtn);
        mVRightBtn = rootV.findViewById(R.id.llyt_songlsit_rightBtn);
        mVRightBtn2 = rootV.findViewById(R.id.llyt_songlsit_rightBtn2);
        mIvLeftIcon = (ImageView) rootV.findViewById(R.id.iv_songlsit_leftIcon);
        mIvRightIcon = (ImageView) rootV.findViewById(R.id.iv_songlsit_rightIcon);
        mTvLeftText = (TextView) rootV.findViewById(R.id.tv_songlsit_leftText);
        mTvRightText = (TextView) rootV.findViewById(R.id.tv_songlsit_rightText);
        mTvTip = (TextView) rootV.findViewById(R.id.tv_songlist_tip);
        mListView = (ListView) rootV.findViewById(R.id.lv_songlsit_content);
        mListView.setFocusable(false);
    }

    @Override
    protected void initViews() {
        mAdapter = new SongListAdapter();
        mListView.setAdapter(mAdapter);

        mVRightBtn.setOnClickListener(this);
        mVRightBtn2.setOnClickListener(this);
        mVLeftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void adjustViewSize() {
    }

    /**
     * 判断List是否已离开顶部（第一个可见项不是首项）
     *
     * @return true：是；false：否；
     */
    public boolean isListCanScrollDown() {
        // Only the index of the top visible row is checked: while row 0 is still partly on screen
        // the position is 0 and the result is false, and once row 3 is the top row the position is
        // 3 and the result is true.
        if (mListView.getFirstVisiblePosition() > 0) {
            return true;
        }
        return false;
    }

}
