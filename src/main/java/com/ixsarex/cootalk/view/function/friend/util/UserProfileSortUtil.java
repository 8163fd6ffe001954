/*
 * Sorts lists of user profiles in place, either by their own natural order or by cid compared as
 * text. A null list is ignored.
 */
package com.ixsarex.cootalk.view.function.friend.util;

import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserProfileSortUtil {

    private static UserProfileSortUtil instance;

    public static UserProfileSortUtil getInstance() {
        if (instance == null) {
            instance = new UserProfileSortUtil();
        }
        return instance;
    }

    public void sortByCID(List<UserProfileInfo> userProfileInfoList) {
        if (userProfileInfoList != null) {
            Collections.sort(userProfileInfoList, new UserProfileCompare());
        }
    }

    public void sort(List<UserProfileInfo> userProfileInfoList) {
        if (userProfileInfoList != null) {
            Collections.sort(userProfileInfoList);
        }
    }

    private class UserProfileCompare implements Comparator<UserProfileInfo> {

        @Override
        public int compare(UserProfileInfo lhs, UserProfileInfo rhs) {
            // Compares cids as strings, so order goes by character, not by number: a cid of 10
            // sorts before 9.
            return String.valueOf(lhs.getCid()).compareTo(String.valueOf(rhs.getCid()));
        }
    }


}
