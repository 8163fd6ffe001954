/*
 * Holds the status codes used for new-friend rows and compares the phone's contacts with the app's
 * stored contacts to decide which to add, update or delete. getNeedAddSyncContact walks the system
 * map once and removes each shared id from the app map as it goes, so whatever is left in the app
 * map afterwards is treated as deleted.
 */
package com.ixsarex.cootalk.view.function.friend.newfriend;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.contact.bean.ContactMatchChangeModel;
import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.Iterator;
import java.util.Map;

public class NewFriendUtils {
    private static NewFriendUtils newFriendUtils;

    /**
     * ADD, ADDED, ACCEPT and VERIFY each select one label and background in
     * NewFriendRecyclerViewAdapter.
     */
    public static int ADD = 0;
    public static int ADDED = 1;
    public static int ACCEPT = 2;
    public static int VERIFY = 3;

    public static int SOURCE_CONTACTS = 0;


    /**
     * Lazily creates the shared instance, checking again inside the lock so two threads that both
     * pass the first check still create only one.
     */
    public static NewFriendUtils getInstence() {
        if (newFriendUtils == null) {
            synchronized (NewFriendUtils.class) {
                if (newFriendUtils == null) {
                    newFriendUtils = new NewFriendUtils();
                }
            }
        }
        return newFriendUtils;
    }

    /**
     * 获取要同步的系统通讯录
     *
     * @param sysContacts    系统通讯录
     * @param appSysContacts 联系人库
     */
    public ContactMatchChangeModel getNeedAddSyncContact(Map<String, ContactSortModel> sysContacts, Map<String, MCTContacts> appSysContacts) {
        // Worked example: system ids {a, b} and app ids {b, c}, with b not backed up and its
        // versions differing, give add [a], modify [b] and delete [c's record]. The app map passed
        // in is modified, because shared ids are removed from it.
        ContactMatchChangeModel contactChangeModel = new ContactMatchChangeModel();

        for (Iterator<Map.Entry<String, ContactSortModel>> systemContactsIterator = sysContacts.entrySet().iterator(); systemContactsIterator.hasNext(); ) {

            Map.Entry<String, ContactSortModel> entry = systemContactsIterator.next();

            String systemContactsId = entry.getKey();
            ContactSortModel systemContactSortModel = entry.getValue();
            //俩个通讯录都拥有这个联系人
            if (appSysContacts.containsKey(systemContactsId)) {

                MCTContacts mctContacts = appSysContacts.get(systemContactsId);
                //已备份的联系人不比较版本号
                if (mctContacts != null && !mctContacts.getBackupStatus()) {
                    long version = mctContacts.getClientVersions();
                    //系统联系人和app联系人版本不一致
                    if (version != systemContactSortModel.getClientVersion()) {
                        contactChangeModel.getModifyContactsList().add(String.valueOf(systemContactsId));
                    }
                }
                // Removing the shared id here is what leaves only app-only contacts for the delete
                // pass below.
                appSysContacts.remove(systemContactsId);
                continue;
            }
            //只在系统通讯录中的联系人需要同步
            contactChangeModel.getAddContactsList().add(String.valueOf(systemContactsId));
        }

        //如果app的通讯录中的联系人大于系统通讯录中的，说明用户在系统联系人中删除了记录
        if (appSysContacts.size() > 0) {
            for (Iterator<Map.Entry<String, MCTContacts>> appContactIterator = appSysContacts.entrySet().iterator(); appContactIterator.hasNext(); ) {
                Map.Entry<String, MCTContacts> entry = appContactIterator.next();
                String key = entry.getKey();
                MCTContacts mctContacts = entry.getValue();
                contactChangeModel.getDeleteContactsList().add(mctContacts);
            }
        }
        return contactChangeModel;
    }

}
