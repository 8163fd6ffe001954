/*
 * Backs the phone contacts screen where contacts are invited and CooTalk users are added as
 * friends. Invites are built from the signed-in user's profile and posted to the contact service
 * without a response listener. Both the invite and add paths then report success at once by toast,
 * and where a position is given, by a Message to the host activity's mHandler, so the host must be
 * a ContactsAddOrInviteActivity. getContactsSortModelData filters a list down to contacts with no
 * CooTalk id.
 */
package com.ixsarex.cootalk.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactInfo;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.InviteModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.manager.ContactManagement;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.friend.ContactAddOrInviteAdapter;
import com.ixsarex.cootalk.view.function.friend.ContactsAddOrInviteActivity;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendManager;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ContactsAddOrInvitePresenter
 * @Description: 手机联系人页面presenter 用其抽取类
 */
public class ContactsAddOrInvitePresenter extends BasePresenter {
    /**
     * Message.what codes read by the host's handler. addRefresh is always sent after an add, while
     * inviteContacts sends whatever code its caller passes.
     */
    public static final int addRefresh = 17;
    public static final int inviteRefresh = 18;
    public static final int inviteReAll = 19;
    private BaseActivity mActivity;

    private List<ContactInfo> listData = new ArrayList<>();
    private List<ContactSortModel> allContactsData =new ArrayList<>();
    private String type;


    public ContactsAddOrInvitePresenter(BaseActivity activity) {
        this.mActivity = activity;
    }

    public ContactsAddOrInvitePresenter(BaseActivity activity, String type) {
        this(activity);
        this.type = type;
    }
    /**
     * 获取sortModel数据，去除有cootalk_id的数据
     */
    public List<ContactSortModel> getContactsSortModelData(List<ContactSortModel> listData) {
        // This local list shadows the field of the same name, so the method returns a new list and
        // getAllContactsData is unaffected.
        List<ContactSortModel> allContactsData = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                ContactSortModel contactSortModel = listData.get(i);
                // TextUtils.isEmpty treats null and "" alike. For example, from three contacts
                // where one has a CooTalk id, the other two are returned. A null or empty input
                // gives an empty list.
                if (TextUtils.isEmpty(contactSortModel.getCooTalkId())) {
                    allContactsData.add(contactSortModel);
                }
            }
        }
        return allContactsData;
    }

    public List<ContactSortModel> getAllContactsData() {
        return allContactsData;
    }

    /**
     * 邀请联系人
     */
    public void inviteContacts(List<ContactSortModel> sortModelList, final int position, int type) {
        // 去服务器请求邀请联系人数据
        List<InviteModel> inviteModels = ContactModelManager.getInstance().changeSortModelToInviteMode(sortModelList);

        UserProfileInfo userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
        // The remark nickname is used when non-empty, else the plain nickname. getMyselfUserInfo
        // must not return null here.
        String nick = TextUtils.isEmpty(userProfileInfo.getRemarkNick())?userProfileInfo.getNick():userProfileInfo.getRemarkNick();
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getContactService().inviteContact(userProfileInfo.getTelNo(), nick, inviteModels);

        // No listener is passed, so the handler message and success toast below go out whatever
        // the server answers.
        HttpRequest.getInstance().getDataFromServer(requestVo);
        // 发送邀请后通知界面刷新
        ContactsAddOrInviteActivity ac = (ContactsAddOrInviteActivity) mActivity;
        Message msg = ac.mHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = position;
        ac.mHandler.sendMessage(msg);
        ToastUtil.getInstance(mActivity).showToast(ContextUtils.getInstance().getResourcesString(R.string.activity_invite_friends_success));
    }

    /**
     * 通过id获取手机联系人详情信息
     *
     * @param Id
     * @return
     */
    public ServersContactsModel getSystemContactsById(long Id) {

        // The id is looked up as a string key in ContactSDK's map, and the converted result is
        // what addCooTalkToFriendRequest checks for null.
        ContactSortModel contactInfo = ContactSDK.getInstance().getSingleContactsFromMap(String.valueOf(Id));
        return ContactModelManager.getInstance().changeContacts2ServersContactsMode(contactInfo);
    }

    /**
     * 添加好友请求  添加完更新ui
     */
    public void addCooTalkToFriendRequest(final ContactSortModel contactSortModel, final int position) {
        ServersContactsModel serversContactsModel = getSystemContactsById(contactSortModel.get_ID());
        if (null != serversContactsModel) {
            // Only the system contact's presence is checked here. The original sort model, not the
            // converted one, is passed on for adding and server sync.
            ContactManagement.getInstance().addContact(contactSortModel,ContactManagement.ADD_FROM_SYSTEM,ContactManagement.Sync_ToServer);
        }

        if (!TextUtils.isEmpty(contactSortModel.getCooTalkId())) {
            NewFriendManager newFriendManager = new NewFriendManager() ;
            // The CooTalk id must be numeric for Long.parseLong, and the matching new-friend entry
            // is marked ADDED.
            newFriendManager.updateNewFriend(Long.parseLong(contactSortModel.getCooTalkId()), NewFriendUtils.ADDED);
        }

        // The toast and the addRefresh message are sent even when no system contact was found and
        // nothing was added.
        ContactsAddOrInviteActivity ac = (ContactsAddOrInviteActivity) mActivity;
        ToastUtil.getInstance(mActivity).showToast(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_success));
        Message msg = ac.mHandler.obtainMessage();
        msg.what = ContactsAddOrInvitePresenter.addRefresh;
        msg.arg1 = position;
        ac.mHandler.sendMessage(msg);


    }

    /**
     * 邀请语音请求cootalk用户
     */
    public void inviteCallIsCooTalkUser(String telNum) {
        // 去服务器请求邀请联系人数据
        UserProfileInfo userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
        String nick = TextUtils.isEmpty(userProfileInfo.getRemarkNick())?userProfileInfo.getNick():userProfileInfo.getRemarkNick();

        List<InviteModel> inviteModels = new ArrayList<>();
        // Builds a single invite whose name is the sender's own nickname and whose number is
        // telNum. Unlike inviteContacts, no handler message follows.
        InviteModel model = new InviteModel();
        model.setName(nick);
        model.setPhoneNumber(telNum);
        inviteModels.add(model);

        RequestVo requestVo = CooTalkServiceFactory.getInstance().getContactService().inviteContact(userProfileInfo.getTelNo(), nick, inviteModels);
        HttpRequest.getInstance().getDataFromServer(requestVo);

        ToastUtil.getInstance(mActivity).showToast(ContextUtils.getInstance().getResourcesString(R.string.activity_invite_friends_success));


    }

    /**
     * These lifecycle hooks only forward to BasePresenter.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * contact adapter 数据刷新
     */
    public void listViewFrush(ContactAddOrInviteAdapter contactSortAdapter) {
        // Sends both a changed and an invalidated notification to the adapter's observers.
        contactSortAdapter.notifyDataSetChanged();
        contactSortAdapter.notifyDataSetInvalidated();
    }

}
