// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: runs downloads on a fixed number of
// threads and tells the listener on the main thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Delivery;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.SyncRequestExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadQueue {
    private final int threadPoolSize;
    private ExecutorService executor;

    public DownloadQueue(int threadPoolSize) {
        this.threadPoolSize = Math.max(1, threadPoolSize);
    }

    public synchronized void start() {
        if (executor != null) return;
        executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NoHttp-DownloadDispatcher");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public synchronized void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        start();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) return;
                download(what, request, listener);
            }
        });
    }

    public synchronized void stop() {
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        File folder = new File(request.getFileDir());
        final File target = new File(folder, request.getFileName());
        File temp = new File(folder, request.getFileName() + ".nohttp");
        HttpURLConnection connection = null;
        try {
            if (target.exists()) {
                if (request.isDeleteOld()) {
                    target.delete();
                } else {
                    final long length = target.length();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(what, true, length, new Headers(200, null), length);
                            listener.onFinish(what, target.getAbsolutePath());
                        }
                    });
                    return;
                }
            }
            if (!folder.exists() && !folder.mkdirs())
                throw new IOException("Can not create folder " + folder);
            long rangeSize = 0;
            if (request.isRange() && temp.exists()) {
                rangeSize = temp.length();
                if (rangeSize > 0) request.setHeader("Range", "bytes=" + rangeSize + "-");
            } else if (temp.exists()) {
                temp.delete();
            }
            connection = SyncRequestExecutor.connect(request);
            int code = connection.getResponseCode();
            final Headers headers = new Headers(code, connection.getHeaderFields());
            if (code >= 400)
                throw new IOException("Download failed, the server answered " + code);
            final boolean isResume = code == 206 && rangeSize > 0;
            if (!isResume) rangeSize = 0;
            long contentLength = headers.getContentLength();
            final long allCount = contentLength > 0 ? contentLength + rangeSize : 0;
            final long startSize = rangeSize;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, startSize, headers, allCount);
                }
            });

            long done = rangeSize;
            int lastProgress = -1;
            try (InputStream in = SyncRequestExecutor.responseStream(connection, code);
                 OutputStream out = new FileOutputStream(temp, isResume)) {
                byte[] buffer = new byte[8192];
                int len;
                while (in != null && (len = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCancel(what);
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    final int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, allCount);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                throw SyncRequestExecutor.mapReadError(e);
            }
            if (!temp.renameTo(target))
                throw new IOException("Can not rename " + temp + " to " + target);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, e);
                }
            });
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static void post(Runnable runnable) {
        Delivery.post(runnable);
    }
}
