/*
 * Callback pair that reports an image compression result by file path; UpLoadImageTools calls only
 * success.
 */
package com.ixsarex.cootalk.compress;

public interface CompressImageListener {

    void success(String filePath);

    void failure(String filePath);
}
