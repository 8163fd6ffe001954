/*
 * String keys for events sent over an event bus, each naming a refresh, a dialog dismissal or a
 * network change to react to.
 */
package com.ixsarex.cootalk.model.eventbus;

/**
 * Description: EventBus常量池
 */

public class EventBusConstant {


    public static final String EVENT_BUS_NETWORK_CHANGED = "network_changed";

    /**
     * This constant and EVENT_BUS_REFRESH_NEW_FRIEND both hold "refresh_all", the same value as
     * EVENT_BUS_REFRESH_ALL_CONTACT. A receiver that compares strings therefore cannot tell these
     * three events apart.
     */
    public static final String EVENT_BUS_REFRESH_ALL_NEW_FRIEND = "refresh_all";
    public static final String EVENT_BUS_REFRESH_NEW_FRIEND = "refresh_all";
    public static final String EVENT_BUS_DELETE_FRIEND_SUCCESSD = "delete_friend_succeed";


    public static final String EVENT_BUS_REFRESH_COOTALK = "refresh_cootalk";    // 刷新sdk页面

    public static final String EVENT_BUS_REFRESH_CONTACT = "refresh_contact";  // 刷新 分组  列表   详情

    public static final String EVENT_BUS_DISMISS_LOADING_DIALOG = "DISMISS_DIALOG";  //  手机联系人 同步通讯录 后 消失等待对话框

    public static final String EVENT_BUS_REFRESH_ALL_LOCAL_CONTACT = "refresh_all_local"; // 本地通讯录列表刷新

    public static final String EVENT_BUS_REFRESH_ALL_SERVER_CONTACT = "refresh_all_server"; // 平台通讯录列表刷新

    public static final String EVENT_BUS_REFRESH_ALL_CONTACT = "refresh_all"; // 所有通讯录列表刷新

    public static final String EVENT_BUS_REFRESH_ALL_TALK_USER = "refresh_all_talk";  // 点对点会话列表刷新

}
