/*
 * Feeds a grid with one cell per search category. setData swaps in the SearchCues, getCount reads
 * its category list, and getView fills a recycled or newly inflated cell with the category's name
 * and icon. Nothing here calls notifyDataSetChanged, so after setData the caller must refresh the
 * grid itself.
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
import com.belnomex.bevatingting.bean.SearchCues;

/**
 * Grid of the search categories, in the order of SearchCues.getCategorys(). A category without an
 * iconUrl shows the local icon SearchController picked by its name.
 */
public class SearchCategoryGridAdapter extends BaseAdapter {
	private SearchCues data;

	public void setData(SearchCues searchCues) {
		data = searchCues;
	}

	@Override
	public int getCount() {
		// Zero when no SearchCues was set or it has no category list, so the grid draws no cells
		// until data arrives.
		return data != null && data.getCategorys() != null ? data.getCategorys().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.getCategorys().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated cell gets a ViewHolder; a recycled cell already carries one in
		// its tag, so the lookups by id run once per cell.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_name, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		SearchCues.Category category = data.getCategorys().get(position);
		holder.tvName.setText(category.name);
		// TextUtils.isEmpty is true for both null and "", so either one falls back to the local
		// icon.
		if (TextUtils.isEmpty(category.iconUrl)) {
			holder.ivIcon.setImageResource(category.iconResId);
		} else {
			BTApplication.getImageLoader().displayImage(category.iconUrl, holder.ivIcon);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView ivIcon;
		public TextView tvName;
	}
}
