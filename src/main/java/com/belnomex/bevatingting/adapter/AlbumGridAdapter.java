/*
 * Supplies a grid of recommended albums from the home page data; each cell shows a cover image, a
 * name, a play count and a new badge. getView creates or recycles a cell, resets its icon to the
 * default, and calls bindViews when a list is set. setData only stores the list, so the caller
 * must refresh the grid.
 */
package com.belnomex.bevatingting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.HomePageData;

import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {
    protected List<HomePageData.RecData> data;

    public void setData(List<HomePageData.RecData> recDatas) {
        data = recDatas;
    }

    @Override
    public int getCount() {
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    public List<HomePageData.RecData> getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so click handlers have
        // to index getData() themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // convertView is null here, so the cell is inflated with no parent and is not attached
            // to one.
            convertView = inflater.inflate(R.layout.item_album_grid, (ViewGroup) convertView, false);
            ViewHolder mHolder = new ViewHolder();
            mHolder.ivNew = (ImageView) convertView.findViewById(R.id.iv_item_newIcon);
            mHolder.llytListen = (LinearLayout) convertView.findViewById(R.id.llyt_item_listen);
            mHolder.tvListen = (TextView) convertView.findViewById(R.id.tv_item_listen);
            mHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            mHolder.ivNew.setVisibility(View.VISIBLE);
            mHolder.llytListen.setVisibility(View.VISIBLE);
            convertView.setTag(mHolder);
        }
        ViewHolder mHolder = (ViewHolder) convertView.getTag();
        // The icon is reset before binding so that a recycled cell does not show the previous
        // album's cover while the new one loads.
        mHolder.ivIcon.setImageResource(R.mipmap.ic_starring_default);
        if(data != null){
            bindViews(position,mHolder);
        }

        return convertView;
    }

    protected void bindViews(int position, ViewHolder holder) {
        HomePageData.RecData itemData = data.get(position);
        holder.tvName.setText(itemData.name + "");
        // Appending an empty string turns the play count into text for setText.
        holder.tvListen.setText(itemData.playNum + "");
        // Only the exact flag "Y" shows the new badge; any other value, null included, hides it.
        if ("Y".equals(itemData.isNew)) {
            holder.ivNew.setVisibility(View.VISIBLE);
        }else {
            holder.ivNew.setVisibility(View.GONE);
        }
        String picUrl = itemData.picUrl;
        // A null or empty cover URL keeps the default image; otherwise the shared image loader
        // fetches the cover into the icon.
        if (TextUtils.isEmpty(picUrl)) {
            holder.ivIcon.setImageResource(R.mipmap.ic_starring_default);
        } else {
            BTApplication.getImageLoader().displayImage(picUrl,holder.ivIcon);
        }
    }

    class ViewHolder {
        public ImageView ivIcon;
        public ImageView ivNew;

        public TextView tvName;
        public TextView tvListen;
        public LinearLayout llytListen;
    }
}
