/*
 * Lists Bluetooth devices, each row showing a label made from the device name and a hex hash of
 * its address, plus a choose icon that marks the single row whose position equals mIndex. setData
 * rebuilds the label and device lists in input order, so position i refers to the same device in
 * all three lists. Tapping a choose icon reports its row position through
 * OnInnerViewClickListener, but the adapter never changes mIndex on its own, so the caller must
 * call selectItem to move the mark and redraw.
 */
package com.belnomex.bevatingting.adapter;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

import java.util.ArrayList;
import java.util.List;

public class BevabblistAdapter extends BaseAdapter{

    /**
     * Shared by all rows; the position comes from the tag set on the icon in getView.
     */
    private View.OnClickListener mOnChooseClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener!=null){
                int listPos= (int) v.getTag();
                mListener.onChoose(listPos);
            }
        }
    };
    private List<BluetoothDevice> data;
    /**
     * Position of the marked row; a value matching no position marks no row.
     */
    private int mIndex;
    /**
     * Display labels kept in the same order as data, rebuilt on every setData.
     */
    private List<String> names = new ArrayList<>();
    private List<BluetoothDevice> devices = new ArrayList<>();

    public BevabblistAdapter(int mIndex, OnInnerViewClickListener mListener) {
        this.mListener = mListener;
        this.mIndex = mIndex;
    }

    /**
     * Both lists are cleared first so repeated calls do not append duplicates; data must be
     * non-null because the loop iterates it, and no notifyDataSetChanged is issued here.
     */
    public void setData(List<BluetoothDevice> data){
        this.data = data;
        names.clear();
        devices.clear();
        // Integer.toHexString prints negative hashes as unsigned two's complement, so a hash of -1
        // appears as ffffffff.
        for (BluetoothDevice device: this.data) {
            // Label: device name plus a hex hash of its address
            names.add(device.getName()+"\n"+ Integer.toHexString(device.getAddress().hashCode()));
            devices.add(device);
        }
    }

    @Override
    public int getCount() {
        return data==null||data.size()<=0 ? 0 :data.size();
    }

    @Override
    public Object getItem(int position) {
        // Read from devices, which follows the same order as data.
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bevabb_list,null);

            ViewHolder holder=new ViewHolder();
            holder.tvName= (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
            holder.ivChoose.setOnClickListener(mOnChooseClickListener);
            convertView.setTag(holder);
            convertView.setFocusable(false);
        }

        ViewHolder holder= (ViewHolder) convertView.getTag();
        // Set on every bind because recycled views may carry another row's position.
        holder.ivChoose.setTag(position);
        bindViews(holder, position);

        return convertView;
    }

    protected void bindViews(final ViewHolder holder, int position){

        // Only the row at mIndex gets the chosen icon; after selectItem(2), row 2 shows it and
        // every other row shows the unchosen one.
        if (mIndex==position) {
            holder.ivChoose.setImageResource(R.drawable.ic_bevabb_choose);
        }else{
            holder.ivChoose.setImageResource(R.drawable.ic_bevabb_no_choose);
        }

        if (data!=null&&data.size()>0){

            holder.tvName.setText(names.get(position));

        }
    }

    /**
     * Moves the mark and redraws the visible rows so the old mark is cleared.
     */
    public void selectItem(int index) {
        this.mIndex = index;
        notifyDataSetChanged();
    }

    protected OnInnerViewClickListener mListener;

    public interface OnInnerViewClickListener{

        void onChoose(int position);
    }

    class ViewHolder{

        public TextView tvName;
        public ImageView ivChoose;
    }
}
