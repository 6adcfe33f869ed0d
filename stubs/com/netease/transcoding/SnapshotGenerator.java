// Stand-in for the NetEase transcoding SDK: takes frames of a video at fixed intervals with
// android.media.MediaMetadataRetriever and hands each, scaled, to the callback.
package com.netease.transcoding;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class SnapshotGenerator {

    /**
     * Times are in milliseconds. false when the file cannot be read.
     */
    public static boolean generate(String file, int start, int interval, int duration, int outWidth, int outHeight,
                                   boolean sdkRecord, TranscodingAPI.SnapshotPara.SnapshotCallback callBack) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            int total = interval > 0 ? duration / interval : 0;
            for (int i = 0; i < total; i++) {
                Bitmap frame = retriever.getFrameAtTime((start + (long) i * interval) * 1000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null && callBack != null) {
                    callBack.result(Bitmap.createScaledBitmap(frame, outWidth, outHeight, true), i + 1, total);
                }
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
