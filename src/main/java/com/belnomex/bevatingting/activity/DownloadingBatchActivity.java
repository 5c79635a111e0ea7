/*
 * Lets the user pick several queued download jobs and act on them in one go: remove them from the
 * download queue, or push their tracks to the connected Bluetooth device for playback. It reuses
 * the batch screen of RecentPlayBatchActivity, hides its download, share, collect, add-to-album
 * and push buttons, and fills the list with a snapshot of the queued jobs. mSelectedItem holds row
 * positions into that snapshot in the order they were picked. The click, select-all and
 * deselect-all handlers change it, and the delete and push handlers read it.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.DownloadingSongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.downloadmanager.DownloadJob;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载中批量处理界面
 */
public class DownloadingBatchActivity extends RecentPlayBatchActivity {

    protected DownloadingSongListAdapter mAdapter;
    /**
     * Copy of the manager's queued jobs, taken when the list is built. Selected positions index
     * into this copy, so changes to the manager's list afterwards do not move them.
     */
    protected List<DownloadJob> mJobs;

    public static void startSelf(Context context){
        Intent i = new Intent(context,DownloadingBatchActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mVDownload.setVisibility(View.GONE);
        mVShare.setVisibility(View.GONE);
        mVCollect.setVisibility(View.GONE);
        mVAddToMyAlbum.setVisibility(View.GONE);
        mVPush.setVisibility(View.GONE);
        bindPlayerService(false);
    }

    @Override
    protected void initListAdapter() {
        // The queue is copied element by element so that the adapter and the selection both work
        // on their own list, not on the one the manager returned.
        List<DownloadJob> jobs = BTApplication.getDownloadManager().getQueuedJobs();
        mJobs = new ArrayList<DownloadJob>();
        for (int i=0;i< jobs.size();i++){
            mJobs.add(jobs.get(i));
        }
        // The selection starts empty each time the list is built. The same list object is handed
        // to the adapter so it can draw the checkmarks.
        mSelectedItem = new ArrayList<Integer>();
        mAdapter = new DownloadingSongListAdapter();
        mLvContent.setAdapter(mAdapter);
        mAdapter.setBatchMode(true);
        mAdapter.setSelectedItem(mSelectedItem);
        mAdapter.setData(mJobs);
        mLvContent.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected  void onListItemClick(AdapterView<?> parent, View view, int position, long id){
        // Boxing to Integer makes contains and remove work by value. remove(int) would drop the
        // entry at that index instead: with selection [5], tapping row 5 would throw rather than
        // clear it.
        Integer pos = position;
        // Only the tapped row's icon is changed here, so the list does not need a full refresh.
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item_batch);
        if(mSelectedItem.contains(pos)){
            iv.setImageResource(R.mipmap.ic_item_unselected);
            mSelectedItem.remove(pos);
        }else{
            iv.setImageResource(R.mipmap.ic_item_selected);
            mSelectedItem.add(pos);
        }
        // The bottom bar turns white while at least one row is selected, and reverts when the last
        // one is cleared.
        if(mSelectedItem.size()>0){
            setBottomBarWhiteBg(true);
        }else{
            setBottomBarWhiteBg(false);
        }
        mAdapter.setSelectedItem(mSelectedItem);
    }


    @Override
    protected void onSelectAllClick() {
        // Clearing first keeps the positions unique. With 3 jobs the selection becomes [0, 1, 2],
        // in ascending order.
        mSelectedItem.clear();
        int items = mJobs.size();
        for(int i=0;i<items;i++){
            Integer pos = i;
            mSelectedItem.add(pos);
        }
        mAdapter.setSelectedItem(mSelectedItem);
        // A full refresh is needed because the checkmark on any visible row may change.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDeselectAllClick() {
        mSelectedItem.clear();
        mAdapter.setSelectedItem(mSelectedItem);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDeleteClick() {
        if(mSelectedItem!= null && mSelectedItem.size()>0){
            // Every selected job is looked up in the snapshot before any deletion starts, so each
            // position still maps to the row the user tapped.
            List<DownloadJob> jobs = new ArrayList<DownloadJob>();
            for(Integer i:mSelectedItem){
                jobs.add(mJobs.get(i));
            }
            for(DownloadJob job:jobs){
                BTApplication.getDownloadManager().deleteOneInQueued(job);
            }
            TipToast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            // The screen closes after deleting instead of reloading its list.
            finish();
        }else{
            TipToast.makeText(this, "你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDownloadClick() {
        // The download button is hidden on this screen, and this handler only closes it.
        finish();
    }

    @Override
    protected void onAddToMyAlbumClick() {
        if(mSelectedItem!= null && mSelectedItem.size()>0){
            List<Track> tracks = new ArrayList<Track>();
            for(Integer i:mSelectedItem){
                tracks.add(mTracks.get(i));
            }
            mController.startAddToMyAlbumActivity(tracks);
            finish();
        }else{
            TipToast.makeText(this, "你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCollect() {

    }

    @Override
    protected void onShare() {

    }

    @Override
    protected void onPushClick() {
        if(mSelectedItem!= null && mSelectedItem.size()>0){
            // Playback starts only while the Bluetooth link reports connected. Otherwise a popup
            // asking the user to connect is shown at the bottom-left of the window.
            if(BlueToothConectUtil.getConnectState()){
                List<Track> tracks = new ArrayList<Track>();
                for(Integer i:mSelectedItem){
                    // Tracks follow the selection order, so tapping row 3 and then row 1 plays job
                    // 3's track first.
                    tracks.add(mJobs.get(i).getTrack());
                }
                initPlayList(tracks);
                // Playback starts at index 0 of the new list, which is tagged as a temporary
                // playlist.
                mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                finish();
            }else{
                ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(this);
                connectBevaBabyWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            }
        }else{
            TipToast.makeText(this, "你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }
}
