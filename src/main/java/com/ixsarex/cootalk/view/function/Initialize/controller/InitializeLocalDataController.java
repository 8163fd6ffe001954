/*
 * Keeps an ordered list of local-data initialization units and runs init on each of them in one
 * pass. It is a lazily created singleton.
 */
package com.ixsarex.cootalk.view.function.Initialize.controller;

import android.content.Context;

import com.ixsarex.cootalk.view.function.Initialize.InitializeController;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

import java.util.ArrayList;
import java.util.List;

public class InitializeLocalDataController implements InitializeController {
    private static InitializeLocalDataController initializeLocalDataController;
    /**
     * Stays null until the first registration. It is public, so other code can read or change it
     * directly.
     */
    public List<InitializeInterface> localDataImps;

    public static InitializeLocalDataController getInstance(){
        if(initializeLocalDataController==null){
            initializeLocalDataController=new InitializeLocalDataController();
        }
        return initializeLocalDataController;
    }
    private InitializeLocalDataController() {
    }

    @Override
    public void registerSysitialize(InitializeInterface initializeInterface) {
        if(localDataImps==null){
            localDataImps=new ArrayList<>();
        }
        // Duplicates are skipped by equals, so registering the same unit twice keeps one entry and
        // gives one init per run.
        if(!localDataImps.contains(initializeInterface)){
            localDataImps.add(initializeInterface);
        }
    }

    @Override
    public void registerUseritialize(InitializeInterface initializeInterface) {

    }

    @Override
    public void initAllInitialization(Context conext) {
        // With nothing registered this does nothing. Otherwise every unit's init runs in
        // registration order, and runs again on each later call.
        if(localDataImps!=null&&localDataImps.size()>0){
            for (InitializeInterface initializeInterface:localDataImps
                    ) {
                initializeInterface.init(conext);
            }
        }
    }

    @Override
    public void registerNeedToUnregister(InitializeInterface initializeInterface) {

    }

    @Override
    public void unRegister(Context context) {

    }


}
