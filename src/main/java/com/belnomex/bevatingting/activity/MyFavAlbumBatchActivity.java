/*
 * Batch-delete screen for favourite albums, built on MyAlbumBatchActivity's layout and selection
 * flow. It hides the download, add-to-album and push buttons, and their handlers are left empty.
 * initListAdapter loads the favourite album list and shares mSelectedItem, a list of selected row
 * positions, with the adapter in batch mode. onDeleteClick maps those positions to albums, deletes
 * each one, then closes the screen.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belnomex.bevatingting.adapter.MyFavouriteAlbumlistAdapter;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.view.TipToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 批量操作
 * 我的收藏―批量操作
 */
public class MyFavAlbumBatchActivity extends MyAlbumBatchActivity {


    public static void startSelf(Context context) {
        Intent intent = new Intent(context, MyFavAlbumBatchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // These three buttons are hidden, which matches the empty handlers further down.
        mVDownload.setVisibility(View.GONE);
        mVAddToMyAlbum.setVisibility(View.GONE);
        mVPush.setVisibility(View.GONE);
    }


    @Override
    protected void initListAdapter() {
        mAlbums = mController.getCollectionManager().getFavAlbumList();
        // Holds row positions into mAlbums. The adapter receives this same list so it can mark the
        // selected rows, and taps are passed to the inherited onListItemClick.
        mSelectedItem = new ArrayList<>();
        mAdapter = new MyFavouriteAlbumlistAdapter();
        mLvContent.setAdapter(mAdapter);
        mAdapter.setBatchMode(true);
        mAdapter.setSelectedItem(mSelectedItem);
        mAdapter.setData(mAlbums);

        mLvContent.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick(parent, view, position, id);
        }
    };

    @Override
    protected void onDeleteClick() {
        if (mSelectedItem != null && mSelectedItem.size() > 0) {
            // Every selected position is turned into an album before any delete runs, so no lookup
            // happens after the favourite list has been changed. An empty or null selection shows
            // a tip and keeps the screen open.
            List<Album> deleteAlbums = new ArrayList<Album>();
            for (Integer i : mSelectedItem) {
                deleteAlbums.add(mAlbums.get(i));
            }
            for (int i = 0; i < deleteAlbums.size(); i++) {
                mController.getCollectionManager().deleteOneInFavAlbumList(deleteAlbums.get(i));
            }
            TipToast.makeText(MyFavAlbumBatchActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            // Closes the screen only after a delete; the previous screen reloads its data when it
            // starts again.
            finish();
        } else {
            TipToast.makeText(MyFavAlbumBatchActivity.this, "你还没有选择任何单曲", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty; the matching button is hidden in initWidget.
     */
    @Override
    protected void onDownloadClick() {

    }

    @Override
    protected void onAddToMyAlbumClick() {

    }

    @Override
    protected void onPushClick() {

    }

    @Override
    protected void onCollect() {

    }

    @Override
    protected void onShare() {

    }
}
