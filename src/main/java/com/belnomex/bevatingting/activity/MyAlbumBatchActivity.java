/*
 * Batch-selection screen for the user's own playlists, where deleting is the only action left
 * visible. It overrides the BatchActivity hooks: it hides the other actions and loads the
 * playlists created by Constants.Creator into a batch-mode adapter. Selected rows are kept as list
 * positions in mSelectedItem, a list the adapter also receives. Row clicks toggle a position, and
 * select-all or deselect-all rebuild the list. Delete turns the positions into playlist ids,
 * deletes those playlists through the controller's playlist manager and closes the screen.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.MyAlbumlistAdapter;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.view.TipToast;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumBatchActivity extends BatchActivity{
	protected MyAlbumlistAdapter mAdapter;
	protected List<Album> mAlbums;
	/**
	 * Holds positions in mAlbums, not playlist ids, so it is only meaningful while mAlbums keeps
	 * the same order.
	 */
	protected List<Integer> mSelectedItem;


	public static void startSelf(Context context) {
		Intent intent = new Intent(context, MyAlbumBatchActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// 不展示下载，加入我的歌单，推送，收藏，分享
		mVDownload.setVisibility(View.GONE);
		mVAddToMyAlbum.setVisibility(View.GONE);
		mVPush.setVisibility(View.GONE);
		mVShare.setVisibility(View.GONE);
		mVCollect.setVisibility(View.GONE);
	}

	@Override
	protected void initListAdapter() {
		// 获取自己创建的所有歌单数据
		mAlbums = mController.getPlayListManager().getPlayLists(Constants.Creator);
		mSelectedItem = new ArrayList<Integer>();
		mAdapter = new MyAlbumlistAdapter();
		mLvContent.setAdapter(mAdapter);
		mAdapter.setBatchMode(true);
		mAdapter.setSelectedItem(mSelectedItem);
		// The selection is handed over before the data, so the adapter already has the (empty)
		// selection when it receives the rows.
		mAdapter.setData(mAlbums);
		mLvContent.setOnItemClickListener(onItemClickListener);
	}

	protected OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onListItemClick(parent, view, position, id);
		}
	};

	@Override
	protected void onDeleteClick() {
		// With nothing selected, only a toast is shown and nothing is deleted.
		if(mSelectedItem.size()<=0){
			TipToast.makeText(MyAlbumBatchActivity.this,"你还没有选择任何单曲",Toast.LENGTH_SHORT).show();
		}else{
			List<Integer> deleteAlbumIds = new ArrayList<Integer>();
			for (Integer i : mSelectedItem) {
				// Positions are converted to ids before the delete call; for example, a selection
				// of [2, 0] yields the ids of the third and first playlists.
				deleteAlbumIds.add(mAlbums.get(i).getId());
			}
			TipToast.makeText(MyAlbumBatchActivity.this,"删除"+mSelectedItem.size()+"个歌单",Toast.LENGTH_SHORT).show();
			mController.getPlayListManager().deletePlayLists(deleteAlbumIds);
			mAlbums .clear();
			mSelectedItem.clear();
			// The list is reloaded and the adapter reset with an empty selection before finish()
			// closes the screen.
			mAlbums = mController.getPlayListManager().getPlayLists(Constants.Creator);
			mAdapter.setSelectedItem(mSelectedItem);
			mAdapter.setData(mAlbums);
			finish();
		}
	}

	@Override
	protected void onDownloadClick() {
		// 不展示下载
	}

	@Override
	protected void onAddToMyAlbumClick() {
		// 不展示加到我的歌单
	}

	@Override
	protected void onSelectAllClick() {
		setBottomBarWhiteBg(true);
		if (mSelectedItem == null) {
			mSelectedItem = new ArrayList<Integer>();
		}
		mSelectedItem.clear();
		if (mAlbums != null && mAlbums.size() > 0) {
			// Adds every position from 0 to size-1, so three playlists give [0, 1, 2]. With no
			// playlists the list stays empty and the adapter is not refreshed.
			for (int i = 0, items = mAlbums.size(); i < items; i++) {
				mSelectedItem.add(i);
			}
			mAdapter.setSelectedItem(mSelectedItem);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDeselectAllClick() {
		setBottomBarWhiteBg(false);
		if (mSelectedItem == null) {
			mSelectedItem = new ArrayList<Integer>();
		}
		mSelectedItem.clear();
		mAdapter.setSelectedItem(mSelectedItem);
		mAdapter.notifyDataSetChanged();
	}

	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// boxed so that remove() removes the value, not the index
		Integer pos = position;
		ImageView ivIndicator = (ImageView) view.findViewById(R.id.iv_item_batch);

		if (mSelectedItem.contains(pos)) {
			mSelectedItem.remove(pos);
			ivIndicator.setImageResource(R.mipmap.ic_item_unselected);
		} else {
			mSelectedItem.add(pos);
			ivIndicator.setImageResource(R.mipmap.ic_item_selected);
		}

		// The bottom bar background follows whether any row is still selected after the toggle.
		if (mSelectedItem.size() > 0) {
			setBottomBarWhiteBg(true);
		} else {
			setBottomBarWhiteBg(false);
		}
		// No notifyDataSetChanged here: only the clicked row's indicator icon was changed, and
		// that was done directly.
		mAdapter.setSelectedItem(mSelectedItem);
	}

	@Override
	protected void onPushClick() {
		// 不展示推送
	}

	@Override
	protected void onCollect() {
		// 不展示收藏
	}

	@Override
	protected void onShare() {
		// 不展示分享
	}

}
