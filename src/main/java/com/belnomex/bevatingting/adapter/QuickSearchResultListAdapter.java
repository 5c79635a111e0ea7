/*
 * Lists Album search results with a name, cover, track count and play count, and grows page by
 * page through addData. setData replaces the list without refreshing, while addData appends and
 * refreshes the view.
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
 * 搜索结果列表的adapter
 * 
 */
public class QuickSearchResultListAdapter extends BaseAdapter {

	private List<Album> data;

	public void setData(List<Album> data) {
		this.data = data;
	}

	public void addData(List<Album> data) {
		if (this.data == null) {
			// Keeps the caller's list object instead of copying it, so later addAll calls add to
			// that same list.
			this.data = data;
		} else {
			this.data.addAll(data);
		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_quick_search_result, null);
			ViewHolder holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTrackNum = (TextView) convertView.findViewById(R.id.tv_tracknum);
			holder.tvPlayNum = (TextView) convertView.findViewById(R.id.tv_playnum);
			holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
			convertView.setTag(holder);
			convertView.setFocusable(false);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// 填充数据
		bindViews(holder, position);
		return convertView;
	}

	/**
	 * 填充view的数据
	 * 
	 * @param holder
	 * @param pos
	 */
	protected void bindViews(ViewHolder holder, int pos) {
		if (data != null && data.size() > 0) {
			if (TextUtils.isEmpty(data.get(pos).getName())) {
				holder.tvName.setText("未命名");
			} else {
				holder.tvName.setText(data.get(pos).getName());
			}
			// Called on every bind whatever the URL is, so each recycled row sends a new image
			// request for its ImageView.
			BTApplication.getImageLoader().displayImage(
					data.get(pos).getPicUrl(), holder.ivCover);
			holder.tvTrackNum.setText(data.get(pos).getTrackNum() + "首");
			// Appending to an empty string turns the count into text. A bare int passed to setText
			// would be read as a resource id.
			holder.tvPlayNum.setText(data.get(pos).getPlayNum() + "");
		}
	}

	class ViewHolder {
		public TextView tvName;
		public TextView tvTrackNum;
		public TextView tvPlayNum;
		public ImageView ivCover;
	}

}
