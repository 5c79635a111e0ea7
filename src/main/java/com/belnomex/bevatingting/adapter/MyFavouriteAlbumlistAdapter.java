package com.belnomex.bevatingting.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;

/**
 * 我喜欢歌单list的adapter
 */
public class MyFavouriteAlbumlistAdapter extends MyAlbumlistAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent binds the name, count and check icon. This adds the cover when the album has a
		// URL, and otherwise puts back the default icon of a recycled row.
		View v = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) v.getTag();

		if (data != null) {
			String logo = data.get(position).getPicUrl();
			if (!TextUtils.isEmpty(logo))
				BTApplication.getImageLoader().displayImage(logo,
						holder.mIvIcon);
			else {
				BTApplication.getImageLoader().cancelDisplayTask(holder.mIvIcon);
				holder.mIvIcon.setImageResource(R.mipmap.ic_my_album_beva);
			}
		}
		return v;
	}

}
