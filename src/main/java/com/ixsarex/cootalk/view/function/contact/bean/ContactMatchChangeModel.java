/*
 * Accumulates pending contact-match changes in three lists that start empty and are never
 * replaced, since there are no setters; callers fill and read them through the getters, which
 * return the live lists.
 */
package com.ixsarex.cootalk.view.function.contact.bean;

import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人匹配结果发生改变的更改
 */
public class ContactMatchChangeModel {
    //新建的待匹配用户的电话列表
    private List<String> addContactsList = new ArrayList<>();
    //待修改匹配结果的用户唯一标识列表
    private List<String> modifyContactsList = new ArrayList<>();
    //待删除的联系人的数据表示列表
    private List<MCTContacts> deleteContactsList = new ArrayList<>();

    public List<String> getAddContactsList() {
        return addContactsList;
    }

    public List<String> getModifyContactsList() {
        return modifyContactsList;
    }

    public List<MCTContacts> getDeleteContactsList() {
        return deleteContactsList;
    }

    @Override
    public String toString() {
        // Printed under the label ContactChangeModel, so logs show that text for this class.
        return "ContactChangeModel{" +
            "addContactsList=" + addContactsList +
            ", modifyContactsList=" + modifyContactsList +
            ", deleteContactsList=" + deleteContactsList +
            '}';
    }
}
