/*
 * Drives the nearby-people screen. It reads greeting data from MessageCache on ThreadPoolManager
 * tasks and queries the server for nearby users through the friend service, then forwards each
 * result to NearbyPeopleView. A search adds returned profiles that are missing from the all-talk
 * list to the contact store and cache. It also copies local contact display names into remark
 * nicknames before the view sees them. Removing the uploaded location finishes the activity
 * whatever the server answers. Results from the cache tasks reach the view from inside the pooled
 * task.
 */
package com.ixsarex.cootalk.view.function.nearby.presenter;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleInfo;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleParseInfo;
import com.ixsarex.cootalk.view.function.nearby.view.NearbyPeopleView;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * 附近人操作类
 */
public class NearbyPeoplePresenter implements INearbyPresenter {

    private NearbyPeopleView nearbyPeopleView;
    /**
     * Used to show and dismiss the progress dialog, read string resources and finish the screen.
     */
    private BaseActivity context;

    public NearbyPeoplePresenter(BaseActivity c, NearbyPeopleView view) {
        this.nearbyPeopleView = view;
        this.context = c;
    }

    /**
     * 清空打招呼消息
     */
    public void clearGreetingMsg() {
        // Calling complete in finally releases the task from the pool even if clearing the cache
        // throws.
        ThreadPoolManager.getInstance().addTask(new AbstractTask("clearGreetingMsg") {
            @Override
            public void run() {
                try {
                    // The cache is cleared first so the view is only told after the stored
                    // greetings are gone.
                    MessageCache.getInstance().clearGreetingMessages();
                    nearbyPeopleView.clearGreetingMsg();
                } finally {
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }

    /**
     * 查询附近用户中跟我打招呼的人
     */
    public void searchGreetToMePeoples() {
        context.showDialog(true, false, context.getResources().getString(R.string.activity_person_profile_region_loading));
        ThreadPoolManager.getInstance().addTask(new AbstractTask("searchGreetToMePeoples") {
            @Override
            public void run() {
                try {
                    // Runs on the pool thread and hands the list to the view without filtering it.
                    List<UserProfileInfo> userProfileInfos = MessageCache.getInstance().getUsersSayHelloToMe();

                    nearbyPeopleView.onSearchNearbyPeopleGreetToMe(userProfileInfos);
                } finally {
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }

    /**
     * 搜索附近的人
     */
    private void searchNearbyUser(double longitude, double latitude, double sex) {
        // The dialog is dismissed on every response, whether it succeeds or fails.
        context.showDialog(true, false, context.getResources().getString(R.string.activity_nearby_people_start_search));

        UserProfileInfo info = SessionCache.getInstance().getMyselfUserInfo();
        // Sex arrives as a double and is narrowed back to int. uploadAndQueryGeolocation widens an
        // int, so 1 becomes 1.0 and then 1 again.
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getFriendService()
                .queryNearbyPeople(info.getCid(), longitude, latitude, (int) sex);
        // This call does not open a dialog of its own, because this method already shows one and
        // dismisses it in every branch.
        HttpRequest.getInstance().getDataFromServerWithoutDialog(requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                // A non-zero result code or null data is reported to the view as failure with code -1.
                if (httpRequestBean != null && httpRequestBean.getResultCode() == RequestUrlConstant.SUCCESS && httpRequestBean.getData() != null) {
                    // The cast relies on the request's parser producing NearbyPeopleParseInfo for
                    // this response.
                    NearbyPeopleParseInfo parseInfo = (NearbyPeopleParseInfo) httpRequestBean.getData();
                    List<NearbyPeopleInfo> nearbyPeopleInfoList = parseInfo.getNearByMemberList();

                    //把搜索返回的结果里不是酷聊好友的统一添加到云通信结果所有好友的集合里，供显示姓名的时候使用
                    List<UserProfileInfo> cooTalkUserList = new ArrayList<>();
                    if (nearbyPeopleInfoList != null && nearbyPeopleInfoList.size() > 0) {
                        for (int i = 0; i < nearbyPeopleInfoList.size(); i++) {
                            UserProfileInfo userInfo = nearbyPeopleInfoList.get(i).getUserInfo();
                            // Entries without a profile are skipped for both the cache merge and
                            // the nickname lookup.
                            if (userInfo == null) {
                                continue;
                            }
                            // Looks a user up by cid as a string and by phone number. Only users
                            // unknown to the all-talk list are collected, so known ones are not
                            // saved again.
                            UserProfileInfo temp = ContactCache.getInstance().getUserInfoFromAllTalkList(String.valueOf(userInfo.getCid()), userInfo.getTelNo());
                            if (temp == null) {
                                cooTalkUserList.add(userInfo);
                            }

                            if (userInfo != null) {
                                // Matches a local contact by phone number. If one is found, its
                                // display name becomes the remark nickname on the same object
                                // passed to the view, so the user appears under the name saved in
                                // the address book.
                                ContactSortModel sortModel = ContactCache.getInstance().getContactSortModelByPhone(userInfo.getTelNo());
                                if (sortModel != null) {
                                    userInfo.setRemarkNick(sortModel.getDisplayName());
                                }
                            }
                        }
                        // The list is saved first and then put into the in-memory map. Both steps
                        // run only when the server returned at least one entry.
                        ContactSaveManager.getInstance().saveCooTalkList(cooTalkUserList);
                        ContactCache.getInstance().putUserProfileInfoToMap(cooTalkUserList);
                        cooTalkUserList.clear();
                    }

                    // The dialog is dismissed before the view is notified, so the view can show
                    // its own result UI.
                    context.dismissProgressDialog();
                    // A null list counts as a failure, but an empty list reaches
                    // onSearchNearbyPeopleSuccess with zero rows.
                    if (nearbyPeopleInfoList != null) {
                        nearbyPeopleView.onSearchNearbyPeopleSuccess(nearbyPeopleInfoList);
                    } else {
                        nearbyPeopleView.onSearchNearbyPeopleFailed(-1);
                    }
                } else {
                    context.dismissProgressDialog();
                    nearbyPeopleView.onSearchNearbyPeopleFailed(-1);
                }
            }

            @Override
            public void onFailed(int error) {
                context.dismissProgressDialog();
                // The server's error code is dropped, and the view always receives -1.
                nearbyPeopleView.onSearchNearbyPeopleFailed(-1);
            }
        });
    }

    /**
     * 删除上传的位置信息
     */
    private void deleteLocation() {
        final UserProfileInfo info = SessionCache.getInstance().getMyselfUserInfo();
        // Without a logged-in profile no request is sent and the activity stays open.
        if (info != null) {
            RequestVo requestVo = CooTalkServiceFactory.getInstance().getFriendService().deleteLocation(info.getCid());
            // Both outcomes finish the activity, so leaving the screen does not depend on the
            // location being removed.
            HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
                @Override
                public void onSucceed(HttpRequestBean requestBean) {
                    context.finish();
                }

                @Override
                public void onFailed(int error) {
                    context.finish();
                }
            };

            HttpRequest rm = HttpRequest.getInstance();
            // Unlike the search, this request goes through the variant that takes the activity.
            rm.getDataFromServer(context, requestVo, callback);
        }
    }

    @Override
    public void uploadGeolocation(String uid, double lat, double lon) {

    }

    @Override
    public void uploadAndQueryGeolocation(double lon, double lat, int sex) {
        // The longitude-then-latitude order matches searchNearbyUser's parameters.
        searchNearbyUser(lon, lat, sex);
    }

    @Override
    public void removeGeolocation() {
        deleteLocation();
    }

    @Override
    public void sendGreetingMessage(Target target, String content) {

    }
}
