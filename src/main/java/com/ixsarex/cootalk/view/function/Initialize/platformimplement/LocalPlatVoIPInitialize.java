/*
 * Prepares VoIP at startup by handing the context to VoIP and then running its call setup on the
 * VoIP instance, in that order. Clear does nothing, and a single instance is created lazily
 * through getInstance.
 */
package com.ixsarex.cootalk.view.function.Initialize.platformimplement;

import android.content.Context;

import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;

/**
 * 初始化VoIP
 */
public class LocalPlatVoIPInitialize implements InitializeInterface
{
    private static LocalPlatVoIPInitialize localPlatVoIPInitialize;


    public static LocalPlatVoIPInitialize getInstance()
    {
        if (localPlatVoIPInitialize == null)
        {
            localPlatVoIPInitialize = new LocalPlatVoIPInitialize();
        }
        return localPlatVoIPInitialize;
    }

    private LocalPlatVoIPInitialize(){}

    @Override
    public void init(Context context)
    {
        VoIP.initContext(context);  // 初始化VoIP
        VoIP.getVoIPInstance().initCallPhoneInOnCreate();
    }

    @Override
    public void clear(Context context)
    {

    }
}
