/*
 * Binds nearby-user records to RecyclerView rows that show an avatar, display name, shortened
 * signature, sex icon and distance label. Each row view gets this adapter as its click listener
 * when it is created and its position as its tag when it is bound, so onClick can report the
 * current position to the registered OnItemClickListener. The backing list starts empty.
 * updateList swaps it for the caller's list, and addUserList extends it in place, each followed by
 * a full refresh.
 */
package com.ixsarex.cootalk.view.function.nearby.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleInfo;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.SimpleDrawUtil;

public class NearbyPeopleAdapter extends RecyclerView.Adapter<NearbyPeopleAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<NearbyPeopleInfo> nearbyPeopleInfoList;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * This is null by default, and row clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NearbyPeopleAdapter(Context context) {
        this.context = context;
        nearbyPeopleInfoList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_nearby_people_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        showUserInfo(holder, nearbyPeopleInfoList.get(position));
        // The tag is rewritten on every bind so a recycled view reports its new position on click.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return nearbyPeopleInfoList.size();
    }

    @Override
    public void onClick(View v) {
        if ( onItemClickListener != null) {
            // The cast relies on onBindViewHolder having stored an Integer tag on this view.
            onItemClickListener.onItemClick(v, (Integer)v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView userIcon;
        public TextView userName;
        public TextView distance;
        public ImageView userSex;
        public TextView sign;

        public ViewHolder(View itemView) {
            super(itemView);
            userIcon = (SimpleDraweeView)itemView.findViewById(R.id.activity_near_by_people_item_icon);
            userName = (TextView)itemView.findViewById(R.id.activity_near_by_people_item_name);
            userSex = (ImageView)itemView.findViewById(R.id.activity_near_by_people_item_sex);
            distance = (TextView)itemView.findViewById(R.id.activity_near_by_people_item_distance);
            sign = (TextView)itemView.findViewById(R.id.activity_near_by_people_item_sign);
        }
    }

    private void showUserInfo(ViewHolder holder, NearbyPeopleInfo nearbyPeopleInfo){
        // When the record or its profile is null, nothing is written and the holder keeps whatever
        // it showed before.
        if(nearbyPeopleInfo != null){
            UserProfileInfo userProfileInfo = nearbyPeopleInfo.getUserInfo();
            if(userProfileInfo != null){
                // With no picture the avatar is cleared, so a recycled row does not show the
                // previous user's image.
                if(userProfileInfo.getPicture() != null){
                    SimpleDrawUtil.getInstance().setAvatar(holder.userIcon, Uri.parse(userProfileInfo.getPicture()), null);
                }else{
                    holder.userIcon.setImageURI((Uri) null);
                }

                // The remark nickname wins when it is non-empty; otherwise the plain nickname is
                // shown.
                holder.userName.setText(TextUtils.isEmpty(userProfileInfo.getRemarkNick())?userProfileInfo.getNick():userProfileInfo.getRemarkNick());

                if(!TextUtils.isEmpty(userProfileInfo.getSignature())){
                    holder.sign.setVisibility(View.VISIBLE);
                    char[] cs = userProfileInfo.getSignature().toCharArray();
                    StringBuffer str =  new StringBuffer();
                    // Characters are appended while the measured length of the text built so far
                    // is under 20, and then "..." is added once. If getStrLength counted one per
                    // character, a 25-character signature would show its first 20 characters plus
                    // "...", while a signature of exactly 20 characters would end the loop without
                    // an ellipsis.
                    for(int i=0;i<cs.length;i++)
                    {
                        if(FilterSpecialCharaTools.getStrLength(str.toString()) < 20){
                            str.append(cs[i]);
                        }else {
                            str.append("...");
                            break;
                        }
                    }
                    holder.sign.setText(str.toString());
                }else{
                    holder.sign.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(userProfileInfo.getSex())){
                    holder.userSex.setVisibility(View.VISIBLE);
                    // Sex "0" picks the man icon, and any other non-empty value picks the woman
                    // icon. An empty value hides the icon.
                    if(userProfileInfo.getSex().equalsIgnoreCase("0")){
                        holder.userSex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.man));
                    }else{
                        holder.userSex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.woman));
                    }
                }else{
                    holder.userSex.setVisibility(View.GONE);
                }

                // Distances fall into bands. A distance under 100 uses the 100 label, 150 uses the
                // 200 label, and 250 uses the 300 label. A value such as 450 fills the [number]
                // placeholder of the general label with 450.
                if(nearbyPeopleInfo.getDistance()<100){
                    holder.distance.setText(context.getResources().getString(R.string.activity_nearby_people_distance_100));
                }else if((nearbyPeopleInfo.getDistance()>100 && nearbyPeopleInfo.getDistance() < 200)){
                    holder.distance.setText(context.getResources().getString(R.string.activity_nearby_people_distance_200));
                }else if((nearbyPeopleInfo.getDistance()>200 && nearbyPeopleInfo.getDistance() < 300)){
                    holder.distance.setText(context.getResources().getString(R.string.activity_nearby_people_distance_300));
                }else{
                    holder.distance.setText(context.getResources().getString(R.string.activity_nearby_people_distance_other).replace("[number]",""+nearbyPeopleInfo.getDistance()));
                }

            }
        }
    }

    /**
     * Returns the live backing list, so positions from click callbacks index straight into it.
     */
    public List<NearbyPeopleInfo> getNearbyPeopleInfoList() {
        return nearbyPeopleInfoList;
    }

    public void updateList(List<NearbyPeopleInfo> userList){
        if(userList != null){
            // The caller's list is kept by reference, not copied, so later changes to it, or
            // through addUserList, affect both.
            nearbyPeopleInfoList = userList;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current list in place. A null argument is ignored without a refresh.
     */
    public void addUserList(List<NearbyPeopleInfo> userList){
        if(userList != null){
            nearbyPeopleInfoList.addAll(userList);
            notifyDataSetChanged();
        }
    }
}
