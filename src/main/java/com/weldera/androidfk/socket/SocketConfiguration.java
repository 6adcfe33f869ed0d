/*
 * Fluent holder of socket options that SocketClient applies to each new Socket. Every setter
 * returns this, so calls chain as in getDefault(). An instance built without getDefault has all
 * ints at 0 and both booleans false.
 */
package com.weldera.androidfk.socket;

public class SocketConfiguration {

    /**
     * Uses 10000 ms read and connect timeouts, Nagle off, a 30 s linger, 4096-byte buffers and
     * keep-alive on. Each call returns a new instance, so changing one does not affect others.
     */
    public static SocketConfiguration getDefault() {
        return new SocketConfiguration().setSoTimeout(10 * 1000)
                      .setConnectionTimeout(10 * 1000)
                      .setTcpNoDelay(true)
                      .setSoLinger(30)
                      .setSendBufferSize(4096)
                      .setReceiveBufferSize(4096)
                      .setKeepAlive(true);
    }

    /**
     * Read timeout in milliseconds passed to setSoTimeout; 0 lets reads block without limit.
     */
    private int mSoTimeout;
    private int mConnectionTimeout;
    private boolean mTcpNoDelay;
    /**
     * Linger time in seconds, applied with linger enabled.
     */
    private int mSoLinger;
    /**
     * Buffer sizes are hints to the socket; a value of 0 or below makes the Socket setter throw
     * IllegalArgumentException.
     */
    private int mSendBufferSize;
    private int mReceiveBufferSize;
    private boolean mKeepAlive;

    public SocketConfiguration setSoTimeout(int soTimeout) {
        mSoTimeout = soTimeout;
        return this;
    }

    public int getSoTimeout() {
        return mSoTimeout;
    }

    public SocketConfiguration setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
        return this;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public SocketConfiguration setTcpNoDelay(boolean tcpNoDelay) {
        mTcpNoDelay = tcpNoDelay;
        return this;
    }

    public boolean isTcpNoDelay() {
        return mTcpNoDelay;
    }

    public SocketConfiguration setSoLinger(int soLinger) {
        mSoLinger = soLinger;
        return this;
    }

    public int getSoLinger() {
        return mSoLinger;
    }

    public SocketConfiguration setSendBufferSize(int sendBufferSize) {
        mSendBufferSize = sendBufferSize;
        return this;
    }

    public int getSendBufferSize() {
        return mSendBufferSize;
    }

    public SocketConfiguration setReceiveBufferSize(int receiveBufferSize) {
        mReceiveBufferSize = receiveBufferSize;
        return this;
    }

    public int getReceiveBufferSize() {
        return mReceiveBufferSize;
    }

    public SocketConfiguration setKeepAlive(boolean keepAlive) {
        mKeepAlive = keepAlive;
        return this;
    }

    public boolean isKeepAlive() {
        return mKeepAlive;
    }
}
