/*
 * Payload of a nearby-people query. NearbyPeoplePresenter casts the HTTP result data to this type
 * and reads its member list.
 */
package com.ixsarex.cootalk.view.function.nearby.bean;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.util.List;

public class NearbyPeopleParseInfo extends BaseData {


    /**
     * May be null or empty. The presenter reports null as a failure and an empty list as a success
     * with no rows.
     */
    private List<NearbyPeopleInfo> nearByMemberList;
    public List<NearbyPeopleInfo> getNearByMemberList() {
        return nearByMemberList;
    }

    public void setNearByMemberList(List<NearbyPeopleInfo> nearByMemberList) {
        this.nearByMemberList = nearByMemberList;
    }

    @Override
    public String toString() {
        return "NearbyPeopleParseInfo{" +
                "nearByMemberList=" + nearByMemberList +
                '}';
    }
}
