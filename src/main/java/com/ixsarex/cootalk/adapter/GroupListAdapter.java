/*
 * Feeds a ListView with one row per group, each showing a name and an avatar. updateGroupList
 * swaps in the caller's list and refreshes. getView reuses rows through a ViewHolder stored as the
 * view tag. It shows the group avatar through SimpleDrawUtil, or the bundled default when there is
 * none. When a group has no name, it builds one from the member remarks in GroupCache.
 */
package com.ixsarex.cootalk.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.SimpleDrawUtil;

public class GroupListAdapter extends BaseAdapter {

    private Context context;
    private List<GroupInfo> groupList;

    public GroupListAdapter(Context context) {
        this.context = context;
        // Starts empty so getCount returns 0 before the first update.
        groupList = new ArrayList<GroupInfo>();
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is none to reuse, and its views are looked up once
        // and kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_group_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.groupIcon = (SimpleDraweeView) convertView.findViewById(R.id.activity_group_list_icon_simple_image);
            viewHolder.groupName = (TextView) convertView.findViewById(R.id.activity_group_list_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupInfo info = groupList.get(position);
        if(info != null){
            viewHolder.groupName.setText(getGroupRemarkNickName(info));
            if(info.getAvatar() != null){
                SimpleDrawUtil.getInstance().setGroupLocalPicDrawee(info.getAvatar(), viewHolder.groupIcon, context, R.drawable.default_group_avatar);
            } else {
                viewHolder.groupIcon.setImageURI(Uri.parse("res:///" + R.drawable.default_group_avatar));
            }
        }
        return convertView;
    }

    public void updateGroupList(List<GroupInfo> data) {
        // Keeps the caller's list itself, so later edits to it show after the next refresh.
        this.groupList = data; 
        notifyDataSetChanged();
    }


    public List<GroupInfo> getHttpGroupInfoList() {
        // An empty new list comes back only if groupList is null, which the constructor never
        // leaves it, so only a null passed to updateGroupList can cause it.
        return groupList != null ? groupList : new ArrayList<GroupInfo>();
    }

    private class ViewHolder {
        SimpleDraweeView groupIcon;
        TextView groupName;
    }

    /**
     * Returns the group's own name when it is non-empty. Otherwise it joins each cached member's
     * remark with a comma after every one, so remarks A and B give "A,B,". With no cached member
     * list, the null or empty name is returned unchanged.
     */
    private String getGroupRemarkNickName(GroupInfo info){
        String groupName = info.getName();
        if(groupName == null || groupName.equals("")){
            Target target = Target.obtain(info.getUid(), null, ChatType.GROUP_CHAT);
            List<GroupMember> groupMemberList = GroupCache.getInstance().getMemberList(target);
            if(groupMemberList != null){
                StringBuffer s = new StringBuffer();
                for(GroupMember member : groupMemberList){
                    s = s.append(member.getRemark()).append(",");
                }
                groupName = s.toString();
            }
        }
        return groupName;
    }
}
