/*
 * Loads video thumbnails into ImageViews through three tiers: an in-memory LRU cache, files
 * handled by FileManager, and frame extraction with MediaMetadataRetriever. The cache key is the
 * URL reduced to word characters plus ".png". Misses are resolved on a five-thread pool, cached,
 * and written to file when freshly extracted. Results are posted back through a Handler, which
 * sets the image only if the view still carries the same request tag and then posts a
 * VideoUpdateFreshEvent.
 */
package com.solmevan.videolibrary.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.solmevan.videolibrary.VideoUpdateFreshEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频缩略图加载工具类
 */
public class VideoThumbLoader {
    private static final String TAG = "VideoFrameImageLoader";
    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static volatile VideoThumbLoader instance;

    private Handler handler;
    private LruCache<String, Bitmap> mMemoryCache = null;
    private ExecutorService mImageThreadPool = null;
    private FileManager fileManager;

    public static synchronized VideoThumbLoader getInstance() {
        if (instance == null) {
            instance = new VideoThumbLoader();
        }
        return instance;
    }

    private VideoThumbLoader() {
        // Capacity is counted in bytes: with a 256 MB heap limit the cache holds about 32 MB of
        // bitmaps.
        if (mMemoryCache == null) {

            // 获取应用程序最大可用内存
            final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
            Log.e(TAG, "maxMemory = " + maxMemory);
            // 设置图片缓存大小为程序最大可用内存的1/8
            int mCacheSize = maxMemory / 8;

            mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Each entry weighs its pixel buffer size, row bytes times height, matching
                    // the byte-based capacity.
                    return value.getRowBytes() * value.getHeight();
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    // Bitmaps leaving the cache, by eviction or replacement, are recycled, which
                    // is why each use first checks isRecycled.
                    oldValue.recycle();
                }
            };
        }

        if (handler == null) {
            // The Handler binds to the looper of the thread that first calls getInstance, so
            // showBitmap posts run on that thread.
            handler = new Handler();
        }

        fileManager = new FileManager();
    }

    public ExecutorService getThreadPool() {
        if (mImageThreadPool == null) {
            // Double-checked creation; the pool is rebuilt here after cancelTask sets the field to
            // null.
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    // 用5个线程来加载缩略图
                    mImageThreadPool = Executors.newFixedThreadPool(5);
                }
            }
        }
        return mImageThreadPool;
    }


    /**
     * 添加Bitmap到内存缓存
     *
     * @param key
     * @param bitmap
     */
    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        Log.e(TAG, "key = " + key);
        // An existing entry for the key is kept, so a second load of the same thumbnail never
        // replaces or recycles the first.
        if (getBitmapFormMemCache(key) == null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }


    /**
     * 内存缓存中 没有 则去 本地找，找不到 再去 网络或本地url获取bitmap
     * 根据视频地址返回视频的缩略图,并显示在所需的view中
     *
     * @param url
     * @param imageView
     */
    public void cutVideoFrameImage(final String url, final ImageView imageView) {

        // This timestamp object tags the view for this request; a later call on the same view
        // replaces it, and this result is then dropped.
        final Long tag = System.currentTimeMillis();
        imageView.setTag(tag);

        final String subUrl = formatVideoUrl(url);
        Bitmap bitmap = getBitmapFormMemCache(subUrl);
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else {
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = fileManager.getBitmap(subUrl);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        addBitmapToMemoryCache(subUrl, bitmap);
                        showBitmap(imageView, bitmap, tag);
                    } else {
                        // Extraction uses the original url, while the cache and file keep using
                        // the formatted key.
                        Bitmap bitmap2 = getBitmapFormUrl(url);
                        if (bitmap2 != null && !bitmap2.isRecycled()) {
                            addBitmapToMemoryCache(subUrl, bitmap2);
                            try {
                                // A failed file write only loses the disk copy; the bitmap is
                                // still cached in memory and shown.
                                fileManager.saveBitmap(subUrl, bitmap2);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            showBitmap(imageView, bitmap2, tag);
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示bitmap
     *
     * @param imgView
     * @param bitmap
     */
    private void showBitmap(final ImageView imgView, final Bitmap bitmap, final Object tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The tag is compared by identity, so only the exact Long set by the matching
                // request passes.
                if (bitmap != null && !bitmap.isRecycled() && imgView != null && tag == imgView.getTag()) {
                    imgView.setImageBitmap(bitmap);
                    EventBus.getDefault().post(new VideoUpdateFreshEvent(VideoConstant.VideoFileConstant.REFRESH_VIDEO_VIEW));
                }
            }
        });
    }

    /**
     * 通过视频查找 在内存中的 图片缓存
     *
     * @param url video url
     * @return bitmap of video frame
     */
    private Bitmap getBitmapFormMemCache(String url) {
        return mMemoryCache.get(url);
    }

    /**
     * 删除url中的多余字符，使之成为特定的字符串
     * 使其成为一个文件名。
     * 这里只是显示一种方法
     *
     * @param videoUrl 视频地址
     * @return
     */
    private static String formatVideoUrl(String videoUrl) {
        String str = "[\\^\\W]";
        return videoUrl.replaceAll(str, "") + ".png";//png 仍然有压缩
    }

    /**
     * bitmap保存File需要时间
     * 本方法可以直接从url或本地获取bitmap
     * 可是有点耗时，不想每次去查找frame，因为这里本地视频都有点伤不起了，更别说网络视频了  -、-
     *
     * @param url 视频地址
     * @return Bitmap 接口保证url不是图片
     */
    private Bitmap getBitmapFormUrl(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // On API 14 and above the overload taking a headers map is used, here with an empty
            // map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // Any RuntimeException from setting the source or reading the frame is swallowed,
            // leaving the result null.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * 在滚动较快的情况下，对listview生成的大量线程进行取消
     * 当然要适度
     */
    public synchronized void cancelTask() {
        if (mImageThreadPool != null) {
            // shutdownNow interrupts running loads and drops queued ones; clearing the field lets
            // getThreadPool create a fresh pool next time.
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }

}
