/*
 * Checks for a newer app version by building an UpdateService bound to the configured version URL
 * and the given context, then asking it to run a check; clear does nothing.
 */
package com.ixsarex.cootalk.view.function.Initialize.netdataimplement;

import android.content.Context;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.update.UpdateService;

//检查更新的事宜
public class CheckUpdate implements InitializeInterface {

    private static CheckUpdate checkUpdate;

    public static CheckUpdate getInstance(){
        if(checkUpdate == null){
            checkUpdate = new CheckUpdate();
        }
        return  checkUpdate;
    }

    private CheckUpdate(){

    }

    @Override
    public void init(Context context) {
        checkUpdateBySelf(context);
    }

    @Override
    public void clear(Context context) {

    }

    private void checkUpdateBySelf(Context context) {
        // A new UpdateService is built on every init call, using UPDATE_VERSION_XML_URL from
        // RequestUrlConstant.
        final UpdateService svc = new UpdateService(RequestUrlConstant.getInstance().UPDATE_VERSION_XML_URL, context);
        svc.checkUpdate(false);
    }
}
