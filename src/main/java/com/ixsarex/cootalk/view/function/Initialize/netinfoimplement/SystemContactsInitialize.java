/*
 * Keeps one lazily created shared instance, reachable only through getInstance because the
 * constructor is private, whose init and clear hooks do nothing.
 */
package com.ixsarex.cootalk.view.function.Initialize.netinfoimplement;

import android.content.Context;

import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

/**
 * 系统通讯录信息初始化
 *
 */

public class SystemContactsInitialize implements InitializeInterface
{
    private static SystemContactsInitialize systemContactsInitialize;

    public static SystemContactsInitialize getInstance()
    {
        if (systemContactsInitialize == null)
        {
            systemContactsInitialize = new SystemContactsInitialize();
        }
        return systemContactsInitialize;
    }



    private SystemContactsInitialize(){}

    /**
     * Does no work, so no system contact data is prepared at startup.
     */
    @Override
    public void init(final Context context)
    {
    }
    @Override
    public void clear(Context context){}
}
