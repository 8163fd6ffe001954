// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: a file part of a multipart body.
// Upload progress is reported to its listener on the main thread.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public abstract class BasicBinary {
    private final String fileName;
    private final String mimeType;
    private int what;
    private OnUploadListener uploadListener;

    protected BasicBinary(String fileName, String mimeType) {
        this.fileName = fileName;
        if (mimeType == null)
            mimeType = URLConnection.guessContentTypeFromName(fileName);
        this.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
    }

    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.uploadListener = uploadListener;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public abstract long getLength();

    protected abstract InputStream getInputStream() throws IOException;

    /** Writes the content, telling the listener how far it has come; stops when the request is cancelled. */
    void writeTo(OutputStream out, BasicRequest request) throws IOException {
        post(Event.START, 0, null);
        long length = getLength();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = getInputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (request.isCanceled()) {
                    post(Event.CANCEL, 0, null);
                    return;
                }
                out.write(buffer, 0, len);
                done += len;
                int progress = length > 0 ? (int) (done * 100 / length) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(Event.PROGRESS, progress, null);
                }
            }
        } catch (IOException e) {
            post(Event.ERROR, 0, e);
            throw e;
        }
        post(Event.FINISH, 100, null);
    }

    private enum Event {START, PROGRESS, FINISH, CANCEL, ERROR}

    private void post(final Event event, final int progress, final Exception exception) {
        final OnUploadListener listener = uploadListener;
        if (listener == null) return;
        Delivery.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        listener.onStart(what);
                        break;
                    case PROGRESS:
                        listener.onProgress(what, progress);
                        break;
                    case FINISH:
                        listener.onFinish(what);
                        break;
                    case CANCEL:
                        listener.onCancel(what);
                        break;
                    case ERROR:
                        listener.onError(what, exception);
                        break;
                }
            }
        });
    }
}
