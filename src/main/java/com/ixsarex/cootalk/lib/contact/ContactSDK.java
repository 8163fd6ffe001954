/*
 * Process-wide singleton that keeps the phone's system contacts in memory and answers lookups by
 * id, phone number and version. Data is read through the system contact service from
 * ContactServiceFactory into a full list, an id-keyed map, a version map and a number-to-name map,
 * each rebuilt lazily when null. Reloading the contact list drops the version caches, and fetching
 * the version map drops the contact list and id map, so the two groups are refreshed alternately.
 * initialize should run first because it supplies the Context used by the simple-contact cache.
 */
package com.ixsarex.cootalk.lib.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.lib.contact.cache.ContactSharedPreference;
import com.ixsarex.cootalk.lib.contact.cache.ContactSimpleCache;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.lib.contact.util.ContactLogUtil;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactSDK {
    private static String TAG = ContactSDK.class.getSimpleName();
    private static ContactSDK instance;
    private static Context context;

    private static String AS_ALL_CONTACT_KEY = "all_contact";
    /**
     * Key under which getAllSimpleSystemContact stores its list in ContactSimpleCache.
     */
    private static String AS_ALL_SIMPLE_CONTACT_KEY = "all_simple_contact";

    /**
     * Null means not loaded; getAllSystemContact then reads from the phone.
     */
    private List<ContactSortModel> allContactList;
    /**
     * Keys are String.valueOf of each contact's _ID; an empty map is treated like null and
     * rebuilt.
     */
    private Map<String, ContactSortModel> allContactIDMap;
    private List<ContactsVersionMode> contactIdVersionList;
    private Map<String, ContactsVersionMode> contactIdVersionMap;
    /**
     * Phone number to contact name; this class only adds entries and never removes them, so
     * numbers from earlier loads remain.
     */
    private Map<String, String> contactPhoneNumberNameMap;

    /**
     * Creates the instance lazily without locking and without setting the Context.
     */
    public static ContactSDK getInstance() {
        if (null == instance) {
            instance = new ContactSDK();
        }
        return instance;
    }

    /**
     * Always creates a fresh instance, so calling it again discards every cache held by the
     * previous one.
     */
    public static void initialize(Context myContext) {
        context = myContext;
        ContactSharedPreference.initialize(myContext);
        instance = new ContactSDK();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Reads from the phone only when no list is held, copying the result into a new ArrayList, and
     * refreshes the number-to-name map on every call.
     */
    public List<ContactSortModel> getAllSystemContact() {
        if (null == allContactList) {
            ContactLogUtil.i(TAG, "Get contact list from ASimpleCache fail,now begin load it from phone");
            allContactList = new ArrayList<>(ContactServiceFactory.getInstance().getSystemContactService().readContactFromPhone());
        }
        cacheAllContactNumberAndName();
        return allContactList;
    }

    public Map<String, ContactSortModel> getAllContactIDMap() {
        // With duplicate ids the later contact in list order overwrites the earlier one.
        if ((allContactIDMap == null) || (allContactIDMap.size() == 0)) {
            allContactIDMap = new HashMap<>();
            List<ContactSortModel> tempContactList = getAllSystemContact();
            if ((tempContactList != null) && (tempContactList.size() > 0)) {
                ContactSortModel sortModel;
                Iterator<ContactSortModel> iterator = tempContactList.iterator();
                while (iterator.hasNext()) {
                    sortModel = iterator.next();
                    allContactIDMap.put(String.valueOf(sortModel.get_ID()), sortModel);
                }
            }
        }
        return allContactIDMap;
    }

    /**
     * get Single Contacts by id From Cache
     *
     */
    public ContactSortModel getSingleContactsFromMap(String id) {
        // On a miss, a single contact is read from the service; that result is not added to the
        // map.
        ContactSortModel contactSortModel = getAllContactIDMap().get(id);
        if (contactSortModel == null) {
            contactSortModel = ContactServiceFactory.getInstance().getSystemContactService().readSingleContactByID(id);
        }
        return contactSortModel;
    }


    /**
     * Always re-reads from the service; the stored field is overwritten each call.
     */
    public List<ContactsVersionMode> getContactIdVersionList() {
        contactIdVersionList = ContactServiceFactory.getInstance().getSystemContactService().readAllContactVersionList();
        return contactIdVersionList;
    }

    /**
     * The old map is cleared in place before being replaced, so callers still holding it see it
     * emptied; afterwards the next getAllSystemContact or getAllContactIDMap reloads from the
     * phone.
     */
    public synchronized Map<String, ContactsVersionMode> getContactIdVersionMap() {
        if (contactIdVersionMap != null) {
            contactIdVersionMap.clear();
        }
        contactIdVersionMap = ContactServiceFactory.getInstance().getSystemContactService().readAllContactVersionMap();
        if (allContactList != null) {
            allContactList.clear();
            allContactList = null;
        }
        if (allContactIDMap != null) {
            allContactIDMap.clear();
            allContactIDMap = null;
        }
        return contactIdVersionMap;
    }

    /**
     * Never reads the service: returns whatever the last getContactIdVersionMap stored, or a new
     * empty map.
     */
    public Map<String, ContactsVersionMode> getContactIdVersionMapFromCache() {
        if (contactIdVersionMap == null) {
            contactIdVersionMap = new HashMap<>();
        }
        Log.d(TAG, "getContactIdVersionMapFromCache size=" + contactIdVersionMap.size());
        return contactIdVersionMap;
    }

    /**
     * Caches change only when the read returns non-null; the old list is cleared in place, and the
     * number-to-name map is not refreshed here.
     */
    public List<ContactSortModel> reloadSystemContactSync() {
        List<ContactSortModel> sortModelList = ContactServiceFactory.getInstance().getSystemContactService().readContactFromPhone();
        if (sortModelList != null) {
            if (allContactList != null) {
                allContactList.clear();
            }
            allContactList = sortModelList;
            if (contactIdVersionMap != null) {
                contactIdVersionMap.clear();
                contactIdVersionMap = null;
            }
            if (null != contactIdVersionList) {
                contactIdVersionList.clear();
                contactIdVersionList = null;
            }
        }
        return sortModelList;
    }

    /**
     * If the reload returns null or empty, the id map becomes empty, which getAllContactIDMap
     * treats as a signal to rebuild.
     */
    public Map<String, ContactSortModel> reloadSystemContactSyncMap() {
        Map<String, ContactSortModel> allContactMap = new HashMap<>();
        List<ContactSortModel> allContact = reloadSystemContactSync();
        if (allContact != null && allContact.size() > 0) {
            for (int i = 0; i < allContact.size(); i++) {
                allContactMap.put(String.valueOf(allContact.get(i).get_ID()), allContact.get(i));
            }
        }
        if (allContactIDMap != null) {
            allContactIDMap.clear();
        }
        allContactIDMap = allContactMap;
        return allContactMap;
    }

    /**
     * Example: if two contacts share a number, the name of the later one in the list wins.
     */
    public void cacheAllContactNumberAndName() {
        if (contactPhoneNumberNameMap == null) {
            contactPhoneNumberNameMap = new HashMap<>();
        }
        if (allContactList != null && allContactList.size() > 0) {
            for (ContactSortModel model : allContactList) {
                contactPhoneNumberNameMap.put(model.getPhoneNum(), model.getContactName());
            }
        }
    }

    /**
     * Matches the exact number string with no trimming, unlike getContactSortModelByPhoneNumber.
     */
    public boolean isLocalContact(String number) {
        boolean isLocalContact = false;
        if (contactPhoneNumberNameMap == null) {
            cacheAllContactNumberAndName();
        }
        if (contactPhoneNumberNameMap.containsKey(number)) {
            isLocalContact = true;
        }
        return isLocalContact;
    }

    /**
     * A cache hit returns the stored copy with no system read; on a miss, names and phones are
     * loaded and written back under the simple key. The stored object must be an ArrayList for the
     * cast to succeed.
     */
    public List<ContactSortModel> getAllSimpleSystemContact() {
        ArrayList<ContactSortModel> contactList = null;
        contactList = (ArrayList<ContactSortModel>)ContactSimpleCache.get(context).getAsObject(AS_ALL_SIMPLE_CONTACT_KEY);
        if(null == contactList) {
            contactList = new ArrayList<>(ContactServiceFactory.getInstance().getSystemContactService().readAllContactNameAndPhoneFromSystem());
            ContactSimpleCache.get(context).put(AS_ALL_SIMPLE_CONTACT_KEY,contactList);
        }
        return contactList;
    }


    /**
     * A fallback query result is returned but not stored in the version map.
     */
    public ContactsVersionMode getContactIdVersionByID(String id) {
        ContactsVersionMode versionMode = getContactIdVersionMapFromCache().get(id);
        if (versionMode == null) {
            versionMode = ContactServiceFactory.getInstance().getSystemContactService().queryIdAndVersion(id);
        }
        return versionMode;
    }

    /**
     * Searches only the held list and returns null if it is not loaded. The match is a substring
     * test on the phone JSON text, so a trimmed "12345" matches a contact whose JSON contains
     * "0012345".
     */
    public ContactSortModel getContactSortModelByPhoneNumber(String phoneNumber) {
        String s = ContactStrUtil.trimTelNum(phoneNumber);
       if(allContactList!=null){
           for(int i=0;i<allContactList.size();i++){
               ContactSortModel sortModel=allContactList.get(i);
               if(sortModel!=null&&!TextUtils.isEmpty(sortModel.getPhoneJsonStr())&&sortModel.getPhoneJsonStr().contains(s))
                   return  allContactList.get(i);
           }
       }
        return null;
    }
}
