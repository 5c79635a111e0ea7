/*
 * Lets the user pick several favourite single tracks and remove them from favourites. It reuses
 * the recent-play batch screen, hides its share and collect buttons, and loads the favourite track
 * list into a batch-mode SongListAdapter. Each tap toggles that row's position in mSelectedItem
 * and updates the row icon and the bottom bar. Delete turns the selected positions into track IDs,
 * removes every matching track through the collection manager, and closes the screen.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;

import java.util.ArrayList;
import java.util.List;

public class MyFavSonglistBatchActivity extends RecentPlayBatchActivity {
    public static void startSelf(Context context) {
        Intent i = new Intent(context, MyFavSonglistBatchActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // 批量管理我的收藏,继承自批量管理最近播放,只隐藏最近播放没用的按钮,以减少代码冗余
        mVShare.setVisibility(View.GONE);
        mVCollect.setVisibility(View.GONE);

        bindPlayerService(false);
    }

    @Override
    protected void initListAdapter() {
        // 我的收藏的单曲列表
        mTracks = mController.getCollectionManager().getFavTrackList();
        // Nothing is selected when the screen opens. The list holds row positions, not track IDs,
        // and the adapter is given this same list object.
        mSelectedItem = new ArrayList<Integer>();

        mAdapter = new SongListAdapter();
        mLvContent.setAdapter(mAdapter);
        mAdapter.setBatchMode(true);
        mAdapter.setSelectedItem(mSelectedItem);
        mAdapter.setData(mTracks);
        // Routes taps to this class's onListItemClick override through the listener below.
        mLvContent.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick(parent, view, position, id);
        }
    };

    /**
     * 单曲列表项点击监听器
     */
    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is boxed here so that contains and remove treat it as a value. remove(int)
        // would instead drop whatever sits at that index.
        Integer pos = position;
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item_batch);


        if (mSelectedItem.contains(pos)) {
            iv.setImageResource(R.mipmap.ic_item_unselected);
            mSelectedItem.remove(pos);
        } else {
            iv.setImageResource(R.mipmap.ic_item_selected);
            mSelectedItem.add(pos);
        }

        // The bottom bar turns white while at least one row is selected and switches back when the
        // last one is unselected.
        if (mSelectedItem.size() > 0) {
            setBottomBarWhiteBg(true);
        } else {
            setBottomBarWhiteBg(false);
        }

        mAdapter.setSelectedItem(mSelectedItem);
    }

    @Override
    protected void onDeleteClick() {
        // With no selection, only a toast is shown and the screen stays open.
        if (mSelectedItem != null && mSelectedItem.size() > 0) {
            List<Track> selectedTrack = new ArrayList<Track>();
            List<Integer> selectedTrackIds = new ArrayList<Integer>();

            // 哪些选中了
            for (Integer pos : mSelectedItem) {
                // Positions become IDs first; for example, selected positions [0, 2] give the IDs
                // of the first and third tracks.
                selectedTrackIds.add(mTracks.get(pos).getId());
            }

            // 哪些需要删除
            for (Integer id : selectedTrackIds) {
                // Each ID is checked against the whole list, so every track with a matching ID is
                // handed to the collection manager.
                for (int position = 0; position < mTracks.size(); position++) {
                    Track t = mTracks.get(position);
                    if (t.getId() == id) {
                        mController.getCollectionManager().deleteOneInFavPlaylist(mTracks.get(position));
                    }
                }
            }

            TipToast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            // The screen closes after deleting, and the calling favourites screen reloads its
            // lists when it starts again.
            finish();
        } else {
            TipToast.makeText(this, "你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDownloadClick() {
        // Download has no action here beyond closing the screen.
        finish();
    }
}
