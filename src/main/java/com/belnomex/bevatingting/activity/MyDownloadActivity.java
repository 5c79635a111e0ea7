/*
 * Shows the user's downloads as two lists on one screen, finished tracks and unfinished download
 * jobs, and switches between them by toggling list visibility. The title text works as the mode
 * flag that initData, onClick and onKeyDown all read: "我的下载" is the finished view and "正在下载" is
 * the downloading view. onStart creates the controller once and calls initData, which reloads both
 * lists and decides which view is visible: the default page, the empty tip, the finished list or
 * the downloading list. Download callbacks and deletions call initData again. Tapping a finished
 * track either queues the whole list on a connected MPD server or plays it locally.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.DownloadingSongListAdapter;
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.controller.MyPageCtrl;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.downloadmanager.DownloadJob;
import com.belnomex.bevatingting.downloadmanager.DownloadJobListener;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;
import com.belnomex.bevatingting.view.popups.SongOptionPopupGridWindow;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyDownloadActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Starts with a plain intent and no extras; all list data is loaded later in onStart.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        context.startActivity(intent);
    }

    // view
    protected View mVBack;
    /**
     * Its text doubles as the mode flag. Code branches on exact string matches, so changing these
     * title strings changes behaviour.
     */
    protected TextView mTvTitle;
    protected View mVBatch;
    protected View mVDefault;
    protected ImageView mIvDefaultIcon;
    /**
     * In finished mode this shows "正在下载 N首". In downloading mode it becomes the start-all or
     * pause-all toggle, and onClick reads its current text to choose the action.
     */
    protected TextView mTvDownloading;
    protected TextView mTvDefaultTip;
    protected TextView mTvDefaultBtn;
    /**
     * Shown in place of a list when the current mode has nothing to display.
     */
    protected TextView mTvEmpty;

    protected ListView mLvComplete;
    protected ListView mLvDownloading;

    // data
    protected List<Track> mCompleteTracks;
    /**
     * Replaced by a new list on each initData call. The downloading click handler indexes it by
     * row position, so it must be the same list handed to mDownloadingAdapter.
     */
    protected List<DownloadJob> mDownloadingJobs;

    // util
    protected BaseTtController mController;
    protected SongListAdapter mCompleteAdapter;
    protected DownloadingSongListAdapter mDownloadingAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_mydownload2);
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

        // The header's left icon is hidden because its left text is reused as the downloading
        // counter and toggle.
        findViewById(R.id.iv_songlsit_leftIcon).setVisibility(View.GONE);
        mTvDownloading = (TextView) findViewById(R.id.tv_songlsit_leftText);
        mVBatch = findViewById(R.id.llyt_songlsit_rightBtn2);
        mVBatch.setVisibility(View.VISIBLE);
        // Only the second right button, labelled for batch management, is used.
        findViewById(R.id.llyt_songlsit_rightBtn).setVisibility(View.GONE);
        ((TextView) mVBatch.findViewById(R.id.tv_songlsit_rightText2)).setText("批量管理");

        mTvDownloading.setOnClickListener(this);
        mVBatch.setOnClickListener(this);
    }

    @Override
    protected void initWidget() {
        mTvTitle.setText("我的下载");
        mIvDefaultIcon.setImageResource(R.mipmap.ic_default_download);
        mTvDefaultTip.setText("你还没有下载过任何内容，\n快去找喜欢的歌单吧！");
        mTvDefaultBtn.setText("回到首页");
        mTvDefaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mController.startHomeActivity();
            }
        });
        bindPlayerService(true);
        initContent();
    }

    /**
     * Both lists start with empty adapters and the downloading list starts hidden, so the finished
     * view is the initial mode. Data arrives in initData.
     */
    protected void initContent() {
        mTvEmpty = (TextView) findViewById(R.id.tv_list_empty);
        mLvComplete = (ListView) findViewById(R.id.lv_download_content);
        mCompleteAdapter = new SongListAdapter();
        mLvComplete.setAdapter(mCompleteAdapter);
        mLvComplete.setOnItemClickListener(onCompleteListItemClickListener);
        mCompleteAdapter.setOnInnerViewClickListener(onInnerViewClickListener);

        mLvDownloading = (ListView) findViewById(R.id.lv_downloading_content);
        mDownloadingAdapter = new DownloadingSongListAdapter();
        mLvDownloading.setAdapter(mDownloadingAdapter);
        mLvDownloading.setOnItemClickListener(onDownloadingItemClickListener);
        mLvDownloading.setVisibility(View.GONE);

        mTvEmpty.setText("努力下载中！");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller is created only here and reused on later starts. The home button's
        // listener reads mController when it is tapped, not when it is attached.
        if (mController == null) {
            mController = new MyPageCtrl(this);
        }
        // Runs on every start, so changes made in the batch screens show up when the user comes
        // back.
        initData();
    }

    /**
     * Builds fresh backing lists each call; a null or empty source yields an empty list. The job
     * listener is attached to every unfinished job, so finish and error callbacks lead back here.
     */
    public void initData() {
        final List<Track> completes = getCompleteDownloadTracks();
        final List<DownloadJob> downloadingJobs = getUnCompleteDownloadJobs();
        mCompleteTracks = new ArrayList<>();
        mDownloadingJobs = new ArrayList<>();
        if (completes != null && completes.size() > 0) {
            mCompleteTracks.addAll(completes);
        }
        if (downloadingJobs != null && downloadingJobs.size() > 0) {
            mDownloadingJobs.addAll(downloadingJobs);
            for (DownloadJob job : downloadingJobs) {
                job.addDownloadListener(downloadJobListener);
            }
        }
        mCompleteAdapter.setData(mCompleteTracks);
        mDownloadingAdapter.setData(mDownloadingJobs);

        // The first pass sets visibility for the current mode. In finished mode with no data at
        // all, the default page is shown. If there are jobs but no finished tracks, the empty tip
        // replaces both lists. In downloading mode, either the downloading list or "暂无下载任务" is
        // shown.
        if (mTvTitle.getText().toString().equals("我的下载")) {
            if (mCompleteTracks.size() <= 0 && mDownloadingJobs.size() <= 0) {
                showDefaultView(true);
            } else {
                showDefaultView(false);
                if (mDownloadingJobs.size() > 0) {
                    mTvDownloading.setText("正在下载 " + mDownloadingJobs.size() + "首");
                    if (mCompleteTracks.size() <= 0) {
                        mTvEmpty.setText("努力下载中！");
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mLvComplete.setVisibility(View.GONE);
                        mLvDownloading.setVisibility(View.GONE);
                    } else {
                        mTvEmpty.setVisibility(View.GONE);
                        mLvComplete.setVisibility(View.VISIBLE);
                        mLvDownloading.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (mDownloadingJobs.size() <= 0) {
                mTvEmpty.setText("暂无下载任务");
                mTvEmpty.setVisibility(View.VISIBLE);
                mLvComplete.setVisibility(View.GONE);
                mLvDownloading.setVisibility(View.GONE);
            } else {
                mTvEmpty.setVisibility(View.GONE);
                mLvComplete.setVisibility(View.GONE);
                mLvDownloading.setVisibility(View.VISIBLE);
            }
        }
        if ((mCompleteTracks == null || mCompleteTracks.size() <= 0) && (mDownloadingJobs == null || mDownloadingJobs.size() <= 0)) {
            showDefaultView(true);
        } else {
            // A second pass fixes the counter text. Example: finished mode with 3 tracks and 0
            // jobs. The first pass makes the finished list visible but skips the counter because
            // there are no jobs. Here the first clause is true and the finished list is visible,
            // so the text becomes "正在下载 0首" and the tip is hidden.
            if ((mCompleteTracks != null && mCompleteTracks.size() > 0) || (mDownloadingJobs == null || mDownloadingJobs.size() <= 0) || mLvComplete.getVisibility() != View.VISIBLE) {
                if (mLvComplete.getVisibility() == View.VISIBLE) {
                    mTvDownloading.setText("正在下载 " + (mDownloadingJobs != null ? mDownloadingJobs.size() : 0) + "首");
                    mTvEmpty.setVisibility(View.GONE);
                } else {
                    if (mLvDownloading.getVisibility() == View.VISIBLE) {
                        if ((mDownloadingJobs != null && mDownloadingJobs.size() > 0)) {
                            mTvEmpty.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                mTvDownloading.setText("正在下载 " + (mDownloadingJobs.size()) + "首");
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void adjustWidgetSize() {

    }

    /**
     * Touches only the default page and the finished list. The downloading list and the empty tip
     * are left as they are, so callers set those themselves.
     */
    @Override
    public void showDefaultView(boolean bIsShow) {
        if (bIsShow) {
            mLvComplete.setVisibility(View.GONE);
            mVDefault.setVisibility(View.VISIBLE);
        } else {
            mLvComplete.setVisibility(View.VISIBLE);
            mVDefault.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_songlsit_leftText:
                // A tap in finished mode switches to downloading mode, but only if at least one
                // job exists; with no jobs it does nothing. The label becomes "全部开始" when the
                // download manager reports no running job, and "全部暂停" otherwise.
                if ((mLvDownloading.getVisibility() == View.GONE || mLvComplete.getVisibility() == View.VISIBLE) && mDownloadingJobs != null && mDownloadingJobs.size() > 0) {
                    mLvComplete.setVisibility(View.GONE);
                    mLvDownloading.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.GONE);
                    mTvTitle.setText("正在下载");
                    if (BTApplication.getDownloadManager().getRunningJob() == null) {
                        mTvDownloading.setText("全部开始");
                    } else {
                        mTvDownloading.setText("全部暂停");
                    }
                } else if (mLvDownloading.getVisibility() == View.VISIBLE) {
                    // The label text decides the action. "全部开始" queues each job to start and flips
                    // the label; any other label pauses each job.
                    if ("全部开始".equals(mTvDownloading.getText())) {
                        for (DownloadJob job : mDownloadingJobs) {
                            BTApplication.getDownloadManager().startOneInQueued(job);
                        }
                        mTvDownloading.setText("全部暂停");
                    } else {
                        for (DownloadJob job : mDownloadingJobs) {
                            BTApplication.getDownloadManager().pauseOneInQueued(job);
                        }
                        mTvDownloading.setText("全部开始");
                    }
                    // Redraws the rows so each job's status display follows the new state.
                    mDownloadingAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.llyt_songlsit_rightBtn2:
                // Opens the batch screen that matches the visible list. When the default page or
                // the empty tip is showing, neither list is visible and nothing happens.
                if (mLvComplete.getVisibility() == View.VISIBLE) {
                    DownloadBatchActivity.startSelf(this);
                } else if (mLvDownloading.getVisibility() == View.VISIBLE) {
                    DownloadingBatchActivity.startSelf(this);
                }
                break;
            case R.id.rlyt_title_leftBtn:
                // In downloading mode the title back button returns to finished mode instead of
                // closing the screen. onKeyDown repeats the same steps for the hardware back key.
                if (mTvTitle.getText().toString().equals("正在下载")) {
                    mLvDownloading.setVisibility(View.GONE);
                    if (mCompleteTracks != null && mCompleteTracks.size() > 0) {
                        mTvEmpty.setVisibility(View.GONE);
                        mLvComplete.setVisibility(View.VISIBLE);
                        mTvDownloading.setText("正在下载 " + (mDownloadingJobs != null ? mDownloadingJobs.size() : 0) + "首");
                    } else {
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mLvComplete.setVisibility(View.GONE);
                    }
                    mTvTitle.setText("我的下载");
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * The row position indexes mDownloadingJobs directly, relying on the adapter showing that list
     * in the same order.
     */
    protected AdapterView.OnItemClickListener onDownloadingItemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final DownloadJob downloadJob = mDownloadingJobs.get(position);
            // status 0 and 1 are the active states: pause them, otherwise resume
            if (downloadJob.getStatus() == 0 || downloadJob.getStatus() == 1) {
                // The tapped row's speed text is reset at once, without waiting for a redraw.
                TextView tvSpeed = (TextView) view.findViewById(R.id.tv_item_speed);
                tvSpeed.setText("0kb/s");
                BTApplication.getDownloadManager().pauseOneInQueued(downloadJob);
            } else {
                BTApplication.getDownloadManager().startOneInQueued(downloadJob);
            }
            mDownloadingAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Progress is ignored here. When a job finishes or fails, initData rereads both lists and
     * recomputes the visibility.
     */
    protected DownloadJobListener downloadJobListener = new DownloadJobListener() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onDownloaded() {
            initData();
        }

        @Override
        public void onError(int flag) {
            initData();
        }
    };

    /**
     * Two playback paths. If the MPD connection is up and BTApplication.isNoResponse is false, the
     * tapped track's URL is added first with both flags true, and every other track follows with
     * both flags false. Example: with 4 tracks and a tap on index 2, the order added is 2, 0, 1,
     * 3. Otherwise the whole list plays locally from the tapped position.
     */
    protected AdapterView.OnItemClickListener onCompleteListItemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A tap that arrives with no finished tracks is ignored, so the get calls below never
            // index an empty list.
            if (mCompleteTracks == null || mCompleteTracks.size() <= 0) {
                return;
            }
            if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                try {
                    BevabbCorrespondingDao bevabbCorrespondingDao = new BevabbCorrespondingDao(MyDownloadActivity.this);
                    // A malformed URL of the tapped track aborts; one in the loop skips only that
                    // track.
                    URL selelctedURL = new URL(mCompleteTracks.get(position).getMp3Url());
                    MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(selelctedURL, true, true);
                    for (int i = 0; i < mCompleteTracks.size(); i++) {
                        URL url;
                        try {
                            url = new URL(mCompleteTracks.get(i).getMp3Url());
                        } catch (MalformedURLException e) {
                            LogUtil.d("wl", e.toString());
                            continue;
                        }
                        LogUtil.d("wl", "云端播放：" + mCompleteTracks.get(i).getMp3Url());
                        if (i != position) {
                            MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(url, false, false);
                        }
                    }
                    // Reached only if the tapped track's URL parsed. It records the full list
                    // after all URLs have been queued.
                    bevabbCorrespondingDao.addTracks(mCompleteTracks, 0);
                    showPlayerBar(true);
                } catch (MalformedURLException e) {
                    LogUtil.d("wl", e.toString());
                }
            } else {
                // In the local path the player takes the full list and the start index, tagged as
                // the download playlist.
                initPlayList(mCompleteTracks);
                mController.getMediaPlayerManager().play(mCompleteTracks, position, PlayConst.PLAYLIST_DOWNLOAD);
            }
        }
    };

    /**
     * The back key in downloading mode is consumed by returning true and switches back to finished
     * mode. Any other key, or back in finished mode, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && mTvTitle.getText().toString().equals("正在下载")) {
            mLvDownloading.setVisibility(View.GONE);
            if (mCompleteTracks != null && mCompleteTracks.size() > 0) {
                mTvEmpty.setVisibility(View.GONE);
                mLvComplete.setVisibility(View.VISIBLE);
                mTvDownloading.setText("正在下载 " + (mDownloadingJobs != null ? mDownloadingJobs.size() : 0) + "首");
            } else {
                mTvEmpty.setVisibility(View.VISIBLE);
                mLvComplete.setVisibility(View.GONE);
            }
            mTvTitle.setText("我的下载");
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    /**
     * The more button on a finished row opens an options popup for that track. Delete removes the
     * track from the completed downloads and reloads both lists. Share opens a share popup at the
     * bottom of the window.
     */
    protected SongListAdapter.OnInnerViewClickListener onInnerViewClickListener = new SongListAdapter.OnInnerViewClickListener() {
        @Override
        public void onMoreClick(int position) {
            // show option popup window
            SongOptionPopupGridWindow popupGridWindow = new SongOptionPopupGridWindow(MyDownloadActivity.this, mCompleteTracks.get(position));
            popupGridWindow.hideDown();
            popupGridWindow.setOnDeleteClickListener(new SongOptionPopupGridWindow.OnDeleteClickListener() {
                @Override
                public boolean onClick(SongOptionPopupGridWindow songOptionPopupGridWindow, Track track) {
                    BTApplication.getDownloadManager().deleteOneInCompleted(track);
                    initData();
                    return true;
                }
            });
            popupGridWindow.setOnShareClickListener(new SongOptionPopupGridWindow.OnShareClickListener() {
                @Override
                public boolean onClick(SongOptionPopupGridWindow songOptionPopupGridWindow, Track track) {
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(MyDownloadActivity.this, null);
                    sharePopupWindow.setmShareObj(track);
                    sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    return true;
                }
            });
            popupGridWindow.setOnPushClickListener(new SongOptionPopupGridWindow.OnPushClickListener() {
                @Override
                public boolean onClick(SongOptionPopupGridWindow songOptionPopupGridWindow, Track track) {
                    // Push with Bluetooth connected plays the track alone as a temporary playlist
                    // and opens the playing screen. With MPD connected it shows a tip instead;
                    // with neither connected it offers the connection popup.
                    if (BlueToothConectUtil.getConnectState()) {
                        List<Track> tracks = new ArrayList<Track>();
                        tracks.add(track);
                        initPlayList(tracks);
                        mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                        TipToast.makeText(MyDownloadActivity.this, "推送成功，开始播放", Toast.LENGTH_SHORT).show();
                        mController.startPlayingActivity(true);
                        // Called right after starting the playing screen so the bottom slide-in
                        // animation applies to that transition.
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
                    } else {
                        if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                            TipToast.makeText(MyDownloadActivity.this, "连接状态，无需推送", Toast.LENGTH_SHORT).show();
                        } else {
                            ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(MyDownloadActivity.this);
                            connectBevaBabyWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                        }
                    }
                    return true;
                }
            });
            popupGridWindow.showAtLocation(mLvComplete, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    };

    /**
     * Highlights the playing track in the finished list. The null check is needed because the
     * adapter is only created in initContent.
     */
    @Override
    public void onEnginePlay(Track selectedTrack) {
        if (mCompleteAdapter != null) {
            mCompleteAdapter.updatePlayingItem(selectedTrack);
        }
    }
}
