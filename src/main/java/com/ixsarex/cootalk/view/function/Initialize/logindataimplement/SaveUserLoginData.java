/*
 * Provides one shared initialization step whose init and clear methods have empty bodies, so
 * calling either has no effect.
 */
package com.ixsarex.cootalk.view.function.Initialize.logindataimplement;

import android.content.Context;

import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

public class SaveUserLoginData implements InitializeInterface {

    private static SaveUserLoginData saveUserLoginData;

    /**
     * Creates the instance lazily on the first call and returns the same object on every later
     * call.
     */
    public static SaveUserLoginData getInstance(){
        if(saveUserLoginData == null){
            saveUserLoginData = new SaveUserLoginData();
        }
        return  saveUserLoginData;
    }

    /**
     * Being private, the constructor leaves getInstance as the only way to obtain an instance.
     */
    private SaveUserLoginData(){

    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void clear(Context context) {

    }
}
