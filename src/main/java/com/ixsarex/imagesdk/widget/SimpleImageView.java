package com.ixsarex.imagesdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixsarex.imagesdk.SimpleImage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An ImageView that shows an image by its address (URL, path or Uri text). The placeholder shows
 * while it loads, the error image when there is no address or it cannot be loaded. When a view is
 * reused, only the image of the address set last is shown.
 */
public class SimpleImageView extends ImageView {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Executor loader = Executors.newFixedThreadPool(3);

    private int placeholderResId;
    private int errorResId;
    private String uri;

    public SimpleImageView(Context context) {
        super(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    /**
     * Loads the image at the address; sizes it to the view when the view has been measured.
     */
    public void setImageURI(final String uri) {
        this.uri = uri;
        if (TextUtils.isEmpty(uri)) {
            showRes(errorResId != 0 ? errorResId : placeholderResId);
            return;
        }
        showRes(placeholderResId);
        int width = getWidth() > 0 ? getWidth() : getLayoutParams() != null ? getLayoutParams().width : 0;
        int height = getHeight() > 0 ? getHeight() : getLayoutParams() != null ? getLayoutParams().height : 0;
        final int w = Math.max(width, 0);
        final int h = Math.max(height, 0);
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = SimpleImage.getBitmapSync(uri, w, h);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later address replaced this one meanwhile.
                        if (!uri.equals(SimpleImageView.this.uri)) return;
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else {
                            showRes(errorResId);
                        }
                    }
                });
            }
        });
    }

    /**
     * The avatar form: the default avatar stands as placeholder and error image.
     */
    public void setAvatarImageURI(String uri, int defaultResId) {
        setPlaceholderResId(defaultResId);
        setErrorResId(defaultResId);
        setImageURI(uri);
    }

    private void showRes(int resId) {
        if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
    }
}
