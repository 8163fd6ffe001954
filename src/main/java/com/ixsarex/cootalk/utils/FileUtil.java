package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public class FileUtil {

    /**
     * A byte count for display: "512B", "1.5KB", "2.25MB", "1.01GB".
     */
    public static String getPrintSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024) {
            return format.format(value) + "KB";
        }
        value = value / 1024.0;
        if (value < 1024) {
            return format.format(value) + "MB";
        }
        return format.format(value / 1024.0) + "GB";
    }

    /**
     * The MIME type for the file's extension, or the wildcard type when it is unknown, so that a
     * chooser can still offer every app.
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    /**
     * A mutable bitmap (ARGB_8888, so it can be drawn on) of the picture at url: a file path, or
     * a file:// or content:// uri. Null when it does not decode.
     */
    public static Bitmap getSrcBitmap(Context context, String url) throws IOException {
        InputStream in;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            in = context.getContentResolver().openInputStream(uri);
        } else {
            in = new FileInputStream(uri.getScheme() == null ? url : uri.getPath());
        }
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Saves bitmap as a PNG named fileName in dir (made if missing); true on success.
     */
    public static boolean saveDrawingPicture(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
