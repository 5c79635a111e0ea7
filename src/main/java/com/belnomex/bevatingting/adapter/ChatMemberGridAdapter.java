/*
 * ChatMemberGridAdapter shows group members in a grid of portrait, name and badge. setUsers moves
 * the group manager to the front before display, so setGroupInfo must come first. getView gives
 * position 0 the admin badge, and gives position 1 the "me" badge unless the first user's uuid
 * equals this device's unique code. Portraits come from the member's head value used as an index
 * into Constants.ChatPortraitIds.
 */
package com.belnomex.bevatingting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bean.ChatGroupInfo;
import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.utils.DeviceInfoUtil;

import java.util.List;

public class ChatMemberGridAdapter extends BaseAdapter {
    private List<ChatUserInfo> users;
    private ChatGroupInfo groupInfo;

    public void setGroupInfo(ChatGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }


    /**
     * Reorders the caller's list in place: the first user whose id equals the manager moves to
     * index 0, e.g. [A, B, M] with manager M becomes [M, A, B]. The loop breaks right after
     * changing the list, which keeps the iterator from being used on a modified list.
     */
    public void setUsers(List<ChatUserInfo> users) {
        //将管理员用户提到第一位
        for (ChatUserInfo user : users) {
            if (user.getUserId().equals(groupInfo.getManager())) {
                users.remove(user);
                users.add(0, user);
                break;
            }
        }
        this.users = users;
        this.notifyDataSetChanged();
    }

    public ChatGroupInfo getGroupInfo() {
        return groupInfo;
    }
    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chat_member_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mIvPortrait = (ImageView) convertView.findViewById(R.id.iv_item_portrait);
            holder.mIvAdmin = (ImageView) convertView.findViewById(R.id.iv_item_admin);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Position 0 holds the manager after setUsers, so it always shows the admin badge.
        if (position == 0) {
            holder.mIvAdmin.setVisibility(View.VISIBLE);
            holder.mIvAdmin.setImageResource(R.mipmap.ic_member_admin);
            //第一个位置为创建者
        } else if(position == 1) {
            //当前用户和创建者是否为同一用户
            if(DeviceInfoUtil.getUniqueCode().equals(users.get(0).getUuid())) {
                // Hidden when this device's code matches the first user's uuid; otherwise position
                // 1 gets the "me" badge.
                holder.mIvAdmin.setVisibility(View.GONE);
            } else {
                holder.mIvAdmin.setVisibility(View.VISIBLE);
                holder.mIvAdmin.setImageResource(R.mipmap.ic_member_me);
            }
        } else {
            holder.mIvAdmin.setVisibility(View.GONE);
        }
        bindViews(position, holder);
        return convertView;
    }

    /**
     * The head value is parsed as an int and any value at or beyond the table length falls back to
     * 0, e.g. "9" with four portraits gives 0.
     */
    private void bindViews(int position, ViewHolder holder) {
        ChatUserInfo user = users.get(position);
        int index = Integer.parseInt(user.getHead());
        if(index >= Constants.ChatPortraitIds.length) {
            index = 0;
        }
        holder.mIvPortrait.setImageResource(Constants.ChatPortraitIds[index]);
        holder.mTvName.setText(user.getNickName());
    }

    private class ViewHolder {
        ImageView mIvPortrait;
        ImageView mIvAdmin;
        TextView mTvName;
    }
}
