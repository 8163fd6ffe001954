/*
 * Callback contract for a nearby-people search: one call carries the found entries, one carries an
 * error id, one carries the users who greeted this user, and one asks to clear greeting messages.
 */
package com.ixsarex.cootalk.view.function.nearby.view;

import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleInfo;

import java.util.List;

public interface NearbyPeopleView {


    void onSearchNearbyPeopleSuccess(List<NearbyPeopleInfo> nearbyPeopleInfos);

    void onSearchNearbyPeopleFailed(int errorId);

    void onSearchNearbyPeopleGreetToMe(List<UserProfileInfo>  userInfoList);

    void clearGreetingMsg();
}
