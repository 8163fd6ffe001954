/*
 * Finds differences between the phone's system address book and the contact state the app has
 * saved, and turns them into queued sync work. It runs three passes: a general upload check, a
 * new-friends match check and a SytaLor phone check. Each pass takes ContactRequestManager's check
 * lock; a zero token means busy, and the pass retries two minutes later on a Timer. Each pass then
 * opens a per-transaction context in SessionCache, locks each contact id it touches and sends
 * added, changed and deleted contacts to the helper methods. In finally it unlocks those ids,
 * drops the context and releases the check lock, and then it calls
 * ContactExecuteManager.syncContact. Other methods group same-name contacts into
 * ContactsCacheModel objects for rename, modify and delete comparisons, and convert those groups
 * to server form.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.model.serverscontacts.ContactsCacheModel;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.bean.ContactCooTalk;
import com.ixsarex.cootalk.view.function.contact.bean.ContactMatchChangeModel;
import com.ixsarex.cootalk.view.function.contact.bean.SystemContactsChangeModel;
import com.ixsarex.cootalk.view.function.contact.bean.UploadContactsContext;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendUtils;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.bean.ServerRequestCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One eager instance is shared through getInstance, so the timers, the need-sync flag and the
 * empty-read counter are process-wide state for every caller.
 */
public class ServersContactsManager {

    /**
     * Log tag used by the SytaLor check method; the other passes log under a fixed tag.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * Counts consecutive empty system-address-book reads in the foreground during the new-friends
     * pass; it drives up to three delayed retries and is reset to 0 once the limit is reached.
     */
    private int readContactsNullNum = 0;

    /**
     * 是否通讯录需要同步
     */
    private boolean isContactsNeedSync = false;

    /**
     * 最后一次同步通讯录的时间
     */
    private long lastSyncTime;

    // 是否通讯录需要同步；超过同步间隔时刷新最后同步时间
    public boolean isContactsNeedSync() {
        // The return value is always the flag itself; the interval only decides whether the
        // timestamp moves. Example: the flag is set and the last sync was 6 minutes ago, so 360000
        // > 300000, lastSyncTime becomes now, and true is returned; at 4 minutes the timestamp is
        // left as it is.
        if (isContactsNeedSync) {
            long Interval = System.currentTimeMillis() - lastSyncTime;
            if (Interval > contactSyncTime) {
                lastSyncTime = System.currentTimeMillis();
            }
        }
        return isContactsNeedSync;
    }

    // 把联系人需要重新同步
    public void setContactsNeedSync(boolean ContactsNeedSync) {
        isContactsNeedSync = ContactsNeedSync;
        // The timestamp is refreshed whether the flag is set to true or false, so the five-minute
        // interval in isContactsNeedSync counts from the last call here.
        lastSyncTime = System.currentTimeMillis();
    }

    private final long LONG_TIME = 600000;
    /**
     * Delay in milliseconds (two minutes) used by every retry timer in this class.
     */
    private final long SHORT_TIME = 120000;

    /**
     * Written in the finally block of each SytaLor check pass, recording when that pass ended.
     */
    private long lastReadSysContactTime = 0;

    /**
     * timer and timerTask are shared with startDelayCheckSytalorContacts, so scheduling either of
     * the two cancels a pending run of the other.
     */
    private synchronized void startDelayCheckSystemContactsForNewFriends() {
        // Timer.cancel drops any scheduled task, and a cancelled Timer cannot schedule again, so a
        // new Timer is built each time. Repeated calls push the run back: calls at t=0s and t=60s
        // give a single run at t=180s.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The new-friends pass calls back into this method when the check lock is
                    // busy, so retries repeat every two minutes until the lock is obtained.
                    sysContactsForAppForNewFriends();

                } catch (Exception e) {
                    // The exception is caught inside run, because an exception escaping a
                    // TimerTask ends that Timer's thread.
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(timerTask, SHORT_TIME);
    }

    /**
     * Uses its own upLoadTimer, so an upload retry never cancels the shared timer; isManuallyAdd
     * is captured so the retry keeps the same manual or system mode.
     */
    private synchronized void startDelayContactsForUpLoad(boolean isManuallyAdd) {
        if (upLoadTimer != null) {
            upLoadTimer.cancel();
        }
        upLoadTimer = new Timer();

        timerTaskUpload = new TimerTask() {
            @Override
            public void run() {
                try {
                    checkIsContactChangeAndUpload(isManuallyAdd);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        upLoadTimer.schedule(timerTaskUpload, SHORT_TIME);
    }

    /**
     * Only the upload timer is cancelled; the timer shared by the new-friends check and the SytaLor
     * check is left alone.
     */
    private synchronized void cancelDelaySyncTask() {
        try {
            if (upLoadTimer != null) {
                upLoadTimer.cancel();
            }
            LogCatUtil.d("LOG_SYNC_CONTACT", "申请锁成功，取消之前同步的定时任务");
        } catch (Exception e) {
            LogCatUtil.d("LOG_SYNC_CONTACT", "取消同步通讯录的定时任务失败" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Public entry for a delayed SytaLor check; it reuses the shared timer, so it replaces any
     * pending new-friends check.
     */
    public synchronized void startDelayCheckSytalorContacts() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    checkIsSytaLorPhoneContactChangeAndUpload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(timerTask, SHORT_TIME);
    }

    /**
     * Cancels the shared timer, which drops whichever of the new-friends or SytaLor checks is
     * pending.
     */
    private synchronized void cancelDelaySytalorContacts() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            LogCatUtil.d("LOG_SYNC_CONTACT", "申请锁成功，取消之前同步的定时任务");
        } catch (Exception e) {
            LogCatUtil.d("LOG_SYNC_CONTACT", "取消同步通讯录的定时任务失败" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds one new model for each input model, keeping size and order; each client-side list is
     * converted by ContactModelManager into its server-side counterpart on the new model.
     */
    public List<ContactsCacheModel> changeContactsSortModelToServersContactModel(List<ContactsCacheModel> contactsCacheModels) {
        List<ContactsCacheModel> serversContactsCacheModels = new ArrayList<>();

        for (int i = 0; i < contactsCacheModels.size(); i++) {
            ContactsCacheModel contactsCacheModelOld = contactsCacheModels.get(i);
            ContactsCacheModel contactsCacheModel = new ContactsCacheModel();
            // Mapping: deleteClient to s_deleteClient, otherClient to s_otherClient, modify to
            // serversModify and other to serversOther; the three name-related lists below map to
            // their s_-prefixed fields.
            contactsCacheModel.s_deleteClientContactList = ContactModelManager.getInstance().changeContactList2ServersContactList(contactsCacheModelOld.deleteClientContactList);
            contactsCacheModel.s_otherClientContactList = ContactModelManager.getInstance().changeContactList2ServersContactList(contactsCacheModelOld.otherClientContactList);
            contactsCacheModel.serversModifyContactsList = ContactModelManager.getInstance().changeContactList2ServersContactList(contactsCacheModelOld.modifyContactsList);
            contactsCacheModel.serversOtherContactsList = ContactModelManager.getInstance().changeContactList2ServersContactList(contactsCacheModelOld.otherContactsList);

            contactsCacheModel.s_newNameClientContactList = ContactModelManager.getInstance().changeContactList2ServersContactList(contactsCacheModelOld.newNameClientContactList);
            contactsCacheModel.s_oldNameModifyClientContactList = ContactModelManager.getInstance().changeContactList2ServersContactList(contactsCacheModelOld.oldNameModifyClientContactList);
            contactsCacheModel.s_oldNameOtherClientContactList = ContactModelManager.getInstance().changeContactList2ServersContactList(contactsCacheModelOld.oldNameOtherClientContactList);
            serversContactsCacheModels.add(contactsCacheModel);
        }

        return serversContactsCacheModels;
    }


    /**
     * 添加系统通讯录
     * 需要同步时添加到内存、非Talk表、请求列表数据库，否则加入待匹配列表
     */
    public void addSysContactIntoApp(List<String> contactsIds, String transaction, int syncStatus) {
        // The context for this transaction gathers the ids locked here and the haveContactChange
        // flag; it is stored back at the end of the method so the caller's finally block can
        // unlock those ids.
        UploadContactsContext uploadContactsContext = SessionCache.getInstance().getUploadContactsContext(transaction);

        List<ContactSortModel> contactSortModels = new ArrayList<>();
        for (int i = 0; i < contactsIds.size(); i++) {

            // A false result means another transaction holds this id; the contact is skipped and
            // haveContactChange records that a change was left out. On success, the id goes into
            // the context's lock list so the caller releases it later.
            if (SessionCache.getInstance().lockUploadContactID(contactsIds.get(i), transaction)) {

                uploadContactsContext.getUploadContactsLocks().add(contactsIds.get(i));
                ContactSortModel contactSortModel = ContactSDK.getInstance().getSingleContactsFromMap(contactsIds.get(i));
                // The id was reported as added but is not in ContactSDK's map any more, so its
                // saved version entry is deleted instead; Long.parseLong needs the id to be
                // numeric.
                if (contactSortModel == null) {
                    ContactsVersionCacheManager.getInstance().deleteContactsVersion(Long.parseLong(contactsIds.get(i)));
                } else {
                    /* 向列表添加新增记录 */
                    contactSortModels.add(contactSortModel);
                }
            } else {
                uploadContactsContext.setHaveContactChange(true);
            }
        }

        LogCatUtil.d("LOG_SYNC_CONTACT", "正在添加到同步队列，去掉正在同步的，需要添加" + contactSortModels.size());
        if (contactSortModels.size() > 0) {

            // The upload and SytaLor passes pass -10011 and take this branch (memory, table and
            // request queue); the new-friends pass passes -10019 and lands in the else branch, the
            // need-match list.
            if (syncStatus == -10011) {

                LogCatUtil.d("LOG_SYNC_CONTACT", "正在添加到同步队列，准备添加至内存和非Talk数据库、请求队列数据库");

                // The two calls differ only in the last argument: false when contact sync is
                // switched on, true otherwise.
                if (SessionCache.getInstance().isSyncContact()) {
                    ContactManagement.getInstance().addContact(contactSortModels, ContactManagement.ADD_FROM_SYSTEM,
                            ContactManagement.NotSync_ToServer, false, false);
                } else {
                    ContactManagement.getInstance().addContact(contactSortModels, ContactManagement.ADD_FROM_SYSTEM,
                            ContactManagement.NotSync_ToServer, false, true);
                }
                LogCatUtil.d("LOG_SYNC_CONTACT", "正在添加到同步队列，添加完毕，准备更新内存");

                // After a queued add, both the local and the server lists are reloaded; the
                // need-match branch below reloads only the local list.
                ContactCache.getInstance().reloadAllContactLocalList();
                ContactCache.getInstance().reloadAllContactServerList();

                LogCatUtil.d("LOG_SYNC_CONTACT", "正在添加到同步队列，更新内存完毕");
            } else {
                ContactManagement.getInstance().addSystemNeedMatchContactList(contactSortModels);
                ContactCache.getInstance().reloadAllContactLocalList();
            }
        }
        SessionCache.getInstance().putUploadContactsContext(transaction, uploadContactsContext);
    }

    /**
     * 更新需要匹配的系统联系人
     */
    public void updateSysContactForMatch(List<String> contactsIds, String transaction) {
        // Uses the same per-id locking as addSysContactIntoApp; the models of the locked ids are
        // collected and passed to updateContactForMatch in one call.
        UploadContactsContext uploadContactsContext = SessionCache.getInstance().getUploadContactsContext(transaction);
        List<ContactSortModel> contactSortModels = new ArrayList<>();
        for (int i = 0; i < contactsIds.size(); i++) {

            if (SessionCache.getInstance().lockUploadContactID(contactsIds.get(i), transaction)) {

                uploadContactsContext.getUploadContactsLocks().add(contactsIds.get(i));
                ContactSortModel contactSortModel = ContactSDK.getInstance().getSingleContactsFromMap(contactsIds.get(i));
                contactSortModels.add(contactSortModel);
            } else {
                uploadContactsContext.setHaveContactChange(true);
            }
        }
        ContactManagement.getInstance().updateContactForMatch(contactSortModels);
        SessionCache.getInstance().putUploadContactsContext(transaction, uploadContactsContext);
    }

    /**
     * Each locked change becomes a delayed request in ContactRequestManager; the numeric id is
     * turned into a String so it matches the lock keys used for added ids.
     */
    public void modifySysContactIntoApp(ArrayList<ContactsVersionMode> ChangedContacts, String transaction, boolean isSytalorPhone) {
        UploadContactsContext uploadContactsContext = SessionCache.getInstance().getUploadContactsContext(transaction);

        for (int i = 0; i < ChangedContacts.size(); i++) {

            ContactsVersionMode contactsVersionMode = ChangedContacts.get(i);
            String id = String.valueOf(contactsVersionMode.id);
            if (SessionCache.getInstance().lockUploadContactID(id, transaction)) {
                uploadContactsContext.getUploadContactsLocks().add(id);

                // Request codes: SytaLor phones use -10021 for every change; otherwise a name
                // change uses -10018 and any other change uses -10015.
                if (isSytalorPhone) {
                    ContactRequestManager.getInstance().addDelayExecute(contactsVersionMode, ContactRequestManager.TYPE_MODIFY_SYSTEM_SYTALOR);
                } else {
                    if (contactsVersionMode.isNameChange) {
                        ContactRequestManager.getInstance().addDelayExecute(contactsVersionMode, ContactRequestManager.TYPE_MODIFY_NAME_SYSTEM);
                    } else {
                        ContactRequestManager.getInstance().addDelayExecute(contactsVersionMode, ContactRequestManager.TYPE_MODIFY_SYSTEM);
                    }
                }
            } else {
                uploadContactsContext.setHaveContactChange(true);
            }
        }

        SessionCache.getInstance().putUploadContactsContext(transaction, uploadContactsContext);
    }

    /**
     * Same locking as the modify path; each locked deletion is queued as a delayed request, and
     * the request type depends only on isSytalorPhone.
     */
    public void deleteSysContactIntoApp(ArrayList<ContactsVersionMode> deleteContactsVersionModes, String transaction, boolean isSytalorPhone) {
        UploadContactsContext uploadContactsContext = SessionCache.getInstance().getUploadContactsContext(transaction);

        for (int i = 0; i < deleteContactsVersionModes.size(); i++) {

            ContactsVersionMode contactsVersionMode = deleteContactsVersionModes.get(i);
            String id = String.valueOf(contactsVersionMode.id);
            if (SessionCache.getInstance().lockUploadContactID(id, transaction)) {
                uploadContactsContext.getUploadContactsLocks().add(id);

                // Request codes: SytaLor phones use -10020; otherwise deletes use -10014.
                if (isSytalorPhone) {
                    ContactRequestManager.getInstance().addDelayExecute(contactsVersionMode, ContactRequestManager.TYPE_DELETE_SYSTEM_SYTALOR);
                } else {
                    //向请求队列数据库更改数据库
                    ContactRequestManager.getInstance().addDelayExecute(contactsVersionMode, ContactRequestManager.TYPE_DELETE_SYSTEM);
                }


            } else {
                uploadContactsContext.setHaveContactChange(true);
            }
        }
        SessionCache.getInstance().putUploadContactsContext(transaction, uploadContactsContext);
    }

    private static final long timeOut = 300000;//300s 超时
    /**
     * 检测通讯录变化并上传
     * 【1】申请锁失败时延迟重试
     * 【2】之前没有同步过时，添加全部系统通讯录
     * 【3】手动触发时，清理未同步的数据和ID-Version后重新添加全部系统通讯录
     * 【4】系统触发时，根据联系人ID和版本号比较，把增、改、删的加入同步队列
     * 【5】释放锁后开始同步
     *
     * @param isManuallyAdd true 代表用户手动触发，否则由系统触发
     */
    public synchronized void checkIsContactChangeAndUpload(boolean isManuallyAdd) {
        // The synchronized modifier covers only handing the job to the short pool; the check lock
        // taken inside run is what keeps passes from overlapping.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                LogCatUtil.d("LOG_SYNC_CONTACT", "当前调用了同步通讯录，开始同步");
                // Returns 0 when another pass holds the check lock; any other value is a token
                // that must be given back to releaseCheckChange.
                long lockTime = ContactRequestManager.getInstance().lockCheckChange();
                LogCatUtil.d("LOG_SYNC_CONTACT", "申请锁，申请成功,当前ID： "+lockTime);
                if(lockTime == 0){
                    LogCatUtil.d("LOG_SYNC_CONTACT", "申请锁失败，需要进行延迟加载");
                    // The retry is scheduled two minutes out, and syncContact is not called on
                    // this path.
                    startDelayContactsForUpLoad(isManuallyAdd);
                }else{
                    // The lock is now held, so a retry queued by an earlier busy attempt is
                    // cancelled and will not start a duplicate pass.
                    cancelDelaySyncTask();
                    // The current milliseconds as a string key the SessionCache context and every
                    // per-id lock taken in this pass.
                    String transaction = String.valueOf(System.currentTimeMillis());
                    try {
                        LogCatUtil.d("LOG_SYNC_CONTACT", "开始同步系统通讯录到服务器，当前时间" + System.currentTimeMillis());

                        LogCatUtil.d("LOG_SYNC_CONTACT", "经过判断，当前是用户手动触发吗？" + isManuallyAdd);
                        Map<String, ContactsVersionMode> oldContactMap = ContactsVersionCacheManager.getInstance().getOldContactsMap();
                        // A null or empty saved ID-version map means no earlier sync, so the full
                        // system address book is added with no diff.
                        if (oldContactMap == null || oldContactMap.size() == 0) {
                            LogCatUtil.d("LOG_SYNC_CONTACT", "当前未检测到之前有同步过，需要添加全部系统通讯录至服务端");
                            ContactManagement.getInstance().addContact(ContactSDK.getInstance().reloadSystemContactSync(),
                                    ContactManagement.ADD_FROM_SYSTEM, ContactManagement.NotSync_ToServer, true, true);
                            LogCatUtil.d("LOG_SYNC_CONTACT", "成功将所有的通讯录添加到内存、非Talk表和请求队列表");
                        } else {

                            if (isManuallyAdd) {

                                LogCatUtil.d("LOG_SYNC_CONTACT", "已经添加过系统通讯录至手机通讯录，但是这里是手动添加，需要添加所有的通讯录至请求队列表");

                                LogCatUtil.d("LOG_SYNC_CONTACT", "正在清理非Talk表中未同步数据");
                                // Per the log text, unsynced rows in both tables and the saved
                                // ID-version pairs are cleared first, and then the full address
                                // book is added again.
                                Database.Tables.TABLE_MCT_CONTACTS.deleteByCustomServerID();
                                LogCatUtil.d("LOG_SYNC_CONTACT", "清理非Talk表中未同步数据成功");

                                LogCatUtil.d("LOG_SYNC_CONTACT", "正在清理请求队列表中未同步数据");

                                Database.Tables.TABLE_SERVER_REQUEST_CACHE.deleteByCustomServerID();
                                LogCatUtil.d("LOG_SYNC_CONTACT", "清理请求队列表中未同步数据成功");

                                LogCatUtil.d("LOG_SYNC_CONTACT", "正在清理之前保存的所有的ID-Version");
                                ContactsVersionCacheManager.getInstance().clearOldContactVersion();
                                LogCatUtil.d("LOG_SYNC_CONTACT", "清理之前保存的所有的ID-Version成功");

                                //手动同步时，把所有的系统通讯录放到请求列表
                                ContactManagement.getInstance().addContact(ContactSDK.getInstance().reloadSystemContactSync(),
                                        ContactManagement.ADD_FROM_SYSTEM, ContactManagement.NotSync_ToServer,
                                        true, true);

                                LogCatUtil.d("LOG_SYNC_CONTACT", "成功将所有的通讯录添加到请求队列表,并且准备开始同步");

                            } else {

                                LogCatUtil.d("LOG_SYNC_CONTACT", "已经添加过所有的系统通讯录至服务端，但是这里由系统触发，需要进行比较，将变化的添加至服务端");
                                /*===================== 系统触发操作 =================================*/
                                LogCatUtil.d("LOG_SYNC_CONTACT", "开始检测通讯录变化");
                                // Compares the saved ID-version map with the cached current one;
                                // checkContactChange splits the result into added ids and changed
                                // and deleted version entries.
                                Map<String, ContactsVersionMode> newContactsMap = ContactSDK.getInstance().getContactIdVersionMapFromCache();
                                SystemContactsChangeModel systemContactsChangeModel = ContactsVersionCacheManager.getInstance().checkContactChange(oldContactMap, newContactsMap);
                                LogCatUtil.d("LOG_SYNC_CONTACT", "检测通讯录变化完毕");
                                //1、检测添加的
                                List<String> contactsIds = systemContactsChangeModel.getAddedContacts();
                                if (contactsIds.size() > 0) {
                                    LogCatUtil.d("LOG_SYNC_CONTACT", "检测到通讯录变化：添加 " + contactsIds.size() + "条");
                                    LogCatUtil.d("LOG_SYNC_CONTACT", "检测到通讯录变化：准备将添加的加入内存和同步队列");
                                    // -10011 sends added contacts to memory, the contacts table
                                    // and the request queue rather than the need-match list.
                                    addSysContactIntoApp(contactsIds, transaction, -10011);
                                }
                                //2、检测修改的
                                ArrayList<ContactsVersionMode> ChangedContacts = systemContactsChangeModel.getChangedContacts();
                                if (ChangedContacts.size() > 0) {
                                    LogCatUtil.d("LOG_SYNC_CONTACT", "检测到通讯录变化：修改 " + ChangedContacts.size() + "条");
                                    LogCatUtil.d("LOG_SYNC_CONTACT", "检测到通讯录变化：准备将修改的加入内存和同步队列");
                                    modifySysContactIntoApp(ChangedContacts, transaction, false);
                                }
                                //3、检测删除的
                                ArrayList<ContactsVersionMode> deleteContactsVersionModes = systemContactsChangeModel.getDeletedContacts();
                                if (deleteContactsVersionModes.size() > 0) {
                                    LogCatUtil.d("LOG_SYNC_CONTACT", "检测到通讯录变化：删除 " + deleteContactsVersionModes.size() + "条");
                                    LogCatUtil.d("LOG_SYNC_CONTACT", "检测到通讯录变化：准备将删除的加入内存和同步队列");
                                    deleteSysContactIntoApp(deleteContactsVersionModes, transaction, false);
                                }
                                LogCatUtil.d("LOG_SYNC_CONTACT", "已经检测完毕，如果这个Log和开始检测之间没有打出任何Log，表示没有变化");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        /*=====================  移除Context =================================*/
                        UploadContactsContext uploadContactsContext = SessionCache.getInstance().getUploadContactsContext(transaction);
                        for (String requestID : uploadContactsContext.getUploadContactsLocks()) {
                            SessionCache.getInstance().unlockUploadContactID(requestID, transaction);
                        }
                        SessionCache.getInstance().getUploadContactsContexts().remove(transaction);
                        /*===================== 释放锁 =================================*/
                        ContactRequestManager.getInstance().releaseCheckChange(lockTime);
                    }

                    LogCatUtil.d("LOG_SYNC_CONTACT", "开始同步");
                    // Reached on every path that took the lock, including after an exception, and
                    // only after all locks are released.
                    ContactExecuteManager.getInstance().syncContact(false);
                }
            }
        });
    }

    /**
     * 读取系统通讯录，与已匹配的联系人比较，把新增、修改、删除的同步到APP
     * 读取为空时最多延迟重试3次
     */
    public synchronized void sysContactsForAppForNewFriends() {

        // Same lock, transaction and cleanup pattern as the upload pass, but it retries on the
        // shared timer.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                long lockTime = ContactRequestManager.getInstance().lockCheckChange();
                if(lockTime == 0){
                    startDelayCheckSystemContactsForNewFriends();
                }else{
                    String transaction = String.valueOf(System.currentTimeMillis());
                    try {
                        Map<String, ContactSortModel> sysContacts = ContactSDK.getInstance().
                                reloadSystemContactSyncMap();
                        // An empty read in the background returns without a retry. The finally
                        // block still runs, but syncContact below is skipped because return leaves
                        // run. In the foreground the counter goes 0, 1, 2, 3 with a retry each
                        // time; the fourth empty read finds 3, resets it to 0 and stops.
                        if (sysContacts.size() <= 0) {
                            if(ContextUtils.getInstance().isBackground()){
                                return;
                            }
                            if (readContactsNullNum < 3) {
                                readContactsNullNum++;
                                startDelayCheckSystemContactsForNewFriends();
                            } else {
                                readContactsNullNum = 0;
                            }
                            return;
                        }
                        // System contacts that were already matched in the app, keyed for the diff
                        // below.
                        Map<String, MCTContacts> appSysContacts = MCTContactsManager.getInstance().getMatchedMCTContactMap();
                        if (appSysContacts.size() == 0) {
                            //没有已匹配的联系人时，直接取全部系统联系人加入待匹配列表
                            // the contacts just read: ContactSDK's shared list is cleared in place by a reload running beside this one
                            ContactManagement.getInstance().addSystemNeedMatchContactList(new ArrayList<>(sysContacts.values()));
                        } else {
                            // NewFriendUtils compares the fresh system read with the matched
                            // contacts and returns ids to add and to update, plus MCTContacts rows
                            // to delete.
                            ContactMatchChangeModel contactChangeModel = NewFriendUtils.getInstence().getNeedAddSyncContact(sysContacts,
                                    appSysContacts);
                            LogCatUtil.d("contactChangeModel",contactChangeModel.toString());
                            List<String> needAddSyncContacts = contactChangeModel.getAddContactsList();
                            if (needAddSyncContacts.size() > 0) {
                                LogCatUtil.d("LOG_SYNC_CONTACT", "检测完毕，需要添加的通讯录数目是：" + needAddSyncContacts.size());
                                // -10019 is not -10011, so these ids go to the need-match list and
                                // only the local list is reloaded.
                                addSysContactIntoApp(needAddSyncContacts, transaction, -10019);
                            }

                            List<String> needModifySyncContacts = contactChangeModel.getModifyContactsList();
                            if (needModifySyncContacts.size() > 0) {
                                LogCatUtil.d("LOG_SYNC_CONTACT", "检测完毕，需要更新的通讯录数目是：" + needModifySyncContacts.size());

                                updateSysContactForMatch(needModifySyncContacts, transaction);
                            }

                            List<MCTContacts> deleteContacts = contactChangeModel.getDeleteContactsList();
                            if (deleteContacts.size() > 0) {
                                LogCatUtil.d("LOG_SYNC_CONTACT", "检测完毕，需要删除的通讯录数目是：" + deleteContacts.size());

                                for (int i = 0; i < deleteContacts.size(); i++) {
                                    // Deleted matches are removed from the contacts table by
                                    // server contact id straight away; no delayed request is
                                    // queued for them.
                                    Database.Tables.TABLE_MCT_CONTACTS.deleteByServerId(deleteContacts.get(i).getServersContactId());
                                }
                            }
                            // Reloaded once after all three steps; the branch above with no
                            // matches does not reload here.
                            ContactCache.getInstance().reloadAllContactLocalList();
                        }
                    } catch (Exception e) {
                        // The retry is scheduled before the finally block releases the lock; it
                        // fires two minutes later.
                        startDelayCheckSystemContactsForNewFriends();
                        e.printStackTrace();
                    } finally {
                        /*===================== 删除缓存内容 =================================*/
                        UploadContactsContext uploadContactsContext = SessionCache.getInstance().getUploadContactsContext(transaction);
                        for (String requestID : uploadContactsContext.getUploadContactsLocks()) {
                            SessionCache.getInstance().unlockUploadContactID(requestID, transaction);
                        }
                        SessionCache.getInstance().getUploadContactsContexts().remove(transaction);
                        /*===================== 释放锁 =================================*/
                        ContactRequestManager.getInstance().releaseCheckChange(lockTime);
                        // Clears the need-sync flag and refreshes its timestamp on every path
                        // through finally, including the background early return.
                        ServersContactsManager.getInstance().setContactsNeedSync(false);
                    }

                    // This pass and the upload pass call syncContact(false); the SytaLor pass
                    // calls it with true.
                    ContactExecuteManager.getInstance().syncContact(false);
                }
            }
        });

    }

    /**
     * 检测系统通讯录相对已保存版本的变化
     * 【1】把新增、修改的联系人加入同步队列
     * 【2】同步队列为空时，把服务端联系人写入手机通讯录
     */
    public synchronized void checkIsSytaLorPhoneContactChangeAndUpload() {

        // Runs on the caller's thread rather than the pool. Because the method is synchronized,
        // the instance monitor is held for the whole pass, so the other synchronized methods,
        // timer scheduling included, wait until it ends.
        long lockTime = ContactRequestManager.getInstance().lockCheckChange();
        LogCatUtil.d(TAG, "lockTime=" + lockTime);

        if (lockTime == 0) {
            startDelayCheckSytalorContacts();
        } else {
            String transaction = String.valueOf(System.currentTimeMillis());
            try {
                // Uses getContactIdVersionMap, whereas the upload pass and
                // writeServerContactToPhone read getContactIdVersionMapFromCache.
                Map<String, ContactsVersionMode> newContactsMap = ContactSDK.getInstance().getContactIdVersionMap();
                Map<String, ContactsVersionMode> oldContactMap = ContactsVersionCacheManager.getInstance().getOldContactsMap();

                // The talk-to-phone version map is used twice: by the change check and by the
                // write to the phone below.
                Map<String, ContactsVersionMode> talkToPhoneContactMap = ContactTalkToSystemVersionCatchManager.getInstance().getTalkToPhoneContactMap();

                Map<String, ContactCooTalk> allNoTalkMaps = ContactCache.getInstance().getAllSyncedContactMaps();
                LogCatUtil.d(TAG, "allNoTalkMaps Size------" + allNoTalkMaps.size());
                // The three-argument check also takes the talk-to-phone map; only its added and
                // changed lists are acted on in this method.
                SystemContactsChangeModel systemContactsChangeModel = ContactsVersionCacheManager.getInstance().checkContactChange(oldContactMap, newContactsMap, talkToPhoneContactMap);
                LogCatUtil.d(TAG, "systemContactsChangeModel------" + systemContactsChangeModel.toString());

                List<String> contactsIds = systemContactsChangeModel.getAddedContacts();
                if (contactsIds.size() > 0) {
                    LogCatUtil.d("LOG_SYNC_CONTACT", "检测完毕，需要添加的通讯录数目是：" + contactsIds.size());

                    // -10011 queues the added contacts in memory, the table and the request queue,
                    // the same as the upload pass.
                    addSysContactIntoApp(contactsIds, transaction, -10011);
                }

                ArrayList<ContactsVersionMode> ChangedContacts = systemContactsChangeModel.getChangedContacts();
                if (ChangedContacts.size() > 0) {
                    LogCatUtil.d("LOG_SYNC_CONTACT", "检测完毕，需要修改的通讯录数目是：" + ChangedContacts.size());
                    // true selects the SytaLor request type (-10021) for every change, whether or
                    // not the name changed.
                    modifySysContactIntoApp(ChangedContacts, transaction, true);
                }

                // The queue is read after the steps above may have added to it, so a change queued
                // in this pass leaves it non-empty and skips the write to the phone.
                List<ServerRequestCache> cacheList = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll();

                LogCatUtil.d(TAG, "当前同步队列的总条数" + cacheList.size());
                // Server contacts are written to the phone only when the request queue is empty,
                // the device is a SytaLor phone and contact sync is on, so unsent local changes are
                // not overwritten.
                if (cacheList.size() == 0 && SessionCache.getInstance().getSytaLorPhone() &&
                        SessionCache.getInstance().isSyncContact()) {

                    ContactSaveManager.getInstance().writeServerConttactToPhone(newContactsMap, talkToPhoneContactMap, allNoTalkMaps);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                UploadContactsContext uploadContactsContext = SessionCache.getInstance().getUploadContactsContext(transaction);
                for (String requestID : uploadContactsContext.getUploadContactsLocks()) {
                    SessionCache.getInstance().unlockUploadContactID(requestID, transaction);
                }
                SessionCache.getInstance().getUploadContactsContexts().remove(transaction);
                // The end time is recorded before the check lock is released, and it is recorded
                // whether the pass succeeded or failed.
                lastReadSysContactTime = System.currentTimeMillis();
                ContactRequestManager.getInstance().releaseCheckChange(lockTime);
                getInstance().setContactsNeedSync(false);
            }
            LogCatUtil.d(TAG, "同步方法syncContact");
            // setIsFirst(false) is set before syncContact(true).
            ContactExecuteManager.getInstance().setIsFirst(false);
            ContactExecuteManager.getInstance().syncContact(true);
        }

    }

    /**
     * 修改了通讯录后，需要将通讯录从服务端写到手机通讯录
     */
    public void writeServerContactToPhone() {
        try {

            // Writes the server contacts to the phone only on a SytaLor phone with contact sync
            // switched on; unlike the SytaLor pass, it takes no check lock and does not look at
            // the request queue.
            if (SessionCache.getInstance().getSytaLorPhone() && SessionCache.getInstance().isSyncContact()) {

                Map<String, ContactsVersionMode> newContactMap = ContactSDK.getInstance().getContactIdVersionMapFromCache();
                Map<String, ContactsVersionMode> talkToPhoneContactMap = ContactTalkToSystemVersionCatchManager.getInstance().getTalkToPhoneContactMap();
                Map<String, ContactCooTalk> allNoTalkMaps = ContactCache.getInstance().getAllSyncedContactMaps();

                ContactSaveManager.getInstance().writeServerConttactToPhone(newContactMap, talkToPhoneContactMap, allNoTalkMaps);

            }

        } catch (Exception e) {
            // Failures are only printed; nothing is retried and nothing is reported to the caller.
            e.printStackTrace();
        }

    }

    /**
     * 本地修改了名字的联系人：修改的联系人（名字设回旧名）、新名字和旧名字对应的所有系统联系人
     *
     * @param id      联系人ID
     * @param oldName 修改前的名字
     */
    public ContactsCacheModel getModifyNameContacts(String id, String oldName) {
        ContactsCacheModel contactsCacheModel = new ContactsCacheModel();
        /**
         *【1】根据ID从系统中查询最新的一条联系人数据
         */
        ContactSortModel sortModel = ContactSDK.getInstance().getSingleContactsFromMap(id);
        /**
         *【2】取出修改后的名字
         */
        String newName = sortModel.getContactName();
        /**
         *【3】把修改的加入,第一个（关键）
         */
        contactsCacheModel.oldNameModifyClientContactList.add(sortModel);
        // The list has just had an element added, so this check always passes. The object added
        // above gets oldName, and its first, last and middle names are emptied, so only
        // contactName carries the old name.
        if (contactsCacheModel.oldNameModifyClientContactList.size() > 0) {
            ContactSortModel contactSortModel = contactsCacheModel.oldNameModifyClientContactList.get(0);
            contactSortModel.setContactName(oldName);
            contactSortModel.setFirstName("");
            contactSortModel.setLastName("");
            contactSortModel.setMiddleName("");
        }
        /**
         *【4】获取对应新名字的所有联系人ID
         */
        List<String> newNameIds = ContactServiceFactory.getInstance().getSystemContactService().getContactIdByName(newName);
        for (int j = 0; j < newNameIds.size(); j++) {
            contactsCacheModel.newNameClientContactList.add(ContactSDK.getInstance().getSingleContactsFromMap(newNameIds.get(j)));
        }
        /**
         *【5】获取对应旧名字的所有联系人ID
         */
        List<String> oldNameIds = ContactServiceFactory.getInstance().getSystemContactService().getContactIdByName(oldName);
        for (int j = 0; j < oldNameIds.size(); j++) {
            contactsCacheModel.oldNameOtherClientContactList.add(ContactSDK.getInstance().getSingleContactsFromMap(oldNameIds.get(j)));
        }

        return contactsCacheModel;
    }

    /**
     * 根据系统联系人ID找到手动修改的联系人，同时手机系统通讯录有修改到存在同名，并把这两个同名拿出来比较
     *
     * @param id 联系人ID
     * @return 1个修改联系人、存在同名的其他N个联系人
     */
    public ContactsCacheModel getModifyOtherContacts(String id) {
        /**
         * 1、首先找出要变更的一个联系人
         * 2、再找出名字和这个要变更的一个联系人一样的所有联系人
         * 3、存在相同名字，但是ID不一样的联系人去找出来
         */
        List<ContactSortModel> modifyContactsList = new ArrayList<>(); // 要变更的联系人
        // Holds the same-name contacts other than the one given by id.
        List<ContactSortModel> otherContactsList = new ArrayList<>(); // 其他跟改名后名字一样的联系人

        // 获取需要变更的联系人
        ContactSortModel contactSortModel = ContactSDK.getInstance().getSingleContactsFromMap(id);
        modifyContactsList.add(contactSortModel);
        // 获取所有同名联系人ID
        List<String> ids = ContactServiceFactory.getInstance().getSystemContactService().getContactIdByName(contactSortModel.getContactName());
        // 需要比较的时候对原来的ID去除
        ids.remove(id);
        // 根据联系人ID获取联系人
        for (int j = 0; j < ids.size(); j++) {
            otherContactsList.add(ContactSDK.getInstance().getSingleContactsFromMap(ids.get(j)));
        }

        ContactsCacheModel contactsCacheModel = new ContactsCacheModel();
        contactsCacheModel.modifyContactsList = modifyContactsList;
        contactsCacheModel.otherContactsList = otherContactsList;

        return contactsCacheModel;
    }

    /**
     * 删除的本地联系人
     *
     * @param id 联系人ID
     * @param name  被删除联系人的名字
     * @return 一个删除的联系人，几个同名联系人
     */
    public ContactsCacheModel getDeleteContacts(String id, String name) {
        // Both lists are created here before use; the deleted contact is represented by a new
        // model that carries only the given name.
        ContactsCacheModel contactsCacheModel = new ContactsCacheModel();

        contactsCacheModel.deleteClientContactList = new ArrayList<>();
        contactsCacheModel.otherClientContactList = new ArrayList<>();

        ContactSortModel sortModel = new ContactSortModel();
        sortModel.setContactName(name);
        contactsCacheModel.deleteClientContactList.add(sortModel);

        // 获取那个名字的所有联系人ID
        List<String> ids = ContactServiceFactory.getInstance().getSystemContactService().getContactIdByName(name);
        // 除去已经被删除的联系人ID
        ids.remove(id);
        // 获取其他该名字的联系人实体
        for (int j = 0; j < ids.size(); j++) {
            contactsCacheModel.otherClientContactList.add(ContactSDK.getInstance().getSingleContactsFromMap(ids.get(j)));
        }
        return contactsCacheModel;
    }

    /**
     * Returns the instance created when the class is initialised; no lazy creation and no locking
     * is needed.
     */
    public static ServersContactsManager getInstance() {

        return instance;
    }

    private static final ServersContactsManager instance = new ServersContactsManager();

    /**
     * Five minutes in milliseconds, used by isContactsNeedSync to decide when lastSyncTime is
     * refreshed.
     */
    public final static long contactSyncTime = 1000 * 60 * 5;


    /**
     * Task on the shared timer: the new-friends check or the SytaLor check, whichever was
     * scheduled last.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Separate timer used only for delayed upload-check retries, so it can be cancelled without
     * touching the shared timer.
     */
    private Timer upLoadTimer;

    private TimerTask timerTaskUpload;
}
