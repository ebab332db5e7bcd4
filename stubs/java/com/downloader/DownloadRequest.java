// Replacement for PRDownloader's download request (library com.downloader): what
// PRDownloader.download(url, dirPath, fileName).build() gives MaterialListActivity, which sets its
// listeners and calls start(listener) for the download id.
// The file is written to dirPath/fileName + ".temp" and renamed to fileName when complete; a
// request started again over a partial file asks the server for the rest (Range) and appends.
// Listeners are called on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadRequest {
    final int id;
    volatile Status status = Status.UNKNOWN;
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    // At most one progress report waits on the main thread at a time.
    private final AtomicBoolean progressQueued = new AtomicBoolean();

    private DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        id = PRDownloader.idFor(url, dirPath, fileName);
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    // Starts the download unless this id is already running, and returns its id.
    public int start(OnDownloadListener listener) {
        if (PRDownloader.getStatus(id) == Status.RUNNING) {
            return id;
        }
        onDownloadListener = listener;
        status = Status.RUNNING;
        PRDownloader.track(this);
        if (onStartOrResumeListener != null) {
            post(onStartOrResumeListener::onStartOrResume);
        }
        new Thread(this::run, "download-" + id).start();
        return id;
    }

    // Called by PRDownloader.pause / cancelAll; the worker stops at its next read.
    void stop(Status to) {
        if (status == Status.RUNNING) {
            status = to;
        }
    }

    private void run() {
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            long written = temp.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.connectTimeout);
            connection.setReadTimeout(PRDownloader.config.readTimeout);
            if (written > 0) {
                connection.setRequestProperty("Range", "bytes=" + written + "-");
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                fail(code + " " + connection.getResponseMessage());
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                written = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : written + length;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while (status == Status.RUNNING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    reportProgress(new Progress(written, total));
                }
            }
            if (status == Status.PAUSED) {
                if (onPauseListener != null) {
                    post(onPauseListener::onPause);
                }
            } else if (status == Status.CANCELLED) {
                temp.delete();
                if (onCancelListener != null) {
                    post(onCancelListener::onCancel);
                }
            } else if (temp.renameTo(new File(dir, fileName))) {
                status = Status.COMPLETED;
                post(onDownloadListener::onDownloadComplete);
            } else {
                fail("Could not rename " + temp);
            }
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(Progress progress) {
        if (onProgressListener != null && progressQueued.compareAndSet(false, true)) {
            post(() -> {
                progressQueued.set(false);
                onProgressListener.onProgress(progress);
            });
        }
    }

    private void fail(String message) {
        status = Status.FAILED;
        post(() -> onDownloadListener.onError(new Error(message)));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
