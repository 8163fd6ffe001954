package com.ixsarex.cootalk.model.chat.group;

import com.ixsarex.cootalk.http.parser.BaseData;

/**
 * Reply to a group creation: the new group's id.
 */
public class CreateGroup extends BaseData {

    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
