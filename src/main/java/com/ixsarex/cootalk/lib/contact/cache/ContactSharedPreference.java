package com.ixsarex.cootalk.lib.contact.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsarex.cootalk.lib.contact.constant.SharedPreferenceConstant;

/**
 * The contact library's preferences: the one file named by SharedPreferenceConstant.
 */
public class ContactSharedPreference {

    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
