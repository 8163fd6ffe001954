package com.ixsarex.cootalk.manager;

import android.content.Context;
import android.content.Intent;

import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.cache.TransferOrderCache;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.http.CallServer;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.login.LoginByPwActivity;
import com.ixsarex.databasesdk.Database;

/**
 * Session start and end shared by every way in and out of an account. login() runs after a
 * successful login (GeneralManagerInitialize); logout() ends the session and leaves the app logged
 * out with its HTTP queue stopped; onClickLoginOut also drops SIP and opens the login screen.
 */
public class GeneralManager {

    private GeneralManager() {
    }

    /** Binds the HTTP cache to this user, lets requests run and starts the call side with the account. */
    public static void login() {
        CallServer.newInstance().login(SessionCache.getInstance().getUserId());
        HttpRequest.getInstance().start();
        VoIP.getVoIPInstance().initCallPhoneInOnCreate();
    }

    /** Ends the IM and HTTP sessions, closes the user database and drops the per-user caches. */
    public static void logout() {
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", false);
        PushManager.getInstance().logout();
        HttpRequest.getInstance().stop();
        CallServer.newInstance().logout();
        Database.logout();
        SendManager.reset();
        ChatCache.reset();
        MessageCache.reset();
        GroupCache.reset();
        InfoCache.reset();
        TransferOrderCache.reset();
        SessionCache.getInstance();
        SessionCache.clear();
    }

    /** Logs out, drops the SIP link and opens the login screen in a new task. */
    public static void onClickLoginOut(Context context) {
        logout();
        VoIP.getVoIPInstance().disconnectSip();
        context.startActivity(new Intent(context, LoginByPwActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        HttpRequest.getInstance().start();
    }
}
