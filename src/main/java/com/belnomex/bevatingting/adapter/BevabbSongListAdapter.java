/*
 * Fills list rows with a track's name, shortened singer, formatted duration and size, and a
 * sync-state label, and reuses inflated rows through a ViewHolder kept as each row's tag. The row
 * whose track id matches the playing track is drawn in the light theme color, and every other row
 * in black. In batch mode each row shows a selection icon, chosen by whether its position is in
 * the selected-position list, and hides the "more" button; outside batch mode it is the reverse.
 * The "more" button carries its row position as its tag, so one shared click listener can report
 * the tapped row to OnInnerViewClickListener. setData clears the playing track and refreshes, but
 * setBatchMode and setSelectedItem only store their values, so callers must refresh the list
 * themselves.
 */
package com.belnomex.bevatingting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.StringFormatUtil;

import java.util.List;

public class BevabbSongListAdapter extends BaseAdapter{

    /**
     * Used only to look up the sync-state colors in bindViews.
     */
    private Context mContext;
    private List<BevaTrack> data;

    /**
     * Compared by id against each row's track; null means no row is highlighted.
     */
    private Track mPlayingItem;
    private boolean isBatchMode;
    /**
     * Holds row positions, not track ids, and is read in getView only while batch mode is on.
     */
    private List<Integer> selectedItem;

    public BevabbSongListAdapter(Context context){
        mContext = context;
    }

    public void setOnInnerViewClickListener(OnInnerViewClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Redraws every visible row so the previously highlighted row loses its color.
     */
    public void updatePlayingItem(Track track) {
        mPlayingItem = track;
        notifyDataSetChanged();
    }

    public void setBatchMode(boolean batchMode) {
        this.isBatchMode = batchMode;
    }

    public void setSelectedItem(List<Integer> selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Clears the highlight because the playing track may not be in the new list.
     */
    public void setData(List<BevaTrack> data){
        this.data = data;
        mPlayingItem = null;
        notifyDataSetChanged();
    }

    public List<BevaTrack> getData(){
        return data;
    }

    @Override
    public int getCount() {
        return data==null? 0:data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the position is past the end of the list.
        return data!=null&&data.size()>position?data.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a given track's id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Child views are looked up once per newly inflated row; recycled rows reuse the holder
        // stored in their tag.
        if(convertView==null){

            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bevabb_songlist_item,null);

            ViewHolder holder=new ViewHolder();
            holder.mIvBatch = (ImageView) convertView.findViewById(R.id.iv_item_batch);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.mTvSource = (TextView) convertView.findViewById(R.id.tv_item_source);
            holder.mTvLength = (TextView) convertView.findViewById(R.id.tv_item_length);
            holder.mTvSize = (TextView) convertView.findViewById(R.id.tv_item_size);
            holder.mTvState = (TextView) convertView.findViewById(R.id.tv_item_state);
            holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_item_more);
            // One listener is shared by all rows, and the row is told apart by the position tag
            // set below.
            holder.mIvMore.setOnClickListener(mOnMoreClickListener);

            convertView.setTag(holder);
        }
        ViewHolder holder= (ViewHolder) convertView.getTag();
        // Visibility is set in both branches because a recycled row keeps whatever state it had
        // for its previous position.
        if (isBatchMode) {
            holder.mIvBatch.setVisibility(View.VISIBLE);
            holder.mIvMore.setVisibility(View.GONE);
            if (selectedItem.contains(position)) {
                holder.mIvBatch.setImageResource(R.mipmap.ic_item_selected);
            } else {
                holder.mIvBatch.setImageResource(R.mipmap.ic_item_unselected);
            }
        } else {
            holder.mIvMore.setVisibility(View.VISIBLE);
            holder.mIvBatch.setVisibility(View.GONE);
        }

        // Reset on every bind because a recycled view may still hold the tag of another position.
        holder.mIvMore.setTag(position);

        bindViews(holder, position);

        return convertView;
    }

    /**
     * Text colors are set in both branches so that a recycled row which was highlighted does not
     * keep the highlight.
     */
    protected void bindViews(final ViewHolder holder, int position){
        if(data!=null&&data.size()>0){
            BevaTrack bevaTrack=data.get(position);
            if(mPlayingItem!=null&&mPlayingItem.getId()==bevaTrack.getId()){
                int colorLightTheme = holder.mTvName.getResources().getColor(R.color.theme_color_light);
                holder.mTvName.setTextColor(colorLightTheme);
                holder.mTvSource.setTextColor(colorLightTheme);
                holder.mTvLength.setTextColor(colorLightTheme);
                holder.mTvSize.setTextColor(colorLightTheme);
            }else{
                int colorTextBlack = holder.mTvName.getResources().getColor(R.color.text_color_black);
                holder.mTvName.setTextColor(colorTextBlack);
                holder.mTvSource.setTextColor(colorTextBlack);
                holder.mTvLength.setTextColor(colorTextBlack);
                holder.mTvSize.setTextColor(colorTextBlack);
            }

            String singerName = bevaTrack.getSinger();
            // A null or empty singer is replaced by fixed placeholder text.
            if (TextUtils.isEmpty(singerName)) {
                singerName = "佚名";
            }
            // Keeps at most three characters: "ABCDE" becomes "ABC...", while "ABC" is shown
            // unchanged.
            if (singerName.length() > 3) {
                singerName = singerName.substring(0, 3) + "...";
            }
            holder.mTvName.setText(bevaTrack.getName());
            holder.mTvSource.setText(singerName);
            holder.mTvLength.setText(StringFormatUtil.formatTimeSecond(bevaTrack.getDuration()));
            holder.mTvSize.setText(StringFormatUtil.formatFileSize(bevaTrack.getSize()));
            // Any state other than STATE_SYNCED gets the not-synced text and color.
            if (bevaTrack.getState()==BevaTrack.State.STATE_SYNCED){
                holder.mTvState.setText("已同步");
                holder.mTvState.setTextColor(mContext.getResources().getColor(R.color.yes_syn));
            }else{
                holder.mTvState.setText("未同步");
                holder.mTvState.setTextColor(mContext.getResources().getColor(R.color.no_syn));
            }
        }
    }

    /**
     * While this is null, taps on the "more" button do nothing.
     */
    protected OnInnerViewClickListener mListener;

    private View.OnClickListener mOnMoreClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener!=null){
                // Unboxes the Integer position that getView stored on the button.
                int listPos= (int) v.getTag();
                mListener.onMoreClick(listPos);
            }
        }
    };

    public interface OnInnerViewClickListener{

        void onMoreClick(int listPosition);
    }

    /**
     * Caches the child views of one row so that rebinding does no view lookups.
     */
    class ViewHolder {
        public ImageView mIvBatch;
        public TextView mTvName,mTvSource,mTvLength,mTvSize, mTvState;
        public ImageView mIvMore;
    }

}
