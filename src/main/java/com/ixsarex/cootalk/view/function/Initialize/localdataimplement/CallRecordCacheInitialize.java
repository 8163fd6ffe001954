/*
 * Provides one shared initialization step whose init and clear methods have empty bodies, so
 * running it in an initialization sequence has no effect.
 */
package com.ixsarex.cootalk.view.function.Initialize.localdataimplement;

import android.content.Context;

import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

public class CallRecordCacheInitialize implements InitializeInterface {

    private static CallRecordCacheInitialize callRecordCacheInitialize;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static CallRecordCacheInitialize getInstance(){
        if(callRecordCacheInitialize == null){
            callRecordCacheInitialize = new CallRecordCacheInitialize();
        }
        return  callRecordCacheInitialize;
    }

    /**
     * Being private, the constructor leaves getInstance as the only way to obtain an instance.
     */
    private CallRecordCacheInitialize(){

    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void clear(Context context) {

    }
}
