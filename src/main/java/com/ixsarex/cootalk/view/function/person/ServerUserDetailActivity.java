/*
 * Shows one person's detail page by combining an app user profile with an entry from the server
 * address book, then letting the viewer message, call, add, invite, edit or delete that person.
 * initUserInfo builds both objects from the intent, the contact cache and the local database.
 * showUserInfo then picks one of three display types, fills the fields and passes the phone source
 * to updatePhoneView, which builds one row per distinct number. While the page is open,
 * SessionCache holds the current server contact ID. onDestroy clears it and, if the intent flagged
 * a modification, starts a contact sync, unless the page handed off to the edit screen first.
 */
package com.ixsarex.cootalk.view.function.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.alertview.AlertViewItemInfo;
import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.SharedPreferenceConstant;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.ModifyServerContactInfoActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactExecuteManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.contact.widget.UserPhoneDetailLayout;
import com.ixsarex.cootalk.view.function.person.presenter.ServerUserDetailPresenter;
import com.ixsarex.cootalk.widget.UserDetailItem;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.imagesdk.widget.SimpleImageView;
import com.ixsarex.xinweibar.Item;
import com.ixsarex.xinweibar.IxsarexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 用户详情
 */
public class ServerUserDetailActivity extends BaseActivity implements View.OnClickListener, IxsarexBar.OnItemClickListener {
    private static final String TAG = ServerUserDetailActivity.class.getSimpleName();

    /**
     * Keys for intent extras. DISPLAY_PHONE_STR_LIST carries the app user numbers to
     * ModifyServerContactInfoActivity, and USER_INFO, IS_CONTACT_MODE and the SERVER_CONTACT keys
     * are read in initUserInfo.
     */
    public static final String DISPLAY_PHONE_STR_LIST = "display_phone_list";
    public static final String USER_INFO = "userInfo";
    public static final String IS_CONTACT_MODE = "is_contact_mode";
    /**
     * Read once in initUserInfo; when true, onDestroy starts a contact sync, provided the ID was
     * also released.
     */
    public static final String IS_MODIFY_CONTACT = "is_modify_contact";  //用于标记联系人信息是否被修改
    public static final String SERVER_CONTACT_ID = "server_contact_id";  //服务器数据库ID
    public static final String SERVER_CONTACT_USER_INFO = "server_contact_user_info";  //服务器数据库联系人

    /**
     * Display types set through updateCurrentViewByType. They decide which button row and fields
     * are visible and which title bar action runs; START_TYPE_COOTALK has no title bar action in
     * either handler.
     */
    public static final int START_TYPE_FRIEND = 0;
    public static final int START_TYPE_COOTALK = 1;
    public static final int START_TYPE_CONTACT = 2;

    /**
     * Request code used when launching the edit screen for a plain contact; this page finishes
     * right after starting it.
     */
    public static final int UPDATE_All = 10012;

    /**
     * All bound views are null until ButterKnife.bind runs in initView.
     */
    @BindView(R.id.user_detail_icon)
    public SimpleImageView userICon;
    @BindView(R.id.user_detail_nick)
    public TextView userRemarkNick;
    @BindView(R.id.user_detail_sex)
    public ImageView userSex;

    @BindView(R.id.user_detail_phone)
    public UserDetailItem userDetailPhone;
    @BindView(R.id.user_detail_region)
    public UserDetailItem userDetailRegion;
    @BindView(R.id.user_detail_sign)
    public UserDetailItem userDetailSign;
    @BindView(R.id.user_detail_birthday)
    public UserDetailItem userDetailBirthday;
    @BindView(R.id.user_detail_email)
    public UserDetailItem userDetailMail;
    @BindView(R.id.user_detail_company)
    public UserDetailItem userDetailCompany;
    @BindView(R.id.user_detail_address)
    public UserDetailItem userDetailAddress;

    @BindView(R.id.user_detail_send_message)
    public TextView sendMessage;
    @BindView(R.id.user_detail_call_phone_talk)
    public TextView callPhoneTalk;
    @BindView(R.id.user_detail_call_phone_contact)
    public TextView callPhoneContact;
    @BindView(R.id.user_detail_add_friend)
    public TextView addFriend;
    @BindView(R.id.user_detail_invite_friend)
    public TextView inviteFriend;
    /**
     * Only one of contactLinear and friendLinear is shown at a time, chosen by
     * updateCurrentViewByType.
     */
    @BindView(R.id.user_detail_contact_linear)
    public LinearLayout contactLinear;
    @BindView(R.id.user_detail_talk_linear)
    public LinearLayout friendLinear;
    private ServerUserDetailPresenter presenter;
    private Unbinder unbinder;
    /**
     * Null means the person is not an app user, which makes showUserInfo take its contact-only
     * branch.
     */
    private UserProfileInfo userProfileInfo;
    /**
     * Server address book entry for this person. It comes from the intent, is looked up by server
     * ID, or is looked up by the user's cid.
     */
    private ContactSortModel sortModel;
    /**
     * Read from the "target" extra. Its uid and number are dereferenced whenever the user info
     * extra is absent or not a friend, and also on reload, so it must be supplied in those cases.
     */
    private Target target;
    private String serverContactID;//用于标记此用户在服务器数据库的位置
    /**
     * Set to false just before handing off to the edit screen. onDestroy then leaves the server ID
     * in SessionCache and skips the sync.
     */
    private boolean isReleaseContactID = true;//是否需要释放修改联系人的ID
    private boolean isContactModify = false;//是否修改联系人信息
    private int currentUserType = START_TYPE_CONTACT;//当前查看用户详情的类型
    private boolean isContactMode = false;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_user_detail_layout);
    }

    @Override
    protected void initView() {
        // Binding comes first, because the placeholder setup and initUserInfo both touch the bound
        // views.
        unbinder = ButterKnife.bind(this);
        presenter = new ServerUserDetailPresenter(this);
        //用默认头像作为占位图和加载失败图
        userICon.setPlaceholderResId(R.drawable.default_user_avatar);
        userICon.setErrorResId(R.drawable.default_user_avatar);
        // Runs last, because showUserInfo needs both the presenter and the bound views.
        initUserInfo();
    }

    @Override
    protected void setListener() {
        sendMessage.setOnClickListener(this);
        callPhoneTalk.setOnClickListener(this);
        callPhoneContact.setOnClickListener(this);
        addFriend.setOnClickListener(this);
        inviteFriend.setOnClickListener(this);
        userICon.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The ID is cleared to an empty string only when this page did not hand it on to the edit
        // screen.
        if (isReleaseContactID) {
            SessionCache.getInstance().setCurrentModifyServerID("");
            LogCatUtil.d(TAG, "释放ID");
        } else {
            LogCatUtil.d(TAG, "不需要释放ID");
        }

        // A sync needs both the modification flag from the launching intent and a released ID. An
        // edit hand-off therefore never syncs here.
        if (isContactModify && isReleaseContactID) {
            ContactExecuteManager.getInstance().syncContact(false);
        } else {
            LogCatUtil.d(TAG, "用户信息没有被修改，不需要启动同步");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_detail_icon: {
                // Opens the portrait viewer with the picture URL, an edit flag of 1 and the user's
                // cid.
                if (userProfileInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", userProfileInfo.getPicture());
                    bundle.putInt("edit", 1);
                    bundle.putLong("cid", userProfileInfo.getCid());
                    ScreenSwitch.switchActivity(this, PersonPortraitActivity.class, bundle);
                }
                break;
            }
            case R.id.user_detail_add_friend: {
                if (userProfileInfo != null) {
                    presenter.addFriend(userProfileInfo, new ServerUserDetailPresenter.AddUserSuccessListener() {
                        @Override
                        public void addSuccess(List<String> list) {
                            // The first returned ID becomes serverContactID, so later edit and
                            // delete actions refer to the new entry. A null or empty list leaves
                            // the old value.
                            if (list != null && list.size() > 0) {
                                serverContactID = list.get(0);
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                            ToastUtil.getInstance(ServerUserDetailActivity.this).showToast(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_fail));
                        }
                    });
                }
                break;
            }
            case R.id.user_detail_send_message: {
                // 发消息
                presenter.showSendMessagePage(userProfileInfo);
                finish();
                break;
            }
            case R.id.user_detail_call_phone_talk:
            case R.id.user_detail_call_phone_contact: {
                // 打电话
                presenter.showCallPhoneDialog(getCurrentDisplayPhoneList());
                break;
            }
            case R.id.user_detail_invite_friend: {
                presenter.inviteMyFriend(sortModel);
                break;
            }
        }
    }

    @Override
    protected void actionBarRightOnclick() {
        // The friend and contact types each get their own edit dialog with a copy of the app user
        // numbers; START_TYPE_COOTALK does nothing.
        switch (currentUserType) {
            case START_TYPE_FRIEND: {
                presenter.showFriendEditDialog(userProfileInfo, target, serverContactID, new ArrayList<>(getCurrentDisplayPhoneStrList()));
                break;
            }
            case START_TYPE_CONTACT: {
                presenter.showEditContactDialog(sortModel, target, serverContactID, new ArrayList<>(getCurrentDisplayPhoneStrList()));
                break;
            }
        }
    }

    /**
     * Passing false keeps the server ID in SessionCache and suppresses the sync in onDestroy.
     */
    public void setReleaseContactID(boolean releaseContactID) {
        isReleaseContactID = releaseContactID;
    }

    public String[] getCurrentDisplayPhoneNumber() {
        // Reads the rows in screen order. The cast relies on the container holding only
        // UserPhoneDetailLayout rows, which is all updatePhoneView adds.
        int count = userDetailPhone.getDescriptionLinear().getChildCount();
        String[] phoneNumber = new String[count];
        for (int i = 0; i < count; i++) {
            UserPhoneDetailLayout item = (UserPhoneDetailLayout) userDetailPhone.getDescriptionLinear().getChildAt(i);
            phoneNumber[i] = item.getPhoneNumber();
        }
        return phoneNumber;
    }

    public List<AlertViewItemInfo> getCurrentDisplayPhoneList() {
        int count = userDetailPhone.getDescriptionLinear().getChildCount();
        List<AlertViewItemInfo> infoList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            UserPhoneDetailLayout item = (UserPhoneDetailLayout) userDetailPhone.getDescriptionLinear().getChildAt(i);
            // Pairs each number with its row icon for the call dialog.
            infoList.add(new AlertViewItemInfo(item.getPhoneNumber(), item.getDrawable()));
        }
        return infoList;
    }

    public List<String> getCurrentDisplayPhoneStrList() {
        int count = userDetailPhone.getDescriptionLinear().getChildCount();
        List<String> infoList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            UserPhoneDetailLayout item = (UserPhoneDetailLayout) userDetailPhone.getDescriptionLinear().getChildAt(i);
            // Only rows whose phoneType is TYPE_COOTALK are kept, so plain numbers are left out of
            // the list sent to edit screens.
            if (item.phoneType == UserPhoneDetailLayout.TYPE_COOTALK) {
                infoList.add(item.getPhoneNumber());
            }
        }
        return infoList;
    }

    public boolean isCurrentShowContainsPhone(String phoneNumberStr) {
        boolean isContained = true;
        // An empty number counts as already shown and returns true, so callers add no row for it.
        if (!TextUtils.isEmpty(phoneNumberStr)) {
            //如果号码属于某个CooTalk用户，则使用该用户的完整号码进行比较
            UserProfileInfo info = ContactCache.getInstance().isCooTalkUserPhoneMapContainsSimplePhone(phoneNumberStr);
            // Existing comment aside, the formatted number is what the country code lookup below
            // works on.
            String willSearchPhoneNumber = ContactStrUtil.formatTalkPhone(info != null ? info.getTelNo() : phoneNumberStr);

            //判断这个陌生人的号码是否具有国际区号
            String searchCountryCode = ContactCache.getInstance().getCountryCode(willSearchPhoneNumber);
            boolean isHaveCountryCode = !TextUtils.isEmpty(searchCountryCode);
            String noCountryCodePhoneNumber;
            if (isHaveCountryCode) {
                // Assumes the country code is a prefix of the number and drops that many leading
                // characters to leave the local part.
                noCountryCodePhoneNumber = willSearchPhoneNumber.substring(searchCountryCode.length());
            } else {
                noCountryCodePhoneNumber = willSearchPhoneNumber;
            }

            String[] phoneNumbers = getCurrentDisplayPhoneNumber();
            if (phoneNumbers != null && phoneNumbers.length > 0) {
                for (int i = 0; i < phoneNumbers.length; i++) {
                    String willMatchPhoneNumber = ContactStrUtil.formatTalkPhone(phoneNumbers[i]);

                    //获取当前显示号码的国际区号
                    String willMatchCountryCode = ContactCache.getInstance().getCountryCode(willMatchPhoneNumber);
                    boolean isCountryCodeMatched = !TextUtils.isEmpty(willMatchCountryCode);
                    String noCodeMatchedPhoneNumber;
                    if (isCountryCodeMatched) {
                        noCodeMatchedPhoneNumber = willMatchPhoneNumber.substring(willMatchCountryCode.length());
                    } else {
                        noCodeMatchedPhoneNumber = willMatchPhoneNumber;
                    }

                    // Local parts must be equal. If either side has no country code, that alone is
                    // a match. For example, a search with code A and local part L matches a shown
                    // row L with no code, but not a row with code B and local part L.
                    if (noCodeMatchedPhoneNumber.equals(noCountryCodePhoneNumber)) {
                        if (!(isCountryCodeMatched && isHaveCountryCode)) {
                            return isContained;
                        } else {
                            if (willMatchCountryCode.equals(searchCountryCode)) {
                                return isContained;
                            }
                        }
                    }
                }
            }
            // Reached only when no shown row matched.
            isContained = false;
        }
        return isContained;
    }

    public void showInvitedPage() {
        // Disables and greys the invite button. updateCurrentViewByType never touches it, so it
        // stays disabled after a reload.
        inviteFriend.setText(getResources().getString(R.string.activity_add_friends_already_invite));
        inviteFriend.setEnabled(false);
        inviteFriend.setBackground(getResources().getDrawable(R.drawable.selector_btn_gray_rec));
    }

    private void initUserInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            // Finishes without reading anything when there is no intent.
            finish();
        } else {
            isContactModify = intent.getBooleanExtra(IS_MODIFY_CONTACT, false);
            target = intent.getParcelableExtra("target");
            serverContactID = intent.getStringExtra(SERVER_CONTACT_ID);

            // Only a non-empty ID is registered, while onDestroy clears it to "" regardless.
            if (!TextUtils.isEmpty(serverContactID)) {
                SessionCache.getInstance().setCurrentModifyServerID(serverContactID);
            }

            ixsarexBar.setText(getResources().getString(R.string.activity_user_detail_msg));
            ixsarexBar.setOnItemClickListener(this);

            isContactMode = intent.getBooleanExtra(IS_CONTACT_MODE, false);
            // Contact mode uses setTitleBar with the detail title; otherwise delete and edit icons
            // are put on the bar. showUserInfo may change this again.
            if (isContactMode) {
                setTitleBar(getResources().getString(R.string.activity_user_detail_msg));
            } else {
                ixsarexBar.setRightDrawable(R.drawable.contact_del, R.drawable.contact_edit);
            }

            sortModel = (ContactSortModel) intent.getSerializableExtra(SERVER_CONTACT_USER_INFO);

            // Fallback: looks up the server contact by its key when the intent did not carry the
            // model.
            if (sortModel == null && !TextUtils.isEmpty(serverContactID)) {
                sortModel = ContactModelManager.getInstance().changeMCTContactToContactModel(Database.Tables.TABLE_MCT_CONTACTS.queryByKey(serverContactID));
            }

            userProfileInfo = intent.getParcelableExtra(USER_INFO);
            if (userProfileInfo == null) {
                //userProfileInfo = null表示陌生人
                userProfileInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(target.getUid(), target.getTelNo());
            } else if (!userProfileInfo.isFriend()) {
                // Keeps the intent's profile but copies the status from the cached one, when the
                // cache has this user.
                UserProfileInfo localUserInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(target.getUid(), target.getTelNo());
                if (localUserInfo != null) {
                    userProfileInfo.setStatus(localUserInfo.getStatus());
                }
            }

            // Last fallback: finds a server contact linked to this user's cid. The ID adopted here
            // comes after the SessionCache registration above, so it is kept only in the field.
            if (sortModel == null && userProfileInfo != null) {
                sortModel = ContactModelManager.getInstance().changeMCTContactToContactModel(Database.Tables.TABLE_MCT_CONTACTS.queryByCooTalkUidFromServerContact(String.valueOf(userProfileInfo.getCid())));
                if (sortModel != null) {
                    serverContactID = sortModel.getServersCId();
                }
            }

            showUserInfo(userProfileInfo, sortModel);
        }
    }

    private void reloadUserInfo(String serverID) {
        // Always re-reads the profile from the cache, discarding the one that came from the
        // intent.
        userProfileInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(target.getUid(), target.getTelNo());
        // An empty ID means finding the contact by cid. If the profile is also null, the previous
        // sortModel is kept. A non-empty ID replaces both the field and the model.
        if (TextUtils.isEmpty(serverID)) {
            if (userProfileInfo != null) {
                sortModel = ContactModelManager.getInstance().changeMCTContactToContactModel(Database.Tables.TABLE_MCT_CONTACTS.queryByCooTalkUidFromServerContact(String.valueOf(userProfileInfo.getCid())));
            }
        } else {
            this.serverContactID = serverID;
            sortModel = ContactModelManager.getInstance().changeMCTContactToContactModel(Database.Tables.TABLE_MCT_CONTACTS.queryByKey(serverID));
        }
        showUserInfo(userProfileInfo, sortModel);
    }


    /**
     * 显示用户信息页面
     *
     * @param uPInfo 用户信息
     */
    private void showUserInfo(UserProfileInfo uPInfo, ContactSortModel contactSortModel) {
        //要显示的号码字符串
        String phoneStr = "";
        // A profile means an app user; otherwise the page is shown as a plain address book
        // contact.
        if (uPInfo != null) {
            // A friend gets the friend layout and, outside contact mode, the delete and edit
            // icons. A non-friend gets the add button, a bar with no icons and the detail title.
            if (uPInfo.isFriend()) {
                updateCurrentViewByType(START_TYPE_FRIEND);
                if (!isContactMode) {
                    ixsarexBar.setRightDrawable(R.drawable.contact_del, R.drawable.contact_edit);
                }
            } else {
                updateCurrentViewByType(START_TYPE_COOTALK);
                ixsarexBar.hideRightDrawable();
                setTitleBar(getResources().getString(R.string.activity_user_detail_msg));
            }

            // Viewing your own profile overrides the type with the friend layout.
            if (uPInfo.getCid() == SessionCache.getInstance().getUserId()) { // 自己的信息
                updateCurrentViewByType(START_TYPE_FRIEND);
                if (!isContactMode) {
                    ixsarexBar.setRightDrawable(R.drawable.contact_del, R.drawable.contact_edit);
                }

                //读取本地保存的自己在服务器通讯录中的ID，与当前联系人的ID进行比较
                String mySelfServerID = SharedPreferenceUtil.getInstance().getSharePreferenceString(SharedPreferenceConstant.mySelfServerID());
                if (!TextUtils.isEmpty(mySelfServerID)) {
                    if (contactSortModel != null && mySelfServerID.equals(contactSortModel.getServersCId())) {
                        setTitleBar(getResources().getString(R.string.activity_user_detail_msg));
                    }
                } else {
                    String displayName = TextUtils.isEmpty(uPInfo.getRemarkNick()) ? uPInfo
                            .getNick() : uPInfo.getRemarkNick();
                    if (contactSortModel != null && contactSortModel.getDisplayName().equals(displayName)) {
                        SharedPreferenceUtil.getInstance().savePreference(SharedPreferenceConstant.mySelfServerID(), contactSortModel.getServersCId());
                        setTitleBar(getResources().getString(R.string.activity_user_detail_msg));
                    }
                }
            }
            // Text fields pass through presenter.getUserDetailContent before display.
            userDetailRegion.setDescription(presenter.getUserDetailContent(uPInfo.getArea()));
            userDetailSign.setDescription(presenter.getUserDetailContent(uPInfo.getSignature()));
            userICon.setImageURI(uPInfo.getPicture());
            if (!TextUtils.isEmpty(uPInfo.getSex())) {
                userSex.setVisibility(View.VISIBLE);
                // A sex value of "0" shows the man icon and any other non-empty value shows the
                // woman icon; an empty value hides the icon.
                if (uPInfo.getSex().equalsIgnoreCase("0")) {
                    userSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.man));
                } else {
                    userSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.woman));
                }
            } else {
                userSex.setVisibility(View.GONE);
            }
            // The profile name is set first and then replaced by the contact's display name when a
            // contact exists.
            userRemarkNick.setText(TextUtils.isEmpty(uPInfo.getRemarkNick()) ? uPInfo.getNick() : uPInfo.getRemarkNick());

            if (contactSortModel != null) {
                userRemarkNick.setText(contactSortModel.getDisplayName());
                userDetailMail.setDescription(presenter.getUserDetailContent(contactSortModel.getEmail()));
                userDetailCompany.setDescription(presenter.getUserDetailContent(contactSortModel.getCompany()));
                userDetailAddress.setDescription(presenter.getUserDetailContent(contactSortModel.getAddress()));
                userDetailBirthday.setDescription(presenter.getUserDetailContent(contactSortModel.getBirthday()));

                //获取此联系人的号码
                if (TextUtils.isEmpty(contactSortModel.getPhoneJsonStr())) {
                    phoneStr = contactSortModel.getPhoneNum();
                } else {
                    phoneStr = contactSortModel.getPhoneJsonStr();
                }
            }

            if (TextUtils.isEmpty(phoneStr)) {
                if (TextUtils.isEmpty(uPInfo.getPhoneJsonStr())) {
                    phoneStr = uPInfo.getTelNo();
                } else {
                    phoneStr = uPInfo.getPhoneJsonStr();
                }
            }
            updatePhoneView(phoneStr, contactSortModel);
        } else {
            //非CooTalk用户，按通讯录联系人显示
            updateCurrentViewByType(START_TYPE_CONTACT);
            if (contactSortModel != null) {
                userSex.setVisibility(View.GONE);
                userICon.setImageDrawable(getResources().getDrawable(R.drawable.default_user_avatar));
                userRemarkNick.setText(contactSortModel.getDisplayName());
                userDetailMail.setDescription(presenter.getUserDetailContent(contactSortModel.getEmail()));
                userDetailCompany.setDescription(presenter.getUserDetailContent(contactSortModel.getCompany()));
                userDetailAddress.setDescription(presenter.getUserDetailContent(contactSortModel.getAddress()));
                userDetailBirthday.setDescription(presenter.getUserDetailContent(contactSortModel.getBirthday()));

                //设置电话号码信息
                if (TextUtils.isEmpty(contactSortModel.getPhoneJsonStr())) {
                    phoneStr = contactSortModel.getPhoneNum();
                } else {
                    phoneStr = contactSortModel.getPhoneJsonStr();
                }

                updatePhoneView(phoneStr, contactSortModel);
            } else {
                // Without a server contact, the device address book is searched by the target's
                // number. Its name and raw number are shown if found; otherwise the fields are
                // left unfilled.
                ContactSortModel systemContact = ContactSDK.getInstance().getContactSortModelByPhoneNumber(target.getTelNo());
                if (systemContact != null) {
                    userRemarkNick.setText(systemContact.getDisplayName());
                    userDetailPhone.setDescription(systemContact.getPhoneNum());
                }
            }
        }
    }

    private void updatePhoneView(String phoneStr, ContactSortModel contactSortModel) {
        // Clears old rows first, so a reload does not duplicate them. Rows added earlier in this
        // pass take part in the duplicate check below.
        userDetailPhone.getDescriptionLinear().removeAllViews();
        List<Phone> noneTalkPhones;
        if (contactSortModel != null) {
            noneTalkPhones = contactSortModel.getPhoneList();
        } else {
            noneTalkPhones = ContactJsonUtil.getInstance().changePhoneJsonToPhoneList(phoneStr);
        }

        if (noneTalkPhones != null && noneTalkPhones.size() > 0) {
            userDetailPhone.hideDescription();
            List<String> subsTelList = new ArrayList<>();
            for (int i = 0; i < noneTalkPhones.size(); i++) {
                // Cleared for each number, so a number without an app user shows no sub numbers
                // left over from the previous one.
                subsTelList.clear();
                String phoneNumber = noneTalkPhones.get(i).getPhoneno();
                String showPhoneNumber = ContactStrUtil.formatTalkPhoneForUi(phoneNumber);

                //将陌生人的号码与当前显示的号码进行对比，如果有相同的则不在界面增加
                if (!isCurrentShowContainsPhone(showPhoneNumber)) {
                    //查询该号码对应的CooTalk用户
                    UserProfileInfo info = ContactCache.getInstance().getCootalkUserByPhoneNumber(phoneNumber);

                    UserPhoneDetailLayout layout = new UserPhoneDetailLayout(this, contactSortModel);
                    if (info != null) {
                        subsTelList = ContactModelManager.getInstance().parseSubsTelStrToList(info.getSubTelNos());
                        showPhoneNumber = ContactStrUtil.formatTalkPhoneForUi(info.getTelNo());
                        layout.setPhoneNumber(info, showPhoneNumber, false);
                    } else {
                        layout.setPhoneNumber(info, showPhoneNumber, false);
                    }

                    userDetailPhone.getDescriptionLinear().addView(layout);

                    //显示该用户的副号码
                    if (subsTelList != null && subsTelList.size() > 0) {
                        for (int subsIndex = 0; subsIndex < subsTelList.size(); subsIndex++) {
                            UserPhoneDetailLayout subsLayout = new UserPhoneDetailLayout(this, contactSortModel);
                            showPhoneNumber = ContactStrUtil.formatTalkPhoneForUi(subsTelList.get(subsIndex));
                            subsLayout.setPhoneNumber(info, showPhoneNumber, true);
                            userDetailPhone.getDescriptionLinear().addView(subsLayout);
                        }
                    }
                }
            }
        } else {
            // No phones: the item shows an empty description instead of rows.
            userDetailPhone.setDescription("");
        }
    }

    /**
     * 根据不同类型控制界面显示不同内容
     */
    private void updateCurrentViewByType(int type) {
        // Resets every optional view to its default first, so switching type leaves no rows from
        // the previous type visible.
        currentUserType = type;
        userDetailRegion.setVisibility(View.VISIBLE);
        userDetailPhone.setVisibility(View.VISIBLE);
        userDetailSign.setVisibility(View.VISIBLE);
        addFriend.setVisibility(View.GONE);
        friendLinear.setVisibility(View.GONE);
        contactLinear.setVisibility(View.GONE);

        // Checks the field sortModel. Nothing here sets these fields visible again, so they stay
        // hidden after a reload even if a contact appears.
        if (sortModel == null) {
            userDetailMail.setVisibility(View.GONE);
            userDetailCompany.setVisibility(View.GONE);
            userDetailAddress.setVisibility(View.GONE);
            userDetailBirthday.setVisibility(View.GONE);
        }

        // Friend shows the message and call row, an app user who is not a friend shows the add
        // button, and a contact shows the contact row without sign and region.
        switch (type) {
            case START_TYPE_FRIEND: {
                friendLinear.setVisibility(View.VISIBLE);
                break;
            }
            case START_TYPE_COOTALK: {
                addFriend.setVisibility(View.VISIBLE);
                friendLinear.setVisibility(View.GONE);
                break;
            }
            case START_TYPE_CONTACT: {
                contactLinear.setVisibility(View.VISIBLE);
                userDetailSign.setVisibility(View.GONE);
                userDetailRegion.setVisibility(View.GONE);
                break;
            }
        }
    }


    public void onEventMainThread(String content) {
        // Reacts to three fixed strings and ignores any others. A deleted friend opens
        // MainActivity without finishing this page. A refresh reloads with the current server ID.
        // DISMISS_DIALOG closes the progress dialog, shows the delete success toast, opens
        // MainActivity and finishes.
        if (content.equals("delete_friend_succeed")) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (content.equals("refresh_all")) {
            reloadUserInfo(serverContactID);
        } else if (content.equals("DISMISS_DIALOG")) {
            dismissProgressDialog();
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.activity_delete_friends_success));
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onItemClickListener(Item item) {
        // The plain right item deletes, through the friend or contact dialog, and the subs item
        // opens the edit screen. The app user type has no action for either.
        switch (item) {
            case RIGHT_DRAWABLE: {
                switch (currentUserType) {
                    case START_TYPE_FRIEND:
                        presenter.showDeleteFriendDialog(userProfileInfo, serverContactID);
                        break;
                    case START_TYPE_CONTACT:
                        presenter.whetherDeleteContactDialog(sortModel);
                        break;
                }
                break;
            }
            case RIGHT_SUBS_DRAWABLE: {
                switch (currentUserType) {
                    case START_TYPE_FRIEND: {
                        Intent intent = new Intent();
                        intent.setClass(this, ModifyServerContactInfoActivity.class);
                        intent.putExtra("target", target);
                        intent.putExtra(SERVER_CONTACT_ID, serverContactID);
                        intent.putStringArrayListExtra(DISPLAY_PHONE_STR_LIST, new ArrayList<>(getCurrentDisplayPhoneStrList()));
                        startActivity(intent);
                        // The flag is set before finish, so onDestroy sees it and leaves the ID
                        // for the edit screen.
                        setReleaseContactID(false);
                        finish();
                        break;
                    }
                    case START_TYPE_CONTACT: {
                        Intent intent = new Intent();
                        intent.setClass(this, ModifyServerContactInfoActivity.class);
                        intent.putExtra("target", target);
                        intent.putExtra(SERVER_CONTACT_ID, serverContactID);
                        // Unlike the friend branch, this one also sends the contact model and
                        // starts the edit screen with UPDATE_All.
                        intent.putExtra(SERVER_CONTACT_USER_INFO, sortModel);
                        intent.putStringArrayListExtra(DISPLAY_PHONE_STR_LIST, new ArrayList<>(getCurrentDisplayPhoneStrList()));
                        startActivityForResult(intent, UPDATE_All);
                        setReleaseContactID(false);
                        finish();
                        break;
                    }
                }
                break;
            }
            case BACK_DRAWABLE: {
                // Back goes to the base class's left action.
                actionBarLeftOnclick();
                break;
            }
        }
    }
}
