/*
 * Keeps the logged-in user's session in one lazily created singleton, built around the login
 * response. getLoginResponse reads that response as Gson JSON from the "loginResponse" preference
 * on first use, and setLoginResponse writes it back. The uid, phone number, profile and country
 * code are all derived from that one object. The class also holds per-contact upload locks and
 * per-server upload contexts behind synchronized methods, a location cached both in memory and in
 * preferences, and several flags kept directly in preferences. Profile changes must go through
 * setMyselfUserInfo or setLoginResponse so the stored copy stays in step.
 */
package com.ixsarex.cootalk.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.constant.ServerContactsConstantValue;
import com.ixsarex.cootalk.constant.SharedPreferenceConstant;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.location.AMInChina;
import com.ixsarex.cootalk.location.LocationData;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.bean.ContactsIDLockContext;
import com.ixsarex.cootalk.view.function.contact.bean.UploadContactsContext;
import com.ixsarex.cootalk.view.function.contact.manager.GetServerContactLockManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 缓存当前登录用户的会话数据
 */
public class SessionCache {

    public static boolean isSyncContact = false;
    private static SharedPreferenceUtil spUtil;
    private static SessionCache instance;
    private UserProfileInfo myselfUserInfo;
    /**
     * Maps a contact ID to the lock held by the upload task working on it; it is read and changed
     * only inside synchronized methods.
     */
    private Map<String, ContactsIDLockContext> runningUploadContacts = new HashMap<>();
    /**
     * Holds upload state per server ID; put and get are synchronized, but
     * getUploadContactsContexts returns this map itself.
     */
    private Map<String, UploadContactsContext> uploadContactsContexts = new HashMap<>();
    private String currentModifyServerID;//当前正在编辑的serverID
    private LocationData locationData;//用户当前位置

    private LoginResponse loginResponse;
    private Target self;

    private SessionCache() {
        spUtil = SharedPreferenceUtil.getInstance();
    }

    public static SessionCache getInstance() {
        if (null == instance) {
            instance = new SessionCache();
        }
        return instance;
    }

    public void init() {

    }

    /**
     * Only the in-memory copies are dropped and the preference entry stays, so the next
     * getLoginResponse call parses the stored login again. The static instance must already exist,
     * so getInstance has to have run first.
     */
    public static void clear() {
        instance.myselfUserInfo = null;
        instance.loginResponse = null;
        instance.self = null;
    }

    /**
     * Built once from the uid and phone number known at the first call, and kept until clear
     * resets it.
     */
    public Target getSelf() {
        if (self == null) {
            self = Target.obtain(getUid(), getTelNo(), ChatType.CHAT);
        }
        return self;
    }

    /**
     * Returns 0 when there is no login response or it has no user info, and getUid turns that 0
     * into null.
     */
    public long getUserId() {
        return (getLoginResponse() == null || getLoginResponse().getUserInfo() == null) ? 0
                : getLoginResponse().getUserInfo().getCid();
    }

    public String getUid() {
        long uid = getUserId();
        return uid == 0 ? null : String.valueOf(uid);
    }

    public String getTelNo() {
        LoginResponse response = getLoginResponse();
        // Gives an empty string rather than null when nobody is logged in; getIsUserLogin relies
        // on this through TextUtils.isEmpty.
        return (response == null || response.getUserInfo() == null) ? "" : getLoginResponse().getUserInfo().getTelNo();
    }

    public String getCootalkId() {
        String userName = "";
        try {
            userName = getLoginResponse().getUserInfo().getCootalkName();
        } catch (Exception ex) {
            ex.printStackTrace();
            return userName;
        }
        return userName;
    }

    /**
     * 获取登录用户的信息
     */
    public UserProfileInfo getMyselfUserInfo() {
        // Reads the profile from the login response, not from the myselfUserInfo field.
        if (loginResponse != null) {
            return loginResponse.getUserInfo();
        }

        loginResponse = this.getLoginResponse();
        return loginResponse == null ? null : loginResponse.getUserInfo();
    }

    /**
     * 存储登录用户的信息
     */
    public void setMyselfUserInfo(UserProfileInfo mySelfUserInfo) {
        // A null profile is ignored, and nothing is stored when no login response exists in memory
        // or in preferences. Otherwise the profile is put into the response and the whole response
        // is rewritten to preferences.
        if (mySelfUserInfo != null) {
            if (loginResponse != null) {
                loginResponse.setUserInfo(mySelfUserInfo);
                setLoginResponse(loginResponse);
            } else {
                loginResponse = getLoginResponse();
                if (loginResponse != null) {
                    loginResponse.setUserInfo(mySelfUserInfo);
                    setLoginResponse(loginResponse);
                }
            }
        }
    }

    public LoginResponse getLoginResponse() {
        // When the preference is empty or missing the field stays null, so the lookup repeats on
        // every call until a login is saved.
        if (loginResponse == null) {
            String str_loginResponse = spUtil.getSharePreferenceString("loginResponse");
            if (!TextUtils.isEmpty(str_loginResponse)) {
                Gson gson = new Gson();
                loginResponse = gson.fromJson(str_loginResponse, LoginResponse.class);
            }
        }
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        Gson gson = new Gson();
        // A null argument is saved as Gson's JSON null, which parses back to null, so a logout
        // also clears the persisted login.
        String str_loginResponse = gson.toJson(loginResponse);
        spUtil.savePreference("loginResponse", str_loginResponse);
        if (loginResponse == null) {
            myselfUserInfo = null;
            this.loginResponse = null;
        } else {
            myselfUserInfo = loginResponse.getUserInfo();
        }
        this.loginResponse = loginResponse;
    }

    public String getUserLoginPassWord() {
        String password = "";
        UserProfileInfo userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
        if (userProfileInfo != null && !TextUtils.isEmpty(userProfileInfo.getPassword())) {
            DESCoderUtil desCoder = new DESCoderUtil();
            // The stored password is passed through DESCoderUtil.decryptStr; a missing or empty
            // one yields "" without decoding.
            password = desCoder.decryptStr(userProfileInfo.getPassword());
        }
        return password;
    }


    /**
     * Grants the per-contact lock to taskId and returns whether that task now holds it. When the
     * owner calls again, only the lock time is refreshed. Another task gets false unless the
     * existing lock has timed out, in which case a fresh lock replaces it. For example, task A
     * locks contact 7; task B is refused until A's lock expires, then B takes it.
     */
    public synchronized boolean lockUploadContactID(String contactId, String taskId) {
        if (runningUploadContacts.containsKey(contactId)) {
            ContactsIDLockContext lock = runningUploadContacts.get(contactId);
            if (lock.isEqual(taskId)) {
                lock.setLockTime();
                return true;
            } else {
                if (lock.isTimeout()) {                     //过期自动解锁
                    lock = new ContactsIDLockContext(taskId);
                    runningUploadContacts.put(contactId, lock);
                    return true;
                }
                return false;
            }
        } else {
            ContactsIDLockContext lock = new ContactsIDLockContext(taskId);
            runningUploadContacts.put(contactId, lock);
            return true;
        }
    }

    /**
     * Returns true when no lock exists or the caller owns it, and removes the lock in the second
     * case. It returns false only when another transaction holds the lock, which is then left in
     * place.
     */
    public synchronized boolean unlockUploadContactID(String contactId, String transactionId) {
        boolean unLockFlag = true;
        if (runningUploadContacts.containsKey(contactId)) {
            ContactsIDLockContext lock = runningUploadContacts.get(contactId);
            if (lock.isEqual(transactionId)) {
                runningUploadContacts.remove(contactId);
                return true;
            } else {
                unLockFlag = false;
            }
        }
        return unLockFlag;
    }

    public Map<String, UploadContactsContext> getUploadContactsContexts() {
        return uploadContactsContexts;
    }

    public synchronized UploadContactsContext putUploadContactsContext(String serverId, UploadContactsContext context) {
        return this.uploadContactsContexts.put(serverId, context);
    }

    public synchronized UploadContactsContext getUploadContactsContext(String serverId) {
        // A missing entry yields a new empty context that is not put into the map, so changes to
        // it are kept only if passed to putUploadContactsContext.
        return uploadContactsContexts.get(serverId) == null ? new UploadContactsContext() : uploadContactsContexts.get(serverId);
    }

    /**
     * 返回00加上国家码的形式
     *
     * @return 国家码
     */
    public String getCountryCode() {
        // Needs a login response with user info; it prefixes "00" to the stored country code, so a
        // stored 44 gives "0044".
        return "00" + getLoginResponse().getUserInfo().getCountryCode();
    }

    public String getCurrentModifyServerID() {
        return currentModifyServerID;
    }

    public void setCurrentModifyServerID(String currentModifyServerID) {
        this.currentModifyServerID = currentModifyServerID;
    }

    /**
     * Every call starts a new thread that runs a location lookup and stores its result through
     * setLocation. The method returns at once with what was cached before, so a fresh result shows
     * only on a later call. With nothing cached in memory or preferences it returns null.
     */
    public LocationData getLocation() {
        //获取用户位置
        Thread locationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AMInChina.InChina locate = new AMInChina.InChina() {
                    @Override
                    public void isInChina(boolean in) {
                        LocationData location = new LocationData();
                        // The lookup only tells whether the device is in China or not; the country
                        // is recorded as Locale.CHINA's code "CN", or Locale.US's "US" for
                        // anywhere else.
                        if (in) {

                            location.setCountry(Locale.CHINA.getCountry());
                            location.setLocationType(LocationData.TYPE_CHINA);
                        } else {
                            location.setLocationType(LocationData.TYPE_ABROAD);
                            location.setCountry(Locale.US.getCountry());
                        }
                        SessionCache.getInstance().setLocation(location);
                    }
                };
                AMInChina amInChina = new AMInChina(locate);
                amInChina.initLocation();
                amInChina.startLocation();
            }
        });
        locationThread.start();

        if (locationData != null) {
            return locationData;
        }
        String locationStr = SharedPreferenceUtil.getInstance().getSharePreferenceString("LOCATION_DATA");

        if (locationStr != null) {
            Gson gson = new Gson();
            // An empty stored string parses to null here, which falls through to return null.
            locationData = gson.fromJson(locationStr, LocationData.class);
            if (locationData != null) {
                return locationData;
            }
        }
        return null;

    }

    /**
     * 设置用户位置
     *
     * @param location 位置实体
     */
    public void setLocation(LocationData location) {
        // A null location is ignored, so this method never wipes an existing location.
        if (location != null) {
            locationData = location;
            Gson gson = new Gson();
            String locationJson = gson.toJson(location);
            SharedPreferenceUtil.getInstance().savePreference("LOCATION_DATA", locationJson);

        }
    }

    public Boolean getSytaLorPhone() {
        return VoIP.getVoIPInstance().isSytalorModel();
    }

    public String getSyncContact() {
        return SharedPreferenceUtil.getInstance().getSharePreferenceString(SharedPreferenceConstant.getSyncContactStatus());
    }

    /**
     * True when the stored status equals ServerContactsConstantValue.SYNC, or when some status is
     * stored and GetServerContactLockManager flags a manual sync. With no stored status it returns
     * false even if a manual sync is flagged.
     */
    public boolean isSyncContact() {
        String syncContactStatus = getSyncContact();
        if (!TextUtils.isEmpty(syncContactStatus)) {
            if (syncContactStatus.equals(ServerContactsConstantValue.SYNC)) {
                return true;
            }
            if (GetServerContactLockManager.getInstance().getManualSyncContact()) {
                return true;
            }
        }
        return false;
    }

    public void setSyncContact(String ContactSyncStatus) {
        SharedPreferenceUtil.getInstance().savePreference(SharedPreferenceConstant.getSyncContactStatus(), ContactSyncStatus);
    }

    public void setDoubleSytaLorKicked(boolean isDoubleMcKicked) {
        SharedPreferenceUtil.getInstance().savePreference("isDoubleMcWillkicked", isDoubleMcKicked);
    }

    public boolean isDoubleSytaLorKicked() {
        return SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isDoubleMcWillkicked");
    }

    public void setDoubleTalkicked(boolean isDoubleTaKicked) {
        SharedPreferenceUtil.getInstance().savePreference("isDoubleTalkkicked", isDoubleTaKicked);
    }

    public void setAuthenticateFailed(boolean isAuthenticateFailed) {
        SharedPreferenceUtil.getInstance().savePreference("isAuthenticateFailed", isAuthenticateFailed);
    }

    public boolean isAuthenticateFailed() {
        return SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isAuthenticateFailed");
    }

    public void setIsAuthEnter(boolean isAuthEnter) {
        SharedPreferenceUtil.getInstance().savePreference("isauth_enter", isAuthEnter);
    }

    public boolean isDoubleTalkKicked() {
        return SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isDoubleTalkkicked");
    }

    /**
     * Requires both a non-empty phone number from the login response and the stored
     * "isCurrentUserLogin" flag.
     */
    public boolean getIsUserLogin() {
        String useTel = getInstance().getTelNo();
        if (TextUtils.isEmpty(useTel)) {
            return false;
        } else {
            return SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isCurrentUserLogin");
        }
    }

    //被踢下线标识
    public boolean isKicked() {
        // True if either kick flag, stored by setDoubleTalkicked or setDoubleSytaLorKicked, is
        // set.
        return isDoubleTalkKicked() || isDoubleSytaLorKicked();
    }
}
