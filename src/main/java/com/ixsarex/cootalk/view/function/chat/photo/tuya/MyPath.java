package com.ixsarex.cootalk.view.function.chat.photo.tuya;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Free-hand stroke: starts at the touch-down point and, on each move, extends the path with a
 * smooth curve and draws it with the stroke's paint.
 */
class MyPath extends Action {

    private final Path path;
    private final Paint paint;
    private float lastX;
    private float lastY;

    MyPath(float x, float y, Paint paint) {
        this.paint = paint;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void move(float mx, float my, Canvas canvas) {
        path.quadTo(lastX, lastY, (mx + lastX) / 2, (my + lastY) / 2);
        lastX = mx;
        lastY = my;
        canvas.drawPath(path, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
