/*
 * BaseData model holding a list of UserProfileInfo. The accessors named UserProfileInfoList read
 * and write the friendList field, and toString prints the list under the label friendList.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.util.List;

public class FriendMode extends BaseData {

    private List<UserProfileInfo> friendList;

    public List<UserProfileInfo> getUserProfileInfoList() {
        return friendList;
    }

    public void setUserProfileInfoList(List<UserProfileInfo> userProfileInfoList) {
        this.friendList = userProfileInfoList;
    }

    @Override
    public String toString() {
        return "FriendMode{" +
                "friendList=" + friendList +
                '}';
    }
}
