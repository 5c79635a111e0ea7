/*
 * Shows the albums stored for a Wi-Fi story speaker reached through MpdManage, with a track count
 * per album and a footer that starts a one-click sync of pending tracks to the speaker. setData
 * stores the albums and counts and calls refreshList. refreshList rebuilds the adapter and shows
 * either the list or a not-connected tip, depending on the MPD connection and
 * BTApplication.isNoResponse. Free storage is learned by sending an SD-card query through
 * BevabbUdpUtils; udpSpeakerCallback parses the reply into the static mSDcardInfos, which
 * oneClickSync checks before handing pending tracks to BevabbUdpUtils.download. Download callbacks
 * and a background playlist-add thread post to mHandler, which redraws progress digits, updates
 * the storage label and recounts tracks, while the shared BTApplication.isSynPlist flag marks a
 * running sync and blocks album clicks.
 */
package com.belnomex.bevatingting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.ConnectWifiBevabbGuideActivity;
import com.belnomex.bevatingting.activity.WebViewActivity;
import com.belnomex.bevatingting.adapter.MyBevabbAlbumlistAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.constants.NetConstants;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.DateTool;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.udp.BevabbUdpUtils;
import com.belnomex.bevatingting.utils.udp.UdpSpeakerCallback;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.OneButtonPopupWindow;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * findViews and initViews override SongListFragment hooks; initViews uses the views and the
 * inherited mListView that findViews assigns, so it must run after findViews.
 */
public class MyBevabbPlayListFragment extends SongListFragment {
    /**
     * mAlbums and mNums are parallel lists: mNums at index i holds the track count for mAlbums at
     * index i, and case 101 of mHandler keeps that alignment when it rebuilds the counts.
     */
    private List<Album> mAlbums;
    private List<Integer> mNums;
    private MyBevabbAlbumlistAdapter mAdapter;
    /**
     * The cast throws ClassCastException if any controller other than a BaseTtController is passed
     * in.
     */
    private BaseTtController mController;
    private LinearLayout llyt_noconnect_tip;
    private TextView btnConnect;
    private TextView btnBuy;
    /**
     * Inflated at most once; the null check in refreshList keeps repeated refreshes from adding a
     * second sync footer to the list.
     */
    private View footView;

    @Override
    public void setController(BaseFragmentActivityController controller) {
        mController = (BaseTtController) controller;
    }

    /**
     * This may run before the view exists; refreshList then does nothing because mListView is
     * null, and initViews later builds the adapter from the stored lists.
     */
    public void setData(List<Album> albums, List<Integer> nums) {
        mAlbums = albums;
        mNums = nums;
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        //进页面或回到页面：
        boolean isReConnect = SharedPreferencesUtils.isReConnect();
        if (isReConnect) {
            String lastIp = SharedPreferencesUtils.getLastWifiIp();
            if (!TextUtils.isEmpty(lastIp) && !MpdManage.getInstance(getActivity().getApplication()).oMPDAsyncHelper.oMPD.isConnected()
                    && BTApplication.reConnectCount <= 3) {
                BTApplication.reConnectCount += 1;
                MpdManage.getInstance(getActivity().getApplication()).connect(lastIp);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of initViews.
        getActivity().unregisterReceiver(mpdConnectStateChangeReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bevabb_playlist, null);
        return view;
    }

    @Override
    protected void findViews(View rootV) {
        // mListView is inherited from SongListFragment; refreshList treats it being null as "view
        // not built yet".
        mListView = (ListView) rootV.findViewById(R.id.lv_songlsit_content);
        llyt_noconnect_tip = (LinearLayout) rootV.findViewById(R.id.llyt_noconnect_tip);
        btnConnect = (TextView) rootV.findViewById(R.id.btn_connect);
        btnBuy = (TextView) rootV.findViewById(R.id.btn_go_buy);

        //同步进度条：
        mRlytPgOutLay = (RelativeLayout) rootV.findViewById(R.id.rlyt_pg);
        mVPgCircle = rootV.findViewById(R.id.v_pgInsideCircle);
        mIvPgTens = (ImageView) rootV.findViewById(R.id.iv_pgleft);
        mIvPgOnes = (ImageView) rootV.findViewById(R.id.iv_pgmiddle);
        mIvPgPercent = (ImageView) rootV.findViewById(R.id.iv_pgright);
        //取消同步
        cancelSync = (TextView) rootV.findViewById(R.id.tv_cancelSync);

        // Besides hiding the overlay, the hide path of showProgress also registers
        // udpSpeakerCallback and sends an SD-card query, so building the views already asks the
        // speaker for its free space.
        showProgress(false, 0);
    }

    /**
     * 显示或隐藏下载进度
     * @param show 是否显示
     * @param progress 进度，0-99
     */
    private void showProgress(boolean show, int progress) {
        LogUtil.d("syncpg" , "show download pg : " + show + " pg ： " + progress);
        // Hiding means a sync ended or was cancelled, so the SD-card query is sent again to pick
        // up the speaker's new free space.
        if (!show) {
            mVPgCircle.clearAnimation();
            mRlytPgOutLay.setVisibility(View.GONE);

            //发一条查询sdcard的udp命令打包：
            BevabbUdpUtils.getInstance().addCallback(udpSpeakerCallback);
            BevabbUdpUtils.getInstance().send(NetConstants.getSDcardInfoStr());
        } else {
            mRlytPgOutLay.setVisibility(View.VISIBLE);
            mIvPgPercent.setImageResource(R.mipmap.ic_mpdprogress_percent); //%

            //十位数
            if (progress / 10 <= 0) {
                mIvPgTens.setVisibility(View.GONE); //十位为0时不显示
            }else {
                mIvPgTens.setVisibility(View.VISIBLE);
                mIvPgTens.setImageResource(pgImageIds[progress / 10]);
            }
            //个位数
            mIvPgOnes.setImageResource(pgImageIds[progress % 10]);

            //转圈动画：
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1200);
            rotateAnimation.setRepeatCount(-1);
            mVPgCircle.startAnimation(rotateAnimation);

            // The listener is replaced on every progress update; only the most recent one is
            // attached.
            cancelSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击取消同步：
                    BevabbUdpUtils.getInstance().cancelDownload();
                    //动画消失：
                    mVPgCircle.clearAnimation();
                    mRlytPgOutLay.setVisibility(View.GONE);

                    BTApplication.isSynPlist = false;
                    BevabbUdpUtils.getInstance().addCallback(udpSpeakerCallback);
                    BevabbUdpUtils.getInstance().send(NetConstants.getSDcardInfoStr());
                }
            });

        }

    }

    //进度条：
    private RelativeLayout mRlytPgOutLay;
    private View mVPgCircle;
    private ImageView mIvPgTens;
    private ImageView mIvPgOnes, mIvPgPercent;
    /**
     * Digit images indexed by digit value 0 to 9; showProgress picks entries by progress / 10 and
     * progress % 10.
     */
    private int[] pgImageIds = new int[]{
            R.mipmap.ic_mpdprogress_0,
            R.mipmap.ic_mpdprogress_1,
            R.mipmap.ic_mpdprogress_2,
            R.mipmap.ic_mpdprogress_3,
            R.mipmap.ic_mpdprogress_4,
            R.mipmap.ic_mpdprogress_5,
            R.mipmap.ic_mpdprogress_6,
            R.mipmap.ic_mpdprogress_7,
            R.mipmap.ic_mpdprogress_8,
            R.mipmap.ic_mpdprogress_9
    };

    private TextView cancelSync;
    @Override
    protected void initViews() {
        // The adapter gets whatever setData stored, which may still be null if setData has not run
        // yet.
        mAdapter = new MyBevabbAlbumlistAdapter();
        mAdapter.setData(mAlbums, mNums);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectWifiBevabbGuideActivity.startSelf(getActivity());
                HashMap<String, String> map = new HashMap<>();
                map.put("connect_wifi_bevabb", "连接Wi-Fi贝瓦故事机");
                StatisticsUtil.onEvent(getActivity(), "beva2_my_playlist3", map, StatisticsUtil.UMENG);
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getBevaShopUrl());
                intent.putExtra("title", getResources().getString(R.string.info_bevashop));
                intent.putExtra("isBevaShop", true);
                startActivity(intent);
                HashMap<String, String> map = new HashMap<>();
                map.put("buy_wifi_bevabb", "购买贝瓦故事机");
                StatisticsUtil.onEvent(getActivity(), "beva2_my_playlist3", map, StatisticsUtil.UMENG);

                HashMap<String ,String> mapShop = new HashMap<>();
                mapShop.put("performence","贝瓦小店");
                StatisticsUtil.onEvent(getActivity(),"beva2_side_guide2",mapShop,StatisticsUtil.UMENG);
            }
        });

        // As in refreshList, the list shows only when connected and isNoResponse is false.
        if (mAlbums != null && mAlbums.size() > 0 &&
                MpdManage.getInstance(getActivity().getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
            llyt_noconnect_tip.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            llyt_noconnect_tip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        //发一条查询sdcard的udp命令打包：
        BevabbUdpUtils.getInstance().addCallback(udpSpeakerCallback);
        BevabbUdpUtils.getInstance().send(NetConstants.getSDcardInfoStr());

        // Listens for the device-shutdown broadcast so the page can switch to the not-connected
        // tip; onDestroy unregisters it.
        getActivity().registerReceiver(mpdConnectStateChangeReceiver, new IntentFilter("com.belnomex.tt.device_shutdown"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //页面隐藏或显示都会走到 onHiddenChanged
        super.onHiddenChanged(hidden);
        //发一条查询sdcard的udp命令打包：
        BevabbUdpUtils.getInstance().send(NetConstants.getSDcardInfoStr());
    }

    @Override
    public void onStart() {
        super.onStart();
        //发一条查询sdcard的udp命令打包：
        BevabbUdpUtils.getInstance().send(NetConstants.getSDcardInfoStr());
    }

    /**
     * Static, so the last parsed SD reply outlives this fragment instance. onReceive writes it,
     * and the footer in refreshList and the capacity check in oneClickSync read it.
     */
    private static String[] mSDcardInfos;
    /**
     * Assigned only when the footer is built; until then onReceive just stores mSDcardInfos and
     * the footer reads it when created.
     */
    private TextView tv_sdcard;
    /**
     * Of these callbacks only onReceive acts; the others ignore their arguments.
     */
    private UdpSpeakerCallback udpSpeakerCallback = new UdpSpeakerCallback() {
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
            // The reply is split into fields after its last colon and must have exactly three, the
            // third being free space in MB. For example, a reply ending ":a,b,512\n" gives the
            // label "故事机剩余容量：512M" once the newline is removed. Replies without "SD" or with
            // another field count leave mSDcardInfos unchanged.
            if (msg.contains("SD")) {
                //第三项为故事机剩余容量，单位是M
                String sdCardInfo = msg.substring(msg.lastIndexOf(":") + 1);
                mSDcardInfos = sdCardInfo.split(",");
                if (mSDcardInfos != null && mSDcardInfos.length == 3) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("故事机剩余容量：");
                    sb.append(mSDcardInfos[2]);
                    sb.append("M");
                    String sdcard = sb.toString().replace("\n", "");
                    LogUtil.d("wl", "-----故事机剩余容量---：" + sdcard);
                    if (tv_sdcard != null) {
                        // The label is updated through mHandler so that the TextView is touched on
                        // the thread whose Looper created mHandler, not on the thread delivering
                        // the UDP reply.
                        Message message = Message.obtain();
                        message.what = 104;
                        message.obj = sdcard;
                        mHandler.sendMessage(message);
                    }
                }
                LogUtil.d("wl", "-----onReceive-------sdcard:" + sdCardInfo);
            }
        }

        @Override
        public void onReceiveError(Exception e) {

        }
    };

    private TwoButtonPopupWindow tipWindow;

    /**
     * Rebuilds the adapter on every call so new album or count lists are shown, and attaches the
     * sync footer only the first time the list is visible.
     */
    private void refreshList() {
        if (mListView != null) {
            mAdapter = new MyBevabbAlbumlistAdapter();
            mAdapter.setData(mAlbums, mNums);
            mListView.setAdapter(mAdapter);

            if (mAlbums != null && mAlbums.size() > 0 &&
                    MpdManage.getInstance(getActivity().getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
                llyt_noconnect_tip.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                if (footView == null) {
                    footView = getActivity().getLayoutInflater().inflate(R.layout.view_synchronization_plist, null);
                    llyt_syn = (LinearLayout) footView.findViewById(R.id.llyt_syn);
                    final TextView tv_Time = (TextView)footView.findViewById(R.id.tv_syn_time);
                    tv_sdcard = (TextView)footView.findViewById(R.id.tv_sdcard);

                    // With no stored sync time the default is the current time, so before any sync
                    // the footer shows the moment it was built.
                    SharedPreferences bevabbPreferences = BTApplication.getContext().getSharedPreferences("bevabb_syn", Context.MODE_PRIVATE);
                    //上次同步的时间
                    long time = bevabbPreferences.getLong("time", System.currentTimeMillis());
                    tv_Time.setText("上次同步时间：" + DateTool.DateToStr(new Date(time),"yyyy年MM月dd日 HH:mm:ss"));

                    //故事机剩余容量：
                    if (mSDcardInfos != null && mSDcardInfos.length == 3) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("故事机剩余容量：");
                        sb.append(mSDcardInfos[2]);
                        sb.append("M");
                        String sdcard = sb.toString().replace("\n", "");
                        LogUtil.d("wl", "-----故事机剩余容量---：" + sdcard);
                        tv_sdcard.setText(sdcard);
                    } else {
                        tv_sdcard.setText("故事机剩余容量：未知");
                    }
                    // Tapping the footer asks for confirmation first; only the first button starts
                    // oneClickSync, and both buttons log an event with the chosen action.
                    llyt_syn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipWindow = new TwoButtonPopupWindow(getActivity(),
                                    new TwoButtonPopupWindow.OnTipContentClickListener() {
                                        @Override
                                        public void firstButton(PopupWindow window) {
                                            //点击同步
                                            //检查容量
                                            oneClickSync();
                                            window.dismiss();
                                            HashMap<String,String> map = new HashMap<String, String>();
                                            map.put("dialog_syn","弹框-同步");
                                            StatisticsUtil.onEvent(getActivity(),"beva2_my_playlist2",map,StatisticsUtil.UMENG);
                                        }

                                        @Override
                                        public void secondButton(PopupWindow window) {
                                            window.dismiss();
                                            HashMap<String,String> map = new HashMap<String, String>();
                                            map.put("dialog_cancel","弹框-取消");
                                            StatisticsUtil.onEvent(getActivity(),"beva2_my_playlist2",map,StatisticsUtil.UMENG);
                                        }
                                    });
                            tipWindow.setText("你想将全部内容同步到故事机吗？", "同步", "取消");
                            tipWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                            // The second button's colour is set after showAtLocation, on the
                            // window that is already shown.
                            tipWindow.btnSecond.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));
                            HashMap<String , String > map = new HashMap<String, String>();
                            map.put("synchronization","故事机歌单-一键同步");
                            StatisticsUtil.onEvent(getActivity(),"beva2_my_playlist3",map,StatisticsUtil.UMENG);
                        }
                    });
                    mListView.addFooterView(footView);
                }

            } else {
                llyt_noconnect_tip.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);

            }
        }
    }

    private LinearLayout llyt_syn;
    private int syncCount;//已经同步完成的个数
    private int syncTotalCount;//总的同步的个数
    private final int MSG_SHOW_PROGRESS = 103;
    /**
     * Message codes: 101 ends a sync by re-enabling the footer and recounting tracks per album,
     * 102 only refreshes the list, MSG_SHOW_PROGRESS (103) shows or hides progress using obj as
     * the flag and arg1 as the percent, and 104 sets the free-space label from obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    LogUtil.d("wl", "--------onDownloadFinished111------------");
                    llyt_syn.setBackgroundResource(R.drawable.guide_search_bevabb_selector);
                    llyt_syn.setEnabled(true);
                    // Counts are rebuilt from the database in album order, with 0 added for albums
                    // without tracks so the indexes stay aligned with mAlbums. This step needs
                    // mAlbums to be non-null.
                    mNums = new ArrayList<Integer>();
                    BevabbCorrespondingDao dao = new BevabbCorrespondingDao(getActivity());
                    for (int i = 0; i < mAlbums.size(); i++) {
                        List<Track> tracks = dao.getTracks(mAlbums.get(i).getId(), 0);
                        if (tracks != null && tracks.size() > 0) {
                            mNums.add(tracks.size());
                        } else {
                            mNums.add(0);
                        }
                    }
                    refreshList();
                    LogUtil.d("wl", "--------onDownloadFinished222------------" + mAlbums.size() + "----" + mNums.toString());
                    break;

                case 102:
                    refreshList();
                    break;
                case MSG_SHOW_PROGRESS:
                    showProgress((Boolean)msg.obj, msg.arg1);
                    break;
                case 104:
                    String sdcard = (String) msg.obj;
                    tv_sdcard.setText("" + sdcard);
                    break;
            }
        }
    };

    /**
     * 侦听故事机（mpd）断开连接
     */
    private BroadcastReceiver mpdConnectStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.belnomex.tt.device_shutdown".equals(intent.getAction())) {
                if (MpdManage.getInstance(getActivity().getApplication()).oMPDAsyncHelper.oMPD.isConnected()) {
                    BTApplication.isNoResponse = true;
                    SharedPreferencesUtils.saveConnectedBevaDevice(null);
                    MpdManage.getInstance(getActivity().getApplication()).oMPDAsyncHelper.stopMonitor();
                    MpdManage.getInstance(getActivity().getApplication()).oMPDAsyncHelper.disconnect();
                    mHandler.sendEmptyMessage(102);
                } else {
                    mHandler.sendEmptyMessage(102);
                }
            }
        }
    };
    /**
     * While a sync runs, clicks only show a toast. The size check also ignores the footer row:
     * with three albums the footer sits at position 3, and 3 > 3 is false.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (BTApplication.isSynPlist) {
                TipToast.makeText(getActivity(), "歌单一键同步中,暂时无法操作此歌单...", Toast.LENGTH_SHORT).show();
            } else {
                if (mAlbums.size() > position) {
                    Album album = mAlbums.get(position);
                    mController.startMyBevabbAlbumDetailActivity(album.getId(), album.getName());
                }
            }
        }
    };

    /**
     * Collects the tracks the DAO returns for state 0 and true, checks that their total size fits
     * the speaker's reported free space, then starts the UDP download. It shows an empty-content
     * toast when there are no such tracks, and a retry popup when no capacity reply has been
     * parsed yet.
     */
    private void oneClickSync() {
        //准备需要同步的歌曲
        BevabbCorrespondingDao dao = new BevabbCorrespondingDao(getActivity());
        List<Track> tracks = dao.getTracksByState(0, true);
        if (tracks != null && tracks.size() > 0) {
            float fileSise = 0;
            // Each size is divided by 1024 and summed; the total is compared with the free
            // megabytes times 1024. For example, a free field of "512" gives 524288, and the sync
            // starts only if the total is below that.
            for (Track t : tracks) {
                fileSise += t.getSize() / 1024;
            }
            LogUtil.d("wl", "-----需同步文件大小-------" + fileSise);
            //剩余容量：单位为KB
            if(mSDcardInfos != null && mSDcardInfos.length == 3) {
                // The newline and spaces are stripped before parsing; a third field that is still
                // not an integer makes Integer.parseInt throw NumberFormatException.
                String freeSize = mSDcardInfos[2].replace("\n", "").trim();
                if (Integer.parseInt(freeSize) * 1024 > fileSise) {
                    //准备进度条
                    Message msg = Message.obtain();
                    msg.what = MSG_SHOW_PROGRESS;
                    msg.obj = true;//显示进度条
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);

                    syncCount = 0;
                    syncTotalCount = tracks.size();
                    //记录上次同步的时间
                    SharedPreferences bevabbPreferences = BTApplication.getContext().getSharedPreferences("bevabb_syn", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = bevabbPreferences.edit();
                    editor.putLong("time", System.currentTimeMillis());
                    editor.commit();

                    //同步到故事机：
                    BTApplication.isSynPlist = true;
                    llyt_syn.setBackgroundResource(R.drawable.no_can_onclick_selector);
                    llyt_syn.setEnabled(false);
                    LogUtil.d("wl", "--------getTracksByState需同步单曲----------" + tracks.toString());
                    // Created once and reused by later syncs; the counters it reads are reset
                    // above before each download.
                    if (iBevabbUdpUtilsCallback == null) {
                        iBevabbUdpUtilsCallback = new BevabbUdpUtils.IBevabbUdpUtilsCallback() {
                            @Override
                            public void onDownloadOk(Track track) {
                                //增加到同步的歌曲数目
                                LogUtil.d("wl", "--------onDownloadOk------" + track);
                                // Successes are counted only while isSynPlist is true, so after a
                                // cancel they no longer move the bar. The percent is truncated: 3
                                // of 8 gives 37, and 8 of 8 gives 100, which is lowered to 99
                                // because showProgress can draw only two digits.
                                if (BTApplication.isSynPlist) {
                                    syncCount++;
                                    //更新进度条
                                    Message msg = Message.obtain();
                                    msg.what = MSG_SHOW_PROGRESS;
                                    msg.obj = true;//显示进度条
                                    msg.arg1 = (int) (100 * (double)syncCount/syncTotalCount);
                                    if(msg.arg1 >= 100){
                                        msg.arg1 = 99;
                                    }
                                    mHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onDownloadFail(Track track) {
                                // Failures advance the same counter as successes, so the bar
                                // tracks attempts made, not tracks delivered.
                                syncCount++;
                                //更新进度条
                                Message msg = Message.obtain();
                                msg.what = MSG_SHOW_PROGRESS;
                                msg.obj = true;//显示进度条
                                msg.arg1 = (int) (100 * (double)syncCount/syncTotalCount);
                                if(msg.arg1 >= 100){
                                    msg.arg1 = 99;
                                }
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onDwonloadCancel() {
                                // Ends the sync state, posts 101 to recount and re-enable the
                                // footer, then hides the overlay; arg1 is ignored by the hide
                                // branch.
                                BTApplication.isSynPlist = false;
                                LogUtil.d("wl", "---------onDwonloadCancel--------" + BTApplication.isSynPlist);
                                mHandler.sendEmptyMessage(101);
                                //隐藏
                                Message msg = Message.obtain();
                                msg.what = MSG_SHOW_PROGRESS;
                                msg.obj = false;//隐藏进度条
                                msg.arg1 = 100;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onDownloadFinished(List<Track> successList, List<Track> failList) {

                                LogUtil.d("wl", "--------onDownloadFinished------------" + successList.toString());
                                if (successList != null && successList.size() > 0) {//添加到每个歌单：
                                    final List<Track> mTracks = new ArrayList<>();
                                    mTracks.addAll(successList);
                                    if(mTracks != null && mTracks.size() > 0){
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                int i = 0;
                                                boolean isOk = false;
                                                try{
                                                    // Adds each downloaded track, named "A" + id +
                                                    // ".mp3", to every playlist it belongs to on the
                                                    // device, pausing one second after each add. Every
                                                    // track is handled, whatever the result of earlier
                                                    // adds.
                                                    do {
                                                        BevabbCorrespondingDao dao = new BevabbCorrespondingDao(getActivity());
                                                        List<Integer> plistIds = dao.getPlistIds(mTracks.get(i).getId());
                                                        if (plistIds != null && plistIds.size() > 0) {
                                                            for (Integer id : plistIds) {
                                                                // The playlist id is passed as a string and the
                                                                // track by its file name on the speaker. Each
                                                                // successful add marks the track as synced, so a
                                                                // track in several playlists is updated once per
                                                                // successful add.
                                                                isOk = MpdManage.getInstance(getActivity().getApplication()).addTrackToPlaylist(String.valueOf(id), "A" + mTracks.get(i).getId() + ".mp3");
                                                                LogUtil.d("wl", "mpd同步到指定歌单:" + id + "---歌曲id:" + mTracks.get(i).getId()  + "----是否成功----" + isOk);
                                                                if (isOk) {
                                                                    dao.updateTracksStateBySongId(mTracks.get(i).getId(), BevaTrack.State.STATE_SYNCED);
                                                                }
                                                                try {
                                                                    sleep(1000);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        }
                                                        i++;
                                                    } while (i < mTracks.size());
                                                    //所有歌曲同步到mpd之后：
                                                    BTApplication.isSynPlist = false;
                                                    //发一条查询sdcard的udp命令打包：
                                                    BevabbUdpUtils.getInstance().addCallback(udpSpeakerCallback);
                                                    BevabbUdpUtils.getInstance().send(NetConstants.getSDcardInfoStr());
                                                    mHandler.sendEmptyMessage(101);
                                                    //隐藏
                                                    Message msg = Message.obtain();
                                                    msg.what = MSG_SHOW_PROGRESS;
                                                    msg.obj = false;//隐藏进度条
                                                    msg.arg1 = 100;
                                                    mHandler.sendMessage(msg);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                    BTApplication.isSynPlist = false;
                                                    if (isAdded()) {
                                                        mHandler.sendEmptyMessage(101);
                                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_PROGRESS, false));
                                                    }
                                                }
                                            }

                                        }.start();
                                    }
                                } else {
                                    // nothing reached the speaker: the sync is over all the same
                                    BTApplication.isSynPlist = false;
                                    mHandler.sendEmptyMessage(101);
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_PROGRESS, false));
                                }
                            }

                            @Override
                            public void onDeleteOk(Track track) {

                            }

                            @Override
                            public void onDeleteFail(Track track) {

                            }

                            @Override
                            public void onDeleteFinished(List<Track> successList, List<Track> failList) {

                            }
                        };
                    }
                    // The callback is set before download starts so the first result has a
                    // receiver.
                    BevabbUdpUtils.getInstance().setCallback(iBevabbUdpUtilsCallback);
                    BevabbUdpUtils.getInstance().download(tracks);
                } else {
                    // Shown when the pending tracks do not fit the reported free space; nothing is
                    // downloaded and the footer stays enabled.
                    OneButtonPopupWindow oneButtonPopupWindow = new OneButtonPopupWindow(getActivity(), new OneButtonPopupWindow.OnTipContentClickListener() {
                        @Override
                        public void onClick(PopupWindow window) {
                            window.dismiss();
                        }
                    });
                    oneButtonPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    oneButtonPopupWindow.tvTitle.setText("故事机内存不足，请删除部分内容。");
                    oneButtonPopupWindow.tvTitle.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));
                    oneButtonPopupWindow.button.setText("确定");
                    oneButtonPopupWindow.button.setTextColor(getActivity().getResources().getColor(R.color.theme_color_light));
                }
            }
            else{
                // No parsed capacity yet: the popup's button registers the callback and sends the
                // SD-card query again, and the user then has to tap sync again.
                final OneButtonPopupWindow popNoGetSize = new OneButtonPopupWindow(getActivity(), new OneButtonPopupWindow.OnTipContentClickListener() {
                    @Override
                    public void onClick(PopupWindow window) {
                        //重新给故事机发udp查sdcard并接收返回：
                        BevabbUdpUtils.getInstance().addCallback(udpSpeakerCallback);
                        BevabbUdpUtils.getInstance().send(NetConstants.getSDcardInfoStr());
                        window.dismiss();
                    }
                });
                popNoGetSize.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                popNoGetSize.tvTitle.setText("故事机容量读取失败。");
                popNoGetSize.tvTitle.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));
                popNoGetSize.button.setText("重新读取");
                popNoGetSize.button.setTextColor(getActivity().getResources().getColor(R.color.theme_color_light));
            }
        } else {
            TipToast.makeText(getActivity(), "没有内容需要同步", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lazily created in oneClickSync and kept for the fragment's lifetime.
     */
    private BevabbUdpUtils.IBevabbUdpUtilsCallback iBevabbUdpUtilsCallback;
}
