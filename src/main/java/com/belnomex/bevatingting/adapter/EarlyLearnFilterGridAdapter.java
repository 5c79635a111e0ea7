/*
 * Grid of abilities, each cell an icon and a name inflated anew on every getView. setData keeps
 * the caller's list by reference, and later edits change it in place: addItem and addAll put new
 * abilities at the front and skip ones already present by equals, while deleteItem and deleteAll
 * remove them. Each edit redraws only when it changed something.
 */
package com.belnomex.bevatingting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.Ability;

import java.util.ArrayList;
import java.util.List;

public class EarlyLearnFilterGridAdapter extends BaseAdapter {

    /**
     * Protected so the subclass's getView can read it; null until setData.
     */
    protected List<Ability> datas;

    public void setData(List<Ability> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<Ability> getData() {
        return datas;
    }

    public void addItem(Ability ability) {
        // Requires setData to have run, since datas is read here without a null check.
        if (ability != null && !datas.contains(ability)) {
            datas.add(0, ability);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<Ability> datas) {
        if (datas != null && datas.size() > 0) {
            for (Ability data : datas) {
                if (!this.datas.contains(data)) {
                    // Each new ability goes to index 0, so added ones end up reversed: adding [A,
                    // B] to [C] gives [B, A, C].
                    this.datas.add(0, data);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void deleteItem(Ability ability) {
        if (datas != null && datas.contains(ability)) {
            datas.remove(ability);
            notifyDataSetChanged();
        }
    }

    public void deleteAll() {
        if (datas != null && datas.size() > 0) {
            // Clears the caller's list too, as it is shared by reference.
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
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
        if (datas == null) {
            datas = new ArrayList<>();
        }
        Ability ability = datas.get(position);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_earlylearn_filter_item, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
        TextView tvName = (TextView) view.findViewById(R.id.tv_item_name);
        tvName.setText("" + ability.getName());
        ivIcon.setImageResource(ability.getIconResId());
        return view;
    }
}
