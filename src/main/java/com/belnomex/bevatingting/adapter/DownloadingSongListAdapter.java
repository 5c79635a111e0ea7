/*
 * Shows the download queue, each row with a track name, a status hint, a size counter, speed and a
 * 0 to 100 progress bar, plus a selection icon in batch mode. setData copies the jobs into a list
 * the adapter owns, and a finished job removes itself from that copy through the listener bound to
 * its row. Outside batch mode each bound row registers a listener on its job that writes progress
 * straight into the row's views; batch mode skips this and draws the selected or unselected icon
 * from the positions in selectedItem. setBatchMode and setSelectedItem do not redraw, so
 * notifyDataSetChanged must follow them.
 */
package com.belnomex.bevatingting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.downloadmanager.DownloadConst;
import com.belnomex.bevatingting.downloadmanager.DownloadJob;
import com.belnomex.bevatingting.downloadmanager.DownloadJobListener;
import com.belnomex.bevatingting.utils.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadingSongListAdapter extends BaseAdapter {

    /**
     * Adapter-owned copy of the jobs; null until the first non-null setData.
     */
    private List<DownloadJob> data;
    private boolean isBatchMode;
    /**
     * Positions of the rows picked in batch mode, read only while isBatchMode is true, so it has
     * to be set before batch rows are drawn.
     */
    private List<Integer> selectedItem;

    public void setBatchMode(boolean isBatchMode) {
        this.isBatchMode = isBatchMode;
    }

    public void setSelectedItem(List<Integer> selectedItem){
        this.selectedItem=selectedItem;
    }

    public void setData(List<DownloadJob> data) {
        // A null list is ignored and the previous rows stay.
        if (data != null) {
            this.data = new ArrayList<>();
            for (DownloadJob element : data) {
                this.data.add(element);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the job.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so each bind starts from new
        // views with the bar reset to zero below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_downloadingsonglist_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mIvBatch = (ImageView) view.findViewById(R.id.iv_item_batch);
        holder.mPgProgress = (ProgressBar) view.findViewById(R.id.pg_item_progress);
        holder.mTvName = (TextView) view.findViewById(R.id.tv_item_name);
        holder.mTvSpeed = (TextView) view.findViewById(R.id.tv_item_speed);
        holder.mTvTip = (TextView) view.findViewById(R.id.tv_item_tip);
        holder.mTvSize = (TextView) view.findViewById(R.id.tv_item_size);
        view.setFocusable(false);
        holder.mPgProgress.setMax(100);
        holder.mPgProgress.setProgress(0);
        if (isBatchMode) {
            holder.mIvBatch.setVisibility(View.VISIBLE);
            // The int position is autoboxed, so contains compares Integer values.
            if (selectedItem.contains(position)) {
                holder.mIvBatch.setImageResource(R.mipmap.ic_item_selected);
            } else {
                holder.mIvBatch.setImageResource(R.mipmap.ic_item_unselected);
            }
        } else {
            holder.mIvBatch.setVisibility(View.GONE);
        }
        bindViews(holder,position);
        return view;
    }

    protected void bindViews(final ViewHolder holder, int position) {
        if(data!=null&&data.size()>0){
            final DownloadJob job=data.get(position);
            holder.mTvName.setText(""+job.getTrack().getName());
            // Hints read paused, waiting to download, and tap to pause; any other status keeps the
            // text from the layout.
            if(job.getStatus()==DownloadConst.PAUSE){
                holder.mTvTip.setText("已暂停");
            }else if(job.getStatus()==DownloadConst.WAIT){
                holder.mTvTip.setText("等待下载");
            }else if(job.getStatus()==DownloadConst.RUNNING){
                holder.mTvTip.setText("点击暂停下载");
            }

            // Size, progress and live updates appear only outside batch mode.
            if(!isBatchMode){
                holder.mTvSize.setText(StringFormatUtil.formatFileSize(job.getProgress())+"/"+StringFormatUtil.formatFileSize(job.getTrack().getSize()));
                // Percent is bytes done over track size, e.g. 3 MB of 12 MB gives 100 * 0.25 = 25;
                // the 1.0 factor forces floating-point division so partial progress does not
                // truncate to zero.
                holder.mPgProgress.setProgress((int) (100 * (1.0 * job.getProgress() / job.getTrack().getSize())));
                // Each bind replaces the job's listener, so updates reach the views of the row
                // most recently bound to that job.
                job.setDownloadListener(new DownloadJobListener() {
                    @Override
                    public void onProgress(int progress) {
                        holder.mTvSize.setText(StringFormatUtil.formatFileSize(progress)+"/"+StringFormatUtil.formatFileSize(job.getTrack().getSize()));
                        holder.mPgProgress.setProgress((int) (100 * (1.0 * progress / job.getTrack().getSize())));
                        holder.mTvSpeed.setText(StringFormatUtil.formatFileSize(job.getSpeed())+"/s");
                    }

                    @Override
                    public void onDownloaded() {
                        holder.mTvTip.setText("下载完成");
                        // Removing the finished job from the adapter's copy and redrawing drops
                        // its row, and later rows move up one position.
                        data.remove(job);
                        DownloadingSongListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode) {
                        // An error only changes the hint; the job stays in the list.
                        holder.mTvTip.setText("下载失败,请检查网络是否连接");
                    }
                });
            }
        }
    }

    class ViewHolder {
        public ImageView mIvBatch;
        public ProgressBar mPgProgress;
        public TextView mTvName;
        public TextView mTvSpeed;
        public TextView mTvTip;
        public TextView mTvSize;
    }
}
