package com.ixsarex.cootalk.constant;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.BuildConfig;

import java.util.List;

/**
 * The URL table of the app server. Hosts are never fixed here: they come from the server list of
 * the server-path reply, which GetServerPathPresenter saves in preferences under "SERVER_PATH"
 * (a ServerPathData as JSON) before calling clearInstance(), and, for the server-path request
 * itself and as the fallback while no list is saved, from the setting saved in preferences under
 * KEY_SERVER_HOST (a base URL such as "http://127.0.0.1:8080").
 * <p>
 * Every service lives under "/Ucenter/" on its host. Members used after a host prefix
 * (APP_HOST + URL_REQUEST_FRIENDLIST) hold only the endpoint name; the others are full URLs.
 */
public class RequestUrlConstant {

    /**
     * Preference key of the setting that names the server-path server (base URL).
     */
    public static final String KEY_SERVER_HOST = "SERVER_HOST";

    private static final String SERVER_PATH = "SERVER_PATH";

    private static final String SERVICE_PATH = "/Ucenter/";

    /**
     * Result code of a successful request.
     */
    public static final int SUCCESS = 0;

    public static final String POST = "POST";

    /**
     * Card-id login endpoint; also passed as the card-login flag.
     */
    public static final String CARD_ID_LOGIN = "cardIdLogin";

    /**
     * AMap static map web service. The web-service key is the developer's own; none is held
     * here, so the map image is not served.
     */
    public static final String A_MAP_WEB_API = "https://restapi.amap.com/v3/staticmap";

    public static final String A_MAP_WEB_API_KEY = "";

    /**
     * The app's page on Google Play.
     */
    public static final String CONSTANT_GOOGLE_URL =
            "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;

    /**
     * Distribution of this build: PACKAGE_TYPE_COOGAME updates by downloading the apk named in the
     * update file; any other value sends the user to Google Play.
     */
    public static final int PACKAGE_TYPE_COOGAME = 2;

    public static final int PACKAGE_TYPE = 1;

    public static final String SOLMEVAN_SITE_URL = "https://www.solmevan.example/";

    public static final String SOLMEVAN_SERVICE_AGREEMENT_URL = "https://www.solmevan.example/agreement.html";

    private static RequestUrlConstant instance;

    public final String deviceType = "Android";

    /**
     * Number of the transport protocol the client speaks.
     */
    public final String protocol = "1";

    /**
     * Business code of a login verification code.
     */
    public final String LOGIN = "LOGIN";

    /**
     * loginByPw flag of a phone-number login (card login sends 2).
     */
    public final int FLAG_LOGIN_TYPE_PHOTO = 1;

    /**
     * Service base of the server-path server (the setting).
     */
    public final String GET_SETVET_PATH_CONSTANT;

    /**
     * The update check's version file on the setting's host.
     */
    public final String UPDATE_VERSION_XML_URL;

    /**
     * Service bases on the app server.
     */
    public final String APP_HOST;
    public final String APP_HOST_REGISTER;
    public final String APP_HOST_CONTACTS;
    public final String TEST_HOST;
    public final String TEST_HOST1;

    // Endpoint names, used after one of the bases above.
    public final String URL_REQUEST_SERVER_PATH = "getServerPath";
    public final String URL_REQUEST_REGISTER_AUTHCODE = "getRegistAuthCode";
    public final String URL_REGISTER = "regist";
    public final String URL_QUERY_REFERRAL_USERNAME = "queryReferralUserInfo";
    public final String URL_REQUEST_FRIENDLIST = "queryFriendList";
    public final String URL_REQUEST_COOTALKINFO = "queryCooTalkInfo";
    public final String SELECT_USER_INFO_BY_CID = "selectUserInfoByCid";
    public final String URL_REQUEST_SEARCH_USER = "searchUser";
    public final String URL_REQUEST_ADD_FRIENDS = "addFriends";
    public final String URL_REQUEST_DELETE_FRIENDS = "deleteFriends";
    public final String URL_REQUEST_ADD_FRIENDS_FACE_TO_FACE = "addFriendsFaceToFace";
    public final String URL_REQUEST_UPDATE_COOTALK_REMARK = "updateCooTalkRemark";
    public final String URL_REQUEST_MODIFY_FRIENDS = "modifyFriends";
    public final String URL_REQUEST_MODIFY_CHAT_SETTINGS = "modifyChatSettings";
    public final String URL_REQUEST_UPDATE_COOTALK_NAME = "updateCooTalkName";
    public final String URL_REQUEST_UPDATE_USER_INFO = "updateUserInfo";
    public final String URL_REQUEST_UPDATE_USER_AVATAR = "updateUserAvatar";
    public final String QUERY_CARD_ID_STATUS = "queryCardIdStatus";
    public final String ACTIVATE_CARD_ID = "activateCardId";
    public final String SELECT_CID_BYTEL = "selectCidByTel";
    public final String QUERY_MPESO_GOODS = "queryMpesoGoods";
    public final String QUERY_COUNT_DOWN = "queryCountDown";
    public final String SAVE_MPESO_ORDER = "saveMpesoOrder";
    public final String MPESO_ORDER_CALLBACK = "mpesoOrderCallback";
    public final String QUERY_MPESO_ORDERS = "queryMpesoOrders";
    public final String BIND_ING_CARDID = "bindingCardId";
    public final String UN_BIND_ING_CARDID = "unbindingCardId";
    public final String QUERY_MY_CARD_ID = "queryMyCardId";
    public final String QUERY_ACTIVATE_WAY = "queryActivateWay";
    public final String AUTH_CARD_ID_BYTELNO = "authCardIdByTelNo";
    public final String AUTH_CARD_ID_BYID_ENTITYCARD = "authCardIdByIdEntityCard";
    public final String ACTIVA_TECARDID = "activateCardIdByAuth";
    public final String GET_BINDING_SUBTELNO_CODE = "getBindingSubTelNoCode";
    public final String AUTH_BINDING_SUBTELNO_CODE = "authBindingSubTelNoCode";

    // Full URLs.
    public final String URL_LOGIN;
    public final String URL_LOGIN_BY_PW;
    public final String URL_REQUEST_LOGIN_AUTHCODE;
    public final String GET_RESET_PASSWORD_AUTH_CODE;
    public final String CHECK_RESET_PASSWORD_AUTH_CODE;
    public final String RESET_PASSWORD;
    public final String SHOW_INFO;
    public final String SUPPLY_ID_INFO;
    public final String SUPPLY_TEL_INFO;
    public final String SUPPLY_EMAIL_INFO;
    public final String UN_BIND_EMAIL;
    public final String QUERY_QUESTION;
    public final String UPDATE_SEC_QUES;
    public final String SUPPLY_SEC_QUES;
    public final String VALIDATE_SEC_QUES;
    public final String GET_USER_VALIDATE_INFO;
    public final String NEARBY_PEOPLE;
    public final String NEARBY_PEOPLE_DELETE_LOCATION;
    public final String CREATE_GROUP;
    public final String QUERY_GROUP_INFO_BY_ID;
    public final String URL_REQUEST_CREATE_GROUP_FACE_TO_FACE;
    public final String URL_REQUEST_QUERY_FACE_GROUP_MEMBER;
    public final String QUERY_GROUP_LIST_BY_UID;
    public final String UPDATE_GROUP_DETAIL_BY_ID;
    public final String UPDATE_GROUP_MEMBER_DETAIL_BY_ID;
    public final String ADD_GROUP_MEMBER;
    public final String DELETE_GROUP_MEMBER;
    public final String GET_GROUP_QR_INFO;
    public final String ENTER_GROUP_QR_INFO;
    public final String URL_REQUEST_INVITE_CONTACT;
    public final String UPLOAD_CONTACTS_LIST_BY_CID;
    public final String QUERY_CONTACTS_LIST_BY_CID;
    public final String MODIFY_CONTACTS_LIST_BY_CID;
    public final String ADD_CONTACTS_LIST_BY_CID;
    public final String REMOVE_CONTACTS_LIST_BY_CID;
    public final String QUERY_COOTALK_BY_CONTACTS;
    public final String MODIFY_CLIENT_CONTACTS;
    public final String MODIFY_CLIENT_CONTACTS_NAME;
    public final String REMOVE_CLIENT_CONTACTS;
    public final String SEARCH_OFFICIAL;
    public final String SEARCH_DOWN_LINE;
    public final String SHARE_TEXT_CONTENT;
    public final String UPLOAD_CHAT_FILE;
    public final String UPLOAD_CHAT_VIDEO_FILE;

    private final ServerPathData serverPath;

    private final String settingHost;

    private RequestUrlConstant() {
        SharedPreferenceUtil preferences = SharedPreferenceUtil.getInstance();
        settingHost = trimSlash(preferences.getSharePreferenceString(KEY_SERVER_HOST));
        ServerPathData data = null;
        String json = preferences.getSharePreferenceString(SERVER_PATH);
        if (!TextUtils.isEmpty(json)) {
            try {
                data = new Gson().fromJson(json, ServerPathData.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        serverPath = data;

        GET_SETVET_PATH_CONSTANT = settingHost + SERVICE_PATH;
        UPDATE_VERSION_XML_URL = settingHost + "/update/version.xml";
        APP_HOST = getBaseAppServers() + SERVICE_PATH;
        APP_HOST_REGISTER = APP_HOST;
        APP_HOST_CONTACTS = APP_HOST;
        TEST_HOST = APP_HOST;
        TEST_HOST1 = APP_HOST;

        URL_LOGIN = APP_HOST + "login";
        URL_LOGIN_BY_PW = APP_HOST + "loginByPw";
        URL_REQUEST_LOGIN_AUTHCODE = APP_HOST + "getLoginAuthCode";
        GET_RESET_PASSWORD_AUTH_CODE = APP_HOST + "getResetPasswordAuthCode";
        CHECK_RESET_PASSWORD_AUTH_CODE = APP_HOST + "checkResetPasswordAuthCode";
        RESET_PASSWORD = APP_HOST + "resetPassword";
        SHOW_INFO = APP_HOST + "showInfo";
        SUPPLY_ID_INFO = APP_HOST + "supplyIdInfo";
        SUPPLY_TEL_INFO = APP_HOST + "supplyTelInfo";
        SUPPLY_EMAIL_INFO = APP_HOST + "supplyEmailInfo";
        UN_BIND_EMAIL = APP_HOST + "unBindEmail";
        QUERY_QUESTION = APP_HOST + "queryQuestion";
        UPDATE_SEC_QUES = APP_HOST + "updateSecQues";
        SUPPLY_SEC_QUES = APP_HOST + "supplySecQues";
        VALIDATE_SEC_QUES = APP_HOST + "validateSecQues";
        GET_USER_VALIDATE_INFO = APP_HOST + "getUserValidateInfo";
        NEARBY_PEOPLE = APP_HOST + "nearbyPeople";
        NEARBY_PEOPLE_DELETE_LOCATION = APP_HOST + "nearbyPeopleDeleteLocation";
        CREATE_GROUP = APP_HOST + "createGroup";
        QUERY_GROUP_INFO_BY_ID = APP_HOST + "queryGroupInfoById";
        URL_REQUEST_CREATE_GROUP_FACE_TO_FACE = APP_HOST + "createGroupFaceToFace";
        URL_REQUEST_QUERY_FACE_GROUP_MEMBER = APP_HOST + "queryFaceGroupMember";
        QUERY_GROUP_LIST_BY_UID = APP_HOST + "queryGroupListByUid";
        UPDATE_GROUP_DETAIL_BY_ID = APP_HOST + "updateGroupDetailById";
        UPDATE_GROUP_MEMBER_DETAIL_BY_ID = APP_HOST + "updateGroupMemberDetailById";
        ADD_GROUP_MEMBER = APP_HOST + "addGroupMember";
        DELETE_GROUP_MEMBER = APP_HOST + "deleteGroupMember";
        GET_GROUP_QR_INFO = APP_HOST + "getGroupQrInfo";
        ENTER_GROUP_QR_INFO = APP_HOST + "enterGroupQrInfo";
        URL_REQUEST_INVITE_CONTACT = APP_HOST + "inviteContact";
        UPLOAD_CONTACTS_LIST_BY_CID = APP_HOST + "uploadContactsListByCid";
        QUERY_CONTACTS_LIST_BY_CID = APP_HOST + "queryContactsListByCid";
        MODIFY_CONTACTS_LIST_BY_CID = APP_HOST + "modifyContactsListByCid";
        ADD_CONTACTS_LIST_BY_CID = APP_HOST + "addContactsListByCid";
        REMOVE_CONTACTS_LIST_BY_CID = APP_HOST + "removeContactsListByCid";
        QUERY_COOTALK_BY_CONTACTS = APP_HOST + "queryCooTalkByContacts";
        MODIFY_CLIENT_CONTACTS = APP_HOST + "modifyClientContacts";
        MODIFY_CLIENT_CONTACTS_NAME = APP_HOST + "modifyClientContactsName";
        REMOVE_CLIENT_CONTACTS = APP_HOST + "removeClientContacts";
        SEARCH_OFFICIAL = APP_HOST + "searchOfficial";
        SEARCH_DOWN_LINE = APP_HOST + "searchDownLine";
        SHARE_TEXT_CONTENT = APP_HOST + "shareTextContent";

        String fileHost = first(serverPath == null ? null : serverPath.fileServers);
        fileHost = (fileHost == null ? getBaseAppServers() : fileHost) + SERVICE_PATH;
        UPLOAD_CHAT_FILE = fileHost + "uploadChatFile";
        UPLOAD_CHAT_VIDEO_FILE = fileHost + "uploadChatVideoFile";
    }

    /**
     * The table for the server list saved now; built on first use after clearInstance().
     */
    public static synchronized RequestUrlConstant getInstance() {
        if (instance == null) {
            instance = new RequestUrlConstant();
        }
        return instance;
    }

    /**
     * Drops the table, so that the next getInstance() reads the saved server list again.
     */
    public static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * The first app server of the saved list, else the setting's host.
     */
    public String getBaseAppServers() {
        String app = first(serverPath == null ? null : serverPath.appServers);
        return app == null ? settingHost : app;
    }

    /**
     * The first IM server of the saved list, else the host name of the setting.
     */
    public String getBaseImServers() {
        String im = first(serverPath == null ? null : serverPath.imServers);
        if (im != null) {
            return im;
        }
        String host = Uri.parse(settingHost).getHost();
        return host == null ? settingHost : host;
    }

    /**
     * The first wallet (CooBill) server of the saved list; "" while there is none.
     */
    public String getBaseCoobillServers() {
        String coobill = first(serverPath == null ? null : serverPath.coobillServers);
        return coobill == null ? "" : coobill;
    }

    private static String first(List<String> servers) {
        if (servers == null) {
            return null;
        }
        for (String server : servers) {
            if (!TextUtils.isEmpty(server)) {
                return trimSlash(server.trim());
            }
        }
        return null;
    }

    private static String trimSlash(String host) {
        if (host == null) {
            return "";
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
