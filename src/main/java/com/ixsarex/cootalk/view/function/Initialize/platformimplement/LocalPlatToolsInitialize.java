/*
 * Runs the app-wide startup of shared utilities in one fixed sequence: preferences, database,
 * HTTP, voice playback, push, notifications, group icons, file logging, chat transactions,
 * handlers, the push and contact SDKs, the image SDK and Universal Image Loader. Pinyin conversion
 * is warmed on a pool thread in parallel instead of blocking the caller. Init should run once per
 * process, before these utilities are used; clear does nothing. A single instance is created
 * lazily through getInstance.
 */
package com.ixsarex.cootalk.view.function.Initialize.platformimplement;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.utils.L;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.pushsdk.util.FileLogUtils;
import com.ixsarex.cootalk.pushsdk.util.PushSdkUtils;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.utils.HandlerUtil;
import com.ixsarex.cootalk.utils.NotificationUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.VoicePlayUtils;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.person.group.GroupIconManager;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.imagesdk.Image;

import ixsarex.com.circle.utils.HandlerUtils;
import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * 该类用来初始化本地的工具类
 *
 */

public class LocalPlatToolsInitialize implements InitializeInterface
{
    private static LocalPlatToolsInitialize localPlatToolsInitialize;


    public static LocalPlatToolsInitialize getInstance(){
       if (localPlatToolsInitialize == null)
       {
           localPlatToolsInitialize = new LocalPlatToolsInitialize();
       }

        return localPlatToolsInitialize;
    }

    private LocalPlatToolsInitialize(){

    }

    @Override
    public void init(Context context) {

        //初始化拼音的转换
        initPinYin4jUtil();

        // 使用SharedPreference保存登陆信息
        SharedPreferenceUtil.initialize(context);

        //数据库初始化
        Database.initialize(context);
        Log.d("MyApplication","MyApplication db init");

        // 初始化网络连接池
        HttpRequest.initialize(context);

        // 播放语言
        VoicePlayUtils.initialize(context);

        // 推送通知
        PushManager.initialize(context);

        NotificationUtils.initialize(context);

        // 添加群图标管理
        GroupIconManager.initialize(context);

        // 日志文件流
        FileLogUtils.initialize(context);

        // 聊天事务管理
        TalkTransactionManager.initialize(context);

        // Two handler helpers are set up: HandlerUtil from the app and HandlerUtils from the
        // circle library.
        HandlerUtil.initHandler();

        //主线程handler
        HandlerUtils.initHandler();

        //初始化推送SDK工具
        PushSdkUtils.initialize(context);

        //初始化联系人SDK
        ContactSDK.initialize(context);

        //初始化图像SDK
        Image.initialize(context);

        //初始化ImageLoader
        initImageLoader(context);


    }

    /**
     * 在后台线程中预热pinyin转换
     */
    private void initPinYin4jUtil(){
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The result is discarded; the call only exercises the converter once, as the
                // warm-up.
                PinYin4jUtil.getPinYin("abcd");
            }
        });
    }

    @Override
    public void clear(Context context) {

    }


    /**
     * 初始化ImageLoader
     */
    private void  initImageLoader(Context context) {
        // Configuration uses a 2 * 1024 * 1024 = 2,097,152 byte LRU memory cache, five loader
        // threads and a 50 * 1024 * 1024 = 52,428,800 byte disk cache. Any exception while
        // building it or initializing is only printed, which leaves ImageLoader uninitialized
        // without stopping startup.
        try {

            // 该配置为imageLoader的配置
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    // 缓存文件的最大长宽
                    .diskCacheExtraOptions(480, 800, null)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(20 * 1024 * 1024)
                    .threadPoolSize(5)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheSize(50 * 1024 * 1024)
                            .imageDecoder(new BaseImageDecoder(true))
                    .build();

            // Initialize ImageLoader with configuration.
            // 关闭Log日志
            L.disableLogging();
            // Applies the configuration to the shared ImageLoader singleton that later display
            // calls use.
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
