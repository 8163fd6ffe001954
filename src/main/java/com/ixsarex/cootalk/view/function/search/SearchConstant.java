/*
 * Integer codes for the search kinds that callers pass as the type, plus a delay value.
 * ContactsSearchPresenter only compares a type with the previous one, so switching between any two
 * codes resets its caches.
 */
package com.ixsarex.cootalk.view.function.search;

/**
 * 搜索常量类
 */
public class SearchConstant {
    public static final int SEARCH_DELAY_TIME = 80;
    /***** 云端联系人搜索 **************************************************************/
    public static final int SEARCH_TYPE_CONTACTS_LOCAL = 0;
    public static final int SEARCH_TYPE_CONTACTS_SERVER = 1;
    public static final int SEARCH_TYPE_CONTACTS_ALL = 2;
    public static final int SEARCH_TYPE_CONTACTS_TALK = 3;
    /************************************************************************/
    public static final int SEATCH_TYPE_CONTACTS_OTHER = 4;// 特殊处理
    public static final int SEATCH_TYPE_CALL_OTHER = 5;// 特殊处理
    public static final int SEARCH_TYPE_TRANSFER_CONTACT = 6;// 转接搜索联系人
    public static final int SEARCH_TYPE_TRANSFER_RECENT = 7;// 转接搜索最近联系人
    public static final int SEARCH_TYPE_CALL_ALL = 8;
    public static final int SEARCH_TYPE_RECENT = 9;// 最近使用搜索
    public static final int SEARCH_TYPE_CHAT_CONTACTS = 10;// 添加成员搜索
}
