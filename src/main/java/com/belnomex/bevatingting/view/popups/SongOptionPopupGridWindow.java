/*
 * Shows a bottom-sheet style grid of actions for one Track: add to album, favourite, download,
 * share, push and delete. The layout is inflated and every tile is wired to this class in
 * initPopupView, and the constructor then calls initViews to set the favourite and download icons
 * from current state. A tap goes through onClick to one action method. That method first offers
 * the tap to an optional caller listener; if the listener is absent or returns false, the built-in
 * behaviour runs. Share and delete have no built-in behaviour, and every tap then dismisses the
 * window.
 */
package com.belnomex.bevatingting.view.popups;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.AddToMyAlbumActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.controller.old.BaseController;
import com.belnomex.bevatingting.function.MyCollectionManage;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单首歌曲的添加至、收藏、下载、分享、推送、删除的浮层
 */
public class SongOptionPopupGridWindow extends BasePopupWindow implements IPopupView, View.OnClickListener{
    // view
    protected View mVRoot;
    /**
     * The panel that moves. The in and out animations are started on this view, not on the
     * full-screen root, so the rest of the root does not animate.
     */
    protected View mVPopupContent;
    protected View mVAdd;
    protected View mVFav;
    protected View mVDown;
    protected View mVShare;
    protected View mVPush;
    protected View mVDelete;
    protected View mVCancel;

    // controller
    protected BaseController mBaseController;

    // data
    protected Track track;

    // listeners
    private OnAddClickListener onAddClickListener;
    private OnAddFavClickListener onAddFavClickListener;
    private OnPushClickListener onPushClickListener;
    private OnDownloadClickListener onDownloadClickListener;
    private OnDeleteClickListener onDeleteClickListener;
    private OnShareClickListener onShareClickListener;

    /**
     * The context is cast to FragmentActivity for the controller, so passing any other Context
     * throws ClassCastException. initViews reads mVFav and mVDown, so initPopupView must already
     * have filled them when it runs.
     */
    public SongOptionPopupGridWindow(Context context, Track track){
        super(context);
        this.track = track;
        this.mBaseController = new BaseController((FragmentActivity) context);
        initViews();
    }

    @Override
    protected IPopupView initPopupView(PopupWindow popupWindow){
        mVRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.popup_song_opt, null);
        mVPopupContent = mVRoot.findViewById(R.id.llyt_popup_content);
        mVAdd = mVRoot.findViewById(R.id.llyt_popup_addToMyAlbum);
        mVFav = mVRoot.findViewById(R.id.llyt_popup_collect);
        mVDown = mVRoot.findViewById(R.id.llyt_popup_down);
        mVShare = mVRoot.findViewById(R.id.llyt_popup_share);
        mVPush = mVRoot.findViewById(R.id.llyt_popup_push);
        mVDelete = mVRoot.findViewById(R.id.llyt_popup_delete);
        mVCancel = mVRoot.findViewById(R.id.tv_popup_cancel);

        // The root is registered too, so a tap outside the tiles reaches onClick, falls to the
        // default case and still dismisses. The cancel text works the same way.
        mVRoot.setOnClickListener(this);
        mVAdd.setOnClickListener(this);
        mVFav.setOnClickListener(this);
        mVDown.setOnClickListener(this);
        mVShare.setOnClickListener(this);
        mVPush.setOnClickListener(this);
        mVDelete.setOnClickListener(this);
        mVCancel.setOnClickListener(this);
        setContentView(mVRoot);
        // Returning this makes the window its own IPopupView, supplying the animation methods
        // below.
        return this;
    }

    private void initViews(){
        // With a null track, both icons keep the layout's defaults.
        if(track != null){
            MyCollectionManage myCollectionManage = new MyCollectionManage();
            boolean isAlreadyFav = myCollectionManage.checkFavState(track);
            // The collect icon is set once, at construction. Every tap dismisses the window, so a
            // toggle is never reflected in this same window.
            if(!isAlreadyFav){
                ((ImageView) mVFav.findViewById(R.id.iv_popup_collect)).setImageResource(R.mipmap.ic_batch_collect);
            }else{
                ((ImageView) mVFav.findViewById(R.id.iv_popup_collect)).setImageResource(R.mipmap.ic_album_detail_collected);
            }

            // A track that is queued or already downloaded gets the done icon; otherwise the
            // layout default stays.
            if(BTApplication.getDownloadManager().checkExistInDownloadQueue(track)){
                ((ImageView) mVDown.findViewById(R.id.iv_popup_down)).setImageResource(R.mipmap.ic_batch_download_ok);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden tile gives up its space and the remaining tiles
     * reflow. The same holds for the other hide methods.
     */
    public void hideAdd() {
        mVAdd.setVisibility(View.GONE);
    }

    public void hideFav() {
        mVFav.setVisibility(View.GONE);
    }

    public void hideDown() {
        mVDown.setVisibility(View.GONE);
    }

    public void hideShare() {
        mVShare.setVisibility(View.GONE);
    }

    public void hidePush() {
        mVPush.setVisibility(View.GONE);
    }

    public void hideDelete() {
        mVDelete.setVisibility(View.GONE);
    }

    @Override
    public Animation getInAnimation(){
        // Starts one full own-height below its resting place (Y value 1.0 relative to self) and
        // slides up to 0 over 200 ms.
        TranslateAnimation inAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,// fromXType, fromXValue
                Animation.RELATIVE_TO_SELF, 0.0f,// toXType, toXValue
                Animation.RELATIVE_TO_SELF, 1.0f,// fromYType, fromYValue
                Animation.RELATIVE_TO_SELF, 0.0f// toYType, toYValue
        );
        inAnim.setDuration(200);
        return inAnim;
    }

    @Override
    public Animation getOutAnimation(){
        // Mirror of the in animation: slides from 0 down by its own height over 200 ms, so the
        // panel leaves the way it came.
        TranslateAnimation outAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,// fromXType, fromXValue
                Animation.RELATIVE_TO_SELF, 0.0f,// toXType, toXValue
                Animation.RELATIVE_TO_SELF, 0.0f,// fromYType, fromYValue
                Animation.RELATIVE_TO_SELF, 1.0f// toYType, toYValue
        );
        outAnim.setDuration(200);
        return outAnim;
    }

    @Override
    public void startInAnimation(Animation animation) {
        if(mVPopupContent != null){
            mVPopupContent.startAnimation(animation);
        }
    }

    @Override
    public void startOutAnimation(Animation animation) {
        if(mVPopupContent != null){
            mVPopupContent.startAnimation(animation);
        }
    }

    /**
     * The statistics event is logged before the listener check, so it is recorded even when a
     * listener takes over the tap.
     */
    protected void addToMyAlbum() {
        HashMap<String, String> statisticsMap = new HashMap<>();
        statisticsMap.put("track_addto_phone", "单曲添加-手机库");
        StatisticsUtil.onEvent(mContext.get(), "beva2_track_operation3", statisticsMap, StatisticsUtil.UMENG);

        //添加至我的专辑
        if(onAddClickListener == null || !onAddClickListener.onClick(SongOptionPopupGridWindow.this, track)){
            // Default path: the single track is wrapped in a one-element list, the form
            // AddToMyAlbumActivity.startSelf takes.
            List<Track> tracks = new ArrayList<>();
            tracks.add(track);
            AddToMyAlbumActivity.startSelf(mContext.get(), tracks);
        }
    }

    /**
     * Push means play now. A listener returning true replaces this default.
     */
    protected void push() {
        //推送
        if(onPushClickListener == null || !onPushClickListener.onClick(SongOptionPopupGridWindow.this, track)){
            List<Track> tracks = new ArrayList<>();
            tracks.add(track);
            //加入播放列表并播放。
            mBaseController.initPlayList(tracks);
            // initPlayList runs before play. play then starts index 0, the only entry, under the
            // temporary playlist type.
            mBaseController.play(0, tracks, PlayConst.PLAYLIST_TEMP);
        }
    }

    /**
     * Toggles the favourite. The stored state is read again here rather than taken from the icon;
     * the track is then added or removed and a matching tip is shown. Only the add branch logs the
     * track name.
     */
    protected void addToMyFav() {
        //收藏
        if(onAddFavClickListener == null || !onAddFavClickListener.onClick(SongOptionPopupGridWindow.this, track)){
            MyCollectionManage myCollectionManage = new MyCollectionManage();
            boolean isAlreadyFav = myCollectionManage
                    .checkFavState(track);
            if (isAlreadyFav == false) {
                myCollectionManage.addOneInFavPlaylist(track);

                TipToast.makeText(mContext.get(), "已收藏", Toast.LENGTH_SHORT).show();

                HashMap<String, String> statisticsMap = new HashMap<>();
                statisticsMap.put("track_fav", "单曲收藏");
                // Appending "" keeps the map value non-null: a null name becomes the text "null".
                statisticsMap.put("track_fav_name", track.getName() + "");
                StatisticsUtil.onEvent(mContext.get(), "beva2_track_operation3", statisticsMap, StatisticsUtil.UMENG);
            } else {
                myCollectionManage.deleteOneInFavPlaylist(track);

                TipToast.makeText(mContext.get(), "取消收藏", Toast.LENGTH_SHORT).show();

                HashMap<String, String> statisticsMap = new HashMap<>();
                statisticsMap.put("track_fav", "单曲取消收藏");
                StatisticsUtil.onEvent(mContext.get(), "beva2_track_operation3", statisticsMap, StatisticsUtil.UMENG);
            }
        }
    }

    /**
     * As in addToMyAlbum, the event is logged before the listener check, so every download tap is
     * counted.
     */
    protected void download() {
        HashMap<String, String> statisticsMap = new HashMap<>();
        statisticsMap.put("track_download", "单曲下载");
        statisticsMap.put("track_download_name", track.getName() + "");
        StatisticsUtil.onEvent(mContext.get(), "beva2_track_operation3", statisticsMap, StatisticsUtil.UMENG);

        //下载
        if(onDownloadClickListener == null || !onDownloadClickListener.onClick(SongOptionPopupGridWindow.this, track)){
            boolean isExist = BTApplication.getDownloadManager()
                    .checkExistInDownloadQueue(track);
            // A track that is already queued or downloaded gets a tip, and the method returns
            // without asking the controller to download again.
            if (isExist) {
                TipToast.makeText(mContext.get(), "歌曲已下载或正在下载", Toast.LENGTH_SHORT).show();
                return;
            }

            mBaseController.download(track);
        }
    }

    /**
     * There is no built-in delete: without a listener, the tap only dismisses the window. The
     * listener's boolean result is not used.
     */
    protected void delete() {
        //删除
        if(onDeleteClickListener != null){
            onDeleteClickListener.onClick(SongOptionPopupGridWindow.this, track);
        }
    }

    /**
     * Like delete, share has no default action, and the listener's return value is not used.
     */
    protected void share() {
        //分享
        if(onShareClickListener != null){
            onShareClickListener.onClick(SongOptionPopupGridWindow.this, track);
        }
    }

    /**
     * Ids not listed here, such as the root and the cancel text, reach the default case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llyt_popup_addToMyAlbum:
                addToMyAlbum();
                break;
            case R.id.llyt_popup_collect:
                addToMyFav();
                break;
            case R.id.llyt_popup_down:
                download();
                break;
            case R.id.llyt_popup_share:
                share();
                break;
            case R.id.llyt_popup_push:
                push();
                break;
            case R.id.llyt_popup_delete:
                delete();
                break;
            default:
                break;
        }
        // Runs after every branch, including when a listener handled the action, so listeners do
        // not need to dismiss the window themselves.
        dismiss();
    }

    /**
     * Each setter replaces any earlier listener. Passing null restores the built-in action where
     * one exists.
     */
    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setOnAddFavClickListener(OnAddFavClickListener onAddFavClickListener) {
        this.onAddFavClickListener = onAddFavClickListener;
    }

    public void setOnPushClickListener(OnPushClickListener onPushClickListener) {
        this.onPushClickListener = onPushClickListener;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /* listeners */
    public static interface OnAddClickListener{
        /**
         * Return true to claim the tap and skip the built-in add; return false to let the built-in
         * add run after the listener.
         */
        public boolean onClick(SongOptionPopupGridWindow window, Track track);
    }

    public static interface OnAddFavClickListener{
        public boolean onClick(SongOptionPopupGridWindow window, Track track);
    }

    public static interface OnPushClickListener{
        public boolean onClick(SongOptionPopupGridWindow window, Track track);
    }

    public static interface OnDownloadClickListener{
        public boolean onClick(SongOptionPopupGridWindow window, Track track);
    }

    public static interface OnDeleteClickListener{
        public boolean onClick(SongOptionPopupGridWindow window, Track track);
    }

    public static interface OnShareClickListener{
        public boolean onClick(SongOptionPopupGridWindow window, Track track);
    }
}
