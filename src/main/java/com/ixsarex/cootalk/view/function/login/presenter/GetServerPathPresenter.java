/*
 * Fetches the server address set for a phone number and spreads it through the app's caches. It
 * does this three ways: a blocking call on the caller's thread, a pool-thread refresh after the
 * network reconnects, and an asynchronous request made before login; loginServer then performs the
 * password login itself. On success the address data is written as Gson JSON to the "SERVER_PATH"
 * preference, and only then is RequestUrlConstant's instance cleared. The blocking and refresh
 * paths copy every server list into the cached LoginResponse, while the pre-login path stores only
 * the first file, app and SIP server. Results go to a GetServerPathListener, either passed per
 * call or held in the field set by the constructor or setListener.
 */
package com.ixsarex.cootalk.view.function.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.normetix.utils.SipCacheManager;
import com.google.gson.Gson;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.event.TalkLoginEvent;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.pushsdk.util.PushLog;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.Initialize.InitializeServer;
import com.ixsarex.xinweibar.LoginStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;
import ixsarex.com.circle.utils.UserSessionCache;

public class GetServerPathPresenter {
    
    /**
     * Callbacks for every request in this class. getServerPathFail receives the response bean, or
     * null when there was no response, a transport failure or an exception. unRegister is called
     * only by getLoginServerPath on result code 1. netWorkError is called only by loginServer's
     * onFailed. getServerPathSuccess receives null from loginServer.
     */
    public interface GetServerPathListener {
        
        public void getServerPathSuccess(ServerPathData data);
        
        public void getServerPathFail(HttpRequestBean serverPathResHttpRequestBean);
        
        public void unRegister(HttpRequestBean responseBean);
        
        public void netWorkError();
        
    }
    
    /**
     * Log tag taken from the listener interface's simple name; it is used in getLoginServerPath's
     * onFailed log.
     */
    private static final String TAG = GetServerPathListener.class.getSimpleName();
    
    /**
     * Receiver for the no-argument getServerPath refresh; null means that path reports nothing.
     * The other methods use the listener passed to them instead.
     */
    private GetServerPathListener listener;
    
    /**
     * add and remove ignore null; remove drops the first equal entry, as List.remove(Object) does.
     */
    private List<GetServerPathListener> listeners = new ArrayList<GetServerPathListener>();
    
    public GetServerPathPresenter(GetServerPathListener listener) {
        this.listener = listener;
    }
    
    public void addGetServerPathListener(GetServerPathListener l) {
        if (l != null)
            listeners.add(l);
    }
    
    public void removeGetServerPathListener(GetServerPathListener l) {
        if (l != null)
            listeners.remove(l);
    }
    
    private static GetServerPathPresenter instance;
    
    /**
     * Lazily created with the no-argument constructor, so the shared instance has a null listener
     * until setListener is called.
     */
    public static GetServerPathPresenter getInstance() {
        if (instance == null) {
            instance = new GetServerPathPresenter();
        }
        return instance;
    }
    
    /**
     * Leaves listener null; see setListener.
     */
    public GetServerPathPresenter() {
    
    }
    
    public void setListener(GetServerPathListener listener) {
        this.listener = listener;
    }
    
    /**
     * 同步获取服务器地址
     */
    public void getServerPath(String userBasicTelNo, GetServerPathListener publicSender) {
        
        // Blocks the calling thread until getDataFromServerSync returns. The number is first
        // expanded with getFullNumber, and only publicSender is notified, never the listener
        // field.
        try {
            String fullTelNum = PublicUtil.getInstance().getFullNumber(userBasicTelNo);
            
            RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().getServerPath(fullTelNum);
            
            HttpRequestBean responseBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
            
            // A null response takes the else branch, where publicSender gets
            // getServerPathFail(null), the same result as an exception.
            if (null != responseBean && RequestUrlConstant.getInstance().SUCCESS == responseBean.getResultCode()) {
                LogCatUtil.d("GET_SERVER_PATH", "网络连接成功，获取服务器地址成功");
                
                ServerPathData data = (ServerPathData) responseBean.getData();
                
                Gson gson = new Gson();
                
                // The addresses are saved before clearInstance below, so any RequestUrlConstant
                // instance created afterwards can already find them in the preference.
                SharedPreferenceUtil.getInstance().savePreference("SERVER_PATH", gson.toJson(data));
                
                RequestUrlConstant.clearInstance();
                
                LoginResponse loginResponse = SessionCache.getInstance().getLoginResponse();
                
                // With no cached LoginResponse, for example before any login, only the preference
                // is updated, yet success is still reported.
                if (loginResponse != null) {
                    loginResponse.setAppServers(data.appServers);
                    loginResponse.setCoobillServers(data.coobillServers);
                    loginResponse.setFileServers(data.fileServers);
                    loginResponse.setImServers(data.imServers);
                    loginResponse.setSipServers(data.sipServers);
                    loginResponse.setReServers(data.reServers);
                    // The modified object is set back so SessionCache holds the merged server
                    // lists.
                    SessionCache.getInstance().setLoginResponse(loginResponse);
                }
                
                if (null != publicSender) {
                    publicSender.getServerPathSuccess(data);
                    LogCatUtil.d("GET_SERVER_PATH", "网络连接成功，获取服务器地址成功,回调成功");
                }
                
            }
            else {
                if (null != publicSender) {
                    publicSender.getServerPathFail(responseBean);
                }
                LogCatUtil.d("GET_SERVER_PATH", "获取服务器地址失败");
            }
        } catch (Exception e) {
            // Any exception, including a ClassCastException from the data cast above, reaches
            // publicSender as getServerPathFail(null).
            if (null != publicSender) {
                publicSender.getServerPathFail(null);
            }
            e.printStackTrace();
        }
        
    }
    
    /**
     * 网络切换调用
     */
    public void getServerPath() {
        // Returns at once; the request and all callbacks happen on a ThreadPoolManager thread.
        LogCatUtil.d("GET_SERVER_PATH", "这里检测到网络重新连接成功，需要重新获取服务器地址");
        ThreadPoolManager.getInstance().addTask(new AbstractTask("getServerPath") {
            
            @Override
            public void run() {
                // Runs on the pool thread. The finally block always hands the task back to
                // ThreadPoolManager, even after the early return on an empty number or an
                // exception. An exception is caught and reported to the listener as a failure.
                try {
                    // The cached number is passed to getServerPath as stored, without the
                    // getFullNumber step that the other two request methods apply.
                    String userBasicTelNo = SessionCache.getInstance().getTelNo();
                    // With no cached number, no request is made and the listener receives no
                    // callback at all.
                    if (TextUtils.isEmpty(userBasicTelNo)) {
                        return;
                    }
                    RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService()
                            .getServerPath(userBasicTelNo);
                    HttpRequestBean responseBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
                    
                    if (null != responseBean && RequestUrlConstant.getInstance().SUCCESS == responseBean.getResultCode()) {
                        LogCatUtil.d("GET_SERVER_PATH", "网络连接成功，获取服务器地址成功");
                        
                        ServerPathData data = (ServerPathData) responseBean.getData();
                        
                        Gson gson = new Gson();
                        
                        SharedPreferenceUtil.getInstance().savePreference("SERVER_PATH", gson.toJson(data));
                        
                        RequestUrlConstant.clearInstance();
                        
                        LoginResponse loginResponse = SessionCache.getInstance().getLoginResponse();
                        
                        if (loginResponse != null) {
                            loginResponse.setAppServers(data.appServers);
                            loginResponse.setCoobillServers(data.coobillServers);
                            loginResponse.setFileServers(data.fileServers);
                            loginResponse.setImServers(data.imServers);
                            loginResponse.setSipServers(data.sipServers);
                            loginResponse.setReServers(data.reServers);
                            SessionCache.getInstance().setLoginResponse(loginResponse);

                            // Push re-login happens only when a LoginResponse was cached and the
                            // session is not marked as kicked. It reads the IM server from a
                            // RequestUrlConstant instance obtained after clearInstance, along with
                            // the current HTTP token.
                            if(!SessionCache.getInstance().isDoubleTalkKicked()){
                                PushLog.d("network changed! PushManager re login. url:" + RequestUrlConstant.getInstance().getBaseImServers());
                                PushManager.getInstance().login(SessionCache.getInstance()
                                                .getSelf(), HttpRequest.getInstance().getToken(),
                                        RequestUrlConstant.getInstance().getBaseImServers(), true);
                            }
                        }
                        
                        // The listener field is read when the task runs, so a setListener call
                        // made after getServerPath() but before the task starts changes who is
                        // notified.
                        if (null != listener) {
                            listener.getServerPathSuccess(data);
                            LogCatUtil.d("GET_SERVER_PATH", "网络连接成功，获取服务器地址成功,回调成功");
                        }
                    }
                    else {
                        if (null != listener) {
                            listener.getServerPathFail(responseBean);
                        }
                        LogCatUtil.d("GET_SERVER_PATH", "获取服务器地址失败");
                    }
                } catch (Exception e) {
                    if (null != listener) {
                        listener.getServerPathFail(null);
                    }
                    e.printStackTrace();
                } finally {
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
        
    }
    
    /**
     * 登录之前获取服务器地址
     */
    public void getLoginServerPath(final Context context, final String telephone, final String password,
            int modelType, boolean checkNetwork, boolean showErrorMsg, final GetServerPathListener httpResListener) {
        // The request is built on the calling thread; the two flags tell HttpRequest whether to
        // check the network and whether to show error messages.
        final RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService()
                .getServerPath(PublicUtil.getInstance().getFullNumber(telephone));
        requestVo.isCheckNetwork = checkNetwork;
        requestVo.isShowErrorMsg = showErrorMsg;
        // The event starts in LOGINING and moves to LOGINBYUNREGISTER or LOGINFAIL according to
        // the outcome in the callbacks below.
        final TalkLoginEvent talkLoginEvent = new TalkLoginEvent();
        talkLoginEvent.account(telephone, password);
        talkLoginEvent.setLoginStatus(LoginStatus.LOGINING.ordinal());
        // 设置是否可以不进行2次认证
        setNoAuthEnter();
        
        HttpRequest.RequestListener requestListener = new HttpRequest.RequestListener() {
            
            @Override
            public void onSucceed(HttpRequestBean responseBean) {
                // Dispatches on result code: SUCCESS saves the addresses and reports success, 1
                // reports an unregistered number, and any other code reports failure with the
                // bean. responseBean is dereferenced without a null check.
                if (RequestUrlConstant.getInstance().SUCCESS == responseBean.getResultCode()) {
                    
                    ServerPathData data = (ServerPathData) responseBean.getData();
                    // The caches are updated before the callback, so the listener already sees the
                    // saved addresses.
                    getLoginServerPathSuccess(data);
                    if (httpResListener != null) {
                        httpResListener.getServerPathSuccess(data);
                    }
                }
                else if (1 == responseBean.getResultCode()) {
                    talkLoginEvent.setLoginStatus(LoginStatus.LOGINBYUNREGISTER.ordinal());
                    if (httpResListener != null) {
                        httpResListener.unRegister(responseBean);
                    }
                    
                }
                else {
                    talkLoginEvent.setLoginStatus(LoginStatus.LOGINFAIL.ordinal());
                    if (httpResListener != null) {
                        httpResListener.getServerPathFail(responseBean);
                    }
                }
            }
            
            @Override
            public void onFailed(int errorCode) {
                // The error code is only logged; the listener gets getServerPathFail(null) with no
                // code.
                LogCatUtil.d(TAG, errorCode + "");
                
                talkLoginEvent.setLoginStatus(LoginStatus.LOGINFAIL.ordinal());
                if (null != httpResListener) {
                    httpResListener.getServerPathFail(null);
                }
            }
        };
        // With modelType 2 the context must be a BaseActivity, or the cast throws; any other value
        // sends a null activity to HttpRequest.
        if (modelType == 2) {
            HttpRequest.getInstance().getDataFromServer((BaseActivity) context, requestVo, requestListener);
        }
        else {
            HttpRequest.getInstance().getDataFromServer(null, requestVo, requestListener);
        }
        
    }
    
    /**
     * 登录2次验证
     */
    public void loginServer(final Context context, final String telephone, final String password, int modelType,
            final GetServerPathListener httpResListener) {
        // Unlike getLoginServerPath, this event is given no initial status. It is posted only from
        // loginServerSuccess, and only when user info is present.
        final TalkLoginEvent talkLoginEvent = new TalkLoginEvent();
        talkLoginEvent.account(telephone, password);
        // Password login, using the full number and the FLAG_LOGIN_TYPE_PHOTO login type.
        RequestVo requestVo = CooTalkServiceFactory
                .getInstance()
                .getLoginService()
                .loginByPw(PublicUtil.getInstance().getFullNumber(telephone), password,
                        RequestUrlConstant.getInstance().FLAG_LOGIN_TYPE_PHOTO);
        
        HttpRequest.RequestListener requestListener = new HttpRequest.RequestListener() {
            
            @Override
            public void onSucceed(HttpRequestBean responseBean) {
                // httpResListener is called without null checks in every branch, so callers must
                // pass a non-null listener.
                if (RequestUrlConstant.getInstance().SUCCESS == responseBean.getResultCode()) {
                    
                    // loginServerSuccess runs first, so login data is saved and initialization has
                    // started before the listener hears success, with null data.
                    loginServerSuccess(responseBean, talkLoginEvent);
                    httpResListener.getServerPathSuccess(null);
                    
                }
                else if (1 == responseBean.getResultCode()) {
                    
                    // Here result code 1 means the LOGINFAILBYERRORPW status, unlike
                    // getLoginServerPath where 1 means unregistered. The listener is notified
                    // before the status is set.
                    httpResListener.getServerPathFail(responseBean);
                    talkLoginEvent.setLoginStatus(LoginStatus.LOGINFAILBYERRORPW.ordinal());
                    
                }
                else {
                    httpResListener.getServerPathFail(responseBean);
                    talkLoginEvent.setLoginStatus(LoginStatus.LOGINFAIL.ordinal());
                    
                }
            }
            
            @Override
            public void onFailed(int errorCode) {
                // A transport failure goes to netWorkError rather than getServerPathFail, so
                // callers can tell it apart from a rejected login.
                httpResListener.netWorkError();
                
                talkLoginEvent.setLoginStatus(LoginStatus.LOGINFAIL.ordinal());
            }
            
        };
        if (modelType == 2) {
            HttpRequest.getInstance().getDataFromServer((BaseActivity) context, requestVo, requestListener);
        }
        else {
            HttpRequest.getInstance().getDataFromServer(null, requestVo, requestListener);
        }
    }
    
    /**
     * 处理服务器地址
     *
     * @param data
     */
    private void getLoginServerPathSuccess(ServerPathData data) {
        // If data is null, Gson writes the string "null" to the preference, and the null checks
        // below skip every cache.
        Gson gson = new Gson();
        SharedPreferenceUtil.getInstance().savePreference("SERVER_PATH", gson.toJson(data));
        
        RequestUrlConstant.clearInstance();
        
        // Only the first entry of each list is used. For example, fileServers [a, b] stores a,
        // while a null or empty list leaves the previous file server in place.
        if (null != data && null != data.fileServers && data.fileServers.size() > 0) {
            UserSessionCache.getInstance().setFileServer(data.fileServers.get(0));
        }
        
        if (null != data && null != data.appServers && data.appServers.size() > 0) {
            UserSessionCache.getInstance().setAppServer(data.appServers.get(0));
        }
        
        // SipCacheManager gets the first SIP server, while VoIP receives the whole list.
        if (null != data && null != data.sipServers && data.sipServers.size() > 0) {
            SipCacheManager.getInstance().setSipServer(data.sipServers.get(0));
            VoIP.getVoIPInstance().saveSipServers(data.sipServers);
        }
    }
    
    /**
     * 2次验证登录
     *
     * @param responseBean
     * @param talkLoginEvent
     */
    private void loginServerSuccess(HttpRequestBean responseBean, TalkLoginEvent talkLoginEvent) {
        // The kicked and auth-failed flags are reset only in the SytaLor phone mode. In other modes
        // they are left as they were before this login.
        if (SessionCache.getInstance().getSytaLorPhone()) {
            SessionCache.isSyncContact = true;
            SessionCache.getInstance().setDoubleTalkicked(false);
            SessionCache.getInstance().setDoubleSytaLorKicked(false);
            SessionCache.getInstance().setAuthenticateFailed(false);
        }
        // The full response is saved before its data is read below.
        InitializeServer.getInstance().saveSaveLoginResponseInfo(responseBean);
        
        // Clears the skip flag now that a real password login has succeeded.
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLoginSkip", false);
        
        // The data is assumed to be a non-null LoginResponse. A cast failure would throw inside
        // onSucceed after the flags above were already changed.
        LoginResponse loginResponse = (LoginResponse) responseBean.getData();
        UserProfileInfo userBasicInfo = loginResponse.getUserInfo();
        // Without user info, neither initialization nor the event post happens, but onSucceed
        // still reports success to the listener.
        if (null != userBasicInfo) {
            InitializeServer.getInstance().startToInitLoginData(MyApplication.getInstance());
            talkLoginEvent.setSuccess(true);
            EventBus.getDefault().post(talkLoginEvent);
        }
    }
    
    /**
     * Called before the pre-login request. Only in SytaLor phone mode does it set auth-enter to
     * true; otherwise the flag is left unchanged.
     */
    private void setNoAuthEnter() {
        if (SessionCache.getInstance().getSytaLorPhone()) {
            SessionCache.getInstance().setIsAuthEnter(true);
        }
    }
}
