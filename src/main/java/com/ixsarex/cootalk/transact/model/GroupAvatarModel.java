/*
 * Payload for GroupAvatarTransaction: the members used to build a group avatar, ordered by
 * priority.
 */
package com.ixsarex.cootalk.transact.model;

import android.support.annotation.NonNull;

import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;

/*
 * 生成群头像
 */


public class GroupAvatarModel extends AbstractModel implements Comparable<GroupAvatarModel>{

    private List<GroupMember> memberList;

    public GroupAvatarModel(List<GroupMember> list) {
        // A null list becomes an empty one, so execute can test the size without a null check.
        this.memberList = list == null ? new ArrayList<GroupMember>() : list;
    }

    public List<GroupMember> getMemberList() {
        return memberList;
    }

    @Override
    public int compareTo(@NonNull GroupAvatarModel another) {
        return priority.compareTo(another.priority);
    }
}
