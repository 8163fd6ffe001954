package com.ixsarex.imagesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads and saves bitmaps. A source is a URL (http/https, kept in a disk cache), a file path or
 * file Uri, or a content/resource Uri.
 * <p>
 * The asynchronous calls made on the main thread load in the background and answer on the main
 * thread; made on a worker thread, they load and answer on that thread before returning. A
 * callback only hears of a loaded bitmap: nothing is called when loading fails.
 */
public class SimpleImage {
    private static final String TAG = "SimpleImage";
    public static final int SAVE_FAILED = 1;
    public static final int SAVE_FILE_EXISTS = 2;

    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void getBitmap(String url, LoadImage<Bitmap> loadImage) {
        getBitmap(url, 0, 0, loadImage);
    }

    /**
     * @param max the longest side the bitmap may have, 0 for no limit
     */
    public static void getBitmap(String url, int max, LoadImage<Bitmap> loadImage) {
        getBitmap(url, max, max, loadImage);
    }

    public static void getBitmap(final String url, final int width, final int height, final LoadImage<Bitmap> loadImage) {
        final boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        run(onMain, new Runnable() {
            @Override
            public void run() {
                answer(getBitmapSync(url, width, height), loadImage, onMain);
            }
        });
    }

    public static void getBitmapFromLocal(final Uri uri, final LoadImage<Bitmap> loadImage) {
        final boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        run(onMain, new Runnable() {
            @Override
            public void run() {
                answer(uri == null ? null : decode(uri.toString(), 0, 0), loadImage, onMain);
            }
        });
    }

    /**
     * Decodes a local file or Uri on the calling thread; null if it cannot.
     */
    public static Bitmap getBitmapFromLocalSync(String path) {
        if (TextUtils.isEmpty(path) || isRemote(path)) return null;
        return decode(path, 0, 0);
    }

    /**
     * Loads on the calling thread (downloading a URL first), scaled down to about width x height
     * when both are above 0; null if it cannot.
     */
    public static Bitmap getBitmapSync(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) return null;
        String key = url + "#" + width + "x" + height;
        Bitmap bitmap = memory.get(key);
        if (bitmap != null) return bitmap;
        String source = url;
        if (isRemote(url)) {
            File cached = download(url);
            if (cached == null) return null;
            source = cached.getAbsolutePath();
        }
        bitmap = decode(source, width, height);
        if (bitmap != null) memory.put(key, bitmap);
        return bitmap;
    }

    /**
     * Saves as "<time>.jpg" in dir.
     */
    public static void saveToLocal(Bitmap bitmap, String dir, SaveImage<Bitmap> saveImage) {
        saveToLocal(bitmap, dir, System.currentTimeMillis() + ".jpg", true, saveImage);
    }

    /**
     * Saves in the background and answers on the main thread.
     *
     * @param cover whether an existing file of that name is overwritten; if not, saving fails
     *              with SAVE_FILE_EXISTS
     */
    public static void saveToLocal(final Bitmap bitmap, final String dir, final String name, final boolean cover,
                                   final SaveImage<Bitmap> saveImage) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final int code;
                if (!cover && new File(dir, name).exists()) {
                    code = SAVE_FILE_EXISTS;
                } else {
                    code = saveToLocalSync(bitmap, name, dir) ? 0 : SAVE_FAILED;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saveImage == null) return;
                        if (code == 0) {
                            saveImage.onSucceed(bitmap);
                        } else {
                            saveImage.onFailed(code);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the bitmap to dir/name, as PNG when the name ends with ".png", otherwise as JPEG.
     */
    public static boolean saveToLocalSync(Bitmap bitmap, String name, String dir) {
        if (bitmap == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(dir)) return false;
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) return false;
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Copies the image at src (a path, or a URL already downloaded or downloadable) into dir,
     * keeping its file name.
     */
    public static boolean saveToLocalSync(String src, String dir) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dir)) return false;
        File source = isRemote(src) ? download(src) : new File(src.startsWith("file://") ? Uri.parse(src).getPath() : src);
        if (source == null || !source.exists()) return false;
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) return false;
        String name = isRemote(src) ? source.getName() + ".jpg" : source.getName();
        InputStream in = null;
        try {
            File target = new File(folder, name);
            if (target.getCanonicalFile().equals(source.getCanonicalFile())) return true;
            in = new FileInputStream(source);
            return copy(in, target);
        } catch (IOException e) {
            Log.e(TAG, "copy failed: " + e);
            return false;
        } finally {
            close(in);
        }
    }

    private static void run(boolean inBackground, Runnable task) {
        if (inBackground) {
            pool.execute(task);
        } else {
            task.run();
        }
    }

    private static void answer(final Bitmap bitmap, final LoadImage<Bitmap> loadImage, boolean onMain) {
        if (bitmap == null || loadImage == null) return;
        if (onMain) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadImage.onLoad(bitmap);
                }
            });
        } else {
            loadImage.onLoad(bitmap);
        }
    }

    static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static Bitmap decode(String source, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                decodeStream(source, options);
                options.inSampleSize = 1;
                while (options.outWidth / (options.inSampleSize * 2) >= width
                        && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
            }
            return decodeStream(source, options);
        } catch (IOException e) {
            Log.e(TAG, "decode failed: " + source + " " + e);
            return null;
        }
    }

    private static Bitmap decodeStream(String source, BitmapFactory.Options options) throws IOException {
        InputStream in = null;
        try {
            if (source.startsWith("content://") || source.startsWith("android.resource://") || source.startsWith("file://")) {
                in = Image.getContext().getContentResolver().openInputStream(Uri.parse(source));
            } else {
                in = new FileInputStream(source);
            }
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            close(in);
        }
    }

    /**
     * Downloads once into the cache folder "simple_image"; later calls reuse the file.
     */
    private static File download(String url) {
        Context context = Image.getContext();
        File folder = new File(context.getCacheDir(), "simple_image");
        if (!folder.exists() && !folder.mkdirs()) return null;
        File file = new File(folder, md5(url));
        if (file.exists() && file.length() > 0) return file;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            File part = File.createTempFile(file.getName(), ".part", folder);
            InputStream in = connection.getInputStream();
            try {
                if (!copy(in, part)) return null;
                return part.renameTo(file) ? file : null;
            } finally {
                close(in);
                part.delete();
            }
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static boolean copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } finally {
            close(out);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) builder.append(String.format("%02x", b));
            return builder.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
