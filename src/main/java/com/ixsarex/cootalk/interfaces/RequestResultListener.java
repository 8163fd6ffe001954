/*
 * Callback reporting only success or failure, with no result data.
 */
package com.ixsarex.cootalk.interfaces;

public interface RequestResultListener {
    void onSucceed();

    void onFailed();
}
