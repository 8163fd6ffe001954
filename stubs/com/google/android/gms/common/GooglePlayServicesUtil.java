// Stand-in for Google Play services (com.google.android.gms, not served): the availability check
// and its error dialog. The stand-in device has Play services unless a test switches them off.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private static volatile int availability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    /** Sets what isGooglePlayServicesAvailable answers on this device (a ConnectionResult code). */
    public static void setAvailability(int code) {
        availability = code;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    /** A plain dialog telling the user that Play services are missing, out of date or disabled. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "Google Play services must be updated.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "Google Play services are disabled.";
                break;
            default:
                message = "Google Play services are not available on this device.";
                break;
        }
        return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }
}
