/*
 * Looks up a user on the server, by phone number or by cid, for the BaseActivity it was built
 * with, and acts on that activity with the answer. A found profile with a phone number either
 * opens ServerUserDetailActivity with the profile and a chat Target, or, in queryUserDetail with
 * isRecharge set, is handed back as the activity's result before the activity finishes. Every
 * other outcome ends in a toast. searchFriend builds a RequestVo and sends it through the
 * HttpRequest singleton. queryUserDetail passes its listener straight to the friend service and
 * dismisses the activity's progress dialog in both callbacks, which searchFriend never touches.
 */
package com.ixsarex.cootalk.view.function.friend;

import android.content.Intent;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.FriendInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;

public class SearchFriendPresent {
    /**
     * Used for intents, toasts and string lookups, and as the activity that is started from, given
     * a result or finished; it is held for the presenter's whole life.
     */
    private BaseActivity myActivity;

    public SearchFriendPresent(BaseActivity activity){
        this.myActivity = activity;
    }

    /**
     * The request is keyed by the phone number plus the current session user id; the answer
     * arrives later in the listener below.
     */
    public void searchFriend(String phoneNum){
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getFriendService().queryUserInfoByPhone(phoneNum, SessionCache.getInstance().getUserId());
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {

                // Only a success code reads the data, which is cast to FriendInfo; any other code
                // gets the generic "query failed" toast.
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()){

                    FriendInfo friendInfo = (FriendInfo) requestBean.getData();
                    UserProfileInfo userProfileInfo = friendInfo.getFriend();

                    // A profile without a phone number is treated like no profile, because the
                    // phone number is the Target's second argument; both cases get the "user does
                    // not exist" toast.
                    if (userProfileInfo != null && userProfileInfo.getTelNo() != null ){
                        Intent intent = new Intent();
                        intent.setClass(myActivity, ServerUserDetailActivity.class);
                        intent.putExtra("userInfo",userProfileInfo);
                        // The Target is built from the cid turned into a string, the phone number
                        // and ChatType.CHAT.
                        intent.putExtra("target",Target.obtain(String.valueOf(userProfileInfo.getCid()), userProfileInfo.getTelNo(), ChatType.CHAT));
                        myActivity.startActivity(intent);
                    }else {
                        ToastUtil.getInstance(myActivity).showToast(myActivity.getString(R.string.activity_query_user_fail_user_not_exist));
                    }
                }else {
                    ToastUtil.getInstance(myActivity).showToast(myActivity.getString(R.string.activity_query_user_information_failed));
                }
            }

            @Override
            public void onFailed(int error) {
                // The error code is not looked at here, unlike in queryUserDetail; every transport
                // failure gets the same toast.
                ToastUtil.getInstance(myActivity).showToast(myActivity.getString(R.string.activity_query_user_information_failed));
            }
        };
        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer(myActivity, requestVo, callback);
    }

    /**
     * Long.valueOf throws NumberFormatException on a null or non-numeric cid before any request is
     * sent. isRecharge decides whether a found user opens the detail screen or is returned as this
     * activity's result.
     */
    public void queryUserDetail(String cid,final boolean isRecharge){
        CooTalkServiceFactory.getInstance().getFriendService().queryUserInfoByCid(SessionCache.getInstance().getUserId(), Long.valueOf(cid), new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                // Dismissed first in both callbacks, so the dialog closes whatever the outcome.
                myActivity.dismissProgressDialog();
                // As in searchFriend, a non-success result code gets the "query failed" toast before
                // the data is read.
                if (RequestUrlConstant.SUCCESS != httpRequestBean.getResultCode()){
                    ToastUtil.getInstance(myActivity).showToast(myActivity.getString(R.string.activity_query_user_information_failed));
                    return;
                }
                FriendInfo friendInfo = (FriendInfo) httpRequestBean.getData();

                UserProfileInfo userProfileInfo = friendInfo.getFriend();
                if (userProfileInfo != null && userProfileInfo.getTelNo() != null){
                    Intent intent = new Intent();
                    // With isRecharge false this does the same as searchFriend; with true the
                    // profile is put under "userInfo", returned with RESULT_OK, and the activity
                    // finishes so that its caller receives it.
                    if (!isRecharge){
                        intent.setClass(myActivity, ServerUserDetailActivity.class);
                        intent.putExtra("userInfo",userProfileInfo);
                        intent.putExtra("target",Target.obtain(String.valueOf(userProfileInfo.getCid()), userProfileInfo.getTelNo(), ChatType.CHAT));
                        myActivity.startActivity(intent);
                    }else {
                        intent.putExtra("userInfo",userProfileInfo);
                        myActivity.setResult(myActivity.RESULT_OK,intent);
                        myActivity.finish();
                    }

                }else {
                    // Here a missing profile or phone number gets the "query failed" toast, not
                    // the "does not exist" toast that searchFriend shows.
                    ToastUtil.getInstance(myActivity).showToast(myActivity.getString(R.string.activity_query_user_information_failed));

                }
            }

            @Override
            public void onFailed(int error) {
                myActivity.dismissProgressDialog();
                // Error -1 means no network connection; any other code gets the add-friends error
                // string.
                if (error == -1 ){
                        ToastUtil.getInstance(myActivity).showToast(myActivity.getString(R.string.no_network_connected));
                }else {
                        ToastUtil.getInstance(myActivity).showToast(myActivity.getString(R.string.activity_add_friends_error));

                }
            }
        });
    }
}
