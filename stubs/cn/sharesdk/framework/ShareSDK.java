/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk:ShareSDK), which is not served: initialisation and the
 * platforms by name ("Wechat", "WhatsApp", "Facebook", "Line", ...).
 */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private static Context context;

    private ShareSDK() {
    }

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** Null for a name no platform goes by, or before initSDK. */
    public static Platform getPlatform(String name) {
        if (context == null || Platform.clientPackage(name) == null) {
            return null;
        }
        return new Platform(context, name);
    }
}
