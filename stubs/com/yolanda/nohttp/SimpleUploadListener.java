// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: an upload listener that ignores every event.
package com.yolanda.nohttp;

public class SimpleUploadListener implements OnUploadListener {
    @Override
    public void onStart(int what) {
    }

    @Override
    public void onCancel(int what) {
    }

    @Override
    public void onProgress(int what, int progress) {
    }

    @Override
    public void onFinish(int what) {
    }

    @Override
    public void onError(int what, Exception exception) {
    }
}
