/*
 * Binds a list of Album objects to rows that show the album name and its track count followed by
 * 首. Recycled rows reuse a ViewHolder kept in the row's tag. setData stores the list and refreshes
 * the view. setBatchMode and setSelectedItem only store state that the next getView reads. In
 * batch mode each row shows a check icon, drawn as selected when its position is in the selected
 * list.
 */
package com.belnomex.bevatingting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.media.Album;

import java.util.List;

/**
 * My专辑列表的adapter
 */
public class MyAlbumlistAdapter extends BaseAdapter {

	/**
	 * May be null, and getCount and getItem then report no rows.
	 */
	protected List<Album> data;
	protected boolean isBatchMode;
	/**
	 * Holds row positions, not album ids, because getView matches the row position against it with
	 * contains.
	 */
	protected List<Integer> selectedItem;

	public void setData(List<Album> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public void setBatchMode(boolean batchMode) {
		isBatchMode = batchMode;
	}

	public void setSelectedItem(List<Integer> selectedItem) {
		this.selectedItem = selectedItem;
	}

	@Override
	public int getCount() {
		if (data != null && data.size() > 0) {
			return data.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		if (data != null && data.size() > position)
			return data.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a fresh row. The holder is stored as the tag so recycled rows skip
			// the findViewById lookups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.view_myalbumlist_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mIvBatch = (ImageView) convertView.findViewById(R.id.iv_item_batch);
			holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.mTvNumber = (TextView) convertView
					.findViewById(R.id.tv_item_number);
			holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_item_more);
			holder.mTvName.setSingleLine();
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		if (isBatchMode) {
			holder.mIvBatch.setVisibility(View.VISIBLE);
			if (selectedItem.contains(position)) {
				holder.mIvBatch.setImageResource(R.mipmap.ic_item_selected);
			} else {
				holder.mIvBatch.setImageResource(R.mipmap.ic_item_unselected);
			}
		} else {
			// GONE collapses the space the check icon would take, so the name shifts over when
			// batch mode is off.
			holder.mIvBatch.setVisibility(View.GONE);
		}
		if (data != null) {
			holder.mTvName.setText(data.get(position).getName());
			holder.mTvNumber.setText(data.get(position).getTrackNum() + "首");
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView mIvIcon;
		public TextView mTvName;
		public TextView mTvNumber;
		public ImageView mIvMore;
		public ImageView mIvBatch;
	}

}
