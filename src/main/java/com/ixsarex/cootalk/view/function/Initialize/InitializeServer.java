/*
 * Drives app startup and login setup by feeding singleton initialization units into four
 * controllers and telling each to run them. Platform setup runs whatever the session state.
 * Local-data and server-data setup run only while SessionCache reports a signed-in user. Login
 * setup chains both, then runs the general-manager unit and loads the default currency and country
 * code. It also stores the login response in the session and preferences. Controllers keep their
 * lists, so calling a start method again re-runs init on every unit already registered there.
 */
package com.ixsarex.cootalk.view.function.Initialize;

import android.content.Context;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.Initialize.controller.InitializeLocalDataController;
import com.ixsarex.cootalk.view.function.Initialize.controller.InitializeLoginDataController;
import com.ixsarex.cootalk.view.function.Initialize.controller.InitializeNetDataController;
import com.ixsarex.cootalk.view.function.Initialize.controller.InitializePlatFormController;
import com.ixsarex.cootalk.view.function.Initialize.localdataimplement.ChatCacheInitialize;
import com.ixsarex.cootalk.view.function.Initialize.localdataimplement.LocalContactsInitialize;
import com.ixsarex.cootalk.view.function.Initialize.logindataimplement.DataBaseLogin;
import com.ixsarex.cootalk.view.function.Initialize.logindataimplement.GeneralManagerInitialize;
import com.ixsarex.cootalk.view.function.Initialize.netdataimplement.NetPlatformInitialize;
import com.ixsarex.cootalk.view.function.Initialize.netdataimplement.OfficialAndDownLineInitialize;
import com.ixsarex.cootalk.view.function.Initialize.netdataimplement.ServerContactsInitialize;
import com.ixsarex.cootalk.view.function.Initialize.platformimplement.LocalPlatCircleDataInitialize;
import com.ixsarex.cootalk.view.function.Initialize.platformimplement.LocalPlatContentObserver;
import com.ixsarex.cootalk.view.function.Initialize.platformimplement.LocalPlatToolsInitialize;
import com.ixsarex.cootalk.view.function.Initialize.platformimplement.LocalPlatVoIPInitialize;
import com.ixsarex.cootalk.wallet.cache.CountryCodeNameCache;

public class InitializeServer {
    private static InitializeServer initializeServer;

    private InitializeServer(){

    }

    /**
     * Created on the first call and reused afterwards; the private constructor leaves this as the
     * only way to get one.
     */
    public static InitializeServer getInstance() {
        if (initializeServer == null) {
            initializeServer = new InitializeServer();
        }
        return initializeServer;
    }

    /**
     * 清除平台信息
     */
    public void unRegisterLocalPlatForm(Context context) {
        // Calls clear only on units added through registerNeedToUnregister. The four units
        // registered in startToInitLocalPlatForm go to the global list and are not cleared here.
        InitializePlatFormController.getInstance().unRegister(context);
    }

    /**
     * 初始化本地平台信息
     */
    public void startToInitLocalPlatForm(Context context) {
        // Units run in registration order: tools, circle data, content observer, VoIP. A repeat
        // call adds no duplicates because the controller checks contains first.
        InitializePlatFormController.getInstance().registerSysitialize(LocalPlatToolsInitialize.getInstance());//平台交互
        InitializePlatFormController.getInstance().registerSysitialize(LocalPlatCircleDataInitialize.getInstance());//缓存图片设置    //平台图片限制
        InitializePlatFormController.getInstance().registerSysitialize(LocalPlatContentObserver.getInstance());//注册监听账号变化
        InitializePlatFormController.getInstance().registerSysitialize(LocalPlatVoIPInitialize.getInstance());//VoIP初始化

        // Also runs any units in the controller's screen-limited list, after the global ones.
        InitializePlatFormController.getInstance().initAllInitialization(context);
    }

    /**
     * 本地数据初始化 仅在已登录时执行
     */
    public void startToInitLocalData(Context conext){
        // When no user is signed in, nothing is registered or run and the call has no effect.
        boolean isLogin = SessionCache.getInstance().getIsUserLogin();
        if (isLogin) {
            InitializeLocalDataController.getInstance().registerSysitialize(DataBaseLogin.getInstance());//初始化数据库
            InitializeLocalDataController.getInstance().registerSysitialize(LocalContactsInitialize.getInstance()); //读取本地联系人
            InitializeLocalDataController.getInstance().registerSysitialize(ChatCacheInitialize.getInstance()); //初始化聊天对象的缓存
            // The database unit runs first, then local contacts, then the chat cache, matching
            // registration order.
            InitializeLocalDataController.getInstance().initAllInitialization(conext);
        }
    }

    /**
     * 服务端数据初始化 仅在已登录时执行
     */
    public void startToInitServerData(Context conext){
        boolean isLogin = SessionCache.getInstance().getIsUserLogin();
        if (isLogin) {
            InitializeNetDataController.getInstance().registerSysitialize(NetPlatformInitialize.getInstance());//初始化数据
            InitializeNetDataController.getInstance().registerSysitialize(OfficialAndDownLineInitialize.getInstance());//初始化数据
            InitializeNetDataController.getInstance().initAllInitialization(conext);
        }
    }

    /**
     * 登录后初始化本地数据、服务端数据、管理对象以及默认货币和国家码
     */
    public void startToInitLoginData(Context conext){
        // Each of these two calls checks login itself. The general-manager unit and the currency
        // read below run whether or not a user is signed in.
        startToInitLocalData(conext);
        startToInitServerData(conext);
        InitializeLoginDataController.getInstance().registerSysitialize(GeneralManagerInitialize.getInstance());//初始化对象
        InitializeLoginDataController.getInstance().initAllInitialization(conext);
        CountryCodeNameCache.getInstance().readDefaultCurrencyAndCode(conext);
    }

    /**
     * 加载从服务端返回的cootalk好友信息
     */
    public void startToLoadServerContacts(Context context) {
        // Calls init directly instead of going through a controller, so this unit is kept in no
        // list and runs once per call.
        ServerContactsInitialize.getInstance().init(context);
    }

    /**
     * 登录成功后 从登录返回中保存个人信息
     */
    public void saveSaveLoginResponseInfo(HttpRequestBean httpRequestBean){
        // Steps run in a fixed order: the signed-in flag is saved, the response data is cast to
        // LoginResponse and stored in SessionCache, then the password error count is reset to 0.
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        LoginResponse lg = (LoginResponse)httpRequestBean.getData();
        LogCatUtil.d("LoginByPwActivity", "登陆成功" + lg.toString());
        SessionCache.getInstance().setLoginResponse(lg);
        SharedPreferenceUtil.getInstance().savePreference("PASSWORD_ERROR_COUNT", 0);

    }
}
