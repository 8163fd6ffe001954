/*
 * Saves the last processed contact version per user in shared preferences, under a fixed prefix
 * plus the session user ID, and copies it into the session user's net book sequence so both
 * sources agree.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.text.TextUtils;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

public class ContactVersionManager {
    private static ContactVersionManager instance;
    /**
     * Example: user ID 42 gives the key "contact_version_code42", so each user's version is stored
     * separately.
     */
    public static String getContactVersionCode(){
        return "contact_version_code"+ SessionCache.getInstance().getUserId();
    }

    public static ContactVersionManager getInstance() {
        if (instance == null) {
            instance = new ContactVersionManager();
        }
        return instance;
    }

    /**
     * 获取本地缓存的版本号
     */
    public String getCurrentContactVersion() {
        // If nothing is saved, it falls back to the session user's net book sequence, when that
        // user info is loaded.
        String localVersionCode = SharedPreferenceUtil.getInstance().getSharePreferenceString(getContactVersionCode());
        UserProfileInfo userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
        if (TextUtils.isEmpty(localVersionCode) && userProfileInfo != null)
            localVersionCode = userProfileInfo.getNetBookSeq() + "";
        return localVersionCode;
    }

    /**
     * 通讯录处理完后，存储版本号
     */
    public boolean saveLastContactVersion(String versionCode) {
        LogCatUtil.d("CONTACT_VERSION_CODE", versionCode);
        // Empty and zero versions are rejected and nothing is saved; a non-numeric string makes
        // Long.parseLong throw before anything is written.
        if (TextUtils.isEmpty(versionCode) || Long.parseLong(versionCode) == 0) {
            return false;
        }
        // The preference is written first; then, if the session user info is loaded, it is updated
        // and stored back in SessionCache.
        SharedPreferenceUtil.getInstance().savePreference(getContactVersionCode(), versionCode);
        UserProfileInfo userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
        if (userProfileInfo != null) {
            userProfileInfo.setNetBookSeq(Long.parseLong(versionCode));
            SessionCache.getInstance().setMyselfUserInfo(userProfileInfo);
        }
        return true;
    }
}
