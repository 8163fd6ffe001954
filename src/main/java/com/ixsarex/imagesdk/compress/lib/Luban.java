package com.ixsarex.imagesdk.compress.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Luban-style image compression: scales a picture down by its long side and re-encodes it as JPEG
 * until it fits a size that depends on the gear. FIRST_GEAR (1) gives small images for quick
 * sending; THIRD_GEAR (3, the default) keeps more detail.
 */
public class Luban {
    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private static final String TAG = "Luban";
    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    private static volatile Luban instance;

    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File file;
    private int gear = THIRD_GEAR;
    private String filename;
    private OnCompressListener compressListener;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The output goes to the context's cache folder, in "luban_disk_cache".
     */
    public static Luban get(Context context) {
        if (instance == null) {
            synchronized (Luban.class) {
                if (instance == null) {
                    instance = new Luban(new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR));
                }
            }
        }
        // Each call starts a fresh request with the default settings.
        instance.file = null;
        instance.gear = THIRD_GEAR;
        instance.filename = null;
        instance.compressListener = null;
        return instance;
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /**
     * Name of the output file, without folder; ".jpg" is added.
     */
    public Luban setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    /**
     * Compresses the loaded file on a background thread. The listener hears onStart, then
     * onSuccess or onError, on the main thread.
     */
    public void launch() {
        final File source = file;
        final int requestGear = gear;
        final String name = filename;
        final OnCompressListener listener = compressListener;
        if (listener != null) listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress(source, requestGear, name);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onError(e);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /**
     * Compresses on the calling thread; returns the original file if it cannot be compressed.
     */
    public File compressFileSync(File file) {
        try {
            return compress(file, gear, filename);
        } catch (Exception e) {
            Log.e(TAG, "compress failed: " + e);
            return file;
        }
    }

    private File compress(File source, int gear, String name) throws IOException {
        if (source == null || !source.exists()) {
            throw new IOException("no image file to compress: " + source);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + source);
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);

        int maxLongSide;
        long maxSizeKb;
        if (gear == FIRST_GEAR) {
            maxLongSide = 1280;
            maxSizeKb = 60;
        } else {
            // The larger the picture, the more it may weigh, between 60 and 300 KB.
            maxLongSide = longSide < 1664 ? longSide : longSide < 4990 ? longSide / 2 : 2560;
            double pixels = (double) Math.min(longSide, maxLongSide) * shortSide * Math.min(longSide, maxLongSide) / longSide;
            maxSizeKb = Math.max(60, Math.min(300, (long) (pixels / (1664.0 * 1664.0) * 300)));
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= maxLongSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        float scale = decodedLong > maxLongSide ? (float) maxLongSide / decodedLong : 1f;
        Matrix matrix = new Matrix();
        if (scale < 1f) matrix.postScale(scale, scale);
        int degree = readDegree(source.getAbsolutePath());
        if (degree != 0) matrix.postRotate(degree);
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) bitmap.recycle();
            bitmap = transformed;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        while (stream.size() / 1024 > maxSizeKb && quality > 10) {
            stream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        bitmap.recycle();

        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File out = new File(cacheDir, (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            stream.writeTo(fos);
            fos.flush();
        } finally {
            fos.close();
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static int readDegree(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
