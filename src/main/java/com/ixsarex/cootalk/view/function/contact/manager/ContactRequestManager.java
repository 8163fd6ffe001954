/*
 * Queues contact changes as pending server requests in the server request cache table, keyed by
 * contact or request ID, so they can be uploaded later instead of at once. Each addDelayExecute
 * overload builds or updates a ServerRequestCache row holding a negative type code, the current
 * millisecond time as a string, and a detail or old name, then writes it with insertOrReplace. A
 * later call for the same ID therefore replaces or merges into the earlier pending request. The
 * system-change paths also update ContactsVersionCacheManager. Separately, lockCheckChange and
 * releaseCheckChange form a lock that expires after ten minutes.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.bean.ServerRequestCache;

import java.util.ArrayList;
import java.util.List;

/*
======================
对会引起数据变化的请求操作延迟上传。
======================
*/
public class ContactRequestManager {
    private static final String TAG = ContactRequestManager.class.getSimpleName();

    /**
     * Each type code is a negative number stored in the cache row's type field, which tells the
     * later upload step what kind of operation is pending for that ID.
     */
    public static final int TYPE_ADD_SYNC = -1 * 10011;// 新增
    public static final int TYPE_MODIFY_APP = -1 * 10012;// 修改
    public static final int TYPE_DELETE = -1 * 10013;// 服务器删除
    public static final int TYPE_DELETE_SYSTEM = -1 * 10014;// 系统删除时添加上去的
    public static final int TYPE_MODIFY_SYSTEM = -1 * 10015;// 系统修改时
    public static final int TYPE_BACKUP_CONTACT = -1 * 10016;// 立即备份

    public static final int TYPE_SYNC_CONTACT = -1 * 10017;// 立即同步
    public static final int TYPE_MODIFY_NAME_SYSTEM = -1 * 10018;//修改名称
    public static final int TYPE_MATCH_CONTACTS = -1 * 10019;//匹配联系人
    public static final int TYPE_DELETE_SYSTEM_SYTALOR = -1 * 10020;//系统删除 sytalorID
    public static final int TYPE_MODIFY_SYSTEM_SYTALOR = -1 * 10021;//系统修改ContactsVersionMode  sytalorID
    public static final int TYPE_SYTALOR_search_add = -1 * 10022;

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static ContactRequestManager instance = null;

    public static ContactRequestManager getInstance() {
        if (instance == null) {
            instance = new ContactRequestManager();
        }
        return instance;
    }

    /**
     * Time the check lock was last taken; it also serves as the token handed to the holder and
     * checked on release.
     */
    private long lastSyncTime;

    /**
     * 10 * 60 * 1000 = 600000 ms. A lock older than this counts as expired and can be taken again.
     */
    private static final long timeOut = 10 * 60 * 1000;

    /**
     * Once set it stays true, so whether the lock is held is decided by the age of lastSyncTime.
     */
    private boolean isCheckChange = false;

    /**
     * Returns 0 while a lock taken less than ten minutes ago is held; otherwise takes the lock and
     * returns the current time as the token. Example: locked at t=1000, a call at t=301000 gets 0,
     * and a call at t=601001 takes the lock over and gets 601001.
     */
    public synchronized long lockCheckChange() {
        long time = 0;
        time = System.currentTimeMillis() - lastSyncTime;
        if (isCheckChange && time <= timeOut) {
            return 0;
        }
        isCheckChange = true;
        lastSyncTime = System.currentTimeMillis();
        return lastSyncTime;
    }

    /**
     * Releases only when the token matches, so a holder whose lock has already expired and been
     * taken over can't free the new holder's lock. Releasing backdates lastSyncTime past the
     * timeout, so the next lockCheckChange succeeds at once.
     */
    protected synchronized void releaseCheckChange(long code) {
        if (code == lastSyncTime) {
            lastSyncTime = System.currentTimeMillis() - timeOut - 1;
            LogCatUtil.e("isCheckChange", "releaseCheckChange------" + code);
        }
    }

    /**
     * Treats both a null result and zero rows as an empty queue.
     */
    private boolean isRequestQueueEmpty() {
        List<ServerRequestCache> requestCacheList = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll();
        if (requestCacheList == null || requestCacheList.size() == 0) {
            return true;
        }
        return false;
    }

    // 添加所有新增的联系人
    public void addDelayExecute(List<ContactSortModel> addContactList, int type) {
        // Builds one row per contact, keyed by its server contact ID, all with the same type and
        // nearly the same time. A null or empty list writes nothing.
        List<ServerRequestCache> serverRequestCacheList = new ArrayList<>();
        if (addContactList != null && addContactList.size() > 0) {
            for (ContactSortModel sortModel : addContactList) {
                ServerRequestCache addCache = new ServerRequestCache();
                addCache.setRequestID(sortModel.getServersCId());
                addCache.setType(type);
                addCache.setTime(String.valueOf(System.currentTimeMillis()));
                serverRequestCacheList.add(addCache);
            }
            // All rows go in one transaction; a row whose request ID already exists replaces the
            // old pending request.
            Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplaceInTx(serverRequestCacheList);
        }
    }

    /**
     * Handles the add, app-modify, server-delete and match types; any other type falls through the
     * switch and writes nothing. Every write is a full replace, so the newest type and detail for
     * an ID win over anything queued before.
     */
    public void addDelayExecute(String ID, String detail, int type) {
        switch (type) {
            case TYPE_ADD_SYNC:

                ServerRequestCache addCache = new ServerRequestCache();
                addCache.setRequestID(ID);
                addCache.setType(type);
                addCache.setTime(String.valueOf(System.currentTimeMillis()));
                addCache.setDetail(detail);
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(addCache);
                break;
            case TYPE_MODIFY_APP:
                ServerRequestCache modifyContactCache = new ServerRequestCache();
                modifyContactCache.setRequestID(ID);
                modifyContactCache.setType(type);
                modifyContactCache.setTime(String.valueOf(System.currentTimeMillis()));
                modifyContactCache.setDetail(detail);
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(modifyContactCache);
                break;

            case TYPE_DELETE:
                if (ContactIDManager.getInstance().isCustomID(ID)) {//收取到的 自定义的ID服务器得不到，所以不上传删除
                    // Removing the row also cancels any add or modify still pending for this
                    // custom ID, so nothing about it reaches the server.
                    Database.Tables.TABLE_SERVER_REQUEST_CACHE.deleteByKey(ID);
                } else {
                    ServerRequestCache cache = new ServerRequestCache();
                    cache.setRequestID(ID);
                    cache.setType(type);
                    cache.setTime(String.valueOf(System.currentTimeMillis()));
                    cache.setDetail(detail);
                    Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(cache);
                }

                break;
            case TYPE_MATCH_CONTACTS:
                ServerRequestCache matchContactsCache = new ServerRequestCache();
                matchContactsCache.setRequestID(ID);
                matchContactsCache.setType(type);
                matchContactsCache.setTime(String.valueOf(System.currentTimeMillis()));
                matchContactsCache.setDetail(detail);
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(matchContactsCache);
                break;
        }
    }

    /**
     * Handles the system-side change types for one contact, keyed by the string form of the
     * version model's id; other types write nothing. Unlike the string overload, most cases read
     * the existing row first and merge into it instead of overwriting it.
     */
    public void addDelayExecute(ContactsVersionMode contactsVersionMode, int type) {
        String ID = String.valueOf(contactsVersionMode.id);
        switch (type) {
            case TYPE_MODIFY_SYSTEM_SYTALOR://系统修改了，存储传值
                ServerRequestCache serverRequestCache1 = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryByKey(ID);
                // An existing pending system modify only gets a fresh time. A row of any other
                // type, or no row, is replaced by a new modify row with empty detail.
                if (serverRequestCache1 != null && serverRequestCache1.getType() == TYPE_MODIFY_SYSTEM_SYTALOR) {
                    serverRequestCache1.setTime(String.valueOf(System.currentTimeMillis()));
                } else {
                    serverRequestCache1 = new ServerRequestCache();
                    serverRequestCache1.setRequestID(ID);
                    serverRequestCache1.setType(type);
                    serverRequestCache1.setTime(String.valueOf(System.currentTimeMillis()));
                    serverRequestCache1.setDetail("");
                }
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(serverRequestCache1);
                // After queuing, the version cache is updated for this contact id.
                ContactsVersionCacheManager.getInstance().updateContactsVersion(contactsVersionMode.id);
                break;
            case TYPE_DELETE_SYSTEM_SYTALOR://系统删除 sytalor
                // The sync ID is mapped to the contacts ID that keys the old contacts map. If an
                // entry is found, its linked stored contact is marked as not backed up.
                String contactsId = ContactIDManager.getInstance().getContactsIdBySyncID(ID);
                ContactsVersionMode TempContactsVersionMode = ContactsVersionCacheManager.getInstance().getOldContactsMap().get(contactsId);
                if (TempContactsVersionMode != null) {
                    MCTContacts mctContacts = Database.Tables.TABLE_MCT_CONTACTS.queryByKey(TempContactsVersionMode.serverContactId);
                    if (mctContacts != null) {
                        mctContacts.setBackupStatus(false);
                        Database.Tables.TABLE_MCT_CONTACTS.insertOrReplace(mctContacts);
                    }
                }

                ServerRequestCache deleteServerRequestCache = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryByKey(ID);
                if (deleteServerRequestCache == null) {
                    deleteServerRequestCache = new ServerRequestCache();
                    deleteServerRequestCache.setRequestID(ID);
                    deleteServerRequestCache.setType(type);
                    deleteServerRequestCache.setOldName(contactsVersionMode.name);
                    deleteServerRequestCache.setTime(String.valueOf(System.currentTimeMillis()));
                    deleteServerRequestCache.setDetail("");
                } else {
                    // An existing row keeps its time and detail but becomes a system delete
                    // carrying the deleted contact's name.
                    deleteServerRequestCache.setOldName(contactsVersionMode.name);
                    deleteServerRequestCache.setType(TYPE_DELETE_SYSTEM_SYTALOR);
                }
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(deleteServerRequestCache);
                break;
            case TYPE_DELETE_SYSTEM://系统删除
                ServerRequestCache deleteCache = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryByKey(ID);
                if (deleteCache == null) {
                    deleteCache = new ServerRequestCache();
                    deleteCache.setRequestID(ID);
                    deleteCache.setType(type);
                    deleteCache.setOldName(contactsVersionMode.name);
                    deleteCache.setTime(String.valueOf(System.currentTimeMillis()));
                    deleteCache.setDetail("");
                } else {
                    deleteCache.setOldName(contactsVersionMode.name);
                    deleteCache.setType(TYPE_DELETE_SYSTEM);
                }
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(deleteCache);
                // Unlike the sytalor delete above, this case also removes the contact from the
                // version cache.
                ContactsVersionCacheManager.getInstance().deleteContactsVersion(contactsVersionMode.id);
                break;
            case TYPE_MODIFY_NAME_SYSTEM:
                ServerRequestCache modifyCache = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryByKey(ID);
                if (modifyCache == null) {
                    modifyCache = new ServerRequestCache();
                    modifyCache.setRequestID(ID);
                    modifyCache.setType(type);
                    // Stores the name from before the change (oldName), while the delete cases
                    // store the current name.
                    modifyCache.setOldName(contactsVersionMode.oldName);
                    modifyCache.setTime(String.valueOf(System.currentTimeMillis()));
                    modifyCache.setDetail("");

                } else {//以前有，则修改
                    if (modifyCache.getType() == TYPE_MODIFY_NAME_SYSTEM || modifyCache.getType() == TYPE_ADD_SYNC) {//如果上次修改的是以前修改的，或者是同步的，则只修改时间
                        modifyCache.setTime(String.valueOf(System.currentTimeMillis()));
                    } else {//上次执行的可能是 删除，这次添加修改名称
                        modifyCache.setOldName(contactsVersionMode.oldName);
                        modifyCache.setType(TYPE_MODIFY_NAME_SYSTEM);
                    }
                }
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(modifyCache);
                break;
            case TYPE_MODIFY_SYSTEM:
                ServerRequestCache cache = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryByKey(ID);
                // When a row already exists, only its time changes and its type is kept, so a
                // pending TYPE_DELETE_SYSTEM row for this ID stays a delete.
                if (cache == null) {
                    cache = new ServerRequestCache();
                    cache.setRequestID(ID);
                    cache.setType(type);
                    cache.setTime(String.valueOf(System.currentTimeMillis()));
                    cache.setDetail("");
                } else {//以前有，则修改
                    cache.setTime(String.valueOf(System.currentTimeMillis()));
                }
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(cache);
                ContactsVersionCacheManager.getInstance().updateContactsVersion(contactsVersionMode.id);
                break;
        }
    }
}
