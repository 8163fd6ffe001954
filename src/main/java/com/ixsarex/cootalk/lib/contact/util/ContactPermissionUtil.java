/*
 * Asks PackageManager whether the app's own package holds a named permission, and returns true
 * only for PERMISSION_GRANTED. The single instance is created lazily and keeps no state.
 */
package com.ixsarex.cootalk.lib.contact.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ContactPermissionUtil {
    private static ContactPermissionUtil instance;

    public static ContactPermissionUtil getInstance() {
        if (instance == null) {
            instance = new ContactPermissionUtil();
        }
        return instance;
    }


    public boolean isThisPermissionGranted(Context context, String permissionStr) {
        PackageManager pm = context.getPackageManager();
        boolean hasPerm = (pm.checkPermission(permissionStr, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        return hasPerm;
    }

}
