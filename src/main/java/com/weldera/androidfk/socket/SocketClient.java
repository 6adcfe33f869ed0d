/*
 * Thin blocking TCP client around one java.net.Socket. The constructor fixes the address and a
 * default configuration, and init() may replace that configuration. connect() builds a fresh
 * socket, applies the options and connects. Writes go straight to the socket's output stream,
 * while reads go through one lazily created BufferedInputStream shared by the single-byte and
 * block reads. release() drops that buffer, and disconnect() also closes the socket. Stream, read
 * and write calls need connect() to have run first.
 */
package com.weldera.androidfk.socket;

import com.weldera.androidfk.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket 客户端
 */
public class SocketClient {

    /**
     * Replaced on every connect(). It is null before the first connect and after disconnecting a
     * connected socket.
     */
    private Socket mSocket;
    private InetSocketAddress mAddress;
    private SocketConfiguration mConfiguration;
    /**
     * Created on the first read and cleared in release(). Bytes pulled into it are invisible to
     * getInputStream() and getReadAvailable(), which use the raw stream.
     */
    private BufferedInputStream mBufferedInputStream;

    public SocketClient(String host, int port) {
        mAddress = new InetSocketAddress(host, port);
        mConfiguration = SocketConfiguration.getDefault();
    }

    /**
     * Takes effect only on the next connect(), since options are applied in initSocket. Null makes
     * connect use no timeout and leaves the socket defaults in place.
     */
    public void init(SocketConfiguration configuration) {
        mConfiguration = configuration;
    }

    private void initSocket() throws IOException {
        mSocket = new Socket();
        if (mConfiguration != null) {
            mSocket.setSoTimeout(mConfiguration.getSoTimeout());
            mSocket.setTcpNoDelay(mConfiguration.isTcpNoDelay());
            // Linger is always switched on, and the configured value is the linger time in
            // seconds.
            mSocket.setSoLinger(true, mConfiguration.getSoLinger());
            mSocket.setSendBufferSize(mConfiguration.getSendBufferSize());
            mSocket.setReceiveBufferSize(mConfiguration.getReceiveBufferSize());
            mSocket.setKeepAlive(mConfiguration.isKeepAlive());
        }
    }

    public void connect() throws IOException {
        initSocket();
        if (mConfiguration != null) {
            // The timeout is in milliseconds, so with the default 10000 a connect that has not
            // finished after 10 s fails. 0 means wait without limit.
            mSocket.connect(mAddress, mConfiguration.getConnectionTimeout());    //设置服务端的IP地址和端口
        } else {
            mSocket.connect(mAddress);    //设置服务端的IP地址和端口
        }
    }

    public OutputStream getOutputStream() throws IOException {
        return mSocket.getOutputStream();
    }

    public InputStream getInputStream() throws IOException {
        return mSocket.getInputStream();
    }

    private BufferedInputStream getBufferedInputStream() throws IOException {
        if (mBufferedInputStream == null) {
            mBufferedInputStream = new BufferedInputStream(getInputStream());
        }
        return mBufferedInputStream;
    }

    public void write(int oneByte) throws IOException {
        OutputStream stream = getOutputStream();
        stream.write(oneByte);
    }

    public void write(byte[] b) throws IOException {
        OutputStream stream = getOutputStream();
        stream.write(b);
    }

    public void write(byte[] b, int offset, int length) throws IOException {
        OutputStream stream = getOutputStream();
        stream.write(b, offset, length);
    }

    public void flushWrite() throws IOException {
        OutputStream stream = getOutputStream();
        stream.flush();
    }

    /**
     * Counts only bytes waiting on the raw stream, not those already buffered. Any IOException is
     * logged and reported as 0.
     */
    public int getReadAvailable() {
        int readAvailable = 0;
        try {
            InputStream inputStream = getInputStream();
            readAvailable = inputStream.available();
        } catch (IOException e) {
            LogUtils.w(e);
        }
        return readAvailable;
    }

    /**
     * End of stream returns -1, which casts to (byte)-1, the same value as a received 0xFF byte.
     */
    public byte read() throws IOException {
        BufferedInputStream bufferedInputStream = getBufferedInputStream();
        return (byte) bufferedInputStream.read();
    }

    public byte[] read(int length) throws IOException {
        BufferedInputStream bufferedInputStream = getBufferedInputStream();
        byte[] buffer = new byte[length];
        readFully(bufferedInputStream, buffer, 0, length);

        return buffer;
    }

    public void read(byte[] buffer, int offset, int length) throws IOException {
        BufferedInputStream bufferedInputStream = getBufferedInputStream();
        readFully(bufferedInputStream, buffer, offset, length);
    }

    /**
     * Loops because one read may return fewer bytes than asked. For length 10, reads of 6 and 4
     * finish after two calls, while -1 before reaching 10 throws EOFException. Length 0 returns at
     * once.
     */
    private static void readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int count = in.read(buffer, offset + total, length - total);
            if (count < 0) {
                throw new EOFException();
            }
            total += count;
        }
    }

    /**
     * Closing the buffered stream closes the socket's input stream beneath it. The next read
     * creates a new buffer.
     */
    public void release() {
        try {
            if (mBufferedInputStream != null) {
                mBufferedInputStream.close();
                mBufferedInputStream = null;
            }
        } catch (Exception e) {
            LogUtils.e("release error", e);
        }
    }

    public void disconnect() {
        try {
            release();

            // The socket is closed and cleared only if it had connected; otherwise mSocket is kept
            // as it is.
            if (mSocket != null && mSocket.isConnected()) {
                mSocket.close();
                mSocket = null;
            }
        } catch (Exception e) {
            LogUtils.e("close socket error", e);
        }
    }

    public boolean isConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    /**
     * Reports true before the first connect, since mSocket is still null.
     */
    public boolean isClosed() {
        return mSocket == null || mSocket.isClosed();
    }
}
