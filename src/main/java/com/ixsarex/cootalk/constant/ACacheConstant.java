/*
 * Builds per-user cache key names by prefixing the current user id from SessionCache, and saves or
 * reads a write timestamp through ACache under one of those keys. Keys are rebuilt on every call,
 * so after the user id changes, the same methods point at that user's entries. The singleton keeps
 * the application base context that ACache needs.
 */
package com.ixsarex.cootalk.constant;

import android.content.Context;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.util.ACache;

/**
 * 储存一些 数据
 */

public class ACacheConstant {
    private static ACacheConstant instance = null;
    private Context context = null;

    public ACacheConstant() {
        context = MyApplication.getInstance().getBaseContext();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance; the public
     * constructor can still create others.
     */
    public static synchronized ACacheConstant getInstance() {
        if (instance == null)
            instance = new ACacheConstant();
        return instance;
    }

    private static final String WRITE_SYSTEM_TIME_TEMP = "WRITE_SYSTEM_TIME_TEMP";

    /**
     * The suffix constant is private, so callers reach this key only through this method.
     */
    public static String getWriteSystemTimeTemp() {
        return SessionCache.getInstance().getUserId() + WRITE_SYSTEM_TIME_TEMP;
    }

    //记录通讯录版本控制
    public static String getContactsVersionCacheName() {
        return SessionCache.getInstance().getUserId() + "phonecontactv1.0";
    }

    //记录哪些手机号对应的聊天号被标记请用电话了
    public static String getTalkToPhoneRelationFileName() {
        return SessionCache.getInstance().getUserId() + "talktoPhonev1.0";
    }

    //记录获取官方号列表的时间
    public static String getOfficialList() {
        return SessionCache.getInstance().getUserId() + "official_account";
    }

    //记录不在线好友的列表
    public static String getDownLineList() {
        return SessionCache.getInstance().getUserId() + "down_line";
    }

    /**
     * 记录下当前时间戳，保存一天
     */
    public void saveLastWriteTime() {
        // Stores epoch milliseconds as a string; 86400 is 24 × 60 × 60 seconds, the one day noted
        // above.
        ACache.get(context)
                .put(getWriteSystemTimeTemp(), String.valueOf(System.currentTimeMillis()), 86400);
    }

    /**
     * 取出最近的写入时间戳
     */
    public String getLastWriteTime() {
        // Reads the value stored by saveLastWriteTime under the same per-user key; the result is a
        // string the caller must parse.
        return ACache.get(context).getAsString(getWriteSystemTimeTemp());
    }
}
