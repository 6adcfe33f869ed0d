/*
 * Downloads one URL into a file using three threads. A reader fetches the HTTP body and queues it
 * in blocks. A writer appends those blocks to the file, and a ticker reports the speed.
 * startDownload starts the reader and the ticker; the reader starts the writer only after a 200
 * response, or a 206 when resuming. Blocks pass through mDataBlockList, with mDataBlockLock used
 * to wake the writer. mRun is the shared stop flag that every thread polls and any thread may
 * clear. Listener callbacks run on these worker threads.
 */
package com.selralor.dawanjia.function;

import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 断点下载，快速下载
 */
public class Downloader {
    /**
     * The reader hands a block to the writer once at least WRITE_SIZE bytes have piled up, so a
     * block can exceed 50 KiB: two 30 KiB reads make one 60 KiB block.
     */
    private static final int READ_SIZE = 1024 * 50;
    private static final int WRITE_SIZE = 1024 * 50;
    private static final long DEFAULT_SPEED_CHANGE_INTERVAL = 1000;

    private URL mUrl;
    private File mDownloadFile;
    /**
     * When true, the request asks for bytes from the current file length onward and the file is
     * opened for append, continuing an earlier partial file.
     */
    private boolean mBreakpointDownload;


    /**
     * Bytes read since the last speed tick, added by the reader and reset by the speed thread,
     * both under the Downloader monitor.
     */
    private long mSpeedSize;
    private long mSpeedChangeInterval = DEFAULT_SPEED_CHANGE_INTERVAL;
    private DownloadListener mDownloadListener;

    /**
     * Set by startDownload; cleared by stopDownload, by any thread on error and by the writer on
     * completion.
     */
    private AtomicBoolean mRun = new AtomicBoolean(false);
    private Vector<DataBlock> mDataBlockList = new Vector<>(5);
    /**
     * Used only for wait and notify between the reader, stopDownload and the writer; the Vector
     * guards its own add and remove.
     */
    private Object mDataBlockLock = new Object();

    /**
     * A malformed URL is only logged and leaves mUrl null, so startDownload later returns without
     * any callback.
     */
    public Downloader(String url, File downloadFile) {
        try {
            mUrl = new URL(url);
        } catch (MalformedURLException e) {
            LogUtils.e(e);
        }
        mDownloadFile = downloadFile;
    }

    public Downloader(String url, String downloadFile) {
        this(url, new File(downloadFile));
    }

    public void setBreakpointDownload(boolean breakpointDownload) {
        mBreakpointDownload = breakpointDownload;
    }

    public void setSpeedChangeInterval(long interval) {
        mSpeedChangeInterval = interval;
    }

    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    public void startDownload() {
        if (mRun.get()) {
            //已经开始下载
            return;
        }
        if (mUrl == null) {
            LogUtils.e("download url is invalid");
            return;
        }
        mRun.set(true);
        new ReadThread().start();
        new SpeedThread().start();
    }

    /**
     * Also wakes a writer waiting for a block so it sees the flag and closes the file; the reader
     * stops after its current read returns.
     */
    public void stopDownload() {
        mRun.set(false);
        synchronized (mDataBlockLock) {
            mDataBlockLock.notifyAll();
        }
    }

    class SpeedThread extends Thread {

        @Override
        public void run() {
            while (mRun.get()) {
                long speed;
                synchronized (Downloader.this) {
                    // Bytes counted this tick, scaled to per second: 256000 bytes over a 500 ms
                    // interval gives 512000. The first tick runs at once and so normally reports
                    // 0.
                    speed = mSpeedSize * 1000 / mSpeedChangeInterval;
                    mSpeedSize = 0;
                }
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadSpeedChanged(speed);
                }

                try {
                    Thread.sleep(mSpeedChangeInterval);
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    class ReadThread extends Thread {

        @Override
        public void run() {
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadStart();
            }
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) mUrl.openConnection();
                // Uncompressed transfer keeps Content-Length equal to the bytes actually read,
                // which the end-of-download check compares against.
                conn.setRequestProperty("Accept-Encoding", "identity");//请求未压缩的数据
                if (mBreakpointDownload) {
                    // The range starts at the current file length, so a 300-byte partial file
                    // requests bytes=300- and expects a 206 with the rest.
                    conn.addRequestProperty("range", "bytes=" + getDownloadFileSize() + "-");
                }
                int code = conn.getResponseCode();
                // Redirects are followed by hand, adding the range header again on each new
                // connection.
                while (code == 301 || code == 302) {
                    String location = conn.getHeaderField("Location");
                    conn = (HttpURLConnection) new URL(location).openConnection();
                    if (mBreakpointDownload) {
                        conn.addRequestProperty("range", "bytes=" + getDownloadFileSize() + "-");
                    }
                    code = conn.getResponseCode();
                }
                // Any code other than 200, or 206 for a breakpoint download, ends the download
                // with an error before the writer is started.
                if (code != (mBreakpointDownload ? 206 : 200)) {
                    mRun.set(false);
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadError();
                    }
                    return;
                }
                conn.connect();
                // Body length of this response, or -1 when unknown; when resuming it covers only
                // the remaining part.
                int totalSize = conn.getContentLength();

                is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // The writer gets the full size: 300 bytes on disk plus a 700-byte remainder gives
                // 1000, matching the absolute sizes it reports. An unknown length stays -1.
                new WriteThread(mBreakpointDownload && totalSize >= 0 ? totalSize + getDownloadFileSize() : totalSize).start();

                byte[] buffer = new byte[READ_SIZE];
                int readLen = 0;
                int readyWriteLen = 0;
                int readTotalLen = 0;
                // The read happens before the flag check, so a stop takes effect after at most one
                // more read.
                while (((readLen = is.read(buffer)) != -1) && mRun.get()) {
                    baos.write(buffer, 0, readLen);
                    readyWriteLen += readLen;
                    readTotalLen += readLen;
                    synchronized (Downloader.this) {
                        mSpeedSize += readLen;
                    }
                    if (readyWriteLen >= WRITE_SIZE) {
                        // A block is final when a known length has been fully read.
                        addDataBlock(baos.toByteArray(), totalSize >= 0 && readTotalLen >= totalSize);
                        readyWriteLen = 0;
                        baos = new ByteArrayOutputStream();
                    }
                }
                // Flushes the leftover bytes. With an unknown length, end of stream sends a final
                // block even when it is empty, so the writer still reports completion.
                if (readyWriteLen > 0 || (totalSize < 0 && readLen == -1)) {
                    addDataBlock(baos.toByteArray(), totalSize < 0 ? readLen == -1 : readTotalLen >= totalSize);
                }

            } catch (Exception e) {
                // Any failure here, including a redirect without Location, stops all threads and
                // wakes the writer so it can close the file.
                LogUtils.e(e);
                mRun.set(false);
                synchronized (mDataBlockLock) {
                    mDataBlockLock.notifyAll();
                }
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadError();
                }
            } finally {
                StreamUtils.closeStream(is);
            }

        }
    }

    private void addDataBlock(byte[] data, boolean isEnd) {
        DataBlock dataBlock = new DataBlock();
        dataBlock.data = data;
        dataBlock.isEnd = isEnd;
        synchronized (mDataBlockLock) {
            mDataBlockList.add(dataBlock);
            mDataBlockLock.notifyAll();
        }
    }

    class WriteThread extends Thread {
        private long mTotalSize;
        WriteThread(long totalSize) {
            mTotalSize = totalSize;
        }

        @Override
        public void run() {
            FileOutputStream fos = null;

            try {
                // Append mode only when resuming; otherwise any existing file is overwritten from
                // the start.
                fos = new FileOutputStream(mDownloadFile, mBreakpointDownload);
            } catch (FileNotFoundException e) {
                LogUtils.e(e);
                mRun.set(false);
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadError();
                }
            }

            // Progress starts from the bytes already on disk, so reports are absolute: 300, then
            // 300 plus each block written.
            long downloadSize = getDownloadFileSize();
            while (mRun.get() && fos != null) {
                synchronized (mDataBlockLock) {
                    try {
                        // Woken by addDataBlock or by the reader's error path; then every queued
                        // block is drained. Blocks queued before this thread got here are drained
                        // without waiting, or a small file's only block would never be written.
                        if (mDataBlockList.isEmpty()) {
                            mDataBlockLock.wait();
                        }
                    } catch (InterruptedException e) {
                        LogUtils.e(e);
                    }
                }
                while (mRun.get() && !mDataBlockList.isEmpty()) {
                    DataBlock dataBlock = mDataBlockList.remove(0);
                    try {
                        // Empty blocks are skipped unless they are final; then nothing is written,
                        // but completion is still reported.
                        if (dataBlock != null && dataBlock.data != null && (dataBlock.data.length > 0 || dataBlock.isEnd)) {
                            fos.write(dataBlock.data);
                            downloadSize += dataBlock.data.length;
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadSizeChanged(downloadSize, mTotalSize);
                            }

                            if (dataBlock.isEnd) {
                                // Clearing the flag also ends the speed thread, and the outer loop
                                // exits so the file gets closed.
                                mRun.set(false);
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadCompleted();
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                        mRun.set(false);
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadError();
                        }
                        break;
                    }
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * Length of the target file, or 0 when it is missing; it gives both the range offset and the
     * writer's starting count.
     */
    private long getDownloadFileSize() {
        return mDownloadFile != null && mDownloadFile.exists() ? mDownloadFile.length() : 0;
    }

    class DataBlock {
        byte[] data;
        boolean isEnd;
    }

}
