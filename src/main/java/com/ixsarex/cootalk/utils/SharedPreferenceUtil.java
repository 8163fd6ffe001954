package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsarex.cootalk.lib.contact.constant.SharedPreferenceConstant;

/**
 * The app's one preferences file ("cootalk"). initialize(Context) must run first (the platform
 * start-up does it, binding the file to that context); getInstance() returns null before that. Reads of absent keys give "" for
 * strings (LoginPresenter compares them with ""), false for booleans and 0 for numbers unless a default is passed.
 */
public class SharedPreferenceUtil {

    private static SharedPreferenceUtil instance;
    private final SharedPreferences sp;

    private SharedPreferenceUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(
                SharedPreferenceConstant.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        instance = new SharedPreferenceUtil(context);
    }

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    public void savePreference(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void savePreference(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void savePreference(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void savePreference(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getSharePreferenceString(String key) {
        return sp.getString(key, "");
    }

    public boolean getSharePreferenceBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public int getSharePreferenceInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getSharePreferenceInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getSharePreferenceLong(String key) {
        return sp.getLong(key, 0L);
    }
}
