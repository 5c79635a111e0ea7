/*
 * Supplies the image pages of a banner ViewPager from the home page banner data. instantiateItem
 * builds an ImageView for a page, or takes the one held in mViews for that position, adds it to
 * the pager and returns it as the page key. destroyItem removes that view again. setData only
 * stores the list and does not notify the pager.
 */
package com.belnomex.bevatingting.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.HomePageData;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<HomePageData.Banner> data;

    /**
     * Views keyed by page position; instantiateItem and destroyItem check it before they create or
     * remove a view.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public void setData(List<HomePageData.Banner> banners) {
        data = banners;
    }

    public List<HomePageData.Banner> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // Without data the pager still shows three pages, each with only the placeholder image.
        return data != null && data.size() > 0 ? data.size() : 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView itself, so the test is identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;
        if (mViews.indexOfKey(position) < 0) {
            imageView = new ImageView(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The image is centred to fit on a light grey background, and the placeholder shows
            // until the image loader replaces it.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            imageView.setImageResource(R.mipmap.ic_starring_default_nocolor);
            // The position is checked against the list size, so placeholder pages beyond the data
            // keep the default image.
            if(data != null && position < data.size()){
                HomePageData.Banner itemData = data.get(position);
                String picUrl = itemData.picUrl;
                if (!TextUtils.isEmpty(picUrl)) {
                    BTApplication.getImageLoader().displayImage(picUrl, imageView);
                }
            }
            imageView.setLayoutParams(params);
        } else {
            imageView = (ImageView) mViews.get(position);
        }

        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the held view for this position if there is one; otherwise it removes the page
        // object the pager passes in, which is the ImageView returned earlier.
        if (mViews.indexOfKey(position) >= 0) {
            ((ViewPager) container).removeView(mViews.get(position));
        } else {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
