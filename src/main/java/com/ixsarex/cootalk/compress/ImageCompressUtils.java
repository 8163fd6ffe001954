package com.ixsarex.cootalk.compress;

import android.content.Context;

import com.ixsarex.imagesdk.compress.lib.Luban;

import java.io.File;

/**
 * Compresses one picture with Luban's default gear, in the background; the listener answers on
 * the main thread.
 */
public class ImageCompressUtils {

    private final Context context;
    private String path;

    private ImageCompressUtils(Context context) {
        this.context = context;
    }

    public static ImageCompressUtils from(Context context) {
        return new ImageCompressUtils(context);
    }

    public ImageCompressUtils load(String path) {
        this.path = path;
        return this;
    }

    public void execute(final OnCompressListener listener) {
        Luban.get(context)
                .load(new File(path))
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new com.ixsarex.imagesdk.compress.lib.OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        listener.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }
                })
                .launch();
    }

    public interface OnCompressListener {
        void onSuccess(File file);

        void onError(Throwable e);
    }
}
