/*
 * Wraps a list of GroupData.HttpGroupInfo entries behind a getter and setter, with a toString that
 * prints the list.
 */
package com.ixsarex.cootalk.model.chat;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.model.chat.group.GroupData;

import java.util.List;

public class GroupListInfo extends BaseData {
    /**
     * Package-private and null until set, in which case toString prints "null".
     */
    List<GroupData.HttpGroupInfo> userGroupList;

    public List<GroupData.HttpGroupInfo> getUserGroupList() {
        return userGroupList;
    }

    public void setUserGroupList(List<GroupData.HttpGroupInfo> userGroupList) {
        this.userGroupList = userGroupList;
    }

    @Override
    public String toString() {
        return "GroupListInfo{" +
                "userGroupList=" + userGroupList +
                '}';
    }
}
