/*
 * Contract for a controller that collects initialization units, runs their init together, and
 * later calls clear on units registered for teardown. It separates global registration from
 * screen-limited registration.
 */
package com.ixsarex.cootalk.view.function.Initialize;

import android.content.Context;

public interface InitializeController  {
    /**
     * 注册Controller 全局有效
     */
    public void registerSysitialize(InitializeInterface initializeInterface);

    /**
     * 注册Controller 只在详细页面或 限定区域有效
     */
    public void registerUseritialize(InitializeInterface initializeInterface);
    /**
     * 初始化所有的controller
     */
    public  void  initAllInitialization(Context conext);


    /**
     * 注册需要注销的
     */
    public void registerNeedToUnregister(InitializeInterface initializeInterface);
    /**
     * 注销性操作的对象
     */
    public void unRegister(Context context);



}
