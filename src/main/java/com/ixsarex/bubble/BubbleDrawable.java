package com.ixsarex.bubble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The bubble shape behind the bubble views: a rounded rectangle with a small arrow on the side of
 * {@link Location}, filled with one colour.
 */
public class BubbleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowPosition;
    private final float radius;
    private Location location = Location.LEFT;

    public BubbleDrawable(float arrowWidth, float arrowHeight, float arrowPosition, float radius) {
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.arrowPosition = arrowPosition;
        this.radius = radius;
    }

    public void setLocation(Location location) {
        this.location = location;
        buildPath(getBounds());
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return paint.getColor();
    }

    public Path getPath() {
        return path;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        buildPath(bounds);
    }

    private void buildPath(Rect b) {
        path.reset();
        RectF body = new RectF(b);
        switch (location) {
            case LEFT:
                body.left += arrowWidth;
                break;
            case RIGHT:
                body.right -= arrowWidth;
                break;
            case TOP:
                body.top += arrowHeight;
                break;
            case BOTTOM:
                body.bottom -= arrowHeight;
                break;
        }
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        Path arrow = new Path();
        switch (location) {
            case LEFT:
                arrow.moveTo(body.left, b.top + arrowPosition);
                arrow.lineTo(b.left, b.top + arrowPosition + arrowHeight / 2);
                arrow.lineTo(body.left, b.top + arrowPosition + arrowHeight);
                break;
            case RIGHT:
                arrow.moveTo(body.right, b.top + arrowPosition);
                arrow.lineTo(b.right, b.top + arrowPosition + arrowHeight / 2);
                arrow.lineTo(body.right, b.top + arrowPosition + arrowHeight);
                break;
            case TOP:
                arrow.moveTo(b.left + arrowPosition, body.top);
                arrow.lineTo(b.left + arrowPosition + arrowWidth / 2, b.top);
                arrow.lineTo(b.left + arrowPosition + arrowWidth, body.top);
                break;
            case BOTTOM:
                arrow.moveTo(b.left + arrowPosition, body.bottom);
                arrow.lineTo(b.left + arrowPosition + arrowWidth / 2, b.bottom);
                arrow.lineTo(b.left + arrowPosition + arrowWidth, body.bottom);
                break;
        }
        arrow.close();
        path.addPath(arrow);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
