/*
 * Brings up the network layer after login, in a fixed order on the calling thread. The HTTP layer
 * is initialized with the context, the call server is logged in with the session user id, and
 * CoolBillManager is set up with its configured servers. Contact handling is then started for the
 * same user id. Last, the session's login details are copied into UserSessionCache.
 */
package com.ixsarex.cootalk.view.function.Initialize.netdataimplement;

import android.content.Context;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.http.CallServer;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.contact.manager.ContactExecuteManager;

import ixsarex.com.circle.utils.UserSessionCache;

//注册网络平台，请求数据，以及保存网络信息
public class NetPlatformInitialize implements InitializeInterface {

    private static NetPlatformInitialize netPlatformInitialize;

    public static NetPlatformInitialize getInstance(){
        if(netPlatformInitialize == null){
            netPlatformInitialize = new NetPlatformInitialize();
        }
        return  netPlatformInitialize;
    }

    private NetPlatformInitialize(){

    }

    @Override
    public void init(Context context) {
        //初始化http
        HttpRequest.initialize(context);
        // Uses getUserId, whereas the copy into UserSessionCache below uses getUid.
        CallServer.newInstance().login(SessionCache.getInstance().getUserId());
        //初始化coobill
        CoolBillManager.getInstance(context).init(RequestUrlConstant.getInstance().getBaseCoobillServers());

        //请求初始化联系人
        ContactExecuteManager.getInstance().init(SessionCache.getInstance().getUserId());

        //保存用户
       registerUserTelToCache(context);

    }
    /**
     * Copies the TelNo, the login password and the uid from SessionCache into UserSessionCache,
     * but only when the session holds the user's own profile; otherwise nothing is copied.
     */
    private void registerUserTelToCache( Context con) {
        if (SessionCache.getInstance().getMyselfUserInfo() != null) {
            String userName = SessionCache.getInstance().getTelNo();
            UserSessionCache.getInstance().setUserTel(con, userName);
            UserSessionCache.getInstance().setPassword(SessionCache.getInstance().getUserLoginPassWord());
            UserSessionCache.getInstance().setUserId(SessionCache.getInstance().getUid());
        }
    }

    @Override
    public void clear(Context context) {

    }
}
