/*
 * Callback contract for the nearby-people screen. Its logic reports location failures, load errors
 * and progress through it, delivers the list of people, and asks the screen to switch the gender
 * filter, delete the user's own location and exit, or open one person's details.
 */
package com.ixsarex.cootalk.view.function.nearby.view;

import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.List;

public interface INearbyView {

    /**
     * 定位信息失败
     */
    void setLocationError();

    /**
     * 显示附近的人列表
     */
    void showNearbyPeopleList(List<UserProfileInfo> list);

    /**
     * 加载数据出错
     */
    void showLoadingDataError();

    /**
     * 显示进度条
     */
    void showProgress(String msg);

    /**
     * 隐藏进度条
     */
    void hideProgress();

    /**
     * 切换到所有
     */
    void onSwitchToAll();

    /**
     * 切换到男
     */
    void onSwitchToManItem(int id);

    /**
     * 切换到女
     */
    void onSwitchToWomanItem(int id);

    /**
     * 删除我的位置和退出
     */
    void onDeleteMyLocationAndExitItem();

    /**
     * 导航到详细资料界面
     */
    void navigateToDetails(UserProfileInfo userProfileInfo);
}
