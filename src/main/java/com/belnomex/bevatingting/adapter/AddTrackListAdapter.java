/*
 * Feeds a ListView of tracks, one row per Track, showing the name, the singer, the formatted
 * duration and the formatted file size. setData replaces the list and refreshes the view. getView
 * recycles rows through a ViewHolder kept in the row's tag and leaves binding to bindViews, which
 * subclasses can override.
 */
package com.belnomex.bevatingting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.db.DownloadDatabaseManager;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.StringFormatUtil;

import java.util.List;

public class AddTrackListAdapter extends BaseAdapter {
    private List<Track> data;
    protected OnInnerViewClickListener mListener;

    /**
     * Callback for a row's more action; it receives the row position.
     */
    public interface OnInnerViewClickListener {
        void onMoreClick(int position);
    }

    public void setData(List<Track> tracks) {
        data = tracks;
        notifyDataSetChanged();
    }

    public List<Track> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the list asks for rows only at positions inside
        // the data.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Track; callers who want the track must index
        // getData().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so layout params from the row's root element are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_songlist_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mIvBatch = (ImageView) convertView.findViewById(R.id.iv_item_batch);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.mTvSource = (TextView) convertView.findViewById(R.id.tv_item_source);
            holder.mTvLength = (TextView) convertView.findViewById(R.id.tv_item_length);
            holder.mTvSize = (TextView) convertView.findViewById(R.id.tv_item_size);
            holder.mTvState = (TextView) convertView.findViewById(R.id.tv_item_state);
            holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_item_more);
            convertView.setFocusable(false);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The more icon is hidden on every bind, recycled rows included.
        holder.mIvMore.setVisibility(View.GONE);
        bindViews(holder, position);
        return convertView;
    }

    protected void bindViews(ViewHolder holder, int position) {
        if (data != null && data.size() > 0) {
            holder.mTvName.setText(data.get(position).getName());
            holder.mTvSource.setText(data.get(position).getSinger());
            // Each field comes from the Track at this position; StringFormatUtil turns the
            // duration and the size into display text.
            holder.mTvLength.setText(StringFormatUtil.formatTimeSecond(data.get(position).getDuration()));
            holder.mTvSize.setText(StringFormatUtil.formatFileSize(data.get(position).getSize()));
            new DownloadDatabaseManager(BTApplication.getContext());
        }
    }

    class ViewHolder {
        public TextView mTvName;
        public TextView mTvSource;
        public TextView mTvLength;
        public TextView mTvSize;
        public TextView mTvState;
        public ImageView mIvBatch;
        public ImageView mIvMore;
    }
}
