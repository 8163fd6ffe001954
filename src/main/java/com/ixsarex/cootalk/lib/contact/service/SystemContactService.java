/*
 * Declares what the contact library does with the device address book. It reads contacts from the
 * phone or the SIM, looks up single contacts and their id and version records, inserts, updates
 * and merges contacts, applies batched ContentProvider operations and sets photos. Reads return
 * lists, SparseArray maps keyed by int, or a Map of version records keyed by String. The batch,
 * insert and update methods return ContentProviderResult arrays and declare Exception, so callers
 * must handle failure.
 */
package com.ixsarex.cootalk.lib.contact.service;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.net.Uri;
import android.util.SparseArray;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统通讯录服务接口,主要操作系统Contact
 *
 */
public interface SystemContactService {

    //取出手机号码联系人
    List<ContactSortModel> readContactFromPhone();
    //取出SIM卡号码联系人
    SparseArray<ContactSortModel> readContactFromSim();
    //根据Id取出单个联系人
    ContactSortModel readSingleContactByID(String contactID);
    //取出本地联系人的姓名和电话号码
    List<ContactSortModel> readAllContactNameAndPhoneFromSystem();
    //取出存储于包名中的联系人ID及Version的list
    List<ContactsVersionMode> readAllContactVersionList();
    //取出所有的联系人
    SparseArray<ContactSortModel> readAllContact();
    //查询号码id和版本
    ContactsVersionMode queryIdAndVersion(String contactID);

    /**
     * Also reads the SIM, but returns a List, where readContactFromSim returns a SparseArray.
     */
    List<ContactSortModel> readNumberAndNameFromSim();

    //批量操作
    ContentProviderResult[] bulkOperationExecute(ArrayList<ContentProviderOperation> ops) throws Exception;

    //新增一条联系人信息
    ContentProviderResult[] insertSingleContact(ContactSortModel contactSortModel) throws Exception;

    //设置联系人的头像
    int setIcon(long personId, byte[] bytes);

    //增加一条现有联系人新联系方式
    void addPhoneToExistContact(long phoneContactId, ContactSortModel contactSortModel);

    //批量插入联系人
    ContentProviderResult[] bulkSmallInsertContact(List<ContactSortModel> contactSortModelList) throws Exception;

    //批量更新联系信息
    ContentProviderResult[] bulkUpdateContact(List<ContactSortModel> updateList) throws Exception;

    //更新单个联系人信息
    ContentProviderResult[] updateSingleContact(ContactSortModel contactSortModel) throws Exception;

    /**
     * Returns a List, so one name may map to several ids.
     */
    List<String> getContactIdByName(String name);

    boolean getContactByIdName(String contactId, String name);


    //取出所有的Version Map
    Map<String, ContactsVersionMode> readAllContactVersionMap();

    /**
     * 合并联系人
     * @param needMergedIdList
     */
    void mergeContactWithDelete(List<String> needMergedIdList);

    //将单个联系人写入系统通讯录
    long addSingleContactToSystem(ContactSortModel contactSortModel);

    /**
     * Gives a Uri for the photo, whereas setIcon writes raw bytes under a long id.
     */
    Uri getContactIconUri(String contactID);
}
