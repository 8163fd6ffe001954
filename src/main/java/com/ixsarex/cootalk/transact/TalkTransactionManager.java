/*
 * Process-wide entry point that hands Transaction objects to TalkTransactionService. initialize
 * creates the singleton once, getInstance returns it, and login binds the service for a user. The
 * binding completes later in Conn, which stores the ITransactService and logs the user into it.
 * Until that callback runs, and after logout or a disconnect, the service field is null, so
 * transactInQueue, clear and logout only log and return. Calls must go initialize, login, queue
 * work, then logout.
 */
package com.ixsarex.cootalk.transact;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.ixsarex.cootalk.transact.service.ITransactService;
import com.ixsarex.cootalk.transact.service.TalkTransactionService;
import com.ixsarex.cootalk.transact.transaction.Transaction;
import com.ixsarex.cootalk.transact.util.TransactionUtils;

/**
 * 事务管理类，给wili住的app用。
 */

public class TalkTransactionManager {

    private static final String TAG = "TransactionManager";
    /**
     * Holds the Context passed to initialize for the life of the process; the lint suppression
     * acknowledges that static reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static TalkTransactionManager instance;

    /**
     * Set only when onServiceConnected runs, and used by logout to unbind.
     */
    private Conn conn;
    /**
     * Non-null only while logged in; isLogin tests nothing but this field.
     */
    private ITransactService service;
    private Context context;

    private TalkTransactionManager(Context context) {
        this.context = context;
    }

    /**
     * 要在wili住的Application启动时初始化该管理类，
     * 之后便可随时在后台添加交易。
     * @param context the context
     */
    public static synchronized void initialize(Context context) {
        // Repeat calls keep the first context, but TransactionUtils.initialize still runs on every
        // call.
        if (instance == null) {
            instance = new TalkTransactionManager(context);
        }
        TransactionUtils.initialize();
        Log.d(TAG, "TransactionManager initialize successfully");
    }

    /**
     * 获取该实例
     * @return 交易管理实例
     */
    public static TalkTransactionManager getInstance() {
        if (instance == null) {
            throw new NullPointerException("please initialize this manger in Application.");
        }
        return instance;
    }

    /**
     * 程序登录时需要调用这个方法，否则交易队列无法使用。
     * 会绑定交易服务，连接服务之后该服务就执行上次的队列缓存。
     * 随后有新的交易项添加进去就可执行。
     * @param user 当前登录的账号
     */
    public void login(String user) {
        if (user == null) {
            throw new NullPointerException("the user can not be null when TransactionManager is logged in");
        }
        // Each login creates a new Conn, and the service is not usable until that Conn's
        // onServiceConnected callback fires.
        context.bindService(new Intent(context, TalkTransactionService.class), new Conn(user), Context.BIND_AUTO_CREATE);
        Log.d(TAG, "TransactionManager is logged in by user " + user);
    }

    /**
     * 程序退出时需要调用这个方法完成登出过程
     * 会暂停队列交易的执行，并解除服务绑定
     */
    public void logout() {
        if (!isLogin()) {
            Log.e(TAG, "TransactionManager is not logged in, logout failed.");
            return;
        }
        // The service stops its worker and clears its queue before the binding is dropped.
        service.logout();
        context.unbindService(conn);
        service = null;
        conn = null;
        Log.d(TAG, "TransactionManager logout successfully ");
    }

    /**
     * 清除所有交易项，当前缓存、队列缓存都清除
     */
    public void clear() {
        if (!isLogin()) {
            Log.d(TAG, "TransactionManager is not logged in, clear failed.");
            return;
        }
        service.clear();
        Log.e(TAG, "TransactionManager succeed to clear all transaction.");
    }

    /**
     * 交易服务未连接时不添加交易项。
     * 交易服务已连接时直接添加到队列缓存中执行
     * @param action 要执行的交易项
     */
    public void transactInQueue(Transaction action) {
        if (!isLogin()) {
            Log.e(TAG, "TransactionManager is not logged in, add transaction failed.");
            return;
        }
        service.transactInQueue(action);
    }

    /**
     * 判断当前app是否登录
     * @return 当前登录状态
     */
    private boolean isLogin() {
        return service != null;
    }

    private class Conn implements ServiceConnection {

        private String user;

        private Conn(String user) {
            this.user = user;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d(TAG, "TransactionManager succeed to connect to service." + binder);
            // The cast only succeeds when the binder is the service's own TransactionBinder;
            // otherwise service stays null and the manager remains logged out.
            if (binder instanceof TalkTransactionService.TransactionBinder) {
                service = ((TalkTransactionService.TransactionBinder) binder).getService();
                service.login(user);
            }
            conn = this;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "TransactionService is closed by accident.Restart now.");
            service = null;
        }
    }
}
