/*
 * Supplies one shared set of Universal Image Loader display options for avatar images, built on
 * first request and reused afterwards. The options cache on disk and in memory, decode to RGB_565,
 * subsample by a whole-number factor, and show the default avatar drawable while loading, on
 * failure and for an empty URI.
 */
package com.ixsarex.cootalk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixsarex.cootalk.R;

public class ImageOption {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ImageOption ourInstance = new ImageOption();

    public static ImageOption getInstance() {
        return ourInstance;
    }

    private ImageOption() {
    }

    private DisplayImageOptions headOptions;

    public DisplayImageOptions getHeadOptions() {
        // The options are built only on the first call, and every later call returns that same
        // object.
        if (headOptions == null) {
            BitmapFactory.Options listOption = new BitmapFactory.Options();
            // False means the bitmap is fully decoded, not only measured for its bounds.
            listOption.inJustDecodeBounds = false;
            headOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .decodingOptions(listOption)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.default_user_avatar)
                    .showImageOnFail(R.drawable.default_user_avatar)
                    .showImageOnLoading(R.drawable.default_user_avatar)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
        }
        return headOptions;
    }

    private DisplayImageOptions defaultOptions;

}
