/*
 * Holds two groups of lists for one contact sync pass: the diff found in the phone's contacts,
 * with changed and deleted entries as version models and added ones as strings, and three lists to
 * add, change or delete in the phone book once the server call returns. All six start empty,
 * getters return the live lists, and each setter replaces its list with the value passed, null
 * included.
 */
package com.ixsarex.cootalk.view.function.contact.bean;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;

import java.util.ArrayList;

/**
 * 联系人变更Model
 */

public class SystemContactsChangeModel {
    //已更改联系人表示列表
    private ArrayList<ContactsVersionMode> changedContacts = new ArrayList<>();

    //已删除联系人表示列表
    private ArrayList<ContactsVersionMode> deletedContacts = new ArrayList<>();

    //新增加联系人表示列表
    private ArrayList<String> addedContacts = new ArrayList<>();

    //接口返回后需要新增到手机通讯录的字段
    private ArrayList<ContactSortModel> talkWillAddToPhone=new ArrayList<>();

    //接口返回后需要修改手机通讯录的字段
    private ArrayList<ContactSortModel> talkWillChangeToPhone=new ArrayList<>();

    //接口返回后需要删除手机通讯录的字段  存储的命名方式 是通过映射关系封装的同步备注名字
    private ArrayList<String> talkWillDeleteToPhone=new ArrayList<>();

    public ArrayList<ContactsVersionMode> getChangedContacts() {
        return changedContacts;
    }

    public void setChangedContacts(ArrayList<ContactsVersionMode> changedContacts) {
        this.changedContacts = changedContacts;
    }

    public ArrayList<ContactsVersionMode> getDeletedContacts() {
        return deletedContacts;
    }

    public void setDeletedContacts(ArrayList<ContactsVersionMode> deletedContacts) {
        this.deletedContacts = deletedContacts;
    }

    public ArrayList<String> getAddedContacts() {
        return addedContacts;
    }

    public void setAddedContacts(ArrayList<String> addedContacts) {
        this.addedContacts = addedContacts;
    }

    /**
     * These phone-book lists hold ContactSortModel objects for adding and changing, while the
     * delete list holds only String names, so deletions are keyed by the synced remark name
     * described on that field.
     */
    public ArrayList<ContactSortModel> getTalkWillAddToPhone() {
        return talkWillAddToPhone;
    }

    public void setTalkWillAddToPhone(ArrayList<ContactSortModel> talkWillAddToPhone) {
        this.talkWillAddToPhone = talkWillAddToPhone;
    }

    public ArrayList<ContactSortModel> getTalkWillChangeToPhone() {
        return talkWillChangeToPhone;
    }

    public void setTalkWillChangeToPhone(ArrayList<ContactSortModel> talkWillChangeToPhone) {
        this.talkWillChangeToPhone = talkWillChangeToPhone;
    }

    public ArrayList<String> getTalkWillDeleteToPhone() {
        return talkWillDeleteToPhone;
    }

    public void setTalkWillDeleteToPhone(ArrayList<String> talkWillDeleteToPhone) {
        this.talkWillDeleteToPhone = talkWillDeleteToPhone;
    }

    @Override
    public String toString() {
        // Logs only the size of each list, so a list set to null through its setter makes this
        // call throw NullPointerException.
        return "SystemContactsChangeModel{" +
            "talkWillAddToPhone=" + talkWillAddToPhone.size() +
            ", talkWillChangeToPhone=" + talkWillChangeToPhone.size() +
            ", talkWillDeleteToPhone=" + talkWillDeleteToPhone.size() +
            ", changedContacts=" + changedContacts.size() +
            ", deletedContacts=" + deletedContacts.size() +
            ", addedContacts=" + addedContacts.size() +
            '}';
    }
}
