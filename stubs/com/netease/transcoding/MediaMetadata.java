// Stand-in for the NetEase transcoding SDK: reads a media file's metadata with android.media.MediaMetadataRetriever.
package com.netease.transcoding;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class MediaMetadata {

    public static class MetaData {
        public boolean hasVideo;
        public boolean hasAudio;
        /**
         * Milliseconds.
         */
        public int duration;
        public int originDuration;
        public int width;
        public int height;
        public int rotation;
        public int fps;
    }

    /**
     * null when the file cannot be read.
     */
    public MetaData parse(String filePath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A path that cannot be opened makes setDataSource throw IllegalArgumentException,
            // which is caught below as a RuntimeException, so parse returns null.
            retriever.setDataSource(filePath);
            MetaData metaData = new MetaData();
            metaData.hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            metaData.hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            metaData.duration = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            metaData.originDuration = metaData.duration;
            metaData.width = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            metaData.height = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            metaData.rotation = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Many files lack the capture-framerate key, and then fps stays 0 here.
            metaData.fps = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
            return metaData;
        } catch (RuntimeException e) {
            return null;
        } finally {
            retriever.release();
        }
    }

    private static int intOf(String value) {
        return value == null ? 0 : (int) Float.parseFloat(value);
    }
}
