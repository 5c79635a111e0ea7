/*
 * Lists known playback devices, each row showing a name and type icon, with a check mark on the
 * device stored as connected in shared preferences and a spinner on a Wi-Fi device being
 * connected. The stored device is read in the constructor and again on every notifyDataSetChanged,
 * so setData or notifyDataSetChanged refreshes the marks. setConnectingDevice only records the
 * device and does not redraw, so one of those calls must follow it. getView reuses rows through a
 * ViewHolder and picks a bluetooth or Wi-Fi binder by the device's type code.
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
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;

import java.util.List;

public class DevicesAdapter extends BaseAdapter {

    /**
     * Snapshot of the stored connected device; when it is null, no row gets the connected mark.
     */
    private BevaDevice connectedDevice;
    /**
     * Wi-Fi device being connected; while non-null it suppresses the connected mark on Wi-Fi rows
     * and puts a spinner on the matching row.
     */
    private BevaDevice connectingDevice;
    /**
     * Held by reference from setData; null means zero rows.
     */
    private List<BevaDevice> mDevices;

    public DevicesAdapter() {
        connectedDevice = SharedPreferencesUtils.getConnectedBevaDevice();
    }

    public void setConnectingDevice(BevaDevice connectingDevice) {
        this.connectingDevice = connectingDevice;
    }

    public void setData(List<BevaDevice> devices) {
        mDevices = devices;
        notifyDataSetChanged();
    }

    public List<BevaDevice> getData() {
        return mDevices;
    }

    @Override
    public int getCount() {
        return mDevices == null ? 0 : mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mDevices.size() ? mDevices.get(position) : "";
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reading the stored device here keeps the marks current on every redraw, including the
        // one setData triggers.
        connectedDevice = SharedPreferencesUtils.getConnectedBevaDevice();
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guide_device_item,
                    parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.ivConnected = (ImageView) convertView.findViewById(R.id.iv_item_isConnected);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_item_type);
            holder.pbConnecting = (ProgressBar) convertView.findViewById(R.id.pb_item_isConnecting);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row may still show the previous row's mark or spinner, so both are hidden
        // first; the binders only ever turn them on.
        holder.ivConnected.setVisibility(View.GONE);
        holder.pbConnecting.setVisibility(View.GONE);
        bindViews(holder, position);
        return convertView;
    }

    private void bindViews(ViewHolder holder, int position) {
        BevaDevice device = mDevices.get(position);
        // 1: bluetooth device, 10: wifi device
        if (device.getType() == 1) {
            bindBluetoothDeviceViews(device, holder);
        } else if (device.getType() == 10) {
            bindWifiDeviceViews(device, holder);
        }
    }

    private void bindBluetoothDeviceViews(BevaDevice device, ViewHolder holder) {
        // Bluetooth rows match by MAC address, and only when the stored device is itself
        // bluetooth; the connecting device is not consulted, so these rows never show the spinner.
        if (connectedDevice != null && connectedDevice.getType() == 1 && connectedDevice.getBluetoothMacAddr().equals(device.getBluetoothMacAddr())) {
            holder.ivConnected.setVisibility(View.VISIBLE);
        }
        holder.tvDeviceName.setText(device.getBluetoothName());
        holder.ivType.setImageResource(R.mipmap.ic_mydevice_bt);
    }

    private void bindWifiDeviceViews(BevaDevice device, ViewHolder holder) {
        // The connected mark needs no connection in progress, a stored Wi-Fi device with the same
        // uid, and isMpdConnected true; otherwise a matching connecting device gets the spinner.
        // Example: stored uid A and connecting uid B leave row A unmarked and give row B a
        // spinner.
        if (connectedDevice != null && connectingDevice == null && connectedDevice.getType() == 10 && connectedDevice.getUid().equals(device.getUid()) && connectedDevice.isMpdConnected()) {
            holder.ivConnected.setVisibility(View.VISIBLE);
        } else if (connectingDevice != null && connectingDevice.getType() == 10 && connectingDevice.getUid().equals(device.getUid())) {
            holder.pbConnecting.setVisibility(View.VISIBLE);
        }
        holder.tvDeviceName.setText(device.getApName());
        holder.ivType.setImageResource(R.mipmap.ic_mydevice_wifi);
    }

    /**
     * Caches a row's four child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView ivType;
        ImageView ivConnected;
        TextView tvDeviceName;
        ProgressBar pbConnecting;
    }
}
