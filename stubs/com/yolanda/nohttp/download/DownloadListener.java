// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: callbacks of a download, all on the
// main thread. onProgress gets the percentage and the whole size of the file.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
