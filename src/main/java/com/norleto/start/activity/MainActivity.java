/*
 * Runs the app's main screen: a four-tab bottom bar that swaps fragments inside one frame layout,
 * a title bar with a popup menu, and a banner that reports a lost network or a kicked session.
 * When the session cache reports a logged-in user, onCreate starts contact loading, the push
 * listener, the selectCid receiver, the push login and the group query. When no user is logged in
 * and getSytaLorPhone is true, it loads the saved accounts and runs the double-flow login instead.
 * That login asks for a server path, then logs in to the server, and after a network failure it
 * queues up to three retries through the handler, ten seconds apart. onNetChange can restart the
 * same login when the network returns, and onResume restores a page from the intent's "flag" extra
 * or from currentFlag.
 */
package com.norleto.start.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solmevan.start.R;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.ConstantValue;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.event.SytaLorLoginEvent;
import com.ixsarex.cootalk.event.TalkLoginEvent;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.http.receiver.NetworkConnectChangedReceiver;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.location.LocationPresenter;
import com.ixsarex.cootalk.manager.GeneralManager;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.model.SytaLorAccount;
import com.ixsarex.cootalk.model.TalkAccount;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.push.listener.BeKickedListener;
import com.ixsarex.cootalk.push.listener.ReceiveListener;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.util.PushLog;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.fragment.BaseFragment;
import com.ixsarex.cootalk.view.fragment.FragmentFactory;
import com.ixsarex.cootalk.view.fragment.impl.CallFragment;
import com.ixsarex.cootalk.view.fragment.impl.ChatListFragment;
import com.ixsarex.cootalk.view.function.Initialize.InitializeServer;
import com.ixsarex.cootalk.view.function.chat.ChatDetailSelectFriendActivity;
import com.ixsarex.cootalk.view.function.contact.ContactsSyncService;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.friend.AddFriendActivity;
import com.ixsarex.cootalk.view.function.login.LoginByPwActivity;
import com.ixsarex.cootalk.view.function.login.LoginPresenter;
import com.ixsarex.cootalk.view.function.login.RegisterActivity;
import com.ixsarex.cootalk.view.function.login.presenter.GetServerPathPresenter;
import com.ixsarex.cootalk.view.function.officialAccounts.presenter.SelectDownLinePresenter;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.wallet.collection.CollectionCodeActivity;
import com.ixsarex.cootalk.widget.BottomTabItem;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.xinweibar.Item;
import com.ixsarex.xinweibar.IxsarexBar;
import com.ixsarex.xinweibar.Mode;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;
import ixsarex.com.circle.utils.UserSessionCache;

public class MainActivity extends BaseActivity implements NetworkConnectChangedReceiver.NetEvevt, View.OnClickListener {
    private static final String TAG = "MainActivity";
    private static String lastFlag = ".Recent";

    /**
     * Built by initBottomTabBar; its tab indices 0 to 3 follow the order the items are added
     * (recent, call, contact, settings), and every to* method and setUnreadInTag depend on that
     * order.
     */
    private NavigationController controller;
    private BottomTabItem recentItem;
    private BottomTabItem callItem;
    private BottomTabItem contactItem;
    private BottomTabItem settingItem;

    /**
     * Loaded lazily by updateTitleByPage and indexed by the same page position, so the array
     * resource needs at least four entries.
     */
    private String[] titles;
    /**
     * Fragment now visible in the frame layout; switchFragment hides it before showing the next
     * one, and it stays null until the first switch.
     */
    private BaseFragment currentFragment;

    /**
     * Tracks whether the dial pad is showing; it picks the call tab's selected icon and is flipped
     * by setKeyBroadVisable.
     */
    private boolean isShowKeyboard = true;//默认软键盘是显示的

    /**
     * Reassigned each time page 1 is shown; setKeyBroadVisable calls into it, so the dial page has
     * to have been shown before the call tab is re-tapped.
     */
    private CallFragment callFragment;

    /**
     * Reassigned each time page 0 is shown; onEvent(TalkLoginEvent) refreshes it, which needs the
     * recent page to have been shown at least once.
     */
    private ChatListFragment chatListFragment;
    private FragmentFriendPresenter presenter;

    /**
     * Created in onCreate and used by loginSytalor; each selectCid broadcast replaces it with a
     * new instance.
     */
    private LoginPresenter loginPresenter;
    /**
     * Number of timed retries queued so far; loginFailOpenTimer increments it, and once it reaches
     * 3 no more retries are queued and the failure toast is shown instead.
     */
    private int retryCount = 0;

    private static final int FINISH = 1;
    //循环登陆
    private static final int HANDLE_REQUEST_CODE = 2;

    /**
     * Drives the timed login retries. HANDLE_REQUEST_CODE re-runs the server login without the
     * M-network login (last argument false); it reads sytaLorAccount, so a retry must only be
     * queued after doubleFlowLoginData has set it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_REQUEST_CODE:
                    setDoubleFlowLogin(sytaLorAccount.getPhone(), sytaLorAccount.getPassword(), false);
                    // retryCount was already incremented when this message was queued, so the
                    // first retry logs 1 and the third logs 3.
                    LogCatUtil.d(TAG, "循环登录第" + retryCount + "次");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created once by registerSelectCidReceiver and unregistered in onDestroy when it exists.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Filled from the "talk" preference by doubleFlowLoginData, or left as an empty account when
     * that preference is empty.
     */
    private TalkAccount talkAccount;//Talk账号信息
    private SytaLorAccount sytaLorAccount;
    /**
     * Copied from the "login_telephone_num" and "login_passord" extras in doubleFlowLogin; both
     * must be non-empty before they replace the stored account.
     */
    private String doubleFlowLoginTeleNum;
    private String doubleFlowLoginPw;
    /**
     * Page key of the tab last shown; onResume falls back to it when the intent carries no flag,
     * and the tab listener rewrites it on every selection.
     */
    private String currentFlag = ".Recent";
    /**
     * Only set when a user is logged in and getSytaLorPhone is false, so onPause stops the sync
     * service only in that case.
     */
    private Intent contactsSyncService;

    //检测网络变化的广播
    private NetworkConnectChangedReceiver receiver;
    //网络状态
    private int netMobile;

    /**
     * Banner for network and kick messages; onClick handles taps on it and several login paths
     * hide it.
     */
    private LinearLayout ll_net;
    private TextView tv_net_hint;
    /**
     * Its permission results arrive through onRequestPermissionsResult, which forwards them here.
     */
    private LocationPresenter locationPresenter;

    // 检测网络提示时的网络回调
    public static NetworkConnectChangedReceiver.NetEvevt evevt;

    /**
     * Receives push-session events: a kick ends the session and shows the banner, and an
     * authentication failure re-requests the server path.
     */
    private ReceiveListener<ChatMessage> kickedListener = new BeKickedListener() {


        @Override
        public void kicked() {


            // Read only so the kicked number appears in the push log.
            Target self = SessionCache.getInstance().getSelf();
            PushLog.dLog("PushManager is be kicked,current login telNo:" + self.getTelNo());


            // Once this flag is true, initData and netConnectToLogin no longer start an automatic
            // login.
            SharedPreferenceUtil.getInstance().savePreference("login_fail_error_pw_or_kicked", true);
            SessionCache.getInstance().setIsAuthEnter(true);

            logout(BE_KICKED);
            // Shows the kick text in the banner; tapping it later offers a re-login through
            // onClick while the session cache reports isKicked.
            setVisibleNetHintOrKicked(MainActivity.this.getResources().getString(R.string.talk_kicked));
        }

        @Override
        public void authenticateFailed() {
            try {

                // The server path is fetched again only when the "isCurrentUserLogin" preference
                // is true; any exception is printed and swallowed so the push callback returns
                // normally.
                if (SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isCurrentUserLogin")) {
                    GetServerPathPresenter.getInstance().getServerPath();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean isBackFrom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this activity the static network callback, so network change broadcasts reach
        // onNetChange.
        this.evevt = this;

        // Sets netMobile from the current network state before any callback arrives; the returned
        // connected flag is not used here.
        inspectNet();
        ll_net = (LinearLayout) findViewById(R.id.ll_net);
        ll_net.setOnClickListener(this);
        tv_net_hint = (TextView) findViewById(R.id.tv_net_hint);
        Drawable drawable = getResources().getDrawable(R.drawable.message_fail);
        // setCompoundDrawables draws a drawable using the bounds already set on it, so without
        // this 35 by 35 box the failure icon would have empty bounds.
        drawable.setBounds(0, 0, 35, 35);
        tv_net_hint.setCompoundDrawables(drawable, null, null, null);


        // Created before the login branch because loginSytalor and the selectCid receiver both use
        // it.
        loginPresenter = new LoginPresenter(this);

        boolean isLogin = SessionCache.getInstance().getIsUserLogin();
        // Not logged in with a non-empty flag extra: open the password login and return, so
        // initData never runs. Not logged in without a flag: fall through to initData, which may
        // start the double-flow login.
        if (!isLogin) {
            String flag = getIntent().getStringExtra("flag");
            if (!TextUtils.isEmpty(flag)) {
                Intent intent = new Intent(this, LoginByPwActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        } else {
            // Already logged in: start the session services directly; initData then does nothing
            // because it checks the same login state.
            initializationData();
        }
        initData();
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        presenter = new FragmentFriendPresenter(this);
        getSystemContactPermission();
        initBottomTabBar();

        boolean isLogined = SessionCache.getInstance().getIsUserLogin();
        if (isLogined) {
            // The contacts sync service starts only for a logged-in user when getSytaLorPhone is
            // false; onPause stops it.
            if (!SessionCache.getInstance().getSytaLorPhone()) {
                contactsSyncService = new Intent(this, ContactsSyncService.class);
                startService(contactsSyncService);
            }
        }


        locationPresenter = new LocationPresenter(this);
        locationPresenter.getLocationPermission();


    }

    /*
     * 本方法的目的是检查是否是登陆失败或者被踢，然后决定要不要开始双流登陆
     * */
    private void initData() {
        if (SessionCache.getInstance().getSytaLorPhone()) {
            boolean isRightPwOrkicked = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("login_fail_error_pw_or_kicked");
            boolean isLogin = SessionCache.getInstance().getIsUserLogin();
            LogCatUtil.d(TAG, "" + isRightPwOrkicked);
            // Automatic double-flow login needs all three conditions: getSytaLorPhone true, no
            // recorded password error or kick, and no user logged in.
            if (!isRightPwOrkicked) {
                if (!isLogin) {
                    doubleFlowLoginData();
                }
            }
        }
    }

    /**
     * Loads both stored accounts, or empty ones when nothing is saved, so later code can read
     * sytaLorAccount without a null check once this has run.
     */
    private void doubleFlowLoginData() {
        String mapString = SharedPreferenceUtil.getInstance().getSharePreferenceString(
                "sytalor");
        if (!TextUtils.isEmpty(mapString)) {
            sytaLorAccount = new Gson().fromJson(mapString, SytaLorAccount.class);
        } else {
            sytaLorAccount = new SytaLorAccount();
        }
        //存在Talk账号信息
        mapString = SharedPreferenceUtil.getInstance().getSharePreferenceString(
                "talk");
        if (!TextUtils.isEmpty(mapString)) {
            talkAccount = new Gson().fromJson(mapString, TalkAccount.class);
        } else {
            talkAccount = new TalkAccount();
        }
        // doubleFlowLogin reads sytaLorAccount, which the branches above have just set to a
        // non-null value.
        doubleFlowLogin();
    }

    private void loginXMPP() {
        SessionCache cache = SessionCache.getInstance();
        // autoLogin defaults to true when the launch intent has no "auto" extra.
        boolean autoLogin = getIntent().getBooleanExtra("auto", true);
        /**
         * 这里判断如果双流登录模式下被TALK踢出了，就不再登录了
         */
        if (!SessionCache.getInstance().getSytaLorPhone() || !SessionCache.getInstance().isDoubleTalkKicked()) {
            // Runs unless getSytaLorPhone is true and the session cache records a Talk kick; the
            // push login gets the user id as a string, the phone number, the HTTP token and the IM
            // server address.
            PushManager.getInstance().login(Target.obtain(String.valueOf(cache.getUserId()), cache.getTelNo(), ChatType.CHAT), HttpRequest.getInstance().getToken(), RequestUrlConstant.getInstance().getBaseImServers(), autoLogin);
        }
    }


    /**
     * Saves the phone and password from the launch intent into the "sytalor" preference before
     * logging in. If the extras are absent the saved account logs in, and setDoubleFlowLogin
     * falls back to the old credentials when it has none.
     */
    private void doubleFlowLogin() {
        // getIntent normally returns the launch intent, so this branch is the usual path; the null
        // check only guards the extras reads.
        if (getIntent() != null) {
            doubleFlowLoginTeleNum = getIntent().getStringExtra("login_telephone_num");
            doubleFlowLoginPw = getIntent().getStringExtra("login_passord");
            if (!TextUtils.isEmpty(doubleFlowLoginTeleNum) && !TextUtils.isEmpty(doubleFlowLoginPw)) {
                sytaLorAccount.setPhone(doubleFlowLoginTeleNum);
                sytaLorAccount.setPassword(doubleFlowLoginPw);
                // Persisting the new credentials lets sytaLorInfo and the handler retries read the
                // same phone and password later.
                SharedPreferenceUtil.getInstance().savePreference("sytalor", new Gson().toJson(sytaLorAccount));
            }
            LogCatUtil.d(TAG,"开始登录mcWillAccount保存持久化成功......"+sytaLorAccount);
            // true means the M-network login runs in addition to the server login.
            setDoubleFlowLogin(sytaLorAccount.getPhone(), sytaLorAccount.getPassword(), true);
        }
    }

    /**
     * Reloads the account from the "sytalor" preference on every call, replacing the field; with no
     * stored string the current field is returned unchanged and may still be null.
     */
    private SytaLorAccount sytaLorInfo() {
        String mapString = SharedPreferenceUtil.getInstance().getSharePreferenceString("sytalor");
        if (!TextUtils.isEmpty(mapString)) {
            if (sytaLorAccount == null)
                sytaLorAccount = new SytaLorAccount();
            sytaLorAccount = new Gson().fromJson(mapString, SytaLorAccount.class);
        }
        return sytaLorAccount;
    }

    /**
     * Fills in credentials and starts both logins. If either argument is empty, both are replaced
     * by getOldPhone and getOldPassword from the stored account; for example, a retry with an
     * empty saved password logs in with the old pair. The optional M-network login starts first,
     * then the server path request.
     */
    private void setDoubleFlowLogin(String phoneNum, String password, boolean isLoginSytaLor) {
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
            // Each sytaLorInfo call re-parses the preference, so the phone and the password are
            // read from two separate parses of the same stored string.
            phoneNum = sytaLorInfo().getOldPhone();
            password = sytaLorInfo().getOldPassword();
        }
        loginSytalor(isLoginSytaLor, phoneNum, password);
        byTelephoneGetServerPath(phoneNum, password);
    }

    /**
     * Shows the logging-in progress, then runs the two-stage server login with a listener that
     * controls retries.
     */
    private void byTelephoneGetServerPath(final String phoneNum, final String password) {
        ixsarexBar.setVisibileLoginProgrers(getResources().getString(R.string.logining));
        doubleFlowLoginServer(phoneNum, password, new requestServerListener() {
            @Override
            public void onSucceed() {
                //成功的话移除掉所有的handler回调
                handler.removeCallbacksAndMessages(null);
                // Success clears every pending handler message, which cancels any queued retry,
                // and hides the status text.
                ixsarexBar.hideLoginStatus();
                LogCatUtil.d(TAG, "登陆成功,移除所有的callbacks和messages");
            }

            @Override
            public void onNetFailed() {
                // Every network-type failure from either stage ends here and may queue the next
                // retry.
                loginFailOpenTimer();
            }
        });
    }


    private void loginSytalor(boolean isLoginSytaLor, String phoneNum, String password) {
        // Only the initial login passes true; handler retries and reconnect logins pass false, so
        // those retry only the server login.
        if (isLoginSytaLor) {
            loginPresenter.toLogInSytaLorAccount(MainActivity.this, phoneNum, password);
            LogCatUtil.d(TAG, "开始登录M网......");
        }
    }

    /**
     * Records a network failure, marks the bar as not logged in and, if the device is connected,
     * schedules the next attempt. With no network nothing is queued, and the next attempt comes
     * from netConnectToLogin when the network returns.
     */
    private void loginFailOpenTimer() {
        SharedPreferenceUtil.getInstance().savePreference("login_fail_error_by_net", true);

        ixsarexBar.setLoginStatus(getResources().getString(R.string.username_fake));
        ixsarexBar.hideLoginProgress();
        if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
            // Trace: first failure, retryCount goes from 0 to 1 and a retry is queued; after three
            // queued retries retryCount is 3, so the next failure sets "login_fail" and shows the
            // toast.
            if (retryCount < 3) {//10秒登录一次
                retryCount++;
                // Dropping any pending retry first keeps at most one retry queued when two failure
                // callbacks arrive close together.
                handler.removeMessages(HANDLE_REQUEST_CODE);
                // 10 * 1000 = 10000 milliseconds, the ten-second delay between attempts.
                handler.sendEmptyMessageDelayed(HANDLE_REQUEST_CODE, 10 * 1000);
                LogCatUtil.d(TAG, "定时器开始：...............");
            } else {//如3次均失败，其他错误提示框提示连接网络失败，请重新登录

                //1.保存标志
                SharedPreferenceUtil.getInstance().savePreference("login_fail", true);
                //2.提示
                ToastUtil.getInstance(MainActivity.this).showToast(getString(R.string.activity_sytalor_login_fail));

            }
        }
    }

    /**
     * First stage of the server login: on a server path it calls loginServer with telephone type
     * 1. An unregistered number opens the register dialog without a retry, while a path failure or
     * network error reports onNetFailed, which starts the retry timer.
     */
    private void doubleFlowLoginServer(final String teleNum, final String password, final requestServerListener listener) {
        GetServerPathPresenter.getInstance().getLoginServerPath(MainActivity.this, teleNum, password, 1,
                false, false, new GetServerPathPresenter.GetServerPathListener() {
                    @Override
                    public void getServerPathSuccess(ServerPathData serverPathData) {
                        LogCatUtil.d(TAG, "登录loginServer.........");
                        loginServer(MainActivity.this, teleNum, password, 1, listener);
                    }

                    @Override
                    public void unRegister(HttpRequestBean requestBean) {
                        LogCatUtil.d(TAG, "登录当前用户未注册.........");
                        loginErrorByUnRegister();
                    }

                    @Override
                    public void getServerPathFail(HttpRequestBean requestBean) {
                        LogCatUtil.d(TAG, "登录网络不好或服务器有问题getServerPathFail.........");
                        loginServerFail(listener);
                    }

                    @Override
                    public void netWorkError() {
                        loginNetWorkError(listener);
                    }
                });
    }

    private void loginServerFail(requestServerListener listener) {
        // A null listener skips the retry timer and only updates the banner.
        if (listener != null)
            listener.onNetFailed();
        // When the device is connected the failure was not caused by the local network, so the
        // network banner is hidden.
        if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
            ll_net.setVisibility(View.GONE);
        }
    }

    private void loginNetWorkError(requestServerListener listener) {
        if (listener != null)
            listener.onNetFailed();
        if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
            // The banner stays visible only while the device has no connection.
            ll_net.setVisibility(View.GONE);
        }
        LogCatUtil.d(TAG, "登录网络不好或服务器有问题netWorkError.........");
    }

    /**
     * Starts the logged-in session: contact loading, the kick listener, the selectCid receiver,
     * the push login and the group query, in that order. It runs from onCreate for a user who is
     * already logged in and from loginSuccess after a server login.
     */
    private void initializationData() {
        InitializeServer.getInstance().startToLoadServerContacts(MainActivity.this);
        registerPush();
        registerSelectCidReceiver();
        loginXMPP();
        showLoading();
    }


    private void registerScreen() {
    }

    private void unRegisterScreen() {
    }

    /**
     * Second stage of the server login; an unregistered result is ignored at this stage, a failed
     * result goes to getServerFail, and a network error to loginNetWorkError.
     */
    private void loginServer(Context cotext, String teleNum, String password, int telephoneType, final requestServerListener listener) {
        GetServerPathPresenter.getInstance().loginServer(cotext, teleNum, password, telephoneType, new GetServerPathPresenter.GetServerPathListener() {
            @Override
            public void getServerPathSuccess(ServerPathData serverPathData) {
                //登录成功建立长连接后设置出席在线等操作
                loginSuccess(listener);
            }

            @Override
            public void unRegister(HttpRequestBean requestBean) {

            }

            @Override
            public void getServerPathFail(HttpRequestBean requestBean) {
                getServerFail(listener, requestBean);
            }

            @Override
            public void netWorkError() {
                loginNetWorkError(listener);
            }
        });
    }

    //登录成功建立长连接后设置出席在线等操作
    private void loginSuccess(requestServerListener listener) {
        // The status, progress and banner are cleared before the session starts, and the listener
        // runs last so pending retries are cancelled only after initializationData has started.
        ixsarexBar.hideLoginStatus();
        ixsarexBar.hideLoginProgress();
        ll_net.setVisibility(View.GONE);
        initializationData();
        if (listener != null)
            listener.onSucceed();
    }

    private void getServerFail(requestServerListener listener, HttpRequestBean requestBean) {
        // Result code 1 is handled as a wrong password: the dialog opens and no retry is queued.
        // Any other code calls onNetFailed, so, for example, code 2 queues a timed retry.
        if (requestBean.getResultCode() == 1) {
            loginErrorByPW();
            LogCatUtil.d(TAG, "登录密码错误.........");
        } else {
            if (listener != null)
                listener.onNetFailed();
        }
        if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
            ll_net.setVisibility(View.GONE);
        }
    }

    /**
     * Records the failure in "login_fail_error_pw_or_kicked", which stops later automatic logins.
     * The dialog's positive button opens RegisterActivity while this activity stays open.
     */
    private void loginErrorByUnRegister() {
        SharedPreferenceUtil.getInstance().savePreference("login_fail_error_pw_or_kicked", true);
        ixsarexBar.setLoginStatus(getResources().getString(R.string.username_fake));
        ixsarexBar.hideLoginProgress();
        final String title = getResources().getString(R.string.activity_login_send_ver_code_title);
        final String content = getResources().getString(R.string.activity_login_current_number_not_register);
        String ensure = getResources().getString(R.string.ensure);
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(MainActivity.this, title, content, ensure, getResources().getString(R.string.cancel));
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
            ll_net.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogCatUtil.d(TAG, "MainActivity onResume!");
        //注册用户其他信息到用户全局信息缓存
        registerUserTelToCache();
        boolean isLogin = SessionCache.getInstance().getIsUserLogin();
        if (isLogin) {
            getUnRead();
        }

        String flag = getIntent().getStringExtra("flag");
        if (TextUtils.isEmpty(flag)) {
            flag = currentFlag;
        }

        if (!TextUtils.isEmpty(flag)) {
            // An unknown flag switches no page, but it is still stored in currentFlag below.
            switch (flag) {
                case ".Recent":
                    toRecent();
                    break;
                case ".Dial":
                    toDial();
                    break;
                case ".Contact":
                    toContact();
                    break;
                case ".Settings":
                    toSettings();

                    break;
                default:
                    break;
            }
        }
        currentFlag = flag;
        // Blanking the extra makes the next onResume fall back to currentFlag instead of repeating
        // the launch page.
        getIntent().putExtra("flag", "");
    }

    private void toContact() {
        updateFragmentPage(2);
        updateTitleByPage(2);
        controller.setSelect(2);
    }

    private void toSettings() {
        updateFragmentPage(3);
        updateTitleByPage(3);
        controller.setSelect(3);
    }

    private void toDial() {
        updateFragmentPage(1);
        updateTitleByPage(1);
        // setSelect is skipped when the dial tab is already the current index; the other pages
        // always re-select their tab.
        if (currentIndex != 1) {
            controller.setSelect(1);
        }
    }

    private void toRecent() {
        updateFragmentPage(0);
        updateTitleByPage(0);
        controller.setSelect(0);
    }

    //获取未读消息的条数
    private void getUnRead() {
        // Reads the unread count on a pool thread and posts the badge update to the UI thread,
        // because the tab bar is a view; finally marks the task complete even when the read
        // throws.
        ThreadPoolManager.getInstance().addTask(new AbstractTask("getUnRead") {
            @Override
            public void run() {
                try {
                    final int unread = ChatCache.getInstance().getUnread();
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUnreadInTag(unread);
                        }
                    });
                } finally {
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the flag of the newest launch; without it
        // getIntent keeps returning the first intent.
        setIntent(intent);
    }

    /**
     * Copies the phone number, uid and login password into UserSessionCache on a pool thread, but
     * only when the session has the user's own info.
     */
    private void registerUserTelToCache() {
        ThreadPoolManager.getInstance().addTask(new AbstractTask("register_userInfo") {
            @Override
            public void run() {
                if (SessionCache.getInstance().getMyselfUserInfo() != null) {
                    String telNo = SessionCache.getInstance().getTelNo();
                    UserSessionCache.getInstance().setUserTel(MainActivity.this, telNo);
                    UserSessionCache.getInstance().setUserId(SessionCache.getInstance().getUid());
                    UserSessionCache.getInstance().setPassword(SessionCache.getInstance().getUserLoginPassWord());
                }
                ThreadPoolManager.getInstance().complete(this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is dismissed on every pause, and the sync service started in initView stops
        // with it.
        ixsarexBar.dismissPopupWindow();
        if (contactsSyncService != null) {
            stopService(contactsSyncService);
        }
    }

    public void setUnreadInTag(int unread) {
        // Tab 0 is the recent tab, so the unread count shows on its badge.
        controller.setMessageNumber(0, unread);
    }

    @Override
    protected void initIxsarexBar() {
        super.initIxsarexBar();
        ixsarexBar.hideBack();
        // The order of these strings fixes the popup positions handled below: 0 group chat, 1 add
        // friend, 2 QR code, 3 collection code.
        final int[] itemList = new int[]{R.string.activity_main_toolbar_add_group_chat, R.string.activity_main_toolbar_add_friends, R.string.activity_main_toolbar_scan, R.string.receive};
        ixsarexBar.setPopupAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return itemList.length;
            }

            @Override
            public Object getItem(int position) {
                return itemList[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list supplies one and inflates the platform
                // single-line layout only when it does not.
                if (convertView == null) {
                    convertView = View.inflate(MainActivity.this, android.R.layout.simple_list_item_1, null);
                }
                TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
                text1.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                text1.setText(itemList[position]);
                return convertView;
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ixsarexBar.dismissPopupWindow();
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MainActivity.this, ChatDetailSelectFriendActivity.class);
                        // The friend picker gets the user's own target and the show_join_group
                        // flag.
                        intent.putExtra("target", SessionCache.getInstance().getSelf());
                        intent.putExtra("show_join_group", true);
                        startActivity(intent);
                        break;
                    case 1://添加朋友
                        MainActivity.this.startActivity(new Intent(MainActivity.this, AddFriendActivity.class));
                        break;
                    case 2://Talk二维码
                        MainActivity.this.startActivity(new Intent(MainActivity.this, QrCodeActivity.class));
                        break;
                    case 3:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, CollectionCodeActivity.class));
                        break;
                    default:
                        break;
                }
            }
        }, 400);
        ixsarexBar.setRightDrawable(R.drawable.more2x);
        ixsarexBar.setPopupDrawable(R.drawable.more2x);
        ixsarexBar.setText(getString(R.string.activity_main_fragment_message));
    }


    @Override
    protected void actionBarRightOnclick() {
        // The right drawable opens the add-friend screen directly; updateFragmentPage routes
        // RIGHT_DRAWABLE taps here only for a logged-in user.
        startActivity(new Intent(this, AddFriendActivity.class));
    }


    protected void registerPush() {
        // Adds the kick listener; onDestroy removes the same instance.
        PushManager.getInstance().addReceiveListener(kickedListener);
    }


    @Override
    protected void onDestroy() {
        // Removes the kick listener, logs out the transaction manager, unregisters the receiver
        // and drops handler messages, so no retry runs after the activity is gone.
        super.onDestroy();
        unRegisterScreen();
        PushManager.getInstance().removeReceiveListener(kickedListener);
        TalkTransactionManager.getInstance().logout();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private void initBottomTabBar() {
        PageNavigationView tab = (PageNavigationView) findViewById(R.id.activity_main_bottom_tab);
        recentItem = newItem(R.drawable.activity_main_message_normal, R.drawable.activity_main_message_normal_selected, getResources().getString(R.string.activity_main_fragment_message));
        callItem = newItem(R.drawable.activity_call_icon_donw, R.drawable.activity_call_icon_selected_up, getResources().getString(R.string.call_phone));
        contactItem = newItem(R.drawable.activity_main_contact_normal, R.drawable.activity_main_contact_normal_selected, getResources().getString(R.string.activity_main_fragment_friend));
        settingItem = newItem(R.drawable.activity_main_me_normal, R.drawable.activity_main_me_normal_selected, getResources().getString(R.string.activity_main_fragment_me));
        // The add order here defines the indices used by onSelected, the to* methods and
        // updateTitleByPage.
        controller = tab.custom().addItem(recentItem).addItem(callItem).addItem(contactItem).addItem(settingItem).build();
        controller.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int oldIndex) {

                // currentIndex is set before updateTitleByPage runs, so a tap on the contacts tab
                // finds currentIndex equal to 2 and keeps the filter buttons. Only toContact,
                // called from onResume while another index is current, resets them to "all".
                currentIndex = index;
                if (index == 0) {
                    currentFlag = ".Recent";
                } else if (index == 1) {
                    currentFlag = ".Dial";
                } else if (index == 2) {
                    currentFlag = ".Contact";
                } else {
                    currentFlag = ".Settings";
                }

                updateFragmentPage(index);
                setLoginStatus(index);
                updateTitleByPage(index);
                // Entering the dial page shows the call view, hides the right drawable and sets
                // the icon from the dial pad state; leaving it resets the call tab icon.
                if (index == 1) {
                    //增加全局浮窗判断
                    VoIP.getVoIPInstance().showCallView();
                    ixsarexBar.hideRightDrawable();
                    setCallFragmentSelectedIconByKeyBroadState(isShowKeyboard);
                } else {
                    setCallFragmentUnSelectedIconByKeyBroadState(isShowKeyboard);
                }
            }

            @Override
            public void onRepeat(int index) {
                // Tapping the already selected dial tab toggles the dial pad instead of switching
                // pages.
                if (index == 1) {
                    setKeyBroadVisable();
                    //增加全局浮窗判断
                    VoIP.getVoIPInstance().showCallView();
                }
            }
        });
    }

    private int currentIndex = 0;

    /**
     * Builds one tab item with its normal and checked icons and the shared checked text color.
     */
    private BottomTabItem newItem(int drawable, int checkedDrawable, String text) {
        BottomTabItem normalItemView = new BottomTabItem(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextCheckedColor(getResources().getColor(R.color.activity_main_bottom_tab_img_color));
        return normalItemView;
    }

    private void setLoginStatus(int index) {
        // The login status text is kept only on the recent page.
        if (index != 0) {
            ixsarexBar.hideLoginStatus();
        }
    }

    /**
     * Shows one fragment in the frame layout: a first fragment is added, a new fragment is added
     * while the current one is hidden, and an already added fragment is shown while the current
     * one is hidden.
     */
    private void switchFragment(BaseFragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment == null) {
                transaction.add(R.id.activity_main_frame_layout, targetFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).add(R.id.activity_main_frame_layout, targetFragment).commitAllowingStateLoss();
            }
        } else {
            transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
        }
        // Runs the commit immediately so isAdded is already true on the next switch;
        // commitAllowingStateLoss still commits after the state has been saved.
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = targetFragment;
    }

    private void updateFragmentPage(int index) {
        // The dial page hides the right drawable. Every other page restores the popup drawable and
        // a click handler that needs a logged-in user.
        if (index == 1) {
            callFragment = (CallFragment) FragmentFactory.createFragment(index);
            switchFragment(callFragment);
            ixsarexBar.hideRightDrawable();
        } else {
            BaseFragment fragment = FragmentFactory.createFragment(index);
            if (index == 0) {
                chatListFragment = (ChatListFragment) FragmentFactory.createFragment(index);
                switchFragment(chatListFragment);
            } else {
                switchFragment(fragment);
            }
            ixsarexBar.setPopupDrawable(R.drawable.more2x);
            ixsarexBar.setOnItemClickListener(new IxsarexBar.OnItemClickListener() {
                @Override
                public void onItemClickListener(Item item) {
                    boolean isLogins = SessionCache.getInstance().getIsUserLogin();
                    if (!isLogins) {
                        // Without a logged-in user, a tap only shows a toast and no popup or
                        // screen opens.
                        ToastUtil.getInstance(getActivity()).showToast(getResources().getString(R.string.talk_no_account_login));
                    } else {
                        switch (item) {
                            case POPUP_DRAWABLE: // Popup
                                ixsarexBar.showPopupWindow();
                                break;
                            case RIGHT_DRAWABLE: // 添加朋友
                                actionBarRightOnclick();
                                break;
                            default:
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the new dial pad state and updates the call tab's selected icon to match.
     */
    public void setKeybroadState(boolean isShowKeyboard) {
        this.isShowKeyboard = isShowKeyboard;
        setCallFragmentSelectedIconByKeyBroadState(isShowKeyboard);
    }

    /**
     * Flips the dial pad through callFragment and keeps isShowKeyboard and the call tab icon in
     * step with it.
     */
    public void setKeyBroadVisable() {
        if (isShowKeyboard) {
            //隐藏键盘
            callFragment.setKeybroad(false);
            isShowKeyboard = false;
            setCallFragmentSelectedIconByKeyBroadState(isShowKeyboard);
        } else {
            //显示键盘
            callFragment.setKeybroad(true);
            isShowKeyboard = true;
            setCallFragmentSelectedIconByKeyBroadState(isShowKeyboard);
        }
    }

    private void setCallFragmentSelectedIconByKeyBroadState(boolean isShowKeyboard) {
        // With the dial pad shown the selected icon is the down arrow; with it hidden, the up
        // arrow.
        if (isShowKeyboard) {
            //显示downIcon
            callItem.setSelectedDrawable(R.drawable.activity_call_icon_selected_down);
        } else {
            //显示upIcon
            callItem.setSelectedDrawable(R.drawable.activity_call_icon_selected_up);
        }
    }

    private void setCallFragmentUnSelectedIconByKeyBroadState(boolean isShowKeyboard) {
        // Sets the call tab's selected drawable to activity_call_icon_donw for either keyboard
        // state.
        if (isShowKeyboard) {
            callItem.setSelectedDrawable(R.drawable.activity_call_icon_donw);
        } else {
            callItem.setSelectedDrawable(R.drawable.activity_call_icon_donw);
        }
    }

    public void setIxsarexBarPopuDrawable() {
        // Sets the key-down popup drawable and marks the dial pad as shown, so the next re-tap of
        // the dial tab hides it.
        ixsarexBar.setPopupDrawable(R.drawable.fragment_keydown);
        isShowKeyboard = true;
    }

    private void setIxsarexBarLoginStatus(String loginStatus) {
        ixsarexBar.setLoginStatus(loginStatus);
    }

    public void setVisibleNetHintOrKicked(String hintStr) {
        // Shows the banner with the given text; ll_net and tv_net_hint are set in onCreate, so
        // this must run after it.
        ll_net.setVisibility(View.VISIBLE);
        tv_net_hint.setText(hintStr);
    }

    public void setGoneNetHintOrKicked() {
        // The null check lets this run even if onCreate returned before looking up the banner.
        if (ll_net != null) {
            ll_net.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title from the titles array and switches the bar mode per page: contacts get the
     * contact mode, recent gets RECENTS, dial hides both drawables, and the settings page uses the
     * plain title mode.
     */
    private void updateTitleByPage(int position) {
        if (titles == null) {
            titles = getResources().getStringArray(R.array.fragment_title_arry);
        }

        setTitleBar(titles[position]);
        if (position == 2) {
            ixsarexBar.setMode(Mode.CONTACT_MODE);
            // The filter radio buttons are reset to "all" only when the contact page is entered
            // while currentIndex still points to another page.
            if (currentIndex != 2) {
                ixsarexBar.getRb_all().setChecked(true);
                ixsarexBar.getRb_all().setTextColor(getResources().getColor(R.color.activity_add_invite_add_bg));
                ixsarexBar.getRb_cootalk().setChecked(false);
                ixsarexBar.getRb_cootalk().setTextColor(getResources().getColor(R.color.white));
            }

        } else if (position == 0) {
            ixsarexBar.setMode(Mode.RECENTS);
        } else if (position == 1) {
            ixsarexBar.setMode(Mode.TITLE_MODE);
            ixsarexBar.hideRightDrawable();
            ixsarexBar.hidePopupDrawable();
        } else {
            ixsarexBar.setMode(Mode.TITLE_MODE);
        }

    }

    /**
     * 获取商务账号以及下线账号列表
     */
    public void getOfficialListFromServer() {
        long lastUpdateTime = SharedPreferenceUtil.getInstance().getSharePreferenceLong(
                "friendUpdateTime");
        // The current time is saved before the comparison, so each call is measured against the
        // previous call, not against the previous query; calls spaced closer than
        // FRIEND_UPDATE_TIME keep skipping the query.
        SharedPreferenceUtil.getInstance().savePreference("friendUpdateTime", System.currentTimeMillis());

        long updateTime = System.currentTimeMillis() - lastUpdateTime;
        if (updateTime > ConstantValue.FRIEND_UPDATE_TIME) {
            // The two list queries run on the short thread pool, in order, inside one task.
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    // 获取商务账号
                    SelectDownLinePresenter presenter = new SelectDownLinePresenter(
                            MainActivity.this);
                    presenter.queryOfficialList();
                    presenter.queryDownLineList();
                }
            });
        }
    }

    private void getSystemContactPermission() {
        // Only permissions that are still denied are requested, so nothing is asked once
        // READ_CONTACTS is granted.
        List<String> needRequestPermissionList = findDeniedPermissions(new String[]{
                Manifest.permission.READ_CONTACTS,});
        if (needRequestPermissionList != null
                && needRequestPermissionList.size() > 0) {
            try {
                // Request code 10010 marks this contacts request; any exception from the request
                // is printed and swallowed.
                ActivityCompat.requestPermissions(
                        this,
                        needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]),
                        10010);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for every request code go to the location presenter, which decides whether they
        // are its own.
        if (locationPresenter != null) {
            locationPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


        }
    }

    @Override
    public void getPermissionResult(int reqcode, int resultcode) {
        // A result code of 1 triggers a location read through the session cache before the base
        // class handles the result.
        if (resultcode == 1) {
            SessionCache.getInstance().getLocation();
        }
        super.getPermissionResult(reqcode, resultcode);
    }


    public void showLoading() {
        // Runs the group list query on a pool thread and passes the activity's handler to the
        // presenter; the task is completed in finally even when the query throws.
        ThreadPoolManager.getInstance().addTask(new AbstractTask("queryGroupList") {
            @Override
            public void run() {
                try {
                    presenter.queryGroupList(handler);
                } finally {
                    ThreadPoolManager.getInstance().complete(this);
                }

            }
        });
    }

    private void registerSelectCidReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("selectCid");
        // The receiver object is created only once, but registerReceiver runs on every call.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The filter only admits "selectCid", so action is not null here.
                    if (action.equals("selectCid")) {
                        LogCatUtil.d(TAG, "进入广播成功====");
                        // A fresh presenter replaces the field before the cid query runs.
                        loginPresenter = new LoginPresenter(MainActivity.this);
                        loginPresenter.selectCid();
                        LogCatUtil.d(TAG, "进入广播成功查询cid结束====");
                    }
                }
            };

        }
        registerReceiver(mReceiver, filter);
    }

    private void getSystemNo() {
        // Shows the system-allocated phone number once: after the dialog the flag is saved as
        // false, so later calls only log.
        final boolean isCurrentUserLoginSkip = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isCurrentUserLoginSkip");
        if (isCurrentUserLoginSkip) {
            String title = getString(R.string.activity_login_send_ver_code_title);
            String telNo = SessionCache.getInstance().getTelNo();
            // Without a phone number no dialog is shown, but the flag is still cleared.
            if (telNo != null) {
                String content = getString(R.string.activity_solmevan_allocated_phone_no);
                content += telNo;
                new DialogUtil().showCustomDialog(MainActivity.this, title, content, getString(R.string.ensure), null);
            }
            SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLoginSkip", false);
        }
        LogCatUtil.d(TAG, "getSystemNo = === ==系统分配一个号码==" + SessionCache.getInstance().getTelNo() + isCurrentUserLoginSkip);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back sends the whole task to the background instead of finishing this activity, and
        // returning true marks the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //程序不退出，进入后台。
            moveTaskToBack(true);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void setkeyboard(){
        // Keeps the soft keyboard hidden and pans the window instead of resizing it when a
        // keyboard does appear.
        int mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

        getWindow().setSoftInputMode(mode);
    }


    public void onEvent(TalkLoginEvent event) {
        // Only a successful Talk login reloads the chat list from ChatCache; chatListFragment must
        // already exist.
        if (event.isSuccess()) {
            ixsarexBar.hideLoginStatus();
            chatListFragment.setList(ChatCache.getInstance().getList());
            chatListFragment.freshList();
        }
    }

    @Override
    public void onEvent(SytaLorLoginEvent event) {
        // State "0" hides the status only when the device is online; states "1", "2" and "3" do
        // nothing.
        if ("0".equals(event.getLoginState())) {//登录成功
            if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
                ixsarexBar.hideLoginStatus();
            }
        } else if ("3".equals(event.getLoginState()) || "1".equals(event.getLoginState()) || "2".equals(event.getLoginState())) {
        } else if ("4".equals(event.getLoginState())) {//账号在其他地方登录
            // State "4" marks the double-flow kick and posts a system notice only while a user is
            // logged in; the status text depends on connectivity.
            boolean isLogin = SessionCache.getInstance().getIsUserLogin();
            if (isLogin) {
                SessionCache.getInstance().setDoubleSytaLorKicked(true);
                SendManager.getInstance().sendSystemNotice(getString(R.string.activity_sytalor_the_account_has_been_kicked_off_the_line) + getResources().getString(R.string.activity_sytalor_please_re_login));
            }
            if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
                ixsarexBar.hideLoginStatus();
            } else {
                setIxsarexBarLoginStatus(getResources().getString(R.string.username_fake));
            }
        }

    }

    private boolean inspectNet() {
        // Stores the current network type and reports whether it counts as connected.
        this.netMobile = NetWorkUtil.getNetWorkState(this);
        return isNetConnect();
    }


    @Override
    public void onNetChange(int netMobile) {
        // Stores the new type: a connection hides the banner and may log in again, and a loss
        // shows the network error banner.
        this.netMobile = netMobile;
        if (isNetConnect()) {
            netConnectToLogin();
        } else {
            LogCatUtil.d(TAG, "没有网络了...............");
            // The null checks cover changes that arrive before onCreate has found the views or the
            // bar exists.
            if (ll_net != null && tv_net_hint != null && ixsarexBar != null) {
                ll_net.setVisibility(View.VISIBLE);
                tv_net_hint.setText(getResources().getString(R.string.net_error));
                ixsarexBar.setLoginStatus(getResources().getString(R.string.username_fake));
            }
        }
    }

    /**
     * Auto-login on reconnect runs only in M-network mode, when sytaLorAccount is loaded, nobody is
     * logged in, and neither a kick nor a wrong password has been recorded.
     */
    private void netConnectToLogin() {
        if (ll_net != null && ixsarexBar != null) {
            // The banner and status are cleared on any reconnect, even when no login follows.
            ll_net.setVisibility(View.GONE);
            ixsarexBar.hideLoginStatus();
        }
        if (sytaLorAccount != null) {
            if (VoIP.getVoIPInstance().isSytalorModel()) {
                boolean isLogined = SessionCache.getInstance().getIsUserLogin();
                boolean isByPWErrorAndKicked = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("login_fail_error_pw_or_kicked");
                if (!isLogined) {
                    LogCatUtil.d(TAG, !SessionCache.getInstance().isKicked() + ":iskicked");
                    if (!SessionCache.getInstance().isKicked() && !isByPWErrorAndKicked) {
                        LogCatUtil.d(TAG, "网络来了开始登录...............");
                        if (sytaLorAccount != null) {
                            setDoubleFlowLogin(sytaLorAccount.getPhone(), sytaLorAccount.getPassword(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback for the two-stage server login: onSucceed comes from loginSuccess and cancels
     * retries, and onNetFailed leads to loginFailOpenTimer.
     */
    private interface requestServerListener {
        void onSucceed();

        void onNetFailed();
    }

    // 0 和 1 表示有网络连接
    private boolean isNetConnect() {
        // Only the Wi-Fi and mobile types count as connected; NETWORK_NONE and any other value
        // return false.
        if (this.netMobile == NetWorkUtil.NETWORK_WIFI || this.netMobile == NetWorkUtil.NETWORK_MOBILE) {
            return true;
        } else if (this.netMobile == NetWorkUtil.NETWORK_NONE) {
            return false;
        }
        return false;
    }

    /**
     * Records the password failure so later automatic logins stop. Confirming opens the password
     * login and finishes this activity; cancelling keeps it and sets the auth-enter flag back to
     * true.
     */
    private void loginErrorByPW() {
        SharedPreferenceUtil.getInstance().savePreference("login_fail_error_pw_or_kicked", true);
        ixsarexBar.setLoginStatus(getResources().getString(R.string.username_fake));
        ixsarexBar.hideLoginProgress();
        final String title = getResources().getString(R.string.activity_login_send_ver_code_title);
        final String content = getResources().getString(R.string.activity_login_current_pw_error);
        String ensure = getResources().getString(R.string.ensure);
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(MainActivity.this, title, content, ensure, getResources().getString(R.string.cancel));
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                SessionCache.getInstance().setIsAuthEnter(false);
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LoginByPwActivity.class);
                startActivity(intent);

                MainActivity.this.finish();
            }
        });
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {
                SessionCache.getInstance().setIsAuthEnter(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A banner tap does something only while the device is online and the session is marked
        // kicked; confirming logs out through GeneralManager and finishes this activity.
        switch (v.getId()) {
            case R.id.ll_net: {
                if (NetWorkUtil.isNetworkConnected(MainActivity.this) && SessionCache.getInstance().isKicked()) {
                    final String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    final String content = getResources().getString(R.string.talk_kicked_to_login);
                    final String ensure = getResources().getString(R.string.ensure);
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showCustomDialog(MainActivity.this, title, content, ensure, getResources().getString(R.string.cancel));
                    dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
                        @Override
                        public void onPositiveClick() {
                            GeneralManager.onClickLoginOut(MainActivity.this);
                            MainActivity.this.finish();
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }


}
