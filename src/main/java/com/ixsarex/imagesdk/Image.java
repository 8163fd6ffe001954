package com.ixsarex.imagesdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixsarex.imagesdk.compress.ImageCompressUtil;

import java.io.File;

/**
 * Entry point of the image SDK: initialize once with the application context before any image is
 * loaded, saved or compressed.
 */
public class Image {
    private static Context context;

    public static void initialize(Context context) {
        Image.context = context.getApplicationContext();
        ImageCompressUtil.init(Image.context);
    }

    static Context getContext() {
        if (context == null) throw new NullPointerException("please initialize Image in application");
        return context;
    }

    /**
     * A plain path becomes a file Uri; anything with a scheme (http, file, content…) is parsed as
     * it is.
     */
    public static Uri parseURI(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return Uri.EMPTY;
        }
        if (uri.startsWith(File.separator)) {
            return Uri.fromFile(new File(uri));
        }
        return Uri.parse(uri);
    }
}
