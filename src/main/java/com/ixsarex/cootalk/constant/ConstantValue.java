/*
 * Shared app settings: reassignable static timings and counters, string keys, name-order codes,
 * login-failure flags, four status codes and the two entry flow modes.
 */
package com.ixsarex.cootalk.constant;

public class ConstantValue {

    /**
     * Not final, so code elsewhere may reassign this interval at runtime.
     */
    public static long CONTACT_MATCH_COOTALK_TIME = 4320000;//匹配下通讯录时间，可设置可不设置
    public static long FRIEND_UPDATE_TIME = 0;
    public static int NEW_COOTALK_NUM = 0;
    public static int COOTALK_VOICE_RECORDER_MAX_VALUE = 60;

    public static final String NEARBYPEOPLE_INFO = "nearby_people_info";

    public static final String TAGET = "target";

    public static final String QR_CODE_URL_PREFIX = "http://qrcode.example/?";

    public static int xingMing = 0;
    public static int mingXing = 1;
    public static int xingDouMing = 2;

    public static int NOTIFICATION_CHAT_ID = 100; // 通知id(聊天界面)

    public static final String IS_AUTH_ENTER = "isauth_enter";//需要实名认证进入使用入口的首页时，设置是否已进行过认证带到首页

    public static final String LOGIN_FAIL = "login_fail";//需要用户输入手机号码和密码登录入口的首页时，设置用户登录失败
    public static final String LOGIN_FAIL_BY_ERROR_PW_OR_KICKED = "login_fail_error_pw_or_kicked";//需要用户输入手机号码和密码登录入口的首页时，设置用户登录失败,是密码错误或者被踢
    public static final String LOGIN_FAIL_BY_NET = "login_fail_error_by_net";//需要用户输入手机号码和密码登录入口的首页时，设置用户登录失败,是网络错误
    /**
     * 20000 ms is 20 seconds, by the millisecond unit in the comment.
     */
    public static int HTTP_CONNECT_TIMEOUT = 20000;//http连接超时时间  毫秒
    public static int HTTP_SOCKET_TIMEOUT = 20000;//socket超时时间    毫秒

    /**
     * Four distinct codes, 1 through 4, one for each name; they must stay unique.
     */
    public final static int NOTISTALKANDLOCAL = 4;
    public final static int NOTTALKANDISLOCAL = 3;
    public final static int ISTALKANDNOTLOCAL = 2;
    public final static int ISTALKANDLOCAL = 1;


    /**
     * The two flow values must differ so the entry mode can be told apart.
     */
    public static final int DOUBLE_FLOW = 1;//从入口进入时，"1"为双流量模式，要显示输入手机号码和密码登录的界面
    public static final int SINGLE_FLOW = 2;//从入口进入时，"2"为单流量，直接拉起蜂语，不用输入手机号码和密码登录

    public static final String DOUBLE_FLOW_LOGIN_TELENUM = "login_telephone_num";//用于双流量模式下，存放手机号码
    public static final String DOUBLE_FLOW_LOGIN_PASSORD = "login_passord";//用于双流量模式下，存放密码


}
