package com.selralor.dawanjia.function;

/**
 * Callbacks arrive on the downloader's worker threads, never on the caller's thread.
 */
public interface DownloadListener {
    /**
     * 下载开始
     */
    void onDownloadStart();

    /**
     * 下载大小
     * 
     * @param size
     * @param totalSize
     */
    void onDownloadSizeChanged(long size, long totalSize);

    /**
     * 下载速度
     * 
     * @param speed
     */
    void onDownloadSpeedChanged(long speed);

    /**
     * 下载完成
     */
    void onDownloadCompleted();

    /**
     * 下载错误
     */
    void onDownloadError();

}
