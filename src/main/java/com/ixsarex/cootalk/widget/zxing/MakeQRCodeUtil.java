package com.ixsarex.cootalk.widget.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code bitmaps (UTF-8 text, black on white), optionally with a logo in the middle, and
 * frames them on a white background for saving or sharing.
 */
public class MakeQRCodeUtil {

    /** The logo covers at most this share of the code's width; error correction H restores it. */
    private static final float LOGO_SHARE = 0.2f;

    public static Bitmap makeQRImage(String content, int width, int height) throws WriterException {
        return encode(content, width, height, ErrorCorrectionLevel.M);
    }

    public static Bitmap makeQRImage(Bitmap logo, String content, int width, int height) throws WriterException {
        Bitmap qr = encode(content, width, height, ErrorCorrectionLevel.H);
        if (logo == null) {
            return qr;
        }
        Canvas canvas = new Canvas(qr);
        int side = (int) (Math.min(width, height) * LOGO_SHARE);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        return qr;
    }

    /** The code centred on a white square with a margin of a tenth of its size on every side. */
    public static Bitmap addBackground(Bitmap qr) {
        int margin = Math.max(qr.getWidth(), qr.getHeight()) / 10;
        Bitmap result = Bitmap.createBitmap(qr.getWidth() + 2 * margin, qr.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, margin, margin, null);
        return result;
    }

    public static Bitmap gainBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    private static Bitmap encode(String content, int width, int height, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
