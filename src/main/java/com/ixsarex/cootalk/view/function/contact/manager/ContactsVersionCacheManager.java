/*
 * Keeps one version record (ContactsVersionMode) per phone contact in a single ACache entry, and
 * mirrors it in memory both as a list and as a map keyed by the decimal string of each record's
 * id. Reads serve the in-memory copy and reload from the cache when it is null or empty. The
 * mutating methods finish by handing the whole list to putContactVersion, which writes the cache
 * and rebuilds the map, so list and map stay in step. The checkContactChange overloads diff old
 * and new version maps into a SystemContactsChangeModel. checkTalkToPhoneContactChange pairs
 * conversation contacts with phone records, first by server id and then by simplified name. The
 * singleton is created lazily on the application context, and most methods synchronize on it.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.constant.ACacheConstant;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;
import com.ixsarex.cootalk.util.ACache;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.bean.ContactCooTalk;
import com.ixsarex.cootalk.view.function.contact.bean.SystemContactsChangeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ContactsVersionCacheManager {


    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static ContactsVersionCacheManager instance;

    private static String TAG = "ContactsVersionCacheManager";

    /**
     * Always the application object from getInstance, used only to open ACache.
     */
    private Context context;
    //保存当前、旧的联系人版本对象的Map
    private Map<String, ContactsVersionMode> oldContactsMap;

    /**
     * getOldContactsArrayList returns this same list object, so a caller that edits the returned
     * list edits this state until putContactVersion persists it.
     */
    private ArrayList<ContactsVersionMode> oldContactsArrayList;

    private ContactsVersionCacheManager(Context context) {
        this.context = context;
    }

    public static ContactsVersionCacheManager getInstance() {
        if (instance == null) {
            instance = new ContactsVersionCacheManager(MyApplication.getInstance());
        }
        return instance;
    }


    /**
     * 查询联系人版本Map（强制从缓存取）
     *
     * @return Map<String, ContactsVersionMode>
     */
    public Map<String, ContactsVersionMode> ForceGetOldContactsMap() {
        // Reads the cache with getAsObject, while getOldContactsArrayList uses getContacts on the
        // same key. Only the map is replaced here, so afterwards the map and oldContactsArrayList
        // may come from different reads.
        ArrayList<ContactsVersionMode> oldContactsArrayList = forceGetContactRelationList();
        oldContactsMap = changeArrayListTopMap(oldContactsArrayList);
        return oldContactsMap;
    }


    /**
     * 查询联系人版本Map
     *
     * @return Map<String, ContactsVersionMode>
     */
    public synchronized Map<String, ContactsVersionMode> getOldContactsMap() {
        //先尝试从内存取
        if (oldContactsMap != null && oldContactsMap.size() != 0) {
            return oldContactsMap;

        } else {//如果内存没有，再步尝试从缓存重新读取到内存
            // An empty map counts as not loaded, so when there are no records every call reads the
            // cache again and builds a new map.
            ArrayList<ContactsVersionMode> oldContactsArrayList = getOldContactsArrayList();
            oldContactsMap = changeArrayListTopMap(oldContactsArrayList);
            return oldContactsMap;
        }
    }


    /**
     * 从缓存中获取联系人关系列表
     *
     * @return ArrayList<ContactsVersionMode>
     */
    public ArrayList<ContactsVersionMode> forceGetContactRelationList() {
        // A missing entry comes back as null and is turned into a new empty list, so this method
        // never returns null.
        ArrayList<ContactsVersionMode> relationList = (ArrayList<ContactsVersionMode>) ACache.get(context).getAsObject(ACacheConstant.getContactsVersionCacheName());
        if (relationList == null) {
            relationList = new ArrayList<>();
        }
        return relationList;
    }


    public synchronized ArrayList<ContactsVersionMode> getOldContactsArrayList() {
        // An empty list is treated the same as an unloaded one and triggers a cache read.
        if (oldContactsArrayList == null || oldContactsArrayList.size() <= 0) {
            oldContactsArrayList = (ArrayList<ContactsVersionMode>) ACache.get(context).getContacts(ACacheConstant.getContactsVersionCacheName());
            if (oldContactsArrayList == null) {
                // The fresh empty list is not stored in the field. Additions to it persist only
                // when the caller passes it to putContactVersion, as the mutating methods here do.
                return new ArrayList<>();
            }
            return oldContactsArrayList;
        } else {
            return oldContactsArrayList;
        }
    }


    /**
     * 重新赋值
     */
    public synchronized void putContactVersion(
            ArrayList<ContactsVersionMode> oldContactsVersionList) {
        // A null argument throws at this size() call, before anything is written.
        LogCatUtil.d(TAG, "重新赋值---oldContactsVersionList=" + oldContactsVersionList.size());
        ACache.get(context).putContacts(
                ACacheConstant.getContactsVersionCacheName(),
                oldContactsVersionList);
        // The caller's list becomes the in-memory list itself, and the map is rebuilt from it, so
        // later edits to that list show up in getOldContactsArrayList.
        oldContactsArrayList = oldContactsVersionList;
        oldContactsMap = changeArrayListTopMap(oldContactsArrayList);
    }

    /**
     * 从map数据格式转过来缓存
     *
     * @param modeMap
     */
    public synchronized void putContactVersionFromMap(Map<String, ContactsVersionMode> modeMap) {
        ArrayList<ContactsVersionMode> contactsVersionModeList
                = new ArrayList<>();
        // Only the values are kept, in the map's iteration order; the keys can be dropped because
        // putContactVersion keys the records by id again.
        Iterator<Entry<String, ContactsVersionMode>> newContactIterator = modeMap.entrySet().iterator();
        while (newContactIterator.hasNext()) {
            Entry<String, ContactsVersionMode> entry = newContactIterator.next();
            contactsVersionModeList.add(entry.getValue());
        }
        putContactVersion(contactsVersionModeList);

    }


    /**
     * 检查通讯录变更与增加的情况(系统通讯录---->耿直)
     *
     * @param newContactsMap 最新一版的系统联系人版本号列表map
     * @return SystemContactsChangeModel
     */
    public synchronized SystemContactsChangeModel checkContactChange(Map<String, ContactsVersionMode> tempAnOldContactMap, Map<String, ContactsVersionMode> newContactsMap) {
        SystemContactsChangeModel changeModel = new SystemContactsChangeModel();
        LogCatUtil.d(TAG, "tempAnOldContactMap.size()------------" + tempAnOldContactMap.size());
        LogCatUtil.d(TAG, "newContactsMap.size()------" + newContactsMap.size());
        //遍历未改变的联系人信息
        Iterator<Entry<String, ContactsVersionMode>> newContactIterator = newContactsMap.entrySet().iterator();
        while (newContactIterator.hasNext()) {
            Entry<String, ContactsVersionMode> entry = newContactIterator.next();
            String newContactId = entry.getKey();
            ContactsVersionMode newContact = entry.getValue();
            // An id found in both maps with a different version counts as changed, and one found
            // only in the new map counts as added. Example: old {1:v3, 2:v1} and new {1:v4, 3:v1}
            // give changed [record 1], added ["3"] and, from the later loop, deleted [record 2].
            if (tempAnOldContactMap.containsKey(newContactId)) {
                if (tempAnOldContactMap.get(newContactId).version != newContact.version) {
                    ContactsVersionMode oldContact = tempAnOldContactMap.get(newContactId);
                    if (!oldContact.name.equals(newContact.name)) {
                        // The flag and old name are set on the new map's own record, so the
                        // caller's newContactsMap object is changed too.
                        newContact.isNameChange = true;
                        newContact.oldName = tempAnOldContactMap.get(newContactId).name;
                        //出现了改名的情况
                    }
                    changeModel.getChangedContacts().add(newContact);
                }
            } else {
                //如果缓存里面没有的，说明新增了
                changeModel.getAddedContacts().add(newContactId);
            }
        }
        // What the phone book no longer holds was deleted.
        for (Entry<String, ContactsVersionMode> old : tempAnOldContactMap.entrySet()) {
            // Deleted entries carry the whole old record rather than just its id.
            if (!newContactsMap.containsKey(old.getKey())) {
                changeModel.getDeletedContacts().add(old.getValue());
            }
        }
        return changeModel;
    }

    /**
     * 耿直精确到每一个字段
     *
     * @param oldContactsMap
     * @param newContactsMap
     * @param talkToPhonesMap
     * @return
     */
    public synchronized SystemContactsChangeModel checkContactChange(Map<String, ContactsVersionMode> oldContactsMap, Map<String, ContactsVersionMode> newContactsMap, Map<String, ContactsVersionMode> talkToPhonesMap) {
        SystemContactsChangeModel changeModel = new SystemContactsChangeModel();
        LogCatUtil.d(TAG, "tempAnOldContactMap.size()------------" + oldContactsMap.size());
        LogCatUtil.d(TAG, "newContactsMap.size()------" + newContactsMap.size());
        LogCatUtil.d(TAG, "talkToPhonesMap.size()------" + talkToPhonesMap.size());
        //遍历未改变的联系人信息
        Iterator<Entry<String, ContactsVersionMode>> newContactIterator = newContactsMap.entrySet().iterator();

        while (newContactIterator.hasNext()) {
            Entry<String, ContactsVersionMode> entry = newContactIterator.next();
            String newContactId = entry.getKey();
            ContactsVersionMode newContact = entry.getValue();
            // Unlike the two-argument overload, this one finds no deletions. An id whose version
            // matches the old map is skipped. Otherwise it is reported only when talkToPhonesMap
            // lacks the id or holds a different version.
            if (oldContactsMap.containsKey(newContactId)) {
                if (oldContactsMap.get(newContactId).version != newContact.version) {
                    // Example: old v2, new v3 and talkToPhonesMap v3 give no entry.
                    // talkToPhonesMap v1 makes it changed. If talkToPhonesMap has no record for
                    // the id, it is reported as added.
                    if (talkToPhonesMap.containsKey(newContactId)) {
                        if (talkToPhonesMap.get(newContactId).version != newContact.version) {
                            changeModel.getChangedContacts().add(newContact);
                        }
                    } else {
                        changeModel.getAddedContacts().add(newContactId);
                    }
                }
            } else {
                // An id missing from the old map is reported as added unless talkToPhonesMap
                // already holds the same version for it.
                if (talkToPhonesMap.containsKey(newContactId)) {
                    if (talkToPhonesMap.get(newContactId).version != newContact.version) {
                        changeModel.getAddedContacts().add(newContactId);
                    }
                } else {
                    //如果缓存里面没有的，说明新增了
                    changeModel.getAddedContacts().add(newContactId);
                }
            }
        }

        return changeModel;
    }


    /**
     * 检查跟跟耿直关联的手机会话，找出不是关联的与不需要关联了的手机会话，1）几个需要关联到联系人
     * 2)几个从联系人里面删除了，需要抛出去让耿直删除
     *
     * @param tempAnOldContactMap 旧版本中耿直关联手机通讯录版本NOMap
     * @param allTalkContacts     所有的会话列表
     * @param oldContactMap       上次对比后，未改变的联系人通讯录
     * @return
     */
    public synchronized SystemContactsChangeModel checkTalkToPhoneContactChange(Map<String, ContactsVersionMode> tempAnOldContactMap, Map<String, ContactCooTalk> allTalkContacts, Map<String, ContactsVersionMode> oldContactMap) {

        // Working copies let matched entries be struck out without altering the caller's maps. The
        // copies are shallow, so the record objects themselves are shared.
        Map<String, ContactCooTalk> tempAllContact = new HashMap<>();
        tempAllContact.putAll(allTalkContacts);
        Map<String, ContactsVersionMode> tempPhoneToTalkMap = new HashMap<>();
        tempPhoneToTalkMap.putAll(oldContactMap);

        SystemContactsChangeModel changeModel = new SystemContactsChangeModel();
        //遍历通讯录变更列表
        Iterator<Entry<String, ContactsVersionMode>> newContactIterator = tempAnOldContactMap.entrySet().iterator();
        while (newContactIterator.hasNext()) {
            Entry<String, ContactsVersionMode> entry = newContactIterator.next();
            ContactsVersionMode newContact = entry.getValue();
            String serverContactId = newContact.serverContactId;
            //如果会话列表包含了服务ID，同时联系人oldMap也包含了耿直记录
            if (allTalkContacts.containsKey(serverContactId) && oldContactMap.containsKey(String.valueOf(newContact.id))) {

                // Removing the pair from both copies keeps it out of the name matching and out of
                // the final delete list.
                tempAllContact.remove(serverContactId);
                tempPhoneToTalkMap.remove(String.valueOf(newContact.id));
                //然后开始对比版本号
                long serverContactVer = allTalkContacts.get(serverContactId).getNoTalkUserInfo().getServersContactsTimeTemp();
                // A different server-side version means the phone entry is out of date. The
                // conversation's model, which is the caller's object, gets the local id and is
                // queued for changing.
                if (serverContactVer != newContact.serverContactVer) {
                    ContactSortModel sortModel = allTalkContacts.get(serverContactId).getNoTalkUserInfo();
                    sortModel.set_ID(newContact.id);
                    changeModel.getTalkWillChangeToPhone().add(sortModel);
                }
            }
        }
        //排除以后还剩的会话列表代表未关联的，可能需要关联，因为有些才跟耿直关联的假设是删除了系统通讯录以前关联的
        Map<String, List<Long>> tempPhoneToTalkMapByName = new HashMap<>();

        // Builds an index from simplified name to the local ids of the phone records still
        // unmatched. Records with an empty name are left out of the index, so they can only end up
        // deleted.
        Iterator<Entry<String, ContactsVersionMode>> phoneAddByOthers = tempPhoneToTalkMap.entrySet().iterator();
        while (phoneAddByOthers.hasNext()) {
            Entry<String, ContactsVersionMode> entry = phoneAddByOthers.next();
            ContactsVersionMode phoneToTalkVerRecord = entry.getValue();
            if (!TextUtils.isEmpty(phoneToTalkVerRecord.name)) {
                // Overwrites the record's name in place with the simplified form, which also
                // changes the object held in the caller's oldContactMap.
                phoneToTalkVerRecord.name = ContactStrUtil.getSimpleName(phoneToTalkVerRecord.name);
                if (tempPhoneToTalkMapByName.containsKey(phoneToTalkVerRecord.name)) {
                    List<Long> oldIds = tempPhoneToTalkMapByName.get(phoneToTalkVerRecord.name);
                    oldIds.add(phoneToTalkVerRecord.id);
                } else {
                    List<Long> oldIds = new ArrayList<>();
                    oldIds.add(phoneToTalkVerRecord.id);
                    tempPhoneToTalkMapByName.put(phoneToTalkVerRecord.name, oldIds);
                }
            }

        }
        Iterator<Entry<String, ContactCooTalk>> oldIterator = tempAllContact.entrySet().iterator();
        while (oldIterator.hasNext()) {
            Entry<String, ContactCooTalk> entry = oldIterator.next();
            String key = entry.getKey();
            ContactCooTalk contactCooTalk = entry.getValue();
            ContactSortModel contactSortModel = contactCooTalk.getNoTalkUserInfo();

            // A non-empty result is used as a key into the name index; an empty one means the
            // conversation contact found no phone record by name.
            String name = ContactStrUtil.isNameEquals(tempPhoneToTalkMapByName, contactSortModel);

            if (!TextUtils.isEmpty(name)) {
                List<Long> oldIds = tempPhoneToTalkMapByName.get(name);
                if (oldIds.size() > 0) {

                    // Ids are consumed one per conversation contact, in list order. Example: phone
                    // ids [7, 9] under one name pair with the first two conversations of that
                    // name. The list is then removed, so a third conversation no longer finds that
                    // name in the index.
                    Long id = oldIds.remove(0);
                    contactSortModel.set_ID(id);
                    // The claimed phone record leaves the delete candidates.
                    tempPhoneToTalkMap.remove(String.valueOf(id));
                    if (oldIds.size() == 0) {
                        tempPhoneToTalkMapByName.remove(name);
                    }
                    // Contacts without a name match take the else branch and are queued to be
                    // created in the phone book.
                    changeModel.getTalkWillChangeToPhone().add(contactSortModel);
                }
            } else {
                //出现以前有，但是现在没有需要创建
                changeModel.getTalkWillAddToPhone().add(contactCooTalk.getNoTalkUserInfo());

            }
        }

        //剩下的phonemap都需要删除了
        phoneAddByOthers = tempPhoneToTalkMap.entrySet().iterator();
        // Phone records left now matched neither by server id nor by name, and their ids are
        // queued for deletion.
        while (phoneAddByOthers.hasNext()) {
            Entry<String, ContactsVersionMode> entry = phoneAddByOthers.next();
            ContactsVersionMode phoneToTalkVerRecord = entry.getValue();
            changeModel.getTalkWillDeleteToPhone().add(String.valueOf(phoneToTalkVerRecord.id));

        }

        return changeModel;
    }

    /**
     * 将联系人list集合转换为map
     *
     * @param modeList 联系人版本实体对象list
     * @return Map<String, ContactsVersionMode>
     */
    private Map<String, ContactsVersionMode> changeArrayListTopMap(
            ArrayList<ContactsVersionMode> modeList) {
        // Null gives an empty map. Null entries are skipped, and with duplicate ids the later
        // record wins, e.g. two records with id 4 leave only the second.
        if (modeList == null) {
            return new HashMap<>();
        } else {
            Map<String, ContactsVersionMode> map = new HashMap<>();
            for (int j = 0; j < modeList.size(); j++) {
                ContactsVersionMode contactsVersionMode = modeList.get(j);
                if (contactsVersionMode != null) {
                    map.put(String.valueOf(contactsVersionMode.id),
                            contactsVersionMode);
                }
            }
            return map;
        }
    }


    /**
     * 添加一条版本记录到联系人版本存储json
     *
     * @param id 联系人id
     */
    public synchronized void addContactsVersion(long id) {
        //尝试获取联系人版本记录
        ArrayList<ContactsVersionMode> oldContactsVersionList = getOldContactsArrayList();
        //如果版本记录为null,则新建一个ArrayList对象
        if (oldContactsVersionList == null) {
            oldContactsVersionList = new ArrayList<>();
        }
        //将本条记录添加到版本记录ArrayList中
        oldContactsVersionList.add(ContactServiceFactory.getInstance().getSystemContactService().queryIdAndVersion(String.valueOf(id)));
        // The record freshly queried for this id was appended without checking for an existing one
        // with the same id. A duplicate would stay in the list while the rebuilt map keeps only
        // the last.
        LogCatUtil.d(TAG, "单条添加后=" + oldContactsVersionList.size());
        //利用ACache来将ArrayList重新存入缓存
        putContactVersion(oldContactsVersionList);
    }


    /**
     * 强改存储方案
     */
    public synchronized void reloadAllContactVersion() {
        //尝试获取联系人版本记录
        ArrayList<ContactsVersionMode> oldContactsVersionList = (ArrayList<ContactsVersionMode>) ContactSDK.getInstance().getContactIdVersionList();
        // Replaces the whole store with the id and version list from ContactSDK; the cast requires
        // that call to return an ArrayList.
        putContactVersion(oldContactsVersionList);
    }

    /**
     * 批量添加联系人版本
     *
     * @param sortModelList
     */
    public synchronized void batchContactVersion(List<ContactSortModel> sortModelList) {
        // Versions come from ContactSDK's cached map, looked up by each model's _ID. Ids it lacks
        // are skipped, and if the map is null nothing is added, though the list is still saved.
        Map<String, ContactsVersionMode> contactIdVersionMap = ContactSDK.getInstance().getContactIdVersionMapFromCache();
        //尝试获取联系人版本记录
        ArrayList<ContactsVersionMode> oldContactsVersionList = getOldContactsArrayList();
        for (int i = 0; i < sortModelList.size(); i++) {
            //将本条记录添加到版本记录List中
            if (contactIdVersionMap != null) {
                ContactsVersionMode contactsVersionMode = contactIdVersionMap.get(String.valueOf(sortModelList.get(i).get_ID()));
                if (contactsVersionMode != null) {
                    // Appended without de-duplication, like addContactsVersion.
                    oldContactsVersionList.add(contactsVersionMode);
                }
            }
        }
        LogCatUtil.d(TAG, "批量添加后添加后=" + oldContactsVersionList.size());
        //利用ACache来将ArrayList重新存入缓存
        putContactVersion(oldContactsVersionList);

    }

    /**
     * 更新或者增加联系人版本记录
     */
    public synchronized void addOrUpdateContactVersion(ArrayList<ContactsVersionMode> oldContactsVersionList) {
        // This is the shared in-memory map, edited directly. Example: stored {1:v2, 2:v5} and
        // input [1:v3, 8:v1] leave three records, with id 1 at v3.
        Map<String, ContactsVersionMode> contactsVersionModeMap = getOldContactsMap();
        for (int i = 0; i < oldContactsVersionList.size(); i++) {
            ContactsVersionMode contactsVersionMode = oldContactsVersionList.get(i);
            String key = String.valueOf(contactsVersionMode.id);
            if (contactsVersionModeMap.containsKey(key)) {
                contactsVersionModeMap.remove(key);
                contactsVersionModeMap.put(key, contactsVersionMode);
            } else {
                contactsVersionModeMap.put(key, contactsVersionMode);
            }
        }
        Iterator<Entry<String, ContactsVersionMode>> newContactIterator = contactsVersionModeMap.entrySet().iterator();
        ArrayList<ContactsVersionMode> contactsVersionModeList = new ArrayList<>();
        while (newContactIterator.hasNext()) {
            Entry<String, ContactsVersionMode> entry = newContactIterator.next();
            contactsVersionModeList.add(entry.getValue());
        }

        LogCatUtil.d(TAG, "更新添加---" + contactsVersionModeList.size());
        // The list is rebuilt from the map, so its order follows HashMap iteration rather than the
        // previous list order.
        putContactVersion(contactsVersionModeList);
    }

    /**
     * 为了耿直管理清除跟联系人的关系表
     */
    public synchronized void clearOldContactVersion() {
        // putContactVersion points both fields at the new empty list and map, so the clear calls
        // below cannot hit null. Afterwards getOldContactsArrayList treats the empty state as
        // unloaded and reads the cache again.
        putContactVersion(new ArrayList<ContactsVersionMode>());
        oldContactsMap.clear();
        oldContactsArrayList.clear();
    }

    /**
     * 修改-添加联系人版本记录
     */
    public synchronized void updateContactsVersion(long id) {
        //尝试获取联系人版本记录
        boolean isHavded = false;
        ArrayList<ContactsVersionMode> oldContactsVersionList = getOldContactsArrayList();
        // getOldContactsArrayList never returns null, so this block always runs.
        if (oldContactsVersionList != null) {

            for (int i = 0; i < oldContactsVersionList.size(); i++) {
                ContactsVersionMode contactsVersionMode = oldContactsVersionList.get(i);
                // The loop does not stop at the first match, so every record with this id gets the
                // version from ContactSDK. Only the version is copied; the stored name stays.
                if (contactsVersionMode.id == id) {
                    isHavded = true;
                    ContactsVersionMode tempContactVersionMode = ContactSDK.getInstance().getContactIdVersionByID(String.valueOf(id));
                    LogCatUtil.d(TAG, "将通讯录的老版本号改为新的版本号" + contactsVersionMode.version + "老-----新" + tempContactVersionMode.version);
                    contactsVersionMode.version = tempContactVersionMode.version;
                }
            }
            if (!isHavded) {
                //缓存里面没有说明没这个联系人
                LogCatUtil.d(TAG, "修改通讯录版本号时没有老的版本号");
                // Without an existing record, a fresh id and version record from the system
                // contact service is appended instead.
                oldContactsVersionList.add(ContactServiceFactory.getInstance().getSystemContactService().queryIdAndVersion(String.valueOf(id)));

            }
            //将本条记录添加到版本记录ArrayList中
            LogCatUtil.d(TAG, "更新添加---" + oldContactsVersionList.size());
            //利用ACache来将ArrayList重新存入缓存
            putContactVersion(oldContactsVersionList);
        }
    }


    /**
     * 修改-添加联系人版本记录
     */
    public synchronized void updateContactsVersion(String id, String name) {
        //尝试获取联系人版本记录
        ArrayList<ContactsVersionMode> oldContactsVersionList = getOldContactsArrayList();
        if (oldContactsVersionList != null) {

            for (int i = 0; i < oldContactsVersionList.size(); i++) {
                ContactsVersionMode contactsVersionMode = oldContactsVersionList.get(i);
                // An empty id matches nothing. The id is parsed once per record, so a non-numeric
                // id throws NumberFormatException on the first record.
                if (!TextUtils.isEmpty(id) && contactsVersionMode.id == Long.parseLong(id)) {
                    oldContactsVersionList.remove(contactsVersionMode);
                    // The matching record is replaced by a freshly queried one carrying the given
                    // name, appended at the end. With no match the list is saved unchanged.
                    ContactsVersionMode versionMode = ContactServiceFactory.getInstance().getSystemContactService().queryIdAndVersion(String.valueOf(id));
                    versionMode.name = name;
                    oldContactsVersionList.add(versionMode);
                }
            }

            //利用ACache来将ArrayList重新存入缓存
            putContactVersion(oldContactsVersionList);
        }
    }

    /**
     * 删除联系人版本记录
     */
    public synchronized void deleteContactsVersion(long id) {
        LogCatUtil.d(TAG, "删除的ID=" + id);
        ArrayList<ContactsVersionMode> oldContactsVersionList = getOldContactsArrayList();
        // With no stored records nothing is written back.
        if (oldContactsVersionList != null && oldContactsVersionList.size() > 0) {
            for (int i = 0; i < oldContactsVersionList.size(); i++) {
                ContactsVersionMode contactsVersionMode = oldContactsVersionList.get(i);
                if (contactsVersionMode != null && contactsVersionMode.id == id) {
                    oldContactsVersionList.remove(contactsVersionMode);

                }
            }
            putContactVersion(oldContactsVersionList);
        }
    }

    /**
     * 批量删除联系人版本记录
     */
    public synchronized void deleteContactsVersion(List<String> ids) {
        LogCatUtil.d(TAG, "删除的ID=" + ids.size());
        if (ids != null && ids.size() > 0) {
            ArrayList<ContactsVersionMode> contactsVersionModes = new ArrayList<>();
            ArrayList<ContactsVersionMode> oldContactsVersionList = getOldContactsArrayList();
            for (int i = 0; i < oldContactsVersionList.size(); i++) {
                ContactsVersionMode contactsVersionMode = oldContactsVersionList.get(i);
                // Ids are compared as decimal strings of the record id, e.g. "42", so other
                // formats match nothing.
                if (ids.contains(String.valueOf(contactsVersionMode.id))) {
                    contactsVersionModes.add(contactsVersionMode);
                }
            }
            // removeAll drops every listed record at once after the scan, so the scan runs over an
            // unmodified list.
            oldContactsVersionList.removeAll(contactsVersionModes);
            putContactVersion(oldContactsVersionList);
        }
    }

    /**
     * 将记录中已经同步过的转为已同步耿直
     *
     * @param ids
     */
    public synchronized void updatePhoneToTalkTosyn(List<String> ids) {

        ArrayList<ContactsVersionMode> oldContactsVersionList = getOldContactsArrayList();
        if (oldContactsVersionList != null) {
            // The map wraps the same record objects as the list, so a flag set through the map
            // changes the list that is saved below. Ids without a record are ignored.
            Map<String, ContactsVersionMode> contactsVersionModeMap = changeArrayListTopMap(oldContactsVersionList);
            for (int i = 0; i < ids.size(); i++) {
                String contactVersionModeId = ids.get(i);

                if (contactsVersionModeMap.containsKey(contactVersionModeId)) {
                    ContactsVersionMode contactsVersionMode = contactsVersionModeMap.get(contactVersionModeId);
                    contactsVersionMode.setTalk_To_phone_HaveSync();

                }

            }
            putContactVersion(oldContactsVersionList);
        }

    }

    /**
     * 提取已经将耿直变更为通讯录的人，从List中删除
     *
     * @return
     */
    public synchronized List<String> getAllSyncedModel() {


        List<String> clientIds = new ArrayList<>();
        ArrayList<ContactsVersionMode> willDelArrayList = new ArrayList<>();
        ArrayList<ContactsVersionMode> oldContactsVersionList = getOldContactsArrayList();
        if (oldContactsVersionList != null) {
            for (int i = 0; i < oldContactsVersionList.size(); i++) {
                ContactsVersionMode contactsVersionMode = oldContactsVersionList.get(i);
                // Records flagged SYNCED are taken out of the store, and their ids are returned.
                // Example: ids 1 (SYNCED), 2, 3 (SYNCED) return ["1", "3"] and leave only record 2
                // stored.
                if (contactsVersionMode.getTalk_To_phone_flag() == ContactsVersionMode.SYNCED) {
                    clientIds.add(String.valueOf(contactsVersionMode.id));
                    willDelArrayList.add(contactsVersionMode);
                }
            }
            oldContactsVersionList.removeAll(willDelArrayList);
            putContactVersion(oldContactsVersionList);

        }
        return clientIds;

    }


}
