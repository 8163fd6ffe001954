package com.ixsarex.cootalk.interfaces;

import android.graphics.Bitmap;

/**
 * ILoadBitmapListener if need onFinish bitmap to then use it ,this interFace can update UI on FinishLoadBitmap
 */
public interface ILoadBitmapListener {
    /**
     * Called when the image has been loaded.  The bm can be null or you can do further processing.
     * @param bm the bitmap the loaded image if the loading was successful;
     *           null otherwise
     */
    void onFinish(Bitmap bm);
}
