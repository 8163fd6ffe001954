/*
 * Feeds a ListView with the profiles of users who greeted the current user, one row per profile
 * showing display name, avatar, sex icon and signature. Rows are recycled through a ViewHolder
 * kept in each row view's tag, so getView only rebinds data onto the cached child views.
 */
package com.ixsarex.cootalk.view.function.nearby.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.List;

import ixsarex.com.circle.utils.SimpleDrawUtil;

public class NearbySayHelloToMeAdapter extends BaseAdapter{

    private List<UserProfileInfo> userProfileInfoList;
    private Context context;

    public NearbySayHelloToMeAdapter(Context context,List<UserProfileInfo> userProfileInfoList) {
        this.context = context;
        this.userProfileInfoList = userProfileInfoList;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the ListView draws no rows.
        return userProfileInfoList == null ? 0 : userProfileInfoList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return userProfileInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids change if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        UserProfileInfo userInfo = (UserProfileInfo) getItem(position);
        ViewHolder viewHolder;

        // A fresh row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_say_hello_to_me, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_nick);
            viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
            viewHolder.simpleDraweeView = (SimpleDraweeView)convertView.findViewById(R.id.nearby_people_avatar);
            viewHolder.userSex = (ImageView)convertView.findViewById(R.id.nearby_people_detail_sex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This starts empty so the plain nickname is used whenever the remark nickname is null or
        // empty.
        String displayName = "";
        if(!TextUtils.isEmpty(userInfo.getRemarkNick())){
            displayName = userInfo.getRemarkNick();
        }
        if(TextUtils.isEmpty(displayName)){
            displayName = userInfo.getNick();
        }
        viewHolder.tvName.setText(displayName);

        // With no picture the recycled row's earlier avatar is cleared.
        if(userInfo.getPicture() != null){
            SimpleDrawUtil.getInstance().setAvatar(viewHolder.simpleDraweeView, Uri.parse(userInfo.getPicture()), null);
        }else{
            viewHolder.simpleDraweeView.setImageURI((Uri) null);
        }

        if(!TextUtils.isEmpty(userInfo.getSex())){
            viewHolder.userSex.setVisibility(View.VISIBLE);
            // Sex "0" shows the man icon, and any other non-empty value shows the woman icon. An
            // empty value hides the icon.
            if(userInfo.getSex().equalsIgnoreCase("0")){
                viewHolder.userSex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.man));
            }else{
                viewHolder.userSex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.woman));
            }
        }else{
            viewHolder.userSex.setVisibility(View.GONE);
        }
        // The signature is shown in full, unlike the shortened text in NearbyPeopleAdapter.
        viewHolder.tvContent.setText(userInfo.getSignature());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvContent;
        SimpleDraweeView simpleDraweeView;
        ImageView userSex;
    }
}
