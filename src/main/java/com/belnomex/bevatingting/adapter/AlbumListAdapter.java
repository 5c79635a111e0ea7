/*
 * Lists albums, one row per Album, with its name, track count, favourite count and cover image.
 * getView recycles rows through a ViewHolder kept in the row's tag and calls bindViews, which
 * subclasses can override. setData only stores the list, so the caller must refresh the view.
 */
package com.belnomex.bevatingting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.media.Album;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
    protected List<Album> data;

    public void setData(List<Album> albums) {
        data = albums;
    }

    public List<Album> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Checked against the list: a null list or a position past the end gives null instead of
        // an exception.
        return data != null && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_albumlist_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_item_number);
            holder.mTvCount = (TextView) convertView.findViewById(R.id.tv_item_clickCount);
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_item_more);
            holder.mCbBatch = (CheckBox) convertView.findViewById(R.id.iv_item_batch);
            convertView.setTag(holder);
            convertView.setFocusable(false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        bindViews(holder, position);
        return convertView;
    }

    protected void bindViews(ViewHolder holder, int position) {
        if (data != null && data.size() > 0) {
            holder.mTvName.setText(data.get(position).getName());
            // The track count gets the 首 suffix, e.g. 12 becomes "12首"; the favourite count
            // becomes text by appending an empty string.
            holder.mTvNum.setText(data.get(position).getTrackNum() + "首");
            holder.mTvCount.setText(data.get(position).getFavorNum() + "");

            // A null or empty cover URL falls back to the default album image, which also replaces
            // a recycled row's old cover.
            if (!TextUtils.isEmpty(data.get(position).getPicUrl()))
                BTApplication.getImageLoader().displayImage(data.get(position).getPicUrl(),
                        holder.mIvIcon);
            else
                holder.mIvIcon.setImageResource(R.mipmap.ic_album_default);
        } else {
            // With no data, the row is labelled 单曲 followed by the position, e.g. 单曲0.
            holder.mTvName.setText("单曲" + position);
        }
    }

    class ViewHolder {
        public TextView mTvName;
        public TextView mTvNum;
        public TextView mTvCount;
        public ImageView mIvIcon;
        public ImageView mIvMore;
        public CheckBox mCbBatch;
    }
}
