package com.ixsarex.cootalk.http.http.config;

import com.yolanda.nohttp.rest.CacheMode;

/*
 * Description:NoHttpHelper框架的配置
 */
public interface NoHttpConfig {

    /**
     * 读取超时
     */
    int READ_TIME_OUT = 120 * 1000;

    /**
     * 连接超时
     */
    int CONNECT_TIME_OUT = 10 * 1000;

    /**
     * 网络线程数据
     */
    int THREAD_POOL_SIZE = 10;

    /**
     * 是否本包含调试日志
     */
    boolean IS_SHOW_ERROR_MSG = false;

    /**
     * 是否有SD卡 存放缓存
     */
    boolean USE_SD_CARD = true;

    /**
     * 是否需要缓存cookie
     */
    boolean CACHE_COOKIE = true;

    /**
     * 缓存模式
     */
    CacheMode CACHE_MODE = CacheMode.DEFAULT;

    /**
     * 连接服务器超时后重新连接次数
     */
    int RECONNECT_TIME = 3;

    /**
     * 是否能取消请求
     */
    boolean CAN_CANCEL = false;

    /**
     * 是否显示重连接进度条
     */
    boolean SHOW_DIALOG = true;

}
