/*
 * Shows one of the user's own playlists for a speaker device and lets the user play, push,
 * download, batch-edit, add or delete its tracks. Tracks load from a local database through
 * mHandler's MSG_INIT_DATA, which runs checkTracks on the main thread. Playing from the list or
 * with play-all first rebuilds the device's current MPD playlist on a worker thread, when
 * BTApplication.bevabbPlistId differs from albumId. That thread then posts codes 100 to 102 back
 * to mHandler. With no MPD connection, playback goes through the controller's local media player
 * instead. A scroll listener moves the menu bar and fades the cover as the header scrolls away.
 */
package com.belnomex.bevatingting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.BevabbSongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.constants.NetConstants;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.udp.BevabbUdpUtils;
import com.belnomex.bevatingting.utils.udp.UdpSpeakerCallback;
import com.belnomex.bevatingting.view.ProgressHUD;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.belnomex.bevatingting.view.popups.MyAlbumAddPopupWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;
import com.belnomex.bevatingting.view.popups.SongOptionPopupGridWindow;
import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MyBevabbAlbumDetailActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /** 无专辑区域，包含：添加按钮，返回按钮 */
    private View mVNoAlbum;
    /** 添加按钮 */
    private View mVAddTrack;
    /** 标题：歌单名称 */
    private TextView mTvNoAlbumTitle;
    /** 返回按钮 */
    private View mVNoAlbumBack;

    /** 有曲目区域，包含：封面全部区域 */
    private View mVContentRoot;
    /** 当前页面的主题色 */
    private int themeColor;
    /** 整个标题栏（背景色） */
    private View mVTitleRoot;
    /** 标题：歌单名称 */
    private TextView mTvTitle;
    /** 返回按钮 */
    private View mVBack;

    /** 封面区头部背景：封面图背景（模糊图） */
    private ImageView mIvCoverBg;
    /** 封面区头部正文：封面图 */
    private ImageView mIvCoverIcon;
    /** 封面区头部正文：（加深）遮罩图 */
    private View mVCoverCover;
    /** 封面区操作按钮区域*/
    private View mVCoverBtns;
    /** 封面区操作按钮：添加 */
    private View mVAdd;
    /** 下载 */
    private View mVDownload;
    /** 批量操作 */
    private View mVBatch;
    /** 封面区操作按钮：推送 */
    private View mVPush;

    /** 分割条，包含：播放全部 */
    private View mVMenuBarRoot;
    /** 播放全部 */
    private View mVPlayAll;

    /** 专辑内容列表 */
    private ListView mLvContent;
    /** 滚动时的状态栏高度 */
    private int minIndicatorY;
    /** 封面高度 */
    private int coverHeight;
    /**
     * Scroll distance over which the cover mask goes from clear to opaque: coverHeight minus
     * minIndicatorY. At density 2 that is 560 - 96 = 464 px.
     */
    private int maxIndicatorTransferDy;
    /**
     * How far the header may scroll up before the cover buttons are hidden: 70 dp in pixels, 140
     * px at density 2.
     */
    private int coverBtnShowTransY;

    /** 专辑ID */
    private int albumId;
    /** 专辑名称 */
    private String albumName;
    /** 控制 */
    private BaseTtController mController;
    /** 专辑内容 */
    private List<Track> tracks;
    /** 歌曲列表适配器 */
    private BevabbSongListAdapter mAdapter;
    /** 专辑封面 */
    private Bitmap mBmpAlbum;
    /** 歌单所有歌曲 */
    private List<BevaTrack> mTracks;
    /**
     * Shares the what-codes of mHandler with the literal codes 100 to 102, so it must stay
     * distinct from them.
     */
    private final int MSG_INIT_DATA = 1;
    /**
     * Dialog shown by code 102 while the device playlist is rebuilt; codes 100 and 101 dismiss it
     * if it is still showing.
     */
    private ProgressHUD mProgressHUD;
    /**
     * Makes sure the album-play statistics event is sent at most once per activity instance,
     * however often play-all is pressed.
     */
    protected boolean mIsAlbumPlayed;

    /** 100：播放列表为空；101：开始播放；102：歌单切换中 */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Created during field initialisation on the main thread, so it runs there. The worker
        // threads started for playback and deletion post here for every view or toast change.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_DATA:
                    // Reloads the tracks from the database; this is both the first load from
                    // onStart and the refresh after a deletion.
                    checkTracks();
                    break;
                case 100:
                    if (mProgressHUD != null && mProgressHUD.isShowing()) {
                        mProgressHUD.dismiss();
                    }
                    TipToast.makeText(MyBevabbAlbumDetailActivity.this, "播放列表中暂无歌曲", Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    if (mProgressHUD != null && mProgressHUD.isShowing()) {
                        mProgressHUD.dismiss();
                    }
                    showPlayerBar(true);
                    mController.startPlayingActivity(true);
                    break;
                case 102:
                    mProgressHUD = ProgressHUD.show(MyBevabbAlbumDetailActivity.this,
                            "歌单切换中...", true, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * No state is set here; the album id and name come from the intent in setContentView.
     */
    public MyBevabbAlbumDetailActivity() {
        super();
    }

    /**
     * The extra keys "id" and "name" must match the ones read in setContentView.
     */
    public static void startSelf(Context context, int albumId, String albumName) {
        Intent intent = new Intent(context, MyBevabbAlbumDetailActivity.class);
        intent.putExtra("id", albumId);
        intent.putExtra("name", albumName);
        context.startActivity(intent);
    }

    /**
     * The cast throws ClassCastException if the controller is not a BaseTtController. If none is
     * set, onStart creates a default one.
     */
    public void setController(BaseFragmentActivityController controller) {
        mController = (BaseTtController) controller;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bevabb_album_detail);
        // With no "id" extra the album id falls back to 0.
        albumId = getIntent().getIntExtra("id", 0);
        albumName = getIntent().getStringExtra("name");
    }

    @Override
    protected void findViews() {
        mVNoAlbum = findViewById(R.id.rlyt_myAlbumDetail_noAlbum);
        mVAddTrack = findViewById(R.id.tv_myAlbumDetail_add);
        mTvNoAlbumTitle = (TextView) findViewById(R.id.tv_myAlbumDetail_noAlbumTitle);
        mVNoAlbumBack = findViewById(R.id.iv_myAlbumDetail_noAlbumBack);

        mVContentRoot = findViewById(R.id.rlyt_albumDetail_contentRoot);
        // Colour used by the scroll listener for the opaque title bar once the cover has scrolled
        // away.
        themeColor = Color.parseColor("#ffd200");
        mVTitleRoot = findViewById(R.id.rlyt_title);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mVBack = findViewById(R.id.iv_title_back);

        mIvCoverBg = (ImageView) findViewById(R.id.iv_cover_bg);
        mIvCoverIcon = (ImageView) findViewById(R.id.iv_cover_icon);
        mVCoverCover = findViewById(R.id.v_cover_cover);
        mVCoverBtns = findViewById(R.id.llyt_cover_btns);
        mVAdd = findViewById(R.id.llyt_cover_add);
        mVPush = findViewById(R.id.llyt_cover_push);

        mVMenuBarRoot = findViewById(R.id.rlyt_songlsit_menuBar);
        mVPlayAll = findViewById(R.id.llyt_songlsit_leftBtn);
        // 下载
        mVDownload = findViewById(R.id.llyt_songlsit_rightBtn);
        mVBatch = findViewById(R.id.llyt_songlsit_rightBtn2);
        mLvContent = (ListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initWidget() {
        // Sizes below are given in dp and turned into pixels with the display density. At density
        // 3 the cover is 840 px, the menu bar 180 px and the title strip 144 px.
        float density = getResources().getDisplayMetrics().density;
        coverHeight = (int) (280 * density);
        int menuBarHeight = (int) (60 * density);
        int listHeaderHeight = coverHeight + menuBarHeight;
        minIndicatorY = (int) (48 * density);
        // The cover can scroll this far before the menu bar meets the title strip and is pinned
        // there.
        maxIndicatorTransferDy = coverHeight - minIndicatorY;

        coverBtnShowTransY = (int) (70 * density);

        mVAddTrack.setOnClickListener(this);
        mTvNoAlbumTitle.setText("" + albumName);
        mVNoAlbumBack.setOnClickListener(this);

        mTvTitle.setText(albumName);
        mVBack.setOnClickListener(this);

        mVAdd.setOnClickListener(this);
        mVPush.setOnClickListener(this);

        initCoverBg();

        mVPlayAll.setOnClickListener(this);
        // 下载
        mVDownload.setOnClickListener(this);
        mVBatch.setOnClickListener(this);
        // 歌曲列表
        View headView = new View(this);
        // An empty header row as tall as the cover plus the menu bar. It keeps the first song
        // below both, while the real cover and menu bar sit behind the list.
        AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(1, listHeaderHeight);
        headView.setLayoutParams(headParams);
        // Passing false makes the header row not selectable, so taps on it do not reach
        // onItemClickListener.
        mLvContent.addHeaderView(headView, null, false);
        mAdapter = new BevabbSongListAdapter(this);
        mLvContent.setAdapter(mAdapter);
        // The adapter's more button opens the song option popup, and a tap on a row plays that
        // song.
        mAdapter.setOnInnerViewClickListener(onInnerViewClickListener);
        mLvContent.setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected void adjustWidgetSize() {
    }

    private void initCoverBg() {
        BitmapFactory.Options mBmpOptAlbumGb = new BitmapFactory.Options();
        // The decoder keeps about one pixel in 512 along each side, so the background bitmap is
        // tiny and the ImageView stretches it into a coarse image.
        mBmpOptAlbumGb.inSampleSize = 512;
        mIvCoverIcon.setImageResource(R.mipmap.ic_starring_default);

        mIvCoverIcon.setImageResource(R.mipmap.ic_album_default);
        // The activity owns this bitmap and recycles it in onDestroy.
        mBmpAlbum = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_album_default, mBmpOptAlbumGb);
        mIvCoverBg.setImageBitmap(mBmpAlbum);
    }

    /**
     * Runs on the main thread from mHandler. It decides between the empty-album view and the list,
     * and it always hides the loading view at the end.
     */
    protected void checkTracks() {
        BevabbCorrespondingDao correspondingDao = new BevabbCorrespondingDao(this);
        // tracks keeps the plain Track list used for playback and pushing; mTracks below holds the
        // wrapped copies shown by the adapter.
        tracks = correspondingDao.getTracks(albumId);
        if (tracks != null && tracks.size() > 0) {
            mVNoAlbum.setVisibility(View.GONE);
            mVContentRoot.setVisibility(View.VISIBLE);

            mVMenuBarRoot.setVisibility(View.VISIBLE);
            mTracks = new ArrayList<>();
            for (Track track : tracks) {
                BevaTrack bevaTrack = new BevaTrack(track);
                // Any state other than STATE_SYNCED from the database is shown as unsynced.
                if (correspondingDao.getTrackStateBySongId(track.getId()) == BevaTrack.State.STATE_SYNCED) {
                    bevaTrack.setState(BevaTrack.State.STATE_SYNCED);
                } else {
                    bevaTrack.setState(BevaTrack.State.STATE_UNSYNCED);
                }
                mTracks.add(bevaTrack);
            }
            mAdapter.setData(mTracks);
            // The scroll listener is attached only when there are tracks to scroll.
            mLvContent.setOnScrollListener(onListScrollListener);
        } else {
            mVNoAlbum.setVisibility(View.VISIBLE);
            mVContentRoot.setVisibility(View.GONE);

            mVMenuBarRoot.setVisibility(View.GONE);
        }
        showLoadingView(false);
    }

    /**
     * Called on a worker thread from the delete option, since it makes blocking MPD calls. It
     * finds the device playlist entry whose file name matches the track id. That entry is removed
     * from the stored album playlist and from the current playlist, the device is notified over
     * UDP, and the id is then deleted from the local database before a reload.
     */
    public void deleteTrack(Track track) {
        // Stays empty unless the device deletion succeeds. In that case the database call below
        // deletes nothing, but the list is still reloaded.
        List<Integer> ids = new ArrayList<>();
        try {
            List<Music> plist = MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.
                    getPlaylistSongs(String.valueOf(albumId));
            for (int k = 0; k < plist.size(); k++) {
                // The id is the text between the first character and the last dot of the fullpath:
                // "/123.mp3" gives "123", which matches track id 123. Paths with no dot after the
                // first character are skipped.
                if (plist.get(k).getFullpath().lastIndexOf(".") > 0 && plist.get(k).getFullpath().substring(1, plist.get(k).getFullpath().lastIndexOf(".")).
                        equals(String.valueOf(track.getId()))) {
                    // Only the first matching entry is handled; the break below ends the search
                    // either way.
                    boolean isOk = MpdManage.getInstance(getApplication()).deleteTrackByPlistIds(albumId, plist.get(k).getSongId());
                    LogUtil.d("wl", "------删除歌曲宝宝songid-------" + plist.get(k).getSongId() +
                            "------后台id11------" + plist.get(k).getFullpath() + "---后台id22------"
                            + track.getId());
                    if (isOk) {
                        List<Music> musics = MpdManage.getInstance(getApplication()).getPlaylist();
                        // Also drop the track from the current playlist. A stream entry matches on
                        // its mp3 URL, any other entry on the fullpath of the album entry. Only the
                        // first match is removed.
                        for (int j = 0; j < musics.size(); j++) {
                            if (musics.get(j).isStream() &&
                                    musics.get(j).getFullpath().equals(track.getMp3Url())) {
                                MpdManage.getInstance(getApplication()).removeCurrentPlaylistSongById(musics.get(j).getSongId());
                                break;
                            } else if (musics.get(j).getFullpath().equals(plist.get(k).getFullpath())) {
                                MpdManage.getInstance(getApplication()).removeCurrentPlaylistSongById(musics.get(j).getSongId());
                                break;
                            }
                        }
                        ids.add(track.getId());
                        // A further callback is registered on the shared UDP helper each time a
                        // track is deleted.
                        BevabbUdpUtils.getInstance().addCallback(new UdpSpeakerCallback() {
                            @Override
                            public boolean onSendBefore(String msg, String ip, int port) {
                                return false;
                            }

                            @Override
                            public void onSendSuccess(String msg, String ip, int port) {
                            }

                            @Override
                            public void onSendFailed(String msg, String ip, int port, Exception e) {
                            }

                            @Override
                            public void onReceive(String msg, String ip, int port) {

                            }

                            @Override
                            public void onReceiveError(Exception e) {

                            }
                        });
                        // Tells the speaker to delete the track over UDP once the MPD deletion has
                        // succeeded.
                        BevabbUdpUtils.getInstance().send(NetConstants.getDeleteTrackStr(track.getId()));
                        LogUtil.d("wl", "--------删除歌曲宝宝中名称-------A" + track.getId());
                    }
                    break;
                }
            }

        } catch (MPDServerException e) {
            e.printStackTrace();
        }
        BevabbCorrespondingDao dao = new BevabbCorrespondingDao(this);
        dao.deleteTracks(ids, albumId);
        // Posted rather than calling checkTracks directly because this method runs off the main
        // thread, while checkTracks touches views.
        mHandler.sendEmptyMessage(MSG_INIT_DATA);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mController == null) {
            // Default controller when none was injected. Its page-data hook does nothing, because
            // this page loads its data from the local database.
            mController = new BaseTtController(this) {
                @Override
                protected void loadPageData(String type, Object data) {
                }
            };
        }
        // The message is queued on the main looper, so checkTracks runs after onStart returns. The
        // loading view shown on the next line is therefore hidden again by checkTracks.
        mHandler.sendEmptyMessage(MSG_INIT_DATA);
        showLoadingView(true);

        // mMpdPlayingTrack comes from the base activity. The player bar is only restored when the
        // MPD link is up and responding and a track is playing.
        if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()
                && !BTApplication.isNoResponse
                && mMpdPlayingTrack != null) {
            onEnginePlay(mMpdPlayingTrack);
            showPlayerBar(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the cover bitmap created in initCoverBg; the check avoids recycling it twice.
        if (mBmpAlbum != null && !mBmpAlbum.isRecycled()) {
            mBmpAlbum.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the statistics events of the add, play-all, download and batch buttons.
        HashMap<String, String> map = new HashMap<>();
        // With no tracks loaded, only the back buttons and the add button respond; every
        // other click is ignored.
        if ((mTracks == null || mTracks.size() == 0)
                && v.getId() != R.id.iv_title_back
                && v.getId() != R.id.iv_myAlbumDetail_noAlbumBack
                && v.getId() != R.id.tv_myAlbumDetail_add) {
            return;
        }
        switch (v.getId()) {

            // Both this and the empty-view back button simply close the page.
            case R.id.iv_title_back: {
                finish();
                break;
            }
            case R.id.llyt_cover_add: {
                MyAlbumAddPopupWindow addPopupWindow = new MyAlbumAddPopupWindow(this,
                        coverAddPopupInnerClickListener);
                addPopupWindow.showAtLocation(mVContentRoot, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.llyt_cover_push: {
                // A Bluetooth link takes priority. The album is played through the local media
                // player and the player screen slides up from the bottom.
                if (BlueToothConectUtil.getConnectState()) {
                    if (mTracks != null && mTracks.size() > 0) {
                        initPlayList(tracks);
                        mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                        TipToast.makeText(this, "推送成功，开始播放", Toast.LENGTH_SHORT).show();
                        mController.startPlayingActivity(true);
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
                    }
                } else if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                    TipToast.makeText(this, "连接状态，无需推送", Toast.LENGTH_SHORT).show();
                } else {
                    // With neither link up, the user is asked to connect a device.
                    ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(this);
                    connectBevaBabyWindow.showAtLocation(mVContentRoot, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                }
                break;
            }
            case R.id.tv_myAlbumDetail_add: {
                // 添加
                mController.startAddTrackActivity(albumId, albumName, 2);
                map.put("add_track", "手机歌单-去添加单曲");
                StatisticsUtil.onEvent(this, "beva2_my_playlist3", map, StatisticsUtil.UMENG);
                break;
            }
            case R.id.iv_myAlbumDetail_noAlbumBack: {
                finish();
                break;
            }

            case R.id.llyt_songlsit_leftBtn: {
                // 播放全部
                if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            LogUtil.d("wl", "当前播放歌单id:" + BTApplication.bevabbPlistId + "----页面歌单id-----" + albumId);
                            // The current playlist is rebuilt only when it holds another album.
                            // Later taps on the same album go straight to playback below.
                            if (BTApplication.bevabbPlistId != albumId) {
                                mHandler.sendEmptyMessage(102);
                                try {
                                    // Clears the client's copy of the current playlist before it
                                    // is filled again track by track, in mTracks order.
                                    MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.getPlaylist().clear();
                                } catch (MPDServerException e) {
                                    e.printStackTrace();
                                }
                                for (int i = 0; i < mTracks.size(); i++) {
                                    BevabbCorrespondingDao correspondingDao = new BevabbCorrespondingDao(MyBevabbAlbumDetailActivity.this);
                                    int getStateResult = correspondingDao.getTrackStateBySongId(mTracks.get(i).getId());
                                    // Takes the i-th entry of the device's stored album playlist.
                                    // This relies on that list being in the same order as mTracks;
                                    // an index past its end throws, the error is caught, and that
                                    // track is skipped.
                                    if (getStateResult == 1) {
                                        try {

                                            List<Music> musics = new ArrayList<>();
                                            musics.add(MpdManage.getInstance(BTApplication.getInstance()).
                                                    oMPDAsyncHelper.oMPD.getPlaylistSongs(
                                                    String.valueOf(albumId)).get(i));
                                            MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.
                                                    getPlaylist().addAll(musics);
                                        } catch (MPDServerException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            BevabbCorrespondingDao dao = new BevabbCorrespondingDao(MyBevabbAlbumDetailActivity.this);
                                            // The other state adds the track by its mp3 URL
                                            // instead. A malformed URL is logged and the track is
                                            // skipped.
                                            URL url = new URL(mTracks.get(i).getMp3Url());
                                            MpdManage.getInstance(BTApplication.getInstance()).
                                                    addUrlToPlaylist(url, false, false);
                                            dao.addTracks(tracks, 0);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                try {
                                    // One-second wait before the album id is recorded as the one
                                    // now playing on the device.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                BTApplication.bevabbPlistId = albumId;
                                LogUtil.d("wl", "-------当前你播放歌单id2222-------" + BTApplication.bevabbPlistId);
                            }

                            List<Music> musics = MpdManage.getInstance(BTApplication.getInstance()).getPlaylist();
                            if (musics != null && musics.size() > 0) {
                                Random rand = new Random();
                                // The index is drawn over the album's size, but the playlist can
                                // be shorter if tracks were skipped. With 10 tracks and 8 entries,
                                // indices 8 and 9 fall to code 100.
                                int position = rand.nextInt(mTracks.size());
                                LogUtil.d("wl", "生成随机数" + position);
                                if (position < musics.size()) {
                                    MpdManage.getInstance(BTApplication.getInstance()).playBySongId(musics.get(position).getSongId());
                                    // Play mode 2 is set right after the random start track
                                    // begins.
                                    MpdManage.getInstance(BTApplication.getInstance()).changePlayMode(2);
                                    mHandler.sendEmptyMessage(101);
                                } else {
                                    mHandler.sendEmptyMessage(100);
                                }
                            } else {
                                mHandler.sendEmptyMessage(100);
                            }
                        }
                    }.start();
                    map.put("mplist_all_play", "我的歌单-播放全部:" + albumName);
                    StatisticsUtil.onEvent(this, "beva2_my_playlist2", map, StatisticsUtil.UMENG);
                } else {
                    // Local playback of the whole album from its first track, used when no MPD
                    // connection is responding.
                    initPlayList(tracks);
                    mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                    // 启动播放界面
                    mController.startPlayingActivity(true);
                }
                // Counted once per page instance, whichever playback path was taken.
                if (!mIsAlbumPlayed) {
                    mIsAlbumPlayed = true;
                    // 专辑-播放
                    HashMap<String, String> albumMap = new HashMap<>();
                    albumMap.put("album_name", "" + albumName);
                    StatisticsUtil.onEvent(this, "beva2_album_sumup", albumMap, StatisticsUtil.UMENG);
                }
                break;
            }
            case R.id.llyt_songlsit_rightBtn: {
                // Always true here, because the check at the top of onClick already returned when
                // mTracks is null or empty.
                if (mTracks != null) {
                    // 下载
                    downloadAll(tracks);
                }
                map.put("mplist_all_download", "我的歌单-下载:" + albumName);
                StatisticsUtil.onEvent(this, "beva2_my_playlist2", map, StatisticsUtil.UMENG);
                break;
            }
            case R.id.llyt_songlsit_rightBtn2: {
                // 批量操作
                MyBevabbAlbumDetailBatchActivity.startSelf(this, null, albumId);
                map.put("mplist_all_batch", "我的歌单-批量:" + albumName);
                StatisticsUtil.onEvent(this, "beva2_my_playlist2", map, StatisticsUtil.UMENG);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEnginePlay(Track track) {
        if (track != null && mAdapter != null) {
            mAdapter.updatePlayingItem(track);
        }
    }

    BevabbSongListAdapter.OnInnerViewClickListener onInnerViewClickListener =
            new BevabbSongListAdapter.OnInnerViewClickListener() {
                @Override
                public void onMoreClick(int position) {
                    // position indexes mTracks directly, so it is the adapter position without the
                    // header row.
                    final Track track = mTracks.get(position);
                    SongOptionPopupGridWindow popupWindow = new SongOptionPopupGridWindow(MyBevabbAlbumDetailActivity.this, track);
                    popupWindow.hideFav();
                    popupWindow.setOnDeleteClickListener(new SongOptionPopupGridWindow.OnDeleteClickListener() {
                        @Override
                        public boolean onClick(SongOptionPopupGridWindow popWindow, final Track track) {
                            // Deletion runs off the main thread because deleteTrack makes blocking
                            // MPD calls; it refreshes the list itself through mHandler.
                            new Thread() {
                                @Override
                                public void run() {
                                    deleteTrack(track);
                                }
                            }.start();
                            return true;
                        }
                    });
                    // 分享
                    popupWindow.setOnShareClickListener(new SongOptionPopupGridWindow.OnShareClickListener() {
                        @Override
                        public boolean onClick(SongOptionPopupGridWindow popWindow, Track track) {
                            SharePopupWindow sharePopupWindow = new SharePopupWindow(MyBevabbAlbumDetailActivity.this, null);
                            sharePopupWindow.setmShareObj(track);
                            sharePopupWindow.showAtLocation(MyBevabbAlbumDetailActivity.this.getWindow().getDecorView(),
                                    Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                            return true;
                        }
                    });
                    // 推送
                    popupWindow.setOnPushClickListener(new SongOptionPopupGridWindow.OnPushClickListener() {
                        @Override
                        public boolean onClick(SongOptionPopupGridWindow popWindow, Track track) {
                            // Same three-way choice as the cover push button, but for this one
                            // track only.
                            if (BlueToothConectUtil.getConnectState()) {
                                List<Track> tracks = new ArrayList<>();
                                tracks.add(track);
                                initPlayList(tracks);
                                mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                                TipToast.makeText(MyBevabbAlbumDetailActivity.this, "推送成功，开始播放", Toast.LENGTH_SHORT).show();
                                mController.startPlayingActivity(true);
                                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
                            } else if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                                TipToast.makeText(MyBevabbAlbumDetailActivity.this, "连接状态，无需推送", Toast.LENGTH_SHORT).show();
                            } else {
                                ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(MyBevabbAlbumDetailActivity.this);
                                connectBevaBabyWindow.showAtLocation(MyBevabbAlbumDetailActivity.this.getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                            }
                            return true;
                        }
                    });
                    popupWindow.showAtLocation(MyBevabbAlbumDetailActivity.this.getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                }
            };

    private MyAlbumAddPopupWindow.OnInnerViewClickListener coverAddPopupInnerClickListener =
            new MyAlbumAddPopupWindow.OnInnerViewClickListener() {
                @Override
                public void onAddTrackClick() {
                    // The final 2 is the same source value passed by the empty view's add button
                    // through the controller.
                    AddTrackActivity.startSelf(MyBevabbAlbumDetailActivity.this, albumId, albumName,
                            2);
                }

                @Override
                public void onAddToMyAlbumClick() {
                    // Passes the whole plain track list so all of this album's tracks can be added
                    // to another playlist.
                    AddToMyAlbumActivity.startSelf(MyBevabbAlbumDetailActivity.this,tracks);
                }
            };

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                // the list's first row is the cover header
                final int position = row - mLvContent.getHeaderViewsCount();
                // Same rebuild as play-all, but it walks the plain tracks list and then plays the
                // tapped index instead of a random one.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (BTApplication.bevabbPlistId != albumId) {
                            mHandler.sendEmptyMessage(102);
                            try {
                                MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.getPlaylist().clear();
                            } catch (MPDServerException e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < tracks.size(); i++) {
                                BevabbCorrespondingDao correspondingDao = new BevabbCorrespondingDao(BTApplication.getInstance());
                                int getStateResult = correspondingDao.getTrackStateBySongId(tracks.get(i).getId());
                                // Same index alignment as in play-all: the i-th entry of the
                                // device's stored album playlist is expected to be track i, and a
                                // failing lookup skips the track.
                                if (getStateResult == 1) {
                                    try {
                                        List<Music> musics = new ArrayList<>();
                                        musics.add(MpdManage.getInstance(BTApplication.getInstance()).
                                                oMPDAsyncHelper.oMPD.getPlaylistSongs(
                                                String.valueOf(albumId)).get(i));
                                        MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.
                                                getPlaylist().addAll(musics);
                                    } catch (MPDServerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        BevabbCorrespondingDao dao = new BevabbCorrespondingDao(BTApplication.getInstance());
                                        URL url = new URL(tracks.get(i).getMp3Url());
                                        MpdManage.getInstance(BTApplication.getInstance()).
                                                addUrlToPlaylist(url, false, false);
                                        // Uses the application context, since this thread can
                                        // outlive the activity.
                                        dao.addTracks(tracks, 0);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            BTApplication.bevabbPlistId = albumId;
                            LogUtil.d("wl", "-------当前你播放歌单id-------" + BTApplication.bevabbPlistId);
                        }

                        List<Music> musics = MpdManage.getInstance(BTApplication.getInstance()).getPlaylist();
                        LogUtil.d("wl", "------------当前播放列表歌曲数量-------" + musics.size() + "--index--" + position);
                        if (musics != null && musics.size() > 0) {
                            // The tapped row and the playlist entry share one index. If tracks
                            // were skipped during the rebuild, a high row can fall past the end
                            // and gets code 100.
                            if (position < musics.size()) {
                                Music music = musics.get(position);
                                if (music != null) {
                                    MpdManage.getInstance(BTApplication.getInstance()).playBySongId(music.getSongId());
                                }
                                // Code 101 is sent even when the entry is null, so the player
                                // screen still opens.
                                mHandler.sendEmptyMessage(101);
                            } else {
                                mHandler.sendEmptyMessage(100);
                            }
                        } else {
                            mHandler.sendEmptyMessage(100);
                        }
                    }
                }.start();
            }

    };

    private AbsListView.OnScrollListener onListScrollListener =
            new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    ViewGroup.MarginLayoutParams menuBarVParams = (ViewGroup.MarginLayoutParams)
                            mVMenuBarRoot.getLayoutParams();
                    if (firstVisibleItem == 0) {
                        View childV = view.getChildAt(0);
                        if (childV != null) {
                            int childTop = childV.getTop();
                            // Past childTop -464 at density 2 the cover is gone, so the bar is
                            // pinned and the title bar turns opaque.
                            if ((childTop + coverHeight < minIndicatorY)) {
                                if (menuBarVParams.topMargin != minIndicatorY) {
                                    menuBarVParams.topMargin = minIndicatorY;
                                    mVMenuBarRoot.setLayoutParams(menuBarVParams);
                                }
                                // 标题栏添加不透明背景
                                mVTitleRoot.setBackgroundColor(themeColor);
                            } else {
                                menuBarVParams.topMargin = childTop + coverHeight;
                                mVMenuBarRoot.setLayoutParams(menuBarVParams);
                                // Ranges from 0 with the header at rest to 1 when the bar reaches
                                // the title strip.
                                float coverAlpha = (float) (coverHeight - menuBarVParams.topMargin)/ maxIndicatorTransferDy;
                                mVCoverCover.setAlpha(coverAlpha);

                                mVTitleRoot.setBackgroundColor(0x00000000);

                                // Cover buttons disappear once the header has scrolled up more
                                // than coverBtnShowTransY: more than 140 px at density 2.
                                if (childTop < -coverBtnShowTransY) {
                                    mVCoverBtns.setVisibility(View.GONE);
                                } else {
                                    mVCoverBtns.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // Once the header row has left the screen, the bar stays pinned under the
                        // title, whatever the scroll speed.
                        if (menuBarVParams.topMargin != minIndicatorY) {
                            menuBarVParams.topMargin = minIndicatorY;
                            mVMenuBarRoot.setLayoutParams(menuBarVParams);
                        }
                        mVTitleRoot.setBackgroundColor(themeColor);
                    }
                }
            };
}
