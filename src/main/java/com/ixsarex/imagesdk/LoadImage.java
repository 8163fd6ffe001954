/*
 * Callback that receives the result of an image load.
 */
package com.ixsarex.imagesdk;

public interface LoadImage<T> {

    void onLoad(T result);
}
