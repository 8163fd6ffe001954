/*
 * Moves contact data between the app's local tables (MCT contacts, user info, new friends), its
 * in-memory ContactCache and the system address book, and records which system contact id matches
 * which server contact id and version through ContactsVersionCacheManager. Server change lists are
 * written into the local tables first, and reloading the caches is left to each entry method.
 * Unsynced MCT rows are then written to the system address book one at a time by
 * saveSystemContact. writeServerConttactToPhone instead works out update, add and delete sets and
 * applies them with the paged bulk writers, whose callbacks record versions. All callers share one
 * lazily created instance, and the two synchronized bulk writers run one at a time on it.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.text.TextUtils;
import android.util.Log;

import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.interfaces.WriteContactCallBackListener;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.util.PushLog;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.bean.ContactCooTalk;
import com.ixsarex.cootalk.view.function.contact.bean.SystemContactsChangeModel;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendManager;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendUtils;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.bean.NewFriend;
import com.ixsarex.databasesdk.bean.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通讯录保存
 *
 * 专门处理 通讯录保存的业务 一次性写 分两种 一 读取系统全部通讯录写到我们数据库里面
 * 二 写服务器的通讯录列表导系统里面
 *
 */
public class ContactSaveManager  {
    /**
     * Created on the first getInstance call and reused after that; methods in this class also
     * reach the bulk writers through it.
     */
    private static ContactSaveManager instance;
    private static String TAG = ContactSaveManager.class.getSimpleName();
    //分批存一次100个
    private int BATCH_SIZE = 100;

    public static ContactSaveManager getInstance() {
        if (instance == null) {
            instance = new ContactSaveManager();
        }
        return instance;
    }

    /**
     * 保存数据到本地
     * @param contactSortModel
     *
     */
    public void saveMctContact(ContactSortModel contactSortModel,boolean isSync,boolean isBackup) {
        // Converts with the sync and backup flags, then inserts or replaces by the table's key;
        // the returned row id is only logged.
        MCTContacts contacts = ContactModelManager.getInstance().changeContactSortModel2MCTContact(contactSortModel,isSync,isBackup);
        long ret= Database.Tables.TABLE_MCT_CONTACTS.insertOrReplace(contacts);
        LogCatUtil.i("app_add_contact","保存到非talk表的数据返回"+ret);
    }

    /**
     * 保存数据到本地
     * @param contactSortModelList
     *
     */
    public void saveMctContact(final List<ContactSortModel>  contactSortModelList,boolean isSync,boolean isBackup) {
        // The whole list is converted first and then written in a single transaction, so one call
        // gives one database write.
        Database.Tables.TABLE_MCT_CONTACTS.insertOrReplaceInTx(ContactModelManager.getInstance().changeContactSortList2MCTContactList(contactSortModelList, isSync, isBackup));
    }
    //注意这个方法不会做同步和通知的缓冲处理 给没有通知的程序用
    private void saveMCTContact(final List<ServersContactsModel> contactList,boolean isSaveClientId) {
       // Caches are not reloaded here; each public caller decides whether to reload ContactCache
       // after its writes. isSaveClientId is passed straight to the converter.
       Database.Tables.TABLE_MCT_CONTACTS.insertOrReplaceInTx(ContactModelManager.getInstance().changeServerContactToMCTContacts(contactList,isSaveClientId));
    }
    //注意这个方法不会做同步和通知的缓冲处理 给没有通知的程序用
    private void saveMCTContact(final ServersContactsModel contact,boolean isSaveClientId) {
        // Same as the list variant, for one contact without a transaction.
        Database.Tables.TABLE_MCT_CONTACTS.insertOrReplace(ContactModelManager.getInstance().changeServerContactToMCTContacts(contact,isSaveClientId));
    }

    /**
     * Works out what must change in the system address book by comparing the three maps, then
     * applies updates, inserts and deletes in that order. Last, it re-reads the system
     * id-to-version snapshot so the version cache reflects the writes just made. Each step is
     * skipped when its list is empty.
     */
    public void writeServerConttactToPhone(final Map<String,ContactsVersionMode> newContactsMap,final Map<String,ContactsVersionMode> talkToPhoneContactMap,Map<String,ContactCooTalk> allNoTalkMaps){
        PushLog.dLog("talkToPhoneContactMap------"+talkToPhoneContactMap.size());
        PushLog.dLog("newContactsMap------" + newContactsMap.size());
        PushLog.dLog("allNoTalkMaps------" + allNoTalkMaps.size());
        // Returns a model holding three lists: contacts to change, contacts to add, and client ids
        // to delete in the system address book.
        SystemContactsChangeModel talkToPhoneSyncModel = ContactsVersionCacheManager.getInstance().checkTalkToPhoneContactChange(talkToPhoneContactMap,allNoTalkMaps,newContactsMap);
        PushLog.dLog("talkToPhoneSyncModel------"+talkToPhoneSyncModel.toString());
        final ArrayList<ContactSortModel> talkWillChangeToPhone = talkToPhoneSyncModel.getTalkWillChangeToPhone();
        final List<ContactSortModel> talkToPhoneWillAdds = talkToPhoneSyncModel.getTalkWillAddToPhone();
        final ArrayList<String> talkWillDeleteToPhone = talkToPhoneSyncModel.getTalkWillDeleteToPhone();
        if (talkWillChangeToPhone.size() > 0) {
            PushLog.dLog("回写通讯录改变的条数" + talkWillChangeToPhone.size());
            // bulkUpdateContacts hands this callback the full input list, not one page, so
            // versions are recorded for every model's _ID. The count list passed as contactIds is
            // ignored here.
            getInstance().bulkUpdateContacts(talkWillChangeToPhone, new WriteContactCallBackListener() {
                @Override
                public void writeSuccess(List<ContactSortModel> contactSortModels, List<Long> contactIds) {
                    final List<Long> needUpdateClientIds = new ArrayList<Long>();
                    for (int i = 0; i < contactSortModels.size(); i++) {
                        ContactSortModel localContactSortModel = contactSortModels.get(i);
                        needUpdateClientIds.add(localContactSortModel.get_ID());
                    }
                    ContactTalkToSystemVersionCatchManager.getInstance().addOrUpdateContactVersion(needUpdateClientIds);
                }
            });
        }
        if (talkToPhoneWillAdds.size() > 0) {
            PushLog.dLog("回写通讯录增加的条数" + talkToPhoneWillAdds.size());
            getInstance().bulkInsertContacts(talkToPhoneWillAdds, new WriteContactCallBackListener() {
                @Override
                public void writeSuccess(List<ContactSortModel> contactSortModels, List<Long> contactIds) {
                    LogCatUtil.e("开始执行", "线程7");
                    if (contactSortModels.size() == contactIds.size()) {
                        for (int j = 0; j < contactSortModels.size(); j++) {
                            ContactSortModel c = contactSortModels.get(j);
                            c.set_ID(contactIds.get(j));
                        }
                        ContactTalkToSystemVersionCatchManager.getInstance().addOrUpdateContactVersion(contactIds);
                    }
                }
            });
        }
        if (talkWillDeleteToPhone.size() > 0) {
            PushLog.dLog("回写通讯录删除的条数" + talkWillDeleteToPhone.size());
            // Removes the contacts from the system address book, then drops their entries from the
            // talk-to-system version cache so the two stay aligned.
            ContactServiceFactory.getInstance().getSystemContactService().mergeContactWithDelete(talkWillDeleteToPhone);
            ContactTalkToSystemVersionCatchManager.getInstance().deleteContactsVersion(talkWillDeleteToPhone);
        }
        // Taken after all writes above, so newly inserted and updated contacts appear with their
        // current versions.
        final Map<String,ContactsVersionMode> newContacts = ContactSDK.getInstance().getContactIdVersionMap();
        ContactsVersionCacheManager.getInstance().putContactVersionFromMap(newContacts);

        if (SessionCache.getInstance().isSyncContact()) {
        }
    }

    /**
     * Returns the keys of oldContactMap that are missing from talkToPhoneContactMap, in
     * oldContactMap's iteration order. For example, old {1,2,3} and talk {2} give [1,3]. An empty
     * oldContactMap gives an empty list.
     */
    public List<String> getDelSystemClientIDs(Map<String,ContactsVersionMode> oldContactMap ,Map<String,ContactsVersionMode> talkToPhoneContactMap){
        List<String> delClientIDs = new ArrayList<String>();
        for (Iterator<Map.Entry<String, ContactsVersionMode>> it = oldContactMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ContactsVersionMode> newItem = it.next();
            ContactsVersionMode value = newItem.getValue();
            if (!talkToPhoneContactMap.containsKey(newItem.getKey())) {
                delClientIDs.add(newItem.getKey());
            }
        }
        return delClientIDs;
    }

    /**
     * 将读取的系统通讯录信息写到我们通讯录 分页存储 避免数据量大的时候慢
     * @param contactList 同学录
     */
    public void saveSystemContact(List<ContactSortModel> contactList){
        // Inserts contacts one at a time through saveResult and collects the ones that succeed.
        // After each full page of 100, and after the tail, it records their id-version pairs.
        // saveIdVersion clears the collected list each time, so it never holds more than one page.
        // For example, 230 contacts give part=2 and left=30: pages [0,100) and [100,200), then the
        // tail [200,230). For 200 contacts the tail is the empty subList(200,200).
        Long time = System.currentTimeMillis();
        List<ContactSortModel> listPage = null;
        List<ContactSortModel> resultContactList = new ArrayList<ContactSortModel>();
        int part=0;
        if (contactList.size() > BATCH_SIZE) {

            int size = contactList.size();
            int left = 0;
            part = size / BATCH_SIZE;
            left = size % BATCH_SIZE;
            for (int i = 0; i < part; i++) {

                // subList is a view on contactList, so contactList must not be changed
                // structurally while a page is being read.
                listPage = contactList.subList(BATCH_SIZE * i, BATCH_SIZE * (i + 1));
                for (int j = 0; j < listPage.size(); j++) {
                    ContactSortModel sortModel = saveResult(listPage.get(j));
                    if (sortModel != null) {
                        LogCatUtil.d(TAG, "写同学录第" + (BATCH_SIZE * i + j) + "条");
                        resultContactList.add(sortModel);
                    }
                }
                // 保存id和版本对应关系
                if (resultContactList.size() > 0) {
                    saveIdVersion(resultContactList);
                }
            }
            // Lists of 100 or fewer skip the paging above and are handled whole here, with part
            // left at 0.
            listPage = contactList.subList(contactList.size() - left, contactList.size());

        }else{
            listPage=contactList;
        }
            for (int j = 0; j < listPage.size(); j++) {
                ContactSortModel sortModel = saveResult(listPage.get(j));
                if(sortModel!=null){
                    // BATCH_SIZE * part + j gives the position in the whole input list, because
                    // the tail starts right after the last full page.
                    LogCatUtil.d(TAG, "写同学录第" + (BATCH_SIZE * part + j) + "条");
                    resultContactList.add(sortModel);
                }
            }
        // 保存id和版本对应关系
        if( resultContactList.size()>0){
            // Records only the tail's successes, because every earlier page was saved and cleared
            // inside the loop.
            saveIdVersion(resultContactList);
        }

        LogCatUtil.d(TAG, contactList.size() + "条通讯录，用时" + (System.currentTimeMillis() - time));
    }

    private void saveIdVersion(List<ContactSortModel> resultContactList) {
        // Only models with a non-empty server contact id produce an entry, so a page of successes
        // can record fewer pairs than its size.
        ArrayList<ContactsVersionMode> result = ContactSaveManager.getInstance().getSystemContactIdAndServerContactId(resultContactList);
        LogCatUtil.d(TAG, "保存" + result.size() + "条 id-version");
        ContactsVersionCacheManager.getInstance().addOrUpdateContactVersion(result);
        // Clearing is what stops the caller from recording a page twice, since the same list
        // collects the next page.
        resultContactList.clear();
        // Only asks the runtime for a collection; it does not force one.
        System.gc();
    }

    /**
     * Returns null when contact sync is off, when the system insert returns nothing, when no
     * client id can be read from the result, or on any exception. Otherwise it sets _ID on the
     * same model object, writes that id into the MCT row with the matching server contact id, and
     * returns the model.
     */
    private ContactSortModel saveResult(ContactSortModel contactSortModel) {
        try {
            if(!SessionCache.getInstance().isSyncContact()){
                return null;
            }
            ContactSortModel modifiedContactSortModel= contactSortModel;
        ContentProviderResult[] result = ContactServiceFactory.getInstance().getSystemContactService().insertSingleContact(contactSortModel);
            if (result != null) {
                long id = ContactUtil.getClientId(result);
                // -1 from ContactUtil.getClientId means no id was found, and the contact is then
                // treated as failed.
                if(-1!=id){
                    contactSortModel.set_ID(id);
                    // Links the local MCT row to the new system contact, so later syncs can match
                    // it by client id.
                    Database.Tables.TABLE_MCT_CONTACTS.updateContactIdByServerId(String.valueOf(id),contactSortModel.getServersCId());
                }else{
                    return null;
                }
            } else {
                LogCatUtil.d(TAG,"发生错误的数据---"+modifiedContactSortModel.toString());
                return null;
            }
            return contactSortModel;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 批量新增联系人
     * 从服务器和本地系统通讯录之间进行同步
     * @param dataList
     */
    public synchronized void bulkInsertContacts(List<ContactSortModel> dataList,WriteContactCallBackListener writeContactCallBackListener) {
        // Writes dataList in pages of 100 through bulkSmallInsertContact. Each page's results go
        // to saveResult with only that page's models, so the callback can run once per page with
        // matching lists. Any exception is caught and printed, and pages already written stay in
        // the system address book.
        try {
            List<ContactSortModel> listPage = null;
            List<ContactSortModel> listPage1 = null;
            if (dataList.size() > BATCH_SIZE) {
                int size = dataList.size();
                int part = size / BATCH_SIZE;
                int left = size % BATCH_SIZE;
                for (int i = 0; i < part; i++) {
                    listPage = dataList.subList(BATCH_SIZE * i, BATCH_SIZE * (i + 1));
                    Log.d(TAG, "batch " + i + " size=" + listPage.size());
                    ContentProviderResult[] result1 = ContactServiceFactory.getInstance().getSystemContactService().bulkSmallInsertContact(listPage);
                    this.saveResult(result1, listPage, writeContactCallBackListener, "insert");
                }
                // When the size is an exact multiple of 100, left is 0 and this tail is empty, so
                // the check below skips it.
                listPage1 = dataList.subList(dataList.size() - left, dataList.size());
            } else {
                listPage1 = dataList;
            }
            // 剩余不足一批的部分
            if (listPage1 != null && listPage1.size() > 0) {
                ContentProviderResult[] result2 = ContactServiceFactory.getInstance().getSystemContactService().bulkSmallInsertContact(listPage1);
                this.saveResult(result2,listPage1,writeContactCallBackListener,"insert");
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    private synchronized void saveResult(ContentProviderResult[] result,List<ContactSortModel> contactSortModelList,
                             WriteContactCallBackListener writeContactCallBackListener,String type){
        // For "insert", collects ids from results whose URI contains "raw_contacts". For any other
        // type, collects each positive affected-row count as a Long; these are counts, not contact
        // ids. The callback runs only if one list is non-empty, with the insert ids taking
        // priority. A null result array or a null listener produces no callback.
        List<Long> ids = new ArrayList<Long>();
        List<Long> Updateids = new ArrayList<Long>();
        if (result != null) {
            if(type.equals("insert")) {
                for (int j = 0; j < result.length; j++) {
                    LogCatUtil.t(TAG , "插入数据的结果" + result[j]);
                    if(String.valueOf(result[j].uri).contains("raw_contacts")){
                        // ContentUris.parseId reads the numeric last path segment, which is the
                        // new raw contact id.
                        long id = ContentUris.parseId(result[j].uri);
                        ids.add(id);
                    }
                }
            }else{
                for (int j = 0; j < result.length; j++) {
                    if(result[j]!=null&&result[j].count!=null&&result[j].count.intValue()>0) {
                        // A result with no count or a zero count is left out, so an update that
                        // matched no rows adds nothing.
                        Updateids.add(new Long(result[j].count.intValue()));
                    }

                }
            }
            if (ids.size() > 0) {
                if (writeContactCallBackListener != null) {
                    writeContactCallBackListener.writeSuccess(contactSortModelList, ids);
                }
            } else if (Updateids.size() > 0) {
                if (writeContactCallBackListener != null) {
                    writeContactCallBackListener.writeSuccess(contactSortModelList, Updateids);
                }
            }
        }
    }
    public synchronized void bulkUpdateContacts(List<ContactSortModel> dataList,WriteContactCallBackListener writeContactCallBackListener) {
        // Writes in pages of 100 through bulkUpdateContact, but always passes the whole dataList
        // to saveResult. Inside the loop, saveResult runs only when left is 0. Examples: 250 items
        // write two pages with no callback, then the 50-item tail's result triggers a callback
        // with all 250 models. 200 items trigger a callback after each of the two pages, each time
        // with all 200. 80 items make one call.
        try{
            List<ContactSortModel> listPage = null;
            List<ContactSortModel> listPage1 = null;
            if (dataList.size() > BATCH_SIZE) {
                int size = dataList.size();
                int part = size / BATCH_SIZE;
                int left = size % BATCH_SIZE;
                for (int i = 0; i < part; i++) {
                    listPage = dataList.subList(BATCH_SIZE * i, BATCH_SIZE * (i + 1));
                    Log.d(TAG, "batch " + i + " size=" + listPage.size());
                    ContentProviderResult[] result1 = ContactServiceFactory.getInstance().getSystemContactService().bulkUpdateContact(listPage);
                    if(left==0){
                        this.saveResult(result1, dataList, writeContactCallBackListener, "update");
                    }
                }
                listPage1 = dataList.subList(dataList.size() - left, dataList.size());
            } else {
                listPage1 = dataList;
            }
            // 剩余不足一批的部分
            if (listPage1 != null && listPage1.size() > 0) {
                ContentProviderResult[] result2 = ContactServiceFactory.getInstance().getSystemContactService().bulkUpdateContact(listPage1);
                this.saveResult(result2, dataList, writeContactCallBackListener, "update");
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 将新朋友保存到MCT中
     * @param contactList
     */
    private void saveMatchContactToMCTContact(final List<ServersContactsModel> contactList){
        // Uses the new-friend converter rather than changeServerContactToMCTContacts, and writes
        // everything in one transaction.
        Database.Tables.TABLE_MCT_CONTACTS.insertOrReplaceInTx(ContactModelManager.getInstance().changeServerContactToMCTContactsForNewFriend(contactList));
    }

    /**
     * 同意添加后 清除提示列表中的新朋友提示
     * @param newFriends 需要处理数据库 不需要更新缓存的新朋友列表
     *
     */
    public void clearNewFriend(List<NewFriend> newFriends){
        // Flags the caller's objects in place before the transactional write, so the caller's list
        // shows the cleared state too. An empty list still reaches insertOrReplaceInTx.
        for(NewFriend newFriend:newFriends){
            newFriend.setIsClear(true);
        }
        Database.Tables.TABLE_NEW_FRIEND.insertOrReplaceInTx(newFriends);
    }

    /**
     * 将新朋友保存到UserInfo中
     * @param cooTalkUserList
     */
    public void saveCooTalkList(final List<UserProfileInfo> cooTalkUserList){
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        // A null or empty list is only logged and skipped. Otherwise each profile is converted and
        // all of them are written in one transaction.
        if(cooTalkUserList == null || cooTalkUserList.size() == 0){
            LogCatUtil.d(TAG,"正在保存CooTalk列表，需要保存的CooTalk为空");
            return;
        }
        for(int i=0;i<cooTalkUserList.size();i++){
            UserProfileInfo userProfileInfo = cooTalkUserList.get(i);
            UserInfo userInfo = ContactModelManager.getInstance().changeUserProfileInfo2UserInfo(userProfileInfo);
            userInfoList.add(userInfo);
        }
        Database.Tables.TABLE_USER_INFO.insertOrReplaceInTx(userInfoList);
    }

    /**
     * 将COOtalkInfo插入USERINFO表中 方便去搜索找人
     *
     * @param userProfileInfo 需要保存的Coo
     */
    public void insertCooTalkUserInfoToDatabase(final  UserProfileInfo userProfileInfo){
        //COOTalk服务器的搜素结果保存到UserInfo表中
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the long pool, so the method returns before anything is stored. The row
                // is written before the profile is added to ContactCache.
                UserInfo userInfo = ContactModelManager.getInstance().changeUserProfileInfo2UserInfo(userProfileInfo);
                Database.Tables.TABLE_USER_INFO.insertOrReplace(userInfo);
                ContactCache.getInstance().addUserProfileInfoToList(userProfileInfo);
            }
        });

    }
    public void deleteCooTalkByUid(long uid) {
        // Resets the new-friend record for this uid to NewFriendUtils.ADD, removes the user's MCT
        // rows and cache entry, and sets status "100" on the stored user info. It then clears
        // cached messages for the one-to-one chat with that uid.
        NewFriendManager newFriendManager=new NewFriendManager();
        newFriendManager.updateNewFriend(uid, NewFriendUtils.ADD);
        Database.Tables.TABLE_MCT_CONTACTS.deleteByCooTalkUid(String.valueOf(uid));
        ContactCache.getInstance().deleteCooTalkServerUserByCid(uid);
        UserInfo info = Database.Tables.TABLE_USER_INFO.queryByKey(String.valueOf(uid));
        if (info != null) {
            // The status is set on the row and again on the profile that is serialised into
            // detail, so both fields carry the same value when written back.
            info.setStatus("100");
            UserProfileInfo userProfileInfo = ContactModelManager.getInstance().changeUserInfoToUserProfileInfo(info);
            userProfileInfo.setStatus("100");
            info.setDetail(ContactModelManager.getInstance().getUserProfileInfoJson(userProfileInfo));
            Database.Tables.TABLE_USER_INFO.insertOrReplace(info);
        }
        Target targetItem = Target.obtain(String.valueOf(uid), "", ChatType.CHAT);
        MessageCache.getInstance().clear(targetItem,true);

    }
    /**
     * talk联系人回写到联系人列表中
     *
     */
    public void saveMctContactToSystem() {
        // Reads MCT contacts not yet synced, turns the eligible ones into models, and passes them
        // to saveSystemContact, which inserts them into the system address book only while contact
        // sync is on.
        List<MCTContacts> mctContactsList= Database.Tables.TABLE_MCT_CONTACTS.queryUnSyncServerContact();
        List<ContactSortModel> contactSortModelList=new ArrayList<ContactSortModel>();
        if(mctContactsList!=null&&mctContactsList.size()>0){
            LogCatUtil.d(TAG, "向系统通讯录回写的记录有----" + mctContactsList.size());
            for(int i=0;i<mctContactsList.size();i++){
                MCTContacts contacts= mctContactsList.get(i);
                // Skips rows whose server contact id contains "custom_" and rows whose CooTalk uid
                // is the signed-in user's own id. A row with a null CooTalk uid is kept.
                if(!contacts.getServersContactId().contains("custom_")&&(contacts.getCootalkUid()==null||!contacts.getCootalkUid().equals(String.valueOf(SessionCache.getInstance().getUserId())))){
                    contactSortModelList.add(ContactModelManager.getInstance().changeMCTContactToContactModel(contacts));
                }
            }
        }

        if(contactSortModelList.size()>0){
            this.saveSystemContact(contactSortModelList);
        }

    }

    //保存新朋友到UserInfo表和MCT表中
    public void saveContactSyncNewFriend(List<UserProfileInfo> addCooTalkList,List<ServersContactsModel> addContactList){
        // Each list is handled only when it is non-null and non-empty. Matched contacts go into
        // the MCT table before NewFriendManager stores them as new friends.
        if(addCooTalkList!=null&&addCooTalkList.size()>0){
            this.saveCooTalkList(addCooTalkList);
        }
        if(addContactList!=null&&addContactList.size()>0){
            this.saveMatchContactToMCTContact(addContactList);
            NewFriendManager newFriendManager=new NewFriendManager();
            newFriendManager.saveNewFriend(addContactList);
        }
    }

    /**
     * 保存同步增量和移植，解析服务器返回的联系人列表
     *
     * @param addCooTalkList  增加的COOTALK联系人
     * @param addContactList  增加的联系人
     */
    public void saveContactNewFriend(final List<UserProfileInfo> addCooTalkList,final List<ServersContactsModel> addContactList){
        // Runs on the short pool, so the caller does not wait for the database writes.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                saveContactSyncNewFriend(addCooTalkList, addContactList);
            }
        });

    }

    /**
     * 保存同步增量和移植，解析服务器返回的联系人列表
     *
     * @param addCooTalkList  增加的COOTALK联系人
     * @param addContactList  增加的联系人
     * @param updateContactList  更新的联系人
     * @param deleteContactList  删除的联系人
     * @param talkDelete  删除COOTALK联系人
     * @param isRefresh  是否重载缓存，调用缓存重新更新联系人列表
     *
     */
    public void saveServerContactList(List<UserProfileInfo> addCooTalkList,List<ServersContactsModel> addContactList,List<ServersContactsModel> updateContactList,
                                      List<ServersContactsModel> deleteContactList,List<Long> talkDelete,boolean isRefresh){
        // Order: add profiles, save added and updated contacts with client ids, delete contacts by
        // key, remove CooTalk users, then optionally reload the caches. The reload is triggered by
        // any of the first four lists, not by talkDelete alone; deleteCooTalkByUid already updates
        // ContactCache itself.
        if(addCooTalkList!=null&&addCooTalkList.size()>0){
            this.saveCooTalkList(addCooTalkList);
        }
        if(addContactList!=null&&addContactList.size()>0){
            this.saveMCTContact(addContactList,true);
        }
        if(updateContactList!=null&&updateContactList.size()>0){
            this.saveMCTContact(updateContactList,true);
        }
        if(deleteContactList!=null&&deleteContactList.size()>0){
            for(int i=0;i<deleteContactList.size();i++){
                // Deletes by the table key using the server contact id; the seven-argument
                // saveServerContactListToSystem deletes by server id instead.
                Database.Tables.TABLE_MCT_CONTACTS.deleteByKey(deleteContactList.get(i).getContactId());
            }
        }
        if(talkDelete!=null&&talkDelete.size()>0){
            for(int i=0;i<talkDelete.size();i++){
                getInstance().deleteCooTalkByUid(talkDelete.get(i));
            }
        }
        // For example, isRefresh true with only talkDelete filled reloads nothing here.
        if ( isRefresh && ((addCooTalkList!=null&&addCooTalkList.size()>0)||(addContactList!=null&&addContactList.size()>0)||(updateContactList!=null&&updateContactList.size()>0)||(deleteContactList!=null&& deleteContactList.size()>0))) {
            ContactCache.getInstance().reloadAllContactServerList();
            ContactCache.getInstance().reloadAllTalkList();
        }
    }
    /**
     * 保存完 服务器联系人 Talk好友和服务器联系人到系统通讯录里面
     *
     * @param addCooTalkList  增加的COOTALK联系人
     * @param addContactList  增加的联系人
     * @param updateContactList  更新的联系人
     */
    public void saveServerContactListToSystem(List<UserProfileInfo> addCooTalkList,List<ServersContactsModel> addContactList,List<ServersContactsModel> updateContactList) throws Exception {

        // Writes only local tables and caches; nothing here touches the system address book. Each
        // kind of write is followed by its own cache reload regardless of any flag. Added and
        // updated contacts are saved without client ids.
        if(addCooTalkList!=null&&addCooTalkList.size()>0){
            this.saveCooTalkList(addCooTalkList);
            ContactCache.getInstance().reloadAllTalkList();
        }
        if(addContactList!=null&&addContactList.size()>0){
            this.saveMCTContact(addContactList,false);
            ContactCache.getInstance().reloadAllContactServerList();
        }
        List<ServersContactsModel> pageList= new ArrayList<ServersContactsModel>();
        if(updateContactList!=null&&updateContactList.size()>0){
            this.saveMCTContact(updateContactList,false);
        }
        if(updateContactList!=null&&updateContactList.size()>0){
            ContactCache.getInstance().reloadAllContactServerList();
            ContactCache.getInstance().reloadAllTalkList();
        }
    }
    /**
     * 保存完 服务器联系人 Talk好友和服务器联系人到系统通讯录里面
     *
     * @param addCooTalkList  增加的COOTALK联系人
     * @param addContactList  增加的联系人
     * @param updateContactList  更新的联系人
     * @param deleteContactList  删除的联系人
     */
    public void saveServerContactListToSystem(List<UserProfileInfo> addCooTalkList,List<ServersContactsModel> addContactList,List<ServersContactsModel> updateContactList,
                                              List<ServersContactsModel> deleteContactList,List<Long> talkDelete,int type,boolean isRefresh) throws Exception {


        if(addCooTalkList!=null&&addCooTalkList.size()>0){
            // Order: add profiles, delete contacts by server id, save added contacts with client
            // ids, save updated ones without client ids, remove CooTalk users. Caches reload only
            // when isRefresh is true and one of the first four lists is non-empty; the talk list
            // is also reloaded right after adding profiles.
            LogCatUtil.d(TAG,"addCooTalkList="+addCooTalkList.size());
            this.saveCooTalkList(addCooTalkList);
            ContactCache.getInstance().reloadAllTalkList();
        }

        if(deleteContactList!=null&&deleteContactList.size()>0){
            //按服务器联系人id从MCT表中删除
            LogCatUtil.d(TAG,"deleteContactList="+deleteContactList.size());
            for(int i=0;i<deleteContactList.size();i++){
                // Removes the MCT rows whose server contact id matches, before the additions
                // below, so a contact both deleted and re-added ends up present.
                Database.Tables.TABLE_MCT_CONTACTS.deleteByServerId(deleteContactList.get(i).getContactId());
            }

        }
        if(addContactList!=null&&addContactList.size()>0){
            LogCatUtil.d(TAG,"addContactList="+addContactList.size());
            if(type==-10021||type==-10022){
                this.saveMCTContact(addContactList, true);
            }else{
                this.saveMCTContact(addContactList, true);
            }
        }
        if(updateContactList!=null&&updateContactList.size()>0){
            this.saveMCTContact(updateContactList,false);
        }
        if(talkDelete!=null&&talkDelete.size()>0){
            LogCatUtil.d(TAG,"talkDelete="+talkDelete.size());
            for(int i=0;i<talkDelete.size();i++){
                getInstance().deleteCooTalkByUid(talkDelete.get(i));
            }
        }
        if ( isRefresh && ((addCooTalkList!=null&&addCooTalkList.size()>0)||(addContactList!=null&&addContactList.size()>0)||(updateContactList!=null&&updateContactList.size()>0)||(deleteContactList!=null&& deleteContactList.size()>0))) {
            ContactCache.getInstance().reloadAllContactServerList();
            ContactCache.getInstance().reloadAllTalkList();
        }
    }
    /**
     **云通讯录通讯录改变的单独处理
     *
     * @param addCooTalkList  增加的COOTALK联系人
     * @param addedContactList  增加的联系人
     * @param updateContactList  更新的联系人
     * @param deleteContactList  删除的联系人
     */

    public void saveChangedSNTContactSync(final List<UserProfileInfo> addCooTalkList,final List<ServersContactsModel> addedContactList,final List<ServersContactsModel> updateContactList,
                                                 final List<ServersContactsModel> deleteContactList,final  List<Long> talkDelete){
        // Runs saveServerContactList on the short pool with isRefresh fixed to true, so the caches
        // reload after any add, update or delete.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                saveServerContactList(addCooTalkList, addedContactList, updateContactList, deleteContactList,  talkDelete,true);
            }
        });

    }

    /**
     * 保存本地联系人的COOTALKid和服务器联系人serversContcatid的映射关系 以及version
     * @param contactSortModel 同学录
     */
    public void saveSystemContactIdAndServerContactId(ContactSortModel contactSortModel){
        // Builds at most one entry, and only when the model has a server contact id. The version
        // comes from ContactSDK when _ID is not -1; otherwise the version field is left at
        // whatever ContactsVersionMode starts with. The cache is updated even when the list is
        // empty.
        ArrayList<ContactsVersionMode> contactsVersionModes= new ArrayList<ContactsVersionMode>();
        if(!TextUtils.isEmpty(contactSortModel.getServersCId())){
            ContactsVersionMode contactsVersionMode = new ContactsVersionMode();
            contactsVersionMode.serverContactId=contactSortModel.getServersCId();
            contactsVersionMode.id= contactSortModel.get_ID();
            contactsVersionMode.name= contactSortModel.getContactName();
            if(-1!=contactsVersionMode.id) {
                ContactsVersionMode tempMode = ContactSDK.getInstance().getContactIdVersionByID(String.valueOf(contactsVersionMode.id));
                if(tempMode!=null){
                    contactsVersionMode.version=tempMode.version;
                }
            }
            contactsVersionModes.add(contactsVersionMode);
        }
        ContactsVersionCacheManager.getInstance().addOrUpdateContactVersion(contactsVersionModes);
    }
    /**
     * 获取本地联系人的COOTALKid和服务器联系人serversContcatid的映射关系 以及version
     * @param contactSortModels 同学录
     */
    public ArrayList<ContactsVersionMode> getSystemContactIdAndServerContactId(List<ContactSortModel> contactSortModels){
        // Same per-model rule as saveSystemContactIdAndServerContactId, keeping input order and
        // dropping models without a server id. For example, three models with the middle one
        // lacking a server id give two entries.
        ArrayList<ContactsVersionMode> contactsVersionModes= new ArrayList<ContactsVersionMode>();
        for(int i=0;i<contactSortModels.size();i++) {
            ContactSortModel contactSortModel=contactSortModels.get(i);
            if (!TextUtils.isEmpty(contactSortModel.getServersCId())) {
                ContactsVersionMode contactsVersionMode = new ContactsVersionMode();
                contactsVersionMode.serverContactId = contactSortModel.getServersCId();
                contactsVersionMode.id = contactSortModel.get_ID();
                contactsVersionMode.name = contactSortModel.getContactName();
                if(-1!=contactsVersionMode.id) {
                    ContactsVersionMode tempMode = ContactSDK.getInstance().getContactIdVersionByID(String.valueOf(contactsVersionMode.id));
                    if(tempMode!=null){
                        contactsVersionMode.version=tempMode.version;
                    }
                }
                contactsVersionModes.add(contactsVersionMode);
            }
        }
        return contactsVersionModes;
    }

    /**
     * 保存从服务器阿同步的联系人，获取并保存对应版
     *
     * @param contactSortModels
     */
    public void saveIdVersionByServerContact(List<ServersContactsModel> contactSortModels) {
        ArrayList<ContactsVersionMode> contactsVersionModes= new ArrayList<ContactsVersionMode>();
        for(int i=0;i<contactSortModels.size();i++) {
            ServersContactsModel contactSortModel=contactSortModels.get(i);
            // Both the server contact id and the client id must be non-empty. A non-numeric client
            // id makes Long.parseLong throw, and the exception reaches the caller.
            if (!TextUtils.isEmpty(contactSortModel.getContactId())&& !TextUtils.isEmpty(contactSortModel.getClientId())) {
                ContactsVersionMode contactsVersionMode = new ContactsVersionMode();
                contactsVersionMode.serverContactId = contactSortModel.getContactId();
                contactsVersionMode.id = Long.parseLong(contactSortModel.getClientId());
                contactsVersionMode.name = contactSortModel.getContactDispalyName();
                if(-1!=contactsVersionMode.id) {
                    ContactsVersionMode tempMode = ContactSDK.getInstance().getContactIdVersionByID(String.valueOf(contactsVersionMode.id));
                    if(tempMode!=null){
                        contactsVersionMode.version=tempMode.version;
                    }
                }
                contactsVersionModes.add(contactsVersionMode);
            }
        }
        ContactsVersionCacheManager.getInstance().addOrUpdateContactVersion(contactsVersionModes);
    }

    public void saveIdVersionByMctContact(List<MCTContacts> mctContactses) {
        // A null or empty list returns without touching the version cache.
        if(mctContactses==null||mctContactses.size()==0){
            return;
        }
        ArrayList<ContactsVersionMode> contactsVersionModes= new ArrayList<ContactsVersionMode>();
        for(int i=0;i<mctContactses.size();i++) {
            MCTContacts mctContacts=mctContactses.get(i);
            Map<String, ContactsVersionMode> contactsVersionModeMap= ContactsVersionCacheManager.getInstance().getOldContactsMap();
            // Rows whose system contact id already has an entry in the old contacts map are
            // skipped, so existing mappings are not overwritten. Rows without a server contact id
            // are skipped as well.
            if (!TextUtils.isEmpty(mctContacts.getContactId())&&!contactsVersionModeMap.containsKey(mctContacts.getContactId())&&!TextUtils.isEmpty(mctContacts.getServersContactId())) {
                ContactsVersionMode contactsVersionMode = new ContactsVersionMode();
                contactsVersionMode.serverContactId = mctContacts.getServersContactId();
                // getContactId must hold a number here; otherwise Long.parseLong throws out of
                // this method.
                contactsVersionMode.id = Long.parseLong(mctContacts.getContactId());
                contactsVersionMode.name = mctContacts.getName();
                if(-1!=contactsVersionMode.id) {
                    ContactsVersionMode tempMode = ContactSDK.getInstance().getContactIdVersionByID(String.valueOf(contactsVersionMode.id));
                    if(tempMode!=null){
                        contactsVersionMode.version=tempMode.version;
                    }
                }
                contactsVersionModes.add(contactsVersionMode);
            }
        }
        ContactsVersionCacheManager.getInstance().addOrUpdateContactVersion(contactsVersionModes);
    }
}
