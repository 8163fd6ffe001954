/*
 * Collects the units that initialize server-side data and runs their init in one pass when asked.
 * A single instance is created lazily and reused, so registrations persist across calls.
 */
package com.ixsarex.cootalk.view.function.Initialize.controller;

import android.content.Context;

import com.ixsarex.cootalk.view.function.Initialize.InitializeController;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * <初始化服务数据的 控制器>
 */

public class InitializeNetDataController implements InitializeController {
    private static InitializeNetDataController initializeNetDataController;

    /**
     * Null until the first registration. Public access lets other code read or edit the list
     * directly.
     */
    public List<InitializeInterface> netDataInitializeImp;

    public static InitializeNetDataController getInstance() {
        if (initializeNetDataController == null) {
            initializeNetDataController = new InitializeNetDataController();
        }
        return initializeNetDataController;
    }

    private InitializeNetDataController() {
    }

    @Override
    public void registerSysitialize(InitializeInterface initializeInterface) {
        if (netDataInitializeImp == null) {
            netDataInitializeImp = new ArrayList<>();
        }

        // Registering a unit already present, by equals, changes nothing, so a unit appears at
        // most once.
        if (!netDataInitializeImp.contains(initializeInterface)) {
            netDataInitializeImp.add(initializeInterface);
        }

    }

    @Override
    public void registerUseritialize(InitializeInterface initializeInterface) {

    }

    @Override
    public void initAllInitialization(Context conext) {
        // Runs nothing when the list is null or empty. Otherwise it calls init on each unit in
        // registration order, again on every call, since the list is never emptied.
        if (netDataInitializeImp != null && netDataInitializeImp.size() > 0) {
            for (InitializeInterface initializeInterface : netDataInitializeImp
                    ) {
                initializeInterface.init(conext);
            }
        }
    }

    @Override
    public void unRegister(Context context) {

    }

    @Override
    public void registerNeedToUnregister(InitializeInterface initializeInterface) {

    }
}
