/*
 * Starts GeneralManager's login on the shared thread pool's executor so that init returns
 * immediately without waiting for it; clear does nothing.
 */
package com.ixsarex.cootalk.view.function.Initialize.logindataimplement;

import android.content.Context;

import com.ixsarex.cootalk.manager.GeneralManager;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

import ixsarex.com.circle.utils.ThreadPoolManager;

public class GeneralManagerInitialize implements InitializeInterface {

    private static GeneralManagerInitialize generalManagerInitialize;

    public static GeneralManagerInitialize getInstance(){
        if(generalManagerInitialize == null){
            generalManagerInitialize = new GeneralManagerInitialize();
        }

        return generalManagerInitialize;
    }

    private GeneralManagerInitialize(){

    }

    @Override
    public void init(final Context context) {
        //注册通用登陆
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Any exception thrown here stays on the pool thread and never reaches the caller
                // of init, and no result is passed back.
                GeneralManager.login();

            }
        });
    }

    @Override
    public void clear(Context context) {

    }
}
