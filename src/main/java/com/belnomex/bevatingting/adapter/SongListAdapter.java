/*
 * Adapts a list of tracks to rows showing name, singer, duration and size. Rows appear either in a
 * normal mode with a per-row "more" button or in a batch mode with a selection mark. The playing
 * track, the batch flag and the selected positions are fields that getView and bindViews read on
 * every bind. setData and updatePlayingItem refresh the list themselves, while setBatchMode and
 * setSelectedItem do not, so callers refresh after those. A click on "more" carries the row
 * position through the view's tag to the listener.
 */
package com.belnomex.bevatingting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.StringFormatUtil;

import java.util.List;

public class SongListAdapter extends BaseAdapter {
	private List<Track> data;
	private boolean isBatchMode;
	/**
	 * Holds the positions of selected rows. It must be non-null whenever batch mode is on, because
	 * getView calls contains on it.
	 */
	private List<Integer> selectedItem;
	private Track mPlayingItem;
	/**
	 * One instance is shared by all rows; it reads the position back from the tag that getView
	 * sets, and clicks are ignored while no listener is set.
	 */
	private View.OnClickListener mOnMoreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				int listPos = (Integer) v.getTag();
				mListener.onMoreClick(listPos);
			}
		}
	};
	
	public interface OnInnerViewClickListener {
		public void onMoreClick(int listPos);
	}
	
	protected OnInnerViewClickListener mListener;
	
	public void setOnInnerViewClickListener(OnInnerViewClickListener listener) {
		this.mListener = listener;
	}
	
	public void updatePlayingItem(Track track) {
		this.mPlayingItem = track;
		notifyDataSetChanged();
	}
	
	public void setBatchMode(boolean isBatchMode) {
		this.isBatchMode = isBatchMode;
	}
	
	public void setSelectedItem(List<Integer> selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	public void setData(List<Track> tracks) {
		this.data = tracks;
		notifyDataSetChanged();
	}
	
	public List<Track> getData() {
		return data;
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position yields null instead of throwing.
		if (data != null && data.size() > position) {
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_songlist_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mIvBatch = (ImageView) convertView.findViewById(R.id.iv_item_batch);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.mTvSource = (TextView) convertView.findViewById(R.id.tv_item_source);
			holder.mTvLength = (TextView) convertView.findViewById(R.id.tv_item_length);
			holder.mTvSize = (TextView) convertView.findViewById(R.id.tv_item_size);
			holder.mTvState = (TextView) convertView.findViewById(R.id.tv_item_state);
			holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_item_more);
			holder.mIvMore.setOnClickListener(mOnMoreClickListener);
			convertView.setFocusable(false);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Each branch sets the visibility of both icons, so a recycled row never keeps the other
		// mode's state.
		if (isBatchMode) {
			holder.mIvBatch.setVisibility(View.VISIBLE);
			holder.mIvMore.setVisibility(View.GONE);
			// The int position is autoboxed and matched by value, so position 2 counts as selected
			// when the list holds 2.
			if (selectedItem.contains(position)) {
				holder.mIvBatch.setImageResource(R.mipmap.ic_item_selected);
			} else {
				holder.mIvBatch.setImageResource(R.mipmap.ic_item_unselected);
			}
		} else {
			holder.mIvMore.setVisibility(View.VISIBLE);
			holder.mIvBatch.setVisibility(View.GONE);
		}
		
		// The state label is hidden on every bind, whatever the track.
		holder.mTvState.setVisibility(View.GONE);
		
		// The tag is refreshed on each bind because the view may have shown another position
		// before.
		holder.mIvMore.setTag(position);
		bindViews(holder, position);
		return convertView;
	}
	
	protected void bindViews(ViewHolder holder, int position) {
		if (data != null && data.size() > 0) {
			Track track = data.get(position);
			// Tracks are matched by id. Every text color is set in both branches, so a recycled
			// row loses any earlier highlight.
			if (mPlayingItem != null && mPlayingItem.getId() == track.getId()) {
				int color = holder.mTvName.getResources().getColor(R.color.theme_color_light);
				holder.mTvName.setTextColor(color);
				holder.mTvSource.setTextColor(color);
				holder.mTvLength.setTextColor(color);
				holder.mTvSize.setTextColor(color);
			} else {
				int color = holder.mTvName.getResources().getColor(R.color.text_color_black);
				holder.mTvName.setTextColor(color);
				holder.mTvSource.setTextColor(color);
				holder.mTvLength.setTextColor(color);
				holder.mTvSize.setTextColor(color);
			}
			String singer = track.getSinger();
			if (TextUtils.isEmpty(singer)) {
				// A null or empty singer falls back to a placeholder name.
				singer = "佚名";
			}
			// Longer names keep four characters plus an ellipsis: "ABCDEFG" becomes "ABCD...".
			if (singer.length() > 4) {
				singer = singer.substring(0, 4) + "...";
			}
			holder.mTvName.setText(track.getName());
			holder.mTvSource.setText(singer);
			holder.mTvLength.setText(StringFormatUtil.formatTimeSecond(track.getDuration()));
			holder.mTvSize.setText(StringFormatUtil.formatFileSize(track.getSize()));
		}
	}
	
	class ViewHolder {
		public ImageView mIvBatch;
		public ImageView mIvMore;
		public TextView mTvName;
		public TextView mTvSource;
		public TextView mTvLength;
		public TextView mTvSize;
		public TextView mTvState;
	}
}
