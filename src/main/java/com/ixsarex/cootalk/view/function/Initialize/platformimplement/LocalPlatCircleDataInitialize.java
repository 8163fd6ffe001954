/*
 * Prepares the circle feature at startup. It sets up Fresco image loading, initializes the
 * circle's UserSessionCache with the login password taken from SessionCache, and creates the
 * circle's app directory. It also installs an avatar callback that resolves a phone number to
 * cached user info. Fresco and the callback are configured only here, so init must run before any
 * circle view shows avatars; clear does nothing. A single instance is created lazily through
 * getInstance.
 */
package com.ixsarex.cootalk.view.function.Initialize.platformimplement;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.contact.Target;

import ixsarex.com.circle.utils.CircleFileUtil;
import ixsarex.com.circle.utils.UserSessionCache;

/**
 * 该类用来初始化圈子的相关数据
 *
 */

public class LocalPlatCircleDataInitialize implements InitializeInterface
{
    private static LocalPlatCircleDataInitialize localPlatCircleDataInitialize;


    public static LocalPlatCircleDataInitialize getInstance(){
        if (localPlatCircleDataInitialize == null)
        {
            localPlatCircleDataInitialize = new LocalPlatCircleDataInitialize();
        }
        return localPlatCircleDataInitialize;
    }

    private LocalPlatCircleDataInitialize(){

    }
    @Override
    public void init(Context context) {

        //初始化fresco
        initFresco(context);
        //设置用户全局信息
        UserSessionCache.getInstance().init(context);
        // Called after UserSessionCache.init, so the password is set on the already initialized
        // cache.
        UserSessionCache.getInstance().setPassword(SessionCache.getInstance().getUserLoginPassWord());
        //初始化圈子
        CircleFileUtil.initAppDir(context);

        //设置圈子的头像获取操作
        UserSessionCache.getInstance().setAvatarHandle(new UserSessionCache.Iavatar() {
            @Override
            public void setAvatar(SimpleDraweeView imageView, String userTel) {

                // Builds a chat target from the phone number alone, with null as the first
                // argument, then lets the lazily loaded user info draw its avatar into the view.
                Target target = Target.obtain(null, userTel, ChatType.CHAT);

                InfoCache.getInstance().getLazyUserInfo(target).setFaceViewAvatar(imageView);
            }
        });
    }
    @Override
    public void clear(Context context) {

    }

    private void initFresco(Context context)
    {
        // Caps Fresco's main disk cache at 100 * 1024 * 1024 = 104,857,600 bytes.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setMaxCacheSize(100 * 1024 * 1024)
                .build();
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                // Encoded pictures in Java memory, no native code: Fresco's native library does not load in the host.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // Fresco must be initialized before any drawee view is inflated or used.
        Fresco.initialize(context,imagePipelineConfig);
    }


}
