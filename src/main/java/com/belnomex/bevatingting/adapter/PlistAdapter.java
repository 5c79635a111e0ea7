/*
 * Shows a play queue of Track rows with the name, singer, formatted duration and formatted size,
 * drawing the row at mIndex in the theme color. Every row has a clean area, and one shared click
 * listener reads the row position from that view's tag and passes it to the
 * OnInnerViewClickListener given at construction. setData stores the tracks and the highlighted
 * index without refreshing, so the list redraws only when the caller notifies it.
 */
package com.belnomex.bevatingting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.StringFormatUtil;

import java.util.List;

/**
 * 播放列表的adapter
 */
public class PlistAdapter extends BaseAdapter {

	private List<Track> data;
	protected OnInnerViewClickListener mListener;

	/**
	 * Position of the highlighted track; a value that matches no row highlights nothing.
	 */
	private int mIndex;

	/**
	 * Shared by every row. It depends on getView writing the current position into the clean
	 * view's tag before the row can be clicked.
	 */
	private View.OnClickListener mOnCleanClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mListener != null) {
				// Unboxes the Integer tag that getView wrote.
				int listPos = (Integer) v.getTag();
				mListener.onClean(listPos);
			}
		}
	};

	public PlistAdapter(OnInnerViewClickListener listener) {

		mListener = listener;
	}

	public void setData(List<Track> data, int index) {
		this.data = data;
		mIndex = index;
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
					R.layout.item_plist, null);
			ViewHolder holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvSinger = (TextView) convertView.findViewById(R.id.tv_singer);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
			holder.llytClean = (LinearLayout) convertView
					.findViewById(R.id.llyt_clean);
			holder.llytClean.setOnClickListener(mOnCleanClickListener);
			convertView.setTag(holder);
			convertView.setFocusable(false);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Set on every bind, not only at inflation, because a recycled row's clean view must
		// report its new position.
		holder.llytClean.setTag(position);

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

			// Every text color is set in both branches, so a recycled row that was highlighted
			// goes back to black and gray.
			if (mIndex == pos) {
				holder.tvName.setTextColor(BTApplication.getContext()
						.getResources().getColor(R.color.theme_color_light));
				holder.tvSinger.setTextColor(BTApplication.getContext()
						.getResources().getColor(R.color.theme_color_light));
				holder.tvTime.setTextColor(BTApplication.getContext()
						.getResources().getColor(R.color.theme_color_light));
				holder.tvSize.setTextColor(BTApplication.getContext()
						.getResources().getColor(R.color.theme_color_light));
			} else {
				holder.tvName.setTextColor(BTApplication.getContext()
						.getResources().getColor(R.color.text_color_black));
				holder.tvSinger.setTextColor(BTApplication.getContext()
						.getResources().getColor(R.color.text_color_gray));
				holder.tvTime.setTextColor(BTApplication.getContext()
						.getResources().getColor(R.color.text_color_gray));
				holder.tvSize.setTextColor(BTApplication.getContext()
						.getResources().getColor(R.color.text_color_gray));
			}

			LogUtil.d("wl", "---------" + data.size() + "---" + pos);
			// Empty or null names and singers fall back to placeholder text instead of leaving the
			// cell blank.
			if (TextUtils.isEmpty(data.get(pos).getName())) {
				holder.tvName.setText("未命名");
			} else {
				holder.tvName.setText(data.get(pos).getName());
			}

			if (TextUtils.isEmpty(data.get(pos).getSinger())) {
				holder.tvSinger.setText("佚名");
			} else {
				holder.tvSinger.setText(data.get(pos).getSinger());
			}

			// StringFormatUtil turns the duration and byte size into display text.
			holder.tvTime.setText(StringFormatUtil.formatTimeSecond(data.get(pos).getDuration()));
			holder.tvSize.setText(StringFormatUtil.formatFileSize(data.get(pos).getSize()));
		}
	}

	public interface OnInnerViewClickListener {
		/**
		 * 移除此曲目
		 * 
		 * @param pos
		 */
		public void onClean(int pos);
	}

	class ViewHolder {
		public TextView tvName;
		public TextView tvSinger;
		public TextView tvTime;
		public TextView tvSize;
		public LinearLayout llytClean;
	}

}
