/*
 * String tags that label debug log events, from login and nearby search to contact changes,
 * contact sync and server address lookup.
 */
package com.ixsarex.cootalk.constant;

public class DebugLogConstant {

    public static final String LOG_LOGIN_SYTALOR_AND_TALK = "LOGIN_SYTALOR_AND_TALK";//登录时，通事达和蜂语都登录成功，这是最后一步所做的日志记录
    public static final String LOG_SEARCH_PEOPLE_NEARBY = "SEARCH_PEOPLE_NEARBY";//查找附近的人时，记录下范围内有多少人，
    public static final String LOG_MODIFY_CONTACT_INFO = "MODIFY_CONTACT_INFO";//修改联系人的信息
    public static final String LOG_SYNC_CONTACT = "LOG_SYNC_CONTACT";//同步通讯录信息
    public static final String LOG_GET_SERVER_PATH = "GET_SERVER_PATH";//获取服务器地址和端口
    /**
     * Unlike the other tags, this value differs from its constant name.
     */
    public static final String LOG_ADD_CONTACT_INFO = "app_add_contact";//添加联系人信息需要上传的内容

}
