package com.ixsarex.cootalk.widget.groupIcon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * Builds a group avatar: up to nine member pictures laid out on a light grey square. One picture
 * fills it; two to four go in two columns; five to nine in three. Rows are centred, and a short
 * first row is centred across. A missing (null) picture is drawn with the default one.
 */
public class CombineBitmap {
    private static final int MAX_COUNT = 9;
    private static final int BACKGROUND = Color.rgb(225, 225, 225);

    public static Bitmap combimeBitmap(Bitmap defaultBitmap, int width, int height, List<Bitmap> bitmaps) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(BACKGROUND);
        int count = bitmaps == null ? 0 : Math.min(bitmaps.size(), MAX_COUNT);
        if (count == 0) {
            if (defaultBitmap != null) {
                canvas.drawBitmap(defaultBitmap, null, new Rect(0, 0, width, height), null);
            }
            return result;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        float gap = Math.max(1f, Math.min(width, height) / 50f);
        float cell = (Math.min(width, height) - gap * (columns + 1)) / columns;
        float top = (height - rows * cell - (rows - 1) * gap) / 2f;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        int index = 0;
        for (int row = 0; row < rows; row++) {
            // The first row holds what is left over after the full rows below it.
            int inRow = row == 0 && count % columns != 0 ? count % columns : columns;
            float left = (width - inRow * cell - (inRow - 1) * gap) / 2f;
            for (int column = 0; column < inRow; column++) {
                Bitmap bitmap = bitmaps.get(index++);
                if (bitmap == null) bitmap = defaultBitmap;
                if (bitmap != null) {
                    float x = left + column * (cell + gap);
                    float y = top + row * (cell + gap);
                    canvas.drawBitmap(bitmap, null, new RectF(x, y, x + cell, y + cell), paint);
                }
            }
        }
        return result;
    }
}
