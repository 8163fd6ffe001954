/*
 * Keeps the signed-in user's profile and server settings in memory, backed by the default
 * SharedPreferences, and sets up the Wi-Fi sharing services. Each getter returns its cached field
 * and reloads it from preferences only when the field is empty. Each setter writes the preference
 * synchronously with commit() before updating the field. The single instance is created through
 * getInstance(), and init(Context) must run before any preference-backed getter or setter, because
 * they all read the context stored there. clearData() wipes the user fields and preferences and
 * resets the database.
 */
package ixsarex.com.circle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ixsarex.com.circle.listener.IShareWifiListener;
import ixsarex.com.circle.wifi.ShareWifiImpl;
import ixsarex.com.circle.wifi.WifiControlManager;
import ixsarex.com.circle.wifi.WifiDispatchQueue;

public class UserSessionCache {

    /**
     * Preference keys for the cached values below; each getter and setter pair must use the same
     * key.
     */
    private static final String USER_PIC = "circle_user_pic";
    private static final String FILE_SERVER = "circle_file_server";
    private static final String USER_TEL = "circle_user_tel";
    private static final String USER_ID = "circle_user_id";
    private static final String USER_NICKNAME = "circle_user_nic_name";
    private static final String CAG_PROXY_SERVERS = "cag_proxy_servers";
    private static final String USER_PWD = "circle_user_pwd";
    private static final String APP_SERVER = "circle_app_server";

    /**
     * These fields start as null. An empty string is treated as "not loaded", so a value stored as
     * "" is read from preferences again on every call.
     */
    private String appServer;
    private Context context;
    private String userPic;
    private String userTel;
    private String useNickname;
    private String userId;
    private static UserSessionCache instance;
    private String fileServer;

    private String cagProxyServersJsonStr;
    private String password;

    private Iavatar avatarHandle;
    private IUserName userNameHandle;
    private WifiDispatchQueue wifiDispatchQueue;

    private boolean isScanByTalk = false;
    private IShareWifiListener shareWifiListener;

    /**
     * Private so that all callers share the one instance from getInstance().
     */
    private UserSessionCache() {

    }

    public void setIsScanByTalk(boolean isScanByTalk) {
        this.isScanByTalk = isScanByTalk;
    }

    public boolean isScanByTalk() {
        return isScanByTalk;
    }

    public void setUserNameHandle(IUserName userNameHandle) {
        this.userNameHandle = userNameHandle;
    }

    /**
     * Empty or null input is ignored, so a stored password cannot be cleared here; clearData()
     * removes it directly instead.
     */
    public void setPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(USER_PWD, password).commit();
            this.password = password;
        }
    }

    public String getPassword() {
        // Lazily loads from preferences; after clearData() sets the field to "", this reloads the
        // removed key and gets the "" default.
        if (TextUtils.isEmpty(password)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            password = sharedPreferences.getString(USER_PWD, "");
        }
        return this.password;
    }

    public interface Iavatar {
        void setAvatar(SimpleDraweeView simpleDraweeView, String userId);
    }

    public interface IUserName {
        void setUserName(String userId, TextView userNameView);
    }

    public void setAvatarHandle(Iavatar avatarHandle) {
        this.avatarHandle = avatarHandle;
    }

    /**
     * Does nothing until a handle is registered. The phone number is passed as the handle's userId
     * argument.
     */
    public void setUserNameByTel(String userTel, TextView textView) {
        if (userNameHandle != null) {
            userNameHandle.setUserName(userTel, textView);
        }
    }

    /**
     * 设置cag列表
     *
     * @param cagProxyServersJsonStr
     */
    public void setCagProxyServersJsonStr(String cagProxyServersJsonStr) {
        // Null is turned into "" so the value can still be written. Unlike setPassword, an empty
        // value overwrites the stored list.
        if (cagProxyServersJsonStr == null) {
            cagProxyServersJsonStr = "";
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(CAG_PROXY_SERVERS, cagProxyServersJsonStr).commit();
        this.cagProxyServersJsonStr = cagProxyServersJsonStr;
    }

    public String getCagProxyServersJsonStr() {
        if (TextUtils.isEmpty(cagProxyServersJsonStr)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            cagProxyServersJsonStr = sharedPreferences.getString(CAG_PROXY_SERVERS, "");
        }
        return cagProxyServersJsonStr;
    }

    /**
     * Delegates to the registered avatar handle and does nothing when none is set.
     */
    public void setAvatar(SimpleDraweeView simpleDraweeView, String userId) {
        if (avatarHandle != null) {
            avatarHandle.setAvatar(simpleDraweeView, userId);
        }
    }

    public String getAppServer() {
        if (TextUtils.isEmpty(appServer)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            appServer = sharedPreferences.getString(APP_SERVER, "");
        }
        return appServer;
    }

    /**
     * 设置服务器
     *
     * @param appServer
     */
    public void setAppServer(String appServer) {
        // Null becomes "" and is always written, which lets clearData() blank the server through
        // this setter.
        if (appServer == null) {
            appServer = "";
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(APP_SERVER, appServer).commit();
        this.appServer = appServer;
    }

    /**
     * Synchronized so that two threads racing on first access cannot create two instances.
     */
    public static synchronized UserSessionCache getInstance() {
        if (instance == null) {
            instance = new UserSessionCache();
        }
        return instance;
    }

    /**
     * Stores the context for later preference access and passes it to the notify centre and Wi-Fi
     * manager before the Wi-Fi objects below are built.
     */
    public void init(Context context) {
        this.context = context;
        CircleNotifyCenter.getInstance().initContext(context);
        WifiControlManager.getInstance().initContext(context);
        wifiDispatchQueue = new WifiDispatchQueue(context, "wifiDispatchQueue");
        // 分享
        // 启动
        shareWifiListener = new ShareWifiImpl(context);
        // Starts Wi-Fi sharing on the thread pool instead of the calling thread.
        ThreadPoolManager.getInstance().addTask(new AbstractTask("shareWifi") {
            @Override
            public void run() {
                try {
                    shareWifiListener.onStart();
                } finally {
                    // Runs in finally so the pool is told the task has finished even if onStart()
                    // throws.
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }

    /**
     * Returns null until init() has run.
     */
    public IShareWifiListener getShareWifiImpl() {
        return shareWifiListener;
    }

    public WifiDispatchQueue getWifiDispatchQueue() {
        return wifiDispatchQueue;
    }

    public String getUserPic() {
        if (TextUtils.isEmpty(userPic)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            userPic = sharedPreferences.getString(USER_PIC, "");
        }
        return userPic;
    }

    public void setUserPic(String userPic) {
        // Null becomes "" and is always written, so clearData() can blank the picture through this
        // setter.
        if (userPic == null) {
            userPic = "";
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(USER_PIC, userPic).commit();
        this.userPic = userPic;
    }

    /**
     * Empty input is skipped, so clearing relies on clearData() removing FILE_SERVER.
     */
    public void setFileServer(String fileServer) {
        if (!TextUtils.isEmpty(fileServer)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(FILE_SERVER, fileServer).commit();
            this.fileServer = fileServer;
        }
    }

    public void clearData() {
        // The picture and app server are cleared through their setters, which write "", while the
        // other keys are removed outright. In both cases a later getter returns "". The CAG list
        // and isScanByTalk are left as they are.
        UserSessionCache.getInstance().setUserPic("");
        UserSessionCache.getInstance().setAppServer("");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().remove(USER_PWD).remove(USER_TEL).remove(USER_NICKNAME).remove(USER_ID).remove(FILE_SERVER).commit();
        this.password = "";
        this.userTel = "";
        this.useNickname = "";
        this.userId = "";
        this.fileServer = "";
        // Reset only when DatabaseManager.getInstance() returns an instance.
        if (DatabaseManager.getInstance() != null) {
            DatabaseManager.getInstance().reset();
        }
    }

    public String getFileServer() {
        if (TextUtils.isEmpty(fileServer)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            fileServer = sharedPreferences.getString(FILE_SERVER, "");
        }
        return fileServer;
    }

    public String getUserTel() {
        if (TextUtils.isEmpty(userTel)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            userTel = sharedPreferences.getString(USER_TEL, "");
        }
        return userTel;
    }

    public String getDeviceId(Context context) {
        // Uses the context argument, not the stored one, so this works before init(). A missing
        // ANDROID_ID is returned as "" rather than null.
        String DeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(DeviceID)) {
            DeviceID = "";
        }
        return DeviceID;
    }

    public void setUserTel(String userTel) {
        if (!TextUtils.isEmpty(userTel)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(USER_TEL, userTel).commit();
            this.userTel = userTel;
        }
    }

    /**
     * Same as setUserTel(String), but reads preferences through the given context, so it can be
     * used before init(). Both write the default preferences of the context they are given.
     */
    public void setUserTel(Context context, String userTel) {
        if (!TextUtils.isEmpty(userTel)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(USER_TEL, userTel).commit();
            this.userTel = userTel;
        }
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            userId = sharedPreferences.getString(USER_ID, "");
        }
        return userId;
    }

    /**
     * Empty ids are ignored, so a value from an earlier session stays until clearData() runs.
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(USER_ID, userId).commit();
            this.userId = userId;

        }
    }

    public String getUseNickname() {
        if (TextUtils.isEmpty(useNickname)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            useNickname = sharedPreferences.getString(USER_NICKNAME, "");
        }
        return useNickname;
    }

    /**
     * Overload that uses the given context for preferences; the cached field it updates is the
     * same one getUseNickname() reads.
     */
    public void setUseNickname(String useNickname, Context context) {
        if (!TextUtils.isEmpty(useNickname)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(USER_NICKNAME, useNickname).commit();
            this.useNickname = useNickname;

        }
    }

    /**
     * Uses the context stored by init(); empty names are ignored, as in the other overload.
     */
    public void setUseNickname(String useNickname) {
        if (!TextUtils.isEmpty(useNickname)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(USER_NICKNAME, useNickname).commit();
            this.useNickname = useNickname;

        }
    }
}
