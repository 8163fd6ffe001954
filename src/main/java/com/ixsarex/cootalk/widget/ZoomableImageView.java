package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixsarex.cootalk.widget.zoomImageView.ZoomImageView;
import com.ixsarex.imagesdk.SaveImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Zoomable picture (see ZoomImageView) that can save the picture it shows.
 */
public class ZoomableImageView extends ZoomImageView {

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the shown picture as a PNG named by the time into dir (made if missing). The callback
     * hears the bitmap, or -1 when nothing is shown and -2 when writing fails.
     */
    public void saveToLocal(String dir, SaveImage<Bitmap> callback) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null) {
            callback.onFailed(-1);
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            callback.onFailed(-2);
            return;
        }
        File file = new File(folder, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            callback.onFailed(-2);
            return;
        }
        callback.onSucceed(bitmap);
    }

    private Bitmap currentBitmap() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }
}
