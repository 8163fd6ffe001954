/*
 * Routes contact adds, deletes and edits from the app or the system address book into three
 * places: the local contact table, the in-memory ContactCache, and a delayed request queue in
 * ContactRequestManager that ContactExecuteManager later drains to the server. Each add gives the
 * model a server contact ID through ContactIDManager before anything is stored or queued. Later
 * deletes look the contact up by that ID in the table, the queue and the cache. When a system
 * address book row is involved, ContactsVersionCacheManager is updated as well. The methods for
 * system-side changes only enqueue a typed request.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.content.ContentProviderResult;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: ContactManagement
 * @description: 外部调用入口
 */
public class ContactManagement {
    private static String TAG = ContactManagement.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    private static ContactManagement instance;
    /**
     * Source codes passed as type or savePlace; in the single-contact addContact, any value other
     * than ADD_FROM_APP or ADD_FROM_SYSTEM takes the "other" branch.
     */
    public static int ADD_FROM_APP = -10011;
    public static int ADD_FROM_SYSTEM = -10012;
    public static int ADD_FROM_OTHER = -10013;
    /**
     * Compared against startSysc: only 0 starts syncContact right after queuing, and any other
     * value, such as NotSync_ToServer, leaves the request queued for a later sync.
     */
    public static int Sync_ToServer = 0;/**同步到服务器*/
    public static int NotSync_ToServer = 1;/**不同步到服务器*/

    public static ContactManagement getInstance() {
        if (instance == null) {
            instance = new ContactManagement();
        }
        return instance;
    }

    /**
     * 备份当前系统联系人
     */
    public void backupSystemContact() {
        // The backup entry is only queued, under the fixed key "backup_contact_id" with an empty
        // payload, while the upload is started directly.
        ContactRequestManager.getInstance().addDelayExecute("backup_contact_id", "", ContactRequestManager.TYPE_BACKUP_CONTACT);
        ContactUploadManager.getInstance().uploadContactToServer();
    }

    /**
     * @param sortModel
     * @param type
     * @param startSysc
     * @description: 【需要同步服务器】添加通讯录，通讯录成功写入本地数据库与缓存，数据格式params = sortModel
     */
    public void addContact(ContactSortModel sortModel, int type, int startSysc) {
        // Runs before the server ID is assigned and before any phone merge below, so the phone map
        // sees the model's phones as passed in.
        ContactCache.getInstance().updatePhoneToContactMap(sortModel);
        boolean isWrite = false;//是否写入系统联系人
        // -1 means no system address book row; only the ADD_FROM_SYSTEM branch replaces it with
        // the model's own _ID.
        long phoneID = -1;
        if (type == ADD_FROM_APP) {
            if (phoneID != -1) {
                isWrite = true;
                sortModel.set_ID(phoneID);
                sortModel.setServersCId(ContactIDManager.getInstance().getSysContactNeedSyncID(phoneID));
            } else {
                // Looks for an unsynced stored contact with the same display name; if one exists,
                // its stored phones come first and the new ones are appended (stored [A] plus new
                // [B] gives [A, B], duplicates kept), and its server ID is reused so both map to
                // one ID.
                MCTContacts mctContacts = Database.Tables.TABLE_MCT_CONTACTS.queryUnSyncByName(sortModel.getDisplayName());
                if (mctContacts != null) {
                    List<Phone> phones = ContactJsonUtil.getInstance().changePhoneJsonToPhoneList(mctContacts.getPhoneNumbers());
                    phones.addAll(sortModel.getPhoneList());
                    sortModel.setPhoneList(phones);
                    sortModel.setServersCId(mctContacts.getServersContactId());
                } else {
                    // No name match, so a fresh app-side sync ID is assigned.
                    sortModel.setServersCId(ContactIDManager.getInstance().getAppContactNeedSyncID());
                }
            }
        } else if (type == ADD_FROM_SYSTEM) {
            // A system contact already has a row, so the ID is derived from its _ID, and isWrite
            // marks that its version hash must be updated further down.
            isWrite = true;
            phoneID = sortModel.get_ID();
            sortModel.setServersCId(ContactIDManager.getInstance().getSysContactNeedSyncID(phoneID));
        } else {
            // Any other source gets an app-side ID and no version update.
            isWrite = false;
            sortModel.setServersCId(ContactIDManager.getInstance().getAppContactNeedSyncID());
        }
        LogCatUtil.d(TAG, "\u51c6\u5907\u4fdd\u5b58\u81f3\u975eTalk\u8868");
        //写入非通讯录数据库表
        ContactSaveManager.getInstance().saveMctContact(sortModel, false, true);

        LogCatUtil.d(TAG, "\u51c6\u5907\u52a0\u8f09\u5230\u5167\u5b58");
        //加入缓存
        if (type == ADD_FROM_APP) {
            ContactCache.getInstance().addOneContactToServerContact(sortModel);
            ContactCache.getInstance().reloadAllContactServerList();
        } else {
            ContactCache.getInstance().addOneContactToServerContact(sortModel);
        }
        // The queue entry is keyed by the server ID and carries the whole model as Gson JSON, so
        // it includes the merged phones and the ID set above.
        LogCatUtil.d(TAG, "\u51c6\u5907\u6dfb\u52a0\u81f3\u540c\u6b65\u961f\u5217\u8868");
        //添加至同步队列表
        ContactRequestManager.getInstance().addDelayExecute(sortModel.getServersCId(), new Gson().toJson(sortModel), ContactRequestManager.TYPE_ADD_SYNC);
        LogCatUtil.d(TAG, "\u51c6\u5907\u5f00\u59cb\u6267\u884c");

        // The version is updated only for system-backed contacts, after the queue entry exists.
        if (isWrite) {
            //修改当前联系人的hash值
            ContactsVersionCacheManager.getInstance().addContactsVersion(phoneID);
        }
        if (Sync_ToServer == startSysc) {
            //开始进行同步服务器操作
            ContactExecuteManager.getInstance().syncContact(false);
        }
    }

    /**
     * 系统通讯录需要虚拟匹配的ID
     *
     * @param mParams
     */
    public void addSystemNeedMatchContactList(List<ContactSortModel> mParams) {
        // Gives each model a match ID derived from its system _ID, in place, so the cache, the
        // table and the queue all receive the ID-bearing models; an empty list still makes the
        // three calls.
        for (int i = 0; i < mParams.size(); i++) {
            ContactSortModel sortModel = mParams.get(i);
            long phoneID = sortModel.get_ID();
            sortModel.setServersCId(ContactIDManager.getInstance().getSysContactMatchID(phoneID));

        }
        // The table save passes false, false here, where the add paths pass false, true, and the
        // whole list goes into one TYPE_MATCH_CONTACTS queue entry.
        ContactCache.getInstance().addListToLocalContact(mParams);
        ContactSaveManager.getInstance().saveMctContact(mParams, false, false);
        ContactRequestManager.getInstance().addDelayExecute(mParams, ContactRequestManager.TYPE_MATCH_CONTACTS);
    }

    /**
     * 系统通讯录已经有真实ID虚拟表示进行更改数据库
     *
     * @param mParams
     */
    public void updateContactForMatch(List<ContactSortModel> mParams) {
        // The first pass assigns match IDs to every model before the second pass uses them to
        // build table rows.
        for (int i = 0; i < mParams.size(); i++) {
            ContactSortModel sortModel = mParams.get(i);
            long phoneID = sortModel.get_ID();
            sortModel.setServersCId(ContactIDManager.getInstance().getSysContactMatchID(phoneID));
        }
        for (int i = 0; i < mParams.size(); i++) {
            // Only rows that already exist for the system _ID are updated, using the first row
            // found; a model with no row is not inserted but is still queued below.
            List<MCTContacts> mctContactsList = Database.Tables.TABLE_MCT_CONTACTS.queryByContactId(String.valueOf(mParams.get(i).get_ID()));
            if (mctContactsList != null && mctContactsList.size() > 0) {
                MCTContacts contacts = ContactModelManager.getInstance().changeContactSortModel2MCTContact(mctContactsList.get(0), mParams.get(i), false, false);
                Database.Tables.TABLE_MCT_CONTACTS.update(contacts);
            }
        }
        ContactRequestManager.getInstance().addDelayExecute(mParams, ContactRequestManager.TYPE_MATCH_CONTACTS);
    }

    /**
     * @param sortModelList
     * @description: 【需要同步服务器】添加通讯录，通讯录成功写入内存与本地数据库
     */
    public void addContact(List<ContactSortModel> sortModelList, int savePlace, int startSysc, boolean isInitSystem, boolean autoLoadToMCT) {
        // Both are shared across the loop: isWrite turns true once any model is system-backed and
        // stays true, so the version step at the end then covers the whole list.
        boolean isWrite = false;//是否写入系统联系人
        long phoneID = -1;
        //写入非通讯录数据库表
        for (ContactSortModel sortModel : sortModelList) {
            // Each app-sourced model is first inserted into the system address book, and
            // getClientId reads the new row ID from the result; an exception is caught and leaves
            // phoneID at -1, which falls through to the name-merge path.
            if (savePlace == ADD_FROM_APP) {
                // Reset for each model so an ID from the previous model is not reused.
                phoneID = -1;
                try {
                    ContentProviderResult[] result = ContactServiceFactory.getInstance().getSystemContactService().insertSingleContact(sortModel);
                    phoneID = ContactUtil.getClientId(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (phoneID != -1) {
                    isWrite = true;
                    sortModel.set_ID(phoneID);
                    sortModel.setServersCId(ContactIDManager.getInstance().getSysContactNeedSyncID(phoneID));
                } else {
                    MCTContacts mctContacts = Database.Tables.TABLE_MCT_CONTACTS.queryUnSyncByName(sortModel.getDisplayName());
                    if (mctContacts != null) {
                        List<Phone> phones = ContactJsonUtil.getInstance().changePhoneJsonToPhoneList(mctContacts.getPhoneNumbers());
                        phones.addAll(sortModel.getPhoneList());
                        sortModel.setPhoneList(phones);
                        sortModel.setServersCId(mctContacts.getServersContactId());
                    } else {
                        sortModel.setServersCId(ContactIDManager.getInstance().getAppContactNeedSyncID());
                    }
                }
            } else {
                // Any savePlace other than ADD_FROM_APP is treated as an existing system contact.
                isWrite = true;
                phoneID = sortModel.get_ID();
                sortModel.setServersCId(ContactIDManager.getInstance().getSysContactNeedSyncID(phoneID));
            }
        }
        LogCatUtil.d("LOG_SYNC_CONTACT", "\u5f00\u59cb\u51c6\u5907\u5199\u5165\u9700\u8981\u540c\u6b65\u7684\u901a\u8baf\u5f55\u81f3\u975eTalk\u8868\uff0c" + sortModelList.size());

        // When false, the table and the cache are skipped, but the list is still queued for sync.
        if (autoLoadToMCT) {
            ContactSaveManager.getInstance().saveMctContact(sortModelList, false, true);
            LogCatUtil.d("LOG_SYNC_CONTACT", "\u51c6\u5907\u66f4\u65b0\u5185\u5b58");
            ContactCache.getInstance().reloadAllContactServerList();
            ContactCache.getInstance().reloadAllContactLocalList();
            LogCatUtil.d("LOG_SYNC_CONTACT", "\u66f4\u65b0\u5185\u5b58\u5b8c\u6bd5");
        }
        //添加至同步队列表
        ContactRequestManager.getInstance().addDelayExecute(sortModelList, ContactRequestManager.TYPE_ADD_SYNC);
        // Here the sync starts before the version update, the reverse of the single-contact add.
        if (Sync_ToServer == startSysc) {
            //开始进行同步服务器操作
            ContactExecuteManager.getInstance().syncContact(false);
        }
        if (isWrite) {
            // isInitSystem reloads every contact version; otherwise only the versions of this list
            // are updated.
            if (isInitSystem) {
                //修改当前联系人的hash值
                ContactsVersionCacheManager.getInstance().reloadAllContactVersion();
            } else {
                ContactsVersionCacheManager.getInstance().batchContactVersion(sortModelList);
            }
        }
    }

    /**
     * 删除本地及服务器上的联系人
     *
     * @param contact
     */
    public void deleteContactFromApp(final ContactSortModel contact) {
        // A null contact only posts DISMISS_DIALOG so the caller's dialog still closes.
        if (contact == null) {
            EventBus.getDefault().post("DISMISS_DIALOG");
            return;
        }
        // Runs on the long pool; DISMISS_DIALOG is posted at the end whether the steps succeed or
        // throw.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //删除系统通讯录里面联系人
                    String contactId;
                    // The system address book row and its version are removed only when the
                    // session's contact-sync switch is on; the table, queue and cache steps run
                    // either way.
                    if (SessionCache.getInstance().isSyncContact()) {//同步开关
                        // _ID -1 means the model carries no system ID, so the stored row's
                        // contactId is tried first, then ContactIDManager maps the sync ID back.
                        if (-1 == contact.get_ID()) {
                            MCTContacts selectedContact = Database.Tables.TABLE_MCT_CONTACTS.queryByKey(contact.getServersCId());
                            if (selectedContact != null && !TextUtils.isEmpty(selectedContact.getContactId())) {
                                contactId = selectedContact.getContactId();
                            } else {
                                contactId = ContactIDManager.getInstance().getContactsIdBySyncID(contact.getServersCId());
                            }
                        } else {
                            contactId = String.valueOf(contact.get_ID());
                        }
                        // Wrapped in a one-element list because both the system delete and the
                        // version delete take lists.
                        List<String> deleteId = new ArrayList<>();
                        deleteId.add(contactId);
                        ContactServiceFactory.getInstance().getSystemContactService().mergeContactWithDelete(deleteId);
                        //更新联系人版本号
                        ContactsVersionCacheManager.getInstance().deleteContactsVersion(deleteId);
                    }
                    //删除数据库通讯录非Talk表
                    Database.Tables.TABLE_MCT_CONTACTS.deleteByKey(contact.getServersCId());
                    //添加至同步队列表
                    ContactRequestManager.getInstance().addDelayExecute(contact.getServersCId(), new Gson().toJson(contact), ContactRequestManager.TYPE_DELETE);
                    //更新内存
                    ContactCache.getInstance().deleteServerContactByServerID(contact.getServersCId());
                    //开始进行同步服务器操作
                    ContactExecuteManager.getInstance().syncContact(false);
                } catch (Exception e) {
                    // Any exception skips the remaining steps; for example, if the system delete
                    // throws, the table row, queue entry and cache entry all stay.
                    e.printStackTrace();
                }
                EventBus.getDefault().post("DISMISS_DIALOG");
            }
        });
    }


    /**
     * @param contactsVersionMode
     * @description: 【需要本地通讯录同步】 当系统联系人发生更改时，同步服务器
     */
    public void deleteContactFromSystem(ContactsVersionMode contactsVersionMode) {
        //添加至同步队列表
        ContactRequestManager.getInstance().addDelayExecute(contactsVersionMode, ContactRequestManager.TYPE_DELETE_SYSTEM);
    }

    /**
     * @param contactsVersionMode
     * @description: 【需要本地通讯录同步】 当系统联系人发生更改时，同步服务器
     */
    public void modifyContactFromContact(ContactsVersionMode contactsVersionMode) {
        //添加至同步队列表
        ContactRequestManager.getInstance().addDelayExecute(contactsVersionMode, ContactRequestManager.TYPE_MODIFY_SYSTEM);
    }

    /**
     * @param contactsVersionMode
     * @description: 【需要本地通讯录同步】 当系统联系人发生更改（主要是联系人名字）时，同步服务器，不用新增
     */
    public void modifyContactNameFromContact(ContactsVersionMode contactsVersionMode) {
        //添加至同步队列表
        ContactRequestManager.getInstance().addDelayExecute(contactsVersionMode, ContactRequestManager.TYPE_MODIFY_NAME_SYSTEM);
    }

    /**
     * 当双向同步时，APP通讯录修改后，修改系统通讯录
     *
     * @param sortModel
     */
    public void modifyServerContactFromApp(ContactSortModel sortModel) {
        //添加至同步队列表
        ContactRequestManager.getInstance().addDelayExecute(sortModel.getServersCId(), "", ContactRequestManager.TYPE_MODIFY_APP);
    }

}
