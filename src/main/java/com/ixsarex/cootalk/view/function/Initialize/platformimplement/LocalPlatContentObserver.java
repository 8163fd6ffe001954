/*
 * Watches the system call log for changes. Init creates a CallLogObserver, registers it on the
 * call log URI, and hands this object to InitializePlatFormController, so clear can later
 * unregister the same observer instance. A single instance is created lazily through getInstance.
 */
package com.ixsarex.cootalk.view.function.Initialize.platformimplement;

import android.content.Context;
import android.os.Handler;
import android.provider.CallLog;

import com.ixsarex.cootalk.receiver.CallLogObserver;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.Initialize.controller.InitializePlatFormController;

/**
 * 初始化观察者
 */
public class LocalPlatContentObserver implements InitializeInterface
{
    private static LocalPlatContentObserver localPlatContentObserver;
    private CallLogObserver callLogObserver;


    public static LocalPlatContentObserver getInstance(){
        if (localPlatContentObserver == null)
        {
            localPlatContentObserver = new LocalPlatContentObserver();
        }
        return localPlatContentObserver;
    }

    private LocalPlatContentObserver(){

    }

    @Override
    public void init(Context context) {
        //初始化通话记录的观察者
        callLogObserver = new CallLogObserver(context,new Handler());
        registerContentObserver(context);
        //注册到初始化接口中，用来取消监听
        InitializePlatFormController.getInstance().registerNeedToUnregister(this);
    }
    @Override
    public void clear(Context context) {

        unRegisterContentObserver(context);
    }


    /**
     * 注册内容观察者
     */
    private void registerContentObserver(Context context){

        // Passing true also reports changes to URIs below the call log URI.
        context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,true,callLogObserver);
    }

    /**
     * 解注册内容观察者
     */
    private void unRegisterContentObserver(Context context){
        context.getContentResolver().unregisterContentObserver(callLogObserver);
    }
}
