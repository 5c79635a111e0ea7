/*
 * Shows a feedback conversation as chat rows, using one of two layouts per reply: developer
 * replies get the server layout and every other reply the client layout. getItemViewType decides
 * the type, and getView inflates or reuses a row of that type, then fills in the reply text and
 * its creation time as year-month-day hour:minute:second. The reply list is the caller's own, held
 * by reference, so the caller adds replies to it and then calls notifyDataSetChanged.
 */
package com.belnomex.bevatingting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 对话的adapter
 *
 */
public class FeedbackAdapter extends BaseAdapter {
    // 服务端发送的消息类型为0,用户端发送的消息类型为1
    private static final int DIALOG_TYPE_SERVER = 0;
    private static final int DIALOG_TYPE_CLIENT = 1;
    private static final int DIALOG_TYPE_COUNT = 3;
    private Context context;
    private ArrayList<Reply> dialogs;

    public FeedbackAdapter(Context context, ArrayList<Reply> dialogs) {
        super();
        this.context = context;
        this.dialogs = dialogs;
    }

    @Override
    public int getItemViewType(int position) {
        // Replies from the developer side are server type; all others, and a null item, are client
        // type.
        Reply dialog = getItem(position);
        return dialog != null && Reply.TYPE_DEV_REPLY.equals(dialog.type) ? DIALOG_TYPE_SERVER : DIALOG_TYPE_CLIENT;
    }

    @Override
    public int getViewTypeCount() {
        return DIALOG_TYPE_COUNT;
    }

    /************************************** base adapter ****************************************/
    @Override
    public int getCount() {
        return dialogs != null ? dialogs.size() : 0;
    }

    @Override
    public Reply getItem(int position) {
        // Null only when no list was given, and getCount is zero in that case.
        return dialogs != null ? dialogs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Built for each call; created_at goes to the Date constructor, which reads it as epoch
        // milliseconds.
        SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 对话的类型
        int type = getItemViewType(position);

        // The list view hands back only recycled views of the same type, so a convertView here
        // already holds a holder from the server layout, and likewise in the client branch.
        if (type == DIALOG_TYPE_SERVER) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_server, null);
                holder = new ViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.dialog_server_time);
                holder.dialog = (TextView) convertView.findViewById(R.id.dialog_server_dialog);
                holder.dialoger = (TextView) convertView.findViewById(R.id.dialog_server_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Reply serverDialog = getItem(position);
            holder.dialog.setText(serverDialog.content);
            holder.time.setText(sbf.format(new Date(serverDialog.created_at)));
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_client, null);
                holder = new ViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.dialog_client_time);
                holder.dialog = (TextView) convertView.findViewById(R.id.dialog_client_dialog);
                holder.dialoger = (TextView) convertView.findViewById(R.id.dialog_client_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Reply clientDialog = getItem(position);
            holder.dialog.setText(clientDialog.content);
            holder.time.setText(sbf.format(new Date(clientDialog.created_at)));
        }
        return convertView;
    }


    /******************************************* view component *********************************/
    private class ViewHolder {
        TextView time;
        TextView dialog;
        TextView dialoger;
    }

}
