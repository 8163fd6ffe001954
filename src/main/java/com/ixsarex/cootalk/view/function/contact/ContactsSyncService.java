/*
 * Watches the system contacts and call-log providers and merges bursts of contact changes into one
 * delayed sync, which runs on a private looper thread. A contact change posts message 0 ten
 * seconds ahead and sets lock, but only when lock is clear and the handler exists. When the
 * message fires, the handler thread runs updateContact and then clears lock. A call-log change
 * cancels the pending message and clears lock. onDestroy unregisters both observers, drops any
 * pending message and quits the looper.
 */
package com.ixsarex.cootalk.view.function.contact;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.manager.ContactManager;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsManager;

public class ContactsSyncService extends Service {
    private static final String TAG = "ContactsSyncService";
    private long sleepTime = 1000;
    /**
     * Delay in milliseconds: 10000 ms means a sync starts 10 s after the first contact change that
     * queued it.
     */
    private static final int ELAPSE_TIME = 10000;
    private volatile Handler mHandler = null;
    /**
     * True from the moment a sync is queued until it has finished. It is set by mObserver, and
     * cleared by the handler thread or by mCallLogObserver.
     */
    private boolean lock = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "OnCreate");
        // With notifyForDescendants true, changes under any sub-URI of the call log or contacts
        // also fire the observers.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallLogObserver);
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);

        // mHandler is built on this thread, so it stays null until the thread reaches this point;
        // a change delivered before then is not queued.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                // Handler() with no looper argument binds to the looper prepared on this thread,
                // so handleMessage and updateContact run off the main thread.
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                updateContact();
                                // lock is cleared only after updateContact returns, so contact
                                // changes during a running sync are ignored rather than queued.
                                lock = false;
                                break;
                            default:
                                break;
                        }
                    }
                };
                
                // Blocks here, handling messages, until onDestroy quits this looper.
                Looper.loop();
            }
        }).start();

    }

    // 通讯录变化会多次触发，延迟处理以合并为一次同步
    public ContentObserver mObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean flag) {
            LogCatUtil.d("LOG_SYNC_CONTACT", "系统广播触发通讯录修改监听了");
            LogCatUtil.d("LOG_SYNC_CONTACT", lock + "");
            // Example: changes at 0 s, 3 s and 7 s. The first sets lock and posts message 0 for 10
            // s; the other two see lock set and are ignored, giving one sync at 10 s.
            if (!lock && mHandler != null) {
                LogCatUtil.d("LOG_SYNC_CONTACT", "当前没有别的线程锁定，可以开始处理");
                lock = true;
                mHandler.sendEmptyMessageDelayed(0, ELAPSE_TIME);
            }
        }
    };


    private ContentObserver mCallLogObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            LogCatUtil.i("mCallLogObserver", "mCallLogObserver");
            Log.i(TAG, "CallLog");
            // Drops a pending sync when the call log changes and clears lock, so the next
            // phone-book change queues one again.
            if (mHandler != null) {
                mHandler.removeMessages(0);
            }
            lock = false;
        }
    };

    /**
     * Marks the contacts as needing a sync in every case, but on a SytaLor phone pushes nothing
     * further here.
     */
    public synchronized void updateContact() {
        LogCatUtil.i("updateContact", "收到通讯录改变监听");
        ServersContactsManager.getInstance().setContactsNeedSync(true);
        if (SessionCache.getInstance().getSytaLorPhone()) {
            LogCatUtil.i("updateContact", "isSytaLorPhone-----收到通讯录改变监听");
        } else {
            LogCatUtil.i("updateContact", "sysContactsForAppForNewFriends-----收到通讯录改变监听");
            ServersContactsManager.getInstance().sysContactsForAppForNewFriends();
            ContactManager.contactsChangeInfluence();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return flags;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mCallLogObserver);
        getContentResolver().unregisterContentObserver(mObserver);
        if (mHandler != null) {
            mHandler.removeMessages(0);
            // removeMessages comes first so no pending sync runs. quit then ends Looper.loop and
            // lets the thread finish.
            mHandler.getLooper().quit();
        }
        super.onDestroy();
    }

}
