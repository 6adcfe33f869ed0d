/*
 * Fluent settings holder that HttpClientProxy reads once, when it first builds its client. The
 * values fill the connection-manager, socket and protocol parameters and pick the HTTPS socket
 * factory. Every setter returns the same instance so calls can be chained, as getDefault does.
 * Values are only stored, never checked, so zero or negative numbers reach the HTTP library as
 * given.
 */
package com.weldera.androidfk.http;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpClientConfiguration {
    /**
     * Connection-manager timeout in milliseconds for leasing a pooled connection; getDefault
     * leaves it at 0.
     */
    private int mTimeout;
    private int mMaxTotalConnections;
    private int mMaxConnectionsPerRoute;
    private int mSocketTimeout;
    private int mConnectionTimeout;
    private boolean mTcpNoDelay;
    private int mSocketBufferSize;
    // SSL
    private SSLSocketFactory mSSLSocketFactory;

    /**
     * Gives ten-second socket and connect timeouts (10 * 1000 ms) and up to 10 pooled connections
     * overall and per route. It also turns Nagle off, sets an 8192-byte socket buffer and uses the
     * library's stock SSL factory.
     */
    public static HttpClientConfiguration getDefault() {
        return new HttpClientConfiguration()
                .setSocketTimeout(10 * 1000)
                .setConnectionTimeout(10 * 1000)
                .setMaxTotalConnections(10)
                .setMaxConnectionsPerRoute(10)
                .setTcpNoDelay(true)
                .setSocketBufferSize(8 * 1024)
                .setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
    }

    public HttpClientConfiguration setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public HttpClientConfiguration setSocketTimeout(int socketTimeout) {
        mSocketTimeout = socketTimeout;
        return this;
    }

    public int getSocketTimeout() {
        return mSocketTimeout;
    }

    public HttpClientConfiguration setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
        return this;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public HttpClientConfiguration setMaxTotalConnections(int maxTotalConnections) {
        mMaxTotalConnections = maxTotalConnections;
        return this;
    }

    public int getMaxTotalConnections() {
        return mMaxTotalConnections;
    }

    public HttpClientConfiguration setMaxConnectionsPerRoute(int maxConnectionsPerRoute) {
        mMaxConnectionsPerRoute = maxConnectionsPerRoute;
        return this;
    }

    public int getMaxConnectionsPerRoute() {
        return mMaxConnectionsPerRoute;
    }

    /**
     * True turns off Nagle's algorithm, so small request writes go out without waiting to be
     * batched.
     */
    public HttpClientConfiguration setTcpNoDelay(boolean tcpNoDelay) {
        mTcpNoDelay = tcpNoDelay;
        return this;
    }

    public boolean isTcpNoDelay() {
        return mTcpNoDelay;
    }

    public HttpClientConfiguration setSocketBufferSize(int socketBufferSize) {
        mSocketBufferSize = socketBufferSize;
        return this;
    }

    public int getSocketBufferSize() {
        return mSocketBufferSize;
    }

    public HttpClientConfiguration setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        mSSLSocketFactory = sslSocketFactory;
        return this;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return mSSLSocketFactory;
    }
}
