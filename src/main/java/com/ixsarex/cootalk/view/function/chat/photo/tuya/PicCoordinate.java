/*
 * A plain holder for one x, y point in float pixels, as recorded by MyPic while dragging.
 */
package com.ixsarex.cootalk.view.function.chat.photo.tuya;

/**
 * 类描述： Pic 对象每一点的坐标
 * 
 */
public class PicCoordinate {

    float x;
    float y;

    public PicCoordinate() {
    }

    public PicCoordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
