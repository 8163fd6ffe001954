package com.ixsarex.cootalk.constant;

import com.ixsarex.cootalk.cache.SessionCache;

/**
 * Preference keys that belong to the logged-in account: each key carries the user id, so another
 * account on the same phone keeps its own values.
 */
public class SharedPreferenceConstant {

    private SharedPreferenceConstant() {
    }

    private static String userKey(String name) {
        return name + "_" + SessionCache.getInstance().getUid();
    }

    /** Whether this account's contacts are synced with the server (SYNC / NOSYNC). */
    public static String getSyncContactStatus() {
        return userKey("syncContactStatus");
    }

    /** Start time of this account's paid Wi-Fi time; empty when none runs. */
    public static String coowifiStartTime() {
        return userKey("coowifiStartTime");
    }

    /** Server contact id of this account's own contact card. */
    public static String mySelfServerID() {
        return userKey("mySelfServerID");
    }
}
