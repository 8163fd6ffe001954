// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: progress of one uploaded file.
package com.yolanda.nohttp;

public interface OnUploadListener {
    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
