/*
 * Holds one nearby-search result: a cid, a distance and the user's profile. NearbyPeoplePresenter
 * reads the profile to merge it into the contact cache and set its remark nickname, then passes
 * the whole list to the view.
 */
package com.ixsarex.cootalk.view.function.nearby.bean;

import com.ixsarex.cootalk.model.UserProfileInfo;

public class NearbyPeopleInfo {

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public UserProfileInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfileInfo userInfo) {
        this.userInfo = userInfo;
    }

    private String cid;
    private double distance;
    private UserProfileInfo userInfo;

    @Override
    public String toString() {
        // Distance is printed inside single quotes, like the string cid, even though it is a
        // double.
        return "NearbyPeopleInfo{" +
                "cid='" + cid + '\'' +
                ", distance='" + distance + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
