/*
 * Shows album items in a starring-style grid, adjusting the hosting grid's spacing and margins
 * once, on the first getView call. Each bind resets a reused cell to a default icon, hides the
 * "new" and listen views and centres the name. It then lets bindViews fill in the cell when data
 * is present.
 */
package com.belnomex.bevatingting.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

public class StarringAlbumGridAdapter extends AlbumGridAdapter {
	
	/**
	 * Guards the grid setup so it runs once per adapter instance rather than once per cell.
	 */
	private boolean isInited = false;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isInited) {
			isInited = true;
			// Assumes the parent is a GridView whose layout params are RelativeLayout params; any
			// other parent or params type fails with a ClassCastException.
			GridView mGridView = (GridView) parent;
			Context context = parent.getContext();
			// Converts ten dp to pixels. At a density of 2.0 this gives 20, so the side margins
			// are 20 and the bottom margin is 40.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, parent.getContext().getResources().getDisplayMetrics());
			mGridView.setHorizontalSpacing(padding * 2);
			mGridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(
					R.dimen.padding_large));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
			params.setMargins(padding, 0, padding, padding * 2);
		}
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.view_starring_grid_item, (ViewGroup) convertView, false);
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
		// The icon is reset before binding so a recycled cell never shows the previous item's
		// image.
		mHolder.ivIcon.setImageResource(R.mipmap.ic_starring_default);
		mHolder.ivNew.setVisibility(View.GONE);
		mHolder.llytListen.setVisibility(View.GONE);
		mHolder.tvName.setGravity(Gravity.CENTER);

		// With no data, the cell keeps the defaults set above.
		if (data != null) {
			bindViews(position, mHolder);
		}
		return convertView;
	}
	
}
