/*
 * Supplies the age-range grid, where each cell shows an image chosen from the cell's label rather
 * than the label text. setData only stores the list, so the caller has to refresh the grid itself.
 */
package com.belnomex.bevatingting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnomex.bevatingting.R;

import java.util.ArrayList;

public class AgeTypeGridAdapter extends BaseAdapter {
    private ArrayList<String> data;

    public void setData(ArrayList<String> strs) {
        data = strs;
    }

    @Override
    public int getCount() {
        // With no data the grid still shows six cells, which stay as inflated because bindViews
        // only acts on a non-empty list.
        return data != null && data.size() > 0 ? data.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_age_type, null);
            ViewHolder holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rootV = convertView.findViewById(R.id.llyt_root);
            convertView.setTag(holder);
            convertView.setFocusable(false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        bindViews(holder, position);
        return convertView;
    }

    protected void bindViews(ViewHolder holder, int position) {
        if (data != null && data.size() > 0) {
            // Clears the text and makes the root background transparent (color 0), so only the
            // image set as the label's background shows.
            holder.tvName.setText("");
            holder.rootV.setBackgroundColor(0);

            String ageStr = data.get(position);
            // Labels must match exactly, spaces included: "1 - 3 岁" picks ic_age_1_3, while "1-3
            // 岁" matches nothing and the view keeps the background it already had.
            if ("0 - 1 岁".equals(ageStr)) {
                holder.tvName.setBackgroundResource(R.drawable.ic_age_0_1);
            } else if ("1 - 3 岁".equals(ageStr)) {
                holder.tvName.setBackgroundResource(R.drawable.ic_age_1_3);
            } else if ("3 - 5 岁".equals(ageStr)) {
                holder.tvName.setBackgroundResource(R.drawable.ic_age_3_5);
            } else if ("5 - 7 岁".equals(ageStr)) {
                holder.tvName.setBackgroundResource(R.drawable.ic_age_5_7);
            } else if ("7岁以上".equals(ageStr)) {
                holder.tvName.setBackgroundResource(R.drawable.ic_age_7_10);
            }
        }
    }

    class ViewHolder {
        public View rootV;
        public TextView tvName;
    }
}
