/*
 * Shows the user's favourite tracks and favourite albums on a two-page ViewPager with a tab
 * indicator. When both lists are empty it shows a default "nothing collected" view instead.
 * initWidget builds the two pages and their adapters once. onStart creates the controller if
 * needed and then refills both lists through initData, so deletions made on the batch screens
 * appear when the user returns. Playing all tracks or tapping a track either queues URLs on the
 * MPD device, when it is connected and responding, or plays through the local media player
 * manager. The page listener keeps the indicator, the tab colours and the play-all button in step
 * with the visible page.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.MyFavouriteAlbumlistAdapter;
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.MyPageCtrl;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.indicator.HorizontalIndicator;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;
import com.belnomex.bevatingting.view.popups.SongOptionPopupGridWindow;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyFavouriteActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * These default-view widgets replace the pager when both lists are empty; their icon and texts
     * are set in initWidget.
     */
    protected View mVDefault;
    protected ImageView mIvDefaultIcon;
    protected TextView mTvDefaultTip;
    protected TextView mTvDefaultBtn;

    protected View mVBack;
    protected TextView mTvTitle;
    protected View mVPlayAll;
    protected View mVBatch;

    /**
     * Page 0 holds the single tracks and page 1 holds the favourite albums.
     */
    protected ViewPager mVpContent;
    protected TextView mTvIndicator0;
    protected TextView mTvIndicator1;
    /**
     * Caches the two page views; the song and album ListViews and their empty texts are found
     * inside those cached views.
     */
    protected MPagerAdapter mPagerAdapter;
    protected HorizontalIndicator mIndicator;
    protected ListView mLvSongs;
    protected SongListAdapter mSonglistAdapter;
    protected TextView mTvSongEmpty;
    protected ListView mLvAlbums;
    protected MyFavouriteAlbumlistAdapter mAlbumListAdapter;
    protected TextView mTvAlbumEmpty;

    /**
     * Assigned only in onStart and only when still null, so one controller serves the activity
     * across restarts. Listeners created earlier read it only when clicked.
     */
    protected BaseTtController mController;

    public static void startSelf(Context context) {
        Intent i = new Intent(context, MyFavouriteActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_fav2);
    }

    @Override
    protected void findViews() {
        mVDefault = findViewById(R.id.rlyt_default_root);
        mIvDefaultIcon = (ImageView) findViewById(R.id.iv_default_beva);
        mTvDefaultTip = (TextView) findViewById(R.id.tv_default_tip);
        mTvDefaultBtn = (TextView) findViewById(R.id.tv_default_goOtherPage);

        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mVBack.setOnClickListener(this);

        mVPlayAll = findViewById(R.id.llyt_songlsit_leftBtn);
        // Batch management uses the second right-hand slot, and the first right-hand slot is
        // hidden.
        mVBatch = findViewById(R.id.llyt_songlsit_rightBtn2);
        mVBatch.setVisibility(View.VISIBLE);
        findViewById(R.id.llyt_songlsit_rightBtn).setVisibility(View.GONE);
        TextView tvSonglistRightText2 = (TextView) mVBatch.findViewById(R.id.tv_songlsit_rightText2);
        tvSonglistRightText2.setText("批量管理");

        mVPlayAll.setOnClickListener(this);
        mVBatch.setOnClickListener(this);
    }

    @Override
    protected void initWidget() {
        mTvTitle.setText("我的收藏");
        mIvDefaultIcon.setImageResource(R.mipmap.ic_default_collect);
        mTvDefaultTip.setText("你还没有收藏过任何内容，\n快去找喜欢的歌单吧！");
        mTvDefaultBtn.setText("回到首页");
        mTvDefaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.startHomeActivity();
            }
        });
        // Creates the pages and adapters that initData fills later, so it must run before the
        // first initData.
        initContent();
    }

    @Override
    protected void adjustWidgetSize() {
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Keeps the existing controller on later starts instead of building a new one.
        if (mController == null) {
            mController = new MyPageCtrl(this);
        }

        // Runs on every start, not just once, so both lists are re-read from the collection
        // manager each time the screen becomes visible.
        initData();
    }

    protected void initContent() {
        mIndicator = (HorizontalIndicator) findViewById(R.id.hi_indicator);
        mTvIndicator0 = (TextView) findViewById(R.id.tv_indicator0);
        mTvIndicator1 = (TextView) findViewById(R.id.tv_indicator1);
        mTvIndicator0.setText("单曲");
        mTvIndicator1.setText("歌单");
        // Tab 0 starts highlighted to match the pager's initial page 0; onPageSelected swaps the
        // colours from then on.
        mTvIndicator0.setTextColor(Color.parseColor("#ffd200"));
        mTvIndicator1.setTextColor(Color.parseColor("#474747"));
        mTvIndicator0.setOnClickListener(this);
        mTvIndicator1.setOnClickListener(this);

        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        mPagerAdapter = new MPagerAdapter();
        mVpContent.setAdapter(mPagerAdapter);
        // 监听ViewPager变化
        mVpContent.addOnPageChangeListener(onPageChangeListener);

        // 单曲
        mTvSongEmpty = (TextView) mPagerAdapter.getItem(0).findViewById(R.id.tv_list_empty);
        // getItem(0) inflates and caches the page now, before the ViewPager asks for it. The views
        // found here are the same instances that instantiateItem later adds to the pager.
        mLvSongs = (ListView) mPagerAdapter.getItem(0).findViewById(R.id.lv_content);
        mLvSongs.setOnItemClickListener(onSongItemClickListener);
        mSonglistAdapter = new SongListAdapter();
        mLvSongs.setAdapter(mSonglistAdapter);
        // Handles the three-dot button inside each song row; row taps go to
        // onSongItemClickListener instead.
        mSonglistAdapter.setOnInnerViewClickListener(onInnerViewClickListener);

        // 歌单
        mTvAlbumEmpty = (TextView) mPagerAdapter.getItem(1).findViewById(R.id.tv_list_empty);
        // getItem(1) inflates and caches the album page the same way, so this list is the one the
        // pager shows.
        mLvAlbums = (ListView) mPagerAdapter.getItem(1).findViewById(R.id.lv_content);
        mLvAlbums.setOnItemClickListener(onAlbumItemClickListener);
        mAlbumListAdapter = new MyFavouriteAlbumlistAdapter();
        mLvAlbums.setAdapter(mAlbumListAdapter);
    }

    protected void initData() {
        bindPlayerService(true);

        List<Track> favTrackList = mController.getCollectionManager().getFavTrackList();
        // A null or empty favourites list hides the ListView and shows the page's empty text
        // instead.
        if (favTrackList != null && favTrackList.size() > 0) {
            mLvSongs.setVisibility(View.VISIBLE);
            mTvSongEmpty.setVisibility(View.GONE);
            mSonglistAdapter.setData(favTrackList);
        } else {
            mLvSongs.setVisibility(View.GONE);
            mTvSongEmpty.setVisibility(View.VISIBLE);
        }

        List<Album> favAlbumList = mController.getCollectionManager().getFavAlbumList();
        if (favAlbumList != null && favAlbumList.size() > 0) {
            mLvAlbums.setVisibility(View.VISIBLE);
            mTvAlbumEmpty.setVisibility(View.GONE);
            mAlbumListAdapter.setData(mController.getCollectionManager().getFavAlbumList());
        } else {
            mLvAlbums.setVisibility(View.GONE);
            mTvAlbumEmpty.setVisibility(View.VISIBLE);
        }

        // The default view appears only when both adapters report no rows.
        if (mSonglistAdapter.getCount() <= 0 && mAlbumListAdapter.getCount() <= 0) {
            // 单曲和歌单列表均为空,显示默认view
            showDefaultView(true);
        } else {
            showDefaultView(false);
            // With songs empty but albums present, the pager jumps to the album page. For example,
            // 0 songs and 3 albums hides the default view and selects page 1.
            if (mSonglistAdapter.getCount() <= 0) {
                mVpContent.setCurrentItem(1);
            }
        }
    }

    /**
     * 是否显示默认界面
     *
     * @param isShow
     */
    @Override
    public void showDefaultView(boolean isShow) {
        // The pager and the default view are never visible at the same time.
        if (isShow) {
            mVpContent.setVisibility(View.GONE);
            mVDefault.setVisibility(View.VISIBLE);
        } else {
            mVpContent.setVisibility(View.VISIBLE);
            mVDefault.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_title_leftBtn:
                finish();
                break;
            case R.id.llyt_songlsit_leftBtn:
                // 随心听
                List<Track> favTracks = mSonglistAdapter.getData();
                // Play-all does nothing when the song adapter has no data.
                if (favTracks != null && favTracks.size() > 0) {
                    // Play-all sends the whole list to the MPD player when connected and responding.
                    // Otherwise it plays locally, always from the first track.
                    if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                        // MPD已连接,从随机位置开始推送播放
                        Random rand = new Random();
                        // nextInt(size) returns a value from 0 to size-1; with 5 tracks,
                        // randPosition is one of 0 to 4.
                        int randPosition = rand.nextInt(favTracks.size());   //生成随机数
                        LogUtil.d("wl", "生成随机数" + randPosition);
                        try {
                            BevabbCorrespondingDao dao = new BevabbCorrespondingDao(this);
                            // If the chosen track's URL is malformed, the outer catch ends the
                            // branch. Nothing further is queued, no tracks are recorded and the
                            // playing screen is not opened.
                            MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(new URL(favTracks.get(randPosition).getMp3Url()), true, true);
                            for (int i = 0; i < favTracks.size(); i++) {
                                // A URL is built for every track, including the one already
                                // queued. A malformed URL skips only that track.
                                URL url;
                                try {
                                    url = new URL(favTracks.get(i).getMp3Url());
                                } catch (MalformedURLException e) {
                                    LogUtil.d("wl", e.toString());
                                    continue;
                                }
                                LogUtil.d("wl", "云端播放：" + favTracks.get(i).getMp3Url());
                                // Skips the track already queued first. With 4 tracks and
                                // randPosition 2, track 2 goes first, then tracks 0, 1 and 3.
                                if (i != randPosition){
                                    MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(url, false, false);
                                }
                            }
                            // Records the whole list, including any tracks whose URLs were skipped
                            // above.
                            dao.addTracks(favTracks, 0);
                            showPlayerBar(true);
                            mController.startPlayingActivity(true);
                        } catch (MalformedURLException e) {
                            LogUtil.d("wl", e.toString());
                        }
                    } else {
                        // MPD未连接,本地播放
                        initPlayList(favTracks);
                        mController.getMediaPlayerManager().play(favTracks, 0, PlayConst.PLAYLIST_TEMP);
                        mController.startPlayingActivity(true);
                    }
                    // The slide-in transition is applied after either branch, even when the MPD
                    // branch stopped at its first URL.
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
                }
                break;
            case R.id.llyt_songlsit_rightBtn2:
                // 跳转到批量管理界面
                if (mVpContent.getCurrentItem() == 0) {
                    // 单曲
                    if (mSonglistAdapter.getCount() > 0) {
                        MyFavSonglistBatchActivity.startSelf(this);
                    }
                } else {
                    // 歌单
                    if (mAlbumListAdapter.getCount() > 0) {
                        MyFavAlbumBatchActivity.startSelf(this);
                    }
                }
                break;
            case R.id.tv_indicator0:
                mVpContent.setCurrentItem(0);
                break;
            case R.id.tv_indicator1:
                mVpContent.setCurrentItem(1);
                break;
        }
    }

    protected ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator follows the finger during a swipe, using the page index plus the
            // fraction scrolled toward the next page.
            mIndicator.scrollToPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            mIndicator.setCurrentIndicatorIndex(position);
            // The selected tab turns yellow and the other grey; play-all is shown only on the song
            // page.
            if (position == 0) {
                mTvIndicator0.setTextColor(Color.parseColor("#ffd200"));
                mTvIndicator1.setTextColor(Color.parseColor("#474747"));
                mVPlayAll.setVisibility(View.VISIBLE);
            } else {
                mTvIndicator0.setTextColor(Color.parseColor("#474747"));
                mTvIndicator1.setTextColor(Color.parseColor("#ffd200"));
                mVPlayAll.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Serves exactly two pages from views cached by position. A view is inflated once and reused
     * whenever the pager instantiates that page again.
     */
    class MPagerAdapter extends PagerAdapter {
        private SparseArray<View> mViews = new SparseArray<View>();

        public MPagerAdapter() {
        }

        /**
         * Inflates the shared list-with-empty layout on first request and sets an empty-text hint
         * that matches the page. Later calls return the cached view.
         */
        public View getItem(int position) {
            View view = mViews.get(position);
            if (view == null) {
                view = LayoutInflater.from(MyFavouriteActivity.this).inflate(R.layout.view_list_songlist_withempty,
                        mVpContent, false);
                TextView tvEmpty = (TextView) view.findViewById(R.id.tv_list_empty);
                if (position == 0) {
                    tvEmpty.setText("还没有收藏的单曲，\n左划一下，去看看收藏的歌单吧！");
                } else {
                    tvEmpty.setText("还没有收藏的歌单，\n右划一下，去看看收藏的单曲吧！");
                }

                mViews.put(position, view);
            }
            return view;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getItem(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The cached view is the same object the pager passes in, so removing it detaches the
            // page without discarding it.
            View view = getItem(position);
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the views themselves, as returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * 点击单曲播放
     */
    protected AdapterView.OnItemClickListener onSongItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Works like play-all, but the tapped track is queued first instead of a random one,
            // and the playing screen is not opened.
            List<Track> tracks = mSonglistAdapter.getData();
            if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                try {
                    // MPD已连接,推送播放
                    BevabbCorrespondingDao dao = new BevabbCorrespondingDao(MyFavouriteActivity.this);
                    // A malformed URL on the tapped track ends the push at the outer catch, so no
                    // other tracks are queued.
                    MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(new URL(tracks.get(position).getMp3Url()), true, true);
                    for (int i = 0; i < tracks.size(); i++) {
                        URL url;
                        try {
                            url = new URL(tracks.get(i).getMp3Url());
                        } catch (MalformedURLException e) {
                            LogUtil.d("wl", e.toString());
                            continue;
                        }
                        LogUtil.d("wl", "云端播放：" + tracks.get(i).getMp3Url());
                        // Avoids queuing the tapped track a second time. With 3 tracks and
                        // position 1, track 1 is queued first, then tracks 0 and 2.
                        if (i != position){
                            MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(url, false, false);
                        }
                    }
                    dao.addTracks(tracks, 0);
                    showPlayerBar(true);
                } catch (MalformedURLException e) {
                    LogUtil.d("wl", e.toString());
                }
            } else {
                // MPD未连接,本地播放
                initPlayList(tracks);
                // Local playback starts at the tapped track within the full favourites list.
                mController.getMediaPlayerManager().play(tracks, position, PlayConst.PLAYLIST_TEMP);
            }
        }
    };

    /**
     * 单曲右侧三点点击出现弹窗
     */
    SongListAdapter.OnInnerViewClickListener onInnerViewClickListener = new SongListAdapter.OnInnerViewClickListener() {
        @Override
        public void onMoreClick(int position) {
            // The popup is built for the track at the tapped row.
            SongOptionPopupGridWindow popupWindow = new SongOptionPopupGridWindow(MyFavouriteActivity.this,
                    (Track) mSonglistAdapter.getItem(position));
            // 隐藏选项中的收藏,因为在我的收藏对此单曲已经无需再收藏
            popupWindow.hideFav();
            popupWindow.setOnDeleteClickListener(new SongOptionPopupGridWindow.OnDeleteClickListener() {
                @Override
                public boolean onClick(SongOptionPopupGridWindow window, Track track) {
                    mController.getCollectionManager().deleteOneInFavPlaylist(track);
                    mSonglistAdapter.notifyDataSetChanged();
                    // Only the song page switches to its empty text here. The default view is
                    // re-evaluated in initData on the next start.
                    if (mSonglistAdapter.getCount() <= 0) {
                        mLvSongs.setVisibility(View.GONE);
                        mTvSongEmpty.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });

            // 分享单曲
            popupWindow.setOnShareClickListener(new SongOptionPopupGridWindow.OnShareClickListener() {
                @Override
                public boolean onClick(SongOptionPopupGridWindow window, Track track) {
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(MyFavouriteActivity.this, null);
                    sharePopupWindow.setmShareObj(track);
                    sharePopupWindow.showAtLocation(MyFavouriteActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    return true;
                }
            });

            // 推送
            popupWindow.setOnPushClickListener(new SongOptionPopupGridWindow.OnPushClickListener() {
                @Override
                public boolean onClick(SongOptionPopupGridWindow window, Track track) {
                    // With a Bluetooth connection, the track plays as a one-item temporary
                    // playlist and the playing screen opens.
                    if (BlueToothConectUtil.getConnectState()) {
                        List<Track> tracks = new ArrayList<Track>();
                        tracks.add(track);
                        initPlayList(tracks);
                        mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                        TipToast.makeText(MyFavouriteActivity.this, "推送成功，开始播放", Toast.LENGTH_SHORT).show();
                        mController.startPlayingActivity(true);
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
                    } else {
                        // Without Bluetooth, a connected and responding MPD device gets a "no push
                        // needed" toast. Otherwise the connect window is shown.
                        if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                            TipToast.makeText(MyFavouriteActivity.this, "连接状态，无需推送", Toast.LENGTH_SHORT).show();
                        } else {
                            ConnectBevaBabyWindow window1 = new ConnectBevaBabyWindow(MyFavouriteActivity.this);
                            window1.showAtLocation(MyFavouriteActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                        }
                    }
                    return true;
                }
            });

            popupWindow.showAtLocation(MyFavouriteActivity.this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    };

    /**
     * ListView(歌单)的监听
     */
    protected AdapterView.OnItemClickListener onAlbumItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The album comes from the list's adapter, and a null item is ignored.
            Album album = (Album) parent.getAdapter().getItem(position);
            if (album != null) {
                // Albums whose creator equals Constants.Creator open the own-album detail screen
                // with only the ID and name. Any other album opens the general detail screen with
                // its description and cover URL.
                if (Constants.Creator.equals(album.getCreator())) {
                    mController.startMyAlbumDetailActivity(album.getId(), album.getName());
                } else {
                    mController.startAlbumDetailActivity(album.getId(), album.getDescription(), album.getPicUrl(), album.getName());
                }
            }
        }
    };

    @Override
    public void onEnginePlay(Track track) {
        // mSonglistAdapter is created in initContent; the null check covers a player callback that
        // arrives before that.
        if (mSonglistAdapter != null) {
            mSonglistAdapter.updatePlayingItem(track);
        }
    }
}
