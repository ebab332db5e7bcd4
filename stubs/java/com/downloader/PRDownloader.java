// Replacement for PRDownloader (library com.downloader), written from MaterialListActivity's calls:
// initialize(context, config), download(url, dirPath, fileName).build() with its listeners and
// start(listener) giving the download id, getStatus(id), pause(id) and cancelAll().
// Each download runs on a worker thread with HttpURLConnection and calls its listeners back on the
// main thread (see DownloadRequest). The same url, dirPath and fileName always get the same id, so
// starting them again after a pause resumes the partial file.
package com.downloader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static final Map<String, Integer> ids = new HashMap<>();
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    static synchronized int idFor(String url, String dirPath, String fileName) {
        String key = url + "\n" + dirPath + "\n" + fileName;
        Integer id = ids.get(key);
        if (id == null) {
            id = ids.size() + 1;
            ids.put(key, id);
        }
        return id;
    }

    static void track(DownloadRequest request) {
        requests.put(request.id, request);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.stop(Status.PAUSED);
        }
    }

    public static void cancelAll() {
        for (DownloadRequest request : requests.values()) {
            request.stop(Status.CANCELLED);
        }
    }
}
