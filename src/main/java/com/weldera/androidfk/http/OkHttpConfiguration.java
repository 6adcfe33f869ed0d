/*
 * Fluent timeout and retry settings that OkHttpProxy applies once, when it first builds its
 * client. Each setter returns this for chaining, and values are stored unchecked.
 */
package com.weldera.androidfk.http;

public class OkHttpConfiguration {
    /**
     * Timeouts are milliseconds because OkHttpProxy passes them with TimeUnit.MILLISECONDS.
     */
    private long mWriteTimeout;
    private long mReadTimeout;
    private long mConnectionTimeout;
    private boolean mRetryOnConnectionFailure;

    /**
     * Ten seconds (10 * 1000 ms) each for writing, reading and connecting, with retry on
     * connection failure turned on.
     */
    public static OkHttpConfiguration getDefault() {
        return new OkHttpConfiguration()
                .setWriteTimeout(10 * 1000)
                .setReadTimeout(10 * 1000)
                .setConnectionTimeout(10 * 1000)
                .setRetryOnConnectionFailure(true);
    }

    public OkHttpConfiguration setWriteTimeout(long timeout) {
        mWriteTimeout = timeout;
        return this;
    }

    public long getWriteTimeout() {
        return mWriteTimeout;
    }

    public OkHttpConfiguration setReadTimeout(long timeout) {
        mReadTimeout = timeout;
        return this;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }

    public OkHttpConfiguration setConnectionTimeout(long connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
        return this;
    }

    public long getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public OkHttpConfiguration setRetryOnConnectionFailure(boolean retryOnConnectionFailure) {
        mRetryOnConnectionFailure = retryOnConnectionFailure;
        return this;
    }

    public boolean getRetryOnConnectionFailure() {
        return mRetryOnConnectionFailure;
    }
}
