/*
 * Holds two shortcuts that open system screens: the SMS composer for a given address, and the
 * device settings screen.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class CommonMethod {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CommonMethod _this;
    public static CommonMethod getInstance(){
        if(_this == null){
            _this = new CommonMethod();
        }
        return _this;
    }

    public void toSystemChat(String content, Context context) {
        // The content becomes the sms: address, and the body extra is left empty.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", content, null));
        intent.putExtra("sms_body", "");
        context.startActivity(intent);
    }

    public void requestPermission(Context context){
        // Opens the general system settings screen so the user can grant permissions by hand.
        if (Build.VERSION.SDK_INT >= 1) {
            Intent intent = new Intent("android.settings.SETTINGS");
            context.startActivity(intent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent("android.settings.SETTINGS");
            context.startActivity(intent);
        }
    }
}
