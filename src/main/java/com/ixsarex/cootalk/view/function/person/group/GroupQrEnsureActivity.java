/*
 * Confirmation screen reached from a scanned group QR code, letting the user look at a group and
 * join it. initView parses the "groupId" extra and, if the network is up, shows a progress dialog
 * and fetches the group's QR info. setQRInfo then fills the avatar, name and member count, or
 * shows a disbanded toast when the server returns group id 0. The enter button sends a join
 * request with the current user id. Its result code picks the path: SUCCESS records the group and
 * opens the chat, 1 reports the group is full, and 2 opens the chat directly.
 */
package com.ixsarex.cootalk.view.function.person.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.GroupQrInfo;
import com.ixsarex.cootalk.model.chat.group.GroupData;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码扫码进去群聊确认页
 */
public class GroupQrEnsureActivity extends BaseActivity {

    private GroupQrEnsureActivity mActivity;
    private SimpleImageView groupAvatar;
    private TextView groupNick;
    private TextView group_ensure_enter;
    private TextView groupSize;
    /**
     * Stays 0 when the extra is missing or empty.
     */
    private long groupId;//群id
    private static final String TAG = "GroupQrCodeActivity";


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_group_qr_ensure);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        mActivity = this;
        setTitleBar(getString(R.string.activity_chat_code_group_information));
        groupAvatar = (SimpleImageView) findViewById(R.id.iv_group_avatar);
        groupNick = (TextView) findViewById(R.id.tv_group_nick);
        group_ensure_enter = (TextView) findViewById(R.id.tv_ensure_enter_group);
        groupSize = (TextView) findViewById(R.id.tv_group_size);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if(extras != null){
            String groupIdStr = extras.getString("groupId");
            if(!TextUtils.isEmpty(groupIdStr)){
                // A value that is not numeric makes Long.valueOf throw NumberFormatException.
                groupId = Long.valueOf(groupIdStr);
            }
        }
        // The progress dialog is shown only when a request is actually sent. It is dismissed once
        // the request completes, whatever its result.
        if (NetWorkUtil.isNetworkConnected(this)){
            showProgressDialog();
            getGroupQrInfo(groupId);
        }else {
            ToastUtil.getInstance(GroupQrEnsureActivity.this).showToast(ContextUtils.getInstance().getResourcesString(R.string.no_network_connected));
        }

    }


    @Override
    protected void actionBarRightOnclick() {
    }

    private void joinGroup(String groupId){
        // Both callbacks dismiss the dialog first, so the dialog shown in setListener is always
        // closed.
        final com.ixsarex.cootalk.http.HttpRequest.RequestListener callback  =  new com.ixsarex.cootalk.http.HttpRequest.RequestListener(){

            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                dismissProgressDialog();
                LogCatUtil.d(TAG,httpRequestBean.getResultMsg());
                if(RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()){
                    //保存进群的群数据，自己成为群成员的通知，进入群聊
                    refreshGroupData(httpRequestBean);
                    // The activity finishes without waiting for refreshGroupData's group lookup,
                    // whose callback opens the chat or shows a toast.
                    finish();
                }else if(httpRequestBean.getResultCode()==1){
                    //群已满
                    ToastUtil.getInstance(mActivity).showToast(getString(R.string.activity_chat_full_member_of_the_group));
                }else if(httpRequestBean.getResultCode()==2){
                    //已经是群成员 直接进去
                    startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target", Target.obtain(groupId,null, ChatType.GROUP_CHAT)));
                    finish();
                }
            }

            @Override
            public void onFailed(int error) {
                dismissProgressDialog();
                LogCatUtil.d(TAG,"加入群聊失败错误码" + error);
            }
        };
        // The join request sends the current user's id together with the group id.
        long myCid = SessionCache.getInstance().getUserId();
        CooTalkServiceFactory.getInstance().getGroupService().queryGroupQrInfo(myCid,groupId,callback);
    }

    private void refreshGroupData(HttpRequestBean httpRequestBean) {

        // The Target is built from the group id in the server's response, not from the scanned id.
        GroupData data = (GroupData) httpRequestBean.getData();
        GroupData.HttpGroupInfo httpGroupInfo = data.getGroupInfo();

        Target target = Target.obtain(httpGroupInfo.getGroupId(),null,ChatType.GROUP_CHAT);

        // The group is recorded as joined in GroupCache and the chat is opened only after the
        // cache lookup succeeds. On failure only a toast is shown.
        InfoCache.getInstance().getLazyGroupInfo(target).get(new InfoCache.Listener<GroupInfo>() {
            @Override
            public void onSucceed(GroupInfo data) {

                GroupCache.getInstance().joinGroup(target);
                startActivity(new Intent(mActivity, ChatActivity.class).putExtra("target", target));
                finish();
                ToastUtil.getInstance(mActivity).showToast(getString(R.string.activity_chat_group_enter_successed));
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.getInstance(mActivity).showToast(getString(R.string.activity_chat_group_enter_failed));
            }
        });
    }
    /**
     * 获取二维码群信息
     */
    public void getGroupQrInfo(long groupId) {
        // The dialog is dismissed on every path. On failure or another result code, the result is
        // only logged.
        final com.ixsarex.cootalk.http.HttpRequest.RequestListener callback  =  new com.ixsarex.cootalk.http.HttpRequest.RequestListener(){
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                if(RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()){
                    LogCatUtil.d(TAG,httpRequestBean.getResultMsg());
                    // On success the dialog stays up until setQRInfo has filled the views.
                    setQRInfo(httpRequestBean);
                }else {
                    dismissProgressDialog();
                    LogCatUtil.d(TAG,httpRequestBean.getResultMsg());
                }
            }

            @Override
            public void onFailed(int error) {
                dismissProgressDialog();
                LogCatUtil.d(TAG,"创建群组失败错误码" + error);
            }
        };
        CooTalkServiceFactory.getInstance().getGroupService().getGroupQrInfo(groupId,callback);
    }

    private void setQRInfo(HttpRequestBean httpRequestBean) {
        GroupQrInfo groupQrInfo = (GroupQrInfo) httpRequestBean.getData();
        LogCatUtil.d(TAG,groupQrInfo.toString());
        // A server group id of 0 is treated as a disbanded group.
        if(groupQrInfo.getGroupId()!= 0){
            List<GroupQrInfo.GroupPictureBean> groupPictureList = groupQrInfo.getGroupPicture();

            List<String> groupIconList = new ArrayList<>();
            // Picture URLs are collected in the server's order. GroupIconManager composes them
            // into one icon keyed by the group id and reports its path through the callback.
            for (GroupQrInfo.GroupPictureBean bean : groupPictureList) {
                groupIconList.add(bean.getPicture());
            }

            GroupIconManager.getGroupIcon(groupIconList, String.valueOf(groupQrInfo.getGroupId()), new GroupIconManager.CreateIconListener(){
                @Override
                public void onCreateSuccess(String scalePath) {
                    groupAvatar.setImageURI(scalePath);
                }
            });
            // An empty nickname leaves the name view's existing text in place.
            if(!TextUtils.isEmpty(groupQrInfo.getGroupNick()))groupNick.setText(groupQrInfo.getGroupNick());
            // The "[number]" placeholder is replaced with the member count, so a group of 12 shows
            // "12" in its place.
            groupSize.setText(getResources().getString(R.string.activity_chat_full_member_of_the_together).replace("[number]",""+groupQrInfo.getGroupSize()));
            // Dismissed once the text is set. The composed avatar may arrive later through its
            // callback.
            dismissProgressDialog();
        }else {
            dismissProgressDialog();
            ToastUtil.getInstance(mActivity).showToast(getString(R.string.activity_chat_group_disbanded));
        }


    }

    @Override
    protected void setListener() {
        group_ensure_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same network check as initView. Without a connection nothing is sent and no
                // dialog is shown.
                if (NetWorkUtil.isNetworkConnected(GroupQrEnsureActivity.this)){
                    showProgressDialog();
                    // If the intent had no id, groupId is 0 and "0" is sent.
                    joinGroup(groupId+"");
                }else {
                    ToastUtil.getInstance(GroupQrEnsureActivity.this).showToast(ContextUtils.getInstance().getResourcesString(R.string.no_network_connected));
                }

            }
        });

    }


}
