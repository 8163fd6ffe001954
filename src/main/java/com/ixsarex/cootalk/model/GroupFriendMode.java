/*
 * BaseData model holding one list of UserProfileInfo in userInfoList. The getter returns the
 * stored reference without copying, so changes made by callers show up here; the list is null
 * until set.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.util.List;

public class GroupFriendMode extends BaseData {

    private List<UserProfileInfo> userInfoList;

    public List<UserProfileInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserProfileInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public String toString() {
        return "GroupFriendMode{" +
                "userInfoList=" + userInfoList +
                '}';
    }
}
