package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

/**
 * Reply carrying one user's profile, e.g. a friend search or a profile lookup.
 */
public class FriendInfo extends BaseData {

    private UserProfileInfo friend;

    public UserProfileInfo getFriend() {
        return friend;
    }
}
