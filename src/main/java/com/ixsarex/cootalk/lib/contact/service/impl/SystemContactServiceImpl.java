/*
 * Moves contact data between the app's beans and the Android contacts provider. Reads use
 * ContentResolver queries over Contacts, RawContacts, Data, Phone and the SIM's icc/adn table, and
 * writes go through ContentProviderOperation batches or single insert, update and delete calls.
 * The full readers collect raw contact ids first, then walk Data rows, switch on MIMETYPE and
 * attach detail beans to the model kept under each row's RAW_CONTACT_ID. Inserts put one
 * RawContacts insert ahead of data rows that back-reference its index. Updates delete each MIME
 * type's rows for a raw contact and re-insert the model's items.
 */
package com.ixsarex.cootalk.lib.contact.service.impl;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactAccountData;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.lib.contact.bean.detail.Address;
import com.ixsarex.cootalk.lib.contact.bean.detail.Company;
import com.ixsarex.cootalk.lib.contact.bean.detail.Email;
import com.ixsarex.cootalk.lib.contact.bean.detail.Event;
import com.ixsarex.cootalk.lib.contact.bean.detail.IM;
import com.ixsarex.cootalk.lib.contact.bean.detail.MemberShip;
import com.ixsarex.cootalk.lib.contact.bean.detail.Nickname;
import com.ixsarex.cootalk.lib.contact.bean.detail.Note;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.bean.detail.Relation;
import com.ixsarex.cootalk.lib.contact.bean.detail.Website;
import com.ixsarex.cootalk.lib.contact.service.SystemContactService;
import com.ixsarex.cootalk.lib.contact.util.ContactLogUtil;
import com.ixsarex.cootalk.lib.contact.util.ContactPermissionUtil;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;
import com.ixsarex.cootalk.lib.contact.util.DataFormatUtil;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统通讯录业务操作接口实现类
 */
public class SystemContactServiceImpl implements SystemContactService {

    private String TAG = SystemContactServiceImpl.class.getSimpleName();

    /**
     * Taken once when the class is initialized. If ContactSDK holds no context yet, the
     * getContentResolver call on the next line throws during class initialization and the class
     * fails to load.
     */
    private static Context context = ContactSDK.getContext();

    /**
     * Shared by several readers. Other methods ask the context for a resolver on each call
     * instead, and reach the same providers.
     */
    private static ContentResolver contentResolver = context.getContentResolver();

    private static final int BATCH_SIZE = 100;

    private static final String PHONE_BOOK_LABEL = "phonebook_label";

    /**
     * Shared by readAllContactNameAndPhoneFromSystem, which queries the Phone view, and
     * readAllContactVersionMap, which queries the Data view. Both readers look columns up by name,
     * so the array's order and the repeated NUMBER entry do not affect them. Any column a reader
     * asks for must appear here: Phone.TYPE and Phone.LABEL are the data2 and data3 columns the
     * readers fetch as DATA2 and DATA3, and Phone.DATA6 supplies the column read for Im rows.
     */
    private static final String[] PHONES = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,//联系人的姓名
            ContactsContract.CommonDataKinds.Phone.NUMBER,//联系人电话
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL,
            ContactsContract.CommonDataKinds.Phone.DATA5,
            ContactsContract.CommonDataKinds.Phone.DATA6,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.MIMETYPE,
            "version",
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone._ID
    };

    public String[] projection_contact = {"_id", "sort_key", "version"};

    public String[] projection_entity = {"raw_contact_id", "data1", "data2", "data3", "data5", "mimetype"};


    /***
     * 获取手机通讯录和SIM 联系人到联系人列表
     */
    @Override
    public List<ContactSortModel> readContactFromPhone() {
        // The result is filled in two stages. SIM entries come first, then phone-book models from
        // the map below, so SIM contacts always come before the rest. The phone-book part follows
        // HashMap iteration order, not any sort key.
        List<ContactSortModel> contactSortModelList = new ArrayList<>();
        // Without READ_CONTACTS the caller gets an empty list, not null.
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return contactSortModelList;
        }
        // Used only for the elapsed-time log line.
        long startTime = 0, endTime = 0;
        startTime = System.currentTimeMillis();
        ContactLogUtil.i(TAG, "开始从系统通讯录读取联系人列表" + System.currentTimeMillis());
        Cursor rawContactCursor = null;
        //获取SIM卡联系人
        List<ContactSortModel> simContactCursor = readNumberAndNameFromSim();
        // Groups Data rows by raw contact id. Only ids placed here by the Contacts pass get
        // filled, so the Contacts pass must finish before the Data pass starts.
        Map<Long, ContactSortModel> rawContactIDMap = new HashMap<>();

        int columnRawContactIndex;
        if (simContactCursor != null && simContactCursor.size() > 0) {
            for (int i = 0; i < simContactCursor.size(); i++) {
                // SIM entries go straight to the result: their SIM row _id is not a raw contact
                // id, so they stay out of the map that the data rows are matched against.
                contactSortModelList.add(simContactCursor.get(i));
            }
        }
        try {
            // Returns one row per aggregate contact, and NAME_RAW_CONTACT_ID is the raw contact
            // that supplies that contact's display name. When a contact aggregates several raw
            // contacts, only that one id enters the map, and the Data rows of its other raw
            // contacts are skipped below.
            rawContactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            // A null cursor makes this call throw. The catch logs the error, and the Data pass
            // then finds an empty map, so the result holds only SIM entries.
            while (rawContactCursor.moveToNext()) {
                columnRawContactIndex = rawContactCursor.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID);
                long rawContactID = rawContactCursor.getLong(columnRawContactIndex);
                // A duplicate id means this raw contact is already in the map. The existing model
                // is kept, and no new one is made.
                if (rawContactIDMap.containsKey(rawContactID)) {
                    ContactLogUtil.d(TAG, "Get contact from table raw_contacts fail");
                    continue;
                }
                ContactSortModel sortModel = new ContactSortModel();
                sortModel.set_ID(rawContactID);
                rawContactIDMap.put(rawContactID, sortModel);
            }
        } catch (Exception rawContactEx) {
            ContactLogUtil.e(TAG, "Read contact name and id from table raw_contacts fail ,reason:" + rawContactEx.getMessage());
        } finally {
            if (rawContactCursor != null) {
                rawContactCursor.close();
            }
        }
        ContactLogUtil.i(TAG, "Read contact name and id from table contact success " + System.currentTimeMillis());
        ContactLogUtil.i(TAG, "Contact size:" + rawContactIDMap.size());
        Cursor dataCursor = null;
        try {
            // Runs with no projection and no selection, so every Data row of every raw contact is
            // scanned. Rows whose RAW_CONTACT_ID is not in the map are passed over.
            dataCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
            while (dataCursor.moveToNext()) {
                // Only NumberFormatException is caught per row, so a bad numeric type drops just
                // that row. Any other exception, such as a null MIMETYPE reaching the string
                // switch, leaves through the outer catch and stops the scan with the models filled
                // so far.
                try {
                    long contactID = dataCursor.getLong(dataCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    //data1 存储各种信息
                    if (rawContactIDMap.containsKey(contactID)) {
                        ContactSortModel contactInfo = rawContactIDMap.get(contactID);
                        //根据Data中的ContactID 获取Data表的mimetype
                        String mimeTypeID = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                        //第一个字段
                        String data1Str = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                        //第二个字段
                        String data2Str = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA2));
                        //第三个字段
                        String data3Str = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA3));
                        String data5Str = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA5));
                        //源联系人版本
                        int clientVersion = dataCursor.getInt(dataCursor.getColumnIndex("version"));
                        String sortKey = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.SORT_KEY_PRIMARY));
                        // An empty type, or the literal text "null", becomes "-1" so that the
                        // detail constructors and Integer.valueOf get a number string. For
                        // example, a Website row with no type gives Integer.valueOf("-1") = -1
                        // instead of throwing.
                        if (TextUtils.isEmpty(data2Str) || data2Str.equalsIgnoreCase("null")) {
                            data2Str = "-1";
                        }
                        // Every Data row of one raw contact carries the same raw contact version,
                        // so setting it again on each row leaves the value unchanged.
                        contactInfo.setClientVersion(clientVersion);
                        // sortKey comes straight from the cursor; a row without one leaves the
                        // model's sort key as it is.
                        if (sortKey != null) {
                            contactInfo.setSortKey(sortKey.toLowerCase());
                        }
                        // Only MIME types with a case below add to the model. Photo rows are
                        // logged and all other types are ignored.
                        switch (mimeTypeID) {
                            case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                                // A phone row takes DATA2 as its type, the trimTelNum form of
                                // DATA1 as its number and DATA3 as its label.
                                Phone phone = new Phone(contactID, data2Str, ContactStrUtil.trimTelNum(data1Str), data3Str);
                                // The Data row _ID is kept on the phone bean so this exact row can
                                // be addressed again later, for example by the dataid form of
                                // SelectItemExistDataTable.
                                phone.dataid = dataCursor.getLong(dataCursor.getColumnIndex(ContactsContract.Data._ID));
                                contactInfo.addPhone(phone);
                                break;
                            case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                                // An email row takes DATA2 as its type, DATA1 as its address and
                                // DATA3 as its label.
                                contactInfo.addEmail(new Email(contactID, data2Str, data1Str, data3Str));
                                break;
                            case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                                // A StructuredName row holds the display name in DATA1, the given
                                // name in DATA2, the family name in DATA3 and the middle name in
                                // DATA5.
                                String displayName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                                String givenName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA2));
                                String middleName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA5));
                                String surName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA3));
                                if (!TextUtils.isEmpty(displayName)) {
                                    contactInfo.setContactName(displayName);
                                    contactInfo.setFirstName(DataFormatUtil.trim(givenName));
                                    // The last name is the family name followed by the middle
                                    // name. Family "Lee" with middle "Ann" gives "Lee Ann", only
                                    // "Lee" gives "Lee", and with neither the value is "" before
                                    // trimming.
                                    String lastName = TextUtils.isEmpty(surName) ? "" : surName;
                                    if (!TextUtils.isEmpty(middleName))
                                        lastName += " " + middleName;
                                    contactInfo.setLastName(DataFormatUtil.trim(lastName));
                                    contactInfo.setMiddleName(middleName);
                                    // Runs after the names are set so the sort key reflects them.
                                    // A StructuredName row with an empty display name leaves the
                                    // names and the sort key untouched.
                                    contactInfo.updateSortKey();
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE:
                                // A relation row takes DATA2 as its type, DATA1 as its name and
                                // DATA3 as its label.
                                contactInfo.addRelation(new Relation(contactID, data2Str, data1Str, data3Str));
                                break;
                            case ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
                                // A nickname row takes DATA2 as its type, DATA1 as its name and
                                // DATA3 as its label.
                                contactInfo.addNickname(new Nickname(contactID, data2Str, data1Str, data3Str));
                                break;
                            case ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE:
                                // SIP addresses go into the same address list as postal addresses,
                                // with DATA2 as the type and DATA1 as the text.
                                contactInfo.addAddress(new Address(contactID, data2Str, data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                                Address address = new Address(contactID, data2Str, data1Str);
                                contactInfo.addAddress(address);
                                break;
                            case ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE:
                                // Photo rows are only logged. This reader loads no image data.
                                ContactLogUtil.d(TAG, "mimeTypeID--------------" + mimeTypeID);
                                break;
                            case ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE:
                                // Group membership rows keep DATA1, the group row id, as text.
                                contactInfo.addMemberShip(new MemberShip(contactID, data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                                // Note rows keep DATA1 as the note text.
                                contactInfo.addNote(new Note(contactID, data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                                // A non-numeric type here throws NumberFormatException. The
                                // per-row catch logs it and skips only this row.
                                contactInfo.addWebsite(new Website(contactID, Integer.valueOf(data2Str), data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE:
                                IM im = new IM(contactID, data2Str, data1Str);
                                // For Im rows, DATA5 and DATA6 are copied onto the bean's PROTOCOL
                                // and CUSTOM_PROTOCOL fields, and DATA3 onto its label.
                                im.PROTOCOL = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA5));
                                im.CUSTOM_PROTOCOL = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA6));
                                im.label = data3Str;
                                contactInfo.addIM(im);
                                break;
                            case ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE:
                                // Event rows keep DATA1 as the date text. DATA2 is parsed to an
                                // int, with the same skip-on-error path as websites.
                                contactInfo.addEvent(new Event(contactID, Integer.valueOf(data2Str), data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                                // Organization rows keep DATA1 as the company name, passed both to
                                // the constructor and to setCompanyName, and DATA4 as the title.
                                Company company = new Company(contactID, data1Str);
                                company.setTitle(dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA4))); // organization title
                                company.setCompanyName(dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1))); // company name
                                contactInfo.addCompany(company);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (NumberFormatException e) {
                    // The row is logged and the loop goes on with the next one.
                    ContactLogUtil.e(TAG, "Read contact info from view DATA fail " + e.getMessage());
                }
            }
        } catch (Exception dataException) {
            // Any failure in the Data query or the scan is logged, and the method still returns
            // what was gathered.
            ContactLogUtil.e(TAG, "Read contact info from view view_entities fail " + dataException.getMessage());
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }
        }
        ContactLogUtil.i(TAG, "Read contact detail table data success " + System.currentTimeMillis());
        ContactLogUtil.i(TAG, "Read contact version table raw_contact success " + System.currentTimeMillis());
        endTime = System.currentTimeMillis();
        ContactLogUtil.i(TAG, "读取所有通讯录完毕，总计用时： " + (endTime - startTime) + "毫秒");
        // In this second stage a phone-book model is kept only when getPhoneNum is non-empty.
        // Contacts whose model never got a main number are left out of the result.
        for (Long key : rawContactIDMap.keySet()) {
            ContactSortModel contactModel = rawContactIDMap.get(key);
            if (contactModel == null) {
                continue;
            }
            if (!(TextUtils.isEmpty(contactModel.getPhoneNum()))) {
                contactSortModelList.add(contactModel);
            }
        }
        ContactLogUtil.i(TAG, "Read contact info from view view_entities success " + System.currentTimeMillis());
        return contactSortModelList;
    }

    /***
     * 读取所有的联系人姓名、电话
     */
    @Override
    public List<ContactSortModel> readAllContactNameAndPhoneFromSystem() {
        // As in readContactFromPhone, SIM entries come first and a missing permission gives an
        // empty list.
        List<ContactSortModel> contactList = new ArrayList<>();
        //检查是否有读取通讯录的权限
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return contactList;
        }
        //读取SIM上的联系人信息
        List<ContactSortModel> simPerson = readNumberAndNameFromSim();
        if (simPerson != null && simPerson.size() > 0) {
            contactList.addAll(simPerson);
        }

        // Keyed by raw contact id, so every Phone row of one raw contact adds to the same model.
        Map<Long, ContactSortModel> contactMap = new HashMap<>();
        String phoneNumber = "";
        String photoUrl = "";
        long contactID = 0;
        long beginTime = System.currentTimeMillis();
        ContactLogUtil.d(TAG, "读取所有通讯录开始: " + beginTime);
        Cursor phoneCursor = null;
        try {
            // The Phone view has one row per phone number, joined with its contact's name, sort
            // key, version and photo URI. Rows come back ordered by sort_key.
            phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES, null, null, "sort_key");
            // A null cursor returns a list that holds only the SIM entries.
            if (phoneCursor == null) {
                return contactList;
            }
            while (phoneCursor.moveToNext()) {
                try {
                    contactID = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    String mimeTypeID = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                    //第一个字段
                    String data1Str = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA1));
                    //第二个字段
                    String data2Str = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA2));
                    //第三个字段
                    String data3Str = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA3));
                    String data5Str = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA5));
                    //当前的联系人的名字
                    String contactNameStr = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    //当前联系人的号码
                    phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    //联系人的版本
                    int contactVersionInSystem = phoneCursor.getInt(phoneCursor.getColumnIndex("version"));
                    String sortKey = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.SORT_KEY_PRIMARY));
                    photoUrl = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    //设置联系人信息
                    ContactSortModel contactInfo = null;
                    // A new model enters the map only when the row that creates it has a non-empty
                    // number. If a raw contact's first row has no number, that model is dropped
                    // and the next row starts a fresh one.
                    if (contactMap.containsKey(contactID)) {
                        contactInfo = contactMap.get(contactID);
                    } else {
                        contactInfo = new ContactSortModel();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            contactMap.put(contactID, contactInfo);
                        }
                    }
                    // These setters run on every row, so the last row of a raw contact decides its
                    // name, sort key, version, icon and main number. addPhone keeps all the
                    // numbers: rows "111" then "222" give getPhoneNum "222" with both numbers in
                    // the phone list.
                    contactInfo.set_ID(contactID);
                    contactInfo.setContactName(contactNameStr);
                    // Chinese characters are removed from the provider's sort key and the rest is
                    // lowercased before it is stored.
                    contactInfo.setSortKey(ContactStrUtil.removeChinese(sortKey).toLowerCase());
                    contactInfo.setClientVersion(contactVersionInSystem);
                    contactInfo.setPhoneNum(phoneNumber);
                    contactInfo.setContactIcon(photoUrl);
                    switch (mimeTypeID) {
                        case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                            // A row with an empty number adds no phone, but it has already set the
                            // model's fields above.
                            if (TextUtils.isEmpty(data1Str)) {
                                break;
                            }
                            contactInfo.addPhone(new Phone(contactID, data2Str, ContactStrUtil.trimTelNum(data1Str), data3Str));
                            break;
                        case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                            contactInfo.addEmail(new Email(contactID, data2Str, data1Str, data3Str));
                            break;
                        case ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE:
                            contactInfo.addIM(new IM(contactID, data2Str, data1Str));
                            break;
                        case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                            String displayName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA1));
                            String firstname = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA2));
                            String middleName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA5));
                            String lastname = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA3));
                            if (!TextUtils.isEmpty(displayName)) {
                                contactInfo.setContactName(displayName);
                                // First and last names come from the given, middle and family
                                // parts through the ContactStrUtil helpers, and then the sort key
                                // is recomputed.
                                contactInfo.setFirstName(ContactStrUtil.getFirstnamePhoneToTalk(firstname, middleName, lastname));
                                contactInfo.setLastName(ContactStrUtil.getLastNamePhoneToTalk(firstname, middleName, lastname));
                                contactInfo.updateSortKey();
                            }
                            break;
                        case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                            contactInfo.addRelation(new Relation(contactID, data2Str, data1Str, data3Str));
                            break;
                        case ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
                            contactInfo.addNickname(new Nickname(contactID, data2Str, data1Str, data3Str));
                            break;
                        case ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE:
                            contactInfo.addAddress(new Address(contactID, data2Str, data1Str));
                            break;
                        case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                            Address address = new Address(contactID, data2Str, data1Str);
                            contactInfo.addAddress(address);
                            break;
                        case ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE:
                            contactInfo.addMemberShip(new MemberShip(contactID, data1Str));
                            break;
                        case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                            contactInfo.addNote(new Note(contactID, data1Str));
                            break;
                        case ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                            contactInfo.addWebsite(new Website(contactID, Integer.valueOf(data2Str), data1Str));
                            break;
                        case ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE:
                            break;
                        case ContactsContract.CommonDataKinds.Identity.CONTENT_ITEM_TYPE:
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // An exception on one row is logged and only that row is skipped.
                    ContactLogUtil.e(TAG, "Read contact from phone fail,because of" + e.getMessage());
                }
            }
            long endTime = System.currentTimeMillis();
            Log.d(TAG, "读取所有通讯录结束，准备转化为List，耗时" + (endTime - beginTime));
            // A model is returned only if its phone list has at least one entry and its main
            // number is non-empty. These models follow the SIM entries, in HashMap order.
            for (Long contactIDs : contactMap.keySet()) {
                ContactSortModel sortModel = contactMap.get(contactIDs);
                if (sortModel == null) {
                    continue;
                }
                if (sortModel.getPhoneList() != null && sortModel.getPhoneList().size() > 0 && !TextUtils.isEmpty(sortModel.getPhoneNum())) {
                    contactList.add(sortModel);
                }
            }
            endTime = System.currentTimeMillis();
            Log.d(TAG, "读取所有通讯录结束，共耗时" + (endTime - beginTime));
            Log.d(TAG, "读取所有通讯录结束，共读取" + contactList.size() + "条");
        } catch (Exception e) {
            // An outer failure is printed, and the method still returns the list built so far.
            e.printStackTrace();
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return contactList;
    }

    /**
     * 从SIM卡读取联系人的姓名和号码
     */
    @Override
    public List<ContactSortModel> readNumberAndNameFromSim() {
        // Each SIM row becomes its own model, with no grouping or duplicate check.
        List<ContactSortModel> contactsList = new ArrayList<>();
        //检查是否有读取通讯录的权限
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return contactsList;
        }
        ContactLogUtil.i(TAG, "开始从sim卡读取联系人列表" + System.currentTimeMillis());

        Cursor rawContactCursor = null;
        ContactSortModel contact = null;
        // The path reads the SIM of the default subscription. If the device does not expose it,
        // the cursor is null or the query throws, and both cases return an empty list.
        Uri uri = Uri.parse("content://icc/adn");
        try {
            // The icc/adn table is queried for name and number with no selection, so the whole
            // table is read.
            rawContactCursor = contentResolver.query(uri, new String[]{"name", "number"}, null, null, null);
            if (rawContactCursor == null) {
                Log.d("readContactFromSim", "不能从\" + \"content://icc/adn\" + \"读数据\\n\"");
            }
            // A null or empty cursor leaves the list empty.
            if ((rawContactCursor != null) && (rawContactCursor.getCount() > 0)) {
                while (rawContactCursor.moveToNext()) {
                    contact = new ContactSortModel();
                    String name = rawContactCursor.getString(rawContactCursor.getColumnIndex("name"));
                    String number = rawContactCursor.getString(rawContactCursor.getColumnIndex("number"));
                    String id = rawContactCursor.getString(rawContactCursor.getColumnIndex("_id"));
                    contact.setContactName(name);
                    Log.d("名字读取成功", name);
                    contact.setPhoneNum(number);
                    Log.d("号码读取成功", number);
                    // The SIM row's _id becomes the model id; it is not a raw contact id.
                    contact.set_ID(Long.valueOf(id));
                    // The sort key is getPinYin of the lowercased name.
                    contact.setSortKey(PinYin4jUtil.getPinYin(name.toLowerCase()));
                    contactsList.add(contact);
                }
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so an exception on one row ends reading and returns
            // the entries collected before it.
            e.printStackTrace();
            ContactLogUtil.e(TAG, "Read sim Ka:" + e.getMessage());
        } finally {
            if (rawContactCursor != null) {
                rawContactCursor.close();
            }
        }

        return contactsList;
    }

    /***
     * 获取所有的ContactsVersionMode
     */
    @Override
    public synchronized List<ContactsVersionMode> readAllContactVersionList() {
        List<ContactsVersionMode> contactList = new ArrayList<>();
        //检查是否有读取通讯录的权限
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return contactList;
        }
        // readAllContactVersionMap repeats the permission check. Both methods are synchronized on
        // this instance, and the nested call re-enters the lock the thread already holds.
        Map<String, ContactsVersionMode> contactMap = readAllContactVersionMap();
        // The list follows the map's key order, which for a HashMap is unspecified.
        for (String key : contactMap.keySet()) {
            ContactsVersionMode sortModel = contactMap.get(key);
            contactList.add(sortModel);
        }
        return contactList;
    }

    /***
     * 获取所有的ContactsVersionMode
     */
    @Override
    public synchronized Map<String, ContactsVersionMode> readAllContactVersionMap() {
        // Keys are raw contact ids as decimal strings, for example "42", so callers look entries
        // up with String.valueOf of a long id.
        Map<String, ContactsVersionMode> rawContactIDMap = new HashMap<>();
        //检查是否有读取通讯录的权限
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return rawContactIDMap;
        }

        int columnRawContactIndex;
        long startTime = 0, endTime = 0;
        startTime = System.currentTimeMillis();
        ContactLogUtil.i(TAG, "开始从系统通讯录读取联系人列表" + System.currentTimeMillis());

        Cursor rawContactCursor = null;

        try {
            // Seeds ids the same way readContactFromPhone does: one NAME_RAW_CONTACT_ID per
            // aggregate contact, so only those raw contacts get version entries.
            rawContactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            while (rawContactCursor.moveToNext()) {
                columnRawContactIndex = rawContactCursor.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID);
                long rawContactID = rawContactCursor.getLong(columnRawContactIndex);
                String contactID = String.valueOf(rawContactID);
                if (rawContactIDMap.containsKey(contactID)) {
                    ContactLogUtil.d(TAG, "Get contact from table raw_contacts fail");
                    continue;
                }
                ContactsVersionMode contactsVersionMode = new ContactsVersionMode();
                contactsVersionMode.id = rawContactID;
                rawContactIDMap.put(contactID, contactsVersionMode);
            }
        } catch (Exception rawContactEx) {
            ContactLogUtil.e(TAG, "Read contact name and id from table raw_contacts fail ,reason:" + rawContactEx.getMessage());
        } finally {
            if (rawContactCursor != null) {
                rawContactCursor.close();
            }
        }
        ContactLogUtil.i(TAG, "Read contact name and id from table contact success " + System.currentTimeMillis());
        ContactLogUtil.i(TAG, "Contact size:" + rawContactIDMap.size());

        Cursor dataCursor = null;
        ContactLogUtil.d(TAG, "读取所有通讯录开始: " + startTime);
        try {
            // A null cursor here returns the map with its seeded ids but without names or
            // versions.
            dataCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, PHONES, null, null, null);
            if (dataCursor == null) {
                return rawContactIDMap;
            }
            while (dataCursor.moveToNext()) {
                try {
                    Long LContactID = dataCursor.getLong(dataCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    String contactID = String.valueOf(LContactID);
                    // Rows of raw contacts that were not seeded above are ignored.
                    if (rawContactIDMap.containsKey(contactID)) {
                        ContactsVersionMode contactsVersionMode = rawContactIDMap.get(contactID);
                        String mimeTypeID = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                        //第一个字段
                        String data1Str = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                        String data2Str = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                        //当前的联系人的名字
                        String contactNameStr = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        //联系人的版本
                        int contactVersionInSystem = dataCursor.getInt(dataCursor.getColumnIndex("version"));
                        //设置联系人信息
                        contactsVersionMode.name = contactNameStr;
                        // Name, id and version are overwritten by every row, so the last row of a
                        // raw contact decides them.
                        contactsVersionMode.id = LContactID;
                        contactsVersionMode.version = contactVersionInSystem;
                        // Only Im rows with a non-empty DATA6 add anything more: DATA6 and DATA1
                        // are passed to setSerIdAndVer. An Im row with DATA6 "a" and DATA1 "b"
                        // calls setSerIdAndVer("a", "b").
                        if (mimeTypeID.equals(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
                            String serviceId = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA6));
                            if (!TextUtils.isEmpty(serviceId)) {
                                contactsVersionMode.setSerIdAndVer(serviceId, data1Str);
                            }
                        }
                    }
                } catch (Exception e) {
                    ContactLogUtil.e(TAG, "Read contact from phone fail,because of" + e.getMessage());
                }
            }
            endTime = System.currentTimeMillis();
            Log.d(TAG, "读取所有通讯录结束，共耗时" + (endTime - startTime));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }
        }
        return rawContactIDMap;
    }

    /**
     * Lists each raw contact not flagged deleted, with its id, version and alternative display
     * name. There is one entry per RawContacts row, in ascending _ID order.
     */
    public synchronized ArrayList<ContactsVersionMode> queryIdAndVersion() {
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return new ArrayList<>();
        }

        // Read by position below: index 0 is _ID, 1 is VERSION and 2 is DISPLAY_NAME_ALTERNATIVE.
        String[] PHONES_PROJECTION = new String[]{ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.VERSION,
                ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE};
        ArrayList<ContactsVersionMode> tempContacts = new ArrayList<ContactsVersionMode>();
        ContentResolver cr = context.getContentResolver();
        Cursor mCursor = null;
        try {

            // The selection "deleted==0" leaves out raw contacts marked for deletion, and rows are
            // sorted by _ID.
            mCursor = cr.query(ContactsContract.RawContacts.CONTENT_URI,
                    PHONES_PROJECTION, "deleted==0", null,
                    ContactsContract.RawContacts._ID);
            // A null or empty cursor returns an empty list. A later failure is printed and the
            // partial list is returned.
            if (mCursor == null || mCursor.getCount() <= 0) {
                return tempContacts;
            }
            while (mCursor.moveToNext()) {
                ContactsVersionMode contactsVersionMode = new ContactsVersionMode();
                contactsVersionMode.id = mCursor.getInt(0);
                contactsVersionMode.version = mCursor.getInt(1);
                contactsVersionMode.name = mCursor.getString(2);
                tempContacts.add(contactsVersionMode);
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return tempContacts;
    }

    @Override
    public SparseArray<ContactSortModel> readContactFromSim() {
        return null;
    }

    @Override
    public SparseArray<ContactSortModel> readAllContact() {
        return null;
    }

    /**
     * Builds one model from all Data rows of a single raw contact. It returns null when permission
     * is missing, no row matches, the id is not numeric or no phone was found.
     */
    @Override
    public ContactSortModel readSingleContactByID(String rawContactID) {

        String mimeTypeID = "";
        //第一个字段
        String data1Str = "";
        //第二个字段
        String data2Str = "";
        //第三个字段
        String data3Str = "";
        String data5Str = "";
        //源联系人版本
        int clientVersion = 0;
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return null;
        }
        ContactSortModel contactInfo = null;
        // The id is bound as a selection argument rather than joined into the SQL text.
        String where = ContactsContract.Data.RAW_CONTACT_ID + " = ?";
        String[] whereParams = new String[]{rawContactID};
        Cursor entityCursor = null;
        try {
            entityCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, where, whereParams, null);
            if (entityCursor != null) {
                // A raw contact with no Data rows returns null before any model is made.
                if (!entityCursor.moveToFirst()) {
                    return null;
                }
                contactInfo = new ContactSortModel();
                // A non-numeric id throws here. The outer catch logs it and contactInfo stays
                // null, so the method returns null.
                contactInfo.set_ID(Long.valueOf(rawContactID));
                do {
                    try {
                        long contactID = entityCursor.getLong(entityCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                        //data1 存储各种信息
                        //根据Data中的_ID 获取Data表的mimetype
                        mimeTypeID = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                        //第一个字段
                        data1Str = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA1));
                        //第二个字段
                        data2Str = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA2));
                        //第三个字段
                        data3Str = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA3));
                        data5Str = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA5));

                        // The version is read only while the model's clientVersion is 0, which is
                        // normally just the first row, since every row carries the same raw
                        // contact version.
                        if (contactInfo.clientVersion == 0) {
                            clientVersion = entityCursor.getInt(entityCursor.getColumnIndex("version"));
                            contactInfo.setClientVersion(clientVersion);
                        }
                        switch (mimeTypeID) {
                            case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE: {
                                // Phone rows with no number are skipped.
                                if (TextUtils.isEmpty(data1Str)) {
                                    break;
                                }
                                Phone phone = new Phone(contactID, data2Str, ContactStrUtil.trimTelNum(data1Str), data3Str);
                                // The Data _ID of each phone row is kept on the bean, as in
                                // readContactFromPhone.
                                phone.dataid = entityCursor.getLong(entityCursor.getColumnIndex(ContactsContract.Data._ID));
                                contactInfo.addPhone(phone);
                                break;
                            }
                            case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                                contactInfo.addEmail(new Email(contactID, data2Str, data1Str, data3Str));
                                break;
                            case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                                String displayName = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA1));
                                String givenName = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA2));
                                String middleName = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA5));
                                String surName = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA3));
                                // Names follow the same rule as readContactFromPhone: they apply
                                // only when DATA1 is non-empty, and the last name is the family
                                // name plus the middle name.
                                if (!TextUtils.isEmpty(displayName)) {
                                    contactInfo.setContactName(displayName);
                                    contactInfo.setFirstName(DataFormatUtil.trim(givenName));
                                    String lastName = TextUtils.isEmpty(surName) ? "" : surName;
                                    if (!TextUtils.isEmpty(middleName))
                                        lastName += " " + middleName;
                                    contactInfo.setLastName(DataFormatUtil.trim(lastName));
                                    contactInfo.setMiddleName(middleName);
                                    contactInfo.updateSortKey();
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE:
                                contactInfo.addRelation(new Relation(contactID, data2Str, data1Str, data3Str));
                                break;
                            case ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
                                contactInfo.addNickname(new Nickname(contactID, data2Str, data1Str, data3Str));
                                break;
                            case ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE:
                                contactInfo.addAddress(new Address(contactID, data2Str, data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                                Address address = new Address(contactID, data2Str, data1Str);
                                contactInfo.addAddress(address);
                                break;
                            case ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE:
                                contactInfo.addMemberShip(new MemberShip(contactID, data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                                contactInfo.addNote(new Note(contactID, data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                                contactInfo.addWebsite(new Website(contactID, Integer.valueOf(data2Str), data1Str));
                                break;
                            case ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE:
                                IM im = new IM(contactID, data2Str, data1Str);
                                im.PROTOCOL = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA5));
                                im.CUSTOM_PROTOCOL = entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA6));
                                im.label = data3Str;
                                contactInfo.addIM(im);
                                break;
                            case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE: {
                                Company company = new Company(contactID, data1Str);
                                company.setTitle(entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA4))); // organization title
                                company.setCompanyName(entityCursor.getString(entityCursor.getColumnIndex(ContactsContract.Data.DATA1))); // company name
                                contactInfo.addCompany(company);
                                break;
                            }
                            case ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE:
                                contactInfo.addEvent(new Event(contactID, Integer.valueOf(data2Str), data1Str));
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        // A failure on one row is logged and the do-while moves on to the next
                        // row.
                        ContactLogUtil.e(TAG, "Read single contact from system fail,because of " + ex.getMessage());
                    }
                } while (entityCursor.moveToNext());
                // The phone JSON string is built from the phone list only when the model has none
                // yet or holds the literal text "null".
                if (TextUtils.isEmpty(contactInfo.getPhoneJsonStr()) || contactInfo.getPhoneJsonStr().equalsIgnoreCase("null")) {
                    contactInfo.setPhoneJsonStr(ContactStrUtil.changePhonesListToJson(contactInfo.getPhoneList()));
                }
                ContactLogUtil.i(TAG, "Read contact detail table data success,from read single " + System.currentTimeMillis());
                ContactLogUtil.i(TAG, contactInfo.toString());
            }
        } catch (Exception dataException) {
            ContactLogUtil.e(TAG, "Read contact info from view view_entities fail " + dataException.getMessage());
        } finally {
            if (entityCursor != null) {
                entityCursor.close();
            }
        }
        // Only a model with at least one phone is returned. A raw contact with a name but no
        // numbers gives null.
        if (contactInfo != null && contactInfo.getPhoneList().size() > 0) {
            return contactInfo;
        }
        return null;
    }

    /**
     * Inserts a raw contact, then its name row and phone rows as separate inserts. It returns the
     * new raw id, or -1 without WRITE_CONTACTS or on any failure.
     */
    @Override
    public long addSingleContactToSystem(ContactSortModel sortModel) {
        long rawContactId = -1;
        ContentValues values = new ContentValues();
        //Check if have access
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.WRITE_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return -1;
        }
        try {
            // An empty ContentValues creates a RawContacts row with no account type or name given.
            Uri uri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            if (uri != null) {
                // The name and phone inserts are separate calls, not one batch. If a phone insert
                // throws, the method returns -1, while the raw contact and name row already
                // written stay in the provider.
                rawContactId = ContentUris.parseId(uri);
                this.addNameToSystemContactTable(rawContactId, sortModel);
                //Add Phone
                this.addPhoneToSystemContactTable(rawContactId, sortModel);
            }
        } catch (Exception e) {
            ContactLogUtil.e(TAG, "Insert single contact to contact fail " + e.getMessage());
            rawContactId = -1;
        } finally {
            if (values != null) {
                values.clear();
            }
        }
        return rawContactId;
    }

    /**
     * Appends each phone of the model to an existing raw contact as a new Data row. It does not
     * look for numbers already there.
     */
    @Override
    public void addPhoneToExistContact(long rawContactId, ContactSortModel sortModel) {

        ContentValues values = new ContentValues();
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.WRITE_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return;
        }
        if (sortModel == null) {
            return;
        }
        if (sortModel.getPhoneList() != null) {
            for (int i = 0; i < sortModel.getPhoneList().size(); i++) {
                try {
                    Phone phone = sortModel.getPhoneList().get(i);
                    if (phone == null) {
                        continue;
                    }
                    String phoneNum = sortModel.getPhoneList().get(i).getPhoneno();
                    // The number goes through ContactStrUtil.replaceZeroToAdd before it is stored.
                    phoneNum = ContactStrUtil.replaceZeroToAdd(phoneNum);
                    // One ContentValues is reused for every phone. The finally clears it after
                    // each insert so no column carries over into the next row.
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNum);
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, phone.getType());
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                } catch (Exception e) {
                    // A failing phone is printed and the loop continues with the next one.
                    e.printStackTrace();
                } finally {
                    if (values != null) {
                        values.clear();
                    }
                }
            }
        }
    }

    /**
     * 添加名字到系统中
     * 首先判断是否存在该值，如果不存在则为插入，如果存在则更新数据
     *
     * @param rawContactId
     * @throws Exception
     */
    private int addNameToSystemContactTable(long rawContactId, ContactSortModel contact) throws Exception {

        // Returns -1 without WRITE_CONTACTS and 0 for a null contact. Otherwise it returns the
        // number of updated name rows, or 1 when a row was inserted.
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.WRITE_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return -1;
        }
        int insertResult = 0;
        if (contact == null) {
            return insertResult;
        }
        ContentValues values = new ContentValues();
        String where = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] WhereParams = new String[]{"" + rawContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
        try {
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getContactName());
            // First tries to update the existing StructuredName row's DISPLAY_NAME, using
            // getContactName.
            insertResult = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, WhereParams);
            // When no name row matched, the same values get the raw id and the MIME type added,
            // and a new row is inserted.
            if (insertResult < 1) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                // For the insert, DISPLAY_NAME is set from getDisplayName, replacing the
                // getContactName value put before the update.
                values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getDisplayName());
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                insertResult = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are wrapped and rethrown, which makes addSingleContactToSystem return -1.
            throw new Exception(e);
        } finally {
            if (values != null) {
                values.clear();
            }
        }
        return insertResult;
    }

    /**
     * Inserts each phone of the model as a new Data row for the raw contact. It has no permission
     * check of its own and relies on the caller's.
     */
    public void addPhoneToSystemContactTable(long rawContactId, ContactSortModel contact) throws Exception {
        if (contact == null) {
            return;

        }
        if (contact.getPhoneList() != null) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < contact.getPhoneList().size(); i++) {
                try {
                    Phone phone = contact.getPhoneList().get(i);
                    if (phone == null) {
                        continue;
                    }
                    String phoneNum = phone.getPhoneno();
                    // The number goes through replaceZeroToAdd, as in addPhoneToExistContact.
                    phoneNum = ContactStrUtil.replaceZeroToAdd(phoneNum);
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNum);
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, phone.getType());
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The first failing insert is rethrown, which stops the loop. Phones inserted
                    // before it stay in the provider.
                    throw new Exception(e);
                } finally {
                    if (values != null) {
                        values.clear();
                    }
                }
            }
        }
    }

    /**
     * The columns getAllContact reads by name from the Phone view.
     */
    public String[] projection_getContractList = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            PHONE_BOOK_LABEL,
    };

    /**
     * 获取所有联系人
     *
     * @return
     */
    private List<ContactSortModel> getAllContact() {
        // Builds one model per Phone row, so a contact with two numbers gives two entries that
        // share one id.
        List<ContactSortModel> contactSortModelList = new ArrayList<>();
        //获取所有联系人
        Cursor cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection_getContractList,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        try {
            // The query runs outside the try. A null cursor throws on moveToNext, and the catch
            // leads to the null return.
            while (cursor.moveToNext()) {
                ContactSortModel contactSortModel = new ContactSortModel();
                //获取联系人打展示名称
                String namein = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                //获取联系人的电话号码
                String numbers = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                //获取联系人的 contact_id
                String contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String photo_uri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                String sort_key = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
                contactSortModel.setContactName(namein);
                contactSortModel.setPhoneNum(numbers);
                contactSortModel.setContactIcon(photo_uri);
                // The id here is the aggregate CONTACT_ID, not a raw contact id.
                contactSortModel.set_ID(Long.valueOf(contact_id));
                contactSortModel.setSortKey(ContactStrUtil.removeChinese(sort_key).toLowerCase());
                contactSortModelList.add(contactSortModel);
            }
            // A normal run returns the list. Only an exception reaches the null return further
            // down.
            return contactSortModelList;
        } catch (Exception e) {
            ContactLogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据ID 查询电话
     *
     * @param displayName
     * @param _id
     * @return
     */
    private ArrayList<String> getPhoneNumberByID(String displayName, String _id) {
        //根据contact_id从data表中查询出相应的电话号码。
        Cursor phoneCusor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + _id, null, null);
        // Collects every non-empty number from the Phone rows of the given aggregate contact id.
        // displayName is used only in the log line.
        ArrayList<String> phoneNumberList = new ArrayList<>();
        try {
            while (phoneCusor.moveToNext()) {
                //获取联系人的电话号码
                String phone = phoneCusor.getString(phoneCusor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (!TextUtils.isEmpty(phone)) {
                    phoneNumberList.add(phone);
                }
                ContactLogUtil.e("ceshi ", "查询联系人信息： " + displayName + "   电话： " + phoneNumberList.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phoneCusor != null) {
                phoneCusor.close();
            }
            phoneCusor.close();
        }
        return phoneNumberList;
    }

    /**
     * 判断该联系人是否存在
     * 根据名字和ID查询该联系人存在与否
     */
    @Override
    public boolean getContactByIdName(String name, String rawId) {
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return false;
        }
        boolean findContact = false;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Gives true only if some contact has a display name equal to name and this
            // name-source raw contact id. A failed query gives false.
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.NAME_RAW_CONTACT_ID}, "display_name=? and " + ContactsContract.Contacts.NAME_RAW_CONTACT_ID + "=?", new String[]{name, rawId}, null);
            if (cursor != null && cursor.moveToNext()) {
                findContact = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return findContact;
    }

    /**
     * 根据用户名查询RawContactIDs
     */
    @Override
    public List<String> getContactIdByName(String name) {
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return null;
        }
        List<String> ids = new ArrayList<String>();
        ContentResolver resolver = context.getContentResolver();
        //联系人数据库cursor
        Cursor cursor = null;
        try {
            // Returns the NAME_RAW_CONTACT_ID of each contact whose display name equals name. The
            // list is empty when none match, and null without permission.
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.NAME_RAW_CONTACT_ID}, "display_name=?", new String[]{name}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID));
                    ids.add(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Looks up one Data row by its own _ID, not by a raw contact id. The returned model is filled
     * from that row, with its id set to the row's RAW_CONTACT_ID.
     */
    @Override
    public ContactsVersionMode queryIdAndVersion(String id) {
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return null;
        }
        String[] PHONES_PROJECTION = new String[]{ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.VERSION,
                ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE};

        // Data._ID identifies a single data row, so at most one row is read.
        String where = ContactsContract.Data._ID + "=?";
        ArrayList<ContactsVersionMode> tempContacts = new ArrayList<ContactsVersionMode>();
        ContentResolver cr = context.getContentResolver();
        Cursor mCursor = null;
        ContactsVersionMode contactsVersionMode = null;
        try {

            // A missing permission, a null cursor or no matching row each return null.
            mCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, where, new String[]{id}, null);
            if (mCursor == null || mCursor.getCount() <= 0) {
                return null;
            }
            contactsVersionMode = new ContactsVersionMode();
            while (mCursor.moveToNext()) {
                Long LContactID = mCursor.getLong(mCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                //根据Data中的ContactID 获取Data表的mimetype
                String mimeTypeID = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                String data1Str = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Data.DATA1));
                //当前的联系人的名字
                String contactNameStr = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                //联系人的版本
                int contactVersionInSystem = mCursor.getInt(mCursor.getColumnIndex("version"));
                contactsVersionMode.name = contactNameStr;
                contactsVersionMode.id = LContactID;
                contactsVersionMode.version = contactVersionInSystem;
                // Uses the same Im rule as readAllContactVersionMap: a non-empty DATA6 passes
                // DATA6 and DATA1 to setSerIdAndVer.
                if (mimeTypeID.equals(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
                    String serviceId = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Data.DATA6));
                    if (!TextUtils.isEmpty(serviceId)) {
                        contactsVersionMode.setSerIdAndVer(serviceId, data1Str);
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        // After a query failure this returns the model as filled so far, or null if it was never
        // created.
        return contactsVersionMode;
    }

    /**
     * Returns a Contacts URI only when the raw contact has a Photo data row. Otherwise, or without
     * permission, it returns null.
     */
    @Override
    public Uri getContactIconUri(String rawContactId) {
        boolean hasPermission = ContactPermissionUtil.getInstance().isThisPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        if (!hasPermission) {
            ContactLogUtil.e(TAG, "当前没有读取通讯录权限，请获取权限后重试");
            return null;
        }
        Uri uri = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = null;
        try {
            // The query finds the raw contact's Photo row; the returned URI is the Contacts URI of
            // the contact that the raw contact belongs to.
            cur = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO, ContactsContract.Data.CONTACT_ID}, ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + "=?", new String[]{rawContactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null);
            // Only the first Photo row is used.
            if (cur != null && cur.moveToFirst()) {
                long id = cur.getLong(cur.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return uri;
    }

    /***
     * 批量删除联系人
     */
    @Override
    public void mergeContactWithDelete(List<String> deleteContacts) {


        // Each id gets one immediate delete and also adds two operations to the batch.
        ContentProviderOperation op;
        ArrayList<ContentProviderOperation> opts = new ArrayList<>();
        Log.d("mergeContactWithDelete", "deleteContacts=" + deleteContacts.size());
        for (int i = 0; i < deleteContacts.size(); i++) {
            // Before queuing, each id's RawContacts row is deleted right away with
            // caller_is_syncadapter=true. With that flag the provider removes the row instead of
            // only flagging it deleted.
            Log.d("mergeContactWithDelete", "result=" + deleteContacts.get(i));
            HashMap<String, Long> oldDatas = new HashMap<>();
            //逐个删除联系人的RawContact记录
            context.getContentResolver().delete(Uri.parse(ContactsContract.RawContacts.CONTENT_URI.toString() + "?caller_is_syncadapter=true"), ContactsContract.RawContacts._ID + "=?", new String[]{deleteContacts.get(i)});
            // Queues a sync-adapter delete of every Data row that belongs to this raw contact.
            op = ContentProviderOperation.newDelete(Uri.parse(ContactsContract.Data.CONTENT_URI.toString() + "?caller_is_syncadapter=true")).withSelection(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?", new String[]{deleteContacts.get(i)}).build();
            opts.add(op);
            // Queues a plain RawContacts delete for the same id, placed after its Data delete.
            op = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI).withSelection(ContactsContract.RawContacts._ID + "=?", new String[]{deleteContacts.get(i)}).build();
            opts.add(op);
        }
        try {
            // bulkOperationExecute catches its own failures and returns null, so a failed batch
            // shows up here as a null result, not an exception.
            ContentProviderResult[] result = bulkOperationExecute(opts);
            Log.d("mergeContactWithDelete", "result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("mergeContactWithDelete", "删除失败");
        }
    }

    /**
     * 判断该联系人是否存在
     *
     * @param id
     * @return
     */
    private boolean isExistContact(String id) {
        // An empty or null id counts as missing without any query.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // 1. 判断id 在contacts 数据库之中是否存在 查询联系人数据库
        Cursor cursor = contentResolver.query(uri, new String[]{"_id"}, "_id = ? ", new String[]{id}, null);
        // Gives true when any Contacts row has this _id.
        if (cursor.moveToFirst()) {
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * 批量操作联系人
     *
     * @param opts
     * @throws Exception
     */
    @Override
    public ContentProviderResult[] bulkOperationExecute(ArrayList<ContentProviderOperation> opts)
            throws Exception {
        // 批量处理
        ContentProviderResult[] mContentProviderResults = null;
        // applyBatch errors are printed, and the method returns null instead of throwing.
        try {
            mContentProviderResults = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, opts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Change notifications go out in the finally, after success or failure. Consecutive
            // operations with the same URI share one notification, so URIs Data, Data,
            // RawContacts, Data give three notifyChange calls.
            Uri uri = null;
            for (ContentProviderOperation opt : opts) {
                if (opt.getUri().equals(uri)) {
                    continue;
                }
                uri = opt.getUri();
                context.getContentResolver().notifyChange(opt.getUri(), null);
            }
        }
        return mContentProviderResults;
    }

    /***
     * 单个添加联系人
     *
     * @param contactSortModel
     * @throws Exception
     */
    @Override
    public ContentProviderResult[] insertSingleContact(ContactSortModel contactSortModel) throws Exception {
        //开启事务，executor
        Log.i(TAG, "单条添加通讯录");
        // Holds applyBatch's results, where index 0 is the new raw contact. It stays null on any
        // failure.
        ContentProviderResult[] contentProviderResults = null;
        ArrayList<ContentProviderOperation> ops = null;
        try {
            ops = new ArrayList<>();
            // getDefaultAccount may return null, and the fallbacks below then supply both the type
            // and the name.
            ContactAccountData contactAccountData = this.getDefaultAccount();
            String accountType = contactAccountData == null ? null : contactAccountData.getType();
            String accountName = contactAccountData == null ? null : contactAccountData.getName();
            // Fallback account type and name, used when no account was found or its fields are
            // empty.
            if (TextUtils.isEmpty(accountType)) {
                accountType = "com.android.localphone";
            }
            if (TextUtils.isEmpty(accountName)) {
                accountName = "PHONE";
            }
            // Always 0 here because the list is empty, so every data row back-references result 0
            // for its raw contact id.
            int rawContactInsertIndex = ops.size();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType).withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName).build());
            this.getContentProviderOperation(contactSortModel, ops, rawContactInsertIndex);
            // Nothing is written to the provider before this single call.
            contentProviderResults = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The list is cleared after applyBatch has used it, and also after a failure.
            if (ops != null) {
                ops.clear();
            }
        }

        return contentProviderResults;
    }


    /***
     * 批量插入联系人
     *
     * @param insertContacts
     * @throws Exception
     */
    @Override
    public ContentProviderResult[] bulkSmallInsertContact(List<ContactSortModel> insertContacts) throws Exception {
        //开启事务，executor
        Log.i(TAG, "bulkSmallInsertContact ");
        // All contacts go into one batch, so only one applyBatch call is made. A failure returns
        // null.
        ContentProviderResult[] contentProviderResults = null;
        ArrayList<ContentProviderOperation> ops = null;
        int rawContactInsertIndex = 0;
        ContactSortModel contactSortModel = null;
        try {
            ops = new ArrayList<>();
            // The account is resolved once and reused for every contact in the list.
            ContactAccountData contactAccountData = this.getDefaultAccount();
            String accountType = contactAccountData == null ? null : contactAccountData.getType();
            String accountName = contactAccountData == null ? null : contactAccountData.getName();
            for (int i = 0; i < insertContacts.size(); i++) {
                rawContactInsertIndex = ops.size();
                if (TextUtils.isEmpty(accountType)) {
                    accountType = "com.android.localphone";
                }
                if (TextUtils.isEmpty(accountName)) {
                    accountName = "Phone";
                }
                Log.d(TAG, "bulk insert contact opt size is " + i);
                // Each contact contributes one raw-contact insert followed by its data rows, and
                // rawContactInsertIndex is taken from ops.size() just before that insert. Every
                // data row of this contact back-references that index, so the raw-contact insert
                // must always be added first. For example, if two contacts each produce one raw
                // insert, one name row and two phones, the second contact's raw insert sits at
                // index 4, and its rows resolve RAW_CONTACT_ID from result 4. Aggregation is left
                // at its default, so each raw contact gets an aggregate contact that Contacts
                // queries return. withYieldAllowed lets the provider yield between contacts in a
                // long batch.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT).withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType).withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName).withYieldAllowed(true).build());
                contactSortModel = insertContacts.get(i);
                Log.d(TAG, "插入的数据-------" + contactSortModel.toString());
                this.getContentProviderOperation(contactSortModel, ops, rawContactInsertIndex);
            }
            // A single applyBatch covers the whole list. Each contact's data rows take their raw
            // contact id from the result of that contact's own earlier insert.
            contentProviderResults = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            // Logs the model last taken from the list. When applyBatch itself fails, this is the
            // final contact of the list.
            Log.d(TAG, "这条出错了 " + contactSortModel.toString());
            e.printStackTrace();
        } finally {
            if (ops != null) {
                ops.clear();
            }
        }

        return contentProviderResults;
    }

    /**
     * 构建插入联系人各项数据的操作
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     */
    private void getContentProviderOperation(ContactSortModel contactSortModel, ArrayList<ContentProviderOperation> ops, int rawContactInsertIndex) {
        // Appends one contact's data inserts after its raw-contact insert, each back-referencing
        // rawContactInsertIndex. A name row is always added, even when every name field is empty.
        ops.add(addName(contactSortModel, rawContactInsertIndex));
        // Stays null when both phone lists are null or empty, and then no phone rows are added.
        List<Phone> phoneList = null;
        //一号多绑的电话 < 2 还是使用普通的电话号码 ==1，
        if (contactSortModel.getAllTalkPhoneList() != null && contactSortModel.getAllTalkPhoneList().size() > 0) {
            phoneList = contactSortModel.getAllTalkPhoneList();
        } else if (contactSortModel.getPhoneList() != null && contactSortModel.getPhoneList().size() > 0) {
            phoneList = contactSortModel.getPhoneList();
        }
        // At most one phone list is written: the talk phone list when it is non-empty, otherwise
        // the ordinary list.
        if (phoneList != null) {
            ops.addAll(addPhoneList(phoneList, rawContactInsertIndex));
        }
        if (contactSortModel.getEmailArray() != null && contactSortModel.getEmailArray().size() > 0) {
            ops.addAll(addEmailList(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getEventArray() != null && contactSortModel.getEventArray().size() > 0) {
            ops.addAll(addEventList(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getCompanyArray() != null && contactSortModel.getCompanyArray().size() > 0) {
            ops.addAll(addCompanyList(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getAddressArray() != null && contactSortModel.getAddressArray().size() > 0) {
            ops.addAll(addAddressList(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getIMArray() != null && contactSortModel.getIMArray().size() > 0) {
            ops.addAll(addImList(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getNicknameArray() != null && contactSortModel.getNicknameArray().size() > 0) {
            ops.addAll(addNickName(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getMemberShipArray() != null && contactSortModel.getMemberShipArray().size() > 0) {
            ops.addAll(addMemberShipList(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getWebsiteArray() != null && contactSortModel.getWebsiteArray().size() > 0) {
            ops.addAll(addWebsiteList(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getNoteArrayList() != null && contactSortModel.getNoteArrayList().size() > 0) {
            ops.addAll(addNoteList(contactSortModel, rawContactInsertIndex));
        }
        if (contactSortModel.getRelationArray() != null && contactSortModel.getRelationArray().size() > 0) {
            ops.addAll(addRelationList(contactSortModel, rawContactInsertIndex));
        }
        // A photo row is added only when the bean holds icon bytes. The other kinds above are
        // skipped when their lists are null or empty.
        if (contactSortModel.getIconBlog() != null) {
            ops.add(addIcon(contactSortModel, rawContactInsertIndex));
        }
    }

    /***
     * 添加头像
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private ContentProviderOperation addIcon(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        // Stores the bean's icon bytes as the Photo row's PHOTO blob, linked to the batch's
        // raw-contact insert.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, contactSortModel.getIconBlog())
                .withYieldAllowed(true)
                .build();
    }

    /**
     * 关系
     * 插入关系
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addRelationList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        Relation relation;
        List<ContentProviderOperation> ops = new ArrayList<>();
        for (int j = 0; j < contactSortModel.getRelationArray().size(); j++) {
            relation = contactSortModel.getRelationArray().get(j);
            // Relations with an empty name are skipped. Name, type and label are written as given.
            if (!TextUtils.isEmpty(relation.name)) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Relation.NAME, relation.name)
                        .withValue(ContactsContract.CommonDataKinds.Relation.TYPE,
                                relation.type)
                        .withValue(ContactsContract.CommonDataKinds.Relation.LABEL, relation.label)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /**
     * 插入备注
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addNoteList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        Note note;
        List<ContentProviderOperation> ops = new ArrayList<>();
        for (int j = 0; j < contactSortModel.getNoteArrayList().size(); j++) {
            note = contactSortModel.getNoteArrayList().get(j);
            // Notes with empty text are skipped.
            if (!TextUtils.isEmpty(note.data)) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Note.NOTE, note.data)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /**
     * 插入到网址
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addWebsiteList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        Website website;
        List<ContentProviderOperation> ops = new ArrayList<>();
        for (int j = 0; j < contactSortModel.getWebsiteArray().size(); j++) {
            website = contactSortModel.getWebsiteArray().get(j);
            // Websites with an empty URL are skipped. The URL and type are written.
            if (!TextUtils.isEmpty(website.URL)) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Website.URL, website.URL)
                        .withValue(ContactsContract.CommonDataKinds.Website.TYPE,
                                website.type)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /**
     * 插入到组列表
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addMemberShipList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        MemberShip memberShip;
        List<ContentProviderOperation> ops = new ArrayList<>();
        for (int j = 0; j < contactSortModel.getMemberShipArray().size(); j++) {
            memberShip = contactSortModel.getMemberShipArray().get(j);
            // A membership is written only when groupRowId is non-empty, and the value goes
            // directly into GROUP_ROW_ID.
            if (!TextUtils.isEmpty(memberShip.groupRowId)) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, memberShip.groupRowId)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /**
     * 插入到昵称
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addNickName(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        Nickname nickname;
        List<ContentProviderOperation> ops = new ArrayList<>();
        for (int j = 0; j < contactSortModel.getNicknameArray().size(); j++) {
            nickname = contactSortModel.getNicknameArray().get(j);
            // Nicknames with an empty name are skipped. Name and type are written.
            if (!TextUtils.isEmpty(nickname.name)) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Nickname.NAME, nickname.name)
                        .withValue(ContactsContract.CommonDataKinds.Nickname.TYPE,
                                nickname.type)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /**
     * 添加姓名
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private ContentProviderOperation addName(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        // The family name comes from getLastName, the given name from getFirstName, the middle
        // name from getMiddleName and the display name from getDisplayName.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        contactSortModel.getLastName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        contactSortModel.getFirstName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                        contactSortModel.getMiddleName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactSortModel.getDisplayName())
                .withYieldAllowed(true)
                .build();
    }

    /***
     * 插入号码到通讯录
     *
     * @param phoneList
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addPhoneList(List<Phone> phoneList, int rawContactInsertIndex) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        String phoneNum;
        Phone phone;
        // Every phone in the list is written, including ones with an empty number. Numbers are
        // stored as given, without replaceZeroToAdd.
        for (int j = 0; j < phoneList.size(); j++) {
            phone = phoneList.get(j);
            phoneNum = phone.getPhoneno();
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNum)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            phone.getType())
                    .withYieldAllowed(true)
                    .build());
        }
        return ops;
    }

    /**
     * 插入邮件到通讯录
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addEmailList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Email email;
        for (int j = 0; j < contactSortModel.getEmailArray().size(); j++) {
            email = contactSortModel.getEmailArray().get(j);
            // Emails with an empty address are skipped. Address and type are written, but no
            // label.
            if (!TextUtils.isEmpty(email.emailAddress)) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.emailAddress)
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                                email.type)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /**
     * 生日
     * 插入生日到通讯录
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addEventList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Event event;
        for (int j = 0; j < contactSortModel.getEventArray().size(); j++) {
            event = contactSortModel.getEventArray().get(j);
            // Events with an empty date are skipped. The date goes into START_DATE, together with
            // the type.
            if (!TextUtils.isEmpty(event.date)) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, event.date)
                        .withValue(ContactsContract.CommonDataKinds.Event.TYPE,
                                event.type)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /***
     * 插入到公司列表
     * 公司
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addCompanyList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Company company;
        for (int j = 0; j < contactSortModel.getCompanyArray().size(); j++) {
            company = contactSortModel.getCompanyArray().get(j);
            // Companies without a companyName are skipped. COMPANY, TYPE and TITLE are written.
            if (!TextUtils.isEmpty(company.companyName)) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company.getCompanyName())
                        .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                                company.type)
                        .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, company.getTitle())
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /***
     * 插入地址到通讯录
     * 地址
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addAddressList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Address address;
        for (int j = 0; j < contactSortModel.getAddressArray().size(); j++) {
            address = contactSortModel.getAddressArray().get(j);
            // Entries with an empty formatted address are skipped. Only the formatted address and
            // the type are written.
            if (!TextUtils.isEmpty(address.formattedAddress)) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address.formattedAddress)
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                address.type)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /***
     * im 插入到通讯录
     *
     * @param contactSortModel
     * @param rawContactInsertIndex
     * @return
     */
    private List<ContentProviderOperation> addImList(ContactSortModel contactSortModel, int rawContactInsertIndex) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        IM im;
        for (int j = 0; j < contactSortModel.getIMArray().size(); j++) {
            im = contactSortModel.getIMArray().get(j);
            // Im entries with empty data are skipped. Data, type, label and the DATA6 and DATA5
            // fields are written.
            if (!TextUtils.isEmpty(im.getData())) {
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Im.DATA1, im.getData())
                        .withValue(ContactsContract.CommonDataKinds.Im.TYPE,
                                im.getType())
                        .withValue(ContactsContract.CommonDataKinds.Im.LABEL, im.label)
                        .withValue(ContactsContract.CommonDataKinds.Im.DATA6, im.CUSTOM_PROTOCOL)
                        .withValue(ContactsContract.CommonDataKinds.Im.DATA5, im.PROTOCOL)
                        .withYieldAllowed(true)
                        .build());
            }
        }
        return ops;
    }

    /**
     * 获取默认的账户信息，优先返回类型中包含phone的账户
     *
     * @return
     */
    private ContactAccountData getDefaultAccount() {
        AccountManager am;
        ArrayList<ContactAccountData> contactAccountDatas;
        ContactAccountData contactAccountData = null;
        // Collects the accounts whose type has a registered authenticator, then returns the first
        // one whose type contains "phone" in any letter case. With accounts of types "a.mail" and
        // "b.Phone" it returns the second. With only "a.mail" it returns null.
        try {
            contactAccountData = null;
            am = AccountManager.get(context);
            AuthenticatorDescription[] authenTypes = AccountManager.get(context).getAuthenticatorTypes();
            contactAccountDatas = new ArrayList<ContactAccountData>();
            String sysAccountType = null;
            ContactAccountData tempAccountData = null;
            // getAccounts lists the accounts visible to this app.
            Account[] accounts = am.getAccounts();
            for (int i = 0; i < accounts.length; i++) {
                sysAccountType = accounts[i].type;
                AuthenticatorDescription authen = getAuthenticatorDescription(sysAccountType, authenTypes);
                // Accounts whose type has no authenticator are left out.
                if (authen != null) {
                    //创建账户信息
                    tempAccountData = new ContactAccountData(authen.type, accounts[i].name);
                    contactAccountDatas.add(tempAccountData);
                }
            }
            if (contactAccountDatas.size() > 0) {
                //如果有手机的话返回手机帐户
                for (int i = 0; i < contactAccountDatas.size(); i++) {
                    ContactAccountData datas = contactAccountDatas.get(i);
                    if (datas.getType().toLowerCase().contains("phone")) {
                        contactAccountData = contactAccountDatas.get(i);
                        return contactAccountData;
                    }
                }
                // Reached when accounts exist but none has "phone" in its type. contactAccountData
                // is still null here.
                return contactAccountData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactAccountData;
    }

    /**
     * Searches the authenticator list in order for an exact type match, and returns null when none
     * matches.
     */
    private static AuthenticatorDescription getAuthenticatorDescription(String type,
                                                                        AuthenticatorDescription[] dictionary) {
        for (int i = 0; i < dictionary.length; i++) {
            if (dictionary[i].type.equals(type)) {
                return dictionary[i];
            }
        }
        // No match found
        return null;
    }

    /**
     * Writes the icon bytes to the raw contact's Photo row, updating the row when one exists and
     * inserting one otherwise. Null bytes return 0 without touching the provider.
     */
    @Override
    public int setIcon(long rawContactId, byte[] icon) {
        int iconUpdate = 0;
        if (icon == null) {
            return iconUpdate;
        }
        ContentValues values = new ContentValues();
        String where = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] WhereParams = new String[]{"" + rawContactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
        try {
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, icon);
            // Updates every Photo row of the raw contact. The returned count shows whether any
            // existed.
            iconUpdate = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, WhereParams);
            // With no Photo row, the same values plus the raw id and MIME type are inserted, and 1
            // is reported.
            if (iconUpdate < 1) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                iconUpdate = 1;
            }
        } catch (Exception e) {
            // A failure is printed, and the method returns the count reached so far, which is 0 if
            // the update itself threw.
            e.printStackTrace();
        } finally {
            if (values != null) {
                values.clear();
            }
        }
        return iconUpdate;
    }

    /**
     * 更新单个联系人
     */
    @Override
    public ContentProviderResult[] updateSingleContact(ContactSortModel contactSortModel) throws Exception {
        //开启事务，executor
        ContentProviderResult[] contentProviderResults = null;
        ArrayList<ContentProviderOperation> ops = null;
        try {
            // The operations are built with the model's own _ID as the raw contact id. Building
            // them runs a query to choose between updating and inserting the name.
            ops = UpdateSystemContactWithBatch(contactSortModel.get_ID(), contactSortModel);
            contentProviderResults = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ops != null) {
                ops.clear();
            }
        }

        return contentProviderResults;
    }

    /***
     * 批量更新联系人
     * 1.先获取到需要更新的联系人；存储到list
     * 2.以联系人的ID为索引开始批量更新
     * 数据库
     */
    @Override
    public ContentProviderResult[] bulkUpdateContact(List<ContactSortModel> Contacts) throws Exception {
        //开启事务，executor
        Log.i(TAG, "bulkSmallInsertContact ");
        ContentProviderResult[] contentProviderResults = null;
        ArrayList<ContentProviderOperation> ops = null;
        ContactSortModel contactSortModel = null;
        try {
            ops = new ArrayList<>();
            // Each contact's operations are appended in list order. None back-reference earlier
            // results, because update operations use explicit raw ids.
            for (int i = 0; i < Contacts.size(); i++) {
                contactSortModel = Contacts.get(i);
                ops.addAll(UpdateSystemContactWithBatch(contactSortModel.get_ID(), contactSortModel));
            }
            // A single applyBatch covers all contacts. A failure returns null.
            contentProviderResults = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            Log.d(TAG, "这条出错了 " + contactSortModel.toString());
            e.printStackTrace();
        } finally {
            if (ops != null) {
                ops.clear();
            }
        }

        return contentProviderResults;
    }

    /***
     * 更新数据
     *
     * @param rawContactId
     * @param contactSortModel
     * @return
     */
    public ArrayList<ContentProviderOperation> UpdateSystemContactWithBatch(long rawContactId, ContactSortModel contactSortModel) {

        // Builds a replace-style batch for one raw contact. The name is updated in place or
        // inserted, and phones, emails, events, organizations, postal addresses and Im rows are
        // each deleted and re-inserted. With a name row present, two phones and empty other lists
        // give nine operations: a name update, a phone delete, two phone inserts and five deletes.
        ArrayList<ContentProviderOperation> opts = new ArrayList<>();
        // The existence check queries the provider now, while the batch runs later, so the choice
        // reflects the state at build time.
        if (SelectItemExistDataTable(rawContactId, context, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
            opts.add(
                    ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? AND " +
                                            ContactsContract.Data.MIMETYPE + "=?",
                                    new String[]{contactSortModel.get_ID() + "",
                                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactSortModel.getFirstName())
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contactSortModel.getLastName())
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                                    contactSortModel.getMiddleName())
                            .withYieldAllowed(true)
                            .build()
            );
        } else {
            // With no name row, one is inserted only if the first or last name is non-empty. The
            // display name is not written on either path.
            if (!TextUtils.isEmpty(contactSortModel.getFirstName()) || !TextUtils.isEmpty(contactSortModel.getLastName())) {
                opts.add(
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactSortModel.getFirstName())
                                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contactSortModel.getLastName())
                                .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                                        contactSortModel.getMiddleName())
                                .withYieldAllowed(true)
                                .build()
                );
            }
        }
        List<Phone> phoneList = contactSortModel.getAllTalkPhoneList();
        // As on insert, a contact with no talk phones keeps its ordinary phone list.
        if (phoneList == null || phoneList.size() == 0) {
            phoneList = contactSortModel.getPhoneList();
        }
        // The delete is queued before the inserts of the same type, so the new rows are not
        // removed by it. An empty list leaves the type cleared.
        opts.add(deleteItem(contactSortModel.get_ID(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
        //无论Phone 是否为空都需要删除数据库中的数据
        if (phoneList != null && phoneList.size() >= 0) {
            // Phones are inserted with number, type and label, and empty numbers are not skipped.
            for (int i = 0; i < phoneList.size(); i++) {
                opts.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneList.get(i).getPhoneno())
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneList.get(i).getType())
                        .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, phoneList.get(i).getLabel())
                        .withYieldAllowed(true)
                        .build());
            }
        }
        Email email;

        List<Email> emailArray = contactSortModel.getEmailArray();
        //先删除Email 类型
        opts.add(deleteItem(contactSortModel.get_ID(), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE));
        // Only emails with a non-empty address are re-inserted, with their type and label.
        if (emailArray != null && emailArray.size() >= 0) {
            for (int i = 0; i < emailArray.size(); i++) {
                email = emailArray.get(i);
                if (!TextUtils.isEmpty(email.emailAddress)) {
                    opts.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID,
                                    rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.emailAddress)
                            .withValue(ContactsContract.CommonDataKinds.Email.TYPE, email.type)
                            .withValue(ContactsContract.CommonDataKinds.Email.LABEL, email.label)
                            .withYieldAllowed(true)
                            .build());
                }
            }
        }
        List<Event> eventArray = contactSortModel.getEventArray();
        // Events are cleared the same way and re-inserted with START_DATE, type and label when the
        // date is non-empty.
        opts.add(deleteItem(contactSortModel.get_ID(), ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE));
        Event event;
        if (eventArray != null && eventArray.size() >= 0) {
            for (int i = 0; i < eventArray.size(); i++) {
                event = eventArray.get(i);
                if (!TextUtils.isEmpty(event.date)) {
                    opts.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID,
                                    rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, event.date)
                            .withValue(ContactsContract.CommonDataKinds.Event.TYPE, event.type)
                            .withValue(ContactsContract.CommonDataKinds.Event.LABEL, event.label)
                            .withYieldAllowed(true)
                            .build());
                }
            }
        }
        List<Company> companyArray = contactSortModel.getCompanyArray();
        // Organizations are re-inserted with COMPANY, type and label. Titles are not written on
        // this path.
        opts.add(deleteItem(contactSortModel.get_ID(), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE));
        Company company;
        if (companyArray != null && companyArray.size() >= 0) {
            for (int i = 0; i < companyArray.size(); i++) {
                company = companyArray.get(i);
                if (!TextUtils.isEmpty(company.companyName)) {
                    opts.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID,
                                    rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company.companyName)
                            .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                                    company.type)
                            .withValue(ContactsContract.CommonDataKinds.Organization.LABEL, company.label)
                            .withYieldAllowed(true)
                            .build());
                }
            }
        }
        List<Address> addressArray = contactSortModel.getAddressArray();
        // Postal addresses are re-inserted with only the formatted address, type and label.
        opts.add(deleteItem(contactSortModel.get_ID(), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE));
        Address address;
        if (addressArray != null && addressArray.size() > 0) {
            for (int i = 0; i < addressArray.size(); i++) {
                address = addressArray.get(i);
                if (!TextUtils.isEmpty(address.formattedAddress)) {
                    opts.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID,
                                    rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address.formattedAddress)
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                    address.type)
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, address.label)
                            .withYieldAllowed(true)
                            .build());
                }
            }
        }
        List<IM> imList = contactSortModel.getIMArray();
        // Im rows are re-inserted with data, type, label and the DATA6 and DATA5 fields.
        opts.add(deleteItem(contactSortModel.get_ID(), ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE));
        IM im;
        if (imList != null && imList.size() > 0) {
            for (int i = 0; i < imList.size(); i++) {
                im = imList.get(i);
                if (!TextUtils.isEmpty(im.getData())) {
                    opts.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID,
                                    rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Im.DATA1, im.getData())
                            .withValue(ContactsContract.CommonDataKinds.Im.TYPE, im.getType())
                            .withValue(ContactsContract.CommonDataKinds.Im.LABEL, im.label)
                            .withValue(ContactsContract.CommonDataKinds.Im.DATA6, im.CUSTOM_PROTOCOL)
                            .withValue(ContactsContract.CommonDataKinds.Im.DATA5, im.PROTOCOL)
                            .withYieldAllowed(true)
                            .build());
                }
            }
        }
        // Nicknames, notes, websites, relations, group memberships and photos are left untouched
        // by these operations.
        return opts;
    }

    /**
     * 删除项，创建删除item list
     *
     * @param rawContactId
     * @param mimetype
     * @return
     */
    private ContentProviderOperation deleteItem(long rawContactId, String mimetype) {
        // Matches every Data row of the given MIME type for the raw contact.
        return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                        new String[]{String.valueOf(rawContactId), mimetype}).build();
    }

    /**
     * 判断联系人通讯录中是否存在该字段的数据
     *
     * @param rawContactId
     * @param context
     * @param mimetype
     * @param dataid
     * @return
     */
    public boolean SelectItemExistDataTable(long rawContactId, Context context, String mimetype, long... dataid) {
        Cursor cursor = null;
        String Where;
        String[] WhereParams;
        boolean isexic = false;
        // Without a data id, the check goes by raw contact and MIME type. With one, only the first
        // id is used, and the raw id and MIME type are ignored.
        if (dataid.length == 0) {
            Where = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            WhereParams = new String[]{"" + rawContactId, mimetype};
        } else {
            long tmpdataid = dataid[0];
            Where = ContactsContract.Data._ID + " = ?";
            WhereParams = new String[]{"" + tmpdataid};
        }
        try {
            // Gives true when the query returns at least one row. A failed query counts as not
            // found.
            cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, Where, WhereParams, null);
            if (cursor != null && cursor.getCount() > 0) {
                isexic = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isexic = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isexic;
    }


    /***
     * 根据原来的联系人信息 更新
     *
     * @param contactSortModel
     * @param ops
     */
    private void getUpdateContentProviderOperation(ContactSortModel contactSortModel, ArrayList<ContentProviderOperation> ops) {
        // Builds in-place updates keyed by contact id, MIME type and type value, not by raw id.
        // Phones and emails are updated only when their lists are non-empty. The other four kinds
        // run whenever their list is non-null, and an empty list adds no operations.
        if (contactSortModel.getPhoneList() != null && contactSortModel.getPhoneList().size() > 0) {
            ops.addAll(upDateNumber(contactSortModel));
        }
        if (contactSortModel.getEmailArray() != null && contactSortModel.getEmailArray().size() > 0) {
            ops.addAll(upDateEmail(contactSortModel));
        }
        if (contactSortModel.getEventArray() != null && contactSortModel.getEventArray().size() >= 0) {
            ops.addAll(upDateBirthday(contactSortModel));
        }
        if (contactSortModel.getCompanyArray() != null && contactSortModel.getCompanyArray().size() >= 0) {
            ops.addAll(upDateCompany(contactSortModel));
        }
        if (contactSortModel.getAddressArray() != null && contactSortModel.getAddressArray().size() >= 0) {
            ops.addAll(upDateAddress(contactSortModel));
        }
        if (contactSortModel.getIMArray() != null && contactSortModel.getIMArray().size() >= 0) {
            ops.addAll(upDateIM(contactSortModel));
        }
    }

    /**
     * 更新电话
     *
     * @param contactSortModel
     * @return
     */
    private List<ContentProviderOperation> upDateNumber(ContactSortModel contactSortModel) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        String phoneNum;
        for (int j = 0; j < contactSortModel.getPhoneList().size(); j++) {
            phoneNum = contactSortModel.getPhoneList().get(j).getPhoneno();
            // A leading "00" becomes "+", so "0044123" turns into "+44123".
            if (phoneNum.startsWith("00")) {
                phoneNum = '+' + contactSortModel.getPhoneList().get(j).getPhoneno().substring(2);
            }
            // The selection filters on Data.CONTACT_ID, which is the aggregate contact, and on the
            // phone type. Every phone row of that type receives this number, so when two entries
            // share a type, the later operation's number is the one that remains.
            ops.add(ContentProviderOperation.
                    newUpdate(ContactsContract.Data.CONTENT_URI).
                    withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " +
                                    ContactsContract.Data.MIMETYPE + "=? AND " +
                                    ContactsContract.CommonDataKinds.Phone.TYPE + "=?",
                            new String[]{String.valueOf(contactSortModel.get_ID()),
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                                    contactSortModel.getPhoneList().get(j).getType()}).
                    withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNum).
                    build());
        }
        return ops;
    }

    /**
     * 更新公司到通讯录list
     *
     * @param contactSortModel
     * @return
     */
    private List<ContentProviderOperation> upDateCompany(ContactSortModel contactSortModel) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Company company;
        for (int j = 0; j < contactSortModel.getCompanyArray().size(); j++) {
            company = contactSortModel.getCompanyArray().get(j);
            if (!TextUtils.isEmpty(company.companyName)) {
                // Phone.TYPE names the data2 column, which is also the type column of
                // Organization, StructuredPostal and Event rows, so the same selection text works
                // for those kinds.
                ops.add(ContentProviderOperation.
                        newUpdate(ContactsContract.Data.CONTENT_URI).
                        withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " +
                                        ContactsContract.Data.MIMETYPE + "=? AND " +
                                        ContactsContract.CommonDataKinds.Phone.TYPE + "=?",
                                new String[]{String.valueOf(contactSortModel.get_ID()),
                                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                                        String.valueOf(company.type)}).
                        withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company.getCompanyName()).
                        withValue(ContactsContract.CommonDataKinds.Organization.TITLE, company.getTitle()).
                        build());
            }
        }
        return ops;
    }

    /**
     * 更新邮箱到list
     *
     * @param contactSortModel
     * @return
     */
    private List<ContentProviderOperation> upDateEmail(ContactSortModel contactSortModel) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Email email;
        for (int j = 0; j < contactSortModel.getEmailArray().size(); j++) {
            email = contactSortModel.getEmailArray().get(j);
            if (!TextUtils.isEmpty(email.emailAddress)) {
                // Each email sets the address of all email rows of that contact that have the same
                // type.
                ops.add(ContentProviderOperation.
                        newUpdate(ContactsContract.Data.CONTENT_URI).
                        withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " +
                                        ContactsContract.Data.MIMETYPE + "=? AND " +
                                        ContactsContract.CommonDataKinds.Email.TYPE + "=?",
                                new String[]{String.valueOf(contactSortModel.get_ID()),
                                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                                        email.type}).
                        withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.emailAddress).
                        build());
            }
        }
        return ops;
    }

    /**
     * 更新地址到list
     *
     * @param contactSortModel
     * @return
     */
    private List<ContentProviderOperation> upDateAddress(ContactSortModel contactSortModel) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Address address;
        for (int j = 0; j < contactSortModel.getAddressArray().size(); j++) {
            address = contactSortModel.getAddressArray().get(j);
            if (!TextUtils.isEmpty(address.formattedAddress)) {
                // Only the formatted address is updated, matched by contact id and type.
                ops.add(ContentProviderOperation.
                        newUpdate(ContactsContract.Data.CONTENT_URI).
                        withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " +
                                        ContactsContract.Data.MIMETYPE + "=? AND " +
                                        ContactsContract.CommonDataKinds.Phone.TYPE + "=?",
                                new String[]{String.valueOf(contactSortModel.get_ID()),
                                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                                        address.type}).
                        withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address.formattedAddress).
                        build());
            }
        }
        return ops;
    }

    /**
     * 更新birthday
     *
     * @param contactSortModel
     * @return
     */
    private List<ContentProviderOperation> upDateBirthday(ContactSortModel contactSortModel) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Event event;
        for (int j = 0; j < contactSortModel.getEventArray().size(); j++) {
            event = contactSortModel.getEventArray().get(j);
            if (!TextUtils.isEmpty(event.date)) {
                // Only START_DATE is updated, on the contact's events of the same type.
                ops.add(ContentProviderOperation.
                        newUpdate(ContactsContract.Data.CONTENT_URI).
                        withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " +
                                        ContactsContract.Data.MIMETYPE + "=? AND " +
                                        ContactsContract.CommonDataKinds.Phone.TYPE + "=?",
                                new String[]{String.valueOf(contactSortModel.get_ID()),
                                        ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                                        String.valueOf(event.type)}).
                        withValue(ContactsContract.CommonDataKinds.Event.START_DATE, event.date).
                        build());
            }
        }
        return ops;
    }

    /***
     * 更新IM
     *
     * @param contactSortModel
     * @return
     */
    private List<ContentProviderOperation> upDateIM(ContactSortModel contactSortModel) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        IM im;
        for (int j = 0; j < contactSortModel.getIMArray().size(); j++) {
            im = contactSortModel.getIMArray().get(j);
            if (!TextUtils.isEmpty(im.getData())) {
                // Updates data, label and both protocol fields on the contact's Im rows that have
                // the same type.
                ops.add(ContentProviderOperation.
                        newUpdate(ContactsContract.Data.CONTENT_URI).
                        withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " +
                                        ContactsContract.Data.MIMETYPE + "=? AND " +
                                        ContactsContract.CommonDataKinds.Im.TYPE + "=?",
                                new String[]{String.valueOf(contactSortModel.get_ID()),
                                        ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
                                        im.getType()}).
                        withValue(ContactsContract.CommonDataKinds.Im.DATA1, im.getData()).
                        withValue(ContactsContract.CommonDataKinds.Im.LABEL, im.label).
                        withValue(ContactsContract.CommonDataKinds.Im.DATA6, im.CUSTOM_PROTOCOL).
                        withValue(ContactsContract.CommonDataKinds.Im.DATA5, im.PROTOCOL).
                        build());
            }
        }
        return ops;
    }

}
