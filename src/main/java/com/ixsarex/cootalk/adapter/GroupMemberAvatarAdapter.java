/*
 * Shows group member avatars and nicknames in an AdapterView. Row 0 is the current user from
 * SessionCache, rows 1 to n are the entries of list, and the final row is a fixed circle image.
 * The count is therefore the list size plus two. setList merges a new member list into the current
 * one by cid under a lock, keeping existing objects and their order, then refreshes.
 */
package com.ixsarex.cootalk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ImageOption;
import com.ixsarex.cootalk.view.function.person.group.GroupFace2faceActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAvatarAdapter extends BaseAdapter {

    private List<UserProfileInfo> list = new ArrayList<UserProfileInfo>();
    private GroupFace2faceActivity context;
    /**
     * Guards the merge in setList.
     */
    private Object lock = new Object();

    public GroupMemberAvatarAdapter(GroupFace2faceActivity context) {
        this.context =  context;
    }
    /**
     * Keeps the given list itself, so setList later edits the caller's list in place.
     */
    public GroupMemberAvatarAdapter(List<UserProfileInfo> list, GroupFace2faceActivity context) {
        this.context =  context;
        this.list = list;

    }

    public List<UserProfileInfo> getList() {
        return list;
    }

    /**
     * Drops members whose cid is absent from newList, then appends members whose cid is new. For
     * list cids [1,2,3] and newList [2,4] the result is [2,4], where 2 is still the old object.
     */
    public void setList(List<UserProfileInfo> newList) {
        synchronized (lock){
            List<UserProfileInfo> temp = new ArrayList<UserProfileInfo>();

            for(UserProfileInfo info : list){
                boolean needDelet = true;
                for(int i = 0; i < newList.size(); i++){
                    UserProfileInfo info1 = newList.get(i);
                    if(info.getCid()==info1.getCid()){
                        needDelet = false;
                        break;
                    }
                }
                if(needDelet){
                    temp.add(info);
                }
            }

            // Removal waits until the scan ends, because removing from list while iterating over
            // it would throw a ConcurrentModificationException.
            list.removeAll(temp);

            // list grows as entries are added. If newList holds a cid twice and that cid was not
            // present before, only the first entry is added.
            for(UserProfileInfo info : newList){
                boolean needAdd = true;
                for(int i = 0; i < list.size(); i++){
                    UserProfileInfo info1 = list.get(i);
                    if(info1.getCid()==info.getCid()){
                        needAdd = false;
                        break;
                    }
                }
                if(needAdd){
                    list.add(info);
                }
            }
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        // Both branches give list.size(). The +2 holds row 0 for the current user and the last row
        // for the circle, so an empty list still shows 2 rows.
        return (list.size() == 0 ? 0 : list.size())+2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member_avatar, parent, false);
            viewHolder.tv_group_nick_name =  (TextView) convertView.findViewById(R.id.tv_group_nick_name);
            viewHolder.iv_group_member_avatar = (ImageView) convertView.findViewById(R.id.iv_group_member_avatar);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =  (ViewHolder) convertView.getTag();
        }

        if(isShowCircleItem(position)){
            viewHolder.tv_group_nick_name.setText("");
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.group_member_circle, viewHolder.iv_group_member_avatar);
        }else{
            UserProfileInfo userProfileInfo;
            if(position == 0){
                userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
            }else{
                // Rows after the first are shifted by one because row 0 is the current user.
                userProfileInfo = list.get(position-1);
            }
            if(userProfileInfo != null && !TextUtils.isEmpty(userProfileInfo.getNick())){
                viewHolder.tv_group_nick_name.setText(userProfileInfo.getNick().trim());
            }else{
                viewHolder.tv_group_nick_name.setText("");
            }
            // Passes a null image source when no profile is available.
            ImageLoader.getInstance().displayImage(userProfileInfo != null ? userProfileInfo.getPicture() : null, viewHolder.iv_group_member_avatar, ImageOption.getInstance().getHeadOptions());
        }
        return convertView;
    }
    /**
     * True only for the last position, which getCount reserves for the circle.
     */
    private boolean isShowCircleItem(int position){
        return position == getCount() -1;
    }
    class ViewHolder {
        TextView tv_group_nick_name;
        ImageView iv_group_member_avatar;
    }
}
