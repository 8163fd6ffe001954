/*
 * Callback for an image save that reports either an int failure code or a result.
 */
package com.ixsarex.imagesdk;

public interface SaveImage<T> {

    void onFailed(int code);

    void onSucceed(T result);
}
