package com.ixsarex.cootalk.model;

import android.graphics.Bitmap;

/**
 * One built-in chat background and whether it is the chosen one.
 */
public class DefaultBgItem {

    private Bitmap bitmap;
    private boolean check;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
