/*
 * Defines string keys for contact change kinds (add, delete, modify, friend removal, name change),
 * the version number and the contact upload; constants only, no logic.
 */
package com.ixsarex.cootalk.view.function.contact.constant;

public class ContactManagerConstant {
    /*******更新字段**********/
    public static final String ADD = "add";//增加
    public static final String DELETE = "delete";//删除
    public static final String MODIFY = "modify";//编辑
    public static final String DELETE_FRIEND = "deleteFriend";//删除好友
    public static final String VERSION_NUMBER = "versionNumber";//版本信息
    public static final String UPLOAD_CONTACTS = "uploadContacts";
    public static final String MODIFY_NAME = "modifyName";
}
