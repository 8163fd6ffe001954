/*
 * Keeps one shared in-memory cache of the app's contacts: server-synced contacts, matched local
 * contacts and registered users, plus phone-, name- and id-keyed lookup maps derived from them.
 * preload() fills everything while holding the instance monitor and isPreload is true, and the
 * *Wait getters block until it finishes. Phone numbers are normalized by removing separators and a
 * "+" or "00" country code found in a lazily loaded code table. Registered users are keyed both by
 * their full number and by "_" plus the number without its code, so a lookup works with or without
 * a code. The list setters add entries to the phone and name maps, and most list changes post
 * EventBus strings such as "refresh_all_server".
 */
package com.ixsarex.cootalk.view.function.contact.cache;

import android.text.TextUtils;
import android.util.Log;

import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.bean.ContactCooTalk;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.contact.manager.MCTContactsManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactSortUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * Shared through getInstance(); fields other than those touched by preload() are read and written
 * without locking.
 */
public class ContactCache {

    private static final String TAG = ContactCache.class.getSimpleName();
    /**
     * Created lazily by getInstance() and set back to null by reset().
     */
    private static ContactCache instance;
    /**
     * Each key and its value are the same code with any leading "+" removed, so a lookup by digits
     * alone matches.
     */
    private Map<String, String> countryCodeMap; //国家码列表
    /**
     * getCountryCode tries candidate codes from maxCountryCodeLength + 1 digits down to 1, so with
     * 4 it tries 5, 4, 3, 2 and then 1 digit.
     */
    private int maxCountryCodeLength;

    /**
     * Keys are numbers after deleteCountryCode; both the server and local lists write here, and a
     * later put on the same key replaces the earlier contact.
     */
    private Map<String, ContactSortModel> phoneToContactMap;
    /**
     * Keyed by exact contact name, so two contacts with the same name leave only the last one put.
     */
    private Map<String, ContactSortModel> nameToContactMap;
    /**
     * Entries are removed only by removeContactSortModelFromMap and clearAllMap;
     * buildPhoneToContactMap never touches this map.
     */
    private Map<String, ContactSortModel> tempPhoneToContactMap;
    private final String noCountryCode_prefix_key = "_";

    /**
     * isPreload starts true, so a *Wait getter called before preload() runs blocks until preload's
     * finally block calls notifyAll().
     */
    public ContactCache() {
        phoneToContactMap = new HashMap<>();
        nameToContactMap = new HashMap<>();
        tempPhoneToContactMap = new HashMap<>();
        isPreload = true;
        countryCodeMap = new ConcurrentHashMap<>();
        maxCountryCodeLength = 4;
    }

    /**
     * 读取所有国家码，仅在列表为空时填充（去掉开头的"+"）
     */
    public Map<String, String> getAllCountryCode() {
        try {
            // The map is filled only when it is empty. After one successful load, later calls
            // return the cached entries without reading the table again.
            if (countryCodeMap.size() == 0) {
                String[] countryCodeArr = ContextUtils.getInstance().getAllCountryCode();
                for (int i = 0; i < countryCodeArr.length; i++) {
                    try {
                        // Each entry is split on runs of '*' and the second piece is taken as the
                        // code; an entry like "name*+44" yields "44". An entry with no '*' throws
                        // here, and the inner catch skips only that entry.
                        String[] countryCode = countryCodeArr[i].split("\\*+");
                        String code = countryCode[1].trim();

                        if (code.startsWith("+")) {
                            countryCodeMap.put(code.substring(1), code.substring(1));
                        } else {
                            countryCodeMap.put(code, code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryCodeMap;
    }

    /**
     * Removes '-' and spaces, applies ContactStrUtil.changeAddToZero, and then cuts off whatever
     * prefix getCountryCode reports. Null or empty input returns "". The results are the keys of
     * phoneToContactMap and tempPhoneToContactMap.
     */
    public String deleteCountryCode(String allPhone) {
        String tempPhone = "";
        if (!TextUtils.isEmpty(allPhone)) {
            tempPhone = allPhone;
            tempPhone = tempPhone.replace("-", "");
            tempPhone = tempPhone.replace(" ", "");
            tempPhone = ContactStrUtil.changeAddToZero(tempPhone);
            String countryCode = getCountryCode(tempPhone);
            // When no code is found, the number keeps its digits after separator removal. For
            // example, "0044-201234", where "44" is the first candidate in the table, becomes
            // "0044201234", then loses "0044" and returns "201234".
            if (!TextUtils.isEmpty(countryCode)) {
                int len = countryCode.length();
                tempPhone = tempPhone.substring(len);
            }
        }
        return tempPhone;
    }

    /**
     * 获取一个联系人所有需要在通讯录页面显示的号码,先获取通讯录号码，如果本地匹配成注册用户，则优先拿印象名+主号码,最后需要去重
     *
     * @param localPhones
     * @return
     */
    public List<Phone> getOneContactAllPhone(List<Phone> localPhones) {
        //判断cooTalk
        List<Phone> willReturnlist = new ArrayList<>();
        //先获取通讯录号码
        Map<String, String> localPhoneMap = new HashMap<>();
        for (Phone phone : localPhones) {
            UserProfileInfo userProfileInfo = getCootalkUserByPhoneNumber(phone.getPhoneno());
            if (userProfileInfo != null) {
                // Only numbers already added to the result are in localPhoneMap. A registered
                // user's own contact number therefore never appears in the result itself; the
                // user's main and sub numbers are added in its place.
                String uiPhoneNo = ContactStrUtil.formatTalkPhoneForUi(phone.getPhoneno());
                //1、先获取手机联系人本身的号码
                if (!localPhoneMap.containsKey(uiPhoneNo)) {
                    //2、获取云聊号注册时的手机号
                    String localMainTelNo = userProfileInfo.getTelNo();
                    // If two of the contact's numbers belong to the same user, the second pass
                    // finds the main number already present and adds it only once.
                    uiPhoneNo = ContactStrUtil.formatTalkPhoneForUi(localMainTelNo);
                    if (!localPhoneMap.containsKey(uiPhoneNo)) {
                        Phone noCallPhone = buildPhone(1, uiPhoneNo);
                        willReturnlist.add(noCallPhone);
                        localPhoneMap.put(uiPhoneNo, "");
                    }
                    //3、获取云聊号子帐号
                    List<String> subTelPhones = userProfileInfo.getPhones();
                    for (String subTelNo : subTelPhones) {
                        uiPhoneNo = ContactStrUtil.formatTalkPhoneForUi(subTelNo);
                        if (!localPhoneMap.containsKey(uiPhoneNo)) {
                            // Type 2 sub numbers are deduplicated against every number already
                            // emitted, including main numbers of other users in the same contact.
                            Phone noCallPhone = buildPhone(2, uiPhoneNo);
                            willReturnlist.add(noCallPhone);
                            localPhoneMap.put(uiPhoneNo, "");
                        }
                    }

                }
            } else {
                //如果不是注册用户，则需要进行展示
                String uiPhoneNo = ContactStrUtil.formatTalkPhoneForUi(phone.getPhoneno());
                // A number with no registered user is shown in its own formatted form, once per
                // distinct formatted value.
                if (!localPhoneMap.containsKey(uiPhoneNo)) {
                    localPhoneMap.put(uiPhoneNo, "");
                    Phone noCallPhone = buildPhone(0, uiPhoneNo);
                    willReturnlist.add(noCallPhone);

                }
            }
        }
        // The caller's list is emptied, so callers must not rely on localPhones after this call.
        localPhones.clear();
        return willReturnlist;
    }

    /**
     * Only the type and number are set; every other Phone field keeps its default.
     */
    private Phone buildPhone(int phoneType, String phoneNo) {
        Phone noCallPhone = new Phone();
        noCallPhone.setPhoneType(phoneType);
        noCallPhone.setPhoneno(phoneNo);
        return noCallPhone;
    }

    /**
     * Returns the prefix plus the longest matching code, for example "+44" or "0044". It returns
     * "" when the number starts with neither "+" nor "00", or when no candidate matches.
     */
    public String getCountryCode(String phone) {

        Map<String, String> allCountryCode = getAllCountryCode();
        String result = "";
        // A null phone throws inside this try and falls through to the empty result.
        try {
            Map<String, String> countryCodes = allCountryCode;
            String prefix;
            int startIndex;
            if (phone.startsWith("+")) {
                startIndex = 1;
                prefix = "+";
            } else if (phone.startsWith("00")) {
                startIndex = 2;
                prefix = "00";
            } else {
                return "";
            }
            // Longer candidates are tried first, so a number starting "+1242" resolves to "1242"
            // before "1" when both are in the table.
            for (int j = maxCountryCodeLength + 1; j >= 1; j--) {
                // The check returns "" as soon as the number is too short for the current length,
                // without trying shorter codes. For example, "+4412" (length 5) fails the first
                // 5-digit test, which needs length 6, so it is treated as having no code.
                if (phone.length() < j + startIndex) {
                    return "";
                }
                String tempCountryCode = phone.substring(startIndex, startIndex + j);
                if (countryCodes.containsKey(tempCountryCode)) {
                    return prefix + tempCountryCode;
                }
            }
        } catch (Exception e) {//若获取不到则判为手机号没有区号
        }
        return result;
    }

    /**
     * The method is synchronized, so concurrent first calls create only one instance. After
     * reset(), the next call builds a fresh, empty instance whose isPreload is again true.
     */
    public synchronized static ContactCache getInstance() {
        if (instance == null) {
            instance = new ContactCache();
        }
        return instance;
    }



    /**
     * Resolves the contact through the same lookup chain as getContactSortModelByPhone and returns
     * null when nothing matches.
     */
    public String getContactSortModeNameByTel(String telPhone) {
        ContactSortModel contactSortModel = getContactSortModelByPhone(telPhone);
        if (contactSortModel != null) {
            return contactSortModel.getContactName();
        } else {
            return null;
        }
    }

    /**
     * Only adds or replaces entries and never clears old ones. For each number that resolves to a
     * registered user, the user's main telNo is also mapped, so a call from that main number finds
     * the contact saved under a sub number. preload() builds the local list after the server list,
     * so local contacts win on shared keys.
     */
    public void buildPhoneToContactMap(List<ContactSortModel> contactSortModels) {
        if (contactSortModels != null) {
            for (int i = 0; i < contactSortModels.size(); i++) {
                ContactSortModel contactSortModel = contactSortModels.get(i);
                nameToContactMap.put(contactSortModel.getContactName(), contactSortModel);
                phoneToContactMap.put(deleteCountryCode(contactSortModel.getPhoneNum()), contactSortModel);
                List<String> phones = contactSortModel.getPhoneNumberList();
                if (phones != null) {
                    for (int j = 0; j < phones.size(); j++) {
                        // Returns null for every number until cooTalkUserPhoneMap holds the
                        // registered users.
                        UserProfileInfo info = ContactCache.getInstance().getCootalkUserByPhoneNumber(phones.get(j));
                        if (info != null) {
                            phoneToContactMap.put(deleteCountryCode(info.getTelNo()), contactSortModel);
                        }

                        phoneToContactMap.put(deleteCountryCode(phones.get(j)), contactSortModel);
                    }
                }
            }
        }
    }

    /**
     * Removes the name key and each number from getPhoneNumberList from both phone maps. Keys
     * added only from getPhoneNum or from a registered user's telNo stay in phoneToContactMap.
     */
    public void removeContactSortModelFromMap(ContactSortModel contactSortModel) {
        if (contactSortModel != null) {
            nameToContactMap.remove(contactSortModel.getContactName());
            List<String> phones = contactSortModel.getPhoneNumberList();
            for (int j = 0; j < phones.size(); j++) {
                phoneToContactMap.remove(deleteCountryCode(phones.get(j)));
                tempPhoneToContactMap.remove(deleteCountryCode(phones.get(j)));
            }
        }
    }

    public void putPhoneToContactMap(String phoneNum, ContactSortModel contactSortModel) {
        // A null number or model is ignored, so no null key or value enters the override map.
        if (phoneNum == null || contactSortModel == null) {
            return;
        }
        // tempPhoneToContactMap is checked first in getContactSortModelByPhone, so entries put
        // here override the map built from the contact lists.
        tempPhoneToContactMap.put(deleteCountryCode(phoneNum), contactSortModel);
    }

    /**
     * Like buildPhoneToContactMap but without adding registered users' main numbers.
     * getPhoneNumberList is iterated without a null check, so it must be non-null here.
     */
    public void updatePhoneToContactMap(ContactSortModel contactSortModel) {
        if (contactSortModel != null) {
            nameToContactMap.put(contactSortModel.getContactName(), contactSortModel);
            phoneToContactMap.put(deleteCountryCode(contactSortModel.getPhoneNum()), contactSortModel);
            List<String> phones = contactSortModel.getPhoneNumberList();
            for (int j = 0; j < phones.size(); j++) {
                phoneToContactMap.put(deleteCountryCode(phones.get(j)), contactSortModel);
            }
        }
    }

    /**
     * Lookup order: temporary overrides, then server and local contacts by stripped number, then,
     * if the number belongs to a registered user, that user's main telNo in the same map.
     */
    public ContactSortModel getContactSortModelByPhone(String phone) {
        ContactSortModel cm = null;
        if (!TextUtils.isEmpty(phone)) {
            cm = tempPhoneToContactMap.get(deleteCountryCode(phone));
            if (cm == null) {
                cm = phoneToContactMap.get(deleteCountryCode(phone));
            }
            if (cm == null) {
                UserProfileInfo userProfileInfo = getCootalkUserByPhoneNumber(phone);
                if (userProfileInfo != null) {
                    String telNo = userProfileInfo.getTelNo();
                    if (telNo != null) {
                        // getCootalkUserByPhoneNumber accepts the raw number with or without a
                        // code, and the user's main telNo is then stripped to match the keys of
                        // phoneToContactMap.
                        cm = phoneToContactMap.get(deleteCountryCode(telNo));
                    }
                }

            }
        }
        return cm;
    }

    /**
     * Exact name match; a null or empty name returns null without touching the map.
     */
    public ContactSortModel getContactSorModeByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            return nameToContactMap.get(name);
        }
        return null;
    }

    /**
     * Only drops the static reference; callers still holding the old instance keep its data.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * The *Wait getters read this flag without the lock as a fast path and check it again inside
     * synchronized before calling wait().
     */
    public boolean isPreload;

    /**
     * Runs under this monitor and clears isPreload in finally, then wakes every thread waiting in
     * the *Wait getters with notifyAll(). The users list is set before the server contacts
     * because building the phone maps looks up registered users.
     */
    public void preload() {
        synchronized (this) {
            // The flag is set again on every call, so waiters that arrive during a repeat preload
            // block until that run finishes.
            isPreload = true;
            try {
                //加载国家码
                getAllCountryCode();
                setAllCooTalkUserList(MCTContactsManager.getInstance().getAllCooTalkUserList());
                LogCatUtil.d("preLoadLocalContacts",
                        "开始加载本地联系人数据");
                setAllContactServerList(
                        ContactSortUtil.getInstance().sort(MCTContactsManager.getInstance().getServerMCTContactList()));
                LogCatUtil.d("preLoadLocalContacts",
                        "通知页面刷新吧 == " + allContactServerList.size()
                );
                // Posted once the server list and its phone keys are in place, before the friend
                // split and the local list.
                EventBus.getDefault().post("refresh_all_server");
                // The friend and non-friend lists are rebuilt only when users exist; with an empty
                // or null user list, the previous lists stay as they were.
                if (allCooTalkUserList != null && allCooTalkUserList.size() > 0) {
                    cooTalkServerUserList = new ArrayList<UserProfileInfo>();
                    cooTalkNewFriendUserList = new ArrayList<UserProfileInfo>();
                    for (UserProfileInfo info : allCooTalkUserList) {
                        if (info.isFriend()) {
                            cooTalkServerUserList.add(info);
                        } else {
                            cooTalkNewFriendUserList.add(info);
                        }
                    }
                }
                // Loaded last, so its entries overwrite server entries on any phone key the two
                // lists share.
                setAllContactLocalList(ContactSortUtil.getInstance().sort(MCTContactsManager.getInstance().getMatchedMCTContactList()));
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                isPreload = false;
                // notifyAll() must run while holding this monitor, which the surrounding
                // synchronized block guarantees.
                notifyAll();
            }
        }
    }

    /**
     * Converts each friend into a ContactSortModel. When InfoCache knows a contact name for the
     * user's telNo, that name replaces the profile name and the sort key becomes its lower-cased
     * pinyin. A null friend list yields an empty list.
     */
    public List<ContactSortModel> cooTalkServerUserListToModels() {
        List<ContactSortModel> models = new ArrayList<ContactSortModel>();
        if (cooTalkServerUserList != null) {
            for (int i = 0; i < cooTalkServerUserList.size(); i++) {
                UserProfileInfo userProfileInfo = cooTalkServerUserList.get(i);
                String name = InfoCache.getNameFromContact(userProfileInfo.getTelNo());
                ContactSortModel contactSortModel = ContactModelManager.getInstance().changeProfileInfoToSortModel(userProfileInfo);
                if (!TextUtils.isEmpty(name)) {
                    contactSortModel.setContactName(name);
                    contactSortModel.setSortKey(PinYin4jUtil.getPinYin(name).toLowerCase());
                }
                models.add(contactSortModel);
            }
            ContactSortUtil.getInstance().sort(models);
        }
        return models;
    }

    /**
     * Formats the number, then prefixes "_" when no country code is found, which matches the keys
     * putCootalkInfoToMap writes. For example, "201234" is looked up as "_201234", which also
     * matches a user stored as "+44201234", because that user is stored under both keys.
     */
    public UserProfileInfo getCootalkUserByPhoneNumber(String telNo) {
        if (TextUtils.isEmpty(telNo)) {
            return null;
        }
        // The map may still be empty while a background rebuild runs, so this can return null for
        // a known user until that rebuild finishes.
        Map<String, UserProfileInfo> localTalkMap = getCooTalkUserPhoneMap();
        String phoneNo = ContactStrUtil.formatTalkPhone(telNo);

        String countryCode = getCountryCode(phoneNo);
        if (TextUtils.isEmpty(countryCode)) {//不带国家码的号码，返回第一个用户
            phoneNo = "_" + phoneNo;
        }

        return localTalkMap.get(phoneNo);

    }

    /**
     * Writes the user's cid as a string key plus phone keys into the same map, which is why
     * getUserInfoByCID reads this map. A number with a code gets both the full key and the "_"
     * stripped key; a number without one gets only the "_" key. Failures are printed and skipped.
     */
    protected void putCootalkInfoToMap(UserProfileInfo userProfileInfo, Map<String, UserProfileInfo> cootalkMaps) {
        try {
            String phoneNo = ContactStrUtil.formatTalkPhone(userProfileInfo.getTelNo());
            cootalkMaps.put(String.valueOf(userProfileInfo.getCid()), userProfileInfo);

            String countryCode = getCountryCode(phoneNo);
            if (TextUtils.isEmpty(countryCode)) {//不带国家码的号码
                cootalkMaps.put("_" + phoneNo, userProfileInfo);
            } else {
                cootalkMaps.put(phoneNo, userProfileInfo);
                // The code returned by getCountryCode includes its prefix, so cutting its length
                // removes both, for example "+44201234" minus "+44" becomes "201234".
                String noCountryCodePhone = ContactStrUtil.formatTalkPhone(phoneNo.substring(countryCode.length()));
                cootalkMaps.put("_" + noCountryCodePhone, userProfileInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same phone keys as the profile overload for an extra number, such as a sub
     * number, but no cid key.
     */
    protected void putCootalkInfoToMap(String phoneNo, UserProfileInfo userProfileInfo, Map<String, UserProfileInfo> cootalkMaps) {
        try {
            String telno = ContactStrUtil.formatTalkPhone(phoneNo);
            String countryCode = getCountryCode(telno);
            if (TextUtils.isEmpty(countryCode)) {//不带国家码的号码
                cootalkMaps.put("_" + telno, userProfileInfo);
            } else {
                cootalkMaps.put(telno, userProfileInfo);
                String noCountryCodePhone = ContactStrUtil.formatTalkPhone(telno.substring(countryCode.length()));
                cootalkMaps.put("_" + noCountryCodePhone, userProfileInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records, for each phone key, the server ids of contacts holding that number. phonesMap stops
     * one contact from adding its id twice under the same key. Numbers of registered users are
     * keyed by the user's telNo as stored in the profile. Other numbers use the same full and "_"
     * keys as the user map.
     */
    protected void putTalkContactInfoToMap(ContactSortModel contactSortModel, Map<String, List<String>> allTalkContactMap) {
        try {
            List<String> phones = contactSortModel.getPhoneNumberList();
            Map<String, String> phonesMap = new HashMap<>();
            for (String phone : phones) {
                String formatPhoneNo = ContactStrUtil.formatTalkPhone(phone);
                String countryCode = getCountryCode(formatPhoneNo);
                UserProfileInfo talkUserInfo = getCootalkUserByPhoneNumber(formatPhoneNo);
                if (talkUserInfo == null) {
                    if (TextUtils.isEmpty(countryCode)) {//不带国家码的号码
                        String noCountryCodePhone = formatPhoneNo;
                        if (!phonesMap.containsKey("_" + noCountryCodePhone)) {
                            phonesMap.put("_" + noCountryCodePhone, "");
                            if (allTalkContactMap.containsKey("_" + noCountryCodePhone)) {
                                List<String> lists = allTalkContactMap.get("_" + noCountryCodePhone);
                                lists.add(contactSortModel.getServersCId());
                            } else {
                                List<String> lists = new ArrayList<String>();
                                lists.add(contactSortModel.getServersCId());
                                allTalkContactMap.put("_" + noCountryCodePhone, lists);
                            }
                        }
                    } else {
                        String phoneNo = formatPhoneNo;
                        if (!phonesMap.containsKey(phoneNo)) {
                            phonesMap.put(phoneNo, "");
                            if (allTalkContactMap.containsKey(phoneNo)) {
                                List<String> lists = allTalkContactMap.get(phoneNo);
                                lists.add(contactSortModel.getServersCId());
                            } else {
                                List<String> lists = new ArrayList<String>();
                                lists.add(contactSortModel.getServersCId());
                                allTalkContactMap.put(phoneNo, lists);
                            }
                            // Besides the full key, a number with a code also lists the contact
                            // under its "_" stripped key. A contact saved without a code then
                            // shares a list with one saved with it.
                            String noCountryCodePhone = ContactStrUtil.formatTalkPhone(formatPhoneNo.substring(countryCode.length()));
                            if (allTalkContactMap.containsKey("_" + noCountryCodePhone)) {
                                List<String> lists = allTalkContactMap.get("_" + noCountryCodePhone);
                                lists.add(contactSortModel.getServersCId());
                            } else {
                                List<String> lists = new ArrayList<String>();
                                lists.add(contactSortModel.getServersCId());
                                allTalkContactMap.put("_" + noCountryCodePhone, lists);
                            }
                        }
                    }
                } else {
                    String phoneNo = talkUserInfo.getTelNo();
                    if (!phonesMap.containsKey(phoneNo)) {
                        phonesMap.put(phoneNo, "");
                        if (allTalkContactMap.containsKey(phoneNo)) {
                            List<String> lists = allTalkContactMap.get(phoneNo);
                            lists.add(contactSortModel.getServersCId());
                        } else {
                            List<String> lists = new ArrayList<String>();
                            lists.add(contactSortModel.getServersCId());
                            allTalkContactMap.put(phoneNo, lists);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills maps supplied by the caller: serverIdMaps by server id, where a repeated id keeps the
     * last contact, and phonesMap through putTalkContactInfoToMap. A failure on one contact is
     * printed and the loop continues.
     */
    public void buildAllContactMap(List<ContactSortModel> allTalkContacts, Map<String, ContactSortModel> serverIdMaps, Map<String, List<String>> phonesMap) {
        if (allTalkContacts != null) {
            for (ContactSortModel info : allTalkContacts) {
                try {
                    putTalkContactInfoToMap(info, phonesMap);

                    serverIdMaps.put(info.getServersCId(), info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new map from the main number, the cid and each sub number parsed from getSubTelNos.
     * A later user replaces an earlier one on any shared key. A null list gives an empty map.
     */
    private Map<String, UserProfileInfo> buildCooTalkUidMap(List<UserProfileInfo> talkLists) {
        HashMap<String, UserProfileInfo> localTalkUserPhoneMap = new HashMap<>();
        if (talkLists != null) {
            for (int j = 0; j < talkLists.size(); j++) {
                UserProfileInfo info = talkLists.get(j);
                putCootalkInfoToMap(info, localTalkUserPhoneMap);

                String subsTel = info.getSubTelNos();
                if (!TextUtils.isEmpty(subsTel)) {
                    List<String> subsTelList = ContactModelManager.getInstance().parseSubsTelStrToList(subsTel);
                    if (subsTelList != null && subsTelList.size() > 0) {
                        for (int i = 0; i < subsTelList.size(); i++) {
                            putCootalkInfoToMap(subsTelList.get(i), info, localTalkUserPhoneMap);
                        }
                    }
                }
            }
        }
        return localTalkUserPhoneMap;
    }

    /**
     * Same keys as buildCooTalkUidMap, but added to the live cooTalkUserPhoneMap. It does nothing
     * while that map is null.
     */
    public void putUserProfileInfoToMap(List<UserProfileInfo> talkLists) {
        if (talkLists != null && cooTalkUserPhoneMap != null) {
            for (int j = 0; j < talkLists.size(); j++) {
                UserProfileInfo info = talkLists.get(j);
                putCootalkInfoToMap(info, cooTalkUserPhoneMap);
                String subsTel = info.getSubTelNos();
                if (!TextUtils.isEmpty(subsTel)) {
                    List<String> subsTelList = ContactModelManager.getInstance().parseSubsTelStrToList(subsTel);
                    if (subsTelList != null && subsTelList.size() > 0) {
                        for (int i = 0; i < subsTelList.size(); i++) {
                            putCootalkInfoToMap(subsTelList.get(i), info, cooTalkUserPhoneMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Blocks until preload() finishes, then builds a separate user map rather than the cached one.
     * Each server contact becomes a ContactCooTalk marked as synced, keyed by server id, and each
     * talk id is attached if it matches a user's cid key.
     */
    public Map<String, ContactCooTalk> getAllSyncedContactMaps() {
        Map<String, ContactCooTalk> returnMaps = new HashMap<String, ContactCooTalk>();
        List<ContactSortModel> noTalkLists = getAllContactServerListWait();
        List<UserProfileInfo> allTalkList = getAllCooTalkUserListWait();

        Map<String, UserProfileInfo> allTalkMap = buildCooTalkUidMap(allTalkList);

        for (ContactSortModel contactSortModel : noTalkLists) {
            ContactCooTalk contactCooTalk = new ContactCooTalk();
            contactCooTalk.setSynToServer(true);
            contactCooTalk.setNoTalkUserInfo(contactSortModel);
            List<String> uids = contactSortModel.getTalkIDList();
            for (String uid : uids) {
                UserProfileInfo userProfileInfo = allTalkMap.get(uid);
                if (userProfileInfo != null) {
                    contactCooTalk.getTalkUserInfo().put(uid, userProfileInfo);
                }
            }
            returnMaps.put(contactSortModel.getServersCId(), contactCooTalk);

        }

        return returnMaps;
    }

    /**
     * Clears the id and phone maps in place, then reloads the users and splits them by isFriend().
     * setAllCooTalkUserList rebuilds the phone map. The two id maps stay empty until their getters
     * refill them on next use. Unlike preload(), this posts no event and assigns the friend lists
     * even when they are empty.
     */
    public void reloadAllTalkList() {
        if (cooTalkServerUserIDMap != null) {
            cooTalkServerUserIDMap.clear();
        }
        if (cooTalkLocalUserIDMap != null) {
            cooTalkLocalUserIDMap.clear();
        }
        if (cooTalkUserPhoneMap != null) {
            cooTalkUserPhoneMap.clear();
        }

        List<UserProfileInfo> allTalkList = MCTContactsManager.getInstance().getAllCooTalkUserList();
        List<UserProfileInfo> friendList = new ArrayList<>();
        List<UserProfileInfo> newFriendList = new ArrayList<>();
        if (allTalkList != null) {
            for (UserProfileInfo info : allTalkList) {
                if (info.isFriend()) {
                    friendList.add(info);
                } else {
                    newFriendList.add(info);
                }
            }
        }
        setAllCooTalkUserList(allTalkList);
        setCooTalkServerUserList(friendList);
        setCooTalkNewFriendUserList(newFriendList);
    }

    /**
     * Sorting and setting the list also adds its phone and name keys before the refresh event is
     * posted.
     */
    public void reloadAllContactServerList() {
        setAllContactServerList(ContactSortUtil.getInstance().sort(MCTContactsManager.getInstance().getServerMCTContactList()));
        EventBus.getDefault().post("refresh_all_server");
    }

    /**
     * Same sequence as the server reload, but for matched local contacts and the
     * "refresh_all_local" event.
     */
    public void reloadAllContactLocalList() {
        setAllContactLocalList(ContactSortUtil.getInstance().sort(MCTContactsManager.getInstance().getMatchedMCTContactList()));
        LogCatUtil.d("LOG_SYNC_CONTACT", "刷新本地通讯录完毕,共：" + allContactLocalList.size() + "条");
        EventBus.getDefault().post("refresh_all_local");
    }

    private void notifyAllChanged() {
        EventBus.getDefault().post("refresh_all");
    }

    /**
     * Every registered user, friend or not, as last loaded.
     */
    private List<UserProfileInfo> allCooTalkUserList;
    /**
     * Users whose isFriend() is true.
     */
    private List<UserProfileInfo> cooTalkServerUserList;
    /**
     * Users whose isFriend() is false.
     */
    private List<UserProfileInfo> cooTalkNewFriendUserList;

    public List<UserProfileInfo> getAllCooTalkUserList() {
        return allCooTalkUserList;
    }

    /**
     * The flag is checked once without the lock and again inside it, so the monitor is taken only
     * while a preload may be running. A single wait() is used, and an interrupt ends it early;
     * either way the current list, possibly null, is returned.
     */
    public List<UserProfileInfo> getAllCooTalkUserListWait() {
        if (isPreload) {
            Log.d(TAG, "getAllCooTalkUserListWait synchronized!");
            synchronized (this) {
                try {
                    if (isPreload) {
                        Log.d(TAG, "getAllCooTalkUserListWait Wait!");
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "getAllCooTalkUserListWait return!");
        return allCooTalkUserList;
    }

    /**
     * The phone map is replaced along with the list, so phone lookups reflect exactly this list.
     */
    private void setAllCooTalkUserList(List<UserProfileInfo> allCooTalkUserList) {
        this.allCooTalkUserList = allCooTalkUserList;
        cooTalkUserPhoneMap = buildCooTalkUidMap(allCooTalkUserList);
    }

    /**
     * Adds the user's phone and cid keys to the live map. Removing and then adding moves an equal
     * entry to the end, which keeps the list free of duplicates. If the list is null, only the map
     * is updated.
     */
    public void addUserProfileInfoToList(UserProfileInfo userProfileInfo) {
        List<UserProfileInfo> userProfileInfoList = new ArrayList<UserProfileInfo>();
        userProfileInfoList.add(userProfileInfo);
        putUserProfileInfoToMap(userProfileInfoList);
        if (allCooTalkUserList != null) {
            allCooTalkUserList.remove(userProfileInfo);
            allCooTalkUserList.add(userProfileInfo);
        }
    }

    /**
     * Lists are cleared in place, so any holder of the same list reference also sees it empty.
     * nameToContactMap, countryCodeMap and isPreload are left as they are.
     */
    public void clearAllMap() {
        if (allCooTalkUserList != null) {
            allCooTalkUserList.clear();
        }
        if (cooTalkServerUserList != null) {
            cooTalkServerUserList.clear();
        }
        if (cooTalkNewFriendUserList != null) {
            cooTalkNewFriendUserList.clear();
        }
        if (allContactServerList != null) {
            allContactServerList.clear();
        }
        if (allContactLocalList != null) {
            allContactLocalList.clear();
        }
        if (cooTalkServerUserIDMap != null) {
            cooTalkServerUserIDMap.clear();
        }
        if (cooTalkLocalUserIDMap != null) {
            cooTalkLocalUserIDMap.clear();
        }
        if (cooTalkUserPhoneMap != null) {
            cooTalkUserPhoneMap.clear();
        }
        if (phoneToContactMap != null) {
            phoneToContactMap.clear();
        }
        if (tempPhoneToContactMap != null) {
            tempPhoneToContactMap.clear();
        }

    }

    /**
     * Returns the live list, not a copy; it is null until preload() or reloadAllTalkList() sets
     * it.
     */
    public List<UserProfileInfo> getCooTalkServerUserList() {
        return cooTalkServerUserList;
    }

    private void setCooTalkServerUserList(List<UserProfileInfo> cooTalkServerUserList) {
        this.cooTalkServerUserList = cooTalkServerUserList;
    }

    public List<UserProfileInfo> getCooTalkNewFriendUserList() {
        return cooTalkNewFriendUserList;
    }

    private void setCooTalkNewFriendUserList(List<UserProfileInfo> cooTalkNewFriendUserList) {
        this.cooTalkNewFriendUserList = cooTalkNewFriendUserList;
    }

    private List<ContactSortModel> allContactServerList;
    private List<ContactSortModel> allContactLocalList;

    /**
     * Returns the live list; it is null until a server list has been set.
     */
    public List<ContactSortModel> getAllContactServerList() {
        if (allContactServerList != null && allContactServerList.size() == 0) {
        }
        return allContactServerList;
    }

    /**
     * Same double-checked wait as getAllCooTalkUserListWait, returning the server contact list.
     */
    public List<ContactSortModel> getAllContactServerListWait() {
        if (isPreload) {
            synchronized (this) {
                try {
                    if (isPreload) {
                        Log.d(TAG, "getAllContactServerList Wait!");
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "getAllContactServerList return!");
        return allContactServerList;
    }

    /**
     * Adds the new list's name and phone keys without removing keys left by the previous list.
     */
    public void setAllContactServerList(List<ContactSortModel> allContactServerList) {
        this.allContactServerList = allContactServerList;
        buildPhoneToContactMap(getAllContactServerList());
    }

    public List<ContactSortModel> getAllContactLocalList() {
        return allContactLocalList;
    }

    /**
     * Like the server setter, keys from the previous local list stay in the phone and name maps.
     */
    private void setAllContactLocalList(List<ContactSortModel> allContactLocalList) {
        this.allContactLocalList = allContactLocalList;
        buildPhoneToContactMap(getAllContactLocalList());
    }

    /**
     * Keys are cid strings, formatted numbers that carry a country code, and "_" plus numbers
     * without one.
     */
    private Map<String, UserProfileInfo> cooTalkUserPhoneMap;

    /**
     * When the map is null or empty, this schedules a pool task that waits for preload and then
     * replaces the map. It returns the current map at once, creating an empty one if needed. Each
     * call made while the map is empty schedules another task. complete(this) in finally releases
     * the task even when the rebuild fails.
     */
    private Map<String, UserProfileInfo> getCooTalkUserPhoneMap() {
        if (cooTalkUserPhoneMap == null || cooTalkUserPhoneMap.size() == 0) {
            ThreadPoolManager.getInstance().addTask(new AbstractTask("build_CooTalkUserPhoneMap") {
                @Override
                public void run() {
                    try {
                        List<UserProfileInfo> allTalkUsers = getAllCooTalkUserListWait();
                        if (allTalkUsers != null) {
                            // The field gets a new map object, so a reference taken earlier from
                            // this getter keeps pointing at the old map.
                            cooTalkUserPhoneMap = buildCooTalkUidMap(allTalkUsers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        ThreadPoolManager.getInstance().complete(this);
                    }
                }

            });
        }
        if (cooTalkUserPhoneMap == null) {
            cooTalkUserPhoneMap = new HashMap<String, UserProfileInfo>();
        }
        return cooTalkUserPhoneMap;
    }

    /**
     * True as soon as any number resolves to a registered user; a null model or null number list
     * gives false.
     */
    public boolean isCooTalkUserByModel(ContactSortModel contactSortModel) {
        if (contactSortModel != null) {
            List<String> phones = contactSortModel.getPhoneNumberList();
            if (phones == null) {
                return false;
            }
            for (int i = 0; i < phones.size(); i++) {
                String talkFormatPhone = ContactStrUtil.formatTalkPhone(phones.get(i));
                UserProfileInfo info = getCootalkUserByPhoneNumber(talkFormatPhone);
                if (info != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plain wrapper: empty input gives null, anything else goes to getCootalkUserByPhoneNumber.
     */
    public UserProfileInfo isCooTalkUserPhoneMapContainsSimplePhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        } else {
            return getCootalkUserByPhoneNumber(phoneNumber);
        }
    }

    /**
     * The trimmed cid is tried first and the number only when that misses. Both lookups read
     * cooTalkUserPhoneMap, so both can miss while it is being rebuilt.
     */
    public UserProfileInfo getUserInfoFromAllTalkList(String uid, String telNo) {
        UserProfileInfo info = null;
        if (!TextUtils.isEmpty(uid)) {
            info = getUserInfoByCID(uid.trim());
            if (info != null) {
                return info;
            }
        }

        if (!TextUtils.isEmpty(telNo)) {
            info = getCootalkUserByPhoneNumber(telNo);
        }
        return info;
    }

    /**
     * A number that already has a code is returned formatted. Otherwise, if it equals the matched
     * user's main number without its code, the main number is returned. For example, "201234" with
     * main "+44201234" gives "+44201234". With no matched user, or a sub number, tel is returned
     * exactly as passed.
     */
    public String addCountryCode(String tel, String uid) {
        String tempTel = ContactStrUtil.formatTalkPhone(tel);
        if (TextUtils.isEmpty(getCountryCode(tel))) {
            UserProfileInfo userProfileInfo = getUserInfoFromAllTalkList(uid, tel);
            if (userProfileInfo == null) {
                return tel;
            } else {
                String mainTel = userProfileInfo.getTelNo();
                String deletedCountryCode = deleteCountryCode(mainTel);
                if (!deletedCountryCode.equals(tempTel)) {//来自子帐号，不用修改
                    return tel;
                }
                tel = userProfileInfo.getTelNo();
            }
        } else {
            tel = tempTel;
        }
        return tel;
    }

    private Map<String, UserProfileInfo> cooTalkServerUserIDMap;

    /**
     * Rebuilt from the friend list whenever it is null or empty, so an empty friend list is
     * rescanned on every call.
     */
    public Map<String, UserProfileInfo> getCooTalkServerUserIDMap() {
        if (cooTalkServerUserIDMap == null || cooTalkServerUserIDMap.size() == 0) {
            cooTalkServerUserIDMap = new HashMap<String, UserProfileInfo>();
            List<UserProfileInfo> cooTalkUserList = getCooTalkServerUserList();
            if (cooTalkUserList != null && cooTalkUserList.size() > 0) {
                for (UserProfileInfo info : cooTalkUserList) {
                    cooTalkServerUserIDMap.put(String.valueOf(info.getCid()), info);
                }
            }
        }
        return cooTalkServerUserIDMap;
    }

    private Map<String, UserProfileInfo> cooTalkLocalUserIDMap;

    /**
     * Same lazy cid map as getCooTalkServerUserIDMap, built from non-friend users.
     */
    private Map<String, UserProfileInfo> getCooTalkNewFriendIDMap() {
        if (cooTalkLocalUserIDMap == null || cooTalkLocalUserIDMap.size() == 0) {
            List<UserProfileInfo> cooTalkUserList = getCooTalkNewFriendUserList();
            cooTalkLocalUserIDMap = new HashMap<String, UserProfileInfo>();
            if (cooTalkUserList != null && cooTalkUserList.size() > 0) {
                for (UserProfileInfo info : cooTalkUserList) {
                    cooTalkLocalUserIDMap.put(String.valueOf(info.getCid()), info);
                }
            }
        }
        return cooTalkLocalUserIDMap;
    }

    /**
     * Cid keys live in the phone map because putCootalkInfoToMap writes them there, so this
     * returns null while that map is empty.
     */
    public UserProfileInfo getUserInfoByCID(String cid) {
        Map<String, UserProfileInfo> userProfileInfoMap = getCooTalkUserPhoneMap();
        return userProfileInfoMap.get(cid);
    }

    /**
     * Collects every match first and removes them after the loop, so indexes do not shift during
     * the scan. Matches leave the phone and name maps as well. The refresh event is posted only
     * when the list was non-empty.
     */
    public void deleteServerContactByServerID(String serverID) {
        List<ContactSortModel> removeList = new ArrayList<>();
        if (allContactServerList != null && allContactServerList.size() > 0) {
            for (int i = 0; i < allContactServerList.size(); i++) {
                ContactSortModel sortModel = allContactServerList.get(i);
                if (!TextUtils.isEmpty(sortModel.getServersCId()) && sortModel.getServersCId().equals(serverID)) {
                    removeList.add(sortModel);
                    removeContactSortModelFromMap(sortModel);
                }
            }
            allContactServerList.removeAll(removeList);
            LogCatUtil.d("shanchulianxiren", "3");
            EventBus.getDefault().post("refresh_all_server");
        }
    }

    /**
     * Unmaps only the first contact with the id and returns it in a one-element list, or an empty
     * list. allContactServerList itself is left unchanged; removeListFromAllContactServerList
     * removes collected models from it.
     */
    public List<ContactSortModel> batchDeleteServerContactByServerID(String serverID) {
        List<ContactSortModel> removeList = new ArrayList<>();
        if (allContactServerList != null && allContactServerList.size() > 0) {
            for (int i = 0; i < allContactServerList.size(); i++) {
                ContactSortModel sortModel = allContactServerList.get(i);
                if (!TextUtils.isEmpty(sortModel.getServersCId()) && sortModel.getServersCId().equals(serverID)) {
                    removeList.add(sortModel);
                    removeContactSortModelFromMap(sortModel);
                    return removeList;
                }
            }
        }
        return removeList;
    }

    /**
     * 批量删除
     *
     * @param removeList
     */
    public void removeListFromAllContactServerList(List<ContactSortModel> removeList) {
        try {
            if (allContactServerList != null && allContactServerList.size() > 0 && removeList != null) {
                allContactServerList.removeAll(removeList);
                if (cooTalkUserPhoneMap != null) {
                    cooTalkUserPhoneMap.clear();
                }
                EventBus.getDefault().post("refresh_all_server");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes matching cids only from the friend list; cooTalkServerUserIDMap and the user phone
     * map are not updated here.
     */
    public void deleteCooTalkServerUserByCid(long cid) {
        if (cooTalkServerUserList != null && cooTalkServerUserList.size() > 0) {
            for (int i = 0; i < cooTalkServerUserList.size(); i++) {
                UserProfileInfo info = cooTalkServerUserList.get(i);
                if (info.getCid() == cid) {
                    cooTalkServerUserList.remove(info);
                }
            }
        }

    }

    /**
     * A model already present, by equals(), is ignored. A new one triggers a re-sort and re-adds
     * the phone and name keys. When the list is null, a new list holds just this model, unsorted
     * and not mapped.
     */
    public void addOneContactToServerContact(ContactSortModel sortModel) {
        if (allContactServerList != null) {
            if (!allContactServerList.contains(sortModel)) {
                allContactServerList.add(sortModel);
                setAllContactServerList(ContactSortUtil.getInstance().sort(allContactServerList));
            }
        } else {
            allContactServerList = new ArrayList<ContactSortModel>();
            allContactServerList.add(sortModel);
        }
    }

    /**
     * Adds each missing model, then sorts and maps once. A null current list takes every model as
     * given, unsorted and not mapped.
     */
    public void addListToServerContact(List<ContactSortModel> sortModelList) {
        if (sortModelList != null && sortModelList.size() > 0) {
            if (allContactServerList != null) {
                for (ContactSortModel sortModel : sortModelList) {
                    if (!allContactServerList.contains(sortModel)) {
                        allContactServerList.add(sortModel);
                    }
                }
                setAllContactServerList(ContactSortUtil.getInstance().sort(allContactServerList));
            } else {
                allContactServerList = new ArrayList<ContactSortModel>();
                allContactServerList.addAll(sortModelList);
            }
        }
    }

    /**
     * The sorted list is assigned directly rather than through setAllContactLocalList, so this
     * model's phone and name keys are not added.
     */
    public void addOneContactToLocalContact(ContactSortModel sortModel) {
        if (allContactLocalList != null) {
            if (!allContactLocalList.contains(sortModel)) {
                allContactLocalList.add(sortModel);
                allContactLocalList = ContactSortUtil.getInstance().sort(allContactLocalList);
            }
        } else {
            allContactLocalList = new ArrayList<ContactSortModel>();
            allContactLocalList.add(sortModel);
        }
    }

    /**
     * Both branches go through setAllContactLocalList, so the added models are sorted and mapped
     * either way.
     */
    public void addListToLocalContact(List<ContactSortModel> sortModelList) {
        if (sortModelList != null && sortModelList.size() > 0) {
            if (allContactLocalList != null) {
                for (ContactSortModel sortModel : sortModelList) {
                    if (!allContactLocalList.contains(sortModel)) {
                        allContactLocalList.add(sortModel);
                    }
                }
                setAllContactLocalList(ContactSortUtil.getInstance().sort(allContactLocalList));
            } else {
                allContactLocalList = new ArrayList<ContactSortModel>();
                allContactLocalList.addAll(sortModelList);
                setAllContactLocalList(ContactSortUtil.getInstance().sort(allContactLocalList));
            }
        }
    }

    /**
     * Missing lists are reloaded first, which also posts their refresh events. The result is a new
     * list with local contacts before server contacts.
     */
    public List<ContactSortModel> getAllServerAndSystemContact() {
        List<ContactSortModel> allList = new ArrayList<ContactSortModel>();
        if (allContactLocalList == null) {//本地联系人未加载时重新加载
            reloadAllContactLocalList();
        }
        allList.addAll(allContactLocalList);
        if (allContactServerList == null) {//服务器联系人未加载时重新加载
            reloadAllContactServerList();
        }
        allList.addAll(getAllContactServerList());
        return allList;
    }

    /**
     * Matches when the trimmed number appears anywhere inside a contact's stored phone JSON
     * string. Server contacts are searched before local ones, and the first hit wins.
     */
    public ContactSortModel getContactFromServerAndSystem(String tel) {
        String trimmedTel = ContactStrUtil.trimTelNum(tel);

        if (allContactServerList != null && allContactServerList.size() > 0) {
            for (int i = 0; i < allContactServerList.size(); i++) {
                ContactSortModel model = allContactServerList.get(i);
                if (model != null && !TextUtils.isEmpty(model.getPhoneJsonStr()) && model.getPhoneJsonStr().contains(trimmedTel)) {
                    return model;
                }
            }
        }
        if (allContactLocalList != null && allContactLocalList.size() > 0) {
            for (int i = 0; i < allContactLocalList.size(); i++) {
                ContactSortModel model = allContactLocalList.get(i);
                if (model != null && !TextUtils.isEmpty(model.getPhoneJsonStr()) && model.getPhoneJsonStr().contains(trimmedTel)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Swaps in the new model at the same index for each entry with the same server id, optionally
     * re-sorts, and posts a refresh. It returns true whenever the model is non-null and nothing
     * throws, even if no entry matched. The phone and name maps are not updated.
     */
    public boolean modifyServerUserInfo(ContactSortModel sortModel, boolean isNeedSort) {
        boolean success = false;
        try {
            if (sortModel != null) {
                if (allContactServerList != null && allContactServerList.size() > 0) {
                    for (int i = 0; i < allContactServerList.size(); i++) {
                        ContactSortModel oldSortModel = allContactServerList.get(i);
                        if (oldSortModel.getServersCId().equals(sortModel.getServersCId())) {
                            allContactServerList.remove(i);
                            allContactServerList.add(i, sortModel);
                        }
                    }
                    if (isNeedSort) {
                        allContactServerList = ContactSortUtil.getInstance().sort(allContactServerList);
                    }
                    EventBus.getDefault().post("refresh_all_server");
                }
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

}
