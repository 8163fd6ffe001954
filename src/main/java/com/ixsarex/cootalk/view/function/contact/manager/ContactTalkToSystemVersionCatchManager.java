/*
 * Keeps a snapshot of contact version entries in two forms: a list saved through ACache under the
 * talk-to-phone relation file name, and an in-memory map keyed by the string form of each entry's
 * id. The getters load lazily: the list is taken from memory when it is non-empty and otherwise
 * read from ACache, and the map is rebuilt from the list. Every change goes through
 * putContactVersion, which writes the list to ACache and rebuilds the map, keeping the file, list
 * and map in step. The public methods synchronize on the single instance.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.content.Context;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.constant.ACacheConstant;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.util.ACache;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactTalkToSystemVersionCatchManager {
    private static final String TAG = "ContactTalkToSystemVersionCatchManager";
    private Context context;
    private static ContactTalkToSystemVersionCatchManager instance = null;
    /**
     * In-memory copy of the saved snapshot list; null until first loaded or saved.
     */
    private ArrayList<ContactsVersionMode> TalkToPhoneContactArrayList;
    /**
     * The same entries as the list, keyed by String.valueOf(id), and rebuilt each time the list is
     * saved.
     */
    private Map<String, ContactsVersionMode> TalkToPhoneContactMap;

    private ContactTalkToSystemVersionCatchManager(Context context) {
        this.context = context;
    }

    public static ContactTalkToSystemVersionCatchManager getInstance() {
        if (instance == null) {
            // The instance is bound to the application object as its context.
            instance = new ContactTalkToSystemVersionCatchManager(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * 清空原通讯录快照
     */
    public synchronized void clearOldContactVersion() {
        // Saving an empty list replaces both fields with new empty collections first, so the clear
        // calls that follow act on those new empty objects.
        putContactVersion(new ArrayList<ContactsVersionMode>());
        TalkToPhoneContactArrayList.clear();
        TalkToPhoneContactMap.clear();
    }

    /**
     * 获取原通讯录快照
     */
    public synchronized ArrayList<ContactsVersionMode> getTalkToPhoneContactArrayList() {
        // An empty in-memory list is treated like no cache and reloaded from ACache.
        if (TalkToPhoneContactArrayList != null && TalkToPhoneContactArrayList.size() > 0) {
            return TalkToPhoneContactArrayList;
        }
        TalkToPhoneContactArrayList = (ArrayList) ACache.get(context).getContacts(ACacheConstant.getTalkToPhoneRelationFileName());
        // When ACache has nothing, a new empty list is returned but not stored, so the field stays
        // null and the next call reads ACache again.
        if (TalkToPhoneContactArrayList == null) {
            return new ArrayList<ContactsVersionMode>();
        }
        return TalkToPhoneContactArrayList;
    }

    public synchronized Map<String, ContactsVersionMode> getTalkToPhoneContactMap() {
        // An empty map is rebuilt from the list, which may in turn trigger an ACache read.
        if (TalkToPhoneContactMap != null && TalkToPhoneContactMap.size() != 0) {
            return TalkToPhoneContactMap;
        }
        ArrayList<ContactsVersionMode> oldContactsArrayList = getTalkToPhoneContactArrayList();
        TalkToPhoneContactMap = changeArrayListTopMap(oldContactsArrayList);
        return TalkToPhoneContactMap;
    }

    /*
     * 保存通讯录快照
     */
    public synchronized void putContactVersion(ArrayList<ContactsVersionMode> oldContactsVersionList) {
        LogCatUtil.d(TAG, "重新赋值---oldContactsVersionList=" + oldContactsVersionList.size());
        // The file is written first; then the passed list object itself becomes the cached field,
        // so later changes the caller makes to that list also change the snapshot.
        ACache.get(context).putContacts(ACacheConstant.getTalkToPhoneRelationFileName(), oldContactsVersionList);
        this.TalkToPhoneContactArrayList = oldContactsVersionList;
        TalkToPhoneContactMap = changeArrayListTopMap(TalkToPhoneContactArrayList);
    }

    /**
     * 将List<ContactsVersionMode> 根据ID为键转换成Map<String, ContactsVersionMode>
     */
    private Map<String, ContactsVersionMode> changeArrayListTopMap(ArrayList<ContactsVersionMode> oldContactsArrayList) {
        Map<String, ContactsVersionMode> newContactsHashMap;
        if (oldContactsArrayList == null) {
            newContactsHashMap = new HashMap<String, ContactsVersionMode>();
        } else {
            newContactsHashMap = new HashMap<String, ContactsVersionMode>();
            for (int j = 0; j < oldContactsArrayList.size(); j++) {
                ContactsVersionMode contactsVersionMode = oldContactsArrayList.get(j);
                if (contactsVersionMode != null) {
                    newContactsHashMap.put(String.valueOf(contactsVersionMode.id), contactsVersionMode);
                }
            }
        }
        return newContactsHashMap;
    }

    /**
     * For each client ID, the old entry is dropped and the current system entry, if any, is put
     * back, so an ID the system no longer has ends up removed. The SDK's cached ID-version map is
     * used when present; otherwise the system contact service is queried once per ID. The map's
     * values are then saved as the new list, in HashMap iteration order.
     */
    public synchronized void addOrUpdateContactVersion(List<Long> ClientIds) {
        // This is the live field map, edited in place; putContactVersion then replaces it with a
        // freshly built one.
        Map<String, ContactsVersionMode> contactsVersionModeMap = getTalkToPhoneContactMap();
        Map<String, ContactsVersionMode> SysContactsVersionModeMap = ContactSDK.getInstance().getContactIdVersionMapFromCache();

        for (int i = 0; i < ClientIds.size(); i++) {
            String ID = String.valueOf(ClientIds.get(i));
            if (contactsVersionModeMap.containsKey(ID)) {
                contactsVersionModeMap.remove(ID);
            }
            // If one ID throws, the error is printed and the loop moves on; that ID's old entry
            // has already been removed.
            try {
                if (SysContactsVersionModeMap != null) {
                    ContactsVersionMode contactsVersionMode = SysContactsVersionModeMap.get(ID);
                    if (contactsVersionMode != null) {
                        contactsVersionModeMap.put(ID, contactsVersionMode);
                    }
                } else {
                    ContactsVersionMode contactsVersionMode = ContactServiceFactory.getInstance().getSystemContactService().queryIdAndVersion(ID);
                    if (contactsVersionMode != null) {
                        contactsVersionModeMap.put(ID, contactsVersionMode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Iterator<Map.Entry<String, ContactsVersionMode>> newContactIterator = contactsVersionModeMap.entrySet().iterator();
        ArrayList<ContactsVersionMode> contactsVersionModeList = new ArrayList<>();
        while (newContactIterator.hasNext()) {
            Map.Entry<String, ContactsVersionMode> entry = newContactIterator.next();
            contactsVersionModeList.add(entry.getValue());
        }
        LogCatUtil.d(TAG, "更新添加" + "---" + contactsVersionModeList.size());
        putContactVersion(contactsVersionModeList);
    }

    /**
     * A null or empty ID list changes nothing. Entries whose String.valueOf(id) is in ids are
     * collected first and then removed together, and the shortened list is saved.
     */
    public synchronized void deleteContactsVersion(List<String> ids) {
        LogCatUtil.d(TAG, "删除的ID=" + (ids == null ? 0 : ids.size()));
        if (ids != null && ids.size() > 0) {
            ArrayList<ContactsVersionMode> contactsVersionModes = new ArrayList<>();
            ArrayList<ContactsVersionMode> oldContactsArrayList = getTalkToPhoneContactArrayList();
            for (int i = 0; i < oldContactsArrayList.size(); i++) {
                ContactsVersionMode contactsVersionMode = oldContactsArrayList.get(i);
                if (ids.contains(String.valueOf(contactsVersionMode.id))) {
                    contactsVersionModes.add(contactsVersionMode);
                }
            }
            oldContactsArrayList.removeAll(contactsVersionModes);
            putContactVersion(oldContactsArrayList);
        }
    }
}
