/*
 * Shows the recently played tracks that the media player manager keeps, and reloads them on every
 * onStart. An empty list swaps the ListView for a default view whose button returns to the home
 * screen. Play-all and a row tap choose between two players. When the remote MPD connection is up
 * and BTApplication.isNoResponse is false, the tracks are queued on MPD and recorded through
 * BevabbCorrespondingDao. Otherwise they play locally as a PLAYLIST_TEMP list. The row's "more"
 * button opens an options popup for delete, share and push, and onEnginePlay marks the track that
 * is playing.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.controller.MyPageCtrl;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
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
import java.util.Random;

public class RecentPlayActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected View mVBack;
    protected ListView mLvContent;
    protected TextView mTvTitle;
    protected TextView mTvDefaultTip;
    protected TextView mTvDefaultBtn;
    protected ImageView mIvDefaultIcon;
    protected BaseAdapter mAdapter;
    /**
     * Created lazily in onStart, so it is null before the first onStart; the default view's home
     * button relies on it.
     */
    protected BaseTtController mController;
    protected View mVDefault;
    protected View mVPlayAll;
    protected View mVBatch;

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, RecentPlayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_recent_play2);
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
        mVBatch = findViewById(R.id.llyt_songlsit_rightBtn2);
        // Shows the second right-hand button as the batch management entry and hides the first
        // one.
        mVBatch.setVisibility(View.VISIBLE);
        findViewById(R.id.llyt_songlsit_rightBtn).setVisibility(View.GONE);
        ((TextView) mVBatch.findViewById(R.id.tv_songlsit_rightText2)).setText("批量管理");
        mVPlayAll.setOnClickListener(this);
        mVBatch.setOnClickListener(this);
    }

    @Override
    protected void initWidget() {
        mTvTitle.setText("最近播放");
        mIvDefaultIcon.setImageResource(R.mipmap.ic_default_recent);
        mTvDefaultTip.setText("你还没有播放任何内容，\n快去找喜欢的歌单吧！");
        mTvDefaultBtn.setText("回到首页");
        mTvDefaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.startHomeActivity();
            }
        });
        initContent();
    }

    /**
     * initData, onClick and the item handlers all cast mAdapter to SongListAdapter, so the adapter
     * built here must stay of that type.
     */
    protected void initContent() {
        mLvContent = (ListView) findViewById(R.id.lv_content);
        mAdapter = new SongListAdapter();
        mLvContent.setAdapter(mAdapter);
        mLvContent.setOnItemClickListener(onItemClickListener);
        ((SongListAdapter) mAdapter).setOnInnerViewClickListener(onInnerViewClickListener);
    }

    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    public void showDefaultView(boolean isShow) {
        if (isShow) {
            mLvContent.setVisibility(View.GONE);
            mVDefault.setVisibility(View.VISIBLE);
        } else {
            mLvContent.setVisibility(View.VISIBLE);
            mVDefault.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller is kept across stop and start cycles; only the data is reloaded.
        if (mController == null) {
            mController = new MyPageCtrl(this);
        }
        // Runs on every start, so tracks deleted in RecentPlayBatchActivity or played elsewhere
        // appear when the user returns.
        initData();
    }

    protected void initData() {
        bindPlayerService(true);
        List<Track> list = mController.getMediaPlayerManager().getRecentPlaylist();
        ((SongListAdapter) mAdapter).setData(list);
        // A null or empty list shows the default view; a non-empty list shows the list.
        if (list == null || list.size() <= 0) {
            showDefaultView(true);
        } else {
            showDefaultView(false);
        }
    }

    @Override
    public void onClick(View v) {
        // With no rows, every click except the back button is ignored.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            if (v.getId() != R.id.rlyt_title_leftBtn) {
                return;
            }
        }
        switch (v.getId()) {
            case R.id.rlyt_title_leftBtn:
                finish();
                break;
            case R.id.llyt_songlsit_leftBtn:
                List<Track> list = ((SongListAdapter) mAdapter).getData();
                if (list != null && list.size() > 0) {
                    // Play-all queues on the remote MPD player when it is connected and responding,
                    // otherwise it plays locally from the first track.
                    if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {//判断云端连接状态
                        // Picks a random track to start with. For a list of 4 where ran is 2, the
                        // MPD queue becomes 2, 0, 1, 3.
                        Random rand = new Random();
                        int ran = rand.nextInt(list.size());
                        LogUtil.d("wl", "生成随机数" + ran);
                        try {
                            BevabbCorrespondingDao bevabbCorrespondingDao = new BevabbCorrespondingDao(this);
                            URL trackUrl;
                            // A malformed URL for the chosen track jumps to the outer catch and
                            // cancels the whole remote play; malformed URLs inside the loop only
                            // skip that track.
                            trackUrl = new URL(list.get(ran).getMp3Url());
                            MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(trackUrl, true, true);
                            // Appends the other tracks in list order, skipping the one already
                            // queued first.
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    trackUrl = new URL(list.get(i).getMp3Url());
                                } catch (MalformedURLException e) {
                                    LogUtil.d("wl", e.toString());
                                    continue;
                                }
                                LogUtil.d("wl", "云端播放：" + list.get(i).getMp3Url());
                                if (i != ran) {
                                    MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(trackUrl, false, false);
                                }
                            }
                            // Stores the whole list with the argument 0 after queuing, then shows
                            // the player bar and opens the playing screen.
                            bevabbCorrespondingDao.addTracks(list, 0);
                            showPlayerBar(true);
                            mController.startPlayingActivity(true);
                        } catch (MalformedURLException e) {
                            LogUtil.d("wl", e.toString());
                        }
                    } else {
                        initPlayList(list);//初始化列表
                        // Local play always starts at index 0, unlike the random start on the
                        // remote path.
                        mController.getMediaPlayerManager().play(list, 0, PlayConst.PLAYLIST_TEMP);
                        mController.startPlayingActivity(true);
                    }
                    // The slide-in animation applies to both paths once the playing activity has
                    // been started.
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
                }
                break;
            case R.id.llyt_songlsit_rightBtn2:
                RecentPlayBatchActivity.startSelf(this);
                break;
        }
    }

    /**
     * The listener fields only forward to protected methods, so subclasses can change what a tap
     * does without replacing the listeners.
     */
    protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onItemClicked(position, view);
        }
    };

    protected SongListAdapter.OnInnerViewClickListener onInnerViewClickListener = new SongListAdapter.OnInnerViewClickListener() {

        @Override
        public void onMoreClick(int position) {
            onItemMoreClick(position);
        }
    };

    protected void onItemClicked(int position, View view) {
        List<Track> list = ((SongListAdapter) mAdapter).getData();
        // As with play-all, the remote path here also requires BTApplication.isNoResponse to be
        // false.
        if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {//云端播放
            try {
                BevabbCorrespondingDao bevabbCorrespondingDao = new BevabbCorrespondingDao(this);
                URL trackUrl;
                // The tapped track goes first and the rest follow in list order. For position 1 of
                // 3, the MPD queue is 1, 0, 2. This path does not open the playing screen.
                trackUrl = new URL(list.get(position).getMp3Url());
                MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(trackUrl, true, true);
                for (int i = 0; i < list.size(); i++) {
                    try {
                        trackUrl = new URL(list.get(i).getMp3Url());
                    } catch (MalformedURLException e) {
                        LogUtil.d("wl", e.toString());
                        continue;
                    }
                    LogUtil.d("wl", "云端播放：" + list.get(i).getMp3Url());
                    if (i != position) {
                        MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(trackUrl, false, false);
                    }
                }
                bevabbCorrespondingDao.addTracks(list, 0);
                showPlayerBar(true);
            } catch (MalformedURLException e) {
                LogUtil.d("wl", e.toString());
            }
        } else {
            initPlayList(list);//初始化列表
            // Local play starts at the tapped position within the full list, so the tracks after
            // it follow in order.
            mController.getMediaPlayerManager().play(list, position, PlayConst.PLAYLIST_TEMP);
        }
    }

    protected void onItemMoreClick(final int position) {
        List<Track> list = ((SongListAdapter) mAdapter).getData();
        // The popup gets the Track object at the tapped row, and its callbacks hand that same
        // track back.
        SongOptionPopupGridWindow songOptionPopupGridWindow = new SongOptionPopupGridWindow(RecentPlayActivity.this, list.get(position));
        songOptionPopupGridWindow.setOnDeleteClickListener(new SongOptionPopupGridWindow.OnDeleteClickListener() {
            public boolean onClick(SongOptionPopupGridWindow dialog, Track track) {
                // Removes the track through the player manager's recent list and then redraws the
                // adapter.
                mController.getMediaPlayerManager().deleteTracksInRecentPlaylist(track);
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
        songOptionPopupGridWindow.setOnShareClickListener(new SongOptionPopupGridWindow.OnShareClickListener() {
            @Override
            public boolean onClick(SongOptionPopupGridWindow dialog, Track track) {
                //分享
                SharePopupWindow shareDialog = new SharePopupWindow(RecentPlayActivity.this, null);
                shareDialog.setmShareObj(track);
                shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                return true;
            }
        });
        songOptionPopupGridWindow.setOnPushClickListener(new SongOptionPopupGridWindow.OnPushClickListener() {
            public boolean onClick(SongOptionPopupGridWindow songOptionPopupGridWindow, Track track) {
                // Push tries Bluetooth first: if it is connected, the single track plays locally
                // as a temp playlist and the playing screen opens. If only MPD is connected, a
                // toast says no push is needed. Otherwise the connect window is shown.
                if (BlueToothConectUtil.getConnectState()) {
                    List<Track> tracks = new ArrayList<>();
                    tracks.add(track);
                    initPlayList(tracks);
                    mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                    TipToast.makeText(RecentPlayActivity.this, "推送成功，开始播放", Toast.LENGTH_SHORT).show();
                    mController.startPlayingActivity(true);
                } else if (MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                    TipToast.makeText(RecentPlayActivity.this, "连接状态，无需推送", Toast.LENGTH_SHORT).show();
                } else {
                    ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(RecentPlayActivity.this);
                    connectBevaBabyWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                }
                return true;
            }
        });
        songOptionPopupGridWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public void onEnginePlay(Track track) {
        // mAdapter is null until initContent runs, so a playback callback that comes earlier is
        // ignored.
        if (mAdapter != null) {
            ((SongListAdapter) mAdapter).updatePlayingItem(track);
        }
    }
}
