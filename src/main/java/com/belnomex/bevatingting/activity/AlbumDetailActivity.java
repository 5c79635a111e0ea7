/*
 * Shows one album: a cover header with action buttons, and a two-page pager holding the track list
 * and the album description under a sliding tab indicator. initWidget builds both pages and reads
 * the album from the intent extras that startSelf writes; onStart creates the controller,
 * refreshes the favourite icon and asks the controller to load the track list. The result arrives
 * in onLoadSuccess, which creates the list adapter that every track action then reads. Scrolling
 * the list moves the indicator row and the description page together, fades a cover overlay and
 * pins the indicator under the title bar. Playback goes to the remote player behind MpdManage when
 * it is connected and responsive, otherwise to the local media player manager, and most user
 * actions also send a statistics event.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.SonglistJson;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.AlbumDetailPageCtrl;
import com.belnomex.bevatingting.controller.base.BaseDataController;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.indicator.HorizontalIndicator;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;
import com.belnomex.bevatingting.view.popups.SongOptionPopupGridWindow;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专辑页面
 */
public class AlbumDetailActivity extends BaseFragmentActivity implements View.OnClickListener, BaseDataController.DataLoadCallback {
    /**
     * Views
     */
    private View mVCoverBtns;
    private View mVAddToMyAlbum, mVAddToMyFav, mVPush, mVShare;
    private ImageView mIvCoverBg, mIvCoverIcon, mIvAddToMyFav;
    /**
     * Overlay on the cover whose alpha rises from 0 towards 1 as the list scrolls the header up;
     * onScroll sets it.
     */
    private View mVCoverCover;
    private View mVTitleRoot;
    private View mVBack;
    private TextView mTvTitle;
    private ViewPager mVPContent;
    /**
     * Row holding the two tab labels and the indicator bar; onScroll rewrites its top margin so it
     * follows the cover's bottom edge.
     */
    private View mVIndicatorRoot;
    private TextView mTvIndicator0, mTvIndicator1;
    private HorizontalIndicator mIndicator;
    private View mVPlayAll, mVDownloadAll;
    /**
     * Datas
     */
    private MPagerAdapter mAdapter;
    /**
     * Page 0 of the pager. Its first row is an empty header of listHeaderHeight, so the tracks
     * start below the cover and indicator row that are drawn over it.
     */
    private ListView mLvContent;
    private SongListAdapter mSonglistAdapter;
    /**
     * Scroll view on page 1. Its top margin is moved in step with the indicator row so the
     * description stays just below the row.
     */
    private ScrollView mSvDescription;
    private TextView mTvDescription;
    /**
     * album详情
     */
    private int albumId;
    private String albumIcon;
    private String albumName;
    private String albumDescription;

    /**
     * Created in onStart if it is still null, or set through setController. The loading, playback
     * and collection calls all go through it, so the click and item listeners assume it is already
     * set.
     */
    private BaseTtController mController;
    /**
     * bitmap and options
     */
    private Bitmap mBmpAlbum;
    private BitmapFactory.Options mBmpOptAlbumGb;

    /**
     * Title bar colour while the indicator is pinned; initWidget sets it to the selected tab
     * colour.
     */
    private int themeColor;
    /**
     * Pixel sizes that initWidget derives from dp values and density; onScroll and MPagerAdapter
     * use them.
     */
    private int coverHeight;
    private int indicatorHeight;
    private int listHeaderHeight;
    private int selectedIndicatorColor, unSelectedIndicatorColor;
    private int minIndicatorY;
    private int maxIndicatorTransferDy;
    private int coverBtnShowTransY;

    private float density;
    private List<Track> tempPlaylist;
    /**
     * Makes sure the album-level play event is sent at most once per activity instance; row clicks
     * and the play-all button share it.
     */
    private boolean mIsAlbumPlayed;//专辑是否播放过

    /***
     * @param description 专辑简介
     */
    public static void startSelf(Context context, int id, String description, String albumIcon, String albumName) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("description", description);
        intent.putExtra("albumIcon", albumIcon);
        intent.putExtra("albumName", albumName);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_album_detail_restructure);
    }

    @Override
    protected void findViews() {
        // Binds only views from the activity layout. The two pager pages are inflated later by
        // MPagerAdapter, so initWidget looks up their inner views itself.
        mVCoverBtns = findViewById(R.id.llyt_cover_btns);
        mVAddToMyAlbum = findViewById(R.id.llyt_cover_add);
        mVAddToMyFav = findViewById(R.id.llyt_cover_fav);
        mIvAddToMyFav = (ImageView) findViewById(R.id.iv_cover_fav);
        mVPush = findViewById(R.id.llyt_cover_push);
        mVShare = findViewById(R.id.iv_cover_share);
        mVTitleRoot = findViewById(R.id.rlyt_title);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mVBack = findViewById(R.id.iv_title_back);
        mIvCoverBg = (ImageView) findViewById(R.id.iv_cover_bg);
        mIvCoverIcon = (ImageView) findViewById(R.id.iv_cover_icon);
        mVCoverCover = findViewById(R.id.v_cover_cover);
        mVPContent = (ViewPager) findViewById(R.id.vp_content);
        mVIndicatorRoot = findViewById(R.id.llyt_indicator_root);
        mTvIndicator0 = (TextView) findViewById(R.id.tv_indicator0);
        mTvIndicator1 = (TextView) findViewById(R.id.tv_indicator1);
        mIndicator = (HorizontalIndicator) findViewById(R.id.hi_indicator);
        mVPlayAll = findViewById(R.id.llyt_songlsit_leftBtn);
        mVDownloadAll = findViewById(R.id.llyt_songlsit_rightBtn);
    }

    @Override
    protected void initWidget() {
        // Converts dp to pixels. At density 2: cover 560, indicator row 210, list header 770 and
        // pinned indicator top 96. That makes maxIndicatorTransferDy 464, and the cover buttons
        // hide once the header has moved up more than 192.
        density = getResources().getDisplayMetrics().density;
        coverHeight = (int) (280 * density);
        indicatorHeight = (int) (105 * density);
        listHeaderHeight = indicatorHeight + coverHeight;
        selectedIndicatorColor = Color.parseColor("#ffd200");
        unSelectedIndicatorColor = Color.parseColor("#474747");
        minIndicatorY = (int) (48 * density);
        maxIndicatorTransferDy = coverHeight - minIndicatorY;
        themeColor = selectedIndicatorColor;
        coverBtnShowTransY = (int) (96 * density);

        // listHeaderHeight must already be set here, because getItem below inflates both pages and
        // sizes the header and margins from it. getItem caches the pages, and the pager later adds
        // those same objects, so the references taken here stay valid.
        mAdapter = new MPagerAdapter();
        mVPContent.setAdapter(mAdapter);
        mVPContent.addOnPageChangeListener(onPageChangeListener);
        mTvDescription = (TextView) mAdapter.getItem(1).findViewById(R.id.tv_albumAbout_text);
        mSvDescription = (ScrollView) mAdapter.getItem(1).findViewById(R.id.sv_content);
        mLvContent = (ListView) mAdapter.getItem(0);
        mLvContent.setOnScrollListener(onListScrollListener);

        // Page 0 starts selected, so only its label is highlighted here; onPageSelected recolours
        // both labels after that.
        mTvIndicator0.setTextColor(selectedIndicatorColor);
        mTvIndicator0.setText("单曲");
        mTvIndicator1.setText("简介");
        mVDownloadAll.setOnClickListener(this);
        mVPlayAll.setOnClickListener(this);
        mVBack.setOnClickListener(this);

        // initCoverBg reads albumIcon, which initAlbumInfo sets, so these two calls must stay in
        // this order.
        initAlbumInfo();
        initCoverBg();

        mTvIndicator0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVPContent.setCurrentItem(0);
            }
        });
        mTvIndicator1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVPContent.setCurrentItem(1);
            }
        });

        mVAddToMyAlbum.setOnClickListener(this);
        mVAddToMyFav.setOnClickListener(this);
        mVPush.setOnClickListener(this);
        mVShare.setOnClickListener(this);

        bindPlayerService(true);
    }

    /**
     * Without extras the fields keep their defaults, 0 and null.
     */
    private void initAlbumInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            albumId = bundle.getInt("id");
            albumIcon = bundle.getString("albumIcon");
            albumName = bundle.getString("albumName");
            albumDescription = bundle.getString("description");
        }
        mTvTitle.setText("" + albumName);
    }

    private void initCoverBg() {
        // inSampleSize 512 makes the decoder keep one pixel in 512 along each side, so the default
        // background is a tiny bitmap that the image view stretches.
        mBmpOptAlbumGb = new BitmapFactory.Options();
        mBmpOptAlbumGb.inSampleSize = 512;
        mIvCoverIcon.setImageResource(R.mipmap.ic_starring_default);
        // With a URL, the icon view gets the image at display size. The background gets the same
        // image requested at a 4 by 4 target, which the loader delivers to the listener
        // asynchronously. The background is set only when that load completes.
        if (!TextUtils.isEmpty(albumIcon)) {
            mImageLoader.loadImage(albumIcon, new ImageSize(4, 4), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mBmpAlbum = loadedImage;
                    mIvCoverBg.setImageBitmap(mBmpAlbum);
                }
            });
            mImageLoader.displayImage(albumIcon, mIvCoverIcon);
        } else {
            mIvCoverIcon.setImageResource(R.mipmap.ic_album_default);
            mBmpAlbum = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_album_default, mBmpOptAlbumGb);
            mIvCoverBg.setImageBitmap(mBmpAlbum);
        }
    }


    /**
     * Track rows sit one below the header view, so a click at list position p is track index p -
     * 1.
     */
    private AdapterView.OnItemClickListener onAlbumItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Object data = adapterView.getAdapter().getItem(position);
            if (data != null) {
                Track track = (Track) data;
                List<Track> tracks = mSonglistAdapter.getData();
                // Remote branch: runs when the MpdManage connection is up and BTApplication is not
                // flagged as unresponsive, and sends the whole list to the remote playlist.
                if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                    try {
                        try {
                            // A failed clear is only printed, and the adds below still run on top
                            // of whatever the remote list held.
                            MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.getPlaylist().clear();
                        } catch (MPDServerException e) {
                            e.printStackTrace();
                        }
                        BevabbCorrespondingDao dao = new BevabbCorrespondingDao(BTApplication.getInstance());
                        // The clicked track goes first with both flags true. The loop then appends
                        // the rest with both flags false and skips index position - 1, so that
                        // track is not added twice. A malformed URL here jumps to the outer catch
                        // and nothing at all is added; a malformed URL inside the loop skips only
                        // that track.
                        MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(new URL(track.getMp3Url()), true, true);
                        for (int i = 0; i < tracks.size(); i++) {
                            URL url;
                            try {
                                url = new URL(tracks.get(i).getMp3Url());
                            } catch (MalformedURLException e) {
                                LogUtil.d("wl", e.toString());
                                continue;
                            }
                            LogUtil.d("wl", "云端播放：" + tracks.get(i).getMp3Url());
                            if (i != position - 1) {
                                MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(url, false, false);
                            }
                        }
                        // Stores the full list through the DAO with 0 as the second argument, then
                        // shows the player bar. No statistics are sent on this branch.
                        dao.addTracks(tracks, 0);
                        showPlayerBar(true);
                    } catch (MalformedURLException e) {
                        LogUtil.d("wl", e.toString());
                    }
                } else {
                    // Local branch: plays the list as a temporary playlist from index position -
                    // 1. For example, a click on the third track arrives as position 3 and starts
                    // playback at index 2.
                    initPlayList(tracks);
                    mController.getMediaPlayerManager().play(tracks, position - 1, PlayConst.PLAYLIST_TEMP);
                    HashMap<String, String> mapPlay = new HashMap<>();
                    mapPlay.put("track_play_name", "" + track.getName());
                    StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_track_operation2", mapPlay, StatisticsUtil.UMENG);
                    if (!mIsAlbumPlayed) {
                        mIsAlbumPlayed = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("album_name", "" + albumName);
                        StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_album_sumup", map, StatisticsUtil.UMENG);
                    }
                }
            }
        }
    };

    @Override
    public void onLoadSuccess(String key, Object data) {
        // The loading view is hidden first. A null result or null track list then returns, leaving
        // the list empty and showing no fail page.
        mController.showLoadingView(false);
        SonglistJson songlistJson = (SonglistJson) data;
        if (songlistJson == null || songlistJson.getTracks() == null) {
            return;
        }
        // The adapter exists only from this point, and onClick, onEnginePlay and the row menus
        // depend on it. The description text is set only here, so it appears together with the
        // tracks.
        mSonglistAdapter = new SongListAdapter();
        mLvContent.setAdapter(mSonglistAdapter);
        mLvContent.setOnItemClickListener(onAlbumItemClickListener);
        mSonglistAdapter.setData(songlistJson.getTracks());
        mSonglistAdapter.setOnInnerViewClickListener(onInnerViewClickListener);
        mTvDescription.setText(albumDescription);
    }

    @Override
    public void onLoadFail(String key) {
        // Failure and error are handled the same way: hide the loading view and show the fail
        // page, whose second button retries through initData.
        mController.showLoadingView(false);
        showFailView(true);
    }

    @Override
    public void onLoadError(String key) {
        mController.showLoadingView(false);
        showFailView(true);
    }

    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An empty albumIcon means the bitmap came from decodeResource in initCoverBg, so only
        // that bitmap is recycled here. A bitmap from the image loader is not recycled.
        if (mBmpAlbum != null && !mBmpAlbum.isRecycled() && TextUtils.isEmpty(albumIcon)) {
            mBmpAlbum.recycle();
        }
    }

    /**
     * listview 滑动监听，内部有部分通用逻辑
     * viewpager 当前index为0时，listview的滑动监听起效，进行indicator联动滑动
     */
    private ListView.OnScrollListener onListScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int index, int count, int total) {
            ViewGroup.MarginLayoutParams indicatorVParams = (ViewGroup.MarginLayoutParams) mVIndicatorRoot.getLayoutParams();
            ViewGroup.MarginLayoutParams descripViewparams = (ViewGroup.MarginLayoutParams) mSvDescription.getLayoutParams();
            if (index == 0) {
                View childV = absListView.getChildAt(0);
                if (childV == null) {
                    return;
                }
                int lastTransferDy = childV.getTop();
                // Once the cover's visible bottom is above minIndicatorY, the indicator is pinned
                // there and the title bar takes the theme colour. The margins are reassigned only
                // when they differ, which avoids a layout pass on every scroll event.
                if (lastTransferDy + coverHeight < minIndicatorY) {//如果headerView的高度加上header距离顶部的偏移距离小于了indicator的最小距离
                    if (indicatorVParams.topMargin != minIndicatorY) {
                        indicatorVParams.topMargin = minIndicatorY;//那么直接设置将indicator设置到头部
                        descripViewparams.topMargin = indicatorVParams.topMargin + indicatorHeight;//简介区跟着滚动
                        mVIndicatorRoot.setLayoutParams(indicatorVParams);
                        mSvDescription.setLayoutParams(descripViewparams);
                    }
                    mVTitleRoot.setBackgroundColor(themeColor);//背景跟indicator一样
                } else {
                    // Otherwise the indicator follows the cover's bottom edge. At density 2 with
                    // the header at -100: topMargin 460, description margin 670, overlay alpha
                    // (560 - 460) / 464, about 0.22. The alpha reaches 1 exactly at the pin point,
                    // 96.
                    indicatorVParams.topMargin = coverHeight + lastTransferDy;
                    descripViewparams.topMargin = indicatorVParams.topMargin + indicatorHeight;
                    mVIndicatorRoot.setLayoutParams(indicatorVParams);
                    mSvDescription.setLayoutParams(descripViewparams);
                    float alpha = ((float) (coverHeight - indicatorVParams.topMargin)) / maxIndicatorTransferDy;
                    mVCoverCover.setAlpha(alpha);
                    mVTitleRoot.setBackgroundColor(0x00000000);
                    // The buttons hide once the header has moved up more than coverBtnShowTransY,
                    // 192 pixels at density 2.
                    if (lastTransferDy < -coverBtnShowTransY) {
                        mVCoverBtns.setVisibility(View.GONE);
                    } else {
                        mVCoverBtns.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Any first visible row past the header means the header is fully off screen, so
                // the indicator is pinned as in the branch above.
                if (indicatorVParams.topMargin != minIndicatorY) {
                    indicatorVParams.topMargin = minIndicatorY;
                    descripViewparams.topMargin = indicatorVParams.topMargin + indicatorHeight;
                    mVIndicatorRoot.setLayoutParams(indicatorVParams);
                    mSvDescription.setLayoutParams(descripViewparams);
                }
                mVTitleRoot.setBackgroundColor(themeColor);
            }
        }
    };

    /**
     * 顶部viewpager切换
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator bar continuously during a swipe; the label colours change only
            // when a page settles in onPageSelected.
            mIndicator.scrollToPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // There are only two pages, so any position other than 0 is the description page.
            mIndicator.setCurrentIndicatorIndex(position);
            if (position == 0) {
                mTvIndicator0.setTextColor(selectedIndicatorColor);
                mTvIndicator1.setTextColor(unSelectedIndicatorColor);
            } else {
                mTvIndicator0.setTextColor(unSelectedIndicatorColor);
                mTvIndicator1.setTextColor(selectedIndicatorColor);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds the album from the intent extras, not from the fields. The track count is 0 until the
     * list adapter exists, and also when its data is null. Used for favourite checks and for
     * sharing.
     */
    protected Album getAlbum() {
        List<Track> tracks = new ArrayList<>();
        if (mSonglistAdapter != null) {
            tracks = mSonglistAdapter.getData();
        }
        Album album = new Album();
        album.setId(getIntent().getIntExtra("id", 0));
        album.setName(getIntent().getStringExtra("albumName"));
        album.setDescription("" + getIntent().getStringExtra("description"));
        album.setPicUrl(getIntent().getStringExtra("albumIcon"));
        album.setTrackNum(tracks != null ? tracks.size() : 0);
        return album;
    }

    /**
     * onstart
     */
    @Override
    protected void onStart() {
        // Runs on every return to the activity, so the favourite icon reflects changes made
        // elsewhere. Data is requested only when the controller returns null for the key
        // album_data, so a completed load is not repeated.
        super.onStart();
        if (mController == null) {
            mController = new AlbumDetailPageCtrl(this);
        }
        boolean beIn = mController.getCollectionManager().checkFavState(getAlbum());
        if (beIn) {
            mIvAddToMyFav.setImageResource(R.mipmap.ic_album_detail_collected);
        } else {
            mIvAddToMyFav.setImageResource(R.mipmap.ic_album_detail_collect);
        }
        if (mController.getData("album_data") == null) {
            initData();
        }
    }

    /**
     * 进入页面加载数据
     */
    private void initData() {
        // Shows the loading view and hides any fail page, then loads albumId under the key
        // album_data with this activity as the callback. The result comes back through
        // onLoadSuccess, onLoadFail or onLoadError.
        mController.showLoadingView(true);
        mController.showFailView(false, 0, null, null, null, null, 0, 0);
        mController.loadData("album_data", albumId, this, true);
    }

    public void setController(BaseFragmentActivityController controller) {
        // The controller must be a BaseTtController; any other type throws ClassCastException at
        // this cast.
        mController = (BaseTtController) controller;
    }

    /**
     * 显示失败界面
     */
    private void showFailView(boolean beShow) {
        // Called with true from both failure callbacks. The first button opens the downloads page
        // and the second reruns initData.
        mController.showFailView(beShow, 0
                , "糟糕！\n数据获取失败,\n请检查网络是否连接", "我的下载", "重新加载", new OnFailViewBtnClickListener() {
                    @Override
                    public void onBtn1Click() {
                        mController.startMyDownloadActivity();
                    }

                    @Override
                    public void onBtn2Click() {
                        initData();
                    }
                }, 0, 0);
    }

    /**
     * indicator adapter
     */
    class MPagerAdapter extends PagerAdapter {

        /**
         * Caches each page by position, so a page is inflated once and reused; destroyItem only
         * detaches it from the pager.
         */
        private SparseArray<View> mViews;

        public MPagerAdapter() {
            mViews = new SparseArray<>();
        }

        public View getItem(int position) {
            View view = mViews.get(position);
            if (view == null) {
                // Page 0: the track list with a one-pixel-wide empty header of listHeaderHeight,
                // added as not selectable, so the tracks start below the cover and the indicator
                // row.
                if (position == 0) {
                    ListView listView = (ListView) LayoutInflater.from(AlbumDetailActivity.this)
                            .inflate(R.layout.view_list_songlist, mVPContent, false);
                    ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    listView.setLayoutParams(listParams);
                    View headView = new View(AlbumDetailActivity.this);
                    AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(1,
                            listHeaderHeight);
                    headView.setLayoutParams(headParams);
                    listView.addHeaderView(headView, null, false);
                    view = listView;
                    mViews.put(position, listView);
                } else {
                    // Page 1: the description scroll view starts listHeaderHeight down, matching
                    // the list header. The text view gets Constants.WindowHeight minus that
                    // header; with a window height of 1920 at density 2 that is 1920 - 770 = 1150.
                    View descripV = LayoutInflater.from(AlbumDetailActivity.this)
                            .inflate(R.layout.view_album_about, mVPContent, false);
                    TextView textView = (TextView) descripV.findViewById(R.id.tv_albumAbout_text);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = listHeaderHeight;
                    descripV.findViewById(R.id.sv_content).setLayoutParams(params);
                    RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            Constants.WindowHeight - listHeaderHeight);
                    textView.setLayoutParams(textParam);
                    view = descripV;
                    mViews.put(position, descripV);
                }
            }
            return view;
        }

        @Override
        public int getCount() {
            // Must stay 2, because getItem and the page listeners treat every position other than
            // 0 as the description page.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the cached view. Because getItem returns the same instance, destroyItem must
            // have removed it first, since ViewGroup.addView rejects a child that already has a
            // parent.
            View view = getItem(position);
            container.addView(view);
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        // While the track adapter does not exist, only the back button is handled and every other
        // click returns here.
        if (mSonglistAdapter == null || mSonglistAdapter.getCount() < 0) {
            if (v.getId() != R.id.iv_title_back) {
                return;
            }
        }
        switch (v.getId()) {
            // Play all: the same two paths as a row click, starting at track 0. Both paths open
            // the player screen, except when the first URL is malformed on the remote path.
            case R.id.llyt_songlsit_leftBtn:
                List<Track> tracks = mSonglistAdapter.getData();
                if (tracks == null || tracks.isEmpty()) {
                    break;
                }
                if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                    int index = 0;
                    LogUtil.d("wl", "生成随机数" + index);
                    try {
                        MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.getPlaylist().clear();
                    } catch (MPDServerException e) {
                        e.printStackTrace();
                    }
                    try {
                        BevabbCorrespondingDao dao = new BevabbCorrespondingDao(AlbumDetailActivity.this);
                        MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(new URL(tracks.get(index).getMp3Url()), true, true);
                        for (int i = 0; i < tracks.size(); i++) {
                            URL url;
                            try {
                                url = new URL(tracks.get(i).getMp3Url());
                            } catch (MalformedURLException e) {
                                LogUtil.d("wl", e.toString());
                                continue;
                            }
                            LogUtil.d("wl", "云端播放：" + tracks.get(i).getMp3Url());
                            if (i != index) {
                                MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(url, false, false);
                            }
                        }
                        dao.addTracks(tracks, 0);
                        showPlayerBar(true);
                        PlayingActivity.startSelf(this);
                    } catch (MalformedURLException e) {
                        LogUtil.d("wl", e.toString());
                    }
                } else {
                    initPlayList(tracks);
                    mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                    PlayingActivity.startSelf(this);
                }
                // These events follow the if/else, so they are sent on both paths, even when the
                // remote adds failed.
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("playlist_play", "歌单播放");
                map1.put("playlist_play_name", "" + albumName);
                StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_playlist3", map1, StatisticsUtil.UMENG);
                if (!mIsAlbumPlayed) {
                    mIsAlbumPlayed = true;
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("album_name", "" + albumName);
                    StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_album_sumup", map2, StatisticsUtil.UMENG);
                }
                break;
            case R.id.llyt_songlsit_rightBtn:
                // Only null data is skipped; an empty list still calls downloadAll and sends the
                // event.
                List<Track> tracks1 = mSonglistAdapter.getData();
                if (tracks1 != null) {
                    downloadAll(tracks1);
                    HashMap<String, String> mapDown = new HashMap<>();
                    mapDown.put("playlist_all_download", "歌单全部下载");
                    mapDown.put("playlist_all_download_name", "" + albumName);
                    StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_playlist3", mapDown, StatisticsUtil.UMENG);
                }
                break;
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_cover_share:
                // Shares the album built from the intent extras, in a popup anchored at the bottom
                // left of the window.
                SharePopupWindow sharePopupWindow = new SharePopupWindow(this, null);
                sharePopupWindow.setmShareObj(getAlbum());
                sharePopupWindow.showAtLocation(AlbumDetailActivity.this.getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                HashMap<String, String> mapShare = new HashMap<>();
                mapShare.put("playlist_share", "歌单分享");
                mapShare.put("playlist_share_name", "" + albumName);
                StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_playlist3", mapShare, StatisticsUtil.UMENG);
                break;
            case R.id.llyt_cover_add:
                // Opens the add-to-album screen with the loaded tracks. Unlike the other list
                // events, this event carries no album name.
                mController.startAddToMyAlbumActivity(mSonglistAdapter.getData());
                HashMap<String, String> map = new HashMap<>();
                map.put("playlist_addto_phone", "歌单添加-手机库");
                StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_playlist3", map, StatisticsUtil.UMENG);
                break;
            case R.id.llyt_cover_fav:
                // Toggles based on the collection's stored state, not on the icon, then sets the
                // icon to match. The removal event carries no album name.
                Album album = getAlbum();
                boolean isIn = mController.getCollectionManager().checkFavState(album);
                if (isIn) {//如果已经收藏了，就删除收藏
                    TipToast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                    mController.getCollectionManager().deleteOneInFavAlbumList(album);
                    mIvAddToMyFav.setImageResource(R.mipmap.ic_album_detail_collect);
                    HashMap<String, String> mapFav = new HashMap<>();
                    mapFav.put("playlist_fav", "取消收藏");
                    StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_playlist2", mapFav, StatisticsUtil.UMENG);
                } else {//否则加入收藏
                    mController.getCollectionManager().addOneInFavAlbumList(album);
                    TipToast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                    mIvAddToMyFav.setImageResource(R.mipmap.ic_album_detail_collected);
                    HashMap<String, String> mapFav = new HashMap<>();
                    mapFav.put("playlist_fav", "收藏");
                    mapFav.put("playlist_fav_name", "" + albumName);
                    StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_playlist2", mapFav, StatisticsUtil.UMENG);
                }
                break;
            case R.id.llyt_cover_push:
                // Three cases in priority order. With Bluetooth connected, the whole list plays
                // locally from track 0 and the player slides in from the bottom, or nothing
                // happens if the list is empty. Otherwise a connected, responsive remote player
                // needs no push. Otherwise the connect popup is shown. The event is sent in all
                // three cases.
                if (BlueToothConectUtil.getConnectState()) {//如果蓝牙已经配对，可进入
                    List<Track> mTracks = mSonglistAdapter.getData();
                    if (mTracks != null && mTracks.size() > 0) {
                        initPlayList(mTracks);
                        mController.getMediaPlayerManager().play(mTracks, 0, PlayConst.PLAYLIST_TEMP);
                        TipToast.makeText(AlbumDetailActivity.this, "推送成功，开始播放", Toast.LENGTH_SHORT).show();
                        PlayingActivity.startSelf(this);
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
                    }
                } else if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                    //已经连接（网络），不需要再推送了
                    TipToast.makeText(AlbumDetailActivity.this, "连接状态，无需推送", Toast.LENGTH_SHORT).show();
                } else {
                    ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(AlbumDetailActivity.this);
                    connectBevaBabyWindow.showAtLocation(AlbumDetailActivity.this.getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                }
                HashMap<String, String> mapPush = new HashMap<>();
                mapPush.put("playlist_push", "歌单推送");
                StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_playlist2", mapPush, StatisticsUtil.UMENG);
                break;
        }
    }

    protected SongListAdapter.OnInnerViewClickListener onInnerViewClickListener = new SongListAdapter.OnInnerViewClickListener() {
        @Override
        public void onMoreClick(int position) {
            // Here position indexes the adapter's list directly, without the header offset that
            // the row click uses. The delete option is hidden on this page.
            List<Track> tracks = mSonglistAdapter.getData();
            final Track track = tracks.get(position);
            SongOptionPopupGridWindow window = new SongOptionPopupGridWindow(AlbumDetailActivity.this, track);
            window.hideDelete();
            window.setOnShareClickListener(new SongOptionPopupGridWindow.OnShareClickListener() {
                @Override
                public boolean onClick(SongOptionPopupGridWindow window, Track track) {
                    // Sends two events: one with a fixed label and one with the track name.
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(AlbumDetailActivity.this, null);
                    sharePopupWindow.setmShareObj(track);
                    sharePopupWindow.showAtLocation(AlbumDetailActivity.this.getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("track_share", "单曲分享");
                    StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_track_operation3", map, StatisticsUtil.UMENG);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("track_share_name", "" + track.getName());
                    StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_track_operation2", map2, StatisticsUtil.UMENG);
                    return true;
                }
            });

            window.setOnPushClickListener(new SongOptionPopupGridWindow.OnPushClickListener() {
                @Override
                public boolean onClick(SongOptionPopupGridWindow window, Track track) {
                    // The same three cases as the album push button, applied to a single track.
                    if (BlueToothConectUtil.getConnectState()) {//如果蓝牙已经配对，可进入
                        // The list is created once and keeps every track pushed from this page.
                        // Each push plays the track just added.
                        if (tempPlaylist == null) {
                            tempPlaylist = new ArrayList<Track>();
                        }
                        // Duplicates are not filtered, so pushing the same track twice adds it
                        // twice.
                        tempPlaylist.add(track);
                        initPlayList(tempPlaylist);
                        mController.getMediaPlayerManager().play(tempPlaylist, tempPlaylist.size() - 1, PlayConst.PLAYLIST_TEMP);
                        TipToast.makeText(AlbumDetailActivity.this, "推送成功，开始播放", Toast.LENGTH_SHORT).show();
                        PlayingActivity.startSelf(AlbumDetailActivity.this);
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
                    } else if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                        TipToast.makeText(AlbumDetailActivity.this, "连接状态，无需推送", Toast.LENGTH_SHORT).show();
                    } else {
                        ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(AlbumDetailActivity.this);
                        connectBevaBabyWindow.showAtLocation(AlbumDetailActivity.this.getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("track_push", "单曲推送");
                    StatisticsUtil.onEvent(AlbumDetailActivity.this, "beva2_track_operation2", map, StatisticsUtil.UMENG);
                    return true;
                }
            });
            window.showAtLocation(AlbumDetailActivity.this.getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        }
    };

    @Override
    public void onEnginePlay(Track track) {
        if (track != null && mSonglistAdapter != null) {
            mSonglistAdapter.updatePlayingItem(track);
        }
    }
}
