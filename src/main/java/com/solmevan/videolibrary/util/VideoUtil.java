package com.solmevan.videolibrary.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of local videos: a frame is taken off the main thread, scaled to the size asked
 * (in dp) and shown in the view unless the view has been given another video since.
 */
public class VideoUtil {

    private static volatile VideoUtil instance;
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VideoUtil getInstance() {
        if (instance == null) {
            synchronized (VideoUtil.class) {
                if (instance == null) {
                    instance = new VideoUtil();
                }
            }
        }
        return instance;
    }

    private VideoUtil() {
    }

    public void showThumb(final String path, final ImageView imageView, final int widthDp, final int heightDp) {
        final float density = imageView.getResources().getDisplayMetrics().density;
        imageView.setTag(path);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (frame == null) {
                    return;
                }
                final Bitmap thumb = ThumbnailUtils.extractThumbnail(frame, (int) (widthDp * density), (int) (heightDp * density),
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(thumb);
                        }
                    }
                });
            }
        });
    }
}
