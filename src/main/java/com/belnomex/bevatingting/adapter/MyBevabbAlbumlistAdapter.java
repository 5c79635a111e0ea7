/*
 * Binds Album rows the same way as the plain album adapter, and adds a cover image, a sync-state
 * icon and a per-row count taken from a second list. setData takes the albums and a list of
 * integers read at the same position, so when the counts list is non-null the two lists must line
 * up index for index. Covers are loaded through the application's image loader from each album's
 * picture URL. Albums with ids 0 through 8 then replace that cover with bundled drawables.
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
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.media.Album;

import java.util.List;

/**
 * My本地云歌单adapter
 */
public class MyBevabbAlbumlistAdapter extends BaseAdapter {

	protected List<Album> data;
	protected boolean isBatchMode;
	protected List<Integer> selectedItem;

	/**
	 * Indexed by row position in step with data. A zero marks the row as synced, and any other
	 * value is shown as the number of unsynced tracks.
	 */
	protected List<Integer> mNums;

	public void setData(List<Album> data, List<Integer> nums) {
		this.data = data;
		this.mNums = nums;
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

		// Returns the position itself, not the Album at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.view_bevabb_myalbumlist_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mIvBatch = (ImageView) convertView.findViewById(R.id.iv_item_batch);
			holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			holder.mIvState = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.mTvNumber = (TextView) convertView
					.findViewById(R.id.tv_item_number);
			holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_item_more);
			holder.mTvName.setSingleLine();
			convertView.setTag(holder);
		}
		// Read back from the tag for fresh and recycled rows alike, so whatever an earlier row
		// left in a view stays unless it is set again below.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		if (isBatchMode) {
			holder.mIvBatch.setVisibility(View.VISIBLE);
			if (selectedItem.contains(position)) {
				holder.mIvBatch.setImageResource(R.mipmap.ic_item_selected);
			} else {
				holder.mIvBatch.setImageResource(R.mipmap.ic_item_unselected);
			}
		} else {
			holder.mIvBatch.setVisibility(View.GONE);
		}
		if (data != null) {
			holder.mTvName.setText(data.get(position).getName());
			holder.mTvNumber.setText(data.get(position).getTrackNum() + "首");

			String logo = data.get(position).getPicUrl();
			// An empty URL cancels any load still pending for this recycled ImageView, so an older
			// cover cannot arrive after the default icon is set.
			if (!TextUtils.isEmpty(logo))
				BTApplication.getImageLoader().displayImage(logo,
						holder.mIvIcon);
			else {
				BTApplication.getImageLoader().cancelDisplayTask(holder.mIvIcon);
				holder.mIvIcon.setImageResource(R.mipmap.ic_my_album_beva);
			}

			if (mNums != null) {
				// The Integer is unboxed for the compare. With 12 tracks and 2 pending, the row
				// reads 12首(2首未同步) and shows the failure icon; with 0 pending the text stays 12首.
				// The count text is rewritten above on every bind, so the suffix is never appended
				// twice to a recycled row.
				if (mNums.get(position) == 0) {
					holder.mIvState.setImageResource(R.drawable.ic_syn_ok);

				} else {
					holder.mIvState.setImageResource(R.drawable.ic_syn_fail);
					holder.mTvNumber.setText(holder.mTvNumber.getText()
							.toString()
							+ "("
							+ String.valueOf(mNums.get(position)) + "首未同步)");
				}
			}

			// Ids 0 to 8 are fixed built-in playlists with bundled artwork. Other ids keep
			// the remote cover, or the default icon when the album has no cover URL.
			switch (data.get(position).getId()) {
			case 0:// 收藏
				holder.mIvIcon
						.setImageResource(R.drawable.img_shoucangliebiao_100);
				break;
			case 1:
				holder.mIvIcon.setImageResource(R.drawable.img_beiwaerge_100);
				break;
			case 2:
				holder.mIvIcon
						.setImageResource(R.drawable.img_beiwatongyao_100);
				break;
			case 3:
				holder.mIvIcon.setImageResource(R.drawable.img_beiwagushi_100);
				break;
			case 4:
				holder.mIvIcon.setImageResource(R.drawable.img_beiwaxuetang_100);
				break;
			case 5:
				holder.mIvIcon
						.setImageResource(R.drawable.img_beva_music_100x100);
				break;
			case 6:// 睡前听听
				holder.mIvIcon
						.setImageResource(R.drawable.img_shuiqiantingting_100);
				break;
			case 7:
				holder.mIvIcon
						.setImageResource(R.drawable.img_xiguanyangcheng_100);
				break;
			case 8:// 英文
				holder.mIvIcon.setImageResource(R.drawable.img_english_100);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView mIvIcon;
		public TextView mTvName;
		public TextView mTvNumber;
		public ImageView mIvState;
		public ImageView mIvMore;
		public ImageView mIvBatch;
	}

}
