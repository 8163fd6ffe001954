/*
 * Builds the rows of another user's detail screen. getUserDetailInfoList gathers nick and phone
 * for every user, and area and signature only for friends, and fills empty values with the "not
 * filled" string. getUserDetailListModels then pairs those values by index with a title array
 * chosen by friendship and sets each row's divider.
 */
package com.ixsarex.cootalk.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.UserDetailListModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：UserDetailPresenter.java
 */

public class UserDetailPresenter {
    private BaseActivity mActivity;

    public UserDetailPresenter(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 获取用户信息列表
     * @param userProfileInfo ：用户信息
     * @param isFriend：是不是好友
     */
    public List<UserDetailListModel > getUserDetailInfoList(UserProfileInfo userProfileInfo, Boolean isFriend){
        // The non-friend title array is the default and is replaced below when isFriend is true.
        String[] item_name = mActivity.getResources().getStringArray(R.array.non_friend_user_detail_item_name_array);//非好友显示内容
        ArrayList<String> item_sum = new ArrayList<>();
        String friend_nick = "";
        String friend_tel_no = "";
        String empty_info = mActivity.getString(R.string.presenter_not_filled);
        String friend_address = "";
        String friend_signature = "";
        if (userProfileInfo != null) {
            friend_nick = userProfileInfo.getNick(); //昵称
        }
        if (userProfileInfo != null) {
            friend_tel_no = userProfileInfo.getTelNo(); //电话号码
            // A non-empty phone JSON string takes precedence over telNo and is shown as it stands.
            if(!TextUtils.isEmpty(userProfileInfo.getPhoneJsonStr())){
                friend_tel_no = userProfileInfo.getPhoneJsonStr();
            }
        }
        // isFriend is unboxed here, so it must not be null.
        if (isFriend){
            item_name = mActivity.getResources().getStringArray(R.array.user_detail_item_name_array);//好友显示内容
            if (userProfileInfo != null) {
                friend_address = userProfileInfo.getArea(); //个人区域
            }
            if (userProfileInfo != null) {
                friend_signature = userProfileInfo.getSignature();//个性签名
            }
        }
        if (TextUtils.isEmpty(friend_nick)){
            friend_nick = empty_info;
        }
        // For non-friends, address and signature get the fallback string but are never added to
        // the list.
        if (TextUtils.isEmpty(friend_address)){
            friend_address = empty_info;
        }
        if (TextUtils.isEmpty(friend_tel_no)){
            friend_tel_no = empty_info;
        }
        if (TextUtils.isEmpty(friend_signature)){
            friend_signature = empty_info;
        }
        // Friends get four rows: nick, area, phone, signature; non-friends get two: nick, phone.
        item_sum.add(friend_nick);
        if (isFriend){
            item_sum.add(friend_address);
        }
        item_sum.add(friend_tel_no);
        if (isFriend){
            item_sum.add(friend_signature);
        }

        return getUserDetailListModels(isFriend, item_name, item_sum);

    }

    @NonNull
    private List<UserDetailListModel> getUserDetailListModels(Boolean isFriend, String[] item_name, ArrayList<String> item_sum  ) {
        List<UserDetailListModel> userDetailListInfoList = new ArrayList<>();
        // counter advances with j, so each row's id equals its index.
        int counter = 0;
        for (int j = 0; j < item_sum.size(); j++) {
            UserDetailListModel userDetailListInfo = new UserDetailListModel();
            userDetailListInfo.setId(counter++);
            if (isFriend){
                //设置分割线状态是好友
                if (j == 2){
                    userDetailListInfo.setShowDevide(false);
                } else {
                    userDetailListInfo.setShowDevide(true);
                }
            } else {
                //设置分割线状态不是好友
                if (j == 0){
                    userDetailListInfo.setShowDevide(true);
                } else {
                    userDetailListInfo.setShowDevide(false);
                }
            }
            // The chosen title array must have at least as many entries as item_sum, or this index
            // throws.
            userDetailListInfo.setTitle(item_name[j]);
            userDetailListInfo.setContent(item_sum.get(j));
            userDetailListInfoList.add(userDetailListInfo);
        }
        return userDetailListInfoList;
    }

}
