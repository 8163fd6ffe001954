/*
 * Holds three separate lists of initialization units: global, screen-limited and teardown. Each
 * list is created on its first registration. initAllInitialization runs init on the global list
 * first and the screen-limited list second, and unRegister runs clear only on the teardown list.
 * No list is ever emptied, so a registered unit is re-run on every later call, and one unit may
 * sit in more than one list.
 */
package com.ixsarex.cootalk.view.function.Initialize.controller;

import android.content.Context;

import com.ixsarex.cootalk.view.function.Initialize.InitializeController;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台初始化控制器
 *
 */

public class InitializePlatFormController implements InitializeController {
    private static InitializePlatFormController initializeController;

    /**
     * All three lists stay null until their first registration; the null checks in
     * initAllInitialization and unRegister rely on this.
     */
    private List<InitializeInterface> SYS_InitList = null;//需要所有的地方使用
    private List<InitializeInterface> USER_InitList = null;//指定界面使用
    private List<InitializeInterface> unRegisterList = null;//注销时用到


    private InitializePlatFormController() {

    }

    /**
     * Created on the first call and shared afterwards; the private constructor leaves this as the
     * only way to get one.
     */
    public static InitializePlatFormController getInstance() {
        if (initializeController == null)
            initializeController = new InitializePlatFormController();
        return initializeController;
    }


    /**
     * 向Controller中注册初始化对象，初始化对象时全局有效的对象
     */
    @Override
    public void registerSysitialize(InitializeInterface instance) {
        if (SYS_InitList == null) {
            SYS_InitList = new ArrayList<InitializeInterface>();
        }
        // The contains check uses equals, so re-registering the same unit adds nothing.
        if (!SYS_InitList.contains(instance))
            SYS_InitList.add(instance);
    }

    /**
     * 向Controller中注册初始化对象 与注销不同，注册的对象是当前使用的对象
     */
    @Override
    public void registerUseritialize(InitializeInterface instance) {

        if (USER_InitList == null) {
            USER_InitList = new ArrayList<InitializeInterface>();
        }
        if (!USER_InitList.contains(instance))
            USER_InitList.add(instance);
    }

    /**
     *  初始化 控制器中所有初始化对象
     */
    @Override
    public void initAllInitialization(Context conext) {
        // Global units run before screen-limited ones. With both lists null or empty, this does
        // nothing.
        if (SYS_InitList != null && SYS_InitList.size() > 0) {
            for (InitializeInterface es : SYS_InitList) {
                es.init(conext);
            }
        }
        if (USER_InitList != null && USER_InitList.size() > 0) {
            for (InitializeInterface es : USER_InitList) {
                es.init(conext);
            }

        }
    }


    /**
     * 注册需要注销的对象
     */
    @Override
    public void registerNeedToUnregister(InitializeInterface initializeInterface) {
        if (unRegisterList == null) {
            unRegisterList = new ArrayList<InitializeInterface>();
        }
        if (!unRegisterList.contains(initializeInterface))
            unRegisterList.add(initializeInterface);
    }

    /**
     * 注销性操作的对象
     */
    @Override
    public void unRegister(Context context) {
        // Only units added through registerNeedToUnregister get clear; units registered for init
        // alone are untouched. The list is kept, so a second call clears the same units again.
        if (unRegisterList != null && unRegisterList.size() > 0) {
            for (InitializeInterface es : unRegisterList) {
                es.clear(context);
            }
        }
    }

}
