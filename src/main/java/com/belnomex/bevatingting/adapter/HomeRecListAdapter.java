/*
 * Home page list in which each row is a recommendation block: a title plus up to three album
 * tiles, each with a cover, a name, a play count and a new badge. getView reuses rows through a
 * ViewHolder of three-slot arrays. bindViews fills slots from the block's list and clears the
 * slots past its end, so a recycled row keeps no tiles from an earlier block. Each filled cover
 * carries a HomeRecItemInfo tag and the shared click listener, which reads the tag and reports
 * title, row, slot and album to the OnInnerItemClickListener. setData does not redraw, so
 * notifyDataSetChanged must follow it.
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
import com.belnomex.bevatingting.bean.HomePageData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeRecListAdapter extends BaseAdapter {

    /**
     * Blocks held by reference from the caller; null means no rows.
     */
    private List<HomePageData.Recommended> recommendeds;

    public void setData(List<HomePageData.Recommended> recommendeds) {
        this.recommendeds = recommendeds;
    }

    /**
     * Optional; while null, cover taps are dropped.
     */
    private OnInnerItemClickListener onInnerItemClickListener;

    public void setOnInnerItemClickListener(OnInnerItemClickListener onInnerItemClickListener) {
        this.onInnerItemClickListener = onInnerItemClickListener;
    }

    @Override
    public int getCount() {
        return recommendeds == null ? 0 : recommendeds.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendeds == null ? null : recommendeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_album_list, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mTvAlbumTitle = (TextView) convertView.findViewById(R.id.tv_homeRec_title);
            // Three slots per row, one per included album layout; each view is looked up inside
            // its include so the shared child ids resolve to that slot.
            holder.mIvAlbumIcs = new ImageView[3];
            holder.mIvNewIcs = new ImageView[3];
            holder.mTvAlbumNames = new TextView[3];
            holder.mTvAlbumLCount = new TextView[3];
            holder.mIvAlbumIcs[0] = (ImageView) convertView.findViewById(R.id.include_homeRec_album0).findViewById(R.id.iv_item_icon);
            holder.mIvAlbumIcs[1] = (ImageView) convertView.findViewById(R.id.include_homeRec_album1).findViewById(R.id.iv_item_icon);
            holder.mIvAlbumIcs[2] = (ImageView) convertView.findViewById(R.id.include_homeRec_album2).findViewById(R.id.iv_item_icon);
            holder.mIvNewIcs[0] = (ImageView) convertView.findViewById(R.id.include_homeRec_album0).findViewById(R.id.iv_item_newIcon);
            holder.mIvNewIcs[1] = (ImageView) convertView.findViewById(R.id.include_homeRec_album1).findViewById(R.id.iv_item_newIcon);
            holder.mIvNewIcs[2] = (ImageView) convertView.findViewById(R.id.include_homeRec_album2).findViewById(R.id.iv_item_newIcon);
            holder.mTvAlbumNames[0] = (TextView) convertView.findViewById(R.id.include_homeRec_album0).findViewById(R.id.tv_item_name);
            holder.mTvAlbumNames[1] = (TextView) convertView.findViewById(R.id.include_homeRec_album1).findViewById(R.id.tv_item_name);
            holder.mTvAlbumNames[2] = (TextView) convertView.findViewById(R.id.include_homeRec_album2).findViewById(R.id.tv_item_name);
            holder.mTvAlbumLCount[0] = (TextView) convertView.findViewById(R.id.include_homeRec_album0).findViewById(R.id.tv_item_listen);
            holder.mTvAlbumLCount[1] = (TextView) convertView.findViewById(R.id.include_homeRec_album1).findViewById(R.id.tv_item_listen);
            holder.mTvAlbumLCount[2] = (TextView) convertView.findViewById(R.id.include_homeRec_album2).findViewById(R.id.tv_item_listen);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        bindViews(position, holder, convertView);
        return convertView;
    }

    private void bindViews(int position, ViewHolder holder, View view) {
        Object data = getItem(position);
        if (data != null) {
            HomePageData.Recommended recommended = (HomePageData.Recommended) data;
            // 2: album recommendation
            if (recommended.recType == 2) {
                holder.mTvAlbumTitle.setText(recommended.title);
                List<HomePageData.RecData> recDatas = recommended.list;
                // Play counts start hidden and are shown again only for filled slots.
                holder.mTvAlbumLCount[0].setVisibility(View.GONE);
                holder.mTvAlbumLCount[1].setVisibility(View.GONE);
                holder.mTvAlbumLCount[2].setVisibility(View.GONE);
                // Clears the slots past the list's end; with two albums only slot 2 is reset.
                // Cancelling the pending load first stops a late download from landing on a
                // cleared cover, and removing the tag and listener means a tap reports no old
                // album.
                for (int i = recDatas.size(); i < holder.mIvAlbumIcs.length; i++) {
                    holder.mTvAlbumNames[i].setText("");
                    imageLoader.cancelDisplayTask(holder.mIvAlbumIcs[i]);
                    holder.mIvAlbumIcs[i].setImageDrawable(null);
                    holder.mIvNewIcs[i].setVisibility(View.GONE);
                    holder.mIvAlbumIcs[i].setTag(null);
                    holder.mIvAlbumIcs[i].setOnClickListener(null);
                }
                // Fills at most three slots, so extra albums are not shown; five albums fill slots
                // 0 to 2 from items 0 to 2.
                for (int i = 0; i < recDatas.size() && i < holder.mIvAlbumIcs.length; i++) {
                    HomePageData.RecData recData = recDatas.get(i);
                    holder.mTvAlbumNames[i].setText("" + recData.name);
                    holder.mTvAlbumLCount[i].setText("" + recData.playNum);
                    holder.mTvAlbumLCount[i].setVisibility(View.VISIBLE);
                    // An empty or null URL shows the default cover instead of starting a load.
                    if (TextUtils.isEmpty(recData.picUrl)) {
                        holder.mIvAlbumIcs[i].setImageResource(R.mipmap.ic_starring_default);
                    } else {
                        imageLoader.displayImage(recData.picUrl, holder.mIvAlbumIcs[i]);
                    }
                    // The badge shows only for exactly Y; any other value, null included, hides
                    // it.
                    if ("Y".equals(recData.isNew)) {
                        holder.mIvNewIcs[i].setVisibility(View.VISIBLE);
                    } else {
                        holder.mIvNewIcs[i].setVisibility(View.GONE);
                    }
                    // Recording title, row and slot in the tag lets the click handler report them
                    // without looking up the data again.
                    holder.mIvAlbumIcs[i].setTag(new HomeRecItemInfo(recommended.title, position, i, recData));
                    holder.mIvAlbumIcs[i].setOnClickListener(onClickListener);
                }
            }
        }
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is a HomeRecItemInfo here, because the listener is set only on covers tagged
            // just before in bindViews and is removed together with the tag.
            HomeRecItemInfo itemInfo= (HomeRecItemInfo) v.getTag();
            if(onInnerItemClickListener !=null){
                onInnerItemClickListener.OnInnerItemClick(v,itemInfo.title,itemInfo.listPosition,itemInfo.albumPosition,itemInfo.recData);
            }
        }
    };

    class ViewHolder {
        public TextView mTvAlbumTitle;
        public ImageView[] mIvAlbumIcs;
        public ImageView[] mIvNewIcs;
        public TextView[] mTvAlbumNames;
        public TextView[] mTvAlbumLCount;
    }

    /**
     * Called for a tap on one cover: listPosition is the row and albumPosition the slot, 0 to 2,
     * within it.
     */
    public interface OnInnerItemClickListener {
        public void OnInnerItemClick(View view, String title, int listPosition, int albumPosition, HomePageData.RecData recData);
    }

    /**
     * Click payload stored as a cover's view tag.
     */
    class HomeRecItemInfo {
        public String title;
        public int listPosition;
        public int albumPosition;
        public HomePageData.RecData recData;

        public HomeRecItemInfo(String title, int listPosition, int albumPosition, HomePageData.RecData recData) {
            this.title = title;
            this.listPosition = listPosition;
            this.albumPosition = albumPosition;
            this.recData = recData;
        }
    }

    /**
     * Shared loader from the application, used to load covers and to cancel loads on cleared
     * slots; as a field initializer it is set when the adapter is constructed, before any getView
     * call.
     */
    private ImageLoader imageLoader = BTApplication.getImageLoader();
}
