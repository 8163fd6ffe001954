/*
 * Builds and parses string contact IDs: app-created and synced system IDs carry the custom_
 * prefix, matched friends the match_ prefix. The strip methods remove a prefix only when the ID
 * starts with it, while isTempContactId treats either prefix anywhere in the ID as temporary.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.text.TextUtils;

/**
 * ID管理器
 */
public class ContactIDManager {
    private static ContactIDManager instance;
    public static final String CUSTOM_ID_HEADER = "custom_";
    public static final String MATCH_ID_HEADER = "match_";

    public static ContactIDManager getInstance() {
        if (instance == null) {
            instance = new ContactIDManager();
        }
        return instance;
    }

    private static long lastAppContactId;

    //返回需要同步的APP保留的联系人ID 使用完整的当前时间 并保证递增
    public String getAppContactNeedSyncID() {
        // Uses the full millisecond clock, bumped by one when needed so that each ID
        // is greater than the previous one: at 1234567 ms this gives "custom_00001234567".
        long id;
        // Locks on the class because lastAppContactId is static and shared by all instances, so
        // two calls in the same millisecond still get distinct IDs.
        synchronized (ContactIDManager.class) {
            id = Math.max(System.currentTimeMillis(), lastAppContactId + 1);
            lastAppContactId = id;
        }
        String string = String.valueOf(id);
        return CUSTOM_ID_HEADER + "0000" + string;
    }

    //是否是临时生成的联系人ID

    public boolean isTempContactId(String contactId) {
        boolean isTempContactId = false;
        if (!TextUtils.isEmpty(contactId)) {
            // Uses contains, unlike isCustomID's startsWith, so "x_custom_1" counts as temporary
            // but not as custom.
            if (contactId.contains(CUSTOM_ID_HEADER)) {
                isTempContactId = true;
            } else if (contactId.contains(MATCH_ID_HEADER)) {
                isTempContactId = true;
            }
        }
        return isTempContactId;
    }

    //返回需要同步的系统联系人ID
    public String getSysContactNeedSyncID(String currentContactId) {
        return CUSTOM_ID_HEADER + currentContactId;
    }

    //返回需要同步的系统联系人ID
    public String getSysContactNeedSyncID(long currentContactId) {
        return CUSTOM_ID_HEADER + currentContactId;
    }

    //返回匹配好友联系人ID
    public String getSysContactMatchID(long currentContactId) {
        return MATCH_ID_HEADER + currentContactId;
    }

    public String getContactsIdFromMatchID(String contactId) {
        // Throws NullPointerException on a null ID; "match_42" gives "42" and an ID without the
        // prefix comes back unchanged.
        if (contactId.startsWith(MATCH_ID_HEADER)) {
            contactId = contactId.substring(MATCH_ID_HEADER.length(), contactId.length());
        }
        return contactId;
    }

    public String getContactsIdBySyncID(String contactId) {
        // Only custom_ is removed, so "custom_00001234567" gives "00001234567" with the 0000
        // middle part kept.
        if (contactId.startsWith(CUSTOM_ID_HEADER)) {
            contactId = contactId.substring(CUSTOM_ID_HEADER.length(), contactId.length());
        }
        return contactId;
    }

    /**
     * 是否是需要同步的自定义联系人ID
     */
    public boolean isCustomID(String contactId) {
        return !TextUtils.isEmpty(contactId) && contactId.startsWith(CUSTOM_ID_HEADER);
    }

    public static final String BACKUP_CONTACT_ID = "backup_contact_id";
    /**
     * Same text as the middle part getAppContactNeedSyncID puts after the prefix.
     */
    public static final String CONTACTID_MIDDLENAME_APP = "0000";
}
