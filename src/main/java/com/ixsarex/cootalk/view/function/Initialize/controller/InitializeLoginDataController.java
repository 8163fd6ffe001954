/*
 * Keeps an ordered list of login-time initialization units and runs init on all of them together.
 * A single instance is created on first use and shared.
 */
package com.ixsarex.cootalk.view.function.Initialize.controller;

import android.content.Context;

import com.ixsarex.cootalk.view.function.Initialize.InitializeController;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

import java.util.ArrayList;
import java.util.List;

public class InitializeLoginDataController implements InitializeController {
    private static InitializeLoginDataController initializeLoginData;
    /**
     * Null until something registers. It is public, so code outside this class can reach it.
     */
    public List<InitializeInterface> localDataImps;

    public static InitializeLoginDataController getInstance(){
        if(initializeLoginData==null){
            initializeLoginData=new InitializeLoginDataController();
        }
        return initializeLoginData;
    }
    private InitializeLoginDataController() {
    }

    @Override
    public void registerSysitialize(InitializeInterface initializeInterface) {
        if(localDataImps==null){
            localDataImps=new ArrayList<>();
        }
        // The contains check, based on equals, keeps a unit from being listed twice, so it is
        // initialized once per run.
        if(!localDataImps.contains(initializeInterface)){
            localDataImps.add(initializeInterface);
        }
    }

    @Override
    public void registerUseritialize(InitializeInterface initializeInterface) {

    }

    @Override
    public void initAllInitialization(Context conext) {
        // The null and size checks make the call a no-op before any registration. After that, each
        // call re-runs init on every listed unit in the order they were added.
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
