/*
 * Batch-edit screen for the recent-play list: the list view shows the player manager's recent
 * tracks, and the user picks rows to delete, download, add to an album or push for playback over a
 * Bluetooth connection. Picked rows are kept as positions in mSelectedItem, the same list handed
 * to the adapter so it can draw check marks. Each action turns those positions into tracks from
 * mTracks, acts on them and then closes the screen; with nothing picked it only shows a toast.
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
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayBatchActivity extends BatchActivity {

    /**
     * Row positions the user has picked, in the order they were picked; handed to the adapter for
     * drawing.
     */
    protected List<Integer> mSelectedItem;
    protected List<Track> mTracks;
    protected SongListAdapter mAdapter;


    public static void startSelf(Context context) {
        Intent startIntent = new Intent(context, RecentPlayBatchActivity.class);
        context.startActivity(startIntent);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Share and collect buttons are hidden; their handlers below are empty.
        mVShare.setVisibility(View.GONE);
        mVCollect.setVisibility(View.GONE);
        bindPlayerService(false);

    }

    @Override
    protected void initListAdapter() {
        // Positions in mSelectedItem index into this list.
        mTracks = mController.getMediaPlayerManager().getRecentPlaylist();
        mSelectedItem = new ArrayList<Integer>();
        mAdapter = new SongListAdapter();
        mLvContent.setAdapter(mAdapter);
        mAdapter.setBatchMode(true);
        mAdapter.setSelectedItem(mSelectedItem);
        mAdapter.setData(mTracks);
        mLvContent.setOnItemClickListener(onItemClickListener);
    }


    @Override
    protected void onSelectAllClick() {
        setBottomBarWhiteBg(true);
        mSelectedItem.clear();
        int items = mTracks.size();
        // Fills positions 0 to size-1 in ascending order, e.g. 3 tracks give [0, 1, 2]; an empty
        // list selects nothing but still whitens the bottom bar.
        for (int i = 0; i < items; i++) {
            mSelectedItem.add(i);
        }
        mAdapter.setSelectedItem(mSelectedItem);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDeselectAllClick() {
        setBottomBarWhiteBg(false);
        mSelectedItem.clear();
        mAdapter.setSelectedItem(mSelectedItem);
        mAdapter.notifyDataSetChanged();
    }

    protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick(parent, view, position, id);
        }
    };

    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Boxed so that contains and remove act on the value; remove(int) would instead drop the
        // entry at that index, e.g. removing position 5 from [5] would throw.
        Integer pos = position;

        // The row's check icon is switched directly, so the tapped row updates without a full
        // adapter refresh.
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item_batch);
        if (mSelectedItem.contains(pos)) {
            iv.setImageResource(R.mipmap.ic_item_unselected);
            mSelectedItem.remove(pos);
        } else {
            iv.setImageResource(R.mipmap.ic_item_selected);
            mSelectedItem.add(pos);
        }
        // The bottom bar is white whenever at least one row is picked.
        if (mSelectedItem.size() > 0) {
            setBottomBarWhiteBg(true);
        } else {
            setBottomBarWhiteBg(false);
        }
        mAdapter.setSelectedItem(mSelectedItem);

    }

    @Override
    protected void onDeleteClick() {

        if (mSelectedItem != null && mSelectedItem.size() > 0) {
            List<Track> sections=new ArrayList<Track>();
            List<Integer> ids=new ArrayList<Integer>();
            // Positions are turned into ids first; each id then triggers a scan of the whole list,
            // and matching tracks are passed to the manager for deletion.
            for (Integer i : mSelectedItem) {
                ids.add(mTracks.get(i).getId());
            }
            for (Integer id : ids) {
                for (int i = 0; i < mTracks.size(); i++) {
                    Track track = mTracks.get(i);
                    if (track.getId() == id) {
                        mController.getMediaPlayerManager().deleteTracksInRecentPlaylist(track);
                    }
                }
            }
            TipToast.makeText(this,"删除成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            TipToast.makeText(this,"你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDownloadClick() {
        if (mSelectedItem != null && mSelectedItem.size() > 0) {
            List<Track> tracks = new ArrayList<>();
            // Tracks keep the order of selection, e.g. tapping rows 3 then 1 gives [track 3, track
            // 1].
            for (Integer i : mSelectedItem) {
                tracks.add(mTracks.get(i));
            }
            downloadAll(tracks);
            finish();
        } else {
            TipToast.makeText(this,"你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onAddToMyAlbumClick() {
        if (mSelectedItem != null && mSelectedItem.size() > 0) {
            List<Track> tracks = new ArrayList<>();
            for (Integer i : mSelectedItem) {
                tracks.add(mTracks.get(i));
            }
            mController.startAddToMyAlbumActivity(tracks);
            finish();
        } else {
            TipToast.makeText(this,"你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onShare() {

    }

    @Override
    protected void onCollect() {

    }

    @Override
    protected void onPushClick() {
        if (mSelectedItem != null && mSelectedItem.size() > 0) {

            //判断是否连接了 让宝宝，如果连接了 直接播放，没连接弹出提示框

            boolean isConnect= BlueToothConectUtil.getConnectState();
            // When connected, the picked tracks become a temporary playlist played from index 0,
            // the player screen slides in from the bottom and this screen closes; otherwise a
            // connection popup opens at the bottom-left of the window and the selection stays.
            if(isConnect){
                List<Track> tracks = new ArrayList<>();
                for (Integer i : mSelectedItem) {
                    tracks.add(mTracks.get(i));
                }
                initPlayList(tracks);
                mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
                TipToast.makeText(this,"推送成功，开始播放", Toast.LENGTH_SHORT).show();
                PlayingActivity.startSelf(this);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);

                finish();
            }else {
                ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(this);
                connectBevaBabyWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM |Gravity.LEFT, 0, 0);

            }



        } else {
            TipToast.makeText(this,"你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }
}
