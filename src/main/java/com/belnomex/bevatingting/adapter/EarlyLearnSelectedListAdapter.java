/*
 * Keeps the ability list and editing methods of the filter grid adapter but draws each ability
 * with the same cell layout adjusted for a list, giving the name a small top margin from the
 * dimension resources. Cells are inflated anew on every call, and setData must run before any row
 * is drawn.
 */
package com.belnomex.bevatingting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.Ability;

public class EarlyLearnSelectedListAdapter extends EarlyLearnFilterGridAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ability ability = datas.get(position);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_earlylearn_filter_item, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
        TextView tvName = (TextView) view.findViewById(R.id.tv_item_name);
        ivIcon.setImageResource(ability.getIconResId());
        tvName.setText(ability.getName());

        // The name's existing RelativeLayout params are edited in place and set back so the top
        // margin takes effect.
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
        nameParams.setMargins(0, parent.getContext().getResources().getDimensionPixelSize(R.dimen.
                padding_smaller), 0, 0);
        tvName.setLayoutParams(nameParams);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        iconParams.setMargins(parent.getContext().getResources().getDimensionPixelSize(R.dimen.
                padding_normal), 0, parent.getContext().getResources().getDimensionPixelSize(R.dimen.
                padding_normal), 0);
        tvName.setLayoutParams(nameParams);
        return view;
    }
}
