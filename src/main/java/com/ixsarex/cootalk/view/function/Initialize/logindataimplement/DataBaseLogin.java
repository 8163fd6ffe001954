/*
 * Opens the local database session for the logged-in user by passing the session's TelNo to
 * Database.login; clear does nothing.
 */
package com.ixsarex.cootalk.view.function.Initialize.logindataimplement;

import android.content.Context;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.databasesdk.Database;

//处理本地数据库登陆信息
public class DataBaseLogin implements InitializeInterface {

    private static DataBaseLogin dataBaseLogin;

    public static DataBaseLogin getInstance(){
        if(dataBaseLogin == null){
            dataBaseLogin = new DataBaseLogin();
        }

        return dataBaseLogin;
    }

    private DataBaseLogin(){

    }

    /**
     * Runs synchronously on the caller's thread, unlike the steps in this package that hand their
     * work to a pool.
     */
    @Override
    public void init(Context context) {
        //数据库登录
        Database.login(SessionCache.getInstance().getTelNo());
    }

    @Override
    public void clear(Context context) {

    }
}
