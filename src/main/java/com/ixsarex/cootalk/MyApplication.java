/*
 * Sets up the app process at startup: it installs MultiDex, starts the crash handler and keeps a
 * static instance, then picks its work by process. In the main process it runs the
 * InitializeServer platform, local-data and server-data steps and configures FileDownloader with
 * an OkHttp3 connection. In processes whose name contains ":push" or ":filedownloader" it only
 * initialises Database. It also holds a static download id that starts at -1.
 */
package com.ixsarex.cootalk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.dreamtobe.filedownloader.OkHttp3Connection;

import com.liulishuo.filedownloader.FileDownloader;
import com.ixsarex.cootalk.card.net.HttpClientCreator;
import com.ixsarex.cootalk.crash.CrashHandler;
import com.ixsarex.cootalk.view.function.Initialize.InitializeServer;
import com.ixsarex.databasesdk.Database;

public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getSimpleName();
    private static MyApplication mInstance = null;

    private static int downLoadId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        Log.d(TAG, "talk Application onCreate");
        // Must be set before isAppMainProcess runs, because that method reads mInstance to look up
        // the process name.
        mInstance = this;
        if (isAppMainProcess()) {
            InitializeServer.getInstance().startToInitLocalPlatForm(mInstance);
            InitializeServer.getInstance().startToInitLocalData(mInstance);
            InitializeServer.getInstance().startToInitServerData(mInstance);

            FileDownloader.setupOnApplicationOnCreate(this)
                    .connectionCreator(new OkHttp3Connection.Creator(HttpClientCreator.getOkHttpBuilder())).commit();

        } else {
            Database.initialize(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can load during startup.
        MultiDex.install(this);
    }


    public static MyApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onTerminate() {
        Log.d(TAG, "talk Application onTerminate");
        InitializeServer.getInstance().unRegisterLocalPlatForm(this);
        super.onTerminate();
    }

    public static boolean isAppMainProcess() {
        // Defaults to the main process: an empty name, a name without either suffix, or an
        // exception such as a null mInstance all give true.
        boolean result = true;
        try {
            int pid = android.os.Process.myPid();
            String processName = getAppNameByPID(mInstance, pid);
            if (!TextUtils.isEmpty(processName) && (processName.contains(":push") || processName.contains(":filedownloader"))) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        // Scans the running processes for the current pid and returns an empty name when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    public static void setDownLoadId(int id){

        downLoadId = id;
    }

    public static int getDownLoadId() {
        return downLoadId;
    }
}
