/*
 * Coordinates the contacts and groups shown on the friend tab. syncServerAndSystemContacts checks
 * whether the stored contact-book version differs from the profile's and may ask the user once
 * about syncing phone contacts. It then calls getContactListFromServer, which runs a pooled task
 * that holds a lock while it pulls server contacts (when the version changed) and matches the
 * phone's contacts. getFriendListData and queryGroupList block on their requests and save what
 * they get; queryGroupList stores groups and members through GroupCache and queues one avatar job
 * per group. The two dialog helpers either act directly on a single phone number or show a picker.
 */
package com.ixsarex.cootalk.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.norleto.start.activity.MainActivity;
import com.almefen.tools.Utils;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.ServerContactsConstantValue;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.FriendMode;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.chat.GroupListInfo;
import com.ixsarex.cootalk.model.chat.group.GroupData;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.util.PushSdkUtils;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.transact.model.GroupAvatarModel;
import com.ixsarex.cootalk.transact.transaction.GroupAvatarTransaction;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactVersionManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactsVersionCacheManager;
import com.ixsarex.cootalk.view.function.contact.manager.GetServerContactLockManager;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsManager;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsRequest;
import com.ixsarex.cootalk.view.function.contact.widget.DialAndSendMsgDialog;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;

public class FragmentFriendPresenter {
    private static final String TAG = "FragmentFriendPresenter";
    /**
     * Used to show dialogs and start activities; the sync dialog is skipped when this is a
     * destroyed MainActivity.
     */
    private Context context;

    public FragmentFriendPresenter(Context context) {
        this.context = context;
    }

    /**
     * 同步联系人
     */
    public void syncServerAndSystemContacts() {
        LogCatUtil.d(TAG, "syncServerAndSystemContacts被调用");
        // true有变化;false没变化
        boolean isGetServerContact = isGetServerContact();
        // 是否绑定了马卡龙并且开启策略,如果是那么就打开提示,没有绑定,就不用打开开关提示了
        // 获取手机通讯录和服务器通讯录
        if (SessionCache.getInstance().getSytaLorPhone()) {
            // 判断是否判断过本地联系人或者同步或者syncContact的值.如果已经同步过,就不进行弹窗了
            sytaLorPhoneSyncContact(isGetServerContact);
        } else {
            // When getSytaLorPhone is false, no dialog is shown and the fetch starts at once.
            getContactListFromServer(isGetServerContact, false);
        }
    }

    /**
     * 判断是否获取服务器联系人(对比服务器的序号和本地序号)
     */
    public boolean isGetServerContact() {
        // 旧的备份通讯录版本
        String oldVersion = SharedPreferenceUtil.getInstance().getSharePreferenceString(
                ContactVersionManager.getContactVersionCode());
        // 本人的通讯录版本
        String myVersion = "";
        UserProfileInfo userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
        if (userProfileInfo != null) {
            myVersion = userProfileInfo.getNetBookSeq() + "";
        }
        LogCatUtil.d(TAG, "oldVersion=" + oldVersion);
        LogCatUtil.d(TAG, "myVersion=" + myVersion);
        // True when either version is empty or the two differ. For example, a stored "12" and a
        // profile sequence of 13 give "13" and true. With no profile, myVersion stays empty, which
        // also forces a fetch.
        return TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(myVersion) || !oldVersion.equals(myVersion);
    }

    /**
     * 判断是否绑定马卡龙和是否开启策略
     */
    public void sytaLorPhoneSyncContact(final boolean isGetServerContact) {
        LogCatUtil.d(TAG, "SessionCache.isSyncContact=" + SessionCache.isSyncContact);
        // The static flag is cleared first, so the dialog is offered at most once each time the
        // flag is set.
        if (SessionCache.isSyncContact) {
            // 清除当前变量
            SessionCache.isSyncContact = false;
            // 清除原来通讯录序号
            ContactsVersionCacheManager.getInstance().clearOldContactVersion();
            // 保存当前登录用户的id
            SharedPreferenceUtil.getInstance().savePreference("lastLoginUserUid", SessionCache.getInstance().getUserId());
            // 弹出dialog
            DialogUtil dialogUtil = new DialogUtil();
            if (context != null && context instanceof MainActivity) {
                // 判断当前的activity是否存在
                MainActivity nativeMainActivity = (MainActivity) context;
                // isDestroyed exists from API 17 on. For a destroyed activity the method returns
                // with the flag and version already cleared, and no fetch is started.
                if (android.os.Build.VERSION.SDK_INT >= 17 && nativeMainActivity.isDestroyed()) {
                    return;
                }
            }
            dialogUtil.showCustomDialog(context, PushSdkUtils.getString(R.string.activity_base_permission_dialog_title),
                    PushSdkUtils.getString(R.string.activity_sync_contact_content),
                    PushSdkUtils.getString(R.string.dialog_hint_sync), PushSdkUtils.getString(R.string.dialog_hint_not_sync));
            // 不同步通讯录
            dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
                @Override
                public void onNegativeClick() {
                    // 不同步
                    SessionCache.getInstance().setSyncContact(ServerContactsConstantValue.NOSYNC);
                    // 从服务器获取
                    getContactListFromServer(isGetServerContact, false);
                }
            });
            // 同步通讯录
            dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
                @Override
                public void onPositiveClick() {
                    // 同步
                    SessionCache.getInstance().setSyncContact(ServerContactsConstantValue.SYNC);
                    // 从服务器获取
                    getContactListFromServer(isGetServerContact, true);
                }
            });
        } else {
            // 从服务器获取,按之前设置的同步开关取值
            getContactListFromServer(isGetServerContact, SessionCache.getInstance().isSyncContact());
        }
    }


    /**
     * 从服务器获取联系人列表
     *
     * @param isSyncContact 是否同步手机联系人
     */
    public void getContactListFromServer(final boolean isGetServerContact, final boolean isSyncContact) {
        LogCatUtil.d(TAG,"isGetServerContact="+isGetServerContact);
        LogCatUtil.d(TAG,"isSyncContact="+isSyncContact);
        // 进行同步操作
        ThreadPoolManager.getInstance().addTask(new AbstractTask("task_getContactListFromServer") {
            @Override
            public void run() {
                // 锁定操作，加锁
                long lockTime = GetServerContactLockManager.getInstance().lockSaveServerContact();
                try {
                    // 如果isGetServerContact=false,那么证明服务器数据没有变化
                    if (isGetServerContact) {
                        // 有变化,从服务器拉取数据
                        ServersContactsRequest.getInstance().getContactsFromServers();
                    }
                    // 匹配通讯录
                    syncNativeContact();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 释放加锁
                    GetServerContactLockManager.getInstance().releaseSaveServerContact(lockTime);
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }

    /**
     * 获取酷聊好友列表(带sort的)
     */
    public List<ContactSortModel> getCooTalkContacts(List<ContactSortModel> allContacts) {
        List<ContactSortModel> cooTalkContacts = new ArrayList<>();
        // A null input yields an empty list.
        if (allContacts != null) {
            try {
                for (int i = 0; i < allContacts.size(); i++) {
                    ContactSortModel contactSortModel = allContacts.get(i);
                    boolean isTalk = ContactCache.getInstance().isCooTalkUserByModel(contactSortModel);
                    if (isTalk) {
                        cooTalkContacts.add(contactSortModel);
                    }
                }
            } catch (Exception e) {
                // 清空原有数据,防止数据重复
                cooTalkContacts.clear();
                e.printStackTrace();
            }
        }
        return cooTalkContacts;
    }

    /**
     * 获取服务器好友列表
     */
    public List<UserProfileInfo> getFriendListData() {
        // The request is synchronous, so the list is filled by onSucceed before it is returned;
        // callers run this off the main thread.
        final List<UserProfileInfo> listData = new ArrayList<>();
        long userId = SessionCache.getInstance().getUserId();
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getContactService().queryFriendList(userId);
        HttpRequest.RequestListener listener = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                // Only result code 0 counts as success; the friends are then both returned and
                // saved through ContactSaveManager.
                if (httpRequestBean.getResultCode() == 0) {
                    FriendMode friendMode = (FriendMode) httpRequestBean.getData();
                    List<UserProfileInfo> friendList = friendMode.getUserProfileInfoList();
                    listData.addAll(friendList);
                    ContactSaveManager.getInstance().saveChangedSNTContactSync(friendList, null, null, null, null);
                }

            }

            @Override
            public void onFailed(int error) {
                LogCatUtil.e("queryFriendList", "查詢失败 " + System.currentTimeMillis() + "--error---" + error);
            }
        };
        // 从服务器获取数据
        HttpRequestBean httpRequestBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
        // The listener is called directly with the response; a null response returns the empty
        // list.
        if (httpRequestBean != null) listener.onSucceed(httpRequestBean);
        return listData;
    }


    /**
     * 获取我加入的群组列表
     *
     */
    public void queryGroupList(Handler mHandler) {
        long myUid = SessionCache.getInstance().getUserId();
        // A user id of 0 skips the request.
        if (myUid != 0) {
            LogCatUtil.d("Self","开始查询");
            RequestVo GroupVo = CooTalkServiceFactory.getInstance().getGroupService().queryUserGroupList(myUid);
            // Blocks the calling thread until the response arrives.
            HttpRequestBean httpBeaner = HttpRequest.getInstance().getDataFromServerSync(GroupVo);
            LogCatUtil.e(TAG,"Self"+httpBeaner);
            if(httpBeaner!=null){
                if (httpBeaner.getResultCode() == 0) {
                    GroupListInfo groupListInfo = (GroupListInfo) httpBeaner.getData();
                    if (groupListInfo != null) {
                        // Message 1 is queued before saveGroupListInfo runs, so its handler may
                        // run before the groups are stored.
                        mHandler.sendEmptyMessage(1);
                        LogCatUtil.e(TAG, "查询群成功" + System.currentTimeMillis());
                        saveGroupListInfo(groupListInfo.getUserGroupList());
                        LogCatUtil.e(TAG, "保存群成功" + System.currentTimeMillis());
                    }
                }
            }

        }
    }

    /**
     * 数据保存
     */
    private void saveGroupListInfo(List<GroupData.HttpGroupInfo> groupList) {
        List<GroupMember> groupMemberList = new ArrayList<>();
        List<GroupInfo> groupInfoList = new ArrayList<>();
        for (GroupData.HttpGroupInfo data : groupList) {
            // Non-zero lock and top flags map to true.
            GroupInfo groupInfo = new GroupInfo(data.getGroupId(), data.getGroupName(), data.getAvatar(), data.getLockFlag() != 0, data.getTopFlag() != 0, data.getBackGround(), data.getDescribe(), true);
            groupInfoList.add(groupInfo);

            List<GroupMember> list = new ArrayList<>();

            for (GroupData.HttpGroupInfo.Member member : data.getMemberList()) {
                UserProfileInfo userInfo = member.getUserInfo();
                GroupMember groupMember = new GroupMember(data.getGroupId(), member.getCid(), userInfo.getTelNo(), member.getRole(), member.getMemberNickName(), userInfo.getPicture());
                Target target = Target.obtain(String.valueOf(userInfo.getCid()), userInfo.getTelNo(), ChatType.CHAT);
                // A member's profile is written to the database only when InfoCache has none for
                // them.
                if (InfoCache.getInstance().getUserInfo(target) == null)
                    ContactSaveManager.getInstance().insertCooTalkUserInfoToDatabase(userInfo);
                list.add(groupMember);
            }

            GroupAvatarModel groupAvatarModel = new GroupAvatarModel(list);
            // Each group queues its own avatar job, built only from that group's members.
            TalkTransactionManager.getInstance().transactInQueue(new GroupAvatarTransaction(groupAvatarModel));
            groupMemberList.addAll(list);
        }

        // All groups are inserted in one call after the loop, and then all members.
        GroupCache.getInstance().insertGroupInfo(groupInfoList);
        GroupCache.getInstance().insertGroupMember(groupMemberList);
    }

    /**
     * 匹配手机通讯录
     */
    private void syncNativeContact() {
        LogCatUtil.d("syncNativeContact", "调用了匹配通讯录");
        LogCatUtil.d("sytaLorPhone", "sytaLorPhone=" + SessionCache.getInstance().getSytaLorPhone());
        // 从本地拉取
        if (SessionCache.getInstance().getSytaLorPhone()) {
            if (SessionCache.getInstance().isSyncContact()) {
                ServersContactsManager.getInstance().checkIsSytaLorPhoneContactChangeAndUpload();
            }
        } else {
            ServersContactsManager.getInstance().sysContactsForAppForNewFriends();
        }
    }


    /**
     * 强制全量更新通讯录到服务器
     */
    public void forceSyncContact() {
        // Forces the server fetch whatever the stored version.
        getContactListFromServer(true, true);
    }


    /**
     * 显示拨打电话提示框内容
     */
    public void showCallPhoneDialog(ContactSortModel sortModel) {
        // Exactly one number is dialled directly. A null list, an empty one or several numbers
        // show the picker in mode 0, the mode used for calls, against mode 1 for messages below.
        if (sortModel.getPhoneNumberList() != null && sortModel.getPhoneNumberList().size() == 1) {
            // 该好友只有一个号码
            Target target = Target.obtain(null, sortModel.getPhoneNumberList().get(0), ChatType.CHAT);
            com.almefen.tools.Utils.callOne(context,target);
        } else {
            // 复选框的提示框
            DialAndSendMsgDialog dialog = new DialAndSendMsgDialog(context);
            dialog.showDialog(sortModel, null, 0);
        }
    }

    /**
     * 显示发送短信提示框内容
     */
    public void showSendMessageDialog(ContactSortModel sortModel) {
        if (sortModel.getPhoneNumberList() != null && sortModel.getPhoneNumberList().size() == 1) {
            // 这里去判断，如果是CooTalk用户，就去发送普通消息，如果不是，发送短信
            String phoneNo = sortModel.getPhoneNumberList().get(0);
            UserProfileInfo info = ContactCache.getInstance().getCootalkUserByPhoneNumber(phoneNo);
            // A single number that belongs to no known user opens the SMS app with an empty body
            // and returns. A known user, several numbers or none fall through to the picker in
            // mode 1.
            if (info == null) {
                // 该好友只有一个号码
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNo, null));
                intent.putExtra("sms_body", "");
                context.startActivity(intent);
                return;
            }
        }
        // 复选框的提示框
        DialAndSendMsgDialog dialog = new DialAndSendMsgDialog(context);
        dialog.showDialog(sortModel, null, 1);
    }

}
