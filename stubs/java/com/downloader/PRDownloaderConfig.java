// Replacement for PRDownloader's PRDownloaderConfig (library com.downloader), written from
// MaterialListActivity's call: newBuilder().setDatabaseEnabled(..).setReadTimeout(..)
// .setConnectTimeout(..).build(). The timeouts (ms) go to each download's HttpURLConnection.
package com.downloader;

public class PRDownloaderConfig {
    final int readTimeout;
    final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        int readTimeout = 20_000;
        int connectTimeout = 20_000;

        // A paused download always resumes from its partial file on disk, so there is no
        // separate store to switch on; the flag is taken and needs nothing more.
        public Builder setDatabaseEnabled(boolean enabled) {
            return this;
        }

        public Builder setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
