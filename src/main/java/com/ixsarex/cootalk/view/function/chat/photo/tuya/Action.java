package com.ixsarex.cootalk.view.function.chat.photo.tuya;

import android.graphics.Canvas;

/**
 * Base of the drawing actions. Every hook is a no-op, so a subclass overrides only the touch
 * events and drawing it needs.
 */
public class Action {
    /**
     * 手指触屏时调用此方法
     * 
     * @param mx
     *            触摸点的x坐标
     * @param my
     *            触摸点的y坐标
     */
    public void down(float mx, float my) {
    }

    /**
     * 手指在屏幕上滑动时调用此方法
     * 
     * @param mx
     *            触摸点的x坐标
     * @param my
     *            触摸点的y坐标
     * @param canvas
     *            画布
     */
    public void move(float mx, float my, Canvas canvas) {
    }

    /**
     * 手指抬起时调用此方法
     * 
     * @param mx
     *            触摸点的x坐标
     * @param my
     *            触摸点的y坐标
     */
    public void up(float mx, float my) {
    }

    /**
     * 绘制图形轨迹方法
     * 
     * @param canvas
     */
    public void draw(Canvas canvas) {
    }
}
