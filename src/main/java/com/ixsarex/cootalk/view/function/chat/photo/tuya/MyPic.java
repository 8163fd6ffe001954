/*
 * An Action that stamps the bitmap with its top-left corner at each move point, drawing straight
 * onto the canvas given to move. It also records every point as a PicCoordinate, and up empties
 * that list. The constructor keeps only the bitmap.
 */
package com.ixsarex.cootalk.view.function.chat.photo.tuya;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

class MyPic extends Action {

    Path path;
    Bitmap bitmap;
    Paint paint;
    List<PicCoordinate> coordinates;

    MyPic(Bitmap bitmap, float mX, float mY, Canvas canvas) {
        this.bitmap = bitmap;
        coordinates = new ArrayList<PicCoordinate>();
    }

    @Override
    public void move(float mx, float my, Canvas canvas) {
        PicCoordinate curCoordinate = new PicCoordinate(mx, my);
        coordinates.add(curCoordinate);
        canvas.drawBitmap(bitmap, mx, my, null);
    }

    @Override
    public void up(float mx, float my) {
        coordinates.clear();
        coordinates.clear();
    }

}
