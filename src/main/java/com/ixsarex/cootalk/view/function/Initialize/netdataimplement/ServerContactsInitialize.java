/*
 * Synchronizes server-side contacts with the device's system contacts by creating a
 * FragmentFriendPresenter for the given context and calling its sync method on the calling thread;
 * clear does nothing.
 */
package com.ixsarex.cootalk.view.function.Initialize.netdataimplement;

import android.content.Context;

import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

//服务器联系人数据操作
public class ServerContactsInitialize implements InitializeInterface {

    private static ServerContactsInitialize serverContactsInitialize;

    public static ServerContactsInitialize getInstance() {
        if (serverContactsInitialize == null) {
            serverContactsInitialize = new ServerContactsInitialize();
        }
        return serverContactsInitialize;
    }


    private ServerContactsInitialize() {

    }


    @Override
    public void init(Context context) {
        //同步服务器和系统联系人
        FragmentFriendPresenter fragmentFriendPresenter = new FragmentFriendPresenter(context);
        // A new presenter is built on every init call and is not kept after the call returns.
        fragmentFriendPresenter.syncServerAndSystemContacts();
    }

    @Override
    public void clear(Context context) {

    }
}
