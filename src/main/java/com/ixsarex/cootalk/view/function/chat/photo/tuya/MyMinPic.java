/*
 * An Action that draws one bitmap through a fixed Matrix when draw is called; its touch methods
 * keep Action's do-nothing defaults.
 */
package com.ixsarex.cootalk.view.function.chat.photo.tuya;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

class MyMinPic extends Action {

    Bitmap bitmap;
    Matrix matrix;

    MyMinPic(Matrix matrix, Bitmap bitmap) {
        this.matrix = matrix;
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }

}
